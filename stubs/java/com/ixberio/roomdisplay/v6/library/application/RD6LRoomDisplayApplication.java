/*
 * Stand-in (stubs/) for the base library's RD6LRoomDisplayApplication: reopens getIntent() after
 * an uncaught exception, and names with getPrefString() the preferences behind the activities' _prefs.
 */
package com.ixberio.roomdisplay.v6.library.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.worxforus.android.ObscuredSharedPreferences;

public abstract class RD6LRoomDisplayApplication extends Application {

    protected abstract Intent getIntent(Context context);

    /** By default the default preferences, which the fragments read. */
    protected String getPrefString() {
        return getPackageName() + "_preferences";
    }

    public static SharedPreferences getPrefs(Context context) {
        Context app = context.getApplicationContext();
        String name = app instanceof RD6LRoomDisplayApplication ? ((RD6LRoomDisplayApplication) app).getPrefString()
                : app.getPackageName() + "_preferences";
        return new ObscuredSharedPreferences(app, app.getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                startActivity(getIntent(RD6LRoomDisplayApplication.this).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }
}
