/*
 * Shows a paged, pull-to-refresh list of recommended résumés for one job, fetched from
 * "/member/resume/recommend.json" at 15 per page. loadHRHomeResumeData builds each request, and
 * its callback either replaces the list (page 0) or appends to it, updates the footer, and
 * advances pageCount; on failure it routes to showWarnUI. Refresh, the empty-view tap and a touch
 * after a failure restart at page 0. The scroll listener requests the next page once the bottom is
 * reached and more pages remain. onScroll passes newly seen positions to collect for statistics.
 * The fields pageCount, loading, loadFailed, scrollID and ConversationID are shared across these
 * paths, and pageCount == 0 marks the start of a fresh session.
 */
package com.mf.mfhr.ui.fragment.hr;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.domain.ReviewUserInfoRespBean;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.adapter.HRResumeAdapter;
import com.mf.mfhr.ui.fragment.BaseFragment;
import com.mf.mfhr.ui.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HRReviewUserHomeFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach and again in onCreateView; used as the context for statistics calls and
     * drawables.
     */
    private HRMainActivity mMainActivity;

    private ListView jobRecyclerView;
    private TextView noDataView;

    private SwipeRefreshLayout swipeRefreshLayout;
    private View footerView;
    private TextView foot_view_item_tv;
    private LinearLayout sdv_footer_loading;

    private HRResumeAdapter resumeAdapter;
    private List<ReviewJobInfoBean> jobBeans = new ArrayList<>();
    /**
     * Read from the "jobID" argument; sent with requests only when non-empty and not "0".
     */
    private String jobID;
    /**
     * Index of the next page to request. Reset to 0 to start over, and incremented after each
     * successful non-cache response.
     */
    private int pageCount = 0;
    /**
     * Total pages reported by the server. It stays -1 until the first response, so the scroll
     * check pageCount < sumPageCount (0 < -1) cannot fire before any data arrives.
     */
    private int sumPageCount = -1;
    /**
     * Keeps refresh and scroll from starting overlapping requests; cleared in the callback and in
     * the catch block.
     */
    private boolean loading;
    /**
     * Taken from the latest response and passed to the adapter and to each statistics event built
     * in collect.
     */
    private String algorithmID="";

    private static final int TAG_NOMORE_LOAD_CODE = 1;//非加载更多数据状态
    private static final int TAG_NOMORE_DATA_CODE = 2;//已无更多数据状态
    private static final int TAG_LOADDING_CODE = 3;//加载状态
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;
    private static final int PAGER_TYPE_NO_DATA = 2;
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;
    private static final int PAGER_TYPE_LOAD_FAILE = 4;
    /**
     * Timestamp taken at the start of each page-0 load and sent with every page of that session;
     * it also forms the tail of ConversationID.
     */
    private long scrollID;
    /**
     * firstSeeIndex and lastSeeIndex hold the range collect has already reported; resetting them
     * to 0 and -1 makes the first report start at position 0.
     */
    private int firstSeeIndex;
    private int lastSeeIndex;
    private String ConversationID ="";
    /**
     * True until the first callback runs; only the very first page-0 request is issued with the
     * cache flag set.
     */
    private boolean isInitTag = true;
    private boolean isVisible = false;

    /**
     * Set only by showWarnUI for the weak-network and load-failed pages; while true, a touch on
     * the refresh layout or a tap on the empty view retries.
     */
    private boolean loadFailed;

    /**
     * The job ID travels as the "jobID" argument, so it survives fragment recreation and is read
     * back in onCreate.
     */
    public static HRReviewUserHomeFragment newInstance(final String jobIDs) {
        Bundle bundle = new Bundle();
        bundle.putString("jobID", jobIDs);
        HRReviewUserHomeFragment fragment = new HRReviewUserHomeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getArguments() != null) {
            jobID = getArguments().getString("jobID");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The cast requires the host to be an HRMainActivity; any other host throws
        // ClassCastException.
        mMainActivity = (HRMainActivity) getActivity();
        View view = inflater.inflate(R.layout.fragment_jobs, container, false);
        initView(view);
        // Each new view starts a fresh page-0 load.
        loadData();
        return view;
    }

    /**
     * Removes the footer, restarts at page 0 and writes false to "job_intention_status", which
     * initView had set to true.
     */
    public void loadData() {
        //第一次进入时，不开启加载更多功能
        switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
        pageCount = 0;
        loadHRHomeResumeData();
        PreferenceUtils.put("job_intention_status",false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mMainActivity = (HRMainActivity) context;
    }

    private void initView(View view) {
        PreferenceUtils.put("job_intention_status",true);
        noDataView = (TextView) view.findViewById(R.id.tv_search_empty);
        noDataView.setText("未找到相关推荐人才\n建议使用搜索看看");
        noDataView.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_home_refresh);
        jobRecyclerView = (ListView) view.findViewById(R.id.rv_home_job);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setNestedScrollingEnabled exists only from API 21, hence the version check.
            jobRecyclerView.setNestedScrollingEnabled(true);//支持滚动，解决同方向嵌套滑动问题
        }
        // The footer is inflated with the list as parent only for layout params;
        // switchFooteViewStatus attaches it.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_footer_view, jobRecyclerView, false);
        foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
        sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);
        //初始化swipe颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        // The spinner offset is 16dp converted to pixels for the current display density.
        swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                        .getDisplayMetrics()));

        // Returning false leaves the gesture to SwipeRefreshLayout. Only the first event after a
        // failure reloads, because a page-0 load clears loadFailed before the rest of the gesture
        // arrives.
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loadFailed) {
                    pageCount = 0;
                    loadHRHomeResumeData();
                }
                return false;
            }
        });
        // If a load is already running the pull only hides the spinner; otherwise it logs a click
        // event and restarts at page 0.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    loading = true;
                    CommonUtils.initStatistics(mMainActivity, ".101.5.11.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".101.5.11.1");
                    pageCount = 0;
                    loadHRHomeResumeData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        // The bottom test uses getCount, which includes the footer. For example, 15 rows plus the
        // footer give a count of 16, so last visible position 15 triggers it.
        jobRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                if (!loading) {//非加载状态
                    int lastVisibleItemIndex = absListView.getLastVisiblePosition();
                    if (lastVisibleItemIndex >= absListView.getCount() - 1) {
                        if(pageCount==0&&jobBeans.size()==15){
                            pageCount=1;
                        }

                        // Example: after page 0 loads, pageCount is 1; with sumPageCount 3, pages
                        // 1 and 2 load, after which 3 < 3 fails and scrolling stops requesting.
                        if (pageCount < sumPageCount) {
                            CommonUtils.initStatistics(mMainActivity, ".101.5.10.1", "clk", "");
                            PreferenceUtils.put("spm_origin", ".101.5.10.1");
                            loading = true;
                            loadHRHomeResumeData();
                        }

                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires on every frame of movement, so collect itself skips positions it
                // has already reported.
                if (isVisible && totalItemCount > 0) {
                    collect(view.getFirstVisiblePosition(),view.getLastVisiblePosition());
                }
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if(isVisible){
            CommonUtils.initStatistics(mMainActivity, ".101.5.13.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".101.5.13.1");
        }
    }


    /**
     * 添加、删除底部查看更多view
     *
     * @param status
     */
    private void addOrDelFooterView(boolean status) {
        if (jobRecyclerView != null && footerView != null) {
            if (status) {
                jobRecyclerView.addFooterView(footerView);
            } else {
                jobRecyclerView.removeFooterView(footerView);
            }
        }
    }

    /**
     * A new adapter is built on each page-0 load because the callback replaces the personInfos
     * reference, and an older adapter would keep the previous list.
     */
    private void initList() {
        resumeAdapter = new HRResumeAdapter(getActivity(), R.layout.item_reycycler_resume, personInfos,"人才",ConversationID,algorithmID);
        jobRecyclerView.setAdapter(resumeAdapter);
    }

    /**
     * Footer states: not loading shows the text and hides the spinner; no data removes the footer;
     * loading shows the spinner and hides the text. The footer is added only when the list has
     * none, which prevents duplicates.
     */
    private void switchFooteViewStatus(int status) {
        switch (status) {
            case TAG_NOMORE_LOAD_CODE://非加载更多数据状态
                if (jobRecyclerView != null && jobRecyclerView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.GONE);
                foot_view_item_tv.setVisibility(View.VISIBLE);
                break;
            case TAG_NOMORE_DATA_CODE://已无更多数据状态
                addOrDelFooterView(false);
                break;
            case TAG_LOADDING_CODE://加载状态
                if (jobRecyclerView != null && jobRecyclerView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.VISIBLE);
                foot_view_item_tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Backs the adapter. It is replaced on page 0 and appended on later pages, and collect reads
     * it by list position.
     */
    private List<ReviewUserInfoBean> personInfos = new ArrayList<>();
    private void loadHRHomeResumeData() {
        try {
            // A page-0 load starts a new session: it clears the retry flag, takes a new scrollID,
            // resets the seen range, shows the spinner and makes a new ConversationID.
            if (pageCount == 0) {
                loadFailed = false;
                scrollID = System.currentTimeMillis();
                firstSeeIndex = 0;
                lastSeeIndex = -1;
                swipeRefreshLayout.setRefreshing(true);
                ConversationID = UUID.randomUUID()+""+scrollID;
            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID",PreferenceUtils.get("userID", ""));
            jsonObject.put("appKey","Android");
            jsonObject.put("scrollID",scrollID);
            if (!TextUtils.isEmpty(jobID) && !"0".equals(jobID)) {
                jsonObject.put("jobID",jobID);
            }
            jsonObject.put("page", pageCount);
            // The page size of 15 here is what the scroll listener's jobBeans.size() == 15 check
            // compares against.
            jsonObject.put("size", 15);
            // The résumé fields to return, joined by "$$".
            jsonObject.put("properties","selfEval$$userID$$name$$jobID$$personExperienceEducation$$careerObjectiveArea$$education" +
                    "$$avatar$$gender$$birthYear$$joinWorkDate$$minSalary$$maxSalary$$careerObjectiveArea$$exptPosition$$personExperienceJob");

            // Passes the cache flag only for the first page-0 request; the callback's isFromCache
            // tells which kind of response arrived.
            UserApi.getInstance(MFHRApplication.getInstance())
                    .getWithJsonObject("/member/resume/recommend.json", jsonObject, isInitTag && pageCount == 0,
                            ReviewUserInfoRespBean.class,
                new ResultCallback<ReviewUserInfoRespBean>() {
                @Override
                public void callback(ReviewUserInfoRespBean reviewUserInfoRespBean,int code, String message,boolean isFromCache) {
                    // Drops responses that arrive after the fragment is detached or no longer
                    // added, because getString and view access would fail.
                    if(isDetached()||!isAdded()) return;
                    loading = false;
                    if (isInitTag) {
                        isInitTag = false;
                    }
                    // A cached response leaves the spinner running; only a network response stops
                    // it.
                    if (swipeRefreshLayout != null&&!isFromCache) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (code == 200) {
                        if(reviewUserInfoRespBean!=null){
                            sumPageCount = reviewUserInfoRespBean.pageCount;
                            algorithmID = reviewUserInfoRespBean.algorithmID;
                            if (pageCount == 0) {
                                // A server page count of 0 means no results, so the empty page
                                // replaces the list.
                                if(sumPageCount==0){
                                    showWarnUI(PAGER_TYPE_NO_DATA);
                                }else{
                                    personInfos.clear();
                                    personInfos = reviewUserInfoRespBean.resumeList;
                                    if(jobRecyclerView.getVisibility() == View.GONE){
                                        jobRecyclerView.setVisibility(View.VISIBLE);
                                        noDataView.setVisibility(View.GONE);
                                    }
                                    // Under 5 results removes the footer. Otherwise the last page
                                    // (e.g. pageCount 0 + 1 == server count 1) shows the static
                                    // footer, and any other page shows the loading footer.
                                    if (reviewUserInfoRespBean.resumeList.size() < 5) {
                                        switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
                                    } else {
                                        if (pageCount + 1 == reviewUserInfoRespBean.pageCount) {
                                            switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                        } else {
                                            switchFooteViewStatus(TAG_LOADDING_CODE);
                                        }
                                    }
                                    initList();
                                }
                            } else {
                                // Later pages append to the current list, and the existing adapter
                                // is told to redraw.
                                if (!CollectionUtil.isEmpty(reviewUserInfoRespBean.resumeList)) {
                                    personInfos.addAll(reviewUserInfoRespBean.resumeList);
                                }
                                if (pageCount + 1 == reviewUserInfoRespBean.pageCount) {
                                    switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                } else {
                                    switchFooteViewStatus(TAG_LOADDING_CODE);
                                }
                                if (resumeAdapter != null) {
                                    resumeAdapter.notifyDataSetChanged();
                                }
                            }
                            // Cached responses do not advance pageCount, so the following network
                            // response for the same page replaces the cached list instead of being
                            // treated as page 1.
                            if(!isFromCache){
                                pageCount++;
                            }
                        }else{
                            // A 200 with no body shows the load-failed page when nothing is
                            // displayed; otherwise it shows a toast and keeps the list.
                            if (pageCount == 0&&personInfos.size()==0) {
                                showWarnUI(PAGER_TYPE_LOAD_FAILE);
                            } else {
                                ToastUtils.showToast(getString(R.string.system_error));
                                switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                            }
                        }
                    } else if(code == 1101){
                        if (pageCount == 0&&personInfos.size()==0) {
                            showWarnUI(PAGER_TYPE_NETWORK_WEAK);
                        } else {
                            ToastUtils.showToast(getString(R.string.toast_network_week));
                            if (pageCount > 0) {
                                // Selects the position four above the adapter count, e.g. 30 rows
                                // plus footer gives position 27.
                                jobRecyclerView.setSelection((jobRecyclerView.getAdapter().getCount() - 4));
                            }
                        }
                    } else if(code == 1102){
                        if (pageCount == 0&&personInfos.size()==0) {
                            showWarnUI(PAGER_TYPE_NETWORK_ERROR);
                        } else {
                            ToastUtils.showToast(getString(R.string.toast_network_disable));
                            if (pageCount > 0) {
                                jobRecyclerView.setSelection((jobRecyclerView.getAdapter().getCount() - 4));
                            }
                        }
                    }else {
                        if (pageCount == 0&&personInfos.size()==0) {
                            showWarnUI(PAGER_TYPE_LOAD_FAILE);
                        } else {
                            ToastUtils.showToast(getString(R.string.system_error));
                            switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                        }
                    }
                }

                });

        } catch (Exception e) {
            // Reached if building the request throws; it clears loading and the spinner and shows
            // the weak-network page, which enables retry.
            loading = false;
            showWarnUI(PAGER_TYPE_NETWORK_WEAK);
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            LogUtil.error("HRHomeFragment loadHRHomeResumeData :" + e.getMessage());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 空页面 Visibility 状态
     *
     * @param type 空页面显示的内容 type
     */
    public void showWarnUI(int type) {
        // Sets the empty view's text and top icon for the given type and always hides the list.
        // Only the weak-network and load-failed types set loadFailed, so only they allow a retry.
        if(isDetached() ) return;
        loadFailed = false;
        switch (type) {
            case PAGER_TYPE_NETWORK_ERROR://无网络
                noDataView.setText(getString(R.string.network_disable));
                Drawable drawable = ContextCompat.getDrawable(mMainActivity, R.mipmap.network);
                // setCompoundDrawables draws nothing unless bounds are set; here the width is
                // intrinsic and the height is the minimum height.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());//必须设置图片大小,否则不显示
                noDataView.setCompoundDrawables(null, drawable, null, null);
                break;
            case PAGER_TYPE_NO_DATA://搜索结果为空
                noDataView.setText(getString(R.string.no_map_resume_home));
                CommonUtils.initStatistics(getActivity(), ".101.2.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".101.2.1.1");

                drawable = ContextCompat.getDrawable(mMainActivity, R.mipmap.ios_search_result);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());//必须设置图片大小,否则不显示
                noDataView.setCompoundDrawables(null, drawable, null, null);
                break;
            case PAGER_TYPE_NETWORK_WEAK://接口异常
                loadFailed = true;
                noDataView.setText(getString(R.string.network_week));
                CommonUtils.initStatistics(getActivity(), ".101.3.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".101.3.1.1");

                drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.network);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());//必须设置图片大小,否则不显示
                noDataView.setCompoundDrawables(null, drawable, null, null);
                break;
            case PAGER_TYPE_LOAD_FAILE:
                loadFailed = true;
                noDataView.setText(getString(R.string.load_fail));
                CommonUtils.initStatistics(getActivity(), ".101.4.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".101.4.1.1");

                drawable = ContextCompat.getDrawable(getActivity(), R.mipmap.signal);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());//必须设置图片大小,否则不显示
                noDataView.setCompoundDrawables(null, drawable, null, null);
                break;
        }
        jobRecyclerView.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void reloadData() {
        pageCount = 0;
        loadHRHomeResumeData();
        super.reloadData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_empty:
                if (loadFailed) {
                    if (getString(R.string.network_week).equals(noDataView.getText().toString())) {
                        CommonUtils.initStatistics(mMainActivity, ".101.3.5.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".101.3.5.1");
                    } else if (getString(R.string.load_fail).equals(noDataView.getText().toString())) {
                        CommonUtils.initStatistics(mMainActivity, ".101.4.5.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".101.4.5.1");
                    }
                    pageCount = 0;
                    loadHRHomeResumeData();
                }
                break;
        }
    }

    /**
     * Reports each position that newly enters view. Scrolling down reports
     * lastSeeIndex+1..lastIndex: from -1 with 0..4 visible it sends 0..4, then with 2..7 visible
     * it sends 5..7. Scrolling up reports firstIndex..firstSeeIndex-1. Both cases store the new
     * range, so from 5..9 up to 2..6 sends 2..4, and a later return to 5..9 sends 7..9 again.
     */
    private void collect(int firstIndex,int lastIndex){
        if(CollectionUtil.isEmpty(personInfos)) return;
        if(lastSeeIndex<lastIndex){//向下滚
            for (int i = lastSeeIndex+1; i <=lastIndex ; i++) {
                JSONObject jsonObject = new JSONObject();
                // Positions at or past personInfos.size(), such as the footer, still send an
                // event, but with an empty object.
                if(i < personInfos.size()) {
                    try {
                        jsonObject.put("session", ConversationID);
                        jsonObject.put("algo", algorithmID);
                        jsonObject.put("location",i+"");
                        JSONArray jobIDS = new JSONArray();
                        // The item array holds the single userID of the résumé at that position,
                        // as a string.
                        jobIDS.put(0,personInfos.get(i).userID + "");
                        jsonObject.put("item",jobIDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.info("===="+"/"+jsonObject.toString());
                CommonUtils.initStatistics(mMainActivity, ".101.5.2.1", "rv",
                        jsonObject.toString());
            }
            firstSeeIndex = firstIndex;
            lastSeeIndex = lastIndex;
        }else if(firstIndex<firstSeeIndex){//向上滑
            for (int i = firstIndex; i <firstSeeIndex; i++) {
                JSONObject jsonObject = new JSONObject();
                if(i < personInfos.size()) {
                    try {
                        jsonObject.put("session", ConversationID);
                        jsonObject.put("algo", algorithmID);
                        jsonObject.put("location",i+"");
                        JSONArray jobIDS = new JSONArray();
                        jobIDS.put(0,personInfos.get(i).userID + "");
                        jsonObject.put("item",jobIDS);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.info("===="+"/"+jsonObject.toString());
                CommonUtils.initStatistics(mMainActivity, ".101.5.2.1", "rv", jsonObject.toString());
            }
            firstSeeIndex = firstIndex;
            lastSeeIndex = lastIndex;
        }
    }



}
