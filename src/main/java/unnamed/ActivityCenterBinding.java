/*
 * Tags this layout's root for data binding; no view fields, no variable.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityCenterBinding extends BaseBinding {
    public ActivityCenterBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
