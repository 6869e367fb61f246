/* Stand-in (stubs/) for the base library's MenuFragment: settings and calendar entries, back button level 0. */
package com.ixberio.roomdisplay.v4.library.menu;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.main.MainV4Activity;
import com.ixberio.roomdisplay.v4.library.menu.calendar.MenuCalendarFragment;
import com.ixberio.roomdisplay.v4.library.menu.settings.MenuSettingsFragment;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.v4.library.R;

public abstract class MenuFragment extends Fragment {

    protected MainV4Activity _main;
    protected GoGetActivity _mainGoget;
    protected SharedPreferences _prefs;
    protected View _settingsView;
    protected MenuCalendarFragment _calendarFrag;

    protected abstract MenuSettingsFragment getMenuSettingsFragment();

    protected abstract MenuCalendarFragment getOrCreateCalendarFragment();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _main = (MainV4Activity) context;
        _mainGoget = _main;
        _prefs = _main._prefs;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _settingsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtil.replaceFragment(getActivity(), getMenuSettingsFragment(), R.id.v4_main_content, "MenuSettings", true);
            }
        });
        getView().findViewById(R.id.v4_menustart_layout_calendar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtil.replaceFragment(getActivity(), getOrCreateCalendarFragment(), R.id.v4_main_content, "MenuCalendar", true);
            }
        });
        _main._menuButtons.showBackButton(0, this, null);
    }
}
