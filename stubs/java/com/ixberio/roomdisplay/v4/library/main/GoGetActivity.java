/* Stand-in (stubs/) for the base library's GoGetActivity: preferences, current user, rooms and back buttons. */
package com.ixberio.roomdisplay.v4.library.main;

import android.content.SharedPreferences;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;

import com.ixberio.roomdisplay.v4.library.User;
import com.ixberio.roomdisplay.v4.library.menu.MenuFragment;
import com.ixberio.roomdisplay.v4.library.room.RoomHelper;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.views.MenuButtons;
import com.ixberio.v4.library.R;

public abstract class GoGetActivity extends FragmentActivity {

    public MenuButtons _menuButtons;
    public SharedPreferences _prefs;
    protected boolean _demoModeEnabled;
    private User _currentUser;
    private RoomHelper _roomHelper;

    public abstract MenuFragment getMenuFragment();

    public RoomHelper getRoomHelper() {
        if (_roomHelper == null) {
            _roomHelper = new RoomHelper(PreferenceWrapper.getString(_prefs, getString(R.string.config_v4_data_location), ""));
        }
        return _roomHelper;
    }

    public RoomHelper getEventHandler() {
        return getRoomHelper();
    }

    public User getCurrentUser() { return _currentUser; }

    public void setCurrentUser(User user) { _currentUser = user; }

    public boolean isInDemo() { return _demoModeEnabled; }

    public void addLog(String message) {
        Log.d("GoGetActivity", message);
    }

    public void addLog(Throwable t) {
        Log.e("GoGetActivity", String.valueOf(t), t);
    }
}
