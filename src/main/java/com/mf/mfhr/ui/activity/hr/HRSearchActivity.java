/*
 * Runs the recruiter-side resume search screen. It has a search box with job-title suggestions, a
 * history and hot-word page, a paged result list, and salary, experience and education filters
 * picked from a popup. Typing and submitting, or tapping a hot word, a history row or a
 * suggestion, or changing the city or a filter, all end in searchResult. That method posts the
 * query, reading the filter values from the three filter labels' tags, and loads results 15 per
 * page. The pair prePagerType/currentPagerType is set before switcherPager runs and decides which
 * of the history list, result list, filter bar and empty-state text are visible. Search history
 * goes to the front, replaces any duplicate and is saved per user and login identity through
 * TagDao; visible result rows are reported as exposure statistics by collect.
 */
package com.mf.mfhr.ui.activity.hr;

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
import android.view.WindowManager;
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

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.HotJobBean;
import com.mf.mfhr.domain.HotWordsBean;
import com.mf.mfhr.domain.JobTypeBean;
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.domain.ReviewUserInfoRespBean;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.SelectCityActivity;
import com.mf.mfhr.ui.adapter.HRResumeAdapter;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.TagDao;
import com.seltaza.dao.entity.JobCategory;
import com.seltaza.dao.entity.JobPosition;
import com.seltaza.dao.entity.JobSubCategory;
import com.seltaza.dao.entity.SearchKeyword;
import com.seltaza.dao.entity.WorkExperience;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for the city label, the clear icon, the cancel button and the three
 * filter buttons, all of which are dispatched in onClick by view id.
 */
public class HRSearchActivity extends BaseActivity implements View.OnClickListener {

    /**空页面类型*/
    public static final int PAGER_TYPE_SEARCH_HISTORY   = 0;
    /**
     * Page types stored in prePagerType/currentPagerType and read by switcherPager. They form a
     * separate number space from the warning types below, which go only to showWarnUI, so the
     * shared values 2 and 3 are never compared against each other.
     */
    public static final int PAGER_TYPE_SEARCHED_RESULT  = 2;
    public static final int PAGER_TYPE_SEARCHED_EMPTY  = 3;
    /**
     * Warning types for showWarnUI. Each one picks the icon and statistics event for the
     * empty-state text; the weak-network and other-failure types also set loadFailed, so that the
     * next touch on the refresh layout reloads.
     */
    private static final int PAGER_TYPE_NETWORK_ERROR   = 1;
    private static final int PAGER_TYPE_NO_DATA         = 2;
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;
    private static final int PAGER_TYPE_LOAD_FAILE = 4;

    /**
     * Request code used to start SelectCityActivity; onActivityResult only acts on results
     * carrying this code.
     */
    private static final int REQUEST_CODE = 0;
    // 当前页面类型及页面跳转前的页面类型
    private int prePagerType = PAGER_TYPE_SEARCH_HISTORY; // 页面跳转前的页面类型
    /**
     * Besides switcherPager, onActivityResult also reads this value: a city change re-runs the
     * search only while a result or empty-result page is showing.
     */
    private int currentPagerType = prePagerType; // 当前页面类型

    private TextView mCityText;

    // 筛选条件
    private LinearLayout mFilterLayout;
    /**
     * Each label's tag holds the query string sent to the server for its filter, or "" for no
     * limit. searchResult sends the tags as they are, and showWarnUI and switcherPager call
     * toString on them, so every tag must be non-null before those run.
     */
    private TextView mSalaryText, mEducationText, mExperienceText;
    private TextView mEmptyText;
    private ListView filterListView;
    private ArrayAdapter<String> filterArrayAdapter;

    public JobTypeBean mJobTypeBean;

    private String province; // 省
    private String city; // 市
    private String district; // 县区

    private List<? extends WorkExperience> workExpList;

    // 搜索历史界面：搜索框、热点
    private EditText mSearchEdit;
    /**
     * Trimmed text of the search box, refreshed on every text change and on the search key.
     * matchingJobTypes filters by it and SearchingAdapter highlights it.
     */
    private String partialContent;
    /**
     * Its visibility also works as a flag: the text watcher makes it INVISIBLE when the box
     * becomes empty, and search callbacks that arrive after that discard their result.
     */
    private ImageView mDeleteImage;
    private ListView mHistoryListView;

    /**
     * Load-more footer of the result list; switchFooteViewStatus toggles between its spinner and
     * its no-more text.
     */
    private View footerView;
    /**
     * Footer row of the history list. A click on it reaches the else branch of the history item
     * listener, which clears all history.
     */
    private View cleanDatafooterView;
    private LinearLayout sdv_footer_loading;
    private TextView foot_view_item_tv;
    private View headerView;
    private TextView historyText;
    private View historyView;
    private FlowLayout companyLayout;//hot company
    private FlowLayout jobLayout;

    private HistoryAdapter historyAdapter;
    /**
     * Search history, most recent first. It is loaded from TagDao in initWidget, written back by
     * saveSearchedHistory, and shown by HistoryAdapter below one header row.
     */
    private List<String> mHistoryList;//搜索历史
    private SwipeRefreshLayout swipeRefreshLayout;
    private HRResumeAdapter resumeAdapter;
    private ListView jobRecyclerView;//搜索列表
    /**
     * True from the moment a request is sent until its callback or exception handler runs.
     * Pull-to-refresh and load-more are both skipped while it is set.
     */
    private boolean loading; // 防止搜索请求恶意提交
    /**
     * Set by showWarnUI for the weak-network and other-failure types and cleared by each
     * first-page search. While it is true, any touch on the refresh layout retries page 0.
     */
    private boolean loadFailed; // 加载失败
    private View viewFilter;
    private PopupWindow popupWindowFilter;
    /**
     * Index of the next page to request. It is set to 0 for every new search and incremented only
     * after a successful response with a body.
     */
    private int pageCount = 0;
    /**
     * Total page count from the latest response. It starts at -1, so the load-more check pageCount
     * < sumPageCount fails until a first response arrives.
     */
    private int sumPageCount = -1;
    /**
     * Results shown by the list. initList hands this same list to HRResumeAdapter, so it is
     * refilled on page 0 and appended to for later pages rather than replaced.
     */
    private List<ReviewUserInfoBean> personInfos = new ArrayList<>();
    private List<String> educationModel;

    private ListView lv_search_job;
    private SearchingAdapter searchingAdapter;
    /**
     * Every job position name from the dictionary, flattened by initJobNames; matchingJobTypes
     * searches it.
     */
    private List<String> mJobNames; // 职业名称缓存列表
    /**
     * Up to 30 names from mJobNames that contain partialContent; SearchingAdapter displays these
     * and the suggestion click reads from them.
     */
    private List<String> mJobNameList; // 要展示的职业名称缓存列表
    private InputMethodManager imm;
    private static final int TAG_NOMORE_LOAD_CODE = 1;//已加载所有数据
    private static final int TAG_NOMORE_DATA_CODE = 2;//没有数据
    private static final int TAG_LOADDING_CODE = 3;   //正在加载数据
    /**
     * Experience category sent with every search. It is "0" when there is no limit, "1" or "2" for
     * the two non-range options, and "3" when mExperienceText's tag carries a year range.
     */
    private String workExpType = "0";
    /**
     * Algorithm label sent in exposure events and passed to HRResumeAdapter; each successful
     * response sets it back to "se".
     */
    private String algorithmID = "se";
    /**
     * 10dp in pixels, computed in initWidget and used as both gaps between hot-word chips.
     */
    private int spacing;
    /**
     * Regenerated by searchResult for each first-page request as a random UUID followed by the
     * current millis. It is passed to each newly created HRResumeAdapter and to every exposure
     * event.
     */
    private String ConversationID = "";//回话ID，标识用户一次完整的应答过程，下次打开页面时，该字段需要重新生成
    /**
     * firstSeeIndex and lastSeeIndex bound the window of rows that collect last reported.
     */
    private int oldSeeIndex, firstSeeIndex, lastSeeIndex, total, itemPosition = 0;

    /**
     * Records which failure screen was shown last (0 weak network, 1 other failure). The reload
     * touch uses it to choose the statistics event.
     */
    private int spmReload = 0;
    //重新加载的时候，筛选的工资,默认不限
    private int mSalary = -1;
    //重新加载的时候，筛选的经验,默认不限
    private int mWork = -1;
    //重新加载的时候，筛选的学历,默认不限
    private int mEducationPostion = -1;

    /**
     * ll_search_condition is hidden by showWarnUI for a text-only search with no filters and shown
     * again by the next first-page search. ll_search_salary is the anchor for the filter popup.
     */
    LinearLayout ll_search_condition, ll_search_salary;

    /**
     * 上报曝光
     * @param firstVisibleItem 第一个可见条目
     * @param lastVisibleItem 最后一个可见条目
     */
    private void collect(int firstVisibleItem, int lastVisibleItem){
        // Nothing is reported until results exist. Because the result list has no header, a list
        // position equals a personInfos index.
        if(CollectionUtil.isEmpty(personInfos)){
            return;
        }
        // Only rows newly entering the window are reported. Example: with bounds 0..3 and a new
        // window 2..7, rows 4 to 7 are sent and the bounds become 2..7. If the user then scrolls
        // back to 0..5, the second branch sends rows 0 and 1 and the bounds become 0..5.
        if(lastSeeIndex < lastVisibleItem){
            for (int i = lastSeeIndex + 1; i <= lastVisibleItem; i++) {
                JSONObject object = new JSONObject();
                // A position past the end of personInfos, such as the footer row, leaves the
                // object empty, and that object is still logged and sent below.
                if(i < personInfos.size()){
                    try {
                        object.put("session", ConversationID);
                        object.put("algo", algorithmID);
                        object.put("location",  i  + "");
                        object.put("item", new JSONArray().put(0,  personInfos.get(i).userID + ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.info("====/"+object.toString());
                CommonUtils.initStatistics(this, ".102.2.2.1", "rv", object.toString());
            }
            // The bounds move only when something was reported. A window that shrinks inward on
            // both sides keeps the old bounds, so shrinking alone sends nothing.
            firstSeeIndex = firstVisibleItem;
            lastSeeIndex = lastVisibleItem;
        }else if (firstVisibleItem < firstSeeIndex){
            for (int i = firstVisibleItem; i < firstSeeIndex; i++) {
                JSONObject object = new JSONObject();
                if(i < personInfos.size()){
                    try {
                        object.put("session", ConversationID);
                        object.put("algo", algorithmID);
                        object.put("location",  i  + "");
                        object.put("item", new JSONArray().put(0,  personInfos.get(i).userID + ""));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                LogUtil.info("====/"+object.toString());
                CommonUtils.initStatistics(this, ".102.2.2.1", "rv", object.toString());
            }
            firstSeeIndex = firstVisibleItem;
            lastSeeIndex = lastVisibleItem;
        }

    }

    private void addOrDelFooterView(boolean isAdd) {
        // Guards calls made before initWidget has created the result list and its footer.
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
     * Turns each hot word into a clickable chip inside the given FlowLayout. An empty or null list
     * hides the layout. The fromCache argument does not affect the chips.
     */
    private void generalFlowLayout(List<HotJobBean> hotJobBeans, FlowLayout flowLayout, boolean fromCache) {
        // Cleared first, because the hot-word callback can run more than once and the chips would
        // otherwise pile up.
        flowLayout.removeAllViews();
        if (hotJobBeans == null || hotJobBeans.isEmpty()) {
            flowLayout.setVisibility(View.GONE);
            return;
        }
        flowLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < hotJobBeans.size(); i++) {
            String word = hotJobBeans.get(i).word;
            TextView textView = new TextView(this);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(FlowLayout.LayoutParams.WRAP_CONTENT, FlowLayout.LayoutParams.WRAP_CONTENT);
            params.horizontalSpacing = spacing;
            params.verticalSpacing = spacing;
            textView.setLayoutParams(params);
            textView.setText(word);
            textView.setTextSize(13);
            textView.setTextColor(Color.parseColor("#FF18ACE7"));
            textView.setBackgroundResource(R.drawable.flow_search_hotword_bg_normal);
            flowLayout.addView(textView);
            // The tag holds the word and is what gets put into the search box on click.
            textView.setTag(word);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.initStatistics(HRSearchActivity.this, ".102.1.5.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".102.1.5.1");
                    TextView clickView = (TextView) v;
                    // A hot-word search always starts without salary, experience or education
                    // limits.
                    cleanConditon();
                    String tag = ((TextView) v).getText().toString();
                    // Moves the word to the front of the history without duplicates. Example: with
                    // ten entries and a new word, nothing is removed by value, the size 10 is over
                    // 9 so the oldest entry is dropped, and adding gives ten again.
                    mHistoryList.remove(tag);
                    if (mHistoryList.size() > 9) {
                        mHistoryList.remove(mHistoryList.size() - 1);
                    }
                    mHistoryList.add(0, tag);
                    // setText fires the text watcher, which shows the suggestion list.
                    // searchResult then hides that list again, so the suggestion list must stay
                    // hidden after this sequence.
                    mSearchEdit.setText((String) clickView.getTag());
                    Selection.setSelection(mSearchEdit.getText(), mSearchEdit.getText().length());
                    // A new keyword starts paging from the first page, which makes searchResult
                    // reset the list state and the session id.
                    pageCount = 0;
                    hideSoftInput();
                    searchResult();
                    saveSearchedHistory();
                }
            });
        }
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // The input method service is looked up only on first use and cached in imm.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
    }

    @Override
    @LayoutSetting(titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initParams must run first: it sets city to the nationwide default, which initWidget then
        // replaces with the cached city code when one exists.
        setContentView(R.layout.activity_search_hr);
        initParams();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page-view event and the spm_origin preference are written on every resume, not only on
        // the first launch.
        CommonUtils.initStatistics(this, ".102.1.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".102.1.1.1");
    }

    /**
     * Collects the position names from every category and subcategory in DictionaryDao, in
     * dictionary order, reusing and clearing the list on repeat calls.
     */
    private void initJobNames() {
        if (mJobNames == null) {
            mJobNames = new ArrayList<>();
        } else {
            mJobNames.clear();
        }

        List<? extends JobCategory> categories = DictionaryDao.getInstance().listCategories();
        for (JobCategory category : categories) {
            List<? extends JobSubCategory> subCategories = category.getSubCategories();
            for (JobSubCategory subCategory : subCategories) {
                List<JobPosition> positions = subCategory.getPositions();
                for (JobPosition position : positions) {
                    mJobNames.add(position.getName());
                }
            }
        }
    }

    private void initParams() {
        // The search starts nationwide. "全国" and "不限" both mean no province, so province is
        // blanked.
        city = "全国";
        //判断是否是全国
        province = city;
        if ("不限".equals(province) || "全国".equals(province)) {
            province = "";
        }
        // A district stored as "不限" is treated as no district and blanked.
        district = PreferenceUtils.get("district", "不限");
        if ("不限".equals(district)) {
            district = "";
        }
        // Job types are restored from JSON in preferences. Malformed JSON is caught and only
        // printed, and job names are still built from the dictionary afterwards.
        String jobTypes = PreferenceUtils.get("JOB_TYPES", "");
        if (!TextUtils.isEmpty(jobTypes)) {
            try {
                Gson gson = new Gson();
                mJobTypeBean = gson.fromJson(jobTypes, JobTypeBean.class);
                initJobNames();
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        }
        initJobNames();
    }

    /**
     * 查询
     */
    private void searchResult() {
        // A first-page request resets the screen to the result page, shows the refresh spinner,
        // clears the failure flag and starts a new exposure session before anything is sent.
        if (pageCount == 0) {
            prePagerType = PAGER_TYPE_SEARCHED_RESULT;
            currentPagerType = prePagerType;
            switcherPager();
            swipeRefreshLayout.setRefreshing(true);
            loadFailed = false;
            oldSeeIndex = 0;
            ConversationID = UUID.randomUUID() +"" + System.currentTimeMillis();
            itemPosition = 0;
            if (ll_search_condition.getVisibility() == View.GONE) {
                ll_search_condition.setVisibility(View.VISIBLE);
            }
        }
        // Hides the suggestion list, which the text watcher opens whenever the box is set to
        // non-empty text.
        if (lv_search_job.getVisibility() == View.VISIBLE) {
            lv_search_job.setVisibility(View.GONE);
        }
        // Set before the request so that scroll and refresh events arriving during it do not send
        // a second one.
        loading = true;
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("userID", PreferenceUtils.get("userID",""));
            jsonObject.put("appKey", "Android");
            jsonObject.put("page", pageCount);
            // Page size 15; the load-more listener compares the loaded count with this same
            // number.
            jsonObject.put("size", 15);
            // Filter values come straight from the label tags. For example, choosing "2k-4k" makes
            // the salary field "$gte:2,$lte:4".
            jsonObject.put("education", mEducationText.getTag());
            // city holds a city code from preferences or the city picker, or the nationwide
            // default set in initParams.
            jsonObject.put("cityCode", TextUtils.isEmpty(city) ? "" : city);
            jsonObject.put("words", mSearchEdit.getText().toString().trim());
            jsonObject.put("salary", mSalaryText.getTag());
            jsonObject.put("workExpType", workExpType);
            jsonObject.put("workExp", mExperienceText.getTag());
            // Result fields to return, separated by "$$".
            jsonObject.put("properties", "selfEval$$userID$$jobID$$name$$careerObjectiveArea$$education$$avatar$$gender$$birthYear$$joinWorkDate$$minSalary$$maxSalary$$careerObjectiveArea$$exptPosition$$personExperienceJob$$personExperienceEducation$$count$$pageCount");
            UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/resume/search.json",
                    jsonObject, false, ReviewUserInfoRespBean.class, new ResultCallback<ReviewUserInfoRespBean>() {
                        @Override
                        public void callback(ReviewUserInfoRespBean response, int errorCode, String msg, boolean isCache) {
                            // Cleared first in every outcome, including the discarded one below,
                            // so paging and refresh are never left blocked.
                            loading = false;
                            if (swipeRefreshLayout != null) {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                            // The box was cleared while the request was in flight, so the history
                            // page stays on screen instead of this result.
                            if (mDeleteImage.getVisibility() == View.INVISIBLE) {
                                // 搜索框已清空，忽略本次结果
                                return;
                            }
                            // On success the algorithm label is set back to "se" and the total
                            // page count is stored for the load-more check.
                            if (errorCode == 200) {
                                algorithmID = "se";
                                if (response != null) {
                                    sumPageCount = response.pageCount;
                                    if (HRSearchActivity.this.pageCount == 0) {
                                        // An empty first page switches to the empty page;
                                        // switcherPager then chooses the message from the filter
                                        // tags and search text.
                                        if (CollectionUtil.isEmpty(response.resumeList)) {
                                            prePagerType = PAGER_TYPE_SEARCHED_EMPTY;
                                            currentPagerType = prePagerType;
                                            switcherPager();
                                            return;
                                        }
                                        personInfos.clear();
                                        personInfos.addAll(response.resumeList);
                                        // A first page of fewer than four results removes the
                                        // load-more footer entirely.
                                        if (response.resumeList.size() < 4) {
                                            switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
                                        } else {
                                            // Example: on page 0, a response with pageCount 1
                                            // shows "no more", while pageCount 3 shows the loading
                                            // footer. After two more pages pageCount reaches 3,
                                            // and 3 < 3 stops further loading.
                                            if (HRSearchActivity.this.pageCount + 1 == response.pageCount) {
                                                switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                            } else {
                                                switchFooteViewStatus(TAG_LOADDING_CODE);
                                            }
                                        }
                                        // Creates a new adapter, which gives it the current
                                        // ConversationID and algorithmID.
                                        initList();
                                    } else {
                                        // A later page with no rows leaves the footer and list as
                                        // they are but still advances pageCount below.
                                        if (!CollectionUtil.isEmpty(response.resumeList)) {
                                            personInfos.addAll(response.resumeList);
                                            if (HRSearchActivity.this.pageCount + 1 == response.pageCount) {
                                                switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                            } else {
                                                switchFooteViewStatus(TAG_LOADDING_CODE);
                                            }
                                        }
                                        if (resumeAdapter != null) {
                                            resumeAdapter.notifyDataSetChanged();
                                        }
                                    }
                                    // Only advanced when the response has a body, so a failed page
                                    // is requested again with the same index.
                                    pageCount++;
                                } else {
                                    // With a null body, a screen that has nothing yet shows the
                                    // reloadable failure page; otherwise a toast appears and the
                                    // footer switches to "no more".
                                    if (HRSearchActivity.this.pageCount == 0 && personInfos.size() == 0) {

                                        showWarnUI(PAGER_TYPE_NETWORK_WEAK, getString(R.string.load_fail));
                                    } else {
                                        ToastUtils.showToast(getString(R.string.system_error));
                                        switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                    }
                                }
                            } else if (errorCode == 1101) {
                                if (HRSearchActivity.this.pageCount == 0 && personInfos.size() == 0) {
                                    showWarnUI(PAGER_TYPE_NETWORK_WEAK, getString(R.string.network_week));
                                } else {
                                    ToastUtils.showToast(getString(R.string.toast_network_week));
                                    if (HRSearchActivity.this.pageCount > 0) {
                                        // Moves the list up from the bottom on a failed later
                                        // page; a new scroll to the end passes the load-more check
                                        // again and retries the same page.
                                        jobRecyclerView.smoothScrollToPosition(jobRecyclerView.getCount() - 5);
                                    }
                                }
                            } else if (errorCode == 1102) {
                                if (HRSearchActivity.this.pageCount == 0 && personInfos.size() == 0) {
                                    showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_disable));
                                } else {
                                    ToastUtils.showToast(getString(R.string.toast_network_disable));
                                    if (HRSearchActivity.this.pageCount > 0) {
                                        jobRecyclerView.smoothScrollToPosition(jobRecyclerView.getCount() - 5);
                                    }
                                }
                            } else {
                                if (HRSearchActivity.this.pageCount == 0 && personInfos.size() == 0) {

                                    showWarnUI(PAGER_TYPE_LOAD_FAILE, getString(R.string.load_fail));
                                } else {
                                    ToastUtils.showToast(getString(R.string.system_error));
                                    switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            loading = false;
            if (swipeRefreshLayout != null) {
                swipeRefreshLayout.setRefreshing(false);
            }
            if (mDeleteImage.getVisibility() == View.INVISIBLE) {
                // 搜索框已清空，忽略本次结果
                return;
            }
            showWarnUI(PAGER_TYPE_NETWORK_WEAK, getString(R.string.load_fail));
            LogUtil.error("HRSearchActivity searchResult :" + e.getMessage());
        }
    }


    /**
     * Replaces the adapter on every call while keeping the shared personInfos list, so the list
     * view redraws from the first row.
     */
    private void initList() {
        resumeAdapter = new HRResumeAdapter(this, R.layout.item_reycycler_resume, personInfos, "搜索", ConversationID, algorithmID);
        jobRecyclerView.setAdapter(resumeAdapter);
    }

    /**
     * 切换页面
     */
    @SuppressWarnings("deprecation")
    private void switcherPager() {
        // Only prePagerType chooses the branch. currentPagerType differing from it would hide the
        // filter bar or the empty text, but every assignment in this class sets both to the same
        // value.
        if (prePagerType == PAGER_TYPE_SEARCH_HISTORY) {//搜索历史
            // The history rows and their title appear only when some history exists; otherwise
            // only the header's hot words remain.
            if (currentPagerType == prePagerType && !CollectionUtil.isEmpty(mHistoryList)) {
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
        } else if (prePagerType == PAGER_TYPE_SEARCHED_RESULT) {//搜索到结果 筛选条件一直显示
            if (currentPagerType == prePagerType) {
                mFilterLayout.setVisibility(View.VISIBLE);
            } else {
                mFilterLayout.setVisibility(View.GONE);
            }
            mHistoryListView.setVisibility(View.GONE);
            historyText.setVisibility(View.GONE);
            cleanDatafooterView.setVisibility(View.GONE);
            jobRecyclerView.setVisibility(View.VISIBLE);
            mEmptyText.setVisibility(View.GONE);
        } else if (prePagerType == PAGER_TYPE_SEARCHED_EMPTY) {//搜索为空空提示界面查询条件一直显示
            if (currentPagerType == prePagerType) {
                // A text-only search with no filter chosen gets one message and any filtered
                // search gets the other. Both go through showWarnUI, which also hides the
                // condition bar in the text-only case.
                if ((TextUtils.isEmpty(mSalaryText.getTag().toString())
                        && TextUtils.isEmpty(mEducationText.getTag().toString())
                        && TextUtils.isEmpty(mExperienceText.getTag().toString())
                ) && !TextUtils.isEmpty(mSearchEdit.getText().toString())) {
                    showWarnUI(PAGER_TYPE_NO_DATA, getString(R.string.no_map_resume_search));
                } else {
                    showWarnUI(PAGER_TYPE_NO_DATA, getString(R.string.no_map_resume));
                }
            } else {
                mEmptyText.setVisibility(View.INVISIBLE);
                mFilterLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void initWidget() {
        // Looks up every view, wires all listeners, starts the hot-word request and loads history.
        // It ends with cleanConditon, which needs the filter labels and the suggestion list to
        // exist already.
        mCityText = (TextView) findViewById(R.id.tv_search_city);
        //获取本地区域选择和对应城市代码
        ll_search_salary = (LinearLayout) findViewById(R.id.ll_search_salary);

        // The cached city code decides both the query city and the label. Example: a six-character
        // name shows its first five characters plus "...".
        String cityName =  DictionaryDao.getInstance().getNameByCode(PreferenceUtils.get("HR_COMPLETION_CITY", ""));

        //本地城市有缓存的城市代码
        if (!TextUtils.isEmpty(cityName)) {
            city = PreferenceUtils.get("HR_COMPLETION_CITY", "");
            mCityText.setText(cityName.length() > 5 ? cityName.subSequence(0, 5) + "..." : cityName);
        } else {
            mCityText.setText("全国");
        }
        mCityText.setOnClickListener(this);
        mSearchEdit = (EditText) findViewById(R.id.et_search_content);
        ll_search_condition = (LinearLayout) findViewById(R.id.ll_search_condition);
        // Only records a statistics event on touch-down; returning false leaves normal EditText
        // focus and cursor handling in place.
        mSearchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(HRSearchActivity.this, ".102.1.3.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".102.1.3.1");
                        break;
                }
                return false;
            }
        });
        //首次搜索透传的参数
        mSearchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                partialContent = s.toString().trim();
                // Also marks the box as empty through mDeleteImage, which makes in-flight search
                // callbacks drop their results.
                if (TextUtils.isEmpty(partialContent)) {
                    mDeleteImage.setVisibility(View.INVISIBLE);
                    if (historyAdapter != null) {
                        historyAdapter.notifyDataSetChanged();
                    }
                    prePagerType = PAGER_TYPE_SEARCH_HISTORY;
                    currentPagerType = prePagerType;
                    lv_search_job.setVisibility(View.GONE);
                    switcherPager();
                } else {
                    if (mHistoryListView.getVisibility() == View.VISIBLE) {
                        mHistoryListView.setVisibility(View.GONE);
                    }
                    lv_search_job.setVisibility(View.VISIBLE);
                    mDeleteImage.setVisibility(View.VISIBLE);
                    matchingJobTypes();
                }
            }
        });
        // Handles the keyboard search key. Blank input only shows a toast; otherwise the text goes
        // to the front of the history and a page-0 search starts.
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  // 点击搜索
                    CommonUtils.initStatistics(HRSearchActivity.this, ".102.2.12.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".102.2.12.1");
                    // 初始化筛选条件
                    mEducationText.setText("学历");
                    mEducationText.setTextColor(getResources().getColor(R.color.secondary_text));
                    mEducationText.setTag("");
                    mSalaryText.setText("月薪");
                    mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
                    mSalaryText.setTag("");
                    mExperienceText.setText("经验");
                    mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
                    mExperienceText.setTag("");
                    partialContent = mSearchEdit.getText().toString().trim();//数据重新从头加载(搜索内容变化重新加载)
                    if (TextUtils.isEmpty(partialContent)) {
                        ToastUtils.showToast("请输入您想搜索的内容！");
                        if (mHistoryListView.getVisibility() == View.INVISIBLE) {
                            mHistoryListView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        cleanConditon();
                        pageCount = 0;
                        // Same history update as for hot words: deduplicate, drop the oldest entry
                        // once more than nine remain, and insert at the front.
                        mHistoryList.remove(partialContent);
                        if (mHistoryList.size() > 9) {
                            mHistoryList.remove(mHistoryList.size() - 1);
                        }
                        mHistoryList.add(0, partialContent);
                        searchResult();
                        hideSoftInput();
                        saveSearchedHistory();
                    }
                }
                // Returning false leaves the keyboard's default handling of the action in place.
                return false;
            }
        });
        mDeleteImage = (ImageView) findViewById(R.id.iv_search_content_delete);
        mDeleteImage.setOnClickListener(this);
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);//取消
        mHistoryListView = (ListView) findViewById(R.id.lv_search_history);
        // The header holds the hot words and history title. Consuming its touches hides the
        // keyboard without passing the touch on to the list.
        headerView = LayoutInflater.from(this).inflate(R.layout.history_header_view, mHistoryListView, false);
        headerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return true;
            }
        });
        // The header is added before the adapter, so history row i sits at list position i + 1 and
        // the clear-history footer at position size + 1.
        mHistoryListView.addHeaderView(headerView);
        cleanDatafooterView = LayoutInflater.from(this).inflate(R.layout.history_footer_view, mHistoryListView, false);
        mHistoryListView.addFooterView(cleanDatafooterView);

        companyLayout = (FlowLayout) headerView.findViewById(R.id.fl_header_company);
        jobLayout = (FlowLayout) headerView.findViewById(R.id.fl_header_job);
        historyText = (TextView) headerView.findViewById(R.id.tv_header_history);
        historyView = headerView.findViewById(R.id.view_header_history);
        mEmptyText = (TextView) findViewById(R.id.tv_search_empty);



        spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        // Hot words fill jobLayout, and companyLayout is hidden in every branch. On an error
        // response, words already shown from an earlier callback are kept.
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/resume/hotWords.json", new JSONObject(), true, HotWordsBean.class, new ResultCallback<HotWordsBean>() {
            @Override
            public void callback(HotWordsBean hotWordsBean, int errorCode, String msg, boolean isCache) {
                if (errorCode == 200 && hotWordsBean != null) {
                    if (hotWordsBean.hotWordList.size() > 0) {
                        companyLayout.setVisibility(View.GONE);
                        generalFlowLayout(hotWordsBean.hotWordList, jobLayout, isCache);
                    } else {
                        companyLayout.setVisibility(View.GONE);
                        jobLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (jobLayout.getChildCount() == 0) {
                        companyLayout.setVisibility(View.GONE);
                        jobLayout.setVisibility(View.GONE);
                    }
                }
            }
        });

        //history search
        mHistoryList = new ArrayList<>();
        // History is stored under userID followed by lastLoginIdentity, so each account and
        // identity keeps its own list.
        List<? extends SearchKeyword> keywords = TagDao.getInstance().findKeywords( PreferenceUtils.get("userID", "") + PreferenceUtils.get("lastLoginIdentity", ""));
        for (SearchKeyword keyword : keywords) {
            mHistoryList.add(keyword.getName());
        }
        // With no saved history, the title, divider and clear footer are made invisible, which
        // keeps their space in the header.
        if (mHistoryList.size() == 0) {
            historyText.setVisibility(View.INVISIBLE);
            historyView.setVisibility(View.INVISIBLE);
            cleanDatafooterView.setVisibility(View.INVISIBLE);
        }
        historyAdapter = new HistoryAdapter();
        mHistoryListView.setAdapter(historyAdapter);
        mHistoryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions 1 to size are history rows and map to index position - 1; the footer
                // at size + 1 falls through to the clear-all branch.
                if (position <= mHistoryList.size()) {
                    CommonUtils.initStatistics(HRSearchActivity.this, ".102.1.6.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".102.1.6.1");
                    mSearchEdit.setText(mHistoryList.get(position - 1));
                    Selection.setSelection(mSearchEdit.getText(), mSearchEdit.getText().length());
                    pageCount = 0;
                    // Removes by the text now in the box, which equals the clicked entry, so it
                    // moves to the front instead of appearing twice.
                    mHistoryList.remove(mSearchEdit.getText().toString());
                    if (mHistoryList.size() > 9) {
                        mHistoryList.remove(mHistoryList.size() - 1);
                    }
                    mHistoryList.add(0, mSearchEdit.getText().toString());
                    cleanConditon();
                    searchResult();
                    saveSearchedHistory();
                }else{
                    // Clears memory, the adapter and stored history together; the header rows
                    // become invisible through showSearchHistoryHotword.
                    mHistoryList.clear();
                    CommonUtils.initStatistics(HRSearchActivity.this, ".102.1.7.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".102.1.7.1");
                    historyAdapter.notifyDataSetChanged();
                    showSearchHistoryHotword();
                    TagDao.getInstance().deleteKeywords(PreferenceUtils.get("userID", "") + PreferenceUtils.get("lastLoginIdentity", ""));
                }
            }
        });
        mHistoryListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideSoftInput();
                return false;
            }
        });
        mFilterLayout = (LinearLayout) findViewById(R.id.ll_search_result);
        findViewById(R.id.ll_search_salary).setOnClickListener(this);//工资筛选
        findViewById(R.id.ll_search_experience).setOnClickListener(this);//经验筛选
        findViewById(R.id.ll_search_education).setOnClickListener(this);//学历筛选
        mSalaryText = (TextView) findViewById(R.id.tv_search_salary);
        mEducationText = (TextView) findViewById(R.id.tv_search_education);
        mExperienceText = (TextView) findViewById(R.id.tv_search_experience);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_search_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP
                , 16, getResources().getDisplayMetrics()));//设置起始位置
        // After a failure page, any touch on the refresh layout retries page 0. Returning false
        // keeps the normal swipe handling.
        swipeRefreshLayout.setOnTouchListener(new View.OnTouchListener() {//加载失败时点击重新加载
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (loadFailed) {
                    if (spmReload == 0) {
                        CommonUtils.initStatistics(HRSearchActivity.this, ".102.5.6.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".102.5.6.1");
                    } else {
                        CommonUtils.initStatistics(HRSearchActivity.this, ".102.4.6.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".102.4.6.1");
                    }
                    pageCount = 0;
                    searchResult();
                }
                return false;
            }
        });
        // A pull started while a request is running is dropped and the spinner is stopped, so a
        // second request is never sent.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (!loading) {
                    CommonUtils.initStatistics(HRSearchActivity.this, ".102.2.11.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".102.2.11.1");
                    pageCount = 0;
                    searchResult();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
        jobRecyclerView = (ListView) findViewById(R.id.rv_search_job);
        lv_search_job = (ListView) findViewById(R.id.lv_search_job);
        // Picking a suggestion searches that exact job name and puts it at the front of the
        // history. Unlike the other entry points, the current filters are kept.
        lv_search_job.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                String jobName = mJobNameList.get(position);
                mHistoryList.remove(jobName);
                if (mHistoryList.size() > 9) {
                    mHistoryList.remove(mHistoryList.size() - 1);
                }
                mHistoryList.add(0, jobName);

                mSearchEdit.setText(jobName);
                Selection.setSelection(mSearchEdit.getText(), mSearchEdit.getText().length());
                pageCount = 0;
                // 隐藏软键盘，发起搜索
                hideSoftInput();
                searchResult();
                saveSearchedHistory();
            }
        });

        searchingAdapter = new SearchingAdapter();
        lv_search_job.setAdapter(searchingAdapter);
        // The footer is inflated once and only attached or detached later by
        // switchFooteViewStatus.
        footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_view, jobRecyclerView, false);
        foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
        sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);
        jobRecyclerView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Load-more runs when scrolling settles with the last row, which is the footer
                // when it is attached, in view and no request running.
                if (!loading && view.getLastVisiblePosition() >= view.getCount() - 1) {//最后可见等于总条数-1时
                    // A full first page of 15 rows while pageCount still reads 0 makes the next
                    // request use page 1 rather than repeat page 0.
                    if (pageCount == 0 && personInfos.size() == 15) {
                        pageCount = 1;
                    }
                    if (pageCount < sumPageCount) {
                        CommonUtils.initStatistics(HRSearchActivity.this, ".102.2.10.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".102.2.10.1");
                        searchResult();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // onScroll fires often; collect sends events only when the visible window extends
                // past the bounds already reported.
                if(totalItemCount > 0){
                    collect(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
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
        // Gives every filter label a non-null "" tag. showWarnUI and switcherPager call toString
        // on these tags and would fail on a null tag.
        cleanConditon();
    }

    /**
     * 清空筛选条件
     */
    private void cleanConditon() {
        // Returns the labels, tags, selected positions and experience type to "no limit". The next
        // search then sends empty filter values and workExpType "0".
        mEducationText.setText("学历");
        mEducationText.setTextColor(getResources().getColor(R.color.secondary_text));
        mEducationText.setTag("");
        mSalaryText.setText("月薪");
        mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
        mSalaryText.setTag("");
        mExperienceText.setText("经验");
        mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
        mExperienceText.setTag("");
        mSalary = -1;
        mWork = -1;
        mEducationPostion = -1;
        workExpType = "0";
        // Also closes the suggestion list, since every caller is starting a search or finishing
        // setup.
        if (lv_search_job.getVisibility() == View.VISIBLE) {
            lv_search_job.setVisibility(View.GONE);
        }
    }

    /**
     * matching JobTypes
     */
    private void matchingJobTypes() {
        // Rebuilds the suggestions from scratch on every keystroke.
        if (mJobNameList == null) {
            mJobNameList = new ArrayList<>();
        } else {
            mJobNameList.clear();
        }
        if (mJobNames != null) {
            for (String jobName : mJobNames) {
                // Plain substring match in dictionary order, capped at 30. Example: typing "工程"
                // keeps every position name containing it, up to the first 30 found.
                if (!TextUtils.isEmpty(jobName)
                        && jobName.contains(partialContent)
                        && mJobNameList.size() < 30) {
                    mJobNameList.add(jobName);
                }
            }
            // Runs only when job names exist; with mJobNames null the adapter keeps its previous
            // rows.
            searchingAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any cancelled or other-code result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                String cityName = data.getExtras().getString("city");
                // The picker returns a display name; the query needs a code, so the name is turned
                // into a code through DictionaryDao.
                city = DictionaryDao.getInstance().getValueByName(cityName);
                // This label keeps four characters before "...", while initWidget keeps five.
                mCityText.setText(cityName.length() > 4 ? cityName.substring(0, 4) + "..." : cityName);
                // On the history page the new city is only stored; it applies to the next search.
                if (currentPagerType == PAGER_TYPE_SEARCHED_RESULT || currentPagerType == PAGER_TYPE_SEARCHED_EMPTY) {
                    pageCount = 0;
                    searchResult();
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_city://选择城市
                CommonUtils.initStatistics(this, ".102.1.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".102.1.2.1");
                startActivityForResult(new Intent(this, SelectCityActivity.class), REQUEST_CODE);
                break;
            case R.id.iv_search_content_delete://清除搜索内容
                // Clearing the box makes the text watcher return to the history page and hide the
                // clear icon.
                mSearchEdit.setText("");
                CommonUtils.initStatistics(this, ".102.1.4.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".102.1.4.1");
                break;
            case R.id.tv_search_cancel://取消
                finish();
                break;
            case R.id.ll_search_salary://月薪筛选
                CommonUtils.initStatistics(this, ".102.2.7.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".102.2.7.1");
                showFilter(1);
                break;
            case R.id.ll_search_experience://经验筛选
                CommonUtils.initStatistics(this, ".102.2.8.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".102.2.8.1");
                showFilter(2);
                break;
            case R.id.ll_search_education://学历筛选
                CommonUtils.initStatistics(this, ".102.2.13.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".102.2.13.1");
                showFilter(3);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that reach the activity itself, outside views that consume them, close the
        // keyboard.
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    private void saveSearchedHistory() {
        // Writes the whole in-memory history under the same userID-plus-identity key used for
        // loading and deleting.
        TagDao.getInstance().saveKeywords(PreferenceUtils.get("userID","") + PreferenceUtils.get("lastLoginIdentity", ""), mHistoryList);
    }

    public void showWarnUI(int warnType, String des) {
        // A text-only search with no filters hides the condition bar on any warning. The empty
        // text, its icon and the statistics event then depend on warnType.
        if ((TextUtils.isEmpty(mSalaryText.getTag().toString())
                && TextUtils.isEmpty(mEducationText.getTag().toString())
                && TextUtils.isEmpty(mExperienceText.getTag().toString())
        ) && !TextUtils.isEmpty(mSearchEdit.getText().toString())) {
            ll_search_condition.setVisibility(View.GONE);
        }
        switch (warnType) {
            case PAGER_TYPE_NETWORK_ERROR://1102 网络未连接
                mEmptyText.setText(des);
                Drawable drawable_PAGER_TYPE_NETWORK_ERROR = ContextCompat.getDrawable(this, R.mipmap.network);
                // Compound drawables need bounds before they show; here they are the intrinsic
                // width and minimum height.
                drawable_PAGER_TYPE_NETWORK_ERROR.setBounds(0, 0, drawable_PAGER_TYPE_NETWORK_ERROR.getIntrinsicWidth(), drawable_PAGER_TYPE_NETWORK_ERROR.getMinimumHeight());
                mEmptyText.setCompoundDrawables(null, drawable_PAGER_TYPE_NETWORK_ERROR, null, null);
                break;
            case PAGER_TYPE_NO_DATA://无搜索结果
                mEmptyText.setText(des);
                Drawable drawable_PAGER_TYPE_NO_DATA = ContextCompat.getDrawable(this, R.mipmap.ios_search_result);
                drawable_PAGER_TYPE_NO_DATA.setBounds(0, 0, drawable_PAGER_TYPE_NO_DATA.getIntrinsicWidth(), drawable_PAGER_TYPE_NO_DATA.getMinimumHeight());
                mEmptyText.setCompoundDrawables(null, drawable_PAGER_TYPE_NO_DATA, null, null);
                //埋点
                CommonUtils.initStatistics(this, ".102.3.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".102.3.1.1");
                break;
            case PAGER_TYPE_NETWORK_WEAK://弱网加载失败
                spmReload = 0;
                mEmptyText.setText(des);
                // Makes the next touch on the refresh layout reload, and spmReload 0 picks the
                // weak-network retry event.
                loadFailed = true;
                Drawable drawable_PAGER_TYPE_NETWORK_WEAK = ContextCompat.getDrawable(this, R.mipmap.network);
                drawable_PAGER_TYPE_NETWORK_WEAK.setBounds(0, 0, drawable_PAGER_TYPE_NETWORK_WEAK.getIntrinsicWidth(), drawable_PAGER_TYPE_NETWORK_WEAK.getMinimumHeight());
                mEmptyText.setCompoundDrawables(null, drawable_PAGER_TYPE_NETWORK_WEAK, null, null);
                //埋点
                CommonUtils.initStatistics(this, ".102.5.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".102.5.1.1");
                break;
            case PAGER_TYPE_LOAD_FAILE://其他加载失败
                // Marks the other-failure screen, so the retry touch records the second retry
                // event.
                spmReload = 1;
                loadFailed = true;
                mEmptyText.setText(des);
                Drawable drawable_PAGER_TYPE_SERVER_ERROR = ContextCompat.getDrawable(this, R.mipmap.signal);
                drawable_PAGER_TYPE_SERVER_ERROR.setBounds(0, 0, drawable_PAGER_TYPE_SERVER_ERROR.getIntrinsicWidth(), drawable_PAGER_TYPE_SERVER_ERROR.getMinimumHeight());
                mEmptyText.setCompoundDrawables(null, drawable_PAGER_TYPE_SERVER_ERROR, null, null);
                CommonUtils.initStatistics(this, ".102.4.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".102.4.1.1");
                break;
            default:
                break;
        }
        // Every warning shows the empty text and the filter bar and hides both lists, whatever
        // page was showing before.
        mHistoryListView.setVisibility(View.GONE);
        mEmptyText.setVisibility(View.VISIBLE);
        jobRecyclerView.setVisibility(View.GONE);
        mFilterLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示筛选框
     *
     * @param index
     */
    @SuppressWarnings("deprecation")
    private void showFilter(int index) {
        // Builds a new popup on every call for filter index 1 (salary), 2 (experience) or 3
        // (education). Picking a row stores the tag and selection, then re-runs the search from
        // page 0.
        hideSoftInput();
        final Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.btn_close);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
        final Drawable drawableDown = ContextCompat.getDrawable(this, R.mipmap.arrow_grey_down);
        drawableDown.setBounds(0, 0, drawableDown.getIntrinsicWidth(), drawableDown.getMinimumHeight());
        // The popup view is inflated again on each call, so the list, adapter and listeners are
        // always fresh.
        viewFilter = LayoutInflater.from(this).inflate(R.layout.popup_window_filter, null);
        // Tapping the dimmed area outside the list closes the popup and returns all three arrows
        // to the down icon.
        viewFilter.findViewById(R.id.view_popup_window_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindowFilter.dismiss();
                mExperienceText.setCompoundDrawables(null, null, drawableDown, null);
                mSalaryText.setCompoundDrawables(null, null, drawableDown, null);
                mEducationText.setCompoundDrawables(null, null, drawableDown, null);
            }
        });
        filterListView = (ListView) viewFilter.findViewById(R.id.lv_popup_window_filter);
        switch (index) {
            case 3://学历筛选
                // Education options are loaded once and kept, with "不限" guaranteed at index 0.
                if (CollectionUtil.isEmpty(educationModel)) {
                    educationModel = QuantizeUtils.getEducationSearchConditionList();
                    if (!educationModel.contains("不限")) {
                        educationModel.add(0, "不限");
                    }
                }
                filterArrayAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, educationModel) {
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        // Each option row is restyled: 5dp vertical padding, centred, white
                        // background, 14sp text.
                        TextView tv = (TextView) super.getView(position,
                                convertView, parent);

                        // 间隔
                        tv.setPadding(
                                0,
                                (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 5,
                                        getResources().getDisplayMetrics()),
                                0,
                                (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 5,
                                        getResources().getDisplayMetrics()));

                        tv.setGravity(Gravity.CENTER);
                        tv.setBackgroundColor(getResources().getColor(
                                R.color.white));
                        // Only a chosen option other than index 0 is highlighted.
                        // mEducationPostion is -1 until a choice, so nothing is highlighted at
                        // first.
                        if (position == mEducationPostion) {// 选中的学历颜色，默认不限颜色
                            if (position == 0) {// 不限颜色
                                tv.setTextColor(0xff666666);
                            } else {// 其他选中颜色
                                tv.setTextColor(0xff12b7f5);
                            }
                        } else {// 非选中学历颜色
                            tv.setTextColor(0xff666666);
                        }
                        tv.setTextSize(14.0f);
                        return tv;
                    }
                };

                filterListView.setAdapter(filterArrayAdapter);
                mEducationText.setCompoundDrawables(null, null, drawable, null);
                mEducationText.setTextColor(0xff00beff);
                filterListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                mEducationPostion = position;
                                String educationTemp = null, education = null;
                                // Maps the label to the education tag sent to the server. A label
                                // matching none of these leaves both values null.
                                if ("不限".equals(educationModel.get(position))) {
                                    educationTemp = "";
                                    education = "";
                                } else if ("高中/中专及以下".equals(educationModel.get(position))) {
                                    educationTemp = "高中/中专及以下";
                                    education = "$lte:2";
                                } else if ("大专".equals(educationModel.get(position))) {
                                    educationTemp = "大专";
                                    education = "$gte:3";
                                } else if ("本科".equals(educationModel.get(position))) {
                                    educationTemp = "本科";
                                    education = "$gte:4";
                                } else if ("硕士及以上".equals(educationModel.get(position))) {
                                    educationTemp = "硕士及以上";
                                    education = "$gte:5";
                                }
                                if ("".equals(educationTemp)) {
                                    mEducationText.setText("学历");
                                    mEducationText.setTextColor(getResources().getColor(R.color.secondary_text));
                                } else {
                                    // Labels over four characters are cut. Example: "高中/中专及以下"
                                    // shows as "高中/中...".
                                    mEducationText.setText(educationTemp.length() > 4 ? educationTemp.substring(0, 4) + "..." : educationTemp);
                                    mEducationText.setTextColor(getResources().getColor(R.color.blue_text));
                                }
                                mEducationText.setTag(education);
                                popupWindowFilter.dismiss();
                                mEducationText.setCompoundDrawables(null, null, drawableDown, null);
                                // A new adapter is created on the current rows before the page-0
                                // search refreshes them.
                                initList();
                                pageCount = 0;
                                searchResult();
                            }
                        });
                break;
            case 1://月薪筛选
                // Fixed salary options; their order must match the highlight index stored in
                // mSalary.
                final List<String> salaryOptions = new ArrayList<>();
                salaryOptions.add("不限");
                salaryOptions.add("2k以下");
                salaryOptions.add("2k-4k");
                salaryOptions.add("4k-6k");
                salaryOptions.add("6k-8k");
                salaryOptions.add("8k-10k");
                salaryOptions.add("10k-15k");
                salaryOptions.add("15k-25k");
                salaryOptions.add("25k以上");
                filterArrayAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, salaryOptions) {
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        TextView tv = (TextView) super.getView(position,
                                convertView, parent);
                        // 间隔
                        tv.setPadding(
                                0,
                                (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 5,
                                        getResources().getDisplayMetrics()), 0,
                                (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 5,
                                        getResources().getDisplayMetrics()));
                        tv.setGravity(Gravity.CENTER);
                        tv.setBackgroundColor(getResources().getColor(
                                R.color.white));
                        if (position == mSalary) {
                            if (position == 0) {
                                tv.setTextColor(0xff666666);
                            } else {
                                tv.setTextColor(0xff12b7f5);
                            }
                        } else {
                            tv.setTextColor(0xff666666);
                        }
                        tv.setTextSize(14.0f);
                        return tv;
                    }
                };

                filterListView.setAdapter(filterArrayAdapter);
                mSalaryText.setCompoundDrawables(null, null, drawable, null);
                mSalaryText.setTextColor(0xff00beff);
                filterListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                mSalary = position;
                                String salary = null;
                                String salaryTemp = null;
                                // Turns the option into a range tag in thousands, for example
                                // "8k-10k" becomes "$gte:8,$lte:10"; the final else covers
                                // "25k以上".
                                if ("不限".equals(salaryOptions.get(position))) {
                                    salaryTemp = "";
                                    salary = "";
                                } else if ("2k以下".equals(salaryOptions.get(position))) {
                                    salaryTemp = "2";
                                    salary = "$gte:0,$lte:2";
                                } else if ("2k-4k".equals(salaryOptions.get(position))) {
                                    salaryTemp = "2-4";
                                    salary = "$gte:2,$lte:4";
                                } else if ("4k-6k".equals(salaryOptions.get(position))) {
                                    salaryTemp = "4-6";
                                    salary = "$gte:4,$lte:6";
                                } else if ("6k-8k".equals(salaryOptions.get(position))) {
                                    salaryTemp = "6-8";
                                    salary = "$gte:6,$lte:8";
                                } else if ("8k-10k".equals(salaryOptions.get(position))) {
                                    salaryTemp = "8-10";
                                    salary = "$gte:8,$lte:10";
                                } else if ("10k-15k".equals(salaryOptions.get(position))) {
                                    salaryTemp = "10-15";
                                    salary = "$gte:10,$lte:15";
                                } else if ("15k-25k".equals(salaryOptions.get(position))) {
                                    salaryTemp = "15-25";
                                    salary = "$gte:15,$lte:25";
                                } else {
                                    salaryTemp = "25-";
                                    salary = "$gte:25";
                                }
                                if ("".equals(salaryTemp)) {
                                    mSalaryText.setText("月薪");
                                    mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
                                } else if ("25-".equals(salaryTemp)) {
                                    mSalaryText.setText("25k以上");
                                    mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
                                } else {
                                    if ("2".equals(salaryTemp)) {
                                        mSalaryText.setText("2k以下");
                                    } else {
                                        // Short range labels get a "k", for example "2-4" becomes
                                        // "2-4k"; the two open-ended options use their own full
                                        // labels above.
                                        mSalaryText.setText(salaryTemp + "k");
                                    }
                                    mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
                                }
                                mSalaryText.setTag(salary);
                                popupWindowFilter.dismiss();
                                mSalaryText.setCompoundDrawables(null, null, drawableDown, null);
                                initList();
                                pageCount = 0;
                                searchResult();
                            }
                        });
                break;
            case 2://经验筛选
                final List<String> workExpOptions = new ArrayList<>();
                // Experience levels come from DictionaryDao once and are kept. The option list is
                // rebuilt each time with "不限" first, so the positions line up with mWork.
                if (CollectionUtil.isEmpty(workExpList)) {
                    workExpList = DictionaryDao.getInstance().listMinExps();
                }
                if (!workExpOptions.contains("不限")) {
                    workExpOptions.add("不限");
                }
                for (WorkExperience workExp : workExpList) {
                    workExpOptions.add(workExp.getName());
                }
                filterArrayAdapter = new ArrayAdapter<String>(this,
                        android.R.layout.simple_list_item_1, workExpOptions) {
                    @Override
                    public View getView(int position, View convertView,
                                        ViewGroup parent) {
                        TextView tv = (TextView) super.getView(position,
                                convertView, parent);
                        // 间隔
                        tv.setPadding(
                                0,
                                (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 5,
                                        getResources().getDisplayMetrics()), 0,
                                (int) TypedValue.applyDimension(
                                        TypedValue.COMPLEX_UNIT_DIP, 5,
                                        getResources().getDisplayMetrics()));
                        tv.setGravity(Gravity.CENTER);
                        tv.setBackgroundColor(getResources().getColor(
                                R.color.white));
                        if (position == mWork) {
                            if (position == 0) {
                                tv.setTextColor(0xff666666);
                            } else {
                                tv.setTextColor(0xff12b7f5);
                            }
                        } else {
                            tv.setTextColor(0xff666666);
                        }
                        tv.setTextSize(14.0f);
                        return tv;
                    }
                };

                filterListView.setAdapter(filterArrayAdapter);
                mExperienceText.setCompoundDrawables(null, null, drawable, null);
                mExperienceText.setTextColor(0xff00beff);
                filterListView
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int position, long id) {
                                mWork = position;
                                // The chosen text becomes the label, except "不限", which restores
                                // the "经验" placeholder.
                                String workExpTemp = workExpOptions.get(position);
                                if ("不限".equals(workExpTemp)) {
                                    workExpTemp = "经验";
                                    workExpType = "0";
                                    mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
                                    mExperienceText.setTag("");
                                } else if ("在读学生".equals(workExpTemp)) {
                                    workExpType = "1";
                                    mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                                    mExperienceText.setTag("");
                                } else if ("应届毕业生".equals(workExpTemp)) {
                                    workExpType = "2";
                                    mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                                    mExperienceText.setTag("");
                                } else if ("1年以下".equals(workExpTemp)) {
                                    workExpType = "3";
                                    mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                                    mExperienceText.setTag("$gte:0,$lte:1");
                                } else if ("1-3年".equals(workExpTemp)) {
                                    workExpType = "3";
                                    mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                                    mExperienceText.setTag("$gte:1,$lte:3");
                                } else if ("3-5年".equals(workExpTemp)) {
                                    workExpType = "3";
                                    mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                                    mExperienceText.setTag("$gte:3,$lte:5");
                                } else if ("5-10年".equals(workExpTemp)) {
                                    workExpType = "3";
                                    mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                                    mExperienceText.setTag("$gte:5,$lte:10");
                                } else {
                                    workExpType = "3";
                                    mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
                                    mExperienceText.setTag("$gte:10");
                                }
                                mExperienceText.setText(workExpTemp);
                                popupWindowFilter.dismiss();
                                mExperienceText.setCompoundDrawables(null, null, drawableDown, null);
                                initList();
                                pageCount = 0;
                                searchResult();
                            }
                        });
                break;
        }

        // Full-screen, focusable popup. Its dismiss override runs on every close path, both after
        // a choice and after a tap on the backdrop.
        popupWindowFilter = new PopupWindow(viewFilter,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT, true) {
            @Override
            public void dismiss() {
                super.dismiss();
                // A label still showing its placeholder goes back to grey, undoing the blue
                // applied when the popup opened; chosen labels keep their colour.
                if ("经验".equals(mExperienceText.getText().toString())) {
                    mExperienceText.setTextColor(0xff666666);
                }
                if ("月薪".equals(mSalaryText.getText().toString())) {
                    mSalaryText.setTextColor(0xff666666);
                }
                if ("学历".equals(mEducationText.getText().toString())) {
                    mEducationText.setTextColor(0xff666666);
                }
                mExperienceText.setCompoundDrawables(null, null, drawableDown, null);
                mSalaryText.setCompoundDrawables(null, null, drawableDown, null);
                mEducationText.setCompoundDrawables(null, null, drawableDown, null);
            }

            @Override
            public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
                super.showAsDropDown(anchor, xoff, yoff, gravity);
            }
        };

        // A non-null transparent background, needed for the popup to render with the dimmed view
        // inflated from its layout.
        popupWindowFilter.setBackgroundDrawable(new ColorDrawable(0));
        popupWindowFilter.setOutsideTouchable(false);
        // Drops down from the salary button with zero offset, under the filter bar.
        popupWindowFilter.showAsDropDown(ll_search_salary, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));

    }

    /**
     * Hides the history title, divider and clear footer while keeping their space, leaving the
     * hot-word part of the header visible.
     */
    private void showSearchHistoryHotword() {
        historyText.setVisibility(View.INVISIBLE);
        historyView.setVisibility(View.INVISIBLE);
        cleanDatafooterView.setVisibility(View.INVISIBLE);
    }

    /**
     * Footer states follow the TAG_ constants: 1 "no more" text, 2 footer removed, 3 loading
     * spinner. States 1 and 3 attach the footer only when none is attached, so it is never added
     * twice.
     */
    private void switchFooteViewStatus(int tag) {
        switch (tag) {
            case 1:
                if (jobRecyclerView != null && jobRecyclerView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.GONE);
                foot_view_item_tv.setVisibility(View.VISIBLE);
                break;
            case 2:
                addOrDelFooterView(false);
                break;
            case 3:
                if (jobRecyclerView != null && jobRecyclerView.getFooterViewsCount() == 0) {
                    addOrDelFooterView(true);
                }
                sdv_footer_loading.setVisibility(View.VISIBLE);
                foot_view_item_tv.setVisibility(View.GONE);
                break;
        }
    }


    /**
     * Lists the matched job names under the search box and colours the typed fragment inside each
     * name.
     */
    public class SearchingAdapter extends BaseAdapter {
        private SpannableString spannableString;
        /**
         * One colour span is shared; it is attached to each newly built SpannableString.
         */
        private ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_text));
        private int start;

        @Override
        public int getCount() {
            return mJobNameList == null ? 0 : mJobNameList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position rather than the name; the click listener reads names from
            // mJobNameList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchingViewHolder viewHolder;
            // Standard view-holder reuse: a row is inflated only when no recycled view is offered.
            if (convertView == null) {
                convertView = LayoutInflater.from(HRSearchActivity.this).inflate(R.layout.item_search_list_industry, parent, false);
                viewHolder = new SearchingViewHolder();
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_industry);
                viewHolder.mTextView.setTextColor(getResources().getColor(R.color.secondary_text));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SearchingViewHolder) convertView.getTag();
            }
            if (mJobNameList != null && position < mJobNameList.size() && mJobNameList.get(position) != null) {
                spannableString = new SpannableString(mJobNameList.get(position));
                // Highlights the first occurrence. Example: name "Java工程师" with "工程" gives start 4
                // and colours characters 4 to 6.
                start = mJobNameList.get(position).indexOf(partialContent);
                if (start > -1) {
                    spannableString.setSpan(foregroundColorSpan, start, start + partialContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.mTextView.setText(spannableString);
            }
            return convertView;
        }

        public class SearchingViewHolder {
            public TextView mTextView;
        }
    }

    /**
     * Shows mHistoryList rows, each with a delete button. List positions are offset by one because
     * of the history list's header.
     */
    public class HistoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mHistoryList == null ? 0 : mHistoryList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HistoryViewHolder viewHolder;
            if (convertView == null) {
                convertView = LayoutInflater.from(HRSearchActivity.this).inflate(R.layout.item_search_history, parent, false);
                viewHolder = new HistoryViewHolder();
                viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_industry);
                viewHolder.llDelete = (LinearLayout) convertView.findViewById(R.id.llDelete);
                viewHolder.mTextView.setTextColor(getResources().getColor(R.color.secondary_text));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (HistoryViewHolder) convertView.getTag();
            }
            if (mHistoryList != null && position < mHistoryList.size()) {
                viewHolder.mTextView.setText(mHistoryList.get(position));
            }
            // The listener is rebound on every getView, so it always captures the position
            // currently shown in that recycled row.
            viewHolder.llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes by value, taking the first entry equal to the row's text.
                    mHistoryList.remove(mHistoryList.get(position));
                    // Deleting the last entry also clears stored history and hides the title;
                    // otherwise the shorter list is saved.
                    if (mHistoryList.size() == 0) {
                        showSearchHistoryHotword();
                        TagDao.getInstance().deleteKeywords(PreferenceUtils.get("userID", "") + PreferenceUtils.get("lastLoginIdentity", ""));
                    } else {
                        saveSearchedHistory();
                    }
                    notifyDataSetChanged();
                }
            });
            return convertView;
        }

        public class HistoryViewHolder {
            public TextView mTextView;
            public LinearLayout llDelete;
        }
    }
}
