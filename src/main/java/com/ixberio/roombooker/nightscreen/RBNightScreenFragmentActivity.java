/*
 * Supplies the library night screen's getIntent hook with an explicit Intent for RBMainActivity,
 * built from the context the caller passes in.
 */
package com.ixberio.roombooker.nightscreen;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roombooker.library.nightscreen.RBLNightScreenFragmentActivity;
import com.ixberio.roombooker.main.RBMainActivity;

/**
 * Night screen whose exit goes to RBMainActivity.
 */
public class RBNightScreenFragmentActivity extends RBLNightScreenFragmentActivity {

    @Override
    protected Intent getIntent(Context context) {
        return new Intent(context, RBMainActivity.class);
    }
}
