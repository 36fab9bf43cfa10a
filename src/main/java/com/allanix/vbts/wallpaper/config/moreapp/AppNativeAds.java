/*
 * Carries the display data of one listed app: its texts, image URLs, rating and user count. Each
 * setter returns the same object, so an entry can be built in one chained expression.
 */
package com.allanix.vbts.wallpaper.config.moreapp;

/**
 * One entry of the config's more-apps list. Setters return this so they can be chained.
 * packageName holds the entry's actionUrl, the store id of the app.
 */
public class AppNativeAds {
    private String title;
    private String text;
    private String iconUrl;
    private String mainImageUrl;
    private String packageName;
    /**
     * Rating as a decimal, for example 4.5; it is 0.0 until set.
     */
    private double stars;
    /**
     * A long, so counts above the int range fit; it is 0 until set.
     */
    private long numberOfUser;

    public String getTitle() {
        return title;
    }

    /**
     * Chaining example: new AppNativeAds().setTitle(t).setStars(4.5) sets both fields and yields
     * the same instance.
     */
    public AppNativeAds setTitle(String title) {
        this.title = title;
        return this;
    }

    public String getText() {
        return text;
    }

    public AppNativeAds setText(String text) {
        this.text = text;
        return this;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public AppNativeAds setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public String getMainImageUrl() {
        return mainImageUrl;
    }

    public AppNativeAds setMainImageUrl(String mainImageUrl) {
        this.mainImageUrl = mainImageUrl;
        return this;
    }

    public String getPackageName() {
        return packageName;
    }

    public AppNativeAds setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public double getStars() {
        return stars;
    }

    public AppNativeAds setStars(double stars) {
        this.stars = stars;
        return this;
    }

    public long getNumberOfUser() {
        return numberOfUser;
    }

    public AppNativeAds setNumberOfUser(long numberOfUser) {
        this.numberOfUser = numberOfUser;
        return this;
    }
}
