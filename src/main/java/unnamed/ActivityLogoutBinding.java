package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityLogoutBinding extends BaseBinding {
    public ActivityLogoutBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
