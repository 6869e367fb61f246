/*
 * Idle-screen fragment that shows either an image or a web page from a URL saved in obscured
 * preferences. onCreateView finds both views and samples connectivity once; onActivityCreated
 * reads the URL and the is-image flag, then setupFragment loads the image through Glide or the
 * page in the WebView. When the URL is empty or there was no connection at creation time, nothing
 * is loaded and the case is only logged.
 */
package com.ixberio.roombooker.library.util;

import android.app.Fragment;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixberio.roombooker.library.R;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.utils.NetworkUtils;
import com.worxforus.android.ObscuredSharedPreferences;

public class RbHtmlContentFragment extends Fragment {

    private View view;
    protected WebView webView;
    private String url;
    private SharedPreferences _prefs;
    private boolean isImage;
    private ImageView imageView;
    private boolean hasConnection;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.rb_html_content_fragment, container, false);
        _prefs = new ObscuredSharedPreferences(getActivity().getApplicationContext(),
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()));
        webView = view.findViewById(R.id.rb_idle_webView);
        // Connectivity is checked only here, so a connection that appears later is not used until
        // the view is created again.
        hasConnection = NetworkUtils.getConnectivityStatusBool(getActivity());
        imageView = view.findViewById(R.id.rb_idle_imageView);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        url = PreferenceWrapper.getString(_prefs,
                getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_idle_screen_url), "");
        isImage = PreferenceWrapper.getBoolean(_prefs,
                getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_idle_screen_is_image), false);
        setupFragment();

    }

    private void setupFragment() {
        // An empty URL, the default when none is saved, skips loading entirely.
        if (!url.equals("")) {
            if (hasConnection) {
                if (isImage){
                    Glide.with(this).load(url).into(imageView);
                    // Each view becomes visible only on its own path, so the other keeps whatever
                    // visibility the layout gives it.
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    setupWebView();
                    if (webView != null) {
                        webView.loadUrl(url);
                        webView.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                Log.d("RbHtmlContentFragment", "No connection");
            }
        } else {
            Log.d("RbHtmlContentFragment", "setupFragment: No Url found");
        }
    }


    /**
     * Scroll bars are hidden and JavaScript and plugin support are turned on before loadUrl is
     * called.
     */
    protected void setupWebView() {
        webView.setWebViewClient(new myWebViewClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setJavaScriptEnabled(true);

    }

    /**
     * Keeps page navigation inside this WebView; onPageStarted only calls through to the base.
     */
    public class myWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // let the WebView load the url itself
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }

    /**
     * Returns null until onCreateView has run.
     */
    public ImageView getImageView() {
        return imageView;
    }
}
