/*
 * Covers behaviour outside the booking screens: kiosk lock task mode, the night screen switch, the
 * boot and restart receivers, the alarm and crash restart paths, the library application's
 * preferences file and the update check. Activity starts are read from the application's shadow
 * queue through nextStarted, which removes each intent it returns, so consecutive calls see the
 * starts in order and null once none are left. nightHours places the configured night window
 * relative to the current hour, so the tests do not depend on the time of day they run at.
 */
package com.ixberio.roombooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ixberio.roombooker.boot.RBBootUpReceiver;
import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.application.RBLRoomDisplayApplication;
import com.ixberio.roombooker.library.boot.RBLBootUpReceiver;
import com.ixberio.roombooker.library.main.RBLMainActivity;
import com.ixberio.roombooker.library.main.RBLRestartReciever;
import com.ixberio.roombooker.library.nightscreen.RBLNightScreenFragmentActivity;
import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roombooker.nightscreen.RBNightScreenFragmentActivity;
import com.ixberio.roomdisplay.v6.library.application.RD6LRoomDisplayApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.Calendar;

/** Kiosk mode, the night screen, boot, restart, application hooks and auto update. */
@RunWith(RobolectricTestRunner.class)
public class SystemTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Kiosk.setUp(Kiosk.fourRooms());
    }

    private String nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Gives the started class name, or the action for an implicit intent such as the APK view,
        // or null when nothing was started.
        return next == null ? null : next.getComponent() == null ? next.getAction() : next.getComponent().getClassName();
    }

    /**
     * Offsets are hours from now; adding 24 before the modulo keeps negative offsets in range, and
     * at hour 23 the call (0, 1) gives start 23 and end 0, a window across midnight.
     */
    private void nightHours(int fromNow, int toNow) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        Kiosk.prefs().edit().putString("config_v6_night_start", String.valueOf((hour + fromNow + 24) % 24))
                .putString("config_v6_night_end", String.valueOf((hour + toNow + 24) % 24)).commit();
    }

    @Test
    public void kioskModeAsksForDeviceAdminThenLocksTheTask() {
        RBMainActivity activity = Kiosk.start().get();
        // The path to kiosk mode is MainContent to the start menu, its settings button, the
        // settings view and then the kiosk mode view, each step idled so the next fragment exists.
        activity.getSupportFragmentManager().findFragmentByTag("MainContent").getView().performClick();
        Kiosk.idle();
        activity.findViewById(R.id.rb_menustart_layout_settings).performClick();
        Kiosk.idle();
        activity.getSupportFragmentManager().findFragmentByTag("MenuSettings").getView().performClick();
        Kiosk.idle();
        activity.getSupportFragmentManager().findFragmentByTag("MenuKioskMode").getView().performClick();

        // The first click only asks for device admin; lock task mode is checked after the admin is
        // made active and the main activity is started again.
        Intent request = shadowOf(activity).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, request.getAction());
        ComponentName admin = request.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
        shadowOf((DevicePolicyManager) activity.getSystemService(Context.DEVICE_POLICY_SERVICE)).setActiveAdmin(admin);
        activity = Kiosk.start().get();
        assertEquals(ActivityManager.LOCK_TASK_MODE_LOCKED, ((ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE)).getLockTaskModeState());
    }

    @Test
    public void nightScreenShowsInTheNightHoursAndLeavesToTheMainActivity() {
        // The current hour is inside the night window, so within 60 seconds the main activity
        // hands over to the night screen and finishes.
        nightHours(0, 1);
        ActivityController<RBMainActivity> main = Kiosk.start();
        Kiosk.idleFor(60);
        assertEquals(RBNightScreenFragmentActivity.class.getName(), nextStarted());
        assertTrue(main.get().isFinishing());
        // The finished main activity is taken through its remaining lifecycle before the night
        // activity is built.
        main.pause().stop().destroy();

        RBNightScreenFragmentActivity night = Robolectric.buildActivity(RBNightScreenFragmentActivity.class).setup().get();
        // Still inside the night window, so the night screen starts nothing on its own.
        Kiosk.idleFor(60);
        assertNull(nextStarted());
        ((android.view.ViewGroup) night.findViewById(android.R.id.content)).getChildAt(0).performClick();
        assertEquals(RBMainActivity.class.getName(), nextStarted());
        assertTrue(night.isFinishing());

        RBLNightScreenFragmentActivity libraryNight = Robolectric.buildActivity(RBLNightScreenFragmentActivity.class).setup().get();
        // Moving the window one hour ahead puts now outside it, so the library night screen
        // returns to the library main activity.
        nightHours(1, 2);
        Kiosk.idleFor(60);
        assertEquals(RBLMainActivity.class.getName(), nextStarted());
        assertTrue(libraryNight.isFinishing());
    }

    @Test
    public void bootAndRestartStartTheMainActivity() throws Exception {
        // The app's receiver answers the boot broadcast with the app's main activity, while the
        // library receiver called directly starts the library one.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Kiosk.idle();
        assertEquals(RBMainActivity.class.getName(), nextStarted());
        new RBLBootUpReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(RBLMainActivity.class.getName(), nextStarted());

        Kiosk.start();
        shadowOf(app).clearNextStartedActivities();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Starting the main activity schedules an alarm; firing its pending intent starts the main
        // activity again.
        shadowOf(alarms).getNextScheduledAlarm().operation.send(app, 0, null, null, null);
        Kiosk.idle();
        assertEquals(RBMainActivity.class.getName(), nextStarted());
        new RBLRestartReciever().onReceive(app, new Intent());
        assertEquals(RBLMainActivity.class.getName(), nextStarted());

        try {
            // Passing an exception to the default handler shows the crash path also starts the
            // main activity.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("crash"));
        } catch (Throwable passedOn) {
            // the handler before the app's one may rethrow
        }
        assertEquals(RBMainActivity.class.getName(), nextStarted());
    }

    @Test
    @Config(application = RBLRoomDisplayApplication.class)
    public void libraryApplicationKeepsItsOwnPreferences() {
        // Prefs written through the v6 application helper land in the file named
        // com.ixberio.roombooker, read back here through the plain Context API.
        RD6LRoomDisplayApplication.getPrefs(app).edit().putString("config_v4_roomname", "Own").commit();
        assertEquals("Own", app.getSharedPreferences("com.ixberio.roombooker", Context.MODE_PRIVATE).getString("config_v4_roomname", ""));
    }

    @Test
    public void newerVersionAtTheUpdateLocationOpensTheApk() throws Exception {
        // Kiosk.file writes the version file and its folder becomes the update location; the
        // content 2 with a trailing newline counts as newer.
        File folder = Kiosk.file("versionbkp.txt", "2\n").getParentFile();
        SharedPreferences prefs = Kiosk.prefs();
        prefs.edit().putString("config_v4_update_url", folder.getPath()).commit();
        Kiosk.start();
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The install intent points at BookingKioskPro.apk in the same folder as the version file.
        assertEquals(new File(folder, "BookingKioskPro.apk").getPath(), install.getData().getPath());

        // Without a data location the main activity starts setup, and building setup from that
        // intent shows the update check runs there too.
        prefs.edit().remove("config_v4_data_location").commit();
        RBMainActivity beforeSetup = Kiosk.start().get();
        Robolectric.buildActivity(com.ixberio.roombooker.setup.RBSetup2Activity.class, shadowOf(beforeSetup).getNextStartedActivity()).setup();
        assertEquals(Intent.ACTION_VIEW, nextStarted());
    }

    @Test
    public void sameOrMissingVersionDoesNothing() throws Exception {
        // A version file holding 1 counts as not newer, and a folder with no version file starts
        // nothing.
        File folder = Kiosk.file("versionbkp.txt", "1").getParentFile();
        Kiosk.prefs().edit().putString("config_v4_update_url", folder.getPath()).commit();
        Kiosk.start();
        assertNull(nextStarted());

        Kiosk.prefs().edit().putString("config_v4_update_url", new File(folder, "missing").getPath()).commit();
        Kiosk.start();
        assertNull(nextStarted());
    }
}
