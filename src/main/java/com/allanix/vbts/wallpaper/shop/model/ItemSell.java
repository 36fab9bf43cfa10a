/*
 * Plain shop item record with five text fields and a list of photo strings that can travel through
 * a Parcel between Android components. writeToParcel writes the fields in a fixed order, and the
 * Parcel constructor reads them back in that same order. CREATOR is the entry point the framework
 * calls to rebuild an instance. Setters return the object so calls can be chained.
 */
package com.allanix.vbts.wallpaper.shop.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ItemSell implements Parcelable {
    private String name;
    private String origin;
    private String link;
    private String cost;
    private String sale;
    private ArrayList<String> photos;

    /**
     * Leaves every field null until the chained setters fill them.
     */
    public ItemSell() {
    }

    public ItemSell(String name, String origin, String link, String cost, String sale, ArrayList<String> photos) {
        this.name = name;
        this.origin = origin;
        this.link = link;
        this.cost = cost;
        this.sale = sale;
        this.photos = photos;
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them; adding or reordering a field
     * means changing both methods, or values land in the wrong fields. createStringArrayList
     * returns null when a null list was written.
     */
    protected ItemSell(Parcel in) {
        name = in.readString();
        origin = in.readString();
        link = in.readString();
        cost = in.readString();
        sale = in.readString();
        photos = in.createStringArrayList();
    }

    public static final Creator<ItemSell> CREATOR = new Creator<ItemSell>() {
        @Override
        public ItemSell createFromParcel(Parcel in) {
            return new ItemSell(in);
        }

        @Override
        public ItemSell[] newArray(int size) {
            return new ItemSell[size];
        }
    };

    public String getName() {
        return name;
    }

    /**
     * Setters return this so an item can be built in one chain, e.g. new
     * ItemSell().setName(a).setCost(b).
     */
    public ItemSell setName(String name) {
        this.name = name;
        return this;
    }

    public String getOrigin() {
        return origin;
    }

    public ItemSell setOrigin(String origin) {
        this.origin = origin;
        return this;
    }

    public String getLink() {
        return link;
    }

    public ItemSell setLink(String link) {
        this.link = link;
        return this;
    }

    public String getCost() {
        return cost;
    }

    public ItemSell setCost(String cost) {
        this.cost = cost;
        return this;
    }

    public String getSale() {
        return sale;
    }

    public ItemSell setSale(String sale) {
        this.sale = sale;
        return this;
    }

    public ArrayList<String> getPhotos() {
        return photos;
    }

    public ItemSell setPhotos(ArrayList<String> photos) {
        this.photos = photos;
        return this;
    }

    /**
     * 0 means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(origin);
        dest.writeString(link);
        dest.writeString(cost);
        dest.writeString(sale);
        dest.writeStringList(photos);
    }
}
