/*
 * Overrides the base boot receiver's intent hook so that it returns an intent for the library main
 * activity.
 */
package com.ixberio.roombooker.library.boot;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roombooker.library.main.RBLMainActivity;
import com.ixberio.roomdisplay.v6.library.boot.RD6LBootUpReceiver;

public class RBLBootUpReceiver extends RD6LBootUpReceiver {

	@Override
	protected Intent getIntent(Context context) {
		return new Intent(context, RBLMainActivity.class);
	}

}
