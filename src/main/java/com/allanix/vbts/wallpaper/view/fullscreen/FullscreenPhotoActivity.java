/*
 * Shows an album's photos in a fullscreen swipeable pager and offers set-as-wallpaper, save,
 * share, parallax live wallpaper and exit actions for the photo on screen. onCreate reads the
 * album and a click_signature path from the intent, loads the album's photos from the database and
 * opens the page whose path matches; later page changes update mPhoto, which every action reads.
 * Each file action downloads the photo through Glide, copies it with CopyFileAsynctask, then hands
 * the copy to another activity while a progress dialog is up. For parallax, the copy goes through
 * UCrop, and onActivityResult copies the cropped result to cache and opens the live wallpaper
 * picker. The vip flag and a trial counter in shared preferences decide whether parallax may run.
 */
package com.allanix.vbts.wallpaper.view.fullscreen;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Album;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.core.parallax.LiveWallpaperService;
import com.allanix.vbts.wallpaper.core.task.CopyToCacheTask;
import com.allanix.vbts.wallpaper.util.CopyFileAsynctask;
import com.allanix.vbts.wallpaper.util.CopyType;
import com.allanix.vbts.wallpaper.util.DisplayResolution;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.allanix.vbts.wallpaper.util.SensorUtil;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.view.dialog.CustomProgressDialog;
import com.allanix.vbts.wallpaper.view.dialog.GoPremiumDialog;
import com.allanix.vbts.wallpaper.view.dialog.ParallaxIntroDialog;
import com.allanix.vbts.wallpaper.view.main.BaseActivity;
import com.allanix.vbts.wallpaper.view.show.PhotoViewActivity;
import com.allanix.vbts.wallpaper.view.support.MyViewPager;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class FullscreenPhotoActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, BillingProcessor.IBillingHandler {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    @BindView(R.id.fullscreen_content)
    MyViewPager mContentView;
    @BindView(R.id.feature_layout)
    LinearLayout mFeatureBar;
    @BindView(R.id.btn_feature_parallax)
    LinearLayout mParallaxRow;
    @BindView(R.id.tv_parallax)
    TextView mTvParallax;

    /**
     * Created and initialized in onCreate and released in onDestroy; onActivityResult hands every
     * result to it first.
     */
    private BillingProcessor bp;

    private Album mAlbum;
    private Photo mPhoto;
    /**
     * Replaced in onCreate by the database list; the adapter and each page-selection index into
     * that same list.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();
    private CustomProgressDialog mProgressDialog;
    /**
     * Request code for the set-as chooser, matched in onActivityResult to show success and revoke
     * the read grant.
     */
    private final int CODE_REQUEST_SET_WALLPAPER = 111;
    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
    /**
     * Kept from launching the chooser until its result arrives, so the read grants made for it can
     * be revoked then.
     */
    private Uri mWallpaperUri;
    /**
     * False until the first page-selection event, which sets mPhoto directly; every later
     * selection shows a popup ad first and sets mPhoto once the ad closes or fails to show.
     */
    private boolean showOnPageSelect = false;
    /**
     * A single handler, so toggle can cancel a hide it scheduled earlier.
     */
    private final Handler mBarHandler = new Handler();


    @OnClick(R.id.btn_feature_wallpaper)
    public void onFeatureWallpaperClick() {
        // The progress dialog appears only after Glide has finished the download, then stays up
        // until the temp copy is done.
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                showProgressDialog();
                new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(String outputFilePath) {
                        hideProgressDialog();
                        // Start activity
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        // The MIME type comes from the text after the last dot: for "/cache/a.jpg"
                        // the extension is "jpg", which maps to image/jpeg.
                        String extension = outputFilePath.substring(outputFilePath.lastIndexOf('.') + 1);
                        String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                        mWallpaperUri = FileProvider.getUriForFile(mContext, "com.allanix.vbts.wallpaper", new File(outputFilePath));
                        intent.setDataAndType(mWallpaperUri, mimetype);
                        intent.putExtra("mimeType", mimetype);
                        // Grant read access to every app that can handle the intent
                        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), CODE_REQUEST_SET_WALLPAPER);
                    }
                }).execute();
            }
        });

    }


    @OnClick(R.id.btn_feature_parallax)
    public void onFeatureParallaxClick() {
        // Five trial uses in all: a fresh install reads the default 5, so the intro dialog shows
        // and taking the trial stores 4. Later taps go 4→3, 3→2, 2→1 and 1→0 while starting the
        // feature, and a stored 0 shows the premium dialog instead.
        boolean vip = SharedPreferenceUtil.getInstance().getBoolean("vip", false);
        if (vip) {
            startParallaxFeature();
        } else {
            int trialCount = SharedPreferenceUtil.getInstance().getInt("parallax_trial_count", 5);
            if (trialCount == 5) {
                new ParallaxIntroDialog(new ParallaxIntroDialog.Listener() {
                    @Override
                    public void OnTrial() {
                        // The count is read again when the trial is taken rather than reusing
                        // trialCount, so the value stored is whatever is current at that moment.
                        int count = SharedPreferenceUtil.getInstance().getInt("parallax_trial_count", 5);
                        SharedPreferenceUtil.getInstance().putInt("parallax_trial_count", count - 1);
                        startParallaxFeature();
                    }
                }).show(getSupportFragmentManager(), "parallax");

            } else if (trialCount == 0) {
                new GoPremiumDialog(new GoPremiumDialog.Listener() {
                    @Override
                    public void OnBuy() {
                        // A failed purchase call is logged and reported with a toast instead of
                        // ending the activity; if bp is null the tap does nothing.
                        try {
                            if (bp != null) {
                                if (bp.isOneTimePurchaseSupported()) {
                                    bp.purchase(FullscreenPhotoActivity.this, getString(R.string.remove_ads));
                                } else {
                                    Toast.makeText(FullscreenPhotoActivity.this, getString(R.string.billing_not_support), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            LogDebug.e(TAG, e.getMessage());
                            Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show(getSupportFragmentManager(), "go_premium");

            } else {
                SharedPreferenceUtil.getInstance().putInt("parallax_trial_count", trialCount - 1);
                startParallaxFeature();
            }
        }
    }


    @OnClick(R.id.btn_feature_save)
    public void onFeatureSaveClick() {
        requestStoragePermission();
    }

    @OnClick(R.id.btn_feature_share)
    public void onFeatureShareClick() {
        sharePhoto();
    }

    @OnClick(R.id.btn_feature_exit)
    public void onFeatureExitClick() {
        backToPhotoViewActivity();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mContext is set before anything else because the Glide, dialog and task callbacks all
        // use it.
        mContext = this;
        // Hide the status bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The layout must be inflated before ButterKnife.bind, which looks up the annotated views
        // in it.
        setContentView(R.layout.activity_fullscreen_photo);
        bp = new BillingProcessor(this, getString(R.string.billing_license), this);
        bp.initialize();
        ButterKnife.bind(this);
        mProgressDialog = new CustomProgressDialog();

        // Get data from intent
        Intent intent = getIntent();
        mAlbum = intent.getParcelableExtra("album");
        String signature = intent.getStringExtra("click_signature");
        LogDebug.i(TAG, "signature: " + signature);

        // The listener is registered before the adapter and current item are set, so a selection
        // caused by setCurrentItem below also reaches it.
        mContentView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int position) {
                LogDebug.i(TAG, "onPageSelected: " + position);
              if (showOnPageSelect) {
                  AdsManager.getInstance().showPopup(new PopupAdsListener() {
                      @Override
                      public void OnClose() {
                          try {
                              mPhoto = mPhotoList.get(position);
                          } catch (IndexOutOfBoundsException e1) {
                              LogDebug.i(TAG, e1.getMessage());
                          }
                      }

                      @Override
                      public void OnShowFail() {
                          try {
                              mPhoto = mPhotoList.get(position);
                          } catch (IndexOutOfBoundsException e1) {
                              LogDebug.i(TAG, e1.getMessage());
                          }
                      }
                  });
              } else {
                  try {
                      mPhoto = mPhotoList.get(position);
                  } catch (IndexOutOfBoundsException e1) {
                      LogDebug.i(TAG, e1.getMessage());
                  }
              }

                showOnPageSelect = true;

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // Get album and init view pager adapter
        mPhotoList = DBHelper.getInstance(mContext).getAlbumPhotoList(mAlbum.getName());
        // Tapping a photo in the adapter shows or hides the feature bar.
        mContentView.setAdapter(new PhotoFullscreenAdapter(mContext, mPhotoList, new PhotoFullscreenAdapter.OnPhotoViewClickListener() {
            @Override
            public void OnPhotoViewClick() {
                toggle();
            }
        }));
        int currentItem = 0;

        // The first photo whose path equals the signature becomes the start page, so a match at
        // index 2 opens the third photo. A null or unmatched signature leaves page 0, and an empty
        // list makes get(0) throw, which is logged and leaves mPhoto null.
        try {
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (signature != null && signature.equals(mPhotoList.get(i).getPath())) {
                    currentItem = i;
                    break;
                }
            }
            mPhoto = mPhotoList.get(currentItem);
        } catch (IndexOutOfBoundsException e) {
            LogDebug.i(TAG, e.getMessage());
        }
        mContentView.setCurrentItem(currentItem);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every return, so the trial count shown on the parallax label reflects uses
        // made since the activity was created.
        setupParallaxItemView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any progress dialog when the activity goes to the background, for example when a
        // chooser or the crop screen comes to the front.
        hideProgressDialog();
    }

    @Override
    public void onDestroy() {
        if (bp != null) {
            bp.release();
        }
        super.onDestroy();
    }


    protected void showProgressDialog() {
        // Added at once, so a second tap before the first copy ends does not add it again.
        if (!mProgressDialog.isAdded()) {
            mProgressDialog.showNow(getSupportFragmentManager(), "progress");
        }
    }

    /**
     * Exceptions from dismiss are caught and logged, so callers can call this whether or not the
     * dialog is showing.
     */
    protected void hideProgressDialog() {
        if (mProgressDialog != null) {
            try {
                mProgressDialog.dismiss();
            } catch (Exception e) {
                LogDebug.e(TAG, e.getMessage());
            }
        }
    }


    private void sharePhoto() {
        // Unlike set-as-wallpaper, the dialog appears before the download starts, so it also
        // covers download time.
        showProgressDialog();
        // Copy file to cache folder
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(final String outputFilePath) {
                        // After the copy, a 1000 ms delay passes before the share chooser opens;
                        // the dialog closes only after the chooser has been launched.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Start activity
                                Intent intent = new Intent(Intent.ACTION_SEND);
                                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                // The temp file is exposed through the FileProvider authority as a
                                // content Uri, which the receiving app reads through the read
                                // grant flag.
                                Uri contentUri = FileProvider.getUriForFile(mContext, "com.allanix.vbts.wallpaper", new File(outputFilePath));
                                intent.setType("image/*");
                                intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                                mContext.startActivity(Intent.createChooser(intent, ""));

                                hideProgressDialog();
                            }
                        }, 1000);
                    }
                }).execute();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed download closes the progress dialog and says so.
                hideProgressDialog();
                Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
            }
        });
    }


    private void savePhoto() {
        showProgressDialog();
        // Copy file to the pictures folder on the sdcard
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                new CopyFileAsynctask(mContext, resource, CopyType.COPY_TO_SDCARD, new CopyFileAsynctask.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(final String outputFilePath) {
                        // The media-scan broadcast asks the system to index the new file, so it
                        // appears in gallery apps.
                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + outputFilePath)));
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                hideProgressDialog();
                                Toast.makeText(mContext, getString(R.string.save_success) + "/sdcard/Pictures/BTS-V-Wallpaper/", Toast.LENGTH_LONG).show();
                            }
                        }, 1000);
                    }
                }).execute();
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                // A failed download closes the progress dialog and says so.
                hideProgressDialog();
                Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        LogDebug.i(TAG, "onProductPurchased");
        // Setting vip lifts the trial limit in onFeatureParallaxClick and drops the count from the
        // parallax label on the next onResume.
        SharedPreferenceUtil.getInstance().putBoolean("vip", true);
        Toast.makeText(this, getString(R.string.purchase_success), Toast.LENGTH_SHORT).show();
        findViewById(R.id.banner).setVisibility(View.GONE);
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
        LogDebug.i(TAG, "onBillingInitialized");
    }






    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (!bp.handleActivityResult(requestCode, resultCode, data)) {
            // Not handled by the billing helper
            super.onActivityResult(requestCode, resultCode, data);
        }
        LogDebug.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_REQUEST_SET_WALLPAPER) {
                Toast.makeText(mContext, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
                // Revokes the grants made to every package for mWallpaperUri; this happens only on
                // RESULT_OK, so a cancelled chooser leaves them in place.
                revokeUriPermission(mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (requestCode == UCrop.REQUEST_CROP) {
                final Uri resultUri = UCrop.getOutput(data);
                // The cropped image is copied to cache by CopyToCacheTask before the picker opens.
                File file = new File(resultUri.getPath());
                new CopyToCacheTask(mContext, new CopyToCacheTask.CopyToCacheListener() {
                    @Override
                    public void OnCopySuccessful() {
                        try {
                            // The direct change-live-wallpaper screen, preselected to this app's
                            // service, is tried first, then the generic live wallpaper chooser,
                            // then a toast if neither exists.
                            Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER)
                                    .putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                                            new ComponentName(mContext, LiveWallpaperService.class))
                                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            try {
                                Intent intent = new Intent(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            } catch (ActivityNotFoundException e1) {
                                Toast.makeText(mContext, R.string.toast_failed_launch_wallpaper_chooser, Toast.LENGTH_LONG).show();
                            }
                        }

                    }

                }).execute(file);


            }
        }
    }

    private void startCrop(Uri uri) {

        // The crop is always written to the same file in internal storage, so each crop overwrites
        // the last one.
        Uri outputUri = Uri.fromFile(new File(mContext.getFilesDir(), "photo_temp.jpg"));
        UCrop uCrop = UCrop.of(uri, outputUri);

        // advancedConfig adds the aspect-ratio options; the theme colours below are set with a
        // second withOptions call.
        uCrop = advancedConfig(uCrop);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(typedValue.data);
        // The TypedValue is reused, so this second lookup replaces its data, and both widget
        // colours use primaryTextColor while the toolbar uses bgColor.
        getTheme().resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        options.setToolbarWidgetColor(typedValue.data);
        options.setActiveWidgetColor(typedValue.data);

        uCrop.withOptions(options);
        uCrop.start(this);
    }


    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
        }
    }

    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();

        int width = DisplayResolution.getWidth(mContext);
        int height = DisplayResolution.getHeight(mContext);

        // The first argument selects index 2 as the default, which is the device-resolution ratio;
        // on a 1080x1920 screen that is 1080:1920.
        options.setAspectRatioOptions(2,
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("1:2", 1, 2),
                new AspectRatio(getResources().getString(R.string.ucrop_device_resolution), width, height),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("9:16", 9, 16));


        return uCrop.withOptions(options);
    }


    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When the permission is already held, the photo is saved at once; otherwise the grant
        // arrives via onRequestPermissionsResult and EasyPermissions, which calls
        // onPermissionsGranted and then savePhoto.
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what turns the raw result into the onPermissionsGranted
        // or onPermissionsDenied callback.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        savePhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    // Return to the album view positioned at the current photo
    private void backToPhotoViewActivity () {
        // Both ad outcomes do the same thing: open the album view with the album and the path of
        // the page currently in the pager, then finish this activity. The path comes from the
        // pager position, not mPhoto, so it matches what is on screen even while mPhoto waits for
        // an ad.
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {
                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("album", mAlbum);
                intent.putExtra("click_signature", mPhotoList.get(mContentView.getCurrentItem()).getPath());
                startActivity(intent);
                finish();
            }

            @Override
            public void OnShowFail() {

                Intent intent = new Intent(mContext, PhotoViewActivity.class);
                intent.putExtra("album", mAlbum);
                intent.putExtra("click_signature", mPhotoList.get(mContentView.getCurrentItem()).getPath());
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; this activity finishes only from the ad callback in
        // backToPhotoViewActivity.
        backToPhotoViewActivity();
    }

    private void toggle() {
        // When the bar is shown at t=0 it hides itself at 6 s. Hiding it by tap leaves the
        // scheduled hide pending, and running that hide on an already hidden bar changes nothing.
        if (mFeatureBar.getVisibility() == View.VISIBLE) {
            mFeatureBar.setVisibility(View.GONE);
        } else {
            mFeatureBar.setVisibility(View.VISIBLE);
            // A hide still pending from an earlier show is dropped, so each show lasts 6 s.
            mBarHandler.removeCallbacksAndMessages(null);
            mBarHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mFeatureBar.setVisibility(View.GONE);
                }
            }, 6000);
        }
    }




    private void setupParallaxItemView() {
        // Parallax depends on a rotation sensor, so the row is hidden on devices without one.
        if (SensorUtil.hasRotationSensor(this)) {
            mParallaxRow.setVisibility(View.VISIBLE);
        } else {
            mParallaxRow.setVisibility(View.GONE);
        }
        boolean vip = SharedPreferenceUtil.getInstance().getBoolean("vip", false);
        if (vip) {
            mTvParallax.setText(getString(R.string.parallax));
        } else {
            int trialCount = SharedPreferenceUtil.getInstance().getInt("parallax_trial_count", 5);
            // For non-vip users the label shows the remaining uses, such as "(x4)" after one
            // trial.
            mTvParallax.setText(getString(R.string.parallax) + " (x" + trialCount + ")");
        }
    }

    private void startParallaxFeature() {
        // Copy file to cache folder
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(@NonNull File resource, @Nullable Transition<? super File> transition) {
                showProgressDialog();
                new CopyFileAsynctask(mContext, resource, CopyType.COPY_TEMP_FILE, new CopyFileAsynctask.OnCopyFileListener() {
                    @Override
                    public void OnCopyFileSuccess(String outputFilePath) {
                        LogDebug.d(TAG, "OnCopyFileSuccess");
                        Uri sourceUri = Uri.parse("file://" + outputFilePath);
                        startCrop(sourceUri);
                        hideProgressDialog();
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }

}
