/*
 * Downloads the remote config JSON in the background and sends each section to where it is stored.
 * Album names go to ConfigManager and the database, and each album starts a data refresh. Ad
 * settings go to AdsManager, and the update, redirect, fanpage, more-app and shopping sections are
 * saved as JSON strings through ConfigManager. The fanpage and shopping lists are narrowed to one
 * entry using the user's country, with "def" as the fallback, and the saved shopping entry is then
 * read back to start ItemSellFetcher. Failures are printed or logged, and values stored earlier
 * stay in place.
 */
package com.allanix.vbts.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.allanix.vbts.wallpaper.config.shopping.ShopModel;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.network.PinterestUpdateDataTask;
import com.allanix.vbts.wallpaper.shop.data.ItemSellFetcher;
import com.allanix.vbts.wallpaper.util.CountryCodeUtil;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.otaku.ad.waterfall.AdsManager;
import com.otaku.ad.waterfall.model.AdModel;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FetchPreConfig extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    /**
     * Used for the country lookup, database access and the child tasks this task starts; it is
     * held for the whole life of the task.
     */
    private Context mContext;
    private String mConfigURL;

    public FetchPreConfig(Context context, String configURL) {
        this.mContext = context;
        this.mConfigURL = configURL;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // The blocking HTTP call and all parsing run here, off the main thread, because OkHttp's
        // execute() waits for the response.
        fetchConfig();
        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Adds nothing after completion; results reach the rest of the app only through the stores
        // written in the background.
        super.onPostExecute(aVoid);
    }

    private void fetchConfig() {
        JSONObject json = fetchConfig(mConfigURL);
        if (json != null) {
            try {
                LogDebug.i(TAG, "fetchConfig: " + json.toString());
                // All seven sections are read before any is applied, so a config missing any one
                // of them throws here and nothing from it is stored.
                JSONObject ads_config = json.getJSONObject("ads_config");
                JSONObject album_config = json.getJSONObject("album_config");
                JSONObject update_config = json.getJSONObject("update_config");
                JSONObject redirect_config = json.getJSONObject("redirect_config");
                JSONObject fanpage_config = json.getJSONObject("fanpage_config");
                JSONObject moreapp_config = json.getJSONObject("moreapp_config");
                JSONObject shopping_config = json.getJSONObject("shopping_config");

                loadAlbums(album_config);
                fetchAdConfig(ads_config);
                fetchUpdate(update_config);
                fetchRedirect(redirect_config);
                fetchFanpage(fanpage_config);
                fetchMoreApp(moreapp_config);
                fetchShopping(shopping_config);
                // Reads back the entry fetchShopping just saved, or the previously stored one when
                // this config had no entry for the user's country and no "def" entry.
                ShopModel shopModel = ConfigManager.getInstance().getShopModel();
                new ItemSellFetcher(mContext, shopModel.getDataFileUrl()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchFanpage(JSONObject json){
        if (json != null) {
            try {
                LogDebug.i(TAG, "fb_json: " + json.toString());
                JSONArray array = json.getJSONArray("fanpage");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String target = object.getString("target");
                    if (target != null) {
                        // A country match is saved and ends the scan, while a "def" entry is saved
                        // but the scan continues so a later country match can replace it. For
                        // example, [def, VN] for a VN user saves def and then VN, and [VN, def]
                        // stops at VN. With no match the last def wins, and with neither the old
                        // stored value remains.
                        if (CountryCodeUtil.getUserCountry(mContext).equals(target)){
                            ConfigManager.getInstance().saveFanpage(object.toString());
                            break;
                        }else if("def".equals(target)){
                            ConfigManager.getInstance().saveFanpage(object.toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchMoreApp(JSONObject json){
        if (json != null) {
            try {
                LogDebug.i(TAG, "moreapp_json: " + json);
                // Saves the whole section unchanged; ConfigManager.getMoreApp parses its "moreapp"
                // array later.
                ConfigManager.getInstance().saveMoreApp(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchUpdate(JSONObject json){
        if (json != null) {
            try {
                LogDebug.i(TAG, "update_json: " + json);
                ConfigManager.getInstance().saveUpdate(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchRedirect(JSONObject json){
        if (json != null) {
            try {
                LogDebug.i(TAG, "redirect_json: " + json);
                ConfigManager.getInstance().saveRedirect(json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchShopping(JSONObject json){
        if (json != null) {
            try {
                LogDebug.i(TAG, "shopping_json: " + json.toString());
                // Uses the same country-then-"def" selection as fetchFanpage; the result is what
                // getShopModel and the ItemSellFetcher start depend on.
                JSONArray array = json.getJSONArray("shopping");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    String target = object.getString("target");
                    if (target != null) {
                        if (CountryCodeUtil.getUserCountry(mContext).equals(target)){
                            ConfigManager.getInstance().saveShopModel(object.toString());
                            break;
                        }else if("def".equals(target)){
                            ConfigManager.getInstance().saveShopModel(object.toString());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void fetchAdConfig(JSONObject ads_config){
        if (ads_config != null) {
            try {
                LogDebug.i(TAG, ads_config.toString());
                JSONArray array = ads_config.getJSONArray("ad_waterfall");
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    String ad_type = array.getString(i);
                    arrayList.add(ad_type);
                }
                // The waterfall order is saved before ad_time and ad_model are read, so if either
                // is missing the new order still applies while those keep their old values.
                AdsManager.getInstance().saveWaterFall(arrayList);
                long limitTime = ads_config.getLong("ad_time");
                AdsManager.getInstance().setLimitTime(limitTime);
                JSONArray ad_model = ads_config.getJSONArray("ad_model");
                // Saves each model as soon as it is parsed, so a malformed entry partway through
                // leaves the earlier models saved and the later ones not.
                for (int i = 0; i < ad_model.length(); i++) {
                    JSONObject object = ad_model.getJSONObject(i);
                    String name = object.getString("name");
                    String app_id = object.getString("app_id");
                    String banner_id = object.getString("banner_id");
                    String popup_id = object.getString("popup_id");
                    String reward_id = object.getString("reward_id");
                    AdModel adModel = new AdModel(name, app_id, banner_id, popup_id, reward_id);
                    AdsManager.getInstance().saveAdModel(adModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadAlbums(JSONObject obj){
        if (obj != null) {
            try {
                JSONArray array = obj.getJSONArray("album");
                // Saved only after "album" is confirmed to be an array, so ConfigManager.getAlbums
                // finds the key it requires.
                ConfigManager.getInstance().saveAlbums(obj.toString());
                for (int i = 0; i < array.length(); i++) {
                    String album = array.getString(i);
                    LogDebug.i(TAG, "fetch_album: " + album);
                    // Each album gets a table first, and then a PinterestUpdateDataTask for that
                    // album whose success callback does nothing.
                    DBHelper.getInstance(mContext).createTable(album);
                    new PinterestUpdateDataTask(mContext, album, new PinterestUpdateDataTask.OnUpdateDataListener() {
                        @Override
                        public void OnUpdateDataSuccess() {
                        }
                    }).execute();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Synchronous GET: an IOException, or a body that is not a JSON object, is logged and returns
     * null, which fetchConfig() treats as no config, leaving all stored sections unchanged.
     */
    public JSONObject fetchConfig(String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();

            Response response = client.newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (IOException | JSONException e) {
            Log.e(TAG, "" + e.getLocalizedMessage());
        }
        return null;
    }
}
