/*
 * A bottom sheet with two choices for adding a helper, plus a static bind routine that other
 * dialogs built on dialog_options share. bind wires both options and cancel, each click closing
 * the dialog before its action runs. Here the labels come from setOptions, which onCreate reads,
 * so they must be set before the first show.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.pritetia.location.R;

/** How to add a helper: from the cared people or by phone number; closes on any choice. */
public class ChooseHelperDialog extends AppCompatDialog {
    private String first;
    private String second;
    private OptionListener listener;

    public interface OptionListener {
        void onInputPhoneNumber();

        void onChooseFromCare();
    }

    public ChooseHelperDialog(Context context) {
        super(context, R.style.BottomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_options);
        getWindow().setGravity(Gravity.BOTTOM);
        // Passing 0 makes bind leave the texts alone, so the setOptions strings applied just below
        // are what show; first is choose-from-care, second is phone input.
        bind(this, 0, 0, () -> listener.onChooseFromCare(), () -> listener.onInputPhoneNumber());
        ((TextView) findViewById(R.id.option_first)).setText(first);
        ((TextView) findViewById(R.id.option_second)).setText(second);
    }

    /** The first option runs onFirst, the second onSecond, cancel just closes; texts are string ids or 0. */
    static void bind(Dialog dialog, int firstText, int secondText, Runnable onFirst, Runnable onSecond) {
        TextView firstView = dialog.findViewById(R.id.option_first);
        TextView secondView = dialog.findViewById(R.id.option_second);
        // Only firstText is tested: a nonzero first id is taken to mean both ids are real string
        // resources.
        if (firstText != 0) {
            firstView.setText(firstText);
            secondView.setText(secondText);
        }
        firstView.setOnClickListener(v -> {
            dialog.dismiss();
            onFirst.run();
        });
        secondView.setOnClickListener(v -> {
            dialog.dismiss();
            onSecond.run();
        });
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
    }

    public void setOptions(String first, String second) {
        this.first = first;
        this.second = second;
    }

    public void setOnOptionClickListener(OptionListener listener) {
        this.listener = listener;
    }
}
