package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySettingBinding extends BaseBinding {
    public ActivitySettingBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
