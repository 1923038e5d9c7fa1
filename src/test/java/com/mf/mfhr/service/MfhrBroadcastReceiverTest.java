package com.mf.mfhr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.activity.TelegramCallActivity;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.ui.activity.LoginActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The app-wide receiver of queue messages: a video invitation opens the incoming call screen with
 * the caller's name; a forced logout from another device (another queue suffix) clears the session
 * but keeps the phone number and sends the user to the login screen; one carrying this device's own
 * suffix is ignored.
 */
@RunWith(RobolectricTestRunner.class)
public class MfhrBroadcastReceiverTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Intent receive(String message) {
        new MfhrBroadcastReceiver().onReceive(app, new Intent("com.mf.mfhr.mfhrapplication").putExtra("RMQ_MESSAGE", message));
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void invitationOpensTheCallScreen() {
        Intent call = receive("{\"event\":\"invite_video\",\"roomId\":7,\"companyName\":\"ACME\",\"senderId\":\"hr1\"}");

        assertEquals(TelegramCallActivity.class.getName(), call.getComponent().getClassName());
        assertTrue((call.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        ActivityController<TelegramCallActivity> screen = Robolectric.buildActivity(TelegramCallActivity.class, call).setup();
        assertEquals("ACME", ((TextView) screen.get().findViewById(R.id.tv_company_name)).getText().toString());
        // Its countdown would close it in a later test.
        screen.destroy();
    }

    @Test
    public void callScreenKeepsItsClosingCountdownAfterGoingToTheBackground() {
        Intent call = receive("{\"event\":\"invite_video\",\"roomId\":7,\"companyName\":\"ACME\",\"senderId\":\"hr1\"}");
        ActivityController<TelegramCallActivity> screen = Robolectric.buildActivity(TelegramCallActivity.class, call).setup();
        screen.pause().stop().restart().start().resume();

        // A cancelled timer refuses new tasks: the countdown that closes the screen would be gone.
        Timer countdown = ReflectionHelpers.getField(screen.get(), "timer");
        countdown.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0);
        screen.destroy();
    }

    @Test
    public void forcedLogoutFromAnotherDeviceOnly() {
        PreferenceUtils.putPreferences("phoneNumber", "13800000000");
        PreferenceUtils.putPreferences("token", "t1");
        PreferenceUtils.putPreferences("rmqSuffix", "mine");

        assertNull(receive("{\"event\":\"forced_offline\",\"rabbitQueueSuffix\":\"mine\",\"timestamp\":5}"));
        assertEquals("t1", PreferenceUtils.getPreferences("token", ""));

        Intent login = receive("{\"event\":\"forced_offline\",\"rabbitQueueSuffix\":\"other\",\"timestamp\":5}");
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("IS_TOKEN_ERROR", false));
        assertEquals(5L, login.getLongExtra("TOKEN_ERROR_TIME", 0));
        assertEquals("", PreferenceUtils.getPreferences("token", ""));
        assertEquals("13800000000", PreferenceUtils.getPreferences("phoneNumber", ""));
        assertFalse(PreferenceUtils.getPreferences("IS_FIRST_INSTALL", true));
    }
}
