/*
 * Shows one paged list of relation notices, in job-seeker mode or HR mode, picked from the
 * "noticeType" intent extra read in onCreate. initWidget sets the title and relationSign, installs
 * the adapter and the refresh, scroll and click listeners, then starts the first load.
 * loadSeekerNoticeData and loadHRNoticeData post 20-row pages and share the loading and noMore
 * flags. Each mode keeps its own page counter, and the callbacks switch between the list, the
 * empty view and the retry layout. Most user actions log a statistics event through
 * CommonUtils.initStatistics and store its code under the "spm_origin" preference, and collect
 * logs HR rows as they scroll into view.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.requests.RelationJobListRequest;
import com.mf.mfhr.requests.RelationUserListRequest;
import com.mf.mfhr.ui.activity.hr.HRResumePreviewActivity;
import com.mf.mfhr.ui.adapter.HRNoticeAdapter;
import com.mf.mfhr.ui.adapter.NoticeAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.seltaza.network.base.MFArrayResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The runtime type of noticeAdapter decides which mode every listener and callback here follows,
 * so the activity needs noticeType to be set before initWidget runs.
 */
public class NoticeActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Sent as "relationSign" in each list request. initWidget derives it from the title group and
     * the stored login identity, and it stays "" when noticeType matches none of the six known
     * values.
     */
    private String relationSign="";

    /**
     * Shown with retryLayout when a first-page load with refresh == true fails. onRefresh checks
     * whether it is visible to decide what refresh flag to pass on.
     */
    private TextView loadFailureText;
    /**
     * Clicking it re-runs the first-page load for the current mode through onClick.
     */
    private FrameLayout retryLayout;

    /**
     * Its spinner is switched on by each first-page load and switched off by every first-page
     * callback branch, or right away in onRefresh when a request is already running.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in initWidget, placed next to the list and registered as its empty view. The
     * callbacks also set its visibility directly: VISIBLE for an empty first page and GONE on
     * success or on a failure.
     */
    private View emptyView;
    /**
     * Also returned by getNoticeListView.
     */
    private ListView noticeListView;
    /**
     * Holds a NoticeAdapter in seeker mode or an HRNoticeAdapter in HR mode. It stays null when
     * noticeType is none of the six handled values, and then no load or click action runs.
     */
    private BaseAdapter noticeAdapter;
    /**
     * Next HR page to fetch, counted from 1, so the request's startRow is (pageCountB - 1) * 20.
     * For example, page 3 asks for rows from 40. It rises only after a successful response and is
     * reset to 1 by refresh and retry.
     */
    private int  pageCountB = 1;
    /**
     * Seeker counterpart of pageCountB. It follows the same rules with the same page size of 20.
     */
    private int  pageCountC = 1;

    /** 网络请求中 */
    private boolean loading;

    /**
     * Set to 1 when a seeker first-page load fails with result 1101 and to 0 on the generic
     * failure branch. The retry click reads it to pick which statistics code to log.
     */
    private int loadingStatusC = 0;
    /**
     * HR counterpart of loadingStatusC, set in the matching branches of loadHRNoticeData and read
     * by the retry click.
     */
    private int loadingStatusB = 0;


    /**
     * Footer text shown in place of the spinner once noMore is true after a later page.
     */
    private TextView noMoreText;
    /**
     * Footer spinner area, shown while a later page is loading.
     */
    private LinearLayout loadingLayout;
    /**
     * Footer added to the list. It is hidden during a first-page load, shown during paging, and
     * shown again with noMoreText when the last page is shorter than 20 rows.
     */
    private View loadMoreFooterView;

    /**
     * Raw intent extra compared case-insensitively. Three values select seeker mode and three
     * select HR mode, and the same pairs pick the title.
     */
    private String noticeType;

    /** 是否没有更多数据 */
    private boolean noMore;

    private boolean jobIntentionFlag;

    // -----统计------
    private String algorithmID = "0";
    /**
     * Sent as "session" in HR "看过我" events. Each HR first-page load replaces it with a random UUID
     * followed by the current time in milliseconds.
     */
    private String ConversationID = "";

    /**
     * Running "location" counter for the events sent by collect. It is post-incremented per event
     * and reset to 0 on each HR first-page load.
     */
    private int itemPosition = 0;

    private long readTime;
    /**
     * Assigned true only when an HR first page with the "看过我" title returns rows. onScroll calls
     * collect only while it is true.
     */
    private boolean isBSaw = false;//是否是HR看过我tab
    /**
     * Exclusive upper bound of HR rows already logged by collect. It is reset to 0 on each HR
     * first-page load.
     */
    private int oldSeeIndex;
    private int total;

    /**
     * Copy of the HR rows in adapter order, so collect can look up a row's userID by list index.
     * It is replaced on the first page and extended on later pages.
     */
    private List<ReviewUserInfoBean> hrNoticeBeanList;

    /**
     * Logs one "rv" statistics event for each HR row between oldSeeIndex and lastVisiblePosition
     * (exclusive), then moves oldSeeIndex up. For example, with oldSeeIndex 0 and last visible
     * position 5, rows 0 to 4 are logged with locations "0" to "4", and oldSeeIndex becomes 5.
     */
    private void collect(int lastVisiblePosition) {
        if (!CollectionUtil.isEmpty(hrNoticeBeanList)) {
            // A last visible position of 0 is widened to cover the first two rows, or only one
            // when the list holds a single row. A 1-row list gives a bound of 1 and a 5-row list
            // gives 2.
            if (lastVisiblePosition == 0) {
                if (hrNoticeBeanList.size() < 2) {
                    lastVisiblePosition = hrNoticeBeanList.size() ;
                } else {
                    lastVisiblePosition = 2;
                }
            }
            // Only forward progress is logged. Scrolling back up, or seeing the same rows again,
            // sends nothing.
            if (lastVisiblePosition > oldSeeIndex) {
                // Each index is read from hrNoticeBeanList, so the bound must not pass its size
                // for the get call to succeed.
                for (int i = oldSeeIndex ; i < lastVisiblePosition; i ++) {
                    JSONObject eventData = new JSONObject();
                    try {
                        eventData.put("session",ConversationID);
                        eventData.put("algo",algorithmID);
                        // The post-increment gives the first event location "0", and locations
                        // keep counting across calls until the next first-page load resets them.
                        eventData.put("location",itemPosition++ + "");
                        JSONArray item = new JSONArray();
                        item.put(0,hrNoticeBeanList.get(i).userID + "");
                        eventData.put("item",item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Sent once per row, so scrolling past many rows at once produces as many
                    // events.
                    CommonUtils.initStatistics(this, ".104.5.6.1", "rv", eventData.toString());
                }
                // Stored even when the loop logged rows one by one, so the next call starts after
                // the rows just sent.
                oldSeeIndex = lastVisiblePosition;
            }
        }
    }

    /**
     * Called once from onCreate after noticeType is read. The title, relationSign, adapter type
     * and first load all depend on that value.
     */
    @Override
    protected void initWidget() {
        // The back view doubles as a text label and goes to the "tv_back" case in onClick.
        TextView titleTV = (TextView) findViewById(R.id.tv_back);
        titleTV.setText("消息");
        titleTV.setOnClickListener(this);
        // Created before any load, because the HR callbacks clear and fill it.
        hrNoticeBeanList = new ArrayList<>();
        //检索id，设置标题
        TextView  tv  = (TextView)findViewById(R.id.tv_title);
        // Each branch pairs one seeker type with one HR type under the same title. The later
        // listeners compare against these title strings, so changing a title here changes which
        // statistics codes are logged.
        if ("RECOMMEND_JOB".equalsIgnoreCase(noticeType) || "SEARCH_JOB".equalsIgnoreCase(noticeType)) {
            tv.setText("搜过我");
            // The preference defaults to "1", so a missing identity is handled as a job seeker.
            if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {//1:求职者
                relationSign = "searchMeReverse";
            }else{//HR
                relationSign = "searchMeReverse";
            }
        } else if("SEE_RESUME".equalsIgnoreCase(noticeType) || "VIEW_JOB".equalsIgnoreCase(noticeType)){
            tv.setText("看过我");
            if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {//1:求职者
                relationSign = "viewResumeReverse";
            }else{//HR
                relationSign = "viewJobReverse";
            }
        } else if ("INTERESTED_RESUME".equalsIgnoreCase(noticeType) || "FAVORITE_JOB".equalsIgnoreCase(noticeType)) {
            tv.setText("对我感兴趣");
            if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {//1:求职者
                relationSign = "collectResumeReverse";
            }else{//HR
                relationSign = "collectJobReverse";
            }
        }

        // The retry layout goes to the "fl_notice_retry" case in onClick.
        retryLayout = (FrameLayout) this.findViewById(R.id.fl_notice_retry);
        retryLayout.setOnClickListener(this);
        loadFailureText = (TextView) this.findViewById(R.id.tv_notice_failure);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_notice_refresh);
        // Uses the app's primary color for the refresh spinner.
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        // Lets the spinner scale in and stop 16dp down, converted to pixels for the current screen
        // density.
        swipeRefreshLayout.setProgressViewOffset(true, 0,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        // Pull-to-refresh reloads page 1 of whichever mode the adapter belongs to.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // While a request is running, the else branch just stops the spinner, so two
                // requests never run at once.
                if (!loading) {
                    // The title shown on screen picks the statistics code. The seeker branch
                    // stores one fixed origin code for all three titles, while the HR branch
                    // stores the code it logs.
                    String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                    if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))){//1:求职者
                        if ("搜过我".equals(title)) {
                            CommonUtils.initStatistics(NoticeActivity.this, ".8.10.5.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".8.10.5.1");
                        } else if ("看过我".equals(title)) {
                            CommonUtils.initStatistics(NoticeActivity.this, ".8.11.5.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".8.10.5.1");
                        } else {
                            CommonUtils.initStatistics(NoticeActivity.this, ".8.12.5.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".8.10.5.1");
                        }
                    }else {
                        if ("搜过我".equals(title)) {
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.4.4.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".104.4.4.1");
                        } else if ("看过我".equals(title)) {
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.5.4.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".104.5.4.1");
                        } else {
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.6.4.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".104.6.4.1");
                        }
                    }
                    // If the failure text is on screen, refresh is passed as true so another
                    // failure shows the retry layout again. Otherwise false is passed, and a
                    // failed refresh keeps the current rows and only stops the spinner.
                    if (loadFailureText.getVisibility() == View.VISIBLE) {
                        if (noticeAdapter instanceof NoticeAdapter) {
                            pageCountC =1;
                            loadSeekerNoticeData(true);
                        } else if(noticeAdapter instanceof  HRNoticeAdapter){
                            pageCountB =1;
                            loadHRNoticeData(true);
                        }

                    } else {
                        if (noticeAdapter instanceof NoticeAdapter) {
                            pageCountC =1;
                            loadSeekerNoticeData(false);
                        } else if(noticeAdapter instanceof  HRNoticeAdapter){
                            pageCountB =1;
                            loadHRNoticeData(false);
                        }
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        noticeListView = (ListView) findViewById(R.id.lv_notice_list);
        // Inflated with the list as parent but not attached (false), so its layout params come
        // from the list. It is then added as a footer before setAdapter, the order older Android
        // versions require for footers.
        loadMoreFooterView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_view, noticeListView, false);
        //获取到上拉加载布局里的子控件
        noMoreText = (TextView) loadMoreFooterView.findViewById(R.id.tv_footer_no_more);
        loadingLayout = (LinearLayout) loadMoreFooterView.findViewById(R.id.ll_footer_loading);
        noticeListView.addFooterView(loadMoreFooterView);

        // The empty view is attached to the list's grandparent so it sits in the same container,
        // beside the refresh layout that wraps the list.
        emptyView = LayoutInflater.from(this).inflate(R.layout.conversation_empty_view, noticeListView, false);
        // The empty-view button goes to the "btn_empty_chance" case in onClick.
        emptyView.findViewById(R.id.btn_empty_chance).setOnClickListener(this);
        ((ViewGroup) noticeListView.getParent().getParent()).addView(emptyView);
        noticeListView.setEmptyView(emptyView);


        //求职者通知列表
        if("RECOMMEND_JOB".equalsIgnoreCase(noticeType) || "SEE_RESUME".equalsIgnoreCase(noticeType) ||
                "INTERESTED_RESUME".equalsIgnoreCase(noticeType)) {
            // Seeker mode: the adapter type chosen here is what every later instanceof check in
            // this class tests.
            noticeAdapter = new NoticeAdapter(this, noticeType);
            noticeListView.setAdapter(noticeAdapter);
            pageCountC = 1;
            //发现更多机会
            ((Button)emptyView.findViewById(R.id.btn_empty_chance)).setText("主动出击，发现更多机会");
            // The first load passes true, so a failure at startup shows the retry layout instead
            // of an empty list.
            loadSeekerNoticeData(true);
        }else if("SEARCH_JOB".equalsIgnoreCase(noticeType) || "VIEW_JOB".equalsIgnoreCase(noticeType) || "FAVORITE_JOB".equalsIgnoreCase(noticeType)){
            //HR 通知列表
            noticeListView.setDivider(null);
            noticeListView.setDividerHeight((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , 15, getResources().getDisplayMetrics()));

            // HR mode: the instanceof checks below send clicks and paging to the HR branches.
            noticeAdapter = new HRNoticeAdapter(this, noticeType);
            noticeListView.setAdapter(noticeAdapter);
            pageCountB = 1;
            //发现更多人才
            ((Button)emptyView.findViewById(R.id.btn_empty_chance)).setText("主动出击，发现更多人才");
            loadHRNoticeData(true);
        }
        // Hidden right away so the empty view does not flash before the first response. The
        // callbacks set its visibility explicitly after that.
        emptyView.setVisibility(View.INVISIBLE);

        // 设置滚动监听器，判断是否已经到列表底部，如果是，则加载更多数据
        noticeListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging starts only when scrolling stops with the last position, footer included,
                // on screen. For example, 20 rows plus the footer give a count of 21, so last
                // visible position 20 triggers the next page.
                if (!loading && scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= view.getCount() - 1) {
                    String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                    // A click is logged on every trigger, even when the loader then returns early
                    // because noMore is set.
                    if (noticeAdapter != null && noticeAdapter instanceof NoticeAdapter) {
                        if ("搜过我".equals(title)) {
                            CommonUtils.initStatistics(NoticeActivity.this, ".8.10.4.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".8.10.4.1");
                        } else if ("看过我".equals(title)) {
                            CommonUtils.initStatistics(NoticeActivity.this, ".8.11.4.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".8.10.4.1");
                        } else {
                            CommonUtils.initStatistics(NoticeActivity.this, ".8.12.4.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".8.10.4.1");
                        }

                        // The page number is not reset here, so this fetches pageCountC as it
                        // stands after the last success.
                        loadSeekerNoticeData(false);

                    } else if (noticeAdapter != null && noticeAdapter instanceof HRNoticeAdapter) {
                        if ("搜过我".equals(title)) {
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.4.5.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".104.4.5.1");
                        } else if ("看过我".equals(title)) {
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.5.5.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".104.5.5.1");
                        } else {
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.6.5.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".104.6.5.1");
                        }

                        // Same for HR mode, using pageCountB.
                        loadHRNoticeData(false);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Fires during scrolling but only sends events in HR "看过我" mode, and only when
                // rows past oldSeeIndex become visible.
                if (isBSaw && oldSeeIndex < view.getLastVisiblePosition()) {
                    collect(view.getLastVisiblePosition());
                }
            }
        });

        noticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In seeker mode a click opens job or company details, and in HR mode it opens the
                // resume preview.
                if (noticeAdapter != null && noticeAdapter instanceof NoticeAdapter) {

                    // The row's bean is read from the adapter at the clicked position.
                    ReviewJobInfoBean item = ((NoticeAdapter) noticeAdapter).getItem(position);
                    // Rows without a job name are ignored and open nothing.
                    if (item.jobName == null) {
                        return;
                    }
                    // The source label comes from noticeType, not from the title view, and is
                    // passed on to the detail screens.
                    String  source = "";
                    if ("RECOMMEND_JOB".equalsIgnoreCase(noticeType) || "SEARCH_JOB".equalsIgnoreCase(noticeType)) {
                        source = "搜过我";
                    } else if("SEE_RESUME".equalsIgnoreCase(noticeType) || "VIEW_JOB".equalsIgnoreCase(noticeType)){
                        source = "看过我";
                    } else if ("INTERESTED_RESUME".equalsIgnoreCase(noticeType) || "FAVORITE_JOB".equalsIgnoreCase(noticeType)) {
                        source = "对我感兴趣";
                    }

                    if ("搜过我".equals(source)) {
                       //搜过我
                        CommonUtils.initStatistics(NoticeActivity.this, ".8.10.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.10.3.1");
                    } else if ("看过我".equals(source)) {
                        //看过我
                        CommonUtils.initStatistics(NoticeActivity.this, ".8.11.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.11.3.1");
                    } else {
                        //对我感兴趣
                        CommonUtils.initStatistics(NoticeActivity.this, ".8.12.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.12.3.1");
                    }

                    //jobID为空时跳转到公司详情
                    if(TextUtils.isEmpty(item.jobID)){
                        CompanyDetailActivity.invoke(NoticeActivity.this, item.companyID,
                                "NoticeActivity", source);
                    }else {
                        JobDetailActivity.invoke(NoticeActivity.this, item.jobID, source);
                    }
                } else if (noticeAdapter != null && noticeAdapter instanceof HRNoticeAdapter) {

                    // Without network the HR preview is not opened, and only a toast is shown.
                    if (!NetworkUtils.isNetworkAvailable(NoticeActivity.this)) {
                        ToastUtils.showToast("亲，您没有连接网络...");
                    } else {
                        ReviewUserInfoBean item = ((HRNoticeAdapter) noticeAdapter).getItem(position);
                        Intent intent = new Intent(NoticeActivity.this, HRResumePreviewActivity.class);
                        // The resume preview is opened with the row's userID as "resumeId".
                        intent.putExtra("resumeId", "" + item.userID);
                        String source = "";
                        if ("RECOMMEND_JOB".equalsIgnoreCase(noticeType) || "SEARCH_JOB".equalsIgnoreCase(noticeType)) {
                            intent.putExtra("preTitle", "搜过我");
                            source = "搜过我";
                        } else if ("SEE_RESUME".equalsIgnoreCase(noticeType) || "VIEW_JOB".equalsIgnoreCase(noticeType)) {
                            intent.putExtra("preTitle", "看过我");
                            source = "看过我";
                        } else if ("INTERESTED_RESUME".equalsIgnoreCase(noticeType) || "FAVORITE_JOB".equalsIgnoreCase(noticeType)) {
                            intent.putExtra("preTitle", "对我感兴趣");
                            source = "对我感兴趣";
                        }
                        if ("搜过我".equals(source)) {
                            //搜过我
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.4.3.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".104.4.3.1");
                        } else if ("看过我".equals(source)) {
                            //看过我
                            JSONObject eventData = new JSONObject();
                            try {
                                eventData.put("session", ConversationID);
                                eventData.put("algo", algorithmID);
                                eventData.put("location", position + "");
                                JSONArray item1 = new JSONArray();
                                item1.put(0, "" + item.userID);
                                eventData.put("item", item1);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            String jsonStr = eventData.toString();
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.5.3.1", "clk", jsonStr);
                            PreferenceUtils.putString("spm_origin", ".104.5.3.1");

                            intent.putExtra("eventData", jsonStr);
                        } else {
                            //对我感兴趣
                            CommonUtils.initStatistics(NoticeActivity.this, ".104.6.3.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".104.6.3.1");
                        }
                        intent.putExtra("userName", item.name);
                        // Every preview opened from here is tagged with the same "jobOrigin"
                        // value.
                        intent.putExtra("jobOrigin", "NOTIFICATION");
                        startActivity(intent);
                    }
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The title is read before the switch, so the back, retry and empty-button cases all
        // choose codes from the current title.
        String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
        switch (v.getId()) {
            case R.id.tv_back:
                // The back view logs a mode- and title-specific click before closing.
                if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))){//1:求职者
                    if ("搜过我".equals(title)) {
                        CommonUtils.initStatistics(this, ".8.10.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.10.2.1");
                    } else if ("看过我".equals(title)) {
                        CommonUtils.initStatistics(this, ".8.11.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.11.2.1");
                    } else {
                        CommonUtils.initStatistics(this, ".8.12.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.12.2.1");
                    }
                }else{
                    if ("搜过我".equals(title)) {
                        CommonUtils.initStatistics(this, ".104.4.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".104.4.2.1");
                    } else if ("看过我".equals(title)) {
                        CommonUtils.initStatistics(this, ".104.5.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".104.5.2.1");
                    } else {
                        CommonUtils.initStatistics(this, ".104.6.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".104.6.2.1");
                    }
                }

                // Closes without setting a result, unlike the empty-view button.
                finish();
                break;
            case R.id.fl_notice_retry:
                // The refresh layout is shown again before reloading, which also shows its spinner
                // for the coming load.
                swipeRefreshLayout.setVisibility(View.VISIBLE);

                // Retry does nothing while a request is running. Otherwise it resets the active
                // mode to page 1 and reloads with refresh true.
                if (!loading) {
                    if (noticeAdapter instanceof NoticeAdapter) {
                        pageCountC = 1;
                        // The failure kind recorded by the last failed first page picks the code:
                        // 0 gives one set of codes and 1 gives the other.
                        if (loadingStatusC == 0) {
                            if ("搜过我".equals(title)) {
                                CommonUtils.initStatistics(this, ".8.4.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".8.4.3.1");
                            } else if ("看过我".equals(title)) {
                                CommonUtils.initStatistics(this, ".8.5.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".8.5.3.1");
                            } else {
                                CommonUtils.initStatistics(this, ".8.6.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".8.6.3.1");
                            }
                        } else {
                            if ("搜过我".equals(title)) {
                                CommonUtils.initStatistics(this, ".8.7.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".8.7.3.1");
                            } else if ("看过我".equals(title)) {
                                CommonUtils.initStatistics(this, ".8.8.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".8.8.3.1");
                            } else {
                                CommonUtils.initStatistics(this, ".8.9.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".8.9.3.1");
                            }
                        }

                        loadSeekerNoticeData(true);
                    } else if (noticeAdapter instanceof HRNoticeAdapter) {
                        pageCountB = 1;

                        // In HR mode, status 0 logs "pv" events while status 1 logs "clk" events.
                        if (loadingStatusB == 0) {
                            if ("搜过我".equals(title)) {
                                CommonUtils.initStatistics(this, ".104.10.3.1", "pv", "");
                                PreferenceUtils.putString("spm_origin", ".104.10.3.1");
                            } else if ("看过我".equals(title)) {
                                CommonUtils.initStatistics(this, ".104.11.3.1", "pv", "");
                                PreferenceUtils.putString("spm_origin", ".104.11.3.1");
                            } else {
                                CommonUtils.initStatistics(this, ".104.12.3.1", "pv", "");
                                PreferenceUtils.putString("spm_origin", ".104.12.3.1");
                            }
                        }else {
                            if ("搜过我".equals(title)) {
                                CommonUtils.initStatistics(this, ".104.7.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".104.7.3.1");
                            } else if ("看过我".equals(title)) {
                                CommonUtils.initStatistics(this, ".104.8.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".104.8.3.1");
                            } else {
                                CommonUtils.initStatistics(this, ".104.9.3.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".104.9.3.1");
                            }
                        }

                        loadHRNoticeData(true);
                    }
                }
                break;
            case R.id.btn_empty_chance:

                // The empty-view button logs a click by identity and title, then ends the
                // activity.
                if("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))){//1:求职者
                    if ("搜过我".equals(title)) {
                        CommonUtils.initStatistics(this, ".8.1.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.1.3.1");
                    } else if ("看过我".equals(title)) {
                        CommonUtils.initStatistics(this, ".8.2.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.2.3.1");
                    } else {
                        CommonUtils.initStatistics(this, ".8.3.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".8.3.3.1");
                    }
                }else{
                    if ("搜过我".equals(title)) {
                        CommonUtils.initStatistics(this, ".104.1.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".104.1.3.1");
                    } else if ("看过我".equals(title)) {
                        CommonUtils.initStatistics(this, ".104.2.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".104.2.3.1");
                    } else {
                        CommonUtils.initStatistics(this, ".104.3.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".104.3.3.1");
                    }
                }

                // Returns RESULT_OK to the starting activity before finishing.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        // noticeType must be read before initWidget, because the title, relationSign, adapter and
        // first load all depend on it.
        noticeType = getIntent().getStringExtra("noticeType");
        // Every view, listener and first load is set up in this call.
        initWidget();
    }

    /**
     * 加载求职者新通知消息
     * @param refresh    首页加载失败时是否显示重试界面
     */
    private void loadSeekerNoticeData(final boolean refresh) {
        // Set before any early return so scroll and refresh triggers cannot start a second
        // request. Every callback branch clears it, and so does the noMore early return.
        loading = true;
        // Page 1 starts a fresh list: spinner on, noMore cleared, footer hidden. A later page
        // bails out once noMore is set, otherwise it shows the footer spinner.
        if(pageCountC == 1){
            swipeRefreshLayout.setRefreshing(true);
            noMore = false;
            loadMoreFooterView.setVisibility(View.INVISIBLE);
        } else {
            if(noMore){
                loading = false;
                return ;
            }
            //显示正在加载中...
            loadingLayout.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.INVISIBLE);
            loadMoreFooterView.setVisibility(View.VISIBLE);
        }

        // Builds the request body: the user and identity from preferences, the page window and
        // relationSign.
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("userID", PreferenceUtils.getString("userID", ""));
            jsObj.put("pageSize", 20);
            // Row offset for this page, for example page 2 gives startRow 20 with pageSize 20.
            jsObj.put("startRow", (pageCountC - 1) * 20);
            jsObj.put("sourceIdentity",PreferenceUtils.getString("lastLoginIdentity", ""));
            jsObj.put("relationSign",relationSign);
            // Fields asked of the server, joined with "$$". The list has to include whatever
            // NoticeAdapter and the click handler read, such as jobID, companyID and jobName.
            jsObj.put("properties", "userID$$companyID$$name$$jobID$$position$$name$$companyScale" +
                    "$$avatar$$companyLogo$$companyName$$companyShortName$$companyShortName$$location" +
                    "$$jobName$$firstJobFunc$$jobMinSalary$$jobCity$$minDegree$$workCharact$$minExp" +
                    "$$jobTemptation$$jobMaxSalary$$jobTop$$isHRAuth$$companyBenefit$$jobStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The response is parsed into ReviewJobInfoBean rows and given to the callback below as an
        // MFArrayResponse.
        UserApi.getInstance(MFHRApplication.getInstance()).getObject(
                new RelationJobListRequest("/member/relation/multi/list.json", jsObj),false,
                ReviewJobInfoBean.class, new ResultCallback() {

                    @Override
                    public void callback(Object response, int result, String msg, boolean cache) {
                        // Cleared first, so every outcome allows the next load.
                        loading = false;
                        // Success needs both result 200 and a non-null response. Anything else
                        // goes to the failure branches, keyed on the result code.
                        if (result == 200 && response != null) {
                            noticeListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.GONE);
                            loadFailureText.setVisibility(View.GONE);

                            MFArrayResponse<ReviewJobInfoBean> arrayResponse = (MFArrayResponse<ReviewJobInfoBean>) response;
                            // Page 1 replaces the adapter's rows, while later pages append in the
                            // else branch.
                            if(pageCountC == 1){
                                if (!CollectionUtil.isEmpty(arrayResponse.data)) {
                                    if (noticeAdapter instanceof NoticeAdapter) {
                                        ((NoticeAdapter) noticeAdapter).refresh(arrayResponse.data);
                                    }
                                    // A page shorter than the page size means the server has no
                                    // more. For example, 13 rows set noMore, so the next scroll to
                                    // the bottom loads nothing.
                                    if (arrayResponse.data.size() < 20) {
                                        noMore = true;
                                        loadMoreFooterView.setVisibility(View.INVISIBLE);
                                    }

                                    //有用户看过，8-10(搜过我)||8-11(看过我)||8-12(对我感兴趣)
                                    String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                                    if ("搜过我".equals(title)) {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".8.10.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".8.10.1.1");
                                    } else if ("看过我".equals(title)) {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".8.11.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".8.11.1.1");
                                    } else {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".8.12.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".8.12.1.1");
                                    }
                                } else {
                                    // An empty first page marks noMore and shows the empty view
                                    // with its "find more" button.
                                    loadMoreFooterView.setVisibility(View.INVISIBLE);
                                    noMore = true;
                                    emptyView.setVisibility(View.VISIBLE);
                                    //无用户看过, 8-1(搜过我)||8-2(看过我)||8-3(对我感兴趣)
                                    String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                                    if ("搜过我".equals(title)) {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".8.1.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".8.1.1.1");
                                    } else if ("看过我".equals(title)) {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".8.2.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".8.2.1.1");
                                    } else {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".8.3.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".8.3.1.1");
                                    }
                                }
                                // The spinner is stopped after both first-page outcomes.
                                swipeRefreshLayout.setRefreshing(false);

                            } else {
                                if (!CollectionUtil.isEmpty(arrayResponse.data)) {

                                    // Later pages are appended, and the footer is hidden until the
                                    // next paging or the no-more state shows it.
                                    if (noticeAdapter instanceof NoticeAdapter) {
                                        ((NoticeAdapter) noticeAdapter).loadMore(arrayResponse.data);
                                        loadMoreFooterView.setVisibility(View.GONE);
                                    }

                                    // A short later page switches the footer to the no-more text.
                                    if (arrayResponse.data.size() < 20) {
                                        noMore = true;
                                        loadingLayout.setVisibility(View.INVISIBLE);
                                        noMoreText.setVisibility(View.VISIBLE);
                                        loadMoreFooterView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // An empty later page also ends paging and shows the no-more
                                    // text.
                                    noMore = true;
                                    loadingLayout.setVisibility(View.INVISIBLE);
                                    noMoreText.setVisibility(View.VISIBLE);
                                    loadMoreFooterView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Moves on after any successful response, empty ones included. noMore
                            // then stops further requests when needed.
                            pageCountC++;
                        } else {
                            // Result 1101 uses the network_week messages. On page 1 the retry
                            // layout appears only when refresh is true, and a later page shows a
                            // toast and hides the footer. The counter is not advanced, so the next
                            // trigger asks for the same page.
                            if (result == 1101) {
                                if (pageCountC == 1) {
                                    if(refresh) {
                                        noticeListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                        retryLayout.setVisibility(View.VISIBLE);
                                        loadFailureText.setVisibility(View.VISIBLE);
                                        loadFailureText.setText(getString(R.string.network_week));
                                        loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);

                                        // The retry click reads this to choose the matching
                                        // statistics codes.
                                        loadingStatusC = 1;
                                            //网络较差, 8-7(搜过我)||8-8(看过我)||8-9(对我感兴趣)
                                            String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                                            if ("搜过我".equals(title)) {
                                                CommonUtils.initStatistics(NoticeActivity.this, ".8.7.1.1", "pv", "");
                                                PreferenceUtils.putString("spm_origin", ".8.7.1.1");
                                            } else if ("看过我".equals(title)) {
                                                CommonUtils.initStatistics(NoticeActivity.this, ".8.8.1.1", "pv", "");
                                                PreferenceUtils.putString("spm_origin", ".8.8.1.1");
                                            } else {
                                                CommonUtils.initStatistics(NoticeActivity.this, ".8.9.1.1", "pv", "");
                                                PreferenceUtils.putString("spm_origin", ".8.9.1.1");
                                            }
                                    }

                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    ToastUtils.showToast(getString(R.string.toast_network_week));
                                    loadMoreFooterView.setVisibility(View.INVISIBLE);
                                }
                            } else if (result == 1102) {
                                if (pageCountC == 1) {
                                    if(refresh) {
                                        noticeListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                        retryLayout.setVisibility(View.VISIBLE);
                                        loadFailureText.setVisibility(View.VISIBLE);
                                        loadFailureText.setText(getString(R.string.network_disable));
                                        loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);
                                    }

                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    ToastUtils.showToast(getString(R.string.toast_network_disable));
                                    loadMoreFooterView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // Any other failure uses the load_fail text with the signal icon
                                // on page 1, or the system_error toast on later pages.
                                if(pageCountC == 1){
                                    if(refresh) {
                                        noticeListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                        retryLayout.setVisibility(View.VISIBLE);
                                        loadFailureText.setVisibility(View.VISIBLE);
                                        loadFailureText.setText(getString(R.string.load_fail));
                                        loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.signal), null, null);

                                        // Marks the generic failure for the retry click's code
                                        // choice.
                                        loadingStatusC = 0;
                                        //加载失败, 8-4(搜过我)||8-5(看过我)||8-6(对我感兴趣)
                                        String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                                        if ("搜过我".equals(title)) {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".8.4.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".8.4.1.1");
                                        } else if ("看过我".equals(title)) {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".8.5.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".8.5.1.1");
                                        } else {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".8.6.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".8.6.1.1");
                                        }

                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    ToastUtils.showToast(getString(R.string.system_error));
                                    loadMoreFooterView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 加载HR 新通知消息
     * @param refresh    首页加载失败时是否显示重试界面
     */
    private void loadHRNoticeData(final boolean refresh) {
        // Same flow as loadSeekerNoticeData, but for HR rows with pageCountB, plus the bookkeeping
        // collect needs.
        loading = true;
        if(pageCountB == 1){
            swipeRefreshLayout.setRefreshing(true);
            noMore = false;
            loadMoreFooterView.setVisibility(View.INVISIBLE);
            // A new first page restarts the view logging: no rows counted as seen, locations from
            // 0 and a fresh session ID for the events.
            oldSeeIndex = 0;
            itemPosition = 0;
            ConversationID = "" + UUID.randomUUID() + System.currentTimeMillis();
        } else {
            if(noMore){
                loading = false;
                return ;
            }
            //显示正在加载中...
            loadingLayout.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.INVISIBLE);
            loadMoreFooterView.setVisibility(View.VISIBLE);
        }

        // Same paging fields as the seeker request, with a property list for user profiles instead
        // of jobs.
        JSONObject jsObj = new JSONObject();

        try {
            jsObj.put("userID", PreferenceUtils.getString("userID", ""));
            jsObj.put("pageSize", 20);
            jsObj.put("startRow",  (pageCountB - 1) * 20);
            jsObj.put("sourceIdentity",PreferenceUtils.getString("lastLoginIdentity", ""));
            jsObj.put("relationSign",relationSign);
            // Fields for HR rows, joined with "$$". userID and name are read by the click handler
            // and collect.
            jsObj.put("properties", "userID$$jobName$$name$$personExperienceEducation$$careerObjectiveArea" +
                    "$$education$$avatar$$gender$$birthYear$$joinWorkDate$$minSalary$$maxSalary$$careerObjectiveArea" +
                    "$$exptPosition$$exptPositionDesc$$personExperienceJob");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Same endpoint as the seeker load, but the rows are parsed as ReviewUserInfoBean.
        UserApi.getInstance(MFHRApplication.getInstance()).getObject(
                new RelationUserListRequest("/member/relation/multi/list.json", jsObj),false,
                ReviewUserInfoBean.class, new ResultCallback() {

                    @Override
                    public void callback(Object response, int result, String msg, boolean cache) {
                        // Cleared before the branches so every outcome allows the next load.
                        loading = false;
                        if (result == 200 && response != null) {
                            noticeListView.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.GONE);
                            loadFailureText.setVisibility(View.GONE);

                            MFArrayResponse<ReviewUserInfoBean> arrayResponse = (MFArrayResponse<ReviewUserInfoBean>) response;
                            if(pageCountB == 1){
                                if (!CollectionUtil.isEmpty(arrayResponse.data)) {

                                    //有用户看过, 104-4(搜过我)||104-5(看过我)||104-6(对我感兴趣)
                                    String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                                    if ("搜过我".equals(title)) {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".104.4.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".104.4.1.1");
                                    } else if ("看过我".equals(title)) {
                                        // Enables collect only after a "看过我" first page that
                                        // returned rows.
                                        isBSaw = true;
                                        CommonUtils.initStatistics(NoticeActivity.this, ".104.5.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".104.5.1.1");
                                    } else {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".104.6.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".104.6.1.1");
                                    }

                                    // The adapter and hrNoticeBeanList are replaced together so
                                    // collect's indices match the rows on screen.
                                    if (noticeAdapter instanceof HRNoticeAdapter) {
                                        ((HRNoticeAdapter) noticeAdapter).refresh(arrayResponse.data);
                                    }
                                    hrNoticeBeanList.clear();
                                    hrNoticeBeanList.addAll(arrayResponse.data);
                                    // Fewer than 20 rows ends paging on the first page.
                                    if (arrayResponse.data.size() < 20) {
                                        noMore = true;
                                        loadMoreFooterView.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    // An empty first page shows the empty view and stops paging.
                                    loadMoreFooterView.setVisibility(View.INVISIBLE);
                                    noMore = true;
                                    emptyView.setVisibility(View.VISIBLE);
                                    //无用户看过, 104-1(搜过我)||104-2(看过我)||104-3(对我感兴趣)
                                    String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                                    if ("搜过我".equals(title)) {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".104.1.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".104.1.1.1");
                                    } else if ("看过我".equals(title)) {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".104.2.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".104.2.1.1");
                                    } else {
                                        CommonUtils.initStatistics(NoticeActivity.this, ".104.3.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".104.3.1.1");
                                    }
                                }
                                swipeRefreshLayout.setRefreshing(false);

                            } else {
                                if (!CollectionUtil.isEmpty(arrayResponse.data)) {

                                    // Appended to both the adapter and hrNoticeBeanList, keeping
                                    // them the same length.
                                    if (noticeAdapter instanceof HRNoticeAdapter) {
                                        ((HRNoticeAdapter) noticeAdapter).loadMore(arrayResponse.data);
                                        hrNoticeBeanList.addAll(arrayResponse.data);
                                        loadMoreFooterView.setVisibility(View.GONE);
                                    }

                                    // A short later page shows the no-more footer.
                                    if (arrayResponse.data.size() < 20) {
                                        noMore = true;
                                        loadingLayout.setVisibility(View.INVISIBLE);
                                        noMoreText.setVisibility(View.VISIBLE);
                                        loadMoreFooterView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    noMore = true;
                                    loadingLayout.setVisibility(View.INVISIBLE);
                                    noMoreText.setVisibility(View.VISIBLE);
                                    loadMoreFooterView.setVisibility(View.VISIBLE);
                                }
                            }
                            // Advanced after every successful response, as in the seeker load.
                            pageCountB++;
                        } else {
                            // Result 1101 failures: the retry layout only for a first page with
                            // refresh true, otherwise a toast or a stopped spinner.
                            if (result == 1101) {
                                if (pageCountB == 1) {
                                    if(refresh) {
                                        // Recorded before the retry view is shown, so the next
                                        // retry click picks the matching codes.
                                        loadingStatusB = 1;
                                        noticeListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                        retryLayout.setVisibility(View.VISIBLE);
                                        loadFailureText.setVisibility(View.VISIBLE);
                                        loadFailureText.setText(getString(R.string.network_week));
                                        loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);

                                        //网络较差, 104-7(搜过我)||104-8(看过我)||104-9(对我感兴趣)
                                        String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                                        if ("搜过我".equals(title)) {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".104.7.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".104.7.1.1");
                                        } else if ("看过我".equals(title)) {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".104.8.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".104.8.1.1");
                                        } else {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".104.9.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".104.9.1.1");
                                        }
                                    }

                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    ToastUtils.showToast(getString(R.string.toast_network_week));
                                    loadMoreFooterView.setVisibility(View.INVISIBLE);
                                }
                            } else if (result == 1102) {
                                // Result 1102 failures: the network_disable text or toast, with no
                                // statistics event and no status change.
                                if (pageCountB == 1) {
                                    if(refresh) {
                                        noticeListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                        retryLayout.setVisibility(View.VISIBLE);
                                        loadFailureText.setVisibility(View.VISIBLE);
                                        loadFailureText.setText(getString(R.string.network_disable));
                                        loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);
                                    }

                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    ToastUtils.showToast(getString(R.string.toast_network_disable));
                                    loadMoreFooterView.setVisibility(View.INVISIBLE);
                                }
                            } else {
                                // Every other failure: load_fail on page 1 with refresh, or the
                                // system_error toast on later pages.
                                if(pageCountB == 1){
                                    if(refresh) {
                                        // Marks the generic failure for the retry click's code
                                        // choice.
                                        loadingStatusB = 0;
                                        noticeListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.GONE);
                                        retryLayout.setVisibility(View.VISIBLE);
                                        loadFailureText.setVisibility(View.VISIBLE);
                                        loadFailureText.setText(getString(R.string.load_fail));
                                        loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.signal), null, null);

                                        //加载失败, 104-10(搜过我)||104-11(看过我)||104-12(对我感兴趣)
                                        String title = ((TextView) findViewById(R.id.tv_title)).getText().toString();
                                        if ("搜过我".equals(title)) {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".104.10.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".104.10.1.1");
                                        } else if ("看过我".equals(title)) {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".104.11.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".104.11.1.1");
                                        } else {
                                            CommonUtils.initStatistics(NoticeActivity.this, ".104.12.1.1", "pv", "");
                                            PreferenceUtils.putString("spm_origin", ".104.12.1.1");
                                        }

                                    }
                                    swipeRefreshLayout.setRefreshing(false);
                                } else {
                                    ToastUtils.showToast(getString(R.string.system_error));
                                    loadMoreFooterView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Returns null until initWidget has run.
     */
    public ListView getNoticeListView() {
        return noticeListView;
    }
}
