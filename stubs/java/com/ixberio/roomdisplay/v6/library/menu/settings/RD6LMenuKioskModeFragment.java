/* Stand-in (stubs/) for the base library's RD6LMenuKioskModeFragment. */
package com.ixberio.roomdisplay.v6.library.menu.settings;

import com.ixberio.roomdisplay.v4.library.menu.settings.MenuKioskModeFragment;

public abstract class RD6LMenuKioskModeFragment extends MenuKioskModeFragment {
}
