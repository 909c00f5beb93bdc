package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityCareBinding extends BaseBinding {
    public ActivityCareBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
