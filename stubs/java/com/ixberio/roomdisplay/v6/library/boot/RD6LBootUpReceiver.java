/* Stand-in (stubs/) for the base library's RD6LBootUpReceiver: starts getIntent(context) in a new task. */
package com.ixberio.roomdisplay.v6.library.boot;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class RD6LBootUpReceiver extends BroadcastReceiver {

    protected abstract Intent getIntent(Context context);

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startActivity(getIntent(context).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
