/* Stand-in (stubs/) for the base library's RD6LMenuSettingsFragment. */
package com.ixberio.roomdisplay.v6.library.menu.settings;

import com.ixberio.roomdisplay.v4.library.menu.settings.MenuSettingsFragment;

public abstract class RD6LMenuSettingsFragment extends MenuSettingsFragment {
}
