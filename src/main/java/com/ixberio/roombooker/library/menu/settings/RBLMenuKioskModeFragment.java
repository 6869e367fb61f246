package com.ixberio.roombooker.library.menu.settings;

import android.content.ComponentName;

import com.ixberio.roombooker.library.main.RBLMainActivity;
import com.ixberio.roomdisplay.v6.library.menu.settings.RD6LMenuKioskModeFragment;

public class RBLMenuKioskModeFragment extends RD6LMenuKioskModeFragment {

    @Override
    protected ComponentName getDeviceAdminComponent() {
        // Kiosk mode asks for the main activity's own receiver, the one it checks when it resumes.
        // _main must already be set when this is called.
        return ((RBLMainActivity) _main).getDeviceAdminComponent();
    }

}
