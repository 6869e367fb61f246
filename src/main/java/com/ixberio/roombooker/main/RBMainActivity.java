/*
 * Starts the room booker's main screen on top of the shared RBLMainActivity, fixing it to
 * full-screen landscape with the screen kept on and registering three typefaces before the base
 * class starts. The overridden methods give the base class the concrete pieces it needs: this
 * layout, the night screen, the setup and relaunch intents, the device-admin receiver and the menu
 * fragment.
 */
package com.ixberio.roombooker.main;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;

import com.ixberio.roombooker.R;
import com.ixberio.roombooker.library.main.RBLMainActivity;
import com.ixberio.roombooker.menu.RBMenuFragment;
import com.ixberio.roombooker.nightscreen.RBNightScreenFragmentActivity;
import com.ixberio.roombooker.security.RBScreenDeviceAdminReceiver;
import com.ixberio.roombooker.setup.RBSetup2Activity;
import com.ixberio.roomdisplay.v4.library.information.InformationHandler;
import com.ixberio.roomdisplay.v4.library.menu.MenuFragment;
import com.ixberio.roomdisplay.v4.library.utils.ScreenUtils;
import com.ixberio.roomdisplay.v4.library.utils.SystemUtils;

public class RBMainActivity extends RBLMainActivity
{
    private final static String TAG = "RBMainActivity";

    protected void onCreate(Bundle savedInstanceState)
    {
        // Window and font setup runs before super.onCreate, and any Throwable is logged instead of
        // rethrown, so super.onCreate is still reached.
        try
        {
            SystemUtils.disableStrictMode();

            // Remove title bar
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

            ScreenUtils.keepScreenOn(this);
            ScreenUtils.setFullScreen(this, false);

            // Fonts are stored under the keys "normal", "light" and "bold", each loaded from a
            // bundled asset; a missing file throws, which skips the rest of this block.
            super.setFont("normal", Typeface.createFromAsset(this.getAssets(), "fonts/SourceSansPro-Regular.ttf"));
            super.setFont("light", Typeface.createFromAsset(this.getAssets(), "fonts/SourceSansPro-Light.ttf"));
            super.setFont("bold", Typeface.createFromAsset(this.getAssets(), "fonts/SourceSansPro-Bold.ttf"));
        }
        catch (Throwable t)
        {
            InformationHandler.logException(this, TAG, "onCreate", t);
        }

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void setThisContentView()
    {
        this.setContentView(R.layout.v4_main_activity);
    }

    @Override
    protected Intent getNightScreen()
    {
        return new Intent().setClass(this.getApplicationContext(), RBNightScreenFragmentActivity.class);
    }

    @Override
    protected Intent getIntent(Context context)
    {
        return new Intent(context, RBMainActivity.class);
    }

    @Override
    protected Intent getSetupIntent(Context context)
    {
        return new Intent(context, RBSetup2Activity.class);
    }

    @Override
    public ComponentName getDeviceAdminComponent()
    {
        return new ComponentName(this, RBScreenDeviceAdminReceiver.class);
    }

    @Override
    public MenuFragment getMenuFragment()
    {
        return new RBMenuFragment();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Landscape is requested again after every configuration change handled here, so the
        // screen stays in landscape.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }
}
