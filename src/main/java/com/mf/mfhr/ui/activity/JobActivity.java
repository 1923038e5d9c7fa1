/*
 * Shows a paged list of jobs for one relation kind (contacted, viewed or favorites), chosen by
 * intent extras, and loads 15 rows per request from a server endpoint. loadJobListData is the only
 * fetch path. Pull-to-refresh, the retry tap and a returning child screen reset pageCount to 1
 * before calling it, while scrolling to the end calls it with the current page. Its callback
 * replaces or appends to jobBeans, which the adapter shares, switches the footer between spinner,
 * no-more text and none, and shows the failure text or the empty view. The loading flag blocks
 * overlapping requests and is set back to true after a short page to stop further paging.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.ActivityApplicationUtil;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.requests.RelationJobListRequest;
import com.mf.mfhr.ui.adapter.JobAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.seltaza.network.base.MFArrayResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的机会（我的-->沟通过、我看过、收藏过）
 */
public class JobActivity extends BaseActivity implements View.OnClickListener {

    private ListView jobListView;
    private JobAdapter jobListAdapter;
    /**
     * Backing list shared by reference with jobListAdapter: it is replaced on a non-empty first
     * page and appended to on later pages, and the adapter is notified after each change.
     */
    private List<ReviewJobInfoBean> jobBeans = new ArrayList<>();
    private SwipeRefreshLayout swipeRefreshLayout;
    private FrameLayout retryLayout;
    private TextView loadFailureText;
    /**
     * Compared case-insensitively against "contacted", "viewed" and "favorites" to pick the title
     * and every statistics code; any other value leaves the layout's title text and records no
     * statistics.
     */
    private String jobType;
    /**
     * True while a request is in flight, and set back to true after a short page so the scroll
     * trigger stops paging; the refresh, retry and scroll handlers all check it first.
     */
    private boolean loading;
    /**
     * "1" selects the communication endpoint; any other value is sent as a parameter to the
     * general endpoint. The "" default is overwritten in onCreate, and getStringExtra gives null
     * when the extra is absent.
     */
    private String relationSign = "";
    /**
     * 1-based number of the next page to request; startRow is (pageCount - 1) * 15, so page 3 asks
     * from row 30. It advances only after a 200 response with data.
     */
    private int pageCount = 1;//页码
    private TextView foot_view_item_tv;
    private LinearLayout sdv_footer_loading;
    /**
     * Footer view holding both the spinner and the no-more text; it is attached and detached only
     * through addOrDelFooterView.
     */
    private View footerView;
    /**
     * Inflated once and added to the layout the first time an uncached first page comes back
     * empty.
     */
    private View emptyView;

    /**
     * 加载失败状态
     */
    private int loadingStatus = 0;
    /**
     * Footer mode that shows the no-more text; it is also stored in loadingStatus after a 1101
     * response so a later retry tap records the 10.9 to 10.11 codes.
     */
    private static final int TAG_NOMORE_LOAD_CODE = 1;
    /**
     * Footer mode that removes the footer entirely.
     */
    private static final int TAG_NOMORE_DATA_CODE = 2;
    /**
     * Footer mode that shows the loading spinner.
     */
    private static final int TAG_LOADDING_CODE = 3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job);
        // Registers this screen in the app-wide activity list; onDestroy removes it again.
        ActivityApplicationUtil.getInstance().addActivity(this);

        // 我的机会类型
        jobType = getIntent().getStringExtra("jobType");
        // 筛选条件
        relationSign = getIntent().getStringExtra("relationSign");

        // Runs after both extras are read, because the title, the statistics codes and the first
        // request all depend on jobType and relationSign.
        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityApplicationUtil.getInstance().removeActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Binds views, then starts the first load before the scroll listener is attached. The title
     * text chosen here is also passed to the adapter.
     */
    @Override
    protected void initWidget() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText("我的");
        back.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);

        if ("contacted".equalsIgnoreCase(jobType)) {
            title.setText("沟通过");
        } else if ("viewed".equalsIgnoreCase(jobType)) {
            title.setText("我看过");
        } else if ("favorites".equalsIgnoreCase(jobType)) {
            title.setText("收藏过");
        }

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_job_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        // The spinner starts at offset 0 and ends 16dp down, converted to pixels for the current
        // screen density.
        swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull during an in-flight request only hides the spinner; otherwise it records
                // the refresh click and reloads from the first page.
                if (!loading) {
                    if ("contacted".equalsIgnoreCase(jobType)) {
                        CommonUtils.initStatistics(JobActivity.this, ".10.3.5.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".10.3.5.1");
                    } else if ("viewed".equalsIgnoreCase(jobType)) {
                        CommonUtils.initStatistics(JobActivity.this, ".10.4.5.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".10.4.5.1");
                    } else if ("favorites".equalsIgnoreCase(jobType)) {
                        CommonUtils.initStatistics(JobActivity.this, ".10.5.5.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".10.5.5.1");
                    }
                    // Resetting to page 1 makes the callback replace the list instead of appending
                    // to it.
                    pageCount = 1;
                    loadJobListData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        retryLayout = (FrameLayout) findViewById(R.id.fl_job_retry);
        retryLayout.setOnClickListener(this);
        loadFailureText = (TextView) findViewById(R.id.tv_job_failure);
        jobListView = (ListView) findViewById(R.id.lv_job_list);
        //加载更多
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_view, jobListView, false);
        foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
        sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);
        //Empty View
        emptyView = LayoutInflater.from(this).inflate(R.layout.conversation_empty_view, jobListView, false);
        Button emptyButton = (Button) emptyView.findViewById(R.id.btn_empty_chance);
        emptyButton.setText("主动出击，发现更多机会");
        emptyButton.setOnClickListener(this);

        // The adapter receives the same jobBeans instance, so the callback changes the list in
        // place and then calls notifyDataSetChanged.
        jobListAdapter = new JobAdapter(this, R.layout.item_reycycler_job, jobBeans, title.getText().toString());
        jobListView.setAdapter(jobListAdapter);
        loadJobListData();

        jobListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Fires on any scroll state change once the last visible position reaches the
                // final row; getCount includes the footer. It loads pageCount as it stands, which
                // the last success already advanced.
                if (!loading && absListView.getLastVisiblePosition() >= absListView.getCount() - 1) {
                    if ("contacted".equalsIgnoreCase(jobType)) {
                        CommonUtils.initStatistics(JobActivity.this, ".10.3.4.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".10.3.4.1");
                    } else if ("viewed".equalsIgnoreCase(jobType)) {
                        CommonUtils.initStatistics(JobActivity.this, ".10.4.4.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".10.4.4.1");
                    } else if ("favorites".equalsIgnoreCase(jobType)) {
                        CommonUtils.initStatistics(JobActivity.this, ".10.5.4.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".10.5.4.1");
                    }
                    loadJobListData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Covers a list of 3 to 14 rows that all fit on screen with no footer yet. For
                // example, 10 rows visible from position 0 give 0 + 10 == 10, so the no-more
                // footer is added.
                if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount >= 3 && totalItemCount < 15) {
                    if (jobListView.getFooterViewsCount() == 0) {
                        //添加到底部数量少于15的时候，去除加载中、底部提示
                        switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                    }
                }
            }
        });
    }

    /**
     * 切换底部加载更多的样式
     */
    private void switchFooteViewStatus(int tag) {

        // Each mode that shows the footer adds it first only when none is attached, because
        // ListView would accept a second copy.
        switch (tag) {
            case TAG_NOMORE_LOAD_CODE:
                if (jobListView != null && jobListView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                // No-more mode hides the spinner and shows the text.
                sdv_footer_loading.setVisibility(View.GONE);
                foot_view_item_tv.setVisibility(View.VISIBLE);
                break;
            case TAG_NOMORE_DATA_CODE:
                // No footer in this mode; the list simply ends.
                addOrDelFooterView(false);
                break;
            case TAG_LOADDING_CODE:
                if (jobListView != null && jobListView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                // Loading mode shows the spinner and hides the text.
                sdv_footer_loading.setVisibility(View.VISIBLE);
                foot_view_item_tv.setVisibility(View.GONE);
                break;
            default :
                break;
        }
    }

    /**
     * 添加或移除footerView
     */
    private void addOrDelFooterView(boolean isaddflag) {
        // Both views are null until initWidget has run.
        if (jobListView != null && footerView != null) {
            if (isaddflag) {
                jobListView.addFooterView(footerView);
            } else {
                jobListView.removeFooterView(footerView);
            }
        }
    }

    /**
     * 获取数据
     */
    private void loadJobListData() {
        // Set before the request and cleared at the top of the callback, so handlers that check it
        // ignore triggers while a page is pending.
        loading = true;
        // Only the first page uses the pull-to-refresh spinner; later pages rely on the footer
        // spinner.
        if (pageCount == 1) {
            swipeRefreshLayout.setRefreshing(true);
        }
        String url = "";
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("pageSize", 15);
            // pageSize 15 must match the 15-row thresholds in the callback, which decide whether
            // more pages exist.
            params.put("startRow", (pageCount - 1) * 15);
            params.put("sourceIdentity", PreferenceUtils.getString("lastLoginIdentity", ""));

            // Selects the endpoint; relationSign is sent only to the general one.
            if ("1".equals(relationSign)) {
                url = "/member/relation/commucation/multi/list.json";
            } else {
                url = "/member/relation/multi/list.json";
                params.put("relationSign", relationSign);
            }
            // Field names requested from the server, joined with "$$".
            params.put("properties", "companyCharact$$userID$$companyID$$jobID$$position$$name$$"
                    + "companyScale$$avatar$$companyName$$companyShortName$$location$$"
                    + "jobName$$firstJobFunc$$jobMinSalary$$jobCity$$minDegree$$workCharact$$minExp$$"
                    + "jobTemptation$$jobMaxSalary$$jobTop$$isHRAuth$$isSimilarAuth$$companyBenefit$$"
                    + "jobStatus$$status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is asynchronous; the callback updates the fields and views. fromCache tells
        // it whether the data came from a cache.
        UserApi.getInstance(MFHRApplication.getInstance())
                .getObject(new RelationJobListRequest(url, params)
                        , false, ReviewJobInfoBean.class, new ResultCallback() {
                    @Override
                    public void callback(Object data, int code, String message, boolean fromCache) {

                        // Cleared first; the short-page branches below set it back to true to stop
                        // paging.
                        loading = false;
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        if (code == 200 && data != null) {
                            //翻页数据获取成功，不显示错误页面
                            retryLayout.setEnabled(false);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            loadFailureText.setVisibility(View.INVISIBLE);
                            MFArrayResponse<ReviewJobInfoBean> jobResponse = (MFArrayResponse<ReviewJobInfoBean>) data;

                            if (pageCount == 1) {//第一次获取或刷新获取
                                // A non-empty first page replaces the list. With fewer than 5 rows
                                // the footer is removed, with 5 to 14 the no-more text shows, and
                                // with 15 the spinner shows and loading stays false. For example,
                                // 8 rows give the no-more footer, while 15 rows let the next
                                // scroll request page 2 from row 15.
                                if (!CollectionUtil.isEmpty(jobResponse.data)) {
                                    jobBeans.clear();
                                    jobBeans.addAll(jobResponse.data);
                                    //添加底部
                                    if (jobResponse.data.size() < 5) {
                                        //去掉"正在加载中"
                                        switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
                                        // Stops paging, since a page this short is the last one.
                                        loading = true;
                                    } else if (jobBeans.size() < 15) {
                                        //表示没有更多数据
                                        switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                        // Fewer than 15 rows means the server has nothing more, so
                                        // paging stops here too.
                                        loading = true;
                                    } else {
                                        //展示"正在加载中"
                                        switchFooteViewStatus(TAG_LOADDING_CODE);
                                    }
                                    // Records a page view for a non-empty first page of each list
                                    // type.
                                    if ("contacted".equalsIgnoreCase(jobType)) {
                                        CommonUtils.initStatistics(JobActivity.this, ".10.3.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".10.3.1.1");
                                    } else if ("viewed".equalsIgnoreCase(jobType)) {
                                        CommonUtils.initStatistics(JobActivity.this, ".10.4.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".10.4.1.1");
                                    } else if ("favorites".equalsIgnoreCase(jobType)) {
                                        CommonUtils.initStatistics(JobActivity.this, ".10.5.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".10.5.1.1");
                                    }
                                } else {
                                    // Empty first page: records the empty-state page view.
                                    if ("contacted".equalsIgnoreCase(jobType)) {
                                        CommonUtils.initStatistics(JobActivity.this, ".10.6.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".10.6.1.1");
                                    } else if ("viewed".equalsIgnoreCase(jobType)) {
                                        CommonUtils.initStatistics(JobActivity.this, ".10.7.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".10.7.1.1");
                                    } else if ("favorites".equalsIgnoreCase(jobType)) {
                                        CommonUtils.initStatistics(JobActivity.this, ".10.8.1.1", "pv", "");
                                        PreferenceUtils.putString("spm_origin", ".10.8.1.1");
                                    }
                                    // The empty view is installed only when the list already holds
                                    // no rows and the response did not come from a cache; a
                                    // refresh that empties a filled list skips this block.
                                    if (jobBeans.size() == 0 && !fromCache && jobListView != null) {
                                        // setEmptyView lets the ListView swap its own visibility
                                        // with the empty view, but that view must also be in the
                                        // hierarchy. It is added to the list's grandparent once,
                                        // and the getParent check prevents adding it twice, which
                                        // addView rejects.
                                        jobListView.setEmptyView(emptyView);
                                        // 空视图只能添加一次
                                        if (emptyView.getParent() == null) {
                                            ((ViewGroup) jobListView.getParent().getParent()).addView(emptyView);
                                        }
                                    }
                                    // Cleared after the check above, so that check sees the rows
                                    // from before this response.
                                    jobBeans.clear();
                                }
                                // Notifies the adapter for both the replaced and the cleared case.
                                jobListAdapter.notifyDataSetChanged();
                            } else {
                                // An empty later page shows the no-more text but leaves loading
                                // false. pageCount still advances, so reaching the end again
                                // requests the following page.
                                if (CollectionUtil.isEmpty(jobResponse.data)) {//没有更多数据了
                                    //显示已无更多数据
                                    switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                } else {
                                    // A later page shorter than 15 rows is the last one, so paging
                                    // stops; a full page keeps the spinner for the next request.
                                    if (jobResponse.data.size() < 15) {
                                        switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                        loading = true;
                                    } else {
                                        switchFooteViewStatus(TAG_LOADDING_CODE);
                                    }
                                    jobBeans.addAll(jobResponse.data);
                                    jobListAdapter.notifyDataSetChanged();
                                }
                            }
                            // Runs after every 200 response with data, including an empty first
                            // page.
                            pageCount++;
                        } else if (code == 1101) {
                            // Remembered so the retry tap records the 10.9 to 10.11 codes.
                            loadingStatus = TAG_NOMORE_LOAD_CODE;
                            // On the first page the failure text replaces the empty view. On later
                            // pages the rows stay, and a toast explains the failure.
                            if (pageCount == 1) {
                                if ("contacted".equalsIgnoreCase(jobType)) {
                                    CommonUtils.initStatistics(JobActivity.this, ".10.9.1.1", "pv", "");
                                    PreferenceUtils.putString("spm_origin", ".10.9.1.1");
                                } else if ("viewed".equalsIgnoreCase(jobType)) {
                                    CommonUtils.initStatistics(JobActivity.this, ".10.10.1.1", "pv", "");
                                    PreferenceUtils.putString("spm_origin", ".10.10.1.1");
                                } else if ("favorites".equalsIgnoreCase(jobType)) {
                                    CommonUtils.initStatistics(JobActivity.this, ".10.11.1.1", "pv", "");
                                    PreferenceUtils.putString("spm_origin", ".10.11.1.1");
                                }
                                emptyView.setVisibility(View.GONE);
                                loadFailureText.setText(getString(R.string.network_week));
                                Drawable drawable = getResources().getDrawable(R.mipmap.network);
                                loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                loadFailureText.setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showToast(getString(R.string.toast_network_week));
                                // Scrolls back about five rows from the end, so the user has to
                                // scroll down again before another load fires.
                                jobListView.smoothScrollToPosition(jobListView.getCount() - 5);
                            }
                        } else if (code == 1102) {
                            // Same layout as the branch above, with the disabled-network text;
                            // loadingStatus and statistics are left unchanged.
                            if (pageCount == 1) {
                                loadFailureText.setText(getString(R.string.network_disable));
                                Drawable drawable = getResources().getDrawable(R.mipmap.network);
                                loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                loadFailureText.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                ToastUtils.showToast(getString(R.string.toast_network_disable));
                            }
                        } else {
                            // Any other code resets loadingStatus, so a retry tap records the
                            // 10.12 to 10.14 codes. After the first-page or toast handling, the
                            // footer switches to the no-more text for both cases.
                            loadingStatus = 0;
                            if (pageCount == 1) {
                                if ("contacted".equalsIgnoreCase(jobType)) {
                                    CommonUtils.initStatistics(JobActivity.this, ".10.12.1.1", "pv", "");
                                    PreferenceUtils.putString("spm_origin", ".10.12.1.1");
                                } else if ("viewed".equalsIgnoreCase(jobType)) {
                                    CommonUtils.initStatistics(JobActivity.this, ".10.13.1.1", "pv", "");
                                    PreferenceUtils.putString("spm_origin", ".10.13.1.1");
                                } else if ("favorites".equalsIgnoreCase(jobType)) {
                                    CommonUtils.initStatistics(JobActivity.this, ".10.14.1.1", "pv", "");
                                    PreferenceUtils.putString("spm_origin", ".10.14.1.1");
                                }
                                loadFailureText.setText(getString(R.string.load_fail));
                                Drawable drawable = getResources().getDrawable(R.mipmap.signal);
                                loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                                loadFailureText.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                            } else {
                                // For later pages the server's own message is shown.
                                ToastUtils.showToast(message);
                            }
                            //显示底部提示
                            switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful result for request code 1 with data. The "flag" extra defaults
        // to true, so only an explicit false reloads from the first page.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            boolean flag = data.getBooleanExtra("flag", true);
            if (!flag) {
                pageCount = 1;
                loadJobListData();
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Every branch records a click statistic for the current list type before acting.
        switch (view.getId()) {
            case R.id.tv_back:
                if ("contacted".equalsIgnoreCase(jobType)) {
                    CommonUtils.initStatistics(JobActivity.this, ".10.3.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.3.2.1");
                } else if ("viewed".equalsIgnoreCase(jobType)) {
                    CommonUtils.initStatistics(JobActivity.this, ".10.4.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.4.2.1");
                } else if ("favorites".equalsIgnoreCase(jobType)) {
                    CommonUtils.initStatistics(JobActivity.this, ".10.5.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.5.2.1");
                }
                // Leaves the screen after recording the back click.
                finish();
                break;
            case R.id.fl_job_retry:
                // The list is made visible even while a request is pending, but a reload starts
                // only when none is in flight.
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                if (!loading) {
                    // The statistics code depends on which failure branch last set loadingStatus.
                    if (loadingStatus == TAG_NOMORE_LOAD_CODE) {
                        if ("contacted".equalsIgnoreCase(jobType)) {
                            CommonUtils.initStatistics(JobActivity.this, ".10.9.3.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".10.9.3.1");
                        } else if ("viewed".equalsIgnoreCase(jobType)) {
                            CommonUtils.initStatistics(JobActivity.this, ".10.10.3.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".10.10.3.1");
                        } else if ("favorites".equalsIgnoreCase(jobType)) {
                            CommonUtils.initStatistics(JobActivity.this, ".10.11.3.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".10.11.3.1");
                        }
                    } else {
                        if ("contacted".equalsIgnoreCase(jobType)) {
                            CommonUtils.initStatistics(JobActivity.this, ".10.12.3.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".10.12.3.1");
                        } else if ("viewed".equalsIgnoreCase(jobType)) {
                            CommonUtils.initStatistics(JobActivity.this, ".10.13.3.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".10.13.3.1");
                        } else if ("favorites".equalsIgnoreCase(jobType)) {
                            CommonUtils.initStatistics(JobActivity.this, ".10.14.3.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".10.14.3.1");
                        }
                    }
                    // Retrying always starts over from the first page.
                    pageCount = 1;
                    loadJobListData();
                }
                break;
            case R.id.btn_empty_chance:
                if ("contacted".equalsIgnoreCase(jobType)) {
                    CommonUtils.initStatistics(JobActivity.this, ".10.6.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.6.3.1");
                } else if ("viewed".equalsIgnoreCase(jobType)) {
                    CommonUtils.initStatistics(JobActivity.this, ".10.7.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.7.3.1");
                } else if ("favorites".equalsIgnoreCase(jobType)) {
                    CommonUtils.initStatistics(JobActivity.this, ".10.8.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".10.8.3.1");
                }
                // Opens the main screen and passes this class's simple name under "class_flag".
                Intent intent = new Intent(this, MainActivity.class);
                intent.putExtra("class_flag", JobActivity.class.getSimpleName());
                startActivity(intent);
                break;
        }
    }
}
