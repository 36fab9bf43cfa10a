/*
 * Keeps the pin server's base address in a static field, which init fills from a system property.
 */
package com.allanix.vbts.wallpaper.protect;

/**
 * Holds the pin server base, to which PinterestUpdateDataTask appends album + page + "/pins/".
 * The system property "pins.host" sets it (stubs/start points it at stubs/PinServer.java);
 * unset, it is a placeholder host.
 */
public class Protector {
    private static final String PLACEHOLDER_HOST = "https://pins-host.example/boards/";
    private static String host = PLACEHOLDER_HOST;

    public static void init() {
        // Read on each init call; without the property, host keeps the built-in default.
        host = System.getProperty("pins.host", PLACEHOLDER_HOST);
    }

    public static String getHost() {
        return host;
    }
}
