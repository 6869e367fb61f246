/* Stand-in (stubs/) for the base library's MenuCalendarDayFragment: today's events and the free gaps from now on, one row each. */
package com.ixberio.roomdisplay.v4.library.menu.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ixberio.roomdisplay.v4.library.room.RoomClass;
import com.ixberio.v4.library.R;

import java.util.Date;

public abstract class MenuCalendarDayFragment extends Fragment {

    public static final int END_OF_DAY = 23 * 60 + 59;

    protected abstract CalendarEventFreeFragment getCalendarEventFreeFragment();

    protected abstract CalendarEventFragment getCalendarEventFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scroll = new ScrollView(getContext());
        LinearLayout rows = new LinearLayout(getContext());
        rows.setOrientation(LinearLayout.VERTICAL);
        rows.setId(R.id.v4_menucalendarday_layout_rows);
        scroll.addView(rows);
        return scroll;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    /** Builds the rows again from the room's events. */
    public void refresh() {
        MenuCalendarFragment calendar = (MenuCalendarFragment) getParentFragment();
        RoomClass room = calendar.getRoom();
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (Fragment row : getChildFragmentManager().getFragments()) {
            transaction.remove(row);
        }
        if (room != null) {
            int now = RoomClass.minutesOf(new Date());
            int cursor = now;
            boolean quickBook = calendar.isQuickBook();
            for (RoomClass.Event event : room.getEvents()) {
                if (event.getEndMinutes() > now && event.getStartMinutes() > cursor) {
                    addFreeRow(transaction, cursor, event.getStartMinutes(), quickBook && cursor == now);
                }
                Bundle args = new Bundle();
                args.putString("title", event.getTitle());
                args.putString("organizer", event.getOrganizer());
                args.putInt("start", event.getStartMinutes());
                args.putInt("end", event.getEndMinutes());
                addRow(transaction, getCalendarEventFragment(), args);
                cursor = Math.max(cursor, event.getEndMinutes());
            }
            if (cursor < END_OF_DAY) {
                addFreeRow(transaction, cursor, END_OF_DAY, quickBook && cursor == now);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    private void addFreeRow(FragmentTransaction transaction, int start, int end, boolean open) {
        Bundle args = new Bundle();
        args.putInt("start", start);
        args.putInt("end", end);
        args.putBoolean("open", open);
        addRow(transaction, getCalendarEventFreeFragment(), args);
    }

    private void addRow(FragmentTransaction transaction, Fragment row, Bundle args) {
        row.setArguments(args);
        transaction.add(R.id.v4_menucalendarday_layout_rows, row);
    }
}
