/* Stand-in (stubs/) for the base library's TranslationUtils: a stored translation, or the bundled text. */
package com.ixberio.roomdisplay.v4.library.utils;

import android.content.SharedPreferences;

public class TranslationUtils {

    public static String getString(SharedPreferences prefs, String key, String defaultText, boolean useDefault) {
        return useDefault ? defaultText : prefs.getString(key, defaultText);
    }
}
