/* Stand-in (stubs/) for the base library's MainV4Activity: the clock, the idle screen, the menu and the PIN screen. */
package com.ixberio.roomdisplay.v4.library.main;

import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ixberio.roomdisplay.v4.library.menu.MenuFragment;
import com.ixberio.roomdisplay.v4.library.observable.GenericObservable;
import com.ixberio.roomdisplay.v4.library.pin.PinFragment;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.v4.library.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;

public abstract class MainV4Activity extends GoGetActivity implements IMainActivity {

    protected final GenericObservable _clockObservable = new GenericObservable();
    protected MainFragment _mainFrag;
    protected MenuFragment _menuFrag;
    protected CountDownTimer _countdownTimer;
    private final Map<String, Typeface> _fonts = new HashMap<>();
    private PinFragment _pinFrag;
    private final Handler _clockHandler = new Handler(Looper.getMainLooper());
    private final Runnable _clockTick = new Runnable() {
        @Override
        public void run() {
            triggerClockObservable("MainV4Activity: minute tick");
            _clockHandler.postDelayed(this, 60000);
        }
    };

    protected abstract void addMainFragment();

    public abstract void cancelTimer();

    public void setFont(String key, Typeface font) {
        _fonts.put(key, font);
    }

    /** Shows the main fragment in v4_main_content and lets the clock observable tick every minute. */
    protected void startMainScreen() {
        addMainFragment();
        FragmentUtil.replaceFragment(this, _mainFrag, R.id.v4_main_content, "MainContent", false);
        if (_mainFrag instanceof java.util.Observer) {
            _clockObservable.addObserver((java.util.Observer) _mainFrag);
        }
        _clockHandler.postDelayed(_clockTick, 60000);
    }

    public Date getClock() { return new Date(); }

    public MainFragment getMainFragment() { return _mainFrag; }

    public boolean hasRoomsNearby() {
        return !getRoomHelper().getAvailableRooms().isEmpty();
    }

    public void hideSessionText() {
        View sessionText = findViewById(R.id.rb_session_text);
        if (sessionText != null) {
            sessionText.setVisibility(View.GONE);
        }
    }

    @Override
    public Observable getClockObservable() { return _clockObservable; }

    @Override
    public void triggerClockObservable(String reason) {
        addLog(reason);
        _clockObservable.triggerChanged();
    }

    @Override
    public void hideMenu(boolean animate) {
        // Pending transactions (such as a new menu's menu bar) run while their holders still stand.
        getSupportFragmentManager().executePendingTransactions();
        FragmentUtil.replaceFragment(this, _mainFrag, R.id.v4_main_content, "MainContent", false);
    }

    @Override
    public PinFragment getPinFragment() {
        if (_pinFrag == null) {
            _pinFrag = new PinFragment();
        }
        return _pinFrag;
    }

    @Override
    public void showPin(String message, int requestCode) {
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, getPinFragment(), "Pin").commitAllowingStateLoss();
    }

    @Override
    public void hidePin(int requestCode) {
        getSupportFragmentManager().beginTransaction().remove(getPinFragment()).commitAllowingStateLoss();
    }

    @Override
    protected void onDestroy() {
        _clockHandler.removeCallbacks(_clockTick);
        super.onDestroy();
    }
}
