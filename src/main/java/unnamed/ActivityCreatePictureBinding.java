/*
 * Exposes the create-picture form's eight views: two inputs, a preview image, two text views and
 * three clickable views, found by id once from the root. It registers no variable, so the screen
 * reads the inputs and fills the texts outside this class.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.pritetia.location.R;

public class ActivityCreatePictureBinding extends BaseBinding {
    public final TextView protocolText;
    public final TextView countText;
    public final View pickButton;
    public final View agreeBox;
    public final View submitButton;
    public final EditText nicknameInput;
    public final EditText memoInput;
    public final ImageView previewImage;

    public ActivityCreatePictureBinding(DataBindingComponent component, View root) {
        super(component, root);
        protocolText = root.findViewById(R.id.protocol_text);
        countText = root.findViewById(R.id.count_text);
        pickButton = root.findViewById(R.id.pick_button);
        agreeBox = root.findViewById(R.id.agree_box);
        submitButton = root.findViewById(R.id.submit_button);
        nicknameInput = root.findViewById(R.id.nickname_input);
        memoInput = root.findViewById(R.id.memo_input);
        previewImage = root.findViewById(R.id.preview_image);
    }
}
