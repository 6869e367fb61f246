/* Stand-in (stubs/) for the base library's BackgroundLoader: sets a bundled background. */
package com.ixberio.roomdisplay.v4.library.loader;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

public class BackgroundLoader {

    private final int _landscapeResource;
    private final int _portraitResource;

    public BackgroundLoader(Context context, SharedPreferences prefs, int landscapeResource, int portraitResource) {
        _landscapeResource = landscapeResource;
        _portraitResource = portraitResource;
    }

    public void doBackgroundLoad(View view, boolean portrait) {
        view.setBackgroundResource(portrait ? _portraitResource : _landscapeResource);
    }
}
