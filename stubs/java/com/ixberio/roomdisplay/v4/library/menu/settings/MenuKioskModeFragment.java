/* Stand-in (stubs/) for the base library's MenuKioskModeFragment: asks for device admin, then locks the task. */
package com.ixberio.roomdisplay.v4.library.menu.settings;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.main.MainV4Activity;
import com.ixberio.v4.library.R;

public abstract class MenuKioskModeFragment extends Fragment {

    protected MainV4Activity _main;

    protected abstract ComponentName getDeviceAdminComponent();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _main = (MainV4Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Button action = new Button(getContext());
        action.setText(R.string.v4_kiosk_mode_start);
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComponentName admin = getDeviceAdminComponent();
                if (((DevicePolicyManager) _main.getSystemService(Context.DEVICE_POLICY_SERVICE)).isAdminActive(admin)) {
                    _main.startLockTask();
                } else {
                    startActivity(new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN).putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin));
                }
            }
        });
        _main._menuButtons.showBackButton(1, this, null);
        return action;
    }
}
