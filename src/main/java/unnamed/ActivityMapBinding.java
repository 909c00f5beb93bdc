/*
 * Exposes the map screen's MapView and its location text, found by id from the root; MapActivity
 * forwards lifecycle calls to mapView and writes the text from its location listener.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.baidu.mapapi.map.MapView;
import com.pritetia.location.R;

public class ActivityMapBinding extends BaseBinding {
    public final MapView mapView;
    public final TextView locationText;

    public ActivityMapBinding(DataBindingComponent component, View root) {
        super(component, root);
        mapView = root.findViewById(R.id.map_view);
        locationText = root.findViewById(R.id.location_text);
    }
}
