// Stand-in for the unserved ad SDK com.otaku.ad.waterfall, written from its callers here: the
// checked exception SplashActivity catches around AdsManager.init.
package com.otaku.ad.waterfall;

public class NotSupportPlatformException extends Exception {
}
