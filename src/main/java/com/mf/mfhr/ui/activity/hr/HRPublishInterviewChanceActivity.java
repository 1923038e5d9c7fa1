package com.mf.mfhr.ui.activity.hr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.EditInfoActivity;
import com.mf.mfhr.ui.activity.JobDetailActivity;
import com.mf.mfhr.ui.activity.LoginActivity;
import com.mf.mfhr.ui.activity.PositionTemptationActivity;
import com.mf.mfhr.ui.activity.SelectPositionActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.CityItem;
import com.seltaza.dao.model.DegreeItem;
import com.seltaza.dao.model.ExperienceItem;
import com.seltaza.dao.model.JobPropertyItem;
import com.seltaza.dao.model.ProvinceItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发布面聊机会
 */
public class HRPublishInterviewChanceActivity extends BaseActivity implements OnClickListener {
	// request code
	public static final int REQUEST_CODE_CATEGORY = 0;// 职位
	public static final int REQUEST_CODE_NAME = 1;// 名称
	public static final int REQUEST_CODE_LOCALE = 2; // 工作地点
	public static final int REQUEST_CODE_DESCRIPTION = 3;// 职位描述
	public static final int REQUEST_CODE_TEMPTATION = 4;// 职位诱惑

	// 返回
	private TextView backText;
	private TextView tvTitle;

	// 步骤条
	private LinearLayout mStepLinearLayout;
	private LinearLayout mInfoLinearLayout;
	private Button mPublishInterviewChance;
	private TextView mTipsTextView;
	private MFHRAlertDialog mdialog;

	private ReviewJobInfoBean mHrJobInfo;

	private String preTitle, jobLocation;
	boolean isPublic;

	private String jobTemptation;
	private String jobTemptationCustom;
	private ArrayList<String> mListChecked = new ArrayList<>();

	// 职位类别 1
	private LinearLayout mCategoryLinearLayout;
	private TextView mCategoryTextView;
	private String positions;

	// 期望名称 2
	private LinearLayout mNameLinearLayout;
	private TextView mNameTextView;

	// 工作性质 3
	private LinearLayout mPropertyLinearLayout;
	private TextView mPropertyTextView;

	private List<String> mJobProperty;

	// 月薪范围 4
	private LinearLayout mScopeLinearLayout;
	private TextView mScopeTextView;
	private List<String> mMinSalary;
	private List<String> mMaxSalary;

	// 工作经验 5
	private LinearLayout mExperienceLinearLayout;
	private TextView mExperienceTextView;
	private List<String> mJobExperience;

	// 学历要求 6
	private LinearLayout mDegreeLinearLayout;
	private TextView mDegreeTextView;
	private List<String> mDegree;

	// 工作城市 8
	private LinearLayout mCityLinearLayout;
	private TextView mCityTextView;
	private List<String> mProvince;
	private List<String> mCity;

	// 工作地点 9
	private LinearLayout mLocaleLinearLayout;
	private TextView mLocaleTextView;

	// 职位描述 10
	private RelativeLayout mDescriptionLinearLayout;
	private TextView mDescriptionTextView;
	private ImageView mDescriptionImageView;

	// 职位引诱 11
	private RelativeLayout mTemptationLinearLayout;
	private TextView mTemptationTextView;
	private MyFlowLayout mf_job_temptation;

	private HashMap<String, String> editProperties;
	boolean updateTag;

	private WheelTextViewAdapter adapter;
	private WheelTextViewAdapter cityAdapter;

	private JSONArray arrayTemptation;

	/**
	 * Builds the confirm dialog for leaving with unsaved edits: "放弃" closes this screen, "再想想"
	 * only dismisses the dialog.
	 */
	private void Dialog() {
		mdialog = new MFHRAlertDialog(this);
		mdialog.setMessage("填写内容没有保存\n是否放弃？");
		mdialog.setPositiveButton("放弃", new OnClickListener() {

			@Override
			public void onClick(View v) {
				mdialog.dismiss();
				HRPublishInterviewChanceActivity.this.finish();
			}
		});
		mdialog.setNegativeButton("再想想", new OnClickListener() {

			@Override
			public void onClick(View v) {
				mdialog.dismiss();

			}
		});

	}

	/**
	 * 校验信息完整性
	 */
	private boolean checkInfo() {
		// Fields are checked in on-screen order. The first empty or placeholder ("必选"/"必填") value
		// shows a toast and returns false, so later fields are not copied into mHrJobInfo.
		boolean isCheckPassed = false;

		// A new bean is created when publishing; when editing, the bean passed in through the
		// intent is overwritten field by field.
		if (mHrJobInfo == null) {
			mHrJobInfo = new ReviewJobInfoBean();
		}

		// 检查职位类别
		String tempCategory = mCategoryTextView.getText().toString();
		if (!TextUtils.isEmpty(tempCategory) && !"必选".equals(tempCategory)) {
			mHrJobInfo.thirdJobFunc = DictionaryDao.getInstance().getLocationByName(tempCategory);
		} else {
			ToastUtils.showToast("职位类别不能为空！");
			return isCheckPassed;
		}

		// 检查职位名称
		String jobName = mNameTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(jobName) && !"必填".equals(jobName)) {
			mHrJobInfo.jobName = jobName;
		} else {
			ToastUtils.showToast("期望名称不能为空！");
			return isCheckPassed;
		}

		// 工作性质
		String jobProp = mPropertyTextView.getText().toString();
		if (!TextUtils.isEmpty(jobProp) && !"必选".equals(jobProp)) {
			mHrJobInfo.workCharact = DictionaryDao.getInstance().getExptTypeByDefaultName(jobProp);
		} else {
			ToastUtils.showToast("工作性质不能为空！");
			return isCheckPassed;
		}

		// 工作城市
		String jobCity = mCityTextView.getText().toString();
		if (!TextUtils.isEmpty(jobCity) && !"必选".equals(jobCity)) {
			mHrJobInfo.jobCity = DictionaryDao.getInstance().getFieldByFullName(mCityTextView.getText().toString());
		} else {
			ToastUtils.showToast("工作城市不能为空！");
			return isCheckPassed;
		}
		// 工作地点
		String jobLocation = mLocaleTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(jobLocation) && !"必填".equals(jobLocation)) {
			mHrJobInfo.location = jobLocation;
		} else {
			ToastUtils.showToast("工作地点不能为空！");
			return isCheckPassed;
		}
		// 月薪范围
		String jobScope = mScopeTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(jobScope) && !"必选".equals(jobScope)) {
			// The salary text has the form "min-maxk", for example "10-20k". That splits into "10"
			// and "20k", and the trailing "k" is dropped to give "20". Text without "-" passes the
			// check but leaves the salary fields as they were.
			if (jobScope.indexOf("-") > -1) {
				String[] scope = jobScope.split("-");
				mHrJobInfo.jobMinSalary = scope[0];
				mHrJobInfo.jobMaxSalary = scope[1].substring(0, scope[1].length() - 1);
			}
		} else {
			ToastUtils.showToast("月薪范围不能为空！");
			return isCheckPassed;
		}

		// 工作学历要求
		String degree = mDegreeTextView.getText().toString();
		if (!TextUtils.isEmpty(degree) && !"必选".equals(degree)) {
			String degreeCode = DictionaryDao.getInstance().getEducationByDefaultName(degree);
			// An empty dictionary code is stored as "0", which setDatas shows again as "不限".
			mHrJobInfo.minDegree = TextUtils.isEmpty(degreeCode) ? "0" : degreeCode;
		} else {
			ToastUtils.showToast("学历要求不能为空！");
			return isCheckPassed;
		}

		// 工作经验
		String experience = mExperienceTextView.getText().toString();
		if (!TextUtils.isEmpty(experience) && !"必选".equals(experience)) {
			String workExpCode = DictionaryDao.getInstance().getMinExpByDefaultName(experience);
			mHrJobInfo.minExp = TextUtils.isEmpty(workExpCode) ? "0" : workExpCode;
		} else {
			ToastUtils.showToast("工作经验不能为空！");
			return isCheckPassed;
		}

		// 职位描述
		String jobDesc = mDescriptionTextView.getText().toString().trim();
		if (!TextUtils.isEmpty(jobDesc) && !"必填".equals(jobDesc)) {
			mHrJobInfo.jobDesc = jobDesc;
		} else {
			ToastUtils.showToast("职位描述不能为空！");
			return isCheckPassed;
		}

		// 职位引诱
		if (CollectionUtil.isEmpty(mListChecked)) {
			ToastUtils.showToast("职位诱惑不能为空！");
			return isCheckPassed;
		}
		mHrJobInfo.jobTemptation = jobTemptation;
		mHrJobInfo.jobTemptationCustom = jobTemptationCustom;
		return true;
	}

	/**
	 * Sets updateTag to true when the new value differs from the shown text; it stays true after
	 * that. Back navigation reads it to decide between the discard dialog and finishing at once.
	 */
	private void checkUpdate(TextView mTextView, String position) {
		if (!mTextView.getText().toString().equals(position)) {
			updateTag = true;
		}
	}

	/**
	 * 编辑当前职位
	 */
	private void editJob() {
		// Sends the same fields as publishJob plus jobID. On success it returns the job id to the
		// caller through setResult instead of opening the detail page.
		showDialog("请稍后...");
		JSONObject object = new JSONObject();
		try {
			object.put("userID", PreferenceUtils.get("userID", ""));
			object.put("jobID", mHrJobInfo.jobID);
			// firstJobFunc is the first two characters of the third-level code, and secondJobFunc
			// is the code without its last two characters. For "010203" that gives "01" and
			// "0102".
			object.put("firstJobFunc", mHrJobInfo.thirdJobFunc.substring(0, 2));
			object.put("secondJobFunc", mHrJobInfo.thirdJobFunc.substring(0, mHrJobInfo.thirdJobFunc.length() - 2));
			object.put("thirdJobFunc", mHrJobInfo.thirdJobFunc);
			object.put("jobName", mHrJobInfo.jobName);
			object.put("workCharact", mHrJobInfo.workCharact);
			object.put("jobMinSalary", mHrJobInfo.jobMinSalary);
			object.put("jobMaxSalary", mHrJobInfo.jobMaxSalary);
			object.put("jobDesc", mHrJobInfo.jobDesc);
			// jobLocation is the field, not the bean: it is set from the bean in setDatas or from
			// the address screen result.
			object.put("jobLocation", jobLocation);
			object.put("jobTemptation", mHrJobInfo.jobTemptation);
			object.put("jobTemptationCustom", mHrJobInfo.jobTemptationCustom);
			object.put("location", mHrJobInfo.location);
			object.put("jobCity", mHrJobInfo.jobCity);
			object.put("minDegree", mHrJobInfo.minDegree);
			object.put("minExp", mHrJobInfo.minExp);
			object.put("properties", "jobID");
			object.put("jobType", "2");
			object.put("jobSource", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UserApi.getInstance(MFHRApplication.getInstance()).postWithJsonObject("/member/job/update_v2.json", object,
				false, null, new ResultCallback() {
					@Override
					public void callback(Object result, int code, String msg, boolean isLoadMore) {
						hideDialog();
						// 200 is success. -146 shows the duplicate-job dialog, whose note says
						// which fields must match. -1 shows the server message or a generic
						// failure. -2 opens login. Any other code shows its message only when
						// there is one.
						if (code == 200) {
							ToastUtils.showToast("编辑成功！");
							// Marks job intention data as changed for other screens that read this
							// preference.
							PreferenceUtils.put("job_intention_status", true);
							Intent intent = getIntent();
							intent.putExtra("jobId", mHrJobInfo.jobID);
							setResult(RESULT_OK, intent);
							finish();
						} else if (code == -146) {
							DialogUtils
									.showSureDialog(
											HRPublishInterviewChanceActivity.this,
											"",
											msg,
											"（即职位名称、职位类别、工作城市、工作地址完全相同的职位）",
											"#FFBBBBBB", "确定", null);
						} else if (code == -1) {
							if (!TextUtils.isEmpty(msg)) {
								ToastUtils.showToast(msg);
							} else {
								ToastUtils.showToast("请求失败");
							}
						} else if (code == -2) {
							LoginActivity.invoke(HRPublishInterviewChanceActivity.this);
						} else if (!TextUtils.isEmpty(msg)) {
							DialogUtils.showSureDialog(HRPublishInterviewChanceActivity.this, "", msg, "确定", null);
						}
					}
				});
	}

	/**
	 * Opens the form. A null bean means a new job; a non-null bean means the job is edited.
	 */
	public static void invoke(Activity context, ReviewJobInfoBean hrJobInfo, String preTitle) {
		Intent intent = new Intent(context, HRPublishInterviewChanceActivity.class);
		intent.putExtra("bean", hrJobInfo);
		intent.putExtra("preTitle", preTitle);
		context.startActivity(intent);
	}

	public static void invokeForResult(Activity context, ReviewJobInfoBean hrJobInfo, int requestCode,
			String preTitle) {
		Intent intent = new Intent(context, HRPublishInterviewChanceActivity.class);
		intent.putExtra("bean", hrJobInfo);
		intent.putExtra("preTitle", preTitle);
		context.startActivityForResult(intent, requestCode);
	}

	/**
	 * 发布面聊机会
	 */
	private void publishJob() {
		// Creates a job. On 200 it reads data.jobID from the response and opens the job detail
		// page, then closes this screen.
		showDialog("请稍后...");
		JSONObject object = new JSONObject();
		try {
			object.put("userID", PreferenceUtils.get("userID", ""));
			object.put("firstJobFunc", mHrJobInfo.thirdJobFunc.substring(0, 2));
			object.put("secondJobFunc", mHrJobInfo.thirdJobFunc.substring(0, mHrJobInfo.thirdJobFunc.length() - 2));
			object.put("thirdJobFunc", mHrJobInfo.thirdJobFunc);
			object.put("jobName", mHrJobInfo.jobName);
			object.put("workCharact", mHrJobInfo.workCharact);
			object.put("jobMinSalary", mHrJobInfo.jobMinSalary);
			object.put("jobMaxSalary", mHrJobInfo.jobMaxSalary);
			object.put("jobDesc", mHrJobInfo.jobDesc);
			object.put("jobLocation", jobLocation);
			object.put("jobTemptation", mHrJobInfo.jobTemptation);
			object.put("jobTemptationCustom", mHrJobInfo.jobTemptationCustom);
			object.put("location", mHrJobInfo.location);
			object.put("jobCity", mHrJobInfo.jobCity);
			object.put("minDegree", mHrJobInfo.minDegree);
			object.put("minExp", mHrJobInfo.minExp);
			object.put("properties", "jobID");
			object.put("jobType", "2");
			object.put("jobSource", "1");
			// The request is built inside the try, so a JSONException while filling the object
			// skips the request. The progress dialog shown above then stays up.
			UserApi.getInstance(MFHRApplication.getInstance()).postWithJsonObject("/member/job/create.json", object, false,
					null, new ResultCallback() {
						@Override
						public void callback(Object result, int code, String msg, boolean isLoadMore) {
							hideDialog();
							if (code == 200) {
								ToastUtils.showToast("发布成功！");
								PreferenceUtils.put("job_intention_status", true);
								try {
									// If the response has no data.jobID, the exception is only
									// printed and this screen stays open.
									JSONObject jsonObject = ((JSONObject)result).getJSONObject("data");
									JobDetailActivity.invoke(HRPublishInterviewChanceActivity.this, HRPublishInterviewChanceActivity.class.getSimpleName(), 3,
											jsonObject.getString("jobID"), backText.getText().toString());
									HRPublishInterviewChanceActivity.this.finish();
								} catch (JSONException e) {
									e.printStackTrace();
								}
							} else if (code == -146) {
								DialogUtils
										.showSureDialog(
												HRPublishInterviewChanceActivity.this,
												"",
												msg,
												"（即职位名称、职位类别、工作城市、工作地址完全相同的职位）",
												"#FFBBBBBB", "确定", null);
							} else if (code == -1) {
								if (!TextUtils.isEmpty(msg)) {
									ToastUtils.showToast(msg);
								} else {
									ToastUtils.showToast("请求失败");
								}
							} else if (code == -2) {
								LoginActivity.invoke(HRPublishInterviewChanceActivity.this);
							} else if (!TextUtils.isEmpty(msg)) {
								ToastUtils.showToast(msg);
							}
						}
					});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the form from a saved job. Category, name and city become read-only once they have a
	 * value: the row is disabled and its arrow hidden.
	 */
	private void setDatas(ReviewJobInfoBean jobInfo) {
		// 设置职位类别
		if (!TextUtils.isEmpty(jobInfo.thirdJobFunc)) {
			positions = jobInfo.thirdJobFunc;
			mCategoryTextView.setText(DictionaryDao.getInstance().getLocationByCode(positions));
			mCategoryLinearLayout.setEnabled(false);
			findViewById(R.id.iv_job_category).setVisibility(View.GONE);
		}

		// 设置职位名称
		if (!TextUtils.isEmpty(jobInfo.jobName)) {
			mNameTextView.setText(jobInfo.jobName);
			mNameLinearLayout.setEnabled(false);
			findViewById(R.id.iv_job_name).setVisibility(View.GONE);
		}

		// 设置工作性质
		if (TextUtils.isEmpty(jobInfo.workCharact)) {
			mPropertyTextView.setText("必选");
		} else {
			mPropertyTextView.setText(DictionaryDao.getInstance().getExptTypeCodeByValue(jobInfo.workCharact));
		}

		// 设置工作城市
		String regionJobCity = DictionaryDao.getInstance().getGroupByLastCode(jobInfo.jobCity);
		if (!TextUtils.isEmpty(regionJobCity)) {
			mCityTextView.setText(regionJobCity);
			mCityLinearLayout.setEnabled(false);
			findViewById(R.id.iv_job_city).setVisibility(View.GONE);
		}

		// 设置工作地点
		if (!TextUtils.isEmpty(jobInfo.location)) {
			mLocaleTextView.setText(jobInfo.location);
		}

		// 设置月薪范围
		if (!TextUtils.isEmpty(jobInfo.jobMaxSalary) && !TextUtils.isEmpty(jobInfo.jobMinSalary)
				&& !"0".equals(jobInfo.jobMaxSalary) && !"0".equals(jobInfo.jobMinSalary)) {
			mScopeTextView.setText(jobInfo.jobMinSalary + "-" + jobInfo.jobMaxSalary + "k");
		}

		// 修改地址时保存jobLocation
		if (!TextUtils.isEmpty(jobInfo.jobLocation)) {
			jobLocation = jobInfo.jobLocation;
		}

		// 设置学历要求
		if (TextUtils.isEmpty(jobInfo.minDegree)) {
			mDegreeTextView.setText("必选");
		} else if ("0".equals(jobInfo.minDegree)) {
			mDegreeTextView.setText("不限");
		} else {
			String strEducation = DictionaryDao.getInstance().getEducationCodeByValue(jobInfo.minDegree);
			if (TextUtils.isEmpty(strEducation)) {
				mDegreeTextView.setText("必选");
			} else {
				mDegreeTextView.setText(strEducation);
			}
		}

		// 设置工作经验
		if (TextUtils.isEmpty(jobInfo.minExp)) {
			mExperienceTextView.setText("必选");
		} else if ("0".equals(jobInfo.minExp)) {
			mExperienceTextView.setText("不限");
		} else {
			String strMinExp = DictionaryDao.getInstance().getMinExpByValue(jobInfo.minExp);
			mExperienceTextView.setText(TextUtils.isEmpty(strMinExp) ? "必选" : strMinExp);
		}

		// 判断保存的职位描述是否为空
		if (TextUtils.isEmpty(jobInfo.jobDesc)) {
			mDescriptionTextView.setVisibility(View.VISIBLE);
			mDescriptionImageView.setVisibility(View.GONE);
		} else {
			mDescriptionTextView.setVisibility(View.GONE);
			mDescriptionImageView.setVisibility(View.VISIBLE);
			// The description text is kept even while hidden, because checkInfo reads it back from
			// this view.
			mDescriptionTextView.setText(jobInfo.jobDesc);
		}

		// The preset and custom temptations are joined with "$$" and split again into one list.
		// For "a$$b" plus custom "c" the string is "a$$b$$c" and the list is [a, b, c].
		String strJobTemptation = "";
		jobTemptation = jobInfo.jobTemptation;
		jobTemptationCustom = jobInfo.jobTemptationCustom;
		if (!TextUtils.isEmpty(jobTemptation)) {
			if (!TextUtils.isEmpty(jobTemptationCustom)) {
				strJobTemptation = jobTemptation + "$$";
			} else {
				strJobTemptation = strJobTemptation + jobTemptation;
			}
		}

		if (!TextUtils.isEmpty(jobTemptationCustom)) {
			strJobTemptation = strJobTemptation + jobTemptationCustom;
		}

		if (strJobTemptation.contains("$$")) {
			for (String temptation : strJobTemptation.split("\\$\\$")) {
				mListChecked.add(temptation);
			}
		} else {
			// With no temptations at all this adds one empty string, so the list is not empty and
			// checkInfo's temptation check passes.
			mListChecked.add(strJobTemptation);
		}

		if (CollectionUtil.isEmpty(mListChecked)) {
			mTemptationTextView.setVisibility(View.VISIBLE);
			mf_job_temptation.setVisibility(View.GONE);
		} else {
			mTemptationTextView.setVisibility(View.GONE);
			mf_job_temptation.setVisibility(View.VISIBLE);
			setTags(mf_job_temptation, mListChecked);
		}

	}

	// 设置职位引诱
	private void setTags(MyFlowLayout mf, List<String> list) {
		mf.removeAllViews();
		// setLineNum(1) is passed to the flow layout before the tags are added.
		mf.setLineNum(1);
		// 宽度是WRAP_CONTENT
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources()
				.getDisplayMetrics());
		int topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
				.getDisplayMetrics());
		int bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
				.getDisplayMetrics());
		int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, getResources()
				.getDisplayMetrics());
		int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
				.getDisplayMetrics());
		for (CharSequence text : list) {
			if (!TextUtils.isEmpty(text)) {
				if (text.toString().indexOf("、") > -1)
					text = text.toString().split("、")[0];
				if (text.length() > 4) {
					text = text.toString().substring(0, 4) + "...";
				}
				TextView tv = new TextView(this);
				ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, height);
				params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
				tv.setLayoutParams(params);
				tv.setTextColor(Color.parseColor("#FF666666"));
				tv.setTextSize(13);
				tv.setBackgroundResource(R.drawable.shape_specialty_tag_bg);
				tv.setText(text);
				mf.addView(tv);
			}
		}
	}

	/**
	 * 显示选项对话框
	 * 
	 * @param type
	 *            类型
	 */
	private void showOptionsDialog(final int type) {

		final Dialog dialog = new Dialog(this, R.style.dialog_custom);
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_options_info, null);
		TextView tv_dialog_title = (TextView) view.findViewById(R.id.tv_title);
		final WheelView wvInfo = (WheelView) view.findViewById(R.id.wv_info);
		final WheelView wvInfoSecondary = (WheelView) view.findViewById(R.id.wv_info_secondary);
		wvInfo.setVisibleItems(5);
		int currentIndex = 0;
		switch (type) {
		case 0:// 工作性质
			tv_dialog_title.setText("工作性质");
			if (mJobProperty == null) {
				mJobProperty = new ArrayList<String>();
				List<? extends JobPropertyItem> listTypes = DictionaryDao.getInstance().listExperienceTypes();
				for (JobPropertyItem propertyItem : listTypes) {
					mJobProperty.add(propertyItem.getName());
				}
			}

			// Preselects the current value; an unknown value such as a placeholder falls back to
			// the first item.
			currentIndex = mJobProperty.indexOf(mPropertyTextView.getText().toString().trim());
			if (currentIndex < 0) {
				currentIndex = 0;
			}
			adapter = new WheelTextViewAdapter(this, mJobProperty, currentIndex);
			break;
		case 1:// 月薪范围
			tv_dialog_title.setText("月薪范围（单位:千元）");
			wvInfoSecondary.setVisibility(View.VISIBLE);
			wvInfoSecondary.setVisibleItems(5);
			if (mMinSalary == null) {
				mMinSalary = new ArrayList<String>();
				// Wheel position i holds salary i+1, from 1 to 50 thousand.
				for (int i = 1; i <= 50; i++) {
					mMinSalary.add(String.valueOf(i));
				}
			}
			String[] ss = mScopeTextView.getText().toString().trim().split("-");
			currentIndex = mMinSalary.indexOf(ss[0]);
			if (currentIndex < 0) {
				// Index 9 is "10", the default minimum when the text holds no valid value.
				currentIndex = 9;// 默认最低10k
			}
			mMaxSalary = new ArrayList<String>();
			// The maximum runs from min+1 to 2*min. For a min of 10 (index 9) that is 11 through
			// 20; for a min of 1 it is just 2.
			for (int i = currentIndex + 1 + 1; i <= (currentIndex + 1) * 2; i++) {
				mMaxSalary.add(String.valueOf(i));
			}
			int currentMaxIndex = 0;
			if (ss.length > 1) {
				String maxValue = ss[1];
				// The stored text ends in "k", as in "20k", so it is cut before matching the plain
				// numbers in the list.
				if (maxValue.contains("k")) {
					maxValue = maxValue.substring(0, maxValue.indexOf("k"));
				}
				currentMaxIndex = mMaxSalary.indexOf(maxValue);
			}

			adapter = new WheelTextViewAdapter(this, mMinSalary, currentIndex);
			cityAdapter = new WheelTextViewAdapter(this, mMaxSalary, currentMaxIndex);
			wvInfoSecondary.setWheelViewAdapter(cityAdapter);
			wvInfoSecondary.setCurrentItem(currentMaxIndex);
			CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wvInfoSecondary.getCurrentItem()),
					cityAdapter.getTextViews());
			wvInfoSecondary.addScrollingListener(new OnWheelScrolledListener() {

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
			wvInfoSecondary.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()),
							cityAdapter.getTextViews());
				}
			});
			break;
		case 2:// 工作经验
			tv_dialog_title.setText("工作经验");
			if (mJobExperience == null) {
				mJobExperience = new ArrayList<String>();
				// "不限" comes first, so a real dictionary entry starts at index 1. Degree below
				// follows the same layout.
				mJobExperience.add("不限");
				List<? extends ExperienceItem> listMinExps = DictionaryDao.getInstance().listMinExps();
				for (ExperienceItem experienceItem : listMinExps) {
					mJobExperience.add(experienceItem.getName());
				}
			}

			currentIndex = mJobExperience.indexOf(mExperienceTextView.getText().toString().trim());
			if (currentIndex < 0) {
				currentIndex = 0;
			}
			adapter = new WheelTextViewAdapter(this, mJobExperience, currentIndex);
			break;
		case 3:// 学历要求
			tv_dialog_title.setText("学历要求");
			if (mDegree == null) {
				mDegree = new ArrayList<String>();
				mDegree.add("不限");
				List<? extends DegreeItem> listEducations = DictionaryDao.getInstance().listEducations();
				for (DegreeItem degreeItem : listEducations) {
					mDegree.add(degreeItem.getName());
				}
			}

			currentIndex = mDegree.indexOf(mDegreeTextView.getText().toString().trim());
			if (currentIndex < 0) {
				// With no match, degree defaults to index 4 of the list, "不限" included.
				currentIndex = 4;
			}
			adapter = new WheelTextViewAdapter(this, mDegree, currentIndex);
			break;
		case 4:// 工作城市
			tv_dialog_title.setText("工作城市");
			wvInfoSecondary.setVisibility(View.VISIBLE);
			wvInfoSecondary.setVisibleItems(5);
			// The city list is rebuilt on each open because it depends on the selected province.
			mCity = new ArrayList<String>();
			if (mProvince == null) {
				mProvince = new ArrayList<String>();
				List<? extends ProvinceItem> listProvinces = DictionaryDao.getInstance().listRegions();
				for (ProvinceItem provinceItem : listProvinces) {
					mProvince.add(provinceItem.getName());// 对应地区
				}
			}

			// 省份
			String[] strTv = mCityTextView.getText().toString().trim().split("-");
			currentIndex = mProvince.indexOf(strTv[0]);
			currentIndex = currentIndex < 0 ? 0 : currentIndex;

			// An unknown province falls back to the first one, and its cities are loaded.
			List<? extends CityItem> listCities = DictionaryDao.getInstance().listByFirstName(mProvince.get(currentIndex));
			for (CityItem cityItem : listCities) {
				mCity.add(cityItem.getName());
			}

			// 城市
			int cityIndex = 0;
			if (strTv.length > 1) {
				// A city name missing from the province list gives index -1.
				cityIndex = mCity.indexOf(strTv[1]);
			}
			adapter = new WheelTextViewAdapter(this, mProvince, currentIndex);
			cityAdapter = new WheelTextViewAdapter(this, mCity, cityIndex);

			wvInfoSecondary.setWheelViewAdapter(cityAdapter);
			wvInfoSecondary.setCurrentItem(cityIndex);
			CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wvInfoSecondary.getCurrentItem()),
					cityAdapter.getTextViews());
			wvInfoSecondary.addScrollingListener(new OnWheelScrolledListener() {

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
			wvInfoSecondary.addChangingListener(new OnWheelChangedListener() {

				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()),
							cityAdapter.getTextViews());
				}
			});
			break;

		}
		// The primary wheel is set up last and shared by every type, after the switch has chosen
		// its adapter and index.
		wvInfo.setWheelViewAdapter(adapter);
		wvInfo.setCurrentItem(currentIndex);
		CommonUtils
				.setTextViewSize((String) adapter.getItemText(wvInfo.getCurrentItem()), adapter.getTextViews());
		wvInfo.addScrollingListener(new OnWheelScrolledListener() {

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
		wvInfo.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				String currentText = (String) adapter.getItemText(wheel.getCurrentItem());
				CommonUtils.setTextViewSize(currentText, adapter.getTextViews());
				// A new minimum salary rebuilds the maximum range from it and resets the second
				// wheel to its first entry (min+1).
				if (type == 1) {
					mMaxSalary.clear();
					for (int i = newValue + 1 + 1; i <= (newValue + 1) * 2; i++) {
						mMaxSalary.add(String.valueOf(i));
					}
					cityAdapter = new WheelTextViewAdapter(HRPublishInterviewChanceActivity.this, mMaxSalary, 0);
					wvInfoSecondary.setWheelViewAdapter(cityAdapter);
					wvInfoSecondary.setCurrentItem(0);
				} else if (wvInfoSecondary.getVisibility() == View.VISIBLE) {
					List<? extends CityItem> cityList = DictionaryDao.getInstance().listByFirstName(currentText);
					mCity.clear();
					for (CityItem cityItem : cityList) {
						mCity.add(cityItem.getName());
					}
					cityAdapter = new WheelTextViewAdapter(HRPublishInterviewChanceActivity.this, mCity, 0);
					wvInfoSecondary.setWheelViewAdapter(cityAdapter);
					wvInfoSecondary.setCurrentItem(0);
				}
			}
		});

		// Despite its name, "ok" only closes the dialog without saving; "save" applies the
		// selection.
		TextView ok = (TextView) view.findViewById(R.id.iv_wrong);
		TextView save = (TextView) view.findViewById(R.id.iv_right);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each case calls checkUpdate before setText, so the comparison sees the old text.
				CharSequence trim = adapter.getItemText(wvInfo.getCurrentItem());
				switch (type) {
				case 0:// 工作性质
					checkUpdate(mPropertyTextView, trim.toString());
					mPropertyTextView.setText(trim);
					if (editProperties != null) {
						editProperties.put("workCharact", DictionaryDao.getInstance().getExptTypeByDefaultName(
								trim.toString()));
					}
					break;
				case 1:// 月薪范围
					// The change check compares only the minimum against the whole old "min-maxk"
					// text, so it reports a change whenever a range was shown.
					checkUpdate(mScopeTextView, trim.toString());
					mScopeTextView.setText(trim);
					CharSequence trim2 = cityAdapter.getItemText(wvInfoSecondary.getCurrentItem());
					mScopeTextView.setText(trim + "-" + trim2 + "k");
					if (editProperties != null) {
						editProperties.put("jobMinSalary", trim.toString());
						editProperties.put("jobMaxSalary", trim2.toString());
					}
					break;
				case 2:// 工作经验
					checkUpdate(mExperienceTextView, trim.toString());
					mExperienceTextView.setText(trim);
					if (editProperties != null) {
						String minExp = DictionaryDao.getInstance().getMinExpByDefaultName(trim.toString());
						editProperties.put("minExp", TextUtils.isEmpty(minExp) ? "0" : minExp);
					}
					break;
				case 3:// 学历要求
					checkUpdate(mDegreeTextView, trim.toString());
					mDegreeTextView.setText(trim);
					if (editProperties != null) {
						String minDegree = DictionaryDao.getInstance().getEducationByDefaultName(trim.toString());
						editProperties.put("minDegree", TextUtils.isEmpty(minDegree) ? "0" : minDegree);
					}
					break;
				case 4:// 工作城市
					CharSequence trim3 = cityAdapter.getItemText(wvInfoSecondary.getCurrentItem());
					// These three regions are saved as a single name with no city part.
					if ("香港".equals(trim) || "澳门".equals(trim) || "台湾".equals(trim)) {
						checkUpdate(mCityTextView, trim.toString());
						mCityTextView.setText(trim.toString());
					} else {
						checkUpdate(mCityTextView, trim + "-" + trim3);
						mCityTextView.setText(trim + "-" + trim3);
					}

					if (editProperties != null) {
						// The city code is looked up from the full text just written to the view.
						editProperties.put("jobCity", DictionaryDao.getInstance().getFieldByFullName(
								mCityTextView.getText().toString()));
					}
					break;
				}
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setWindowAnimations(R.style.DialogStyle); // 添加动画
		lp.x = 0; // 新位置X坐标
		lp.y = 0; // 新位置Y坐标
		// The dialog is 360 by 208 dp and sits at the bottom centre of the screen.
		lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
		lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
		lp.alpha = 1.0f; // 透明度 0.0-1.0（透明-不透明）
		// 使lp的修改生效
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	@Override
	protected void initWidget() {

		backText = (TextView) this.findViewById(R.id.tv_back);
		backText.setOnClickListener(this);

		tvTitle = (TextView) this.findViewById(R.id.tv_title);
		// 步骤条
		mStepLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_step);
		mInfoLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_info);
		mPublishInterviewChance = (Button) this.findViewById(R.id.btn_job_publish);

		mTipsTextView = (TextView) this.findViewById(R.id.tv_job_tips);

		// 职位类别
		mCategoryLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_category);
		mCategoryTextView = (TextView) this.findViewById(R.id.tv_job_category);

		// 期望名称
		mNameLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_name);
		mNameTextView = (TextView) this.findViewById(R.id.tv_job_name);

		// 工作性质
		mPropertyLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_property);
		mPropertyTextView = (TextView) this.findViewById(R.id.tv_job_property);

		// 月薪范围
		mScopeLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_scope);
		mScopeTextView = (TextView) this.findViewById(R.id.tv_job_scope);

		// 工作经验
		mExperienceLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_experience);
		mExperienceTextView = (TextView) this.findViewById(R.id.tv_job_experience);

		// 学历要求
		mDegreeLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_degree);
		mDegreeTextView = (TextView) this.findViewById(R.id.tv_job_degree);

		// 工作城市
		mCityLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_city);
		mCityTextView = (TextView) this.findViewById(R.id.tv_job_city);

		// 工作地址
		mLocaleLinearLayout = (LinearLayout) this.findViewById(R.id.ll_job_locale);
		mLocaleTextView = (TextView) this.findViewById(R.id.tv_job_locale);

		// 职位描述
		mDescriptionLinearLayout = (RelativeLayout) this.findViewById(R.id.rl_job_description);
		mDescriptionTextView = (TextView) this.findViewById(R.id.tv_job_description);
		mDescriptionImageView = (ImageView) this.findViewById(R.id.iv_description);

		// 职位诱惑
		mTemptationLinearLayout = (RelativeLayout) this.findViewById(R.id.ll_job_temptation);
		mTemptationTextView = (TextView) this.findViewById(R.id.tv_job_temptation);
		mf_job_temptation = (MyFlowLayout) this.findViewById(R.id.mf_job_temptation);

		mPublishInterviewChance.setOnClickListener(this);
		mCategoryLinearLayout.setOnClickListener(this);
		mNameLinearLayout.setOnClickListener(this);
		mPropertyLinearLayout.setOnClickListener(this);
		mScopeLinearLayout.setOnClickListener(this);
		mExperienceLinearLayout.setOnClickListener(this);
		mDegreeLinearLayout.setOnClickListener(this);
		mCityLinearLayout.setOnClickListener(this);
		mLocaleLinearLayout.setOnClickListener(this);
		mDescriptionLinearLayout.setOnClickListener(this);
		mTemptationLinearLayout.setOnClickListener(this);

		// A null bean means publish mode with the header and info sections hidden; a bean means
		// edit mode, which sets isPublic.
		mHrJobInfo = (ReviewJobInfoBean) getIntent().getSerializableExtra("bean");

		preTitle = getIntent().getStringExtra("preTitle");
		// A previous title longer than 4 characters is replaced with "返回" on the back button.
		backText.setText(preTitle.length() > 4 ? "返回" : preTitle);
		mPublishInterviewChance.setText("保存");

		if (mHrJobInfo == null) {
			mStepLinearLayout.setVisibility(View.GONE);
			mInfoLinearLayout.setVisibility(View.GONE);
			mPublishInterviewChance.setText("发布");
			tvTitle.setText("发布职位");
			mTipsTextView.setText("所有职位均有专人审核，禁止发布虚假职位");

		} else {
			isPublic = true;
			setDatas(mHrJobInfo);
			tvTitle.setText("职位编辑");
		}

		// editProperties is created after setDatas, so values loaded from the bean are not
		// recorded in it; only later user changes are.
		editProperties = new HashMap<String, String>();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK && data != null) {
			String info = "";
			switch (requestCode) {

			case REQUEST_CODE_CATEGORY:
				// An empty selection leaves the category unchanged.
				positions = data.getStringExtra("positions");
				if (TextUtils.isEmpty(positions)) {
					return;
				}
				if (editProperties != null) {
					editProperties.put("thirdJobFunc", positions);
				}

				String positionsName = QuantizeUtils.positionsName(positions);
				checkUpdate(mCategoryTextView, positionsName);
				mCategoryTextView.setText(positionsName);
				// 当用户没有填写期望名称时 默认自动填充为 所选职位名称
				if (TextUtils.isEmpty(mNameTextView.getText().toString())
						|| "必填".equals(mNameTextView.getText().toString())) {
					checkUpdate(mNameTextView, positionsName);
					mNameTextView.setText(positionsName);
					if (editProperties != null) {
						editProperties.put("jobName", positionsName);
					}
				}
				break;

			case REQUEST_CODE_NAME:
				// A missing result value becomes "必填", which is shown as the placeholder and not
				// recorded.
				info = data.getExtras().getString("info", "必填");
				checkUpdate(mNameTextView, info);
				mNameTextView.setText(info);
				if (!info.equals("必填") && editProperties != null) {
					editProperties.put("jobName", info);
				}
				break;
			// 工作地址
			case HRCompanyAddressActivity.ACTIVITY_RESULT_CODE:
				info = data.getExtras().getString("address", "必填");
				jobLocation = data.getExtras().getString("location", "");
				checkUpdate(mLocaleTextView, info);
				mLocaleTextView.setText(info);
				if (!info.equals("必填") && editProperties != null) {
					editProperties.put("location", info);
				}
				break;

			case REQUEST_CODE_DESCRIPTION:
				info = data.getExtras().getString("info", "必填");
				if ("必填".equals(info)) {
					mDescriptionTextView.setVisibility(View.VISIBLE);
					mDescriptionImageView.setVisibility(View.GONE);
				} else {
					if (editProperties != null) {
						editProperties.put("jobDesc", info);
					}
					mDescriptionTextView.setVisibility(View.GONE);
					mDescriptionImageView.setVisibility(View.VISIBLE);
				}
				// checkUpdate must run before setText; otherwise the new text would always compare
				// equal.
				checkUpdate(mDescriptionTextView, data.getExtras().getString("info", "必填"));
				mDescriptionTextView.setText(data.getExtras().getString("info", "必填"));
				break;
			case REQUEST_CODE_TEMPTATION:
				updateTag = true;
				jobTemptationCustom = data.getStringExtra("jobTemptationCustom");
				jobTemptation = data.getStringExtra("jobTemptation");
				// This replaces the whole list with the returned one, which may be null;
				// CollectionUtil.isEmpty then hides the tags.
				mListChecked = data.getStringArrayListExtra("checked");
				if (CollectionUtil.isEmpty(mListChecked)) {
					mTemptationTextView.setVisibility(View.VISIBLE);
					mf_job_temptation.setVisibility(View.GONE);
				} else {
					mTemptationTextView.setVisibility(View.GONE);
					mf_job_temptation.setVisibility(View.VISIBLE);
					setTags(mf_job_temptation, mListChecked);
				}
				break;
			}
		}

	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {
		case R.id.tv_back:

			// Every click logs a statistics event. The ".105.13" codes are used in publish mode
			// and ".106.4" in edit mode, chosen by the title text.
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.2.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.2.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.2.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.2.1");
			}
			// The discard dialog is used only when a recorded change differed from what was
			// shown.
			if (updateTag) {
				Dialog();
			} else {
				finish();
			}
			break;
		// 职位类别
		case R.id.ll_job_category:

			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.3.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.3.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.3.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.3.1");
			}
			intent = new Intent(this, SelectPositionActivity.class);
			intent.putExtra("positionTotalCount", 1);
			intent.putExtra("previousTitle", tvTitle.getText().toString().trim());
			intent.putExtra("previousPosition", positions);
			startActivityForResult(intent, REQUEST_CODE_CATEGORY);
			break;
		// 期望名称
		case R.id.ll_job_name:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.4.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.4.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.4.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.4.1");
			}
			intent = new Intent(this, EditInfoActivity.class);
			intent.putExtra("type", 9);
			intent.putExtra("preTitlte", tvTitle.getText());
			intent.putExtra("preInfo", mNameTextView.getText().toString().trim());
			startActivityForResult(intent, REQUEST_CODE_NAME);
			break;
		// 工作性质
		case R.id.ll_job_property:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.5.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.5.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.5.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.5.1");
			}
			showOptionsDialog(0);
			break;
		// 工作城市
		case R.id.ll_job_city:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.6.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.6.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.6.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.6.1");
			}
			showOptionsDialog(4);
			break;
		// 工作地址
		case R.id.ll_job_locale:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.7.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.7.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.7.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.7.1");
			}

			String locale = mLocaleTextView.getText().toString();
			String city = mCityTextView.getText().toString();
			// Passes only the province part of the city text. The placeholder check here uses
			// "必填", while the city row shows "必选".
			String cityTemp = !"必填".equals(city) ? city.split("-")[0] : "";
			// The address screen gets an empty string instead of the "必选" placeholder.
			HRCompanyAddressActivity.invoke(this, cityTemp, "必选".equals(locale) ? "" : locale);
			break;
		// 月薪范围
		case R.id.ll_job_scope:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.8.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.8.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.8.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.8.1");
			}

			showOptionsDialog(1);
			break;
		// 学历要求
		case R.id.ll_job_degree:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.9.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.9.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.9.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.9.1");
			}
			showOptionsDialog(3);
			break;
		// 工作经验
		case R.id.ll_job_experience:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.10.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.10.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.10.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.10.1");
			}
			showOptionsDialog(2);
			break;
		// 职位描述
		case R.id.rl_job_description:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.11.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.11.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.11.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.11.1");
			}
			intent = new Intent(this, EditInfoActivity.class);
			intent.putExtra("type", 11);
			intent.putExtra("preTitlte", tvTitle.getText());
			intent.putExtra("preInfo", mDescriptionTextView.getText().toString().trim());
			startActivityForResult(intent, REQUEST_CODE_DESCRIPTION);
			break;
		case R.id.ll_job_temptation:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.12.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.12.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.12.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.12.1");
			}
			intent = new Intent(this, PositionTemptationActivity.class);
			intent.putExtra("type", 12);
			intent.putExtra("preTitlte", tvTitle.getText());
			intent.putStringArrayListExtra("checked", mListChecked);
			startActivityForResult(intent, REQUEST_CODE_TEMPTATION);
			break;
		case R.id.btn_job_publish:
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.13.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.13.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.13.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.13.1");
			}
			if (checkInfo()) {
				// isPublic is true only in edit mode, so false creates a job and true updates it.
				if (!isPublic) {
					publishJob();
				} else {
					editJob();
				}
			}

			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publish_interview_chance);
		initWidget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is taken over only for the first key event; repeats go to the default handling. It
		// follows the same path as the on-screen back button.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			// back键被截获，做自己的操作
			if ("发布职位".equals(tvTitle.getText().toString())) {
				CommonUtils.initStatistics(this, ".105.13.2.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".105.13.2.1");
			} else {
				CommonUtils.initStatistics(this, ".106.4.2.1", "clk", "");
				PreferenceUtils.put("spm_origin", ".106.4.2.1");
			}
			if (updateTag) {
				Dialog();
			} else {
				finish();
			}
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A page view is logged on every resume, including returns from the picker screens.
		if ("发布职位".equals(tvTitle.getText().toString())) {
			CommonUtils.initStatistics(this, ".105.13.1.1", "pv", "");
			PreferenceUtils.put("spm_origin", ".105.13.1.1");
		} else {
			CommonUtils.initStatistics(this, ".106.4.1.1", "pv", "");
			PreferenceUtils.put("spm_origin", ".106.4.1.1");
		}
	}

}
