/*
 * Overrides the base application's intent hook so that it builds an intent aimed at this app's
 * main activity.
 */
package com.ixberio.roombooker.application;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roomdisplay.v6.library.application.RD6LRoomDisplayApplication;

public class RBRoomDisplayApplication extends RD6LRoomDisplayApplication {

	@Override
	protected Intent getIntent(Context context) {
		return new Intent(context, RBMainActivity.class);
	}

}
