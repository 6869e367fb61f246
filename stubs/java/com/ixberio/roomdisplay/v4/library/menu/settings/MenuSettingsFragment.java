/* Stand-in (stubs/) for the base library's MenuSettingsFragment: one entry, kiosk mode. */
package com.ixberio.roomdisplay.v4.library.menu.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.GoGetActivity;
import com.ixberio.roomdisplay.v4.library.utils.FragmentUtil;
import com.ixberio.v4.library.R;

public abstract class MenuSettingsFragment extends Fragment {

    protected abstract MenuKioskModeFragment getMenuKioskModeFragment();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button kioskEntry = new Button(getContext());
        kioskEntry.setText(R.string.v4_settings_kiosk_mode);
        kioskEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentUtil.replaceFragment(getActivity(), getMenuKioskModeFragment(), R.id.v4_main_content, "MenuKioskMode", true);
            }
        });
        ((GoGetActivity) getActivity())._menuButtons.showBackButton(1, this, null);
        return kioskEntry;
    }
}
