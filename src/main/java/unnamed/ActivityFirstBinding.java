package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityFirstBinding extends BaseBinding {
    public ActivityFirstBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
