/*
 * Feeds a list of photo URLs to a looping view pager, one page per URL. inflateView builds each
 * page from the carousel layout, and bindView loads that position's URL into the page's image with
 * Glide. The isInfinite flag goes straight to the base adapter, which also owns itemList and the
 * context field used here.
 */
package com.allanix.vbts.wallpaper.view.shop;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.asksira.loopingviewpager.LoopingPagerAdapter;
import com.bumptech.glide.Glide;
import com.allanix.vbts.wallpaper.R;

import java.util.ArrayList;

public class LoopPhotoAdapter extends LoopingPagerAdapter<String> {

    private Context mContext;

    public LoopPhotoAdapter(Context context, ArrayList<String> itemList, boolean isInfinite) {
        super(context, itemList, isInfinite);
        this.mContext = context;
    }

    @Override
    protected View inflateView(int viewType, ViewGroup container, int listPosition) {
        // attachToRoot is false, so the inflated page comes back unattached and the pager adds it
        // itself.
        return LayoutInflater.from(context).inflate(R.layout.carousel_photo_view, container, false);
    }

    @Override
    protected void bindView(View convertView, int listPosition, int viewType) {
        ImageView imageView = convertView.findViewById(R.id.image);
        String url = itemList.get(listPosition);

        Glide.with(mContext)
                .load(url)
                .into(imageView);
    }
}
