package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.pritetia.location.R;

/** Binding of service_activity, which the mapper lists under this class name. */
public class ServiceBinding extends BaseBinding {
    public final RecyclerView serviceList;

    public ServiceBinding(DataBindingComponent component, View root) {
        super(component, root);
        serviceList = root.findViewById(R.id.service_list);
    }
}
