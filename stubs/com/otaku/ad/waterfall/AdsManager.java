// Stand-in for the unserved ad SDK com.otaku.ad.waterfall, written from its callers here
// (SplashActivity, FetchPreConfig, MainActivity, PhotoViewActivity, FullscreenPhotoActivity,
// SettingActivity). No ad is ever shown: showBanner leaves its container empty and showPopup
// answers OnShowFail at once, so every flow behind a popup goes on. Only the limit time and the
// muted state are kept, in memory; the ad platforms handed over are not needed, as none loads.
package com.otaku.ad.waterfall;

import android.content.Context;
import android.view.ViewGroup;

import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.otaku.ad.waterfall.model.AdModel;

import java.util.List;

public class AdsManager {

    private static AdsManager sInstance;

    private long mLimitTime;
    private boolean mMuted;

    public static synchronized AdsManager getInstance() {
        if (sInstance == null) sInstance = new AdsManager();
        return sInstance;
    }

    // The boolean's meaning is not known from the callers (SplashActivity passes false); no ad
    // platform is loaded here, so nothing is unsupported and nothing is thrown.
    public void init(Context context, boolean flag, AdModel adModel) throws NotSupportPlatformException {
    }

    public void saveWaterFall(List<String> waterFall) {
    }

    public void setLimitTime(long limitTime) {
        mLimitTime = limitTime;
    }

    public void saveAdModel(AdModel adModel) {
    }

    public void muteAdsForever() {
        mMuted = true;
    }

    public void enableAd() {
        mMuted = false;
    }

    public void showBanner(ViewGroup container) {
    }

    public void showPopup(PopupAdsListener listener) {
        listener.OnShowFail();
    }

    public long getLimitTime() { return mLimitTime; }

    public boolean isMuted() { return mMuted; }
}
