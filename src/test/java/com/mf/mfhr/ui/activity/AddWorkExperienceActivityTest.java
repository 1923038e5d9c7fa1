/*
 * Drives AddWorkExperienceActivity as the resume editor opens it, against the shared MfhrServer.
 * The screen edits an existing work entry or adds a new one through the sub-editors it launches,
 * and saving sends the list to the server. The test then reads the JSON string the server stored
 * in the user's personExperienceJob. logIn creates an empty user and a session and returns the
 * server's user object, which the save updates. The first test also calls checkTime directly for
 * the start-before-end rule.
 */
package com.mf.mfhr.ui.activity;

import static com.mf.mfhr.ui.activity.JobSeekerResumeTest.saveRefusedOnce;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewResumeBean;
import com.mf.mfhr.server.MfhrServer;
import com.seltaza.network.core.NetworkUtil;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AddWorkExperienceActivityTest {

    @Test
    public void editedEntryIsSavedInItsPlaceAndTimeRangesAreChecked() throws Exception {
        JsonObject user = logIn("u-work");

        ReviewResumeBean resume = new ReviewResumeBean();
        resume.birthDate = "1990-05";
        // Two entries; the first ends at 9999-01-01, shown as "至今", and its start 2015-03 shows as
        // 2015年3月.
        resume.personExperienceJob = "[{\"companyName\":\"甲公司\",\"industry\":\"1\",\"name\":\"工程师\",\"workDesc\":\"开发\","
                + "\"workStartTime\":\"2015-03\",\"workEndTime\":\"9999-01-01\"},{\"companyName\":\"乙公司\",\"name\":\"实习生\","
                + "\"workDesc\":\"测试\",\"workStartTime\":\"2013-07\",\"workEndTime\":\"2015-02\"}]";
        // position 0 selects the first entry for editing.
        Intent start = new Intent().putExtra("class_flag", "EditResumeActivity").putExtra("position", 0).putExtra("RESUME", resume);
        AddWorkExperienceActivity activity = Robolectric.buildActivity(AddWorkExperienceActivity.class, start).setup().get();
        assertEquals("2015年3月", ((TextView) activity.findViewById(R.id.tv_work_time_start)).getText().toString());
        assertEquals("至今", ((TextView) activity.findViewById(R.id.tv_work_time_stop)).getText().toString());

        // The company editor (EditInfoActivity type 4) hands back a new name.
        activity.findViewById(R.id.rl_work_company).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(4, editor.getIntExtra("type", -1));
        // Feeds the editor's result back as if the user had typed the new company name.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("info", "丙公司"));

        activity.findViewById(R.id.tv_right).performClick();
        // Saving goes to the server; up to 1000 rounds of looper work and 10 ms sleeps wait for
        // the screen to finish.
        for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The server keeps the list as a JSON string, parsed here.
        JsonArray jobs = JsonParser.parseString(user.get("personExperienceJob").getAsString()).getAsJsonArray();
        assertEquals(2, jobs.size());
        // The edit replaced entry 0 in place, with the new name and its original times, and left
        // the second entry untouched.
        JsonObject edited = jobs.get(0).getAsJsonObject();
        assertEquals("丙公司", edited.get("companyName").getAsString());
        assertEquals("2015-03", edited.get("workStartTime").getAsString());
        assertEquals("9999-01-01", edited.get("workEndTime").getAsString());
        assertEquals("乙公司", jobs.get(1).getAsJsonObject().get("companyName").getAsString());

        // The rule the education and project screens share: a start after the end is refused.
        assertFalse(activity.checkTime("2016年3月", "2015年12月"));
        // Equal months pass; only a start strictly after the end fails.
        assertTrue(activity.checkTime("2015年12月", "2015年12月"));
        // An open end, "至今" or empty, passes any start.
        assertTrue(activity.checkTime("2016年3月", "至今"));
        assertTrue(activity.checkTime("2016年3月", ""));
    }

    /** A job seeker with an empty profile, logged in. */
    private static JsonObject logIn(String userID) throws Exception {
        MfhrServer server = MfhrServer.shared();
        JsonObject user = new JsonObject();
        user.addProperty("userID", userID);
        server.users.put(userID, user);
        // The session goes in as an auth_token cookie, so the screen's requests run as this user.
        NetworkUtil.init(RuntimeEnvironment.getApplication(),
                new HashSet<>(Collections.singleton("auth_token=" + server.newSession(userID))));
        PreferenceUtils.put("userID", userID);
        return user;
    }

    /** A new entry whose first save the server refuses is added once when it is saved again. */
    @Test
    public void newEntryIsAddedOnceAfterARefusedSave() throws Exception {
        JsonObject user = logIn("u-work2");
        ReviewResumeBean resume = new ReviewResumeBean();
        resume.birthDate = "1990-05";
        resume.personExperienceJob = "[{\"companyName\":\"乙公司\",\"name\":\"实习生\",\"workDesc\":\"测试\","
                + "\"workStartTime\":\"2013-07\",\"workEndTime\":\"2015-02\"}]";
        // No position extra, so the screen adds an entry rather than editing one.
        Intent start = new Intent().putExtra("class_flag", "EditResumeActivity").putExtra("RESUME", resume);
        AddWorkExperienceActivity activity = Robolectric.buildActivity(AddWorkExperienceActivity.class, start).setup().get();
        activity.findViewById(R.id.rl_work_company).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("info", "丙公司"));
        activity.findViewById(R.id.rl_work_position).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("info", "工程师"));
        activity.findViewById(R.id.rl_work_content).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("info", "开发"));
        for (int picker : new int[]{R.id.tv_work_time_start, R.id.tv_work_time_stop}) {
            // Each time field is set through its dialog's iv_right button, with whatever value the
            // dialog starts at.
            activity.findViewById(picker).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_right).performClick();
        }
        // The helper from JobSeekerResumeTest saves while the server refuses the first attempt,
        // then saves again.
        saveRefusedOnce(activity);
        JsonArray jobs = JsonParser.parseString(user.get("personExperienceJob").getAsString()).getAsJsonArray();
        // Two entries, not three: the retry added the new entry once, ahead of the existing one.
        assertEquals(2, jobs.size());
        assertEquals("丙公司", jobs.get(0).getAsJsonObject().get("companyName").getAsString());
        assertEquals("乙公司", jobs.get(1).getAsJsonObject().get("companyName").getAsString());
    }
}
