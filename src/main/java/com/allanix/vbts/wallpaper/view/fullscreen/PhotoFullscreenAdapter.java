/*
 * Supplies a ViewPager with one full-screen page per photo, inflating a zoomable photo layout and
 * loading the photo's path into it with Glide. instantiateItem builds the page, attaches it to the
 * container and returns the root view itself as the page key. That is why isViewFromObject
 * compares by identity and destroyItem casts the key back to a View to remove it. Any tap on a
 * photo goes to the listener given at construction, and the loading overlay hides once Glide
 * delivers the image.
 */
package com.allanix.vbts.wallpaper.view.fullscreen;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.util.InternetConnectionUtil;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoFullscreenAdapter extends PagerAdapter {
	private Context mContext;

	/**
	 * Kept as passed in; getCount returns its size and instantiateItem indexes it by position, so
	 * positions run from 0 to size minus 1.
	 */
	private ArrayList<Photo> mPhotoList;

	public interface OnPhotoViewClickListener {
		void OnPhotoViewClick();
	}
	private OnPhotoViewClickListener mListener;

	public PhotoFullscreenAdapter(Context context, ArrayList<Photo> photoList, OnPhotoViewClickListener listener) {
		mContext = context;
		this.mPhotoList = photoList;
		mListener = listener;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return mPhotoList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// The connection check only warns with a toast; the page is still built and the image load
		// is still attempted.
		if (!InternetConnectionUtil.checkConnection(mContext)) {
			Toast.makeText(mContext, mContext.getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
		}

		LayoutInflater inflate = LayoutInflater.from(mContext);
		ViewGroup viewLayout = (ViewGroup) inflate.inflate(R.layout.fullscreen_view, container, false);
		PhotoView imageDisplay = viewLayout.findViewById(R.id.photo);
		final RelativeLayout progressBar = viewLayout.findViewById(R.id.load_init);

		imageDisplay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The listener is called without a null check, so the constructor must be given a
				// non-null one.
				mListener.OnPhotoViewClick();
			}
		});
		Glide.with(mContext).load(mPhotoList.get(position).getPath())
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// The overlay is hidden only on success; returning false lets Glide still
						// set the drawable on the PhotoView.
						progressBar.setVisibility(View.GONE);
						return false;
					}

					@Override
					public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						// On failure the overlay stays visible, and returning false leaves Glide's
						// own failure handling in place.
						return false;
					}
				})
				.into(imageDisplay);

		// PagerAdapter requires the page to be added here; the same view is then returned as the
		// key.
		container.addView(viewLayout);

		return viewLayout;
	}
}
