package com.sybetro.line.cards;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gcm.GCMBaseIntentService;
import com.sybetro.line.cards.activity.LoginActivity;
import com.sybetro.line.cards.activity.MainActivity;
import com.sybetro.line.cards.utils.UserPrefs;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 21: a push message becomes a notification that opens the screen its code names. */
public class PushMessageTest extends AppTestSupport {

    private static Intent opened(String code) {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
        Intent message = new Intent(GCMBaseIntentService.ACTION_RECEIVE);
        message.putExtra("message", "Your redeem is done");
        message.putExtra("code", code);
        Robolectric.setupService(GCMIntentService.class).onHandleIntent(message);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        assertEquals(1, notifications.size());
        Notification last = notifications.get(0);
        assertEquals("Your redeem is done", shadowOf(last).getContentText());
        return shadowOf(last.contentIntent).getSavedIntent();
    }

    @Test
    public void messageCodesOpenTheirScreens() {
        UserPrefs.setUserId("3");
        Intent notification = opened("1");
        assertEquals(MainActivity.class.getName(), notification.getComponent().getClassName());
        assertEquals("notification", notification.getStringExtra("isFromNotification"));
        assertEquals("wallet", opened("3").getStringExtra("isFromNotification"));
        assertEquals(MainActivity.class.getName(), opened("2").getComponent().getClassName());

        UserPrefs.setUserId("");
        assertEquals(LoginActivity.class.getName(), opened("3").getComponent().getClassName());
    }
}
