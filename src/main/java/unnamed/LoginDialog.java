/*
 * A prompt that sends the user to the login screen on confirm and just closes on cancel.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatDialog;

import com.pritetia.location.R;

/** Asks to log in first: login opens the app's login screen, cancel closes. */
public class LoginDialog extends AppCompatDialog {
    /**
     * The login activity is named by its fully qualified class; setClassName with this context
     * resolves it inside this app, and startActivity throws ActivityNotFoundException if no such
     * activity is declared.
     */
    private static final String LOGIN = "com.elnorex.phonelocation.activity.LoginActivity";

    public LoginDialog(Context context) {
        super(context, R.style.myDialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_login);
        findViewById(R.id.dialog_confirm).setOnClickListener(v -> {
            dismiss();
            getContext().startActivity(new Intent().setClassName(getContext(), LOGIN));
        });
        findViewById(R.id.dialog_cancel).setOnClickListener(v -> dismiss());
    }
}
