/*
 * Customizes the edit handling of a booked event row in the day calendar. The edit icon, the
 * expand-for-edit click and the delete, extend and end-early buttons are set up only when delete
 * or extend is enabled and _bookOnOther is set.
 */
package com.ixberio.roombooker.library.menu.calendar;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.menu.calendar.CalendarEventFragment;
import com.ixberio.roomdisplay.v4.library.menu.calendar.MenuCalendarDayFragment;

import java.util.Observer;

public class RBLCalendarEventFragment extends CalendarEventFragment implements Observer {

    @Override
    public void setDayFragment(Fragment dayFrag) {
        // The cast throws ClassCastException for any fragment that is not a
        // MenuCalendarDayFragment.
        this._dayFrag = (MenuCalendarDayFragment) dayFrag;
    }

    @Override
    protected void showEditButton(){
        if((_enabledDelete || _enabledExtend) && _bookOnOther){
            _editIconView.setVisibility(View.VISIBLE);
            _currentView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    expandForEdit();
                }
            });
            _editButtonCancelView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Cancel restores the compact row and hides both edit views.
                    _currentView.setVisibility(View.VISIBLE);
                    _editView.setVisibility(View.GONE);
                    _editOptionView.setVisibility(View.GONE);
                }
            });
            showDeleteButton();
            showExtendButton();
            showEndEarlyButton();
        }
        else{
            _editIconView.setVisibility(View.INVISIBLE);
        }
    }
}
