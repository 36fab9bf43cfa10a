/*
 * Shared file-name constants; CACHE names the copied image in the app's files directory.
 */
package com.allanix.vbts.wallpaper.core.parallax.utils;

public class ParallaxConstants {
    public static final String DEFAULT = "wallpaper_default.jpg" ;
    public static final String CACHE = "custom_wallpaper" ;
}
