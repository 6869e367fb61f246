/*
 * Binds the room-booker back-button bar and unwinds navigation by level, where a lower level
 * unwinds more. Level 2 or below handles pending level-2 entries, either removing each entry's
 * fragment or running its action. Level 1 or below returns to the menu fragment, and level 0 also
 * fires the clock observable and hides the menu. Live hide callbacks are then notified and
 * callbacks whose targets were collected are pruned. Any exception is logged.
 */
package com.ixberio.roombooker.library.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.ixberio.roombooker.library.R;
import com.ixberio.roomdisplay.v4.library.main.IMainActivity;
import com.ixberio.roomdisplay.v4.library.main.MainV4Activity;
import com.ixberio.roomdisplay.v4.library.menu.MenuFragment;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.roomdisplay.v4.library.utils.SystemUtils;
import com.ixberio.roomdisplay.v4.library.views.MenuButtons;
import com.ixberio.roomdisplay.v4.library.views.interfaces.IHideViewAction;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RBMenuButtons extends MenuButtons{
    /**
     * Cached on the first level-1 unwind and reused after that.
     */
    MenuFragment _menuFrag;
    public RBMenuButtons(Context context) {
        super(context);
    }

    public RBMenuButtons(Context context, AttributeSet attributes) {
        super(context,attributes);
    }

    public RBMenuButtons(Context context, AttributeSet attributes, int defStyle) {
        super(context, attributes, defStyle);
    }

    @Override
    protected void init(AttributeSet attributes) {
        // The view's context must be a MainV4Activity, or the cast throws.
        _main = (MainV4Activity) getContext();
        inflate(getContext(),R.layout.rb_menu_buttons, this);
        _backLevel0View = findViewById(getFirstButtonView());
        _backLevel1View = findViewById(getSecondButtonView());
        _backLevel2View = findViewById(getThirdButtonView());
        _backLevel2TextView = findViewById(getThirdButtonTextView());
        _actionList = new ArrayList<Pair<Fragment, IMenuButtonAction>>();
    }

    @Override
    public void hideBackButton(int level) {
        SystemUtils.hideKeyboard(_main);
        try {
            // A level of 3 or higher skips all unwinding, but hide callbacks still run. For
            // example, level 1 with two pending entries handles both entries, clears the list, and
            // then shows the menu.
            if (level <= 2 && _actionList.size() > 0) {
                _backLevel2View.setOnClickListener(null);
                _backLevel2View.setVisibility(View.INVISIBLE);

                for (Pair<Fragment, IMenuButtonAction> actionPair : _actionList) {
                    // An entry with no action has its fragment removed with a slide-out-left
                    // animation.
                    if (actionPair.second == null) {
                        FragmentUtil.removeFragment(_main, actionPair.first, com.ixberio.v4.library.R.anim.v4_slide_out_left);
                    } else {
                        actionPair.second.run();
                    }
                }
                _actionList.clear();
            }

            if (level <= 1) {
                if (_backLevel1 != null) {
                    _backLevel1View.setOnClickListener(null);
                    _backLevel1View.setVisibility(View.INVISIBLE);
                    if(null == _menuFrag) {
                        _menuFrag = _main.getMenuFragment();
                    }
                    FragmentUtil.replaceFragment(_main, _menuFrag, R.id.v4_main_content, "bookmenu", true);
                }
            }

            if (level == 0) {
                if (_backLevel0 != null) {
                    ((IMainActivity) _main).triggerClockObservable("RbMenuButtons: hideBackButton-TriggerClockObservable");
                    _backLevel0View.setOnClickListener(null);
                    _backLevel0View.setVisibility(View.INVISIBLE);
                    ((IMainActivity) _main).hideMenu(true);
                }
            }

            // Dead references are collected and removed after the loop, since removing them during
            // iteration would break the iteration.
            List<WeakReference<IHideViewAction>> hideCallbacksToRemove = new ArrayList<WeakReference<IHideViewAction>>();
            for(WeakReference<IHideViewAction> hideReference : _hideCallbacks) {
                if(hideReference.get() != null) {
                    hideReference.get().onViewHideAction();
                } else {
                    hideCallbacksToRemove.add(hideReference);
                }
            }
            _hideCallbacks.removeAll(hideCallbacksToRemove);

        } catch (Exception e) {
            _main.addLog(e);
        }
    }

    @Override
    public void hideRBBackButton() {
        // Uses GONE rather than INVISIBLE, so these views also stop taking space. Their click
        // listeners and the level-0 view are left as they are.
        _backLevel1View.setVisibility(View.GONE);
        _backLevel2View.setVisibility(View.GONE);

    }


}
