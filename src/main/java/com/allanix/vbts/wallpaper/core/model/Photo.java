/*
 * Holds one wallpaper photo's album, name, image path, thumbnail, creation text, and like and
 * favourite counters, and lets it travel through a Parcel. Setters return the same instance, so a
 * photo can be built in one chained expression, as the update task does. The Parcel constructor
 * reads the fields back in exactly the order writeToParcel writes them.
 */
package com.allanix.vbts.wallpaper.core.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    private String album;
    private String name;
    private String path;
    private String thumbnail;
    private String created;
    private int like;
    private int favourite;

    /**
     * Leaves every String field null and both int counters at 0 until setters fill them.
     */
    public Photo() {

    }

    public Photo(String album, String name, String path, String thumbnail, String created, int like, int favourite) {
        this.album = album;
        this.name = name;
        this.path = path;
        this.thumbnail = thumbnail;
        this.created = created;
        this.like = like;
        this.favourite = favourite;
    }

    public String getAlbum() {
        return album;
    }

    /**
     * Returns this rather than void so calls can chain; every setter here does the same.
     */
    public Photo setAlbum(String album) {
        this.album = album;
        return this;
    }

    public String getName() {
        return name;
    }

    public Photo setName(String name) {
        this.name = name;
        return this;
    }

    public String getPath() {
        return path;
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public Photo setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
        return this;
    }

    public String getCreated() {
        return created;
    }

    public Photo setCreated(String created) {
        this.created = created;
        return this;
    }

    public int getLike() {
        return like;
    }

    public Photo setLike(int like) {
        this.like = like;
        return this;
    }

    public int getFavourite() {
        return favourite;
    }

    public Photo setFavourite(int favourite) {
        this.favourite = favourite;
        return this;
    }


    //parcel
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(album);
        parcel.writeString(name);
        parcel.writeString(path);
        parcel.writeString(thumbnail);
        parcel.writeString(created);
        parcel.writeInt(like);
        parcel.writeInt(favourite);
    }

    /**
     * Called by CREATOR to rebuild a photo from a Parcel written by writeToParcel.
     */
    protected Photo(Parcel in) {
        album = in.readString();
        name = in.readString();
        path = in.readString();
        thumbnail = in.readString();
        created = in.readString();
        like = in.readInt();
        favourite = in.readInt();
    }

    /**
     * Factory that Android's Parcelable machinery calls to rebuild single photos and typed arrays.
     */
    public static final Creator<Photo> CREATOR = new Creator<Photo>() {
        @Override
        public Photo createFromParcel(Parcel in) {
            return new Photo(in);
        }

        @Override
        public Photo[] newArray(int size) {
            return new Photo[size];
        }
    };
}
