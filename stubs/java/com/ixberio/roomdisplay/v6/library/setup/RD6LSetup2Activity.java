/*
 * Stand-in (stubs/) for the base library's setup screen: stores the room-data location and this
 * display's room name, then opens getIntent(); observes the updater that setupAutoUpdate() makes.
 */
package com.ixberio.roomdisplay.v6.library.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberio.roomdisplay.v4.library.update.GoGetUpdater;
import com.ixberio.roomdisplay.v6.library.R;
import com.ixberio.roomdisplay.v6.library.application.RD6LRoomDisplayApplication;

import java.util.Observable;
import java.util.Observer;

public abstract class RD6LSetup2Activity extends Activity implements Observer {

    protected SharedPreferences _prefs;
    protected GoGetUpdater _gogetUpdater;

    public abstract void setupAutoUpdate();

    protected abstract Intent getIntent(Context context);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _prefs = RD6LRoomDisplayApplication.getPrefs(this);
        setContentView(R.layout.v6_setup2_activity);
        ((TextView) findViewById(R.id.rb_login_uuid_text)).setText(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        findViewById(R.id.v6_setup_button_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        setupAutoUpdate();
        _gogetUpdater.checkForUpdate();
    }

    private void save() {
        String location = ((EditText) findViewById(R.id.v6_setup_edit_location)).getText().toString().trim();
        if (location.isEmpty()) {
            ((TextView) findViewById(R.id.v6_setup_text_error)).setText(R.string.v6_setup_no_location);
            return;
        }
        _prefs.edit().putString(getString(R.string.config_v4_data_location), location)
                .putString(getString(R.string.config_v4_roomname), ((EditText) findViewById(R.id.v6_setup_edit_room)).getText().toString().trim())
                .apply();
        startActivity(getIntent(this));
        finish();
    }

    @Override
    public void update(Observable observable, Object data) {
        startActivity((Intent) data);
    }
}
