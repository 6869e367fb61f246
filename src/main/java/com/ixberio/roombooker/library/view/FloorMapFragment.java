/*
 * Shows a floor-plan image in the main content area and gives a way to open the booking menu. It
 * reads a floor-map URL from obscured shared preferences and loads it into the ImageView with
 * Glide, or loads a bundled demo drawable when the URL is empty. It also installs the menu bar
 * fragment into its holder and pulses a hand icon; tapping the icon swaps the main content for the
 * activity's menu fragment. setUrl must run before setFloorMap, because the image choice depends
 * on the stored url.
 */
package com.ixberio.roombooker.library.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.ixberio.roombooker.library.R;
import com.ixberio.roombooker.library.util.RBLMenuBarFragment;
import com.ixberio.roomdisplay.v4.library.information.InformationHandler;
import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.settings.PreferenceWrapper;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.worxforus.android.ObscuredSharedPreferences;

public class FloorMapFragment extends Fragment {

    private GoGetActivity _main;
    public ImageView _floorMap;
    public View _view;
    protected Fragment _menubarFrag;
    private Fragment _menuFrag;
    private ImageView pulsatingHand;
    private SharedPreferences _prefs;
    /**
     * Stays null until setUrl runs; setFloorMap treats null and empty the same and shows the demo
     * image.
     */
    private String url;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _view = inflater.inflate(R.layout.rb_floor_map_fragment, container, false);
        return _view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        _main = (GoGetActivity) getActivity();
        _floorMap = _view.findViewById(R.id.rb_floor_map);
        pulsatingHand = _view.findViewById(R.id.rb_ic_pulsating_hand_floor_plan);
        // Wraps the default shared preferences, so values are read through the obscuring layer
        // rather than as plain entries.
        _prefs = new ObscuredSharedPreferences(getActivity().getApplicationContext(),
                PreferenceManager.getDefaultSharedPreferences(getActivity().getApplicationContext()));

        // The order matters: if setFloorMap ran first, getUrl would return null and the demo image
        // would always load.
        setUrl();
        setFloorMap();
        buttonAnimation(pulsatingHand);


        try {
            // Reuses an existing menu bar instance if the field was already set, instead of
            // building a new one.
            if (_menubarFrag == null) {
                _menubarFrag = new RBLMenuBarFragment();
            }
            FragmentUtil.replaceFragment(getActivity(), _menubarFrag, R.id.rb_menubar_holder,
                    "RBMenuBar", false);
        } catch (Throwable e) {
            InformationHandler.logException(this, "RBLMenuFragment", "loadBackground", e);
        }

        pulsatingHand.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v1) {

                _menuFrag = null;
                // Asks the activity for its menu fragment on every tap, so the current instance is
                // used rather than one cached here.
                _menuFrag = _main.getMenuFragment();
                FragmentUtil.replaceFragment(getActivity(), _menuFrag, R.id.v4_main_content, "bookmenu", true);
            }

        });
    }

    public void buttonAnimation(View button){
        // Fades between 40% and full opacity. With REVERSE and INFINITE, each direction takes 1.6
        // s, so one full pulse lasts 3.2 s and repeats until the view stops animating.
        Animation animation = new AlphaAnimation(0.4f,1.0f);
        animation.setDuration(1600); //1.6 second duration for each animation cycle
        animation.setStartOffset(20);
        animation.setRepeatMode(Animation.REVERSE);
        animation.setRepeatCount(Animation.INFINITE);
        button.startAnimation(animation);
    }

    public void setFloorMap() {
        // A missing preference comes back as "" from setUrl, so it takes the else branch and the
        // bundled demo plan is shown.
        if (getUrl() != null && !getUrl().isEmpty() && getUrl() != ""){
            Glide.with(getActivity())
                    .load(getUrl())
                    .into(_floorMap);
        } else {
            Glide.with(getActivity())
                    .load(R.drawable.rb_floorplan_demo)
                    .into(_floorMap);
        }
    }

    public void setUrl() {
        // Defaults to an empty string when the key is absent, which setFloorMap maps to the demo
        // image.
        url = PreferenceWrapper.getString(_prefs,
                getString(com.ixberio.roomdisplay.v6.library.R.string.config_v6_floor_map_url), "");
    }

    public String getUrl() { return url; }
}
