/*
 * Supplies an album's photo list to a listener. It answers from the local database when rows exist
 * and otherwise downloads remote data first. One shared instance keeps the Context it was first
 * created with.
 */
package com.allanix.vbts.wallpaper.core.network;

import android.content.Context;

import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.util.LogDebug;

import java.util.ArrayList;

public class DataSourceManager {
    private final String TAG = getClass().getSimpleName();
    private static DataSourceManager instance;
    private Context mContext;

    /**
     * Lazily creates the single instance; the Context passed on any later call is ignored.
     */
    public static DataSourceManager getInstance(Context mContext) {
        if (instance == null) {
            instance = new DataSourceManager(mContext);
        }
        return instance;
    }

    private DataSourceManager(Context mContext) {
        this.mContext = mContext;
    }

    public void getPhotoList(String album, final OnLoadPhotosListener listener) {
        ArrayList<Photo> photoList = DBHelper.getInstance(mContext).getAlbumPhotoList(album);
        LogDebug.i(TAG, "local size: " + photoList.size());
        // Cached rows go to the listener at once and a refresh runs in the background with an
        // empty callback, so newly stored photos only show up on a later call.
        if (photoList.size() > 0) {
            listener.OnLoadPhotosSuccess(photoList);

            new PinterestUpdateDataTask(mContext, album, new PinterestUpdateDataTask.OnUpdateDataListener() {
                @Override
                public void OnUpdateDataSuccess() {

                }
            }).execute();

        } else {
            // With nothing stored, the listener waits for the download task to finish and then
            // gets a fresh database read, which can still be empty if nothing was fetched.
            new PinterestUpdateDataTask(mContext, album, new PinterestUpdateDataTask.OnUpdateDataListener() {
                @Override
                public void OnUpdateDataSuccess() {
                    ArrayList<Photo> photoList = DBHelper.getInstance(mContext).getAlbumPhotoList(album);
                    listener.OnLoadPhotosSuccess(photoList);
                }
            }).execute();
        }
    }

}
