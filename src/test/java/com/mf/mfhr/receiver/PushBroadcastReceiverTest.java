/*
 * Calls PushBroadcastReceiver.onReceive directly with a chat push, after faking the running-task
 * list the receiver reads to tell which app is in front. push sets that list to one task whose top
 * activity belongs to the given package, then delivers the message. The test reads the
 * notification manager's record of what was posted.
 */
package com.mf.mfhr.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mf.mfhr.qcloud.im.ChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/**
 * A pushed chat message (type 2) becomes a notification that opens the chat, but only while
 * another app is in front; in front itself, the app shows none.
 */
@RunWith(RobolectricTestRunner.class)
public class PushBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void push(String topPackage) {
        // A single task, so its top activity is the one seen as in front.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(topPackage, topPackage + ".Main");
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
        // param is a JSON string inside the JSON, so contactRecordId 9 is escaped twice.
        String payload = "{\"type\":2,\"param\":\"{\\\"contactRecordId\\\":9}\",\"baseInfo\":{\"title\":\"HR\",\"message\":\"hello\",\"showTime\":\"10:00\"}}";
        // The payload goes in as bytes under action 10001.
        new PushBroadcastReceiver().onReceive(app, new Intent().putExtra("action", 10001).putExtra("payload", payload.getBytes()));
    }

    @Test
    public void chatPushNotifiesOnlyInTheBackground() {
        push(app.getPackageName());
        // With the app's own package on top, nothing is posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        push("com.other.app");
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());
        // The id comes from the nested param and reaches the chat as an int extra.
        assertEquals(9, opens.getIntExtra("contactRecordId", 0));
    }
}
