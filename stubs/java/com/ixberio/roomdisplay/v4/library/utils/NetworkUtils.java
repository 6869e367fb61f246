/* Stand-in (stubs/) for the base library's NetworkUtils; locations are files on this machine (a path or a file: URL). */
package com.ixberio.roomdisplay.v4.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.net.URI;

public class NetworkUtils {

    public static boolean getConnectivityStatusBool(Context context) {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static File toFile(String location) {
        return location.startsWith("file:") ? new File(URI.create(location)) : new File(location);
    }
}
