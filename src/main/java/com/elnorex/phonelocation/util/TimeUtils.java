package com.elnorex.phonelocation.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Dates as the server takes them.
 */
public class TimeUtils {

    /**
     * The date dayOffset days from today (0 today, -1 yesterday) as yyyy-MM-dd.
     */
    public static String getMonthAndDayTimeFormat(int dayOffset) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, dayOffset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
    }
}
