/*
 * Tags the layout root for data binding; no view fields, no bound variable.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityHongbaoLocationBinding extends BaseBinding {
    public ActivityHongbaoLocationBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
