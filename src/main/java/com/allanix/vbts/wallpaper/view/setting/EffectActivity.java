/*
 * Previews the image the live wallpaper will draw and lets the user apply it. onCreate loads the
 * stored image through LiveWallpaperService.loadImage into the preview and binds the apply button.
 * applyWallpaper then tries two system screens in turn and shows a toast when neither exists.
 * Nothing is kept between the calls.
 */
package com.allanix.vbts.wallpaper.view.setting;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.parallax.LiveWallpaperService;
import com.allanix.vbts.wallpaper.view.main.BaseActivity;

/**
 * Shows the prepared image as the live wallpaper covers the screen with it, and applies it through
 * the live wallpaper picker.
 */
public class EffectActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_effect);
        ImageView imgEffect = findViewById(R.id.img_effect);
        // The image is read through the wallpaper service's own loader, so the preview matches
        // what the service draws.
        imgEffect.setImageBitmap(LiveWallpaperService.loadImage(this));
        findViewById(R.id.btn_effect_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyWallpaper();
            }
        });
    }

    /**
     * The preview for LiveWallpaperService, else the generic live wallpaper chooser, else a toast,
     * as the crop flow of PhotoViewActivity does.
     */
    private void applyWallpaper() {
        try {
            // This asks the system for the preview screen of this app's own wallpaper component,
            // so the user only has to confirm. Devices without that screen throw
            // ActivityNotFoundException.
            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                            new ComponentName(this, LiveWallpaperService.class))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            try {
                // This is the fallback. The general chooser lists every live wallpaper, and the
                // user must pick this one by hand.
                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                // This is reached only when neither screen exists, and nothing is applied.
                Toast.makeText(this, R.string.toast_failed_launch_wallpaper_chooser,
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
