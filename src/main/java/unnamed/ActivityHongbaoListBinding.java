/*
 * Only tags this layout's root for data binding; it has no fields or variables.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityHongbaoListBinding extends BaseBinding {
    public ActivityHongbaoListBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
