/*
 * A bottom-anchored options sheet for one cared-for person, reusing the dialog_options layout and
 * ChooseHelperDialog.bind for its wiring.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;

import androidx.appcompat.app.AppCompatDialog;

import com.pritetia.location.R;

/** The options of a cared person: rename or delete; closes on any choice. */
public class CareOptionsDialog extends AppCompatDialog {
    private Listener listener;

    public interface Listener {
        void onDelete();

        void onRename();
    }

    public CareOptionsDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_options);
        getWindow().setGravity(Gravity.BOTTOM);
        // The first option maps to rename and the second to delete. bind dismisses the dialog
        // before the callback runs. The listener is read only at click time, so setListener must
        // be called before the user picks.
        ChooseHelperDialog.bind(this, R.string.care_rename, R.string.care_delete, () -> listener.onRename(), () -> listener.onDelete());
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
