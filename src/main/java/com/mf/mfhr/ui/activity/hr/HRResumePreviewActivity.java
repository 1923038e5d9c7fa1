/*
 * Loads one resume from the member API, fills the preview layout, and offers favouriting and chat
 * from the same screen. The static invoke overloads pack the extras that initWidget reads.
 * initWidget wires the buttons and starts getResume, whose callback passes the parsed
 * ReviewResumeBean to setDatas. setDatas keeps the bean in mResumeBean, which the favourite button
 * needs, so that button does nothing until a load succeeds. The favourite request chooses collect
 * or cancel from the bean's flag, and the flag and label change only after a 200 reply.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewResumeBean;
import com.mf.mfhr.qcloud.im.ChatActivity;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.adapter.ResumePreviewExperienceAdapter;
import com.mf.mfhr.ui.adapter.ResumePreviewProjectAdapter;
import com.mf.mfhr.ui.adapter.ResumeRreviewEducationAdapter;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.mf.mfhr.ui.view.FullyLinearLayoutManager;
import com.seltaza.dao.DictionaryDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A recruiter's view of a job seeker's resume ("resumeId" is the job seeker's userID), opened from
 * notices, chat and resume lists. The recruiter can favourite the resume or chat with its owner.
 */
public class HRResumePreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * All three are read from the intent in initWidget. resumeId is the viewed user's ID and is
     * used by the detail request, by favourites and by chat; eventData is only passed on to chat.
     */
    private String resumeId, jobID, eventData;
    /**
     * Set once a load succeeds. Its collectResume flag is the local state that the favourite
     * button reads and flips.
     */
    private ReviewResumeBean mResumeBean;
    private TextView mCollectText;

    /**
     * Overload without event data, which is stored as a null extra.
     */
    public static void invoke(Activity from, String userID, String jobID, String userName, String preTitle) {
        invoke(from, userID, jobID, userName, preTitle, null);
    }

    /**
     * getResume also reads "jobOrigin", which this method does not set. JSONObject.put with a null
     * value leaves that key out of the request.
     */
    public static void invoke(Activity from, String userID, String jobID, String userName, String preTitle, String eventData) {
        Intent intent = new Intent(from, HRResumePreviewActivity.class);
        intent.putExtra("resumeId", userID);
        intent.putExtra("jobID", jobID);
        intent.putExtra("userName", userName);
        intent.putExtra("preTitle", preTitle);
        intent.putExtra("eventData", eventData);
        from.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hr_resume_preview);
        initWidget();
    }

    @Override
    protected void initWidget() {
        resumeId = getIntent().getStringExtra("resumeId");
        jobID = getIntent().getStringExtra("jobID");
        eventData = getIntent().getStringExtra("eventData");
        String preTitle = getIntent().getStringExtra("preTitle");
        TextView back = (TextView) findViewById(R.id.tv_back);
        // Long back labels are shortened, as on the job seeker's own preview.
        back.setText(TextUtils.isEmpty(preTitle) || preTitle.length() > 4 ? "返回" : preTitle);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("userName"));
        mCollectText = (TextView) findViewById(R.id.tv_hr_preview_collect);
        mCollectText.setOnClickListener(this);
        findViewById(R.id.tv_hr_preview_chat).setOnClickListener(this);
        // The request starts as soon as the views are wired; until setDatas runs, the labels keep
        // their layout text.
        getResume();
    }

    private void getResume() {
        showDialog("请稍后...");
        JSONObject params = new JSONObject();
        try {
            params.put("userID", resumeId);
            // The viewer is the logged-in user's ID from preferences, or an empty string if none
            // is stored.
            params.put("viewerID", PreferenceUtils.getString("userID", ""));
            params.put("jobID", jobID);
            params.put("jobOrigin", getIntent().getStringExtra("jobOrigin"));
            // Field names are joined by "$$" into one string that lists the properties the request
            // asks for.
            params.put("properties", "name$$avatar$$gender$$age$$selfEval$$status$$minSalary$$maxSalary$$city$$district"
                    + "$$education$$workingExp$$exptPosition$$personExperienceJob$$personExperienceProject"
                    + "$$personExperienceEducation$$communicate$$collectResume");
        } catch (JSONException e) {
            // A failed put only prints the stack trace; the request still goes out with whatever
            // keys were already set.
            e.printStackTrace();
        }
        UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/user/getResumeDetail.json", params, false,
                ReviewResumeBean.class, new ResultCallback<ReviewResumeBean>() {
                    @Override
                    public void callback(ReviewResumeBean bean, int code, String msg, boolean fromCache) {
                        hideDialog();
                        // A 200 reply without a bean is treated as a failure. The toast falls back
                        // to the generic load-failure text when the server sends no message.
                        if (code == 200 && bean != null) {
                            setDatas(bean);
                        } else {
                            ToastUtils.showToast(TextUtils.isEmpty(msg) ? getString(R.string.load_fail) : msg);
                        }
                    }
                });
    }

    private void setDatas(ReviewResumeBean bean) {
        mResumeBean = bean;
        DictionaryDao dao = DictionaryDao.getInstance();
        ImageLoader.loadJHAvatar((SimpleDraweeView) findViewById(R.id.sdv_hr_preview_avatar),
                TextUtils.isEmpty(bean.avatar) ? null : bean.avatar + ImageLoader.mImageIndentType, bean.gender + "");
        TextShower.showJHName((TextView) findViewById(R.id.tv_hr_preview_name), bean.name, resumeId);
        // The district is used instead of the city when present, and only its first "$$"-separated
        // value counts: "A$$B" resolves "A".
        String city = QuantizeUtils.getCity(TextUtils.isEmpty(bean.district) ? bean.city : bean.district.split("\\$\\$")[0]);
        // Missing items become null or empty and are dropped by join. For example, age "28" with
        // no city, no working experience and a known education shows two parts separated by " | ".
        String[] parts = {TextUtils.isEmpty(bean.age) ? null : bean.age + "岁", city, bean.workingExp,
                dao.getEducationCodeByValue(TextUtils.isEmpty(bean.education) ? "" : bean.education)};
        ((TextView) findViewById(R.id.tv_hr_preview_info)).setText(join(parts));
        // If either salary bound is empty or "0", a negotiable-salary label is shown instead of a
        // range.
        String salary = TextUtils.isEmpty(bean.minSalary) || "0".equals(bean.minSalary) || TextUtils.isEmpty(bean.maxSalary)
                || "0".equals(bean.maxSalary) ? "面议" : QuantizeUtils.salaryName(bean.minSalary, bean.maxSalary);
        String[] expect = {QuantizeUtils.positionsName(bean.expectPosition), salary, dao.getStatusCodeByValue(bean.status)};
        ((TextView) findViewById(R.id.tv_hr_preview_expect)).setText(join(expect));
        ((TextView) findViewById(R.id.tv_hr_preview_self)).setText(TextUtils.isEmpty(bean.selfEval) ? "未填写" : bean.selfEval);
        Gson gson = new Gson();
        // Each experience section is a JSON array string. An empty string gives an empty
        // JsonArray, so the adapter always gets a list, and each adapter also receives the bean's
        // serverTime.
        JsonArray jobs = TextUtils.isEmpty(bean.personExperienceJob) ? new JsonArray() : gson.fromJson(bean.personExperienceJob, JsonArray.class);
        setList(R.id.rv_hr_preview_experience, new ResumePreviewExperienceAdapter(this, jobs, bean.serverTime));
        JsonArray projects = TextUtils.isEmpty(bean.personExperienceProject) ? new JsonArray() : gson.fromJson(bean.personExperienceProject, JsonArray.class);
        setList(R.id.rv_hr_preview_project, new ResumePreviewProjectAdapter(this, projects, bean.serverTime));
        JsonArray educations = TextUtils.isEmpty(bean.personExperienceEducation) ? new JsonArray() : gson.fromJson(bean.personExperienceEducation, JsonArray.class);
        setList(R.id.rv_hr_preview_education, new ResumeRreviewEducationAdapter(this, educations, bean.serverTime));
        // When the resume is already favourited the button offers removal; otherwise it offers
        // favouriting.
        mCollectText.setText(bean.collectResume ? R.string.activity_hr_resume_preview_uncollect : R.string.activity_hr_resume_preview_collect);
        ((TextView) findViewById(R.id.tv_hr_preview_chat)).setText(bean.communicate
                ? R.string.activity_hr_resume_preview_chat_again : R.string.activity_hr_resume_preview_chat);
    }

    /** Non-empty parts joined with " | ". */
    private static String join(String[] parts) {
        // The separator is added only before the second and later kept parts, so {null, "A", "",
        // "B"} gives "A | B".
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part)) {
                sb.append(sb.length() > 0 ? " | " : "").append(part);
            }
        }
        return sb.toString();
    }

    private void setList(int id, RecyclerView.Adapter adapter) {
        RecyclerView list = (RecyclerView) findViewById(id);
        // Each section list gets its own FullyLinearLayoutManager instance.
        list.setLayoutManager(new FullyLinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_hr_preview_chat:
                // Opens chat with the resume owner. The identity "1" and the origin
                // "RESUME_DETAIL" are fixed for this entry point, while the job and event data are
                // passed through.
                Intent it = new Intent(this, ChatActivity.class);
                it.putExtra("jobID", jobID);
                it.putExtra("anotherUserID", resumeId);
                it.putExtra("anotherUserIdentity", "1");
                it.putExtra("eventData", eventData);
                it.putExtra("origin", "RESUME_DETAIL");
                startActivity(it);
                break;
            case R.id.tv_hr_preview_collect:
                // Ignored until the resume has loaded, because the request path depends on the
                // current favourite state.
                if (mResumeBean != null) {
                    updateFavorites();
                }
                break;
        }
    }

    /** Favourites or un-favourites the resume, by its current state, as the job detail does for jobs. */
    private void updateFavorites() {
        showDialog("请稍后...");
        JSONObject params = new JSONObject();
        try {
            // The acting recruiter comes from preferences, and targetID is the resume owner.
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("targetID", resumeId);
            params.put("jobID", jobID);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The current flag picks the endpoint: a favourited resume calls cancel, otherwise
        // collect.
        String path = mResumeBean.collectResume ? "/member/relation/cancelCollectResume.json" : "/member/relation/collectResume.json";
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject(path, params, false, null, new ResultCallback() {
            @Override
            public void callback(Object result, int code, String msg, boolean fromCache) {
                hideDialog();
                if (code == 200) {
                    // The flag flips only after a 200 reply, so a failed call leaves both the
                    // state and the label unchanged. The toast reads the new state, so going from
                    // false to true shows the collect-success text.
                    mResumeBean.collectResume = !mResumeBean.collectResume;
                    mCollectText.setText(mResumeBean.collectResume ? R.string.activity_hr_resume_preview_uncollect
                            : R.string.activity_hr_resume_preview_collect);
                    ToastUtils.showToast(getString(mResumeBean.collectResume ? R.string.collect_success : R.string.collect_cancel_success));
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }
}
