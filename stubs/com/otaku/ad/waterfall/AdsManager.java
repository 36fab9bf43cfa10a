// Stand-in for the unserved ad SDK com.otaku.ad.waterfall, written from its callers here
// (SplashActivity, FetchPreConfig, MainActivity, PhotoViewActivity, FullscreenPhotoActivity,
// SettingActivity). No ad is ever shown: showBanner leaves its container empty and showPopup
// answers OnShowFail at once, so every flow behind a popup goes on. The settings handed over and
// the muted state are kept in memory.
package com.otaku.ad.waterfall;

import android.content.Context;
import android.view.ViewGroup;

import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.otaku.ad.waterfall.model.AdModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class AdsManager {

    private static AdsManager sInstance;

    private AdModel mDefaultModel;
    private final Map<String, AdModel> mAdModels = new LinkedHashMap<>();
    private List<String> mWaterFall = new ArrayList<>();
    private long mLimitTime;
    private boolean mMuted;

    public static synchronized AdsManager getInstance() {
        if (sInstance == null) sInstance = new AdsManager();
        return sInstance;
    }

    // The boolean's meaning is not known from the callers (SplashActivity passes false); no ad
    // platform is loaded here, so nothing is unsupported and nothing is thrown.
    public void init(Context context, boolean flag, AdModel adModel) throws NotSupportPlatformException {
        mDefaultModel = adModel;
    }

    public void saveWaterFall(List<String> waterFall) {
        mWaterFall = new ArrayList<>(waterFall);
    }

    public void setLimitTime(long limitTime) {
        mLimitTime = limitTime;
    }

    // A model saved again under the same platform name replaces the earlier one.
    public void saveAdModel(AdModel adModel) {
        mAdModels.put(adModel.getName(), adModel);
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
