/*
 * Tags this layout's root for data binding; no views, no variable.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityLogin2Binding extends BaseBinding {
    public ActivityLogin2Binding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
