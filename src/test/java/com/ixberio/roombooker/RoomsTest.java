/*
 * Robolectric tests of the room lists and the floor map, drawn natively at a fixed 1280x800 dp
 * landscape size so views have real layout and bitmaps can be read. setUp writes four rooms,
 * starts RBMainActivity and taps idle to reach the menu. click idles one simulated second after
 * each click so timed refreshes and image loads can advance. shownRooms turns the five list slots
 * into name:seats:colour strings, tapTag sends a real down/up touch pair to a tag row, and
 * centreColour samples the loaded map. tearDown resets Glide between tests.
 */
package com.ixberio.roombooker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.main.RBMainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** Meet now and Find room with their filters, and the floor map. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class RoomsTest {

    /**
     * The rooms screen's five item slots; shownRooms reads only those that are VISIBLE.
     */
    private static final int[] ITEMS = {R.id.rb_book_on_screen_item1, R.id.rb_book_on_screen_item2, R.id.rb_book_on_screen_item3,
            R.id.rb_book_on_screen_item4, R.id.rb_book_on_screen_item5};

    private RBMainActivity activity;

    @Before
    public void setUp() throws Exception {
        Kiosk.setUp(Kiosk.fourRooms());
        activity = Kiosk.start().get();
        activity.getSupportFragmentManager().findFragmentByTag("MainContent").getView().performClick();
        Kiosk.idle();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        Kiosk.idleFor(1);
    }

    /** The shown rooms as "name:seats:colour", colour g or r. */
    private List<String> shownRooms() {
        List<String> rooms = new ArrayList<>();
        for (int id : ITEMS) {
            LinearLayout item = activity.findViewById(id);
            if (item.getVisibility() == View.VISIBLE) {
                // The colour is read from the name view's background: the green resource gives g,
                // and any other colour gives r.
                int colour = ((ColorDrawable) item.getChildAt(0).getBackground()).getColor();
                rooms.add(((TextView) item.getChildAt(0)).getText() + ":" + ((TextView) item.getChildAt(1)).getText() + ":"
                        + (colour == activity.getColor(com.ixberio.roomdisplay.v5.library.R.color.v6_calendar_green_300) ? "g" : "r"));
            }
        }
        return rooms;
    }

    /**
     * Sends a down and an up 50 ms apart at the row's centre, in the list's own coordinates, so
     * the list's touch handling sees a tap.
     */
    private void tapTag(int position) {
        RecyclerView tags = activity.findViewById(R.id.rb_tag_list);
        View row = tags.getChildAt(position);
        float x = row.getX() + row.getWidth() / 2f;
        float y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        tags.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        tags.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Kiosk.idle();
    }

    private static int centreColour(ImageView view) {
        Drawable drawable = view.getDrawable();
        // getCurrent returns the drawable actually shown; anything other than a BitmapDrawable
        // would throw ClassCastException.
        Bitmap bitmap = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private ImageView loadedFloorMap() throws InterruptedException {
        return Kiosk.loaded(activity.findViewById(R.id.rb_floor_map));
    }

    @Test
    public void meetNowAndFindRoomShowFilterAndOpenRooms() {
        click(R.id.rb_btn_meet_now);
        // Meet now lists only free rooms. Alpha and Beta are occupied at the start, which leaves
        // Gamma and Delta.
        assertEquals(List.of("Gamma:6:g", "Delta:2:g"), shownRooms());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_rooms_status_open).getVisibility());
        // Index 0 is Alpha. Clearing its events in memory and idling a minute makes the list
        // refresh with Alpha free again.
        activity.getRoomHelper().getRoomList().get(0).getEvents().clear();
        Kiosk.idleFor(60);
        assertEquals("a room that became free shows again", List.of("Alpha:4:g", "Gamma:6:g", "Delta:2:g"), shownRooms());

        // The toggler switches to all rooms, with Beta red as still occupied, and its icon turns
        // into the meet-now icon for switching back.
        click(R.id.rb_ic_toggler);
        assertEquals(List.of("Alpha:4:g", "Beta:10:r", "Gamma:6:g", "Delta:2:g"), shownRooms());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_rooms_status_all_rooms).getVisibility());
        ImageView toggler = activity.findViewById(R.id.rb_ic_toggler);
        assertEquals(R.drawable.rb_ic_meet_now, shadowOf(toggler.getDrawable()).getCreatedFromResId());

        RecyclerView tags = activity.findViewById(R.id.rb_tag_list);
        // There are two distinct tags, TV and Video, and the unselected Video chip is drawn at
        // half alpha.
        assertEquals(2, tags.getChildCount());
        assertEquals("Video", ((TextView) tags.getChildAt(1)).getText().toString());
        assertEquals(0.5f, tags.getChildAt(1).getAlpha(), 0.001f);
        // Tapping Video filters the list to Beta and Gamma, and tapping it again clears the
        // filter.
        tapTag(1);
        assertEquals(List.of("Beta:10:r", "Gamma:6:g"), shownRooms());
        tapTag(1);
        assertEquals(4, shownRooms().size());

        click(R.id.v6_filter_seats);
        SeekBar seats = activity.findViewById(R.id.rb_seats_seekbar);
        // The maximum of 10 equals Beta's seat count, the most of the four rooms. At 5 seats Alpha
        // (4) and Delta (2) drop out. onStopTrackingTouch is called by hand because setProgress
        // does not trigger it.
        assertEquals(10, seats.getMax());
        seats.setProgress(5);
        shadowOf(seats).getOnSeekBarChangeListener().onStopTrackingTouch(seats);
        assertEquals("Seats: 5/10", ((TextView) activity.findViewById(R.id.rb_seekbarvalue_textview)).getText().toString());
        assertEquals(List.of("Beta:10:r", "Gamma:6:g"), shownRooms());

        // In the filtered list the second slot is Gamma. Opened from Find room, its calendar comes
        // up with the booking form closed.
        click(R.id.rb_book_on_screen_item2);
        assertEquals("Gamma", ((TextView) activity.findViewById(com.ixberio.v4.library.R.id.v4_menucalendar_text_name)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_bookview).getVisibility());

        click(R.id.v4_menubuttons_back1);
        // From Meet now the list is Alpha, Gamma, Delta, so the third slot is Delta, and its slot
        // starting now opens ready to book.
        click(R.id.rb_btn_meet_now);
        click(R.id.rb_book_on_screen_item3);
        assertEquals("Delta", ((TextView) activity.findViewById(com.ixberio.v4.library.R.id.v4_menucalendar_text_name)).getText().toString());
        assertEquals("quick booking opens the slot starting now", View.VISIBLE,
                activity.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_bookview).getVisibility());
    }

    @Test
    public void floorMapShowsTheDemoPlanAndTheHandReturnsToTheMenu() throws Exception {
        click(R.id.rb_btn_find_room);
        click(R.id.rb_ic_map);
        assertEquals("floorMap", activity.getSupportFragmentManager().findFragmentById(R.id.v4_main_content).getTag());
        // With no floor map URL set, the map shows the demo plan, which is checked by the colour
        // of its centre pixel.
        assertEquals(Color.rgb(0xCF, 0xD8, 0xDC), centreColour(loadedFloorMap()));

        // The pulsating hand on the map leads back to bookmenu.
        click(R.id.rb_ic_pulsating_hand_floor_plan);
        assertEquals("bookmenu", activity.getSupportFragmentManager().findFragmentById(R.id.v4_main_content).getTag());
    }

    @Test
    public void floorMapLoadsTheFloorMapUrlSetting() throws Exception {
        // A solid red 40x20 PNG stays red at its centre however it is scaled, so any correct load
        // from the setting's path passes.
        File plan = new File(activity.getCacheDir(), "plan.png");
        Bitmap red = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(plan)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Kiosk.prefs().edit().putString("config_v6_floor_map_url", plan.getPath()).commit();
        // View map opens the map straight from the menu and loads the configured file instead of
        // the demo plan.
        click(R.id.rb_btn_view_map);
        assertEquals(Color.RED, centreColour(loadedFloorMap()));
    }
}
