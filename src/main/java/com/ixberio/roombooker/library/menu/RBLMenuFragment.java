/*
 * Runs the booking menu screen. It greets the current user, shows how many rooms are available,
 * and offers three buttons: meet now lists only free rooms, find room lists all rooms, and view
 * map opens the floor map. On activity creation it installs a menu-bar child, fills the texts,
 * subscribes to the clock observable and wires the buttons. Each notification from that observable
 * refetches events and refreshes the room count. The subscription is dropped in onPause and
 * onDestroy and restored in onResume. It also gives its parent the room-booker versions of the
 * settings and calendar fragments.
 */
package com.ixberio.roombooker.library.menu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.menu.calendar.RBLMenuCalendarFragment;
import com.ixberio.roombooker.library.menu.settings.RBLMenuSettingsFragment;
import com.ixberio.roombooker.library.util.RBLMenuBarFragment;
import com.ixberio.roombooker.library.view.FloorMapFragment;
import com.ixberio.roombooker.library.view.RBLBookOtherRoomsFragment;
import com.ixberio.roomdisplay.v4.library.information.InformationHandler;
import com.ixberio.roomdisplay.v4.library.main.MainV4Activity;
import com.ixberio.roomdisplay.v4.library.menu.calendar.MenuCalendarFragment;
import com.ixberio.roomdisplay.v4.library.menu.settings.MenuSettingsFragment;
import com.ixberio.roomdisplay.v4.library.observable.GenericObservable;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.roomdisplay.v4.library.utils.TranslationUtils;
import com.ixberio.roomdisplay.v6.library.menu.RD6LMenuFragment;

import java.util.Observable;
import java.util.Observer;

public class RBLMenuFragment extends RD6LMenuFragment implements Observer{

    private View _view;
    protected Fragment _menubarFrag;

    private Fragment _rbBookOtherRoomsFrag;
    private Fragment _floorMapFragment;

    private TextView _rbAvailableFreeRooms;
    private TextView _welcomeMessage;

    private LinearLayout _meetNowBtn;
    private LinearLayout _viewMapBtn;
    private LinearLayout _findRoomBtn;

    private TextView _meetNowText;
    private TextView _findRoomsText;
    private TextView _viewMapText;

    private String _csvUrl;


    private GenericObservable _clockObservable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.rb_menu_fragment,container,false);
        _settingsView = _view.findViewById(R.id.rb_menustart_layout_settings);

        _rbAvailableFreeRooms = _view.findViewById(R.id.rb_available_rooms_text);
        _welcomeMessage = _view.findViewById(R.id.rb_welcome_text);

        // Changeable wording
        _meetNowText = _view.findViewById(R.id.rb_meet_now_text);
        _findRoomsText = _view.findViewById(R.id.rb_find_room_text);
        _viewMapText = _view.findViewById(R.id.rb_view_map_text);


        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setRetainInstance(false);
        // Because the field is nulled just before the check, a new menu bar fragment is created on
        // every activity creation.
        _menubarFrag = null;

        try {

            if(_menubarFrag == null)
            {
                _main.addLog("RBLMenuFragment: menubarFrag: menu null");
                _menubarFrag = new RBLMenuBarFragment();
            }
            FragmentUtil.replaceFragment(getActivity(), _menubarFrag, R.id.rb_menubar_holder, "RBMenuBar", false);
            _main.addLog("RBLMenuFragment: addFragments: menubar: added");
        } catch (Throwable e) {
            // Any failure while adding the menu bar is logged and setup carries on.
            InformationHandler.logException(_main, "RBLMenuFragment", "loadBackground",e);
        }


        // Replaces the inherited reference with the host activity, so the host must be a
        // MainV4Activity.
        _main = (MainV4Activity) getActivity();

        _main.hasRoomsNearby();
        // Builds text such as "3 " followed by the translated label. The translation key falls
        // back to the bundled string resource.
        _rbAvailableFreeRooms.setText(_mainGoget.getRoomHelper().getAvailableRooms().size() + " "+ TranslationUtils.getString(_prefs ,"field_ut_text_7_04",  getString(R.string.rb1_menuFrag_openRooms), false));
        if(_main.getCurrentUser() != null) {

            // When a user is present, the greeting is followed by their name and surname, each
            // separated by a space.
            _welcomeMessage.setText(TranslationUtils.getString(_prefs ,"field_ut_text_7_03",  getString(R.string.rb1_greeting_msg), false) + " " + _main.getCurrentUser().getName() + " " + _main.getCurrentUser().getSurname());
        } else {
            _welcomeMessage.setText(TranslationUtils.getString(_prefs ,"field_ut_text_7_03", getString(R.string.rb1_greeting_msg), false));
        }

        // Assumes the clock observable is a GenericObservable; another type would fail the cast.
        _clockObservable = (GenericObservable)_main.getClockObservable();
        _clockObservable.addObserver(this);
        // setupViews must run before setupButtons, because the buttons are found there and are
        // null until then.
        setupViews();
        setupButtons();

        _csvUrl = PreferenceWrapper.getString(_prefs, getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_rfid_csv_url), "");

    }

    @Override
    public void onDestroy() {
        _clockObservable.deleteObserver(this);
        super.onDestroy();
    }

    @Override
    public void onPause(){
        _clockObservable.deleteObserver(this);
        super.onPause();
    }

    @Override
    public void onResume(){
        // Re-registers after onPause removed this observer. java.util.Observable ignores an
        // observer that is already registered, so the earlier registration in onActivityCreated
        // does not cause a duplicate. The texts are refreshed so they reflect changes made while
        // paused.
        _clockObservable.addObserver(this);
        _rbAvailableFreeRooms.setText(_mainGoget.getRoomHelper().getAvailableRooms().size() + " "+ TranslationUtils.getString(_prefs ,"field_ut_text_7_04",  getString(R.string.rb1_menuFrag_openRooms), false));
        if(_main.getCurrentUser() != null) {

            _welcomeMessage.setText(TranslationUtils.getString(_prefs ,"field_ut_text_7_03", getString(R.string.rb1_greeting_msg), false) + " " + _main.getCurrentUser().getName() + " " + _main.getCurrentUser().getSurname());
        } else {
            _welcomeMessage.setText(TranslationUtils.getString(_prefs ,"field_ut_text_7_03", getString(R.string.rb1_greeting_msg), false));
        }
        super.onResume();
    }



    /**
     * Meet now and find room share one lazily created list fragment, so each click sets its
     * only-available flag before showing it.
     */
    public void setupButtons() {
        _meetNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_rbBookOtherRoomsFrag == null) {
                    _rbBookOtherRoomsFrag = new RBLBookOtherRoomsFragment();
                }
                //reset onlyFreeRooms to true
                ((RBLBookOtherRoomsFragment)_rbBookOtherRoomsFrag).setOnlyAvailableRooms(true);
                FragmentUtil.replaceFragment(getActivity(), _rbBookOtherRoomsFrag, R.id.v4_main_content, "bookOtherRooms", true);
            }
        });

        _findRoomBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_rbBookOtherRoomsFrag == null) {
                    _rbBookOtherRoomsFrag = new RBLBookOtherRoomsFragment();
                }
                //set onlyFreeRooms false
                ((RBLBookOtherRoomsFragment)_rbBookOtherRoomsFrag).setOnlyAvailableRooms(false);
                FragmentUtil.replaceFragment(getActivity(), _rbBookOtherRoomsFrag, R.id.v4_main_content, "bookOtherRooms", true);
            }
        });

        _viewMapBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(_floorMapFragment == null) {
                    _floorMapFragment = new FloorMapFragment();
                }
                FragmentUtil.replaceFragment(getActivity(), _floorMapFragment, R.id.v4_main_content, "floorMap", true);
            }
        });
    }

    public void setupViews() {
        _meetNowBtn = _view.findViewById(R.id.rb_btn_meet_now);
        _findRoomBtn = _view.findViewById(R.id.rb_btn_find_room);
        _viewMapBtn = _view.findViewById(R.id.rb_btn_view_map);

    }

    @Override
    public void update(Observable observable, Object o) {

        // Events are refetched before the count is read so the available-room figure can reflect
        // them.
        _mainGoget.getRoomHelper().fetchAllEvents();
        _rbAvailableFreeRooms.setText(_mainGoget.getRoomHelper().getAvailableRooms().size() + " " + TranslationUtils.getString(_prefs ,"field_ut_text_7_04", getString(R.string.rb1_menuFrag_openRooms), false));

    }

    @Override
    protected MenuSettingsFragment getMenuSettingsFragment() {
        return new RBLMenuSettingsFragment();
    }

    /**
     * Reuses a calendar fragment already registered under the "MenuCalendar" tag, for example
     * after rotation, and only creates a new one when none is found.
     */
    @Override
    protected MenuCalendarFragment getOrCreateCalendarFragment() {
        if(_calendarFrag == null) {
            //get existing frag on rotation
            _calendarFrag = (RBLMenuCalendarFragment)getActivity().getSupportFragmentManager().findFragmentByTag("MenuCalendar");

        }
        if(_calendarFrag == null) {
            _calendarFrag = new RBLMenuCalendarFragment();
        }
        return _calendarFrag;
    }

}
