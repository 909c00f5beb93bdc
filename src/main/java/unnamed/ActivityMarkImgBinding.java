/*
 * Holds the mark-image screen's RecyclerView and confirm view, found by id from the root; it binds
 * no variable, so the list contents and the confirm click are set outside this class.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

public class ActivityMarkImgBinding extends BaseBinding {
    public final RecyclerView recyclerView;
    public final View confirmButton;

    public ActivityMarkImgBinding(DataBindingComponent component, View root) {
        super(component, root);
        recyclerView = root.findViewById(R.id.recycler_view);
        confirmButton = root.findViewById(R.id.confirmButton);
    }
}
