/*
 * A privacy prompt built entirely in its constructor. Both buttons share one handler that closes
 * the dialog and hands the clicked view to the listener. The listener tells agree from exit by the
 * view's id.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.pritetia.location.R;

/** The privacy-policy prompt of the first start: agree (R.id.privacy_agree) or exit (R.id.privacy_exit); either click closes it. */
public class PrivacyDialog extends Dialog {
    private PrivacyListener listener;

    public PrivacyDialog(Context context) {
        super(context, R.style.myDialogTheme);
        setContentView(R.layout.dialog_privacy);
        // Back presses and outside taps cannot close it, so one of the two buttons is the only way
        // out.
        setCancelable(false);
        View.OnClickListener click = v -> {
            dismiss();
            if (listener != null) {
                listener.onPrivacyClick(this, v);
            }
        };
        findViewById(R.id.privacy_agree).setOnClickListener(click);
        findViewById(R.id.privacy_exit).setOnClickListener(click);
    }

    public void setListener(PrivacyListener listener) {
        this.listener = listener;
    }

    public interface PrivacyListener {
        void onPrivacyClick(PrivacyDialog dialog, View v);
    }
}
