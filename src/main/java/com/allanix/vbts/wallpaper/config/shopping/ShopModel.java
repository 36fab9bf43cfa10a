/*
 * Holds the shop settings for one country target: where the shop data file lives, whether the shop
 * is on and whether prices show.
 */
package com.allanix.vbts.wallpaper.config.shopping;

/**
 * The shop entry chosen for the user's country ("def" when none matches).
 */
public class ShopModel {
    private String dataFileUrl;
    private String target;
    private boolean enable;
    private boolean showPrice;

    /**
     * All four values are fixed here; only dataFileUrl and the two flags have getters.
     */
    public ShopModel(String dataFileUrl, String target, boolean enable, boolean showPrice) {
        this.dataFileUrl = dataFileUrl;
        this.target = target;
        this.enable = enable;
        this.showPrice = showPrice;
    }

    public String getDataFileUrl() {
        return dataFileUrl;
    }

    public boolean isEnable() {
        return enable;
    }

    public boolean isShowPrice() {
        return showPrice;
    }
}
