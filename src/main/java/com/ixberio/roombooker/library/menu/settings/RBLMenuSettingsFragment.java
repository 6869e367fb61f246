/*
 * Settings menu whose only change from its base is to hand out a new RBLMenuKioskModeFragment
 * whenever the kiosk-mode screen is requested.
 */
package com.ixberio.roombooker.library.menu.settings;

import com.ixberio.roomdisplay.v4.library.menu.settings.MenuKioskModeFragment;
import com.ixberio.roomdisplay.v6.library.menu.settings.RD6LMenuSettingsFragment;

public class RBLMenuSettingsFragment extends RD6LMenuSettingsFragment {

    @Override
    protected MenuKioskModeFragment getMenuKioskModeFragment() {
        return new RBLMenuKioskModeFragment();
    }

}
