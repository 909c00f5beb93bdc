/*
 * Paints a whole year as 372 small coloured cells, one for every possible month-day pair. The
 * caller passes in today's month and day and whether the year is leap. onBindViewHolder turns each
 * flat position back into a month and day, hides cells past the month's length and colours the
 * rest as passed, today or remaining.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

/**
 * The year as 12 rows of 31 cells (one per day of the month): days gone by, today and the days
 * left in three colours; the cells past a month's end stay empty.
 */
public class CalendarAdapter extends RecyclerView.Adapter<CalendarAdapter.Holder> {
    /**
     * Month lengths for a common year, indexed by month - 1; February becomes 29 in
     * onBindViewHolder when isLeapYear is set.
     */
    private static final int[] DAYS = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    private final boolean isLeapYear;
    private final int month;
    private final int day;

    public CalendarAdapter(boolean isLeapYear, int month, int day) {
        this.isLeapYear = isLeapYear;
        this.month = month;
        this.day = day;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cell = new View(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppUtils.dp2px(parent.getContext(), 8)));
        return new Holder(cell);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Positions run row by row: position 40 gives m = 40 / 31 + 1 = 2 and d = 40 % 31 + 1 =
        // 10, which is 10 February.
        int m = position / 31 + 1;
        int d = position % 31 + 1;
        int length = m == 2 && isLeapYear ? 29 : DAYS[m - 1];
        // INVISIBLE, unlike GONE, keeps the cell's space in the layout; position 59 (29 February)
        // is hidden unless isLeapYear.
        holder.itemView.setVisibility(d > length ? View.INVISIBLE : View.VISIBLE);
        int color;
        if (m == month && d == day) {
            color = R.color.calendar_today;
        } else if (m < month || m == month && d < day) {
            color = R.color.calendar_passed;
        } else {
            color = R.color.calendar_left;
        }
        holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), color));
    }

    @Override
    public int getItemCount() {
        return 12 * 31;
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(View itemView) {
            super(itemView);
        }
    }
}
