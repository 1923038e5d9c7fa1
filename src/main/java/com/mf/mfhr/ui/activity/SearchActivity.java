/*
 * Job search screen for the app's search page. With an empty input it shows saved search history
 * and hot-word chips; while typing it suggests matching job names from the local dictionary; on
 * submit it requests pages of results from "/member/job/search.json". Every entry point (keyboard
 * search, history row, suggestion, hot word, filter popup, city picker, pull-to-refresh, scroll to
 * bottom) ends in searchResult, which reads shared state: the query text, city, applied filter
 * strings and pageCount. Its callback fills jobBeans, updates the load-more footer and switches
 * the page through prePagerType/currentPagerType, switcherPager and showWarnUI. initWidget must
 * run before initParams, because initParams reads the city that initWidget resolves.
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.domain.ReviewRecommendJobListBean;
import com.mf.mfhr.ui.adapter.JobAdapter;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.TagDao;
import com.seltaza.dao.model.CompanyInfoModel;
import com.seltaza.dao.model.EducationModel;
import com.seltaza.dao.model.JobCategoryModel;
import com.seltaza.dao.model.JobNameModel;
import com.seltaza.dao.model.JobSubCategoryModel;
import com.seltaza.dao.model.KeywordModel;
import com.seltaza.dao.model.WorkExpModel;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick, dispatched on view ID, serves the city label, the clear icon, the cancel button and
 * both filter-bar entries.
 */
public class SearchActivity extends BaseActivity implements OnClickListener {
	//页面类型:0历史记录，2查询结果，3结果为空
	public static final int PAGER_TYPE_SEARCH_HISTORY = 0;
	
	/**
	 * Shares the value 2 with PAGER_TYPE_NO_DATA and 3 with PAGER_TYPE_NETWORK_WEAK, but the
	 * warning constants are only ever passed to showWarnUI, so the two sets never meet.
	 */
	public static final int PAGER_TYPE_SEARCHED_RESULT = 2;
	
	public static final int PAGER_TYPE_SEARCHED_EMPTY = 3;
	
	/**
	 * Warning kinds handled by showWarnUI's switch; each picks a message and a top drawable for
	 * mEmptyText.
	 */
	private static final int PAGER_TYPE_NETWORK_ERROR = 1;
	
	private static final int PAGER_TYPE_NO_DATA = 2;  
	
	private static final int PAGER_TYPE_NETWORK_WEAK = 3;
	
	/**
	 * Besides choosing a message, this kind (and NETWORK_WEAK) sets loadFailed, so the next touch
	 * on rlContent retries the first page.
	 */
	private static final int PAGER_TYPE_LOAD_FAILE = 4; //服务端服务故障需要重新加载
	
	/*pager 显示之前的值**/
	private int prePagerType = PAGER_TYPE_SEARCH_HISTORY;
	
	/**pager 显示当前值*/
	private int currentPagerType = prePagerType;
	
	/**空数据及错误提示*/
	private TextView mEmptyText; 
	
	/**
	 * Request code for SelectCityActivity; onActivityResult ignores results that carry any other
	 * code.
	 */
	private static final int REQUEST_CODE = 0;
	
	/**
	 * Its trimmed text is sent as "words" on every search request, including later pages.
	 */
	private EditText mSearchEdit;
	
	/**
	 * Gets a hot-word header and a "clear history" footer, so adapter positions here are 0 =
	 * header, 1..n = history rows, n+1 = footer.
	 */
	private ListView mHistoryListView;
	
	private TextView mCityText;
	
	/**
	 * Set INVISIBLE whenever the input becomes empty and VISIBLE otherwise. searchResult checks it
	 * so that responses arriving after the input was cleared leave the history page untouched.
	 */
	private ImageView mDeleteImage;
	
	/**
	 * Parsed from the "JOB_TYPES" preference in initParams.
	 */
	public JobTypeBean mJobTypeBean;

	/**
	 * Most recent first. Each insert removes any existing copy, trims the tail while the size is
	 * over 9, then adds at index 0, so the list holds at most 10 entries afterwards. It is
	 * persisted through TagDao under userID + lastLoginIdentity.
	 */
	private List<String> mHistoryList;
	
	/**
	 * Suggestion list bound to SearchingAdapter. It has no header, so click positions index
	 * mJobNameList directly.
	 */
	private ListView lv_search_job;
	
	/**
	 * Filter bar. showWarnUI hides it when no filter is applied, and a first-page searchResult
	 * shows it again.
	 */
	private LinearLayout ll_search_condition;
	
	/**
	 * Current suggestions: dictionary job names containing partialContent, capped at 30 by
	 * matchingJobTypes.
	 */
	private List<String> mJobNameList;
	
	/**
	 * Flat list of every job name in the dictionary, built by initJobNames and scanned on each
	 * keystroke.
	 */
	private List<String> mJobNames;
	
	private TextView historyText;
	
	private View headerView;
	
	private View historyView;
	
	private View cleanDatafooterView;
	
	private FlowLayout companyLayout;
	
	/**
	 * 10dp converted to pixels; used for both spacings between hot-word chips.
	 */
	private int spacing;
	
	private FlowLayout jobLayout;
	
	private HistoryAdapter historyAdapter;
	
	private SearchingAdapter searchingAdapter;
	
	/**
	 * Result list (rv_search_job). It holds jobAdapter plus at most one footer, the load-more
	 * view.
	 */
	private ListView searchResultView;
	
	private String partialContent;//输入框中的公司或职位
	
	/**
	 * Filter layout: shown on the results page, hidden on the history page.
	 */
	private LinearLayout mFilterLayout;
	
	private SwipeRefreshLayout swipeRefreshLayout;
	
	/**
	 * Dictionary lists for the filter popups. Each is loaded on the first popup open that finds it
	 * empty and then reused.
	 */
	private List<? extends CompanyInfoModel> companyInfoModelList;
	private List<? extends CompanyInfoModel> companyInfoModelScaleList;
	private List<? extends CompanyInfoModel> companyInfoModelIndustryList;
	private List<? extends EducationModel> personExperienceModelList;
	private List<? extends WorkExpModel> workExpList;
	
	/**
	 * The same list object is handed to JobAdapter in initList, so it is cleared or appended in
	 * place and followed by notifyDataSetChanged; replacing it would detach the adapter.
	 */
	private List<ReviewJobInfoBean> jobBeans = new ArrayList<ReviewJobInfoBean>();
	
	/**
	 * The non-Value arrays hold taps made in the currently open popup and are reset on dismiss.
	 * The Value arrays hold applied selections that setParameter turns into request fields.
	 * Indexes 0..2 are education, experience, salary for jobs and nature, scale, industry for
	 * companies.
	 */
	private String [] JobRequirementsArr = {"","",""};//职位要求
	private String [] JobRequirementsValueArr = {"","",""};//职位要求
	private String [] CompanyRequirementsArr = {"","",""};//公司要求
	private String [] CompanyRequirementsValueArr = {"","",""};//公司要求
	private LinearLayout ll_search_salary;
	private TextView mSalaryText;
	private TextView mExperienceText;
	/**
	 * Recreated on each showNewFilter call; the save button dismisses it through this field.
	 */
	private PopupWindow popupWindowFilter ;
	private View viewFilter;
	/**
	 * Dictionary value looked up from the chosen city name and sent as cityCode; empty is sent as
	 * "".
	 */
	private String city;
	/**
	 * Both are derived in initParams, with "不限" mapped to "".
	 */
	private String district;
	private String province;
	private LinearLayout sdv_footer_loading;//加载中提示图标
	private TextView foot_view_item_tv;//footerView底部提示文字
	private View footerView;
	/** 当前页数 ,request 0 表示第一页 默认为0 */
	private int pageCount = 0;
	/** 加载失败 */
	private boolean loadFailed;
	/** 总页数 */
	private int sumPageCount = -1;
	/** 正在加载时为true，加载完成为false */
	private boolean loading;
	/**发起搜索时刻的时间戳，用于生成session**/
	private long publishTime;
	/**
	 * Obtained lazily on the first hideSoftInput call.
	 */
	private InputMethodManager imm;
	
	/**
	 * Footer states for switchFooteViewStatus: "no more" text, footer removed, or loading
	 * indicator.
	 */
	private static final int TAG_NOMORE_LOAD_CODE = 1;//  标示底部加载完全显示–No more　加载
	private static final int TAG_NOMORE_DATA_CODE = 2;// 标示底部无数据
	private static final int TAG_LOADDING_CODE = 3;//标示底部还有更多数据需要加载...
	
	/**
	 * 算法ID  string
	 */
	private String algorithmID = "se";
	/**
	 * 这组搜索结果在此算法下的ID string
	 */
	private String ConversationID = "";
	/**
	 * 当前点击职位索引，从 0 开始
	 */
	private int itemPosition = 0;
	
	/**
	 * Rebuilt by initList on every cleanConditon. setBuriedPoint later swaps in the new session
	 * and algorithm IDs without rebuilding.
	 */
	private JobAdapter jobAdapter;
	//职位要求：学历、经验、月薪
	private String education = "";
	private String workExp = "";
	private String salary = "";
	//公司要求：公司性质、公司规模、行业领域
	private String charact = "";
	private String scale = "";
	private String industry = "";

	/**
	 * Pull-to-refresh reloads page 0, which also starts a new ConversationID.
	 */
	private SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// mEmptyText is VISIBLE only while showWarnUI's message is up, so no refresh runs over
			// an error or empty page, nor while a request is in flight.
			if (!loading && mEmptyText.getVisibility() == View.INVISIBLE) {
				CommonUtils.initStatistics(SearchActivity.this, ".4.3.10.1", "clk", "");
				PreferenceUtils.putString("spm_origin", ".4.3.10.1");
				loading = true;
				pageCount = 0;
				searchResult();
			} else {//内容没充满屏幕时滑动会触发下拉事件，此时应该不触发刷新动画
				// The layout has already started its spinner, so it must be stopped here or it
				// keeps spinning with no request behind it.
				swipeRefreshLayout.setRefreshing(false);
			}
		}
	};

	/**
	 * 上报列表中新露出职位的曝光打点
	 */
	private void collect(int firstIndex, int lastIndex) {
		// Reports exposure for positions newly entering the window kept in
		// firstSeeIndex..lastSeeIndex. Scrolling down reports the rows after lastSeeIndex;
		// scrolling up reports the rows before firstSeeIndex. For example, with a window of 0..4
		// and visible 3..7, positions 5, 6 and 7 are sent and the window becomes 3..7. Positions
		// at or beyond jobBeans.size(), such as the footer, still send an event, but with an empty
		// JSON object.
		if (CollectionUtil.isEmpty(jobBeans)) {
			return;
		}
		// Position i itself is sent as "location", alongside the current session and algorithm
		// IDs.
		if (lastSeeIndex < lastIndex) {
			for (int i = lastSeeIndex +1; i <= lastIndex; i++) {
				JSONObject json = new JSONObject();
				if (i < jobBeans.size()) {
					try {
						json.put("session", ConversationID);
						json.put("algo", algorithmID);
						json.put("location",i+"");//曝光item的position
						json.put("item", new JSONArray().put(0, jobBeans.get(i).jobID));//曝光item的id
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				LogUtil.info("====/"+json.toString());
				CommonUtils.initStatistics(this, ".4.3.2.1", "rv", json.toString());
			}
			// The window is replaced by the current visible range, not widened, so rows that
			// scrolled out can be reported again when they return past the window edge.
			firstSeeIndex = firstIndex;
			lastSeeIndex = lastIndex;
		}else if(firstIndex < firstSeeIndex){
			for (int i = firstIndex; i < firstSeeIndex; i++) {
				JSONObject json = new JSONObject();
				if (i < jobBeans.size()) {
					try {
						json.put("session", ConversationID);
						json.put("algo", algorithmID);
						json.put("location",i+"");//曝光item的position
						json.put("item", new JSONArray().put(0, jobBeans.get(i).jobID));//曝光item的id
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				LogUtil.info("====/"+json.toString());
				CommonUtils.initStatistics(this, ".4.3.2.1", "rv", json.toString());
			}
			firstSeeIndex = firstIndex;
			lastSeeIndex = lastIndex;
		}
	}
	
	/**历史最小滑动索引号，默认值**/
	private int oldSeeIndex = 0;
	/**第一次看到的索引号，默认值**/
	private int firstSeeIndex;
	/**上一次分发到服务端最大的索引号**/
	private int lastSeeIndex;
	
	
	/**
	 * Drives load-more paging and exposure reporting for the result list.
	 */
	private AbsListView.OnScrollListener onScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// getCount includes the footer, so this fires when the user stops scrolling with the
			// last row or the footer on screen, and no request is running.
			if (!loading && view.getLastVisiblePosition() >= view.getCount() - 1) {
				// A full first page (15 rows, the request size) with pageCount still 0 is treated
				// as page 0 already loaded, so the next request asks for page 1.
				if (pageCount == 0 && jobBeans.size() == 15) {
					pageCount = 1;
				}
				// sumPageCount starts at -1, so nothing loads until a response sets it. Example:
				// pageCount 1 and sumPageCount 3 requests page 1; after page 2 loads, pageCount 3
				// stops further requests.
				if (pageCount < sumPageCount) {
					CommonUtils.initStatistics(SearchActivity.this, ".4.3.9.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".4.3.9.1");
					loading = true;
					searchResult();
				}
			}
			
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {	
			// Skips the calls made while the adapter is still empty.
			if (totalItemCount > 0) {
				collect(view.getFirstVisiblePosition(), view.getLastVisiblePosition());
			}
		}
	};
	
	/**
	 * Binds all views and listeners, loads hot words and stored history, and sets up the three
	 * lists. onCreate calls it right after setContentView and before initParams.
	 */
	@Override
	protected void initWidget() {
		mEmptyText = (TextView) findViewById(R.id.tv_search_empty);
		mCityText = (TextView) findViewById(R.id.tv_search_city);
		ll_search_condition = (LinearLayout) findViewById(R.id.ll_search_condition);

		// The stored area can hold several entries joined by "$$"; only the first is used. indexOf
		// > 0 leaves a value that starts with "$$" unsplit.
		city = PreferenceUtils.getString("careerObjectiveArea", "");
		if(city.indexOf("$$") > 0){
			city = city.split("\\$\\$")[0];
		}
		// When the mapped value is "未填写", the "city" preference is used instead, and anything from
		// the first "-" on is dropped.
		String cityNo = QuantizeUtils.getCity(city);
		if("未填写".equals(cityNo))
			cityNo = PreferenceUtils.getString("city", "");
		if(cityNo.contains("-")){
			cityNo = cityNo.split("-")[0];
		}
		// From here on, city holds the dictionary value sent to the server, and cityNo remains the
		// label shown to the user.
		city = DictionaryDao.getInstance().getValueByName(cityNo);
		// Empty shows "全国"; longer than 5 characters is cut, e.g. "ABCDEFG" becomes "ABCDE...".
		// onActivityResult cuts at 4 instead.
		mCityText.setText(TextUtils.isEmpty(cityNo) ? "全国" : (cityNo.length() > 5 ? cityNo.subSequence(0, 5) + "..." : cityNo));
		mCityText.setOnClickListener(this);

		mSearchEdit = (EditText) findViewById(R.id.et_search_content);
		// Only records a statistic; returning false lets the EditText handle focus and the cursor
		// as usual.
		mSearchEdit.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					CommonUtils.initStatistics(SearchActivity.this, ".4.1.3.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".4.1.3.1");
					break;
				default:
					break;
				}
				return false;
			}
		});
		// Runs on every edit, including the setText calls made by history, suggestion and hot-word
		// clicks.
		mSearchEdit.addTextChangedListener(new SimpleTextWatcher(){

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				partialContent = s.toString().trim();
				if(TextUtils.isEmpty(partialContent)){
					mDeleteImage.setVisibility(View.INVISIBLE);
					if (historyAdapter != null) {
						historyAdapter.notifyDataSetChanged();
					}
					// Both page states are set equal so switcherPager takes the plain history
					// branch: history list shown, filter bar hidden.
					prePagerType = PAGER_TYPE_SEARCH_HISTORY;
					currentPagerType = prePagerType;
					switcherPager();
					lv_search_job.setVisibility(View.GONE);
				} else {
					// Clicks that call setText make the suggestion list visible here. A page-0
					// searchResult right after hides it again.
					if (mHistoryListView.getVisibility() == View.VISIBLE) {
						mHistoryListView.setVisibility(View.GONE);
					}
					lv_search_job.setVisibility(View.VISIBLE);
					mDeleteImage.setVisibility(View.VISIBLE);
					matchingJobTypes();
				}
			}
			
		});
		// Only IME_ACTION_SEARCH is handled. Returning false leaves the keyboard's default
		// handling in place.
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					CommonUtils.initStatistics(SearchActivity.this, ".4.2.7.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".4.2.7.1");
					hideSoftInput();
					//搜索框搜索时重置筛选条件的显示
					mSalaryText.setText("职位要求");
					mSalaryText.setTextColor(getResources().getColor(
							R.color.secondary_text));
					mSalaryText.setTag("");
					mExperienceText.setText("公司要求");
					mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
					mExperienceText.setTag("");
					partialContent = mSearchEdit.getText().toString().trim();
					if(TextUtils.isEmpty(partialContent)){
						ToastUtils.showToast("请输入您想搜索的内容！");
						// The history list is re-shown only if it was INVISIBLE; a GONE list stays
						// hidden.
						if (mHistoryListView.getVisibility() == View.INVISIBLE) {
							mHistoryListView.setVisibility(View.VISIBLE);
						}
					} else {
						// Drops applied filters and rebuilds the adapter, so a typed query always
						// starts unfiltered from page 0.
						cleanConditon();
						pageCount = 0;
						// Move-to-front with a cap of 10: with 10 entries and a new term, the last
						// one is trimmed to leave 9, then the term is added at index 0.
						mHistoryList.remove(partialContent);
						if (mHistoryList.size() > 9) {
							mHistoryList.remove(mHistoryList.size() - 1);
						}
						mHistoryList.add(0, partialContent);
						searchResult();
						saveSearchedHistory();
					}
				}
				return false;
			}
		});
		mDeleteImage = (ImageView) findViewById(R.id.iv_search_content_delete);
		mDeleteImage.setOnClickListener(this);
		
		findViewById(R.id.tv_search_cancel).setOnClickListener(this);
		
		mHistoryListView = (ListView) findViewById(R.id.lv_search_history);
		// Inflated against the list for its layout params but not attached; addHeaderView attaches
		// it. The touch listener returns true, so the header consumes its touches after hiding the
		// keyboard.
		headerView = LayoutInflater.from(this).inflate(R.layout.history_header_view, mHistoryListView, false);
		headerView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return true;
			}
		});
		mHistoryListView.addHeaderView(headerView);
		// Tapping this footer (position n+1) reaches the else branch of the item-click handler and
		// clears all history.
		cleanDatafooterView = LayoutInflater.from(this).inflate(R.layout.history_footer_view, mHistoryListView, false);
		mHistoryListView.addFooterView(cleanDatafooterView);
		companyLayout = (FlowLayout) headerView.findViewById(R.id.fl_header_company);
		jobLayout = (FlowLayout) headerView.findViewById(R.id.fl_header_job);
		historyText = (TextView) headerView.findViewById(R.id.tv_header_history);
		historyView = headerView.findViewById(R.id.view_header_history);

		// Converts 10dp to pixels with the current density.
		spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				10, getResources().getDisplayMetrics());
		
		// On a 200 reply with words, only the job chip layout is filled; the company layout is
		// hidden in every branch. On failure, chips already in jobLayout are kept and both layouts
		// are hidden only when it is empty.
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/hotWords.json", new JSONObject(),
				true, HotWordsBean.class, new ResultCallback<HotWordsBean>() {
					
					@Override
					public void callback(HotWordsBean result, int code, String msg,
							boolean isCache) {
						if (code == 200 && result!= null) {
							if (result.hotWordList.size() > 0) {
								companyLayout.setVisibility(View.GONE);
								generalFlowLayout(result.hotWordList, jobLayout);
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
		
		// History is read per user and login identity, so switching identity shows a different
		// list.
		mHistoryList = new ArrayList<String>();
		List<? extends KeywordModel> keywords = TagDao.getInstance().findKeywords(
				PreferenceUtils.getString("userID", "")
		        + PreferenceUtils.getString("lastLoginIdentity", ""));
		for (KeywordModel keyword : keywords) {
			mHistoryList.add(keyword.getKeyword());
		}
		// With no history, the title, divider and clear footer are hidden, leaving only the hot
		// words.
		if (mHistoryList.size() == 0) {
			historyText.setVisibility(View.INVISIBLE);
			historyView.setVisibility(View.INVISIBLE);
			cleanDatafooterView.setVisibility(View.INVISIBLE);
		}
		
		historyAdapter = new HistoryAdapter();
		mHistoryListView.setAdapter(historyAdapter);
		mHistoryListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 0 is the header, so rows 1..n map to mHistoryList[position - 1]; the
				// footer at n+1 falls to the clear-all branch.
				if (position <= mHistoryList.size()) {//列表历史
					CommonUtils.initStatistics(SearchActivity.this, ".4.1.6.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".4.1.6.1");
					String content = mHistoryList.get(position - 1);
					mSearchEdit.setText(content);
					Selection.setSelection(mSearchEdit.getText(), mSearchEdit
							.getText().length());

					// Reordering happens after setText, so the text watcher has already run
					// against the old list order.
					mHistoryList.remove(content);
					if (mHistoryList.size() > 9) {
						mHistoryList.remove(mHistoryList.size() - 1);
					}
					mHistoryList.add(0, content);
					// Filters are cleared for history searches, matching the keyboard search path.
					cleanConditon();
					pageCount = 0;
					searchResult();
					saveSearchedHistory();
				} else {
					CommonUtils.initStatistics(SearchActivity.this, ".4.1.7.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".4.1.7.1");
					// Clears memory and storage together and hides the history chrome; the hot
					// words stay.
					mHistoryList.clear();
					historyAdapter.notifyDataSetChanged();
					showSearchHistoryHotword();
					TagDao.getInstance().deleteKeywords(PreferenceUtils.getString("userID", "") + PreferenceUtils.getString("lastLoginIdentity", ""));
				}
			}
		});
		// Returns false so the list still scrolls and handles clicks after the keyboard is hidden.
		mHistoryListView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		mFilterLayout = (LinearLayout) findViewById(R.id.ll_search_result);
		// Tapping the content area after a weak-network or load-failure page (loadFailed true)
		// retries page 0. Returns false so the touch keeps propagating.
		findViewById(R.id.rlContent).setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (loadFailed) {
					loading = true;
					pageCount = 0;
					searchResult();
				}
				return false;
			}
		});
		ll_search_salary = (LinearLayout) findViewById(R.id.ll_search_salary);
		ll_search_salary.setOnClickListener(this);
		findViewById(R.id.ll_search_experience).setOnClickListener(this);
		mSalaryText = (TextView) findViewById(R.id.tv_search_salary);
		// An empty tag marks each filter entry as unset; the keyboard search path resets these
		// too.
		mSalaryText.setTag("");
		mExperienceText = (TextView) findViewById(R.id.tv_search_experience);
		mExperienceText.setTag("");
		
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_search_refresh);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
		// The spinner starts at 0 and rests 16dp down; the first argument scales it in as it
		// appears.
		swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		
		searchResultView = (ListView) findViewById(R.id.rv_search_job);

		lv_search_job = (ListView) findViewById(R.id.lv_search_job);

		searchingAdapter = new SearchingAdapter();
		lv_search_job.setAdapter(searchingAdapter);
		// Unlike the history and hot-word paths, this does not call cleanConditon, so filters
		// already applied carry over to the suggested term.
		lv_search_job.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				CommonUtils.initStatistics(SearchActivity.this, ".4.2.6.1", "clk", "");
				PreferenceUtils.putString("spm_origin", ".4.2.6.1");
				String content = mJobNameList.get(position);
				
				mHistoryList.remove(content);
				if (mHistoryList.size() > 9) {
					mHistoryList.remove(mHistoryList.size() - 1);
				}
				mHistoryList.add(0, content);
				
				mSearchEdit.setText(content);
				Selection.setSelection(mSearchEdit.getText(), mSearchEdit.getText().length());
				pageCount = 0;
				hideSoftInput();
				searchResult();
				saveSearchedHistory();
			}
		});
		
		initList();
		//上拉图标
		footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_view, searchResultView, false);
		foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);
		sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);
		searchResultView.setOnScrollListener(onScrollListener);
		searchResultView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				return false;
			}
		});
		// Resets the filter labels and hides suggestions at startup; as a side effect it also
		// calls initList a second time.
		cleanConditon();
	}
	
	/**
	 * 添加或移除底部加载中图标项
	 */
	private void addOrDelFooterView(boolean delOrAdd) {
		// Both are assigned in initWidget, so calls made before that return without touching the
		// list.
		if (searchResultView == null || footerView == null) {
			return;
		}
		if (delOrAdd) {
			searchResultView.addFooterView(footerView);
		} else {
			searchResultView.removeFooterView(footerView);
		}
	}
	
	/**
	 * 底部状态
	 */
	private void switchFooteViewStatus(int tag) {
		// The result list holds no other footer, so a footer count of 0 means this one is not
		// attached; the check prevents adding it twice.
		switch (tag) {
		//没有更多加载
		case TAG_NOMORE_LOAD_CODE:
			if (searchResultView != null && searchResultView.getFooterViewsCount() == 0) {
				addOrDelFooterView(true);
			}
			sdv_footer_loading.setVisibility(View.GONE);
			foot_view_item_tv.setVisibility(View.VISIBLE);
			break;
		//无数据
		case TAG_NOMORE_DATA_CODE:
			// Used when the first page has fewer than 5 rows: no footer at all, not even "no
			// more".
			addOrDelFooterView(false);
			break;
		//加载更多数据
		case TAG_LOADDING_CODE:
			if (searchResultView != null && searchResultView.getFooterViewsCount() == 0) {
				addOrDelFooterView(true);
			}
			sdv_footer_loading.setVisibility(View.VISIBLE);
			foot_view_item_tv.setVisibility(View.GONE);
			break;
		}
	}
	/**
	 * 清楚过滤条件
	 */
	private void cleanConditon(){
		// The arrow is sized to its intrinsic width and minimum height, which setCompoundDrawables
		// needs before it will draw it.
		Drawable drawablePickup = ContextCompat.getDrawable(this, R.mipmap.arrow_grey_down);
		drawablePickup.setBounds(0, 0, drawablePickup.getIntrinsicWidth(), drawablePickup.getMinimumHeight());
		
		mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
		mSalaryText.setCompoundDrawables(null, null, drawablePickup, null);
		mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
		mExperienceText.setCompoundDrawables(null, null, drawablePickup, null);
		
		// Only applied selections are reset here; the pending arrays are reset when the popup is
		// dismissed.
		CompanyRequirementsValueArr = new String[]{"","",""};
		JobRequirementsValueArr = new String[]{"","",""};
		
		//职位要求：学历、经验、月薪
		education = "";
		workExp = "";
		salary = "";
		//公司要求：公司性质、公司规模、行业领域
		charact = "";
		scale = "";
		industry = "";
		
		// Null on the first call from initWidget? No: lv_search_job is assigned before that call,
		// and the check guards any call made earlier.
		if (lv_search_job != null) {
			lv_search_job.setVisibility(View.GONE);
		} 
		// Re-creating the adapter resets the result list's scroll position, and the new adapter
		// picks up the current ConversationID and algorithmID.
		initList();
	}
	private void matchingJobTypes(){
		// Reuses one list object because SearchingAdapter reads this field on each getView.
		if(mJobNameList == null){
			mJobNameList = new ArrayList<String>();
		}else{
			mJobNameList.clear();
		}
		
		if(mJobNames != null){
			for(String jobName : mJobNames){
				if(!TextUtils.isEmpty(jobName)){
					// Plain substring test in dictionary order; the first 30 matches are kept.
					// Example: partialContent "工程" matches "软件工程师".
					if(jobName.contains(partialContent) && (mJobNameList.size() < 30)){
						mJobNameList.add(jobName);
					}
				}
			}
			// When mJobNames is null, the list is left cleared without a notify.
			searchingAdapter.notifyDataSetChanged();
		}
	}
	private void initJobNames(){
		// Walks category, then subcategory, then job names, so mJobNames keeps dictionary order,
		// which is also suggestion order.
		if(mJobNames == null){
			mJobNames = new ArrayList<String>();
		}else{
			mJobNames.clear();
		}
		
		List<? extends JobCategoryModel> jobTypes = DictionaryDao.getInstance().listCategories();
		for(JobCategoryModel type : jobTypes){
			List<JobSubCategoryModel> subCategories = type.getSubCategories();
			for(JobSubCategoryModel subCategory : subCategories){
				List<JobNameModel> jobNameModels = subCategory.getJobNames();
				for(JobNameModel jobNameModel : jobNameModels){
					mJobNames.add(jobNameModel.getName());
				}
			}
		}
	}

	private void initList() {
		// Receives jobBeans by reference along with the IDs current at this moment.
		jobAdapter = new JobAdapter(this, R.layout.item_reycycler_job,jobBeans,"搜索", ConversationID, algorithmID);
		searchResultView.setAdapter(jobAdapter);
	}

	@Override
	@LayoutSetting(titleId = -1)
	protected void onCreate(Bundle bundle) {
		// setContentView must precede initWidget's findViewById calls, and initWidget must set
		// city before initParams copies it to province.
		super.onCreate(bundle);
		setContentView(R.layout.activity_search);
		initWidget();
		initParams();
	}

	@Override
	protected void onResume() {
		// Records a page view on every resume, not only on first creation.
		super.onResume();
		CommonUtils.initStatistics(this, ".4.1.1.1", "pv", "");
		PreferenceUtils.putString("spm_origin", ".4.1.1.1");
	}
	
	private void initParams() {
		// city is the dictionary value resolved in initWidget; "不限" becomes "".
		province = city;
		if("不限".equals(province)){
			province = "";
		}
		district = PreferenceUtils.getString("district", "不限");
		if("不限".equals(district)){
			district = "";
		}
		
		// initJobNames clears mJobNames before refilling, so the unconditional call below rebuilds
		// the same list whether or not this parse succeeds.
		String jobTypesJson = PreferenceUtils.getString("JOB_TYPES", "");
		if(!TextUtils.isEmpty(jobTypesJson)){
			try {
				mJobTypeBean = new Gson().fromJson(jobTypesJson, JobTypeBean.class);
				initJobNames();
			} catch (JsonSyntaxException e) {
				e.printStackTrace();
			}
		}

		initJobNames();
	}


	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_search_city:
			CommonUtils.initStatistics(SearchActivity.this, ".4.1.2.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".4.1.2.1");
			// The chosen city comes back through onActivityResult with REQUEST_CODE.
			Intent intent = new Intent(this, SelectCityActivity.class);
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.iv_search_content_delete:
			CommonUtils.initStatistics(SearchActivity.this, ".4.2.4.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".4.2.4.1");
			// Clearing the text fires the watcher, which returns the screen to the history page.
			mSearchEdit.setText("");
			break;
		case R.id.tv_search_cancel:
			CommonUtils.initStatistics(SearchActivity.this, ".4.1.4.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".4.1.4.1");
			finish();
			break;
		case R.id.ll_search_salary:
			CommonUtils.initStatistics(SearchActivity.this, ".4.3.12.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".4.3.12.1");
			// 1 opens job requirements and 2 opens company requirements; both popups anchor below
			// ll_search_salary.
			showNewFilter(1);
			break;
		case R.id.ll_search_experience:
			CommonUtils.initStatistics(SearchActivity.this, ".4.3.13.1", "clk", "");
			PreferenceUtils.putString("spm_origin", ".4.3.13.1");
			showNewFilter(2);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, foreign request codes and null intents are all ignored.
		if (resultCode != RESULT_OK || requestCode != REQUEST_CODE || data == null) {
			return;
		}
		
		// The picker must return a "city" extra; the shown label keeps the picker's name, while
		// city gets its dictionary value.
		String selectedCity = data.getExtras().getString("city");
		city = DictionaryDao.getInstance().getValueByName(selectedCity);
		mCityText.setText(selectedCity.length() > 4 ?selectedCity
				.substring(0, 4) + "..." : selectedCity);
		// 选择完城市后查看职位列表页面刷新默认功能
		if (currentPagerType == PAGER_TYPE_SEARCHED_RESULT || currentPagerType == PAGER_TYPE_SEARCHED_EMPTY) {
			pageCount = 0;
			searchResultView.setSelection(0);
			searchResult();
		}
	}
	
	/**
	 * Renders mJobNameList and colors the first occurrence of partialContent in each name.
	 */
	public class SearchingAdapter extends BaseAdapter{
		private SpannableString spannableString;
		private ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_text));
		private int start;

		@Override
		public int getCount() {
			// Reads the field on each call, so notifyDataSetChanged after matchingJobTypes is
			// enough to refresh.
			return mJobNameList == null ? 0 : mJobNameList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself; click handlers read mJobNameList directly rather than
			// calling getItem.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			SearchingAdapter.SearchingViewHolder viewHolder;
			// Standard holder reuse: inflate and cache the TextView once per row view, then read
			// it from the tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(SearchActivity.this).
						inflate(R.layout.item_search_list_industry, parent, false);
				viewHolder = new SearchingAdapter.SearchingViewHolder();
				viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_industry);
				viewHolder.mTextView.setTextColor(getResources().getColor(R.color.secondary_text));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (SearchingViewHolder) convertView.getTag();
			}
			if (mJobNameList != null) {
				if((position < mJobNameList.size()) && mJobNameList.get(position) != null){
					spannableString = new SpannableString(mJobNameList.get(position));
					// Example: "Java开发" with partialContent "开发" gives start 4 and a span over [4,
					// 6). A name without the text is shown uncolored.
					start = mJobNameList.get(position).indexOf(partialContent);
					if(start > -1){
						spannableString.setSpan(foregroundColorSpan, start, start + partialContent.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					viewHolder.mTextView.setText(spannableString);
				}
			}
			return convertView;
		}
		
		public class SearchingViewHolder {
			public TextView mTextView;
		}
		
	}
	
	/**
	 * Renders mHistoryList rows, each with its own delete control.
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
				convertView = LayoutInflater.from(SearchActivity.this).
						inflate(R.layout.item_search_history, parent, false);
				viewHolder = new HistoryViewHolder();
				viewHolder.mTextView = (TextView) convertView.findViewById(R.id.tv_item_industry);
				viewHolder.llDelete = (LinearLayout) convertView.findViewById(R.id.llDelete);
				viewHolder.mTextView.setTextColor(getResources().getColor(R.color.secondary_text));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (HistoryViewHolder) convertView.getTag();
			}
			if (mHistoryList != null) {
				if(position < mHistoryList.size()){
					viewHolder.mTextView.setText(mHistoryList.get(position));
				}
			}
			// The listener is set again on each bind so it captures this bind's position.
			viewHolder.llDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Once the last entry is removed, the history chrome is hidden and the stored
					// keywords are deleted instead of saving an empty list.
					mHistoryList.remove(mHistoryList.get(position));
					if (mHistoryList.size() == 0) {
						showSearchHistoryHotword();
						TagDao.getInstance().deleteKeywords(PreferenceUtils.getString("userID", "") + PreferenceUtils.getString("lastLoginIdentity", ""));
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
	
	/**
	 * Writes the whole list under the same userID + lastLoginIdentity key that initWidget reads.
	 */
	private void saveSearchedHistory() {
		TagDao.getInstance().saveKeywords(PreferenceUtils.getString("userID", "")
		        + PreferenceUtils.getString("lastLoginIdentity", ""), mHistoryList);
	}
	
	/**
	 * Hides only the history title, divider and clear footer; the hot-word chips stay.
	 */
	private void showSearchHistoryHotword() {
		historyText.setVisibility(View.INVISIBLE);
		historyView.setVisibility(View.INVISIBLE);
		cleanDatafooterView.setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Builds one clickable chip per hot word; an empty or null list hides the layout.
	 */
	private void generalFlowLayout(List<HotJobBean> labels, FlowLayout flowLayout) {
		if (labels == null || labels.isEmpty()) {
			flowLayout.setVisibility(View.GONE);
			return;
		}
		// Clears earlier chips so a second callback does not add duplicates.
		flowLayout.removeAllViews();
		flowLayout.setVisibility(View.VISIBLE);
		
		for (int i = 0; i < labels.size(); i++) {
			String label = labels.get(i).word;
			TextView textView = new TextView(this);
			FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.horizontalSpacing = spacing;
			layoutParams.verticalSpacing = spacing;
			textView.setLayoutParams(layoutParams);
			textView.setText(label);
			textView.setTextSize(13);
			textView.setTextColor(Color.parseColor("#FF18ACE7"));
			textView.setBackgroundResource(R.drawable.flow_search_hotword_bg_normal);
			flowLayout.addView(textView);
			
			// The tag holds the label and is what gets written into the search box on click.
			textView.setTag(label);
			textView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					hideSoftInput();
					CommonUtils.initStatistics(SearchActivity.this, ".4.1.5.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".4.1.5.1");
					TextView textView = (TextView)v;
					// Chip clicks follow the history path: clear filters, move the word to the
					// front, set the text, search page 0, save.
					cleanConditon();
					String label = ((TextView) v).getText().toString();
					mHistoryList.remove(label);
					if (mHistoryList.size() > 9) {
						mHistoryList.remove(mHistoryList.size() - 1);
					}
					mHistoryList.add(0, label);
					mSearchEdit.setText((String) textView.getTag());
					Selection.setSelection(mSearchEdit.getText(),
							mSearchEdit.getText().length());
					pageCount = 0;
					searchResult();
					saveSearchedHistory();
				}
			});
		}
	}
	
	/**
	 * Sets visibility from the pair of page states. The callers in this file always set both to
	 * the same value first, so the else branches mirror the main ones.
	 */
	private void switcherPager() {
		if (prePagerType == PAGER_TYPE_SEARCH_HISTORY) {
			if (currentPagerType == prePagerType) {
				// The history title and clear footer appear only when there is history.
				if (!CollectionUtil.isEmpty(mHistoryList)) {
					historyText.setVisibility(View.VISIBLE);
					cleanDatafooterView.setVisibility(View.VISIBLE);
				}
				mHistoryListView.setVisibility(View.VISIBLE);
				mFilterLayout.setVisibility(View.GONE);
			} else {
				mHistoryListView.setVisibility(View.INVISIBLE);
				historyText.setVisibility(View.GONE);
				cleanDatafooterView.setVisibility(View.GONE);
				mFilterLayout.setVisibility(View.GONE);
			}
			// An INVISIBLE empty text is what lets onRefresh run again.
			mEmptyText.setVisibility(View.INVISIBLE);
		} else if (prePagerType == PAGER_TYPE_SEARCHED_RESULT) {
			if (currentPagerType == prePagerType) {
				historyText.setVisibility(View.GONE);
				cleanDatafooterView.setVisibility(View.GONE);
				mHistoryListView.setVisibility(View.GONE);
				mFilterLayout.setVisibility(View.VISIBLE);
			} else {
				historyText.setVisibility(View.GONE);
				cleanDatafooterView.setVisibility(View.GONE);
				mHistoryListView.setVisibility(View.GONE);
				mFilterLayout.setVisibility(View.GONE);
			}
			mEmptyText.setVisibility(View.INVISIBLE);
		} else if (prePagerType == PAGER_TYPE_SEARCHED_EMPTY){
			if (currentPagerType == prePagerType) {
				// The empty-results case reuses showWarnUI's no-data message and hides the refresh
				// layout.
				showWarnUI(PAGER_TYPE_NO_DATA);
			} else {
				mEmptyText.setVisibility(View.INVISIBLE);
				mFilterLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public void showWarnUI(int type) {
		// With a filter applied, the filter bar stays so the user can loosen it from the empty or
		// error page.
		if (!isContainSearchContion()) {
			ll_search_condition.setVisibility(View.GONE);
		}
		switch (type) {
		case PAGER_TYPE_NETWORK_ERROR:
			mEmptyText.setText(getString(R.string.network_disable));
			Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.network);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
			mEmptyText.setCompoundDrawables(null, drawable, null, null);
			break;
		case PAGER_TYPE_NO_DATA:
			CommonUtils.initStatistics(SearchActivity.this, ".4.6.1.1", "pv", "");
			PreferenceUtils.putString("spm_origin", ".4.6.1.1");
			// The search-specific message is used only when no filter is applied and the input has
			// text; otherwise the generic one.
			if (!isContainSearchContion() && !TextUtils.isEmpty(mSearchEdit.getText().toString())) {
				mEmptyText.setText(getString(R.string.not_find_job_search));
			} else {
				mEmptyText.setText(getString(R.string.not_find_job));
			}
			Drawable drawable2 = ContextCompat.getDrawable(this, R.mipmap.ios_search_result);
			drawable2.setBounds(0, 0, drawable2.getIntrinsicWidth(), drawable2.getMinimumHeight());
			mEmptyText.setCompoundDrawables(null, drawable2, null, null);
			break;
		case PAGER_TYPE_NETWORK_WEAK:
			// loadFailed lets a touch on rlContent retry; searchResult clears it again on the next
			// page-0 request.
			loadFailed = true;
			mEmptyText.setText(getString(R.string.network_week));
			Drawable drawable3 = ContextCompat.getDrawable(this, R.mipmap.network);
			drawable3.setBounds(0, 0, drawable3.getIntrinsicWidth(), drawable3.getMinimumHeight());
			mEmptyText.setCompoundDrawables(null, drawable3, null, null);
			break;
		case PAGER_TYPE_LOAD_FAILE:
			loadFailed = true;
			mEmptyText.setText(getString(R.string.load_fail));
			Drawable drawable4 = ContextCompat.getDrawable(this, R.mipmap.signal);
			drawable4.setBounds(0, 0, drawable4.getIntrinsicWidth(), drawable4.getMinimumHeight());
			mEmptyText.setCompoundDrawables(null, drawable4, null, null);
			break;
		default:
			break;
		}
		// Hiding the refresh layout hides the result list with it. searchResult makes it visible
		// again on page 0.
		mHistoryListView.setVisibility(View.GONE);
		mEmptyText.setVisibility(View.VISIBLE);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setVisibility(View.GONE);
		}
	}
	/**
	 * 显示新的筛选对话面板<br>
	 */
	private void showNewFilter(final int type){
		// Builds a full-screen popup with three chip groups for type 1 (job) or 2 (company). Taps
		// go to the pending array, save merges them into the applied array and re-searches, and
		// any dismiss throws away unsaved taps.
		hideSoftInput();
		final Drawable drawablePickup2 = ContextCompat.getDrawable(this, R.mipmap.arrow_grey_up);
		drawablePickup2.setBounds(0, 0, drawablePickup2.getIntrinsicWidth(), drawablePickup2.getMinimumHeight());
		final Drawable drawablePickupClose = ContextCompat.getDrawable(this, R.mipmap.arrow_grey_down);
		drawablePickupClose.setBounds(0, 0, drawablePickupClose.getIntrinsicWidth(), drawablePickupClose.getMinimumHeight());
		// greenIcon marks the open popup; greenabIcon marks a saved filter once closed;
		// drawablePickupClose marks no filter.
		final Drawable greenIcon = ContextCompat.getDrawable(this, R.mipmap.btn_close);
		greenIcon.setBounds(0, 0, greenIcon.getIntrinsicWidth(), greenIcon.getMinimumHeight());
		final Drawable greenabIcon = ContextCompat.getDrawable(this, R.mipmap.btn_show);
		greenabIcon.setBounds(0, 0, greenabIcon.getIntrinsicWidth(), greenabIcon.getMinimumHeight());
		// Inflated with no parent because the PopupWindow supplies its own container.
		viewFilter = LayoutInflater.from(SearchActivity.this).inflate(R.layout.popup_window_query_criteria, null);
		switch (type) {
		case 1://职位要求
			CommonUtils.initStatistics(SearchActivity.this, ".4.7.1.1", "pv", "");
			PreferenceUtils.putString("spm_origin", ".4.7.1.1");
			//学历要求
			TextView tvTitle1 = (TextView) viewFilter.findViewById(R.id.tv_title1);
			MyFlowLayout mf_popup_window_tag1 = (MyFlowLayout) viewFilter.findViewById(R.id.mf_popup_window_tag1);
			ArrayList<String> tag1s = new ArrayList<String>();
			tvTitle1.setText("学历");
			// Loaded from the dictionary only while the cached list is empty, then reused on later
			// opens.
			if(CollectionUtil.isEmpty(personExperienceModelList)) {
				personExperienceModelList = DictionaryDao.getInstance().listEducations();
			}
			// "不限" is always the first chip; setMyFlowView highlights it when the applied value is
			// empty.
			tag1s.add("不限");
			for (EducationModel educationModel : personExperienceModelList) {
				tag1s.add(educationModel.getName());
			}
			setMyFlowView(mf_popup_window_tag1,tag1s,JobRequirementsValueArr[0],1);
			//职位经验
			TextView tvTitle2 = (TextView) viewFilter.findViewById(R.id.tv_title2);
			MyFlowLayout mf_popup_window_tag2 = (MyFlowLayout) viewFilter.findViewById(R.id.mf_popup_window_tag2);
			tvTitle2.setText("经验");
			ArrayList<String> tag2s = new ArrayList<String>();
			if(CollectionUtil.isEmpty(workExpList)) {
				workExpList = DictionaryDao.getInstance().listMinExps();
			}
			tag2s.add("不限");
			for (WorkExpModel workExpModel : workExpList) {
				tag2s.add(workExpModel.getName());
			}
			setMyFlowView(mf_popup_window_tag2,tag2s,JobRequirementsValueArr[1],2);
			//月薪
			TextView tvTitle3 = (TextView) viewFilter.findViewById(R.id.tv_title3);
			MyFlowLayout mf_popup_window_tag3 = (MyFlowLayout) viewFilter.findViewById(R.id.mf_popup_window_tag3);
			tvTitle3.setText("月薪");
			ArrayList<String> tag3s = new ArrayList<String>();
			// These labels must match the strings compared in setParameter exactly, or the salary
			// filter falls through unset.
			tag3s.add("不限");
			tag3s.add("2k以下");
			tag3s.add("2-4k");
			tag3s.add("4-6k");
			tag3s.add("6-8k");
			tag3s.add("8-10k");
			tag3s.add("10-15k");
			tag3s.add("15-25k");
			tag3s.add("25k以上");
			setMyFlowView(mf_popup_window_tag3,tag3s,JobRequirementsValueArr[2],3);
			// The entry is highlighted while the popup is open; dismiss() later sets its final
			// state.
			mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
			mSalaryText.setCompoundDrawables(null, null, greenIcon, null);
			break;
		case 2://公司要求
			CommonUtils.initStatistics(SearchActivity.this, ".4.8.1.1", "pv", "");
			PreferenceUtils.putString("spm_origin", ".4.8.1.1");
			//公司性质
			TextView tvTitle4 = (TextView) viewFilter.findViewById(R.id.tv_title1);
			MyFlowLayout mf_popup_window_tag4 = (MyFlowLayout) viewFilter.findViewById(R.id.mf_popup_window_tag1);
			ArrayList<String> tag4s = new ArrayList<String>();
			tvTitle4.setText("公司性质");
			if(CollectionUtil.isEmpty(companyInfoModelList)) {
				companyInfoModelList = DictionaryDao.getInstance().listCharacters();
			}
			tag4s.add("不限");
			for (CompanyInfoModel companyInfo : companyInfoModelList) {
				tag4s.add(companyInfo.getName());
			}
			setMyFlowView(mf_popup_window_tag4,tag4s,CompanyRequirementsValueArr[0],4);
			
			//公司规模
			TextView tvTitle5 = (TextView) viewFilter.findViewById(R.id.tv_title2);
			MyFlowLayout mf_popup_window_tag5 = (MyFlowLayout) viewFilter.findViewById(R.id.mf_popup_window_tag2);
			tvTitle5.setText("公司规模");
			ArrayList<String> tag5s = new ArrayList<String>();
			tag5s.add("不限");
			if(CollectionUtil.isEmpty(companyInfoModelScaleList)) {
				companyInfoModelScaleList = DictionaryDao.getInstance().listScales();
			}
			for (CompanyInfoModel companyInfo : companyInfoModelScaleList) {
				tag5s.add(companyInfo.getName());
			}
			setMyFlowView(mf_popup_window_tag5,tag5s,CompanyRequirementsValueArr[1],5);
			//行业领域
			TextView tvTitle6 = (TextView) viewFilter.findViewById(R.id.tv_title3);
			MyFlowLayout mf_popup_window_tag6 = (MyFlowLayout) viewFilter.findViewById(R.id.mf_popup_window_tag3);
			tvTitle6.setText("行业领域");
			ArrayList<String> tag6s = new ArrayList<String>();
			tag6s.add("不限");
			if(CollectionUtil.isEmpty(companyInfoModelIndustryList)) {
				companyInfoModelIndustryList = DictionaryDao.getInstance().listIndustries();
			}
			for (CompanyInfoModel companyInfo : companyInfoModelIndustryList) {
				tag6s.add(companyInfo.getName());
			}
			setMyFlowView(mf_popup_window_tag6,tag6s,CompanyRequirementsValueArr[2],6);
			mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
			mExperienceText.setCompoundDrawables(null, null, greenIcon, null);
			break;

		default:
			break;
		}
		Button btn_save = (Button)viewFilter.findViewById(R.id.btn_save);
		// Merges pending taps into the applied values, then dismisses and re-searches.
		btn_save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The merge goes index by index, so groups left untouched keep their earlier
				// value. Example: applied {"不限","","4-6k"} and pending {"","","8-10k"} become
				// {"不限","","8-10k"}.
				if (type == 1) {
					boolean isSetValue1 = false;
					for (String str : JobRequirementsArr) {
						if (!TextUtils.isEmpty(str)) {
							isSetValue1 =true;
						}
					}
					if (isSetValue1) {
						for (int i = 0;i < JobRequirementsArr.length;i++) {
							if (!TextUtils.isEmpty(JobRequirementsArr[i])) {
								JobRequirementsValueArr[i] = JobRequirementsArr[i];
							}
						}
					}
					//文本变量选中判断
					boolean set = false;
					// "不限" counts as no filter, so choosing it in every group leaves the entry
					// unhighlighted.
					for (String str : JobRequirementsValueArr) {
						if (!TextUtils.isEmpty(str)&&!("不限".equals(str))) {
							set = true;
						}
					}
					//有筛选条件时高亮显示
					if(set){
						mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
						mSalaryText.setCompoundDrawables(null, null, greenabIcon, null);
					}else{
						mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
						mSalaryText.setCompoundDrawables(null, null, drawablePickupClose, null);
					}
					CommonUtils.initStatistics(SearchActivity.this, ".4.7.2.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".4.7.2.1");
				}else{
					boolean isSetValue2 = false;
					for (String str : CompanyRequirementsArr) {
						if (!TextUtils.isEmpty(str)) {
							isSetValue2 =true;
							break;
						}
					}
					if (isSetValue2) {
						for (int i = 0;i < CompanyRequirementsArr.length;i++) {
							if (!TextUtils.isEmpty(CompanyRequirementsArr[i])) {
								CompanyRequirementsValueArr[i] = CompanyRequirementsArr[i];
							}
						}
					}
					//文本变量选中判断
					boolean set = false;
					// This test reads the pending array and counts "不限". The dismiss() call below
					// recomputes the label from the applied values, and that result is the one
					// that remains.
					for (String str : CompanyRequirementsArr) {
						if (!TextUtils.isEmpty(str)) {
							set = true;
							break;
						}
					}
					//有筛选条件时高亮显示
					if(set){
						mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
						mExperienceText.setCompoundDrawables(null, null, greenabIcon, null);
					}else{
						mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
						mExperienceText.setCompoundDrawables(null, null, drawablePickupClose, null);
					}
					CommonUtils.initStatistics(SearchActivity.this, ".4.8.2.1", "clk", "");
					PreferenceUtils.putString("spm_origin", ".4.8.2.1");
				}
				// dismiss() runs the override below, resetting the pending array before
				// setParameter reads the applied one.
				popupWindowFilter.dismiss();
				setParameter();//确定搜索的参数组织
			}
		});
		// Width and height are MATCH_PARENT and the window is focusable. The overridden dismiss
		// also runs when the popup closes without saving, so unsaved taps are dropped and the
		// entry's color is restored from the applied values.
		popupWindowFilter = new PopupWindow(viewFilter,LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT, true){
			@Override
			public void dismiss() {
				super.dismiss();
				if (type ==1) {
					JobRequirementsArr = new String[]{"","",""};
					//文本变量选中判断
					boolean set = false;
					for (String str : JobRequirementsValueArr) {
						if (!TextUtils.isEmpty(str)&&!("不限".equals(str))) {
							set = true;
						}
					}
					//有筛选条件时高亮显示
					if(set){
						mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
						mSalaryText.setCompoundDrawables(null, null, greenabIcon, null);
					}else{
						mSalaryText.setTextColor(getResources().getColor(R.color.secondary_text));
						mSalaryText.setCompoundDrawables(null, null, drawablePickupClose, null);
					}
				}else{
					CompanyRequirementsArr = new String[]{"","",""};
					//文本变量选中判断
					boolean set = false;
					for (String str : CompanyRequirementsValueArr) {
						if (!TextUtils.isEmpty(str)&&!("不限".equals(str))) {
							set = true;
						}
					}
					//有筛选条件时高亮显示
					if(set){
						mExperienceText.setTextColor(getResources().getColor(R.color.blue_text));
						mExperienceText.setCompoundDrawables(null, null, greenabIcon, null);
					}else{
						mExperienceText.setTextColor(getResources().getColor(R.color.secondary_text));
						mExperienceText.setCompoundDrawables(null, null, drawablePickupClose, null);
					}
				}
			}

			@Override
			public void showAsDropDown(View anchor, int xoff, int yoff,
					int gravity) {
				super.showAsDropDown(anchor, xoff, yoff, gravity);
			}
		};
		// A transparent background drawable is set; outside touches do not dismiss the popup.
		popupWindowFilter.setBackgroundDrawable(new ColorDrawable(0x00000000));
		popupWindowFilter.setOutsideTouchable(false);
		// Both filter types anchor under ll_search_salary, with a y offset converted from 0dp.
		popupWindowFilter.showAsDropDown(ll_search_salary, 0, (int)TypedValue.applyDimension (TypedValue.COMPLEX_UNIT_DIP, 0, getResources().getDisplayMetrics()));
	}
	
	/** 设置MyFlowLayout数据 type(1-3)数据归JobRequirementsArr(4-6)CompanyRequirementsArr
	 * 1 职业 - 学历
	 * 2 职业 - 经验
	 * 3 职业 - 月薪
	 * 4 公司 - 性质
	 * 5 公司 - 规模
	 * 6 公司 - 领域 */
	private void setMyFlowView(final MyFlowLayout mf,final ArrayList<String> tagLists,String tagValue,final int type) {
		// Rebuilds the whole group each time. A tap stores the chip's text in the pending slot
		// chosen by type, then calls this method again with that text so only the tapped chip is
		// highlighted.
		if (mf != null) {
			mf.removeAllViews();
		}
		// Each chip is 30dp tall with 10dp right and 15dp bottom margins.
		int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
		int itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
		int marginRight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
		final String key;
		// An empty value maps to "不限", so that chip is highlighted when nothing is set.
		if (TextUtils.isEmpty(tagValue)) {
			key = "不限";
		} else {
			key = tagValue;
		}

		for (final String tagList : tagLists) {
			TextView tv = new TextView(this);
			ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(
					LayoutParams.WRAP_CONTENT, itemHeight);
			lp.setMargins(0, 0, marginRight, marginBottom);
			tv.setLayoutParams(lp);
			tv.setTextSize(13);
			tv.setGravity(Gravity.CENTER_VERTICAL);
			// Exact string match, so the value must equal one of the labels in tagLists.
			if (key.equals(tagList)) {
				tv.setTextColor(Color.parseColor("#FFFFFFFF"));
				tv.setBackgroundResource(R.drawable.shape_seach_tag_checked_bg);
			} else {
				tv.setTextColor(Color.parseColor("#FF666666"));
				tv.setBackgroundResource(R.drawable.shape_seach_tag_bg);
			}
			tv.setText(tagList);
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Example: tapping "2-4k" in group 3 sets JobRequirementsArr[2] to "2-4k" and
					// redraws that group.
					String tvTitle = tv.getText().toString();
					switch (type) {
						case 1:
							JobRequirementsArr[0] = tvTitle;
							break;
						case 2:
							JobRequirementsArr[1] = tvTitle;
							break;
						case 3:
							JobRequirementsArr[2] = tvTitle;
							break;
						case 4:
							CompanyRequirementsArr[0] = tvTitle;
							break;
						case 5:
							CompanyRequirementsArr[1] = tvTitle;
							break;
						case 6:
							CompanyRequirementsArr[2] = tvTitle;
							break;
					}
					setMyFlowView(mf, tagLists, tvTitle, type);
				}
			});
			mf.addView(tv);
		}
	}

	/** 按筛选条件组织搜索参数并重新搜索 */
	private void setParameter(){
		//职位要求：学历、经验、月薪
		education = DictionaryDao.getInstance().getEducationByDefaultName(JobRequirementsValueArr[0]);
		// Applied labels are turned into request values through DictionaryDao lookups by default
		// name.
		workExp = DictionaryDao.getInstance().getMinExpByDefaultName(JobRequirementsValueArr[1]);
		// Salary labels map to range strings in thousands, e.g. "4-6k" becomes "$gte:4,$lte:6" and
		// "25k以上" becomes "$gte:25" with no upper bound. Empty or "不限" clears the field.
		if (TextUtils.isEmpty(JobRequirementsValueArr[2]) || "不限".equals(JobRequirementsValueArr[2])) {
			salary = "";
		} else if ("2k以下".equals(JobRequirementsValueArr[2])) {
			salary = "$gte:0,$lte:2";
		} else if ("2-4k".equals(JobRequirementsValueArr[2])) {
			salary = "$gte:2,$lte:4";
		} else if ("4-6k".equals(JobRequirementsValueArr[2])) {
			salary = "$gte:4,$lte:6";
		} else if ("6-8k".equals(JobRequirementsValueArr[2])) {
			salary = "$gte:6,$lte:8";
		} else if ("8-10k".equals(JobRequirementsValueArr[2])) {
			salary = "$gte:8,$lte:10";
		} else if ("10-15k".equals(JobRequirementsValueArr[2])) {
			salary = "$gte:10,$lte:15";
		} else if ("15-25k".equals(JobRequirementsValueArr[2])) {
			salary = "$gte:15,$lte:25";
		} else if ("25k以上".equals(JobRequirementsValueArr[2])) {
			salary = "$gte:25";
		}
		//公司要求：公司性质、公司规模、行业领域
		charact = DictionaryDao.getInstance().getCharacterByDefaultName(CompanyRequirementsValueArr[0]);
		scale = DictionaryDao.getInstance().getScaleByDefaultName(CompanyRequirementsValueArr[1]);
		industry = DictionaryDao.getInstance().getIndustryByDefaultName(CompanyRequirementsValueArr[2]);
		// Applying filters restarts from page 0 and scrolls the list to the top.
		pageCount = 0;
		searchResultView.setSelection(0);
		searchResult();
	}

	/**
	 * 加载查询职位数据
	 */
	private void searchResult() {
		// Page 0 starts a new search: the result page is shown, the spinner starts, a new session
		// ID is made, and suggestions are hidden.
		if (pageCount == 0) {
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			prePagerType = PAGER_TYPE_SEARCHED_RESULT;
			currentPagerType = prePagerType;
			switcherPager();
			//第一页时显示下拉刷新动画
			swipeRefreshLayout.setRefreshing(true);
			publishTime = System.currentTimeMillis();
			loadFailed = false;
			oldSeeIndex = 0;
			// A random UUID string followed by the millisecond timestamp, new for each page-0
			// request; later pages keep it.
			ConversationID = UUID.randomUUID() +""+publishTime;
			itemPosition = 0;// 当前点击的 item 索引，从 0 开始
			if (lv_search_job.getVisibility() == ListView.VISIBLE) {
				lv_search_job.setVisibility(View.GONE);
			}
			// Brings back the filter bar that showWarnUI may have hidden.
			if (ll_search_condition.getVisibility() == View.GONE) {
				ll_search_condition.setVisibility(View.VISIBLE);
			}
		}
		try {
			JSONObject pararms = new JSONObject();
			pararms.put("userID", PreferenceUtils.getString("userID", ""));
			pararms.put("appKey", "Android");
			pararms.put("jobType", "2");
			// pageCount is 0-based and is only advanced in the success callback. The size of 15
			// matches the full-page check in onScrollStateChanged.
			pararms.put("page", pageCount);
			pararms.put("size", 15);
			pararms.put("cityCode", TextUtils.isEmpty(city) ? "" : city);
			pararms.put("words", mSearchEdit.getText().toString().trim());
			// Each filter is added only when non-empty, so cleared filters are left out of the
			// request.
			if (!TextUtils.isEmpty(salary)) {//职位要求推荐月薪
				pararms.put("salary", salary);
			}
			if (!TextUtils.isEmpty(workExp)) {//职位要求最小经验
				pararms.put("workExp", workExp);
			}
			if (!TextUtils.isEmpty(education)) {//职位要求学历
				pararms.put("degree", education);
			}
			
			if (!TextUtils.isEmpty(charact)) {//公司要求公司性质
				pararms.put("charact", charact);
			}
			if (!TextUtils.isEmpty(scale)) {//公司要求公司规模
				pararms.put("scale", scale);
			}
			if (!TextUtils.isEmpty(industry)) {//公司要求行业领域
				pararms.put("industry", industry);
			}
			
			// The response fields to return, joined by "$$" into one string.
			pararms.put("properties", "companyCharact$$userID$$companyID$$jobID$$position$$name$$avatar"
					+ "$$companyName$$companyShortName$$companyShortName$$companyLogo$$location$$jobName$$firstJobFunc$$jobMinSalary"
					+ "$$jobCity$$minDegree$$workCharact$$minExp$$jobTemptation$$jobMaxSalary$$companyScale"
					+ "$$jobTop$$isHRAuth$$companyBenefit$$status$$jobStatus$$count$$pageCount");
			UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/search.json", pararms,
					false, ReviewRecommendJobListBean.class, new ResultCallback<ReviewRecommendJobListBean>(){
						@Override
						public void callback(ReviewRecommendJobListBean result,
												int errorNo, String msg, boolean isCache) {
							// loading is cleared before any checks so the scroll listener and
							// refresh can fire again.
							loading = false;
							if (swipeRefreshLayout != null) {
								swipeRefreshLayout.setRefreshing(false);
							}
							// Responses that arrive after the input was cleared are ignored,
							// leaving the history page in place.
							if (mDeleteImage.getVisibility() != View.INVISIBLE) {
								if (errorNo == 200) {
									algorithmID = "se";
									if(result != null){
										sumPageCount = result.pageCount;
										if(pageCount == 0){
											if(!CollectionUtil.isEmpty(result.jobList)){
												jobBeans.clear();
												jobBeans.addAll(result.jobList);
												// Fewer than 5 first-page rows removes the footer.
												// Otherwise a single page shows "no more" and more
												// pages show the loader. Example: 12 rows with
												// server pageCount 1 gives 0 + 1 == 1, so "no more".
												if (result.jobList.size() < 5) {
													switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
												} else {
													if (pageCount+1 == result.pageCount) {
														switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
													} else {
														switchFooteViewStatus(TAG_LOADDING_CODE);
													}
												}
												// Passes the new session to the adapter so its
												// events match the exposure events sent by collect.
												jobAdapter.setBuriedPoint(ConversationID, algorithmID);
												jobAdapter.notifyDataSetChanged();
											} else {
												prePagerType = PAGER_TYPE_SEARCHED_EMPTY;
												currentPagerType = prePagerType;
												switcherPager();
												// Returns before pageCount++, so an empty search
												// stays at page 0.
												return;
											}
										}else{
											if(!CollectionUtil.isEmpty(result.jobList)){
												// Later pages append to the same list the adapter
												// holds.
												jobBeans.addAll(result.jobList);
											}
											if (pageCount+1 == result.pageCount) {
												switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
											} else {
												switchFooteViewStatus(TAG_LOADDING_CODE);
											}
											jobAdapter.notifyDataSetChanged();
										}
										// Only a non-null 200 reply advances the page, so a failed
										// load-more retries the same page.
										pageCount++;
									}else{
										if(pageCount == 0){
											ToastUtils.showToast(getString(R.string.system_error));
											showWarnUI(PAGER_TYPE_LOAD_FAILE);
										}else{
											switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
										}
									}
								} else if (errorNo == 1101) {//弱网
									if(pageCount == 0 && jobBeans.size() == 0){
										showWarnUI(PAGER_TYPE_NETWORK_WEAK);
									} else {
										ToastUtils.showToast(getString(R.string.toast_network_week));
										if(pageCount > 0){
											searchResultView.smoothScrollToPosition( searchResultView.getCount() - 5);
										}
									}
								} else if (errorNo == 1102) {//无网络
									if(pageCount == 0 && jobBeans.size() == 0){
										showWarnUI(PAGER_TYPE_NETWORK_ERROR);
									} else {
										ToastUtils.showToast(getString(R.string.toast_network_disable));
										if(pageCount > 0){
											searchResultView.smoothScrollToPosition( searchResultView.getCount() - 5);
										}
									}
								} else {
									// Any other code with nothing loaded shows the load-failure
									// page; with rows present it shows a toast and "no more".
									if(pageCount == 0 && jobBeans.size() == 0){
										showWarnUI(PAGER_TYPE_LOAD_FAILE);
									}else{
										ToastUtils.showToast(getString(R.string.system_error));
										switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
									}
								}
							}
						}
					});
		} catch (Exception e) {
			// Catches exceptions thrown while building or sending the request, and resets the same
			// state the callback would.
			loading = false;
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}
			if (mDeleteImage.getVisibility() != View.INVISIBLE) {
				showWarnUI(PAGER_TYPE_LOAD_FAILE);
				LogUtil.error("HRHomeFragment loadHRHomeResumeData :" + e.getMessage());
			}
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child consumes hide the keyboard before normal handling.
		hideSoftInput();
		return super.onTouchEvent(event);
	}//是否设置了筛选条件
	private boolean isContainSearchContion() {
		// Reads only the applied arrays; "不限" and empty do not count. Returns at the first real
		// filter.
		boolean isContionSearch = false ;
		for (String str : JobRequirementsValueArr) {
			if (!TextUtils.isEmpty(str) && !("不限".equals(str))) {
				isContionSearch = true;
				return isContionSearch;
			}
		}
		for (String str : CompanyRequirementsValueArr) {
			if (!TextUtils.isEmpty(str) && !("不限".equals(str))) {
				isContionSearch = true;
				return isContionSearch;
			}
		}
		return isContionSearch;
	}
	private void hideSoftInput() {	
			// Uses the search box's window token, so it works whichever view in the window has
			// focus.
			if (imm == null) {
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			}
			imm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), 0);
			
	}
}
