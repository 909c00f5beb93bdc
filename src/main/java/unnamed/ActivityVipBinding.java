package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityVipBinding extends BaseBinding {
    public ActivityVipBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
