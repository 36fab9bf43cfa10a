/*
 * Before every test the runner resets the process-wide state listed in the class comment. It turns
 * on content-provider installing in Robolectric's test environment and nulls each static field of
 * a listed singleton class whose type is that class. It also replaces FileProvider's cache with an
 * empty map, re-enables ButterKnife's click switch, and puts the two system properties back to
 * their values from when this class loaded. Only after all of that does the normal beforeTest run,
 * so the app starts from the reset state.
 */
package com.allanix.vbts.wallpaper;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

/**
 * Robolectric as the app's host, set to start each test as Android starts a new process: the
 * manifest's content providers (Firebase's init provider among them) are created before
 * Application.onCreate, and static state starts anew, though Robolectric keeps loaded classes
 * from one test to the next: the app's singletons, FileProvider's cache of the last test's
 * folders, ButterKnife's click switch (off when a test ends right after a click) and the two
 * settings the build passes.
 */
public class AppTestRunner extends RobolectricTestRunner {
    /**
     * In each listed class, the static fields whose type is the class itself are cleared. Its
     * other static fields keep their values.
     */
    private static final String[] SINGLETONS = {
            "com.allanix.vbts.wallpaper.util.SharedPreferenceUtil",
            "com.allanix.vbts.wallpaper.util.menu.MenuUtil",
            "com.allanix.vbts.wallpaper.config.ConfigManager",
            "com.allanix.vbts.wallpaper.view.observables.ThemeChangeObservable",
            "com.allanix.vbts.wallpaper.core.database.DBHelper",
            "com.allanix.vbts.wallpaper.core.network.DataSourceManager",
            "com.otaku.ad.waterfall.AdsManager"};
    private static final String[] SETTINGS = {"config.url", "pins.host"};
    /**
     * These values are captured once, when the runner class loads, before any test or LocalServer
     * can change them. A null means the property was absent.
     */
    private static final HashMap<String, String> BUILD_SETTINGS = new HashMap<>();

    static {
        for (String setting : SETTINGS) {
            BUILD_SETTINGS.put(setting, System.getProperty(setting));
        }
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        // The environment object is reached by reflection, so only the method name and its single
        // boolean parameter have to match.
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        // The test method's class comes from the sandbox's class loader. Classes loaded through
        // that loader are the copies the test code uses, so resetting them reaches the state the
        // app under test sees.
        ClassLoader loader = bootstrappedMethod.getDeclaringClass().getClassLoader();
        for (String name : SINGLETONS) {
            Class<?> singleton = loader.loadClass(name);
            for (Field field : singleton.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == singleton) {
                    set(field, null);
                }
            }
        }
        set(loader.loadClass("androidx.core.content.FileProvider").getDeclaredField("sCache"), new HashMap<>());
        set(loader.loadClass("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled"), true);
        // Each property is restored or removed, which undoes what a previous test's LocalServer
        // set. System properties are global to the JVM, so they outlive a single test.
        for (String setting : SETTINGS) {
            if (BUILD_SETTINGS.get(setting) == null) {
                System.clearProperty(setting);
            } else {
                System.setProperty(setting, BUILD_SETTINGS.get(setting));
            }
        }
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    private static void set(Field field, Object value) throws IllegalAccessException {
        // setAccessible opens private fields. The null target requires that every field passed
        // here is static.
        field.setAccessible(true);
        field.set(null, value);
    }
}
