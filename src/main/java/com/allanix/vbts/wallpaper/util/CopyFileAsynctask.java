/*
 * Copies a photo file on a background thread, chosen by the CopyType passed in. The copy goes
 * either into the app's internal files directory under a fixed temp name or into a pictures folder
 * under a timestamped name. doInBackground picks the target, copy moves the bytes, and
 * onPostExecute hands the resulting absolute path to the listener on the main thread. The output
 * path is the only state carried from the background step to the callback.
 */
package com.allanix.vbts.wallpaper.util;

import android.content.Context;
import android.os.AsyncTask;
import android.text.format.DateFormat;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

import static com.allanix.vbts.wallpaper.util.Constants.PHOTO_SAVE_DIR;
import static com.allanix.vbts.wallpaper.util.Constants.PHOTO_TEMP;

public class CopyFileAsynctask extends AsyncTask<Void, Void, Void> {
    private final String TAG = getClass().getSimpleName();
    private Context mContext;
    private File mSource;
    private OnCopyFileListener mListener;
    private CopyType mType;
    private String mOutputPath;


    public CopyFileAsynctask(Context context, File source, CopyType type, OnCopyFileListener listener) {
        this.mContext = context;
        this.mListener = listener;
        this.mSource = source;
        this.mType = type;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        // Exceptions are printed and swallowed, so mOutputPath stays null when a copy throws.
        switch (mType) {
            case COPY_TEMP_FILE:
                try {
                    mOutputPath = copyTempPhoto(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
            case COPY_TO_SDCARD:
                try {
                    mOutputPath = savePhotoToExternal(mSource);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                break;
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // Runs on the main thread; receives null if the copy in doInBackground threw.
        mListener.OnCopyFileSuccess(mOutputPath);
    }

    /**
     * Streams source into destination 1024 bytes at a time, overwriting any existing file. The
     * nested finally blocks close the output and then the input, even when a read or write throws.
     */
    private String copy(File source, File destination) throws IOException {
        InputStream is = new FileInputStream(source);
        try {
            OutputStream os = new FileOutputStream(destination);
            try {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of file, ending the loop; with a non-empty buffer it does
                // not return 0.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
            } finally {
                os.close();
            }
        } finally {
            is.close();
        }
        return destination.getAbsolutePath();
    }

    public String copyTempPhoto(File source) throws IOException {
        // Fixed name, so each temp copy replaces the previous one.
        File tempFile = new File(mContext.getFilesDir(), PHOTO_TEMP);
        return copy(source, tempFile);
    }

    public String savePhotoToExternal(File source) throws IOException {
        File sdCardDir = new File(PHOTO_SAVE_DIR);
        // If the folder still does not exist after this, opening the output in copy throws
        // IOException.
        if (!sdCardDir.exists()) {
            sdCardDir.mkdirs();
        }

        // The name has one-second resolution; two saves in the same second share a name, and the
        // later one overwrites the earlier.
        String timestamp = DateFormat.format("yyyy_MM_dd_HH_mm_ss",
                new Date()).toString() + ".jpg";
        String path = PHOTO_SAVE_DIR + timestamp;
        return copy(source, new File(path));
    }

    public interface OnCopyFileListener {
        void OnCopyFileSuccess(String path);
    }
}
