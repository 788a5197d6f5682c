/*
 * Receives GCM callbacks and turns incoming pushes into system notifications. Registration,
 * unregistration and errors are only logged, while onMessage and onDeletedMessages both go through
 * showNotification. showNotification picks the activity a tap opens from the stored user id and
 * the message's code. It wraps that activity in a PendingIntent keyed by a random notification id,
 * then posts a notification with the app name as title, the message as text, and default sound and
 * vibration.
 */
package com.sybetro.line.cards;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;

import com.sybetro.line.cards.activity.LoginActivity;
import com.sybetro.line.cards.activity.MainActivity;
import com.sybetro.line.cards.utils.AppUtils;
import com.sybetro.line.cards.utils.UserPrefs;
import com.google.android.gcm.GCMBaseIntentService;

import java.util.Random;


public class GCMIntentService extends GCMBaseIntentService {
    private static final String TAG = "GCMIntentService";

    public GCMIntentService() {
        // Passes AppUtils.senderId to GCMBaseIntentService as the sender id this service handles.
        super(AppUtils.senderId);
    }

    @Override
    protected void onRegistered(Context context, String registrationId) {
        Log.e(TAG, "Device registered: regId = " + registrationId);
    }

    /**
     * Method called on device unregistered
     */
    @Override
    protected void onUnregistered(Context context, String registrationId) {
        Log.e(TAG, "Device unregistered");
    }

    /**
     * Method called on Receiving a new message
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        Log.e(TAG, "Received message");
        // A notification is shown only when the extras hold both "message" and "code"; a push
        // missing either one is logged and dropped.
        if(intent.getExtras().containsKey("message") && intent.getExtras().containsKey("code"))
        {
            showNotification(context,intent.getExtras().getString("message"),intent.getExtras().getString("code"));
        }
    }

    /**
     * Method called on receiving a deleted message
     */
    @Override
    protected void onDeletedMessages(Context context, int total) {
        Log.e(TAG, "Received deleted messages notification");
        String message = context.getString(R.string.app_name);
        // Uses the app name as the text and code "1", so for a stored user a tap opens
        // MainActivity with isFromNotification set to "notification".
        showNotification(context, message,"1");
    }

    /**
     * Method called on Error
     */
    @Override
    public void onError(Context context, String errorId) {
        Log.e(TAG, "Received error: " + errorId);

    }

    @Override
    protected boolean onRecoverableError(Context context, String errorId) {
        Log.e(TAG, "Received Recoverable Error: " + errorId);
        // The library's own result is returned unchanged, so whether a retry happens stays the
        // library default.
        return super.onRecoverableError(context, errorId);
    }

    /**
     * Issues a notification to inform the user that server has sent a message.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void showNotification(Context context, String message, String code) {
        Random random = new Random();
        // nextInt(8999) gives 0 to 8998, so ids run from 1000 to 9998; two messages that draw the
        // same id make manager.notify replace the earlier notification.
        int notificationId=(random.nextInt(9999 - 1000) + 1000);
        Intent notificationIntent =null;
        try {
            // With no stored user id the tap opens LoginActivity whatever the code is. Otherwise
            // code "1" opens MainActivity with "notification", code "3" opens it with "wallet", and
            // any other code opens it as it starts.
            if(UserPrefs.getUserId().isEmpty()) {
                notificationIntent = new Intent(getApplicationContext(), LoginActivity.class);
            } else {
                if (code.equals("1")) {
                    notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                    notificationIntent.putExtra("isFromNotification", "notification");
                } else if (code.equals("3")) {
                    notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                    notificationIntent.putExtra("isFromNotification", "wallet");
                } else {
                    notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
                }
            }

            // FLAG_ACTIVITY_CLEAR_TOP closes the activities above an existing instance of the
            // target in its task instead of stacking another copy on top.
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }catch (Exception e){
            e.printStackTrace();
        }
        // Each notification's PendingIntent takes its notification id as request code, so a new one
        // leaves the PendingIntent of an earlier notification in place.
        PendingIntent intent = PendingIntent.getActivity(context, notificationId, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Resources res = context.getResources();
        Notification.Builder builder = new Notification.Builder(context);
        // setAutoCancel removes the notification when it is tapped; the ticker and the title both
        // show the app name.
        builder.setContentIntent(intent)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(res, R.mipmap.ic_launcher))
                .setTicker(getString(R.string.app_name))
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(message);
        Notification n = builder.build();
        // The defaults are OR-ed into the built Notification, so vibration and sound are added to
        // any defaults the builder already set rather than replacing them.
        n.defaults |= Notification.DEFAULT_VIBRATE;
        n.defaults |= Notification.DEFAULT_SOUND;
        // The notification is posted under the same id used as the PendingIntent's request code.
        manager.notify(notificationId, n);
    }

}
