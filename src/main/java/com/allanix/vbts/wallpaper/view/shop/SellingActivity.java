/*
 * Shop screen. onCreate sets up a full-screen layout, binds views and starts an ItemSellLoader on
 * the thread pool; when the loader returns, the loading view is hidden and a SellingAdapter is
 * attached to a two-column staggered grid. Tapping an item logs a select event with a "pre-"
 * prefix and opens a DetailProductDialog, whose shop-now action logs the bare link and opens it
 * with ACTION_VIEW. The search box in the options menu filters the adapter by name or origin and
 * does nothing until the adapter exists.
 */
package com.allanix.vbts.wallpaper.view.shop;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.ButterKnife;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.shop.model.ItemSell;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.allanix.vbts.wallpaper.view.dialog.DetailProductDialog;
import com.allanix.vbts.wallpaper.view.main.BaseActivity;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.ArrayList;

public class SellingActivity extends BaseActivity {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Package-private rather than private so the view binder can assign these; they stay null
     * until ButterKnife.bind runs.
     */
    RecyclerView mLvShopping;
    RelativeLayout mLoadingView;

    private Context mContext;
    private SearchView mSearchView;

    private SellingAdapter mAdapter;
    /**
     * The latest query text, read by the delayed filter runnable so that it filters by whatever
     * was typed last at the moment it runs.
     */
    private String mQueryString = "";
    private FirebaseAnalytics mFirebaseAnalytics;

    public void OnBtnBackClick() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_selling);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must come after setContentView so the ids can be found in the inflated layout.
        ButterKnife.bind(this);

        final Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because setSupportActionBar was just called with
        // the toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Two vertical columns, so cards of different heights pack without row gaps.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mLvShopping.setLayoutManager(staggeredGridLayoutManager);

        // OnLoadProductSuccessful arrives on the UI thread through onPostExecute, but
        // OnConnectionFail arrives on the loader's background thread, hence the runOnUiThread
        // below.
        new ItemSellLoader(SellingActivity.this, new ItemSellLoader.Listener() {
            @Override
            public void OnLoadProductSuccessful(final ArrayList<ItemSell> itemSells) {

                // An empty list still hides the loading view and installs an empty adapter.
                mLoadingView.setVisibility(View.GONE);

                mAdapter = new SellingAdapter(itemSells, new SellingAdapter.Listener() {
                    @Override
                    public void OnExplore(final ItemSell item) {

                        Bundle bundle = new Bundle();
                        // The "pre-" prefix separates opening the detail dialog from the later
                        // shop-now tap, which logs the bare link under the same event.
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "pre-" + item.getLink());
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                        DetailProductDialog detailProductDialog = new DetailProductDialog(item, new DetailProductDialog.Listener() {
                            @Override
                            public void OnShopNow() {


                                Bundle bundle = new Bundle();
                                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, item.getLink());
                                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

                                // ACTION_VIEW on the item's link lets the system choose which app
                                // handles it.
                                Intent actionViewIntent
                                        = new Intent(Intent.ACTION_VIEW,
                                        Uri.parse(item.getLink()));
                                startActivity(actionViewIntent);
                            }
                        });

                        detailProductDialog.show(getSupportFragmentManager(), "detail_product");

                    }
                });

                mLvShopping.setAdapter(mAdapter);
            }

            @Override
            public void OnConnectionFail() {

                // Toasts must be shown from the UI thread, and this callback comes from
                // doInBackground.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.shop_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The action view declared for the search item in shop_menu, cast to the AndroidX
        // SearchView.
        mSearchView = (SearchView) searchItem.getActionView();
        mSearchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSearchView.requestFocus();
            }
        });

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // mAdapter is null until the loader returns, so a search submitted earlier is
                // ignored.
                if (mAdapter != null) {
                    mAdapter.getFilter().filter(query);
                }

                LogDebug.i(TAG, "onQueryTextSubmit: " + query);

                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // The runnable below reads this field, not newText, when it fires 400 ms later.
                mQueryString = newText;
                Handler handler = new Handler();
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mAdapter != null) {
                            mAdapter.getFilter().filter(mQueryString);
                        }
                    }
                }, 400);

                LogDebug.i(TAG, "onQueryTextChange: " + newText);

                return false;
            }
        });

        // Returning true shows the inflated menu.
        return true;
    }
}
