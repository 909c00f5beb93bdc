/*
 * Only tags this layout's root for data binding; no views, no variable.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityWebViewBinding extends BaseBinding {
    public ActivityWebViewBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
