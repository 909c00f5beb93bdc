package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivityMapBinding extends BaseBinding {
    public final TextView locationText;

    public ActivityMapBinding(DataBindingComponent component, View root) {
        super(component, root);
        locationText = root.findViewById(R.id.location_text);
    }
}
