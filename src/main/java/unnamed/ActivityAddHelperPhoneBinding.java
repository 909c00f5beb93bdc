package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAddHelperPhoneBinding extends BaseBinding {
    public ActivityAddHelperPhoneBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
