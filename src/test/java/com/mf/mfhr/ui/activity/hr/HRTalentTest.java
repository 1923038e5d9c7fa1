/*
 * Exercises the recruiter side: the home tabs and me tab of HRMainActivity, HRSearchActivity's
 * search and education filter, the lists in JobSeekerActivity and HRUserCenterActivity, all fed
 * from MfhrServer.shared(). Each test seeds jobs, job seekers, chat sessions or view relations in
 * the server's collections, builds the activities and polls with HRAccounts.await until an adapter
 * shows the expected names, read by names. Moving to another screen takes the intent from
 * shadowOf(...).getNextStartedActivity() and builds that activity from it, so the click must come
 * first and each intent is consumed once.
 */
package com.mf.mfhr.ui.activity.hr;

import static com.mf.mfhr.ui.activity.hr.HRAccounts.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewChatJob;
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.server.MfhrServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class HRTalentTest {

    /** The names of the resumes a list shows (its footer left out). */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // A missing adapter gives an empty list instead of throwing, so await can poll before the
        // list is loaded.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Only resume items are named; footers and other item types are skipped.
            if (adapter.getItem(i) instanceof ReviewUserInfoBean) {
                names.add(((ReviewUserInfoBean) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    @Test
    public void homeRecommendsSeekersOfTheJobsPositionAndSearchFindsAndFiltersThem() throws Exception {
        MfhrServer server = MfhrServer.shared();
        HRAccounts.logIn(server, "42001", true);
        JsonObject job = new JsonObject();
        job.addProperty("jobID", "942001");
        job.addProperty("userID", "42001");
        job.addProperty("jobName", "Java开发");
        job.addProperty("thirdJobFunc", "010101");
        // Status "1" makes this an online job, and 010101 is the position its tab recommends for.
        job.addProperty("status", "1");
        server.jobs.put("942001", job);
        // Position codes are joined by "$$": the first seeker wants 010102 and 010101, so they
        // match the job, while the second wants only 020101. Both self-evaluations contain
        // "Spring".
        HRAccounts.seeker(server, "5200101", "李雷", "010102$$010101", "4").addProperty("selfEval", "熟悉Spring框架");
        HRAccounts.seeker(server, "5200102", "韩梅", "020101", "5").addProperty("selfEval", "熟悉Spring产品");

        // Home: a tab per online job, listing the job seekers who want its position.
        HRMainActivity main = Robolectric.buildActivity(HRMainActivity.class).setup().get();
        // The tab's ListView may not exist yet, so the null check comes before reading it.
        await(() -> main.findViewById(R.id.rv_home_job) != null && names((ListView) main.findViewById(R.id.rv_home_job)).contains("李雷"));
        assertFalse(names((ListView) main.findViewById(R.id.rv_home_job)).contains("韩梅"));
        // The resumes the tab shows are logged as seen, each by its job seeker.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("\"item\":[\"5200101\"]")));

        // The resume opened from the tab is kept among those the recruiter viewed.
        ListView recommended = (ListView) main.findViewById(R.id.rv_home_job);
        // getView with no recycled view builds a real row for that position; clicking it starts
        // the resume preview.
        recommended.getAdapter().getView(names(recommended).indexOf("李雷"), null, recommended).performClick();
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(HRResumePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Building the preview leads to a relation toward this seeker in server.chat.relations,
        // which the viewed list then reads.
        Robolectric.buildActivity(HRResumePreviewActivity.class, preview).setup();
        await(() -> server.chat.relations.stream().anyMatch(r -> "5200101".equals(r.get("toUserID").getAsString())));
        main.findViewById(R.id.ll_user_favorite).performClick();
        JobSeekerActivity viewed = Robolectric.buildActivity(JobSeekerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // equals compares order and size, so any extra resume in the viewed list fails the wait.
        await(() -> names((ListView) viewed.findViewById(R.id.lv_job_list)).equals(Collections.singletonList("李雷")));

        // Search by a word of the self-evaluation, then only the master's degree and above.
        HRSearchActivity search = Robolectric.buildActivity(HRSearchActivity.class).setup().get();
        EditText words = (EditText) search.findViewById(R.id.et_search_content);
        words.setText("Spring");
        // Firing the search action on the field runs the search just as the keyboard's search key
        // would.
        words.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ListView found = (ListView) search.findViewById(R.id.rv_search_job);
        await(() -> names(found).contains("李雷") && names(found).contains("韩梅"));
        search.findViewById(R.id.ll_search_education).performClick();
        // The education row opens a popup window, and its filter list holds the levels.
        ListView levels = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.lv_popup_window_filter);
        // Of the two seekers only the one seeded with "5" rather than "4" remains after picking
        // the last level.
        shadowOf(levels).performItemClick(levels.getAdapter().getCount() - 1);     // 硕士及以上
        await(() -> names(found).equals(Collections.singletonList("韩梅")));
    }

    @Test
    public void meTabRowsCountAndOpenTheListsTheirLabelsName() throws Exception {
        MfhrServer server = MfhrServer.shared();
        // The recruiter object is the one the server holds, so adding collectedResumes seeds the
        // interested list.
        JsonObject hr = HRAccounts.logIn(server, "42003", true);
        HRAccounts.seeker(server, "5200301", "张三", "010101", "4");
        HRAccounts.seeker(server, "5200302", "李四", "010102", "3");
        HRAccounts.seeker(server, "5200303", "王五", "010103", "4");
        JsonArray kept = new JsonArray();
        kept.add("5200301");
        hr.add("collectedResumes", kept);
        JsonObject talk = new JsonObject();
        talk.addProperty("sessionID", "s42003");
        talk.addProperty("jhUserID", "5200302");
        talk.addProperty("hrUserID", "42003");
        talk.addProperty("updateDate", "2024-05-01 10:00:00");
        server.chat.sessions.put("s42003", talk);
        // Two viewResume relations from this recruiter make the viewed list hold two resumes.
        for (String seen : new String[]{"5200301", "5200303"}) {
            JsonObject look = new JsonObject();
            look.addProperty("sign", "viewResume");
            look.addProperty("fromUserID", "42003");
            look.addProperty("toUserID", seen);
            server.chat.relations.add(look);
        }

        HRMainActivity main = Robolectric.buildActivity(HRMainActivity.class).setup().get();
        main.findViewById(R.id.ll_main_hr_user).performClick();
        // The communicated count turns "1" once the me tab has loaded its counts.
        await(() -> "1".equals(((TextView) main.findViewById(R.id.tv_user_communicated_count)).getText().toString()));
        Map<String, List<String>> lists = new HashMap<>();
        // The viewed list is expected newest relation first, the reverse of the order seeded
        // above; equals below checks that order.
        lists.put("看过", Arrays.asList("王五", "张三"));
        lists.put("感兴趣", Collections.singletonList("张三"));
        lists.put("沟通过", Collections.singletonList("李四"));
        // The count rows are the children of ll_user_communicated's parent, one per label, three
        // in all.
        ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_user_communicated).getParent();
        assertEquals(lists.size(), rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) rows.getChildAt(i);
            // Child 1 of a row is its label and child 0 its count; an unknown label gives null
            // here and the next line throws.
            List<String> named = lists.get(((TextView) row.getChildAt(1)).getText().toString());
            assertEquals(String.valueOf(named.size()), ((TextView) row.getChildAt(0)).getText().toString());
            row.performClick();
            // Each row click starts a JobSeekerActivity, consumed here so the next row's intent is
            // the one read.
            JobSeekerActivity list = Robolectric.buildActivity(JobSeekerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
            ListView seekers = (ListView) list.findViewById(R.id.lv_job_list);
            await(() -> names(seekers).equals(named));
        }
    }

    @Test
    public void recruiterPageShowsTheRecruiterAndOnlineJobsOnly() throws Exception {
        MfhrServer server = MfhrServer.shared();
        HRAccounts.logIn(server, "42002", true);
        // One job is online ("1") and one is not ("-1"); only the online one may be listed.
        for (String[] j : new String[][]{{"942011", "Android开发", "1"}, {"942012", "iOS开发", "-1"}}) {
            JsonObject job = new JsonObject();
            job.addProperty("jobID", j[0]);
            job.addProperty("userID", "42002");
            job.addProperty("jobName", j[1]);
            job.addProperty("status", j[2]);
            server.jobs.put(j[0], job);
        }
        HRUserCenterActivity page = Robolectric.buildActivity(HRUserCenterActivity.class,
                new Intent().putExtra("userID", "42002").putExtra("preTitle", "我的")).setup().get();
        ListView hot = (ListView) page.findViewById(R.id.lv_user_center_hot_position);
        // The company name appears once the page's data has loaded.
        await(() -> ((TextView) page.findViewById(R.id.tv_user_center_company_name)).getText().toString().equals("星河科技42002"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_user_center_hot_position).getVisibility());
        int jobs = 0;
        // Only ReviewChatJob items are counted, so header or other rows do not add to jobs;
        // exactly one must be there.
        for (int i = 0; i < hot.getAdapter().getCount(); i++) {
            if (hot.getAdapter().getItem(i) instanceof ReviewChatJob) {
                assertEquals("Android开发", ((ReviewChatJob) hot.getAdapter().getItem(i)).jobName);
                jobs++;
            }
        }
        assertEquals(1, jobs);
        assertTrue(((TextView) page.findViewById(R.id.tv_user_center_name)).getText().toString().contains("王红"));
    }
}
