/*
 * Lists app entries, with each row showing a title, text, user count, icon, main image and star
 * rating. Each row also has an install button that opens the entry's store page. The adapter holds
 * the list and context given to its constructor. Each ViewHolder binds its row views when it is
 * created and fills them from one entry on every bind.
 */
package com.allanix.vbts.wallpaper.view.moreapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.moreapp.AppNativeAds;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.kikt.view.CustomRatingBar;

import java.util.ArrayList;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppAdapter.ViewHolder> {

    private final String TAG = getClass().getSimpleName();
    /**
     * Used for Glide loads, for the string lookup and for starting the store page; MoreAppActivity
     * passes itself.
     */
    private Context mContext;

    private ArrayList<AppNativeAds> mAppNativeAds = new ArrayList<>();

    public MoreAppAdapter(Context context, ArrayList<AppNativeAds> list) {
        mContext = context;
        mAppNativeAds = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_moreapp, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mAppNativeAds.get(position));
    }

    @Override
    public int getItemCount() {
        return mAppNativeAds.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_text)
        TextView tvText;
        @BindView(R.id.rating_bar)
        CustomRatingBar ratingBar;
        @BindView(R.id.img_icon)
        ImageView imgIcon;
        @BindView(R.id.img_main)
        ImageView imgMain;
        @BindView(R.id.btn_install)
        Button btnInstall;
        @BindView(R.id.tv_no_of_user)
        TextView tvNoOfUser;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(final AppNativeAds appNativeAds) {
            tvTitle.setText(appNativeAds.getTitle());
            tvText.setText(appNativeAds.getText());
            // The count is followed by a space and the R.string.users text.
            tvNoOfUser.setText(appNativeAds.getNumberOfUser() + " " + mContext.getString(R.string.users));
            Glide.with(mContext).load(appNativeAds.getIconUrl()).into(imgIcon);
            Glide.with(mContext).load(appNativeAds.getMainImageUrl()).into(imgMain);
            LogDebug.i(TAG, "rating: " + appNativeAds.getStars());
            // The stars value is cast to float and doubled, so 4.5 becomes 9.0 before it reaches
            // the bar.
            ratingBar.setStars((float) appNativeAds.getStars() * 2);
            btnInstall.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("market://details?id=" + appNativeAds.getPackageName());
                    Intent goToMarketIntent = new Intent(Intent.ACTION_VIEW, uri);

                    // Each tap opens the store in a new task, and because it has no history, the
                    // store screen is finished once the user leaves it.
                    int flags = Intent.FLAG_ACTIVITY_NO_HISTORY |
                            Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK;

                    goToMarketIntent.addFlags(flags);
                    try {
                        mContext.startActivity(goToMarketIntent);
                    } catch (ActivityNotFoundException e) {
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appNativeAds.getPackageName())));
                    }
                }
            });
        }

    }
}
