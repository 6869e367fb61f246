/*
 * Header bar for the room-booker screens: it shows the room name and floor label from obscured
 * preferences, a navigation header text held in a static field, and a clock, date and full weekday
 * name kept current by observing the main activity's clock observable. The logout button returns
 * to the main fragment, first clearing the signed-in user and its stored entries when there is
 * one. The views used in onActivityCreated are found in loadViews, so that lookup has to happen
 * first.
 */
package com.ixberio.roombooker.library.util;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.main.RBLMainFragment;
import com.ixberio.roomdisplay.v4.library.information.InformationHandler;
import com.ixberio.roomdisplay.v4.library.observable.GenericObservable;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.utils.ClockUtil;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.roomdisplay.v6.library.menubar.RD6LMenuBarFragment;
import com.worxforus.android.ObscuredSharedPreferences;

import java.util.Calendar;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class RBLMenuBarFragment extends RD6LMenuBarFragment implements Observer {

   ImageView _logoutBtn;
   protected RBLMainFragment _mainFrag;
   SharedPreferences _prefs;
   SharedPreferences.Editor editor;
   private String _roomName;
   TextView _weekDay;
   Date date;
   private TextView _tvRoomName;
   TextView _titleHeader;
   TextView _floorLabel;

   private GenericObservable _clockObservable;

   /**
    * Static, so the header text is shared by every instance and outlives any one fragment.
    */
   private static String _navigationLocationHeaderText;

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      _view = inflater.inflate(R.layout.rb_menu_bar_fragment, container, false);
      _logoutBtn = _view.findViewById(R.id.rb_logout_btn);
      //Load the preferences into _prefs object
      _prefs = new ObscuredSharedPreferences(getActivity().getApplicationContext(),
              PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()));
      //Load the stored room name
      _roomName = _prefs.getString(getActivity().getString(R.string.config_v4_roomname), "");
       return _view;
   }

   @Override
   public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);

      // on main lobby screen
      RBLMenuBarFragment.setNavigationLocationHeaderText("Main Lobby");
      _prefs = new ObscuredSharedPreferences(getActivity().getApplicationContext(),
              PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()));

      // set textview header
      _titleHeader.setText(getNavigationLocationHeaderText());

       // The observable comes from the main activity; once registered, update is called on each of
       // its notifications.
       _clockObservable = (GenericObservable) _main.getClockObservable();
       _clockObservable.addObserver(this);

        date = new Date();
        loadClock();
        loadWeekDay(date);
        setupTextView();

       _logoutBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
             // With no signed-in user there is nothing to clear, so the button only returns to the
             // main fragment and resets the session text, back button and timer.
             if (_main.getCurrentUser() == null) {
                getOrCreateMainFragment();
                FragmentUtil.replaceFragment(getActivity(), _mainFrag, R.id.v4_main_content,
                        "MainContent", true);
                 _main.hideSessionText();
                 _main._menuButtons.hideRBBackButton();
                 _main.cancelTimer();
             }
             else {
                logoutUser();
             }
          }
       });
   }

    /**
     * Prefers the cached fragment, then the one _main holds, and builds a new RBLMainFragment only
     * when both are null.
     */
    private void getOrCreateMainFragment() {
        //If the main fragment is null, take the one _main holds
        if (_mainFrag == null) {
            _mainFrag = ((RBLMainFragment) _main.getMainFragment());
        }
        //Otherwise, if it doesn't exist, make it
        if (_mainFrag == null) {
            _mainFrag = new RBLMainFragment();
        }
    }

    @Override
   public void onPause() {
      // Removed on pause and added back in onResume, so notifications stop while the fragment is
      // paused.
      _clockObservable.deleteObserver(this);
      super.onPause();
   }

   @Override
   public void onDestroy() {
      _clockObservable.deleteObserver(this);
      super.onDestroy();
   }

   @Override
   public void onResume() {
      super.onResume();
      // On first start both onActivityCreated and onResume add this observer; java.util.Observable
      // skips an observer already in its list, so it is registered once.
      _clockObservable.addObserver(this);
        loadClock();
        loadWeekDay(_main.getClock());
   }

    @Override
    protected void loadViews() {
        // A failure finding views is logged through InformationHandler rather than thrown, leaving
        // the unassigned fields null.
        try {
            _weekDay = _view.findViewById(R.id.rb_menuheader_weekday);
            _clockView = _view.findViewById(R.id.rb_menuheader_clock);
            _dateView = _view.findViewById(R.id.rb_menuheader_date);
            _titleHeader = _view.findViewById(R.id.rb_title_header_text);
            _floorLabel = _view.findViewById(R.id.rb_tag_text);
            _tvRoomName = _view.findViewById(R.id.rb_room_name_text);

            date = new Date();
            loadClock();
            loadWeekDay(date);
        } catch (Exception e) {
            InformationHandler
                    .logException(_main, "RBLMenuFragment", "onCreateView", e);
        }
    }

    /**
     * The floor label comes from the v6 floor preference and is empty when unset; the room name
     * was read in onCreateView.
     */
    private void setupTextView() {

       String floorText = PreferenceWrapper.getString(_prefs,
           getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_floor_label), "");
       _floorLabel.setText(floorText);
       
       _tvRoomName.setText(_roomName);
    }

   @Override
   public void update(Observable o, Object arg) {
      // Notifications can arrive while the fragment is hidden; the redraw is skipped unless it is
      // visible.
      if ( this.isVisible() ) {
         loadClock();
         loadWeekDay(_main.getClock());
      }
   }

    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives a
     * 0-based index; a Wednesday gives 4, and 3 is passed to ClockUtil.getWeekdayFull.
     */
    public void loadWeekDay(Date weekDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(weekDay);
        int weekDayInt = calendar.get(Calendar.DAY_OF_WEEK);
        _weekDay.setText(ClockUtil.getWeekdayFull(weekDayInt - 1));
    }

    public String getNavigationLocationHeaderText() {
        return _navigationLocationHeaderText;
    }

    /**
     * The value is shared by all instances; onActivityCreated sets it to "Main Lobby" just before
     * putting it in the title header.
     */
    public static void setNavigationLocationHeaderText(String _navigationLocationHeaderText) {
        RBLMenuBarFragment._navigationLocationHeaderText = _navigationLocationHeaderText;
    }

    /**
     * Clears the user on _main first, then the stored online flag, email and name, and only then
     * swaps back to the main fragment.
     */
    private void logoutUser() {
        _main.setCurrentUser(null);
        getOrCreateMainFragment();
        editor = _prefs.edit();
        editor.putBoolean("userOnline", false);
        editor.remove("currentUserEmail");
        editor.remove("currentUserName");
        editor.apply();
        FragmentUtil.replaceFragment(getActivity(), _mainFrag, R.id.v4_main_content,"MainContent", true);
        _main.hideSessionText();
        _main._menuButtons.hideRBBackButton();
          _main.cancelTimer();
    }
}
