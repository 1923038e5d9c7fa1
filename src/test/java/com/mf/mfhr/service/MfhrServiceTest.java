package com.mf.mfhr.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The older set's message service hands each queue message to the listeners of its event, inside
 * the app only: call invitations and forced logouts to the app-wide receiver, chat messages to the
 * chat, a refused answer to the video call; an accepted answer and unknown events go nowhere.
 */
@RunWith(RobolectricTestRunner.class)
public class MfhrServiceTest {

    /**
     * Only these three actions count; other broadcasts from the app are ignored.
     */
    private static final List<String> ACTIONS = Arrays.asList(
            "com.mf.mfhr.mfhrapplication", "com.mf.mfhr.activity.chat", "com.mf.mfhr.activity.video");

    @Test
    public void queueMessagesReachTheListenersOfTheirEvent() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MfhrService> controller = Robolectric.buildService(MfhrService.class).create();
        String invite = "{\"event\":\"invite_video\",\"roomId\":7,\"companyName\":\"ACME\"}";
        controller.get().handleMessage(invite);
        controller.get().handleMessage("{\"event\":\"im_message\"}");
        // An accepted answer sends nothing. Only a refusal reaches the video call.
        controller.get().handleMessage("{\"event\":\"apply_video_answer\",\"status\":\"accept\"}");
        controller.get().handleMessage("{\"event\":\"apply_video_answer\",\"status\":\"refuse\"}");
        controller.get().handleMessage("{\"event\":\"something_else\"}");
        // An empty message sends nothing and does not throw.
        controller.get().handleMessage("");
        controller.destroy();

        List<Intent> sent = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (ACTIONS.contains(intent.getAction())) {
                sent.add(intent);
            }
        }
        // Three of the six messages go out, in the order they were handled.
        assertEquals(3, sent.size());
        assertEquals(ACTIONS.get(0), sent.get(0).getAction());
        // The raw message is passed on unchanged.
        assertEquals(invite, sent.get(0).getStringExtra("RMQ_MESSAGE"));
        // The package is set to the app's own, so delivery stays inside the app.
        assertEquals(app.getPackageName(), sent.get(0).getPackage());
        assertEquals(ACTIONS.get(1), sent.get(1).getAction());
        assertEquals(ACTIONS.get(2), sent.get(2).getAction());
        assertEquals("{\"event\":\"apply_video_answer\",\"status\":\"refuse\"}", sent.get(2).getStringExtra("RMQ_MESSAGE"));
    }
}
