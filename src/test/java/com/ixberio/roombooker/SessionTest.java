/*
 * Drives the main activity through Robolectric by delivering mock NFC tags as new intents, then
 * checks toasts, the tag of the fragment in the main content area, stored preferences and the
 * session views. Each test starts from Kiosk.setUp with a four-room configuration plus a local
 * users CSV whose rows are card UID, first name, surname and email. The tap helper needs start to
 * run first, because it sends its intent through the controller that start stores. Kiosk.idleFor
 * advances time so the countdown, the warning dialog and the automatic logout can be observed.
 */
package com.ixberio.roombooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roombooker.setup.RBSetup2Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** RFID login, the session countdown and leaving demo mode. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    /**
     * Kept so tap can deliver new intents to the running activity; null until start is called.
     */
    private ActivityController<RBMainActivity> controller;
    private RBMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Kiosk.setUp(Kiosk.fourRooms());
        // Each row is UID, first name, surname, email; the UIDs are lowercase hex, which is the
        // form a tapped card's bytes must take to match (0xff, 0x00 gives ff00).
        String users = "0a1b2c, Ann, Lee, ann@example.com\nff00, Bo, Berg, bo@example.com\n";
        // The CSV location preference takes a local file path here, so no network is needed for
        // the user lookup.
        Kiosk.prefs().edit().putString("config_v6_rfid_csv_url", Kiosk.file("users.csv", users).getPath()).commit();
    }

    private void start() {
        controller = Kiosk.start();
        activity = controller.get();
    }

    private void tap(byte... id) {
        // A mock tag with the given UID bytes and no tech lists or extras; only its id matters to
        // the login.
        Tag tag = Tag.createMockTag(id, new int[0], new Bundle[0], 0L);
        // Sent as a new intent to the already running activity, the way a card tap arrives while
        // the kiosk is in front.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        // Lets the posted work from the tag intent run before the caller asserts.
        Kiosk.idle();
    }

    /**
     * Reads the tag of whatever fragment fills v4_main_content, which is "MainContent" when idle
     * and "bookmenu" when a user is logged in.
     */
    private String content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.v4_main_content).getTag();
    }

    private TextView sessionText() {
        return activity.findViewById(R.id.rb_session_text);
    }

    @Test
    public void knownCardLogsTheUserInAndOpensTheMenu() {
        start();
        tap((byte) 0xff, (byte) 0x00);

        assertEquals("Match: Bo Berg", ShadowToast.getTextOfLatestToast());
        assertEquals("bookmenu", content());
        assertTrue(Kiosk.prefs().getBoolean("userOnline", false));
        assertEquals("bo@example.com", Kiosk.prefs().getString("currentUserEmail", ""));
        assertEquals("Welcome Bo Berg", ((TextView) activity.findViewById(R.id.rb_welcome_text)).getText().toString());
        // After 3 seconds the label counts down from the login and reads 146.
        Kiosk.idleFor(3);
        assertEquals(View.VISIBLE, sessionText().getVisibility());
        assertEquals("Session: 146 seconds", sessionText().getText().toString());
    }

    @Test
    public void unknownCardShowsTheUidAndStaysIdle() {
        Kiosk.prefs().edit().putBoolean("config_v4_translation_default", false).putString("field_ut_text_7_13", "Sitzung").commit();
        start();
        tap((byte) 0x12, (byte) 0x34);

        // The toast joins the not-in-database message and the UID in hex, 0x12 0x34 giving 1234.
        assertEquals(activity.getString(R.string.rfid_not_in_database_msg) + "1234", ShadowToast.getTextOfLatestToast());
        assertEquals("MainContent", content());
        assertNull(activity.getCurrentUser());
        assertEquals(View.GONE, sessionText().getVisibility());
    }

    @Test
    public void demoModeShowsTheCardUidInsteadOfLoggingIn() {
        Kiosk.prefs().edit().putBoolean("config_v6_demo_mode", true).commit();
        start();
        // 0a1b2c is Ann's UID in the CSV, yet in demo mode the tap only fills the UID field and
        // logs nobody in.
        tap((byte) 0x0a, (byte) 0x1b, (byte) 0x2c);

        assertNull(activity.getCurrentUser());
        assertEquals("Card UUID: 0a1b2c", ((TextView) activity.findViewById(R.id.rb_uid_text_field)).getText().toString());
    }

    @Test
    public void countdownWarnsCanBeExtendedAndLogsOutAtZero() {
        start();
        tap((byte) 0x0a, (byte) 0x1b, (byte) 0x2c);
        // 119 seconds after Ann's login the logout warning is up, before the session ends.
        Kiosk.idleFor(119);
        AlertDialog warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(warning.isShowing());
        assertEquals(activity.getString(R.string.rb_logged_out_message), shadowOf(warning).getTitle().toString());
        // A second card while the warning shows closes it and logs Bo in, which restarts the
        // countdown; the next warning needs another 119 seconds.
        tap((byte) 0xff, (byte) 0x00);
        assertFalse(warning.isShowing());
        Kiosk.idleFor(119);
        warning = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(warning.isShowing());

        // The positive button restarts the countdown: 100 seconds later, 219 after Bo's tap, Bo is
        // still logged in.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Kiosk.idleFor(100);
        assertEquals("bookmenu", content());
        assertEquals("Bo", activity.getCurrentUser().getName());

        // Clicking the session label also restarts the countdown, which then ends between 149 and
        // 151 seconds: still logged in after 149, logged out after 151.
        sessionText().performClick();
        Kiosk.idleFor(149);
        assertEquals("bookmenu", content());
        Kiosk.idleFor(2);
        // The logout returns to the idle content, clears the user and the two user preferences,
        // and hides both back buttons and the session label.
        assertEquals("MainContent", content());
        assertEquals(activity.getString(R.string.rb_logged_out_message), ShadowToast.getTextOfLatestToast());
        assertNull(activity.getCurrentUser());
        assertFalse(Kiosk.prefs().getBoolean("userOnline", true));
        assertFalse(Kiosk.prefs().contains("currentUserEmail"));
        assertEquals(View.GONE, activity.findViewById(R.id.v4_menubuttons_back1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v4_menubuttons_back2).getVisibility());
        assertEquals(View.GONE, sessionText().getVisibility());
    }

    @Test
    public void tapOnTheDemoViewEndsTheDemoAndOpensSetup() {
        Kiosk.prefs().edit().putBoolean("config_v6_demo_mode", true).commit();
        start();
        View demoView = activity.findViewById(R.id.v6_demo_mode_view);
        assertEquals(View.VISIBLE, demoView.getVisibility());

        // Leaving demo mode thanks the user, starts the setup activity, finishes this one and
        // removes the stored data location.
        demoView.performClick();
        assertEquals(activity.getString(R.string.thank_for_trying_demo), ShadowToast.getTextOfLatestToast());
        assertEquals(RBSetup2Activity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertFalse(Kiosk.prefs().contains("config_v4_data_location"));
    }
}
