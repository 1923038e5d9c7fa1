/*
 * Shows one company's details and its open jobs in a single vertical RecyclerView. A
 * CompanyJobView built from the company response is the list header, and the job list fills the
 * rows. On creation, initWidget binds the views and makes the title bar fade in as the list
 * scrolls, then processLogic reads the intent extras and calls getJobDetal. Only after that
 * request succeeds does setDatas create the adapter and getProfessionList start, and
 * setJobListData appends the jobs to that adapter. Back presses, page views and job clicks record
 * statistics and store an origin tag under "spm_origin" in preferences.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ScreenUtil;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.CompanyBean;
import com.mf.mfhr.domain.CompanyJobBean;
import com.mf.mfhr.domain.ReviewCompanyInfoBean;
import com.mf.mfhr.domain.ReviewJobDetailBean;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.ui.adapter.CompanyJobInfoAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.view.CompanyJobView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司详情（公司信息和正在招聘的工作）
 */
public class CompanyInfoActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView listCompany = null;
    public float density;
    /**
     * The list header, created in setDatas; it stays null until the company request succeeds,
     * which is why setJobListData checks it before use.
     */
    private CompanyJobView companyJob = null;
    /**
     * Created in setDatas; setJobListData calls it without a null check, so the job list must only
     * be applied after setDatas has run.
     */
    private CompanyJobInfoAdapter comAdapter = null;
    private String mCompanyId;

    private boolean loading = false;//数据是否加载完毕

    private RelativeLayout rlTitlbar;
    private TextView tvTitle;
    private RelativeLayout rlTitleBarParent;
    /**
     * Filled from the "class_flag" extra; when it equals "HRJobDetailActivity", job clicks use the
     * JobDetailActivity.invoke overload that also passes InvalidNum.
     */
    private String class_flag = "";

    /**
     * Public and not assigned in this class, so it is 0 unless another class sets it before a job
     * is clicked.
     */
    public int InvalidNum;//岗位是否失效

    private void findViewById() {
        listCompany = ((RecyclerView) super.findViewById(R.id.list_companyInfo));
        rlTitlbar= (RelativeLayout) findViewById(R.id.rlTitlbar);
        tvTitle= (TextView) findViewById(R.id.tv_title);
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        String preTitle=getIntent().getStringExtra("preTitle");
        // preTitle is used as the back label only when it has at most 4 characters, e.g. a
        // 6-character title becomes "返回"; the extra must be present, since length() is called on
        // it.
        tvBack.setText(preTitle.length() > 4 ? "返回" : preTitle);
        // On 4.4 and above, ScreenUtil.getStatusBarHeight(this) is added to the title bar's top padding and to its parent's
        // height. The title text and back button get that value minus 15, so they sit 15 px higher
        // than the bar's padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {// 4.4 及以上
            rlTitlbar.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
            tvTitle.setPadding(0, ScreenUtil.getStatusBarHeight(this)-15, 0, 0);
            rlTitleBarParent= (RelativeLayout) findViewById(R.id.rlTitleBarParent);
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rlTitleBarParent.getLayoutParams(); // 取标题栏当前的布局参数
            linearParams.height = ScreenUtil.getStatusBarHeight(this) + linearParams.height;
            rlTitleBarParent.setLayoutParams(linearParams);
            tvBack.setPadding(15,ScreenUtil.getStatusBarHeight(this)-15,0,0);
        }
        tvBack.setOnClickListener(this);

        listCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Alpha grows linearly with the scroll offset, e.g. an offset of 50 gives 50/200 =
                // 0.25, and any offset of 200 or more keeps the bar fully opaque.
                int scroll=recyclerView.computeVerticalScrollOffset();//滑动距离
                if (scroll<200) {
                    rlTitlbar.setAlpha(scroll/200f);
                }else {
                    rlTitlbar.setAlpha(1.0f);
                }
            }
        });
    }


    private void processLogic() {
        mCompanyId = getIntent().getStringExtra("companyId");
        class_flag = getIntent().getStringExtra("class_flag");
        // Screen density in pixels per dp, kept in a public field.
        density = getResources().getDisplayMetrics().density;

        String preTitle=getIntent().getStringExtra("preTitle");
        ((TextView) findViewById(R.id.tv_back)).setText(preTitle.length() > 4 ? "返回" : preTitle);
        // The layout manager and animator are set here, before getJobDetal runs, so the adapter
        // attached later in setDatas is laid out vertically top to bottom.
        LinearLayoutManager layoutManager = new LinearLayoutManager(CompanyInfoActivity.this, LinearLayoutManager.VERTICAL, false);
        listCompany.setLayoutManager(layoutManager);
        listCompany.setItemAnimator(new DefaultItemAnimator());
        getJobDetal();
    }

    /**
     * 公司信息设置
     *
     * @param data
     */
    @SuppressWarnings("rawtypes")
    private void setDatas(final ReviewCompanyInfoBean data) {
        // A new adapter and header are built each time company data arrives, replacing any earlier
        // ones on the list.
        comAdapter = new CompanyJobInfoAdapter();
        // The header receives the title text as it is before the next lines replace it with
        // companyShortName.
        companyJob = new CompanyJobView(CompanyInfoActivity.this, data,tvTitle.getText().toString());
        // An empty or missing short name leaves the current title unchanged.
        if(!TextUtils.isEmpty(data.companyShortName)) {
            tvTitle.setText(data.companyShortName);
        }

        loading = false;
        comAdapter.setHeaderView(companyJob);
        listCompany.setAdapter(comAdapter);
    }

    private void setListener() {

    }


    /**
     * 拉取公司信息
     */
    public void getJobDetal() {
        // Shows a blocking dialog; the response callback hides it whatever the status.
        loading = false;
        showDialog("请稍后...");
        JSONObject json = new JSONObject();
        try {

            // The request carries the company id from the intent and the user id saved in
            // preferences, with "" when none is stored.
            json.put("companyID", mCompanyId);
            json.put("userID", PreferenceUtils.getString("userID", ""));
            // The properties value lists the requested field names joined by "$$".
            json.put("properties", "companyID$$" +
                    "companyLogo$$" +
                    "companyName$$" +
                    "companyShortName$$" +
                    "companyIndustry$$" +
                    "companyCharact$$" +
                    "companyScale$$" +
                    "companyBenefit$$" +
                    "companyProvince$$" +
                    "companyCity$$" +
                    "companyDistrict$$" +
                    "companyAddress$$" +
                    "companyIntro$$" +
                    "companyStage$$" +
                    "companyWebsite$$" +
                    "updateCompanyAuth");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/company/get.json",
                json, false, ReviewCompanyInfoBean.class,
                new ResultCallback<ReviewCompanyInfoBean>() {
                    @Override
                    public void callback(ReviewCompanyInfoBean data, int status, String msg, boolean isCache) {
                        // The dialog is always hidden. The company data is only shown when data
                        // is non-null.
                        hideDialog();
                        loading = true;
                        // getProfessionList is started only here, after setDatas has created
                        // comAdapter, so the job response always has an adapter to fill.
                        if (status == 200 && data != null) {// 成功
                            setDatas(data);
                            getProfessionList();
                        } else if (status == -1) {// 失败
                            if (!TextUtils.isEmpty(msg)) {
                                ToastUtils.showToast(msg);
                            } else {
                                ToastUtils.showToast("请求失败");
                            }
                        } else if (status == -2) {//未登录
                            LoginActivity.invoke(CompanyInfoActivity.this);
                        } else {
                            if (!TextUtils.isEmpty(msg))
                                ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * 获取正在招聘的职位列表
     */
    private void getProfessionList() {


        JSONObject json = new JSONObject();
        try {
            json.put("companyID", mCompanyId);
            // The job fields to request, joined by "$$" like the company request.
            json.put("properties", "jobID$$" +
                    "userID$$" +
                    "avatar$$" +
                    "jobCity$$" +
                    "minExp$$" +
                    "companyID$$" +
                    "name$$" +
                    "position$$" +
                    "location$$" +
                    "jobName$$" +
                    "jobMinSalary$$" +
                    "minDegree$$" +
                    "jobMaxSalary$$" +
                    "companyLogo$$" +
                    "isHRAuth$$" +
                    "isSimilarAuth");
            json.put("desc", "defaultName");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/job/company/list.json",
                json, false, ReviewJobDetailBean.class,
                new ResultCallback<ReviewJobDetailBean>() {
                    @Override
                    public void callback(ReviewJobDetailBean data, int status, String msg, boolean isCache) {
                        // Only a 200 response with a non-null jobList changes the screen; any
                        // other result leaves the header count and list as they were.
                        if (status == 200) {// 成功
                            if (data != null && data.jobList != null) {
                                // count is passed separately from the list, so the header shows
                                // the server's total rather than the list size.
                                setJobListData(data.jobList,data.count);
                            }

                        }
                    }
                });
    }

    /**
     * Opens this screen with the three extras it reads; preTitle must not be null because
     * findViewById and processLogic both call length() on it.
     */
    public static void invoke(Activity cxt, String companyId,String class_flag,String preTitle) {
        Intent intent = new Intent(cxt, CompanyInfoActivity.class);
        intent.putExtra("companyId", companyId);
        intent.putExtra("preTitle", preTitle);
        intent.putExtra("class_flag", class_flag);//判断来自那个页面
        cxt.startActivity(intent);
    }

    @Override
    protected void initWidget() {
        // Views are bound first because processLogic and the scroll listener use listCompany and
        // tvTitle.
        findViewById();
        processLogic();
        setListener();
    }


    @Override
    protected void onResume() {
        super.onResume();

        // The page view is recorded only when lastLoginIdentity is "1"; a missing value defaults
        // to "1" and is counted too.
        if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
            CommonUtils.initStatistics(this, ".6.1.1.1", "pv", "");
            PreferenceUtils.putString("spm_origin",".6.1.1.1");
        }
    }

    @Override
    @LayoutSetting(isThemeBar = false, titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company);
        initWidget();
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==R.id.tv_back) {
            // The back label click records its statistic without the identity check that the
            // hardware back key applies.
            CommonUtils.initStatistics(this, ".6.1.6.1", "clk", "");
            PreferenceUtils.putString("spm_origin",".6.1.6.1");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCoder, KeyEvent event) {

        // Only the first back key event is handled (repeat count 0); repeats from a held key fall
        // through to super.
        if ((keyCoder == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                CommonUtils.initStatistics(this, ".6.1.6.1", "clk", "");
                PreferenceUtils.putString("spm_origin",".6.1.6.1");
            }
            finish();
            return true;
        }

        return super.onKeyDown(keyCoder, event);
    }

    /**
     * 职位列表设置
     *
     * @param data
     */
    @SuppressWarnings("rawtypes")
    public void setJobListData(List<ReviewJobInfoBean> data,int count) {
        // Sets the job count on the header when it exists, then appends the jobs to the adapter.
        if (companyJob!=null){
            companyJob.setJobCount(count);
        }
        comAdapter.addDatas(data, false);

        // The click listener is set again on each call, so the last one set handles clicks.
        comAdapter.setOnItemClickListener(new CompanyJobInfoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ReviewJobInfoBean jobInfoBean) {
                if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(CompanyInfoActivity.this, ".6.1.5.1", "clk", "");
                    PreferenceUtils.putString("spm_origin",".6.1.5.1");
                }
                // Coming from the HR job detail screen, the target also gets this class's simple
                // name and InvalidNum; both branches pass the current title text.
                if ("HRJobDetailActivity".equals(class_flag)) {
                    JobDetailActivity.invoke(CompanyInfoActivity.this, CompanyInfoActivity.class.getSimpleName(), InvalidNum, jobInfoBean.jobID, tvTitle.getText().toString());
                } else {
                    JobDetailActivity.invoke(CompanyInfoActivity.this, jobInfoBean.jobID,tvTitle.getText().toString());
                }
            }
        });

    }


    /**
     * 公司信息
     */
    private class CompanyInfoBean {

        public CompanyBean company;
        public List<CompanyJobBean> jobList;
    }


}
