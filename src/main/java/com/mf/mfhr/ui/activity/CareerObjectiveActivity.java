/*
 * Shows and edits a job seeker's career objective (positions, industries, salary range and city),
 * then submits it along with basic-info values cached in preferences. onCreate loads the
 * completion flags, identity status and cached objective values from preferences, and initWidget
 * renders them and enables the save button only once LoginUtils accepts all five values. Positions
 * and industries come back from picker activities through onActivityResult, while salary and city
 * come from a two-wheel bottom dialog. Every edit is written straight back to its cache key, and a
 * successful save copies each cache key to its permanent key before MainActivity opens.
 */
package com.mf.mfhr.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.MCAlertDialog;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.City;
import com.seltaza.dao.model.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CareerObjectiveActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Request code whose result is passed straight back to this screen's caller, after which this
	 * screen closes; it does not update any field.
	 */
	private final static int REQUEST_CODE = 0;
	/**
	 * Request codes 1 and 2 tell onActivityResult which picker returned, so the extra it reads
	 * ("positions" or "industries") matches the field it updates.
	 */
	private final static int REQUEST_CODE_POSITIONS = 1;
	private final static int REQUEST_CODE_INDUSTRIES = 2;

	/**
	 * 保存按钮
	 */
	private TextView mSaveText;
	/**
	 * 职位
	 */
	private TextView mPositionsText;
	/**
	 * 行业
	 */
	private TextView mIndustriesText;
	/**
	 * 薪资
	 */
	private TextView mSalaryText;
	/**
	 * 城市
	 */
	private TextView mCityText;

	/**
	 * Adapter for the left wheel of whichever options dialog is open. It is reassigned on every
	 * open, so the wheel listeners and the confirm handler always read the current dialog's list.
	 */
	private WheelTextViewAdapter adapter;
	/**
	 * Minimum salary values "1" to "50", built once and reused; the value at index i is i + 1, and
	 * the maximum list is derived from that.
	 */
	private List<String> mMinSalary;
	/**
	 * Rebuilt in place whenever the minimum changes, so it only ever holds maximums valid for the
	 * current minimum.
	 */
	private List<String> mMaxSalary;
	private WheelTextViewAdapter salaryAdapter;
	/**
	 * Province names, loaded from the dictionary the first time the city dialog opens and kept for
	 * later opens.
	 */
	private List<String> mProvince;
	private WheelTextViewAdapter cityAdapter;
	private List<String> mCity;

	/**
	 * The three completion flags and the identity status are read once in onCreate and control the
	 * title, the info prompt in handleLogic and the save path in toNextStepPager.
	 */
	private boolean isJHBasicInfoComplete;
	private boolean isJHPersonInfoComplete;
	private boolean isJHCareerObjectiveComplete;
    private String jhIdentityStatus;

	/** 期望职位 */
	private String expectPosition;
	/** 期望行业 */
	private String expectIndustry;
	/** 最小月薪 */
	private String minSalary;
	/** 最大月薪 */
	private String maxSalary;
	/** 期望工作地区 */
	private String careerObjectiveArea;

	/**
	 * The cached area string split on "$$". On confirm only its first entry is replaced and the
	 * entries are joined again, so any later entries survive a city change.
	 */
	private String[] areaArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_career_objective_jh);

		// Cached values are read before initWidget because handleLogic, initData and
		// checkCareerObjective all depend on them.
		isJHBasicInfoComplete = PreferenceUtils.get("isJHBasicInfoComplete", false);
		isJHPersonInfoComplete = PreferenceUtils.get("isJHPersonInfoComplete", false);
		isJHCareerObjectiveComplete = PreferenceUtils.get("isJHCareerObjectiveComplete", false);
        jhIdentityStatus = PreferenceUtils.get("jhIdentityStatus", "");
        expectPosition = PreferenceUtils.get("expectPositionCache", "");
        expectIndustry = PreferenceUtils.get("expectIndustryCache", "");
		minSalary = PreferenceUtils.get("minSalaryCache", "");
		maxSalary = PreferenceUtils.get("maxSalaryCache", "");
		careerObjectiveArea = PreferenceUtils.get("careerObjectiveAreaCache", "");
		initWidget();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Logs a page view and records the same code as spm_origin, so later events can tell where
		// the user came from; each tap handler below follows the same pattern with its own code.
		CommonUtils.initStatistics(this, ".2.7.1.1", "pv", "");
		PreferenceUtils.put("spm_origin", ".2.7.1.1");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    /**
     * 初始化基本控件
     */
    @Override
    protected void initWidget() {
        // The back control has its text cleared and shares the activity's onClick with every other
        // tappable view here.
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(null);
        back.setOnClickListener(this);
        mSaveText = (TextView) findViewById(R.id.tv_right);
        mSaveText.setVisibility(View.VISIBLE);
        mSaveText.setOnClickListener(this);

		// Runs before the field views are looked up because it only needs tv_title, and it may
		// open the info prompt right away.
		handleLogic();

        mPositionsText = (TextView) findViewById(R.id.tv_career_objective_positions);
        mIndustriesText = (TextView) findViewById(R.id.tv_career_objective_industries);
        mSalaryText = (TextView) findViewById(R.id.tv_career_objective_salary);
        mCityText = (TextView) findViewById(R.id.tv_career_objective_city);

        findViewById(R.id.ll_career_objective_positions).setOnClickListener(this);
        findViewById(R.id.ll_career_objective_industries).setOnClickListener(this);
        findViewById(R.id.ll_career_objective_salary).setOnClickListener(this);
        findViewById(R.id.ll_career_objective_city).setOnClickListener(this);

        // initData must run before checkCareerObjective: it can null out cached values that no
        // longer resolve to a name, and the button state has to reflect that.
        initData();
        checkCareerObjective();
    }

    /**
     * Fills each row from cached values and turns its text blue. A cached position or area that no
     * longer resolves to a display name is set to null, so the save button stays disabled until
     * the user picks again.
     */
    private void initData() {
        if (!TextUtils.isEmpty(expectPosition)) {
            String position = QuantizeUtils.sortPositionsName(expectPosition);
            if (!TextUtils.isEmpty(position)) {
                mPositionsText.setText(position);
                mPositionsText.setTextColor(getResources().getColor(R.color.blue_text));
            }else {
                expectPosition = null;
            }
        }

        if (!TextUtils.isEmpty(expectIndustry)) {
            String industry = QuantizeUtils.sortIndustriesName(expectIndustry);
            mIndustriesText.setText(industry);
            mIndustriesText.setTextColor(getResources().getColor(R.color.blue_text));
        }

        // Salary is shown only when both bounds are present and neither is "0"; with min "8" and
        // max "12" the row reads "8-12k", the format showOptionsDialog later parses back.
        if (!TextUtils.isEmpty(minSalary) && !TextUtils.isEmpty(maxSalary) && !"0".equals(maxSalary) && !"0".equals(minSalary)) {
            mSalaryText.setText(minSalary + "-" + maxSalary + "k");
            mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
        }

        if (!TextUtils.isEmpty(careerObjectiveArea)) {
            // Only the first "$$" entry is resolved to a display name; the full array is kept for
            // rebuilding the string on confirm.
            areaArray = careerObjectiveArea.split("\\$\\$");
            String area = DictionaryDao.getInstance().getGroupByLastCode(areaArray[0]);
            if (!TextUtils.isEmpty(area)) {
                mCityText.setTextColor(getResources().getColor(R.color.blue_text));
                mCityText.setText(area);
            }else {
                careerObjectiveArea = null;
            }
        }
    }

	/**
	 * With status "2", both earlier sections complete gives a title without a step count and opens
	 * the info prompt; both incomplete gives step 3 of 3; exactly one incomplete gives step 2 of
	 * 2. Any other status gives step 3 of 3.
	 */
	private void handleLogic() {
        switch (jhIdentityStatus) {
			case "2":
				if (isJHBasicInfoComplete && isJHPersonInfoComplete) {
					((TextView)findViewById(R.id.tv_title)).setText("求职意向");
					showConsummateInformationDialog();
				}else if (!isJHBasicInfoComplete && !isJHPersonInfoComplete) {
					((TextView)findViewById(R.id.tv_title)).setText("求职意向（3/3）");
				}else {
					((TextView)findViewById(R.id.tv_title)).setText("求职意向（2/2）");
				}
				break;
            case "1":
            case "-1":
			default:
				((TextView)findViewById(R.id.tv_title)).setText("求职意向（3/3）");
				break;
		}
	}

    private void showConsummateInformationDialog() {
		CommonUtils.initStatistics(this, ".2.2.1.1", "pv", "");
		PreferenceUtils.put("spm_origin", ".2.2.1.1");
		// Single-button prompt; its confirm only logs a click and dismisses, so the user stays on
		// this screen.
		final MCAlertDialog dialog = new MCAlertDialog(this).setLogo(R.mipmap.consummate_information).setTitle("完善信息")
				.setMessage("您的基本信息不完整\n立刻来完善吧！");
		dialog.setConfirmText("好的", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtils.initStatistics(CareerObjectiveActivity.this, ".2.2.2.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".2.2.2.1");
				dialog.dismiss();
			}
		});
		dialog.setVisibility(View.INVISIBLE);
		dialog.show();
	}

	/**
	 * The save button is enabled and white only when LoginUtils accepts all five values; otherwise
	 * it is disabled and dimmed. It is called again after every edit.
	 */
	private void checkCareerObjective() {
		if (LoginUtils.isJHCareerObjectiveComplete(expectPosition, expectIndustry, minSalary, maxSalary, careerObjectiveArea)) {
			mSaveText.setEnabled(true);
			mSaveText.setTextColor(getResources().getColor(R.color.white));
		}else {
			mSaveText.setEnabled(false);
			mSaveText.setTextColor(getResources().getColor(R.color.primary_light));
		}
	}

	/**
	 * Builds a bottom dialog with two linked wheels: type 0 picks min and max salary, type 1 picks
	 * province and city. The current row text is parsed to preselect both wheels, changing the
	 * left wheel rebuilds the right wheel's list, and confirm writes the chosen pair to the row,
	 * the field and the preference cache.
	 */
	private void showOptionsDialog(final int type) {
		final Dialog dialog = new Dialog(this, R.style.dialog_custom);
		LayoutInflater inflater = LayoutInflater.from(this);
		View view = inflater.inflate(R.layout.dialog_options_info, null);
		final TextView titleText = (TextView) view.findViewById(R.id.tv_title);
		final WheelView wheelView = (WheelView) view.findViewById(R.id.wv_info);
		final WheelView secondaryWheelView = (WheelView) view.findViewById(R.id.wv_info_secondary);
		wheelView.setVisibleItems(5);

		// Both indexes default to 0 and are overwritten per type before the wheels are given their
		// adapters.
		int index = 0;
		int secondaryIndex = 0;
		switch (type) {
			case 0:
				titleText.setText("期望月薪（单位：千元）");
				secondaryWheelView.setVisibility(View.VISIBLE);
				secondaryWheelView.setVisibleItems(5);
				if (mMinSalary == null) {
					mMinSalary = new ArrayList<>();
					for (int i = 1; i <= 50; i++) {
						mMinSalary.add(String.valueOf(i));
					}
				}
				// The row text is split on "-": "8-12k" gives ["8", "12k"], and the leading part
				// is looked up in the minimum list.
				String[] salary = mSalaryText.getText().toString().trim().split("-");
				index = mMinSalary.indexOf(salary[0]);
				// When the text is not a salary (for example the placeholder), index 9 is used,
				// which preselects a minimum of "10".
				if (index < 0) {
					index = 9;
				}
				mMaxSalary = new ArrayList<>();
				// Maximums run from min + 1 to 2 × min, where min = index + 1. For index 9 (min
				// "10") the list is "11" to "20"; for index 0 (min "1") it is just "2".
				for (int i = index + 1 + 1; i <= (index + 1) * 2; i++) {
					mMaxSalary.add(String.valueOf(i));
				}
				// Only parsed when the text had a maximum; the "k" suffix is removed before
				// lookup, and with no maximum the right wheel starts at 0.
				if (salary.length > 1) {
					String maxSalary = salary[1];
					if (maxSalary.contains("k")) {
						maxSalary = maxSalary.substring(0, maxSalary.indexOf("k"));
					}
					secondaryIndex = mMaxSalary.indexOf(maxSalary);
				}
				adapter = new WheelTextViewAdapter(this, mMinSalary, index);
				salaryAdapter = new WheelTextViewAdapter(this, mMaxSalary, secondaryIndex);
				secondaryWheelView.setWheelViewAdapter(salaryAdapter);
				secondaryWheelView.setCurrentItem(secondaryIndex);
				// Called once for the initial selection and again from each scroll and change
				// listener, so the text sizes track the centered item of that wheel.
				CommonUtils.setTextViewSize((String) salaryAdapter.getItemText(secondaryWheelView.getCurrentItem()),
						salaryAdapter.getTextViews());
				secondaryWheelView.addScrollingListener(new OnWheelScrolledListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
						CommonUtils.setTextViewSize((String) salaryAdapter.getItemText(wheel.getCurrentItem()),
								salaryAdapter.getTextViews());
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						CommonUtils.setTextViewSize((String) salaryAdapter.getItemText(wheel.getCurrentItem()),
								salaryAdapter.getTextViews());
					}
				});

				secondaryWheelView.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						CommonUtils.setTextViewSize((String) salaryAdapter.getItemText(wheel.getCurrentItem()),
								salaryAdapter.getTextViews());
					}
				});
				break;
			case 1:
				titleText.setText("期望城市");
				secondaryWheelView.setVisibility(View.VISIBLE);
				secondaryWheelView.setVisibleItems(5);
				if (mProvince == null) {
					mProvince = new ArrayList<>();
					List<? extends Province> provinces = DictionaryDao.getInstance().listRegions();
					for (Province province : provinces) {
						mProvince.add(province.getName());
					}
				}
				// City text is "province-city", or just the province for regions shown at one
				// level. An unknown province falls back to index 0, and the city list is loaded
				// for whichever province is selected.
				String[] address = mCityText.getText().toString().trim().split("-");
				index = mProvince.indexOf(address[0]);
				if (index < 0) {
					index = 0;
				}
				mCity = new ArrayList<>();
				List<? extends City> cities = DictionaryDao.getInstance().listByFirstName(mProvince.get(index));
				for (City city : cities) {
					mCity.add(city.getName());
				}
				if (address.length > 1) {
					// The city's position is taken from the freshly loaded list, so it is only
					// meaningful when the saved city belongs to the chosen province.
					secondaryIndex = mCity.indexOf(address[1]);
				}
				adapter = new WheelTextViewAdapter(this, mProvince, index);
				cityAdapter = new WheelTextViewAdapter(this, mCity, secondaryIndex);
				secondaryWheelView.setWheelViewAdapter(cityAdapter);
				secondaryWheelView.setCurrentItem(secondaryIndex);
				CommonUtils.setTextViewSize((String) cityAdapter.getItemText(secondaryWheelView.getCurrentItem()),
						cityAdapter.getTextViews());
				secondaryWheelView.addScrollingListener(new OnWheelScrolledListener() {
					@Override
					public void onScrollingStarted(WheelView wheel) {
						CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()),
								cityAdapter.getTextViews());
					}

					@Override
					public void onScrollingFinished(WheelView wheel) {
						CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()),
								cityAdapter.getTextViews());
					}
				});

				secondaryWheelView.addChangingListener(new OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()),
								cityAdapter.getTextViews());
					}
				});
				break;
		}

		wheelView.setWheelViewAdapter(adapter);
		wheelView.setCurrentItem(index);
		CommonUtils.setTextViewSize((String) adapter.getItemText(wheelView.getCurrentItem()),
				adapter.getTextViews());
		wheelView.addScrollingListener(new OnWheelScrolledListener() {
			@Override
			public void onScrollingStarted(WheelView wheel) {
				CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()),
						adapter.getTextViews());
			}

			@Override
			public void onScrollingFinished(WheelView wheel) {
				CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()),
						adapter.getTextViews());
			}
		});

		// The left wheel drives the right one. A new minimum rebuilds the maximums (new index 4,
		// min "5", gives "6" to "10") and resets to the first. A new province reloads its cities
		// and hides the right wheel when there are none.
		wheelView.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String temper = (String) adapter.getItemText(wheel.getCurrentItem());
				CommonUtils.setTextViewSize(temper, adapter.getTextViews());
				switch (type) {
					case 0:
						mMaxSalary.clear();
						for (int i = newValue + 1 + 1; i <= (newValue + 1) * 2; i++) {
							mMaxSalary.add(String.valueOf(i));
						}
						// A new adapter is created instead of refreshing the old one, and the
						// field is reassigned so the scroll listeners and the confirm handler read
						// the rebuilt list.
						salaryAdapter = new WheelTextViewAdapter(CareerObjectiveActivity.this, mMaxSalary, 0);
						secondaryWheelView.setWheelViewAdapter(salaryAdapter);
						secondaryWheelView.setCurrentItem(0);
						break;
					case 1:
						List<? extends City> cities = DictionaryDao.getInstance().listByFirstName(temper);
						mCity.clear();
						for (City city : cities) {
							mCity.add(city.getName());
						}
						if (CollectionUtil.isEmpty(mCity)) {
							secondaryWheelView.setVisibility(View.INVISIBLE);
						}else {
							secondaryWheelView.setVisibility(View.VISIBLE);
							cityAdapter = new WheelTextViewAdapter(CareerObjectiveActivity.this, mCity, 0);
							secondaryWheelView.setWheelViewAdapter(cityAdapter);
							secondaryWheelView.setCurrentItem(0);
						}
						break;
				}
			}
		});
		TextView cancle = (TextView) view.findViewById(R.id.iv_wrong);
		TextView confirm = (TextView) view.findViewById(R.id.iv_right);
		cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Both selections are read from the current adapter fields at the moment of
				// confirmation, not from values captured when the dialog was built.
				CharSequence data = adapter.getItemText(wheelView.getCurrentItem());
				switch (type) {
					case 0:
						CharSequence salary = salaryAdapter.getItemText(secondaryWheelView.getCurrentItem());
						mSalaryText.setText(data + "-" + salary + "k");
						mSalaryText.setTextColor(getResources().getColor(R.color.blue_text));
						// The field and its cache key are written together so the choice survives
						// leaving and reopening this screen.
						minSalary = data.toString();
						PreferenceUtils.put("minSalaryCache", minSalary);
						maxSalary = salary.toString();
						PreferenceUtils.put("maxSalaryCache", maxSalary);
						break;
					case 1:
						CharSequence city = cityAdapter.getItemText(secondaryWheelView.getCurrentItem());
						String cityAddress = "";
						// 港澳台只显示一级地区
						if ("香港".equals(data) || "澳门".equals(data) || "台湾".equals(data)) {
							cityAddress = data.toString();
						}else {
							cityAddress = data + "-" + city;
						}
						mCityText.setText(cityAddress);
						mCityText.setTextColor(getResources().getColor(R.color.blue_text));
						// The chosen "province-city" name is converted back to its dictionary
						// field through DictionaryDao. With no earlier array it becomes the whole
						// area string; otherwise it replaces the first entry, so "A$$B" becomes
						// "X$$B".
						String careerObjectiveAreaStatement = DictionaryDao.getInstance().getFieldByFullName(cityAddress);
						if (CollectionUtil.isArrayEmpty(areaArray)) {
							careerObjectiveArea = careerObjectiveAreaStatement;
						}else {
							areaArray[0] = careerObjectiveAreaStatement;
							StringBuilder builder = new StringBuilder();
							for (int i = 0; i < areaArray.length; i++) {
								if (i > 0) {
									builder.append("$$");
								}
								builder.append(areaArray[i]);
							}
							careerObjectiveArea = builder.toString();
						}
						PreferenceUtils.put("careerObjectiveAreaCache", careerObjectiveArea);
						break;
				}
				// Rechecked before dismissing, so the save button reflects the new value as soon
				// as the dialog closes.
				checkCareerObjective();
				dialog.dismiss();
			}
		});
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The dialog is pinned to the bottom center and sized to 360×208 dp, converted to pixels
		// for this display.
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setWindowAnimations(R.style.DialogStyle);

		lp.x = 0;
		lp.y = 0;
		int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
		lp.width = width;
		lp.height = height;
		lp.alpha = 1f;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	/**
	 * 保存
	 */
	private void saveJHUserInfo(String userID) {
		// Builds the request from the basic-info values cached in preferences plus this screen's
		// five fields, so the earlier sections are submitted in the same call.
		Map<String, String> map = new HashMap<>();
		map.put("userID", userID);
		String name = PreferenceUtils.get("nameCache", "");
		map.put("name", name);
		String avatar = PreferenceUtils.get("avatarCache", "");
		map.put("avatar", avatar);
		String gender = PreferenceUtils.get("genderCache", "");
		map.put("gender", gender);
		String birthdate = PreferenceUtils.get("birthDateCache", "");
		map.put("birthdate", birthdate);
		String education = PreferenceUtils.get("educationCache", "");
		map.put("education", education);
		String joinWorkDate = PreferenceUtils.get("joinWorkDateCache", "");
		map.put("joinWorkDate", joinWorkDate);
		String province = PreferenceUtils.get("provinceCache", "");
		map.put("province", province);
		String city = PreferenceUtils.get("cityCache", "");
		map.put("city", city);
		String district = PreferenceUtils.get("districtCache", "");
		map.put("district", district);
		String status = PreferenceUtils.get("statusCache", "");
		map.put("status", status);
		// Comma-separated position and industry codes are sent with "$$" as the separator.
		map.put("exptPosition", expectPosition.replace(",", "$$"));
		map.put("exptIndustry", expectIndustry.replace(",", "$$"));
		map.put("minSalary", minSalary);
		map.put("maxSalary", maxSalary);
        map.put("careerObjectiveArea", careerObjectiveArea);
        map.put("resumeSource", "1");

		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/saveJHInfo.json",
				new JSONObject(map), false, null, new ResultCallback<Object>() {

                    @Override
                    public void callback(final Object object, int status, final String message, boolean isFromCache) {
                        // Only status 200 counts as success; any other status shows the server
                        // message and leaves the user on this screen.
                        if (status == 200) {
                            showSaveSuccessDialog();
                        }else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
	}

    private void showSaveSuccessDialog() {
	    final MCAlertDialog dialog = new MCAlertDialog(this).setLogo(R.mipmap.save_success).setTitle("保存成功")
				.setMessage("星图大数据已为您匹配到好工作啦，\n立刻查看吧！");
		// Only confirming the success dialog commits the data locally: each completion flag is
		// set, the status becomes "2", every cache key is copied to its permanent key,
		// MainActivity is started, and this screen finishes with RESULT_OK.
		dialog.setConfirmText("查看好工作", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				CommonUtils.initStatistics(CareerObjectiveActivity.this, ".2.8.2.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".2.8.2.1");
				dialog.dismiss();
				PreferenceUtils.put("isJHUserInfoComplete", true);
				PreferenceUtils.put("isJHBasicInfoComplete", true);
				PreferenceUtils.put("isJHPersonInfoComplete", true);
				PreferenceUtils.put("isJHCareerObjectiveComplete", true);
                PreferenceUtils.put("jhIdentityStatus", "2");
                PreferenceUtils.put("name", PreferenceUtils.get("nameCache", ""));
                PreferenceUtils.put("avatar", PreferenceUtils.get("avatarCache", ""));
                PreferenceUtils.put("gender", PreferenceUtils.get("genderCache", ""));
                PreferenceUtils.put("birthDate", PreferenceUtils.get("birthDateCache", ""));
                PreferenceUtils.put("education", PreferenceUtils.get("educationCache", ""));
                PreferenceUtils.put("joinWorkDate", PreferenceUtils.get("joinWorkDateCache", ""));
                PreferenceUtils.put("province", PreferenceUtils.get("provinceCache", ""));
                PreferenceUtils.put("city", PreferenceUtils.get("cityCache", ""));
                PreferenceUtils.put("district", PreferenceUtils.get("districtCache", ""));
                PreferenceUtils.put("status", PreferenceUtils.get("statusCache", ""));
                PreferenceUtils.put("expectPosition", expectPosition);
                PreferenceUtils.put("expectIndustry", expectIndustry);
                PreferenceUtils.put("minSalary", minSalary);
                PreferenceUtils.put("maxSalary", maxSalary);
                PreferenceUtils.put("careerObjectiveArea", careerObjectiveArea);
				startActivity(new Intent(CareerObjectiveActivity.this, MainActivity.class));
                setResult(RESULT_OK);
                finish();
			}
		});
		dialog.setVisibility(View.INVISIBLE);
		dialog.show();
		CommonUtils.initStatistics(this, ".2.8.1.1", "pv", "");
		PreferenceUtils.put("spm_origin", ".2.8.1.1");
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results without data are ignored, so the current selection stays
        // as it was.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_POSITIONS:
                    // The returned value replaces the field and its cache even when empty, but the
                    // row text and color change only for a non-empty value.
                    expectPosition = data.getStringExtra("positions");
                    PreferenceUtils.put("expectPositionCache", expectPosition);
					if (!TextUtils.isEmpty(expectPosition)) {
                        mPositionsText.setText(QuantizeUtils.positionsName(expectPosition));
                        mPositionsText.setTextColor(getResources().getColor(R.color.blue_text));
                    }
                    checkCareerObjective();
                    break;
                case REQUEST_CODE_INDUSTRIES:
                    expectIndustry = data.getStringExtra("industries");
                    PreferenceUtils.put("expectIndustryCache", expectIndustry);
					if (!TextUtils.isEmpty(expectIndustry)) {
                        mIndustriesText.setText(QuantizeUtils.industriesName(expectIndustry));
                        mIndustriesText.setTextColor(getResources().getColor(R.color.blue_text));
                    }
                    checkCareerObjective();
                    break;
                case REQUEST_CODE:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event is logged; repeats are skipped, and the key is still
        // passed to the default handling, which closes the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			CommonUtils.initStatistics(this, ".2.7.2.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".2.7.2.1");
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Deletes the partial account first and saves only when that succeeds with 200, so the save
     * never runs after a failed delete.
     */
    private void deleteHalfJHUserInfo(final String userID) {
		Map<String, String> map = new HashMap<>();
		map.put("userID", userID);
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/deleteHalfAccount.json",
				new JSONObject(map), false, null, new ResultCallback<Object>() {

                    @Override
                    public void callback(final Object object, int status, final String message, boolean isFromCache) {
                        if (status == 200) {
                            saveJHUserInfo(userID);
                        }else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
    }

    private void toNextStepPager(String userID) {
        // A status of "1" without the userHalfImport flag takes the delete-then-save path; every
        // other case saves directly.
        if ("1".equals(jhIdentityStatus) && !PreferenceUtils.get("userHalfImport", false)) {
            deleteHalfJHUserInfo(userID);
        }else {
            saveJHUserInfo(userID);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
				CommonUtils.initStatistics(this, ".2.7.2.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".2.7.2.1");
                finish();
                break;
            case R.id.ll_career_objective_positions:
            case R.id.tv_career_objective_positions:
				CommonUtils.initStatistics(this, ".2.7.4.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".2.7.4.1");
                Intent positions = new Intent(this, SelectPositionActivity.class);
                // The current title is passed to the picker together with the current selection,
                // so it can show the step label and preselect the earlier choice.
                String previousTitle = ((TextView)findViewById(R.id.tv_title)).getText().toString().trim();
                positions.putExtra("previousTitle", previousTitle);
                positions.putExtra("previousPosition", expectPosition);
                startActivityForResult(positions, REQUEST_CODE_POSITIONS);
                break;
            case R.id.ll_career_objective_industries:
            case R.id.tv_career_objective_industries:
				CommonUtils.initStatistics(this, ".2.7.5.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".2.7.5.1");
                Intent industries = new Intent(this, SelectIndustryActivity.class);
                String previousTitleIndustry = ((TextView)findViewById(R.id.tv_title)).getText().toString().trim();
                industries.putExtra("previousTitle", previousTitleIndustry);
                industries.putExtra("previousIndustry", expectIndustry);
                startActivityForResult(industries, REQUEST_CODE_INDUSTRIES);
                break;
            case R.id.ll_career_objective_salary:
            case R.id.tv_career_objective_salary:
				CommonUtils.initStatistics(this, ".2.7.6.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".2.7.6.1");
                showOptionsDialog(0);
                break;
            case R.id.ll_career_objective_city:
            case R.id.tv_career_objective_city:
				CommonUtils.initStatistics(this, ".2.7.7.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".2.7.7.1");
                showOptionsDialog(1);
                break;
            case R.id.tv_right:
				CommonUtils.initStatistics(this, ".2.7.8.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".2.7.8.1");
                // Reached only while the button is enabled, that is, after checkCareerObjective
                // has accepted all five values.
                toNextStepPager(PreferenceUtils.get("userID", ""));
                break;
        }
    }
}
