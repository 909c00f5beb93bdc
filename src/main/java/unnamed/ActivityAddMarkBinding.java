package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAddMarkBinding extends BaseBinding {
    public ActivityAddMarkBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
