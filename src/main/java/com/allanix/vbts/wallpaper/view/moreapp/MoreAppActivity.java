/*
 * A full-screen activity that lists the app entries held by ConfigManager in a vertical
 * RecyclerView and closes when its back button is tapped.
 */
package com.allanix.vbts.wallpaper.view.moreapp;

import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allanix.vbts.wallpaper.R;
import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.config.moreapp.AppNativeAds;
import com.allanix.vbts.wallpaper.view.main.BaseActivity;

import java.util.ArrayList;

public class MoreAppActivity extends BaseActivity {

    @BindView(R.id.lv_more_app)
    RecyclerView lvMoreApp;
    @BindView(R.id.progress)
    RelativeLayout progressBar;


    private MoreAppAdapter mMoreAppAdapter;
    private Context mContext;

    @OnClick(R.id.btn_back)
    public void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_more_app);
        // Binding must follow setContentView because the views it looks up exist only once the
        // layout is inflated, and lvMoreApp is still null before this line.
        ButterKnife.bind(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        lvMoreApp.setLayoutManager(linearLayoutManager);
        // The adapter keeps this list as it is, so it must not be null; an empty list shows no
        // rows.
        ArrayList<AppNativeAds> arrayMoreApp = ConfigManager.getInstance().getMoreApp();
        mMoreAppAdapter = new MoreAppAdapter(mContext, arrayMoreApp);
        lvMoreApp.setAdapter(mMoreAppAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

}
