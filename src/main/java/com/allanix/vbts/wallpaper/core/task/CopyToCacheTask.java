/*
 * Copies one file on a background thread into a fixed file named CACHE inside the app's private
 * files directory, then tells a listener on the UI thread. doInBackground does the copy and
 * records success in mCopied, and onPostExecute reads that flag after the work ends. The listener
 * fires only when the copy finished without an IOException. Each run overwrites the same
 * destination file.
 */
package com.allanix.vbts.wallpaper.core.task;

import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import static com.allanix.vbts.wallpaper.core.parallax.utils.ParallaxConstants.CACHE;

public class CopyToCacheTask extends AsyncTask<File, Void, Void> {

    private Context mContext;
    private CopyToCacheListener mListener;
    private boolean mCopied;

    public CopyToCacheTask(Context mContext, CopyToCacheListener mListener) {
        this.mContext = mContext;
        this.mListener = mListener;
    }

    @Override
    protected Void doInBackground(File... params) {

        try {
            // Only params[0] is copied; any further files passed to execute are ignored.
            copyTempPhoto(params[0]);
            mCopied = true;
        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        // A failed copy is not reported as a success: the listener is told only of a whole copy.
        if (mCopied) {
            mListener.OnCopySuccessful();
        }
    }

    private String copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        try {
            OutputStream out = new FileOutputStream(dst);
            try {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                // Closing the output inside its own finally releases it even when a read or write
                // throws, before the input is closed in the outer finally.
                out.close();
            }
        } finally {
            in.close();
        }
        // doInBackground discards this path; callers find the copy again through the same files
        // directory and CACHE name.
        return dst.getAbsolutePath();
    }

    public String copyTempPhoto(File fileCopy) throws IOException {
        // The destination never changes, so each copy replaces the previous cached image.
        File cacheFile = new File( mContext.getFilesDir() , CACHE );
        return copy(fileCopy , cacheFile );
    }

    public interface CopyToCacheListener {

        void OnCopySuccessful();
    }
}
