/*
 * Tests DBHelper directly. A fresh database holds only the default album, which has no featured
 * photo. An album name containing quotes, a space and a semicolon still works as a table name, and
 * the album's newest photo by created date becomes its feature.
 */
package com.allanix.vbts.wallpaper.core.database;

import android.app.Application;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.core.model.Album;
import com.allanix.vbts.wallpaper.core.model.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(AppTestRunner.class)
public class DBHelperTest {
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void firstLaunchHasTheDefaultAlbumBeforeAnyConfig() {
        DBHelper.getInstance(mApp).initDatabase();

        Album album = DBHelper.getInstance(mApp).getAllAlbum().get(0);
        assertEquals("v", album.getName());
        assertNull(album.getFeaturedPhotoUrl());
    }

    @Test
    public void configAlbumNamesAreQuotedAndFeatureTheirNewestPhoto() {
        DBHelper db = DBHelper.getInstance(mApp);
        // The name contains quotes, a space and a semicolon, so it must be escaped wherever it is
        // put into SQL.
        String name = "v \"2\"; drop";
        db.createTable(name);
        db.insertToAlbum(name, new Photo().setPath("a").setThumbnail("ta").setCreated("2020-01-01"));
        db.insertToAlbum(name, new Photo().setPath("b").setThumbnail("tb").setCreated("2021-01-01"));

        assertEquals(2, db.countPhotosInAlbum(name));
        // 2021-01-01 is later than 2020-01-01, so tb is the featured thumbnail.
        assertEquals("tb", db.getAlbumByName(name).getFeaturedPhotoUrl());
    }
}
