/* Stand-in (stubs/) for the base library's PreferenceWrapper. */
package com.ixberio.roomdisplay.v4.library.settings;

import android.content.SharedPreferences;

public class PreferenceWrapper {

    public static String getString(SharedPreferences prefs, String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public static boolean getBoolean(SharedPreferences prefs, String key, boolean defaultValue) {
        return prefs.getBoolean(key, defaultValue);
    }
}
