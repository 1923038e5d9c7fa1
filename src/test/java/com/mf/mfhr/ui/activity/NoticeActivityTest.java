/*
 * Checks the notice lists from both sides of one relationship. A recruiter has favourited a
 * seeker's resume, and the seeker has viewed that recruiter's job. The test logs in as each user
 * in turn via ChatActivityTest.logIn, opens NoticeActivity with a notice type, and inspects the
 * first item.
 */
package com.mf.mfhr.ui.activity;

import static com.mf.mfhr.qcloud.im.ChatActivityTest.await;
import static com.mf.mfhr.qcloud.im.ChatActivityTest.logIn;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.server.MfhrServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The notices the message tabs open: the job seeker sees the recruiters who favourited the resume,
 * the recruiter the job seekers who looked at the recruiter's job.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    /**
     * Each call builds a new NoticeActivity; only the list's adapter is returned, once it holds at
     * least one row beyond its footers.
     */
    private static ListAdapter notices(String noticeType) throws Exception {
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class,
                new Intent().putExtra("noticeType", noticeType)).setup().get();
        final ListView list = (ListView) notice.findViewById(R.id.lv_notice_list);
        // The count includes footer views, so a bare "> 0" check would pass before any notice
        // arrived.
        await(() -> list.getAdapter().getCount() > list.getFooterViewsCount());
        return list.getAdapter();
    }

    @Test
    public void eachSideSeesWhoTookAnInterest() throws Exception {
        MfhrServer server = MfhrServer.shared();
        JsonObject seeker = new JsonObject();
        seeker.addProperty("userID", "970001");
        seeker.addProperty("name", "李雷");
        seeker.add("viewedJobs", new JsonArray());
        seeker.getAsJsonArray("viewedJobs").add("n-job");
        JsonObject recruiter = new JsonObject();
        recruiter.addProperty("userID", "970002");
        recruiter.addProperty("name", "韩梅梅");
        recruiter.addProperty("companyShortName", "星桥科技");
        recruiter.add("collectedResumes", new JsonArray());
        recruiter.getAsJsonArray("collectedResumes").add("970001");
        JsonObject job = new JsonObject();
        job.addProperty("jobID", "n-job");
        job.addProperty("userID", "970002");
        job.addProperty("jobName", "安卓工程师");
        server.users.put("970001", seeker);
        server.users.put("970002", recruiter);
        server.jobs.put("n-job", job);

        // Logged in as the seeker, INTERESTED_RESUME lists the recruiter whose collectedResumes
        // contains 970001.
        logIn(server, "970001", "1");
        ListAdapter favouritedMe = notices("INTERESTED_RESUME");
        ReviewJobInfoBean hr = (ReviewJobInfoBean) favouritedMe.getItem(0);
        assertEquals("970002", hr.userID);
        // jobCount "1" matches the one job, n-job, owned by userID 970002. The company label is
        // the short name prefixed with "@".
        assertEquals("1", hr.jobCount);
        TextView company = (TextView) favouritedMe.getView(0, null, null).findViewById(R.id.tv_item_hr_company);
        assertEquals("@星桥科技", company.getText().toString());

        logIn(server, "970002", "2");
        // Logged in as the recruiter, VIEW_JOB lists the seeker who viewed n-job. userID comes
        // back as a long even though the server stores it as a string.
        ReviewUserInfoBean jh = (ReviewUserInfoBean) notices("VIEW_JOB").getItem(0);
        assertEquals(970001L, jh.userID);
        assertEquals("安卓工程师", jh.jobName);
    }
}
