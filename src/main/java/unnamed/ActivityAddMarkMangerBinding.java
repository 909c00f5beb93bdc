/*
 * Tags the layout root for data binding; it has no view fields and no bound variable.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityAddMarkMangerBinding extends BaseBinding {
    public ActivityAddMarkMangerBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
