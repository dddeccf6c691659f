/*
 * Holds one banner string from the home reply's banners array.
 */
package com.talnetra.model;

public class BannerModel {
    private final String bannerurl;

    public BannerModel(String bannerurl) {
        this.bannerurl = bannerurl;
    }

    public String getBannerurl() {
        return bannerurl;
    }
}
