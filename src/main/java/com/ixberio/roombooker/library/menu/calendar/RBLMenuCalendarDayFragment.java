/*
 * Supplies the day view's row fragments: each free-slot row is a new RBLCalendarEventFreeFragment,
 * and each event row is a new RBLCalendarEventFragment.
 */
package com.ixberio.roombooker.library.menu.calendar;

import com.ixberio.roomdisplay.v4.library.menu.calendar.CalendarEventFragment;
import com.ixberio.roomdisplay.v4.library.menu.calendar.CalendarEventFreeFragment;
import com.ixberio.roomdisplay.v4.library.menu.calendar.MenuCalendarDayFragment;

/**
 * Day view whose rows are the room booker's free-slot and event rows.
 */
public class RBLMenuCalendarDayFragment extends MenuCalendarDayFragment {

    @Override
    protected CalendarEventFreeFragment getCalendarEventFreeFragment() {
        return new RBLCalendarEventFreeFragment();
    }

    @Override
    protected CalendarEventFragment getCalendarEventFragment() {
        RBLCalendarEventFragment row = new RBLCalendarEventFragment();
        // The event row is given this day view before the caller receives it, while free-slot rows
        // get no such link back.
        row.setDayFragment(this);
        return row;
    }
}
