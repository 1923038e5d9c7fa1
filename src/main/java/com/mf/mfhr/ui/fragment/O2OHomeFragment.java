/*
 * Shows a pull-to-refresh list of jobs fetched from the O2O job-list endpoint, filtered by the
 * city and keyword held on the host O2OHomeActivity and by a time passed in the fragment
 * arguments. onResume, a pull on the SwipeRefreshLayout, and a tap or touch after a failure all
 * copy the activity's city and keyword into cityCode and keyword, then call loadHomeJobData. Its
 * callback either refills jobBeans in place or calls showWarnUI, which hides the list and shows a
 * message with an icon in a scroll view. The loading flag blocks a second pull-refresh while a
 * request is running. The loadFailed flag allows a retry only after a failed load.
 */
package com.mf.mfhr.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OJobListBean;
import com.mf.mfhr.ui.activity.o2o.O2OHomeActivity;
import com.mf.mfhr.ui.adapter.O2OJobAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * o2o首页职位列表
 * 刷新 脚布局 空数据提示
 */

public class O2OHomeFragment extends BaseFragment {

    /**
     * Footer states for switchFooteViewStatus: 1 shows the footer text, 2 removes the footer, and
     * 3 shows the footer's loading indicator.
     */
    private static final int TAG_NOMORE_LOAD_CODE = 1;
    private static final int TAG_NOMORE_DATA_CODE = 2;
    private static final int TAG_LOADDING_CODE = 3;

    /**
     * These two values are passed to the job adapter when it is built in initView.
     */
    private String algorithmID = "";
    private String ConversationID = "";
    private O2OJobAdapter jobAdapter;
    /**
     * The same list instance is handed to the adapter, so later loads clear it and refill it in
     * place instead of assigning a new list.
     */
    private List<O2OJobListBean.JobListBean> jobBeans = new ArrayList<>();
    private boolean isInitTag = true;
    /**
     * The time read from the "time" argument in onCreateView. It is sent as both the lower and the
     * upper bound of the session begin time.
     */
    private String mSeachTime = "";
    /**
     * The city and keyword used by the last request; onResume compares them with the activity's
     * current values to decide whether to reload.
     */
    private String cityCode = "";
    private String keyword = "";
    private int sumCount = 0;
    /**
     * Page types passed to showWarnUI; types 3 and 4 also set loadFailed so the user can retry.
     */
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;  //网络 未连接
    private static final int PAGER_TYPE_NO_DATA = 2;   //无数据
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;  //网络弱
    private static final int PAGER_TYPE_LOAD_FAILE = 4;    //加载失败
    private ListView lvContent;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View footerView;
    private TextView foot_view_item_tv;
    private LinearLayout sdv_footer_loading;
    private TextView noDataView;
    private NestedScrollView nested_view;
    /**
     * True from a pull-refresh until the response arrives, so another pull only hides the spinner
     * instead of starting a second request.
     */
    private boolean loading;
    /**
     * Cleared at the start of every load and set only by showWarnUI for weak-network and
     * load-failure pages; it gates both retry listeners below.
     */
    private boolean loadFailed;
    private O2OHomeActivity o2OHomeActivity;

    private void initView(View view) {
        lvContent = (ListView) view.findViewById(R.id.lvContent);
        noDataView = (TextView) view.findViewById(R.id.tv_search_empty);
        noDataView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap retries only after a weak-network or load-failure page, not on the no-data
                // or no-connection page.
                if (loadFailed) {
                    cityCode = ((O2OHomeActivity) getActivity()).city;
                    keyword = ((O2OHomeActivity) getActivity()).keyWord;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    loadHomeJobData();
                }
            }
        });
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_home_refresh);
        //启用ListView嵌套滚动
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lvContent.setNestedScrollingEnabled(true);
        }
        jobAdapter = new O2OJobAdapter(getActivity(), R.layout.item_reycycler_o2o_job, jobBeans, "职位", ConversationID, algorithmID);
        lvContent.setAdapter(jobAdapter);

        // Inflated against lvContent without attaching it, so it gets list layout params, but it
        // is not added until switchFooteViewStatus needs it.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.load_more_footer_view, lvContent, false);
        foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
        sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);
        nested_view = (NestedScrollView) view.findViewById(R.id.nested_view);

        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        // Scale the spinner in and let it settle 16dp from the top; on a screen with density 2.0
        // that is 32 px.
        swipeRefreshLayout.setProgressViewOffset(true, 0
                , (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Any touch on the refresh layout after a failure starts a retry.
                if (loadFailed) {
                    cityCode = ((O2OHomeActivity) getActivity()).city;
                    keyword = ((O2OHomeActivity) getActivity()).keyWord;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(true);
                    }
                    loadHomeJobData(); //重试网络请求加载
                }
                // Returning false leaves the event unconsumed, so the normal swipe handling still
                // runs.
                return false;
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only a pull-refresh sets loading; the other callers of loadHomeJobData do not
                // check it.
                if (!loading) {
                    loading = true;
                    cityCode = ((O2OHomeActivity) getActivity()).city;
                    keyword = ((O2OHomeActivity) getActivity()).keyWord;
                    loadHomeJobData();
                } else if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                }

            }
        });
        lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
            }
        });
    }


    /**
     * 加载首页列表数据
     */
    private void loadHomeJobData() {
        // Cleared before the request so that a stale failure does not trigger another retry while
        // this request is running.
        loadFailed = false;
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobCityFuzzys", cityCode);
            jsonObject.put("jobName", keyword);
            jsonObject.put("jobType", "1");
            jsonObject.put("sessionBeginTimeFrom", mSeachTime);
            jsonObject.put("sessionBeginTimeTo", mSeachTime);
            // Every filter is sent as a string; jobType is always "1", and the time bounds come
            // from the fragment arguments.
            UserApi.getInstance(getActivity().getApplicationContext()).getWithJsonObject("/member/o2o/jobList.json", jsonObject, false, O2OJobListBean.class, new ResultCallback<O2OJobListBean>() {
                @Override
                public void callback(O2OJobListBean o2OJobListBean, int code, String msg, boolean cache) {
                    // Reset before the isAdded check, so a response that arrives after the
                    // fragment has been detached still unblocks later refreshes.
                    loading = false;
                    if (!isAdded()) {
                        return;
                    }
                    if (isInitTag) {
                        isInitTag = false;
                    }
                    // A cached result leaves the spinner running; only a live response stops it.
                    if (!cache && swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    if (code == 200) {
                        if (o2OJobListBean != null) {
                            sumCount = o2OJobListBean.getCount();
                            // An empty list shows the no-data page and leaves the previous
                            // jobBeans in place. A non-empty list replaces them entirely, because
                            // the request has no paging parameters.
                            if (o2OJobListBean.getJobList().size() == 0 && noDataView != null) {
                                showWarnUI(PAGER_TYPE_NO_DATA);
                            } else {
                                // The list is hidden only by showWarnUI, so a GONE list means a
                                // warning page is showing and must be swapped back.
                                if (lvContent.getVisibility() == View.GONE) {
                                    lvContent.setVisibility(View.VISIBLE);
                                    noDataView.setVisibility(View.GONE);
                                    nested_view.setVisibility(View.GONE);
                                }

                                jobBeans.clear();
                                jobBeans.addAll(o2OJobListBean.getJobList());
                                jobAdapter.notifyDataSetChanged();
                                // Jump to the top, since the whole list content has just been
                                // replaced.
                                lvContent.setSelection(0);

                            }
                        } else {
                            ToastUtils.showToast(getString(R.string.system_error));
                            showWarnUI(PAGER_TYPE_LOAD_FAILE);
                        }
                    } else if (code == 1101) {
                        if (jobBeans.size() == 0) {
                            showWarnUI(PAGER_TYPE_NETWORK_WEAK);
                        } else {
                            ToastUtils.showToast(getString(R.string.network_week));
                        }
                    } else if (code == 1102) {
                        if (jobBeans.size() == 0) {
                            showWarnUI(PAGER_TYPE_NETWORK_ERROR);
                        } else {
                            ToastUtils.showToast(getString(R.string.toast_network_disable));
                        }

                    } else {
                        if (jobBeans.size() == 0) {
                            showWarnUI(PAGER_TYPE_LOAD_FAILE);
                        } else {
                            ToastUtils.showToast(getString(R.string.system_error));
                            switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                        }
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            loading = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            showWarnUI(PAGER_TYPE_LOAD_FAILE);
        }
    }


    /**
     * 新建实例
     */
    public static Fragment newInstance(String time) {
        Bundle args = new Bundle();
        args.putString("time",time);
        O2OHomeFragment fragment = new O2OHomeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 分页  提示脚布局状态切换
     */
    private void switchFooteViewStatus(int status) {
        // For states 1 and 3, the footer is added only when the list has no footer yet, so
        // repeated calls do not stack copies. The two states then toggle which child of the footer
        // is visible.
        switch (status) {
            case TAG_NOMORE_LOAD_CODE:
                if (lvContent != null && lvContent.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.GONE);
                foot_view_item_tv.setVisibility(View.VISIBLE);
                break;
            case TAG_NOMORE_DATA_CODE:
                addOrDelFooterView(false);
                break;
            case TAG_LOADDING_CODE:
                if (lvContent != null && lvContent.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.VISIBLE);
                foot_view_item_tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Adds or removes the single inflated footer view; it does nothing if initView has not run
     * yet.
     */
    private void addOrDelFooterView(boolean isAdd) {
        if (lvContent != null && footerView != null) {
            if (isAdd) {
                lvContent.addFooterView(footerView);
            } else {
                lvContent.removeFooterView(footerView);
            }
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host to be an O2OHomeActivity; any other host throws
        // ClassCastException here.
        o2OHomeActivity = (O2OHomeActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_o2o_home, container, false);
        o2OHomeActivity = (O2OHomeActivity) getActivity();
        mSeachTime = getArguments().getString("time");
        initView(root);
        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reload only when the activity's city or keyword differs from the last request, so
        // returning with unchanged filters keeps the current list and scroll position.
        if (!cityCode.equals(((O2OHomeActivity) getActivity()).city) || !keyword.equals(((O2OHomeActivity) getActivity()).keyWord)) {
            cityCode = ((O2OHomeActivity) getActivity()).city;
            keyword = ((O2OHomeActivity) getActivity()).keyWord;
            // The spinner is shown by hand, since this load does not come from a pull gesture.
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(true);
            }
            loadHomeJobData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
        }
    }


    /**
     * 显示 图标 文字 提示
     *
     * @param type 提示类型 PAGER_TYPE_*
     */
    public void showWarnUI(int type) {
        // Does nothing once the fragment is detached, since getString and the views would no
        // longer be usable.
        if (isAdded()) {
            noDataView.setVisibility(View.VISIBLE);
            switch (type) {
                case PAGER_TYPE_NETWORK_ERROR: //网络 未连接
                    noDataView.setText(getString(R.string.network_disable));
                    Drawable drawable = ContextCompat.getDrawable(o2OHomeActivity, R.mipmap.network);
                    // setCompoundDrawables draws the drawable with its existing bounds, so they
                    // are set first: intrinsic width by minimum height.
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    noDataView.setCompoundDrawables(null, drawable, null, null);
                    break;

                case PAGER_TYPE_NO_DATA: //无数据
                    noDataView.setText(getString(R.string.O2O_not_find_job));
                    Drawable drawable2 = ContextCompat.getDrawable(o2OHomeActivity, R.mipmap.ios_publish_result);
                    drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getMinimumHeight());
                    noDataView.setCompoundDrawables(null, drawable2, null, null);
                    break;

                // Both the weak-network and load-failure pages set loadFailed, which makes the
                // message and the refresh layout accept a retry.
                case PAGER_TYPE_NETWORK_WEAK: //网络弱
                    loadFailed = true;
                    noDataView.setText(getString(R.string.network_week));
                    Drawable drawable3 = ContextCompat.getDrawable(getActivity(), R.mipmap.network);
                    drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getMinimumHeight());
                    noDataView.setCompoundDrawables(null, drawable3, null, null);
                    break;

                case PAGER_TYPE_LOAD_FAILE: //加载失败
                    loadFailed = true;
                    noDataView.setText(getString(R.string.load_fail));
                    Drawable drawable4 = ContextCompat.getDrawable(getActivity(), R.mipmap.signal);
                    drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getMinimumHeight());
                    noDataView.setCompoundDrawables(null, drawable4, null, null);
                    break;
            }
            // The list is hidden while a warning page shows; a later successful load in
            // loadHomeJobData restores it.
            lvContent.setVisibility(View.GONE);
            nested_view.setVisibility(View.VISIBLE);
        }
    }
}
