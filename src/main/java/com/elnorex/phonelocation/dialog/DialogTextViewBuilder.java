package com.elnorex.phonelocation.dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A title, a text and one or two buttons; button one confirms, button two cancels.
 */
public class DialogTextViewBuilder {

    public interface DialogOnClickListener {
        void oneClick();

        void twoClick();
    }

    /**
     * Does nothing on either button; override the one needed.
     */
    public static class ListenerRealize implements DialogOnClickListener {
        @Override
        public void oneClick() {
        }

        @Override
        public void twoClick() {
        }
    }

    public static class Builder {
        private final Context context;
        private final String title;
        private final String content;
        private final String oneButtonText;
        private String twoButtonText;
        private DialogOnClickListener listener = new ListenerRealize();

        public Builder(Context context, String title, String content, String oneButtonText) {
            this.context = context;
            this.title = title;
            this.content = content;
            this.oneButtonText = oneButtonText;
        }

        public Builder twoButton(String text) {
            twoButtonText = text;
            return this;
        }

        public Builder listener(DialogOnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Shows the dialog; cancelable lets the back key and an outside touch close it.
         */
        public AlertDialog build(boolean cancelable) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(content)
                    .setCancelable(cancelable)
                    .setPositiveButton(oneButtonText, (dialog, which) -> listener.oneClick());
            if (twoButtonText != null) {
                builder.setNegativeButton(twoButtonText, (dialog, which) -> listener.twoClick());
            }
            return builder.show();
        }
    }
}
