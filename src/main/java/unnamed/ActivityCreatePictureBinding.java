package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityCreatePictureBinding extends BaseBinding {
    public ActivityCreatePictureBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
