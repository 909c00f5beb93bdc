/*
 * Only tags this layout's root for data binding; no fields or variables.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityRecyclerviewBinding extends BaseBinding {
    public ActivityRecyclerviewBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
