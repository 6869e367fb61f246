/*
 * Stand-in (stubs/) for the base library's RD6LMainActivity: opens the setup screen until the unit
 * is set up, then sets the screen up (demo view, RFID users, rooms, idle screen, updater, fetcher,
 * daily restart) and opens the night screen at a clock tick inside the night hours.
 */
package com.ixberio.roomdisplay.v6.library.main;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.ixberio.roomdisplay.v4.library.User;
import com.ixberio.roomdisplay.v4.library.main.MainV4Activity;
import com.ixberio.roomdisplay.v4.library.observable.GenericObservable;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.update.GoGetUpdater;
import com.ixberio.roomdisplay.v6.library.R;
import com.ixberio.roomdisplay.v6.library.application.RD6LRoomDisplayApplication;
import com.ixberio.roomdisplay.v6.library.nightscreen.RD6LNightScreenFragmentActivity;
import com.ixberio.roomdisplay.v6.library.util.CsvHelper;

import java.util.Calendar;
import java.util.Observable;
import java.util.Observer;

public abstract class RD6LMainActivity extends MainV4Activity implements Observer {

    /** The broadcast of the daily restart; the app's restart receiver listens for it. */
    public static final String ACTION_RESTART = "com.ixberio.roomdisplay.action.RESTART";

    protected SharedPreferences.Editor editor;
    protected View _demoModeView;
    protected boolean _defaultTranslation;
    protected CsvHelper csvhlp;
    protected final GenericObservable _fetcherObservable = new GenericObservable();
    protected GoGetUpdater _gogetUpdater;
    protected PendingIntent pendingIntent;

    protected abstract void setThisContentView();

    public abstract void setupAutoUpdate();

    protected abstract void setUpFetcher();

    protected abstract Intent getNightScreen();

    protected abstract Intent getIntent(Context context);

    protected abstract Intent getSetupIntent(Context context);

    public abstract ComponentName getDeviceAdminComponent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _prefs = RD6LRoomDisplayApplication.getPrefs(this);
        if (PreferenceWrapper.getString(_prefs, getString(R.string.config_v4_data_location), "").isEmpty()) {
            startActivity(getSetupIntent(this));
            finish();
            return;
        }
        setThisContentView();
        setupActivity();
    }

    public void setupActivity() {
        _demoModeEnabled = PreferenceWrapper.getBoolean(_prefs, getString(R.string.config_v6_demo_mode), false);
        _defaultTranslation = PreferenceWrapper.getBoolean(_prefs, getString(R.string.config_v4_translation_default), true);
        _demoModeView = findViewById(R.id.v6_demo_mode_view);
        _demoModeView.setVisibility(_demoModeEnabled ? View.VISIBLE : View.GONE);
        csvhlp = new CsvHelper(PreferenceWrapper.getString(_prefs, getString(R.string.config_v6_rfid_csv_url), ""));
        _fetcherObservable.addObserver(new Observer() {
            @Override
            public void update(Observable observable, Object data) {
                csvhlp.load();
                getRoomHelper().fetchAllEvents();
            }
        });
        startMainScreen();
        _clockObservable.addObserver(this);
        setupAutoUpdate();
        _gogetUpdater.checkForUpdate();
        setUpFetcher();

        Calendar restartAt = Calendar.getInstance();
        restartAt.add(Calendar.DAY_OF_YEAR, 1);
        restartAt.set(Calendar.HOUR_OF_DAY, 3);
        restartAt.set(Calendar.MINUTE, 0);
        pendingIntent = PendingIntent.getBroadcast(this, 0, new Intent(ACTION_RESTART).setPackage(getPackageName()),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, restartAt.getTimeInMillis(), pendingIntent);
    }

    /** Kiosk mode comes back whenever this app is device admin. */
    @Override
    protected void onResume() {
        super.onResume();
        DevicePolicyManager policyManager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (!isFinishing() && policyManager.isAdminActive(getDeviceAdminComponent())) {
            startLockTask();
        }
    }

    /** The updater hands over the intent that opens the new APK; a clock tick in the night hours hands over to the night screen. */
    @Override
    public void update(Observable observable, Object data) {
        if (observable == _gogetUpdater) {
            startActivity((Intent) data);
        } else if (RD6LNightScreenFragmentActivity.isNight(this, _prefs)) {
            startActivity(getNightScreen());
            finish();
        }
    }

    public void addUserToPrefs() {
        User user = getCurrentUser();
        _prefs.edit().putBoolean("userOnline", true).putString("currentUserEmail", user.getEmail())
                .putString("currentUserName", user.getName()).apply();
    }

    public void removePrefUser() {
        if (editor == null) {
            editor = _prefs.edit();
        }
        editor.putBoolean("userOnline", false).remove("currentUserEmail").remove("currentUserName").apply();
    }

    /** Clears the unit's setup, shows the message and opens the setup screen (the main screen with restart). */
    public void unregisterUnit(String message, boolean restart) {
        _prefs.edit().remove(getString(R.string.config_v4_data_location)).remove(getString(R.string.config_v6_demo_mode)).apply();
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        startActivity(restart ? getIntent(this) : getSetupIntent(this));
        finish();
    }

    protected String bytesToHexString(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
