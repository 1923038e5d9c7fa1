/*
 * Runs a résumé search screen: typing matches job names from a locally built list, an empty box
 * shows hot words and search history, and a search posts to /member/resume/search.json and pages
 * the results into a ListView fifteen at a time. Searches can start from the IME search key, a
 * history row, a hot word, a suggestion, a filter choice, a city change, pull-to-refresh or a
 * retry touch, and every one of these sets pageCount to 0 before calling searchResult. The
 * response callback fills the shared personInfos list, sets the load-more footer and advances
 * pageCount. Reaching the bottom of the list requests the next page while pageCount is below
 * sumPageCount. switcherPager and showWarnUI decide which of history, results or the empty/warning
 * text is visible, and history is kept to at most ten entries, newest first, and saved as a JSON
 * array.
 */
package com.mf.mfhr.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonSyntaxException;
import com.mc.mchr.a.a_2;
import com.mc.mchr.utils.b;
import com.mc.mchr.utils.g;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.HotJobBean;
import com.mf.mfhr.domain.HotWordsBean;
import com.mf.mfhr.domain.JobTypeBean;
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.domain.ReviewUserInfoRespBean;
import com.mf.mfhr.ui.adapter.HRResumeAdapter;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.seltaza.dao.b.e;
import com.seltaza.dao.b.f;
import com.seltaza.dao.b.j;
import com.seltaza.dao.b.k;
import com.seltaza.dao.d;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HRSearchActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request code passed to startActivityForResult for SelectCityActivity and checked again in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Page states read by switcherPager. The values 2 and 3 also belong to the private warning
     * types below, but those are only ever passed to showWarnUI, so the two groups are never
     * compared in the same switch.
     */
    public static final int PAGER_TYPE_SEARCH_HISTORY = 0;
    public static final int PAGER_TYPE_SEARCHED_RESULT = 2;
    public static final int PAGER_TYPE_SEARCHED_EMPTY = 3;

    private TextView mCityText;
    private EditText mSearchEdit;
    private ImageView mDeleteImage;
    private TextView mEmptyText;
    private SearchingAdapter searchingAdapter;
    public JobTypeBean mJobTypeBean;
    private ListView mHistoryListView;
    private View headerView;
    private View cleanDatafooterView;
    private HistoryAdapter historyAdapter;
    /**
     * Search history shown in the list, newest first and capped at ten entries by the
     * remove/trim/add-at-0 steps at each search site.
     */
    private List<String> mHistoryList;
    private LinearLayout ll_search_salary;
    private LinearLayout mFilterLayout;
    private TextView mSalaryText;
    private TextView mExperienceText;
    private InputMethodManager imm;
    private List<String> mJobNameList;
    private JSONArray mHistoryJSONArray;
    private FlowLayout companyLayout;
    private FlowLayout jobLayout;
    private View hotView;
    private TextView historyText;
    private View historyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ListView jobRecyclerView;
    /**
     * True from the moment a search request starts until its callback or exception handler runs;
     * while set, pull-to-refresh is cancelled and bottom-of-list paging is skipped.
     */
    private boolean loading;
    /**
     * Set by showWarnUI for the weak-network and load-failed warnings; while true, any touch on
     * the refresh layout retries from page 0. It is cleared when a page-0 search starts.
     */
    private boolean loadFailed;
    /**
     * Shared with resumeAdapter, which is built over this same list, so adding rows here followed
     * by notifyDataSetChanged updates the screen without creating a new adapter.
     */
    private List<ReviewUserInfoBean> personInfos = new ArrayList<>();
    private HRResumeAdapter resumeAdapter;
    /**
     * Index of the next page to request. 0 means the next request is a fresh search that resets
     * the session, exposure counters and result list.
     */
    private int pageCount = 0;
    /**
     * Total page count from the last successful response; -1 before any response, so the
     * bottom-of-list check pageCount < sumPageCount fails until a first page arrives.
     */
    private int sumPageCount = -1;
    /**
     * Experience filter mode sent with each search: "0" for no filter, "1" and "2" for the two
     * named student/graduate choices, "3" when a year range is sent in the experience tag.
     */
    private String workExpType = "0";
    private String algorithmID = "se";
    /**
     * Renewed on every page-0 request; sent as the session value in exposure records and passed to
     * the adapter by initList.
     */
    private String ConversationID = "";
    /**
     * Running location number for exposure records, incremented once per reported row and reset to
     * 0 on each page-0 search.
     */
    private int itemPosition = 0;
    /**
     * Chooses which code the retry touch records: showWarnUI sets 0 for the weak-network warning
     * and 1 for the load-failed warning.
     */
    private int spmReload = 0;
    private List<f> workExpList;
    private int spacing;
    private int total;
    private List<String> mJobNames;
    private String city;
    private String district;
    private String province;
    private ListView lv_search_job;
    private ListView filterListView;
    private LinearLayout sdv_footer_loading;
    private TextView foot_view_item_tv;
    private View footerView;
    /**
     * Both fields are always assigned the same value right before switcherPager runs; they start
     * at the history state.
     */
    private int prePagerType = PAGER_TYPE_SEARCH_HISTORY;
    private int currentPagerType = prePagerType;
    private ArrayAdapter<String> filterArrayAdapter;
    private PopupWindow popupWindowFilter;
    private View viewFilter;
    /**
     * Row index last chosen in the salary and experience popups, or -1 when none; the popup
     * adapters use them to colour the chosen row.
     */
    private int mSalary = -1;
    private int mWork = -1;
    /**
     * Warning types for showWarnUI, each selecting a message icon and, for weak/failed, enabling
     * touch-to-retry.
     */
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;
    private static final int PAGER_TYPE_NO_DATA = 2;
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;
    private static final int PAGER_TYPE_LOAD_FAILE = 4;

    /**
     * Footer states for switchFooteViewStatus: show the "no more" text, remove the footer, or show
     * the loading indicator.
     */
    private static final int TAG_NOMORE_LOAD_CODE = 1;
    private static final int TAG_NOMORE_DATA_CODE = 2;
    private static final int TAG_LOADDING_CODE = 3;
    /**
     * Number of result rows already reported by collect; acts as a high-water mark so no row is
     * reported twice in one session.
     */
    private int oldSeeIndex;
    /**
     * Trimmed text of the search box, refreshed on every text change; used for suggestion matching
     * and highlighting and as the history entry.
     */
    private String partialContent;

    @Override
    @LayoutSetting(titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // initParams must run before initWidget because initWidget reads city to label the city
        // button.
        initParams();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records the page-view code each time the screen returns to the foreground, not only when
        // it is first created.
        CommonUtils.initStatistics(this, ".102.1.1.1", "pv", "");
        g.a("spm_origin", ".102.1.1.1");
    }

    /**
     * 初始化参数
     */
    private void initParams() {
        // Because city starts as "全国", the check below always turns province into an empty string
        // here; "不限" is likewise mapped to "" for district.
        city = "全国";
        province = city;
        if ("不限".equals(province) || "全国".equals(province))
            province = "";
        district = g.b("district", "不限");
        if ("不限".equals(district)) district = "";
        // JOB_TYPES is parsed into mJobTypeBean only when non-empty; on a JsonSyntaxException the
        // stack trace is printed and mJobTypeBean stays null, and initJobNames still runs
        // afterwards.
        String types = (String) g.b("JOB_TYPES", "");
        if (!TextUtils.isEmpty(types)) {
            try {
                mJobTypeBean = new com.google.gson.e().a(types, JobTypeBean.class);
                initJobNames();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        initJobNames();
    }

    private void initJobNames() {
        // Reuses and clears the list so calling this twice rebuilds the names instead of appending
        // duplicates.
        if (mJobNames == null) mJobNames = new ArrayList<>();
        else mJobNames.clear();
        // Flattens the three-level list from d.a().i(): for every outer entry, every second-level
        // entry and every innermost entry, the innermost a() value is added to mJobNames in order.
        List<e> mFIndustryRowLists = d.a().i();
        for (e item : mFIndustryRowLists) {
            List<j> secondList = item.b();
            for (j details : secondList) {
                List<k> thirdList = details.b();
                for (k industryRow : thirdList) {
                    mJobNames.add(industryRow.a());
                }
            }
        }
    }

    /**
     * 初始化界面
     */
    @Override
    protected void initWidget() {
        mCityText = (TextView) findViewById(R.id.tv_search_city);
        ll_search_salary = (LinearLayout) findViewById(R.id.ll_search_salary);
        String cityName = d.a().e(city);
        // Labels longer than five characters are cut to five plus "..."; a seven-character name
        // becomes its first five characters followed by "...", and an empty lookup shows "全国".
        mCityText.setText(TextUtils.isEmpty(cityName) ? "全国" : (cityName.length() > 5 ? cityName.subSequence(0, 5) + "..." : cityName));
        mCityText.setOnClickListener(this);
        mSearchEdit = (EditText) findViewById(R.id.et_search_content);
        // Returning false lets the EditText still receive the touch, so focus and cursor placement
        // work normally after the code string is recorded.
        mSearchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(HRSearchActivity.this, ".102.1.3.1", "clk", "");
                        g.a("spm_origin", ".102.1.3.1");
                        break;
                }
                return false;
            }
        });
        mSearchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                // Non-empty text shows the suggestion list and the delete icon and refilters
                // suggestions; empty text returns to the history page, which also marks the delete
                // icon INVISIBLE, a state the search callback checks.
                partialContent = s.toString().trim();
                if (!TextUtils.isEmpty(partialContent)) {
                    lv_search_job.setVisibility(View.VISIBLE);
                    mDeleteImage.setVisibility(View.VISIBLE);
                    matchingJobTypes();
                } else {
                    mDeleteImage.setVisibility(View.INVISIBLE);
                    if (historyAdapter != null)
                        historyAdapter.notifyDataSetChanged();
                    // Setting both page types to history before switcherPager hides the results,
                    // filter bar and empty text.
                    prePagerType = PAGER_TYPE_SEARCH_HISTORY;
                    currentPagerType = prePagerType;
                    lv_search_job.setVisibility(View.GONE);
                    switcherPager();
                }
            }
        });
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action is handled; the filter labels and their tags are
                // reset so a new keyword search starts unfiltered.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.initStatistics(HRSearchActivity.this, ".102.2.12.1", "clk", "");
                    g.a("spm_origin", ".102.2.12.1");
                    mSalaryText.setText("薪资");
                    mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
                    mSalaryText.setTag("");
                    mExperienceText.setText("经验");
                    mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
                    mExperienceText.setTag("");
                    partialContent = mSearchEdit.getText().toString().trim();
                    // An empty query is not sent; the prompt is passed to com.mc.mchr.utils.j.a
                    // and the history list is made visible again if it was invisible.
                    if (TextUtils.isEmpty(partialContent)) {
                        com.mc.mchr.utils.j.a("请输入您想搜索的内容！");
                        if (mHistoryListView.getVisibility() == View.INVISIBLE) {
                            mHistoryListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        cleanConditon();
                        pageCount = 0;
                        //更换
                        mHistoryList.remove(partialContent);
                        if (mHistoryList.size() > 9) {
                            mHistoryList.remove(mHistoryList.size() - 1);
                        }
                        mHistoryList.add(0, partialContent);
                        // searchResult runs before saveSearchedHistory, so the request is sent
                        // even if saving the history fails.
                        searchResult();
                        hideSoftInput();
                        saveSearchedHistory();
                    }
                }
                // Returning false leaves the editor action unconsumed.
                return false;
            }
        });
        mDeleteImage = (ImageView) findViewById(R.id.iv_search_content_delete);
        mDeleteImage.setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);
        mHistoryListView = (ListView) findViewById(R.id.lv_search_history);
        // The header holds the hot-word and history labels; touching it hides the keyboard and
        // returns true, so the touch goes no further.
        headerView = LayoutInflater.from(this).inflate(R.layout.history_header_view, mHistoryListView, false);
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                hideSoftInput();
                return true;
            }
        });
        mHistoryListView.addHeaderView(headerView);

        // This footer is the clear-history row; clicks on it reach the item listener with a
        // position past the last history entry.
        cleanDatafooterView = LayoutInflater.from(this).inflate(R.layout.history_footer_view, mHistoryListView, false);
        mHistoryListView.addFooterView(cleanDatafooterView);
        hotView = headerView.findViewById(R.id.view_header_hot);
        companyLayout = (FlowLayout) headerView.findViewById(R.id.fl_header_company);
        jobLayout = (FlowLayout) headerView.findViewById(R.id.fl_header_job);
        historyText = (TextView) headerView.findViewById(R.id.tv_header_history);
        historyView = headerView.findViewById(R.id.view_header_history);
        mEmptyText = (TextView) findViewById(R.id.tv_search_empty);
        //初始化公共变量
        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        JSONObject object = new JSONObject();
        // Requests the hot words. On code 200 with a bean, a non-empty list is laid out as
        // clickable chips in jobLayout and the company layout is always hidden; an empty list
        // hides the whole hot section.
        com.mc.mchr.a.b.a(MFHRApplication.getInstance()).a("/member/resume/hotWords.json", object, true, HotWordsBean.class, new a_2<HotWordsBean>() {
            @Override
            public void callback(HotWordsBean hotWordsBean, int code, String msg, boolean fromCache) {
                if (code == 200 && hotWordsBean != null) {
                    if (hotWordsBean.hotWordList.size() > 0) {
                        // 职业类别
                        hotView.setVisibility(View.VISIBLE);
                        companyLayout.setVisibility(View.GONE);
                        generalFlowLayout(hotWordsBean.hotWordList, jobLayout, fromCache);
                    } else {
                        hotView.setVisibility(View.GONE);
                        companyLayout.setVisibility(View.GONE);
                        jobLayout.setVisibility(View.GONE);
                    }
                } else {
                    // On failure, the hot section is hidden only if jobLayout has no chips yet, so
                    // chips laid out by an earlier callback stay visible.
                    if (jobLayout.getChildCount() == 0) {
                        hotView.setVisibility(View.GONE);
                        companyLayout.setVisibility(View.GONE);
                        jobLayout.setVisibility(View.GONE);
                    }
                }
            }
        });
        mHistoryList = new ArrayList<>();
        try {
            // History is read from a JSON array string stored under "searchedHistory_b" followed
            // by the g.b value for "mobile"; "[]" is the second argument, and a parse error leaves
            // mHistoryList empty.
            mHistoryJSONArray = new JSONArray((String) g.b("searchedHistory_b" + (String) g.b("mobile", ""), "[]"));
            int length = mHistoryJSONArray.length();
            // At most the first ten stored entries are read and repeats are skipped; a stored
            // ["a","b","a"] yields ["a","b"].
            length = length > 10 ? 10 : length;//最多展示十条
            for (int i = 0; i < length; i++) {
                if (!mHistoryList.contains(mHistoryJSONArray.getString(i))) {
                    mHistoryList.add(mHistoryJSONArray.getString(i));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no history, the history label, divider and clear-history footer are made invisible
        // while keeping their space.
        if (mHistoryList.size() == 0) {
            historyText.setVisibility(View.INVISIBLE);
            historyView.setVisibility(View.INVISIBLE);
            cleanDatafooterView.setVisibility(View.INVISIBLE);
        }
        historyAdapter = new HistoryAdapter();
        mHistoryListView.setAdapter(historyAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the header, so rows 1..N map to mHistoryList.get(position - 1);
                // any larger position is the clear-history footer handled in the else branch.
                if (position <= mHistoryList.size()) {
                    CommonUtils.initStatistics(HRSearchActivity.this, ".102.1.6.1", "clk", "");
                    g.a("spm_origin", ".102.1.6.1");
                    // Setting the text fires the text watcher, which shows suggestions;
                    // cleanConditon then hides the suggestion list before searchResult runs.
                    mSearchEdit.setText(mHistoryList.get(position - 1));
                    Selection.setSelection(mSearchEdit.getText(), mSearchEdit.getText().length());
                    pageCount = 0;
                    //历史关键字转前
                    mHistoryList.remove(mSearchEdit.getText().toString());
                    if (mHistoryList.size() > 9) {
                        mHistoryList.remove(mHistoryList.size() - 1);
                    }
                    mHistoryList.add(0, mSearchEdit.getText().toString());

                    cleanConditon();
                    searchResult();
                    saveSearchedHistory();
                } else {
                    // Clearing empties the list, resets the JSON array, hides the history labels
                    // and footer, and overwrites the stored value with "[]".
                    mHistoryList.clear();
                    CommonUtils.initStatistics(HRSearchActivity.this, ".102.1.7.1", "clk", "");
                    g.a("spm_origin", ".102.1.7.1");
                    mHistoryJSONArray = new JSONArray();
                    historyAdapter.notifyDataSetChanged();
                    historyText.setVisibility(View.INVISIBLE);
                    historyView.setVisibility(View.INVISIBLE);
                    cleanDatafooterView.setVisibility(View.INVISIBLE);
                    g.a("searchedHistory_b" + (String) g.b("mobile", ""), "[]");
                }
            }
        });
        // Returning false hides the keyboard while still letting the list scroll and handle
        // clicks.
        mHistoryListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        mFilterLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        findViewById(R.id.ll_search_salary).setOnClickListener(this);
        findViewById(R.id.ll_search_experience).setOnClickListener(this);
        mSalaryText = (TextView) findViewById(R.id.tv_search_salary);
        mExperienceText = (TextView) findViewById(R.id.tv_search_experience);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_search_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        swipeRefreshLayout.setProgressViewOffset
                (true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the last load failed, any touch on the refresh layout records a retry code
                // chosen by spmReload and restarts the search at page 0; returning false lets the
                // layout keep handling the gesture.
                if (loadFailed) {
                    if (spmReload == 0) {
                        CommonUtils.initStatistics(HRSearchActivity.this, ".102.5.6.1", "clk", "");
                        g.a("spm_origin", ".102.5.6.1");
                    } else {
                        CommonUtils.initStatistics(HRSearchActivity.this, ".102.4.6.1", "clk", "");
                        g.a("spm_origin", ".102.4.6.1");
                    }
                    pageCount = 0;
                    searchResult();
                }
                return false;
            }
        });
        swipeRefreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // A pull while a request is in flight only stops the spinner, so two
                        // requests for the same page are never started from here.
                        if (!loading) {
                            CommonUtils.initStatistics(HRSearchActivity.this, ".102.2.11.1", "clk", "");
                            g.a("spm_origin", ".102.2.11.1");
                            pageCount = 0;
                            searchResult();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
        jobRecyclerView = (ListView) findViewById(R.id.rv_search_job);
        lv_search_job = (ListView) findViewById(R.id.lv_search_job);
        lv_search_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes mJobNameList directly because this list has no header; the
                // chosen name goes to the front of history exactly as in the IME search path.
                String jobName = mJobNameList.get(position);
                mHistoryList.remove(jobName);
                if (mHistoryList.size() > 9) {
                    mHistoryList.remove(mHistoryList.size() - 1);
                }
                mHistoryList.add(0, jobName);
                mSearchEdit.setText(jobName);
                Selection.setSelection(mSearchEdit.getText(), mSearchEdit.getText().length());
                pageCount = 0;
                hideSoftInput();
                searchResult();
                saveSearchedHistory();
            }
        });
        //建立搜索适配器
        searchingAdapter = new SearchingAdapter();
        lv_search_job.setAdapter(searchingAdapter);

        //底部footview视图初始化
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_view, jobRecyclerView, false);
        foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
        sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);
        jobRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滚动到自底部
                if (!loading) {
                    // Counts include the footer, so with 30 rows plus the footer the count is 31
                    // and the bottom is reached when the last visible position is 30 or more.
                    if (view.getLastVisiblePosition() >= (view).getCount() - 1) {
                        if (pageCount == 0 && personInfos.size() == 15) //第一次搜索满15条则至少2页
                            pageCount = 1;
                        // The next page is requested only while fewer pages have been loaded than
                        // the server's total; pageCount itself is advanced in the callback.
                        if (pageCount < sumPageCount) {
                            CommonUtils.initStatistics(HRSearchActivity.this, ".102.2.10.1", "clk", "");
                            g.a("spm_origin", ".102.2.10.1");
                            searchResult();
                        }
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Exposure is reported only when the last visible position moves past the
                // high-water mark, so scrolling back up reports nothing.
                if (oldSeeIndex < view.getLastVisiblePosition()) {
                    collect(view.getLastVisiblePosition());
                }
            }
        });
        jobRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        // Runs last because it touches mSalaryText, mExperienceText and lv_search_job, which are
        // only found above.
        cleanConditon();
    }

    /**
     * 隐藏输入法
     */
    private void hideSoftInput() {
        // The InputMethodManager is looked up on first use and kept in imm for later calls.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }

    /**
     * 模糊匹配职业名称
     */
    private void matchingJobTypes() {
        // Keeps every job name that contains partialContent as a plain substring (String.contains,
        // case-sensitive), in mJobNames order; typing "销售" keeps every name with "销售" anywhere in
        // it.
        if (mJobNameList == null) mJobNameList = new ArrayList<>();
        else mJobNameList.clear();
        if (mJobNames != null) {
            for (String mJobName : mJobNames) {
                if (!TextUtils.isEmpty(mJobName) && mJobName.contains(partialContent)) {
                    mJobNameList.add(mJobName);
                }
            }
            // History is hidden only when there is at least one match; with no matches it stays as
            // it was and the suggestion list is simply empty.
            if (mJobNameList.size() > 0 && mHistoryListView.getVisibility() == View.VISIBLE) {
                mHistoryListView.setVisibility(View.GONE);
            }
            searchingAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存搜索历史
     */
    private void saveSearchedHistory() {
        // Rebuilds the saved array from the first ten entries of mHistoryList, so the stored copy
        // always matches the order on screen; only when no array exists yet is just partialContent
        // stored.
        try {
            if (mHistoryJSONArray == null) {
                mHistoryJSONArray = new JSONArray();
                mHistoryJSONArray.put(partialContent);
            } else {
                JSONArray ja = new JSONArray();
                int length = mHistoryList.size() > 10 ? 10 : mHistoryList.size();//最多展示十条
                for (int i = 0; i < length; i++) {
                    ja.put(mHistoryList.get(i));
                }
                mHistoryJSONArray = ja;
            }
        } catch (Exception e) {
        }
        // Written under the same per-"mobile" key that initWidget reads, so each value of that key
        // keeps its own history.
        g.a("searchedHistory_b" + (String) g.b("mobile", ""), mHistoryJSONArray.toString());
    }

    /**
     * Resets both filter labels, their tags and selections, returns the experience mode to "0",
     * and hides the suggestion list, so the next request is unfiltered.
     */
    private void cleanConditon(){
        mSalaryText.setText("薪资");
        mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
        mSalaryText.setTag("");
        mExperienceText.setText("经验");
        mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
        mExperienceText.setTag("");
        mSalary = -1;
        mWork = -1;
        workExpType = "0";
        if (lv_search_job.getVisibility() == View.VISIBLE) {
            lv_search_job.setVisibility(View.GONE);
        }
    }

    /**
     * 展示热门搜索词
     */
    private void generalFlowLayout(List<HotJobBean> list ,FlowLayout flowLayout ,boolean formCache) {
        // Clears old chips first so a repeated callback replaces the words instead of adding a
        // second copy.
        flowLayout.removeAllViews();
        if (list != null && !list.isEmpty()) {
            flowLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < list.size(); i++) {
                final String word = list.get(i).word;
                final TextView textView = new TextView(this);
                FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.horizontalSpacing = spacing;
                params.verticalSpacing = spacing;
                textView.setLayoutParams(params);
                textView.setText(word);
                textView.setTextSize(13);
                textView.setTextColor(Color.parseColor("#FF666666"));
                textView.setBackgroundResource(R.drawable.flow_bg_normal);
                flowLayout.addView(textView);
                // The word is stored as the tag and read back on click to fill the search box.
                textView.setTag(word);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A chip click resets the filters, moves the word to the front of history
                        // with the same ten-entry cap, fills the box, and starts a page-0 search.
                        CommonUtils.initStatistics(HRSearchActivity.this, ".102.1.5.1", "clk", "");
                        g.a("spm_origin", ".102.1.5.1");
                        cleanConditon();
                        String mCompanyNameText = ((TextView) v).getText().toString();
                        mHistoryList.remove(mCompanyNameText);
                        if (mHistoryList.size() > 9) {
                            mHistoryList.remove(mHistoryList.size() - 1);
                        }
                        mHistoryList.add(0, mCompanyNameText);
                        mSearchEdit.setText((String) textView.getTag());
                        Selection.setSelection(mSearchEdit.getText(), mSearchEdit.getText().length());
                        pageCount = 0;
                        hideSoftInput();
                        searchResult();
                        saveSearchedHistory();
                    }
                });
            }
        } else {
            flowLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself also dismiss the keyboard.
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    /**
     * 职位查询
     */
    private void searchResult() {
        // A page-0 request switches to the results page, shows the spinner, clears the failure
        // flag, and starts a new exposure session: oldSeeIndex and itemPosition go to 0 and
        // ConversationID is renewed.
        if (pageCount == 0) {
            prePagerType = PAGER_TYPE_SEARCHED_RESULT;
            currentPagerType = prePagerType;
            switcherPager();
            swipeRefreshLayout.setRefreshing(true);
            loadFailed = false;
            oldSeeIndex = 0;
            // The session ID is a random UUID string with the current millisecond time appended,
            // making it unique per search.
            ConversationID = UUID.randomUUID() + "" + System.currentTimeMillis();
            itemPosition = 0;
        }

        if (lv_search_job.getVisibility() == View.VISIBLE) {
            lv_search_job.setVisibility(View.GONE);
        }
        // Set before the request is built; both the callback and the exception handler clear it
        // again.
        loading = true;
        try {
            final JSONObject object = new JSONObject();
            object.put("userID", g.b("userID", ""));
            object.put("appKey", "Android");
            // Each page holds 15 résumés; page is the zero-based pageCount, and the filter values
            // come from the label tags set in showFilter or cleared by cleanConditon.
            object.put("page", pageCount);
            object.put("size", 15);
            object.put("cityCode", TextUtils.isEmpty(city) ? "" : city);
            object.put("words", mSearchEdit.getText().toString().trim());
            object.put("salary", mSalaryText.getTag());
            object.put("workExpType", workExpType);
            object.put("workExp", mExperienceText.getTag());
            // Fields requested for each résumé, joined with "$$".
            object.put("properties", "userID$$jobID$$name$$careerObjectiveArea$$education$$avatar$$gender$$birthYear$$joinWorkDate$$minSalary$$maxSalary$$careerObjectiveArea$$exptPosition$$personExperienceJob$$count$$pageCount");
            com.mc.mchr.a.b.a(MFHRApplication.getInstance()).a("/member/resume/search.json", object, false, ReviewUserInfoRespBean.class, new a_2<ReviewUserInfoRespBean>() {
                @Override
                public void callback(ReviewUserInfoRespBean result, int code, String msg, boolean fromCache) {
                    // The spinner stops and loading clears for every response code, before any
                    // check on the result.
                    loading = false;
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                    // The text watcher sets the delete icon INVISIBLE whenever the box becomes
                    // empty, so this drops any response that arrives after the user cleared the
                    // search.
                    if (mDeleteImage.getVisibility() != View.INVISIBLE) {
                        if (code == 200) {
                            if (result != null) {
                                // Only code 200 reads the result; sumPageCount is refreshed from
                                // each non-null response.
                                sumPageCount = result.pageCount;
                            }
                            algorithmID = "se";
                            if (result != null) {
                                if (pageCount == 0) {
                                    // On the first page, when b.a is true for resumeList the
                                    // empty-result page is shown and the method returns before
                                    // pageCount++, so pageCount stays 0.
                                    if (b.a(result.resumeList)) {
                                        prePagerType = PAGER_TYPE_SEARCHED_EMPTY;
                                        currentPagerType = prePagerType;
                                        switcherPager();
                                        return;
                                    } else {
                                        personInfos.clear();
                                        personInfos.addAll(result.resumeList);
                                        // Footer choice for the first page: fewer than 4 rows
                                        // removes the footer; otherwise a single-page total shows
                                        // "no more" (pageCount 0 and pageCount 1 give 0 + 1 == 1);
                                        // otherwise the loading footer is shown.
                                        if (result.resumeList.size() < 4) {
                                            switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
                                        } else if ((pageCount + 1) == result.pageCount) {
                                            switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                        } else {
                                            switchFooteViewStatus(TAG_LOADDING_CODE);
                                        }
                                        //初始化列表相关设置
                                        initList();
                                    }
                                } else {
                                    // Later pages are appended to personInfos; when the last page
                                    // arrives (for example pageCount 2 with a total of 3) the
                                    // footer switches to "no more".
                                    if (!b.a(result.resumeList)) {
                                        personInfos.addAll(result.resumeList);

                                        if ((pageCount + 1) == result.pageCount) {
                                            switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                        } else {
                                            switchFooteViewStatus(TAG_LOADDING_CODE);
                                        }
                                    }
                                    if (resumeAdapter != null) {
                                        resumeAdapter.notifyDataSetChanged();
                                    }

                                }
                                // pageCount only advances after a non-null response, so a failed
                                // page is requested again on the next bottom scroll.
                                pageCount++;
                            } else {
                                // A null result on code 200 is a full-page warning if nothing is
                                // loaded yet; otherwise the system-error string is passed to
                                // com.mc.mchr.utils.j.a and the footer shows "no more".
                                if (pageCount == 0 && personInfos.size() == 0) {
                                    showWarnUI(PAGER_TYPE_NETWORK_WEAK, getString(R.string.load_fail));
                                } else {
                                    com.mc.mchr.utils.j.a(getString(R.string.system_error));
                                    switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                }
                            }
                        } else if (code == 1101) {
                            if (pageCount == 0 && personInfos.size() == 0) {
                                showWarnUI(PAGER_TYPE_NETWORK_WEAK, getString(R.string.network_week));
                            } else {
                                com.mc.mchr.utils.j.a(getString(R.string.toast_network_week));
                                if (pageCount > 0) {
                                    jobRecyclerView.smoothScrollToPosition(jobRecyclerView.getCount() - 5);
                                }
                            }
                        } else if (code == 1102) {
                            if (pageCount == 0 && personInfos.size() == 0) {
                                showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_disable));
                            } else {
                                com.mc.mchr.utils.j.a(getString(R.string.toast_network_week));
                                if (pageCount > 0) {
                                    jobRecyclerView.smoothScrollToPosition(jobRecyclerView.getCount() - 5);
                                }
                            }
                        } else {
                            // Any other code shows the load-failed page when nothing is loaded, or
                            // the system-error string and the "no more" footer when results exist.
                            if (pageCount == 0 && personInfos.size() == 0) {
                                showWarnUI(PAGER_TYPE_LOAD_FAILE, getString(R.string.load_fail));
                            } else {
                                com.mc.mchr.utils.j.a(getString(R.string.system_error));
                                switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            // If building or sending the request throws, loading and the spinner are reset, and
            // the weak-network warning is shown unless the search box has been cleared.
            loading = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (mDeleteImage.getVisibility() != View.INVISIBLE) {
                showWarnUI(PAGER_TYPE_NETWORK_WEAK, getString(R.string.load_fail));
                com.mc.mchr.utils.d.b("HRSearchActivity searchResult :" + e.getMessage());
            }
        }
    }

    /**
     * 初始化列表
     */
    private void initList() {
        // Builds a new adapter over the shared personInfos list with the current session and
        // algorithm IDs and attaches it, replacing any earlier adapter.
        resumeAdapter = new HRResumeAdapter(this, R.layout.item_reycycler_resume, personInfos, "搜索", ConversationID, algorithmID);
        jobRecyclerView.setAdapter(resumeAdapter);
    }

    /**
     * 展示提示页
     *
     * @param type 提示类型
     */
    public void showWarnUI(int type, String message) {
        // Each case sets the message and a top icon; setCompoundDrawables draws nothing unless
        // bounds are set, which is why each drawable gets explicit bounds first.
        switch (type) {
            case PAGER_TYPE_NETWORK_ERROR:
                mEmptyText.setText(message);
                Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.network);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                mEmptyText.setCompoundDrawables(null, drawable, null, null);

                break;
            case PAGER_TYPE_NO_DATA:
                mEmptyText.setText(message);
                Drawable drawable2 = ContextCompat.getDrawable(this, R.mipmap.ios_search_result);
                drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getMinimumHeight());
                mEmptyText.setCompoundDrawables(null, drawable2, null, null);
                CommonUtils.initStatistics(this, ".102.3.1.1", "pv", "");
                g.a("spm_origin", ".102.3.1.1");
                break;
            case PAGER_TYPE_NETWORK_WEAK:
                spmReload = 0;
                mEmptyText.setText(message);
                // Enables touch-to-retry on the refresh layout and records that the weak-network
                // variant was shown.
                loadFailed = true;
                Drawable drawable3 = ContextCompat.getDrawable(this, R.mipmap.network);
                drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getMinimumHeight());
                mEmptyText.setCompoundDrawables(null, drawable3, null, null);
                CommonUtils.initStatistics(this, ".102.5.1.1", "pv", "");
                g.a("spm_origin", ".102.5.1.1");
                break;
            case PAGER_TYPE_LOAD_FAILE:
                spmReload = 1;
                loadFailed = true;
                mEmptyText.setText(message);
                Drawable drawable4 = ContextCompat.getDrawable(this, R.mipmap.signal);
                drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getMinimumHeight());
                mEmptyText.setCompoundDrawables(null, drawable4, null, null);

                CommonUtils.initStatistics(this, ".102.4.1.1", "pv", "");
                g.a("spm_origin", ".102.4.1.1");
                break;
        }
        // Every type ends the same way: the history and results lists are hidden and the message
        // is shown with the filter bar still visible, so filters can be changed from a warning
        // page.
        mHistoryListView.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.VISIBLE);
        jobRecyclerView.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 切换FooterView的视图样式
     *
     * @param flag 1.无更多数据 2.移除底部视图 3.加载中
     */
    private void switchFooteViewStatus(int flag) {
        // Footer handling; the two showing states add the footer only when none is attached, so
        // repeated calls never stack a second footer.
        switch (flag) {
            case TAG_NOMORE_LOAD_CODE:
                if (jobRecyclerView != null && jobRecyclerView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.GONE);
                foot_view_item_tv.setVisibility(View.VISIBLE);
                break;
            case TAG_NOMORE_DATA_CODE:
                // Removing the footer when it is not attached is passed straight to
                // ListView.removeFooterView.
                addOrDelFooterView(false);
                break;
            case TAG_LOADDING_CODE:
                if (jobRecyclerView != null && jobRecyclerView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.VISIBLE);
                foot_view_item_tv.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 进行footerView的添加/移除
     */
    private void addOrDelFooterView(boolean isAdd) {
        // Guards against a call before initWidget has found the list or inflated the footer.
        if (jobRecyclerView == null || footerView == null) {
            return;
        }

        if (isAdd) {
            jobRecyclerView.addFooterView(footerView);
        } else {
            jobRecyclerView.removeFooterView(footerView);
        }
    }

    /**
     * 切换页面显示状态
     */
    private void switcherPager() {
        // History page: the history list and its label and footer are shown only when b.a is false
        // for mHistoryList; otherwise they are hidden, and the filter bar, results and message are
        // always hidden.
        if (prePagerType == PAGER_TYPE_SEARCH_HISTORY) {
            if (currentPagerType == PAGER_TYPE_SEARCH_HISTORY && !b.a(mHistoryList)) {
                historyText.setVisibility(View.VISIBLE);
                cleanDatafooterView.setVisibility(View.VISIBLE);
                mHistoryListView.setVisibility(View.VISIBLE);
            } else {
                mHistoryListView.setVisibility(View.GONE);
                historyText.setVisibility(View.GONE);
                cleanDatafooterView.setVisibility(View.GONE);
            }
            mFilterLayout.setVisibility(View.GONE);
            jobRecyclerView.setVisibility(View.GONE);
            mEmptyText.setVisibility(View.GONE);
        } else if (prePagerType == PAGER_TYPE_SEARCHED_RESULT) {
            if (currentPagerType == PAGER_TYPE_SEARCHED_RESULT) {
                mFilterLayout.setVisibility(View.VISIBLE);
            } else {
                mFilterLayout.setVisibility(View.GONE);
            }
            mHistoryListView.setVisibility(View.GONE);
            historyText.setVisibility(View.GONE);
            cleanDatafooterView.setVisibility(View.GONE);
            jobRecyclerView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        } else if (prePagerType == PAGER_TYPE_SEARCHED_EMPTY) {
            if (currentPagerType == PAGER_TYPE_SEARCHED_EMPTY) {
                showWarnUI(PAGER_TYPE_NO_DATA, getString(R.string.no_map_resume));
            } else {
                mEmptyText.setVisibility(View.INVISIBLE);
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Feeds the history ListView from mHistoryList; the header and footer sit outside these
     * positions.
     */
    public class HistoryAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mHistoryList == null ? 0 : mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the entry; click handlers read mHistoryList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class HistoryViewHolder {
            public TextView mTextView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            HistoryViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(HRSearchActivity.this).inflate(R.layout.item_list_industry, parent, false);
                holder = new HistoryViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_industry);
                holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ios_search_history), null, null, null);
                holder.mTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
                holder.mTextView.setTextColor(getResources().getColor(R.color.secondary_text));
                convertView.setTag(holder);
            } else {
                holder = (HistoryViewHolder) convertView.getTag();
            }
            // The bounds check keeps a recycled row from failing if the list shrank before the
            // redraw.
            if (mHistoryList != null && position < mHistoryList.size()) {
                holder.mTextView.setText(mHistoryList.get(position));
            }
            return convertView;
        }
    }

    /**
     * Feeds the suggestion ListView from mJobNameList and colours the typed text inside each name.
     */
    public class SearchingAdapter extends BaseAdapter {
        private SpannableString spannableString;
        /**
         * One colour span is created per adapter and applied to each new SpannableString built in
         * getView.
         */
        private ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_text));
        private int start;

        @Override
        public int getCount() {
            return mJobNameList == null ? 0 : mJobNameList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public class SearchingViewHolder {
            public TextView mTextView;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchingViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(HRSearchActivity.this).inflate(R.layout.item_list_industry, parent, false);
                holder = new SearchingViewHolder();
                holder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_industry);
                holder.mTextView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.mipmap.ios_search_history), null, null, null);
                holder.mTextView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics()));
                holder.mTextView.setTextColor(getResources().getColor(R.color.secondary_text));
                convertView.setTag(holder);
            } else {
                holder = (SearchingViewHolder) convertView.getTag();
            }
            if (mJobNameList != null && position < mJobNameList.size()) {
                if (mJobNameList.get(position) != null) {
                    spannableString = new SpannableString(mJobNameList.get(position));
                    // Only the first occurrence is coloured; for the name "高级销售经理" and typed text
                    // "销售", indexOf gives 2 and characters 2 to 4 (exclusive) turn blue.
                    start = mJobNameList.get(position).indexOf(partialContent);
                    if (start > -1) {
                        spannableString.setSpan(foregroundColorSpan, start, start + partialContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.mTextView.setText(spannableString);
                }
            }
            return convertView;
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks for the delete icon, cancel, city, salary and experience controls
        // registered in initWidget.
        switch (v.getId()) {
            case R.id.iv_search_content_delete:
                // Clearing the text fires the text watcher, which switches back to the history
                // page.
                mSearchEdit.setText("");
                CommonUtils.initStatistics(this, ".102.1.4.1", "clk", "");
                g.a("spm_origin", ".102.1.4.1");
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
            case R.id.tv_search_city:
                CommonUtils.initStatistics(this, ".102.1.2.1", "clk", "");
                g.a("spm_origin", ".102.1.2.1");
                Intent intent = new Intent(this, SelectCityActivity.class);
                startActivityForResult(intent, REQUEST_CODE);
                break;
            case R.id.ll_search_salary:
                CommonUtils.initStatistics(this, ".102.2.7.1", "clk", "");
                g.a("spm_origin", ".102.2.7.1");
                showFilter(1);
                break;
            case R.id.ll_search_experience:
                CommonUtils.initStatistics(this, ".102.2.8.1", "clk", "");
                g.a("spm_origin", ".102.2.8.1");
                showFilter(2);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for this request code is handled; the chosen city name comes
        // from the "city" extra and city is set from d.a().d of that name.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
            //调用SelectCityActivity后的回调
            Bundle bundle = data.getExtras();
            String temp_city = bundle.getString("city");
            city = d.a().d(temp_city);
            // This label is cut at four characters plus "...", unlike the five used in initWidget.
            mCityText.setText(temp_city.length() > 4 ? temp_city.substring(0, 4) + "..." : temp_city);
            // A search reruns with reset filters only if results or the empty page are showing; on
            // the history page only the city changes.
            if (currentPagerType == PAGER_TYPE_SEARCHED_RESULT || currentPagerType == PAGER_TYPE_SEARCHED_EMPTY) {
                cleanConditon();
                pageCount = 0;
                searchResult();
            }
        }
    }

    /**
     * 展示筛选框
     *
     * @param tag 标志 1 薪资， 2工作经验
     */
    private void showFilter(final int tag) {
        // Builds a new popup on each call; tag 1 lists salary ranges and tag 2 lists experience
        // levels. The arrow on the tapped label is turned up while the popup is open.
        hideSoftInput();
        final List<String> strings = new ArrayList<>();
        final Drawable drawableUp = ContextCompat.getDrawable(this, R.mipmap.ios_arrow_up_grey);
        drawableUp.setBounds(0, 0, drawableUp.getIntrinsicWidth(), drawableUp.getMinimumHeight());
        final Drawable drawableDown = ContextCompat.getDrawable(this, R.mipmap.ios_arrow_down_grey);
        drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getMinimumHeight());
        viewFilter = LayoutInflater.from(this).inflate(R.layout.popup_window_filter, null);
        // The backdrop outside the list dismisses the popup and turns both arrows back down.
        viewFilter.findViewById(R.id.view_popup_window_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindowFilter.dismiss();
                mExperienceText.setCompoundDrawables(null, null, drawableDown, null);
                mSalaryText.setCompoundDrawables(null, null, drawableDown, null);
            }
        });
        filterListView = (ListView) viewFilter.findViewById(R.id.lv_popup_window_filter);
        switch (tag) {
            case 1:
                strings.add("不限");
                strings.add("2000以下");
                strings.add("2000-4000");
                strings.add("4000-6000");
                strings.add("6000-8000");
                strings.add("8000-10000");
                strings.add("10000-15000");
                strings.add("15000-25000");
                strings.add("25000以上");
                filterArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strings) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView textView = (TextView) super.getView(position, convertView, parent);
                        textView.setPadding(0,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()),
                                0,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()));
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundColor(getResources().getColor(R.color.white));
                        // The chosen row is blue unless it is row 0 ("不限"), which stays grey like
                        // the unselected rows.
                        if (position == mSalary) {
                            if (position == 0)
                                textView.setTextColor(0xff666666);
                            else
                                textView.setTextColor(0xff12b7f5);
                        } else {
                            textView.setTextColor(0xff666666);
                        }
                        textView.setTextSize(14);

                        return textView;
                    }
                };
                filterListView.setAdapter(filterArrayAdapter);
                mSalaryText.setCompoundDrawables(null, null, drawableUp, null);
                filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Each range maps to a label and a query tag in thousands; "4000-6000"
                        // gives the label "4-6k" and the tag "$gte:4,$lte:6", "2000以下" gives
                        // "2k以下", and the last row gives "25k以上" with "$gte:25".
                        mSalary = position;
                        String num = "";
                        String numFetch = "";
                        if ("不限".equals(strings.get(position))) {
                            num = "";
                            numFetch = "";
                        } else if ("2000以下".equals(strings.get(position))) {
                            num = "2";
                            numFetch = "$gte:0,$lte:2";
                        } else if ("2000-4000".equals(strings.get(position))) {
                            num = "2-4";
                            numFetch = "$gte:2,$lte:4";
                        } else if ("4000-6000".equals(strings.get(position))) {
                            num = "4-6";
                            numFetch = "$gte:4,$lte:6";
                        } else if ("6000-8000".equals(strings.get(position))) {
                            num = "6-8";
                            numFetch = "$gte:6,$lte:8";
                        } else if ("8000-10000".equals(strings.get(position))) {
                            num = "8-10";
                            numFetch = "$gte:8,$lte:10";
                        } else if ("10000-15000".equals(strings.get(position))) {
                            num = "10-15";
                            numFetch = "$gte:10,$lte:15";
                        } else if ("15000-25000".equals(strings.get(position))) {
                            num = "15-25";
                            numFetch = "$gte:15,$lte:25";
                        } else {
                            num = "25-";
                            numFetch = "$gte:25";
                        }
                        if ("".equals(num)) {
                            mSalaryText.setText("薪资");
                            mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
                        } else if ("25-".equals(num)) {
                            mSalaryText.setText("25k以上");
                            mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
                        } else {
                            if ("2".equals(num)) {
                                mSalaryText.setText("2k以下");
                            } else {
                                mSalaryText.setText(num + "k");
                            }
                            mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
                        }
                        mSalaryText.setTag(numFetch);
                        popupWindowFilter.dismiss();
                        mSalaryText.setCompoundDrawables(null, null, drawableDown, null);
                        // Choosing a filter re-attaches the adapter and starts a new page-0 search
                        // with the tag just set.
                        initList();
                        pageCount = 0;
                        searchResult();
                    }
                });
                break;
            case 2:
                // The experience list comes from d.a().h() and is kept in workExpList; it is
                // fetched only when b.a is true for the current list.
                if (b.a(workExpList)) {
                    workExpList = d.a().h();
                }
                strings.add("不限");
                // Each experience row's label is that item's a() value, shown after "不限".
                for (f item : workExpList) {
                    strings.add(item.a());
                }
                filterArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, strings) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        TextView textView = (TextView) super.getView(position, convertView, parent);
                        textView.setPadding(0,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()),
                                0,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics()));
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundColor(getResources().getColor(R.color.white));
                        if (position == mWork) {
                            if (position == 0)
                                textView.setTextColor(0xff666666);
                            else
                                textView.setTextColor(0xff12b7f5);
                        } else {
                            textView.setTextColor(0xff666666);
                        }
                        textView.setTextSize(14);

                        return textView;
                    }
                };
                filterListView.setAdapter(filterArrayAdapter);
                mExperienceText.setCompoundDrawables(null, null, drawableUp, null);
                filterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Rows are matched by their label: "不限" clears the filter, the two named
                        // non-year choices set workExpType "1" or "2" with an empty tag, and each
                        // year range sets "3" with a tag such as "$gte:1,$lte:3"; any other label
                        // becomes "$gte:10".
                        mWork = position;
                        String num = strings.get(position);
                        if ("不限".equals(num)) {
                            workExpType = "0";
                            mExperienceText.setText("经验");
                            mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
                            mExperienceText.setTag("");
                        } else if ("在读学生".equals(num)) {
                            workExpType = "1";
                            mExperienceText.setText(num);
                            mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                            mExperienceText.setTag("");
                        } else if ("应届毕业生".equals(num)) {
                            workExpType = "2";
                            mExperienceText.setText(num);
                            mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                            mExperienceText.setTag("");
                        } else if ("1年以下".equals(num)) {
                            workExpType = "3";
                            mExperienceText.setText(num);
                            mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                            mExperienceText.setTag("$gte:0,$lte:1");
                        } else if ("1-3年".equals(num)) {
                            workExpType = "3";
                            mExperienceText.setText(num);
                            mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                            mExperienceText.setTag("$gte:1,$lte:3");
                        } else if ("3-5年".equals(num)) {
                            workExpType = "3";
                            mExperienceText.setText(num);
                            mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                            mExperienceText.setTag("$gte:3,$lte:5");
                        } else if ("5-10年".equals(num)) {
                            workExpType = "3";
                            mExperienceText.setText(num);
                            mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                            mExperienceText.setTag("$gte:5,$lte:10");
                        } else {
                            workExpType = "3";
                            mExperienceText.setText(num);
                            mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                            mExperienceText.setTag("$gte:10");
                        }
                        popupWindowFilter.dismiss();
                        mExperienceText.setCompoundDrawables(null, null, drawableDown, null);
                        initList();
                        pageCount = 0;
                        searchResult();
                    }
                });
                break;
        }
        // The popup is focusable, and its dismiss override turns both arrows down, so the arrows
        // reset on every way of closing it.
        popupWindowFilter = new PopupWindow(viewFilter, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                super.dismiss();
                mExperienceText.setCompoundDrawables(null, null, drawableDown, null);
                mSalaryText.setCompoundDrawables(null, null, drawableDown, null);
            }

            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
        };
        popupWindowFilter.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowFilter.setOutsideTouchable(false);
        // Both filter popups drop down from the salary control with a 0dp vertical offset, filling
        // the screen below it.
        popupWindowFilter.showAsDropDown(ll_search_salary, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0f, getResources().getDisplayMetrics()));
    }

    /**
     * 上报列表曝光数据
     */
    private void collect(int seeIndex) {
        // Sends one exposure record per result row, from oldSeeIndex up to but not including
        // seeIndex, then raises the high-water mark.
        if (personInfos == null || personInfos.size() == 0) {
            return;
        }
        // seeIndex 0 is treated as the first two rows, or only one when the list has a single row.
        if (seeIndex == 0) {
            if (personInfos.size() < 2)
                seeIndex = personInfos.size();
            else
                seeIndex = 2;
        }
        // Example: with oldSeeIndex 0 and a last visible position of 4, rows 0 to 3 are reported
        // with locations 0 to 3, and oldSeeIndex becomes 4.
        if (seeIndex > oldSeeIndex) {
            for (int i = oldSeeIndex; i < seeIndex; i++) {
                final JSONObject object = new JSONObject();
                try {
                    object.put("session", ConversationID);
                    object.put("algo", algorithmID);
                    // The post-increment gives this row the current location and advances the
                    // counter for the next record in the session.
                    object.put("location", itemPosition++ + "");
                    JSONArray array = new JSONArray();
                    array.put(0, personInfos.get(i).userID + "");
                    object.put("item", array);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                CommonUtils.initStatistics(HRSearchActivity.this, ".102.2.2.1", "rv", object.toString());
            }
            oldSeeIndex = seeIndex;
        }
    }
}
