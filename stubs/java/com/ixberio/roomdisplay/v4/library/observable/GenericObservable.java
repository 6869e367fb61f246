/* Stand-in (stubs/) for the base library's GenericObservable. */
package com.ixberio.roomdisplay.v4.library.observable;

import java.util.Observable;

public class GenericObservable extends Observable {

    public void triggerChanged() {
        setChanged();
        notifyObservers();
    }
}
