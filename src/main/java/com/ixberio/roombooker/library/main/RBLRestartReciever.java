/*
 * Supplies an intent for RBLMainActivity to the inherited boot-up receiver.
 */
package com.ixberio.roombooker.library.main;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roomdisplay.v6.library.boot.RD6LBootUpReceiver;

public class RBLRestartReciever extends RD6LBootUpReceiver {
    @Override
    protected Intent getIntent(Context context) {
        return new Intent(context, RBLMainActivity.class);
    }
}
