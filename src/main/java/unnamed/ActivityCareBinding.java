/*
 * Exposes the care list screen's RecyclerView, its SmartRefreshLayout and two buttons, all looked
 * up by id from the inflated root in the constructor; nothing is bound from a view model, so
 * refresh, list contents and clicks are handled outside this class.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ActivityCareBinding extends BaseBinding {
    public final RecyclerView recyclerView;
    public final SmartRefreshLayout refreshLayout;
    public final View addButton;
    public final View helperButton;

    public ActivityCareBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerView = root.findViewById(R.id.recycler_view);
        refreshLayout = root.findViewById(R.id.refresh_layout);
        addButton = root.findViewById(R.id.add_button);
        helperButton = root.findViewById(R.id.helper_button);
    }
}
