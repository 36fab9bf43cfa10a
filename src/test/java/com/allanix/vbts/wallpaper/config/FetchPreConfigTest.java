/*
 * Checks ConfigManager and FetchPreConfig against a local server, with respond choosing each
 * answer by path. The full config carries every section plus shop entries whose data URLs point
 * back at this server. setUp sets the SIM country to fr so the per-country choices can be checked,
 * and the partial config leaves out the shop section. One test follows the whole fetch until the
 * shop file and the album photos arrive. The other checks that an incomplete config leaves the
 * defaults untouched and triggers no further requests.
 */
package com.allanix.vbts.wallpaper.config;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.allanix.vbts.wallpaper.AppTestRunner;
import com.allanix.vbts.wallpaper.Await;
import com.allanix.vbts.wallpaper.LocalServer;
import com.allanix.vbts.wallpaper.core.database.DBHelper;
import com.otaku.ad.waterfall.AdsManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The remote config, fetched as the splash does, from a local server. */
@RunWith(AppTestRunner.class)
public class FetchPreConfigTest {
    /**
     * This holds every section but shopping. The fanpage list holds a "def" entry and an "FR"
     * entry, and the tests expect the FR one for a SIM set to fr.
     */
    private static final String SECTIONS = "\"ads_config\":{\"ad_waterfall\":[\"admob\"],\"ad_time\":30000,\"ad_model\":[]},"
            + "\"album_config\":{\"album\":[\"w\"]},"
            + "\"update_config\":{\"enable\":true,\"versionCode\":1,\"versionName\":\"1.0\",\"title\":\"T\",\"message\":\"M\"},"
            + "\"redirect_config\":{\"enable\":false,\"title\":\"T\",\"message\":\"M\",\"url\":\"https://redirect.example/\"},"
            + "\"fanpage_config\":{\"fanpage\":[{\"link\":\"https://fanpage.example/def\",\"target\":\"def\",\"enable\":true},"
            + "{\"link\":\"https://fanpage.example/fr\",\"target\":\"FR\",\"enable\":true}]},"
            + "\"moreapp_config\":{\"moreapp\":[{\"title\":\"A\",\"text\":\"B\",\"iconUrl\":\"i\",\"mainImageUrl\":\"m\","
            + "\"actionUrl\":\"com.example.a\",\"stars\":4.5,\"numberOfUser\":10}]}";
    /**
     * BASE is replaced with the server's address when the config is served, so the shop URLs reach
     * this server.
     */
    private static final String SHOPPING = ",\"shopping_config\":{\"shopping\":["
            + "{\"data_file_url\":\"BASE/def.json\",\"target\":\"def\",\"enable\":true,\"show_price\":true},"
            + "{\"data_file_url\":\"BASE/fr.json\",\"target\":\"FR\",\"enable\":true,\"show_price\":false}]}";

    @Rule
    public final LocalServer mServer = new LocalServer(this::respond);
    private final Application mApp = RuntimeEnvironment.getApplication();

    private MockResponse respond(String path) {
        // url("") ends with a slash. Stripping it means "BASE/fr.json" turns into a path with a
        // single slash.
        String base = mServer.url("").replaceAll("/$", "");
        switch (path) {
            case "/config.json":
                return new MockResponse().setBody(("{" + SECTIONS + SHOPPING + "}").replace("BASE", base));
            case "/partial.json":
                return new MockResponse().setBody("{" + SECTIONS + "}");
            // Only the FR shop file is served. It is an empty JSON array, two bytes long, which is
            // the length the first test waits for in item_sell.json.
            case "/fr.json":
                return new MockResponse().setBody("[]");
            // This is album w's first page with two pins, the photo count the first test waits for
            // in the DB.
            case "/boards/w1/pins/":
                return LocalServer.pins(base + "/564x/1.png", "2020-01-01", base + "/564x/2.png", "2020-01-02");
            default:
                return null;
        }
    }

    @Before
    public void setUp() {
        // The SIM country is set before each test, because the fr-specific fanpage and shop
        // entries are chosen by it.
        shadowOf((TelephonyManager) mApp.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("fr");
    }

    @Test
    public void fetchStoresAllSectionsPicksCountryAndLoadsAlbumsAndShop() {
        File shopFile = new File(mApp.getFilesDir(), "item_sell.json");
        ConfigManager.getInstance().fetch(mApp);

        // This waits for three separate results: the shop file written, the album row created and
        // both pins stored.
        Await.until(() -> shopFile.length() == 2 && DBHelper.getInstance(mApp).getAlbumByName("w") != null
                && DBHelper.getInstance(mApp).countPhotosInAlbum("w") == 2);
        ConfigManager config = ConfigManager.getInstance();
        assertEquals(Arrays.asList("w"), config.getAlbums());
        assertEquals("https://fanpage.example/fr", config.getFanpage().getLink());
        // The chosen shop model is the FR entry, with BASE already replaced by the server's
        // address.
        assertEquals(mServer.url("/fr.json"), config.getShopModel().getDataFileUrl());
        assertFalse(config.getShopModel().isShowPrice());
        assertEquals("T", config.getUpdate().getTitle());
        assertEquals("https://redirect.example/", config.getRedirect().getRedirectUrl());
        assertEquals("com.example.a", config.getMoreApp().get(0).getPackageName());
        // The ad_time value from ads_config, 30000, reaches the ads manager.
        assertEquals(30000, AdsManager.getInstance().getLimitTime());
    }

    @Test
    public void configMissingASectionChangesNothing() throws Exception {
        // The fetch task runs directly, and get() blocks until it finishes, so no Await is needed.
        new FetchPreConfig(mApp, mServer.url("/partial.json")).execute().get();

        // "v" is the album list before any config. The partial config leaves it unchanged.
        assertEquals(Arrays.asList("v"), ConfigManager.getInstance().getAlbums());
        assertNull(ConfigManager.getInstance().getFanpage());
        assertNull(ConfigManager.getInstance().getUpdate());
        // Only the config itself was requested. No shop file or album pages followed.
        assertEquals(1, mServer.server().getRequestCount());
    }
}
