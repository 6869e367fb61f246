/*
 * Shows a free time slot of a room calendar as a bookable row and books it, optionally with a
 * catering order. onCreateView inflates the layout and binds the inherited view fields.
 * onActivityCreated wires the save click, which validates input and then takes one of two paths.
 * If the catering box is checked, it opens RBLCateringViewFragment in a child container. If the
 * box is unchecked, it disables the save button and calls saveMeeting. saveMeeting adds the event
 * through the activity's event handler, starts background threads for the catering mail and the
 * user copy, and replaces the content with the booking menu. The catering order lines are filled
 * only if setCateringOrder runs before the catering mail is built.
 */
package com.ixberio.roombooker.library.menu.calendar;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.menu.RBLMenuFragment;
import com.ixberio.roombooker.library.view.RBLCateringViewFragment;
import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.menu.calendar.CalendarEventFreeFragment;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.roomdisplay.v4.library.utils.SystemUtils;
import com.ixberio.roomdisplay.v6.library.util.MailNotificationController;

import java.util.Observable;
import java.util.Observer;

public class RBLCalendarEventFreeFragment extends CalendarEventFreeFragment implements Observer {
    protected TextView _submitCateringBtn;
    /**
     * Its checked state decides which save path the save click takes.
     */
    private CheckBox _checkbox;
    /**
     * This is the menu fragment shown after saving; saveMeeting fetches it from _main when it is
     * still null.
     */
    private RBLMenuFragment _menuFrag;


    /**
     * These labelled catering lines are written by setCateringOrder and read by sendCateringOrder
     * on its worker thread.
     */
    private String coffeeItem;
    private String teaItem;
    private String waterItem;
    private String sparklingWaterItem;
    private String otherItem;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated from this library, but most views are looked up by the shared v4
        // ids, so the layout has to contain those ids or the fields end up null.
        _view = inflater.inflate(R.layout.rb_calendar_day_event_free_fragment, container, false);
        _rowView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_row);
        _timeView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_text_time);
        _bookView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_bookview);
        _bookTextView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_text);
        _addView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_addview);
        _startSpinnerView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_book_start);
        _endSpinnerView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_book_end);
        _seekBarView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_adjust_bar);
        _saveView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_book_save);
        _cancelLayout = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_book_cancel);
        _savingView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_layout_save);
        _newEventTitle = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_edit_title);
        _newEventTitleText = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_text_title);
        _newEventName = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_edit_name);
        _newEventNameText = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_text_name);
        _noTitleView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_text_notitle);
        _noNameView = _view.findViewById(com.ixberio.v4.library.R.id.v4_calendardayeventfree_text_noname);
        _checkbox = _view.findViewById(R.id.rb_catering_checkbox);
        _submitCateringBtn = _view.findViewById(R.id.rb_catering_checkbox_text);
        _submitCateringBtn.setText(R.string.rb_catering_button_text);

        setBundleValues();
        return _view;
    }

    /**
     * Clears the editor action listeners on both edit fields, so the keyboard action key no longer
     * triggers their handlers.
     */
    public void disableInput() {
        this._newEventTitle.setOnEditorActionListener(null);
        this._newEventName.setOnEditorActionListener(null);
    }

    /**
     * This is a plain save that shows no catering toast.
     */
    public void saveMeeting() {
        saveMeeting(false);
    }

    /**
     * withCatering only adds the toast. Whether a catering mail is sent depends only on the
     * checkbox.
     */
    public void saveMeeting(boolean withCatering) {

        if(withCatering){

            Toast.makeText(getActivity(), R.string.rb1_submit_catering, Toast.LENGTH_SHORT).show();
        }

        // The saving indicator is shown and the booking and add views are hidden before the event
        // is submitted.
        this._savingView.setVisibility(View.VISIBLE);

        this._bookView.setVisibility(View.GONE);
        this._addView.setVisibility(View.GONE);

        // The catering mail is built on its own thread and reads coffeeItem..otherItem there. If
        // setCateringOrder was never called, those fields are null and appear as "null" in the
        // message.
        if (_checkbox.isChecked()) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    sendCateringOrder();
                }
            });
            thread.start();

        }

        // The menu fragment is fetched lazily here so the replace call below has a fragment to
        // show.
        if (this._menuFrag == null) {
            this._main.addLog("RBLCalendarEventFreeFragment: menuFrag: menu null");
            this._menuFrag = (RBLMenuFragment) this._main.getMenuFragment();
        }

        // Passes the new start and end from the update view and the event title to the event
        // handler; this fragment is passed along as well.
        this._main.getEventHandler().addEvent(this._calendarWorker, this._eventUpdateView.getNewStart(), this._eventUpdateView.getNewEnd(), this.getEventTitle(), this, false);


        // The copy is mailed only when a current user exists and has a non-empty email; like the
        // catering mail, it is sent on its own thread.
        if ((this._main.getCurrentUser() != null) && (!this._main.getCurrentUser().getEmail().equals(""))) {
            Thread threadCc = new Thread(new Runnable() {
                @Override
                public void run() {
                    sendCcToUser();
                }
            });
            threadCc.start();

        }

        // Return to the booking menu:
        FragmentUtil.replaceFragment(this.getActivity(), this._menuFrag, R.id.v4_main_content, "bookmenu", false);
        SystemUtils.hideKeyboard(this.getActivity());
        // Hides the back button because the booking menu is shown again.
        this._main._menuButtons.hideRBBackButton();

    }

    /**
     * Sets up the demo guard and the save click after the activity is created, since both use
     * _main.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Returning true consumes the touch, so in demo mode the toast shows and the checkbox
        // stays unchecked.
        if(this._main.isInDemo()){

            this._checkbox.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    Toast.makeText(_main, _main.getString(R.string.unable_in_demo_Mode), Toast.LENGTH_SHORT).show();

                    return true;
                }
            });
        }

        // For example, with valid input and the box checked outside demo mode, the edit fields are
        // hidden and the catering fragment is shown, but nothing is saved yet. With the box
        // unchecked, the save button is disabled and saveMeeting() runs at once.
        this._saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(_main instanceof Activity){

                    SystemUtils.hideKeyboard(_main);
                }

                if (isOkToSaveEvent()) {

                    if (_checkbox.isChecked() && !_main.isInDemo()) {

                        _newEventName.setVisibility(View.GONE);
                        _newEventTitle.setVisibility(View.GONE);

                        SystemUtils.hideKeyboard(_main);

                        // A new catering fragment replaces whatever sits in the catering
                        // container, so repeated clicks do not stack fragments.
                        RBLCateringViewFragment cateringFragment = new RBLCateringViewFragment();
                        getChildFragmentManager().beginTransaction().replace(R.id.rbCateringViewFragmentContainer, cateringFragment).commit();

                    }
                    if (!_checkbox.isChecked()) {

                        // Disabling the button first stops a second tap from starting another
                        // save.
                        disableSaveButton();

                        saveMeeting();
                    }

                }
            }
        });
    }

    /**
     * Builds the subject from the calendar name of the parent fragment. Builds the body from the
     * four labelled catering lines, the other text, the calendar name and the new start time. The
     * mail goes to the room service address of the parent fragment.
     */
    private void sendCateringOrder() {
        MailNotificationController mailController = new MailNotificationController(getContext(),_prefs);

        String topic = this._main.getString(R.string.rb1_catering_message_part1) + ": " + this._parentFragment.getCalendarName();
        String message = this._main.getString(R.string.rb1_catering_message_part2) + ": \n" +
                coffeeItem + " \n" +
                teaItem + " \n" +
                waterItem + " \n" +
                sparklingWaterItem + " \n" +
                otherItem + " \n" +
                this._main.getString(R.string.rb1_catering_message_part3) + ": " + this._parentFragment.getCalendarName() + " " +
                this._main.getString(R.string.rb1_catering_message_part4) + " " +
                this._eventUpdateView.getNewStart();

        mailController.sendNotificationViaMail(this._parentFragment.getRoomServiceMail(), topic, message, false);

    }

    /**
     * Mails a booking confirmation with the new start and end to the current user, addressed by
     * the current user's stored email. The greeting includes the name only when it is non-empty;
     * with an empty name, the greeting is followed directly by a period.
     */
    private void sendCcToUser() {
        MailNotificationController mailController = new MailNotificationController(getContext(),_prefs);

        String topicCc = this._main.getString(R.string.rb1_cc_mail) + ": " + this._parentFragment.getCalendarName();

        String messageCc = "";
        //If user name

        if (!this._main.getCurrentUser().getName().equals("")) {
            messageCc = this._main.getString(R.string.rb1_cc_greeting) + ", " + this._main.getCurrentUser().getName() + ".\n" +
                    this._main.getString(R.string.rb1_cc_booked_meeting) + "!\n" +
                    this._main.getString(R.string.rb1_cc_start) + ": " + this._eventUpdateView.getNewStart() + " \n" +
                    this._main.getString(R.string.rb1_cc_end) + ": " + this._eventUpdateView.getNewEnd() + "\n" +
                    "/" + this._main.getString(R.string.rb1_cc_signature);
        } else {
            messageCc = this._main.getString(R.string.rb1_cc_greeting) + ".\n" +
                    this._main.getString(R.string.rb1_cc_booked_meeting) + "!\n" +
                    this._main.getString(R.string.rb1_cc_start) + ": " + this._eventUpdateView.getNewStart() + " \n" +
                    this._main.getString(R.string.rb1_cc_end) + ": " + this._eventUpdateView.getNewEnd() + "\n" +
                    "/" + this._main.getString(R.string.rb1_cc_signature);
        }

        // The mail controller takes an array of recipients; here it holds the user's address
        // alone.
        String[] ccUser = {this._main.getCurrentUser().getEmail()};
        mailController.sendNotificationViaMail(ccUser, topicCc, messageCc, false);
    }

    /**
     * Replaces null for coffee, tea, water and sparkling water with empty text and prefixes each
     * with its localized label. For example, a null coffee becomes the coffee label followed by ":
     * ". The other text is stored as given, with no label.
     */
    public void setCateringOrder(String coffee, String tea, String water, String sparklingWater, String other) {

        if(coffee == null){
            coffee = "";
        }
        if(tea == null){
            tea = "";
        }
        if(water == null){
            water = "";
        }
        if(sparklingWater == null){
            sparklingWater = "";
        }
        this.coffeeItem = this._main.getString(R.string.catering_coffee) + ": " + coffee;
        this.teaItem = this._main.getString(R.string.catering_tea) + ": " + tea;
        this.waterItem = this._main.getString(R.string.catering_water) + ": " + water;
        this.sparklingWaterItem = this._main.getString(R.string.catering_sparkling_water) + ": " + sparklingWater;
        this.otherItem = other;
    }

    /**
     * Passes observer notifications to the parent class unchanged.
     */
    @Override
    public void update(Observable observable, Object o) {
        super.update(observable, o);
    }

    public void disableSaveButton() {

        // While disabled, the save click listener set in onActivityCreated cannot fire.
        this._saveView.setEnabled(false);

    }

    public void enableSaveButton() {

        this._saveView.setEnabled(true);
    }

    /**
     * Shows again the name and title fields that the save click hides before it opens the catering
     * fragment.
     */
    public void visibleEditTexts() {

        this._newEventName.setVisibility(View.VISIBLE);
        this._newEventTitle.setVisibility(View.VISIBLE);

    }

    /**
     * Exposes the host GoGetActivity held in _main.
     */
    public GoGetActivity getMain() {

        return this._main;
    }
}
