/*
 * Lists the user's interview arrangements. onCreate binds the views and adds a warning header to
 * the list, and onResume reloads the data on every return to the screen. A code-200 response
 * refills the shared planBeen list, and initList chooses between a plan adapter and a record
 * adapter by the response type. Empty responses show the empty view, and network and other
 * failures show a warning through showWarnUI. Header and toolbar clicks open the home screen or
 * the interview record screen with different filters.
 */
package com.mf.mfhr.ui.activity.o2o;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OInterviewArrange;
import com.mf.mfhr.domain.o2o.O2OInterviewRecord;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.adapter.InterviewPlanAdapter;
import com.mf.mfhr.ui.adapter.InterviewRecordAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @description 面试安排
 */
public class O2OInterviewPlanActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page-state codes for showWarnUI; any other value hides noDataView.
     */
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;
    private static final int PAGER_TYPE_LOAD_FAILE = 4;
    private ListView lv;
    private LinearLayout ll_home_empty;
    private RelativeLayout llWarn;
    InterviewPlanAdapter planAdapter;
    InterviewRecordAdapter historyAdapter;
    private TextView rightText, typeTextView;
    private TextView noDataView, tvNum;

    /**
     * Single backing list shared by both adapters; it is cleared and refilled in place so an
     * adapter built with it sees new data after notifyDataSetChanged.
     */
    private List<O2OInterviewRecord> planBeen = new ArrayList<O2OInterviewRecord>();

    public static void invoke(Activity context) {
        context.startActivity(new Intent(context, O2OInterviewPlanActivity.class));
    }

    /**
     * Type "1" shows the pending-interview text and a banner with the count, for example num 3
     * shows the banner with "3" and num 0 hides it. Type "2" shows the qualification-test text
     * without a banner. Any other type hides both header parts and shows the empty view.
     */
    private void initList(String type, int num) {
        if ("1".equals(type)) {
            if (num > 0) {
                llWarn.setVisibility(View.VISIBLE);
                tvNum.setText(String.valueOf(num));
            } else {
                llWarn.setVisibility(View.GONE);
            }
            typeTextView.setVisibility(View.VISIBLE);
            typeTextView.setText("等待您去现场面试");
            // Each adapter is created and attached once; later loads hand it the list again and
            // notify it.
            if (planAdapter == null) {
                planAdapter = new InterviewPlanAdapter(O2OInterviewPlanActivity.this, planBeen);
                lv.setAdapter(planAdapter);
            } else {
                planAdapter.setPlanBeen(planBeen);
                planAdapter.notifyDataSetChanged();
            }
        } else if ("2".equals(type)) {
            llWarn.setVisibility(View.GONE);
            typeTextView.setVisibility(View.VISIBLE);
            typeTextView.setText("提交资格测试，通过后可直接参加面试");
            if (historyAdapter == null) {
                historyAdapter = new InterviewRecordAdapter(O2OInterviewPlanActivity.this, planBeen, null, "面试安排");
                lv.setAdapter(historyAdapter);
            } else {
                historyAdapter.setBeanList(planBeen);
                historyAdapter.notifyDataSetChanged();
            }
        } else {
            llWarn.setVisibility(View.GONE);
            typeTextView.setVisibility(View.GONE);
            ll_home_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the progress dialog, requests the list for the stored user, and hides the dialog first
     * in the callback whatever the response code.
     */
    private void loadData() {
        showDialog();
        JSONObject jsonParam = new JSONObject();
        try {
            // Sends an empty userID when none is stored in preferences.
            jsonParam.put("userID", PreferenceUtils.getString("userID", ""));

            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/o2o/interview/list.json",
                    jsonParam, false, O2OInterviewArrange.class, new ResultCallback<O2OInterviewArrange>() {
                        @Override
                        public void callback(O2OInterviewArrange info, int code, String msg, boolean isCache) {
                            hideDialog();
                            if (code == 200) {
                                // A null body or empty flows with code 200 reveals the empty
                                // view and clears the list, and initList is not called.
                                if (info == null || CollectionUtil.isEmpty(info.getFlows())) {
                                    if (ll_home_empty != null) {
                                        ll_home_empty.setVisibility(View.VISIBLE);
                                    }
                                    // Both adapters are notified because either may already hold
                                    // planBeen.
                                    planBeen.clear();
                                    if (planAdapter != null) {
                                        planAdapter.notifyDataSetChanged();
                                    }
                                    if (historyAdapter != null) {
                                        historyAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    if (ll_home_empty != null) {
                                        ll_home_empty.setVisibility(View.GONE);
                                    }
                                    // Hides any warning left by an earlier failed load.
                                    noDataView.setVisibility(View.GONE);
                                    planBeen.clear();
                                    planBeen.addAll(info.getFlows());
                                    initList(info.getType(), info.getCount());
                                }
                                if (info != null) {
                                    // Runs for both the empty and the filled case whenever info is
                                    // present; INVISIBLE keeps the 全部 button's space in the title
                                    // bar.
                                    rightText.setVisibility(info.showAll ? View.VISIBLE : View.INVISIBLE);
                                }
                            } else if (code == 1102) {
                                // 无网络连接
                                if (ll_home_empty != null) {
                                    // On failure only the warning view is shown, and the list
                                    // keeps the rows from the previous successful load.
                                    ll_home_empty.setVisibility(View.GONE);
                                }
                                showWarnUI(PAGER_TYPE_NETWORK_ERROR);
                            } else if (code == 1101) {
                                // 网络信号弱
                                if (ll_home_empty != null) {
                                    ll_home_empty.setVisibility(View.GONE);
                                }
                                showWarnUI(PAGER_TYPE_NETWORK_WEAK);
                            } else {
                                if (ll_home_empty != null) {
                                    ll_home_empty.setVisibility(View.GONE);
                                }
                                showWarnUI(PAGER_TYPE_LOAD_FAILE);
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    protected void initWidget() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        tvBack.setText("我的");
        tvBack.setOnClickListener(this);
        rightText = (TextView) findViewById(R.id.tv_right);
        rightText.setText("全部");
        rightText.setOnClickListener(this);

        ((TextView) findViewById(R.id.tv_title)).setText("面试安排");
        findViewById(R.id.btn_home_intention).setOnClickListener(this);
        ll_home_empty = (LinearLayout) findViewById(R.id.ll_home_empty);
        noDataView = (TextView) this.findViewById(R.id.tv_search_empty);
        lv = (ListView) findViewById(R.id.lv);

        // Inflated without a parent and added as a header before any setAdapter call in initList,
        // which older ListView versions require.
        View warnView = LayoutInflater.from(this).inflate(R.layout.headerview_o2o_interview_plan, null);
        tvNum = (TextView) warnView.findViewById(R.id.tvNum);
        llWarn = (RelativeLayout) warnView.findViewById(R.id.llWarn);
        typeTextView = (TextView) warnView.findViewById(R.id.tv_type);
        llWarn.setOnClickListener(this);
        lv.addHeaderView(warnView);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_home_intention:
                O2OHomeActivity.invoke(this);
                break;
            case R.id.tv_right:
                // Opens the record screen with a null type and the title 我的面试.
                O2OInterviewRecordActivity.invoke(this, null, "我的面试");
                break;
            case R.id.llWarn:
                // The banner opens the record screen with type "0" and the title 面试资格测试.
                O2OInterviewRecordActivity.invoke(this, "0", "面试资格测试");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_interview_arrange);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so changes made on screens opened from here show up on return.
        loadData();
    }

    /**
     * Sets the warning text and a top drawable for the given state. setCompoundDrawables draws
     * nothing without bounds, so each branch sets them from the drawable's intrinsic width and
     * minimum height first.
     */
    public void showWarnUI(int type) {
        switch (type) {
            case PAGER_TYPE_NETWORK_ERROR:
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(getString(R.string.network_disable));
                Drawable noNetworkDrawable = ContextCompat.getDrawable(this, R.mipmap.network);
                noNetworkDrawable.setBounds(0, 0, noNetworkDrawable.getIntrinsicWidth(), noNetworkDrawable.getMinimumHeight());
                noDataView.setCompoundDrawables(null, noNetworkDrawable, null, null);
                break;
            case PAGER_TYPE_NETWORK_WEAK:
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(getString(R.string.network_week));
                Drawable weakDrawable = ContextCompat.getDrawable(this, R.mipmap.network);
                weakDrawable.setBounds(0, 0, weakDrawable.getIntrinsicWidth(), weakDrawable.getMinimumHeight());
                noDataView.setCompoundDrawables(null, weakDrawable, null, null);
                break;
            case PAGER_TYPE_LOAD_FAILE:
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(getString(R.string.load_fail));
                Drawable loadFaile = ContextCompat.getDrawable(this, R.mipmap.signal);
                loadFaile.setBounds(0, 0, loadFaile.getIntrinsicWidth(), loadFaile.getMinimumHeight());
                noDataView.setCompoundDrawables(null, loadFaile, null, null);
                break;
            default:
                noDataView.setVisibility(View.GONE);
                break;
        }
    }

}
