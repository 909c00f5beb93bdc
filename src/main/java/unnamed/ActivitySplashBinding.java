package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivitySplashBinding extends BaseBinding {
    public ActivitySplashBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
