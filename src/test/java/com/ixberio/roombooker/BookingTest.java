/*
 * Robolectric tests that drive booking on the kiosk's main activity from end to end. Each test
 * writes room JSON and settings through Kiosk, starts RBMainActivity and clicks views by id.
 * openOwnRoomAsAnn logs a card user in with a mock NFC tag and opens the calendar of the display's
 * own room, after which fillIn, click and the V4_ ids work the free-slot booking row. Results are
 * checked in three places: the room-data file reread by roomData, the mail text polled from
 * outbox.txt by waitForMail, and the visible views and toasts.
 */
package com.ixberio.roombooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roomdisplay.v4.library.room.RoomHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** Booking a free slot, the catering order and the existing-booking rows. */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    /**
     * These row ids come from the v4 library's R class rather than the imported app-library R.
     */
    private static final int V4_ROW = com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_row;
    private static final int V4_TITLE = com.ixberio.v4.library.R.id.v4_calendardayeventfree_edit_title;
    private static final int V4_NAME = com.ixberio.v4.library.R.id.v4_calendardayeventfree_edit_name;
    private static final int V4_SAVE = com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_book_save;

    /**
     * Room-data file written by Kiosk.setUp, which roomData rereads after each action to see what
     * the app saved.
     */
    private File rooms;
    private RBMainActivity activity;

    /** Logs Ann in with her card and opens this display's room (Delta) from the menu. */
    private void openOwnRoomAsAnn(String roomsJson) throws Exception {
        rooms = Kiosk.setUp(roomsJson);
        // The user CSV has one row whose first field, 0a1b, matches the mock tag's id bytes 0x0a
        // 0x1b, so the tag below can be matched to that row.
        Kiosk.prefs().edit().putString("config_v6_rfid_csv_url", Kiosk.file("users.csv", "0a1b, Ann, Lee, ann@example.com\n").getPath()).commit();
        ActivityController<RBMainActivity> controller = Kiosk.start();
        activity = controller.get();
        Tag tag = Tag.createMockTag(new byte[] {0x0a, 0x1b}, new int[0], new Bundle[0], 0L);
        // Delivering ACTION_TAG_DISCOVERED through newIntent acts as a card tap on the running
        // activity, and idling lets the login finish before the menu is clicked.
        controller.newIntent(new Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        Kiosk.idle();
        click(R.id.v4_menustart_layout_calendar);
    }

    /**
     * Clicks, then drains the main looper so that fragment transactions and posted work finish
     * before the next assertion.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        Kiosk.idle();
    }

    private void fillIn(String title, String name) {
        // Tapping the free-slot row opens its booking form, and the title and name fields are
        // filled in afterwards.
        click(V4_ROW);
        ((EditText) activity.findViewById(V4_TITLE)).setText(title);
        ((EditText) activity.findViewById(V4_NAME)).setText(name);
    }

    private String roomData() throws Exception {
        return new String(Files.readAllBytes(rooms.toPath()));
    }

    /**
     * The mail can reach outbox.txt after the click returns, so this polls every 10 ms for up to
     * 500 tries, about five seconds, until the file holds the subject. If the subject never
     * appears, the final read returns whatever the file holds, or throws if the file does not
     * exist.
     */
    private String waitForMail(String subject) throws Exception {
        File outbox = new File(activity.getFilesDir(), "outbox.txt");
        for (int i = 0; i < 500 && !(outbox.exists() && new String(Files.readAllBytes(outbox.toPath())).contains(subject)); i++) {
            Thread.sleep(10);
        }
        return new String(Files.readAllBytes(outbox.toPath()));
    }

    @Test
    public void freeSlotWithTitleAndNameIsBookedAndMailedToTheUser() throws Exception {
        openOwnRoomAsAnn(Kiosk.fourRooms());
        // After the login and the calendar click, the main content must be the fragment tagged
        // MenuCalendar.
        assertEquals("MenuCalendar", activity.getSupportFragmentManager().findFragmentById(R.id.v4_main_content).getTag());

        // An empty title must be refused: the no-title notice becomes visible and nothing titled
        // Retro reaches the room data.
        fillIn("", "Ann");
        click(V4_SAVE);
        assertEquals(View.VISIBLE, activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_text_notitle).getVisibility());
        assertFalse(roomData().contains("Retro"));

        ((EditText) activity.findViewById(V4_TITLE)).setText("Retro");
        // The click is not idled here. The main looper is drained only after the mail has been
        // found.
        activity.findViewById(V4_SAVE).performClick();
        String mail = waitForMail("Subject: Your booking: Delta");
        Kiosk.idle();

        // The saved event carries the title and a start of the current minute, as produced by
        // Kiosk.at(0).
        assertTrue(roomData().contains("\"title\": \"Retro\""));
        assertTrue(roomData().contains("\"start\": \"" + Kiosk.at(0) + "\""));
        // Reloading the events makes RoomHelper recompute the status. Index 3 is Delta, the fourth
        // room in fourRooms, which must now be OCCUPIED.
        RoomHelper rooms = activity.getRoomHelper();
        rooms.fetchAllEvents();
        assertEquals(RoomHelper.OCCUPIED, rooms.getStatus(3, rooms.getRoomList()));
        assertEquals("bookmenu", activity.getSupportFragmentManager().findFragmentById(R.id.v4_main_content).getTag());
        assertTrue(mail.contains("To: ann@example.com"));
        assertTrue(mail.contains("Hello, Ann."));
        assertTrue(mail.contains("Start: "));
    }

    @Test
    public void cateringOrderIsCountedMailedToRoomServiceAndSavesTheMeeting() throws Exception {
        openOwnRoomAsAnn(Kiosk.fourRooms());
        fillIn("Board", "Ann");
        // With catering ticked, save opens the catering form instead of saving, and the title
        // field becomes GONE.
        click(R.id.rb_catering_checkbox);
        click(V4_SAVE);
        assertEquals(View.GONE, activity.findViewById(V4_TITLE).getVisibility());

        // Cancel closes the catering form and brings back the booking form with save still
        // enabled.
        click(R.id.rb_catering_cancel);
        assertFalse(activity.findViewById(R.id.rb_catering_submit).isShown());
        assertEquals(View.VISIBLE, activity.findViewById(V4_TITLE).getVisibility());
        assertTrue(activity.findViewById(V4_SAVE).isEnabled());

        // The first choice goes 0, 2, 1, the second stays at 0 because a reduce at 0 does not go
        // negative, and the fourth goes to 1. The mail must list Coffee 1, Tea 0, Water 0 and
        // Sparkling water 1.
        click(V4_SAVE);
        click(R.id.rbCateringFirstChoiceAdd);
        click(R.id.rbCateringFirstChoiceAdd);
        click(R.id.rbCateringFirstChoiceReduce);
        click(R.id.rbCateringSecondChoiceReduce);
        click(R.id.rbCateringFourthChoiceAdd);
        assertEquals("1", ((TextView) activity.findViewById(R.id.rbCateringFirstChoiceAmount)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.rbCateringSecondChoiceAmount)).getText().toString());
        ((EditText) activity.findViewById(R.id.rb_catering_special_request)).setText("Oat milk");
        activity.findViewById(R.id.rb_catering_submit).performClick();
        String mail = waitForMail("Subject: Catering order: Delta");
        Kiosk.idle();

        assertEquals(activity.getString(R.string.rb1_submit_catering), ShadowToast.getTextOfLatestToast());
        // The order goes to the room's roomServiceMail entry from the room JSON, with one line per
        // item, then the special request, then the room. The meeting itself is still saved.
        assertTrue(mail, mail.contains("To: service@example.com\nSubject: Catering order: Delta\n\nOrder: \nCoffee: 1 \nTea: 0 \nWater: 0 \nSparkling water: 1 \nOat milk \nRoom: Delta at "));
        assertTrue(roomData().contains("\"title\": \"Board\""));
    }

    @Test
    public void cateringIsUnavailableInDemoMode() throws Exception {
        Kiosk.setUp(Kiosk.fourRooms());
        Kiosk.prefs().edit().putBoolean("config_v6_demo_mode", true).commit();
        activity = Kiosk.start().get();
        // No card is presented here; tapping the idle MainContent view opens the menu directly.
        activity.getSupportFragmentManager().findFragmentByTag("MainContent").getView().performClick();
        Kiosk.idle();
        click(R.id.v4_menustart_layout_calendar);
        click(V4_ROW);
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_DOWN touch reaches the checkbox, with no click, and in demo mode that
        // alone must raise the unable-in-demo toast.
        activity.findViewById(R.id.rb_catering_checkbox).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(activity.getString(R.string.unable_in_demo_Mode), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void existingBookingRowEditsTheEventInTheRoomData() throws Exception {
        // Delete, extend and book-on-other are all switched on, so every option on the
        // existing-event row is offered.
        Kiosk.prefs().edit().putBoolean("config_v6_enable_delete", true).putBoolean("config_v6_enable_extend", true)
                .putBoolean("config_v6_book_on_other", true).commit();
        // Delta holds one event that started 10 minutes ago and ends in 20, so it is the current
        // event.
        openOwnRoomAsAnn("[" + Kiosk.room("Delta", 2, "", Kiosk.event("Sync", -10, 20)) + "]");
        View editIcon = activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayevent_image_edit);
        assertEquals(View.VISIBLE, editIcon.getVisibility());

        click(com.ixberio.v4.library.R.id.v4_calendardayevent_layout_current);
        assertEquals(View.VISIBLE, activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayevent_layout_options).getVisibility());
        click(com.ixberio.v4.library.R.id.v4_calendardayevent_button_cancel);
        assertEquals(View.GONE, activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayevent_layout_options).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayevent_layout_current).getVisibility());

        // Extend moves the end from now+20 to now+35, a 15-minute step. End early then sets the
        // end to now, and delete removes the event.
        click(com.ixberio.v4.library.R.id.v4_calendardayevent_button_extend);
        assertTrue(roomData().contains("\"end\": \"" + Kiosk.at(35) + "\""));
        click(com.ixberio.v4.library.R.id.v4_calendardayevent_button_endearly);
        assertTrue(roomData().contains("\"end\": \"" + Kiosk.at(0) + "\""));
        click(com.ixberio.v4.library.R.id.v4_calendardayevent_button_delete);
        assertFalse(roomData().contains("Sync"));
    }

    @Test
    public void editIconNeedsBookingOnOtherRooms() throws Exception {
        Kiosk.prefs().edit().putBoolean("config_v6_enable_delete", true).commit();
        // With delete on but book-on-other off, the edit icon stays INVISIBLE rather than GONE.
        openOwnRoomAsAnn("[" + Kiosk.room("Delta", 2, "", Kiosk.event("Sync", -10, 20)) + "]");
        assertEquals(View.INVISIBLE, activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayevent_image_edit).getVisibility());
    }
}
