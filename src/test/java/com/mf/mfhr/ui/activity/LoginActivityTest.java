/*
 * Drives LoginActivity through its own views against MfhrServer.shared(), whose users and
 * verifyCodes maps the tests fill and read back. Each test builds the screen, types into its
 * EditTexts, clicks the submit frame and calls await until the submit label or a dialog shows the
 * reply was handled. It then checks the next started activity and what PreferenceUtils stored.
 * Frames are paused before every test, so only await moves the main looper on. account seeds a
 * user with password secret1 whose status and last identity decide where login leads.
 */
package com.mf.mfhr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * Logging in through LoginActivity's own views against the server stand-in: by password, and by
 * the SMS code the server issued (which registers a new mobile), then routed by the account's
 * status and last identity.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * The host would run animation frames back to back, and the screen's spinners turn until the
     * reply comes: frames run only as await moves the clock on.
     */
    @Before
    public void holdFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /** Lets replies arrive, a frame at a time, until done (at most 30 s). */
    static void await(Callable<Boolean> done) throws Exception {
        // The deadline is wall-clock time, while each round moves the main looper's clock by 20 ms
        // so posted callbacks and frames run, then sleeps 5 ms so background threads can deliver
        // replies. done is checked before each round, so a condition already true costs no idling.
        // On timeout the method returns quietly and the caller's assertions report the failure.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // A final idle runs whatever is due at the current time, such as handler work queued right
        // after the condition became true.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the latest dialog while it shows, else null. */
    static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog is null if none was shown, and ignored once dismissed; a dialog without
        // android.R.id.message also yields null.
        TextView message = dialog == null || !dialog.isShowing() ? null : (TextView) dialog.findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    /**
     * account is set to the mobile so a login by mobile finds the user, and the password is always
     * secret1. put overwrites any user with the same userID. The stored object itself is returned,
     * so fields a test adds afterwards are part of the account.
     */
    static JsonObject account(MfhrServer server, String userID, String mobile, String status, String identity) {
        JsonObject user = new JsonObject();
        user.addProperty("userID", userID);
        user.addProperty("mobile", mobile);
        user.addProperty("account", mobile);
        user.addProperty("password", "secret1");
        user.addProperty("accountStatus", status);
        user.addProperty("lastLoginIdentity", identity);
        server.users.put(userID, user);
        return user;
    }

    /** Types the mobile and password and submits; returns the screen once the reply is handled. */
    private static LoginActivity passwordLogin(String mobile, String password) throws Exception {
        // A new activity per login, so the label and dialog state of an earlier attempt cannot
        // satisfy this await.
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        // Switching to password login before filling the password makes the submit send the
        // password rather than an SMS code.
        login.findViewById(R.id.tv_login_password_login).performClick();
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        login.findViewById(R.id.fl_login_submit).performClick();
        final TextView commit = (TextView) login.findViewById(R.id.tv_login_submit);
        // While the request runs, the submit label ends in "中..."; once it is visible and no
        // longer ends so, the reply, accepted or refused, has been handled.
        await(() -> commit.getVisibility() == View.VISIBLE && !commit.getText().toString().endsWith("中..."));
        return login;
    }

    @Test
    public void passwordLoginShowsTheServersRefusalThenLandsOnTheJobSeekerHome() throws Exception {
        MfhrServer server = MfhrServer.shared();
        JsonObject user = account(server, "u-login-jh", "15700001001", "1", "1");
        // Filling these six profile fields is what lets the final check find isJHUserInfoComplete
        // set.
        for (String field : new String[]{"name", "gender", "birthdate", "education", "joinWorkDate", "exptPosition"}) {
            user.addProperty(field, "1");
        }

        // With the wrong password the server's refusal shows in a dialog, nothing is started and
        // the screen stays open.
        LoginActivity wrong = passwordLogin("15700001001", "secret2");
        assertEquals("密码错误，请重新输入", dialogMessage());
        assertNull(shadowOf(wrong).getNextStartedActivity());
        assertFalse(wrong.isFinishing());

        LoginActivity right = passwordLogin("15700001001", "secret1");
        Intent next = shadowOf(right).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // A successful login finishes the screen after starting the home activity.
        assertTrue(right.isFinishing());
        assertEquals("u-login-jh", PreferenceUtils.get("userID", ""));
        assertEquals("15700001001", PreferenceUtils.get("mobile", ""));
        assertTrue(PreferenceUtils.get("isJHUserInfoComplete", false));
    }

    @Test
    public void smsLoginTakesOnlyTheIssuedCodeAndRegistersTheNewMobile() throws Exception {
        MfhrServer server = MfhrServer.shared();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("15700001002");
        login.findViewById(R.id.tv_login_send_sms_code).performClick();
        final TextView send = (TextView) login.findViewById(R.id.tv_login_send_sms_code);
        // The send label reads "获取中..." while the code request is in flight; any other text means
        // the reply arrived.
        await(() -> !"获取中...".equals(send.getText().toString()));
        // The server keeps the issued code per mobile, so the test can type the real one later.
        String code = server.verifyCodes.get("15700001002");
        assertNotNull(code);

        EditText codeEdit = (EditText) login.findViewById(R.id.et_login_sms_code);
        final TextView commit = (TextView) login.findViewById(R.id.tv_login_submit);
        // Picks a code that surely differs from the issued one: if the server issued 000000 the
        // test types 111111, otherwise 000000.
        codeEdit.setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.fl_login_submit).performClick();
        // The submit label returns to "进入" when the refused attempt is done.
        await(() -> "进入".equals(commit.getText().toString()) && commit.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", dialogMessage());
        assertNull(shadowOf(login).getNextStartedActivity());

        codeEdit.setText(code);
        login.findViewById(R.id.fl_login_submit).performClick();
        // A successful SMS login finishes the screen, so isFinishing serves as the wait condition.
        await(login::isFinishing);
        // No identity chosen yet: the new account chooses one.
        assertEquals(IdentitySwitcherActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        String userID = PreferenceUtils.get("userID", "");
        // The userID the app stored belongs to a server user created with this mobile.
        assertEquals("15700001002", server.users.get(userID).get("mobile").getAsString());
        // The issued code is gone from verifyCodes once it has been used.
        assertNull(server.verifyCodes.get("15700001002"));
    }

    @Test
    public void fourthCodeForAMobileWaitsForThePictureCode() throws Exception {
        MfhrServer.shared();
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("15700001003");
        final TextView send = (TextView) login.findViewById(R.id.tv_login_send_sms_code);
        final View pictureRow = login.findViewById(R.id.fl_login_image_code);
        for (int i = 0; i < 4; i++) {
            // Clearing the stored send time and resetting the label on each round keeps the resend
            // countdown from blocking the next click, so all four requests reach the server.
            PreferenceUtils.put("sendSMSCodeTime", -1L);
            send.setText("获取");
            login.findViewById(R.id.tv_login_send_sms_code).performClick();
            await(() -> !"获取中...".equals(send.getText().toString()));
        }
        // After the fourth request the picture-code row is shown and the label is back to "获取", so
        // no further code is on its way.
        assertEquals(View.VISIBLE, pictureRow.getVisibility());
        assertEquals("获取", send.getText().toString());
        final ImageView picture = (ImageView) login.findViewById(R.id.iv_login_image);
        // The picture loads asynchronously, hence its own wait.
        await(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());
    }

    @Test
    public void loginGoesWhereTheAccountsStatusAndIdentitySay() throws Exception {
        MfhrServer server = MfhrServer.shared();
        // Identity "2" with name, position and companyID set leads to the recruiter home.
        JsonObject hr = account(server, "u-login-hr", "15700001011", "1", "2");
        hr.addProperty("name", "王红");
        hr.addProperty("position", "招聘经理");
        hr.addProperty("companyID", "c-login");
        LoginActivity login = passwordLogin("15700001011", "secret1");
        assertEquals(HRMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // The recruiter's profile is not complete: the identity chooser.
        account(server, "u-login-hr2", "15700001012", "1", "2");
        login = passwordLogin("15700001012", "secret1");
        assertEquals(IdentitySwitcherActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // Recruiter identity frozen (-2): the frozen screen, told whose and which identity.
        account(server, "u-login-frozen", "15700001013", "-2", "2");
        login = passwordLogin("15700001013", "secret1");
        Intent frozen = shadowOf(login).getNextStartedActivity();
        assertEquals(AccountFrozenActivity.class.getName(), frozen.getComponent().getClassName());
        assertEquals("u-login-frozen", frozen.getStringExtra("userId"));
        assertEquals("2", frozen.getStringExtra("lastLoginIdentity"));

        // An account no one has: the server's message, then the screen turns to the SMS login.
        login = passwordLogin("15700001014", "secret1");
        assertEquals("您登录的账号不存在", dialogMessage());
        // button1 is the positive button of the AlertDialog; clicking it switches the screen to
        // SMS login, whose submit reads "进入".
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        assertEquals("进入", ((TextView) login.findViewById(R.id.tv_login_submit)).getText().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
