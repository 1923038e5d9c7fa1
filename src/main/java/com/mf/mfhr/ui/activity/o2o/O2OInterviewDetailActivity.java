/*
 * Shows the step-by-step history of one in-person interview booking as a vertical timeline, under
 * a header with job name, salary, address, company and interview time. The caller passes a session
 * record ID, job ID, a state and a back-label through invoke, and initWidget reads them into
 * fields. onResume calls loadData, which posts the IDs to the flow-history endpoint and, on code
 * 200, hands the parsed bean to setData. setData fills the header, copies the server's flow steps,
 * appends one synthetic apply row and installs a fresh InterviewHistoryAdapter. Row buttons call
 * confirm or cancelOrder, whose successful replies call loadData again, so the timeline is rebuilt
 * from the server rather than edited locally; failed loads swap header and list for an error panel
 * through showWarnUI.
 */
package com.mf.mfhr.ui.activity.o2o;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OInterviewDetailBean;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.LocationUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles clicks for the back label, the error panel and the header row; the buttons inside
 * timeline rows get their own anonymous listeners in the adapter instead.
 */
public class O2OInterviewDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Identifier of the booking session, sent with every request and forwarded to the job detail
     * and answer screens. initWidget replaces the empty initial value with the intent extra, which
     * is null when the caller left the key out.
     */
    private String sessionRecordID = "";
    private ListView lv;
    private InterviewHistoryAdapter adapter;
    private RelativeLayout rl_fault_tolerant;//错误提示模块
    private ImageView iv_fault_tolerant;//错误提示图片
    private TextView tv_fault_tolerant;
    private TextView tv_job_name;
    private TextView tv_salary;
    private TextView tv_interview_address;
    private TextView tv_company_name;
    private TextView tv_interview_time;
    /**
     * State passed in by the caller, distinct from each flow row's own state. It is read only in
     * onClick, where the value 100 drops the session ID from the job detail launch.
     */
    private int state;
    /**
     * Job identifier from the intent; sent with every request and passed to the job detail and
     * answer screens.
     */
    private String jobID = "";
    /**
     * Text for the back label; initWidget shortens it before use.
     */
    private String preTitle = "";

    /**
     * 加载异常类型
     */
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;
    /**
     * These values only pick the image in showWarnUI; the message text is passed in separately by
     * the caller.
     */
    private static final int PAGER_TYPE_NO_DATA = 2;
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;
    private static final int PAGER_TYPE_LOAD_FAILE = 4;

    /**
     * Retry gate for the error panel, written only by loadData's failure branches: 1 after code
     * 1101 or any unrecognised non-200 code, 0 after code 1102. onClick reloads on a panel tap
     * only while it is 1, so a tap after a 1102 failure does nothing.
     */
    private int isUpdate = 0;


    /**
     * Starts this screen with four extras under the same key strings that initWidget reads back; a
     * key changed on one side only would leave the field null (or 0 for state).
     */
    public static void invoke(Activity activity, String sessionRecordID, String jobID, int state, String preTitle) {
        Intent intent = new Intent(activity, O2OInterviewDetailActivity.class);
        intent.putExtra("sessionRecordID", sessionRecordID);
        intent.putExtra("jobID", jobID);
        intent.putExtra("state", state);
        intent.putExtra("preTitle", preTitle);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_interview_detail);
        // initWidget must run after setContentView, because every findViewById call in it searches
        // the layout set on the previous line.
        initWidget();
    }

    @Override
    protected void initWidget() {
        lv = (ListView) findViewById(R.id.lv);
        // getStringExtra yields null for a missing key, so sessionRecordID, jobID and preTitle can
        // end up null despite their empty-string initialisers; getIntExtra falls back to 0 for
        // state.
        sessionRecordID = getIntent().getStringExtra("sessionRecordID");
        state = getIntent().getIntExtra("state", 0);
        jobID = getIntent().getStringExtra("jobID");
        preTitle = getIntent().getStringExtra("preTitle");
        // Tapping the header opens the job detail screen; the branch on state is in onClick.
        findViewById(R.id.llHeader).setOnClickListener(this);
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setOnClickListener(this);
        // A back label longer than four characters is replaced by a fixed short label: a
        // six-character preceding title shows the fallback, while a three-character one is shown
        // as passed. An empty or null title leaves the layout's own text.
        if (!TextUtils.isEmpty(preTitle)) {
            if (preTitle.length() > 4) {
                preTitle = "返回";
            }
            tvBack.setText(preTitle);
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("面试详情");
        tv_interview_time = (TextView) findViewById(R.id.tv_interview_time);
        tv_job_name = (TextView) findViewById(R.id.tv_job_name);
        tv_salary = (TextView) findViewById(R.id.tv_salary);
        tv_interview_address = (TextView) findViewById(R.id.tv_interview_address);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        rl_fault_tolerant = (RelativeLayout) findViewById(R.id.rl_fault_tolerant);
        iv_fault_tolerant = (ImageView) findViewById(R.id.iv_fault_tolerant);
        tv_fault_tolerant = (TextView) findViewById(R.id.tv_fault_tolerant);
        // The error panel also acts as a retry button; whether a tap actually reloads depends on
        // isUpdate.
        rl_fault_tolerant.setOnClickListener(this);

    }

    /**
     * Formatted interview time built by setData and passed to the job detail screen on a header
     * tap. It is empty until a load with a non-empty interview time succeeds; a later load with an
     * empty time clears only the header text, not this field.
     */
    private String interviewTime = "";

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.rl_fault_tolerant:
                // Retries only when the last failure set isUpdate to 1; loadData shows the
                // progress dialog again and, on success, hides this panel.
                if (isUpdate == 1) {
                    loadData();
                }
                break;
            case R.id.llHeader:
                // With caller state 100 the job detail screen receives null in place of the
                // session ID; any other state passes the current session ID. The formatted
                // interviewTime is passed in both cases.
                if (state == 100) {
                    O2OJobDetailActivity.invoke(this, jobID, null, interviewTime);
                } else {
                    O2OJobDetailActivity.invoke(this, jobID, sessionRecordID, interviewTime);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the timeline every time the activity
        // resumes, not only on first creation.
        loadData();
    }

    /**
     * Cached child views for the item_interview_detail_finish layout, shared by the answer row and
     * all end-state rows. viewLine and btnTest are looked up only for the answer row and stay null
     * for every other state using this holder.
     */
    class InterviewAnswerItemHoldview {
        public TextView tvStatus;
        public TextView tvTime;
        public TextView tvShow;
        public TextView tvShowInfo;
        public ImageView ivLine;
        public View viewLine1;
        public View viewLine2;
        public View viewLine;//面试答卷用到的分界线
        public Button btnTest;//面试答卷用到的答卷按钮
    }

    /**
     * Cached views for the item_interview_detail_other layout, used only by the flow-state-100 row
     * with its two answer buttons.
     */
    class InterviewDetaiOtherItemHoldview {
        public TextView tvStatus;
        public TextView tvTime;
        public ImageView ivLine;
        public TextView tvMessage;
        public Button btnOk;
        public Button btnCancel;
        public View view2;
        public View viewLine1;
        public View viewLine2;
    }

    /**
     * Cached views for the item_interview_detail_first layout, used only by the synthetic apply
     * row that setData appends.
     */
    class InterviewDetailFirstItemHoldview {
        public ImageView ivLine;
        public TextView tvMessage;
        public TextView tvTime;
        public View viewLine1;
        public View viewLine2;
    }

    /**
     * Cached views for the item_interview_detail_map layout, used by the flow-state-10 row, which
     * shows interview time, address, phone, a static map image and a cancel button.
     */
    class InterviewDetailMapItemHoldview {
        public TextView tvStatus;
        public TextView tvTime;
        public TextView tvInterviewTime;
        public TextView tvInterviewAddress;
        public TextView tvPhoneNum;
        public ImageView ivLine;
        public SimpleDraweeView map;
        public TextView tv_word_interviewTime;
        public TextView tv_word_address;
        public TextView tv_word_phone;
        public TextView tvWarn;
        public Button btnCancel;
        public View viewLine;
        public View viewLine1;
        public View viewLine2;
    }

    /**
     * Renders the flow rows in list order and treats position 0 as the current step: that row gets
     * the highlighted icon, a blue status colour and its action buttons, while later rows of the
     * server states are greyed and lose their buttons. Each row's layout and fixed texts are
     * chosen once by flow state at inflation; times, colours, visibility and listeners are rebound
     * on every call, so recycled views pick up the right look.
     */
    class InterviewHistoryAdapter extends BaseAdapter {
        /**
         * Both initialisers are replaced by the constructor; the list passed in is stored as is,
         * which is why setData builds a new list for each load.
         */
        private List<O2OInterviewDetailBean.FlowsBean> list = new ArrayList<O2OInterviewDetailBean.FlowsBean>();
        private O2OInterviewDetailBean o2OInterviewDetailBean = new O2OInterviewDetailBean();

        /**
         * Takes the rows to display and the whole detail bean; the bean supplies the address,
         * phone and route that the flow-state-10 row shows.
         */
        private InterviewHistoryAdapter(List<O2OInterviewDetailBean.FlowsBean> list, O2OInterviewDetailBean o2OInterviewDetailBean) {
            this.list = list;
            this.o2OInterviewDetailBean = o2OInterviewDetailBean;
        }

        @Override
        public int getCount() {
            // Includes the appended apply row, so a reply with n flow steps shows n + 1 rows.
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * The view-type constants equal the flow state values, so getItemViewType can return a
         * known state unchanged; 1001 is the value setData gives its appended row.
         */
        private static final int ITEM_TYPE_APPLY = 1001;

        private static final int ITEM_TYPE_ANSWER = 0;

        private static final int ITEM_TYPE_APPOINTMENT_SUCCESS = 10;
        private static final int ITEM_TYPE_PENDING_CONFIRMATION = 100;
        private static final int ITEM_TYPE_CONFIRMATION = 110;

        private static final int ITEM_TYPE_APPOINTMENT_FAIL = -10;
        private static final int ITEM_TYPE_CANCEL_APPOINTMENT = -20;
        private static final int ITEM_TYPE_REFUSE = -30;
        private static final int ITEM_TYPE_APPOINTMENT_FULL = -40;
        private static final int ITEM_TYPE_APPOINTMENT_OVERDUE = -50;
        private static final int ITEM_TYPE_PENDING_NO_VISIT = -110;
        private static final int ITEM_TYPE_PENDING_NO_VISIT_B = -111;

        @Override
        public int getViewTypeCount() {
            // Returns 1003, one more than 1002, the fallback type that getItemViewType returns for
            // unknown states.
            return 1003;
        }

        @Override
        public int getItemViewType(int position) {
            // Unknown states keep the fallback 1002, which matches no case in getView, so no
            // layout is inflated for such a row.
            int type = 1002;
            // For example a row with state -30 returns -30 and gets the refused layout, while a
            // row with state 7 returns 1002.
            switch (list.get(position).getState()) {
                case ITEM_TYPE_APPLY:
                    type = ITEM_TYPE_APPLY;
                    break;
                case ITEM_TYPE_ANSWER:
                    type = ITEM_TYPE_ANSWER;
                    break;
                case ITEM_TYPE_PENDING_CONFIRMATION:
                    type = ITEM_TYPE_PENDING_CONFIRMATION;
                    break;
                case ITEM_TYPE_CONFIRMATION:
                    type = ITEM_TYPE_CONFIRMATION;
                    break;
                case ITEM_TYPE_APPOINTMENT_SUCCESS:
                    type = ITEM_TYPE_APPOINTMENT_SUCCESS;
                    break;
                case ITEM_TYPE_APPOINTMENT_FAIL:
                    type = ITEM_TYPE_APPOINTMENT_FAIL;
                    break;
                case ITEM_TYPE_CANCEL_APPOINTMENT:
                    type = ITEM_TYPE_CANCEL_APPOINTMENT;
                    break;
                case ITEM_TYPE_REFUSE:
                    type = ITEM_TYPE_REFUSE;
                    break;
                case ITEM_TYPE_APPOINTMENT_FULL:
                    type = ITEM_TYPE_APPOINTMENT_FULL;
                    break;
                case ITEM_TYPE_APPOINTMENT_OVERDUE:
                    type = ITEM_TYPE_APPOINTMENT_OVERDUE;
                    break;
                case ITEM_TYPE_PENDING_NO_VISIT:
                    type = ITEM_TYPE_PENDING_NO_VISIT;
                    break;
                case ITEM_TYPE_PENDING_NO_VISIT_B:
                    type = ITEM_TYPE_PENDING_NO_VISIT_B;
                    break;
                default:
                    break;
            }
            return type;
        }

        /**
         * One holder field per layout, overwritten during every getView call. The bind switch
         * further down reads the field set earlier in the same call, so the lookup switch and the
         * bind switch must keep matching cases for every state.
         */
        private InterviewDetailFirstItemHoldview interviewDetailFirstItemHoldview;
        private InterviewAnswerItemHoldview interviewAnswerItemHoldview;
        private InterviewDetailMapItemHoldview interviewDetailMapItemHoldview;
        private InterviewDetaiOtherItemHoldview interviewDetaiOtherItemHoldview;

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A null view means a fresh row: inflate the layout for this state, set the texts that
            // never change for it, and store the holder as the view's tag for reuse.
            if (view == null) {
                switch (getItemViewType(position)) {
                    case ITEM_TYPE_APPLY:
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_first, null);
                        interviewDetailFirstItemHoldview = new InterviewDetailFirstItemHoldview();
                        interviewDetailFirstItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        // The apply row gets the plain read icon at creation and its bind step
                        // never changes it, so it is never highlighted even as the only row.
                        interviewDetailFirstItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewDetailFirstItemHoldview.tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                        interviewDetailFirstItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewDetailFirstItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewDetailFirstItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewDetailFirstItemHoldview);
                        break;
                    case ITEM_TYPE_CONFIRMATION:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        // Flow state 110 reuses the finish layout with its completion title and
                        // both messages fixed at inflation.
                        interviewAnswerItemHoldview.tvStatus.setText("面试完成");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        interviewAnswerItemHoldview.tvShow.setText("已参加面试");
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.tvShowInfo.setText("感谢您的预约，职达招聘将为您提供更多好工作");
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    case ITEM_TYPE_PENDING_CONFIRMATION:
                        interviewDetaiOtherItemHoldview = new InterviewDetaiOtherItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_other, null);
                        interviewDetaiOtherItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewDetaiOtherItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        // The attendance question and the yes label are fixed here; the bind step
                        // sets both button labels again anyway.
                        interviewDetaiOtherItemHoldview.tvStatus.setText("面试签到");
                        interviewDetaiOtherItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewDetaiOtherItemHoldview.tvMessage = (TextView) view.findViewById(R.id.tvMessage);
                        interviewDetaiOtherItemHoldview.tvMessage.setText("亲，今天您去现场面试了么？");
                        interviewDetaiOtherItemHoldview.view2 = view.findViewById(R.id.view2);
                        interviewDetaiOtherItemHoldview.btnOk = (Button) view.findViewById(R.id.btnOk);
                        interviewDetaiOtherItemHoldview.btnOk.setText("去了");
                        interviewDetaiOtherItemHoldview.btnCancel = (Button) view.findViewById(R.id.btnCancel);
                        interviewDetaiOtherItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewDetaiOtherItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewDetaiOtherItemHoldview);
                        break;
                    case ITEM_TYPE_APPOINTMENT_SUCCESS:
                        interviewDetailMapItemHoldview = new InterviewDetailMapItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_map, null);
                        interviewDetailMapItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewDetailMapItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        interviewDetailMapItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewDetailMapItemHoldview.tvInterviewTime = (TextView) view.findViewById(R.id.tvInterviewTime);
                        interviewDetailMapItemHoldview.tvInterviewAddress = (TextView) view.findViewById(R.id.tv_interview_address);
                        interviewDetailMapItemHoldview.tvPhoneNum = (TextView) view.findViewById(R.id.tvPhoneNum);
                        interviewDetailMapItemHoldview.map = (SimpleDraweeView) view.findViewById(R.id.map);
                        interviewDetailMapItemHoldview.tv_word_interviewTime = (TextView) view.findViewById(R.id.tv_word_interviewTime);
                        interviewDetailMapItemHoldview.tv_word_address = (TextView) view.findViewById(R.id.tv_word_address);
                        interviewDetailMapItemHoldview.tv_word_phone = (TextView) view.findViewById(R.id.tv_word_phone);
                        interviewDetailMapItemHoldview.tvWarn = (TextView) view.findViewById(R.id.tvWarn);
                        // In the map layout the separator has the id view2 and is kept as
                        // viewLine; bind shows or hides it together with btnCancel.
                        interviewDetailMapItemHoldview.viewLine = view.findViewById(R.id.view2);
                        interviewDetailMapItemHoldview.btnCancel = (Button) view.findViewById(R.id.btn_cancel);
                        interviewDetailMapItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewDetailMapItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewDetailMapItemHoldview);
                        break;
                    case ITEM_TYPE_ANSWER:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        // The answer row sets only its title here; both message texts depend on
                        // the flow row and are filled at bind time.
                        interviewAnswerItemHoldview.tvStatus.setText("面试资格测试");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        interviewAnswerItemHoldview.viewLine = view.findViewById(R.id.view2);
                        // The answer row is the only finish-layout row that shows the separator
                        // and the test button; bind hides both again when the row is not at
                        // position 0.
                        interviewAnswerItemHoldview.viewLine.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.btnTest = (Button) view.findViewById(R.id.btn_test);
                        interviewAnswerItemHoldview.btnTest.setVisibility(View.VISIBLE);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    case ITEM_TYPE_APPOINTMENT_FAIL:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        // viewLine1 is made visible at creation, but bind replaces that with GONE
                        // when this row sits at position 0.
                        view.findViewById(R.id.viewLine1).setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        interviewAnswerItemHoldview.tvStatus.setText("测试未通过");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        // This state shows only its tv_show_info message; tv_show is removed from
                        // the layout flow with GONE.
                        interviewAnswerItemHoldview.tvShow.setVisibility(View.GONE);
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.tvShowInfo.setText("哎呀，您好像不是特别适合这个职位，建议您看看其他相关职位吧");
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    case ITEM_TYPE_CANCEL_APPOINTMENT:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        interviewAnswerItemHoldview.tvStatus.setText("已取消预约");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        // Unlike the other end states, the cancelled row puts its message in
                        // tv_show and removes tv_show_info.
                        interviewAnswerItemHoldview.tvShow.setText("您已成功取消预约该职位面试，职达招聘将为您提供更多好工作");
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.tvShowInfo.setVisibility(View.GONE);
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    case ITEM_TYPE_REFUSE:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        interviewAnswerItemHoldview.tvStatus.setText("被拒绝");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        interviewAnswerItemHoldview.tvShow.setVisibility(View.GONE);
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.tvShowInfo.setText("经审核，您与该职位契合度有偏差，面试被取消，您可看看其他相关职位哦");
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    case ITEM_TYPE_APPOINTMENT_FULL:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        interviewAnswerItemHoldview.tvStatus.setText("预约已满");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        interviewAnswerItemHoldview.tvShow.setText("预约已满");
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.tvShowInfo.setText("感谢您的预约，职达招聘将为您提供更多好工作");
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    case ITEM_TYPE_APPOINTMENT_OVERDUE:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        interviewAnswerItemHoldview.tvStatus.setText("预约过期");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        // The overdue row keeps both message lines, with fixed texts set here.
                        interviewAnswerItemHoldview.tvShow.setText("逾期未答题，自动放弃");
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.tvShowInfo.setText("感谢您的预约，职达招聘将为您提供更多好工作");
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    case ITEM_TYPE_PENDING_NO_VISIT:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        interviewAnswerItemHoldview.tvStatus.setText("面试完成");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        // States -110 and -111 share the completion title and the second message;
                        // they differ only in the tv_show text.
                        interviewAnswerItemHoldview.tvShow.setText("未参加面试");
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.tvShowInfo.setText("感谢您的预约，职达招聘将为您提供更多好工作");
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    case ITEM_TYPE_PENDING_NO_VISIT_B:
                        interviewAnswerItemHoldview = new InterviewAnswerItemHoldview();
                        view = getLayoutInflater().inflate(R.layout.item_interview_detail_finish, null);
                        interviewAnswerItemHoldview.ivLine = (ImageView) view.findViewById(R.id.ivLine);
                        interviewAnswerItemHoldview.tvStatus = (TextView) view.findViewById(R.id.tvStatus);
                        interviewAnswerItemHoldview.tvStatus.setText("面试完成");
                        interviewAnswerItemHoldview.tvTime = (TextView) view.findViewById(R.id.tvTime);
                        interviewAnswerItemHoldview.tvShow = (TextView) view.findViewById(R.id.tv_show);
                        interviewAnswerItemHoldview.tvShow.setText("经确认，未参加面试");
                        interviewAnswerItemHoldview.tvShowInfo = (TextView) view.findViewById(R.id.tv_show_info);
                        interviewAnswerItemHoldview.tvShowInfo.setText("感谢您的预约，职达招聘将为您提供更多好工作");
                        interviewAnswerItemHoldview.viewLine1 = view.findViewById(R.id.viewLine1);
                        interviewAnswerItemHoldview.viewLine2 = view.findViewById(R.id.viewLine2);
                        view.setTag(interviewAnswerItemHoldview);
                        break;
                    default:
                        break;
                }
            } else {
                // A recycled view already carries the holder stored as its tag at inflation; the
                // cast assumes the recycled view was inflated for the same type as this position.
                switch (getItemViewType(position)) {
                    case ITEM_TYPE_APPLY:
                        interviewDetailFirstItemHoldview = (InterviewDetailFirstItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_CONFIRMATION:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_PENDING_CONFIRMATION:
                        interviewDetaiOtherItemHoldview = (InterviewDetaiOtherItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_APPOINTMENT_SUCCESS:
                        interviewDetailMapItemHoldview = (InterviewDetailMapItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_ANSWER:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_APPOINTMENT_FAIL:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_CANCEL_APPOINTMENT:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_REFUSE:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_APPOINTMENT_FULL:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_APPOINTMENT_OVERDUE:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_PENDING_NO_VISIT:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    case ITEM_TYPE_PENDING_NO_VISIT_B:
                        interviewAnswerItemHoldview = (InterviewAnswerItemHoldview) view.getTag();
                        break;
                    default:
                        break;
                }
            }
            // For the apply row this is the synthetic bean that carries only createTime and state.
            O2OInterviewDetailBean.FlowsBean bean = list.get(position);
            switch (getItemViewType(position)) {
                case ITEM_TYPE_APPLY:
                    // Shows the time setData copied from the first flow step's update time. Its
                    // connector visibility is the reverse of the top row's, so the timeline line
                    // ends at this bottom row.
                    interviewDetailFirstItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getCreateTime(), false));
                    interviewDetailFirstItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                    interviewDetailFirstItemHoldview.viewLine2.setVisibility(View.INVISIBLE);
                    break;
                case ITEM_TYPE_CONFIRMATION:
                    // dateTimeTransformation is called with false for a step's own timestamp and
                    // with true for an interview time throughout this adapter.
                    interviewAnswerItemHoldview.tvTime.setText(
                            CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    // Position 0 gets the highlighted icon, hides viewLine1 so the line starts at
                    // this row, and uses blue, mid-grey and dark colours; other positions get
                    // light grey text, the read icon and both connectors. Each branch sets what it
                    // touches because a recycled view may come from either kind of position.
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));

                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    break;
                case ITEM_TYPE_PENDING_CONFIRMATION:
                    interviewDetaiOtherItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    // At position 0 the question and both buttons stay as inflated; at any other
                    // position the buttons and their separator are removed and the texts greyed.
                    if (position == 0) {
                        interviewDetaiOtherItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewDetaiOtherItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewDetaiOtherItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    } else {
                        interviewDetaiOtherItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetaiOtherItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetaiOtherItemHoldview.btnOk.setVisibility(View.GONE);
                        interviewDetaiOtherItemHoldview.view2.setVisibility(View.GONE);
                        interviewDetaiOtherItemHoldview.btnCancel.setVisibility(View.GONE);
                        interviewDetaiOtherItemHoldview.tvMessage.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetaiOtherItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewDetaiOtherItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewDetaiOtherItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    // Labels and listeners are rebound on every bind, including when the buttons
                    // are hidden.
                    interviewDetaiOtherItemHoldview.btnOk.setText("去了");
                    interviewDetaiOtherItemHoldview.btnCancel.setText("没去");
                    interviewDetaiOtherItemHoldview.btnOk.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The yes button sends state "20" and the no button "-20" through
                            // confirm; either success reloads the whole timeline.
                            confirm("20");
                        }
                    });
                    interviewDetaiOtherItemHoldview.btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            confirm("-20");
                        }
                    });
                    break;
                case ITEM_TYPE_APPOINTMENT_SUCCESS:
                    // The status text for state 10 is set on every bind instead of at inflation.
                    interviewDetailMapItemHoldview.tvStatus.setText("等待现场面试");
                    interviewDetailMapItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    // The interview time comes from the flow row, while address and phone come
                    // from the top-level detail bean, so every state-10 row shows the same address
                    // and phone.
                    interviewDetailMapItemHoldview.tvInterviewTime.setText(CommonUtils.dateTimeTransformation(bean.getInterviewTime(), true));
                    interviewDetailMapItemHoldview.tvInterviewAddress.setText(o2OInterviewDetailBean.getJobDetailAddr());
                    final String tel = o2OInterviewDetailBean.getJobTel();
                    interviewDetailMapItemHoldview.tvPhoneNum.setText(tel);
                    // The number is underlined and tappable only when it is non-empty and contains
                    // no asterisk; the call dialog reads the phone from the bean again when
                    // tapped.
                    if (!TextUtils.isEmpty(tel) && !tel.contains("*")) {
                        interviewDetailMapItemHoldview.tvPhoneNum.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
                        interviewDetailMapItemHoldview.tvPhoneNum.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogUtils.showCallDialog(O2OInterviewDetailActivity.this,
                                        o2OInterviewDetailBean.getJobTel());
                            }
                        });
                    }
                    // Only the top row keeps the cancel button and its separator; other positions
                    // remove both and grey every text.
                    if (position == 0) {
                        interviewDetailMapItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewDetailMapItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewDetailMapItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewDetailMapItemHoldview.viewLine.setVisibility(View.VISIBLE);
                        interviewDetailMapItemHoldview.btnCancel.setVisibility(View.VISIBLE);
                        interviewDetailMapItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewDetailMapItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewDetailMapItemHoldview.tvInterviewTime.setTextColor(Color.parseColor("#FF666666"));
                        interviewDetailMapItemHoldview.tvInterviewAddress.setTextColor(Color.parseColor("#FF666666"));
                        interviewDetailMapItemHoldview.tvPhoneNum.setTextColor(Color.parseColor("#FF00BEFF"));
                        interviewDetailMapItemHoldview.tv_word_interviewTime.setTextColor(Color.parseColor("#FF666666"));
                        interviewDetailMapItemHoldview.tv_word_address.setTextColor(Color.parseColor("#FF666666"));
                        interviewDetailMapItemHoldview.tv_word_phone.setTextColor(Color.parseColor("#FF333333"));
                        interviewDetailMapItemHoldview.tvWarn.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewDetailMapItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.tvInterviewTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.tvInterviewAddress.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.tvPhoneNum.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.tv_word_interviewTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.tv_word_address.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.tv_word_phone.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.tvWarn.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewDetailMapItemHoldview.viewLine.setVisibility(View.GONE);
                        interviewDetailMapItemHoldview.btnCancel.setVisibility(View.GONE);
                        interviewDetailMapItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewDetailMapItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewDetailMapItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    // The map image URL is derived from the address text by LocationUtils and
                    // loaded into the SimpleDraweeView on every bind.
                    ImageLoader.loadImage(interviewDetailMapItemHoldview.map, LocationUtils.getInstance().
                            getStaticMapURL(o2OInterviewDetailBean.getJobDetailAddr()));
                    // Cancel goes through showModifyDialog, whose negative button is the only path
                    // to cancelOrder.
                    interviewDetailMapItemHoldview.btnCancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showModifyDialog();
                        }
                    });
                    // Opens the address screen with the detail address in both of its first two
                    // arguments and the route text as the third.
                    interviewDetailMapItemHoldview.map.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            O2OInterviewAddressActivity.invoke(O2OInterviewDetailActivity.this,
                                    o2OInterviewDetailBean.getJobDetailAddr(),
                                    o2OInterviewDetailBean.getJobDetailAddr(),
                                    o2OInterviewDetailBean.getJobRoute());
                        }
                    });
                    break;
                case ITEM_TYPE_ANSWER:
                    interviewAnswerItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    // The answer row's messages are set per bind: the flow row's interview time
                    // after a fixed label, and a fixed hint about the test.
                    interviewAnswerItemHoldview.tvShow.setText("面试时间:" + CommonUtils.dateTimeTransformation(bean.getInterviewTime(), true));
                    interviewAnswerItemHoldview.tvShowInfo.setText("1分钟完成答题测试，通过后可直接参加面试");
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.btnTest.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine.setVisibility(View.GONE);
                        interviewAnswerItemHoldview.btnTest.setVisibility(View.GONE);
                    }
                    // The test button hands jobID and sessionRecordID to CommonUtils.intentAnswer.
                    interviewAnswerItemHoldview.btnTest.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.intentAnswer(O2OInterviewDetailActivity.this, jobID, sessionRecordID);
                        }
                    });
                    break;
                case ITEM_TYPE_APPOINTMENT_FAIL:
                    interviewAnswerItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        // At position 0 this state removes viewLine1 with GONE, where the other
                        // end-state rows use INVISIBLE.
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.GONE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    break;
                // The cancelled, refused, full, overdue and two not-attended rows share this
                // two-branch styling; they differ only in the fixed texts chosen at inflation.
                case ITEM_TYPE_CANCEL_APPOINTMENT:
                    interviewAnswerItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    break;
                case ITEM_TYPE_REFUSE:
                    interviewAnswerItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    break;
                case ITEM_TYPE_APPOINTMENT_FULL:
                    interviewAnswerItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    break;
                case ITEM_TYPE_APPOINTMENT_OVERDUE:
                    interviewAnswerItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    break;
                // Same styling as the rows above; the -110 and -111 rows are told apart only by
                // the tv_show text set at inflation.
                case ITEM_TYPE_PENDING_NO_VISIT:
                    interviewAnswerItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    break;
                case ITEM_TYPE_PENDING_NO_VISIT_B:
                    interviewAnswerItemHoldview.tvTime.setText(CommonUtils.dateTimeTransformation(bean.getUpdateTime(), false));
                    if (position == 0) {
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.hello_selected);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.INVISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FF12B7F5"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FF999999"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FF333333"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FF333333"));
                    } else {
                        interviewAnswerItemHoldview.tvStatus.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvTime.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShow.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.tvShowInfo.setTextColor(Color.parseColor("#FFBBBBBB"));
                        interviewAnswerItemHoldview.ivLine.setImageResource(R.mipmap.details_icon_read);
                        interviewAnswerItemHoldview.viewLine1.setVisibility(View.VISIBLE);
                        interviewAnswerItemHoldview.viewLine2.setVisibility(View.VISIBLE);
                    }
                    break;
                default:
                    break;
            }
            // The view is returned without a parent; the ListView attaches it.
            return view;
        }
    }

    /**
     * Kept in a field so the button listeners created in showModifyDialog can dismiss the dialog
     * they belong to.
     */
    private MFHRAlertDialog dialog;

    /**
     * Builds the cancel confirmation dialog: the positive button only dismisses, the negative
     * button dismisses and then calls cancelOrder. Each call replaces the field with a new dialog
     * object.
     */
    private void showModifyDialog() {
        dialog = new MFHRAlertDialog(this);
        dialog.setTitle("职达温馨提示");
        dialog.setMessage("取消面试将视为自动放弃本次面\n试机会哦，确认取消么？");
        dialog.setPositiveButton("再考虑下", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton("取消面试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                cancelOrder();
            }
        });
    }

    /**
     * Shows the progress dialog, posts the user, job and session IDs to the cancel endpoint and,
     * on code 200, reloads the timeline. hideDialog runs for every reply code; codes other than
     * 200 leave the screen as it was, without a message.
     */
    private void cancelOrder() {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            // userID comes from preferences and is an empty string when none is stored.
            jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
            jsonObject.put("jobID", jobID);
            jsonObject.put("sessionRecordID", sessionRecordID);
            // No entity class is given because only the reply code is used; the false and null
            // arguments go to UserApi unchanged.
            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/o2o/reserve/cancel.json", jsonObject, false, null, new ResultCallback() {
                @Override
                public void callback(Object entity, int code, String message, boolean isFile) {
                    hideDialog();
                    if (code == 200) {
                        O2OInterviewDetailActivity.this.loadData();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as cancelOrder plus the state string chosen by the attendance buttons,
     * sent to the visit confirmation endpoint; code 200 reloads the timeline.
     */
    private void confirm(String state) {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
            jsonObject.put("jobID", jobID);
            jsonObject.put("sessionRecordID", sessionRecordID);
            // The state goes into the JSON body as a string, "20" or "-20", not as a number.
            jsonObject.put("state", state);
            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/o2o/visit/confirm.json", jsonObject, false, null, new ResultCallback() {
                @Override
                public void callback(Object entity, int code, String message, boolean isFile) {
                    hideDialog();
                    if (code == 200) {
                        O2OInterviewDetailActivity.this.loadData();
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fetches the whole flow history for the three IDs and parses the reply into
     * O2OInterviewDetailBean. Called from onResume, from a retry tap on the error panel, and after
     * a successful cancel or confirm.
     */
    private void loadData() {
        showDialog();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
            jsonObject.put("jobID", jobID);
            jsonObject.put("sessionRecordID", sessionRecordID);
            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/o2o/flow/history.json", jsonObject, false, O2OInterviewDetailBean.class, new ResultCallback<O2OInterviewDetailBean>() {
                @Override
                public void callback(O2OInterviewDetailBean entity, int code, String message, boolean isFile) {
                    hideDialog();
                    if (code == 200) {
                        // Success restores the header and list that an earlier showWarnUI call may
                        // have hidden, then fills them.
                        rl_fault_tolerant.setVisibility(View.GONE);
                        findViewById(R.id.llHeader).setVisibility(View.VISIBLE);
                        lv.setVisibility(View.VISIBLE);
                        setData(entity);
                    } else if (code == 1101) {
                        isUpdate = 1;
                        showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_week));
                    } else if (code == 1102) {
                        isUpdate = 0;
                        showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_disable));
                    } else {
                        isUpdate = 1;
                        showWarnUI(PAGER_TYPE_LOAD_FAILE, getString(R.string.load_fail));
                    }

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the header texts and rebuilds the timeline adapter; a null bean changes nothing.
     * Everything runs in one try block, so an exception part-way, such as an interview time
     * without a space or an empty flow list, leaves the header partly updated and the previous
     * adapter still in place.
     */
    private void setData(O2OInterviewDetailBean detailBean) {
        try {
            if (detailBean != null) {
                if (!TextUtils.isEmpty(detailBean.getInterviewTime())) {
                    // Expects date and time separated by one space, the date split on '-' and the
                    // time on ':'. For "YYYY-MM-DD hh:mm:ss" the result is MM月DD日, the day label
                    // from TimeFormatUtils in full-width brackets, then hh:mm; year and seconds
                    // are dropped.
                    String[] split = detailBean.getInterviewTime().split(" ");
                    String[] split1 = split[0].split("-");
                    String[] split2 = split[1].split(":");
                    interviewTime = split1[1] + "月" + split1[2] + "日" + "（" + TimeFormatUtils.getRelativeDayLabel(detailBean.getInterviewTime()) + "）" + split2[0] + ":" + split2[1];
                    tv_interview_time.setText(interviewTime);
                } else {
                    tv_interview_time.setText("");
                }
                tv_job_name.setText(detailBean.getJobName());
                // Salary is min and max joined with a hyphen and followed by K, so values 5 and 8
                // give "5-8K".
                tv_salary.setText(detailBean.getJobMinSalary() + "-" + detailBean.getJobMaxSalary() + "K");
                tv_interview_address.setText(detailBean.getJobDetailAddr());
                tv_company_name.setText(detailBean.getCompanyName());
                // Copying into a new list keeps the appended apply row out of the bean's own flow
                // list.
                List<O2OInterviewDetailBean.FlowsBean> flowsBeanList = new ArrayList<>();
                flowsBeanList.addAll(detailBean.getFlows());
                O2OInterviewDetailBean.FlowsBean flowsBean = new O2OInterviewDetailBean.FlowsBean();
                // The apply row borrows the first flow step's update time; get(0) throws on an
                // empty list, which the catch below absorbs before the adapter is replaced.
                flowsBean.setCreateTime(detailBean.getFlows().get(0).getUpdateTime());
                // ITEM_TYPE_APPLY gives this row the "first" layout. It is
                // appended last, which places it at the bottom of the timeline below every server
                // step.
                flowsBean.setState(InterviewHistoryAdapter.ITEM_TYPE_APPLY);
                flowsBeanList.add(flowsBean);
                // A new adapter is created on every successful load instead of updating the old
                // one.
                adapter = new InterviewHistoryAdapter(flowsBeanList, detailBean);
                lv.setAdapter(adapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示错误页面
     */
    private void showWarnUI(int type, String tips) {
        // Hides the header and list before showing the panel; loadData's success branch reverses
        // all three.
        findViewById(R.id.llHeader).setVisibility(View.GONE);
        lv.setVisibility(View.GONE);
        rl_fault_tolerant.setVisibility(View.VISIBLE);
        // The type only picks the image: network image for NETWORK_ERROR and NETWORK_WEAK,
        // search-result image for NO_DATA, signal image for LOAD_FAILE. Any other type shows the
        // panel with its text and image unchanged.
        switch (type) {
            case PAGER_TYPE_NETWORK_ERROR:
                tv_fault_tolerant.setText(tips);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.network);
                break;
            case PAGER_TYPE_NO_DATA:
                tv_fault_tolerant.setText(tips);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.ios_search_result);
                break;
            case PAGER_TYPE_NETWORK_WEAK:
                tv_fault_tolerant.setText(tips);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.network);
                break;
            case PAGER_TYPE_LOAD_FAILE:
                tv_fault_tolerant.setText(tips);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.signal);
                break;
        }
    }
}
