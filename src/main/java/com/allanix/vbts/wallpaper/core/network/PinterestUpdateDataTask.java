/*
 * Downloads an album's pin pages in the background and stores each pin as a photo in the local
 * database, then notifies a listener. doInBackground requests pages one after another until a
 * request or parse yields no object, and loadData performs each blocking HTTP GET. onPostExecute
 * fires the callback once the loop ends, whether or not any page was stored.
 */
package com.allanix.vbts.wallpaper.core.network;

import android.content.Context;
import android.os.AsyncTask;

import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.allanix.vbts.wallpaper.core.model.Photo;
import com.allanix.vbts.wallpaper.protect.Protector;
import com.allanix.vbts.wallpaper.util.LogDebug;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PinterestUpdateDataTask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();

    private Context mContext;
    private String mAlbum;
    private OnUpdateDataListener mListener;


    public PinterestUpdateDataTask(Context mContext, String album, OnUpdateDataListener listener) {
        this.mContext = mContext;
        this.mListener = listener;
        this.mAlbum = album;
    }

    @Override
    protected Void doInBackground(Void... voids) {

        try {
            LogDebug.i(TAG, "context-album: " + mContext + "   " + mAlbum);
            int index;
            JSONObject data;
            //count photos in album
            LogDebug.i(TAG, "count " + DBHelper.getInstance(mContext).countPhotosInAlbum(mAlbum));
            // Resumes at the page after those already stored, taking 50 photos per page: integer
            // division turns 0 stored photos into page 1 and 120 into 120/50 + 1 = 3.
            index = (int) DBHelper.getInstance(mContext).countPhotosInAlbum(mAlbum)/50 + 1;

            do {
                LogDebug.i(TAG, "index " + index);

                // The album name and page number are joined and then lowercased, so album Summer
                // at page 3 requests host + summer3/pins/.
                String url = Protector.getHost() + (mAlbum+index).toLowerCase() + "/pins/";
                LogDebug.i(TAG, "url: " + url);
                data = loadData(url);
                // A null result ends the loop after this pass; a page whose JSON lacks data or
                // pins throws JSONException, which leaves the whole loop through the outer catch.
                if (data != null) {

                    JSONArray pins = data.getJSONObject("data").getJSONArray("pins");
                    LogDebug.i(TAG, "pins size: " + pins.length());

                    for (int i = 0; i < pins.length(); i++) {
                        String thumbnail = pins.getJSONObject(i).getJSONObject("images").getJSONObject("564x").getString("url");
                        // The full-size image URL is made by swapping the 564x size segment for
                        // 1200x.
                        String path = thumbnail.replace("564x", "1200x");
                        String created = pins.getJSONObject(i).getString("description");
                        try {
                            // Parsing only checks the description against yyyy-MM-dd; the parsed
                            // value is discarded, and created keeps the original text or, on
                            // failure, a fixed default.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                            format.parse(created);
                        } catch (ParseException e) {
                            e.printStackTrace();
                            created = "2019-01-01";
                        }


                        // Only path, thumbnail and created are set, so name stays null and like
                        // and favourite stay 0; the album goes to the database call separately.
                        Photo photo = new Photo()
                                .setPath(path)
                                .setThumbnail(thumbnail)
                                .setCreated(created);

                        //insert photo to database
                        DBHelper.getInstance(mContext).insertToAlbum(mAlbum, photo);

                        LogDebug.i(TAG, thumbnail);
                    }
                }

                //next page
                index++;
            } while (data != null);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the main thread after doInBackground returns, which it also does when a JSON error
     * stopped paging.
     */
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        mListener.OnUpdateDataSuccess();
    }

    public interface OnUpdateDataListener {
        void OnUpdateDataSuccess();
    }

    /**
     * Blocking GET that returns the response body as a JSONObject, or null when the request fails
     * or the body is not a JSON object; it has to run off the main thread.
     */
    public static JSONObject loadData(String url) {
        try {
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder()
                    .url(url)
                    .build();
            Response response = client.newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
