package com.allanix.vbts.wallpaper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Robolectric as the app's host, set to start each test as Android starts a new process: the
 * manifest's content providers (Firebase's init provider among them) are created before
 * Application.onCreate, and the app's singletons start empty, though Robolectric keeps loaded
 * classes from one test to the next; so does ButterKnife's click switch, which a test that ends
 * right after a click would leave off.
 */
public class AppTestRunner extends RobolectricTestRunner {
    private static final String[] SINGLETONS = {
            "com.allanix.vbts.wallpaper.util.SharedPreferenceUtil",
            "com.allanix.vbts.wallpaper.util.menu.MenuUtil",
            "com.allanix.vbts.wallpaper.config.ConfigManager",
            "com.allanix.vbts.wallpaper.view.observables.ThemeChangeObservable",
            "com.allanix.vbts.wallpaper.core.database.DBHelper",
            "com.allanix.vbts.wallpaper.core.network.DataSourceManager",
            "com.otaku.ad.waterfall.AdsManager"};

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        for (String name : SINGLETONS) {
            Class<?> singleton = loader.loadClass(name);
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Field clicks = loader.loadClass("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
