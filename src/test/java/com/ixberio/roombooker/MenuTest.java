/*
 * Robolectric tests of menu navigation. A setUp shared by every test writes four rooms and a floor
 * label and starts RBMainActivity. openMenu taps the idle screen, and content reads the tag of the
 * fragment in the main content area. The tests cover the open-room count and its refresh after the
 * room file changes on disk, the menu bar's clock, weekday and location texts and logout, and how
 * the three back buttons move between the menu, sub-screens and idle, including the clock
 * observers they leave behind.
 */
package com.ixberio.roombooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.util.RBLMenuBarFragment;
import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roomdisplay.v4.library.User;
import com.ixberio.roomdisplay.v4.library.utils.ClockUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

/** The menu from an idle tap, the menu bar with logout, and the back buttons. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Kept so a test can rewrite the room JSON on disk while the app is running.
     */
    private File rooms;
    private RBMainActivity activity;

    @Before
    public void setUp() throws Exception {
        rooms = Kiosk.setUp(Kiosk.fourRooms());
        Kiosk.prefs().edit().putString("config_v6_floor_label", "Floor 3").commit();
        activity = Kiosk.start().get();
    }

    private void openMenu() {
        // Tapping the idle fragment's root view opens the menu without any card login.
        activity.getSupportFragmentManager().findFragmentByTag("MainContent").getView().performClick();
        Kiosk.idle();
    }

    private String content() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.v4_main_content).getTag();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void idleTapOpensTheMenuWithTheFreeRoomsAndStartsTheCountdown() throws Exception {
        openMenu();

        assertEquals("bookmenu", content());
        // In fourRooms, Gamma and Delta are free at the start, which gives 2.
        assertEquals("2 open rooms", text(R.id.rb_available_rooms_text));
        assertEquals("Welcome", text(R.id.rb_welcome_text));
        assertEquals("Meet now", text(R.id.rb_meet_now_text));
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("RBMenuBar") instanceof RBLMenuBarFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_session_text).getVisibility());

        // Only Delta has an empty events list, so this replace books Delta from 5 minutes ago to
        // an hour ahead. Idling 60 seconds lets the menu reread the file, and the count drops to
        // 1.
        String booked = new String(Files.readAllBytes(rooms.toPath())).replace("\"events\":[]", "\"events\":[" + Kiosk.event("Booked", -5, 60) + "]");
        Files.write(rooms.toPath(), booked.getBytes());
        Kiosk.idleFor(60);
        assertEquals("1 open rooms", text(R.id.rb_available_rooms_text));
    }

    @Test
    public void menuBarShowsTimePlaceAndLogsOut() throws Exception {
        // Sets a user and writes it to prefs in place of a card tap, so the menu bar has someone
        // to log out.
        activity.setCurrentUser(new User("0a", "Ann", "Lee", "ann@example.com"));
        activity.addUserToPrefs();
        openMenu();

        assertEquals(ClockUtil.getPrettyTime(activity, activity.getClock()), text(R.id.rb_menuheader_clock));
        // DAY_OF_WEEK is 1 for Sunday, so subtracting 1 gives the 0-based index that
        // getWeekdayFull is called with.
        String today = ClockUtil.getWeekdayFull(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
        assertEquals(today, text(R.id.rb_menuheader_weekday));
        // The private date field is set back one day, 86400000 ms, by reflection, so that the next
        // minute tick meets a date from yesterday. The weekday must still read today.
        Field created = RBLMenuBarFragment.class.getDeclaredField("date");
        created.setAccessible(true);
        created.set(activity.getSupportFragmentManager().findFragmentByTag("RBMenuBar"), new Date(System.currentTimeMillis() - 86400000L));
        Kiosk.idleFor(60);
        assertEquals("a tick after midnight shows the new day", today, text(R.id.rb_menuheader_weekday));
        assertFalse(text(R.id.rb_menuheader_date).isEmpty());
        assertEquals("Main Lobby", text(R.id.rb_title_header_text));
        // Floor 3 comes from setUp and Delta from Kiosk.setUp.
        assertEquals("Floor 3", text(R.id.rb_tag_text));
        assertEquals("Delta", text(R.id.rb_room_name_text));

        // Logout clears the user and its prefs keys, shows MainContent and hides the session text.
        // Then 200 idle seconds must not bring the menu back.
        activity.findViewById(R.id.rb_logout_btn).performClick();
        Kiosk.idle();
        assertNull(activity.getCurrentUser());
        assertFalse(Kiosk.prefs().getBoolean("userOnline", true));
        assertFalse(Kiosk.prefs().contains("currentUserEmail"));
        assertFalse(Kiosk.prefs().contains("currentUserName"));
        assertEquals("MainContent", content());
        assertEquals(View.GONE, activity.findViewById(R.id.rb_session_text).getVisibility());
        Kiosk.idleFor(200);
        assertEquals("MainContent", content());

        // A second logout, with no user set, still ends on the idle screen.
        openMenu();
        activity.findViewById(R.id.rb_logout_btn).performClick();
        Kiosk.idle();
        assertEquals("MainContent", content());
    }

    @Test
    public void backButtonsReturnToTheMenuRunQueuedActionsAndCloseTheMenu() {
        openMenu();
        // The observer count is noted so that leaving the rooms screen can be checked for removing
        // the observer it added.
        int observers = activity.getClockObservable().countObservers();
        activity.findViewById(R.id.rb_btn_find_room).performClick();
        Kiosk.idle();
        assertEquals("bookOtherRooms", content());

        activity.findViewById(R.id.v4_menubuttons_back1).performClick();
        Kiosk.idle();
        assertEquals("bookmenu", content());
        assertEquals("the rooms screen stops observing the clock", observers, activity.getClockObservable().countObservers());

        activity.findViewById(R.id.v4_menustart_layout_calendar).performClick();
        Kiosk.idle();
        assertEquals("MenuCalendar", content());
        activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_row).performClick();
        View booking = activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_bookview);
        assertEquals(View.VISIBLE, booking.getVisibility());
        // back2 closes the open booking form and hides itself without replacing the fragment.
        activity.findViewById(R.id.v4_menubuttons_back2).performClick();
        assertEquals(View.GONE, booking.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.v4_menubuttons_back2).getVisibility());
        activity.findViewById(R.id.v4_menubuttons_back1).performClick();
        Kiosk.idle();
        assertEquals("bookmenu", content());

        // A one-element array lets the anonymous observer count its calls; back0 must notify clock
        // observers exactly once.
        final int[] ticks = {0};
        activity.getClockObservable().addObserver(new Observer() {
            @Override
            public void update(Observable o, Object arg) {
                ticks[0]++;
            }
        });
        activity.findViewById(R.id.v4_menubuttons_back0).performClick();
        Kiosk.idle();
        assertEquals("MainContent", content());
        assertEquals(1, ticks[0]);

        // back0 also reaches idle directly from the rooms screen.
        openMenu();
        activity.findViewById(R.id.rb_btn_find_room).performClick();
        Kiosk.idle();
        activity.findViewById(R.id.v4_menubuttons_back0).performClick();
        Kiosk.idle();
        assertEquals("MainContent", content());

        // hideRBBackButton sets both back1 and back2 to GONE.
        activity._menuButtons.hideRBBackButton();
        assertEquals(View.GONE, activity.findViewById(R.id.v4_menubuttons_back1).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.v4_menubuttons_back2).getVisibility());
    }
}
