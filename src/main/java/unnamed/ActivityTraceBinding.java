package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityTraceBinding extends BaseBinding {
    public ActivityTraceBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
