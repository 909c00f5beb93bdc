/*
 * Pins the default time zone to UTC and the clock to 2024-02-10 12:00. It then checks
 * TimeResidueActivity's year title, day counts, calendar grid, today's cell colour and the time
 * left. Turning the switch on changes the whole counts to fractional ones. restoreZone afterwards
 * puts back the zone saved when the test instance was created.
 */
package com.pritetia.location.ui.residue;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "unnamed.DateUtils")
public class TimeResidueActivityTest {
    private static String text(TimeResidueActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void showsYearCalendarAndTimeLeftWholeOrExact() {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        SystemClock.setCurrentTimeMillis(1707566400000L); // 2024-02-10 12:00 UTC, a leap year
        TimeResidueActivity a = Robolectric.buildActivity(TimeResidueActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2024年剩余", text(a, R.id.title_text_view));
        assertEquals("2024", text(a, R.id.year_text));
        assertEquals("29/366", text(a, R.id.day_count_text)); // days-in-month over days-in-year, as the code says
        // 29/366 is 0.0792, shown with one decimal as 7.9 %.
        assertEquals("7.9 %", text(a, R.id.day_percent_text));
        RecyclerView grid = a.findViewById(R.id.calendar_grid);
        // 372 is 12 months of 31 cells each; position 31 + 9 is February's row plus the zero-based
        // day 10.
        assertEquals(372, grid.getAdapter().getItemCount());
        int today = ((ColorDrawable) grid.findViewHolderForAdapterPosition(31 + 9).itemView.getBackground()).getColor();
        assertEquals(a.getColor(R.color.calendar_today), today);
        assertEquals("10", text(a, R.id.months_left_text));
        assertEquals("46", text(a, R.id.weeks_left_text));
        // February 10 is day 41 of a 366-day year, so 366 - 41 = 325 whole days remain after
        // today.
        assertEquals("325", text(a, R.id.days_left_text));
        // The exact time left is 325.5 days; 325.5 × 24 = 7812 hours, and 7812 × 60 = 468720
        // minutes.
        assertEquals("7812", text(a, R.id.hours_left_text));
        assertEquals("468720", text(a, R.id.minutes_left_text));
        ((CompoundButton) a.findViewById(R.id.mode_switch)).setChecked(true);
        assertEquals("10.67", text(a, R.id.months_left_text)); // 10 + 19.5/29 of February left
        // 325.5 / 7 = 46.5 weeks; the whole count shown earlier was 46.
        assertEquals("46.5", text(a, R.id.weeks_left_text));
        assertEquals("325.5", text(a, R.id.days_left_text));
    }
}
