/*
 * Carries an album's name and featured thumbnail between screens by writing both strings into a
 * Parcel and reading them back in the same order.
 */
package com.allanix.vbts.wallpaper.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One album (a board of the pin server). It travels in intents, so it is Parcelable.
 */
public class Album implements Parcelable {
    private String name;
    private String featuredPhotoUrl;

    public Album(String name, String featuredPhotoUrl) {
        this.name = name;
        this.featuredPhotoUrl = featuredPhotoUrl;
    }

    public String getName() {
        return name;
    }

    /**
     * Thumbnail of the album's newest photo; null while the album has none.
     */
    public String getFeaturedPhotoUrl() {
        return featuredPhotoUrl;
    }

    @Override
    public String toString() {
        // String conversion shows the name only.
        return name;
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds only strings and no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order must match the read order in Album(Parcel): name first, then
        // featuredPhotoUrl.
        parcel.writeString(name);
        parcel.writeString(featuredPhotoUrl);
    }

    protected Album(Parcel in) {
        name = in.readString();
        featuredPhotoUrl = in.readString();
    }

    /**
     * Android needs this public static CREATOR field to rebuild Album objects from a Parcel.
     */
    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in);
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
