/*
 * Binds the settings layout: the views are found by id, and cache_text follows
 * viewModel.cacheSize. That field is observed through local field slot 0, so a set on cacheSize
 * marks the binding dirty and leads to executeBindings copying the new text.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.pritetia.location.R;
import com.pritetia.location.ui.setting.SettingViewViewModel;

/** activity_setting: shows viewModel.cacheSize (variable 28) in cache_text. */
public class ActivitySettingBinding extends ViewDataBinding {
    public final View aboutItem;
    public final View clearCacheItem;
    public final View cancelAccountItem;
    public final View checkVersionItem;
    public final View logoutButton;
    public final TextView versionText;
    private final TextView cacheText;
    private SettingViewViewModel viewModel;
    private boolean dirty;

    public ActivitySettingBinding(DataBindingComponent component, View root) {
        // The 1 reserves one observed-field slot, which setVariable uses for cacheSize.
        super(component, root, 1);
        setRootTag(root);
        aboutItem = root.findViewById(R.id.about_item);
        clearCacheItem = root.findViewById(R.id.clear_cache_item);
        cancelAccountItem = root.findViewById(R.id.cancel_account_item);
        checkVersionItem = root.findViewById(R.id.check_version_item);
        logoutButton = root.findViewById(R.id.logout_button);
        versionText = root.findViewById(R.id.version_text);
        cacheText = root.findViewById(R.id.cache_text);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        if (variableId != 28) {
            return false;
        }
        viewModel = (SettingViewViewModel) value;
        // A new view model swaps the watched field; null removes the registration.
        updateRegistration(0, viewModel == null ? null : viewModel.cacheSize);
        dirty = true;
        requestRebind();
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only field watched, so each call is a cacheSize change; returning true
        // asks for a rebind.
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        // A null view model clears the text.
        cacheText.setText(viewModel == null ? null : viewModel.cacheSize.get());
    }

    @Override
    public void invalidateAll() {
        // Marks the binding dirty, so hasPendingBindings is true until the rebind runs.
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }
}
