/* Stand-in (stubs/) for the base library's IMainActivity. */
package com.ixberio.roomdisplay.v4.library.main;

import com.ixberio.roomdisplay.v4.library.pin.PinFragment;

import java.util.Observable;

public interface IMainActivity {

    Observable getClockObservable();

    void triggerClockObservable(String reason);

    void hideMenu(boolean animate);

    PinFragment getPinFragment();

    void showPin(String message, int requestCode);

    void hidePin(int requestCode);
}
