/*
 * Follows an O2O job from the home list through booking, the interview plan, the interview detail
 * and the records page, with MfhrServer.shared().o2o holding the jobs and the flows (reservations)
 * that tests seed and inspect. job stores a job with a single session whose times are relative to
 * now, so the same helper makes upcoming and past sessions. seeker adds a user and logs them in
 * through ChatActivityTest.logIn; detail opens a job page with the extras the list passes and
 * waits for its title. loaded waits until a list holds rows beyond its headers and footers.
 */
package com.mf.mfhr.ui.activity.o2o;

import static com.mf.mfhr.qcloud.im.ChatActivityTest.await;
import static com.mf.mfhr.qcloud.im.ChatActivityTest.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OInterviewRecord;
import com.mf.mfhr.domain.o2o.O2OJobListBean;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.ui.activity.WebViewActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class O2OJobDetailActivityTest {

    /** A job with one session, hours from now or ago, for `capacity` people. */
    private static MfhrServer job(String jobID, int hoursFromNow, int capacity, String surveys) throws Exception {
        // The server is shared, so jobs stored earlier in a test stay, and a repeated jobID
        // replaces the old job.
        MfhrServer server = MfhrServer.shared();
        JsonObject session = new JsonObject();
        // The session id is the jobID plus "-s", the same value detail passes as sessionRecordID.
        session.addProperty("sessionRecordID", jobID + "-s");
        session.addProperty("sessionBeginTime", time(hoursFromNow));
        // Each session lasts two hours: for 48 it begins 48 hours from now and ends at 50; for -3
        // it began three hours ago.
        session.addProperty("sessionEndTime", time(hoursFromNow + 2));
        session.addProperty("capacity", capacity);
        JsonObject job = new JsonObject();
        job.addProperty("jobID", jobID);
        job.addProperty("jobName", "门店店员");
        job.addProperty("companyName", "星桥便利店");
        job.addProperty("jobCity", "110100");
        job.addProperty("jobDetailAddr", "北京市东城区东直门南大街1号");
        job.addProperty("jobMinSalary", "4");
        job.addProperty("jobMaxSalary", "6");
        // An empty surveys string books directly, while "1$$2" sends the booking to the
        // qualification test first.
        job.addProperty("jobSurveys", surveys);
        job.add("jobSessions", new JsonArray());
        job.getAsJsonArray("jobSessions").add(session);
        server.o2o.jobs.put(jobID, job);
        return server;
    }

    /** A job seeker of the test's own, logged in. */
    private static void seeker(MfhrServer server, String userID) {
        JsonObject user = new JsonObject();
        user.addProperty("userID", userID);
        server.users.put(userID, user);
        logIn(server, userID, "1");
    }

    private static String time(int hoursFromNow) {
        // The long literal keeps the multiplication in long, so large offsets cannot overflow int:
        // 48 hours gives 172800000 ms.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() + hoursFromNow * 3600000L));
    }

    /** The job's page as the O2O list opens it. */
    private static O2OJobDetailActivity detail(String jobID) throws Exception {
        Intent intent = new Intent().putExtra("jobId", jobID).putExtra("sessionRecordID", jobID + "-s");
        final O2OJobDetailActivity detail = Robolectric.buildActivity(O2OJobDetailActivity.class, intent).setup().get();
        final TextView title = (TextView) detail.findViewById(R.id.tv_title);
        // A non-empty title means the job's data has arrived.
        await(() -> title.getText().length() > 0);
        return detail;
    }

    private static ListAdapter loaded(final ListView list) throws Exception {
        // Comparing with headers plus footers makes an adapter holding only those views count as
        // not loaded.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        return list.getAdapter();
    }

    @Test
    public void reservationMadeOnTheJobShowsInThePlanAndCanBeCancelled() throws Exception {
        MfhrServer server = job("o-j1", 48, 2, "");
        seeker(server, "o-jh");
        PreferenceUtils.put("city", "北京");
        // The O2O home's "all days" tab lists it; its row opens the job.
        O2OHomeActivity home = Robolectric.buildActivity(O2OHomeActivity.class).setup().get();
        ListView jobs = null;
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            // If no tab has an empty "time" argument, jobs stays null and loaded throws.
            if ("".equals(tab.getArguments().getString("time"))) {
                jobs = (ListView) tab.getView().findViewById(R.id.lvContent);
            }
        }
        ListAdapter rows = loaded(jobs);
        for (int i = 0; i < rows.getCount(); i++) {
            // Every row is cast to JobListBean, so the list may hold only job rows here.
            if ("o-j1".equals(((O2OJobListBean.JobListBean) rows.getItem(i)).jobID)) {
                rows.getView(i, null, jobs).performClick();
            }
        }
        // The intent the home started carries the extras for this job and session.
        final O2OJobDetailActivity detail = Robolectric.buildActivity(O2OJobDetailActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        await(() -> ((TextView) detail.findViewById(R.id.tv_title)).getText().length() > 0);
        Button book = (Button) detail.findViewById(R.id.btnJobSummit);
        assertEquals("预约面试", book.getText().toString());
        book.performClick();
        // The booking's answer comes in a dialog after the reply, so the test waits for it to
        // show.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("恭喜你!", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());

        O2OInterviewPlanActivity plan = Robolectric.buildActivity(O2OInterviewPlanActivity.class).setup().get();
        ListView planList = (ListView) plan.findViewById(R.id.lv);
        // The first data item sits right after the header views.
        O2OInterviewRecord planned = (O2OInterviewRecord) loaded(planList).getItem(planList.getHeaderViewsCount());
        assertEquals("门店店员", planned.getJobName());
        // A fresh reservation has state 10, the same state the records test seeds for one waiting
        // for check-in.
        assertEquals(10, planned.getState());

        // Its detail: waiting for the interview, with a cancel button that asks first.
        Intent open = new Intent().putExtra("sessionRecordID", planned.getSessionRecordID()).putExtra("jobID", "o-j1")
                .putExtra("state", planned.getState()).putExtra("preTitle", "面试安排");
        O2OInterviewDetailActivity interview = Robolectric.buildActivity(O2OInterviewDetailActivity.class, open).setup().get();
        ListView steps = (ListView) interview.findViewById(R.id.lv);
        View waiting = loaded(steps).getView(0, null, steps);
        assertEquals("等待现场面试", ((TextView) waiting.findViewById(R.id.tvStatus)).getText().toString());
        waiting.findViewById(R.id.btn_cancel).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        // btn_negative on the confirmation dialog is the button that goes on with the
        // cancellation.
        ask.findViewById(R.id.btn_negative).performClick();
        // Once cancelled, the first step row takes view type -20.
        await(() -> steps.getAdapter().getItemViewType(0) == -20);

        // The last flow in the list is this reservation, now with state -20.
        assertEquals(-20, server.o2o.flows.get(server.o2o.flows.size() - 1).get("state").getAsInt());
        final O2OInterviewPlanActivity after = Robolectric.buildActivity(O2OInterviewPlanActivity.class).setup().get();
        // With the only reservation cancelled, the plan shows its empty view.
        await(() -> after.findViewById(R.id.ll_home_empty).getVisibility() == View.VISIBLE);
        // Cancelled, the job can be booked again.
        assertEquals("预约面试", ((Button) detail("o-j1").findViewById(R.id.btnJobSummit)).getText().toString());
    }

    @Test
    public void fullSessionsTestsAndCheckIn() throws Exception {
        // A full session can't be booked.
        MfhrServer server = job("o-j2", 24, 1, "");
        // Capacity is 1, so this first seeker's booking fills the session.
        seeker(server, "o-other");
        detail("o-j2").findViewById(R.id.btnJobSummit).performClick();
        // Its answer shown, so that it does not arrive over the next page's.
        await(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView title = shown == null ? null : (TextView) shown.findViewById(R.id.tv_dialog_title);
            return title != null && "恭喜你!".equals(title.getText().toString());
        });
        // Switching to a second seeker, who finds the session already full.
        seeker(server, "o-jh2");
        O2OJobDetailActivity full = detail("o-j2");
        assertFalse(full.findViewById(R.id.btnJobSummit).isEnabled());
        // The full session disables the button and shows a dialog titled "非常遗憾".
        assertEquals("非常遗憾", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_title)).getText().toString());

        // A job with a questionnaire: booking leads to the qualification test first.
        job("o-j3", 24, 5, "1$$2");
        O2OJobDetailActivity tested = detail("o-j3");
        tested.findViewById(R.id.btnJobSummit).performClick();
        // peek leaves the intent in place, so the next line can still take it.
        await(() -> shadowOf(tested).peekNextStartedActivity() != null);
        assertEquals(WebViewActivity.class.getName(), shadowOf(tested).getNextStartedActivity().getComponent().getClassName());
        // After the click, a freshly opened page for the job labels the button "面试资格测试".
        assertEquals("面试资格测试", ((Button) detail("o-j3").findViewById(R.id.btnJobSummit)).getText().toString());

        // Reservations whose time has passed: the waiting one asks for the check-in, the untested
        // one has expired; "went" completes the interview.
        JsonObject waited = null;
        for (String[] f : new String[][]{{"o-j4", "10"}, {"o-j5", "0"}}) {
            // Both sessions began three hours ago, so both reservations are past.
            job(f[0], -3, 5, "");
            JsonObject flow = new JsonObject();
            // waited keeps the first flow, the one for o-j4 with state 10.
            waited = waited == null ? flow : waited;
            flow.addProperty("userID", "o-jh2");
            flow.addProperty("jobID", f[0]);
            flow.addProperty("sessionRecordID", f[0] + "-s");
            flow.addProperty("interviewTime", time(-3));
            flow.addProperty("state", Integer.parseInt(f[1]));
            flow.add("history", new JsonArray());
            // These flows belong to the second seeker, who is still logged in.
            server.o2o.flows.add(flow);
        }
        O2OInterviewRecordActivity records = Robolectric.buildActivity(O2OInterviewRecordActivity.class,
                new Intent().putExtra("title", "我的面试")).setup().get();
        ListView list = (ListView) records.findViewById(R.id.lv);
        ListAdapter rows = loaded(list);
        View checkIn = null;
        for (int i = 0; i < rows.getCount(); i++) {
            O2OInterviewRecord r = (O2OInterviewRecord) rows.getItem(i);
            View row = rows.getView(i, null, list);
            String status = ((TextView) row.findViewById(R.id.tvStatus)).getText().toString();
            // The past reservation in state 10 offers check-in, while the one in state 0 shows as
            // expired.
            if ("o-j4".equals(r.getJobID())) {
                assertEquals("面试签到", status);
                checkIn = row;
            } else if ("o-j5".equals(r.getJobID())) {
                assertEquals("预约过期", status);
            }
        }
        // checkIn stays null if no row for o-j4 was listed, and this call then throws.
        checkIn.findViewById(R.id.btnOk).performClick();
        final JsonObject attended = waited;
        // waited is the very object added to server.o2o.flows, so its state shows what check-in
        // set: 110, the completed interview.
        await(() -> attended.get("state").getAsInt() == 110);
    }
}
