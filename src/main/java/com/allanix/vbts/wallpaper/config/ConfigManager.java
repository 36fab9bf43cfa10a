/*
 * Stores and reads the remote app configuration, with one preference entry per section. fetch
 * picks a config URL and starts FetchPreConfig in the background, which calls the save methods
 * with raw JSON text. The get methods parse that text back into lists or model objects each time
 * they are called, with no in-memory cache. Before a fetch has saved a section, most getters
 * return null or an empty list, while getAlbums falls back to a built-in default. The open counter
 * lives in the same preference store.
 */
package com.allanix.vbts.wallpaper.config;

import android.content.Context;
import android.os.AsyncTask;

import com.allanix.vbts.wallpaper.config.fanpage.Fanpage;
import com.allanix.vbts.wallpaper.config.moreapp.AppNativeAds;
import com.allanix.vbts.wallpaper.config.redirect.RedirectModel;
import com.allanix.vbts.wallpaper.config.shopping.ShopModel;
import com.allanix.vbts.wallpaper.config.update.UpdateModel;
import com.allanix.vbts.wallpaper.util.LogDebug;
import com.allanix.vbts.wallpaper.util.SharedPreferenceUtil;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigManager {
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Created lazily on the first getInstance call and shared by every caller afterwards.
     */
    private static ConfigManager instance;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }

        return instance;
    }

    /**
     * A set system property overrides everything; otherwise each call picks one of the three hosts
     * at random, so repeated fetches may reach different hosts.
     */
    public String getLink(){
        // Set on this machine to point the app at a local config server.
        if (System.getProperty("config.url") != null) return System.getProperty("config.url");
        String[] linkList = {"https://www.dropbox.com/s/FILE_ID_PLACEHOLDER/config.json?dl=1",
                "https://drive.google.com/uc?id=FILE_ID_PLACEHOLDER&authuser=0&export=download",
                "https://config-host.example/config/v-bts-wallpaper.json"};

        // nextInt(length) returns 0, 1 or 2 with equal chance, so the index is always within the
        // array.
        return linkList[new Random().nextInt(linkList.length)];
    }

    public void fetch(Context context){
        // THREAD_POOL_EXECUTOR lets the fetch run alongside other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        new FetchPreConfig(context, getLink()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Stores the text without checking it; parsing happens only in getAlbums.
     */
    public void saveAlbums(String json){
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, json);
    }

    public ArrayList<String> getAlbums() {
        ArrayList<String> list = new ArrayList<>();
        try {
            // The default holds a single album "v", so an install that has never fetched config
            // still gets a one-element list.
            JSONObject obj = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, "{\"album\" : [\"v\"]}"));
            LogDebug.i(TAG, "getAlbums: " + obj.toString());
            JSONArray array = obj.getJSONArray("album");
            // Writes the parsed object back, so the default is persisted after the first call;
            // this line is reached only when "album" is an array.
            SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SAVE_ALBUMS, obj.toString());
            for (int i = 0; i < array.length(); i++) {
                String album = array.getString(i);
                list.add(album);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return list;
    }

    public void saveFanpage(String json) {
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_FANPAGE, json);
    }

    /**
     * Reads the single fanpage entry chosen by FetchPreConfig; link, target and enable must all be
     * present, otherwise the exception path returns null, so callers must check for null.
     */
    public Fanpage getFanpage(){
        try {
            JSONObject json = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_FANPAGE,""));
            String url = json.getString("link");
            String target = json.getString("target");
            boolean enable = json.getBoolean("enable");
            return new Fanpage(url, target, enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveShopModel(String json){
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_SHOP_MODEL, json);
    }

    /**
     * Same pattern as getFanpage, also requiring show_price; FetchPreConfig reads this right after
     * saving to get the shop data file URL.
     */
    public ShopModel getShopModel(){
        try {
            JSONObject json = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_SHOP_MODEL,""));
            String dataFileUrl = json.getString("data_file_url");
            String target = json.getString("target");
            boolean enable = json.getBoolean("enable");
            boolean showPrice = json.getBoolean("show_price");
            return new ShopModel(dataFileUrl,target,enable,showPrice);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveMoreApp(String json){
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_MORE_APP, json);
    }

    /**
     * Each entry in the "moreapp" array needs all seven fields; a bad entry ends the loop and
     * leaves only the entries parsed before it.
     */
    public ArrayList<AppNativeAds> getMoreApp(){
        ArrayList<AppNativeAds> list = new ArrayList<>();
        String json = SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_MORE_APP, "");

        try {
            JSONObject root = new JSONObject(json);
            JSONArray arr = root.getJSONArray("moreapp");
            for (int i = 0; i < arr.length(); i++) {
                JSONObject object = arr.getJSONObject(i);
                String title = object.getString("title");
                String text = object.getString("text");
                String iconUrl = object.getString("iconUrl");
                String mainImageUrl = object.getString("mainImageUrl");
                String actionUrl = object.getString("actionUrl");
                double stars = object.getDouble("stars");
                long numberOfUser = object.getLong("numberOfUser");
                // The actionUrl value goes into setPackageName, so the model's package name holds
                // whatever the config put under actionUrl.
                AppNativeAds app = new AppNativeAds()
                        .setTitle(title)
                        .setText(text)
                        .setIconUrl(iconUrl)
                        .setMainImageUrl(mainImageUrl)
                        .setPackageName(actionUrl)
                        .setStars(stars)
                        .setNumberOfUser(numberOfUser);
                list.add(app);
                LogDebug.i(TAG, "actionUrl: " + actionUrl);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    public void saveUpdate(String json){
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_UPDATE_APP, json);
    }

    /**
     * Returns null unless all five fields are present and of the right type, for example if
     * versionCode is not a number.
     */
    public UpdateModel getUpdate(){
        try {
            JSONObject json = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_UPDATE_APP,""));
            boolean enable = json.getBoolean("enable");
            long versionCode = json.getLong("versionCode");
            String versionName = json.getString("versionName");
            String title = json.getString("title");
            String message = json.getString("message");
            LogDebug.i(TAG, "versionCode" + versionCode);
            return new UpdateModel(enable, versionCode, versionName,title,message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveRedirect(String json){
        SharedPreferenceUtil.getInstance().putString(ConfigConstants.PREF_CONFIG_REDIRECT, json);
    }

    /**
     * Returns null when any of enable, title, message or url is missing.
     */
    public RedirectModel getRedirect(){
        try {
            JSONObject json = new JSONObject(SharedPreferenceUtil.getInstance().getString(ConfigConstants.PREF_CONFIG_REDIRECT,""));
            boolean enable = json.getBoolean("enable");
            String title = json.getString("title");
            String message = json.getString("message");
            String url = json.getString("url");
            return new RedirectModel(enable, title, message,url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns 0 when the counter has never been written.
     */
    public int getOpenCount() {
        return SharedPreferenceUtil.getInstance().getInt(ConfigConstants.PREF_OPEN_COUNT, 0);
    }

    /**
     * Reads the current count and writes it plus one: a stored 4 becomes 5, and the first call
     * writes 1.
     */
    public void increaseOpenCount() {
        int count = getOpenCount() + 1;
        SharedPreferenceUtil.getInstance().putInt(ConfigConstants.PREF_OPEN_COUNT, count);
    }
}
