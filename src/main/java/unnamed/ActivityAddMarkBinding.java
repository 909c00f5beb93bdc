/*
 * Gives the add-mark screen's four views (an icon picker, a submit view, the icon preview and the
 * name input), looked up by id once; it binds no variable, so input and clicks are handled outside
 * this class.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivityAddMarkBinding extends BaseBinding {
    public final View chooseIcon;
    public final View submit;
    public final ImageView iconView;
    public final EditText nameInput;

    public ActivityAddMarkBinding(DataBindingComponent component, View root) {
        super(component, root);
        chooseIcon = root.findViewById(R.id.choose_icon);
        submit = root.findViewById(R.id.submit);
        iconView = root.findViewById(R.id.icon_view);
        nameInput = root.findViewById(R.id.name_input);
    }
}
