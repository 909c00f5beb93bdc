/*
 * Only tags the layout root for data binding; no view fields, no variables.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityMarkDetailedBinding extends BaseBinding {
    public ActivityMarkDetailedBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
