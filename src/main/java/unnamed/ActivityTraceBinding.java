/*
 * Holds only the MapView of the track screen, found by id; TraceActivity draws the track on it and
 * forwards its lifecycle.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.baidu.mapapi.map.MapView;
import com.pritetia.location.R;

public class ActivityTraceBinding extends BaseBinding {
    public final MapView mapView;

    public ActivityTraceBinding(DataBindingComponent component, View root) {
        super(component, root);
        mapView = root.findViewById(R.id.map_view);
    }
}
