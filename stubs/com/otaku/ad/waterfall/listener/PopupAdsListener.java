// Stand-in for the unserved ad SDK com.otaku.ad.waterfall, written from its callers here: the
// callback of AdsManager.showPopup, either after the popup closed or when none could be shown.
package com.otaku.ad.waterfall.listener;

public interface PopupAdsListener {
    void OnClose();

    void OnShowFail();
}
