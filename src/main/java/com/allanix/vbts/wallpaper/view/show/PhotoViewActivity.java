/*
 * Shows one album's photos in a swipeable pager and runs actions on the photo in view. onCreate
 * reads the album from the intent, loads its photos from DBHelper, and opens at the page whose
 * path matches the "click_signature" extra. Page changes update mPhoto, the photo each action
 * uses. Set-as, share, save and parallax all download the photo through Glide and copy it with
 * CopyFileAsynctask before handing it on. Parallax crops the file with uCrop and then opens the
 * live-wallpaper preview. It is limited by a "vip" preference or a trial counter, and a purchase
 * through BillingProcessor sets "vip". Many steps wait on or trigger AdsManager popups.
 */
package com.allanix.vbts.wallpaper.view.show;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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
import com.allanix.vbts.wallpaper.view.fullscreen.FullscreenPhotoActivity;
import com.allanix.vbts.wallpaper.view.main.BaseActivity;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.model.AspectRatio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Handles runtime-permission callbacks for the save action and billing callbacks for the premium
 * purchase.
 */
public class PhotoViewActivity extends BaseActivity implements
        EasyPermissions.PermissionCallbacks,
        BillingProcessor.IBillingHandler {
    private final String TAG = getClass().getSimpleName();

    /**
     * Set to this in onCreate so anonymous listeners can pass the activity as a Context.
     */
    private Context mContext;

    private Album mAlbum;
    /**
     * Replaced in onCreate by the database list. The empty initial list makes index lookups before
     * then fail with IndexOutOfBoundsException, which callers catch, rather than with a null
     * pointer.
     */
    private ArrayList<Photo> mPhotoList = new ArrayList<>();

    /**
     * Kept between starting the set-as chooser and receiving its result, so onActivityResult can
     * revoke the read grant on the same URI.
     */
    private Uri mWallpaperUri;

    private final int RC_WRITE_EXTERNAL_STORAGE_PERM = 1;
    /**
     * Request code for the set-as chooser, matched in onActivityResult.
     */
    private final int CODE_REQUEST_SET_WALLPAPER = 3;
    /**
     * The photo every action works on. It is set in onCreate and again when pages change, and
     * stays null if the album has no photos.
     */
    private Photo mPhoto;

    /**
     * These fields are package-private because the generated ViewBinder assigns them directly.
     */
    Toolbar mToolbar;

    ViewPager mPhotoPager;

    ImageView mImgAvatar;
    LinearLayout mParallaxRow;
    TextView mTvParallax;

    /**
     * False until the first page-selection event, so that first event changes mPhoto without a
     * popup ad.
     */
    private boolean showOnPageSelect = false;

    private CustomProgressDialog mProgressDialog;

    /**
     * Finishes only from the popup callbacks, so the screen stays open while an ad is on screen
     * and closes whether or not one could be shown.
     */
    public void back() {
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {
                finish();
            }

            @Override
            public void OnShowFail() {
                finish();
            }
        });
    }

    public void onFeatureFavouriteClick() {
    }

    /**
     * The progress dialog appears only once the download completes. The copy then yields a
     * temporary file that is offered to other apps through an ATTACH_DATA chooser titled "set as".
     */
    public void onFeatureWallpaperClick() {
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        showProgressDialog();
                        new CopyFileAsynctask(mContext,
                                resource,
                                CopyType.COPY_TEMP_FILE,
                                new CopyFileAsynctask.OnCopyFileListener() {
                                    @Override
                                    public void OnCopyFileSuccess(String outputPath) {
                                        hideProgressDialog();
                                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        // Takes the text after the last dot as the extension, for
                                        // example "jpg" from "cache/a.jpg". The result is mapped
                                        // to a MIME type for the intent.
                                        String extension = outputPath.substring(outputPath.lastIndexOf('.') + 1);
                                        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                                        // The authority string must match the FileProvider
                                        // declared for this app, or getUriForFile throws.
                                        mWallpaperUri = FileProvider.getUriForFile(
                                                mContext,
                                                "com.allanix.vbts.wallpaper",
                                                new File(outputPath));
                                        intent.setDataAndType(mWallpaperUri, mime);
                                        intent.putExtra("mimeType", mime);
                                        // Every activity that can take the intent gets read access
                                        // to the content URI, because the chooser target is not
                                        // known in advance. onActivityResult revokes the grant
                                        // after a successful result.
                                        final List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                                        for (ResolveInfo resolveInfo : resInfoList) {
                                            String packageName = resolveInfo.activityInfo.packageName;
                                            grantUriPermission(packageName, mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        }
                                        startActivityForResult(Intent.createChooser(intent, getString(R.string.set_as)), CODE_REQUEST_SET_WALLPAPER);
                                        // The popup is shown after the chooser starts, and both
                                        // callbacks are empty, so nothing waits on the ad.
                                        AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                            @Override
                                            public void OnClose() {
                                            }

                                            @Override
                                            public void OnShowFail() {
                                            }
                                        });
                                    }
                                }).execute();
                    }
                });
    }

    /**
     * VIP users always get the feature. Others draw on the "parallax_trial_count" preference,
     * which defaults to 5. At 5 an intro dialog must be accepted. From 4 down to 1 each tap spends
     * one use and starts at once. At 0 only the purchase dialog shows.
     */
    public void onFeatureParallaxClick() {
        if (SharedPreferenceUtil.getInstance().getBoolean("vip", false)) {
            startParallaxFeature();
        } else {
            final int counter = SharedPreferenceUtil.getInstance().getInt(
                    "parallax_trial_count",
                    5);
            // Trace from a fresh install: the first tap reads 5 and the dialog's trial writes 4.
            // Taps then write 3, 2, 1 and 0, giving five uses in all, and the sixth tap reaches
            // the purchase dialog.
            if (counter == 5) {
                new ParallaxIntroDialog(new ParallaxIntroDialog.Listener() {
                    @Override
                    public void OnTrial() {
                        // Re-reads the counter inside the callback because the dialog is answered
                        // later and the stored value is the one to decrement.
                        final int counter = SharedPreferenceUtil.getInstance().getInt(
                                "parallax_trial_count",
                                5);
                        SharedPreferenceUtil.getInstance().putInt(
                                "parallax_trial_count",
                                counter - 1);
                        startParallaxFeature();
                    }
                }).show(getSupportFragmentManager(), "parallax");
            } else if (counter == 0) {
                new GoPremiumDialog(new GoPremiumDialog.Listener() {
                    @Override
                    public void OnBuy() {
                        try {
                            // Quietly does nothing if billing was never set up. Any exception from
                            // the purchase call is logged and reported with a toast instead of
                            // ending the activity.
                            if (bp != null) {
                                if (bp.isOneTimePurchaseSupported()) {
                                    // Starts the one-time purchase whose product id comes from the
                                    // remove_ads string. Success arrives later in
                                    // onProductPurchased.
                                    bp.purchase(PhotoViewActivity.this, getString(R.string.remove_ads));
                                } else {
                                    Toast.makeText(PhotoViewActivity.this, getString(R.string.billing_not_support), Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            LogDebug.e(TAG, e.getMessage());
                            Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).show(getSupportFragmentManager(), "go_premium");
            } else {
                SharedPreferenceUtil.getInstance().putInt("parallax_trial_count", counter - 1);
                startParallaxFeature();
            }
        }
    }

    /**
     * Saving writes to external storage, so it first passes through the permission check, which
     * calls savePhoto when access is held or granted.
     */
    public void onFeatureSaveClick() {
        requestStoragePermission();
    }

    public void onFeatureShareClick() {
        sharePhoto();
    }

    public void onFeatureFullScreenClick() {
        // Both popup outcomes run the same steps, so full screen opens whether or not the ad
        // appears, and this screen then finishes.
        AdsManager.getInstance().showPopup(new PopupAdsListener() {
            @Override
            public void OnClose() {
                Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
                intent.putExtra("album", mAlbum);
                // Passes the current page's photo path under the same extra key this activity
                // reads in onCreate. On an empty list the lookup throws and the intent goes out
                // with the album only.
                int position = mPhotoPager.getCurrentItem();
                try {
                    String signature = mPhotoList.get(position).getPath();
                    intent.putExtra("click_signature", signature);
                } catch (IndexOutOfBoundsException e) {
                    LogDebug.e(TAG, e.getMessage());
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void OnShowFail() {
                Intent intent = new Intent(mContext, FullscreenPhotoActivity.class);
                intent.putExtra("album", mAlbum);
                int position = mPhotoPager.getCurrentItem();
                try {
                    String signature = mPhotoList.get(position).getPath();
                    intent.putExtra("click_signature", signature);
                } catch (IndexOutOfBoundsException e) {
                    LogDebug.e(TAG, e.getMessage());
                }
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Hides the status bar for this window before the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_view_photo);
        // Billing is created and initialized before any purchase can be requested. This activity
        // receives its callbacks through the IBillingHandler methods.
        bp = new BillingProcessor(this, getString(R.string.billing_license), this);
        bp.initialize();

        // Must follow setContentView and come before any use of mToolbar, mPhotoPager, mImgAvatar
        // or the parallax views.
        ButterKnife.bind(this);

        setSupportActionBar(mToolbar);
        // The toolbar is used as the action bar but with an empty title.
        getSupportActionBar().setTitle("");

        mProgressDialog = new CustomProgressDialog();
        // Registered before setAdapter and setCurrentItem, so that moving to a non-zero start page
        // already reaches this listener.
        mPhotoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                LogDebug.i(TAG, "onPageSelected: " + position);
                // The first selection event shows no ad and sets mPhoto at once. A start at the
                // first page sends no event, so that event may be the user's first swipe. Later
                // events change mPhoto only after the popup closes or fails. Until then, the
                // actions still use the previous page's photo.
                if (showOnPageSelect) {
                    AdsManager.getInstance().showPopup(new PopupAdsListener() {
                        @Override
                        public void OnClose() {
                            try {
                                // Updated only inside the ad callbacks, so a swipe with a pending
                                // popup leaves mPhoto unchanged until the popup resolves.
                                // Out-of-range positions are logged and ignored.
                                mPhoto = mPhotoList.get(position);
                            } catch (IndexOutOfBoundsException indexError) {
                                LogDebug.i(TAG, indexError.getMessage());
                            }
                        }

                        @Override
                        public void OnShowFail() {
                            try {
                                mPhoto = mPhotoList.get(position);
                            } catch (IndexOutOfBoundsException indexError) {
                                LogDebug.i(TAG, indexError.getMessage());
                            }
                        }
                    });
                } else {
                    try {
                        mPhoto = mPhotoList.get(position);
                    } catch (IndexOutOfBoundsException indexError) {
                        LogDebug.i(TAG, indexError.getMessage());
                    }
                }
                // This is set after the check, so only the very first event shows no ad.
                showOnPageSelect = true;
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        Intent intent = getIntent();
        if (intent != null) {
            // The album's featured image fills the avatar view, center-cropped.
            mAlbum = intent.getParcelableExtra("album");

            RequestOptions requestOptions = new RequestOptions().centerCrop();
            Glide.with(mContext).load(mAlbum.getFeaturedPhotoUrl())
                    .apply(requestOptions)
                    .into(mImgAvatar);
        }
        // May be null. The search below then matches nothing and the pager opens at page 0.
        String path = intent.getStringExtra("click_signature");
        LogDebug.i(TAG, "signature: " + path);
        DBHelper dbHelper = DBHelper.getInstance(mContext);
        // The photo list comes from the database by album name, not from the intent.
        mPhotoList = dbHelper.getAlbumPhotoList(mAlbum.getName());
        int position = 0;
        try {
            // Finds the first photo whose path equals the extra. For example, a path matching the
            // third stored photo gives position 2. A path with no match leaves position at 0.
            for (int i = 0; i < mPhotoList.size(); i++) {
                if (path != null && path.equals(mPhotoList.get(i).getPath())) {
                    position = i;
                    break;
                }
            }
            // With an empty list this throws, mPhoto stays null, and the exception is only logged.
            mPhoto = mPhotoList.get(position);
        } catch (IndexOutOfBoundsException e) {
            LogDebug.i(TAG, e.getMessage());
        }
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), mPhotoList);
        mPhotoPager.setAdapter(pagerAdapter);
        // Opens the pager at the matched photo. This also sets off the listener's first selection
        // event when the position is not 0.
        mPhotoPager.setCurrentItem(position);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the remaining-trial label is refreshed after returning from the
        // crop screen or a purchase.
        setupParallaxItemView();
        AdsManager.getInstance().showBanner(findViewById(R.id.banner));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Closes any open progress dialog when the screen leaves the foreground.
        hideProgressDialog();
    }

    private BillingProcessor bp;

    @Override
    public void onDestroy() {
        // Billing is released before the superclass teardown.
        if (bp != null)
            bp.release();
        super.onDestroy();
    }

    protected void showProgressDialog() {
        // Added at once, so a second tap before the first copy ends does not add it again.
        if (!mProgressDialog.isAdded()) {
            mProgressDialog.showNow(getSupportFragmentManager(), "progress");
        }
    }

    /**
     * Exceptions from dismiss are logged rather than thrown, so the callers, which include
     * onPause, can call it whatever state the dialog is in.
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
        showProgressDialog();
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                new CopyFileAsynctask(mContext,
                        resource,
                        CopyType.COPY_TEMP_FILE,
                        new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(final String outputPath) {
                                // Builds and launches the share chooser one second after the copy
                                // finishes. The progress dialog stays up until then.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                        // The read-grant flag on the intent gives the receiving
                                        // app access to the content URI without granting each
                                        // package separately.
                                        shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        Uri uri = FileProvider.getUriForFile(
                                                mContext,
                                                "com.allanix.vbts.wallpaper",
                                                new File(outputPath));
                                        shareIntent.setType("image/*");
                                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);

                                        mContext.startActivity(Intent.createChooser(shareIntent, ""));
                                        hideProgressDialog();
                                        AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                            @Override
                                            public void OnClose() {
                                            }

                                            @Override
                                            public void OnShowFail() {
                                            }
                                        });
                                    }
                                }, 1000);
                            }
                        }).execute();
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // A failed download closes the progress dialog and says so.
                hideProgressDialog();
                Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same download and copy flow as sharing, but the file goes to shared storage
     * (COPY_TO_SDCARD). The media scanner is told about the new file so gallery apps can list it.
     */
    private void savePhoto() {
        showProgressDialog();
        Glide.with(mContext)
                .downloadOnly()
                .load(mPhoto.getPath())
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(File resource, Transition<? super File> transition) {
                        new CopyFileAsynctask(mContext,
                                resource,
                                CopyType.COPY_TO_SDCARD,
                                new CopyFileAsynctask.OnCopyFileListener() {
                                    @Override
                                    public void OnCopyFileSuccess(final String outputPath) {
                                        mContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                                Uri.parse("file://" + outputPath)));
                                        new Handler().postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                // The dialog closes and the success toast shows one
                                                // second after the copy.
                                                hideProgressDialog();
                                                Toast.makeText(mContext, getString(R.string.save_success) + "/sdcard/Pictures/BTS-V-Wallpaper/", Toast.LENGTH_LONG).show();
                                                AdsManager.getInstance().showPopup(new PopupAdsListener() {
                                                    @Override
                                                    public void OnClose() {
                                                    }

                                                    @Override
                                                    public void OnShowFail() {
                                                    }
                                                });
                                            }
                                        }, 1000);
                                    }
                                }).execute();
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        // A failed download closes the progress dialog and says so.
                        hideProgressDialog();
                        Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Records VIP status in preferences and hides the banner at once. The parallax label changes
     * on the next resume.
     */
    @Override
    public void onProductPurchased(String productId, TransactionDetails details) {
        LogDebug.i(TAG, "onProductPurchased");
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

    /**
     * Billing sees each result first, and the superclass gets only those it does not handle. The
     * wallpaper and crop branches below are checked either way.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!bp.handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
        LogDebug.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_REQUEST_SET_WALLPAPER) {
                Toast.makeText(mContext, getString(R.string.set_wallpaper_success), Toast.LENGTH_SHORT).show();
                // Withdraws the read grants given to every candidate app when the set-as chooser
                // was launched.
                revokeUriPermission(mWallpaperUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            if (requestCode == UCrop.REQUEST_CROP) {
                // uCrop returns the cropped file's URI. Its path is turned back into a File for
                // the copy task.
                final Uri resultUri = UCrop.getOutput(data);
                File resultFile = new File(resultUri.getPath());
                // Once the cropped image is copied to the cache, the system live-wallpaper preview
                // opens for LiveWallpaperService. If that preview activity is missing, the general
                // live-wallpaper chooser opens instead. If neither exists, a toast reports the
                // failure.
                new CopyToCacheTask(mContext, new CopyToCacheTask.CopyToCacheListener() {
                    @Override
                    public void OnCopySuccessful() {
                        try {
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
                                Toast.makeText(mContext, R.string.toast_failed_launch_wallpaper_chooser,
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }).execute(resultFile);
            }
        }
        // Checked apart from the request code, so any crop failure result leads to an error toast.
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Each crop writes to the same "photo_temp.jpg" in the app's private files directory,
     * replacing the previous result.
     */
    private void startCrop(@NonNull Uri uri) {
        String destinationFileName = "photo_temp.jpg";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(mContext.getFilesDir(), destinationFileName)));
        // The aspect-ratio choices are added first, and the theme colors are set on a separate
        // Options object afterwards.
        uCrop = advancedConfig(uCrop);

        // Set the Crop Activity Theme Attribute Colors
        TypedValue typedValue = new TypedValue();
        // The same TypedValue is reused, so each color is read right after its own
        // resolveAttribute call and before the next one overwrites it.
        getTheme().resolveAttribute(R.attr.bgColor, typedValue, true);
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(typedValue.data);
        getTheme().resolveAttribute(R.attr.primaryTextColor, typedValue, true);
        options.setToolbarWidgetColor(typedValue.data);
        options.setActiveWidgetColor(typedValue.data);

        uCrop.withOptions(options).start(PhotoViewActivity.this);
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers five aspect ratios. The first argument 2 picks the third entry as the default, which
     * is the screen's own width:height, for example 1080:2340 on such a display.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        int width = DisplayResolution.getWidth(mContext);
        int height = DisplayResolution.getHeight(mContext);

        options.setAspectRatioOptions(2,
                new AspectRatio("1:1", 1, 1),
                new AspectRatio("1:2", 1, 2),
                new AspectRatio(getResources().getString(R.string.ucrop_device_resolution), width, height),
                new AspectRatio("3:4", 3, 4),
                new AspectRatio("9:16", 9, 16));

        return uCrop.withOptions(options);
    }

    /**
     * Saves at once if write access to external storage is held. Otherwise EasyPermissions asks,
     * and a grant reaches onPermissionsGranted, which saves.
     */
    private void requestStoragePermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            savePhoto();
        } else {
            EasyPermissions.requestPermissions(
                    this,
                    getString(R.string.rationale_storage),
                    RC_WRITE_EXTERNAL_STORAGE_PERM,
                    perms
            );
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Only one permission request code is used here, so any grant means the save was
        // requested.
        savePhoto();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * The parallax row appears only on devices with a rotation sensor. Non-VIP users see the
     * remaining trials in its label, for example "(x3)" when the counter is 3.
     */
    private void setupParallaxItemView() {
        if (SensorUtil.hasRotationSensor(this)) {
            mParallaxRow.setVisibility(View.VISIBLE);
        } else {
            mParallaxRow.setVisibility(View.GONE);
        }
        if (SharedPreferenceUtil.getInstance().getBoolean("vip", false)) {
            mTvParallax.setText(getString(R.string.parallax));
        } else {
            final int counter = SharedPreferenceUtil.getInstance().getInt(
                    "parallax_trial_count",
                    5);
            mTvParallax.setText(getString(R.string.parallax) + " (x" + counter + ")");
        }
    }

    /**
     * Downloads the current photo, copies it to a temporary file on the thread-pool executor, and
     * then hands its file URI to the crop screen. The crop result continues in onActivityResult.
     */
    private void startParallaxFeature() {
        Glide.with(mContext).downloadOnly().load(mPhoto.getPath()).into(new SimpleTarget<File>() {
            @Override
            public void onResourceReady(File resource, Transition<? super File> transition) {
                showProgressDialog();
                new CopyFileAsynctask(mContext,
                        resource,
                        CopyType.COPY_TEMP_FILE,
                        new CopyFileAsynctask.OnCopyFileListener() {
                            @Override
                            public void OnCopyFileSuccess(final String outputPath) {
                                LogDebug.d(TAG, "OnCopyFileSuccess");
                                // The crop screen is started before the progress dialog closes, so
                                // the dialog stays up until the crop activity is launched.
                                startCrop(Uri.parse("file://" + outputPath));
                                hideProgressDialog();
                            }
                        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
    }
}
