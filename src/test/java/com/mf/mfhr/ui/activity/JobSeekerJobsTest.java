/*
 * Drives the job seeker's job screens end to end under Robolectric: each test builds a real
 * activity, performs clicks or editor actions, and waits with await until the asynchronous load
 * settles. The @Before method seeds the MfhrServer.shared() maps with one company, one recruiter,
 * four jobs and the logged-in user. It also opens a session cookie and fills the preferences the
 * screens read at start-up. Assertions check both what the views show and what the server JSON
 * holds afterwards, so the UI and the stored data are verified together. The static await helper
 * is reused by the resume tests.
 */
package com.mf.mfhr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.ui.adapter.JobAdapter;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.seltaza.network.core.NetworkUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * J3: a logged-in job seeker finds jobs (home tab by intended position, search), reads a job and
 * its company, keeps favourites, sees them under "my chances" and sets the career objective, all
 * through the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class JobSeekerJobsTest {

    /**
     * Shared instance from MfhrServer.shared(); jobs and companies are cleared per test, while
     * users entries are only overwritten by key.
     */
    private MfhrServer server;
    /**
     * The logged-in user's server record; tests read it after UI actions to see what the screens
     * sent, e.g. collectedJobs or exptPosition.
     */
    private JsonObject me;

    /**
     * Seeds j1, j2 and j4 under position 010101 and j3 under 010102, with j4 at status "-1". The
     * home and company tests rely on that split to prove that offline jobs are left out.
     */
    @Before
    public void logIn() throws Exception {
        server = MfhrServer.shared();
        server.jobs.clear();
        server.companies.clear();
        JsonObject company = new JsonObject();
        company.addProperty("companyID", "c1");
        company.addProperty("companyName", "星河科技有限公司");
        company.addProperty("companyShortName", "星河科技");
        company.addProperty("companyScale", "2");
        server.companies.put("c1", company);
        JsonObject hr = new JsonObject();
        hr.addProperty("userID", "hr1");
        hr.addProperty("name", "李经理");
        hr.addProperty("position", "招聘主管");
        server.users.put("hr1", hr);
        job("j1", "Java工程师", "010101", "1");
        job("j2", "高级Java工程师", "010101", "1");
        job("j3", "Python工程师", "010102", "1");
        job("j4", "Java实习生", "010101", "-1");
        me = new JsonObject();
        me.addProperty("userID", "jh1");
        me.addProperty("password", "x");
        server.users.put("jh1", me);
        // NetworkUtil gets a cookie set holding the new session's token, so requests are accepted
        // as user jh1.
        NetworkUtil.init(RuntimeEnvironment.getApplication(),
                new HashSet<>(Collections.singleton("auth_token=" + server.newSession("jh1"))));
        PreferenceUtils.put("userID", "jh1");
        PreferenceUtils.put("lastLoginIdentity", "1");
        // The home tabs are built from this $$-separated preference; the default here is one
        // position, 010101.
        PreferenceUtils.put("expectPosition", "010101");
        PreferenceUtils.put("password", "x");
        // Both *_TIME keys are set to today's date in yyyy-MM-dd. Together with
        // isFirstEntryHomeCStep=false, they keep MainActivity from showing its first-run or daily
        // steps, which would otherwise sit over the screens under test.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        PreferenceUtils.put("JOB_PASSWORDEXIST_TIME", today);
        PreferenceUtils.put("RESUME_INTEGRITY_DEGREE_TIME", today);
        PreferenceUtil.put("isFirstEntryHomeCStep", false);
    }

    /**
     * Every seeded job shares company c1, recruiter hr1 and a 10–20 salary range, so only the id,
     * name, position code and status differ between them.
     */
    private void job(String id, String name, String position, String status) {
        JsonObject job = new JsonObject();
        job.addProperty("jobID", id);
        job.addProperty("jobName", name);
        job.addProperty("thirdJobFunc", position);
        job.addProperty("status", status);
        job.addProperty("companyID", "c1");
        job.addProperty("userID", "hr1");
        job.addProperty("jobMinSalary", "10");
        job.addProperty("jobMaxSalary", "20");
        server.jobs.put(id, job);
    }

    /**
     * Polls up to 500 rounds. Each round runs pending main-looper work, then sleeps 10 ms so
     * background network threads can post results. That gives roughly five seconds before failing
     * with "timed out". The condition is checked before each round and once more at the end, so an
     * already-true condition costs no waiting.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Items that are not ReviewJobInfoBean are skipped, so the returned list can be shorter than
     * the adapter count.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof ReviewJobInfoBean) {
                names.add(((ReviewJobInfoBean) item).jobName);
            }
        }
        return names;
    }

    @Test
    public void homeTabListsTheIntendedPositionsOnlineJobsAndOpensOne() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait uses >= 2 because getCount may include items that names() ignores; the exact
        // content is checked on the next line.
        await(() -> main.findViewById(R.id.rv_home_job) != null
                && ((ListView) main.findViewById(R.id.rv_home_job)).getAdapter().getCount() >= 2);
        ListView list = (ListView) main.findViewById(R.id.rv_home_job);
        // Exactly j1 and j2 in this order. j4 shares the position but has status "-1", and j3
        // belongs to another position.
        assertEquals(java.util.Arrays.asList("Java工程师", "高级Java工程师"), names(list));

        // The row is built with getView outside any layout, so its click listener is what gets
        // exercised. The salary reads "10-20k" from jobMinSalary 10 and jobMaxSalary 20, and the
        // company name is companyShortName, not companyName.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("10-20k", ((TextView) row.findViewById(R.id.tv_item_job_salary_range)).getText().toString());
        assertEquals("星河科技", ((TextView) row.findViewById(R.id.tv_item_job_company_name)).getText().toString());
        row.performClick();
        // The click must start JobDetailActivity carrying the row's job id under the "jobId"
        // extra.
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("j1", detail.getStringExtra("jobId"));
    }

    @Test
    public void favouriteIsKeptByTheServerAndListedUnderMyChances() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
                .putExtra("jobId", "j2").putExtra("preTitle", "职位");
        final JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, start).setup().get();
        final TextView favourite = (TextView) detail.findViewById(R.id.tv_job_favourite);
        // The job name appearing shows the detail request has finished; until then the favourite
        // label may not reflect the server.
        await(() -> "高级Java工程师".equals(((TextView) detail.findViewById(R.id.tv_jobname)).getText().toString()));
        assertEquals("收藏", favourite.getText().toString());

        // Toggling flips the label to "取消收藏" and makes the server store j2 as the first element of
        // the user's collectedJobs.
        detail.findViewById(R.id.btn_Collection).performClick();
        await(() -> "取消收藏".equals(favourite.getText().toString()));
        assertEquals("j2", me.getAsJsonArray("collectedJobs").get(0).getAsString());

        // A fresh JobActivity is built per list type, so each list is loaded from the server, not
        // from detail-screen state.
        final ListView favourites = myChances("favorites", "collectJobOrigin");
        await(() -> names(favourites).size() == 1);
        assertEquals(Collections.singletonList("高级Java工程师"), names(favourites));
        // The viewed list has one entry only because opening JobDetailActivity above recorded j2
        // as viewed.
        final ListView viewed = myChances("viewed", "viewJobOrigin");
        await(() -> names(viewed).size() == 1);

        // The second toggle empties collectedJobs but leaves the array present; getAsJsonArray
        // would return null and fail the size check if the key were removed.
        detail.findViewById(R.id.btn_Collection).performClick();
        await(() -> "收藏".equals(favourite.getText().toString()));
        assertEquals(0, me.getAsJsonArray("collectedJobs").size());
    }

    /**
     * Returns only the list view; the activity itself is not kept, and the list fills
     * asynchronously, so callers must await.
     */
    private ListView myChances(String type, String sign) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JobActivity.class)
                .putExtra("jobType", type).putExtra("relationSign", sign);
        return (ListView) Robolectric.buildActivity(JobActivity.class, start).setup().get().findViewById(R.id.lv_job_list);
    }

    @Test
    public void searchFindsMatchingOnlineJobsOfTheCityAndTheWordBecomesHot() throws Exception {
        // Only j2 gets a city. The search is expected to return just j2 for the preferred city
        // "北京".
        server.jobs.get("j2").addProperty("jobCity", "110105");
        PreferenceUtils.put("city", "北京");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals("北京", ((TextView) search.findViewById(R.id.tv_search_city)).getText().toString());
        EditText box = (EditText) search.findViewById(R.id.et_search_content);
        box.setText("高级java");
        // The lower-case query must still match "高级Java工程师", so matching has to ignore case.
        // Searching is triggered by the IME search action rather than a button.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final ListView results = (ListView) search.findViewById(R.id.rv_search_job);
        await(() -> names(results).size() == 1);
        assertEquals(Collections.singletonList("高级Java工程师"), names(results));

        // A second SearchActivity loads hot words from the server, and the query just run must
        // come first, in its typed spelling.
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final FlowLayout hot = (FlowLayout) again.findViewById(R.id.fl_header_job);
        await(() -> hot.getChildCount() > 0);
        assertEquals("高级java", ((TextView) hot.getChildAt(0)).getText().toString());
    }

    @Test
    public void companyPageShowsTheCompanyAndItsOnlineJobs() throws Exception {
        // minDegree "4" is asserted to display as "本科" on j1's row.
        server.jobs.get("j1").addProperty("minDegree", "4");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), CompanyDetailActivity.class)
                .putExtra("companyId", "c1").putExtra("preTitle", "职位详情").putExtra("class_flag", "CompanyDetailActivity");
        final CompanyDetailActivity company = Robolectric.buildActivity(CompanyDetailActivity.class, start).setup().get();
        final android.support.v7.widget.RecyclerView list =
                (android.support.v7.widget.RecyclerView) company.findViewById(R.id.list_companyInfo);
        // Waits for exactly 4 adapter items; a count that stops short, e.g. if offline j4 were
        // counted differently, times out.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        assertEquals("星河科技", ((TextView) company.findViewById(R.id.tv_title)).getText().toString());
        // findViewHolderForAdapterPosition returns null until a layout pass runs, so the test
        // scrolls and then waits for the looper to lay the row out.
        list.scrollToPosition(1);
        await(() -> list.findViewHolderForAdapterPosition(1) != null);
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("本科", ((TextView) row.findViewById(R.id.tv_item_company_education)).getText().toString());
    }

    @Test
    public void careerObjectiveIsReadFromTheServerAndSavedBack() throws Exception {
        // The user record carries the career-objective fields the screen loads; exptPosition
        // 010102 is expected to show as "Python".
        me.addProperty("status", "1");
        me.addProperty("exptIndustry", "1");
        me.addProperty("exptPosition", "010102");
        me.addProperty("careerObjectiveArea", "110101");
        me.addProperty("minSalary", "10");
        me.addProperty("maxSalary", "15");
        // A bare Activity that is not set up serves only as the Context for building the launch
        // intent.
        Intent start = JobIntentionActivity.getIntent(Robolectric.buildActivity(Activity.class).get(), "HomeFragment");
        final JobIntentionActivity intention = Robolectric.buildActivity(JobIntentionActivity.class, start).setup().get();
        final TextView positions = (TextView) intention.findViewById(R.id.tv_intention_positions);
        await(() -> "Python".equals(positions.getText().toString()));

        intention.findViewById(R.id.ll_intention_positions).performClick();
        Intent picker = shadowOf(intention).getNextStartedActivity();
        // The picker returns positions in the same $$-joined form as the expectPosition
        // preference.
        shadowOf(intention).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("positions", "010101$$010102"));
        intention.findViewById(R.id.tv_right).performClick();
        // Saving through tv_right is asynchronous; the activity finishes only after the server
        // replies.
        await(intention::isFinishing);
        // One save must update three places: the server record, the result intent with mModifyFlag
        // true, and the local expectPosition preference.
        assertEquals("010101$$010102", me.get("exptPosition").getAsString());
        assertEquals(Activity.RESULT_OK, shadowOf(intention).getResultCode());
        assertTrue(shadowOf(intention).getResultIntent().getBooleanExtra("mModifyFlag", false));
        assertEquals("010101$$010102", PreferenceUtils.get("expectPosition", ""));
    }

    /** The row rules: salary "面议" when a bound is 0, offline mark, hot tag over 500, degree names. */
    @Test
    public void jobRowsFollowTheirDisplayRules() {
        // No server is involved here; JobAdapter is bound directly over a one-element list so each
        // display rule can be checked.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ReviewJobInfoBean job = new ReviewJobInfoBean();
        job.jobName = "前端";
        job.jobMinSalary = "0";
        job.jobMaxSalary = "20";
        job.status = "-1";
        // jobTop 600 is above the 500 threshold, so the tag shows. minDegree "2" maps to "高中". No
        // company scale is set, so the size falls back to "公司规模未填写".
        job.jobTop = "600";
        job.minDegree = "2";
        List<ReviewJobInfoBean> jobs = new ArrayList<>(Collections.singletonList(job));
        JobAdapter adapter = new JobAdapter(activity, R.layout.item_reycycler_job, jobs, "职位");
        View row = adapter.getView(0, null, null);
        assertEquals("面议", ((TextView) row.findViewById(R.id.tv_item_job_salary_range)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.ivOffline).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvTag).getVisibility());
        assertEquals("高中", ((TextView) row.findViewById(R.id.tv_item_job_degree)).getText().toString());
        assertEquals("公司规模未填写", ((TextView) row.findViewById(R.id.tv_item_job_company_size)).getText().toString());

        // The same bean is mutated and the old row passed back as convertView. Each field must be
        // reset on rebind rather than left from the first pass; e.g. jobTop 20 hides the tag as
        // INVISIBLE, not GONE.
        job.jobMinSalary = "8";
        job.status = "1";
        job.jobTop = "20";
        job.minDegree = null;
        row = adapter.getView(0, row, null);
        assertEquals("8-20k", ((TextView) row.findViewById(R.id.tv_item_job_salary_range)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ivOffline).getVisibility());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.tvTag).getVisibility());
        assertEquals("工作学历不限", ((TextView) row.findViewById(R.id.tv_item_job_degree)).getText().toString());
    }

    /** A job the server doesn't have: its message is shown, the page stays empty and favourite does nothing. */
    @Test
    public void missingJobShowsTheServersMessage() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
                .putExtra("jobId", "gone").putExtra("preTitle", "职位");
        JobDetailActivity detail = Robolectric.buildActivity(JobDetailActivity.class, start).setup().get();
        // The toast shows the server's message for an unknown id.
        await(() -> "职位不存在".equals(ShadowToast.getTextOfLatestToast()));
        // No assertion follows: the test passes as long as the favourite click on an empty page
        // throws nothing.
        detail.findViewById(R.id.btn_Collection).performClick();
    }

    /** Home tabs: one per intended position the dictionary names; none at all shows the empty view. */
    @Test
    public void homeTabsFollowTheIntendedPositions() throws Exception {
        // The unknown code 999999 yields no tab, so three codes give two pages; page 1 is 010102,
        // titled "Python".
        PreferenceUtils.put("expectPosition", "010101$$999999$$010102");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Python", pager.getAdapter().getPageTitle(1));

        // An empty preference must hide the pager and show the empty layout instead.
        PreferenceUtils.put("expectPosition", "");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_home_empty).getVisibility());
        assertFalse(main.findViewById(R.id.viewPager).getVisibility() == View.VISIBLE);
    }

    /** Paging away from a home tab and back shows that tab's page again, not a new one. */
    @Test
    public void homeTabPagesAreKeptWhenPagingAwayAndBack() {
        PreferenceUtils.put("expectPosition", "010101$$010102$$010103");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the ViewPager attach its first pages before the child fragments are read.
        shadowOf(Looper.getMainLooper()).idle();
        // The home tab fragment is looked up by a tag equal to its menu view id as a string; its
        // child manager holds the pager's pages.
        android.support.v4.app.FragmentManager pages = main.getSupportFragmentManager()
                .findFragmentByTag(String.valueOf(R.id.ll_main_home)).getChildFragmentManager();
        HashSet<Fragment> before = new HashSet<>(pages.getFragments());
        // Two of the three pages exist: the current one plus its neighbour, since ViewPager keeps
        // one page on each side by default.
        assertEquals(2, before.size());
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager);
        // Jumping to page 2 and back must leave the identical Fragment objects in the manager; set
        // equality compares instances, so recreated pages would fail.
        pager.setCurrentItem(2, false);
        pager.setCurrentItem(0, false);
        assertEquals(before, new HashSet<>(pages.getFragments()));
    }
}
