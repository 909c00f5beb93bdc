/*
 * Holds the help-add-care screen's ListView, found by id from the root; with no bound variable,
 * its adapter is set outside this class.
 */
package unnamed;

import android.view.View;
import android.widget.ListView;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivityHelpAddCareBinding extends BaseBinding {
    public final ListView listView;

    public ActivityHelpAddCareBinding(DataBindingComponent component, View root) {
        super(component, root);
        listView = root.findViewById(R.id.list_view);
    }
}
