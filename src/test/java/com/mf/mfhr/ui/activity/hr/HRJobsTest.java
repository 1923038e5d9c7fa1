/*
 * Drives the recruiter's job screens under Robolectric against the shared MfhrServer, whose jobs
 * map holds each job as a JsonObject that the tests both read and write directly. Forms are filled
 * by fillForm, which clicks each row and feeds back the reply the opened screen would send, and
 * are then published. Assertions follow the job through the server map, the points screen, the job
 * manager list and the job page. Each test logs in under its own user ID, so checks filtered by
 * userID are not thrown off by jobs other tests leave on the shared server. Server replies are
 * waited for with await conditions rather than assumed done.
 */
package com.mf.mfhr.ui.activity.hr;

import static com.mf.mfhr.ui.activity.hr.HRAccounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.server.HRPaths;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.ui.activity.JobDetailActivity;
import com.mf.mfhr.ui.activity.PointManageActivity;
import com.mf.mfhr.ui.activity.PositionTemptationActivity;

import java.util.ArrayList;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HRJobsTest {

    /** Fills the publish form the way a recruiter does, pickers and editors answering. */
    static HRPublishInterviewChanceActivity fillForm(String address) {
        // Built without the bean extra that the edit test passes, so the form is a new job;
        // fillForm never clicks publish and leaves that to the caller.
        HRPublishInterviewChanceActivity form = Robolectric.buildActivity(HRPublishInterviewChanceActivity.class,
                new Intent().putExtra("preTitle", "管理职位")).setup().get();
        answer(form, R.id.ll_job_category, new Intent().putExtra("positions", "010101"));     // Java
        // These five rows open a wheel dialog instead of a screen, and pressing iv_right in it
        // confirms the wheel's current value unchanged.
        for (int row : new int[]{R.id.ll_job_property, R.id.ll_job_city, R.id.ll_job_scope, R.id.ll_job_degree, R.id.ll_job_experience}) {
            form.findViewById(row).performClick();
            // The latest dialog is read right after each click, because each row opens its own
            // dialog.
            Dialog wheel = ShadowDialog.getLatestDialog();
            wheel.findViewById(R.id.iv_right).performClick();
        }
        // The location extra is two numbers joined by "$$", the same separator the temptation
        // screen uses to join its tags.
        answer(form, R.id.ll_job_locale, new Intent().putExtra("address", address).putExtra("location", "39.9$$116.4"));
        answer(form, R.id.rl_job_description, new Intent().putExtra("info", "负责后端服务开发"));
        // The checked list repeats the chosen tag, so the form holds the same selection the
        // temptation screen hands back.
        answer(form, R.id.ll_job_temptation, new Intent().putExtra("jobTemptation", "五险一金")
                .putStringArrayListExtra("checked", new ArrayList<>(Collections.singletonList("五险一金"))));
        return form;
    }

    /**
     * Clicks a row, takes the activity that the click started off Robolectric's started-activity
     * queue, and delivers result to the form as that activity's RESULT_OK reply; the click must
     * start an activity, because receiveResult uses its intent to match the reply to the request.
     */
    private static void answer(Activity form, int row, Intent result) {
        form.findViewById(row).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_OK, result);
    }

    @Test
    public void publishedJobIsManagedAndGoesOffline() throws Exception {
        MfhrServer server = MfhrServer.shared();
        HRAccounts.logIn(server, "41001", true);

        final HRPublishInterviewChanceActivity form = fillForm("东城区东直门1号");
        // Publishing finishes the form and starts the job's page, whose jobId extra is the key of
        // the new entry in server.jobs.
        form.findViewById(R.id.btn_job_publish).performClick();
        await(form::isFinishing);
        Intent detail = shadowOf(form).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The offline check later polls this same object's status, so the test depends on the
        // server updating the stored JsonObject in place.
        JsonObject job = server.jobs.get(detail.getStringExtra("jobId"));
        assertEquals("Java", job.get("jobName").getAsString());
        assertEquals("010101", job.get("thirdJobFunc").getAsString());
        assertEquals("东城区东直门1号", job.get("location").getAsString());

        // The points screen shows the publish task done.
        PreferenceUtils.put("leastGetPointManageTime", 0L);
        PointManageActivity points = Robolectric.buildActivity(PointManageActivity.class).setup().get();
        await(() -> PreferenceUtils.get("leastGetPointManageTime", 0L) > 0);
        // The points screen marks the publish task as done by making its button INVISIBLE.
        assertEquals(View.INVISIBLE, points.findViewById(R.id.btn_point_manage_publish).getVisibility());

        // One row is expected because this user's only job is the one just published.
        final ListView list = (ListView) Robolectric.buildActivity(HRJobManagerActivity.class).setup().get().findViewById(R.id.lvContent);
        await(() -> list.getAdapter().getCount() == 1);
        ReviewJobInfoBean managed = (ReviewJobInfoBean) list.getAdapter().getItem(0);
        assertEquals("Java", managed.jobName);
        // jobStatus true is the online state; the offline step below turns it false.
        assertTrue(managed.jobStatus);

        // The job's page in recruiter mode takes it offline.
        final JobDetailActivity page = Robolectric.buildActivity(JobDetailActivity.class, detail).setup().get();
        // The offline button appears only after the page has loaded the job, so the test waits
        // before clicking it.
        final View offline = page.findViewById(R.id.btn_OffLine);
        await(() -> offline.getVisibility() == View.VISIBLE);
        offline.performClick();
        await(() -> "-1".equals(job.get("status").getAsString()));
        // A fresh manager screen is built because the first list was loaded before the job went
        // offline.
        final ListView again = (ListView) Robolectric.buildActivity(HRJobManagerActivity.class).setup().get().findViewById(R.id.lvContent);
        await(() -> again.getAdapter().getCount() == 1);
        assertFalse(((ReviewJobInfoBean) again.getAdapter().getItem(0)).jobStatus);
    }

    @Test
    public void editedJobIsSavedInPlaceWithItsNameAndPositionFixed() throws Exception {
        MfhrServer server = MfhrServer.shared();
        HRAccounts.logIn(server, "41004", true);
        HRPublishInterviewChanceActivity form = fillForm("东直门3号");
        form.findViewById(R.id.btn_job_publish).performClick();
        await(form::isFinishing);
        String jobID = shadowOf(form).getNextStartedActivity().getStringExtra("jobId");
        // The stored JSON is turned back into a ReviewJobInfoBean, so the edit form opens with the
        // job exactly as it was stored.
        ReviewJobInfoBean bean = new Gson().fromJson(server.jobs.get(jobID), ReviewJobInfoBean.class);

        HRPublishInterviewChanceActivity edit = Robolectric.buildActivity(HRPublishInterviewChanceActivity.class,
                new Intent().putExtra("bean", bean).putExtra("preTitle", "职位详情")).setup().get();
        // Both rows are disabled when editing, so a saved job keeps its name and position.
        assertFalse(edit.findViewById(R.id.ll_job_category).isEnabled());
        assertFalse(edit.findViewById(R.id.ll_job_name).isEnabled());
        answer(edit, R.id.rl_job_description, new Intent().putExtra("info", "负责支付系统"));
        // Saving an edit finishes with RESULT_OK and the same jobId, and it overwrites the stored
        // entry instead of adding a new one.
        edit.findViewById(R.id.btn_job_publish).performClick();
        await(edit::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals(jobID, shadowOf(edit).getResultIntent().getStringExtra("jobId"));
        assertEquals("负责支付系统", server.jobs.get(jobID).get("jobDesc").getAsString());
        // This edit did not touch the location, so it must come through unchanged from the
        // original publish.
        assertEquals("东直门3号", server.jobs.get(jobID).get("location").getAsString());
    }

    @Test
    public void ownTemptationIsKeptForTheRecruiterAndAPresetNameSelectsThePreset() throws Exception {
        MfhrServer server = MfhrServer.shared();
        HRAccounts.logIn(server, "41005", true);
        ArrayList<String> checked = new ArrayList<>(Collections.singletonList("五险一金"));
        // The extra key is read as written, and the checked list preselects one preset tag.
        Intent start = new Intent().putExtra("preTitlte", "发布职位").putStringArrayListExtra("checked", checked);
        PositionTemptationActivity tags = Robolectric.buildActivity(PositionTemptationActivity.class, start).setup().get();
        final ViewGroup presets = (ViewGroup) tags.findViewById(R.id.mf_temptation);
        // Presets arrive from the server, so tags are added only after at least one preset view
        // exists.
        await(() -> presets.getChildCount() > 0);
        // Each name goes through the add dialog; one of them matches a preset and the other
        // matches none.
        for (String tag : new String[]{"年终奖", "免费午餐"}) {
            tags.findViewById(R.id.btn_add_temptation).performClick();
            Dialog add = ShadowDialog.getLatestDialog();
            ((EditText) add.findViewById(R.id.edit_add_tag)).setText(tag);
            add.findViewById(R.id.btn_save).performClick();
        }
        tags.findViewById(R.id.tv_right).performClick();
        await(tags::isFinishing);
        Intent result = shadowOf(tags).getResultIntent();
        // Preset selections come back joined by "$$": first the preselected tag, then 年终奖, which
        // was typed but matched a preset and so was selected as one.
        assertEquals("五险一金$$年终奖", result.getStringExtra("jobTemptation"));
        // Only the name that matches no preset comes back as a custom tag.
        assertEquals("免费午餐", result.getStringExtra("jobTemptationCustom"));

        // Reopening with the same start intent shows the custom tag was stored for the recruiter
        // and not only returned in the result.
        PositionTemptationActivity again = Robolectric.buildActivity(PositionTemptationActivity.class, start).setup().get();
        final ViewGroup own = (ViewGroup) again.findViewById(R.id.mf_custom_tag);
        await(() -> own.getChildCount() > 0);
        assertEquals(View.VISIBLE, again.findViewById(R.id.rl_custom_tag).getVisibility());
        // Only the start of the tag text is compared, so any text the tag view shows after the
        // name does not break the check.
        assertTrue(((TextView) own.getChildAt(0).findViewById(R.id.tv_tag)).getText().toString().startsWith("免费午餐"));
    }

    @Test
    public void footerRowOfAFullPageOfJobsOpensNothing() throws Exception {
        MfhrServer server = MfhrServer.shared();
        HRAccounts.logIn(server, "41006", true);
        // Fifteen jobs, with ids 941010 to 941024, all owned by this recruiter; the test takes
        // this as a full page, which is when the list adds a footer row.
        for (int i = 10; i < 25; i++) {
            JsonObject job = new JsonObject();
            job.addProperty("jobID", "9410" + i);
            job.addProperty("userID", "41006");
            job.addProperty("jobName", "Java");
            server.jobs.put("9410" + i, job);
        }
        HRJobManagerActivity manager = Robolectric.buildActivity(HRJobManagerActivity.class).setup().get();
        ListView list = (ListView) manager.findViewById(R.id.lvContent);
        await(() -> list.getFooterViewsCount() == 1);
        // The footer is the list's last position, after every job row.
        shadowOf(list).performItemClick(list.getCount() - 1);
        // Null here means the footer click started no activity.
        assertNull(shadowOf(manager).getNextStartedActivity());
    }

    /** The dialog a reply opens, once it shows the text. */
    private static AlertDialog dialogSaying(String text) throws Exception {
        // String.valueOf turns a missing message into "null", so the condition keeps waiting
        // instead of throwing.
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            return dialog != null && dialog.isShowing() && String.valueOf(shadowOf(dialog).getMessage()).contains(text);
        });
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void publishingNeedsAuthenticationStaysUnderTheDailyLimitAndRefusesTwins() throws Exception {
        MfhrServer server = MfhrServer.shared();
        // No authentication handed in: the publish button leads to the authentication screen.
        HRAccounts.logIn(server, "41002", false);
        // Logged in without authentication, the manager's publish button opens a prompt instead of
        // the form.
        HRJobManagerActivity manager = Robolectric.buildActivity(HRJobManagerActivity.class).setup().get();
        manager.findViewById(R.id.ll_job_publish).performClick();
        dialogSaying("身份认证").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(IdentityAuthenticationActivity.class.getName(),
                shadowOf(manager).getNextStartedActivity().getComponent().getClassName());

        // The same job twice: the second is refused and the form stays open.
        HRAccounts.logIn(server, "41003", true);
        HRPublishInterviewChanceActivity first = fillForm("东直门2号");
        first.findViewById(R.id.btn_job_publish).performClick();
        await(first::isFinishing);
        // The address is the same and fillForm sets every other field the same, so the server sees
        // a duplicate.
        HRPublishInterviewChanceActivity twin = fillForm("东直门2号");
        twin.findViewById(R.id.btn_job_publish).performClick();
        dialogSaying("相同的职位");
        // A refused publish leaves the form open.
        assertFalse(twin.isFinishing());

        // At the day's limit the manager refuses a new form.
        for (int i = 1; i < HRPaths.DAILY_JOBS; i++) {
            fillForm("东直门" + (10 + i) + "号").findViewById(R.id.btn_job_publish).performClick();
        }
        // The refused twin is not stored, so it is not in this count.
        await(() -> server.jobs.values().stream().filter(j -> "41003".equals(j.get("userID").getAsString())).count() == HRPaths.DAILY_JOBS);
        HRJobManagerActivity full = Robolectric.buildActivity(HRJobManagerActivity.class).setup().get();
        // Robolectric keeps one queue of started activities for the whole app, so the job pages
        // the forms opened are drained here first; without this the null check below would see one
        // of them.
        while (shadowOf(full).getNextStartedActivity() != null) {
            // the job pages the published forms opened
        }
        full.findViewById(R.id.ll_job_publish).performClick();
        dialogSaying("上限");
        // At the limit the click opens no publish form.
        assertNull(shadowOf(full).getNextStartedActivity());
    }
}
