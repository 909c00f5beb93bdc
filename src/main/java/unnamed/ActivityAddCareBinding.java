/*
 * Binds the add-care layout. It finds the five views by id and keeps phoneInput and the view
 * model's phone in step: edits go out through a text watcher, and the phone comes in on rebind.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.pritetia.location.R;
import com.pritetia.location.ui.care.add.AddCareViewModel;

/** activity_add_care: phoneInput is two-way bound to viewModel.phone (variable 2). */
public class ActivityAddCareBinding extends BaseBinding {
    public final EditText phoneInput;
    public final TextView addButton;
    public final TextView inviteButton;
    public final View confirmButton;
    public final ImageView gifView;
    private AddCareViewModel viewModel;
    /**
     * Set by setVariable and cleared by executeBindings; hasPendingBindings reports it.
     */
    private boolean dirty;

    public ActivityAddCareBinding(DataBindingComponent component, View root) {
        super(component, root);
        phoneInput = root.findViewById(R.id.phone_input);
        addButton = root.findViewById(R.id.add_button);
        inviteButton = root.findViewById(R.id.invite_button);
        confirmButton = root.findViewById(R.id.confirm_button);
        gifView = root.findViewById(R.id.gif_view);
        TextViewBindingAdapter.setTextWatcher(phoneInput, null, null, null, () -> {
            // Each edit is copied to phone; edits made before a view model is set are not copied.
            if (viewModel != null) viewModel.phone.set(phoneInput.getText().toString());
        });
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Any other id returns false, so the caller knows this binding did not take the variable.
        if (variableId != 2) return false;
        viewModel = (AddCareViewModel) value;
        dirty = true;
        requestRebind();
        return true;
    }

    @Override
    protected void executeBindings() {
        String phone = viewModel == null ? null : viewModel.phone.get();
        dirty = false;
        // Writing only a differing text stops an equal value from being set again, which would
        // re-fire the watcher and reset the cursor; a null phone leaves the input as typed.
        if (phone != null && !phone.equals(phoneInput.getText().toString())) phoneInput.setText(phone);
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
