/*
 * Finds a two-letter country code for matching config targets, trying the SIM, then the network,
 * then the locale.
 */
package com.allanix.vbts.wallpaper.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Locale;

public class CountryCodeUtil {
    /**
     * The user's country as an upper-case ISO code ("US"), as the config's "target" values name
     * it: from the SIM, else the network, else the locale.
     */
    public static String getUserCountry(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = tm.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = tm.getNetworkCountryIso();
        }
        // Either telephony value can be empty, for example when there is no SIM; the locale
        // country can also be empty, and then the result is empty too.
        if (country == null || country.isEmpty()) {
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the case mapping the same whatever the device language is.
        return country.toUpperCase(Locale.US);
    }
}
