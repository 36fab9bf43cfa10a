// Stand-in for the unserved ad SDK com.otaku.ad.waterfall, written from its callers here
// (SplashActivity, FetchPreConfig): one ad platform's name and ids, kept as given.
package com.otaku.ad.waterfall.model;

public class AdModel {

    private final String mName;
    private final String mAppId;
    private final String mBannerId;
    private final String mPopupId;
    private final String mRewardId;

    public AdModel(String name, String appId, String bannerId, String popupId, String rewardId) {
        mName = name;
        mAppId = appId;
        mBannerId = bannerId;
        mPopupId = popupId;
        mRewardId = rewardId;
    }
}
