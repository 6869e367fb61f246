/* Stand-in (stubs/) for the base library's RD6LMenuBarFragment: calls loadViews(), fills the clock and the date. */
package com.ixberio.roomdisplay.v6.library.menubar;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.MainV4Activity;
import com.ixberio.roomdisplay.v4.library.utils.ClockUtil;

import java.text.DateFormat;
import java.util.Date;

public abstract class RD6LMenuBarFragment extends Fragment {

    protected View _view;
    protected MainV4Activity _main;
    protected TextView _clockView;
    protected TextView _dateView;

    protected abstract void loadViews();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _main = (MainV4Activity) context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadViews();
    }

    protected void loadClock() {
        Date now = _main.getClock();
        _clockView.setText(ClockUtil.getPrettyTime(_main, now));
        _dateView.setText(DateFormat.getDateInstance(DateFormat.LONG).format(now));
    }
}
