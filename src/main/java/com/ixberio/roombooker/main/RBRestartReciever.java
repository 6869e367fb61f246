/*
 * Gives the base restart receiver an intent that opens RBMainActivity.
 */
package com.ixberio.roombooker.main;

import android.content.Context;
import android.content.Intent;

import com.ixberio.roombooker.library.main.RBLRestartReciever;

public class RBRestartReciever extends RBLRestartReciever
{
    protected Intent getIntent(Context context)
    {
        return new Intent(context, RBMainActivity.class);
    }
}
