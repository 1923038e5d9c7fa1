/*
 * Shows a job keyword search screen: the typed term is posted with paging and filter parameters to
 * the search service, and the returned jobs fill a pull-to-refresh list. Every request reads the
 * shared queryParams map, whose start offset, salary and experience entries are set by the search
 * box, the two filter buttons and the pull gestures before getSearchJobByNetwork runs. A drop-down
 * filter panel slides over the content, and isShowing and isHiding block further clicks until its
 * 250 ms animation ends. Picking a filter value hides the panel and then starts a refresh from
 * offset 0. Responses either add a first page, append a next page, or hide the list when a fresh
 * search finds nothing.
 */
package com.mf.mfhr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.adapter.JobListAdapter;
import com.mf.mfhr.bean.JobBean;
import com.mf.mfhr.bean.JobListBean;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;
import com.mf.mfhr.tools.StatisticsUtils;
import com.mf.mfhr.view.FilterButton;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SearchActivity extends Activity implements View.OnClickListener {

    private PullToRefreshListView jobList;
    private JobListAdapter jobAdapter = null;
    /**
     * Parameters joined into the query string of every search; created by initParams and then
     * changed in place by the search box, filter and pull handlers, so each request sends whatever
     * was last stored here.
     */
    private Map<String, String> queryParams = null;
    /**
     * Copied into publishTime only once, in initParams, while it is still empty; each successful
     * response later overwrites this field with the server time but does not touch queryParams.
     */
    private String SERVER_TIME = "";
    private Handler handler = new Handler();
    /**
     * Trimmed text of the last accepted search; the pull handlers send no request while it is
     * empty, so pulling before the first search only ends the refresh animation.
     */
    private String searchKey = "";
    private InputMethodManager imm;
    private ListView filterListView;
    private View vBlanckSpace;
    private LinearLayout llFilterContent;
    private FrameLayout flContent;
    private FilterButton fbSalary;
    private FilterButton fbExp;
    private LinearLayout llFilterBar;
    private EditText etSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        initParams();

        filterListView = (ListView) findViewById(R.id.filter_list_view);
        vBlanckSpace = findViewById(R.id.v_blanck_sapce);
        vBlanckSpace.setOnClickListener(this);
        llFilterContent = (LinearLayout) findViewById(R.id.ll_filter_content);
        flContent = (FrameLayout) findViewById(R.id.fl_content);

        fbSalary = (FilterButton) findViewById(R.id.fb_salary);
        fbSalary.setText(DEFAULT_SALARY);
        fbSalary.setOnClickListener(this);

        fbExp = (FilterButton) findViewById(R.id.fb_exp);
        fbExp.setText(DEFAULT_EXP);
        fbExp.setOnClickListener(this);

        llFilterBar = (LinearLayout) findViewById(R.id.ll_filter_bar);

        etSearch = (EditText) findViewById(R.id.et_search);
        imm.showSoftInput(etSearch, 0);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // 如果是搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // trim() never returns null, so only the empty check matters; an input of
                    // spaces alone is rejected with the toast.
                    searchKey = etSearch.getText().toString().trim();
                    if (searchKey == null || "".equals(searchKey)) {
                        Toast.makeText(SearchActivity.this, "您还没输入要搜索的内容", Toast.LENGTH_SHORT).show();
                    } else {
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        // A new keyword restarts at offset 0 and clears both filters from the
                        // query, so earlier salary or experience choices do not narrow the new
                        // search.
                        queryParams.put("start", "0");
                        queryParams.put("workingYear", "");
                        queryParams.put("salaryRange", "");
                        getSearchJobByNetwork(true);
                    }
                    return true;
                }
                return false;
            }
        });

        jobList = (PullToRefreshListView) findViewById(R.id.job_list);
        // BOTH allows pull-down (reload from offset 0) and pull-up (next page); the response and
        // error handlers set it back to BOTH after a filter change narrows it to PULL_FROM_START.
        jobList.setMode(Mode.BOTH);
        jobList.setDividerPadding(10);
        jobAdapter = new JobListAdapter(this);
        jobList.setAdapter(jobAdapter);

        ILoadingLayout startLabels = jobList.getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = jobList.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示

        // These calls set the same header and footer labels as the two blocks above, so the
        // refreshing text that ends up shown is the later "正在加载...".
        jobList.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        jobList.getLoadingLayoutProxy(false, true).setReleaseLabel("放开刷新...");
        jobList.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");// 刷新时

        jobList.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        jobList.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
        jobList.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在加载...");// 刷新时

        jobList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // With a keyword, pull-down resets the offset and fetches the first page again;
                // the existing filters stay in queryParams.
                if (!"".equals(searchKey)) {
                    queryParams.put("start", "0");
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    getSearchJobByNetwork(true);
                } else {
                    // Without a keyword there is nothing to query, so the refresh indicator is
                    // simply ended after 500 ms.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            jobList.onRefreshComplete();
                        }
                    }, 500);
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                try {
                    if (!"".equals(searchKey)) {
                        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                        // The offset is the number of rows already in the adapter, so with 15 rows
                        // shown start becomes 15 and, with count 15, the server is asked for rows
                        // 15 to 29.
                        queryParams.put("start", String.valueOf(jobAdapter.getCount()));
                        getSearchJobByNetwork(false);
                    } else {
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                jobList.onRefreshComplete();
                            }
                        }, 500);
                    }
                } catch (Exception e) {
                }
            }
        });

        jobList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getItemAtPosition(position);
                if (obj instanceof JobBean){
                    JobBean item = (JobBean) obj;
                    String typeString = item.itemType;
                    // Rows typed notExistJob, line or intention are not jobs and open nothing;
                    // every other JobBean opens the detail screen.
                    if (!"notExistJob".equals(typeString) && !"line".equals(typeString) && !"intention".equals(typeString)) {
                        Intent intent = new Intent(new Intent(SearchActivity.this,JobDetailActivity.class));
                        intent.putExtra("jobId", item.getId());
                        intent.putExtra("itemType", item.itemType);
                        startActivity(intent);

                        // Logs a JOB_DETAIL statistics event carrying the row type as "front" and
                        // the job id, after the detail screen has been started.
                        Map<String, Object> maps = new HashMap<String, Object>();
                        maps.put("front", item.itemType);
                        maps.put("jobId", item.getId());
                        StatisticsUtils.requestStatistics("JOB_DETAIL", maps);
                    }
                }

            }
        });

        findViewById(R.id.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same validation and reset as the keyboard search action, so the button and the
                // IME search key behave identically.
                searchKey = etSearch.getText().toString().trim();
                if (searchKey == null || "".equals(searchKey)) {
                    Toast.makeText(SearchActivity.this, "您还没输入要搜索的内容", Toast.LENGTH_SHORT).show();
                } else {
                    imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                    queryParams.put("start", "0");
                    queryParams.put("workingYear", "");
                    queryParams.put("salaryRange", "");
                    getSearchJobByNetwork(true);
                }
            }
        });

        findViewById(R.id.tv_back).setOnClickListener(this);

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
    }

    /**
     * Builds the default query: offset 0, page size 15, no filters, and the region chosen in the
     * application; a region of "不限" (unlimited) is sent as an empty string, which the request
     * treats as no limit.
     */
    private void initParams() {
        queryParams = new HashMap<String, String>();
        queryParams.put("start", "0");
        queryParams.put("count", "15");
        queryParams.put("workingYear", "");
        queryParams.put("salaryRange", "");
        if (MFHRApplication.getInstance().province.equals("不限")) {
            queryParams.put("province", "");
        } else {
            queryParams.put("province", MFHRApplication.getInstance().province);
        }
        if (MFHRApplication.getInstance().city.equals("不限")) {
            queryParams.put("district", "");
        } else {
            queryParams.put("district", MFHRApplication.getInstance().city);
        }
        // SERVER_TIME is still "" here because no response has arrived yet.
        queryParams.put("publishTime", SERVER_TIME);
    }

    /**
     * Set while the filter panel slides in or out; every click path that changes the panel returns
     * early while either flag is true, so a second animation never starts over a running one.
     */
    private boolean isShowing;
    private boolean isHiding;
    /**
     * Option texts for the currently open filter; rebuilt by initFilterData each time the panel
     * opens and read by FilterAdapter and the item click listener by position.
     */
    private List<String> filterDatas = null;
    /**
     * Maps a salary option to its short button label; filled only for the salary filter, so it is
     * empty while the experience list is shown.
     */
    private Map<String, String> filterDataMaps = null;
    private static final String DEFAULT_SALARY = "薪资";
    private static final String DEFAULT_EXP = "经验";

    /**
     * Tells genFilters, initFilterData and FilterAdapter which of the two option lists the panel
     * is showing.
     */
    public enum ItemType {
        ITEM_SALARY,
        ITEM_EXP
    }

    private void clearFilterCheck() {
        fbSalary.setChecked(false);
        fbExp.setChecked(false);
    }

    /**
     * initFilterData must run before the adapter is set, because FilterAdapter reads the shared
     * filterDatas list for its count and rows.
     */
    private void genFilters(final ItemType itemType) {
        initFilterData(itemType);
        final FilterAdapter adapter = new FilterAdapter();
        adapter.setItemType(itemType);
        filterListView.setAdapter(adapter);
        filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter's itemType decides how a tapped option changes queryParams and which
                // button label is updated.
                switch (adapter.itemType) {
                    case ITEM_SALARY:
                        if (isShowing || isHiding) {
                            return;
                        }
                        // Choosing "不限" clears the salary filter; the offset is reset only if a
                        // range was actually set, yet the panel still hides with a refresh
                        // request.
                        if ("不限".equals(filterDatas.get(position))) {
                            if (!"".equals(queryParams.get("salaryRange"))) {
                                queryParams.put("salaryRange", "");
                                queryParams.put("start", "0");
                            }
                            fbSalary.setText(DEFAULT_SALARY);
                            hideFilterAnimation(true);
                            clearFilterCheck();
                            break;
                        }

                        // Two options do not read as numeric ranges and are translated: "25000以上"
                        // becomes 25001-100000 and "2000元/月及以下" becomes 0-2000; other options such
                        // as "4001-6000" are already ranges and are sent unchanged.
                        if (filterDatas.get(position).equals("25000以上")) {
                            queryParams.put("salaryRange", "25001-100000");
                        } else if (filterDatas.get(position).equals("2000元/月及以下")) {
                            queryParams.put("salaryRange", "0-2000");
                        } else {
                            queryParams.put("salaryRange", filterDatas.get(position));
                        }
                        queryParams.put("start", "0");
                        // The button shows the short label, for example "4001-6000" shows as
                        // "4k-6k".
                        fbSalary.setText(filterDataMaps.get(filterDatas.get(position)));
                        hideFilterAnimation(true);
                        clearFilterCheck();
                        break;
                    case ITEM_EXP:
                        if (isShowing || isHiding) {
                            return;
                        }
                        if ("不限".equals(filterDatas.get(position))) {
                            if (!"".equals(queryParams.get("workingYear"))) {
                                queryParams.put("workingYear", "");
                                queryParams.put("start", "0");
                            }
                            fbExp.setText(DEFAULT_EXP);
                            hideFilterAnimation(true);
                            clearFilterCheck();
                            break;
                        }

                        // Experience options are sent and shown exactly as listed, for example
                        // "1-3年".
                        queryParams.put("workingYear", filterDatas.get(position));
                        queryParams.put("start", "0");
                        fbExp.setText(filterDatas.get(position));
                        hideFilterAnimation(true);
                        clearFilterCheck();
                        break;
                }
            }
        });
    }

    /**
     * Slides the content frame up by its own height over 250 ms while the dark cover fades out;
     * does nothing when the panel is already gone, so repeated calls are harmless.
     */
    private void hideFilterAnimation(final boolean doRequest) {
        if (llFilterContent.getVisibility() == View.VISIBLE) {
            isHiding = true;
            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1);
            ta.setDuration(250);
            ta.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // The interpolator is used as a per-frame hook: the cover alpha follows 1 -
                    // progress, so it fades from full dim to clear as the panel rises.
                    setCoverViewBackground(1 - input);
                    return input;
                }
            });
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The panel is hidden only after the slide ends, and isHiding is cleared at
                    // the same moment so clicks are accepted again.
                    llFilterContent.setVisibility(View.GONE);
                    isHiding = false;
                    if (doRequest) {
                        // When a filter was chosen, 200 ms after the panel closes the list is put
                        // in PULL_FROM_START mode and set refreshing, starting a reload from
                        // offset 0; closing without a choice passes false and skips this.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                queryParams.put("start", "0");
                                jobList.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                jobList.setRefreshing(true);
                            }
                        }, 200);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            flContent.startAnimation(ta);
        }
    }

    /**
     * Paints the cover with black at an opacity that scales with slideOffset up to 153 of 255; for
     * example 0.5 gives 153 * 0.5 = 76.5, cut to 76 (0x4C), so the color is 0x4C000000. Offsets
     * outside 0 to 1 give a fully transparent cover.
     */
    private void setCoverViewBackground(float slideOffset) {
        int i = 0;
        if (slideOffset >= 0.0f && slideOffset <= 1.0f) {
            i = (int) (153F * slideOffset);
        }
        // Shifting into the top byte sets only alpha, leaving red, green and blue at zero.
        int color = i << 24;
        llFilterContent.setBackgroundColor(color);
    }

    public void initFilterData(ItemType itemType) {
        // New collections are built on every call, so options of the previously open filter never
        // mix into the new list.
        filterDatas = new ArrayList<String>();
        filterDataMaps = new HashMap<String, String>();
        switch (itemType) {
            case ITEM_SALARY:
                // Keys here must match the salary strings added to filterDatas below, or the
                // button label lookup in genFilters returns null.
                filterDataMaps.put("不限", "不限");
                filterDataMaps.put("2000元/月及以下", "2k以下");
                filterDataMaps.put("2001-4000", "2k-4k");
                filterDataMaps.put("4001-6000", "4k-6k");
                filterDataMaps.put("6001-8000", "6k-8k");
                filterDataMaps.put("8001-10000", "8k-10k");
                filterDataMaps.put("10001-15000", "10k-15k");
                filterDataMaps.put("15001-25000", "15k-25k");
                filterDataMaps.put("25000以上", "25k以上");

                // The order of this list is the order of rows in the panel, and click positions
                // index into it.
                filterDatas.add("不限");
                filterDatas.add("2000元/月及以下");
                filterDatas.add("2001-4000");
                filterDatas.add("4001-6000");
                filterDatas.add("6001-8000");
                filterDatas.add("8001-10000");
                filterDatas.add("10001-15000");
                filterDatas.add("15001-25000");
                filterDatas.add("25000以上");
                break;
            case ITEM_EXP:
                filterDatas.add("不限");
                filterDatas.add("在读学生");
                filterDatas.add("应届毕业生");
                filterDatas.add("1年以下");
                filterDatas.add("1-3年");
                filterDatas.add("3-5年");
                filterDatas.add("5-10年");
                filterDatas.add("10年以上");
                break;
        }
    }

    /**
     * Row adapter for the filter panel; it has no data of its own and shows the activity's current
     * filterDatas, so it must be recreated or notified after that list is replaced.
     */
    public class FilterAdapter extends BaseAdapter {

        private ItemType itemType;

        public void setItemType(ItemType itemType) {
            this.itemType = itemType;
        }

        @Override
        public int getCount() {
            return filterDatas.size();
        }

        @Override
        public String getItem(int position) {
            return filterDatas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are recycled: a new view is inflated only when convertView is null, and the
            // ViewHolder in its tag saves repeated findViewById calls.
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_filter, null);
                holder.tvFilter = (TextView) convertView.findViewById(R.id.tv_filter);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            String item = getItem(position);
            if (!TextUtils.isEmpty(item)) {
                holder.tvFilter.setText(item);
            }
            return convertView;
        }

        private class ViewHolder {
            public TextView tvFilter;
        }
    }

    /**
     * 获取搜索职位列表的请求
     *
     * @param IS_R_OR_M :true是下拉刷新，添加职位列表到第一条；false是上拉加载更多，添加职位列表到最后
     */
    private void getJobList(final boolean IS_R_OR_M) {
        // Posts the keyword as partialContent and all other parameters folded into one queryString
        // field.
        String JSONDateUrl = "http://www.service.example/app/jobs/search";
        Map<String, String> maps = new HashMap<String, String>();
        maps.put("partialContent", searchKey);
        StringBuffer sb = new StringBuffer();
        // Joins every entry as key=value&, so the text follows HashMap iteration order, which is
        // not fixed; values are not URL-encoded.
        for (String key : queryParams.keySet()) {
            sb.append(key + "=" + queryParams.get(key) + "&");
        }
        // Drops the trailing '&'; the map always holds at least the seven entries from initParams,
        // so the buffer is never empty here.
        String queryString = sb.toString().substring(0, sb.length() - 1);
        maps.put("queryString", queryString);
        JSONObject params = new JSONObject(maps);
        MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST,
                JSONDateUrl, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // Restores both pull directions after a filter-triggered refresh had limited
                    // the list to PULL_FROM_START.
                    jobList.setMode(Mode.BOTH);
                    BaseResponse base = JSON.parseObject(response.toString(),BaseResponse.class);
                    // A code of 0 is the only success; any other code shows the server's message
                    // and leaves the list as it was.
                    if (base.getCode() == 0) {
                        JobListBean beans = JSON.parseObject(base.getResult(), JobListBean.class);
                        SERVER_TIME = String.valueOf(beans.getServerTime());
                        // true means a first page from search, pull-down or a filter change; false
                        // means a next page from pull-up.
                        if (IS_R_OR_M) {
                            if (beans.getJobList() != null && beans.getJobList().size() > 0) {
                                jobAdapter.addAll(beans.getJobList());
                                jobList.setVisibility(View.VISIBLE);
                                llFilterBar.setVisibility(View.VISIBLE);
                            } else {
                                jobAdapter.notifyDataSetChanged();
                                llFilterBar.setVisibility(View.GONE);
                                jobList.setVisibility(View.GONE);
                                fbSalary.setText(DEFAULT_SALARY);
                                fbExp.setText(DEFAULT_EXP);
                            }
                        } else {
                            if (beans.getJobList() != null && beans.getJobList().size() > 0) {
                                jobAdapter.addLast(beans.getJobList());
                            } else {
                                // An empty next page leaves the rows in place and only tells the
                                // user there are no more jobs.
                                Toast.makeText(SearchActivity.this, "没有更多职位了..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        Toast.makeText(SearchActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    // The refresh indicator is ended on every success path and in the catch, so a
                    // malformed response cannot leave the list spinning.
                    jobList.onRefreshComplete();
                } catch (Exception e) {
                    jobList.onRefreshComplete();
                    Toast.makeText(SearchActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                jobList.onRefreshComplete();
                jobList.setMode(Mode.BOTH);
                // Only a missing connection gets its own message; every other request failure is
                // reported as a server error.
                if (error instanceof NoConnectionError) {
                    Toast.makeText(SearchActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(SearchActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Caching is turned off so each page is fetched fresh, as a cached reply could repeat an
        // old offset's results.
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
    }

    /**
     * 获取搜索职位列表的请求
     *
     * @param IS_R_OR_M :true是下拉刷新，添加职位列表到第一条；false是上拉加载更多，添加职位列表到最后
     */
    private void getSearchJobByNetwork(final boolean IS_R_OR_M) {
        // Checks connectivity first; with no network no request is queued, the refresh indicator
        // ends after 1 s and a toast asks the user to check the network.
        if (MFHRApplication.getInstance().getNetWorkUtils().getConnectState() != NetWorkUtils.NetWorkState.NONE) {
            getJobList(IS_R_OR_M);
        } else {
            handler.postDelayed(new Runnable() {
                public void run() {
                    jobList.onRefreshComplete();
                }
            }, 1000);
            Toast.makeText(this, "当前网络不可用，请检查！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Session hooks of the analytics agent; onResume and onPause must stay paired for each
        // visit of this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            // Hides the keyboard, then toggles the salary panel; the experience button is
            // unchecked first so only one filter appears selected.
            case R.id.fb_salary:
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                if (isShowing || isHiding) {
                    return;
                }
                fbExp.setChecked(false);
                if (fbSalary.isChecked()) {
                    fbSalary.setChecked(false);
                    // Closing the panel by tapping its button again passes false, so no refresh is
                    // started.
                    hideFilterAnimation(false);
                } else {
                    fbSalary.setChecked(true);
                    filterListView.setVisibility(View.VISIBLE);
                    // If the experience panel is already open, showFilterAnimation returns at once
                    // because the panel is visible, and only the option list switches to salary.
                    genFilters(SearchActivity.ItemType.ITEM_SALARY);
                    showFilterAnimation();
                }
                break;
            case R.id.fb_exp:
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                if (isShowing || isHiding) {
                    return;
                }
                fbSalary.setChecked(false);
                if (fbExp.isChecked()) {
                    fbExp.setChecked(false);
                    hideFilterAnimation(false);
                } else {
                    fbExp.setChecked(true);
                    filterListView.setVisibility(View.VISIBLE);
                    genFilters(SearchActivity.ItemType.ITEM_EXP);
                    showFilterAnimation();
                }
                break;
            // Tapping the dimmed area below the options closes the panel without changing any
            // filter and without a request.
            case R.id.v_blanck_sapce:
                imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                if (isShowing || isHiding) {
                    return;
                }
                clearFilterCheck();
                hideFilterAnimation(false);
                break;
        }
    }

    /**
     * Makes the panel visible before the animation so it can be drawn while sliding down from one
     * height above into place; does nothing when already visible.
     */
    private void showFilterAnimation() {
        if (llFilterContent.getVisibility() != View.VISIBLE) {
            isShowing = true;
            llFilterContent.setVisibility(View.VISIBLE);
            TranslateAnimation ta = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, -1,
                    Animation.RELATIVE_TO_SELF, 0);
            ta.setDuration(250);
            ta.setInterpolator(new Interpolator() {
                @Override
                public float getInterpolation(float input) {
                    // The cover darkens with progress, mirroring hideFilterAnimation, so it
                    // reaches full dim exactly when the panel is in place.
                    setCoverViewBackground(input);
                    return input;
                }
            });
            ta.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Only now are filter and button clicks accepted again.
                    isShowing = false;
                }
            });
            flContent.startAnimation(ta);
        }
    }
}
