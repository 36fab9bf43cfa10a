/*
 * Shows one photo full screen inside a card that is sized to the image's shape. newInstance stores
 * the Photo in the arguments, and onCreate reads it back along with a Glide request manager.
 * onCreateView binds the views and waits for the first layout pass, so the root size is known
 * before the bitmap is loaded. When the bitmap arrives, the card and photo layout params are
 * chosen by comparing aspect ratios, and the progress view is swapped for the image. onDestroyView
 * clears the pending load.
 */
package com.allanix.vbts.wallpaper.view.show;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.util.InternetConnectionUtil;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.github.chrisbanes.photoview.PhotoView;

public class PhotoViewFragment extends Fragment {

    /**
     * Key under which newInstance stores the photo and onCreate reads it back.
     */
    private static final String ARG_PHOTO = "param_photo";

    private Context mContext;
    // Views are bound by PhotoViewFragment$$ViewBinder
    RelativeLayout mRootView;
    CardView mCardView;
    PhotoView mPhotoView;

    private Photo mPhoto;
    private RequestManager mGlide;
    // The load's own target: clearing it cancels the load and drops its bitmap.
    private SimpleTarget<Bitmap> mTarget;

    RelativeLayout mProgressbar;

    private final String TAG = getClass().getSimpleName();

    /**
     * The photo goes into the arguments bundle rather than a field, so the fragment framework can
     * restore it when it recreates the fragment.
     */
    public static PhotoViewFragment newInstance(Photo photo) {
        PhotoViewFragment fragment = new PhotoViewFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PHOTO, photo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // The request manager is created once here, so onCreateView and onDestroyView use the same
        // instance to start and clear the load.
        mGlide = Glide.with(mContext);
        if (getArguments() != null) {
            // With no arguments mPhoto stays null. The layout listener then never loads anything,
            // and onDestroyView skips the clear.
            mPhoto = getArguments().getParcelable(ARG_PHOTO);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing connection only shows a toast; inflation and the load still go ahead.
        if (!InternetConnectionUtil.checkConnection(mContext)) {
            Toast.makeText(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
        }
        View view = inflater.inflate(R.layout.fragment_photo_view, container, false);
        ButterKnife.bind(this, view);

        // The root's width and height are zero until it has been laid out, so the load waits for a
        // global layout callback that can read the real size.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                final int rootW = mRootView.getWidth();
                final int rootH = mRootView.getHeight();

                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
                if (mPhoto != null) {
                    LogDebug.i(TAG, "mPhoto: " + mPhoto.getPath());
                    mTarget = mGlide.asBitmap().load(mPhoto.getPath()).apply(requestOptions).into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The if below compares the ratios w/h and rootW/rootH by
                            // cross-multiplying, so no division is needed. For example, a
                            // 2000x1000 bitmap in a 1080x1920 root gives 2000*1920 = 3,840,000,
                            // which is greater than 1000*1080 = 1,080,000. That takes the first
                            // branch, where the card spans the width with wrapped height.
                            final int w = resource.getWidth();
                            final int h = resource.getHeight();

                            // Fit the card to the width for wider images, otherwise to the height
                            if (w * rootH > h * rootW) {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                // The 40 is passed straight to setMargins, so it is in pixels, not
                                // dp.
                                int margins = 40;
                                layoutParams.setMargins(margins, margins, margins, margins);
                                mCardView.setLayoutParams(layoutParams);

                                FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                );
                                mPhotoView.setLayoutParams(photoParams);
                            } else {
                                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                );
                                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                                int margins = 40;
                                layoutParams.setMargins(margins, margins, margins, margins);
                                mCardView.setLayoutParams(layoutParams);

                                FrameLayout.LayoutParams photoParams = new FrameLayout.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.MATCH_PARENT
                                );
                                mPhotoView.setLayoutParams(photoParams);
                            }

                            // The card and photo start hidden behind the progress view and are
                            // revealed only after the bitmap and the new layout params are set.
                            mPhotoView.setImageBitmap(resource);
                            mProgressbar.setVisibility(View.GONE);
                            mCardView.setVisibility(View.VISIBLE);
                            mPhotoView.setVisibility(View.VISIBLE);
                        }
                    });

                    // Once the load has been started, the listener removes itself so later layout
                    // passes do not start another load. The pre-Jelly Bean branch uses the older
                    // method name for the same removal.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        mRootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    } else {
                        mRootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mPhoto != null) {
            // This stops a load that has not finished when the view is torn down, so its callback
            // does not write into views of a destroyed layout.
            mGlide.clear(mTarget);
        }
    }
}
