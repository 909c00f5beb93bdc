package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMapBinding extends BaseBinding {
    public ActivityMapBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
