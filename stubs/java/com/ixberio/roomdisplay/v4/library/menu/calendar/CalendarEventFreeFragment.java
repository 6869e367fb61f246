/*
 * Stand-in (stubs/) for the base library's CalendarEventFreeFragment: a free gap of today; a tap
 * opens the booking views (back button level 2 closes them), the subclass saves.
 */
package com.ixberio.roomdisplay.v4.library.menu.calendar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.main.IMainActivity;
import com.ixberio.roomdisplay.v4.library.room.RoomClass;
import com.ixberio.roomdisplay.v4.library.views.MenuButtons;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public abstract class CalendarEventFreeFragment extends Fragment implements Observer {

    protected View _view;
    protected FrameLayout _rowView;
    protected TextView _timeView, _newEventTitleText, _newEventNameText, _noTitleView, _noNameView;
    protected LinearLayout _bookView, _bookTextView, _addView, _startSpinnerView, _endSpinnerView, _seekBarView,
            _saveView, _cancelLayout, _savingView;
    protected EditText _newEventTitle, _newEventName;
    protected GoGetActivity _main;
    protected SharedPreferences _prefs;
    protected MenuCalendarFragment _parentFragment;
    protected RoomClass _calendarWorker;
    protected EventUpdateView _eventUpdateView;

    /** The booked time: the slot's start, one hour at most, inside the slot. */
    public static class EventUpdateView {
        private final Date _newStart;
        private final Date _newEnd;

        EventUpdateView(int start, int end) {
            _newStart = RoomClass.dateOf(start);
            _newEnd = RoomClass.dateOf(Math.min(end, start + 60));
        }

        public Date getNewStart() { return _newStart; }

        public Date getNewEnd() { return _newEnd; }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _main = (GoGetActivity) context;
        _prefs = _main._prefs;
    }

    protected void setBundleValues() {
        int start = getArguments().getInt("start");
        int end = getArguments().getInt("end");
        _parentFragment = (MenuCalendarFragment) getParentFragment().getParentFragment();
        _calendarWorker = _parentFragment.getRoom();
        _eventUpdateView = new EventUpdateView(start, end);
        _timeView.setText(RoomClass.format(start) + " - " + RoomClass.format(end));
        ((TextView) _startSpinnerView.getChildAt(0)).setText(RoomClass.format(start));
        ((TextView) _endSpinnerView.getChildAt(0)).setText(RoomClass.format(Math.min(end, start + 60)));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBooking();
            }
        });
        _cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeBooking();
            }
        });
        ((IMainActivity) _main).getClockObservable().addObserver(this);
        if (getArguments().getBoolean("open")) {
            openBooking();
        }
    }

    @Override
    public void onDestroyView() {
        ((IMainActivity) _main).getClockObservable().deleteObserver(this);
        super.onDestroyView();
    }

    private void openBooking() {
        _bookTextView.setVisibility(View.GONE);
        _bookView.setVisibility(View.VISIBLE);
        _main._menuButtons.showBackButton(2, this, new MenuButtons.IMenuButtonAction() {
            @Override
            public void run() {
                closeBooking();
            }
        });
    }

    private void closeBooking() {
        _bookView.setVisibility(View.GONE);
        _noTitleView.setVisibility(View.GONE);
        _noNameView.setVisibility(View.GONE);
        _bookTextView.setVisibility(View.VISIBLE);
    }

    public String getEventTitle() {
        return _newEventTitle.getText().toString().trim();
    }

    public String getEventName() {
        return _newEventName.getText().toString().trim();
    }

    /** Refuses an empty title or name and shows the hint of each that is missing. */
    protected boolean isOkToSaveEvent() {
        _noTitleView.setVisibility(getEventTitle().isEmpty() ? View.VISIBLE : View.GONE);
        _noNameView.setVisibility(getEventName().isEmpty() ? View.VISIBLE : View.GONE);
        return !getEventTitle().isEmpty() && !getEventName().isEmpty();
    }

    /** A clock tick hides the row once its gap has passed. */
    @Override
    public void update(Observable observable, Object data) {
        if (getArguments().getInt("end") <= RoomClass.minutesOf(new Date())) {
            _rowView.setVisibility(View.GONE);
        }
    }
}
