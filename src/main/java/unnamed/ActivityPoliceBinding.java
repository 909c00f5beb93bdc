/*
 * Holds the police screen's helper list and its two buttons, found by id from the root; no
 * variable is bound, so data and clicks come from outside this class.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

public class ActivityPoliceBinding extends BaseBinding {
    public final RecyclerView helperList;
    public final View addHelperButton;
    public final View sendAlarmButton;

    public ActivityPoliceBinding(DataBindingComponent component, View root) {
        super(component, root);
        helperList = root.findViewById(R.id.helper_list);
        addHelperButton = root.findViewById(R.id.add_helper_button);
        sendAlarmButton = root.findViewById(R.id.send_alarm_button);
    }
}
