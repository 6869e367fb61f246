/*
 * Setup screen that keeps its base flow but points the auto-updater at this build's version file
 * and APK, directs its Intent to RBLMainActivity, and hides the login UUID text each time it
 * starts.
 */
package com.ixberio.roombooker.library.setup;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.main.RBLMainActivity;
import com.ixberio.roomdisplay.v4.library.update.GoGetUpdater;
import com.ixberio.roomdisplay.v6.library.setup.RD6LSetup2Activity;

public class RBLSetup2Activity extends RD6LSetup2Activity {

    private TextView _uuidTextView;

    /** APK file name used by the auto updater **/
    public static String ROOM_BOOKER_FILE;

    //Sets up the updater with this build's version file and .apk
    @Override
    public void setupAutoUpdate() {
        // The static name stays null until setupAutoUpdate has run, and is then shared with every
        // reader of ROOM_BOOKER_FILE.
        ROOM_BOOKER_FILE = "BookingKioskPro.apk";
        _gogetUpdater = new GoGetUpdater(this, _prefs, "versionbkp.txt", ROOM_BOOKER_FILE);
        _gogetUpdater.addObserver(this);
    }

    @Override
    protected Intent getIntent(Context context) {
        return new Intent(context, RBLMainActivity.class);
    }

    @Override
    protected void onStart() {
        super.onStart();

       _uuidTextView = findViewById(R.id.rb_login_uuid_text);
       // GONE rather than INVISIBLE, so the UUID text takes no space in the layout.
       _uuidTextView.setVisibility(View.GONE);
    }

}
