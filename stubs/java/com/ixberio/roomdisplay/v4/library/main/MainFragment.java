/* Stand-in (stubs/) for the base library's MainFragment: the idle screen's base. */
package com.ixberio.roomdisplay.v4.library.main;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.loader.BackgroundLoader;

public abstract class MainFragment extends Fragment {

    protected View _view;
    protected SharedPreferences _prefs;
    protected MainV4Activity _main;
    protected BackgroundLoader _bgLoader;

    protected abstract void addFragments();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _main = (MainV4Activity) context;
        _prefs = _main._prefs;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        addFragments();
    }
}
