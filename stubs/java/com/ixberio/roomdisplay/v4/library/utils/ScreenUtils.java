/* Stand-in (stubs/) for the base library's ScreenUtils. */
package com.ixberio.roomdisplay.v4.library.utils;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

public class ScreenUtils {

    public static void keepScreenOn(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    public static void setFullScreen(Activity activity, boolean showNavigation) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (!showNavigation) {
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }
}
