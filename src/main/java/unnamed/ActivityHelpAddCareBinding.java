package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityHelpAddCareBinding extends BaseBinding {
    public ActivityHelpAddCareBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
