/* Stand-in (stubs/) for the base library's IPinEventListener. */
package com.ixberio.roomdisplay.v4.library.interfaces;

public interface IPinEventListener {

    void onPinFinished(String pincode, boolean failure);
}
