/*
 * Shows a paged list of recommended jobs fetched from "/member/job/recommend.json", with
 * pull-to-refresh, automatic next-page loading when the list is scrolled to its end, and a footer
 * or full-page message for the loading, end-of-list and error states. onCreateView inflates the
 * layout, initView wires the list, refresh and scroll listeners, and loadData requests page 0.
 * Every request goes through loadHomeJobData, whose callback merges results into jobBeans (the
 * list the adapter renders) and updates pageCount, sumPageCount, the footer or the warning view.
 * The loading flag keeps requests from overlapping. collect reports newly visible rows under the
 * current session and algorithm IDs.
 */
package com.mf.mfhr.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.domain.ReviewRecommendJobListBean;
import com.mf.mfhr.ui.activity.MainActivity;
import com.mf.mfhr.ui.adapter.JobAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobHomeFragment extends BaseFragment implements View.OnClickListener {

    private RelativeLayout mResultLayout;
    private TextView noDataView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView jobRecyclerView;
    private JobAdapter jobAdapter;
    /**
     * The same list instance is handed to JobAdapter, so the callback updates rows in place with
     * clear/addAll followed by notifyDataSetChanged; reassigning this field would detach it from
     * the adapter.
     */
    private List<ReviewJobInfoBean> jobBeans = new ArrayList<>();
    /**
     * Index of the next page to request; 0 means a fresh first-page load. It is advanced only
     * after a non-cache successful response.
     */
    private int pageCount = 0;
    /**
     * Set from the clock on each page-0 load and sent unchanged with every later page request of
     * that session.
     */
    private long scrollID;
    private MainActivity mMainActivity;
    private String jobID;


    /**
     * Total page count reported by the server; -1 until the first response, so the scroll check
     * pageCount < sumPageCount stays false before any data arrives.
     */
    private int sumPageCount = -1;
    private static final int REQUEST_CODE = 0;
    /**
     * 是否加载
     */
    private boolean loading;

    private LinearLayout sdv_footer_loading;
    private TextView foot_view_item_tv;
    private View footerView;

    /**
     * Footer states, passed to switchFooteViewStatus; the PAGER_TYPE values below are a separate
     * set, passed to showWarnUI, and share the numbers 1 to 3 with these.
     */
    private static final int TAG_NOMORE_LOAD_CODE = 1; //显示上拉加载
    private static final int TAG_NOMORE_DATA_CODE = 2;//没有更多
    private static final int TAG_LOADDING_CODE = 3;    //正在加载
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;    //网络不可用
    private static final int PAGER_TYPE_NO_DATA = 2;    //没有数据
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;    //网络不稳定
    private static final int PAGER_TYPE_LOAD_FAILE = 4;    //加载失败


    /**
     * The jobID stored here is read back in onCreate and sent as jobCode in every request.
     */
    public static JobHomeFragment newInstance(String jobID){
        Bundle bundle = new Bundle();
        bundle.putString("jobID",jobID);
        JobHomeFragment jobHomeFragment =new JobHomeFragment();
        jobHomeFragment.setArguments(bundle);
        return jobHomeFragment;
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without arguments jobID stays null, and Android's JSONObject.put with a null value
        // leaves jobCode out of the request.
        if (getArguments()!=null){
                jobID = getArguments().getString("jobID");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The cast throws ClassCastException if the host activity is not MainActivity; onAttach
        // makes the same assignment earlier in the lifecycle.
        mMainActivity = (MainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_jobs, container, false);
        initView(view);
        // Runs each time the view is created, so a recreated view always starts again from page 0.
        loadData();
        return view;
    }
    @Override
    public void onResume() {super.onResume();}

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (MainActivity) context;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void reloadData() {
        // Resetting pageCount makes loadHomeJobData start a new session: new scrollID and
        // ConversationID, and a reset visible-row window.
        pageCount = 0;
        loadHomeJobData();
        super.reloadData();
    }

    private void initView(View view) {
        // Set true while the view is built; loadData and the request's catch block set it back to
        // false.
        PreferenceUtils.put("job_intention_status", true);
        mResultLayout = (RelativeLayout) view.findViewById(R.id.ll_home_result);
        noDataView = (TextView) view.findViewById(R.id.tv_search_empty);
        noDataView.setText("未找到相关推荐职位\n建议使用搜索看看");
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_home_refresh);
        jobRecyclerView = (ListView) view.findViewById(R.id.rv_home_job);
        if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.LOLLIPOP){
            // ListView.setNestedScrollingEnabled exists only from API 21, hence the version check.
            jobRecyclerView.setNestedScrollingEnabled(true);
        }
        // ConversationID and algorithmID are still empty strings at this point; the first
        // successful page-0 response passes the real values through setBuriedPoint.
        jobAdapter = new JobAdapter(getActivity(), R.layout.item_reycycler_job, jobBeans,"职位",ConversationID,algorithmID);
        jobRecyclerView.setAdapter(jobAdapter);
        // Inflated once with the list as parent only for layout params; it is attached and
        // detached later by addOrDelFooterView.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_footer_view, jobRecyclerView, false);
        foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
        sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);


        swipeRefreshLayout.setColorSchemeColors(
                getResources().getColor(R.color.primary));
        // Places the refresh spinner from 0 to 16dp below the top, converted to pixels for the
        // current screen density.
        swipeRefreshLayout.setProgressViewOffset(true, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // After a failed load, any touch on the refresh layout restarts from page 0.
                // Returning false leaves the touch to the normal refresh gesture.
                if (loadFailed){
                    pageCount = 0;
                    loadHomeJobData();
                }
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh is refused while a request is in flight; the spinner is then hidden
                // right away.
                if (!loading) {//上次页面加载完才可以重新加载
                    loading = true;
                    CommonUtils.initStatistics(mMainActivity, ".3.1.12.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".3.1.12.1");
                    pageCount = 0;
                    loadHomeJobData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        jobRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //判断在最后一个位置自动加载更多
                if(!loading){
                    // getCount includes the footer row, so this fires once the footer or the last
                    // job row is visible when the scroll state changes.
                    if (view.getLastVisiblePosition() >= view.getCount() - 1){
                        // A first page can be shown from a cache response, which does not advance
                        // pageCount. Example: 15 cached jobs (the request size) and pageCount
                        // still 0 becomes 1, so the next scroll asks for page 1 instead of
                        // repeating page 0.
                        if (pageCount == 0 && jobBeans.size() == 15){
                            pageCount = 1;
                        }
                        // Example: sumPageCount 3 and page 0 loaded gives pageCount 1, so pages 1
                        // and 2 load on later scrolls, after which pageCount 3 stops further
                        // requests.
                        if (pageCount < sumPageCount) {//还有下一页
                            CommonUtils.initStatistics(mMainActivity, ".3.1.11.1", "clk", "");
                            PreferenceUtils.put("spm_origin", ".3.1.11.1");
                            loading = true;
                            loadHomeJobData();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll is called often, including during layout; visibility events are sent
                // only while the fragment is visible to the user and the list has items.
                if (isVisible&&totalItemCount>0){
                    int firstSeeIndex = view.getFirstVisiblePosition();
                    collect(firstSeeIndex, view.getLastVisiblePosition());
                }

            }
        });
    }

    private int itemPosition = 0;
    private String ConversationID = "";// 会话ID
    private int firstSeeIndex;
    private int lastSeeIndex;

    /**
     * Keeps the last reported window [firstSeeIndex, lastSeeIndex], reset to 0 and -1 on each
     * page-0 load, and sends one event per row entering it. Scrolling down reports old last+1
     * through new last; example: window 0..4, now 2..6, reports 5 and 6. Otherwise, if the first
     * visible row moved up, it reports new first through old first-1. Either branch stores the new
     * window; if neither applies, nothing is sent and the window is kept.
     */
    private void collect(int firstSeeIndex, int lastSeeIndex) {
        if (!CollectionUtil.isEmpty(jobBeans)){
            if (this.lastSeeIndex < lastSeeIndex) {
                for (int i = this.lastSeeIndex + 1; i <=  lastSeeIndex; i++) {
                    JSONObject jsonObject = new JSONObject();
                    if (i < jobBeans.size()) {
                        try {
                            jsonObject.put("session", ConversationID);
                            jsonObject.put("algo", algorithmID);
                            jsonObject.put("location", ""+ i);
                            // The event's item is a one-element array holding the row's job ID,
                            // and location is the row index as a string.
                            jsonObject.put("item", new JSONArray().put(0, jobBeans.get(i).jobID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.info("====/" + jsonObject.toString());
                    CommonUtils.initStatistics(mMainActivity, ".3.1.2.1", "rv", jsonObject.toString());
                }
                this.firstSeeIndex = firstSeeIndex;
                this.lastSeeIndex = lastSeeIndex;
            } else if (firstSeeIndex < this.firstSeeIndex) {
                for (int i = firstSeeIndex; i < this.firstSeeIndex; i++) {
                    JSONObject jsonObject = new JSONObject();
                    if (i < jobBeans.size()) {
                        try {
                            jsonObject.put("session", ConversationID);
                            jsonObject.put("algo", algorithmID);
                            jsonObject.put("location", ""+ i);
                            jsonObject.put("item", new JSONArray().put(0, jobBeans.get(i).jobID));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    LogUtil.info("====/" + jsonObject.toString());
                    CommonUtils.initStatistics(mMainActivity, ".3.1.2.1", "rv", jsonObject.toString());
                }
                this.firstSeeIndex = firstSeeIndex;
                this.lastSeeIndex = lastSeeIndex;
            }
        }

    }
    private boolean loadFailed;
    private String algorithmID = "";


    /**
     * Builds and sends one page request; the response is applied in the callback, which can run
     * more than once per request when the isCache flag is set.
     */
    private void loadHomeJobData() {
        try {
            // A page-0 load starts a new session: shows the spinner, takes a new scrollID, clears
            // loadFailed, resets the reported window and builds ConversationID as a random UUID
            // followed by the timestamp.
            if (pageCount == 0) {
                swipeRefreshLayout.setRefreshing(true);
                scrollID = System.currentTimeMillis();
                loadFailed = false;
                loading = true;
                lastSeeIndex = -1;
                firstSeeIndex = 0;
                ConversationID = "" + UUID.randomUUID() + scrollID;
                itemPosition=0;
            }
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", PreferenceUtils.get("userID",""));
            jsonObject.put("appKey", "Android");
            jsonObject.put("jobType", "2");
            jsonObject.put("scrollID", scrollID);
            jsonObject.put("page", pageCount);
            // Page size 15, the same number the scroll listener compares against jobBeans.size().
            jsonObject.put("size", 15);
            jsonObject.put("jobCode", jobID);

            // Field names the response should carry, separated by "$$".
            jsonObject.put("properties", "companyCharact$$userID$$companyID$$jobID$$position$$name$$companyScale$$companyLogo$$avatar$$companyName$$companyShortName$$companyShortName$$location$$jobName$$firstJobFunc$$jobMinSalary$$jobCity$$minDegree$$workCharact$$minExp$$jobTemptation$$status$$jobMaxSalary$$jobTop$$isHRAuth$$companyBenefit$$jobStatus");

            // The third argument is true only for the page-0 request made while isInitTag is still
            // set; the first callback clears that flag.
            UserApi.getInstance(getActivity().getApplicationContext()).getWithJsonObject("/member/job/recommend.json", jsonObject,
                    isInitTag&&pageCount==0,
                    ReviewRecommendJobListBean.class, new ResultCallback<ReviewRecommendJobListBean>() {
                        @Override
                        public void callback(ReviewRecommendJobListBean reviewRecommendJobListBean, int code, String errorMsg, boolean isCache) {
                            // The response can arrive after the fragment has left its activity, so
                            // it is ignored unless the fragment is still added.
                            if (!isDetached() && isAdded()) {

                                // A cache result leaves loading set and the spinner running, so
                                // the network result for the same request still governs the next
                                // load.
                                if (!isCache) {
                                    loading = false;
                                }
                                if (isInitTag){
                                    isInitTag = false;
                                }
                                if (!isCache && swipeRefreshLayout != null){
                                    swipeRefreshLayout.setRefreshing(false);
                                }
                                if (code == 200) {
                                    if (reviewRecommendJobListBean != null) {
                                        sumPageCount = reviewRecommendJobListBean.pageCount;
                                        algorithmID = reviewRecommendJobListBean.algorithmID;
                                        if (pageCount == 0) {//首页
                                            // A total of 0 pages on the first page shows the
                                            // empty-result message instead of the list.
                                            if (sumPageCount == 0 && noDataView!=null) {
                                                showWarnUI(PAGER_TYPE_NO_DATA);
                                            } else {
                                                // Undoes an earlier showWarnUI, which hid the list
                                                // and showed the message view.
                                                if (jobRecyclerView.getVisibility() == View.GONE){
                                                    jobRecyclerView.setVisibility(View.VISIBLE);
                                                    noDataView.setVisibility(View.GONE);
                                                }
                                                jobBeans.clear();
                                                jobBeans.addAll(reviewRecommendJobListBean.jobList);
                                                // Fewer than 5 jobs removes the footer. Otherwise,
                                                // if the response reports exactly one page (0 + 1 ==
                                                // pageCount), the text footer is shown, and for more
                                                // pages the loading footer is shown; example:
                                                // pageCount 4 from the server shows the spinner
                                                // footer.
                                                if (reviewRecommendJobListBean.jobList.size() < 5 ){
                                                    switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
                                                }else {
                                                    if (pageCount+1==reviewRecommendJobListBean.pageCount){
                                                        switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                                    }else {
                                                        switchFooteViewStatus(TAG_LOADDING_CODE);
                                                    }
                                                }
                                                // Hands the new session and algorithm IDs to the
                                                // adapter before it redraws.
                                                jobAdapter.setBuriedPoint(ConversationID,algorithmID);
                                                jobAdapter.notifyDataSetChanged();
                                            }
                                        } else {//刷新列表
                                            // Later pages are appended; an empty or null list adds
                                            // nothing but the footer is still updated.
                                            if (!CollectionUtil.isEmpty(reviewRecommendJobListBean.jobList)) {
                                                jobBeans.addAll(reviewRecommendJobListBean.jobList);
                                            }
                                            // Example: pageCount 2 with a reported total of 3
                                            // means the last page just arrived, so the text footer
                                            // replaces the spinner.
                                            if (pageCount+1==reviewRecommendJobListBean.pageCount){
                                                switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                            }else {
                                                switchFooteViewStatus(TAG_LOADDING_CODE);
                                            }
                                            if (jobAdapter != null){
                                                jobAdapter.notifyDataSetChanged();
                                            }
                                        }
                                        // Advancing only on network results keeps a cached copy of
                                        // a page from moving the index past the page whose network
                                        // copy is still to come.
                                        if (!isCache) {
                                            pageCount++;
                                        }
                                    } else {//加载失败
                                        // A 200 response without a body shows the failure page on
                                        // the first page, or only resets the footer on later
                                        // pages.
                                        if (pageCount == 0) {
                                            ToastUtils.showToast(getString(R.string.system_error));
                                            showWarnUI(PAGER_TYPE_LOAD_FAILE);

                                        } else {
                                            switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                        }
                                    }
                                } else if (code == 1101){//网络不稳定
                                    // With nothing yet shown, the full-page message is used;
                                    // otherwise a toast appears. On later pages the list jumps to
                                    // four rows before the adapter's count, which includes the
                                    // footer; example: 30 jobs plus footer gives 31, selecting row
                                    // 27.
                                    if (pageCount == 0 && jobBeans.size() == 0){
                                        showWarnUI(PAGER_TYPE_NETWORK_WEAK);
                                    }else {
                                        ToastUtils.showToast(getString(R.string.toast_network_week));
                                        if (pageCount>0) {
                                            jobRecyclerView.setSelection(jobRecyclerView.getAdapter().getCount() - 4);
                                        }
                                    }
                                } else if (code == 1102){ //网络不可用
                                    if (pageCount == 0 && jobBeans.size() == 0){
                                        showWarnUI(PAGER_TYPE_NETWORK_ERROR);
                                    }else {
                                        ToastUtils.showToast(getString(R.string.toast_network_disable));
                                        if (pageCount>0) {
                                            jobRecyclerView.setSelection(jobRecyclerView.getAdapter().getCount() - 4);
                                        }
                                    }
                                }else {
                                    // Any other response code is treated as a general failure,
                                    // with the same split between an empty first page and an
                                    // already filled list.
                                    if (pageCount == 0 && jobBeans.size() == 0){
                                        showWarnUI(PAGER_TYPE_LOAD_FAILE);
                                    }else {
                                        ToastUtils.showToast(getString(R.string.system_error));
                                        switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                    }
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Reached when building or sending the request throws; clears the in-flight state so
            // refresh and scroll loading work again, and shows the failure page.
            PreferenceUtils.put("job_intention_status", false);
            loading = false;
            if (swipeRefreshLayout != null){
                swipeRefreshLayout.setRefreshing(false);
            }
            showWarnUI(PAGER_TYPE_LOAD_FAILE);
            LogUtil.error("HRHomeFragment loadHRHomeResumeData :" + e.getMessage());
        }
    }
    /**
     * 切换尾部加载布局
     *
     * @param type
     */
    private void switchFooteViewStatus(int type) {
        // Adding is guarded by getFooterViewsCount so the same footer view is never added twice;
        // the loading state shows the spinner layout, the no-more-load state shows the text, and
        // the no-more-data state removes the footer.
        switch (type) {
            case TAG_LOADDING_CODE:
                if (jobRecyclerView != null && jobRecyclerView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.VISIBLE);
                foot_view_item_tv.setVisibility(View.GONE);
                break;

            case TAG_NOMORE_LOAD_CODE:
                if (jobRecyclerView != null && jobRecyclerView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.GONE);
                foot_view_item_tv.setVisibility(View.VISIBLE);
                break;

            case TAG_NOMORE_DATA_CODE:
                addOrDelFooterView(false);
                break;
        }
    }

    /*
    *
    * 添加移除脚布局
    * @param isADD
    * */
    private void addOrDelFooterView(boolean isADD) {
        // Both views exist only after initView, so an earlier call does nothing.
        if (jobRecyclerView == null || footerView == null) {
            return;
        }
        if (isADD) {
            jobRecyclerView.addFooterView(footerView);
        } else {
            // ListView.removeFooterView returns false when the view is not attached, so removing
            // twice has no effect.
            jobRecyclerView.removeFooterView(footerView);
        }
    }



    private boolean isInitTag = true;

    /**
     *  初始化页面加载和加载请求数据
     *
     */
    public void loadData() {
        // Removes any footer before the fresh first page, whose response decides which footer, if
        // any, to show.
        switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
        pageCount = 0;
        loadHomeJobData();
        PreferenceUtils.put("job_intention_status", false);
    }

    private boolean isVisible = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Kept for the onScroll listener, which sends visibility events only while this is true.
        this.isVisible = isVisibleToUser;
        if (this.isVisible) {
            CommonUtils.initStatistics(getActivity(), ".3.1.14.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".3.1.14.1");
        }
    }
    /**
     * Each case sets a message and an icon drawn above the text; setCompoundDrawables needs
     * bounds, taken from the icon's intrinsic width and minimum height. Only the weak-network and
     * load-failure cases set loadFailed, which arms the touch-to-retry listener. In all cases,
     * while the fragment is not detached, the list is hidden and the message shown, until a
     * non-empty page-0 response shows the list again.
     */
    public void showWarnUI(int type) {
        if (!isDetached()) {
            Drawable drawable;
            switch (type) {
                case PAGER_TYPE_NETWORK_ERROR:
                    noDataView.setText(getString(R.string.network_disable));
                    drawable = ContextCompat.getDrawable(mMainActivity,R.mipmap.network);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    noDataView.setCompoundDrawables(null,drawable,null,null);
                    break;
                case PAGER_TYPE_NETWORK_WEAK:
                    loadFailed = true;
                    noDataView.setText(getString(R.string.network_week));
                    drawable = ContextCompat.getDrawable(getActivity(),R.mipmap.network);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    noDataView.setCompoundDrawables(null,drawable,null,null);
                    break;
                case PAGER_TYPE_LOAD_FAILE:
                    loadFailed = true;
                    noDataView.setText(getString(R.string.load_fail));
                    drawable = ContextCompat.getDrawable(getActivity(),R.mipmap.signal);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    noDataView.setCompoundDrawables(null,drawable,null,null);
                    break;
                case PAGER_TYPE_NO_DATA:
                    noDataView.setText(getString(R.string.not_find_job_home));
                    drawable = ContextCompat.getDrawable(mMainActivity,R.mipmap.ios_search_result);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    noDataView.setCompoundDrawables(null,drawable,null,null);
                    break;
            }
            jobRecyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

}
