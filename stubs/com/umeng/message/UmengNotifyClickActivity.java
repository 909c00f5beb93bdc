/*
 * Stand-in for the Umeng push SDK's vendor-channel click activity (the Umeng SDKs are stand-ins, see
 * UMConfigure): hands the starting intent to onMessage on a background thread, as the SDK does with
 * a parsed push.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getIntent();
        new Thread(() -> onMessage(intent)).start();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        new Thread(() -> onMessage(intent)).start();
    }

    public void onMessage(Intent intent) {
    }
}
