/*
 * Runs the idle screen. It shows a clock, the company logo and a pulsing hand icon over a loaded
 * background. After 30 seconds of countdown it may fade in signage, which is a web page or an
 * image at a configured URL, and may arm a PIN lock. Settings are read once in onActivityCreated.
 * Touches on the signage views cancel the single static CountDownTimer, fade the content out and
 * start a fresh countdown. When the timer finishes it sets showPin, then fades the content in. A
 * later tap on the main view shows the PIN screen if armed and opens the menu fragment.
 */
package com.ixberio.roombooker.library.main;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixberio.roombooker.library.R;
import com.ixberio.roomdisplay.v4.library.interfaces.IPinEventListener;
import com.ixberio.roomdisplay.v4.library.loader.BackgroundLoader;
import com.ixberio.roomdisplay.v4.library.main.IMainActivity;
import com.ixberio.roomdisplay.v4.library.main.MainFragment;
import com.ixberio.roomdisplay.v4.library.pin.PinFragment;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.utils.ClockUtil;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;

import java.net.URL;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

public class RBLMainFragment extends MainFragment implements Observer {

    TextView _clock;
    Date _time;
    ImageView _screenSaverIcon;
    private String csvUrl;
    ImageView _companyLogo;
    private URL _companyLogoUrl;
    TextView _uid;

    private Fragment _menuFrag;

    private PinFragment _pinFrag;

    private String url;

    private boolean isImage;
    /**
     * When false the countdown still runs, so the lock can still arm, but signage is never faded
     * in.
     */
    private boolean _idleScreenEnabled;
    private boolean _screenLockEnabled;
    /**
     * Set to true only when the countdown finishes with the screen lock enabled. It is cleared
     * again in removePinScreen.
     */
    private boolean showPin;
    /**
     * Falls back to "1111" when no PIN is configured.
     */
    private String _screenLockPin;

    private WebView webViewDigitalSignage;

    private ImageView imageViewDigitalSignage;

    View htmlContentLayout;

    /**
     * Static, so it is shared by every instance of this fragment. resetTimer cancels whichever
     * timer was started last.
     */
    private static CountDownTimer digTimer;

    LinearLayout _screenSaverMain;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

    _view = inflater.inflate(R.layout.rb_main_fragment,container,false);
        _screenSaverMain = _view.findViewById(R.id.rb_screensaver_pic);
        _clock  = _view.findViewById(R.id.rb_screensaver_clock);
        htmlContentLayout = _view.findViewById(R.id.rb_html_content_layout);
        _screenSaverIcon = _view.findViewById(R.id.rb_screenSaver_icon);
        _companyLogo = _view.findViewById(R.id.rb_screensaver_company_logo);
        _uid = _view.findViewById(R.id.rb_uid_text_field);

        return  _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Keeps this fragment instance, and so its fields, when the host activity is recreated.
        setRetainInstance(true);

        _idleScreenEnabled = PreferenceWrapper.getBoolean(_prefs, getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_idle_screen_enabled), false);

        _screenLockEnabled = PreferenceWrapper.getBoolean(_prefs,getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_screen_lock_enabled),false);

        _screenLockPin = PreferenceWrapper.getString(_prefs, getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_screen_lock_pin),"1111" );


        url = PreferenceWrapper.getString(_prefs, getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_idle_screen_url), "");

        Uri companyLogoUri = Uri.parse(PreferenceWrapper.getString(_prefs,getString(com.ixberio.roomdisplay.v6.library.R.string.config_v4_logo_url),""));

        // The "demoMode" URL value turns the idle signage off, whatever the stored flag says.
        if(url.equals("demoMode")){
            _idleScreenEnabled = false;
        }

        // Casts the host to RBLMainActivity, so hosting this fragment elsewhere throws. The UID
        // text is cleared on the next line, so it only becomes visible through showCsvUid.
        _uid.setText(((RBLMainActivity)getActivity()).getCsvUid());
        hideCsvUid();
        isImage = PreferenceWrapper.getBoolean(_prefs, getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_idle_screen_is_image), false);
        // An empty stored logo URL gives an empty Uri, which falls through to the built-in
        // drawable.
        if (companyLogoUri != null && !companyLogoUri.toString().equals("")) {
            Glide.with(getActivity()).load(companyLogoUri).into(_companyLogo);
        } else {
            _companyLogo.setImageResource(R.drawable.bkb_ic_gg_2019);
        }

        csvUrl = PreferenceWrapper.getString(_prefs,getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_rfid_csv_url),"");


        // With an RFID CSV URL set, the RFID icon is shown and no click listener is attached, so
        // taps on the main view do nothing here. Otherwise a tap opens the menu.
        if (!(csvUrl.isEmpty()) && csvUrl != null) {
            _screenSaverIcon.setImageResource(R.drawable.rb_ic_hand_rfid);

        } else {
            _screenSaverIcon.setImageResource(R.drawable.rb_ic_hand_touch);
            _view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The PIN screen is requested before the menu replaces this fragment.
                    if(showPin) {
                        showPin();
                    }
                    _menuFrag = null;
                    _menuFrag = _main.getMenuFragment();
                    ((RBLMainActivity)getActivity()).startTimer();
                    // Cancels the idle countdown and hides signage. This fragment does not restart
                    // its own countdown here; onResume restarts it when idle signage is enabled.
                    resetTimer();
                    FragmentUtil.replaceFragment(getActivity(), _menuFrag, R.id.v4_main_content, "bookmenu", true);
                }
            });
        }



        setupFragment();
        setupClock();
        pulseAnimation(_screenSaverIcon);
        url = PreferenceWrapper.getString(_prefs, getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_idle_screen_url), "");
        setupOnTouch();


        // resetTimer first cancels any timer left by another instance, because startTimer
        // overwrites digTimer without cancelling. The countdown starts even when idle signage is
        // disabled, so the lock can still arm.
        resetTimer();
        startTimer();

    }

    /**
     * Fades between 40% and 100% opacity over 1600 ms, then reverses, so one full pulse takes 3.2
     * seconds and repeats forever.
     */
    private void pulseAnimation(View theseHands) {
        Animation a = new AlphaAnimation(0.40f, 1.0f);
        a.setDuration(1600);
        a.setStartOffset(20);
        a.setRepeatMode(Animation.REVERSE);
        a.setRepeatCount(Animation.INFINITE); // Repeat animation
        // infinitely
        theseHands.startAnimation(a);
    }

    @Override
    public void onResume(){
        super.onResume();
        _screenSaverMain.setVisibility(View.VISIBLE);

        // Refreshes the clock at once instead of waiting for the next observable notification.
        Date time = _main.getClock();
        _clock.setText(ClockUtil.getPrettyTime(_main.getApplicationContext(), time));

        if(_idleScreenEnabled) {
            resetTimer();
            startTimer();
        }


    }

    /**
     * Loads the screen-saver background into the main layout, with the same drawable passed for
     * both resource arguments.
     */
    private void setupFragment(){
        _bgLoader = new BackgroundLoader(_main,_prefs,R.drawable.rb_screensaver_background,R.drawable.rb_screensaver_background);
        _bgLoader.doBackgroundLoad(_screenSaverMain,false);

    }

    @Override
    protected void addFragments() {
    }

    /**
     * Any notification refreshes the clock; the observable and the data argument are not read.
     */
    @Override
    public void update(Observable obs, Object data) {
        setupClock();
    }

    public void setupClock(){
        // Skipped when the activity has no application context, which keeps the call away from a
        // detached host.
        if(_main.getApplicationContext() != null) {
            _time = _main.getClock();
            _clock.setText(ClockUtil.getPrettyTime(_main.getApplicationContext(), _time));
        }
    }

    /**
     * Any touch on the shown signage hides it and restarts the 30-second countdown. The WebView
     * listener returns false so the page still receives the touch for scrolling and links.
     */
    private void setupOnTouch() {
        imageViewDigitalSignage = htmlContentLayout.findViewById(R.id.rb_idle_imageView);
        webViewDigitalSignage = htmlContentLayout.findViewById(R.id.rb_idle_webView);
        htmlContentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTimer();
                startTimer();
            }
        });
        imageViewDigitalSignage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetTimer();
                startTimer();
            }
        });
        webViewDigitalSignage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                resetTimer();
                startTimer();

                return false;
            }
        });
    }

    /**
     * Counts down 30000 ms with 1000 ms ticks that do nothing. On finish the lock is armed first,
     * then signage is faded in.
     */
    private void startTimer() {
        digTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                pinScreenEnabled();
                htmlContentEnabled();
            }
        }.start();
    }

    private void resetTimer() {
        // On the first call no timer exists yet, so no fade-out runs.
        if (digTimer != null) {
            digTimer.cancel();
            digTimer = null;
            fadeOutHtmlContent();
        }
    }

    private void fadeInHtmlContent() {
        // In image mode the image at the URL goes into the image view, else the page into the WebView.
        if (!isImage) {
            webViewDigitalSignage.loadUrl(url);
        } else {
            Glide.with(getActivity()).load(url).into(imageViewDigitalSignage);
        }
        // The layout is made visible before the alpha animation so the 400 ms fade to full opacity
        // can be seen.
        htmlContentLayout.setVisibility(View.VISIBLE);
        htmlContentLayout.animate().alpha(1.0f).
                setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        super.onAnimationEnd(animation);
                    }
                });
    }

    private void fadeOutHtmlContent() {
        htmlContentLayout.animate().alpha(0.0f)
                .setDuration(400)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        super.onAnimationEnd(animation);
                        // After the 400 ms fade the layout is removed from layout with GONE. The
                        // listener is then cleared so later animations on this view do not run
                        // this code again. In page mode, loading of the WebView is stopped.
                        htmlContentLayout.setVisibility(View.GONE);
                        htmlContentLayout.animate().setListener(null);
                        if (!isImage) {
                            webViewDigitalSignage.stopLoading();
                        }
                    }

                });
    }

    /**
     * Shows the UID with a "Card UUID: " prefix and makes the field visible.
     */
    public void showCsvUid(String uuid) {
        if (!(_uid.getText().equals(""))) {
            _uid.setText("");
        }
        _uid.setText("Card UUID: "+uuid);
        _uid.setVisibility(View.VISIBLE);
    }

    /**
     * Only empties the text; visibility is left as it is.
     */
    private void hideCsvUid() {
        _uid.setText("");
    }

    private void showPin() {
        // Does nothing unless the screen lock is enabled. The listener closes the PIN screen on
        // every finish callback, and the failure flag is not read.
        if(_screenLockEnabled){
            _pinFrag = ((IMainActivity) _main).getPinFragment();
            _pinFrag.setState(3);
            _pinFrag.setUserPincode(_screenLockPin);
            _pinFrag.setPinEventListener(new IPinEventListener() {
                @Override
                public void onPinFinished(String pincode, boolean failure) {
                    removePinScreen(pincode);
                }
            });
            ((IMainActivity) _main).showPin("", 0);
        }

    }

    /**
     * Clearing showPin means taps go straight to the menu until the next countdown arms the lock
     * again.
     */
    private void removePinScreen(String pincode){
        _pinFrag.setPinEventListener(null);
        ((IMainActivity) _main).hidePin(0);
        showPin = false;
    }

    private void htmlContentEnabled(){
        if(_idleScreenEnabled) {
            fadeInHtmlContent();
        }
    }
    private void pinScreenEnabled(){
        if(_screenLockEnabled) {
            showPin = true;
        }
    }

}
