/*
 * Holds the about screen's three text views, looked up once by id from the inflated root; it binds
 * no variable, so callers set their text directly.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivityAboutBinding extends BaseBinding {
    public final TextView versionText;
    public final TextView companyText;
    public final TextView qqText;

    public ActivityAboutBinding(DataBindingComponent component, View root) {
        super(component, root);
        versionText = root.findViewById(R.id.version_text);
        companyText = root.findViewById(R.id.company_text);
        qqText = root.findViewById(R.id.qq_text);
    }
}
