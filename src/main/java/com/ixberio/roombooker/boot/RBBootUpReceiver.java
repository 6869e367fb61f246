/*
 * Overrides the base boot receiver's intent hook so that it returns an intent for this app's main
 * activity.
 */
package com.ixberio.roombooker.boot;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roomdisplay.v6.library.boot.RD6LBootUpReceiver;

public class RBBootUpReceiver extends RD6LBootUpReceiver {

	@Override
	protected Intent getIntent(Context context) {
		return new Intent(context, RBMainActivity.class);
	}

}
