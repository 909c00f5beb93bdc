/*
 * Holds only the logout screen's cancel view, found by id from the root; no variable is bound.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivityLogoutBinding extends BaseBinding {
    public final View cancelButton;

    public ActivityLogoutBinding(DataBindingComponent component, View root) {
        super(component, root);
        cancelButton = root.findViewById(R.id.cancel_button);
    }
}
