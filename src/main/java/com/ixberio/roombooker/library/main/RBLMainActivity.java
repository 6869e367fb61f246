/*
 * Main activity that builds on the base room display activity, signs users in by NFC tag and signs
 * them out after a timed session. A scanned tag's id becomes a hex string; outside demo mode it is
 * matched against the user list, and a match stores the user, shows a menu fragment and starts a
 * 150 second countdown, while no match returns to the main content. In demo mode the id is only
 * handed to the main fragment for display. The countdown shows the seconds left in a session text
 * view, opens a warning dialog with an extend button in its last 30 seconds and logs the user out
 * when it ends. The timer, dialog and builder fields are shared state that cancelTimer resets.
 */
package com.ixberio.roombooker.library.main;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.menu.RBLMenuFragment;
import com.ixberio.roombooker.library.menu.RBMenuButtons;
import com.ixberio.roombooker.library.nightscreen.RBLNightScreenFragmentActivity;
import com.ixberio.roombooker.library.security.RBLScreenDeviceAdminReceiver;
import com.ixberio.roombooker.library.setup.RBLSetup2Activity;
import com.ixberio.roomdisplay.v4.library.User;
import com.ixberio.roomdisplay.v4.library.information.InformationHandler;
import com.ixberio.roomdisplay.v4.library.menu.MenuFragment;
import com.ixberio.roomdisplay.v4.library.update.GoGetUpdater;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.roomdisplay.v4.library.utils.TranslationUtils;
import com.ixberio.roomdisplay.v6.library.main.RD6LMainActivity;

/**
 * The Main activity.
 */
public class RBLMainActivity extends RD6LMainActivity {

	/** The log tag. */
	private static final String TAG = "RBMActivity";

	/** Session timer Text. */
	protected TextView _sessionText;

	/** The time left. */
	int _timeLeft = 0;

	/** String declarations. */
	private String rb_rfid_auto_logout_warning, seconds, rfid_button_extend, rbRfidAutoLogoutAlertMessage,
			rbLoggedOutMessage;

	/** AlertDialog for RFID logging out. */
	private AlertDialog.Builder alertDialogBuilder = null;
	/**
	 * The warning dialog shown for the current countdown, or null; it is created from
	 * alertDialogBuilder once per countdown and cleared together with it.
	 */
	private AlertDialog alertDialog;

	/**
	 * Name of the update package file, assigned each time setupAutoUpdate runs and passed to the
	 * updater.
	 */
	public static String ROOM_BOOKER_FILE;
	
	public String getCsvUid() {
		return csvUid;
	}

	public void setCsvUid(String csvUid) {
		this.csvUid = csvUid;
	}

	/**
	 * Id of the last tag scanned in demo mode, as a hex string; it stays empty until a scan sets
	 * it.
	 */
	private String csvUid = ""; 
	
	@Override
	public void setupAutoUpdate() {	
		// Sets up the auto update
		ROOM_BOOKER_FILE = "BookingKioskPro.apk";		
		// The updater gets the version file name and the package file name, and the activity
		// registers itself as an observer of it.
		_gogetUpdater = new GoGetUpdater(this, _prefs, "versionbkp.txt", ROOM_BOOKER_FILE);
		_gogetUpdater.addObserver(this);		
	}

	@Override
	public void setupActivity() {
		super.setupActivity();

		editor = _prefs.edit();
		removePrefUser();

		// Menu buttons are looked up only if no earlier setup found them; autoLogOut uses this
		// reference to hide the back button.
		addFragments();
		
		// The texts must be loaded before any countdown runs, because onTick and autoLogOut build
		// their messages from them.
		setupRfidStrings();				

		// The session text stays hidden until a countdown starts; tapping it restarts the full 150
		// second session.
		_sessionText = findViewById(R.id.rb_session_text);
		_sessionText.setVisibility(View.GONE);
		_sessionText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startTimer();
			}
		});

		// The countdown is stopped before the unit is unregistered, so no warning or logout
		// follows.
		_demoModeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				cancelTimer();
				unregisterUnit(getString(com.ixberio.v4.library.R.string.thank_for_trying_demo), false);
			}
		});	

	}

	@Override
	public void onResume() {
		super.onResume();
		
	}

	/**
	 * Each text is read from the stored translation under its field key, with the bundled string
	 * resource as the fallback.
	 */
	private void setupRfidStrings() {
		// Sets Strings
		rb_rfid_auto_logout_warning = TranslationUtils.getString(_prefs, "field_ut_text_7_23",
				getString(com.ixberio.v4.library.R.string.rb_rfid_auto_logout_message_warning), _defaultTranslation);

		seconds = TranslationUtils.getString(_prefs, "field_ut_text_7_24",
				getString(com.ixberio.v4.library.R.string.rb_rfid_auto_logout_seconds), _defaultTranslation);

		rfid_button_extend = TranslationUtils.getString(_prefs, "field_ut_text_7_14",
				getString(com.ixberio.v4.library.R.string.rb_rfid_auto_logout_extend), _defaultTranslation);

		rbRfidAutoLogoutAlertMessage = TranslationUtils.getString(_prefs, "field_ut_text_7_13",
				getString(com.ixberio.v4.library.R.string.rb_rfid_auto_logout_alert_message), _defaultTranslation);

		rbLoggedOutMessage = TranslationUtils.getString(_prefs, "field_ut_text_7_18",
				getString(com.ixberio.v4.library.R.string.rb_logged_out_message), _defaultTranslation);
	}
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A null action is skipped here, because equals would otherwise be called on null.
		if (intent.getAction() != null) {
			try {
				if (intent.getAction().equals(NfcAdapter.ACTION_TAG_DISCOVERED)
						|| intent.getAction().equals(NfcAdapter.ACTION_NDEF_DISCOVERED)) {
					// If the tag is absent or its id cannot be read, the failure is only logged
					// and uid stays empty.
					Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

					String uid = "";

					try {
						byte[] bytes = tag.getId();
						uid = bytesToHexString(bytes);
					} catch (Exception e) {
						Log.d(TAG, "onNewIntent: Fails to get Uid");
					}

					// Outside demo mode the uid is used to log in; in demo mode it is only stored
					// and shown on the main fragment.
					if (!_demoModeEnabled) {
						loginRFID(uid);
						return;
					}
					
					try {
						// If the MainContent fragment is missing or of another type, the cast or
						// the call throws and is only logged.
						_mainFrag = (RBLMainFragment) getSupportFragmentManager().findFragmentByTag("MainContent");
						setCsvUid(uid);												
						((RBLMainFragment) _mainFrag).showCsvUid(getCsvUid());
						
						
					} catch (Exception e) {
						Log.d(TAG, "onNewIntent: Not able to read onNewIntent in MenuFragment.");
					}
				}
			} catch (Exception e) {
				InformationHandler.logException(this, TAG, "setupNfc", e);
			}			
		}
	}

	@Override
	protected void setThisContentView() {
		setContentView(R.layout.v4_main_activity);
	}

	@Override
	protected void addMainFragment() {
		// Only the instance is created here; loginRFID and autoLogOut later place it in the
		// content view under the MainContent tag.
		_mainFrag = new RBLMainFragment();

	}

	@Override
	protected Intent getNightScreen() {
		return new Intent().setClass(getApplicationContext(), RBLNightScreenFragmentActivity.class);
	}

	@Override
	protected Intent getIntent(Context context) {
		return new Intent(context, RBLMainActivity.class);
	}

	@Override
	protected Intent getSetupIntent(Context context) {
		return new Intent(context, RBLSetup2Activity.class);
	}

	@Override
	public ComponentName getDeviceAdminComponent() {
		return new ComponentName(this, RBLScreenDeviceAdminReceiver.class);
	}

	/**
	 * Logs in the user whose RFID uid matches the given uid.
	 * 
	 * @param uid
	 *            the uid
	 */
	private void loginRFID(final String uid) {
		// Every user is compared, so when two users share a uid each match repeats the login and
		// the last one stays current, with its own toast and a restarted countdown.
		boolean matched = false;

		for (int i = 0; i < csvhlp.getUsers().size(); i++) {
			if (((User) csvhlp.getUsers().get(i)).getUiid().equals(uid)) {

				setCurrentUser((User) csvhlp.getUsers().get(i));

				addUserToPrefs();

				Toast.makeText(this, "Match: " + getCurrentUser().getName() + " " + getCurrentUser().getSurname(),
						Toast.LENGTH_SHORT).show();

				matched = true;

				// A new menu fragment is built for each login and replaces the content under the
				// bookmenu tag.
				_menuFrag = null;
				_menuFrag = getMenuFragment();

				FragmentUtil.replaceFragment(this, _menuFrag, R.id.v4_main_content, "bookmenu", true);

				if (_countdownTimer != null) {
					cancelTimer();
				}
				startTimer();
			}
		}

		// With no match the screen returns to the main content, the toast ends with the scanned
		// uid, and the user, countdown and session text are cleared without a new countdown.
		if (!matched) {
			FragmentUtil.replaceFragment(this, _mainFrag, R.id.v4_main_content, "MainContent", true);

			// field_ut_text_7_13 translates the session text; this message has no translation of its
			// own, so the bundled text shows.
			Toast.makeText(
					this,
					TranslationUtils.getString(_prefs, "field_ut_text_7_13",
							getString(com.ixberio.v4.library.R.string.rfid_not_in_database_msg), true)
							+ uid, Toast.LENGTH_LONG).show();

			setCurrentUser(null);

			if (_countdownTimer != null) {
				cancelTimer();
			}
			_sessionText.setText("");
			_sessionText.setVisibility(View.GONE);
		}
	}

	/**
	 * Automatically logs out user after 2 minutes and 30 sec
	 */
	private void autoLogOut() {

		// The main content comes back first; the logout toast shows only if the main fragment is
		// not yet visible at this point.
		FragmentUtil.replaceFragment(this, _mainFrag, R.id.v4_main_content, "MainContent", true);

		if (!_mainFrag.isVisible()) {
			Toast.makeText(this, rbLoggedOutMessage, Toast.LENGTH_LONG).show();
		}

		// cancelTimer also closes an open warning dialog, so none is left on screen after logout.
		removePrefUser();
		cancelTimer();
		setCurrentUser(null);

		if (_countdownTimer != null) {
			_countdownTimer = null;
		}
		_sessionText.setText("");
		_sessionText.setVisibility(View.GONE);

		_menuButtons.hideRBBackButton();
	}

	private void addFragments() {
		if (_menuButtons == null) {
			_menuButtons = (RBMenuButtons) findViewById(R.id.rb_menu_buttons);
		}
	}

	@Override
	protected void setUpFetcher() {
		_fetcherObservable.triggerChanged();
	}

	@Override
	public MenuFragment getMenuFragment() {
		return new RBLMenuFragment();
	}

	/**
	 * Creates the countdown timer for the automatic log out.
	 * 
	 * @return the new countdown timer
	 */
	protected CountDownTimer getNewCountDownTimer(long startTime) {
		// Ticks come every 1000 ms and each rounds the remaining milliseconds down to whole
		// seconds; with 150000 ms the warning is first built when 30999 ms or less remain, about
		// two minutes in.
		CountDownTimer countdownTimer = new CountDownTimer(startTime, 1000) {

			public void onTick(long millisUntilFinished) {
				_timeLeft = (int) millisUntilFinished;

				// The builder is made once per countdown; on that tick the session text is not
				// updated, but on every later tick the builder exists, so the else branch
				// refreshes it.
				if (alertDialogBuilder == null && ((_timeLeft / 1000) <= 30)) {
					alertDialogBuilder = new AlertDialog.Builder(RBLMainActivity.this);
					alertDialogBuilder.setTitle(rbLoggedOutMessage);
					alertDialogBuilder.setMessage(rb_rfid_auto_logout_warning + " " + _timeLeft / 1000 + " " + seconds).setCancelable(false)
							.setPositiveButton(rfid_button_extend, new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									// Extending starts a fresh 150 second countdown, and
									// startTimer's call to cancelTimer closes this dialog first.
									startTimer();
									alertDialog = null;
									alertDialogBuilder = null;
								}
							});
				} else {
					_sessionText.setText(rbRfidAutoLogoutAlertMessage + ": " + (_timeLeft / 1000) + " " + seconds);
				}

				// The dialog is shown once unless the activity is finishing, in which case both
				// references are dropped; each tick replaces its message with the alert text and
				// seconds left, including the tick it first appears.
				if (alertDialogBuilder != null) {
					if (alertDialog == null && !isFinishing()) {
						alertDialog = alertDialogBuilder.create();
						alertDialog.show();
						System.out.println("ALERTDIALOG CREATED");
					} else if (isFinishing()) {
						alertDialog = null;
						alertDialogBuilder = null;
					}
					if (alertDialog != null) {
						alertDialog.setMessage(rbRfidAutoLogoutAlertMessage + ": " + _timeLeft / 1000 + " " + seconds);
					}
				}
			}

			public void onFinish() {
				// The warning is closed before autoLogOut replaces the content and clears the
				// user.
				if (alertDialog != null) {
					alertDialog.cancel();
					alertDialog = null;
					alertDialogBuilder = null;
				}
				autoLogOut();
				System.out.println("COUNTDOWNTIMER onfinish");
			}
		};
		return countdownTimer;
	}

	@Override
	public void cancelTimer() {
		// With no countdown running and no dialog open, this only resets the dialog fields.
		if (_countdownTimer != null) {
			_countdownTimer.cancel();
			_countdownTimer = null;
		}
		// The ended countdown's warning is closed, so the next countdown can warn again.
		if (alertDialog != null) {
			alertDialog.cancel();
		}
		alertDialog = null;
		alertDialogBuilder = null;
	}

	public void startTimer() {
		// A running countdown is cancelled first, so only one timer ticks at a time and each call
		// restarts from the full 150000 ms.
		if (_countdownTimer != null) {
			cancelTimer();
		}
		_countdownTimer = getNewCountDownTimer(150000L);
		_countdownTimer.start();
		_sessionText.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Closes the warning and stops the countdown that would show it again.
		cancelTimer();
		alertDialog = null;
		alertDialogBuilder = null;

		_countdownTimer = null;

		// The inherited pending intent is cancelled only if one was set.
		if (pendingIntent != null) {
			pendingIntent.cancel();
		}
	}

}
