package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityTimeResidueBinding extends BaseBinding {
    public ActivityTimeResidueBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
