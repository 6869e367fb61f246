package com.ixberio.roombooker.menu;

import com.ixberio.roombooker.library.menu.RBLMenuFragment;

/**
 * The app's menu: the library menu as it is.
 */
public class RBMenuFragment extends RBLMenuFragment {
}
