package com.mf.mfhr.qcloud.av;

import static com.mf.mfhr.qcloud.im.ChatActivityTest.await;
import static com.mf.mfhr.qcloud.im.ChatActivityTest.logIn;
import static com.mf.mfhr.qcloud.im.ChatActivityTest.send;
import static com.mf.mfhr.qcloud.im.ChatActivityTest.server;
import static com.mf.mfhr.qcloud.im.ChatActivityTest.show;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mf.mfhr.R;
import com.mf.mfhr.netty.Data;
import com.mf.mfhr.netty.RabbitMQHandle;
import com.mf.mfhr.qcloud.im.ChatActivity;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.service.CoreService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoChatActivityTest {

    /** A recruiter's chat with the job seeker, a message in it, the invitation sent from its popup. */
    private static ChatActivity invite(String jh, String hr) throws Exception {
        MfhrServer server = server(jh, hr);
        // Identity "2" is the recruiter and "1" the job seeker, as in StartApp's stored logins.
        logIn(server, hr, "2");
        final ChatActivity chat = show(ChatActivity.class, new Intent()
                .putExtra("anotherUserID", jh).putExtra("anotherUserIdentity", "1")).get();
        send(chat, "方便视频面试吗？");
        // Remembered so the wait below can tell the new popup from an earlier dialog.
        final Dialog before = ShadowDialog.getLatestDialog();
        chat.findViewById(R.id.ll_chat_video_interview).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_popup_send_invitation).performClick();
        return chat;
    }

    @Test
    public void invitationOpensTheVideoScreenWhichEndsOnTheRefusedLogin() throws Exception {
        final ChatActivity chat = invite("v-jh", "v-hr");
        // The video screen opens only after the server answers, so the test waits for it.
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent video = shadowOf(chat).getNextStartedActivity();
        assertEquals(VideoChatActivity.class.getName(), video.getComponent().getClassName());
        // Rooms are keyed by the intent's int roomID written as a string.
        JsonObject room = MfhrServer.shared().chat.rooms.get(String.valueOf(video.getIntExtra("roomID", -1)));
        assertEquals("v-jh", room.get("toUserID").getAsString());

        // The video service stand-in refuses the login: the screen says so and closes.
        final VideoChatActivity call = Robolectric.buildActivity(VideoChatActivity.class, video).setup().get();
        assertEquals("正在呼叫中......", ((TextView) call.findViewById(R.id.tv_video_timer)).getText().toString());
        await(call::isFinishing);
        assertEquals("创建房间失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invitingSomeoneInAnotherCallShowsWhy() throws Exception {
        MfhrServer server = server("v-jh2", "v-hr2");
        JsonObject ringing = new JsonObject();
        ringing.addProperty("fromUserID", "v-hr-other");
        ringing.addProperty("toUserID", "v-jh2");
        // A current invite time and no operation make the job seeker look busy in another call.
        ringing.addProperty("inviteTime", System.currentTimeMillis());
        ringing.addProperty("operation", "");
        server.chat.rooms.put("busy-room", ringing);
        final ChatActivity chat = invite("v-jh2", "v-hr2");
        // This is the invitation popup; the busy notice must be a newer dialog.
        final Dialog popup = ShadowDialog.getLatestDialog();
        await(() -> ShadowDialog.getLatestDialog() != popup);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // No video screen opens for a busy job seeker.
        assertNull(shadowOf(chat).peekNextStartedActivity());

        // Refused, the room is free again.
        ringing.addProperty("operation", "refuse");
        invite("v-jh2", "v-hr2");
        // Passes once a room invited by v-hr2 exists.
        await(() -> server.chat.rooms.size() > 0 && MfhrServer.shared().chat.rooms.values().stream()
                .anyMatch(r -> "v-hr2".equals(r.get("fromUserID").getAsString())));
    }

    /**
     * Each side's core service consumes its queue on the broker: the recruiter's invitation opens
     * the job seeker's call prompt showing the recruiter, and the refusal tapped there reaches the
     * recruiter's queue. The users are new each run, since runs at the same time share the broker.
     */
    @Test
    public void invitationOpensTheCallPromptWhoseRefusalReachesTheRecruiter() throws Exception {
        // Base-36 nanoTime makes the user names new each run, so runs sharing the broker do not
        // read each other's queues.
        String run = Long.toString(System.nanoTime(), 36);
        final String jh = "q-jh-" + run, hr = "q-hr-" + run;
        MfhrServer server = server(jh, hr);
        final List<Data> heard = new ArrayList<>();
        // Registered before the services start, so no broadcast on the video action is missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add((Data) intent.getSerializableExtra(RabbitMQHandle.MESSAGE_NAME));
            }
        }, new IntentFilter("com.mf.mfhr.activity.video"));
        // Each service starts right after its own user's login, so it consumes that user's queue.
        ServiceController<CoreService> hrService = consuming(server, hr, "2");
        ServiceController<CoreService> jhService = consuming(server, jh, "1");

        invite(jh, hr);
        final Intent[] prompt = new Intent[1];
        await(() -> {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Only a prompt from this run's recruiter counts; other started activities are taken
            // and dropped while waiting.
            if (next != null && VideoApplyActivity.class.getName().equals(next.getComponent().getClassName())
                    && hr.equals(((Data) next.getSerializableExtra(RabbitMQHandle.MESSAGE_NAME)).news.fromUserID)) {
                prompt[0] = next;
            }
            return prompt[0] != null;
        });
        final String roomID = ((Data) prompt[0].getSerializableExtra(RabbitMQHandle.MESSAGE_NAME)).news.roomID;
        // Logged in as the job seeker before the prompt opens, as on their device.
        logIn(server, jh, "1");
        VideoApplyActivity apply = Robolectric.buildActivity(VideoApplyActivity.class, prompt[0]).setup().get();
        final TextView caller = (TextView) apply.findViewById(R.id.tv_video_apply);
        // The caller's name is filled in after the screen opens, so the test waits for it.
        await(() -> "星桥科技".equals(caller.getText().toString()));

        apply.findViewById(R.id.tv_video_apply_reject).performClick();
        assertTrue(apply.isFinishing());
        await(() -> heard.stream().anyMatch(d -> roomID.equals(d.news.roomID) && "refuse".equals(d.news.operation)));
        for (ServiceController<CoreService> service : Arrays.asList(hrService, jhService)) {
            // Start id 2 follows the login's 1; each service is told to log out and then
            // destroyed.
            service.withIntent(new Intent().putExtra(CoreService.COMMAND, CoreService.USER_LOGOUT)).startCommand(0, 2).destroy();
        }
    }

    /** Logged in as that user, whose core service then consumes the user's queue. */
    private static ServiceController<CoreService> consuming(MfhrServer server, String userID, String identity) {
        logIn(server, userID, identity);
        return Robolectric.buildService(CoreService.class,
                new Intent().putExtra(CoreService.COMMAND, CoreService.USER_LOGIN)).create().startCommand(0, 1);
    }
}
