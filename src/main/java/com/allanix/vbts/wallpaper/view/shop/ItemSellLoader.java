/*
 * Loads the shop's item list off the main thread. doInBackground reads a cached JSON file in the
 * app's files directory, downloading it first from the shop config's URL when the file is absent,
 * and parses it into mItems. onPostExecute then hands that list to the Listener on the UI thread.
 * Once the file exists it is reused on every later run and not downloaded again here.
 * OnConnectionFail may fire from the background thread first, and OnLoadProductSuccessful is
 * always called afterwards, possibly with an empty list.
 */
package com.allanix.vbts.wallpaper.view.shop;

import android.content.Context;
import android.os.AsyncTask;

import com.allanix.vbts.wallpaper.config.ConfigManager;
import com.allanix.vbts.wallpaper.shop.model.ItemSell;
import com.allanix.vbts.wallpaper.util.InternetConnectionUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ItemSellLoader extends AsyncTask<Void, Void, Void> {

    private final String TAG = this.getClass().getSimpleName();

    private Listener mListener;
    /**
     * Filled only by loadDataFromJson on the background thread and read in onPostExecute after it
     * finishes, so no locking is needed between the two.
     */
    private ArrayList<ItemSell> mItems = new ArrayList<>();

    private Context mContext;

    public ItemSellLoader(Context context, Listener mListener) {
        this.mListener = mListener;
        this.mContext = context;
    }

    @Override
    protected Void doInBackground(Void... params) {

        // A fixed cache path whose existence alone decides between reading and downloading, so
        // deleting this file forces a download on the next run.
        final File file = new File(mContext.getFilesDir(), "item_sell.json");

        if (file.exists()) {
            loadDataFromJson(file);
        } else {
            try {
                if (InternetConnectionUtil.checkConnection(mContext)) {

                    if (file.exists()) {
                        file.delete();
                    }
                    // The link comes from the shop model held by ConfigManager; a malformed string
                    // makes new URL throw MalformedURLException, which is an IOException and is
                    // caught below.
                    String link = ConfigManager.getInstance().getShopModel().getDataFileUrl();
                    URL url = new URL(link);

                    // Creates missing parent directories and overwrites the target, so the file
                    // only appears once bytes start arriving.
                    FileUtils.copyURLToFile(url, file);

                } else {
                    // Called on the background thread, so the listener must post UI work itself.
                    // OnLoadProductSuccessful still follows, with an empty list.
                    mListener.OnConnectionFail();
                }
            } catch (IOException e) {
                e.printStackTrace();
                // A download cut short leaves part of the file, which would pass as the cache.
                file.delete();
            }

            // Also reached after a skipped or failed download. Items load only if the copy left a
            // whole file behind.
            if (file.exists()) {
                loadDataFromJson(file);
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);

        // Runs on the UI thread with whatever mItems holds; there is no separate failure callback,
        // so an empty list stands both for an empty catalogue and for a failed load.
        mListener.OnLoadProductSuccessful(mItems);

    }

    /**
     * Expects a top-level JSON array of objects, each with string fields name, origin, link, cost
     * and sale and a string array photos. A missing key throws JSONException, which ends the loop,
     * so items before the bad one stay in mItems and later ones are dropped.
     */
    private void loadDataFromJson(File file) {
        if (file.exists()) {

            try {
                JSONArray itemSells = new JSONArray(convertFileToString(file));

                for (int i = 0; i < itemSells.length(); i++) {

                    JSONObject object = itemSells.getJSONObject(i);
                    ItemSell item = new ItemSell();
                    item.setName(object.getString("name"));
                    item.setOrigin(object.getString("origin"));
                    item.setLink(object.getString("link"));
                    item.setCost(object.getString("cost"));
                    item.setSale(object.getString("sale"));

                    JSONArray photos = object.getJSONArray("photos");
                    ArrayList<String> urlPhotos = new ArrayList<>();
                    for (int j = 0; j < photos.length(); j++) {

                        String url = photos.getString(j);
                        urlPhotos.add(url);

                    }

                    item.setPhotos(urlPhotos);

                    mItems.add(item);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole file through a read-only memory map and decodes it with the platform default
     * charset; any failure is printed and the method returns null. It is static, so it can be used
     * without a loader instance.
     */
    public static String convertFileToString(File file) {
        String ret = null;
        try {
            FileInputStream inputStream = new FileInputStream(file);
            try {
                FileChannel fc = inputStream.getChannel();
                MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
                ret = Charset.defaultCharset().decode(bb).toString();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                inputStream.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * onPostExecute calls OnLoadProductSuccessful on the UI thread; doInBackground calls
     * OnConnectionFail on the worker thread.
     */
    public interface Listener {
        void OnLoadProductSuccessful(ArrayList<ItemSell> itemSells);
        void OnConnectionFail();
    }
}
