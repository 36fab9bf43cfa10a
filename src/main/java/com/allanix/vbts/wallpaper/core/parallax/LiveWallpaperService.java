/*
 * Runs a live wallpaper that draws one image larger than the screen and shifts it as the device
 * tilts. Each ParallaxEngine reloads the image through loadImage whenever it becomes visible.
 * Rotation vector readings become offsets measured from the first reading after showing. Every
 * change of surface, visibility or tilt ends in draw, which scales and moves the bitmap onto the
 * locked canvas.
 */
package com.allanix.vbts.wallpaper.core.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.allanix.vbts.wallpaper.core.parallax.utils.ParallaxConstants;
import com.allanix.vbts.wallpaper.util.LogDebug;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Draws the prepared image scaled to cover the screen and shifts it by the device's tilt, read
 * from the rotation vector sensor while the wallpaper is visible.
 */
public class LiveWallpaperService extends WallpaperService {
    private static final String TAG = "LiveWallpaperService";

    /**
     * The image CopyToCacheTask wrote after the crop, else the default asset.
     */
    public static Bitmap loadImage(Context context) {
        // A cached file wins whenever it exists, so the default asset shows only until an image
        // has been prepared.
        File cache = new File(context.getFilesDir(), ParallaxConstants.CACHE);
        // Try-with-resources closes either stream; decodeStream gives null for data it cannot
        // decode, and draw then skips drawing.
        try (InputStream in = cache.exists() ? new FileInputStream(cache)
                : context.getAssets().open(ParallaxConstants.DEFAULT)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogDebug.e(TAG, e.getMessage());
            return null;
        }
    }

    @Override
    public Engine onCreateEngine() {
        return new ParallaxEngine();
    }

    class ParallaxEngine extends Engine implements SensorEventListener {
        // Share of the screen the image may move to each side at full tilt.
        private static final float MARGIN = 0.1f;
        // Tilt in radians that moves the image by the whole margin.
        private static final float MAX_TILT = 0.5f;

        private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
        private SensorManager mSensorManager;
        private SurfaceHolder mHolder;
        private Bitmap mBitmap;
        // The angles of the first reading after the wallpaper shows; the tilt counts from them.
        private float[] mRest;
        // Shift as a share of the margin, -1 to 1.
        private float mOffsetX;
        private float mOffsetY;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            // Kept for draw, which does nothing until a surface has been reported.
            mHolder = holder;
            draw();
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                // Read again on each showing, so a newly prepared image is picked up.
                mBitmap = loadImage(LiveWallpaperService.this);
                // Cleared so that the next reading becomes the new rest pose, and tilt counts from
                // how the device is held now.
                mRest = null;
                Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
                // With no rotation vector sensor the image stays at its last offset, which is
                // centred if no reading ever came.
                if (sensor != null) {
                    mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
                }
                draw();
            } else {
                // Stops readings while hidden, so the sensor does no work for a wallpaper nobody
                // sees.
                mSensorManager.unregisterListener(this);
            }
        }

        @Override
        public void onDestroy() {
            mSensorManager.unregisterListener(this);
            super.onDestroy();
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            // New arrays for each event: mRest keeps a reference to the first angles array, so
            // reusing one array would overwrite the rest pose.
            float[] rotation = new float[9];
            float[] angles = new float[3];
            SensorManager.getRotationMatrixFromVector(rotation, event.values);
            // getOrientation fills azimuth, pitch and roll in radians at indexes 0, 1 and 2.
            SensorManager.getOrientation(rotation, angles);
            if (mRest == null) {
                mRest = angles;
            }
            // Roll moves the image sideways, pitch up and down.
            mOffsetX = Math.max(-1f, Math.min(1f, (angles[2] - mRest[2]) / MAX_TILT));
            mOffsetY = Math.max(-1f, Math.min(1f, (angles[1] - mRest[1]) / MAX_TILT));
            draw();
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }

        private void draw() {
            // Either can be missing: there is no surface yet, or the image failed to load.
            if (mHolder == null || mBitmap == null) {
                return;
            }
            Canvas canvas = mHolder.lockCanvas();
            if (canvas == null) {
                return;
            }
            try {
                int width = canvas.getWidth();
                int height = canvas.getHeight();
                // Covers the screen and the margin on every side, so a full shift shows no edge.
                float scale = Math.max(width / (float) mBitmap.getWidth(),
                        height / (float) mBitmap.getHeight()) * (1 + 2 * MARGIN);
                // Example: for a 1080x1920 screen and a 1000x1000 image, the cover scale 1.92
                // times 1.2 gives 2.304, so the image is drawn at 2304x2304.
                Matrix matrix = new Matrix();
                matrix.setScale(scale, scale);
                // Centres the scaled image and then adds the shift: x = (1080 - 2304) / 2 = -612
                // plus up to ±108, and y = -192 plus up to ±192, so at full pitch the image edge
                // meets the screen edge exactly.
                matrix.postTranslate((width - mBitmap.getWidth() * scale) / 2 + mOffsetX * MARGIN * width,
                        (height - mBitmap.getHeight() * scale) / 2 + mOffsetY * MARGIN * height);
                canvas.drawBitmap(mBitmap, matrix, mPaint);
            } finally {
                // Inside finally, so the canvas is always posted and unlocked even if drawing
                // throws.
                mHolder.unlockCanvasAndPost(canvas);
            }
        }
    }
}
