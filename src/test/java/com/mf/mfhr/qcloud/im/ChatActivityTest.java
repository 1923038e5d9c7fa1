/*
 * Runs chat-related screens under Robolectric against the in-process MfhrServer and checks what
 * each user action leaves on the server and on screen. Each test builds two users with server,
 * logs one in with logIn, shows screens with show, and waits on asynchronous replies with await,
 * which drains the main looper until a condition holds. MfhrServer.shared() keeps its users,
 * sessions and messages between tests. So every test uses its own user ids and counts stored
 * messages from a snapshot. Switching user mid-test means destroying the first screen, calling
 * logIn again, and reading the same server objects, which the server updates in place.
 */
package com.mf.mfhr.qcloud.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewMessage;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.ui.activity.HelloActivity;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.adapter.ChatAdapter;
import com.seltaza.network.core.NetworkUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The chat and message screens poll every 5 s from onResume to onPause; the tests show them
 * unresumed, so only the requests a step makes are in flight.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /** A job seeker and a recruiter (ids of the test's own, since the server outlives a test). */
    public static MfhrServer server(String jh, String hr) throws Exception {
        // The shared server is reused; putting the users again replaces earlier entries with the
        // same ids, so each run starts from fresh user objects.
        MfhrServer server = MfhrServer.shared();
        // Each row is id, name and gender; the gender digit also ends the mobile number, so the
        // job seeker gets 13800000001 and the recruiter 13800000000.
        for (String[] u : new String[][]{{jh, "李雷", "1"}, {hr, "韩梅梅", "0"}}) {
            JsonObject user = new JsonObject();
            user.addProperty("userID", u[0]);
            user.addProperty("name", u[1]);
            user.addProperty("gender", u[2]);
            user.addProperty("mobile", "1380000000" + u[2]);
            server.users.put(u[0], user);
        }
        // Only the recruiter gets a company short name.
        server.users.get(hr).addProperty("companyShortName", "星桥科技");
        return server;
    }

    /** Logged in as the user with that identity, as the app is after a login. */
    public static void logIn(MfhrServer server, String userID, String identity) {
        // The token from newSession goes in as an auth_token cookie string, so later requests run
        // as this user; tests call logIn again to switch to the other user.
        NetworkUtil.init(RuntimeEnvironment.getApplication(),
                new HashSet<>(Collections.singleton("auth_token=" + server.newSession(userID))));
        PreferenceUtils.put("userID", userID);
        // These tests pass "1" as the identity of a job seeker and "2" as that of a recruiter.
        PreferenceUtils.put("lastLoginIdentity", identity);
        PreferenceUtil.put("isFirstEntryGreetC", false);
        PreferenceUtil.put("isFirstEntryGreetB", false);
    }

    /** Created, started and shown, not resumed (see above). */
    public static <T extends Activity> ActivityController<T> show(Class<T> type, Intent intent) {
        // postCreate and visible attach the views so findViewById and clicks work; leaving out
        // resume keeps the 5 s polling off.
        return Robolectric.buildActivity(type, intent).create().start().postCreate(null).visible();
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // The condition is checked before each round, so one that already holds returns at once;
        // otherwise the loop runs posted main-thread work and sleeps 10 ms, up to 500 rounds
        // (about 5 s plus the work's own time), giving background work time to post its results.
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Evaluates the condition once more, so a success on the last round still passes and a
        // real timeout fails with this message.
        assertTrue("timed out", done.call());
    }

    /** A conversation opened from a job's detail, as JobDetailActivity starts it. */
    static ActivityController<ChatActivity> chatFromJob() throws Exception {
        // No sessionID, only the job and the other user, whose identity "2" marks a recruiter.
        Intent intent = new Intent().putExtra("jobID", "j-1").putExtra("anotherUserID", "c-hr")
                .putExtra("anotherUserIdentity", "2").putExtra("origin", "JOB_DETAIL");
        ActivityController<ChatActivity> chat = show(ChatActivity.class, intent);
        final TextView title = (TextView) chat.get().findViewById(R.id.tv_title);
        // The title stays empty until the screen's first load has filled it in, so a non-empty
        // title means the screen is ready.
        await(() -> title.getText().length() > 0);
        return chat;
    }

    public static void send(final ChatActivity chat, String text) throws Exception {
        final ChatAdapter adapter = (ChatAdapter) chat.getListView().getAdapter();
        // Row count before sending; the send counts as done once the adapter holds more rows,
        // because the sent message is added as a row.
        final int before = adapter.getCount();
        ((EditText) chat.findViewById(R.id.et_chat_content)).setText(text);
        chat.findViewById(R.id.btn_chat_send).performClick();
        await(() -> adapter.getCount() > before);
    }

    @Test
    public void jobSeekersMessageReachesTheRecruitersConversationList() throws Exception {
        MfhrServer server = server("c-jh", "c-hr");
        logIn(server, "c-jh", "1");
        ActivityController<ChatActivity> chat = chatFromJob();
        send(chat.get(), "您好，这个职位还招人吗？");
        // A successful send clears the input box.
        assertEquals("", ((EditText) chat.get().findViewById(R.id.et_chat_content)).getText().toString());
        chat.stop().destroy();

        // Same server, now as the recruiter, whose conversation list should hold the message just
        // stored.
        logIn(server, "c-hr", "2");
        HRMainActivity main = show(HRMainActivity.class, null).get();
        // Tapping the message tab shows the conversation list; its adapter is null until the list
        // loads, hence the null check before counting.
        main.findViewById(R.id.rl_main_hr_message).performClick();
        final ListView list = (ListView) main.findViewById(R.id.lv_message_hr_conversation);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        ReviewMessage row = (ReviewMessage) list.getAdapter().getItem(0);
        assertEquals("c-jh", row.userID);
        assertEquals("j-1", row.jobID);
        // One unread message, since the recruiter has not opened the conversation yet.
        assertEquals("1", row.unReadCount);
        assertEquals("您好，这个职位还招人吗？", row.latestMsgDesc);
        assertEquals("李雷", row.user.name);

        // The recruiter opens it.
        list.getAdapter().getView(0, null, list).findViewById(R.id.ll_item_conversation_content).performClick();
        // The tap starts a chat carrying the conversation's sessionID, with the other side marked
        // as identity "1", the job seeker.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(row.sessionID, open.getStringExtra("sessionID"));
        assertEquals("1", open.getStringExtra("anotherUserIdentity"));
    }

    @Test
    public void emptyMessagesAreRefusedAndLeavingTheChatMarksItRead() throws Exception {
        MfhrServer server = server("c-jh2", "c-hr2");
        logIn(server, "c-hr2", "2");
        ActivityController<ChatActivity> hr = show(ChatActivity.class, new Intent()
                .putExtra("anotherUserID", "c-jh2").putExtra("anotherUserIdentity", "1"));
        // Snapshot of the shared store, which earlier tests may have filled; the new message will
        // sit at this index.
        int stored = server.chat.messages.size();
        ((EditText) hr.get().findViewById(R.id.et_chat_content)).setText("   ");
        hr.get().findViewById(R.id.btn_chat_send).performClick();
        // Whitespace-only text is refused with a toast, and the count check after the next send
        // shows that nothing was stored for it.
        assertEquals("消息内容不能为空！", ShadowToast.getTextOfLatestToast());
        send(hr.get(), "方便电话聊聊吗？");
        assertEquals(stored + 1, server.chat.messages.size());
        hr.stop().destroy();

        logIn(server, "c-jh2", "1");
        // The session is found through the stored message's sessionID; the test holds the server's
        // own object, so the later wait sees the server's change to it.
        final JsonObject session = server.chat.sessions.get(server.chat.messages.get(stored).get("sessionID").getAsString());
        // Its unRead1 counter is 1 before the job seeker opens the chat.
        assertEquals(1, session.get("unRead1").getAsInt());
        // Reopened from the job seeker's conversation list, this time with the sessionID.
        ActivityController<ChatActivity> jh = show(ChatActivity.class, new Intent()
                .putExtra("sessionID", session.get("sessionID").getAsString()).putExtra("anotherUserID", "c-hr2")
                .putExtra("anotherUserIdentity", "2").putExtra("origin", "IM_LIST_C"));
        final ChatAdapter adapter = (ChatAdapter) jh.get().getListView().getAdapter();
        await(() -> adapter.getCount() > 0);
        // The last row is the recruiter's text, drawn as a received message on the job seeker's
        // side.
        assertEquals(ChatAdapter.ITEM_TYPE_TEXT_RECEIVER, adapter.getItemViewType(adapter.getCount() - 1));
        jh.get().findViewById(R.id.tv_back).performClick();
        // Leaving the screen is what resets the counter; the wait covers the request that reports
        // it.
        await(() -> session.get("unRead1").getAsInt() == 0);
    }

    @Test
    public void chosenGreetingIsSavedAndShownChosenNextTime() throws Exception {
        MfhrServer server = server("h-jh", "h-hr");
        // The server holds greeting 2 as the job seeker's choice before the screen opens.
        server.users.get("h-jh").addProperty("jhGreetID", "2");
        logIn(server, "h-jh", "1");
        final HelloActivity hello = Robolectric.buildActivity(HelloActivity.class).setup().get();
        final ListView list = (ListView) hello.findViewById(R.id.lv_hello);
        // The screen copies the server's choice into preferences when its request returns, which
        // marks the load as done.
        await(() -> "2".equals(PreferenceUtils.getString("jhGreetID", "")));
        // chosenIcon takes a zero-based index into the wrapped adapter, so greeting 2 is index 1
        // and greeting 4 is index 3.
        assertEquals(R.mipmap.hello_selected, chosenIcon(list, 1));
        assertEquals(R.mipmap.hello_normal, chosenIcon(list, 3));

        // The list's first row is its header: the fourth greeting is row 4.
        list.performItemClick(null, 4, 4);
        assertEquals(R.mipmap.hello_selected, chosenIcon(list, 3));
        // Confirming saves the choice and finishes the screen; once it is finishing, the server
        // holds "4".
        hello.findViewById(R.id.tv_right).performClick();
        await(hello::isFinishing);
        assertEquals("4", server.users.get("h-jh").get("jhGreetID").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(hello).getResultCode());
    }

    private static int chosenIcon(ListView list, int greeting) {
        // Unwraps the header adapter so the index skips the header, builds that row afresh, and
        // reads which drawable resource its icon background came from.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(greeting, null, list);
        return shadowOf(row.findViewById(R.id.iv_item_hello).getBackground()).getCreatedFromResId();
    }

    /**
     * A recruiter's call to a job seeker costs a free call first, then points; once paid, calling
     * again is free, and with nothing left the app is told so.
     */
    @Test
    public void recruiterPaysOnceForACallWithFreeCallsThenPoints() throws Exception {
        // Three job seekers: the first is called twice, the second once, and the third has no
        // mobile and is only tried.
        MfhrServer server = server("c-jh3", "c-hr3");
        JsonObject hrUser = server.users.get("c-hr3");
        // One free call plus a single point record earning 5 points make up the recruiter's funds.
        hrUser.addProperty("freeCalls", 1);
        JsonObject earned = new JsonObject();
        earned.addProperty("serviceAction", "1");
        earned.addProperty("serviceQuantity", "5");
        hrUser.add("pointRecords", new JsonArray());
        hrUser.getAsJsonArray("pointRecords").add(earned);
        server.users.get("c-jh3").addProperty("mobile", "13900000001");
        JsonObject second = new JsonObject();
        second.addProperty("userID", "c-jh3b");
        second.addProperty("mobile", "13900000002");
        server.users.put("c-jh3b", second);
        logIn(server, "c-hr3", "2");

        // The first call spends the free call: the popup's free-call count reads "1" and the
        // server's freeCalls drops to 0.
        assertEquals("13900000001", call(server, "c-jh3", R.id.tv_free_telephony_count, "1"));
        assertEquals(0, hrUser.get("freeCalls").getAsInt());
        // Paid for: the dialog says so and the next call costs nothing.
        assertEquals("13900000001", call(server, "c-jh3", R.id.tv_free_telephony_already_buy_left, null));
        // Repeating an already paid call adds no point record.
        assertEquals(1, hrUser.getAsJsonArray("pointRecords").size());
        // No free call left: 4 of the 5 points, written down as spent.
        assertEquals("13900000002", call(server, "c-jh3b", R.id.tv_free_telephony_point_left, "-4积分 (2折)"));
        // The spend is kept as a second record whose serviceAction is "-1".
        assertEquals("-1", hrUser.getAsJsonArray("pointRecords").get(1).getAsJsonObject().get("serviceAction").getAsString());

        JsonObject third = new JsonObject();
        third.addProperty("userID", "c-jh3c");
        server.users.put("c-jh3c", third);
        // With the free call gone and only one of the five points left, this call cannot be
        // covered and the toast reports the shortage.
        ChatActivity chat = chatWith("c-jh3c");
        chat.findViewById(R.id.ll_chat_free_telephone).performClick();
        await(() -> "您的免费电话次数、积分和M币都不足".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the chat with a message in it, taps the free call and the direct call; the dialed number. */
    private static String call(MfhrServer server, String jhUserID, int shown, String text) throws Exception {
        final ChatActivity chat = chatWith(jhUserID);
        // The latest dialog before the tap, so a new popup can be told apart from one an earlier
        // call left behind.
        final Dialog before = ShadowDialog.getLatestDialog();
        chat.findViewById(R.id.ll_chat_free_telephone).performClick();
        await(() -> ShadowDialog.getLatestDialog() != before);
        Dialog popup = ShadowDialog.getLatestDialog();
        // shown is the popup line expected in this case; text, when given, is its exact wording.
        assertEquals(View.VISIBLE, popup.findViewById(shown).getVisibility());
        if (text != null) {
            assertEquals(text, ((TextView) popup.findViewById(shown)).getText().toString());
        }
        popup.findViewById(R.id.ll_free_telephony_direct_call).performClick();
        // Peeks so the intent is not consumed, then takes it on the next line.
        await(() -> shadowOf(chat).peekNextStartedActivity() != null);
        Intent dial = shadowOf(chat).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        // The dialed number is the call URI's data without its scheme.
        return dial.getData().getSchemeSpecificPart();
    }

    private static ChatActivity chatWith(String jhUserID) throws Exception {
        ActivityController<ChatActivity> controller = show(ChatActivity.class, new Intent()
                .putExtra("anotherUserID", jhUserID).putExtra("anotherUserIdentity", "1"));
        final ChatActivity chat = controller.get();
        send(chat, "您好");
        return chat;
    }

    @Test
    public void withoutANetworkTheChatShowsTheNoNetworkBanner() throws Exception {
        logIn(server("c-jh5", "c-hr5"), "c-jh5", "1");
        // No active network at all.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ChatActivity chat = show(ChatActivity.class, new Intent()
                .putExtra("anotherUserID", "c-hr5").putExtra("anotherUserIdentity", "2")).get();
        // Runs the screen's posted work so the banner's visibility is settled before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.tv_chat_network).getVisibility());
    }
}
