/* Stand-in (stubs/) for the base library's PinFragment: a digit pad that reports the right PIN. */
package com.ixberio.roomdisplay.v4.library.pin;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixberio.roomdisplay.v4.library.interfaces.IPinEventListener;
import com.ixberio.v4.library.R;

public class PinFragment extends Fragment {

    private int _state;
    private String _userPincode = "";
    private IPinEventListener _pinEventListener;
    private final StringBuilder _entered = new StringBuilder();
    private TextView _display;

    public void setState(int state) { _state = state; }

    public int getState() { return _state; }

    public void setUserPincode(String pincode) { _userPincode = pincode; }

    public void setPinEventListener(IPinEventListener listener) { _pinEventListener = listener; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.rgb(30, 30, 40));
        layout.setClickable(true);
        _display = new TextView(getContext());
        _display.setTextColor(Color.WHITE);
        _display.setTextSize(32);
        _display.setText(R.string.v4_pin_enter);
        layout.addView(_display);
        LinearLayout digits = new LinearLayout(getContext());
        for (int digit = 0; digit <= 9; digit++) {
            final Button button = new Button(getContext());
            button.setText(String.valueOf(digit));
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterDigit(button.getText());
                }
            });
            digits.addView(button);
        }
        layout.addView(digits);
        _entered.setLength(0);
        return layout;
    }

    private void enterDigit(CharSequence digit) {
        _entered.append(digit);
        _display.setText(new String(new char[_entered.length()]).replace('\0', '*'));
        if (_entered.length() >= _userPincode.length()) {
            String pincode = _entered.toString();
            _entered.setLength(0);
            if (pincode.equals(_userPincode) && _pinEventListener != null) {
                _pinEventListener.onPinFinished(pincode, false);
            } else {
                _display.setText(R.string.v4_pin_enter);
            }
        }
    }
}
