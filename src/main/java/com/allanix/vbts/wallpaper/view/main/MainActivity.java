/*
 * Main screen that shows the first stored album's photos in a two-column staggered grid, with ads,
 * billing, remote-config buttons and a rating prompt. onCreate starts billing, binds views,
 * applies config flags and then requests the album's photos. The full list is kept in mPhotoList
 * and fed to the adapter 20 at a time through getCurrentPageList: the first page when loading
 * ends, each later one from the endless-scroll listener after a 2 s delay. Tapping a photo shows a
 * popup ad and opens PhotoViewActivity afterwards. onResume counts opens to pick which promo gif
 * shows, and the billing callbacks store the price and the vip flag.
 */
package com.allanix.vbts.wallpaper.view.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.config.fanpage.Fanpage;
import com.allanix.vbts.wallpaper.config.shopping.ShopModel;
import com.allanix.vbts.wallpaper.config.update.UpdateModel;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Album;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.core.network.DataSourceManager;
import com.allanix.vbts.wallpaper.core.network.OnLoadPhotosListener;
import com.allanix.vbts.wallpaper.util.AppInfoUtil;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;
import com.allanix.vbts.wallpaper.util.menu.MenuUtil;
import com.allanix.vbts.wallpaper.view.dialog.AppUpdateDialog;
import com.allanix.vbts.wallpaper.view.dialog.RemoveAdsDialog;
import com.allanix.vbts.wallpaper.view.setting.SettingActivity;
import com.allanix.vbts.wallpaper.view.show.PhotoViewActivity;
import com.allanix.vbts.wallpaper.view.support.EndlessRecyclerViewScrollListener;
import com.allanix.vbts.wallpaper.view.support.rating.FiveStarsDialog;
import com.allanix.vbts.wallpaper.view.support.rating.NegativeReviewListener;
import com.allanix.vbts.wallpaper.view.support.rating.NeverRateAppListener;
import com.allanix.vbts.wallpaper.view.support.rating.NotNowListener;
import com.allanix.vbts.wallpaper.view.support.rating.ReviewListener;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.listener.PopupAdsListener;

import java.util.ArrayList;

public class MainActivity extends BaseActivity implements BillingProcessor.IBillingHandler {
	private final String TAG = getClass().getSimpleName();

	private Context mContext;
	private BillingProcessor bp;
	/**
	 * Holds the whole album once loaded; it is replaced wholesale on success and only read from
	 * afterwards.
	 */
	private ArrayList<Photo> mPhotoList = new ArrayList<>();
	/**
	 * Stays null until the photo list loads; the delayed load-more runnable calls it, so that
	 * runnable assumes the first load has finished.
	 */
	private PhotoListAdapter mPhotoAdapter;
	/**
	 * Filled by onBillingInitialized; until then, or if that lookup fails, the remove-ads dialog
	 * receives the initial value.
	 */
	private String mPrice = "";
	private Album mAlbum;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
	@BindView(R.id.btn_gif_premium)
    ImageView mBtnGifPremium;
	@BindView(R.id.btn_gif_shop)
    ImageView mBtnGifShop;
    @BindView(R.id.lv_photo)
    RecyclerView mLvPhoto;
	@BindView(R.id.load_more_progress)
    RelativeLayout mLoadmoreProgressBar;
	@BindView(R.id.load_init)
    RelativeLayout mLoadInitProgressBar;

    @OnClick(R.id.btn_hamburger)
    public void startSettingActivity() {
		startActivity(new Intent(this, SettingActivity.class));
	}

    @OnClick(R.id.btn_fb_like)
    public void OnFacebookLikeClick(){
		MenuUtil.getInstance(this).fb();
    }

    @OnClick(R.id.btn_shopping)
    public void OnBtnShoppingClick(){
		MenuUtil.getInstance(this).shopping();
    }

    @OnClick(R.id.btn_gif_premium)
    public void gifPremiumClicked() {
		new RemoveAdsDialog(mPrice, new RemoveAdsDialog.Listener() {
			@Override
			public void OnBuy() {
				try {
					// The purchase result comes back through onActivityResult to BillingProcessor,
					// which then calls onProductPurchased or onBillingError.
					if (bp != null) {
						if (bp.isOneTimePurchaseSupported())
							bp.purchase(MainActivity.this, getString(R.string.remove_ads));
						else
							Toast.makeText(MainActivity.this, getString(R.string.billing_not_support), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					LogDebug.e(TAG, e.getMessage());
					Toast.makeText(mContext, getString(R.string.unexpected_exception), Toast.LENGTH_SHORT).show();
				}
			}
		}).show(getSupportFragmentManager(), "remove_ads");
	}

    @OnClick(R.id.btn_gif_shop)
    public void gifShopClicked() {
		MenuUtil.getInstance(this).shopping();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);

		// initialize starts the billing connection; onBillingInitialized reports when it is ready
		// and fetches the price.
		bp = new BillingProcessor(this, getString(R.string.billing_license), this);
		bp.initialize();

		// Must follow setContentView because it looks views up in the inflated content; the
		// @BindView fields are null before this.
		ButterKnife.bind(this);

		AdsManager.getInstance().showBanner(findViewById(R.id.banner));

		setSupportActionBar(findViewById(R.id.toolbar));
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		UpdateModel update = ConfigManager.getInstance().getUpdate();
		// All four conditions must hold. Config must be present and enabled, the installed version
		// code must be lower than the configured one and "update_app_noti" must not be off (it
		// defaults to on). For example, installed 10 and configured 12 shows the dialog; installed
		// 12 does not.
		if (update != null && update.isEnable() && AppInfoUtil.getVersionCode(this) < update.getVersionCode() && SharedPreferenceUtil.getInstance().getBoolean("update_app_noti", true)) {
			new AppUpdateDialog(update, new AppUpdateDialog.Listener() {
				@Override
				public void OnUpdateNow() {
					MenuUtil.getInstance(mContext).rate();
				}
			}).show(getSupportFragmentManager(), "update");
		}

		Fanpage fanpage = ConfigManager.getInstance().getFanpage();
		if (fanpage != null && fanpage.isEnable()) {
			findViewById(R.id.btn_fb_like).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_fb_like).setVisibility(View.GONE);
		}

		ShopModel shopModel = ConfigManager.getInstance().getShopModel();
		if (shopModel != null && shopModel.isEnable()) {
			findViewById(R.id.btn_shopping).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.btn_shopping).setVisibility(View.GONE);
		}

        // Only the first album is shown, which assumes at least one album is stored.
        mAlbum = DBHelper.getInstance(this).getAllAlbum().get(0);

		final StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvPhoto.setLayoutManager(staggeredGridLayoutManager);

		// With no item animator, appended pages appear without change animations.
		mLvPhoto.setItemAnimator(null);
		mLvPhoto.addOnScrollListener(new EndlessRecyclerViewScrollListener(staggeredGridLayoutManager) {
			@Override
			public void onLoadMore(final int page, int totalItemsCount) {
				mLoadmoreProgressBar.setVisibility(View.VISIBLE);
				// The progress bar shows during a fixed 2000 ms wait before the next page is
				// appended on this thread's looper.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						mPhotoAdapter.addImages(getCurrentPageList(page));
						mLoadmoreProgressBar.setVisibility(View.GONE);
					}
				}, 2000);
			}
		});

		DataSourceManager.getInstance(mContext).getPhotoList(mAlbum.getName(), new OnLoadPhotosListener() {
			@Override
			public void OnLoadPhotosSuccess(ArrayList<Photo> list) {
				mLoadInitProgressBar.setVisibility(View.GONE);
				LogDebug.i(TAG, "OnGetPhotoListSuccess: " + list.size());
				mPhotoList = list;
				// The adapter starts with only page 0, the first 20 photos; later pages are
				// appended by the scroll listener.
				mPhotoAdapter = new PhotoListAdapter(getCurrentPageList(0), new PhotoListAdapter.Listener() {
					@Override
					public void OnItemClick(final Photo photo) {
						LogDebug.i(TAG, "mPhotoAdapter onClick " + photo.getName());
						// OnClose and OnShowFail open the same viewer, so the photo opens whether
						// or not the ad appears; "click_signature" carries the tapped photo's
						// path.
						AdsManager.getInstance().showPopup(new PopupAdsListener() {
							@Override
							public void OnClose() {
								Intent intent = new Intent(mContext, PhotoViewActivity.class);
								intent.putExtra("album", mAlbum);
								intent.putExtra("click_signature", photo.getPath());
								startActivity(intent);
							}

							@Override
							public void OnShowFail() {
								Intent intent = new Intent(mContext, PhotoViewActivity.class);
								intent.putExtra("album", mAlbum);
								intent.putExtra("click_signature", photo.getPath());
								startActivity(intent);
							}
						});
					}
				});
                mLvPhoto.setAdapter(mPhotoAdapter);
			}
		});
	}

	/**
	 * Returns an empty list when there is no album or no photos. Example with 45 photos: page 2
	 * gives from 40 and to min(59, 44) = 44, so 5 items. Page 3 gives from 60 above to 44, so the
	 * loop never runs and the list is empty.
	 */
	private ArrayList<Photo> getCurrentPageList(int page_index) {
		ArrayList<Photo> list_temp = new ArrayList<>();
		if (mAlbum != null && mPhotoList != null && mPhotoList.size() > 0) {
			int from = page_index * 20;
			int to = Math.min((page_index + 1) * 20 - 1, mPhotoList.size() - 1);

			for (int i = from; i <= to; i++) {
				list_temp.add(mPhotoList.get(i));
			}
		}
		return list_temp;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Counted on every resume, including returns from other screens, so the promo choice
		// changes as the user navigates.
		ConfigManager.getInstance().increaseOpenCount();
		LogDebug.i(TAG, "onResume_" + ConfigManager.getInstance().getOpenCount());
		// Multiples of 5 show the shop gif when the shop is enabled, for example counts 5, 10 and
		// 35; otherwise the shop button is hidden.
		if (ConfigManager.getInstance().getOpenCount() % 5 == 0) {
			ShopModel shopModel = ConfigManager.getInstance().getShopModel();
			if (shopModel != null && shopModel.isEnable()) {
				mBtnGifShop.setVisibility(View.VISIBLE);
				RequestOptions options = new RequestOptions().centerCrop();
				Glide.with(this)
						.asGif()
						.load(R.drawable.gif_shop)
						.apply(options)
						.into(mBtnGifShop);
			} else {
				mBtnGifShop.setVisibility(View.GONE);
			}
		} else {
			mBtnGifShop.setVisibility(View.GONE);
		}

		// Multiples of 7 show the premium gif, for example 7, 14 and 21. The second test gives 35
		// and 70 to the shop gif, so the two never show together.
		if (ConfigManager.getInstance().getOpenCount() % 7 == 0 && ConfigManager.getInstance().getOpenCount() % 5 != 0) {
			mBtnGifPremium.setVisibility(View.VISIBLE);
			RequestOptions options = new RequestOptions().centerCrop();
			Glide.with(this)
					.asGif()
					.load(R.drawable.gif_diamond)
					.apply(options)
					.into(mBtnGifPremium);
		} else {
			mBtnGifPremium.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				startActivity(new Intent(this, SettingActivity.class));
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onBackPressed() {
		// The first back press only sets "first_time" and exits. Later presses show the rating
		// dialog until a review, negative review or never-rate choice sets "never_show_rate_app",
		// after which back exits directly. "Not now" exits without setting it.
		if (SharedPreferenceUtil.getInstance().getBoolean("never_show_rate_app", false)) {
			finish();
		} else if (SharedPreferenceUtil.getInstance().getBoolean("first_time", false)) {
			FiveStarsDialog fiveStarsDialog = new FiveStarsDialog(this, getResources().getString(R.string.email));
			fiveStarsDialog
					.setRateText(getResources().getString(R.string.rate_dialog_content))
					.setTitle(getResources().getString(R.string.rate_dialog_title))
					.setForceMode(true)
					.setStarColor(Color.parseColor("#FFD600"))
					.setReviewListener(new ReviewListener() {
						@Override
						public void onReview(int rating) {
							LogDebug.i(TAG, "onReview");
							SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
						}
					})
					.setNegativeReviewListener(new NegativeReviewListener() {
						@Override
						public void onNegativeReview(int rating) {
							LogDebug.i(TAG, "onNegativeReview");
							SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
						}
					})
					.setNeverRateAppListener(new NeverRateAppListener() {
						@Override
						public void OnNeverRateApp() {
							SharedPreferenceUtil.getInstance().putBoolean("never_show_rate_app", true);
							LogDebug.i(TAG, "setNeverRateAppListener");
						}
					})
					.setNotNowListener(new NotNowListener() {
						@Override
						public void OnNotNowReview() {
							finish();
						}
					})
					.setUpperBound(4)
					.showAfter(0);
		} else {
			SharedPreferenceUtil.getInstance().putBoolean("first_time", true);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// BillingProcessor sees the result first; only results it does not handle reach the
		// superclass.
		if (!bp.handleActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onProductPurchased(String productId, TransactionDetails details) {
		LogDebug.i(TAG, "onProductPurchased");
		// The vip flag is persisted, and the banner is hidden at once on this screen as well.
		SharedPreferenceUtil.getInstance().putBoolean("vip", true);
		AdsManager.getInstance().muteAdsForever();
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

		try {
			// Any exception, including one from a missing listing, is logged and leaves mPrice
			// unchanged.
			mPrice = bp.getPurchaseListingDetails(getString(R.string.remove_ads)).priceText;
		} catch (Exception e) {
			LogDebug.e(TAG, e.getMessage());
		}
	}
}
