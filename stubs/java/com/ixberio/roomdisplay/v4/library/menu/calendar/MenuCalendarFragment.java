/* Stand-in (stubs/) for the base library's MenuCalendarFragment: one room's calendar for today (argument "room", else this display's room). */
package com.ixberio.roomdisplay.v4.library.menu.calendar;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.room.RoomClass;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.v4.library.R;

public abstract class MenuCalendarFragment extends Fragment {

    private String _calendarName;
    private GoGetActivity _main;

    protected abstract Fragment getMenuCalendarDayFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _main = (GoGetActivity) getActivity();
        _calendarName = getArguments() != null ? getArguments().getString("room")
                : PreferenceWrapper.getString(_main._prefs, getString(R.string.config_v4_roomname), "");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(getContext());
        title.setId(R.id.v4_menucalendar_text_name);
        title.setTextSize(28);
        title.setTextColor(Color.WHITE);
        title.setPadding(16, 16, 16, 16);
        title.setText(_calendarName);
        layout.addView(title);
        FrameLayout day = new FrameLayout(getContext());
        day.setId(R.id.v4_menucalendar_layout_day);
        layout.addView(day);
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getChildFragmentManager().beginTransaction().replace(R.id.v4_menucalendar_layout_day, getMenuCalendarDayFragment()).commit();
        _main._menuButtons.showBackButton(1, this, null);
    }

    public String getCalendarName() { return _calendarName; }

    /** The room as the room data holds it now. */
    public RoomClass getRoom() {
        return _main.getRoomHelper().getRoom(_calendarName);
    }

    public String[] getRoomServiceMail() { return getRoom().getRoomServiceMail(); }

    public boolean isQuickBook() {
        return getArguments() != null && getArguments().getBoolean("quickBook");
    }
}
