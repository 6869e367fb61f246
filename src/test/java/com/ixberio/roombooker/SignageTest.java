/*
 * Checks the idle signage overlay and the PIN screen lock on the main activity, and
 * RbHtmlContentFragment on its own inside a plain activity. Main-activity tests go through
 * startIdle, which writes the signage preferences before Kiosk.start so the activity reads them at
 * launch, then advance time with Kiosk.idleFor. Glide's global instance is reset after each test
 * so no image loading state carries over. png supplies a small image file for image signage, and
 * the fragment tests cover the web page, the image and the no-URL and no-network cases.
 */
package com.ixberio.roombooker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.util.RbHtmlContentFragment;
import com.ixberio.roombooker.main.RBMainActivity;
import com.ixberio.roomdisplay.v4.library.pin.PinFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** Idle signage, the PIN screen lock and RbHtmlContentFragment. */
@RunWith(RobolectricTestRunner.class)
public class SignageTest {

    private static final String URL = "https://signage.example.com/today";

    @Before
    public void setUp() throws Exception {
        Kiosk.setUp(Kiosk.fourRooms());
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * The preferences are committed before the activity starts, so it sees them on its first
     * layout; image chooses between the image view and the web view.
     */
    private RBMainActivity startIdle(String url, boolean image) {
        Kiosk.prefs().edit().putBoolean("config_v6_idle_screen_enabled", true).putString("config_v6_idle_screen_url", url)
                .putBoolean("config_v6_idle_screen_is_image", image).commit();
        return Kiosk.start().get();
    }

    @Test
    public void signageFadesInAfterThirtyIdleSecondsAndOutOnATouch() {
        RBMainActivity activity = startIdle(URL, false);
        View signage = activity.findViewById(R.id.rb_html_content_layout);
        // The overlay appears between 28 and 31 idle seconds.
        Kiosk.idleFor(28);
        assertEquals(View.GONE, signage.getVisibility());
        Kiosk.idleFor(3);
        assertEquals(View.VISIBLE, signage.getVisibility());
        assertEquals(URL, shadowOf((WebView) activity.findViewById(R.id.rb_idle_webView)).getLastLoadedUrl());

        // A touch hides the overlay and restarts the idle wait: 28 seconds after the touch it is
        // still hidden, after 31 it is back.
        signage.performClick();
        Kiosk.idleFor(1);
        assertEquals(View.GONE, signage.getVisibility());
        Kiosk.idleFor(27);
        assertEquals(View.GONE, signage.getVisibility());
        Kiosk.idleFor(3);
        assertEquals(View.VISIBLE, signage.getVisibility());
    }

    @Test
    public void imageSignageShowsTheImageAndDemoModeUrlKeepsSignageOff() throws Exception {
        RBMainActivity activity = startIdle(png().getPath(), true);
        Kiosk.idleFor(31);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_html_content_layout).getVisibility());
        // With the image flag set the web view loads nothing; the picture goes to the image view.
        assertNull(shadowOf((WebView) activity.findViewById(R.id.rb_idle_webView)).getLastLoadedUrl());
        assertNotNull(Kiosk.loaded(activity.findViewById(R.id.rb_idle_imageView)).getDrawable());
        activity.finish();

        // The "demoMode" value as URL keeps the overlay hidden even after the 31 seconds that show
        // it otherwise.
        activity = startIdle("demoMode", false);
        Kiosk.idleFor(31);
        assertEquals(View.GONE, activity.findViewById(R.id.rb_html_content_layout).getVisibility());
    }

    /**
     * Relies on the PIN fragment's layout: the key pad is the root's second child, and its child
     * at index n is the key for digit n, so '7' clicks child 7.
     */
    private static void enterPin(PinFragment pin, String digits) {
        ViewGroup pad = (ViewGroup) ((ViewGroup) pin.getView()).getChildAt(1);
        for (char digit : digits.toCharArray()) {
            pad.getChildAt(digit - '0').performClick();
        }
        // Runs the fragment transactions a finished PIN starts, such as removing the PIN screen.
        Kiosk.idle();
    }

    @Test
    public void screenLockAsksForThePinAfterIdleSeconds() {
        Kiosk.prefs().edit().putBoolean("config_v6_screen_lock_enabled", true).putString("config_v6_screen_lock_pin", "2468").commit();
        RBMainActivity activity = startIdle(URL, false);
        // By 31 seconds the signage is up; clicking the idle content then opens the menu behind
        // the PIN screen.
        Kiosk.idleFor(31);
        activity.getSupportFragmentManager().findFragmentByTag("MainContent").getView().performClick();
        Kiosk.idle();

        PinFragment pin = (PinFragment) activity.getSupportFragmentManager().findFragmentByTag("Pin");
        // The menu fragment is added as well as the PIN, so the correct PIN reveals an open menu.
        assertEquals(3, pin.getState());
        assertTrue(pin.isVisible());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("bookmenu"));
        // A wrong PIN keeps the PIN fragment in place; only 2468 removes it.
        enterPin(pin, "1111");
        assertTrue(pin.isAdded());
        enterPin(pin, "2468");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Pin"));
    }

    @Test
    public void screenLockPinDefaultsTo1111() {
        // No PIN preference is written here, so the lock has to fall back to 1111.
        Kiosk.prefs().edit().putBoolean("config_v6_screen_lock_enabled", true).commit();
        RBMainActivity activity = startIdle(URL, false);
        Kiosk.idleFor(31);
        activity.getSupportFragmentManager().findFragmentByTag("MainContent").getView().performClick();
        Kiosk.idle();
        enterPin((PinFragment) activity.getSupportFragmentManager().findFragmentByTag("Pin"), "1111");
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("Pin"));
    }

    private static File png() throws Exception {
        // The file goes to the cache directory so its path can be stored as the signage URL.
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "signage.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            // An 8 by 8 blank bitmap is enough for a decodable PNG; the quality argument has no
            // effect on PNG output.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return image;
    }

    private static Activity withHtmlContent() {
        // A plain Activity, not the kiosk's main one, so the fragment is checked apart from the
        // signage timers.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // RbHtmlContentFragment is a platform fragment, hence the framework fragment manager;
        // commitNow creates its views before returning.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, new RbHtmlContentFragment()).commitNow();
        Kiosk.idle();
        return activity;
    }

    @Test
    public void htmlContentShowsTheIdleUrlAsWebPageOrImage() throws Exception {
        Kiosk.prefs().edit().putString("config_v6_idle_screen_url", URL).commit();
        Activity activity = withHtmlContent();
        WebView web = activity.findViewById(R.id.rb_idle_webView);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Returning false lets the web view follow links itself, so the signage page can navigate
        // inside the kiosk.
        assertEquals(false, shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://signage.example.com/next"));

        // A second host activity is built because the fragment picks web or image mode from the
        // preferences when its view is created.
        Kiosk.prefs().edit().putString("config_v6_idle_screen_url", png().getPath()).putBoolean("config_v6_idle_screen_is_image", true).commit();
        activity = withHtmlContent();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rb_idle_imageView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rb_idle_webView).getVisibility());
    }

    @Test
    public void htmlContentShowsNothingWithoutUrlOrConnection() {
        Activity activity = withHtmlContent();
        assertEquals(View.GONE, activity.findViewById(R.id.rb_idle_webView).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rb_idle_imageView).getVisibility());

        Kiosk.prefs().edit().putString("config_v6_idle_screen_url", URL).commit();
        // With no active network the fragment keeps the web view hidden and loads nothing, even
        // with a URL set.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = withHtmlContent();
        assertEquals(View.GONE, activity.findViewById(R.id.rb_idle_webView).getVisibility());
        assertNull(shadowOf((WebView) activity.findViewById(R.id.rb_idle_webView)).getLastLoadedUrl());
    }
}
