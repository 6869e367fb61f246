/*
 * Stand-in (stubs/) for the base library's night screen: a dark screen that opens getIntent() and
 * finishes on a touch or when the night hours (settings, whole hours) end.
 */
package com.ixberio.roomdisplay.v6.library.nightscreen;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v6.library.R;
import com.ixberio.roomdisplay.v6.library.application.RD6LRoomDisplayApplication;

import java.util.Calendar;

public abstract class RD6LNightScreenFragmentActivity extends FragmentActivity {

    private final Handler _handler = new Handler(Looper.getMainLooper());
    private final Runnable _nightCheck = new Runnable() {
        @Override
        public void run() {
            if (isNight(RD6LNightScreenFragmentActivity.this, RD6LRoomDisplayApplication.getPrefs(RD6LNightScreenFragmentActivity.this))) {
                _handler.postDelayed(this, 60000);
            } else {
                leave();
            }
        }
    };

    protected abstract Intent getIntent(Context context);

    public static boolean isNight(Context context, SharedPreferences prefs) {
        String start = PreferenceWrapper.getString(prefs, context.getString(R.string.config_v6_night_start), "");
        String end = PreferenceWrapper.getString(prefs, context.getString(R.string.config_v6_night_end), "");
        if (start.isEmpty() || end.isEmpty()) {
            return false;
        }
        int from = Integer.parseInt(start);
        int to = Integer.parseInt(end);
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return from <= to ? hour >= from && hour < to : hour >= from || hour < to;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View screen = new View(this);
        screen.setBackgroundColor(Color.BLACK);
        screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                leave();
            }
        });
        setContentView(screen);
        _handler.postDelayed(_nightCheck, 60000);
    }

    @Override
    protected void onDestroy() {
        _handler.removeCallbacks(_nightCheck);
        super.onDestroy();
    }

    private void leave() {
        _handler.removeCallbacks(_nightCheck);
        startActivity(getIntent(this));
        finish();
    }
}
