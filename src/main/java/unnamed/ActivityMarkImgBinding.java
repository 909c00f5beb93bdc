package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMarkImgBinding extends BaseBinding {
    public ActivityMarkImgBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
