/*
 * Stand-in (stubs/) for the base library's GoGetUpdater: reads the version file at the update
 * location that a setting names (a folder on this machine) and, when its number is higher than the
 * app's versionCode, hands its observers the intent that opens the APK from the same folder.
 */
package com.ixberio.roomdisplay.v4.library.update;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.ixberio.roomdisplay.v4.library.information.InformationHandler;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.utils.NetworkUtils;
import com.ixberio.v4.library.R;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Observable;

public class GoGetUpdater extends Observable {

    private final Activity _activity;
    private final SharedPreferences _prefs;
    private final String _versionFile;
    private final String _apkFile;

    public GoGetUpdater(Activity activity, SharedPreferences prefs, String versionFile, String apkFile) {
        _activity = activity;
        _prefs = prefs;
        _versionFile = versionFile;
        _apkFile = apkFile;
    }

    public void checkForUpdate() {
        String location = PreferenceWrapper.getString(_prefs, _activity.getString(R.string.config_v4_update_url), "");
        File folder = NetworkUtils.toFile(location);
        File version = new File(folder, _versionFile);
        if (location.isEmpty() || !version.isFile()) {
            return;
        }
        try {
            int newest = Integer.parseInt(new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim());
            if (newest > _activity.getPackageManager().getPackageInfo(_activity.getPackageName(), 0).versionCode) {
                setChanged();
                notifyObservers(new Intent(Intent.ACTION_VIEW)
                        .setDataAndType(Uri.fromFile(new File(folder, _apkFile)), "application/vnd.android.package-archive")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        } catch (Exception e) {
            InformationHandler.logException(_activity, "GoGetUpdater", "checkForUpdate", e);
        }
    }
}
