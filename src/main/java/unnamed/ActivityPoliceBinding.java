package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPoliceBinding extends BaseBinding {
    public ActivityPoliceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
