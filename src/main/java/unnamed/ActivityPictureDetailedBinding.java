/*
 * Tags the layout root for data binding and exposes no views or variables.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

public class ActivityPictureDetailedBinding extends BaseBinding {
    public ActivityPictureDetailedBinding(DataBindingComponent component, View root) {
        super(component, root);
    }
}
