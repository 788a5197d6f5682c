/*
 * Stand-in for the GCM client library's base service (the push service itself is a host that
 * cannot be had here). A run hands the service the intent that the push service would deliver;
 * the intent is dispatched to the callback that its action and extras name.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
    public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";
    public static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";

    protected GCMBaseIntentService(String... senderIds) {
        super("GCMIntentService-" + String.join(",", senderIds));
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);

    protected void onDeletedMessages(Context context, int total) {
    }

    protected boolean onRecoverableError(Context context, String errorId) {
        return true;
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Context context = getApplicationContext();
        if (ACTION_RECEIVE.equals(intent.getAction())) {
            if ("deleted_messages".equals(intent.getStringExtra("message_type"))) {
                String total = intent.getStringExtra("total_deleted");
                onDeletedMessages(context, total == null ? 0 : Integer.parseInt(total));
            } else {
                onMessage(context, intent);
            }
        } else if (ACTION_REGISTRATION.equals(intent.getAction())) {
            String error = intent.getStringExtra("error");
            if (error != null) {
                if (!onRecoverableError(context, error)) {
                    onError(context, error);
                }
            } else if (intent.getStringExtra("unregistered") != null) {
                onUnregistered(context, intent.getStringExtra("unregistered"));
            } else {
                onRegistered(context, intent.getStringExtra("registration_id"));
            }
        }
    }
}
