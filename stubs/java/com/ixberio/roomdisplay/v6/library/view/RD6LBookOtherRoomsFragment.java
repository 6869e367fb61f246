/*
 * Stand-in (stubs/) for the base library's RD6LBookOtherRoomsFragment: shows the rooms that have
 * the clicked tags and at least the chosen seats in the room buttons, each opening its calendar
 * or its quick booking.
 */
package com.ixberio.roomdisplay.v6.library.view;

import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.room.RoomClass;
import com.ixberio.roomdisplay.v4.library.room.RoomHelper;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.roomdisplay.v6.library.R;

import java.util.ArrayList;

public abstract class RD6LBookOtherRoomsFragment extends Fragment {

    protected View _view;
    protected GoGetActivity _mainGoGet;
    protected ArrayList<RoomClass> _staticRooms = new ArrayList<>();
    protected ArrayList<RoomClass> _dynamicRooms = new ArrayList<>();
    protected ArrayList<RoomClass> tempStatList = new ArrayList<>();
    protected ArrayList<String> _clickedTags = new ArrayList<>();
    protected boolean _isFilteringTags;
    protected boolean bOnlyAvailableRooms;
    private int _numberOfFilteredSeats;
    private ArrayList<RoomClass> _shownRooms = new ArrayList<>();

    public abstract boolean onlyAvailableRooms();

    public abstract void setOnlyAvailableRooms(boolean onlyAvailableRooms);

    public abstract void setRoomCount(int roomCount);

    public abstract int getRoomCount();

    public abstract int[] getButtons();

    public abstract void paintEventGreen(int index);

    public abstract void paintEventRed(int index);

    protected abstract int[] getSeatIds();

    protected abstract boolean isGoToQuickBook();

    protected abstract Fragment getMenuCalendarFragment();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadRooms();
        int mostSeats = 0;
        for (RoomClass room : _staticRooms) {
            mostSeats = Math.max(mostSeats, room.getSeats());
        }
        ((SeekBar) _view.findViewById(R.id.rb_seats_seekbar)).setMax(mostSeats);
        _mainGoGet._menuButtons.showBackButton(1, this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRooms();
    }

    private void loadRooms() {
        _staticRooms = new ArrayList<>(_mainGoGet.getRoomHelper().getRoomList());
        _dynamicRooms = new ArrayList<>(_staticRooms);
        tempStatList = new ArrayList<>(_staticRooms);
        _numberOfFilteredSeats = 0;
    }

    public boolean checkForTags(String tag) { return _clickedTags.contains(tag); }

    public void addFilteredTag(String tag) { _clickedTags.add(tag); }

    public void removeTag(String tag) { _clickedTags.remove(tag); }

    public ArrayList<String> getFilteredTags() { return _clickedTags; }

    public void setNumberOfFilteredSeats(int seats) { _numberOfFilteredSeats = seats; }

    protected void handleFilter(ArrayList<RoomClass> rooms, ArrayList<String> tags) {
        _shownRooms = new ArrayList<>();
        for (RoomClass room : rooms) {
            if (room.getSeats() >= _numberOfFilteredSeats && room.getTags().containsAll(tags)) {
                _shownRooms.add(room);
            }
        }
        for (int i = 0; i < getButtons().length; i++) {
            handleRoom(i, getRoomCount(), getButtons());
        }
    }

    /** Shows the shown room of that index in its button, green when free and red when occupied, or hides the button. */
    public void handleRoom(int currentIndex, int roomCount, int[] buttons) {
        if (currentIndex < 0 || currentIndex >= buttons.length) {
            return;
        }
        View button = _view.findViewById(buttons[currentIndex]);
        if (currentIndex >= roomCount || currentIndex >= _shownRooms.size()) {
            button.setVisibility(View.GONE);
            return;
        }
        RoomClass room = _shownRooms.get(currentIndex);
        button.setVisibility(View.VISIBLE);
        ((TextView) button.findViewById(R.id.v6_bookother_text_name)).setText(room.getRoomName());
        ((TextView) _view.findViewById(getSeatIds()[currentIndex])).setText(String.valueOf(room.getSeats()));
        if (_mainGoGet.getRoomHelper().getStatus(currentIndex, _shownRooms) == RoomHelper.OCCUPIED) {
            paintEventRed(currentIndex);
        } else {
            paintEventGreen(currentIndex);
        }
    }

    protected void setupButtons() {
        for (int i = 0; i < getButtons().length; i++) {
            final int index = i;
            _view.findViewById(getButtons()[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Fragment calendar = getMenuCalendarFragment();
                    Bundle args = new Bundle();
                    args.putString("room", _shownRooms.get(index).getRoomName());
                    args.putBoolean("quickBook", isGoToQuickBook());
                    calendar.setArguments(args);
                    FragmentUtil.replaceFragment(getActivity(), calendar, R.id.v4_main_content, "MenuCalendar", true);
                }
            });
        }
    }
}
