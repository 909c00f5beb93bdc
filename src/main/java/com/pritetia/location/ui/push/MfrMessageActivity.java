/*
 * Screen for a tapped push message: it shows its layout and, when the base class calls onMessage,
 * logs the intent extras and writes a non-empty "body" extra into the msg_text view.
 */
package com.pritetia.location.ui.push;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.pritetia.location.R;
import com.umeng.message.UmengNotifyClickActivity;
import com.orhanobut.logger.Logger;


public class MfrMessageActivity extends UmengNotifyClickActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // showBody looks up msg_text in this layout, so the layout must contain that view.
        setContentView(R.layout.push_mfr_message_layout);
    }

    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            Logger.d("MfrMessageActivity" + "bundle: " + bundle);
        }
        final String body = intent.getStringExtra("body");
        Logger.d("MfrMessageActivity" + "body: " + body);
        if (!TextUtils.isEmpty(body)) {
            // runOnUiThread runs the update at once on the main thread, or posts it there
            // otherwise, since views must change on that thread.
            runOnUiThread(() -> showBody(body));
        }
    }

    private void showBody(String body) {
        TextView text = this.findViewById(R.id.msg_text);
        text.setText(body);
    }

}
