/*
 * Shows the current user's point records as a paged list, with pull-to-refresh, loading more at
 * the bottom of the list and a full-screen retry state. loadPointRecordData is the only path to
 * the server: it reads pageCount to choose between a first-page refresh and an append. Its
 * callback updates the adapter, footer, empty view and failure layout, then advances pageCount on
 * success. The loading flag guards every trigger (swipe, scroll, retry) so one request runs at a
 * time, and noMore stops appends once a short or empty page arrives.
 */
package com.mf.mfhr.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewPointRecord;
import com.mf.mfhr.requests.PointRecordListRequest;
import com.mf.mfhr.ui.adapter.PointRecordAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.seltaza.network.base.MFArrayResponse;

public class PointRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read once in onCreate from preferences, with an empty default, and sent with every page
     * request.
     */
    private String userID;
    private SwipeRefreshLayout swipeRefreshLayout;
    private PointRecordAdapter pointRecordAdapter;
    private View loadMoreFooterView;
    private LinearLayout loadingLayout;
    private TextView noMoreText;
    private View emptyView;
    /**
     * One-based page counter; page n asks for records starting at (n-1)*20. It is reset to 1 for a
     * refresh and incremented only after a successful response, so a failed page is requested
     * again on the next scroll.
     */
    private int pageCount = 1;
    /**
     * True from the start of loadPointRecordData until its callback runs; the early return taken
     * when noMore is set clears it too.
     */
    private boolean loading;
    /**
     * Set when a page returns fewer than 20 records or none; cleared whenever page 1 is loaded
     * again.
     */
    private boolean noMore;
    private FrameLayout retryLayout;
    private TextView loadFailureText;
    private ListView pointRecordListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_record);
        userID = PreferenceUtils.get("userID", "");
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView backTextView = (TextView) this.findViewById(R.id.tv_back);
        backTextView.setText("积分管理");
        backTextView.setOnClickListener(this);
        TextView titleTextView = (TextView) this.findViewById(R.id.tv_title);
        titleTextView.setText("积分记录");
        retryLayout = (FrameLayout) this.findViewById(R.id.fl_point_retry);
        retryLayout.setOnClickListener(this);
        loadFailureText = (TextView) this.findViewById(R.id.tv_point_failure);
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.srl_point_refresh);
        //更改progressBar的颜色
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        int start = 0;
        //透明offset用于增大progressBar的高度，使之从屏幕上方完全显示出来
        int end = (int) TypedValue.applyDimension(TypedValue
                .COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        // Passing true makes the spinner scale in as it moves from the start offset to the end
        // offset.
        swipeRefreshLayout.setProgressViewOffset(true, start, end);
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //下拉刷新数据
                if (!loading) {
                    pageCount = 1;
                    // A visible failure text means the last first-page load failed and the list is
                    // hidden, so the refresh runs as an initial load and a new failure redraws the
                    // error screen. Otherwise init is false: a failure keeps the current rows and
                    // only stops the spinner.
                    if (loadFailureText.getVisibility() == View.VISIBLE) {
                        loadPointRecordData(true);
                    } else {
                        loadPointRecordData(false);
                    }
                } else {
                    // Another request is in flight, so this swipe is dropped and its spinner
                    // stopped; the running request's callback sets the rest of the state.
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        pointRecordListView = (ListView) this.findViewById(R.id.lv_point_list);
        // The footer holds both the loading row and the no-more text; loadPointRecordData toggles
        // these two children and the footer's own visibility.
        loadMoreFooterView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_view, pointRecordListView, false);
        noMoreText = (TextView) loadMoreFooterView.findViewById(R.id.tv_footer_no_more);
        loadingLayout = (LinearLayout) loadMoreFooterView.findViewById(R.id.ll_footer_loading);
        pointRecordListView.addFooterView(loadMoreFooterView);
        // The empty view is added to the list's grandparent so it is part of the layout, and
        // setEmptyView then lets the ListView show it whenever the adapter is empty. Its button is
        // hidden.
        emptyView = LayoutInflater.from(this).inflate(R.layout.conversation_empty_view, pointRecordListView, false);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ((TextView) emptyView.findViewById(R.id.tv_empty_chance)).getLayoutParams();
        params.topMargin = 0;
        emptyView.findViewById(R.id.btn_empty_chance).setVisibility(View.GONE);
        ((ViewGroup) pointRecordListView.getParent().getParent()).addView(emptyView);
        pointRecordListView.setEmptyView(emptyView);
        pointRecordAdapter = new PointRecordAdapter(this);
        pointRecordListView.setAdapter(pointRecordAdapter);
        pageCount = 1;
        // The first load passes init as true, so a failure replaces the list with the retry
        // layout. The empty view is made invisible afterwards so it does not show while page 1 is
        // on its way; the callback sets it again.
        loadPointRecordData(true);
        emptyView.setVisibility(View.INVISIBLE);
        pointRecordListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (!loading) {
                    if (scrollState == SCROLL_STATE_IDLE) {
                        // Fires when scrolling stops with the last row in view. getCount includes
                        // the footer, so this means the footer is on screen. loadPointRecordData
                        // returns at once if noMore is set.
                        if (view.getLastVisiblePosition() >= view.getCount() - 1) {
                            loadPointRecordData(false);
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                CommonUtils.initStatistics(this, ".111.2.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.2.2.1");
                this.finish();
                break;
            // Retry after a failed first page: shows the refresh layout again and reloads page 1
            // as an initial load, so another failure keeps the error screen. If a request is
            // already running, the tap only restores visibility.
            case R.id.fl_point_retry:
                swipeRefreshLayout.setVisibility(View.VISIBLE);
                if (!loading) {
                    pageCount = 1;
                    loadPointRecordData(true);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on each resume rather than only on creation, so coming back to this screen
        // counts as a new view.
        CommonUtils.initStatistics(this, ".111.2.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".111.2.1.1");
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same exit path as the back label; only the first event of a press acts.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(this, ".111.2.2.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".111.2.2.1");
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 获取指定页码的积分记录数据
     *
     * @param init   界面初始化时的状态
     */
    private void loadPointRecordData(final boolean init) {
        // Set before the early return below so the scroll and swipe handlers ignore new triggers.
        // The noMore branch clears it again because no callback will run.
        loading = true;
        // Page 1 is a full refresh: spinner on, noMore cleared, footer hidden. Later pages show
        // the footer's loading row instead, and stop at once once noMore is set.
        if (pageCount == 1) {
            swipeRefreshLayout.setRefreshing(true);
            noMore = false;
            loadMoreFooterView.setVisibility(View.INVISIBLE);
        } else {
            if (noMore) {
                loading = false;
                return;
            }
            loadingLayout.setVisibility(View.VISIBLE);
            noMoreText.setVisibility(View.INVISIBLE);
            loadMoreFooterView.setVisibility(View.VISIBLE);
        }
        // Fixed page size of 20: pageCount 1 gives start 0 and pageCount 3 gives start 40. The
        // callback uses the same 20 to decide whether this was the last page.
        int start = (pageCount - 1) * 20;
        PointRecordListRequest request = new PointRecordListRequest(userID, start);
        UserApi.getInstance(MFHRApplication.getInstance()).getObject(request, false, ReviewPointRecord.class, new ResultCallback() {
            @Override
            public void callback(Object data, int code, String errorMessage, boolean localData) {
                PointRecordActivity.this.loading = false;
                // Any success hides all error and empty states and shows the list; the empty view
                // comes back below only when page 1 is empty.
                if (code == 200 && data != null) {
                    //请求数据成功
                    pointRecordListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                    loadFailureText.setVisibility(View.GONE);
                    MFArrayResponse responseData = (MFArrayResponse) data;
                    // Page 1 replaces the adapter contents through refresh. Fewer than 20 records
                    // marks the end: 7 records set noMore and keep the footer hidden. Exactly 20
                    // leaves noMore false, so the next scroll asks for start 20, and an empty
                    // reply then shows the no-more text.
                    if (pageCount == 1) {
                        if (!CollectionUtil.isEmpty(responseData.data)) {
                            pointRecordAdapter.refresh(responseData.data);
                            if (responseData.data.size() < 20) {
                                noMore = true;
                                loadMoreFooterView.setVisibility(View.INVISIBLE);
                            }
                        } else {
                            // An empty first page ends paging and shows the empty view.
                            loadMoreFooterView.setVisibility(View.INVISIBLE);
                            noMore = true;
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        // Later pages append through loadMore. The footer is hidden unless the
                        // page is short; then it returns showing only the no-more text.
                        if (!CollectionUtil.isEmpty(responseData.data)) {
                            pointRecordAdapter.loadMore(responseData.data);
                            loadMoreFooterView.setVisibility(View.GONE);
                            if (responseData.data.size() < 20) {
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
                    // Reached only on success, including an empty page, so the counter moves past
                    // pages already fetched; failures leave it unchanged.
                    pageCount++;
                } else if (code == 1101) {
                    //网络信号弱
                    if (pageCount == 1) {
                        if (init) {
                            pointRecordListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.VISIBLE);
                            loadFailureText.setVisibility(View.VISIBLE);
                            loadFailureText.setText(getString(R.string.network_week));
                            loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        ToastUtils.showToast(getString(R.string.toast_network_week));
                        loadMoreFooterView.setVisibility(View.INVISIBLE);
                    }
                } else if (code == 1102) {
                    //当前无网络连接
                    if (pageCount == 1) {
                        if (init) {
                            pointRecordListView.setVisibility(View.GONE);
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
                    //服务端异常
                    if (pageCount == 1) {
                        if (init) {
                            pointRecordListView.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.VISIBLE);
                            loadFailureText.setVisibility(View.VISIBLE);
                            loadFailureText.setText(getString(R.string.load_fail));
                            loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.signal), null, null);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                    } else {
                        ToastUtils.showToast(getString(R.string.system_error));
                        loadMoreFooterView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

}
