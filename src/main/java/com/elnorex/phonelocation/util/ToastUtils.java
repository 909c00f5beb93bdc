/*
 * Passes each message straight to T.show for a short toast.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;

/**
 * Toasts, as T.show.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        T.show(context, msg);
    }
}
