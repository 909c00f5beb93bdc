/*
 * Holds the first screen's ViewPager, found by id from the root; pages and adapter are set outside
 * this class, since no variable is bound.
 */
package unnamed;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.viewpager.widget.ViewPager;

import com.pritetia.location.R;

public class ActivityFirstBinding extends BaseBinding {
    public final ViewPager viewPager;

    public ActivityFirstBinding(DataBindingComponent component, View root) {
        super(component, root);
        viewPager = root.findViewById(R.id.view_pager);
    }
}
