/*
 * Checks that WebviewActivity loads the address from its "url" extra into the R.id.webview view.
 * Robolectric's WebView shadow records the last URL passed to it instead of fetching the page.
 */
package com.allanix.vbts.wallpaper.view.webview;

import android.content.Intent;
import android.webkit.WebView;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(AppTestRunner.class)
public class WebviewActivityTest {

    @Test
    public void showsTheUrlExtra() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebviewActivity.class)
                .putExtra("url", "https://page.example/news.html");
        WebviewActivity activity = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();

        WebView webView = activity.findViewById(R.id.webview);
        assertEquals("https://page.example/news.html", shadowOf(webView).getLastLoadedUrl());
    }
}
