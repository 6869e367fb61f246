/*
 * Device-admin receiver that adds no members; all behaviour comes from its base class.
 */
package com.ixberio.roombooker.library.security;

import com.ixberio.roomdisplay.v6.library.security.RD6LScreenDeviceAdminReceiver;

public class RBLScreenDeviceAdminReceiver extends RD6LScreenDeviceAdminReceiver {

}
