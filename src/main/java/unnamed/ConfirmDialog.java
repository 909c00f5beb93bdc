/*
 * A confirm/cancel dialog whose optional icon, title and message are stored by setters and applied
 * in onCreate, so they must be set before the first show. Each part appears only when set. A
 * message hides the text input; without one, the input is the dialog's content. Neither button
 * dismisses the dialog, so the listener closes it.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pritetia.location.R;

/** A confirm dialog: icon, title and message when set; without a message it asks for a text (a new name). */
public class ConfirmDialog extends AppCompatDialog {
    private CharSequence title;
    private String message;
    /**
     * 0 means no icon, leaving the icon view as the layout defines it.
     */
    private int iconRes;
    private Listener listener;

    public interface Listener {
        void onConfirm(String inputString);

        void cancel();
    }

    public ConfirmDialog(Context context) {
        super(context, R.style.myDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        ImageView icon = findViewById(R.id.dialog_icon);
        TextView titleView = findViewById(R.id.dialog_title);
        TextView messageView = findViewById(R.id.dialog_message);
        EditText input = findViewById(R.id.dialog_input);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        }
        if (title != null) {
            titleView.setText(title);
            titleView.setVisibility(View.VISIBLE);
        }
        if (message != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
            input.setVisibility(View.GONE);
        }
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            if (listener != null) {
                // The input is trimmed before delivery; when a message hid the field, its text is
                // still read and passed on.
                listener.onConfirm(input.getText().toString().trim());
            }
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> {
            if (listener != null) {
                listener.cancel();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
