package com.allanix.vbts.wallpaper.shop.data;

import android.content.Context;
import android.os.AsyncTask;

import com.allanix.vbts.wallpaper.util.InternetConnectionUtil;
import com.allanix.vbts.wallpaper.util.LogDebug;

import java.io.File;
import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.FileUtils;

import static com.allanix.vbts.wallpaper.util.Constants.SHOP_LOCAL_FILE;

/**
 * Downloads the shop data into SHOP_LOCAL_FILE in the app's internal files directory on a
 * background thread. Nothing is reported back to the caller; failures are printed, and a failed
 * download leaves no file.
 */
public class ItemSellFetcher extends AsyncTask<Void, Void, Void> {
    final String TAG = getClass().getSimpleName();
    private Context mContext;
    private String mUrl;

    public ItemSellFetcher(Context context, String url) {
        this.mContext = context;
        this.mUrl = url;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        fetchShoppingData();
        return null;
    }

    private void fetchShoppingData() {
        File file = new File(mContext.getFilesDir(), SHOP_LOCAL_FILE);
        LogDebug.i(TAG, "fetchShoppingData_file: " + file.getAbsolutePath());
        LogDebug.i(TAG, "fetchShoppingData: " + mUrl);
        try {
            // Without a network the previous file, if any, is left in place. A malformed mUrl
            // raises MalformedURLException, which is an IOException, so it is handled by the catch
            // below.
            if (InternetConnectionUtil.checkConnection(mContext)) {
                if (file.exists()) {
                    LogDebug.i(TAG, "file_exist");
                    file.delete();
                }
                FileUtils.copyURLToFile(new URL(mUrl), file);
            } else {
                LogDebug.i(TAG, "no internet");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A download cut short leaves part of the file; without it the shop downloads anew.
            file.delete();
        }
    }
}
