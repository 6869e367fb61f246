package com.ixberio.roombooker.security;

import com.ixberio.roombooker.library.security.RBLScreenDeviceAdminReceiver;

/**
 * Empty subclass, so the app's device admin component names a class in this package.
 */
public class RBScreenDeviceAdminReceiver extends RBLScreenDeviceAdminReceiver {
}
