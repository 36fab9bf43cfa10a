/*
 * Runs the parallax engine with Robolectric's native graphics. The test writes a half-red,
 * half-blue image to the cache file the service reads and registers a fake rotation-vector sensor.
 * It hands the engine a proxy SurfaceHolder whose canvas draws into a plain bitmap. It then checks
 * the first frame and the shift after a tilt. It also checks that the engine listens to the sensor
 * while visible and stops when hidden.
 */
package com.allanix.vbts.wallpaper.core.parallax;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.SurfaceHolder;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.core.parallax.utils.ParallaxConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LiveWallpaperServiceTest {

    @Test
    public void drawsPreparedImageShiftedByTilt() throws Exception {
        // setupService creates the service, which gives it a files directory for the cache file.
        LiveWallpaperService service = Robolectric.setupService(LiveWallpaperService.class);
        // The prepared image: left half red, right half blue.
        Bitmap image = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.BLUE);
        Canvas left = new Canvas(image);
        left.clipRect(0, 0, 50, 200);
        left.drawColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(service.getFilesDir(), ParallaxConstants.CACHE))) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SensorManager sensorManager = (SensorManager) service.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager sensors = shadowOf(sensorManager);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        sensors.addSensor(rotation);
        final Bitmap screen = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // A dynamic proxy implements SurfaceHolder. lockCanvas returns a canvas on the screen
        // bitmap, and every other method returns null, so the drawn pixels can be read back.
        SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("lockCanvas") ? new Canvas(screen) : null);

        // The engine's lifecycle is called by hand in platform order: create, then the surface
        // size, then visible.
        LiveWallpaperService.ParallaxEngine engine = (LiveWallpaperService.ParallaxEngine) service.onCreateEngine();
        engine.onCreate(holder);
        engine.onSurfaceChanged(holder, 0, 100, 200);
        engine.onVisibilityChanged(true);
        assertTrue(sensors.hasListener(engine));
        // At rest the image is drawn unshifted. Pixel x 20 is red, and x 55, just past the
        // boundary at 50, is blue.
        assertEquals(Color.RED, screen.getPixel(20, 100));
        assertEquals(Color.BLUE, screen.getPixel(55, 100));

        // The first reading is the rest position; a roll of 0.6 rad from it shifts the image right.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[]{0, 0, 0, 1}).build());
        // The quaternion (0, sin 0.3, 0, cos 0.3) is a rotation of 2 × 0.3 = 0.6 rad about the y
        // axis.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation,
                new float[]{0, (float) Math.sin(0.3), 0, (float) Math.cos(0.3)}).build());
        // Red originally ended at x 49 and now covers x 55, so the image moved at least 6 pixels
        // right.
        assertEquals(Color.RED, screen.getPixel(55, 100));

        // Hiding the wallpaper must unregister the listener, so the sensor stops feeding the
        // engine.
        engine.onVisibilityChanged(false);
        assertFalse(sensors.hasListener(engine));
    }
}
