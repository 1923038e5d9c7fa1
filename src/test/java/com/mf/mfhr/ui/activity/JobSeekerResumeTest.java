/*
 * Checks the job seeker's profile and resume screens against the shared MfhrServer. Each test
 * drives an activity's views, waits with JobSeekerJobsTest.await, then reads the user's server
 * JSON to confirm what was saved. The @Before method stores user jh2 with two education entries,
 * opens a session and sets the preferences the screens need. Education edits are followed from
 * EditResumeActivity through EducationActivity and back via its result intent. The static
 * saveRefusedOnce helper swaps the save handler for one failing call, and other tests can reuse
 * it.
 */
package com.mf.mfhr.ui.activity;

import static com.mf.mfhr.ui.activity.JobSeekerJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewResumeBean;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.server.ResumePaths;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.seltaza.network.core.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J4: a logged-in job seeker's profile and resume (the "me" tab, editing an entry, strengths,
 * personal info), kept by the server stand-in and read back.
 */
@RunWith(RobolectricTestRunner.class)
public class JobSeekerResumeTest {

    /**
     * User jh2's server record. personExperienceEducation is a JSON string, not an array, so tests
     * parse it with JsonParser before checking entries.
     */
    private JsonObject me;

    /**
     * The two education entries are stored newest first, with the university at index 0; the edit
     * and add tests depend on that order.
     */
    @Before
    public void logIn() throws Exception {
        MfhrServer server = MfhrServer.shared();
        me = new JsonObject();
        me.addProperty("userID", "jh2");
        me.addProperty("name", "张敏");
        me.addProperty("gender", "0");
        me.addProperty("password", "x");
        me.addProperty("joinWorkDate", "2015-07");
        me.addProperty("personExperienceEducation", "[{\"school\":\"南京大学\",\"major\":\"数学\",\"education\":\"4\","
                + "\"startTime\":\"2011-09\",\"endTime\":\"2015-06\"},{\"school\":\"一中\",\"major\":\"理科\",\"education\":\"2\","
                + "\"startTime\":\"2008-09\",\"endTime\":\"2011-06\"}]");
        server.users.put("jh2", me);
        NetworkUtil.init(RuntimeEnvironment.getApplication(),
                new HashSet<>(Collections.singleton("auth_token=" + server.newSession("jh2"))));
        PreferenceUtils.put("userID", "jh2");
        PreferenceUtils.put("lastLoginIdentity", "1");
        PreferenceUtils.put("name", "张敏");
        PreferenceUtils.put("password", "x");
        PreferenceUtils.put("JOB_PASSWORDEXIST_TIME", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        PreferenceUtil.put("isFirstEntryHomeCStep", false);
        PreferenceUtil.put("isFirstEntryUserC", true);
    }

    /** Binds row i of a RecyclerView's adapter into a fresh holder. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static View row(RecyclerView list, int i) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Creating and binding the holder directly skips RecyclerView layout, so any position can
        // be read or clicked regardless of scrolling. Each call yields a new detached view.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
        adapter.onBindViewHolder(holder, i);
        return holder.itemView;
    }

    @Test
    public void editedEducationEntryIsSavedAndReadBack() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EditResumeActivity.class).putExtra("preTitle", "我的");
        final EditResumeActivity resume = Robolectric.buildActivity(EditResumeActivity.class, start).setup().get();
        final RecyclerView educations = (RecyclerView) resume.findViewById(R.id.rv_editresume_education);
        // The adapter is set only after the resume loads, hence the null check before counting its
        // 2 entries.
        await(() -> educations.getAdapter() != null && educations.getAdapter().getItemCount() == 2);
        assertEquals("张敏", ((TextView) resume.findViewById(R.id.tv_editresume_username)).getText().toString());

        // Clicking an existing entry must open EducationActivity with its index as "position";
        // that extra marks the screen as an edit.
        row(educations, 0).performClick();
        Intent edit = shadowOf(resume).getNextStartedActivity();
        assertEquals(0, edit.getIntExtra("position", -1));
        final EducationActivity education = Robolectric.buildActivity(EducationActivity.class, edit).setup().get();
        assertEquals("南京大学", ((TextView) education.findViewById(R.id.tv_education_school)).getText().toString());
        // When editing an entry, the delete button shows; for a new entry it is GONE, as
        // educationEntryNeedsEveryField checks.
        assertEquals(View.VISIBLE, education.findViewById(R.id.btn_education_delete).getVisibility());

        education.findViewById(R.id.rl_education_school).performClick();
        // The school row opens a text editor with type 20 and reads the new value back from the
        // "info" extra.
        Intent editor = shadowOf(education).getNextStartedActivity();
        assertEquals(20, editor.getIntExtra("type", -1));
        shadowOf(education).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("info", "复旦大学"));
        // The start picker opens on the stored month ("2011年09月"), so confirming it unscrolled keeps it.
        education.findViewById(R.id.tv_education_time_start).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_right).performClick();
        // The label shows the month unpadded ("2011年9月"), while the saved form stays "2011-09", as
        // checked below.
        assertEquals("2011年9月", ((TextView) education.findViewById(R.id.tv_education_time_start)).getText().toString());
        education.findViewById(R.id.tv_right).performClick();
        await(education::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(education).getResultCode());
        // The save replaces only entry 0; entry 1 must be left unchanged and in its original
        // place.
        JsonArray saved = JsonParser.parseString(me.get("personExperienceEducation").getAsString()).getAsJsonArray();
        assertEquals("复旦大学", saved.get(0).getAsJsonObject().get("school").getAsString());
        assertEquals("2011-09", saved.get(0).getAsJsonObject().get("startTime").getAsString());
        assertEquals("一中", saved.get(1).getAsJsonObject().get("school").getAsString());

        // Hands EducationActivity's own result intent to the resume screen, so row 0 must rebind
        // showing the new school.
        shadowOf(resume).receiveResult(edit, Activity.RESULT_OK, shadowOf(education).getResultIntent());
        await(() -> "复旦大学".equals(((TextView) row(educations, 0).findViewById(R.id.tv_resume_name)).getText().toString()));
    }

    /** A new entry whose first save the server refuses is added once when it is saved again. */
    @Test
    public void newEducationEntryIsAddedOnceAfterARefusedSave() throws Exception {
        // Passing the resume with no "position" extra makes EducationActivity add a new entry
        // rather than edit one.
        ReviewResumeBean resume = new ReviewResumeBean();
        resume.personExperienceEducation = me.get("personExperienceEducation").getAsString();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EducationActivity.class)
                .putExtra("class_flag", "EditResumeActivity").putExtra("RESUME", resume);
        EducationActivity education = Robolectric.buildActivity(EducationActivity.class, start).setup().get();
        education.findViewById(R.id.rl_education_school).performClick();
        shadowOf(education).receiveResult(shadowOf(education).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("info", "复旦大学"));
        education.findViewById(R.id.rl_education_major).performClick();
        shadowOf(education).receiveResult(shadowOf(education).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("info", "物理"));
        // Each of these pickers is confirmed unscrolled through its dialog's iv_right, so it keeps
        // its initial value.
        for (int picker : new int[]{R.id.rl_education_education, R.id.tv_education_time_start, R.id.tv_education_time_stop}) {
            education.findViewById(picker).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.iv_right).performClick();
        }
        saveRefusedOnce(education);
        JsonArray saved = JsonParser.parseString(me.get("personExperienceEducation").getAsString()).getAsJsonArray();
        // Three entries, not four: the refused first save must not have added anything. The new
        // entry goes in front, pushing the old ones down.
        assertEquals(3, saved.size());
        assertEquals("复旦大学", saved.get(0).getAsJsonObject().get("school").getAsString());
        assertEquals("南京大学", saved.get(1).getAsJsonObject().get("school").getAsString());
    }

    /** Saves twice through the screen's 保存: the server refuses the first, the second goes through. */
    static void saveRefusedOnce(Activity screen) throws Exception {
        // Saves the current handler before installing one that fails with 500. The finally block
        // puts it back even if the wait times out, so other tests using the shared server see the
        // normal save.
        MfhrServer server = MfhrServer.shared();
        String path = "/member/personexperience/save.json";
        MfhrServer.Handler save = server.handler(path);
        server.on(path, call -> call.fail(500, "服务器繁忙"));
        try {
            screen.findViewById(R.id.tv_right).performClick();
            await(() -> "服务器繁忙".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            server.on(path, save);
        }
        // The retry runs against the restored handler and must complete, which finishes the
        // screen.
        screen.findViewById(R.id.tv_right).performClick();
        await(screen::isFinishing);
    }

    /** An entry missing its major is refused before anything is sent. */
    @Test
    public void educationEntryNeedsEveryField() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), EducationActivity.class)
                .putExtra("class_flag", "EditResumeActivity");
        EducationActivity education = Robolectric.buildActivity(EducationActivity.class, start).setup().get();
        assertEquals(View.GONE, education.findViewById(R.id.btn_education_delete).getVisibility());
        // Only the school is set, so the save is refused. The toast asserts synchronously with no
        // await, which shows the check runs before any network call.
        education.findViewById(R.id.rl_education_school).performClick();
        Intent editor = shadowOf(education).getNextStartedActivity();
        shadowOf(education).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("info", "复旦大学"));
        education.findViewById(R.id.tv_right).performClick();
        assertEquals("请填写专业", ShadowToast.getTextOfLatestToast());
        assertFalse(education.isFinishing());
    }

    /**
     * A job-site account the server refuses: the failure dialog, whose 填写简历 opens the education
     * step. The account's password: its one resume listed, picked and imported, then the preview.
     */
    @Test
    public void resumeIsImportedFromAJobSiteAccount() throws Exception {
        // The account holds one resume. It is stored under a site prefix joined with the login
        // name, so the keys must match what ImportResumeActivity builds from the typed name.
        JsonObject resume = new JsonObject();
        resume.addProperty("resumeName", "Java开发简历");
        resume.addProperty("resumeUrl", "zhilian/r1");
        JsonObject account = new JsonObject();
        account.addProperty("password", "zl-pw");
        account.add("resumeList", new JsonArray());
        account.getAsJsonArray("resumeList").add(resume);
        ResumePaths.jobSiteAccounts.put("zhilian:zm@example.com", account);
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ImportResumeActivity.class).putExtra("resume_flag", 1);
        ImportResumeActivity screen = Robolectric.buildActivity(ImportResumeActivity.class, start).setup().get();
        ((EditText) screen.findViewById(R.id.et_import_name)).setText("zm@example.com");
        EditText password = (EditText) screen.findViewById(R.id.et_import_password);
        // A wrong password makes the import fail. The failure dialog's positive button is "填写简历",
        // and it starts EducationActivity.
        password.setText("wrong");
        screen.findViewById(R.id.btn_modify_submit).performClick();
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive) != null);
        TextView write = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_positive);
        assertEquals("填写简历", write.getText().toString());
        write.performClick();
        assertEquals(EducationActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        password.setText("zl-pw");
        screen.findViewById(R.id.btn_modify_submit).performClick();
        // With the right password, a dialog lists one child view per resume. Clicking one imports
        // it, records its resumeUrl in importedResumes, finishes the screen and starts
        // ResumePreviewActivity.
        await(() -> ShadowDialog.getLatestDialog().findViewById(R.id.layout_container) != null);
        ViewGroup list = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.layout_container);
        assertEquals(1, list.getChildCount());
        assertEquals("Java开发简历", ((TextView) list.getChildAt(0)).getText().toString());
        list.getChildAt(0).performClick();
        await(screen::isFinishing);
        assertEquals("zhilian/r1", me.getAsJsonArray("importedResumes").get(0).getAsString());
        Intent preview = shadowOf(screen).getNextStartedActivity();
        assertEquals(ResumePreviewActivity.class.getName(), preview.getComponent().getClassName());
    }

    @Test
    public void meTabShowsTheServersCountsAndOpensMyChances() throws Exception {
        // Two favourites and no viewed list give the counts "2" and "0". The counts come from the
        // server record, not from preferences.
        JsonArray favourites = new JsonArray();
        favourites.add("j1");
        favourites.add("j2");
        me.add("collectedJobs", favourites);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The me tab is opened by clicking its menu view; its counts load asynchronously.
        main.findViewById(R.id.ll_main_user).performClick();
        final TextView count = (TextView) main.findViewById(R.id.tv_user_favorite_count);
        await(() -> "2".equals(count.getText().toString()));
        assertEquals("0", ((TextView) main.findViewById(R.id.tv_user_viewed_count)).getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.tv_user_resume_integrity)).getText().toString().endsWith("%"));
        assertEquals("张敏", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());

        // The favourite count opens JobActivity with the same relationSign used for the favourites
        // list in JobSeekerJobsTest.
        main.findViewById(R.id.ll_user_favorite).performClick();
        Intent chances = shadowOf(main).getNextStartedActivity();
        assertEquals(JobActivity.class.getName(), chances.getComponent().getClassName());
        assertEquals("collectJobOrigin", chances.getStringExtra("relationSign"));
    }

    @Test
    public void chosenStrengthsAreSavedToTheResume() throws Exception {
        // An empty "checked" list starts the screen with nothing chosen; the strength chips then
        // load asynchronously.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PersonalSpecialtyActivity.class)
                .putStringArrayListExtra("checked", new ArrayList<String>());
        final PersonalSpecialtyActivity specialty = Robolectric.buildActivity(PersonalSpecialtyActivity.class, start).setup().get();
        final MyFlowLayout advantages = (MyFlowLayout) specialty.findViewById(R.id.mf_advantage);
        await(() -> advantages.getChildCount() > 0);
        TextView first = (TextView) advantages.getChildAt(0);
        first.performClick();
        specialty.findViewById(R.id.tv_right).performClick();
        await(specialty::isFinishing);
        // With one strength chosen, the server's advantage field is exactly that label. The result
        // intent returns it as a one-item mListChecked list.
        assertEquals(first.getText().toString(), me.get("advantage").getAsString());
        assertEquals(Collections.singletonList(first.getText().toString()),
                shadowOf(specialty).getResultIntent().getStringArrayListExtra("mListChecked"));
    }

    @Test
    public void renamedProfileIsKeptByTheServer() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        final UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, start).setup().get();
        final TextView name = (TextView) info.findViewById(R.id.tv_user_info_name);
        // The name is shown only after the profile loads, so the test waits before opening the
        // name editor.
        await(() -> "张敏".equals(name.getText().toString()));
        info.findViewById(R.id.ll_user_info_name).performClick();
        Intent editor = shadowOf(info).getNextStartedActivity();
        // The editor's "info" result triggers the rename. The wait ends only when the local name
        // preference changes, and then the server record must match.
        shadowOf(info).receiveResult(editor, Activity.RESULT_OK, new Intent().putExtra("info", "张小敏"));
        await(() -> "张小敏".equals(PreferenceUtils.get("name", "")));
        assertEquals("张小敏", me.get("name").getAsString());
    }
}
