/* Stand-in (stubs/) for the base library's RD6LScreenDeviceAdminReceiver. */
package com.ixberio.roomdisplay.v6.library.security;

import android.app.admin.DeviceAdminReceiver;

public class RD6LScreenDeviceAdminReceiver extends DeviceAdminReceiver {
}
