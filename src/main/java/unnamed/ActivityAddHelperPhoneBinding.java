/*
 * Holds the add-helper screen's phone input and submit view, looked up by id from the root; no
 * variable is bound, so the screen reads the input itself.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivityAddHelperPhoneBinding extends BaseBinding {
    public final EditText phoneInput;
    public final View submitButton;

    public ActivityAddHelperPhoneBinding(DataBindingComponent component, View root) {
        super(component, root);
        phoneInput = root.findViewById(R.id.phone_input);
        submitButton = root.findViewById(R.id.submit_button);
    }
}
