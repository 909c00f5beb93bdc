/*
 * Stand-in for the maker's JPush wrapper (not served; a push service): remembers the context and
 * the activity a notification opens, and hands pushed messages to the registered receiver.
 */
package com.gta.utils.thirdParty.jPush;

import android.app.Activity;
import android.content.Context;

public final class JpushManager {
    public interface MessageReceiver {
        void onMessage(Context context, String type, String content);
    }

    private static final JpushManager INSTANCE = new JpushManager();

    private Context context;
    private Class<? extends Activity> openActivity;
    private MessageReceiver receiver;
    private boolean debugMode;
    private String alias;

    public static JpushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Class<? extends Activity> openActivity) {
        this.context = context.getApplicationContext();
        this.openActivity = openActivity;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void setMessageReceiver(MessageReceiver receiver) {
        this.receiver = receiver;
    }

    /** Tags this device with the user's alias, so that user's pushes reach it. */
    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAlias() {
        return alias;
    }

    public Class<? extends Activity> getOpenActivity() {
        return openActivity;
    }

    /** A push arrived (called by the push channel, or by a run or test). */
    public void onMessage(String type, String content) {
        if (receiver != null && context != null) {
            receiver.onMessage(context, type, content);
        }
    }
}
