/*
 * Runs the launch screen: it shows a splash image, starts billing and ads, opens the database and
 * fetches remote config. It then either shows a redirect dialog or picks the next screen from the
 * launch intent's extras. Billing works through callbacks: when BillingProcessor reports it is
 * initialized, checkPurchase stores whether the ad-removal product is owned and switches ads on or
 * off to match.
 */
package com.allanix.vbts.wallpaper.view.splash;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.ImageView;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.config.redirect.RedirectModel;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.view.dialog.RedirectAppDialog;
import com.allanix.vbts.wallpaper.view.main.BaseActivity;
import com.allanix.vbts.wallpaper.view.main.MainActivity;
import com.allanix.vbts.wallpaper.view.shop.SellingActivity;
import com.allanix.vbts.wallpaper.view.webview.WebviewActivity;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.NotSupportPlatformException;
import com.otaku.ad.waterfall.model.AdModel;

public class SplashActivity extends BaseActivity implements BillingProcessor.IBillingHandler {

    private final String TAG = this.getClass().getSimpleName();
    /**
     * Set in onCreate before initialize, and read in onBillingInitialized and checkPurchase, which
     * depend on it being ready.
     */
    private BillingProcessor bp;
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        RequestOptions requestOptions = new RequestOptions().centerCrop();
        Glide.with(this).load(R.drawable.splash).apply(requestOptions)
                .into((ImageView) findViewById(R.id.splash_logo));

        bp = new BillingProcessor(this, getString(R.string.billing_license), this);
        bp.initialize();

        try {
            // If the ad platform is not supported, the exception is only printed and startup
            // carries on without ads set up.
            AdsManager.getInstance().init(this, false,
                    new AdModel("admob","ca-app-pub-0000000000000000~0000000000",
                            "ca-app-pub-0000000000000000/0000000001",
                            "ca-app-pub-0000000000000000/0000000002",
                            "ca-app-pub-3940256099942544/5224354917"));
        } catch (NotSupportPlatformException e) {
            e.printStackTrace();
        }

        DBHelper.getInstance(this).initDatabase();
        ConfigManager.getInstance().fetch(this);

        // The redirect setting is read immediately after fetch is called. When it is present and
        // enabled, the dialog replaces every intent-based route below.
        RedirectModel redirectModel = ConfigManager.getInstance().getRedirect();
        if (redirectModel != null && redirectModel.isEnable()) {
            new RedirectAppDialog(redirectModel, new RedirectAppDialog.Listener() {
                @Override
                public void OnRedirect() {
                    final String appUrl = redirectModel.getRedirectUrl();
                    Uri uri = Uri.parse(appUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // The splash activity stays open after the external view intent. Only OnCancel
                    // finishes it, and in that case MainActivity is never started.
                    mContext.startActivity(intent);
                }
                @Override
                public void OnCancel() {
                    SplashActivity.this.finish();
                }
            }).show(getSupportFragmentManager(), "redirect");
        } else {
            Intent intent = getIntent();
            // The extras are tested in a fixed order, and the first match wins. An intent with
            // both "url" and "album" opens the web view and ignores the album.
            if (intent.hasExtra("shop")) {
                startActivity(new Intent(this, SellingActivity.class));
                finish();
            } else if (intent.hasExtra("url")) {
                String url = intent.getStringExtra("url");
                LogDebug.i(TAG, "openUrl: " + url);
                Intent webintent = new Intent(this, WebviewActivity.class);
                webintent.putExtra("url", url);
                startActivity(webintent);
                finish();
            } else if (intent.hasExtra("album")) {
                final String albumName = intent.getStringExtra("album");
                LogDebug.i(TAG, "albumName: " + albumName);
                try {
                    // The album lookup's result is not kept, and any exception is only logged, so
                    // this branch always goes on to open MainActivity.
                    DBHelper.getInstance(this).getAlbumByName(albumName);
                } catch (Exception e) {
                    LogDebug.e(TAG, e.getMessage());
                }
                startActivity(new Intent(mContext, MainActivity.class));
                finish();
            } else {
                // Only the plain launch waits 2000 ms so the splash stays visible; routes
                // triggered by extras leave at once.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 2000);
            }
        }
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        LogDebug.i(TAG, "onProductPurchased");
    }

    @Override
    public void onPurchaseHistoryRestored() {
        LogDebug.i(TAG, "onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        LogDebug.i(TAG, "onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        // Owned purchases are refreshed from the store first, so the isPurchased check in
        // checkPurchase reads current data.
        bp.loadOwnedPurchasesFromGoogle();
        bp.listOwnedProducts();
        checkPurchase();
        LogDebug.i(TAG, "onBillingInitialized");
    }

    private void checkPurchase() {
        boolean purchased = bp.isPurchased(getString(R.string.remove_ads));
        LogDebug.i(TAG, "checkPurchase() " + purchased);
        if (purchased) {
            // The "vip" flag is written in both branches, so a value stored on an earlier run is
            // overwritten whenever ownership changes.
            SharedPreferenceUtil.getInstance().putBoolean("vip", true);
            AdsManager.getInstance().muteAdsForever();
        } else {
            SharedPreferenceUtil.getInstance().putBoolean("vip", false);
            AdsManager.getInstance().enableAd();
        }
    }
}
