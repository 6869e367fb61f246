/* Stand-in (stubs/) for the base library's ClockUtil. */
package com.ixberio.roomdisplay.v4.library.utils;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClockUtil {

    public static String getPrettyTime(Context context, Date time) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(time);
    }

    /** 0 is Sunday. */
    public static String getWeekdayFull(int weekday) {
        return DateFormatSymbols.getInstance().getWeekdays()[weekday + 1];
    }
}
