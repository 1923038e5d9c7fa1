/*
 * Exercises the recruiter's account screens against the shared MfhrServer: sign-in points and how
 * they show, feedback, changing the mobile and password after an SMS login, and logout. loggedIn
 * seeds each account with lastLoginIdentity "2" both on the server and in preferences, and signIn
 * drives a single daily sign-in. Results are checked on screen and in the server's user JSON,
 * which the activities reach through the session given to NetworkUtil. The points tests read
 * totals from newly built activities, so what they assert is what the server stored.
 */
package com.mf.mfhr.ui.activity;

import static com.mf.mfhr.ui.activity.LoginActivityTest.await;
import static com.mf.mfhr.ui.activity.LoginActivityTest.dialogMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.server.MfhrServer;
import com.seltaza.network.core.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The recruiter's points (daily sign-in, totals, records, tasks done), feedback, changing the
 * mobile and setting the password after an SMS login, and logging out, each against the server
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PointsAndSettingsTest {

    /** Frames run only as await moves the clock on (see LoginActivityTest). */
    @Before
    public void holdFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Unlike the onboarding helper, this one also stores the mobile and lastLoginIdentity "2" in
     * preferences, so screens treat the account as a recruiter, and it does not store
     * accountStatus on the device.
     */
    private static JsonObject loggedIn(String userID, String mobile) throws Exception {
        MfhrServer server = MfhrServer.shared();
        JsonObject user = new JsonObject();
        user.addProperty("userID", userID);
        user.addProperty("mobile", mobile);
        user.addProperty("accountStatus", "1");
        user.addProperty("lastLoginIdentity", "2");
        server.users.put(userID, user);
        NetworkUtil.init(RuntimeEnvironment.getApplication(),
                new HashSet<>(Collections.singleton("auth_token=" + server.newSession(userID))));
        PreferenceUtils.put("userID", userID);
        PreferenceUtils.put("mobile", mobile);
        PreferenceUtils.put("lastLoginIdentity", "2");
        return user;
    }

    /**
     * Sets leastGetPointManageTime to 0, then waits until the screen has written a later time and
     * enabled the sign button before clicking, so the click never hits an unloaded screen. The
     * second wait ends when the sign-in reply disables the button. The isHrAuth extra is always
     * true, so whether the recruiter is authenticated is decided by the server record.
     */
    private static PointManageActivity signIn() throws Exception {
        PreferenceUtils.put("leastGetPointManageTime", 0L);
        final PointManageActivity points = Robolectric.buildActivity(PointManageActivity.class,
                new Intent().putExtra("isHrAuth", true)).setup().get();
        final TextView sign = (TextView) points.findViewById(R.id.btn_point_manage_sign);
        await(() -> PreferenceUtils.get("leastGetPointManageTime", 0L) > 0 && sign.isEnabled());
        sign.performClick();
        await(() -> !sign.isEnabled());
        return points;
    }

    @Test
    public void signInAddsTheDaysPointsToTotalsAndRecords() throws Exception {
        JsonObject user = loggedIn("u-points", "15700003001");
        user.addProperty("isHRAuth", "1");
        // isHRAuth on the server record makes this an authenticated recruiter.
        signIn();
        assertEquals("签到成功！", ShadowToast.getTextOfLatestToast());

        // A fresh instance reads everything back from the server, showing that the points were
        // stored and not only drawn on the first screen.
        PointManageActivity again = Robolectric.buildActivity(PointManageActivity.class,
                new Intent().putExtra("isHrAuth", true)).setup().get();
        final TextView total = (TextView) again.findViewById(R.id.tv_point_manage_total_point);
        // After one sign-in from zero the total is 1, the heading shows day 1 of 5, and the button
        // stays disabled for the rest of the day.
        await(() -> "1".equals(total.getText().toString()));
        assertEquals("+1", ((TextView) again.findViewById(R.id.tv_point_manage_point)).getText().toString());
        assertEquals("每日签到（1/5）", ((TextView) again.findViewById(R.id.tv_point_manage_sign)).getText().toString());
        assertFalse(again.findViewById(R.id.btn_point_manage_sign).isEnabled());

        PointRecordActivity records = Robolectric.buildActivity(PointRecordActivity.class).setup().get();
        final ListView list = (ListView) records.findViewById(R.id.lv_point_list);
        // The list may carry footer views, so records count as loaded only when rows exist beyond
        // them.
        await(() -> list.getCount() - list.getFooterViewsCount() > 0);
        // Row 0 is built straight through the adapter; it is the only record, the single +1
        // sign-in.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("每日签到", ((TextView) row.findViewById(R.id.tv_item_action_name)).getText().toString());
        assertEquals("+1", ((TextView) row.findViewById(R.id.tv_item_point_count)).getText().toString());
    }

    @Test
    public void fifthDayInARowPaysOnlyAnAuthenticatedRecruiter() throws Exception {
        // Yesterday in yyyy-MM-dd, taken from the device clock minus 86400000 ms (one day); with
        // conSignInNum 4, today's sign-in is the fifth in a row.
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        JsonObject authenticated = loggedIn("u-fifth", "15700003002");
        authenticated.addProperty("isHRAuth", "1");
        authenticated.addProperty("lastSignInDate", yesterday);
        authenticated.addProperty("conSignInNum", 4);
        PointManageActivity points = signIn();
        // The total goes from 0 to exactly 25, so on the fifth day the daily +1 is not added on
        // top of the bonus.
        assertEquals("连续签到5天 获赠+25积分", ShadowToast.getTextOfLatestToast());
        assertEquals("25", ((TextView) points.findViewById(R.id.tv_point_manage_total_point)).getText().toString());

        // This account has no isHRAuth, yet signIn still passes isHrAuth true, so only the server
        // record differs between the two runs.
        JsonObject unauthenticated = loggedIn("u-fifth-unauth", "15700003003");
        unauthenticated.addProperty("lastSignInDate", yesterday);
        unauthenticated.addProperty("conSignInNum", 4);
        points = signIn();
        // A dialog shows instead of the bonus; the total stays 0, the streak still reaches 5, and
        // no point record is written.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("0", ((TextView) points.findViewById(R.id.tv_point_manage_total_point)).getText().toString());
        assertEquals(5, unauthenticated.get("conSignInNum").getAsInt());
        // Passes whether pointRecords is missing or empty.
        assertFalse(unauthenticated.has("pointRecords") && unauthenticated.getAsJsonArray("pointRecords").size() > 0);
    }

    @Test
    public void feedbackIsKeptByTheServer() throws Exception {
        JsonObject user = loggedIn("u-feedback", "15700003004");
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("  搜索结果不准  ");
        // The content was typed with spaces on both sides; the stored suggestDetail is expected to
        // be trimmed.
        feedback.findViewById(R.id.tv_right).performClick();
        await(() -> "感谢您的反馈\n我们将尽快处理".equals(dialogMessage()));
        JsonObject saved = user.getAsJsonArray("suggestions").get(0).getAsJsonObject();
        assertEquals("搜索结果不准", saved.get("suggestDetail").getAsString());
        // suggestIdentity matches the lastLoginIdentity "2" that loggedIn stored.
        assertEquals("2", saved.get("suggestIdentity").getAsString());
        assertEquals("感谢您的反馈\n我们将尽快处理", dialogMessage());
    }

    /** Logs the mobile in through the login screen with the SMS code the server sent it. */
    private static void smsLogin(MfhrServer server, String mobile) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText(mobile);
        final TextView send = (TextView) login.findViewById(R.id.tv_login_send_sms_code);
        send.performClick();
        // The wait must come first: verifyCodes has no entry for the mobile until the code request
        // has been handled.
        await(() -> !"获取中...".equals(send.getText().toString()));
        ((EditText) login.findViewById(R.id.et_login_sms_code)).setText(server.verifyCodes.get(mobile));
        login.findViewById(R.id.fl_login_submit).performClick();
        await(login::isFinishing);
    }

    @Test
    public void afterAnSmsLoginTheMobileChangesOnlyToAFreeNumberWithItsCodeAndAPasswordIsSetByCode() throws Exception {
        MfhrServer server = MfhrServer.shared();
        JsonObject taken = new JsonObject();
        taken.addProperty("userID", "u-taken");
        taken.addProperty("mobile", "15700003006");
        // u-taken owns 15700003006, the first number the change is tried with.
        server.users.put("u-taken", taken);
        smsLogin(server, "15700003005");
        // 15700003005 was not registered beforehand, so this record comes from the SMS login and
        // is found through the userID it stored.
        JsonObject user = server.users.get(PreferenceUtils.get("userID", ""));

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertNull(settings.getSupportActionBar());
        // Right after an SMS-only login, the password row is expected to offer setting a password.
        assertEquals("设置密码", ((TextView) settings.findViewById(R.id.tv_settings_password)).getText().toString());
        settings.findViewById(R.id.ll_update_phone).performClick();
        // The intent SettingsActivity queued is passed to ModifyPhoneActivity so its extras reach
        // the new screen; the current mobile is shown with only its first three and last four
        // digits.
        final ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        assertEquals("157****3005", ((TextView) modify.findViewById(R.id.tvPhoneNum)).getText().toString());
        EditText phone = (EditText) modify.findViewById(R.id.et_login_phone);
        final TextView send = (TextView) modify.findViewById(R.id.tv_login_send_sms_code);
        phone.setText("15700003006");
        send.performClick();
        await(() -> !"获取中...".equals(send.getText().toString()));
        // A number another account holds is refused at the code step, so no code is issued for it.
        assertEquals("该手机号已被其他账号使用", dialogMessage());

        phone.setText("15700003007");
        send.performClick();
        await(() -> !"获取中...".equals(send.getText().toString()));
        ((EditText) modify.findViewById(R.id.et_login_sms_code)).setText(server.verifyCodes.get("15700003007"));
        // Submits with the code issued to the new number; success updates both the server record
        // and the mobile kept in preferences.
        modify.findViewById(R.id.fl_login_submit).performClick();
        await(() -> "修改成功".equals(dialogMessage()));
        assertEquals("修改成功", dialogMessage());
        assertEquals("15700003007", user.get("mobile").getAsString());
        assertEquals("15700003007", PreferenceUtils.get("mobile", ""));

        settings.findViewById(R.id.ll_update_password).performClick();
        // The same settings instance opens SetPasswordActivity, and its intent is taken from the
        // queue in the same way.
        final SetPasswordActivity password = Robolectric.buildActivity(SetPasswordActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        // No mobile is typed here; the code is read from verifyCodes under the account's new
        // number.
        password.findViewById(R.id.tv_set_password_send).performClick();
        await(() -> server.verifyCodes.containsKey("15700003007"));
        ((EditText) password.findViewById(R.id.et_set_password_code)).setText(server.verifyCodes.get("15700003007"));
        ((EditText) password.findViewById(R.id.et_set_password)).setText("secret9");
        password.findViewById(R.id.tv_right).performClick();
        await(password::isFinishing);
        assertEquals("secret9", user.get("password").getAsString());
        // The new password is written both to the server record and to preferences.
        assertEquals("secret9", PreferenceUtils.get("password", ""));
    }

    @Test
    public void logoutFromSettingsOpensTheLoginAndForgetsTheAccount() throws Exception {
        loggedIn("u-logout", "15700003008");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Logout clears the userID but keeps the mobile in preferences. LoginActivity is started
        // through the application context, so its intent is read from the application's shadow.
        settings.findViewById(R.id.tv_settings_logout).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", PreferenceUtils.get("userID", ""));
        assertEquals("15700003008", PreferenceUtils.get("mobile", ""));
    }
}
