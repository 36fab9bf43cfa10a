/*
 * Keeps album photo lists in SQLite, with one index table of album names plus one table per album
 * that createTable makes on demand. Photos go in through insertToAlbum and come back newest first
 * from getAlbumPhotoList. Albums come back with the thumbnail of their first photo in that order
 * as the featured image. Every table name passes through table(), so any album name works as an
 * identifier.
 */
package com.allanix.vbts.wallpaper.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.core.model.Album;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.util.Constants;

import java.util.ArrayList;

/**
 * Singleton over the app's SQLite database. The table "albums" lists the albums; each album keeps
 * its photos in a table named after it, one row per path.
 */
public class DBHelper extends SQLiteOpenHelper {
    private static final String TABLE_ALBUMS = "albums";
    private static DBHelper instance;

    /**
     * Synchronized so that two threads cannot build two helpers; holding the application context
     * keeps no activity alive.
     */
    public static synchronized DBHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DBHelper(context.getApplicationContext());
        }
        return instance;
    }

    private DBHelper(Context context) {
        // Schema version 1; raising it makes the framework call onUpgrade, which changes nothing.
        super(context, Constants.DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Only the index table exists at first; photo tables appear when createTable runs for an
        // album.
        db.execSQL("CREATE TABLE " + TABLE_ALBUMS + " (name TEXT PRIMARY KEY)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Gets every album of the config (the default "v" before any config arrived) ready, so the
     * grid has an album to open on the first launch.
     */
    public void initDatabase() {
        // Runs createTable for every configured album; it creates only what is missing, so running
        // it on every launch keeps stored rows.
        for (String album : ConfigManager.getInstance().getAlbums()) {
            createTable(album);
        }
    }

    /**
     * Makes the album's photo table and lists the album; an album already there is left as it is.
     */
    public void createTable(String album) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table(album)
                + " (path TEXT PRIMARY KEY, thumbnail TEXT, created TEXT)");
        ContentValues values = new ContentValues();
        values.put("name", album);
        // CONFLICT_IGNORE keeps the first row for a name, so its rowid, and with it the album's
        // place in getAllAlbum, never moves.
        db.insertWithOnConflict(TABLE_ALBUMS, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    /**
     * Stores the photo unless its path is already stored: the update task reads its last page
     * again, and the rows kept from the first read stay as they are.
     */
    public void insertToAlbum(String album, Photo photo) {
        ContentValues values = new ContentValues();
        values.put("path", photo.getPath());
        values.put("thumbnail", photo.getThumbnail());
        values.put("created", photo.getCreated());
        getWritableDatabase().insertWithOnConflict(table(album), null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public long countPhotosInAlbum(String album) {
        // Counts every row of the album's table; an album without photos gives 0.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), table(album));
    }

    /**
     * Newest created first; photos of the same date keep the order they were stored in.
     */
    public ArrayList<Photo> getAlbumPhotoList(String album) {
        ArrayList<Photo> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(table(album), new String[]{"path", "thumbnail", "created"},
                null, null, null, null, "created DESC, rowid ASC");
        while (cursor.moveToNext()) {
            list.add(new Photo()
                    .setAlbum(album)
                    .setPath(cursor.getString(0))
                    .setThumbnail(cursor.getString(1))
                    .setCreated(cursor.getString(2)));
        }
        cursor.close();
        return list;
    }

    /**
     * Albums in the order they were first listed.
     */
    public ArrayList<Album> getAllAlbum() {
        ArrayList<Album> list = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TABLE_ALBUMS, new String[]{"name"},
                null, null, null, null, "rowid");
        while (cursor.moveToNext()) {
            // toAlbum runs one more query per name to find that album's featured thumbnail.
            list.add(toAlbum(cursor.getString(0)));
        }
        cursor.close();
        return list;
    }

    /**
     * Null when no album of that name is listed.
     */
    public Album getAlbumByName(String name) {
        Cursor cursor = getReadableDatabase().query(TABLE_ALBUMS, new String[]{"name"},
                "name = ?", new String[]{name}, null, null, null);
        // Name is the primary key, so at most one row can match.
        Album album = cursor.moveToFirst() ? toAlbum(cursor.getString(0)) : null;
        cursor.close();
        return album;
    }

    private Album toAlbum(String name) {
        Cursor cursor = getReadableDatabase().query(table(name), new String[]{"thumbnail"},
                null, null, null, null, "created DESC, rowid ASC", "1");
        String featured = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        return new Album(name, featured);
    }

    /**
     * The album's table name, quoted as an SQL identifier.
     */
    private static String table(String album) {
        // Wraps the name in double quotes and doubles any quote inside: album v becomes "v", and
        // a"b becomes "a""b".
        return "\"" + album.replace("\"", "\"\"") + "\"";
    }
}
