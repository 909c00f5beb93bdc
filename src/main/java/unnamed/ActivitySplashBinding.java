/*
 * Holds the splash screen's FrameLayout container and a placeholder view, both found by id from
 * the root; no variable is bound, so whatever fills the container does so directly.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivitySplashBinding extends BaseBinding {
    public final FrameLayout adContainer;
    public final View placeholderView;

    public ActivitySplashBinding(DataBindingComponent component, View root) {
        super(component, root);
        adContainer = root.findViewById(R.id.ad_container);
        placeholderView = root.findViewById(R.id.placeholder_view);
    }
}
