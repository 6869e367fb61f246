package com.ixberio.roombooker.library.menu.settings;

import android.content.ComponentName;

import com.ixberio.roombooker.library.security.RBLScreenDeviceAdminReceiver;
import com.ixberio.roomdisplay.v6.library.menu.settings.RD6LMenuKioskModeFragment;

public class RBLMenuKioskModeFragment extends RD6LMenuKioskModeFragment {

    @Override
    protected ComponentName getDeviceAdminComponent() {
        // Kiosk mode is pointed at this package's receiver subclass. _main must already be set
        // when this is called, since it is the context for the component.
        return new ComponentName(_main, RBLScreenDeviceAdminReceiver.class);
    }

}
