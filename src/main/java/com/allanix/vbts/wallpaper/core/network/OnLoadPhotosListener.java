/*
 * Callback that receives an album's photo list once DataSourceManager has loaded it.
 */
package com.allanix.vbts.wallpaper.core.network;

import com.allanix.vbts.wallpaper.core.model.Photo;

import java.util.ArrayList;

public interface OnLoadPhotosListener {
    void OnLoadPhotosSuccess(ArrayList<Photo> photoList);
}
