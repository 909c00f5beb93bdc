/*
 * A plain dialog offering two payment choices, reported to the listener as an int code.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.pritetia.location.R;

/** Asks how to pay: Alipay (1) or WeChat (2). */
public class PaymentDialog extends Dialog {
    private OnPayTypeListener listener;

    public interface OnPayTypeListener {
        void onPayType(int type);
    }

    public PaymentDialog(Context context) {
        super(context);
    }

    public void setOnPayTypeListener(OnPayTypeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_payment);
        // Alipay reports 1 and WeChat 2; the dialog stays open after a pick, and the listener must
        // be set before any click.
        findViewById(R.id.pay_alipay).setOnClickListener(v -> listener.onPayType(1));
        findViewById(R.id.pay_wechat).setOnClickListener(v -> listener.onPayType(2));
    }
}
