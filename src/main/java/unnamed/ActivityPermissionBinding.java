/*
 * Only tags the layout root for data binding; no view fields or variables.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPermissionBinding extends BaseBinding {
    public ActivityPermissionBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
