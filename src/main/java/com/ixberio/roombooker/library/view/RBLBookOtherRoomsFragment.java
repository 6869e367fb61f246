/*
 * Booking screen that lays out other rooms across nine button slots and filters them by tag, by
 * seat count and by availability. Tag taps, releasing the seat slider, the availability toggle and
 * ticks from the activity's clock observable all end in handleFilter. handleFilter then passes
 * either the non-occupied rooms or the base class's list to the inherited filter. The fragment
 * registers as a clock observer in onActivityCreated and onResume and unregisters in onPause, so
 * refiltering only happens while it is in the foreground. A map button replaces the content with a
 * FloorMapFragment.
 */
package com.ixberio.roombooker.library.view;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.menu.calendar.RBLMenuCalendarFragment;
import com.ixberio.roombooker.library.util.RBLMenuBarFragment;
import com.ixberio.roombooker.library.util.RBLRecyclerViewAdapter;
import com.ixberio.roomdisplay.v4.library.information.InformationHandler;
import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.main.IMainActivity;
import com.ixberio.roomdisplay.v4.library.main.MainV4Activity;
import com.ixberio.roomdisplay.v4.library.observable.GenericObservable;
import com.ixberio.roomdisplay.v4.library.room.RoomClass;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.roomdisplay.v6.library.util.RecyclerItemClickListener;
import com.ixberio.roomdisplay.v6.library.util.TagRow;
import com.ixberio.roomdisplay.v6.library.view.RD6LBookOtherRoomsFragment;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

public class RBLBookOtherRoomsFragment extends RD6LBookOtherRoomsFragment implements Observer{

    /**
     * Taken from the activity in onActivityCreated only when still null; the map button uses it to
     * reach the menu buttons.
     */
    protected MainV4Activity _main;
    private RecyclerView _recyclerView;
    private ArrayList<TagRow> _rbTagRows;
    protected ImageView seatsFilter;
    protected TextView seatsFilterText;
    protected ImageView tagFilter;
    private RecyclerView.LayoutManager _layoutManager;
    protected RBLRecyclerViewAdapter _rbAdapter;
    protected Fragment _menubarFrag;
    /**
     * The activity's clock observable; while this fragment is registered, each notification
     * reaches update and refilters the rooms.
     */
    private GenericObservable _bookOtherRoomsObservable;

    private TextView _tvRoomsStatusOpen;
    private TextView _tvRoomsStatusAllRooms;
    private ImageView iconTogglerBtn;
    private ImageView icMapBtn;
    private Fragment _floorMapFragment;
    protected SeekBar seekBar;
    /**
     * Latest slider value, written on every change so the label can show it after the drag ends.
     */
    protected int _seekBarProgress;
    /**
     * Status code returned by the room helper's getStatus for an occupied room; handleFilter drops
     * rooms with this status when only available rooms are shown.
     */
    private final static int OCCUPIED = 1;
    private final static int FREE_UNTIL = 2;
    private final static int FREE_ALL_DAY = 4;

    @Override
    public boolean onlyAvailableRooms() { return bOnlyAvailableRooms; }

    @Override
    public void setOnlyAvailableRooms(boolean bOnlyAvailableRooms)
    {
        this.bOnlyAvailableRooms = bOnlyAvailableRooms;
    }

    @Override
    public void onPause() {
        // Unregisters first so clock ticks stop refiltering while paused, and resets the seat
        // slider to 0.
        _bookOtherRoomsObservable.deleteObserver(this);
        seekBar.setProgress(0);
        super.onPause();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.rb_book_other_rooms_fragment, container, false);
        _mainGoGet = (GoGetActivity) getActivity();
        seekBar = _view.findViewById(R.id.rb_seats_seekbar);
        seekBar.setThumb(getResources().getDrawable(R.drawable.rb_circle_white_32x32));
        seatsFilterText = _view.findViewById(R.id.rb_seekbarvalue_textview);
        seatsFilter = _view.findViewById(R.id.v6_filter_seats);
        tagFilter = _view.findViewById(R.id.v6_filter_tags);
        _recyclerView = _view.findViewById(R.id.rb_tag_list);
        _tvRoomsStatusOpen = _view.findViewById(R.id.rb_rooms_status_open);
        _tvRoomsStatusAllRooms = _view.findViewById(R.id.rb_rooms_status_all_rooms);

        // One TagRow per room tag, in the same order, so adapter position i in the click listener
        // maps to tags.get(i).
        ArrayList<String> tags = _mainGoGet.getRoomHelper().getRoomTags();

        _rbTagRows = new ArrayList<>();

        for(int i = 0; i < tags.size();i++)
        {
            TagRow tagRow = new TagRow(tags.get(i));
            _rbTagRows.add(tagRow);
        }
        _rbAdapter = new RBLRecyclerViewAdapter(_rbTagRows);

        _recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), _recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles the tapped tag: it is removed if already selected and added otherwise.
                // Removing the last tag clears the filtering flag, and the rooms are then
                // refiltered from _staticRooms.
                _isFilteringTags = true;

                TagRow tag = _rbTagRows.get(position);

                if (checkForTags(tag.getTag())) {
                    removeTag(tag.getTag());
                } else {
                    addFilteredTag(tag.getTag());
                }

                if (getFilteredTags().size() == 0) {
                    _isFilteringTags = false;
                }

                handleFilter(_staticRooms, getFilteredTags());
            }

            @Override
            public void onLongItemClick(View view, int position) {
            }
        }));

        setupButtons();

        _layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);

        _recyclerView.setHasFixedSize(true);
        _recyclerView.setLayoutManager(_layoutManager);
        _recyclerView.setAdapter(_rbAdapter);

        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Clearing the field here means the null check below always builds a new
        // RBLMenuBarFragment each time the activity is created.
        _menubarFrag = null;

        if (_main == null) {
            _main = (MainV4Activity) getActivity();
        }

        try {
            if (_menubarFrag == null) {
                _menubarFrag = new RBLMenuBarFragment();
            }
            FragmentUtil.replaceFragment(getActivity(), _menubarFrag, R.id.rb_menubar_holder,
                    "RBMenuBar", false);
        } catch (Throwable e) {
            InformationHandler.logException(this, "RBLMenuFragment", "loadBackground", e);
        }

        // Assumes the activity implements IMainActivity and that its clock observable is a
        // GenericObservable; otherwise the casts throw.
        _bookOtherRoomsObservable = (GenericObservable) ((IMainActivity) getActivity()).getClockObservable();
        _bookOtherRoomsObservable.addObserver(this);

        this._isFilteringTags = false;

        handleFilter(this._staticRooms, getFilteredTags());

        // Must run here, before onResume, because setRoomStatus in onResume uses iconTogglerBtn,
        // which this call looks up.
        setupSideButtons();
        // The seat panel starts hidden with progress 0, so no seat limit applies until the user
        // opens the slider.
        seekBar.setVisibility(View.GONE);
        seatsFilterText.setVisibility(View.GONE);
        seekBar.setProgress(0);

        seatsFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opening the seat panel lights its icon and hides the tag list, dimming the tag
                // icon, so only one panel is open at a time. Closing it resets the progress to 0
                // and dims the icon.
                if (seekBar.getVisibility() == View.GONE) {
                    seatsFilter.setImageAlpha(255);
                    seekBar.setVisibility(View.VISIBLE);
                    seatsFilterText.setVisibility(View.VISIBLE);
                    if (_recyclerView.getVisibility() != View.GONE) {
                        tagFilter.setImageAlpha(50);
                        _recyclerView.setVisibility(View.GONE);
                    }
                } else {
                    seekBar.setVisibility(View.GONE);
                    seatsFilterText.setVisibility(View.GONE);
                    seekBar.setProgress(0);
                    seatsFilter.setImageAlpha(50);
                }
            }
        });

        tagFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(_recyclerView.getVisibility() == View.GONE){
                    tagFilter.setImageAlpha(255);
                    _recyclerView.setVisibility(View.VISIBLE);
                } else {
                    _recyclerView.setVisibility(View.GONE);
                    tagFilter.setImageAlpha(50);
                }
                // Opening or closing the tag list always hides the seat panel, but leaves its
                // progress as it is, so a seat value already applied stays in the filter.
                if (seekBar.getVisibility() != View.GONE) {
                    seekBar.setVisibility(View.GONE);
                    seatsFilterText.setVisibility(View.GONE);
                    seatsFilter.setImageAlpha(50);
                }
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                _seekBarProgress = progress;
                // Updates the label on every move, for example "Seats: 4/12" at progress 4 with
                // max 12. Filtering waits for the release.
                seatsFilterText.setText("Seats: " + seekBar.getProgress()+ "/" + seekBar.getMax());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                seatsFilterText.setText("Seats: " + _seekBarProgress+ "/" + seekBar.getMax());
                // The seat count is applied only when the finger lifts, so dragging does not
                // refilter on every step.
                setNumberOfFilteredSeats(seekBar.getProgress());
                handleFilter(_staticRooms, getFilteredTags());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        _bookOtherRoomsObservable.addObserver(this);

        // Tag selections do not survive a pause. setRoomStatus then refilters with the current
        // availability mode.
        _isFilteringTags = false;
        _clickedTags.clear();
        setRoomStatus(onlyAvailableRooms());
    }

    private void setupSideButtons() {
        iconTogglerBtn = _view.findViewById(R.id.rb_ic_toggler);
        icMapBtn = _view.findViewById(R.id.rb_ic_map);

        iconTogglerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the availability mode, then updates the icon and labels and refilters
                // through setRoomStatus.
                if (onlyAvailableRooms()) {
                    setOnlyAvailableRooms(false);
                    setRoomStatus(false);
                } else {
                    setOnlyAvailableRooms(true);
                    setRoomStatus(true);
                }
            }
        });

        icMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once and reused on later taps of the map button.
                if (_floorMapFragment == null) {
                    _floorMapFragment = new FloorMapFragment();
                }
                FragmentUtil.replaceFragment(getActivity(), _floorMapFragment, R.id.v4_main_content, "floorMap", true);
                _main._menuButtons.hideRBBackButton();
            }
        });
    }

    @Override
    public void handleRoom(int currentIndex, int roomCount, int[] buttons) {
        // Always uses 9 slots, matching the length of _buttons; the roomCount and buttons
        // arguments are ignored.
        setRoomCount(9);
        super.handleRoom(currentIndex, this.getRoomCount(), this.getButtons());
    }

    @Override
    protected void handleFilter(ArrayList<RoomClass> rooms, ArrayList<String> tags) {
        // Available-only mode keeps every room whose helper status is not OCCUPIED, looking each
        // one up by its index in the input list. handleRoom runs once per input room with that
        // room's position in templist so far.
        if (onlyAvailableRooms()) {
            ArrayList<RoomClass> templist = new ArrayList<>();

            for (RoomClass rc : rooms) {
                if (_mainGoGet.getRoomHelper().getStatus(rooms.indexOf(rc), rooms) != OCCUPIED) {
                    templist.add(rc);
                    Log.d("templist", "room added 1" + rc.getRoomName());
                }
                handleRoom(templist.indexOf(rc), _roomCount, getButtons());
            }
            super.handleFilter(templist, getFilteredTags());
            // Keeps a shallow copy of the filtered list as the dynamic room set.
            _dynamicRooms = (ArrayList<RoomClass>) templist.clone();
        }

        // In all-rooms mode the rooms argument is not used; the base filter gets the inherited
        // tempStatList together with the given tags.
        if (onlyAvailableRooms() == false) {
            super.handleFilter(tempStatList, tags);
        }
    }

    @Override
    protected boolean isGoToQuickBook() {
        // Quick booking is chosen only in available-only mode.
        if (onlyAvailableRooms()) {
            return true;
        } else
        return false;
    }

    @Override
    public void paintEventGreen(int i)
    {
        // Colours the first child of slot i; i must be 0 to 8 to index _buttons.
        LinearLayout roomButton = _view.findViewById(_buttons[i]);

        roomButton.getChildAt(0).setBackgroundResource(com.ixberio.roomdisplay.v5.library.R.color.v6_calendar_green_300);
    }

    @Override
    public void paintEventRed(int i)
    {
        LinearLayout roomButton = _view.findViewById(this.getButtons()[i]);

        roomButton.getChildAt(0).setBackgroundResource(com.ixberio.roomdisplay.v5.library.R.color.v6_calendar_red_300);
    }

    /**
     * Resource ids of the nine room slots, in display order; the slot count of 9 in handleRoom
     * depends on this length.
     */
    protected final int[] _buttons=
            {R.id.rb_book_on_screen_item1,
                    R.id.rb_book_on_screen_item2,
                    R.id.rb_book_on_screen_item3,
                    R.id.rb_book_on_screen_item4,
                    R.id.rb_book_on_screen_item5,
                    R.id.rb_book_on_screen_item6,
                    R.id.rb_book_on_screen_item7,
                    R.id.rb_book_on_screen_item8,
                    R.id.rb_book_on_screen_item9};

    /**
     * Seat views, one per room slot in the same order as _buttons.
     */
    protected int[] _seatIds=
            {R.id.rb_seat_1,
                    R.id.rb_seat_2,
                    R.id.rb_seat_3,
                    R.id.rb_seat_4,
                    R.id.rb_seat_5,
                    R.id.rb_seat_6,
                    R.id.rb_seat_7,
                    R.id.rb_seat_8,
                    R.id.rb_seat_9};


    @Override
    protected int[] getSeatIds()
    {
        return _seatIds;
    }



    @Override
    protected void setupButtons() {
        super.setupButtons();
    }

    protected int _roomCount;

    @Override
    public void setRoomCount(int roomCount){ _roomCount = roomCount; }

    @Override
    public int getRoomCount(){ return _roomCount; }

    @Override
    public int[] getButtons() { return _buttons; }

    @Override
    public void update(Observable o, Object arg)
    {
        // Clock ticks refilter from the room helper's current room list rather than from
        // _staticRooms.
        handleFilter(_mainGoGet.getRoomHelper().getRoomList(), getFilteredTags());
    }

    @Override
    protected Fragment getMenuCalendarFragment() {
        return new RBLMenuCalendarFragment();
    }

    private void setRoomStatus(boolean available) {
        // Both branches refilter the same way; they differ only in the toggle icon and in which
        // status label is visible.
        if (available) {
            iconTogglerBtn.setImageResource(R.drawable.rb_ic_magnifying_glass);
            _tvRoomsStatusAllRooms.setVisibility(View.GONE);
            _tvRoomsStatusOpen.setVisibility(View.VISIBLE);
            handleFilter(_staticRooms, getFilteredTags());
        } else {
            iconTogglerBtn.setImageResource(R.drawable.rb_ic_meet_now);
            _tvRoomsStatusOpen.setVisibility(View.GONE);
            _tvRoomsStatusAllRooms.setVisibility(View.VISIBLE);
            handleFilter(_staticRooms, getFilteredTags());
        }
    }
}
