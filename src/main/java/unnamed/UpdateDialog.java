/*
 * Offers an update from the dialog_update layout, showing the text set through setContent, and
 * forwards its two buttons to the UpdateListener's onConfirm and cancel. The text is copied into
 * the view in onCreate, so setContent is called before the dialog is first shown. Neither button
 * dismisses the dialog here; that is left to the listener.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.pritetia.location.R;

/** Offers a new version: its notes, update or not now. */
public class UpdateDialog extends Dialog {
    private String content;
    private UpdateListener listener;

    public interface UpdateListener {
        void onConfirm();

        void cancel();
    }

    public UpdateDialog(Context context) {
        super(context);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setListener(UpdateListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        ((TextView) findViewById(R.id.update_content)).setText(content);
        findViewById(R.id.update_confirm).setOnClickListener(v -> listener.onConfirm());
        findViewById(R.id.update_cancel).setOnClickListener(v -> listener.cancel());
    }
}
