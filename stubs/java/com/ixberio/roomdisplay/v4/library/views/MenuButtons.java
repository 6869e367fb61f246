/*
 * Stand-in (stubs/) for the base library's MenuButtons: back buttons on three levels. Level 0
 * shows when the menu opens, level 1 on a sub-screen, level 2 queues an action; a tap on a shown
 * level calls hideBackButton(level).
 */
package com.ixberio.roomdisplay.v4.library.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.MainV4Activity;
import com.ixberio.roomdisplay.v4.library.views.interfaces.IHideViewAction;
import com.ixberio.v4.library.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class MenuButtons extends LinearLayout {

    public interface IMenuButtonAction {
        void run();
    }

    protected MainV4Activity _main;
    protected View _backLevel0View;
    protected View _backLevel1View;
    protected View _backLevel2View;
    protected TextView _backLevel2TextView;
    protected Fragment _backLevel0;
    protected Fragment _backLevel1;
    protected List<Pair<Fragment, IMenuButtonAction>> _actionList;
    protected List<WeakReference<IHideViewAction>> _hideCallbacks = new ArrayList<>();

    public MenuButtons(Context context) {
        super(context);
        init(null);
    }

    public MenuButtons(Context context, AttributeSet attributes) {
        super(context, attributes);
        init(attributes);
    }

    public MenuButtons(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
        init(attributes);
    }

    protected abstract void init(AttributeSet attributes);

    public abstract void hideBackButton(int level);

    public abstract void hideRBBackButton();

    protected int getFirstButtonView() { return R.id.v4_menubuttons_back0; }

    protected int getSecondButtonView() { return R.id.v4_menubuttons_back1; }

    protected int getThirdButtonView() { return R.id.v4_menubuttons_back2; }

    protected int getThirdButtonTextView() { return R.id.v4_menubuttons_back2_text; }

    public void showBackButton(final int level, Fragment owner, IMenuButtonAction action) {
        View button;
        if (level == 0) {
            _backLevel0 = owner;
            _backLevel1 = null;
            _backLevel1View.setVisibility(View.INVISIBLE);
            button = _backLevel0View;
        } else if (level == 1) {
            _backLevel1 = owner;
            button = _backLevel1View;
        } else {
            _actionList.add(new Pair<Fragment, IMenuButtonAction>(owner, action));
            button = _backLevel2View;
        }
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideBackButton(level);
            }
        });
    }
}
