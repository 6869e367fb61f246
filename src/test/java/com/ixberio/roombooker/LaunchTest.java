/*
 * Starts the app from the launch intent reported by the package manager, so the activity built is
 * whichever one the manifest marks as launcher. launch resolves that intent's class by name and
 * runs it through Robolectric setup. show prints every visible non-empty text and renders the
 * decor view to a PNG. One test follows a fresh install through the setup screen to
 * RBMainActivity. The other presets the room-data path and room, then checks the idle screen's
 * orientation, fullscreen flag, clock, logo and hand icon.
 */
package com.ixberio.roombooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.main.RBLMainFragment;
import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roombooker.setup.RBSetup2Activity;
import com.ixberio.roomdisplay.v4.library.utils.ClockUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Date;

/**
 * Starts the app the way Android does, through the manifest's launcher intent,
 * prints the texts on the screen and saves it as target/screen-*.png. The room data is
 * stubs/rooms.json unless -Drooms names another file.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class LaunchTest {

    /**
     * Class.forName on the component's class name starts whatever activity the manifest declares,
     * and asSubclass throws ClassCastException if that class is not an Activity.
     */
    private static Activity launch() throws Exception {
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.ixberio.roombooker");
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        Kiosk.idle();
        return activity;
    }

    private static void show(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        System.out.println("Screen " + name + ":");
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size, which the Config qualifiers fix at
        // 1280x800 dp landscape at mdpi, where one dp is one pixel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        // The path is resolved against user.dir, so the target folder must already exist or
        // FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream(new File(System.getProperty("user.dir"), "target/screen-" + name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, so texts under GONE or
        // INVISIBLE parents are never printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Test
    public void newInstallOpensTheSetupScreenWhichSetsTheUnitUp() throws Exception {
        Activity main = launch();
        // With no room data configured, the main activity starts RBSetup2Activity and finishes
        // itself.
        Intent setupIntent = shadowOf(main).getNextStartedActivity();
        assertEquals(RBSetup2Activity.class.getName(), setupIntent.getComponent().getClassName());
        assertTrue(main.isFinishing());

        // The setup activity is built from the exact intent the main activity sent.
        RBSetup2Activity setup = Robolectric.buildActivity(RBSetup2Activity.class, setupIntent).setup().get();
        assertEquals(View.GONE, setup.findViewById(R.id.rb_login_uuid_text).getVisibility());
        show(setup, "setup");
        // Saving with an empty location shows the no-location error and keeps the setup screen
        // open.
        setup.findViewById(R.id.v6_setup_button_save).performClick();
        assertEquals(setup.getString(R.string.v6_setup_no_location), ((TextView) setup.findViewById(R.id.v6_setup_text_error)).getText().toString());
        assertTrue(!setup.isFinishing());

        File rooms = Kiosk.file("rooms.json", Kiosk.fourRooms());
        ((EditText) setup.findViewById(R.id.v6_setup_edit_location)).setText(rooms.getPath());
        ((EditText) setup.findViewById(R.id.v6_setup_edit_room)).setText("Delta");
        setup.findViewById(R.id.v6_setup_button_save).performClick();
        // A valid save writes both settings to the shared prefs, starts RBMainActivity and
        // finishes setup.
        assertEquals(rooms.getPath(), Kiosk.prefs().getString("config_v4_data_location", ""));
        assertEquals("Delta", Kiosk.prefs().getString("config_v4_roomname", ""));
        assertEquals(RBMainActivity.class.getName(), shadowOf(setup).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setup.isFinishing());
    }

    @Test
    public void setUpUnitStartsOnTheIdleScreen() throws Exception {
        // The room file can be swapped with -Drooms, and getAbsolutePath resolves a relative path
        // against the working directory.
        Kiosk.prefs().edit().putString("config_v4_data_location", new File(System.getProperty("rooms", "stubs/rooms.json")).getAbsolutePath())
                .putString("config_v4_roomname", "Aurora").commit();
        Activity activity = launch();

        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        // An empty log under the RBMainActivity tag means font loading hit no caught and logged
        // failure.
        assertTrue("fonts load without the catch logging", ShadowLog.getLogsForTag("RBMainActivity").isEmpty());
        RBLMainFragment idle = (RBLMainFragment) ((RBMainActivity) activity).getSupportFragmentManager().findFragmentByTag("MainContent");
        TextView clock = idle.getView().findViewById(R.id.rb_screensaver_clock);
        // The expected text is formatted from the time at this line, so a minute rolling over
        // after launch would make it differ.
        assertEquals(ClockUtil.getPrettyTime(activity, new Date()), clock.getText().toString());
        ImageView logo = idle.getView().findViewById(R.id.rb_screensaver_company_logo);
        assertEquals(R.drawable.bkb_ic_gg_2019, shadowOf(logo.getDrawable()).getCreatedFromResId());
        ImageView hint = idle.getView().findViewById(R.id.rb_screenSaver_icon);
        assertEquals(R.drawable.rb_ic_hand_touch, shadowOf(hint.getDrawable()).getCreatedFromResId());
        show(activity, "idle");
    }
}
