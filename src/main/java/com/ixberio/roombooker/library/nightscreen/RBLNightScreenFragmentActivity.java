/*
 * Night-screen activity that keeps its base behaviour and only changes the Intent it builds, which
 * targets RBLMainActivity in the given context.
 */
package com.ixberio.roombooker.library.nightscreen;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roombooker.library.main.RBLMainActivity;
import com.ixberio.roomdisplay.v6.library.nightscreen.RD6LNightScreenFragmentActivity;

public class RBLNightScreenFragmentActivity extends RD6LNightScreenFragmentActivity {

    @Override
    protected Intent getIntent(Context context) {
        return new Intent(context, RBLMainActivity.class);
    }

}
