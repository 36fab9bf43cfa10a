/*
 * Supplies a view pager with pages built from a list of Photo objects. Each position gets a fresh
 * PhotoViewFragment carrying that photo, and FragmentStatePagerAdapter saves and recreates the
 * pages as they leave and return.
 */
package com.allanix.vbts.wallpaper.view.show;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.allanix.vbts.wallpaper.core.model.Photo;

import java.util.ArrayList;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * This is the caller's own list, not a copy, so its size is the page count the pager sees.
     */
    private ArrayList<Photo> mPhotos;

    public PhotoPagerAdapter(FragmentManager fragmentManager, ArrayList<Photo> fileList) {
        super(fragmentManager);
        this.mPhotos = fileList;
    }

    @Override
    public Fragment getItem(int position) {
        return PhotoViewFragment.newInstance(mPhotos.get(position));
    }

    @Override
    public int getCount() {
        return mPhotos.size();
    }
}
