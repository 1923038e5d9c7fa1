/*
 * Shows the details of one interview job, reloads them from the server each time the screen
 * resumes, and lets the user book an interview slot, open the qualification test, view an existing
 * booking or share the job to WeChat. loabData fetches the detail. On success, setData fills the
 * views and stores the bean in detailBean. It either checks the passed-in session with
 * checkJobSessionState or shows the fixed time row, then handleState picks the status banner and
 * the button label from the job's state code. The bottom button's click handler switches on the
 * same state codes, so the two switches must stay in step. selectIndex carries the chosen slot
 * from the slot list and checkJobSessionState into startInitiate.
 */
package com.mf.mfhr.ui.activity.o2o;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OInitialBean;
import com.mf.mfhr.domain.o2o.O2OJobDetailBean;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.adapter.O2OInterviewTimeAdapter;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.mf.mfhr.ui.widget.SpaceItemDecoration;
import com.seltaza.dao.DictionaryDao;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener: onClick dispatches by view id for the back view, the
 * retry view, the bottom button and the share icon.
 */
public class O2OJobDetailActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvCompanyName, tvTel, tvJobname, tvCompanyCty, tvInterviewTime, tvInterviewAddress, tvWorkAddress, tv_back;
    private SimpleDraweeView simple_company_logo;
    private Button btnJobSummit;
    /**
     * Starts as the intent's value and is replaced by the server's ID when the detail returns one,
     * and by the booked ID after a successful booking; it is passed on to the interview detail and
     * answer screens.
     */
    private String sessionRecordID = "";
    /**
     * Display text from the caller, shown unchanged in place of the server's interview time only
     * when the screen was opened from interview detail.
     */
    private String intervewTime = "";
    private TextView tv_job_experience, tv_education, tv_salary, tv_title, tv_company_introduce, tv_requirement, tv_company_type, tv_company_person,
            tv_company_nature, tv_company_up, tv_company_down;
    private MyFlowLayout mflawLayoutTags;
    private String jobID;
    private RelativeLayout rlContent;
    private TextView noDataView;
    /**
     * Null until the first successful load; the bottom button handler, handleState and shareToWx
     * all read it.
     */
    private O2OJobDetailBean detailBean;
    private ImageView iv_right, iv_expression;
    /**
     * WeChat API handle created in onCreate; shareToWx uses it to check installation and send
     * requests.
     */
    private IWXAPI api;
    /**
     * Share thumbnail filled on a background thread by loadCompanyLogoBitmap; shareToWx falls back
     * to the bundled logo while it is still null.
     */
    private Bitmap bitmap;
    /**
     * Line count of the company intro, measured only while it is 0, so reloads reuse the first
     * measurement for the expand and collapse links.
     */
    private int textLineNum = 0;
    /**
     * Index into getJobSessions of the chosen slot, or -1 for none; it survives reloads so setData
     * can restore the highlight and the scroll position.
     */
    private int selectIndex = -1;
    private LinearLayout llInterviewTime;
    private TextView tv_status_hint;
    private RelativeLayout rl_status_hint;
    private RecyclerView rvInterviewTime;
    private O2OInterviewTimeAdapter adapter;
    private RelativeLayout rlRootView;
    /**
     * Codes passed to showWarnUI to choose the empty view's text and icon.
     */
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;  //无网络
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;//网络微弱
    private static final int PAGER_TYPE_LOAD_FAILE = 4;//加载失败

    /**
     * 是否能够请求
     */
    private int isUpdate = 0;

    /**
     * 是否从面试详情进入
     */
    private int isIntenViewDetail = 0;

    /**
     * The source is detected from the caller's simple class name, so renaming that screen silently
     * stops the flag being set. The extra keys must match those read in initWidget.
     */
    public static void invoke(Activity mActivity, String jobId, String sessionRecordID, String intervewTime) {
        Intent intent = new Intent(mActivity, O2OJobDetailActivity.class);
        if (mActivity.getClass().getSimpleName().contains("O2OInterviewDetailActivity")) {//从面试详情过来的
            intent.putExtra("isIntenViewDetail", 1);
        }
        intent.putExtra("intervewTime", intervewTime);
        intent.putExtra("jobId", jobId);
        intent.putExtra("sessionRecordID", sessionRecordID);
        mActivity.startActivity(intent);
    }

    /**
     * Appends the current millisecond time to the type, e.g. "webpage" at 12345 ms gives
     * "webpage12345"; a null type gives just the number.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * The app is registered with WeChat before any share can happen. No data is loaded here,
     * because onResume does the first load as well as later ones.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_jobdetail);
        regToWx();
        initWidget();
    }

    /**
     * Reloading on every resume refreshes the state after returning from the booking, test or
     * interview detail screens.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loabData();
    }

    /**
     * Must run before shareToWx, which calls api directly.
     */
    private void regToWx() {
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Views are bound before extras are read; jobID read here goes into both the detail and the
     * booking requests.
     */
    @Override
    protected void initWidget() {
        findViewById();
        setListener();
        jobID = getIntent().getStringExtra("jobId");
        sessionRecordID = getIntent().getStringExtra("sessionRecordID");
        intervewTime = getIntent().getStringExtra("intervewTime");
        isIntenViewDetail = getIntent().getIntExtra("isIntenViewDetail", 0);

    }

    private void setListener() {
        tv_back.setOnClickListener(this);
        iv_right.setOnClickListener(this);
    }

    /**
     * Cases with no match, such as rela_3, fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_search_empty://重新加载
                // Retry is allowed only after a weak-network or failed load, not after a
                // no-network result.
                if (isUpdate == 1) {//重新加载
                    loabData();
                }
                break;
            case R.id.btnJobSummit://提交
                // Needs detailBean from a successful load. Booked or passed states (-120, -110,
                // 10, 11, 100, 110) open interview detail, -30 and -10 go to the home list, -20
                // and -1 book the selected slot, and 0 opens the qualification test.
                switch (detailBean.getState()) {
                    case -120:
                    case -110:
                    case 10:
                    case 11:
                    case 100:
                    case 110:
                        O2OInterviewDetailActivity.invoke(O2OJobDetailActivity.this, sessionRecordID, jobID, detailBean.getState(), "职位详情");
                        break;
                    case -30:
                    case -10:
                        O2OHomeActivity.invoke(this);
                        break;
                    case -20:
                    case -1:
                        startInitiate();
                        break;
                    case 0:
                        CommonUtils.intentAnswer(this, jobID, sessionRecordID);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.iv_right://分享
                showShareDialog();
                break;
        }
    }

    /**
     * Encodes the bitmap as PNG, where the quality value has no effect because PNG is lossless,
     * and returns the bytes. The source is recycled only when asked; shareToWx passes false so the
     * same bitmap can be shared again.
     */
    public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, so the bytes taken above are already
        // complete.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Besides binding views, this sets up the slot list as a horizontal list with spacing 10 and
     * registers this activity as listener for rela_3, the bottom button and the retry view.
     */
    private void findViewById() {
        rvInterviewTime = (RecyclerView) findViewById(R.id.rvInterviewTime);
        SpaceItemDecoration itemDecoration = new SpaceItemDecoration(10);
        rvInterviewTime.addItemDecoration(itemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvInterviewTime.setLayoutManager(layoutManager);
        rlRootView = (RelativeLayout) findViewById(R.id.rlRootView);
        rl_status_hint = (RelativeLayout) findViewById(R.id.rl_status_hint);
        noDataView = (TextView) findViewById(R.id.tv_search_empty);
        iv_expression = (ImageView) findViewById(R.id.iv_expression);
        tv_status_hint = (TextView) findViewById(R.id.tv_status_hint);
        simple_company_logo = (SimpleDraweeView) findViewById(R.id.simple_company_logo);
        tv_job_experience = (TextView) findViewById(R.id.tv_job_experience);
        tvJobname = (TextView) findViewById(R.id.tvJobname);
        tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
        tv_education = (TextView) findViewById(R.id.tv_education);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tvTel = (TextView) findViewById(R.id.tvTel);
        tvCompanyCty = (TextView) findViewById(R.id.tv_company_city);
        tvInterviewTime = (TextView) findViewById(R.id.tvInterviewTime);
        llInterviewTime = (LinearLayout) findViewById(R.id.llInterviewTime);
        tv_company_introduce = (TextView) findViewById(R.id.tv_company_introduce);
        tv_requirement = (TextView) findViewById(R.id.tv_requirement);
        tv_company_type = (TextView) findViewById(R.id.tv_company_type);
        tv_company_person = (TextView) findViewById(R.id.tv_company_person);
        tv_company_nature = (TextView) findViewById(R.id.tv_company_nature);
        tvInterviewAddress = (TextView) findViewById(R.id.tvInterviewAddress);
        tvWorkAddress = (TextView) findViewById(R.id.tvWorkAddress);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);
        mflawLayoutTags = (MyFlowLayout) findViewById(R.id.flawLayout_tags);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText("职位");
        findViewById(R.id.rela_3).setOnClickListener(this);
        btnJobSummit = (Button) findViewById(R.id.btnJobSummit);
        btnJobSummit.setOnClickListener(this);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        tv_company_up = (TextView) findViewById(R.id.tv_company_up);
        tv_company_down = (TextView) findViewById(R.id.tv_company_down);
        noDataView.setOnClickListener(this);
    }

    /**
     * 数据加载
     */
    private void loabData() {
        // The progress dialog shown here is hidden first thing in the callback, so every status
        // code closes it.
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("jobID", jobID);
            UserApi
                    .getInstance(getApplicationContext())
                    .getWithJsonObject("/member/o2o/jobDetail.json", params, false, O2OJobDetailBean.class, new ResultCallback<O2OJobDetailBean>() {
                        @Override
                        public void callback(O2OJobDetailBean data, int statusCode, String errorMsg, boolean isCache) {
                            hideDialog();
                            // 200 shows the content, 1101 is treated as weak network, 1102 as no
                            // network and any other code as a failed load.
                            if (statusCode == 200) {
                                rlContent.setVisibility(View.VISIBLE);
                                noDataView.setVisibility(View.GONE);
                                setData(data);
                            } else if (statusCode == 1101) {//网络加载不好
                                isUpdate = 1;
                                showWarnUI(PAGER_TYPE_NETWORK_WEAK);//网络微弱
                            } else if (statusCode == 1102) {//网络没有加载
                                isUpdate = 0;
                                showWarnUI(PAGER_TYPE_NETWORK_ERROR);//无网络
                            } else {//加载失败
                                isUpdate = 1;
                                showWarnUI(PAGER_TYPE_LOAD_FAILE);//加载失败
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * A null bean leaves the views untouched. The steps are ordered: sessionRecordID is updated
     * before it is checked, and checkJobSessionState may set selectIndex before the slot adapter
     * is built below, so that choice is applied to the new adapter.
     */
    private void setData(final O2OJobDetailBean detailBean) {
        if (detailBean != null) {
            this.detailBean = detailBean;
            // The collapse link starts hidden on each load; the post below decides whether the
            // expand link appears.
            tv_company_up.setVisibility(View.GONE);
            String tempSessionID = detailBean.getSessionRecordID();
            // A non-empty session ID from the server overrides the one passed in the intent.
            if (!TextUtils.isEmpty(tempSessionID)) {
                sessionRecordID = tempSessionID;
            }
            // With no session ID or an interview already held, only the fixed time row shows and
            // no slot check runs.
            if (TextUtils.isEmpty(sessionRecordID) || detailBean.isHasInterview()) {//如果没有时间段 或者是已经面试了
                llInterviewTime.setVisibility(View.VISIBLE);
                rvInterviewTime.setVisibility(View.GONE);
            } else {
                checkJobSessionState(sessionRecordID, detailBean);
            }
            iv_right.setVisibility(View.VISIBLE);
            String jobName = detailBean.getJobName();
            // Names over 10 characters are cut, e.g. a 12-character name becomes its first 10
            // characters plus "...", in both the header and the title.
            if (jobName.length() > 10) {
                jobName = jobName.substring(0, 10) + "...";
            }
            tvJobname.setText(jobName);
            tv_title.setText(jobName);
            // A range shows only when both bounds are non-empty and neither is "0", e.g. "8" and
            // "12" give "8-12k". Otherwise it shows 面议; shareToWx uses the same rule.
            if (!TextUtils.isEmpty(detailBean.getJobMaxSalary()) && !TextUtils.isEmpty(detailBean.getJobMinSalary()) && !"0".equals(detailBean.getJobMaxSalary()) && !"0".equals(detailBean.getJobMinSalary())) {
                tv_salary.setText(detailBean.getJobMinSalary() + "-" + detailBean.getJobMaxSalary() + "k");
            } else {
                tv_salary.setText("面议");
            }
            tvCompanyCty.setText(QuantizeUtils.getCity(detailBean.getJobCity()));
            tv_job_experience.setText(detailBean.getMinExpDesc());
            //学历
            String minDegreeDesc = detailBean.getMinDegreeDesc();
            // Only text containing 高中 is shown, as 高中; any other value, including an empty one,
            // shows 保密.
            if (!TextUtils.isEmpty(minDegreeDesc) && minDegreeDesc.contains("高中")) {
                minDegreeDesc = "高中";
            } else {
                minDegreeDesc = "保密";
            }
            tv_education.setText(minDegreeDesc);
            //标签
            String jobTemptation = detailBean.getJobTemptation();
            setTags(jobTemptation);
            // The adapter is rebuilt on each load, so the saved selectIndex is reapplied and
            // scrolled into view.
            adapter = new O2OInterviewTimeAdapter(this, detailBean.getJobSessions());
            if (selectIndex > -1) {
                adapter.setSelectIndex(selectIndex);
            }
            rvInterviewTime.setAdapter(adapter);
            if (selectIndex > -1) {
                rvInterviewTime.scrollToPosition(selectIndex);
            }
            // Picking a slot enables the button and stores the index that startInitiate books.
            adapter.setListener(new O2OInterviewTimeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos) {
                    btnJobSummit.setEnabled(true);
                    selectIndex = pos;
                    adapter.setSelectIndex(pos);
                    adapter.notifyDataSetChanged();
                }
            });
            //工作地址和面试地址
            String jobWordAddress = detailBean.getLocation();
            tvWorkAddress.setText(jobWordAddress);
            String jobInterviewAddress = detailBean.getJobDetailAddr();
            tvInterviewAddress.setText(jobInterviewAddress);
            //企业联系电话
            String jobTel = detailBean.getJobTel();
            tvTel.setText(jobTel);
            // A number containing "*" gets no underline and no call action; any other non-empty
            // number can be tapped to open the call dialog.
            if (!TextUtils.isEmpty(jobTel) && !jobTel.contains("*")) {
                tvTel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
                tvTel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogUtils.showCallDialog(O2OJobDetailActivity.this, detailBean.getJobTel());
                    }
                });
            }
            // Size query parameters are appended to the logo URL before it is handed to the image
            // view.
            simple_company_logo.setImageURI(detailBean.getCompanyLogo() + "?w=100&h=100");
            tvCompanyName.setText(detailBean.getCompanyName());
            String interviewTime = detailBean.getInterviewTime();
            String mInterviewTime = "";
            if (TextUtils.isEmpty(interviewTime)) {
                mInterviewTime = "";
            } else {
                // Expects a date and time separated by a space, with '-' inside the date and ':'
                // inside the time, as in "YYYY-MM-DD hh:mm:ss". This is turned into MM月DD日 plus a
                // relative-day label in brackets and hh:mm.
                String[] times = interviewTime.split(" ");
                String[] days = times[0].split("-");
                String[] hours = times[1].split(":");
                mInterviewTime = days[1] + "月" + days[2] + "日（" + TimeFormatUtils.getRelativeDayLabel(interviewTime) + "）" + hours[0] + ":" + hours[1];
            }
            tvInterviewTime.setText(mInterviewTime);
            String companyCharact = detailBean.getCompanyCharact();
            if (!TextUtils.isEmpty(companyCharact)) {
                // The dictionary maps the stored code to its display text; an empty code shows
                // nothing.
                tv_company_nature.setText(DictionaryDao.getInstance().getCharacterCodeByValue(companyCharact));
            } else {
                tv_company_nature.setText("");
            }
            if (!TextUtils.isEmpty(detailBean.getCompanyIndustry())) {
                // Several codes are joined by "$$", e.g. "a$$b" shows the names of a and b
                // separated by "、". Because the test is indexOf > 0, a value that starts with "$$"
                // goes to the single-code branch.
                if (detailBean.getCompanyIndustry().indexOf("$$") > 0) {
                    String[] array = detailBean.getCompanyIndustry().split("\\$\\$");
                    String temp = "";
                    for (int i = 0; i < array.length; i++) {
                        if (i == array.length - 1) {
                            temp += DictionaryDao.getInstance().getIndustryCodeByValue(array[i]);
                        } else {
                            temp += DictionaryDao.getInstance().getIndustryCodeByValue(array[i]) + "、";
                        }
                    }
                    tv_company_type.setText(temp);
                } else {
                    tv_company_type.setText(DictionaryDao.getInstance().getIndustryCodeByValue(detailBean.getCompanyIndustry()));
                }
            } else {
                tv_company_type.setText("");
            }
            if (TextUtils.isEmpty(detailBean.getCompanyScale())) {
                tv_company_person.setText("");
            } else {
                tv_company_person.setText(DictionaryDao.getInstance().getScaleCodeByValue(detailBean.getCompanyScale()));
            }
            if (TextUtils.isEmpty(detailBean.getCompanyIntro())) {
                tv_company_introduce.setText("");
            } else {
                tv_company_introduce.setText(detailBean.getCompanyIntro());
            }
            // Posting waits for layout so getLineCount is valid. Text over 5 lines is cut to 5
            // with an ellipsis, and the expand link is shown.
            tv_company_introduce.post(new Runnable() {
                @Override
                public void run() {
                    if (textLineNum == 0) {
                        textLineNum = tv_company_introduce.getLineCount(); // 获取行数
                    }
                    if (textLineNum > 5) {
                        tv_company_introduce.setLines(5);
                        tv_company_introduce.setEllipsize(TextUtils.TruncateAt.END);
                        tv_company_down.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Collapse returns to 5 lines and swaps the links.
            tv_company_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_company_introduce.setLines(5);
                    v.setVisibility(View.GONE);
                    tv_company_down.setVisibility(View.VISIBLE);
                }
            });
            // Expand restores the measured line count and swaps the links.
            tv_company_down.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tv_company_introduce.setLines(textLineNum);
                    v.setVisibility(View.GONE);
                    tv_company_up.setVisibility(View.VISIBLE);
                }
            });
            if (TextUtils.isEmpty(detailBean.getJobDesc())) {
                tv_requirement.setText("");
            } else {
                tv_requirement.setText(detailBean.getJobDesc());
            }
            // From interview detail, handleState is skipped. The caller's time text, when
            // non-empty, replaces the formatted server time.
            if (isIntenViewDetail == 1) {//如果面试进来
                btnJobSummit.setVisibility(View.GONE);//隐藏底部按钮
                rl_status_hint.setVisibility(View.GONE);
                tv_back.setText("面试详情");
                if (!TextUtils.isEmpty(intervewTime)) {
                    llInterviewTime.setVisibility(View.VISIBLE);
                    rvInterviewTime.setVisibility(View.GONE);
                    tvInterviewTime.setText(intervewTime);
                }
            } else {
                handleState(detailBean);
            }
            // Reloads the share thumbnail after each successful load.
            loadCompanyLogoBitmap();
        }
    }

    /**
     * Runs off the main thread and writes the bitmap field without signalling. A share started
     * before it finishes uses the default logo chosen in shareToWx.
     */
    private void loadCompanyLogoBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(detailBean.getCompanyLogo())) {
                    bitmap = CameraUtils.getBitmap(detailBean.getCompanyLogo());
                } else {
                    bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.company_logo);
                }
            }
        }).start();
    }

    /**
     * The state groups match the bottom button's switch in onClick. Each branch sets the banner
     * through showWarn, the button label, and whether the slot list or the fixed time row shows.
     * Only -20 and -1 show the slot list and hide the banner; unknown states leave the views as
     * they are.
     */
    private void handleState(O2OJobDetailBean detailBean) {
        switch (detailBean.getState()) {
            case -120:
            case -110:
            case 10:
            case 100:
            case 110:
                showWarn("您已成功预约该职位的面试，请按面试时间准时参加", R.mipmap.details_icon_success);
                btnJobSummit.setText("查看预约面试详情");
                llInterviewTime.setVisibility(View.VISIBLE);
                rvInterviewTime.setVisibility(View.GONE);
                break;
            case -30:
                showWarn("经审核，您与该职位契合度有偏差，面试被取消，你可以看看其他相关职位", R.mipmap.details_icon_cry);
                btnJobSummit.setText("更多职位");
                llInterviewTime.setVisibility(View.VISIBLE);
                rvInterviewTime.setVisibility(View.GONE);
                break;
            case -20:
            case -1:
                btnJobSummit.setText("预约面试");
                llInterviewTime.setVisibility(View.GONE);
                rvInterviewTime.setVisibility(View.VISIBLE);
                rl_status_hint.setVisibility(View.GONE);
                break;
            case -10://不适合该职位
                showWarn("哎呀，您好像不是特别适合这个职位，建议您看看其他相关职位吧", R.mipmap.details_icon_cry);
                btnJobSummit.setText("更多职位");
                llInterviewTime.setVisibility(View.VISIBLE);
                rvInterviewTime.setVisibility(View.GONE);
                break;
            case 0://面试资格测试
                showWarn("感谢您预约" + detailBean.getJobName() + "，1分钟完成面试资格测试，通过后可直接参加面试哦", R.mipmap.details_icon_auditing);
                btnJobSummit.setText("面试资格测试");
                llInterviewTime.setVisibility(View.VISIBLE);
                rvInterviewTime.setVisibility(View.GONE);
                break;
            case 11:
                // State 11 takes its banner text from the server instead of a fixed message.
                showWarn(detailBean.getShowText(), R.mipmap.details_icon_pass);
                btnJobSummit.setText("查看预约面试详情");
                llInterviewTime.setVisibility(View.VISIBLE);
                rvInterviewTime.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * 检查时间段状态
     *
     * @param sessionRecordID
     * @param detailBean
     */
    private void checkJobSessionState(String sessionRecordID, O2OJobDetailBean detailBean) {
        // Decides whether the session passed in can still be booked. It enables or disables the
        // button and may set selectIndex, and it shows a dialog or toast unless opened from
        // interview detail. There are three cases: no sessions, one session, and several sessions.
        List<O2OJobDetailBean.JobSessionsBean> jobSessions = detailBean.getJobSessions();
        if (jobSessions != null && !jobSessions.isEmpty()) {
            if (jobSessions.size() == 1) {
                O2OJobDetailBean.JobSessionsBean sessionsBean = jobSessions.get(0);
                // A single full slot disables booking; both dialog buttons lead to the home list.
                if (sessionsBean.isSessionVisitFull()) {//满员了
                    btnJobSummit.setEnabled(false);
                    if (isIntenViewDetail == 0) {
                        DialogUtils.showMCAlertDialog(this, R.mipmap.consummate_information, "非常遗憾", "该职位面试预约已满" + "\n" + "去看看更多好职位吧", "查看更多好职位", new DialogUtils.MCAlertDialogListner() {
                            @Override
                            public void onClick(View view) {
                                O2OHomeActivity.invoke(O2OJobDetailActivity.this);
                            }
                        }, new DialogUtils.MCAlertDialogListner() {
                            @Override
                            public void onClick(View view) {
                                O2OHomeActivity.invoke(O2OJobDetailActivity.this);
                            }
                        });
                    }
                } else {
                    // A single open slot is usable only if its ID matches; then it becomes
                    // selection 0.
                    if (sessionsBean.getSessionRecordID().equals(sessionRecordID)) {
                        btnJobSummit.setEnabled(true);
                        selectIndex = 0;
                    } else {
                        btnJobSummit.setEnabled(false);
                        if (isIntenViewDetail == 0) {
                            ToastUtils.showToast("该时段面试已经开始，换个时段吧");
                        }
                    }
                }
            } else {
                // hasRoom becomes true when at least one session still has room; isError stays
                // true when no session matches the current ID.
                boolean hasRoom = false;//是否有一个可以预约
                boolean isFullOne = false;//当前是否已经满员
                boolean isError = true;//是否参数错误
                // This local selectIndex hides the field and is copied to it only when the matched
                // slot still has room.
                int selectIndex = -1;//选中Item
                // Example: sessions [full, open, open] with the second one's ID give hasRoom true,
                // isError false, isFullOne false, so the field becomes 1. With the first one's ID
                // instead, isFullOne becomes true, and the button is disabled with a toast.
                for (int i = 0; i < jobSessions.size(); i++) {
                    if (sessionRecordID.equals(jobSessions.get(i).getSessionRecordID())) {
                        if (jobSessions.get(i).isSessionVisitFull()) {//该时间段已经满员了
                            isFullOne = true;
                        }
                        isError = false;
                        selectIndex = i;
                    }
                    if (!jobSessions.get(i).isSessionVisitFull()) {
                        hasRoom = true;
                    }
                }
                // When every slot is full, the dialog text depends on isError: an ID that was not
                // found reads as the slot having started, and a found ID reads as the job being
                // full.
                if (!hasRoom) {//已经全部预约满了
                    btnJobSummit.setEnabled(false);
                    if (isIntenViewDetail == 0) {
                        DialogUtils.showMCAlertDialog(this, R.mipmap.consummate_information, "非常遗憾", isError ? "该时段面试已经开始" + "\n" + "去看看更多好职位吧" : "该职位预约已满" + "\n" + "去看看更多好职位吧", "查看更多好职位", new DialogUtils.MCAlertDialogListner() {
                            @Override
                            public void onClick(View view) {
                                O2OHomeActivity.invoke(O2OJobDetailActivity.this);
                            }
                        }, new DialogUtils.MCAlertDialogListner() {
                            @Override
                            public void onClick(View view) {
                                O2OHomeActivity.invoke(O2OJobDetailActivity.this);
                            }
                        });
                    }
                } else {//已经有能预约的了
                    if (isError) {//异常
                        btnJobSummit.setEnabled(false);
                        if (isIntenViewDetail == 0) {
                            ToastUtils.showToast("该时段面试已经开始，换个时段吧");
                        }
                    } else {//当前有预约的
                        if (isFullOne) {//满员了
                            btnJobSummit.setEnabled(false);
                            if (isIntenViewDetail == 0) {
                                ToastUtils.showToast("该时段面试预约已满，换个时段吧");
                            }
                        } else {
                            this.selectIndex = selectIndex;//选中当前预约的时间,可以参加
                        }
                    }
                }

            }

        } else {
            // No sessions at all disables booking, and the dialog sends the user to the home list.
            btnJobSummit.setEnabled(false);
            if (isIntenViewDetail == 0) {
                DialogUtils.showMCAlertDialog(this, R.mipmap.consummate_information, "非常遗憾", "该时段面试已经开始" + "\n" + "去看看更多好职位吧", "查看更多好职位", new DialogUtils.MCAlertDialogListner() {
                    @Override
                    public void onClick(View view) {
                        O2OHomeActivity.invoke(O2OJobDetailActivity.this);
                    }
                }, new DialogUtils.MCAlertDialogListner() {
                    @Override
                    public void onClick(View view) {
                        O2OHomeActivity.invoke(O2OJobDetailActivity.this);
                    }
                });
            }
        }
    }

    /**
     * Does nothing when opened from interview detail, so the banner stays hidden there.
     */
    private void showWarn(String msg, int mipMapID) {
        if (isIntenViewDetail == 0) {
            rl_status_hint.setVisibility(View.VISIBLE);
            tv_status_hint.setText(msg);
            iv_expression.setImageResource(mipMapID);
        }
    }

    /**
     * 显示分享弹窗
     */
    private void showShareDialog() {
        // Builds a full-width sheet anchored to the bottom. Each share option calls shareToWx and
        // then dismisses, and cancel only dismisses.
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View v = LayoutInflater.from(this).inflate(
                R.layout.dialog_share, null);
        TextView tv_share_friends = (TextView) v.findViewById(R.id.tv_share_friends);
        TextView tv_share_moments = (TextView) v.findViewById(R.id.tv_share_moments);
        TextView tv_share_cancel = (TextView) v.findViewById(R.id.tv_share_cancel);
        tv_share_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tv_share_friends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(false);
                dialog.dismiss();
            }
        });
        tv_share_moments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToWx(true);
                dialog.dismiss();
            }
        });
        dialog.setContentView(v);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogStyle);
        lp.x = 0;
        lp.y = 0;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1f;
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 分享到微信好友或朋友圈
     *
     * @param flag true 为朋友圈
     */
    private void shareToWx(boolean flag) {
        //验证是否安装安装了微信
        boolean isAppInstalled = api.isWXAppInstalled();
        if (isAppInstalled) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = "https://share.jobsite.example/offline-job-detail/" + jobID;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            String salaryDesc = "";
            if (!TextUtils.isEmpty(detailBean.getJobMinSalary())
                    && !TextUtils.isEmpty(detailBean.getJobMaxSalary())
                    && !"0".equals(detailBean.getJobMaxSalary())
                    && !"0".equals(detailBean.getJobMinSalary())) {
                salaryDesc = detailBean.getJobMinSalary() + "-"
                        + detailBean.getJobMaxSalary() + "k";
            } else {
                salaryDesc = "面议";
            }
            // The title falls back to 某公司 when there is no company name and drops the job part
            // when there is no job name; the salary text follows the rule used in setData.
            msg.title = "【速聘】" + (TextUtils.isEmpty(detailBean.getCompanyName()) ? "某公司" : detailBean.getCompanyName()) + (TextUtils.isEmpty(detailBean.getJobName()) ? "" : ("正在招聘 " + detailBean.getJobName())) + "，待遇" + salaryDesc + "，求推荐转发";//标题
            String jobDesc = detailBean.getJobTemptation();
            // Tags joined by "$$" become a "、"-separated description, or a fixed slogan when
            // empty.
            msg.description = TextUtils.isEmpty(jobDesc) ? "招人快人一步" : jobDesc.replace("$$", "、");//描述
            //没有公司logo时使用默认图片
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.company_logo);
            }
            // needRecycle is false so the same bitmap can be reused for later shares.
            msg.thumbData = bmpToByteArray(bitmap, false);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            //朋友圈或好友
            req.scene = flag ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            boolean isSend = api.sendReq(req);
            // If sendReq returns false, the same request is retried once with the small logo as
            // thumbnail, and the second result is ignored. Because the field is replaced, later
            // shares also use the small logo until the next load reloads it.
            if (!isSend) {
                //发送失败时换用小图重试
                bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher_share__small_logo);
                msg.thumbData = bmpToByteArray(bitmap, false);
                api.sendReq(req);
            }
        } else {
            ToastUtils.showToast("请先下载安装微信客户端！");
        }
    }


    /**
     * 发起预约
     */
    private void startInitiate() {
        // Needs a slot chosen either by the user or by checkJobSessionState.
        if (selectIndex < 0) {
            ToastUtils.showToast("请先选择面试时间段");
            return;
        }
        JSONObject params = new JSONObject();
        try {
            // Held in a final local so the callback can read it; sessionRecordID changes only
            // after the server accepts the booking.
            final String bookedSessionID = detailBean.getJobSessions().get(selectIndex).getSessionRecordID();
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("jobID", jobID);
            params.put("sessionRecordID", bookedSessionID);
            params.put("interviewTime", detailBean.getJobSessions().get(selectIndex).getSessionBeginTime());//预约面试时间
            // The same custom price is sent under both MB2 and MB.
            params.put("MB2", detailBean.getCustomPrice());
            params.put("jobSurvey", detailBean.getJobSurveys());
            params.put("MB", detailBean.getCustomPrice());
            UserApi
                    .getInstance(getApplicationContext())
                    .getWithJsonObject("/member/o2o/reserve/initiate.json", params, false, O2OInitialBean.class, new ResultCallback<O2OInitialBean>() {
                        @Override
                        public void callback(O2OInitialBean data, int statusCode, String errorMsg, boolean isCache) {
                            if (statusCode == 200) {
                                sessionRecordID = bookedSessionID;
                                // If the server requires a test, the answer screen opens.
                                // Otherwise a dialog lets the user open interview detail with
                                // state 100, or reload this screen to show the booked state.
                                if (data.isNeedTest()) {//需要答题
                                    CommonUtils.intentAnswer(O2OJobDetailActivity.this, jobID, sessionRecordID);
                                } else {//不需要答题
                                    DialogUtils.showMCAlertDialog(O2OJobDetailActivity.this, R.mipmap.consummate_information, "恭喜你!", "您已成功的预约该职位的面试" + "\n" +
                                            "请按预约时间准时参加", "查看预约面试详情", new DialogUtils.MCAlertDialogListner() {
                                        @Override
                                        public void onClick(View view) {
                                            O2OInterviewDetailActivity.invoke(O2OJobDetailActivity.this, sessionRecordID, jobID, 100, "职位详情");
                                        }
                                    }, new DialogUtils.MCAlertDialogListner() {
                                        @Override
                                        public void onClick(View view) {
                                            loabData();//刷新
                                        }
                                    });
                                }
                            } else {
                                // On any non-200 status the server's error message is shown and
                                // nothing else changes.
                                ToastUtils.showToast(errorMsg);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the screen; repeated key events from holding back go to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getRepeatCount() == 0) {
                this.finish();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理标签
     *
     * @param jobTemptation
     */
    private void setTags(String jobTemptation) {
        mflawLayoutTags.removeAllViews();
        List<String> data = new ArrayList<String>();
        if (!TextUtils.isEmpty(jobTemptation)) {
            String[] msg = jobTemptation.split("\\$\\$");
            for (String m : msg) {
                data.add(m);
            }
        } else {
            data.add("领导Nice");
        }
        // Margins are 5dp top and bottom and 4dp left and right, converted to pixels for the
        // current screen density.
        int vPaddingValue = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics());
        int bottomPaddingValue = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                        .getDisplayMetrics());
        int hPaddingValue = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        int hPaddingValueRight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        for (String str : data) {
            if (str.contains("高端大气")) {
                str = "高端大气";
            }
            TextView tv = new TextView(this);
            ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.bottomMargin = bottomPaddingValue;
            layoutParams.leftMargin = hPaddingValue;
            layoutParams.rightMargin = hPaddingValueRight;
            layoutParams.topMargin = vPaddingValue;
            tv.setLayoutParams(layoutParams);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setTextSize(12);
            tv.setBackgroundResource(R.drawable.flow_bg_normal);
            tv.setText(str);
            mflawLayoutTags.addView(tv);
        }
    }

    /**
     * Hides the content and shows the empty view with the text and top icon for the given type; an
     * unknown type only swaps visibility. The call is skipped if the views are not bound yet.
     */
    public void showWarnUI(int type) {
        if (rlContent != null) {
            rlContent.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            switch (type) {
                case PAGER_TYPE_NETWORK_ERROR://没有网络
                    noDataView.setText(getString(R.string.network_disable));
                    Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.network);
                    // setCompoundDrawables draws nothing unless the drawable has bounds, so they
                    // are set from its intrinsic width and minimum height first.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    noDataView.setCompoundDrawables(null, drawable, null, null);
                    break;
                case PAGER_TYPE_NETWORK_WEAK://网络微弱
                    noDataView.setText(getString(R.string.network_week));
                    Drawable drawable1 = ContextCompat.getDrawable(this, R.mipmap.network);
                    drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getMinimumHeight());
                    noDataView.setCompoundDrawables(null, drawable1, null, null);
                    break;
                case PAGER_TYPE_LOAD_FAILE://加载失败
                    noDataView.setText(getString(R.string.load_fail));
                    Drawable drawable2 = ContextCompat.getDrawable(this, R.mipmap.signal);
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getMinimumHeight());
                    noDataView.setCompoundDrawables(null, drawable2, null, null);
                    break;
            }
        }
    }
}
