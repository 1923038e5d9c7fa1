/*
 * Shows the interview records for the stored user, filtered by the status passed in the starting
 * intent, in a list whose rows can cancel an interview or confirm attendance. initWidget reads the
 * intent and the views, and initList then builds the adapter over planBeen. loadData runs on every
 * resume and refills planBeen in place, or shows one of the warning states picked by the response
 * code. The row actions post to a server endpoint and call loadData again on success, so the list
 * always comes from a fresh fetch.
 */
package com.mf.mfhr.ui.activity.o2o;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OInterviewRecord;
import com.mf.mfhr.requests.O2OPlanListRequest;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.adapter.InterviewRecordAdapter;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;
import com.seltaza.network.base.MFArrayResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * O2O面试记录界面
 */
public class O2OInterviewRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These values only pick a case in showWarnUI, so they must stay distinct; any other value
     * hides the warning view.
     */
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;
    private static final int PAGER_TYPE_NETWORK_WEAK  = 3;
    private static final int PAGER_TYPE_LOAD_FAILE    = 4;

    /**
     * Changed in place with clear and addAll rather than reassigned, and handed to the adapter in
     * initList. Row callbacks index into it by position, so it has to hold the rows the list is
     * showing.
     */
    private List<O2OInterviewRecord> planBeen = new ArrayList<>();
    private ListView           lv;
    private LinearLayout       ll_home_empty;
    private TextView           tvTitle;
    private TextView           noDataView;
    private TextView           tvTitleWarn;
    /**
     * Sent with every list request; the value "0" also makes tvTitleWarn visible after a
     * successful load.
     */
    private String             status;
    private InterviewRecordAdapter adapter;

    /**
     * The extra keys "title" and "status" must match the keys initWidget reads back.
     */
    public static void invoke(Activity activity, String status, String title){
        Intent   intentPhoneDetail = new Intent(activity, O2OInterviewRecordActivity.class);
        intentPhoneDetail.putExtra("title",title);
        intentPhoneDetail.putExtra("status",status);
        activity.startActivity(intentPhoneDetail);
    }

    /**
     * initWidget has to run before initList, because initList reads lv and the title text that
     * initWidget copies from the intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_o2o_interview_history);
        initWidget();
        initList();
    }

    /**
     * Loading here instead of in onCreate refreshes the records each time the screen comes back to
     * the front; the adapter already exists by this point.
     */
    @Override
    protected void onResume() {
        super.onResume();
        loadData();
    }

    @Override
    protected void initWidget() {
        TextView tvBack    = (TextView) findViewById(R.id.tv_back);
        tvBack.setText("面试安排");
        tvBack.setOnClickListener(this);
        lv     = (ListView) findViewById(R.id.lv);
        ll_home_empty =(LinearLayout)findViewById(R.id.ll_home_empty);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitleWarn = (TextView) findViewById(R.id.tvTitleWarn);
        noDataView = (TextView) findViewById(R.id.tv_search_empty);
        findViewById(R.id.btn_home_intention).setOnClickListener(this);

        // This title text is also handed to the adapter in initList.
        Intent intent = getIntent();
        status     = intent.getStringExtra("status");
        tvTitle.setText(intent.getStringExtra("title"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_home_intention:
                O2OHomeActivity.invoke(this);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the progress dialog and requests the records for the stored userID (an empty string if
     * none is stored) and status. The callback hides the dialog before branching on the result
     * code.
     */
    private void loadData() {
        showDialog();
        UserApi.getInstance(getApplicationContext())
                .getObject(new O2OPlanListRequest(PreferenceUtils.getString("userID", ""),status), false, O2OInterviewRecord.class,
                        new ResultCallback() {
                            @Override
                            public void callback(Object result, int code, String message, boolean fromCache) {
                                hideDialog();
                                if(code == 200){
                                    // The cast assumes that a code of 200 comes with an array
                                    // response of records; any other result type would throw
                                    // ClassCastException here.
                                    MFArrayResponse<O2OInterviewRecord> response = (MFArrayResponse<O2OInterviewRecord>) result;
                                    noDataView.setVisibility(View.GONE);
                                    if("0".equals(status))
                                        tvTitleWarn.setVisibility(View.VISIBLE);
                                    // A null response or an empty data list counts as no records,
                                    // so the empty layout is shown. The old rows in planBeen are
                                    // cleared in that case.
                                    if(response != null && !CollectionUtil.isEmpty(response.data)){
                                        if(ll_home_empty!= null)
                                            ll_home_empty.setVisibility(View.GONE);
                                        // The contents are replaced rather than appended, so a
                                        // reload after cancelling or confirming does not duplicate
                                        // rows.
                                        planBeen.clear();
                                        planBeen.addAll(response.data);
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        planBeen.clear();
                                        adapter.notifyDataSetChanged();
                                        if(ll_home_empty!= null)
                                            ll_home_empty.setVisibility(View.VISIBLE);
                                    }
                                }else if(code == 1102){
                                    if(ll_home_empty!= null)
                                        ll_home_empty.setVisibility(View.GONE);
                                    showWarnUI(PAGER_TYPE_NETWORK_ERROR);
                                }else if(code ==1101){
                                    if(ll_home_empty!= null)
                                        ll_home_empty.setVisibility(View.GONE);
                                    showWarnUI(PAGER_TYPE_NETWORK_WEAK);
                                }else{
                                    //加载失败
                                    if(ll_home_empty!= null)
                                        ll_home_empty.setVisibility(View.GONE);
                                    showWarnUI(PAGER_TYPE_LOAD_FAILE);
                                }
                            }
                        });
    }

    /**
     * Sets the warning text and an icon above it. setCompoundDrawables draws nothing unless the
     * drawable has bounds, so each case calls setBounds first. Both network cases use the same
     * icon, and load failure uses a different one.
     */
    public void showWarnUI(int type) {
        switch (type){
            case PAGER_TYPE_NETWORK_ERROR:
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(getString(R.string.network_disable));
                Drawable top = ContextCompat.getDrawable(this, R.mipmap.network);
                top.setBounds(0, 0, top.getIntrinsicWidth(), top.getMinimumHeight());
                noDataView.setCompoundDrawables(null, top, null, null);
                break;
            case PAGER_TYPE_NETWORK_WEAK:
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(getString(R.string.network_week));
                Drawable top2 = ContextCompat.getDrawable(this, R.mipmap.network);
                top2.setBounds(0, 0, top2.getIntrinsicWidth(), top2.getMinimumHeight());
                noDataView.setCompoundDrawables(null, top2, null, null);
                break;
            case PAGER_TYPE_LOAD_FAILE:
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText(getString(R.string.load_fail));
                Drawable top3 = ContextCompat.getDrawable(this, R.mipmap.signal);
                top3.setBounds(0, 0, top3.getIntrinsicWidth(), top3.getMinimumHeight());
                noDataView.setCompoundDrawables(null, top3, null, null);
                break;
            default:
                noDataView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * The adapter reports a command type and a row position. The title text passed last is read
     * once here, so later changes to tvTitle do not reach the adapter.
     */
    public void initList(){
        adapter = new InterviewRecordAdapter(this, planBeen, new InterviewRecordAdapter.O2ORecordOnclickListener() {
            @Override
            public void onclick(boolean switchValue, int commandType, int position) {
                switch (commandType){
                    // Type 10 only opens the confirmation dialog; the cancel request is sent from
                    // its positive button.
                    case 10://取消订单
                        showModifyDialog(position);
                        break;
                    case 100://确认到场
                        // The switch state becomes the state string: true sends "20" and false
                        // sends "-20". The position must be valid for planBeen as it is now.
                        confirmVisit(switchValue? "20" : "-20", planBeen.get(position).getJobID(),planBeen.get(position).getSessionRecordID());
                        break;
                    default:
                        break;
                }
            }
        }, tvTitle.getText().toString());
        lv.setAdapter(adapter);
    }

    /**
     * The positive button dismisses the dialog and then cancels the record at position; the
     * negative button only dismisses it.
     */
    private void showModifyDialog(final int position ) {
        final MFHRAlertDialog dialog = new MFHRAlertDialog(this);
        dialog.setMessage("取消面试将视为自动放弃本次面试机会，确认取消吗？");
        dialog.setPositiveButton("取消面试", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The position is captured when the dialog is built, but planBeen is read only
                // when the button is pressed, so a reload in between could point it at a different
                // row.
                cancelOrder(planBeen.get(position).getJobID(),planBeen.get(position).getSessionRecordID());
            }
        });
        dialog.setNegativeButton("再考虑下", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Posts userID, jobID and sessionRecordID. A code of 200 triggers loadData to show the updated
     * list; any other code only hides the progress dialog and leaves the list as it is.
     */
    private void cancelOrder(String jobId,String sessionRecordID) {
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("jobID", jobId);
            params.put("sessionRecordID", sessionRecordID);
            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/o2o/reserve/cancel.json", params, false, null,
                    new ResultCallback() {
                        @Override
                        public void callback(Object result, int code, String message, boolean fromCache) {
                            hideDialog();
                            if (code == 200) {
                                loadData();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same request shape as cancelOrder, plus the "state" field ("20" or "-20" from the row
     * switch). On a code of 200 the list is reloaded.
     */
    private void confirmVisit(String confirm,String jobId,String sessionRecordID) {
        showDialog();
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("jobID", jobId);
            params.put("sessionRecordID", sessionRecordID);
            params.put("state", confirm);
            UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/o2o/visit/confirm.json", params, false, null,
                    new ResultCallback() {
                        @Override
                        public void callback(Object result, int code, String message, boolean fromCache) {
                            hideDialog();
                            if (code == 200) {
                                loadData();
                            }
                        }
                    });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
