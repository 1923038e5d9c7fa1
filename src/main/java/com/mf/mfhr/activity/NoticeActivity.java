/*
 * Shows a paged list of job and company notifications fetched by POST from a recommend-job
 * endpoint, with a drop-down filter panel that switches which notification type is listed.
 * onCreate binds the views, highlights the initial filter from the "notice_type" extra and fires
 * the first load. Pull-down calls getCompanyJobList to reload from offset 0, and pull-up calls
 * loadCompanyJobList to append the next page at the adapter's current count. The shared noticeType
 * field is the filter sent as "type" with every request, and filterItemBg keeps the title and the
 * highlighted filter row in step with it.
 */
package com.mf.mfhr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.adapter.NoticeListAdapter;
import com.mf.mfhr.bean.RecommendJobBean;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.response.RecommendJobResponse;
import com.mf.mfhr.tools.ArrayUtils;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.StatisticsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeActivity extends Activity implements View.OnClickListener {

	// UI references.
	private PullToRefreshListView mListView;
	/**
	 * Created near the end of onCreate, after the listeners that use it are registered; those
	 * listeners only read it when a pull or tap happens later.
	 */
	private NoticeListAdapter adapter = null;
	private TextView tvNoNotice;//没有通知公告提示
	private LinearLayout layoutAdd;//添加求职意向
	private TextView tvGoAdd;//立即添加
	/**
	 * An empty string means all notifications and sends no "type" parameter. The click handlers
	 * set it to INTERESTED_RESUME, NEW_JOB, RECOMMEND_JOB or SEE_RESUME, and onCreate overwrites
	 * it with the intent extra, which can be null.
	 */
	private String noticeType = "";
	private TextView tvTitle;
	//筛选
	private LinearLayout layoutFilter;//筛选大布局
	private LinearLayout layoutAllNotice;//全部通知
	private LinearLayout layoutInterestedNotice;//对我感兴趣的
	private LinearLayout layoutNewjobsNotice;//新发布的职位
	private LinearLayout layoutRecommendNotice;//星盒推荐职位
	private LinearLayout layoutLookNotice;//查看过我的
	/**
	 * Labels inside the five filter rows; filterItemBg turns label N white and the other four grey
	 * when item N is selected.
	 */
	private TextView tv1,tv2,tv3,tv4,tv5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);
		noticeType = getIntent().getStringExtra("notice_type");
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setOnClickListener(this);
		tvNoNotice = (TextView) findViewById(R.id.tv_no_notice);
		mListView = (PullToRefreshListView) findViewById(R.id.list_notice);
		layoutAdd = (LinearLayout) findViewById(R.id.layout_add);
		tvGoAdd = (TextView) findViewById(R.id.btn_go_add);
		tvGoAdd.setOnClickListener(this);
		layoutFilter = (LinearLayout) findViewById(R.id.layout_filter);
		layoutAllNotice = (LinearLayout) findViewById(R.id.layout_all_notice);
		layoutAllNotice.setOnClickListener(this);
		layoutInterestedNotice = (LinearLayout) findViewById(R.id.layout_interested_notice);
		layoutInterestedNotice.setOnClickListener(this);
		layoutNewjobsNotice = (LinearLayout)findViewById(R.id.layout_newjobs_notice);
		layoutNewjobsNotice.setOnClickListener(this);
		layoutRecommendNotice = (LinearLayout)findViewById(R.id.layout_recommend_notice);
		layoutRecommendNotice.setOnClickListener(this);
		layoutLookNotice = (LinearLayout)findViewById(R.id.layout_look_notice);
		layoutLookNotice.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv_one);
		tv2 = (TextView) findViewById(R.id.tv_two);
		tv3 = (TextView) findViewById(R.id.tv_three);
		tv4 = (TextView) findViewById(R.id.tv_four);
		tv5 = (TextView) findViewById(R.id.tv_five);
		

		// An absent or empty extra selects item 1 (all). SEE_RESUME selects 5 and
		// INTERESTED_RESUME selects 2. Any other value leaves every row unhighlighted, but it is
		// still sent as the request type.
		if(noticeType!=null && !"".equals(noticeType)){
			if("SEE_RESUME".equals(noticeType)){
				filterItemBg(5);
			}else if("INTERESTED_RESUME".equals(noticeType)){
				filterItemBg(2);
			}
		}else{
			filterItemBg(1);
		}
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase refreshView) {
				getCompanyJobList();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase refreshView) {
				// Pages hold 15 items, so a count that is a multiple of 15 means the last page may
				// have been full. For example, 30 items requests offset 30, while 22 items ends
				// paging with the "no more data" toast. A count of 0 also passes and requests
				// offset 0.
				if (adapter.getCount() % 15 == 0) {
					loadCompanyJobList(adapter.getCount());
				} else {
					// The refresh indicator is closed from a one-second delayed post rather than
					// directly inside the pull callback.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							mListView.onRefreshComplete();
							Toast.makeText(NoticeActivity.this, "没有更多的数据了", Toast.LENGTH_SHORT)
									.show();
						}
					}, 1000);

				}

			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The pull-to-refresh list counts its header view as position 0, so the adapter
				// index is one less than the clicked position.
				int i = position - 1;
				RecommendJobBean rjb = (RecommendJobBean) adapter.getItem(i);
				Intent intent = new Intent();
				// A notice carrying a job opens the job detail screen; otherwise it is treated as
				// a company notice and opens that company's job list. Either branch logs a
				// statistics event with the notice type, the source and the faked flag.
				if (rjb.getJob() != null) {
					intent.setClass(NoticeActivity.this, JobDetailActivity.class);
					intent.putExtra("jobId", adapter.getJobId(i));
					intent.putExtra("itemType", "notification");
					intent.putExtra("noticeType", rjb.type);
					intent.putExtra("isFaked",rjb.isFaked());
					Map<String,Object> maps = new HashMap<String,Object>();
					maps.put("type", rjb.type);
					maps.put("front", "notification");
					maps.put("jobId", rjb.getJob().getId());
					maps.put("faked", rjb.isFaked());
					StatisticsUtils.requestStatistics("JOB_DETAIL", maps);
				} else {
					intent.setClass(NoticeActivity.this, CompanyJobActivity.class);
					intent.putExtra("company_bean", rjb.getCompany());
					Map<String,Object> maps = new HashMap<String,Object>();
					maps.put("type", rjb.type);
					maps.put("front", "notification");
					maps.put("companyId", rjb.getCompany().getId());
					maps.put("faked", rjb.isFaked());
					StatisticsUtils.requestStatistics("COMPANY_DETAIL", maps);
				}
				// The notice is only marked read in memory; notifyDataSetChanged redraws the row,
				// and nothing here reports the read state to the server.
				rjb.setRead(true);
				startActivity(intent);
				adapter.notifyDataSetChanged();
			}
		});
		// Starts empty; the getCompanyJobList call at the end of onCreate fills it.
		adapter = new NoticeListAdapter(this, new ArrayList<RecommendJobBean>());
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		mListView.setAdapter(adapter);
		// getLoadingLayoutProxy(true, false) targets only the pull-down header, so these labels
		// leave the pull-up footer unchanged.
		mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
		mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开刷新...");
		mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				"正在加载...");

		findViewById(R.id.tv_back).setOnClickListener(this);
		getCompanyJobList();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// Closes the filter panel whenever the screen leaves the foreground, so it is hidden on
		// return.
		layoutFilter.setVisibility(View.GONE);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches that no child view consumes reach here, so tapping empty space closes the
		// filter panel.
		layoutFilter.setVisibility(View.GONE);
		return super.onTouchEvent(event);
	}

	// 执行异步刷新操作
	private void getCompanyJobList() {
		// Requests the first page (start 0, count 15) for the current filter. On code 0, an empty
		// list shows the add-job-intention prompt when jobIntentionFlag is true and the no-notice
		// text otherwise. A non-empty list shows the list and hands the page to refreshData. Any
		// other code toasts the server message.
		String JSONDateUrl = "http://www.jobnotice.example/app/recommend-job";
		java.util.Map<String, String> maps = new HashMap<String, String>();
		maps.put("start", "0");
		maps.put("count", "15");
		// A null noticeType also passes this test, because only the empty string is excluded.
		if(!"".equals(noticeType)){
			maps.put("type", noticeType);
		}
		final JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// Ends the refresh indicator before the response is parsed, so it stops
						// whatever the outcome; the error listener does the same.
						mListView.onRefreshComplete();
						BaseResponse base = JSON.parseObject(response.toString(),
								BaseResponse.class);
						if (base.getCode() == 0) {
							RecommendJobResponse beans = JSON.parseObject(
									base.getResult(), RecommendJobResponse.class);
							if (beans.getRecommendJobList() == null
									|| ArrayUtils.isEmpty(beans
											.getRecommendJobList())) {
								//没有通知
								if(beans.isJobIntentionFlag()){
									mListView.setVisibility(View.GONE);
									tvNoNotice.setVisibility(View.GONE);
									layoutAdd.setVisibility(View.VISIBLE);
								}else{
									mListView.setVisibility(View.GONE);
									layoutAdd.setVisibility(View.GONE);
									tvNoNotice.setVisibility(View.VISIBLE);
								}
							} else {
								tvNoNotice.setVisibility(View.GONE);
								layoutAdd.setVisibility(View.GONE);
								mListView.setVisibility(View.VISIBLE);
								adapter.refreshData(beans.getRecommendJobList());
							}
						} else {
							Toast.makeText(NoticeActivity.this,
									base.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						//隐藏刷新中布局
						mListView.onRefreshComplete();
						if (error instanceof NoConnectionError) {
							Toast.makeText(NoticeActivity.this, "网络无连接",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(NoticeActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
		// Caching is off, so each pull or filter change fetches fresh data instead of a stored
		// response.
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	// 加载更多
	private void loadCompanyJobList(final int start) {
		// Same request as getCompanyJobList but starting at the given offset, and results are
		// appended with addAll. An empty page changes nothing and shows no message. For example,
		// if a list has 15 items and the next page is empty, the count stays 15 and the next
		// pull-up requests offset 15 again.
		String JSONDateUrl = "http://www.jobnotice.example/app/recommend-job";
		java.util.Map<String, String> maps = new HashMap<String, String>();
		maps.put("start", String.valueOf(start));
		maps.put("count", "15");
		if(!"".equals(noticeType)){
			maps.put("type", noticeType);
		}
		final JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						mListView.onRefreshComplete();
						BaseResponse base = JSON.parseObject(response.toString(),
								BaseResponse.class);
						if (base.getCode() == 0) {
							RecommendJobResponse beans = JSON.parseObject(
									base.getResult(), RecommendJobResponse.class);
							if (beans.getRecommendJobList() != null
									&& beans.getRecommendJobList().size() > 0) {
								adapter.addAll(beans.getRecommendJobList());
							}
						}else {
							Toast.makeText(NoticeActivity.this,
									base.getMessage(), Toast.LENGTH_SHORT)
									.show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						//隐藏刷新中布局
						mListView.onRefreshComplete();
						if (error instanceof NoConnectionError) {
							Toast.makeText(NoticeActivity.this, "网络无连接",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(NoticeActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
						}
					}

				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			break;
		case R.id.tv_title:
			// Tapping the title toggles the filter panel open or closed.
			if(layoutFilter.getVisibility()==View.GONE){
				layoutFilter.setVisibility(View.VISIBLE);
			}else{
				layoutFilter.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_go_add:
			Intent intent = new Intent(NoticeActivity.this,EditHtmlActivity.class);
			intent.putExtra("EDIT_TYPE", "intention");
			// Request code 110 opens the intention editor; onActivityResult checks only the result
			// code, not this value.
			startActivityForResult(intent, 110);
			break;
		case R.id.layout_all_notice:
			layoutFilter.setVisibility(View.GONE);
			// Each filter row closes the panel. Only when the type actually changes does it set
			// noticeType, reload from offset 0, set both pull directions and highlight the row.
			// Tapping the filter that is already active just closes the panel.
			if(!"".equals(noticeType)){
				noticeType = "";
				getCompanyJobList();
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				filterItemBg(1);
			}
			break;
		case R.id.layout_interested_notice:
			layoutFilter.setVisibility(View.GONE);
			if(!"INTERESTED_RESUME".equals(noticeType)){
				//查看感兴趣
				noticeType = "INTERESTED_RESUME";
				getCompanyJobList();
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				filterItemBg(2);
			}
			break;
		case R.id.layout_newjobs_notice:
			layoutFilter.setVisibility(View.GONE);
			if(!"NEW_JOB".equals(noticeType)){
                //查看新发布的职位
				noticeType = "NEW_JOB";
				getCompanyJobList();
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				filterItemBg(3);
			}
			break;
			
		case R.id.layout_recommend_notice:
			layoutFilter.setVisibility(View.GONE);
			if(!"RECOMMEND_JOB".equals(noticeType)){
                //查看推荐职位
				noticeType = "RECOMMEND_JOB";
				getCompanyJobList();
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				filterItemBg(4);
			}
			break;
			
		case R.id.layout_look_notice:
			layoutFilter.setVisibility(View.GONE);
			if(!"SEE_RESUME".equals(noticeType)){
                //查看看过我的
				noticeType = "SEE_RESUME";
				getCompanyJobList();
				mListView.setMode(PullToRefreshBase.Mode.BOTH);
				filterItemBg(5);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any RESULT_OK, whatever the request code, shows the no-notice text and reloads. The
		// response then decides whether the list, the prompt or the text stays visible.
		switch(resultCode){
		//求职意向添加成功
		case RESULT_OK:
			mListView.setVisibility(View.GONE);
			layoutAdd.setVisibility(View.GONE);
			tvNoNotice.setVisibility(View.VISIBLE);
			getCompanyJobList();//加载推荐职位
			break;
		default:
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void filterItemBg(int item){
		// Items 1 to 5 map, in order, to all, interested, new jobs, recommended and viewed-me. The
		// chosen row gets default_selected_bg and white text, and the others get line_selector and
		// #666666 text. Values outside 1 to 5 change nothing, including the title.
		switch(item){
		case 1:
			tvTitle.setText("全部通知");
			layoutAllNotice.setBackgroundResource(R.drawable.default_selected_bg);
			layoutInterestedNotice.setBackgroundResource(R.drawable.line_selector);
			layoutNewjobsNotice.setBackgroundResource(R.drawable.line_selector);
			layoutRecommendNotice.setBackgroundResource(R.drawable.line_selector);
			layoutLookNotice.setBackgroundResource(R.drawable.line_selector);
			tv1.setTextColor(Color.parseColor("#ffffff"));
			tv2.setTextColor(Color.parseColor("#666666"));
			tv3.setTextColor(Color.parseColor("#666666"));
			tv4.setTextColor(Color.parseColor("#666666"));
			tv5.setTextColor(Color.parseColor("#666666"));
			break;
		case 2:
			tvTitle.setText("对我感兴趣的");
			layoutAllNotice.setBackgroundResource(R.drawable.line_selector);
			layoutInterestedNotice.setBackgroundResource(R.drawable.default_selected_bg);
			layoutNewjobsNotice.setBackgroundResource(R.drawable.line_selector);
			layoutRecommendNotice.setBackgroundResource(R.drawable.line_selector);
			layoutLookNotice.setBackgroundResource(R.drawable.line_selector);
			tv1.setTextColor(Color.parseColor("#666666"));
			tv2.setTextColor(Color.parseColor("#ffffff"));
			tv3.setTextColor(Color.parseColor("#666666"));
			tv4.setTextColor(Color.parseColor("#666666"));
			tv5.setTextColor(Color.parseColor("#666666"));
			break;
		case 3:
			tvTitle.setText("新发布的职位");
			layoutAllNotice.setBackgroundResource(R.drawable.line_selector);
			layoutInterestedNotice.setBackgroundResource(R.drawable.line_selector);
			layoutNewjobsNotice.setBackgroundResource(R.drawable.default_selected_bg);
			layoutRecommendNotice.setBackgroundResource(R.drawable.line_selector);
			layoutLookNotice.setBackgroundResource(R.drawable.line_selector);
			tv1.setTextColor(Color.parseColor("#666666"));
			tv2.setTextColor(Color.parseColor("#666666"));
			tv3.setTextColor(Color.parseColor("#ffffff"));
			tv4.setTextColor(Color.parseColor("#666666"));
			tv5.setTextColor(Color.parseColor("#666666"));
			break;
		case 4:
			tvTitle.setText("星盒推荐职位");
			layoutAllNotice.setBackgroundResource(R.drawable.line_selector);
			layoutInterestedNotice.setBackgroundResource(R.drawable.line_selector);
			layoutNewjobsNotice.setBackgroundResource(R.drawable.line_selector);
			layoutRecommendNotice.setBackgroundResource(R.drawable.default_selected_bg);
			layoutLookNotice.setBackgroundResource(R.drawable.line_selector);
			tv1.setTextColor(Color.parseColor("#666666"));
			tv2.setTextColor(Color.parseColor("#666666"));
			tv3.setTextColor(Color.parseColor("#666666"));
			tv4.setTextColor(Color.parseColor("#ffffff"));
			tv5.setTextColor(Color.parseColor("#666666"));
			break;
		case 5:
			tvTitle.setText("查看过我的");
			layoutAllNotice.setBackgroundResource(R.drawable.line_selector);
			layoutInterestedNotice.setBackgroundResource(R.drawable.line_selector);
			layoutNewjobsNotice.setBackgroundResource(R.drawable.line_selector);
			layoutRecommendNotice.setBackgroundResource(R.drawable.line_selector);
			layoutLookNotice.setBackgroundResource(R.drawable.default_selected_bg);
			tv1.setTextColor(Color.parseColor("#666666"));
			tv2.setTextColor(Color.parseColor("#666666"));
			tv3.setTextColor(Color.parseColor("#666666"));
			tv4.setTextColor(Color.parseColor("#666666"));
			tv5.setTextColor(Color.parseColor("#ffffff"));
			break;
		default:
			break;
		}
	}
}
