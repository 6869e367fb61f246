/*
 * Overrides two hooks of the base application: the intent it builds targets the library main
 * activity, and the preference string it returns is this app's package name.
 */
package com.ixberio.roombooker.library.application;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roombooker.library.main.RBLMainActivity;
import com.ixberio.roomdisplay.v6.library.application.RD6LRoomDisplayApplication;

public class RBLRoomDisplayApplication extends RD6LRoomDisplayApplication {

	@Override
	protected Intent getIntent(Context context) {
		return new Intent(context, RBLMainActivity.class);
	}

	@Override
	protected String getPrefString() {
		return "com.ixberio.roombooker";
	}

}
