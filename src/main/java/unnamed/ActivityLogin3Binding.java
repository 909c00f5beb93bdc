/*
 * Only tags the layout root for data binding; no views or variables.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityLogin3Binding extends BaseBinding {
    public ActivityLogin3Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
