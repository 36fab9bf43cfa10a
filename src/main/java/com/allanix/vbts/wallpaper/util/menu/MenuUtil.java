/*
 * Gathers the app's menu actions: opening links and the app's own screens, the store, share and
 * email choosers, and two dialogs. Actions run against mContext, so a screen calls getInstance
 * with itself just before acting; otherwise an action starts from whichever screen called last.
 * The dialog actions take the activity as a parameter, since they need its fragment manager or its
 * theme.
 */
package com.allanix.vbts.wallpaper.util.menu;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.config.fanpage.Fanpage;
import com.allanix.vbts.wallpaper.view.dialog.AppInfoDialog;
import com.allanix.vbts.wallpaper.view.moreapp.MoreAppActivity;
import com.allanix.vbts.wallpaper.view.shop.SellingActivity;

/**
 * The menu actions shared by the screens. getInstance keeps the latest caller's context, and
 * every action starts from it.
 */
public class MenuUtil {
    private static MenuUtil instance;
    private Context mContext;

    private MenuUtil() {
    }

    public static MenuUtil getInstance(Context context) {
        if (instance == null)
            instance = new MenuUtil();
        // Replaced on every call, even when the instance already exists.
        instance.mContext = context;
        return instance;
    }

    public void fb() {
        // Nothing opens until a fanpage entry has been stored by the config.
        Fanpage fanpage = ConfigManager.getInstance().getFanpage();
        if (fanpage != null)
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fanpage.getLink())));
    }

    public void shopping() {
        mContext.startActivity(new Intent(mContext, SellingActivity.class));
    }

    public void moreApp() {
        mContext.startActivity(new Intent(mContext, MoreAppActivity.class));
    }

    public void rate() {
        // The market: scheme opens a store app; without one, the store's web page opens.
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getStoreWebLink())));
        }
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Plain text, with the store page link as the body and the app name as the subject.
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        intent.putExtra(Intent.EXTRA_TEXT, getStoreWebLink());
        // createChooser shows the picker every time instead of a remembered default app.
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.chooser_share)));
    }

    public void feedback() {
        // Sends to the address held in the email string resource.
        feedback(mContext.getString(R.string.email));
    }

    public void feedback(String email) {
        // SENDTO with a mailto URI limits the choice to apps that handle email.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_SUBJECT, mContext.getString(R.string.app_name));
        mContext.startActivity(Intent.createChooser(intent, mContext.getString(R.string.chooser_feedback)));
    }

    public void about(AppCompatActivity activity) {
        // Needs the activity's fragment manager; "about" is the fragment's tag.
        new AppInfoDialog().show(activity.getSupportFragmentManager(), "about");
    }

    public void privacyPolicy() {
        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mContext.getString(R.string.privacy_policy_url))));
    }

    public void disclaimer(AppCompatActivity activity) {
        // A null listener on OK just closes the dialog.
        new AlertDialog.Builder(activity, R.style.RoundDialogTheme)
                .setTitle(R.string.disclaimer_title)
                .setMessage(R.string.disclaimer_text)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private String getStoreWebLink() {
        // The store's web page for this package; rate falls back to it and share sends it.
        return "http://play.google.com/store/apps/details?id=" + mContext.getPackageName();
    }
}
