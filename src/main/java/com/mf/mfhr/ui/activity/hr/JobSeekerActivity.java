/*
 * Shows a paged list of job seekers linked to the current HR user, fetched from a relation list
 * endpoint chosen by the relationSign extra, in a pull-to-refresh ListView with a load-more
 * footer. onCreate reads jobType and relationSign from the intent that invoke builds, then calls
 * initWidget, which wires the views and starts the first load. Later loads come from
 * pull-to-refresh, scrolling to the bottom, tapping the retry layout, or a result for request code
 * 1. loadJobListData and its callback share pageCount, personInfos and the loading flag. jobType
 * picks the title and the statistics tags sent on page views and clicks.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.KeyEvent;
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
import com.mf.mfhr.domain.ReviewUserInfoBean;
import com.mf.mfhr.requests.RelationUserListRequest;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.adapter.HRResumeAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.seltaza.network.base.MFArrayResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JobSeekerActivity extends BaseActivity implements View.OnClickListener {

	private FrameLayout retryLayout;
	private TextView loadFailureText;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView jobListView;
	private HRResumeAdapter resumeAdapter;
	private List<ReviewUserInfoBean> personInfos = new ArrayList<ReviewUserInfoBean>();

	private View footerView;
	private TextView foot_view_item_tv;
	private LinearLayout sdv_footer_loading;
	private View emptyView;//空页面

	/**
	 * Footer states read by switchFooteViewStatus: 1 shows the footer with its "no more" text, 2
	 * removes the footer, and 3 shows the footer with its loading spinner.
	 */
	private static final int TAG_NOMORE_LOAD_CODE = 1;// 隐藏加载更多
	private static final int TAG_NOMORE_DATA_CODE = 2;// 没有更多数据了
	private static final int TAG_LOADDING_CODE = 3;// 显示正在加载

	/**
	 * One-based page index; page n asks for rows starting at (n - 1) * 15, so page 3 starts at row
	 * 30.
	 */
	private int pageCount = 1;
	private String jobType;

	/**
	 * True while a request is pending, and left true after a short page so that the scroll,
	 * refresh and retry triggers stop asking until a new page-1 load is made.
	 */
	private boolean loading;

	/**
	 * The value "1" selects the communication list endpoint; any other value is sent to the
	 * general list endpoint as the relationSign parameter.
	 */
	private String relationSign = "";

	/**
	 * Set from jobType in initWidget and passed to each HRResumeAdapter; it stays null for any
	 * other jobType.
	 */
	private String titleStr;

	/**
	 * Builds the JSON body for page pageCount and sends it through UserApi. The callback replaces
	 * the list on page 1 or appends to it on later pages, sets the footer state, and increments
	 * pageCount only when status is 200 with data.
	 */
	@SuppressWarnings("deprecation")
	private void loadJobListData() {
		// Set before sending so the scroll and refresh listeners skip duplicate requests until the
		// callback clears it.
		loading = true;
		// Only the first page shows the swipe spinner; later pages show the footer spinner.
		if (pageCount == 1) {
			swipeRefreshLayout.setRefreshing(true);
		}
		RelationUserListRequest params = null;
		JSONObject json = new JSONObject();
		String strUrl ="";
		try {
			json.put("userID", PreferenceUtils.getString("userID", ""));
			json.put("pageSize", 15);
			json.put("startRow", (pageCount - 1) * 15);
			json.put("sourceIdentity", PreferenceUtils.getString("lastLoginIdentity", ""));
			if("1".equals(relationSign)){
				strUrl = "/member/relation/commucation/multi/list.json";
			}else{
				json.put("relationSign", relationSign);
				strUrl = "/member/relation/multi/list.json";
			}
			// The field names are joined with "$$" to tell the server which user properties to
			// return.
			json.put("properties", "selfEval" + "$$" + "userID" + "$$"
					+ "name" + "$$"
					+ "personExperienceEducation" + "$$"
					+ "careerObjectiveArea" + "$$" + "education" + "$$"
					+ "avatar" + "$$" + "gender" + "$$" + "birthYear" + "$$"
					+ "joinWorkDate" + "$$" +"minSalary"+"$$"+"maxSalary"+"$$"
					+"careerObjectiveArea"+"$$"+"exptPosition"+"$$"+"personExperienceJob");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// If building the JSON threw, the request still goes out with the keys that were put
		// before the exception.
		params  = new RelationUserListRequest(strUrl,json);

		UserApi.getInstance(MFHRApplication.getInstance()).getObject(params, false,
				ReviewUserInfoBean.class, new ResultCallback() {
					@Override
					public void callback(Object data, int status, String desc, boolean cached) {
						// Cleared on every response, then set back to true below when the response
						// turns out to be the last page.
						loading = false;
						if (swipeRefreshLayout != null) {
							swipeRefreshLayout.setRefreshing(false);
						}
						if (status == 200 && data != null) {
							// With data present, taps on the retry layout no longer reload.
							retryLayout.setEnabled(false);
							swipeRefreshLayout.setVisibility(View.VISIBLE);
							loadFailureText.setVisibility(View.INVISIBLE);
							MFArrayResponse datas = (MFArrayResponse) data;
							if (pageCount == 1) {
								// A non-empty first page makes personInfos refer to the response
								// list itself, and initList wraps that list.
								if (!CollectionUtil.isEmpty(datas.data)) {
									personInfos.clear();
									personInfos = datas.data;

									// Page size decides the footer: 3 rows removes the footer, 10
									// rows shows "no more", and 15 rows shows the loading spinner.
									// In the first two cases loading stays true, so scrolling will
									// not request page 2.
									if (personInfos.size() < 5) {
										// 隐藏footerView
										switchFooteViewStatus(TAG_NOMORE_DATA_CODE);
										loading = true;
									} else if (personInfos.size() < 15) {
										// 显示没有更多数据
										switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
										loading = true;
									} else {
										// 显示加载更多的Loading
										switchFooteViewStatus(TAG_LOADDING_CODE);
									}
									// Page-view tag for a non-empty list, chosen by jobType and
									// also stored as spm_origin.
									if ("contacted".equalsIgnoreCase(jobType)) {
										CommonUtils.initStatistics(
												JobSeekerActivity.this,
												".105.9.1.1",
												"pv",
												"");
										PreferenceUtils.putString(
												"spm_origin",
												".105.9.1.1");
									} else if ("viewed".equalsIgnoreCase(jobType)) {
										CommonUtils.initStatistics(
												JobSeekerActivity.this,
												".105.10.1.1",
												"pv",
												"");
										PreferenceUtils.putString(
												"spm_origin",
												".105.10.1.1");
									} else if ("favorites".equalsIgnoreCase(jobType)) {
										CommonUtils.initStatistics(
												JobSeekerActivity.this,
												".105.11.1.1",
												"pv",
												"");
										PreferenceUtils.putString(
												"spm_origin",
												".105.11.1.1");
									}
								} else {
									// An empty first page sends a different page-view tag set.
									if ("contacted".equalsIgnoreCase(jobType)) {
										CommonUtils.initStatistics(
												JobSeekerActivity.this,
												".105.6.1.1",
												"pv",
												"");
										PreferenceUtils.putString(
												"spm_origin",
												".105.6.1.1");
									} else if ("viewed".equalsIgnoreCase(jobType)) {
										CommonUtils.initStatistics(
												JobSeekerActivity.this,
												".105.7.1.1",
												"pv",
												"");
										PreferenceUtils.putString(
												"spm_origin",
												".105.7.1.1");
									} else if ("favorites".equalsIgnoreCase(jobType)) {
										CommonUtils.initStatistics(
												JobSeekerActivity.this,
												".105.8.1.1",
												"pv",
												"");
										PreferenceUtils.putString(
												"spm_origin",
												".105.8.1.1");
									}
									// The empty view is attached only for a fresh, uncached empty
									// response. It is added to the list's grandparent so that
									// setEmptyView has a view in the layout to show, and the
									// parent check keeps it from being added twice.
									if (jobListView != null && !cached && personInfos.size() == 0) {
										jobListView.setEmptyView(emptyView);

										// 空页面只能添加一次
										if (emptyView.getParent() == null) {
											((ViewGroup) (jobListView.getParent().getParent())).addView(emptyView);
										}
									}
									// Leaves the list empty so the adapter built by initList shows
									// no rows.
									personInfos.clear();
								}
								// Each page-1 load builds a new adapter, so the adapter always
								// wraps the current personInfos.
								initList();
							} else {
								// An empty later page shows "no more" but does not set loading, so
								// another scroll to the bottom requests the next page again.
								if (CollectionUtil.isEmpty(datas.data)) {
									// 显示没有更多数据
									switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
								} else {
									if (datas.data.size()<15) {
										// 显示没有更多数据
										switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
										loading = true;
									} else {
										// 显示加载更多的Loading
										switchFooteViewStatus(TAG_LOADDING_CODE);
									}
									// Rows are appended to the same list the adapter holds, so
									// notifying is enough to show them.
									personInfos.addAll(datas.data);
									resumeAdapter.notifyDataSetChanged();
								}
							}
							// Advances even after an empty page; after an empty page 2, pageCount
							// becomes 3 and the next request starts at row 30.
							pageCount++;
						} else if (status == 1101) {
							// 1101 and 1102 toast the server's desc. With an empty list they also
							// show the full-screen failure text with a network icon; otherwise
							// they show a second toast.
							ToastUtils.showToast(desc);
							if (personInfos.size() == 0) {
								loadFailureText.setText(getString(R.string.network_week));
								loadFailureText
										.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);
								emptyView.setVisibility(View.GONE);
								loadFailureText.setVisibility(View.VISIBLE);
							} else {
								ToastUtils.showToast(getString(R.string.toast_network_week));
								// Scrolls to five entries above the end of the list; with 20 rows
								// plus the footer, getCount() is 21 and the target is position 16.
								jobListView.smoothScrollToPosition(jobListView.getCount() - 5);
							}
						} else if (status == 1102) {
							ToastUtils.showToast(desc);
							if (personInfos.size() == 0) {
								loadFailureText.setText(getString(R.string.network_disable));
								loadFailureText
										.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);
								loadFailureText.setVisibility(View.VISIBLE);
								emptyView.setVisibility(View.GONE);
							} else {
								ToastUtils.showToast(getString(R.string.toast_network_disable));
							}
						} else {
							// For any other failure the footer shows "no more", and pageCount is
							// unchanged, so a retry requests the same page.
							if (personInfos.size() == 0) {
								loadFailureText.setText(getString(R.string.load_fail));
								loadFailureText
										.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.signal), null, null);
							} else {
								ToastUtils.showToast(getString(R.string.system_error));
							}

							switchFooteViewStatus(TAG_NOMORE_LOAD_CODE);
						}

					}
				});

	}

	/**
	 * A footer is added only when the list has none, so repeated calls do not stack footers; state
	 * 2 removes it.
	 */
	private void switchFooteViewStatus(int tag) {
		switch (tag) {
		case TAG_NOMORE_LOAD_CODE:
			if (jobListView != null && jobListView.getFooterViewsCount() == 0) {
				addOrDelFooterView(true);
			}
			sdv_footer_loading.setVisibility(View.GONE);
			foot_view_item_tv.setVisibility(View.VISIBLE);
			break;
		case TAG_NOMORE_DATA_CODE:
			addOrDelFooterView(false);
			break;
		case TAG_LOADDING_CODE:
			if (jobListView != null && jobListView.getFooterViewsCount() == 0) {
				addOrDelFooterView(true);
			}
			sdv_footer_loading.setVisibility(View.VISIBLE);
			foot_view_item_tv.setVisibility(View.GONE);
			break;
		}
	}

	/**
	 * Does nothing until both the list and the footer exist.
	 */
	private void addOrDelFooterView(boolean isShow) {
		if (jobListView != null && footerView != null)
			if (isShow) {
				jobListView.addFooterView(footerView);
			} else {
				jobListView.removeFooterView(footerView);
			}

	}

	private void initList() {
		resumeAdapter = new HRResumeAdapter(this, R.layout.item_reycycler_resume, personInfos, titleStr);
		jobListView.setAdapter(resumeAdapter);
	}

	/**
	 * Binds the views and listeners, inflates the footer and empty views, then loads page 1. It
	 * relies on jobType having been read in onCreate.
	 */
	@Override
	protected void initWidget() {
		TextView backBtn = (TextView) findViewById(R.id.tv_back);// 返回按钮
		backBtn.setText("我的");
		backBtn.setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.tv_title);// 标题
		if ("contacted".equalsIgnoreCase(jobType)) {
			titleStr = "沟通过";
		} else if ("viewed".equalsIgnoreCase(jobType)) {
			titleStr = "我看过";
		} else if ("favorites".equalsIgnoreCase(jobType)) {
			titleStr = "收藏过";
		}
		titleText.setText(titleStr);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_job_refresh);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
		swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
						.getDisplayMetrics()));//设置滑动的实际距离
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// A refresh during a pending request, or after the last page, just stops the
				// spinner instead of sending a second request.
				if (!loading) {
					if (resumeAdapter != null && resumeAdapter.getCount() != 0 || emptyView.getVisibility() == View.VISIBLE) {
						pageCount = 1;
						loadJobListData();
					} else {
						pageCount = 1;
						loadJobListData();
					}
				} else {
					swipeRefreshLayout.setRefreshing(false);
				}

			}
		});// 设置下拉刷新的监听器

		retryLayout = (FrameLayout) findViewById(R.id.fl_job_retry);// 错误界面父布局
		retryLayout.setOnClickListener(this);
		loadFailureText = (TextView) findViewById(R.id.tv_job_failure);// 加载失败提示信息

		jobListView = (ListView) findViewById(R.id.lv_job_list);// 职位列表

		// Inflated against the list for layout params but not attached; addFooterView attaches it
		// later.
		footerView = LayoutInflater.from(this).inflate(R.layout.load_more_footer_view, jobListView, false);// 底布局
		foot_view_item_tv = (TextView) footerView.findViewById(R.id.tv_footer_no_more);// 没有更多数据
		sdv_footer_loading = (LinearLayout) footerView.findViewById(R.id.ll_footer_loading);// 正在加载更多数据

		// The empty view is attached later by the load callback, only when the first page comes
		// back empty.
		emptyView = LayoutInflater.from(this).inflate(R.layout.conversation_empty_view, jobListView, false);// 空白界面
		Button emptyButton = (Button) emptyView.findViewById(R.id.btn_empty_chance);
		emptyButton.setText("主动出击，发现更多人才");
		emptyButton.setOnClickListener(this);

		jobListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// When a scroll ends with the last position (the footer included) visible, the
				// next page is requested; pageCount was already advanced by the previous
				// successful load.
				if (!loading) {
					if ((view.getLastVisiblePosition() >= view.getCount() - 1)) {
                        loadJobListData();
                    }
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});// 增加滚动到底部监听

		pageCount = 1;
		loadJobListData();
	}

	/**
	 * For request code 1, an extra "flag" of false reloads page 1; a missing flag defaults to true
	 * and does not reload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 1:
				if (data != null) {
					if (!data.getBooleanExtra("flag", true)) {// false，则刷新数据
						pageCount = 1;
						loadJobListData();
					}
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Records a click tag by jobType, stores it as spm_origin, then closes the screen.
		case R.id.tv_back:// 返回按钮
			if ("contacted".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.9.2.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.9.2.1");
			} else if ("viewed".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.10.2.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.10.2.1");
			} else if ("favorites".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.11.2.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.11.2.1");
			}
			finish();
			break;
		// Reloads page 1 only when no request is pending or blocked.
		case R.id.fl_job_retry:// 失败重试的父布局
			swipeRefreshLayout.setVisibility(View.VISIBLE);
			if (!loading) {
				pageCount = 1;
				loadJobListData();
			}
			break;
		// Records a click tag by jobType and opens HRMainActivity, naming this class in
		// class_flag.
		case R.id.btn_empty_chance:
			if ("contacted".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.6.3.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.6.3.1");
			} else if ("viewed".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.7.3.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.7.3.1");
			} else if ("favorites".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.8.3.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.8.3.1");
			}
			Intent intent = new Intent(this, HRMainActivity.class);
			intent.putExtra("class_flag",JobSeekerActivity.class.getSimpleName());
			startActivity(intent);
			break;
		}
	}

	/**
	 * The extras must be read before initWidget, which uses jobType for the title and starts a
	 * load that uses relationSign.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job);
		// Registered with ActivityApplicationUtil here and removed in onDestroy.
		ActivityApplicationUtil.getInstance().addActivity(this);

		jobType = getIntent().getStringExtra("jobType");
		relationSign = getIntent().getStringExtra("relationSign");

		// 初始化控件
		initWidget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityApplicationUtil.getInstance().removeActivity(this);
	}

	/**
	 * Starts this screen with the two extras that onCreate reads.
	 */
	public static void invoke(Activity from, String type, String relationSign) {// 得到intent对象并传递参数
		Intent intent = new Intent(from, JobSeekerActivity.class);
		intent.putExtra("jobType", type);
		intent.putExtra("relationSign", relationSign);
		from.startActivity(intent);
	}

	/**
	 * Logs the back-click tag only on the first BACK press, not on key repeats, then lets the
	 * superclass handle the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if ("contacted".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.9.2.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.9.2.1");
			} else if ("viewed".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.10.2.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.10.2.1");
			} else if ("favorites".equalsIgnoreCase(jobType)) {
				CommonUtils.initStatistics(JobSeekerActivity.this,
						".105.11.2.1",
						"clk",
						"");
				PreferenceUtils.putString(
						"spm_origin",
						".105.11.2.1");
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
