/*
 * Watches the system broadcast sent when system dialogs close and tells a callback whether the
 * reason was the home key or recent apps. setListener must be called before register, because the
 * receiver is created only there; register and unregister do nothing while it is null. unregister
 * must follow a matching register, since Context.unregisterReceiver throws
 * IllegalArgumentException for a receiver that is not registered.
 */
package com.sybetro.line.cards.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;

public class HomeKeyListener {

    static final String TAG = "hg";

    private Context context;
    private IntentFilter intentFilter;
    private HomeKeyCallback listener;
    private HomeKeyReceiver receiver;

    public static String currentValue = "";
    public static String previousValue = "";


    public HomeKeyListener(Context context) {
        this.context = context;
        intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void register() {
        if (receiver != null)
            context.registerReceiver(receiver, intentFilter);
    }

    public void setListener(HomeKeyCallback listener) {
        this.listener = listener;
        // Each call builds a new receiver, so unregister removes only one registered after the
        // latest setListener.
        receiver = new HomeKeyReceiver();
    }

    public void unregister() {
        if (receiver != null)
            context.unregisterReceiver(receiver);
    }

    class HomeKeyReceiver extends BroadcastReceiver {
        final String reasonKey = "reason";
        final String globalActionsKey = "globalactions";
        final String recentAppsKey = "recentapps";
        final String homeKeyKey = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                // The "reason" extra names what closed the dialogs; broadcasts without it are
                // ignored.
                String reason = intent.getStringExtra(reasonKey);
                if (reason != null) {
                    Log.e(TAG, "action:" + action + ",reason:" + reason);
                    if (listener != null) {
                        // Only two reasons are routed; others, including "globalactions", produce
                        // a log line and no callback.
                        if (reason.equals(homeKeyKey)) {
                            listener.onHomeKey();
                        } else if (reason.equals(recentAppsKey)) {
                            listener.onRecentApps();
                        }
                    }
                }
            }
        }
    }

    public interface HomeKeyCallback {
        void onHomeKey();

        void onRecentApps();
    }
}
