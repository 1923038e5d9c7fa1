/*
 * Drives the post-login screens under Robolectric against the shared MfhrServer and checks two
 * things after each step: which screen the UI starts next, and what the server's user JSON now
 * holds. Each test seeds a user and session, then builds each activity itself, since Robolectric
 * does not follow startActivity. The next screen's class is read from the shadow's
 * started-activity queue. Replies are waited for with LoginActivityTest.await, which depends on
 * the frames that holdFrames pauses.
 */
package com.mf.mfhr.ui.activity;

import static com.mf.mfhr.ui.activity.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.ui.activity.hr.HRPersonInfoActivity;
import com.seltaza.network.core.NetworkUtil;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * After the first login: choosing an identity (IdentitySwitcherActivity), the job seeker's
 * onboarding screens saving the profile to the server, and resetting a forgotten password by the
 * SMS code the server issued.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    /** Frames run only as await moves the clock on (see LoginActivityTest). */
    @Before
    public void holdFrames() {
        // Runs before each test, so every activity built below starts with its frames held.
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Registers a user with accountStatus "1" in the server's users map, opens a session and gives
     * NetworkUtil its auth_token cookie, then mirrors userID and accountStatus into preferences,
     * so the app starts already logged in. The returned JsonObject is the same object put in the
     * map, so later assertions on it see what the server wrote.
     */
    private static JsonObject loggedIn(String userID, String mobile) throws Exception {
        MfhrServer server = MfhrServer.shared();
        JsonObject user = new JsonObject();
        user.addProperty("userID", userID);
        user.addProperty("mobile", mobile);
        user.addProperty("accountStatus", "1");
        server.users.put(userID, user);
        NetworkUtil.init(RuntimeEnvironment.getApplication(),
                new HashSet<>(Collections.singleton("auth_token=" + server.newSession(userID))));
        PreferenceUtils.put("userID", userID);
        PreferenceUtils.put("accountStatus", "1");
        return user;
    }

    /**
     * Pops the next started intent and returns its target class name, or null if none is queued;
     * each call consumes one intent, unlike peekNextStartedActivity.
     */
    private static String started(android.app.Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void newJobSeekerFillsTheOnboardingScreensAndLandsOnTheHome() throws Exception {
        JsonObject user = loggedIn("u-onboard", "15700002001");
        final IdentitySwitcherActivity switcher = Robolectric.buildActivity(IdentitySwitcherActivity.class).setup().get();
        // Choosing tv_switcher_jh is expected to store lastLoginIdentity "1" on the server before
        // BasicInfoActivity is started.
        switcher.findViewById(R.id.tv_switcher_jh).performClick();
        // Peeks rather than pops, so the intent is still queued for started(switcher) below.
        await(() -> shadowOf(switcher).peekNextStartedActivity() != null);
        assertEquals("1", user.get("lastLoginIdentity").getAsString());
        assertEquals(BasicInfoActivity.class.getName(), started(switcher));

        // What the basic-info step keeps, then the person-info step's choices.
        PreferenceUtils.put("nameCache", "李雷");
        PreferenceUtils.put("genderCache", "1");
        PreferenceUtils.put("birthDateCache", "1990-05");
        PreferenceUtils.put("educationCache", "4");
        PreferenceUtils.put("joinWorkDateCache", "2012-07");
        PreferenceUtils.put("cityCache", "110100");
        PreferenceUtils.put("statusCache", "1");
        // Built only after the cache keys are set, because this step and the next read their
        // values from preferences; its title marks it as step 2 of 3.
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        assertEquals("个人信息（2/3）", ((TextView) person.findViewById(R.id.tv_title)).getText().toString());
        // No reply is awaited, so the next screen is expected to start at once from the cached
        // values.
        person.findViewById(R.id.tv_right).performClick();
        assertEquals(CareerObjectiveActivity.class.getName(), started(person));

        PreferenceUtils.put("expectPositionCache", "010101");
        PreferenceUtils.put("expectIndustryCache", "1");
        PreferenceUtils.put("minSalaryCache", "8");
        PreferenceUtils.put("maxSalaryCache", "12");
        PreferenceUtils.put("careerObjectiveAreaCache", "110101");
        final CareerObjectiveActivity career = Robolectric.buildActivity(CareerObjectiveActivity.class).setup().get();
        // The save sends the whole cached profile, not just this screen's fields, so the name
        // cached for the basic-info step also reaches the server.
        career.findViewById(R.id.tv_right).performClick();
        // The dialog carrying tv_dialog_confirm marks the save reply as handled; the server record
        // is only checked after it appears.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm) != null);
        assertEquals("010101", user.get("exptPosition").getAsString());
        assertEquals("李雷", user.get("name").getAsString());
        // jhIdentityStatus "2" is the state a saved profile is expected to reach; the next test
        // waits on the same value.
        assertEquals("2", user.get("jhIdentityStatus").getAsString());

        // Confirming ends onboarding: MainActivity starts, the career screen finishes and
        // isJHUserInfoComplete is stored true.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_confirm).performClick();
        assertEquals(MainActivity.class.getName(), started(career));
        assertTrue(career.isFinishing());
        assertTrue(PreferenceUtils.get("isJHUserInfoComplete", false));
    }

    @Test
    public void halfMadeProfileIsDroppedBeforeTheNewOneIsSaved() throws Exception {
        JsonObject user = loggedIn("u-half", "15700002002");
        // A half-made profile: status "1" on both server and device, plus a leftover
        // work-experience entry that the new save is expected to remove.
        user.addProperty("jhIdentityStatus", "1");
        user.addProperty("personExperienceJob", "[{\"companyName\":\"甲公司\"}]");
        PreferenceUtils.put("jhIdentityStatus", "1");
        // Only the career fields are cached here, with no basic-info values, so the save works
        // from this half-made state.
        PreferenceUtils.put("userHalfImport", false);
        PreferenceUtils.put("expectPositionCache", "010101");
        PreferenceUtils.put("expectIndustryCache", "1");
        PreferenceUtils.put("minSalaryCache", "8");
        PreferenceUtils.put("maxSalaryCache", "12");
        PreferenceUtils.put("careerObjectiveAreaCache", "110101");
        final CareerObjectiveActivity career = Robolectric.buildActivity(CareerObjectiveActivity.class).setup().get();
        career.findViewById(R.id.tv_right).performClick();
        // Waits on the server record itself; the has() guard is needed because Gson's get returns
        // null for a missing key and getAsString would then throw.
        await(() -> "2".equals(user.has("jhIdentityStatus") ? user.get("jhIdentityStatus").getAsString() : null));
        // Once the status is "2", the old experience must be gone and the cached minSalary stored,
        // so the drop ran before the new save.
        assertFalse(user.has("personExperienceJob"));
        assertEquals("8", user.get("minSalary").getAsString());
    }

    @Test
    public void recruiterWithoutProfileIsSentToTheRecruiterProfile() throws Exception {
        JsonObject user = loggedIn("u-new-hr", "15700002003");
        final IdentitySwitcherActivity switcher = Robolectric.buildActivity(IdentitySwitcherActivity.class).setup().get();
        // The recruiter option records lastLoginIdentity "2"; this user has no company or name, so
        // HRPersonInfoActivity is expected next.
        switcher.findViewById(R.id.tv_switcher_hr).performClick();
        await(() -> shadowOf(switcher).peekNextStartedActivity() != null);
        assertEquals("2", user.get("lastLoginIdentity").getAsString());
        Intent next = shadowOf(switcher).getNextStartedActivity();
        assertEquals(HRPersonInfoActivity.class.getName(), next.getComponent().getClassName());
        // The class_flag extra carries the switcher's simple class name.
        assertEquals("IdentitySwitcherActivity", next.getStringExtra("class_flag"));
    }

    @Test
    public void forgottenPasswordIsResetWithTheIssuedCodeOnly() throws Exception {
        // Built by hand rather than with loggedIn, so there is no session or stored userID; the
        // reset itself must log the account in, as the last assertion checks.
        MfhrServer server = MfhrServer.shared();
        JsonObject user = new JsonObject();
        user.addProperty("userID", "u-forget");
        user.addProperty("mobile", "15700002004");
        user.addProperty("password", "oldpass1");
        user.addProperty("accountStatus", "1");
        server.users.put("u-forget", user);

        // A mobile no account has gets no code.
        ForgetPasswordActivity other = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("phoneNumber", "15700002005")).setup().get();
        final TextView otherSend = (TextView) other.findViewById(R.id.tv_login_send_sms_code);
        otherSend.performClick();
        // The wait ends once the send button no longer shows "获取中...", which the test takes as the
        // code request having come back.
        await(() -> !"获取中...".equals(otherSend.getText().toString()));
        assertEquals("该手机号尚未注册", LoginActivityTest.dialogMessage());

        final ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class,
                new Intent().putExtra("phoneNumber", "15700002004")).setup().get();
        final TextView send = (TextView) forget.findViewById(R.id.tv_login_send_sms_code);
        send.performClick();
        await(() -> !"获取中...".equals(send.getText().toString()));
        ((EditText) forget.findViewById(R.id.et_login_password)).setText("newpass1");
        ((EditText) forget.findViewById(R.id.et_login_sms_code)).setText(server.verifyCodes.get("15700002004"));
        // The code is typed from server.verifyCodes for this mobile, so only the code actually
        // issued is used; the activity took the mobile from its phoneNumber extra.
        forget.findViewById(R.id.fl_login_submit).performClick();
        // Finishing marks the reset reply as handled; only then is the stored password read.
        await(forget::isFinishing);
        assertEquals("newpass1", user.get("password").getAsString());
        // No identity yet: the chooser.
        assertEquals(IdentitySwitcherActivity.class.getName(), started(forget));
        // The reset also stores userID in preferences; because the record has no
        // lastLoginIdentity, the chooser is what starts.
        assertEquals("u-forget", PreferenceUtils.get("userID", ""));
    }
}
