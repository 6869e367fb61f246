/* Stand-in (stubs/) for the base library's IHideViewAction. */
package com.ixberio.roomdisplay.v4.library.views.interfaces;

public interface IHideViewAction {

    void onViewHideAction();
}
