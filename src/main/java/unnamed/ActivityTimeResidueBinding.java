/*
 * Holds the time-residue screen's views: eight text views, a RecyclerView and a CompoundButton,
 * each found by id from the root when the binding is built. No variable is bound, so the activity
 * fills them in itself.
 */
package unnamed;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

public class ActivityTimeResidueBinding extends BaseBinding {
    public final TextView dayCountText;
    public final TextView dayPercentText;
    public final TextView yearText;
    public final TextView monthsLeftText;
    public final TextView weeksLeftText;
    public final TextView daysLeftText;
    public final TextView hoursLeftText;
    public final TextView minutesLeftText;
    public final RecyclerView calendarGrid;
    public final CompoundButton modeSwitch;

    /**
     * Each lookup returns null if the layout lacks that id, and the final field then stays null.
     */
    public ActivityTimeResidueBinding(DataBindingComponent component, View root) {
        super(component, root);
        dayCountText = root.findViewById(R.id.day_count_text);
        dayPercentText = root.findViewById(R.id.day_percent_text);
        yearText = root.findViewById(R.id.year_text);
        monthsLeftText = root.findViewById(R.id.months_left_text);
        weeksLeftText = root.findViewById(R.id.weeks_left_text);
        daysLeftText = root.findViewById(R.id.days_left_text);
        hoursLeftText = root.findViewById(R.id.hours_left_text);
        minutesLeftText = root.findViewById(R.id.minutes_left_text);
        calendarGrid = root.findViewById(R.id.calendar_grid);
        modeSwitch = root.findViewById(R.id.mode_switch);
    }
}
