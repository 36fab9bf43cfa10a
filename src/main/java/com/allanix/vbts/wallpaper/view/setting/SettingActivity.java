/*
 * Runs the settings screen. Its row-click handlers are attached by the generated view binder, and
 * each one opens another screen, a dialog, or a MenuUtil action. onCreate binds the views and
 * starts the billing processor. It then shows or hides rows based on the stored "vip" flag and on
 * the ConfigManager update, fanpage, shop and more-app settings. Purchases follow a fixed path:
 * the remove-ads dialog's OnBuy launches the purchase, onActivityResult hands the result to the
 * billing processor, and the processor calls back onProductPurchased. That callback stores "vip",
 * mutes ads and hides the premium row and the banner.
 */
package com.allanix.vbts.wallpaper.view.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.config.fanpage.Fanpage;
import com.allanix.vbts.wallpaper.config.shopping.ShopModel;
import com.allanix.vbts.wallpaper.config.update.UpdateModel;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.util.menu.MenuUtil;
import com.allanix.vbts.wallpaper.view.dialog.DisplayModeDialog;
import com.allanix.vbts.wallpaper.view.dialog.RemoveAdsDialog;
import com.allanix.vbts.wallpaper.view.main.BaseActivity;
import com.allanix.vbts.wallpaper.view.observables.ThemeChangeObservable;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.otaku.ad.waterfall.AdsManager;

public class SettingActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
    // Bound by SettingActivity$$ViewBinder
    Toolbar mToolbar;
    /**
     * Package-private rather than private, because the generated binder in this package assigns it
     * directly.
     */
    CollapsingToolbarLayout mCollapsingToolbarLayout;
    Switch mSwtNotifyUpdate;
    /**
     * Created in onCreate and released in onDestroy; every billing callback and purchase goes
     * through this instance.
     */
    private BillingProcessor bp;
    /**
     * Stays empty until onBillingInitialized fills in the listing price, so a dialog opened before
     * that point receives "".
     */
    private String mPrice = "";
    /**
     * Set to this activity in onCreate; the purchase error toast uses it.
     */
    private Context mContext;
    /**
     * getClass() gives the runtime class, so a subclass logs under its own simple name.
     */
    private final String TAG = getClass().getSimpleName();

    /**
     * Runs when the parallax row is clicked and opens EffectActivity.
     */
    public void settingParallaxEffect(){
        Intent it = new Intent(SettingActivity.this, EffectActivity.class);
        startActivity(it);
    }

    /**
     * The chosen mode is saved as the "theme_dark" boolean; any mode other than DARK_MODE saves
     * false.
     */
    public void settingDisplayMode(){
        DisplayModeDialog dialog = new DisplayModeDialog(new DisplayModeDialog.Listener() {
            @Override
            public void OnDisplayMode(int mode) {
                if(mode == DisplayModeDialog.DARK_MODE){
                    LogDebug.i(TAG,"dark_mode");
                    SharedPreferenceUtil.getInstance().putBoolean("theme_dark", true);
                }else{
                    SharedPreferenceUtil.getInstance().putBoolean("theme_dark", false);
                }
                // Notifies observers that registered with the shared theme observable, so they
                // learn of the new flag.
                ThemeChangeObservable.getInstance().notifyChanged();
                // Rebuilds this activity, so onCreate runs again and sets the display-mode label
                // from the new flag.
                recreate();
            }
        });
        dialog.show(getSupportFragmentManager(), "display_mode");
    }

    /**
     * The handlers from here to settingDisclaimer only forward to the shared MenuUtil; about and
     * disclaimer also pass this activity.
     */
    public void settingShopping() {
        MenuUtil.getInstance(this).shopping();
    }
    public void settingMoreApp(){
        MenuUtil.getInstance(this).moreApp();
    }
    public void settingFb(){
        MenuUtil.getInstance(this).fb();
    }
    public void settingFeedback(){
        MenuUtil.getInstance(this).feedback();
    }
    public void settingRating(){
        MenuUtil.getInstance(this).rate();
    }
    public void settingSharing(){
        MenuUtil.getInstance(this).share();
    }
    public void settingAbout(){
        MenuUtil.getInstance(this).about(SettingActivity.this);
    }
    public void settingPrivacy(){
        MenuUtil.getInstance(this).privacyPolicy();
    }
    public void settingDisclaimer(){
        MenuUtil.getInstance(this).disclaimer(SettingActivity.this);
    }

    public void settingBuyPremium(){
        // mPrice is read now, when the dialog opens, so a later onBillingInitialized does not
        // update a dialog that is already showing.
        RemoveAdsDialog dialog = new RemoveAdsDialog(mPrice, new RemoveAdsDialog.Listener() {
            @Override
            public void OnBuy() {
                try {
                    // If bp is null, nothing happens and no message is shown.
                    if (bp != null) {
                        if (bp.isOneTimePurchaseSupported()) {
                            // The product id comes from the remove_ads string resource, the same
                            // id onBillingInitialized uses to look up the price.
                            bp.purchase(SettingActivity.this, getString(R.string.remove_ads));
                        } else {
                            Toast.makeText(SettingActivity.this, getString(R.string.billing_not_support), Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (Exception e) {
                    LogDebug.e(TAG, e.getMessage());
                    Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.show(getSupportFragmentManager(), "remove_ads");
    }

    /**
     * The stored flag defaults to true, so the first tap with nothing saved turns it off.
     */
    public void settingNotifyUpdate(){
        boolean status = SharedPreferenceUtil.getInstance().getBoolean("update_app_noti", true);
        SharedPreferenceUtil.getInstance().putBoolean("update_app_noti", !status);
        // In onCreate the switch gets a listener only when updates are enabled; in that case
        // setChecked also fires it, and it writes the same value again.
        mSwtNotifyUpdate.setChecked(!status);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requests a fullscreen window; it runs before setContentView, like the rest of the window
        // setup.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mContext = this;
        setContentView(R.layout.activity_setting);
        // Binding must come before any use of mToolbar or mSwtNotifyUpdate below, because both
        // stay null until it runs.
        ButterKnife.bind(this);
        // Passing this as the handler routes the purchase and initialization callbacks below to
        // this activity.
        bp = new BillingProcessor(this, getString(R.string.billing_license), this);
        // Initialization completes later through onBillingInitialized, which is where mPrice gets
        // its value.
        bp.initialize();
        setSupportActionBar(mToolbar);
        // setSupportActionBar on the previous line is what gives getSupportActionBar a value to
        // set the title on.
        getSupportActionBar().setTitle(getString(R.string.setting));
        // Users who already bought the upgrade never see the premium row.
        if(SharedPreferenceUtil.getInstance().getBoolean("vip", false)){
            findViewById(R.id.row_setting_premium).setVisibility(View.GONE);
        }

        UpdateModel updateModel = ConfigManager.getInstance().getUpdate();
        // The update row and its divider appear only when a config exists and is enabled; the
        // switch starts from the stored flag, default true.
        if(updateModel != null && updateModel.isEnable()) {
            findViewById(R.id.row_setting_notify_update).setVisibility(View.VISIBLE);
            findViewById(R.id.underline_notify_update).setVisibility(View.VISIBLE);
            boolean status = SharedPreferenceUtil.getInstance().getBoolean("update_app_noti", true);
            mSwtNotifyUpdate.setChecked(status);
            mSwtNotifyUpdate.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Each toggle of the switch saves its state straight away.
                    SharedPreferenceUtil.getInstance().putBoolean("update_app_noti", isChecked);
                }
            });
        }else{
            findViewById(R.id.row_setting_notify_update).setVisibility(View.GONE);
            findViewById(R.id.underline_notify_update).setVisibility(View.GONE);
        }

        Fanpage fanpageModel = ConfigManager.getInstance().getFanpage();
        // The fanpage and shop rows each show or hide together with their divider, following their
        // config.
        if(fanpageModel != null && fanpageModel.isEnable()){
            findViewById(R.id.row_setting_fb).setVisibility(View.VISIBLE);
            findViewById(R.id.underline_fb).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.row_setting_fb).setVisibility(View.GONE);
            findViewById(R.id.underline_fb).setVisibility(View.GONE);
        }

        ShopModel shopModel = ConfigManager.getInstance().getShopModel();
        if(shopModel != null && shopModel.isEnable()){
            findViewById(R.id.row_setting_shopping).setVisibility(View.VISIBLE);
            findViewById(R.id.underline_shop).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.row_setting_shopping).setVisibility(View.GONE);
            findViewById(R.id.underline_shop).setVisibility(View.GONE);
        }

        int moreAppSize = ConfigManager.getInstance().getMoreApp().size();
        // The more-apps row is shown only when the configured list has at least one entry.
        if(moreAppSize > 0){
            findViewById(R.id.row_setting_moreapp).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.row_setting_moreapp).setVisibility(View.GONE);
        }

        // Hide the whole group when none of its rows is visible
        if(findViewById(R.id.row_setting_fb).getVisibility() == View.GONE && findViewById(R.id.row_setting_shopping).getVisibility() == View.GONE && findViewById(R.id.row_setting_moreapp).getVisibility() == View.GONE){
            findViewById(R.id.row_moreapp_shop_fb).setVisibility(View.GONE);
        }

        // Sets the display-mode label from the stored theme flag, which settingDisplayMode writes
        // before it calls recreate.
        if(SharedPreferenceUtil.getInstance().getBoolean("theme_dark")){
            ((TextView)findViewById(R.id.tv_display_mode)).setText(getString(R.string.dark));
        }else{
            ((TextView)findViewById(R.id.tv_display_mode)).setText(getString(R.string.light));
        }
    }

    @Override
    public void onDestroy() {
        // The billing processor is released before the activity is torn down by super.onDestroy.
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        LogDebug.i(TAG,"onProductPurchased");
        SharedPreferenceUtil.getInstance().putBoolean("vip",true);
        AdsManager.getInstance().muteAdsForever();
        Toast.makeText(this,getString(R.string.purchase_success),Toast.LENGTH_SHORT).show();
        findViewById(R.id.row_setting_premium).setVisibility(View.GONE);
        // Hides the banner view in the inflated layout so the ad space disappears without a
        // restart.
        findViewById(R.id.banner).setVisibility(View.GONE);
    }

    @Override
    public void onPurchaseHistoryRestored() {
        LogDebug.i(TAG,"onPurchaseHistoryRestored");
    }

    @Override
    public void onBillingError(int errorCode, Throwable error) {
        LogDebug.i(TAG,"onBillingError");
    }

    @Override
    public void onBillingInitialized() {
        LogDebug.i(TAG,"onBillingInitialized");
        try{
            String skuId = getString(R.string.remove_ads);
            SkuDetails sku = bp.getPurchaseListingDetails(skuId);
            mPrice = sku.priceText;
        }catch (Exception e){
            LogDebug.e(TAG,e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
