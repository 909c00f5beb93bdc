/*
 * Shows the dialog_success layout as a dialog that cannot be cancelled. Its confirm button
 * dismisses it and then calls the Callback, if one is set. The callback is read only when the
 * button is tapped, so setCallback may come any time before that.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.pritetia.location.R;

/** "添加成功": its button closes it and calls back. */
public class SuccessDialog extends AppCompatDialog {
    private Callback callback;

    public interface Callback {
        void onConfirm();
    }

    public SuccessDialog(Context context) {
        super(context, R.style.myDialogTheme);
        // The back key and outside taps do not close it, so the confirm button is the user's way
        // out.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_success);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            if (callback != null) {
                callback.onConfirm();
            }
        });
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }
}
