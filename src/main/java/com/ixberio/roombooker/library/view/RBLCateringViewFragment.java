/*
 * Shows a catering order panel inside a parent calendar fragment, where four choices each have a
 * count changed by plus and minus buttons, plus a free-text special request. onCreateView inflates
 * the layout and finds the submit and cancel buttons. onActivityCreated then reads preferences,
 * binds the remaining views, attaches the count listeners and finally the submit and cancel
 * handlers, and that order must hold because each step uses views or text set by the one before.
 * Counts live in four int fields and are copied into their text views after each change. Submit
 * hands the four counts and the request text to the parent and asks it to save, while cancel just
 * hides the panel.
 */
package com.ixberio.roombooker.library.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.menu.calendar.RBLCalendarEventFreeFragment;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.utils.SystemUtils;
import com.ixberio.roomdisplay.v4.library.utils.TranslationUtils;
import com.worxforus.android.ObscuredSharedPreferences;

public class RBLCateringViewFragment extends Fragment {
    protected View _view;
    protected TextView _submitCateringBtn, _cancelCateringBtn;
    /**
     * Cleared at construction and again on submit through setCatering.
     */
    protected boolean _catering;
    private TextView _rbCateringFirstChoiceAmount;
    private TextView _rbCateringSecondChoiceAmount;
    private TextView _rbCateringThirdChoiceAmount;
    private TextView _rbCateringFourthChoiceAmount;
    private EditText _rb_catering_special_request;
    private Button _rbCateringFirstChoiceAdd;
    private Button _rbCateringSecondChoiceAdd;
    private Button _rbCateringThirdChoiceAdd;
    private Button _rbCateringFourthChoiceAdd;
    private Button _rbCateringFirstChoiceReduce;
    private Button _rbCateringSecondChoiceReduce;
    private Button _rbCateringThirdChoiceReduce;
    private Button _rbCateringFourthChoiceReduce;
    /**
     * The enclosing fragment, cast in onActivityCreated; every submit and cancel action is
     * forwarded to it.
     */
    private RBLCalendarEventFreeFragment parent;
    /**
     * Hint text for the special-request field, resolved in onActivityCreated before the views are
     * bound.
     */
    private String rbCateringSpecialRequest;

    private SharedPreferences _prefs;


    private boolean _defaultTranslation;

    public RBLCateringViewFragment() {
        this._catering = false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself. Only the two action buttons are looked up here; the count views
        // and their buttons are bound later, in setupCateringOptionViews.
        this._view = inflater.inflate(R.layout.rb_catering_view_fragment, container, false);
        this._submitCateringBtn = this._view.findViewById(R.id.rb_catering_submit);
        this._cancelCateringBtn = this._view.findViewById(R.id.rb_catering_cancel);
        return this._view;
    }



    /**
     * Must run after onCreateView, since every lookup goes through _view, and before setupButtons,
     * which attaches listeners to the buttons found here. Each count display starts at "0",
     * matching the int fields' default of zero.
     */
    private void setupCateringOptionViews()
    {

        this._rbCateringFirstChoiceAmount = this._view.findViewById(R.id.rbCateringFirstChoiceAmount);
        this._rbCateringSecondChoiceAmount = this._view.findViewById(R.id.rbCateringSecondChoiceAmount);
        this._rbCateringThirdChoiceAmount = this._view.findViewById(R.id.rbCateringThirdChoiceAmount);
        this._rbCateringFourthChoiceAmount = this._view.findViewById(R.id.rbCateringForthChoiceAmount);

        this._rb_catering_special_request = this._view.findViewById(R.id.rb_catering_special_request);

        this._rbCateringFirstChoiceAmount.setText("0");
        this._rbCateringSecondChoiceAmount.setText("0");
        this._rbCateringThirdChoiceAmount.setText("0");
        this._rbCateringFourthChoiceAmount.setText("0");

        // rbCateringSpecialRequest must already be resolved here, or the field gets a null hint.
        this._rb_catering_special_request.setHint(rbCateringSpecialRequest);
         this._rbCateringFirstChoiceAdd = this._view.findViewById(R.id.rbCateringFirstChoiceAdd);
        this._rbCateringSecondChoiceAdd = this._view.findViewById(R.id.rbCateringSecondChoiceAdd);
        this._rbCateringThirdChoiceAdd = this._view.findViewById(R.id.rbCateringThirdChoiceAdd);
        this._rbCateringFourthChoiceAdd = this._view.findViewById(R.id.rbCateringFourthChoiceAdd);

        this._rbCateringFirstChoiceReduce = this._view.findViewById(R.id.rbCateringFirstChoiceReduce);
        this._rbCateringSecondChoiceReduce = this._view.findViewById(R.id.rbCateringSecondChoiceReduce);
        this._rbCateringThirdChoiceReduce = this._view.findViewById(R.id.rbCateringThirdChoiceReduce);
        this._rbCateringFourthChoiceReduce = this._view.findViewById(R.id.rbCateringFourthChoiceReduce);

    }

    /**
     * Each plus button calls increaseAmount and each minus button calls reduceAmount with a choice
     * number from 1 to 4, in the same first-to-fourth order as the count views, so changing a
     * number here changes which count a button edits.
     */
    public void setupButtons()
    {
        this._rbCateringFirstChoiceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseAmount(1);
            }
        });

        this._rbCateringSecondChoiceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseAmount(2);
            }
        });

        this._rbCateringThirdChoiceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseAmount(3);
            }
        });

        this._rbCateringFourthChoiceAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                increaseAmount(4);
            }
        });



        this._rbCateringFirstChoiceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reduceAmount(1);
            }
        });

        this._rbCateringSecondChoiceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reduceAmount(2);
            }
        });

        this._rbCateringThirdChoiceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reduceAmount(3);
            }
        });

        this._rbCateringFourthChoiceReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                reduceAmount(4);
            }
        });

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This fragment must be nested as a child of an RBLCalendarEventFreeFragment: any other
        // parent type fails this cast, and with no parent fragment, parent stays null and the
        // submit and cancel handlers cannot reach it.
        parent = (RBLCalendarEventFreeFragment) getParentFragment();

        // Preferences are read through ObscuredSharedPreferences, which wraps the app's default
        // shared preferences and uses the application context.
        this._prefs = new ObscuredSharedPreferences(
                this.getActivity().getApplicationContext(),
                PreferenceManager.getDefaultSharedPreferences(this.getActivity().getApplicationContext())
        );

        // Defaults to true when the setting is absent; the flag is passed on to the translation
        // lookup below.
        this._defaultTranslation = PreferenceWrapper.getBoolean(this._prefs,
                this.getString(com.ixberio.v4.library.R.string.config_v4_translation_default), true);


        // Looks up text under key field_ut_text_7_20, with the bundled catering_special_request
        // string also supplied; the result becomes the special-request hint.
        rbCateringSpecialRequest = TranslationUtils.getString(this._prefs,
                "field_ut_text_7_20", this.getString(com.ixberio.v4.library.R.string.catering_special_request), this._defaultTranslation);

        //sets up catering views
        setupCateringOptionViews();
        //sets on click listeners for plus and minus buttons
        setupButtons();

        // Kept last so the submit and cancel listeners are attached only after every view the
        // submit handler reads has been bound.
        setupclick();
    }

    public void setupclick() {
        this._submitCateringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is disabled first so a second tap cannot submit the order again while
                // the parent saves.
                _submitCateringBtn.setEnabled(false);
                parent.disableInput();
                setCatering(false);
                _view.setVisibility(View.GONE);
                // Counts are read from the text views, not the int fields; the two stay equal
                // because increaseAmount and reduceAmount update both together. For example, two
                // taps on the first plus button send "2" as the first value.
                parent.setCateringOrder(String.valueOf(_rbCateringFirstChoiceAmount.getText()), String.valueOf(_rbCateringSecondChoiceAmount.getText()),
                        String.valueOf(_rbCateringThirdChoiceAmount.getText()), String.valueOf(_rbCateringFourthChoiceAmount.getText()),String.valueOf(_rb_catering_special_request.getText()));
                // Called after setCateringOrder so the parent already holds the order when the
                // save is requested.
                parent.saveMeeting(true);
            }
        });

        this._cancelCateringBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends nothing to the parent and leaves the counts and the request text as
                // they are.
                SystemUtils.hideKeyboard(getActivity());
                _view.setVisibility(View.GONE);
                parent.enableSaveButton();
                parent.visibleEditTexts();
            }
        });
    }

    public void setCatering(boolean catering) {
        this._catering = catering;
    }


    /**
     * Raises one count by one, with no upper limit, and writes the new value into its text view;
     * choices outside 1 to 4 change nothing. For example, if the third count is 2,
     * increaseAmount(3) stores 3 and shows "3".
     */
    public void increaseAmount(int choice) {

        if (choice == 1) {
            setFirstChoiceAmount(getFirstChoiceAmount() +1 );
            _rbCateringFirstChoiceAmount.setText("" + getFirstChoiceAmount());
        } else if (choice == 2) {
            setSecondChoiceAmount(getSecondChoiceAmount() +1 );
            _rbCateringSecondChoiceAmount.setText("" + getSecondChoiceAmount());
        } else if (choice == 3) {
            setThirdChoiceAmount(getThirdChoiceAmount() +1 );
            _rbCateringThirdChoiceAmount.setText("" + getThirdChoiceAmount());
        } else if (choice == 4) {
            setFourthChoiceAmount(getFourthChoiceAmount() +1 );
            _rbCateringFourthChoiceAmount.setText("" + getFourthChoiceAmount());
        }

    }

    /**
     * A count never drops below 0. At 0 a tap does nothing, and choices outside 1 to 4 are
     * ignored.
     */
    public void reduceAmount(int choice)
    {
        if(choice == 1) {
            if( getFirstChoiceAmount() > 0) {
                setFirstChoiceAmount(getFirstChoiceAmount() -1 );
                _rbCateringFirstChoiceAmount.setText("" + getFirstChoiceAmount());
            }
        }
        else if(choice == 2)
        {
            if(getSecondChoiceAmount() > 0) {
                setSecondChoiceAmount(getSecondChoiceAmount()-1);
                _rbCateringSecondChoiceAmount.setText("" + getSecondChoiceAmount());
            }
        }
        else if(choice == 3)
        {
            if(getThirdChoiceAmount() > 0) {
                setThirdChoiceAmount(getThirdChoiceAmount()-1);
                _rbCateringThirdChoiceAmount.setText("" + getThirdChoiceAmount());
            }
        }
        else if(choice == 4)
        {
            if(getFourthChoiceAmount() > 0) {
                setFourthChoiceAmount(getFourthChoiceAmount()-1);
                _rbCateringFourthChoiceAmount.setText("" + getFourthChoiceAmount());
            }
        }
    }



    public int getFirstChoiceAmount() {
        return firstChoiceAmount;
    }

    /**
     * The setters only store the value and do not update the text views, so setting a count
     * directly changes neither the display nor the value sent on submit.
     */
    public void setFirstChoiceAmount(int firstChoiceAmount) {
        this.firstChoiceAmount = firstChoiceAmount;
    }

    public int getSecondChoiceAmount() {
        return secondChoiceAmount;
    }

    public void setSecondChoiceAmount(int secondChoiceAmount) {
        this.secondChoiceAmount = secondChoiceAmount;
    }

    public int getThirdChoiceAmount() {
        return thirdChoiceAmount;
    }

    public void setThirdChoiceAmount(int thirdChoiceAmount) {
        this.thirdChoiceAmount = thirdChoiceAmount;
    }

    public int getFourthChoiceAmount() {
        return fourthChoiceAmount;
    }

    public void setFourthChoiceAmount(int fourthChoiceAmount) {
        this.fourthChoiceAmount = fourthChoiceAmount;
    }

    /**
     * Backing counts for the four choices; they start at zero, matching the "0" shown by
     * setupCateringOptionViews.
     */
    private int firstChoiceAmount;
    private int secondChoiceAmount;
    private int thirdChoiceAmount;
    private int fourthChoiceAmount;

}
