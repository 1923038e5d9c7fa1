/*
 * Home page that shows tabs for the user's intended job categories and a search bar whose style
 * follows whether the O2O entrance is enabled. onCreateView inflates a shell and sets
 * job_intention_status, and onResume uses that flag to rebuild the inner layout: initView binds
 * the widgets, initData fills the parallel code and name lists from the stored expectPosition, and
 * initAdapter hands those lists to a new pager adapter. Each resume also requests the O2O entrance
 * data. Its callback restyles the header, passes the O2O city codes to QuantizeUtils, and may then
 * ask, at most once a day, for a login password to be set.
 */
package com.mf.mfhr.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.o2o.O2OEnterBean;
import com.mf.mfhr.ui.activity.JobIntentionActivity;
import com.mf.mfhr.ui.activity.MainActivity;
import com.mf.mfhr.ui.activity.SearchActivity;
import com.mf.mfhr.ui.activity.SetPasswordActivity;
import com.mf.mfhr.ui.activity.o2o.O2OHomeActivity;
import com.mf.mfhr.ui.adapter.HomeTabPagerAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.seltaza.dao.DictionaryDao;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页fragment
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

	private ViewPager viewPager;
	private TabLayout tabLayout;
	private HomeTabPagerAdapter pagerAdapter;
	/**
	 * Kept parallel to targetJobTypes: entry i here is the code whose dictionary name is entry i
	 * there; initData clears and refills both.
	 */
	private List<String> categoryCodes = new ArrayList<String>();
	private List<String> targetJobTypes = new ArrayList<String>();

    private ImageView ivO2O;
    private ImageView ivSearch;
    private LinearLayout llSearch;
    private TextView tvSearch;
    private LinearLayout contentContainer;
	private  LinearLayout ll_home_empty;
	/**
	 * Updated by onHiddenChanged so that onResume logs a page view only while the fragment is
	 * shown.
	 */
	private boolean ishidden=false;

    private void initAdapter(){
        // Must run after initData, because the adapter is built from the two lists that initData
        // fills.
        pagerAdapter = new HomeTabPagerAdapter(getChildFragmentManager(), targetJobTypes, categoryCodes);
        viewPager.setAdapter(pagerAdapter);
    }

	private void initView(View view){
		ll_home_empty = (LinearLayout) view.findViewById(R.id.ll_home_empty);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		tvSearch = (TextView) view.findViewById(R.id.tvSearch);
		ivSearch = (ImageView) view.findViewById(R.id.ivSearch);
		tabLayout = (TabLayout) view.findViewById(R.id.sliding_tabs);
		tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FF00BEFF"));
		// pagerAdapter still holds the previous adapter here (null on the first build);
		// initAdapter replaces it once the lists are filled.
		viewPager.setAdapter(pagerAdapter);
		tabLayout.setupWithViewPager(viewPager);
		tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

		llSearch=(LinearLayout) view.findViewById(R.id.llSearch);
		llSearch.setOnClickListener(this);

        ivO2O=(ImageView) view.findViewById(R.id.ivO2O);
        ivO2O.setOnClickListener(this);
        view.findViewById(R.id.rlIntention).setOnClickListener(this);
	}

    /**
     * 加载O2o入口数据
     */
	 private void loadO2OEnterData() {
		JSONObject params = new JSONObject();
		try {
			params.put("userID", PreferenceUtils.getPreference("userID", ""));
			UserApi.getInstance(getActivity().getApplicationContext()).getWithJsonObject("/member/o2o/entrance.json", params, false,
					O2OEnterBean.class, new ResultCallback<O2OEnterBean>() {
						@Override
						public void callback(O2OEnterBean data,
								int status, String message,
								boolean isCache) {
							// Data is used only when the status is 200 and data is non-null.
							if (status == 200 && data != null) {
                                // ivO2O is set only by initView, so the banner update is skipped
                                // if the inner layout was never built.
                                if(null != ivO2O){
                                   showBanner(data.isEntrance());
                                }
								if (!CollectionUtil.isEmpty(data.getCities())) {
									QuantizeUtils.addO2oCityCodes(data
											.getCities());
								}
							}
                            // Runs whatever the status, so the password prompt check happens even
                            // when the entrance request fails.
                            showPassword();
						}
					});
		} catch (JSONException e) {
			e
			    .printStackTrace();
		}
	}

	private void showBanner(boolean bSea) {
		// The flag is saved before the views change. When it is true, the O2O icon shows and the
		// search bar switches to the white background with grey text and icon. Otherwise the icon
		// is removed and the bar uses white text and icon.
		PreferenceUtils.putPreference("isShowO2OBanner",bSea);
        if (true==bSea) {
            ivO2O.setVisibility(View.VISIBLE);
            tvSearch.setTextColor(Color.parseColor("#999999"));
            llSearch.setBackgroundResource(R.drawable.shape_search_white_bg);
            ivSearch.setImageResource(R.mipmap.nav_icon_search_grey);

        } else {
	        tvSearch.setTextColor(Color.parseColor("#ffffff"));
	        llSearch.setBackgroundResource(R.drawable.shape_search_bg);
            ivO2O.setVisibility(View.GONE);
            ivSearch.setImageResource(R.mipmap.nav_icon_search_white);
        }
		// The views are updated before this check; only the MainActivity calls need an attached
		// activity.
		if (getActivity() == null) {
			return;
		}
		((MainActivity)getActivity()).showGuide(bSea);
		((MainActivity)getActivity()).getJhUserFragment().setVisibility(ivO2O.getVisibility());
	}

	/**
	 * 提示设置登录密码
     */
	private void showPassword() {
		if (getActivity() == null) {
			return;
		}
		if (!((MainActivity)getActivity()).showGuide) {//监听引导页是否出现完
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			String time = format.format(new Date());
			String timeSP = PreferenceUtils.getPreference("JOB_PASSWORDEXIST_TIME", "");
			// Comparing yyyy-MM-dd strings lets the prompt through at most once per calendar day;
			// the day is recorded before the password check, so it counts as used even when a
			// password exists.
			if (!time.equals(timeSP)) {//一天弹一次
				PreferenceUtils.putPreference("JOB_PASSWORDEXIST_TIME", time);
				String password = PreferenceUtils.getPreference("password","");
				//检测用户是否设置登录密码
				if (TextUtils.isEmpty(password)) {
					DialogUtils.showMCAlertDialog(getActivity(), R.mipmap.pallet_setting_password, "设置密码",
							"为了让您的账号更安全\n请设置登录密码",
							"设置密码", new DialogUtils.MCAlertDialogListner() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(getActivity(), SetPasswordActivity.class);
									intent.putExtra("preTitle","职位");
									startActivity(intent);
								}
							});
				}
			}
		}
	}

    /**
     * 获取O2O入口图标
     */
    public ImageView getImageView(){
        return ivO2O;
    }

	public void initData() {
        //获取意向职位并设置显示
        try {
			categoryCodes.clear();
			targetJobTypes.clear();
            String jobJson = PreferenceUtils.getPreference("expectPosition", "");
            if(!TextUtils.isEmpty(jobJson)) {
                // Because the test is indexOf > 0, a string that starts with "$$" goes to the
                // single-code branch. Example: "A$$B" splits into A and B, each is looked up, and
                // a code with an empty name is dropped; a lone "A" is added even if its name is
                // empty.
                if(jobJson.indexOf("$$") > 0) {
                    String[] jobArray = jobJson.split("\\$\\$");
                    for (String code : jobArray) {
						String jobName = DictionaryDao.getInstance().getLocationByCode(code);
						if (!TextUtils.isEmpty(jobName)) {
							categoryCodes.add(code);
							targetJobTypes.add(jobName);
						}
                    }
                } else {
                    String jobName = DictionaryDao.getInstance().getLocationByCode(jobJson);
					categoryCodes.add(jobJson);
                    targetJobTypes.add(jobName);
                }
            } else {
				// An empty expectPosition shows the empty-state layout and hides the pager, and
				// both lists stay empty.
				ll_home_empty.setVisibility(View.VISIBLE);
				viewPager.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llSearch:
			// Each click logs a statistics code of type clk and stores a code under spm_origin
			// before navigating.
			CommonUtils.initStatistics(getActivity(),".3.1.3.1","clk","");
			PreferenceUtils.putPreference("spm_origin",".3.1.3.1");
			// The inner Intent is copied into an outer one, which is the Intent that launches
			// SearchActivity.
			Intent intent = new Intent(
					new Intent(getContext(), SearchActivity.class));
			startActivity(intent);
			break;
        case R.id.ivO2O:
			CommonUtils.initStatistics(getActivity(),".3.1.13.1","clk","");
			PreferenceUtils.putPreference("spm_origin",".3.1.13.1");
            O2OHomeActivity.invoke(getActivity());
            break;
		case R.id.rlIntention:
			CommonUtils.initStatistics(getActivity(),".3.2.7.1","clk","");
			PreferenceUtils.putPreference("spm_origin",".3.1.7.1");
			JobIntentionActivity.invokeForResult(getActivity(),"HomeFragment", 1);
			break;
		default:
			break;
		}
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_parent, container,
				false);
		contentContainer = (LinearLayout) view.findViewById(R.id.llp);
		// Forces the next onResume to rebuild the inner layout, because the new shell has no
		// content yet.
		PreferenceUtils.putPreference("job_intention_status",true);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		ishidden=hidden;
	}

	@Override
	public void onResume() {
		if(!ishidden) {
			CommonUtils.initStatistics(getActivity(), ".3.1.1.1", "pv", "");
            PreferenceUtils.putPreference("spm_origin",".3.1.1.1");
		}
		// The rebuild happens only when flagged. Old children are removed and fragment_home is
		// inflated to fill contentContainer. Widgets, data and adapter are then set up in that
		// order, and the flag is cleared so later resumes keep the existing pager.
		if(PreferenceUtils.getPreference("job_intention_status", false))
		{
			if(contentContainer.getChildCount()>0)
				contentContainer.removeAllViews();
			View view=getActivity().getLayoutInflater().inflate(R.layout.fragment_home,null);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			contentContainer.addView(view,layoutParams);
			initView(view);
			initData();
			initAdapter();
			PreferenceUtils.putPreference("job_intention_status",false);
		}
         // Requested on every resume, whether or not the layout was rebuilt, so the banner and the
         // O2O cities are refreshed each time.
         loadO2OEnterData();
		 super.onResume();
	}


}
