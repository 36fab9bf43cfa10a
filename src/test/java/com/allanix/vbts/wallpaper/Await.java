/*
 * Polls a condition while draining the main looper. Each pass runs every pending main-thread task,
 * checks the condition, and then sleeps 20 ms so background threads can make progress. It fails
 * after 20 seconds.
 */
package com.allanix.vbts.wallpaper;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the app's AsyncTasks run on real background threads and post their results to the
 * main looper, so a test runs the main looper until what it waits for has happened. (Every test
 * class runs with @RunWith(AppTestRunner.class), which starts the app as Android does.)
 */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            // The looper runs before the check, so results already posted land first. A condition
            // that is already met returns without any sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
