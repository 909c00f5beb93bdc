package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAddCareBinding extends BaseBinding {
    public ActivityAddCareBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
