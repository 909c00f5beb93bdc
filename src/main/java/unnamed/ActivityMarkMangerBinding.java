/*
 * Tags the layout root for data binding; it exposes no views and no variable.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMarkMangerBinding extends BaseBinding {
    public ActivityMarkMangerBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
