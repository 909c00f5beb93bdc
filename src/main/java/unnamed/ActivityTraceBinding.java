package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivityTraceBinding extends BaseBinding {
    public final TextView nameText;
    public final TextView pointsText;

    public ActivityTraceBinding(DataBindingComponent component, View root) {
        super(component, root);
        nameText = root.findViewById(R.id.name_text);
        pointsText = root.findViewById(R.id.points_text);
    }
}
