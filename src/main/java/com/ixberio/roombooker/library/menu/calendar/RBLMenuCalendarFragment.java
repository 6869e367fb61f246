/*
 * Runs the shared calendar menu with RBLMenuCalendarDayFragment as its day view; layout creation
 * and the calendar name come unchanged from the parent class.
 */
package com.ixberio.roombooker.library.menu.calendar;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.menu.calendar.MenuCalendarFragment;

public class RBLMenuCalendarFragment extends MenuCalendarFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Supplies the library's own day fragment wherever the parent class asks for a day view.
     */
    protected Fragment getMenuCalendarDayFragment() {
        return new RBLMenuCalendarDayFragment();
    }

    public String getCalendarName(){

     return super.getCalendarName();
    }


}
