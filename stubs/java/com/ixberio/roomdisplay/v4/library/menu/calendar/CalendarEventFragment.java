/* Stand-in (stubs/) for the base library's CalendarEventFragment: one event of today, with delete, extend and end early. */
package com.ixberio.roomdisplay.v4.library.menu.calendar;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.main.IMainActivity;
import com.ixberio.roomdisplay.v4.library.room.RoomClass;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.v4.library.R;

import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class CalendarEventFragment extends Fragment implements Observer {

    private static final int EXTEND_MINUTES = 15;

    protected MenuCalendarDayFragment _dayFrag;
    protected GoGetActivity _main;
    protected boolean _enabledDelete, _enabledExtend, _bookOnOther;
    protected View _view, _editIconView, _currentView, _editButtonCancelView, _editView, _editOptionView;
    private RoomClass.Event _event;

    public void setDayFragment(Fragment dayFrag) {
        _dayFrag = (MenuCalendarDayFragment) dayFrag;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _main = (GoGetActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        _event = new RoomClass.Event(args.getString("title"), args.getString("organizer"), args.getInt("start"), args.getInt("end"));
        _view = inflater.inflate(R.layout.v4_calendar_day_event_fragment, container, false);
        _currentView = _view.findViewById(R.id.v4_calendardayevent_layout_current);
        _editIconView = _view.findViewById(R.id.v4_calendardayevent_image_edit);
        _editView = _view.findViewById(R.id.v4_calendardayevent_layout_edit);
        _editOptionView = _view.findViewById(R.id.v4_calendardayevent_layout_options);
        _editButtonCancelView = _view.findViewById(R.id.v4_calendardayevent_button_cancel);
        ((TextView) _view.findViewById(R.id.v4_calendardayevent_text_time)).setText(
                RoomClass.format(_event.getStartMinutes()) + " - " + RoomClass.format(_event.getEndMinutes()));
        ((TextView) _view.findViewById(R.id.v4_calendardayevent_text_title)).setText(_event.getTitle() + " (" + _event.getOrganizer() + ")");
        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        _enabledDelete = PreferenceWrapper.getBoolean(_main._prefs, getString(R.string.config_v6_enable_delete), false);
        _enabledExtend = PreferenceWrapper.getBoolean(_main._prefs, getString(R.string.config_v6_enable_extend), false);
        _bookOnOther = PreferenceWrapper.getBoolean(_main._prefs, getString(R.string.config_v6_book_on_other), false);
        showEditButton();
        ((IMainActivity) _main).getClockObservable().addObserver(this);
    }

    @Override
    public void onDestroyView() {
        ((IMainActivity) _main).getClockObservable().deleteObserver(this);
        super.onDestroyView();
    }

    protected void showEditButton() {
        _editIconView.setVisibility(View.GONE);
    }

    protected void expandForEdit() {
        _currentView.setVisibility(View.GONE);
        _editView.setVisibility(View.VISIBLE);
        _editOptionView.setVisibility(View.VISIBLE);
    }

    protected void showDeleteButton() {
        showAction(R.id.v4_calendardayevent_button_delete, _enabledDelete, null);
    }

    /** Moves the end later when the room is free for that time. */
    protected void showExtendButton() {
        int end = _event.getEndMinutes() + EXTEND_MINUTES;
        boolean free = end <= MenuCalendarDayFragment.END_OF_DAY && getRoom().isFree(_event.getEndMinutes(), end, _event);
        showAction(R.id.v4_calendardayevent_button_extend, _enabledExtend && free,
                new RoomClass.Event(_event.getTitle(), _event.getOrganizer(), _event.getStartMinutes(), end));
    }

    /** Ends a running event now. */
    protected void showEndEarlyButton() {
        int now = RoomClass.minutesOf(new Date());
        boolean running = _event.getStartMinutes() <= now && now < _event.getEndMinutes();
        showAction(R.id.v4_calendardayevent_button_endearly, running,
                new RoomClass.Event(_event.getTitle(), _event.getOrganizer(), _event.getStartMinutes(), now));
    }

    private void showAction(int buttonId, boolean allowed, final RoomClass.Event replacement) {
        View button = _view.findViewById(buttonId);
        button.setVisibility(allowed ? View.VISIBLE : View.GONE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _main.getEventHandler().updateEvent(getRoom(), _event, replacement);
                ((IMainActivity) _main).triggerClockObservable("CalendarEventFragment: event changed");
                _dayFrag.refresh();
            }
        });
    }

    private RoomClass getRoom() {
        return ((MenuCalendarFragment) _dayFrag.getParentFragment()).getRoom();
    }

    /** A clock tick sets the edit controls up again, so end early follows the time. */
    @Override
    public void update(Observable observable, Object data) {
        showEditButton();
    }
}
