/* Stand-in (stubs/) for the base library's InformationHandler: logs an exception. */
package com.ixberio.roomdisplay.v4.library.information;

import android.util.Log;

public class InformationHandler {

    public static void logException(Object source, String tag, String method, Throwable t) {
        Log.e(tag, method + ": " + t, t);
    }
}
