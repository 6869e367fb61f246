package com.ixberio.roombooker.setup;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roombooker.library.setup.RBLSetup2Activity;
import com.ixberio.roombooker.main.RBMainActivity;

/**
 * Setup screen that opens RBMainActivity once the unit is set up.
 */
public class RBSetup2Activity extends RBLSetup2Activity {

    @Override
    protected Intent getIntent(Context context) {
        return new Intent(context, RBMainActivity.class);
    }
}
