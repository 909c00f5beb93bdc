/*
 * Static date helpers that build a fresh Calendar for each call, so every reading uses the current
 * moment and the device's default time zone.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Today's date and the time to a given date, on the device's clock and time zone. */
public final class DateUtils {
    private DateUtils() {
    }

    private static Calendar now() {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        return c;
    }

    public static boolean isLeapYear(int year) {
        // Gregorian rule: 2024 is leap (divisible by 4, not by 100), 1900 is not, 2000 is
        // (divisible by 400).
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    public static int getCurrentYear() {
        return now().get(Calendar.YEAR);
    }

    /** 1 to 12. */
    public static int getCurrentMonth() {
        return now().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentDay() {
        return now().get(Calendar.DAY_OF_MONTH);
    }

    public static int getDaysInCurrentMonth() {
        return now().getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    public static int getMonthLength() {
        return getDaysInCurrentMonth();
    }

    /** Days of this month gone by, today's elapsed part included. */
    public static float getDaysPassedInMonth() {
        Calendar c = now();
        long time = c.getTimeInMillis();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        // Whole days before today plus today's fraction: on the 3rd at 18:00, 3 - 1 = 2 and 6 h /
        // 24 h = 0.25, giving 2.25; the fraction divides by a fixed 86,400,000 ms.
        return c.get(Calendar.DAY_OF_MONTH) - 1 + (time - c.getTimeInMillis()) / 86400000f;
    }

    /** "yyyy-MM-dd" at the start of that day. */
    public static Date parseDate(String date) {
        try {
            // A new formatter for each call, since SimpleDateFormat is not thread-safe; lenient
            // parsing rolls out-of-range fields over, so 2024-13-01 becomes 1 January 2025.
            return new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date);
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
    }

    public static double getSecondsUntil(Date date) {
        // Negative once the date has passed; a date from parseDate counts down to local midnight
        // at the start of that day.
        return (date.getTime() - System.currentTimeMillis()) / 1000d;
    }
}
