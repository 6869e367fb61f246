/* Stand-in (stubs/) for the base library's FragmentUtil. */
package com.ixberio.roomdisplay.v4.library.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

public class FragmentUtil {

    public static void replaceFragment(FragmentActivity activity, Fragment fragment, int containerId, String tag, boolean addToBackStack) {
        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction().replace(containerId, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    public static void removeFragment(FragmentActivity activity, Fragment fragment, int exitAnimation) {
        activity.getSupportFragmentManager().beginTransaction().setCustomAnimations(0, exitAnimation)
                .remove(fragment).commitAllowingStateLoss();
    }
}
