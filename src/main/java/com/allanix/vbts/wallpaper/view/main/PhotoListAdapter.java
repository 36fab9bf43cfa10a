/*
 * Shows a growing list of photos in a RecyclerView, one inflated row per photo, and reports taps
 * on a photo's image to a listener. The adapter keeps the list handed to its constructor, and
 * addImages appends later batches to that list and redraws everything. Each ViewHolder has its row
 * views bound when it is created and is rebound for every position. On each bind it shows or hides
 * a "new" corner label based on the photo's creation date, loads the thumbnail, and hides a second
 * image view once the thumbnail is ready.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.github.czy1121.view.CornerLabelView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    /**
     * The constructor replaces this with the caller's list, so the adapter reads from and appends
     * to that same list object, which must not be null.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    private Listener mListener;

    public interface Listener {
        void OnItemClick(Photo photo);
    }

    public PhotoListAdapter(ArrayList<Photo> photoArrayList, Listener listener) {
        mPhotoList = photoArrayList;
        mListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_photo_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mPhotoList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mPhotoList.size();
    }

    /**
     * Appends to the shared list and refreshes every row, not only the inserted range.
     */
    public void addImages(ArrayList<Photo> photoArrayList) {
        mPhotoList.addAll(photoArrayList);
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.photo)
        ImageView mImageView;
        @BindView(R.id.photo_nonce)
        ImageView mImagePhotoNonce;
        @BindView(R.id.tv_label_new)
        CornerLabelView mTvLabelNew;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final Photo photo, int position) {

            String createdTime = photo.getCreated();

            // The "new" label shows only for a creation date in the last two days; a recycled
            // holder hides it for a photo with none.
            if (createdTime != null) {
                // parse reads only the leading year-month-day and yields midnight local time of
                // that day, ignoring any text that follows.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                // The cutoff is now minus 172,800,000 ms (2 × 24 × 3600 × 1000), exactly 48 hours.
                Date date = new Date();

                // 2 ngay truoc
                Date twoDaysAgo = new Date(date.getTime() - (2 * 24 * 3600 * 1000));

                Date convertedDate = null;
                try {
                    convertedDate = sdf.parse(photo.getCreated());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Because the parsed date is midnight, only today's and yesterday's dates pass. At
                // 10:00 the cutoff is 10:00 two days back, so yesterday's midnight is after it and
                // the label shows, while midnight two days back is before it and the label is
                // hidden. An unparsable date leaves convertedDate null and also hides the label.
                if (convertedDate != null && convertedDate.after(twoDaysAgo)) {
                    mTvLabelNew.setVisibility(View.VISIBLE);
                } else {
                    mTvLabelNew.setVisibility(View.GONE);
                }

            } else {
                mTvLabelNew.setVisibility(View.GONE);
            }

            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC);
            // Both callbacks return false, so Glide carries on with its default handling and still
            // sets the drawable into mImageView. A failed load changes neither view's visibility.
            Glide.with(mImageView.getContext())
                    .load(photo.getThumbnail())
                    .listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            mImagePhotoNonce.setVisibility(View.GONE);
                            mImageView.setVisibility(View.VISIBLE);
                            return false;
                        }
                    })
                    .apply(requestOptions)
                    .into(mImageView);
            // The listener is replaced on every bind so that a recycled row reports the photo it
            // shows now, not the one it was first bound to.
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnItemClick(photo);
                    }
                }
            });
        }

    }

}
