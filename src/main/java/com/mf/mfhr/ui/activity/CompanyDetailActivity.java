/*
 * Shows one company's details and its job list. On create, views are bound and the title bar is
 * padded for the status bar, then the company record is fetched, and only after that succeeds are
 * the company's jobs fetched. The company record becomes a header view of the list adapter, the
 * jobs are appended beneath it, and the job count is pushed into that header. A failed company
 * fetch hides the list and shows a tappable message whose retry depends on isUpdate. Back presses,
 * page views and job taps report statistics codes and store them under "spm_origin".
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ScreenUtil;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.ReviewCompanyInfoBean;
import com.mf.mfhr.domain.ReviewJobDetailBean;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.ui.adapter.CompanyJobInfoAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.view.CompanyJobView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司详情界面
 * 
 */
public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Page types passed to showWarnUI; each one picks the icon drawn above the warning text.
	 */
	private static final int PAGER_TYPE_NETWORK_ERROR = 1;
	private static final int PAGER_TYPE_NETWORK_WEAK = 3;
	private static final int PAGER_TYPE_LOAD_FAILE = 4;
	private RecyclerView		listCompany	= null;

	private CompanyJobView		companyJob	= null;
	private CompanyJobInfoAdapter		comAdapter	= null;
	/**
	 * Screen density taken from the display metrics in processLogic.
	 */
	public float				density;
	private String	mCompanyId;			// 单个公司ID
	private TextView tv_title;
	private String			class_flag		= "";
	private RelativeLayout  rlTitlbar;
	private RelativeLayout rlTitleBarParent;
	/**
	 * Passed on to JobDetailActivity when this page was opened with class_flag
	 * "HRJobDetailActivity".
	 */
	public int				InvalidNum;
	private TextView tv_search_empty;
	/**
	 * Set to 1 after a weak-network or generic load failure and to 0 after the network-disabled
	 * status; tapping the warning text retries only when it is 1.
	 */
	private int isUpdate = 0;
	
	/**
	 * Binds views, labels the back button and wires the scroll fade; it must run before
	 * processLogic, which configures listCompany.
	 */
	private void findViewById() {
		listCompany = (RecyclerView) super.findViewById( R.id.list_companyInfo );
		rlTitlbar = (RelativeLayout) findViewById(R.id.rlTitlbar);
		tv_title = (TextView) findViewById(R.id.tv_title);

		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		String stringExtra = getIntent().getStringExtra("preTitle");
		// Titles longer than four characters are replaced by the fixed back label, so a
		// five-character title shows the fixed text instead.
		tv_back.setText(stringExtra.length() > 4 ? "返回" : stringExtra);

		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		// Grows the title bar parent by the status bar height and pads its content down by the
		// same amount, minus 15 for the title and back text, so they sit below the status bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			rlTitlbar.setPadding(0, ScreenUtil.getStatusBarHeight(this), 0, 0);
			tv_title.setPadding(0, ScreenUtil.getStatusBarHeight(this)-15, 0, 0);
			rlTitleBarParent = (RelativeLayout)findViewById(R.id.rlTitleBarParent);
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rlTitleBarParent.getLayoutParams();
			layoutParams.height += ScreenUtil.getStatusBarHeight(this);
			rlTitleBarParent.setLayoutParams(layoutParams);

			tv_back.setPadding(15, ScreenUtil.getStatusBarHeight(this)-15, 0, 0);
		}

		tv_back.setOnClickListener(this);
		// 标题栏透明度随列表滚动渐变
		listCompany.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				// Alpha rises linearly over the first 200 px of scroll: an offset of 100 gives
				// 0.5, and any offset of 200 or more stays fully opaque.
				int h = recyclerView.computeVerticalScrollOffset();
				if (h  < 200){
					rlTitlbar.setAlpha(h /200f);
				}else {
					rlTitlbar.setAlpha(1f);
				}
			}
		});
	}

	/**
	 * 查询该公司下的所有职位
	 */
	private void getProfessionList() {
		// Requests the jobs for mCompanyId with a fixed property list joined by "$$". It is called
		// only from a successful company fetch, so comAdapter and companyJob exist when
		// setJobListData runs.
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("companyID",mCompanyId);
			jsonObject.put("properties", "jobID$$userID$$avatar$$jobCity$$minExp$$companyID$$name$$position$$location$$jobName$$jobMinSalary$$minDegree$$jobMaxSalary$$companyLogo$$isHRAuth$$isSimilarAuth");
			jsonObject.put("desc", "defaultName");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/job/company/list.json", jsonObject, false, ReviewJobDetailBean.class, new ResultCallback<ReviewJobDetailBean>() {

			@Override
			public void callback(ReviewJobDetailBean object, int status, String message, boolean isCache) {
				// Non-200 replies, null bodies and null job lists are dropped silently, leaving
				// the header without a job count.
				if (status == 200) {
					if(object != null) {
						if(object.jobList != null) {
							setJobListData(object.jobList, object.count);
						}

					}
				} 
			}
		});
	}

	/**
	 * Starts this page; the extras written here are the ones read back in findViewById and
	 * processLogic, and preTitle must be present because its length is read.
	 */
	public static void invoke(Activity activity, String companyId, String classFlag, String title) {
		Intent intent = new Intent(activity, CompanyDetailActivity.class);
		intent.putExtra("companyId", companyId);
		intent.putExtra("preTitle",title);
		intent.putExtra("class_flag", classFlag);
		activity.startActivity(intent);
	}

	/**
	 * Reads the intent extras, sets up a vertical list and starts the company fetch; the back
	 * label is set again from preTitle with the same four-character rule.
	 */
	private void processLogic() {
		mCompanyId = getIntent().getStringExtra("companyId");
		class_flag = getIntent().getStringExtra("class_flag");
		
		density = getResources().getDisplayMetrics().density;

		TextView tv_back = (TextView) findViewById(R.id.tv_back);
		String stringExtra = getIntent().getStringExtra("preTitle");
		tv_back.setText(stringExtra.length() > 4 ? "返回" : stringExtra);

		LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
		listCompany.setLayoutManager(llm);
		listCompany.setItemAnimator(new DefaultItemAnimator());
        getJobDetal();

	}

	/**
	 * Shows the loading dialog and fetches the company record. The callback hides the dialog
	 * first, then either fills the list and chains the job fetch or switches to the warning view.
	 * The warning text also calls this to retry.
	 */
	public void getJobDetal() {
		showDialog();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("companyID", mCompanyId);
			jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
			jsonObject.put("properties", "companyID$$companyLogo$$companyName$$companyShortName$$companyIndustry$$companyCharact$$companyScale$$companyBenefit$$companyProvince$$companyCity$$companyDistrict$$companyAddress$$companyIntro$$companyStage$$companyWebsite$$updateCompanyAuth");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/company/get.json", jsonObject, false, ReviewCompanyInfoBean.class, new ResultCallback<ReviewCompanyInfoBean>() {

			@Override
			public void callback(ReviewCompanyInfoBean object, int status, String message, boolean isCache) {
				hideDialog();

				// On success the list is shown again, in case an earlier failure hid it.
				if (status == 200 && object != null) {
					listCompany.setVisibility(View.VISIBLE);
					tv_search_empty.setVisibility(View.GONE);
					setDatas(object);
					getProfessionList();
				} else if (status == 1101) {
					isUpdate = 1;
					showWarnUI(PAGER_TYPE_NETWORK_WEAK, getString(R.string.network_week));
				} else if (status == 1102) {
					isUpdate = 0;
					showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_disable));
				} else {
					isUpdate = 1;
					showWarnUI(PAGER_TYPE_LOAD_FAILE, getString(R.string.load_fail));
				}
			}
		});
	}

	/**
	 * Builds a fresh adapter on each call, so a retry replaces any earlier list. The header
	 * receives the title text as it is before the short name replaces it.
	 */
	private void setDatas(ReviewCompanyInfoBean companyInfoBean) {
		comAdapter = new CompanyJobInfoAdapter();
		companyJob = new CompanyJobView(this,companyInfoBean,tv_title.getText().toString());

		// An empty or missing short name leaves the title unchanged.
		if (!TextUtils.isEmpty(companyInfoBean.companyShortName)) {

			tv_title.setText(companyInfoBean.companyShortName);
		}

		comAdapter.setHeaderView(companyJob);
		listCompany.setAdapter(comAdapter);
	}

	@Override
	protected void initWidget() {
		findViewById();
		processLogic();
		setListener();
	}

	private void setListener() {
		tv_search_empty.setOnClickListener(this);
	}

	/**
	 * Hides the list and shows the message with an icon above it. Network-disabled and
	 * weak-network share the network icon, while load failure uses the signal icon; an unknown
	 * type only toggles visibility.
	 */
	private void showWarnUI(int pagerType, String errorTitle) {
		listCompany.setVisibility(View.GONE);
		tv_search_empty.setVisibility(View.VISIBLE);
		switch (pagerType) {
		case PAGER_TYPE_NETWORK_ERROR:
			Drawable refreshLoadWrongDrawable = ContextCompat.getDrawable(this, R.mipmap.network);
			// setCompoundDrawables draws with bounds already set on the drawable, so the bounds
			// are taken from the drawable's own size first.
			refreshLoadWrongDrawable.setBounds(0, 0, refreshLoadWrongDrawable.getIntrinsicWidth(), refreshLoadWrongDrawable.getMinimumHeight());
			tv_search_empty.setCompoundDrawables(null, refreshLoadWrongDrawable, null, null);
			tv_search_empty.setText(errorTitle);
			break;
		case PAGER_TYPE_NETWORK_WEAK:
			Drawable refresh_load_week = ContextCompat.getDrawable(this, R.mipmap.network);
			refresh_load_week.setBounds(0, 0, refresh_load_week.getIntrinsicWidth(), refresh_load_week.getMinimumHeight());
			tv_search_empty.setCompoundDrawables(null, refresh_load_week, null, null);
			tv_search_empty.setText(errorTitle);
			break;
		case PAGER_TYPE_LOAD_FAILE:
			Drawable refresh_load_faildrawable = ContextCompat.getDrawable(this, R.mipmap.signal);
			refresh_load_faildrawable.setBounds(0, 0, refresh_load_faildrawable.getIntrinsicWidth(), refresh_load_faildrawable.getMinimumHeight());
			tv_search_empty.setCompoundDrawables(null, refresh_load_faildrawable, null, null);

			tv_search_empty.setText(errorTitle);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.tv_back:
			// A back tap reports the click code and saves it as spm_origin before closing.
			CommonUtils.initStatistics(this, ".6.1.6.1", "clk", "");// 上报
			PreferenceUtils.putString("spm_origin", ".6.1.6.1");// 保存spm
			this.finish();
			break;
		case R.id.tv_search_empty:
			if (isUpdate == 1) {
				getJobDetal();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * The layout is set before initWidget, because initWidget looks up views in it.
	 */
	@LayoutSetting(isThemeBar = false, titleId = -1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_company);
		initWidget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first, non-repeated back press is handled here. The statistics run only when
		// lastLoginIdentity is "1", which is also the default when the key is unset.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
				CommonUtils.initStatistics(this, ".6.1.6.1", "clk", "");// 上报
				PreferenceUtils.putString("spm_origin", ".6.1.6.1");// 保存spm
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Counts a page view on each resume, including returns from job detail, under the same
		// identity check.
		if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
			CommonUtils.initStatistics(this, ".6.1.1.1", "pv", "");// 上报
			PreferenceUtils.putString("spm_origin", ".6.1.1.1");// 保存spm
		}
	}

	/**
	 * 设置职位列表数据
	 * 
	 * @param jobList 职位列表
	 * @param count 职位总数
	 */
	public void setJobListData(List<ReviewJobInfoBean> jobList, int count) {

		// Requires setDatas to have run, since it writes to the header and adapter created there;
		// the jobs are added after the header.
		companyJob.setJobCount(count);
		comAdapter.addDatas(jobList, false);

		// The click listener is set again on every call. It opens job detail with the current
		// title, using the longer form that carries InvalidNum when class_flag is
		// "HRJobDetailActivity".
		comAdapter.setOnItemClickListener(new CompanyJobInfoAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(int position, ReviewJobInfoBean item) {
				if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
					CommonUtils.initStatistics(CompanyDetailActivity.this, ".6.1.5.1", "clk", "");// 上报
					PreferenceUtils.putString("spm_origin", ".6.1.5.1");// 保存spm
				}

				if ("HRJobDetailActivity".equals(class_flag)) {
					JobDetailActivity.invoke(CompanyDetailActivity.this,CompanyDetailActivity.class.getSimpleName(),InvalidNum,item.jobID,tv_title.getText().toString());
				} else {
					JobDetailActivity.invoke(CompanyDetailActivity.this, item.jobID,tv_title.getText().toString());
				}
			}
		});
	}
}
