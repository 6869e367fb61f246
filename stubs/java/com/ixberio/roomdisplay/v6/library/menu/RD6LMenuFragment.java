/* Stand-in (stubs/) for the base library's RD6LMenuFragment. */
package com.ixberio.roomdisplay.v6.library.menu;

import com.ixberio.roomdisplay.v4.library.menu.MenuFragment;

public abstract class RD6LMenuFragment extends MenuFragment {
}
