/*
 * Collects an HR user's avatar, name, position, email and company, then hands them on to the
 * company details screen. On creation the labels are filled first from values cached in
 * PreferenceUtils and then from the server's getHrUser response, which can overwrite them and
 * records whether a company is already bound. Each label row opens EditInfoActivity with its own
 * request code; the returned text is shown, cached and checked again by checkInfo, which enables
 * Next only when no field is empty or the 必填 placeholder. Next, once an avatar exists, launches
 * HREditCompanyInfoActivity and passes its OK result back to this screen's caller.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.EnterpriseUser;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.EditInfoActivity;
import com.mf.mfhr.ui.activity.IdentitySwitcherActivity;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * HR身份--填写HR个人信息
 */
public class HRPersonInfoActivity extends BaseActivity implements
		View.OnClickListener {
	private SimpleDraweeView mAvatar;// 头像
	private TextView mName;// 姓名
	private TextView mJob;// 职位
	private Button mNext;// 下一步按钮
	private TextView mEmail;// 邮箱
	private TextView mCompany;// 公司
	private TextView tvTitle;// 标题
	/**
	 * Holds the avatar as a server URL or a local file path. While it is empty, the Next button
	 * refuses to continue.
	 */
	private String mImageUrl = "";
	/**
	 * Appended to every remote avatar URL before it is shown, so the request asks for a 180 by 180
	 * image.
	 */
	private String mImageIndentType = "?w=180&h=180";
	
	private MCHRAlertDialog dialog;

	/**
	 * Rebuilt on each checkInfo call, so it only holds values up to the first field that failed
	 * the check.
	 */
	private personInfo mEnterpriseUser;

	private String class_flag = "";
	private String mCompanyName = "";
	/**
	 * Set to false only in setDatas, when the server reply carries a companyID.
	 */
	private boolean isUpdate = true;//没有绑定公司则true可修改公司
	
	// 显示界面
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_info_hr);
		initWidget();
	}

	@Override
	protected void initWidget() {
		// 返回
		TextView tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setText("");
		tvBack.setOnClickListener(this);

		// This is null when the caller passed no extra. The comparisons put the constant first, so
		// null simply takes the else branches.
		class_flag = getIntent().getStringExtra("class_flag");
		
		// 页面标题
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("个人信息");

		// 头像
		mAvatar = (SimpleDraweeView) findViewById(R.id.sdv_person_avatar);
		// Shows a bundled resource image until a cached or server avatar replaces it in initData
		// or setDatas.
		mAvatar.setImageURI("res:///2130903055");

		// 姓名
		mName = (TextView) findViewById(R.id.tv_person_name);

		// 职位
		mJob = (TextView) findViewById(R.id.tv_person_job);

		// 邮箱
		mEmail = (TextView) findViewById(R.id.tv_person_email);

		// 公司
		mCompany = (TextView) findViewById(R.id.tv_person_company);

		// 选择头像
		findViewById(R.id.ll_person_avatar).setOnClickListener(this);

		// 姓名
		findViewById(R.id.ll_person_name).setOnClickListener(this);

		// 职位
		findViewById(R.id.ll_person_job).setOnClickListener(this);

		// 邮箱
		findViewById(R.id.ll_person_email).setOnClickListener(this);

		// 公司
		findViewById(R.id.ll_person_company).setOnClickListener(this);

		// 下一步
		mNext = (Button) findViewById(R.id.btn_person_next);
		mNext.setOnClickListener(this);

		// 头像获取后回调
		CameraUtils.setCameraListener(new CameraUtils.OnCameraListener() {
			@Override
			public void onCamera(String filePath) {
				// The cropped local file becomes the avatar, and validation runs again so the
				// button state reflects the current labels.
				mImageUrl = filePath;
				PreferenceUtils.put("avatar", filePath);
				checkInfo();
			}
		});
		
		initData();
	}

	/**
	 * Fills the labels from the cached preference keys that onActivityResult writes. Only
	 * non-empty values replace the layout's defaults. The server request then runs and may
	 * overwrite them.
	 */
	private void initData() {
		// 姓名
		if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPLETION_NAME", ""))) {
			mName.setText(PreferenceUtils.get("HR_COMPLETION_NAME", ""));
		}
		// 公司邮箱
		if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPANY_EMAIL", ""))) {
			mEmail.setText(PreferenceUtils.get("HR_COMPANY_EMAIL", ""));
		}
		// 职位
		if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPLETION_POSITION", ""))) {
			mJob.setText(PreferenceUtils.get("HR_COMPLETION_POSITION", ""));
		}
		// 公司
		if (!TextUtils.isEmpty(PreferenceUtils.get("HR_COMPANY", ""))) {
			mCompany.setText(PreferenceUtils.get("HR_COMPANY", ""));
		}
		if (!TextUtils.isEmpty(PreferenceUtils.get("HR_HEAD_PORTRAIT", ""))) {
			mImageUrl = PreferenceUtils.get("HR_HEAD_PORTRAIT", "");
			mAvatar.setImageURI(Uri.parse(mImageUrl + mImageIndentType));
		}
		
		getPersonInfo();
		mCompanyName = mCompany.getText().toString().trim();
	}

	// 用户数据
	class personInfo extends EnterpriseUser {
		private int companyId;// 企业id
		private String companyName;// 企业名称

		public int getCompanyId() {
			return companyId;
		}

		public void setCompanyId(int companyId) {
			this.companyId = companyId;
		}

		public String getCompanyName() {
			return companyName;
		}

		public void setCompanyName(String companyName) {
			this.companyName = companyName;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			// Each click records a statistics event with its own code and stores that code as
			// spm_origin. The same pair of calls appears on every branch below.
			CommonUtils.initStatistics(this, ".100.1.2.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".100.1.2.1");
			// When this screen was opened from IdentitySwitcherActivity, it just closes. Otherwise
			// it opens that activity, marking this class as the origin.
			if ("IdentitySwitcherActivity".equals(class_flag)) {
				finish();
			} else {
				// 跳转身份切换界面
				Intent ident = new Intent(HRPersonInfoActivity.this,
						IdentitySwitcherActivity.class);
				ident.putExtra("class_flag", "HRPersonInfoActivity");
				startActivity(ident);
			}
			break;

		case R.id.ll_person_avatar:
			CommonUtils.initStatistics(this, ".100.1.3.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".100.1.3.1");
			showOptionsDialog();
			break;

		case R.id.ll_person_name:
			CommonUtils.initStatistics(this, ".100.1.4.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".100.1.4.1");
			Intent details = new Intent(HRPersonInfoActivity.this,
					EditInfoActivity.class);
			// The type extra tells EditInfoActivity which field is being edited: 0 name, 1
			// position, 2 email, 3 company. The current label is sent as the starting text.
			details.putExtra("type", 0);
			details.putExtra("preTitlte", tvTitle.getText());
			details.putExtra("preInfo", mName.getText().toString().trim());
			startActivityForResult(details, REQUEST_CODE_NAME);
			break;

		case R.id.ll_person_email:
			CommonUtils.initStatistics(this, ".100.1.5.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".100.1.5.1");
			Intent email = new Intent(HRPersonInfoActivity.this,
					EditInfoActivity.class);
			email.putExtra("type", 2);
			email.putExtra("preTitlte", tvTitle.getText());
			email.putExtra("preInfo", mEmail.getText().toString().trim());
			startActivityForResult(email, REQUEST_CODE_EMAIL);
			break;

		case R.id.ll_person_company:
			CommonUtils.initStatistics(this, ".100.1.6.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".100.1.6.1");
			// The lock needs both a stored companyID other than "-1" and isUpdate false. A
			// companyID cached from an earlier session does not lock the field until setDatas on
			// this screen reports a bound company.
			if(!PreferenceUtils.get("companyID", "-1").equals("-1") && !isUpdate) {//已完善公司,不可修改
				DialogUtils.showSureDialog(this, "", "您已有绑定的公司\n不可修改", "确定", null);
			} else {//未完善公司，可修改
				Intent company = new Intent(HRPersonInfoActivity.this,
						EditInfoActivity.class);
				company.putExtra("type", 3);
				company.putExtra("preTitlte", tvTitle.getText());
				company.putExtra("preInfo", mCompany.getText().toString().trim());
				startActivityForResult(company, REQUEST_CODE_COMPANY);
			}
			
			break;

		case R.id.ll_person_job:
			CommonUtils.initStatistics(this, ".100.1.7.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".100.1.7.1");
			Intent job = new Intent(HRPersonInfoActivity.this,
					EditInfoActivity.class);
			job.putExtra("type", 1);
			job.putExtra("preTitlte", tvTitle.getText());
			job.putExtra("preInfo", mJob.getText().toString().trim());
			startActivityForResult(job, REQUEST_CODE_JOB);
			break;

		case R.id.btn_person_next:
			CommonUtils.initStatistics(this, ".100.1.8.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".100.1.8.1");
			// The avatar is checked here, not in checkInfo. So Next can look enabled without an
			// avatar, and tapping it shows this toast instead.
			if (TextUtils.isEmpty(mImageUrl)) {
				ToastUtils.showToast("请上传头像");
				return;
			}
			if (checkInfo()) {
				savePersonInfo();
			}
			break;

		default:
			break;
		}
	}
	
	// 检查数据是否符合规范
		private boolean checkInfo() {
			// Checks name, position, email and company in that order. The first one that is empty
			// or still reads 必填 disables and greys Next and returns false, leaving the later
			// fields unchecked. For example, if the name is set but the position label reads 必填,
			// the method returns false before it looks at the email.
			mEnterpriseUser = new personInfo();

			// 检查姓名
			String name = mName.getText().toString().trim();
			if (TextUtils.isEmpty(name) || "必填".equals(name)) {
				mNext.setEnabled(false);
				mNext.setTextColor(getResources().getColor(
						R.color.primary_light));
				return false;
			} else {
				mEnterpriseUser.setRealName(name);
			}

			// 检查职位
			String position = mJob.getText().toString().trim();
			if (TextUtils.isEmpty(position) || "必填".equals(position)) {
				mNext.setEnabled(false);
				mNext.setTextColor(getResources().getColor(
						R.color.primary_light));
				return false;
			} else {
				mEnterpriseUser.setPosition(position);
			}
			// 检查邮箱
			String email = mEmail.getText().toString().trim();
			if (TextUtils.isEmpty(email) || "必填".equals(email)) {
				mNext.setEnabled(false);
				mNext.setTextColor(getResources().getColor(
						R.color.primary_light));
				return false;
			} else {
				mEnterpriseUser.setEmail(email);
			}

			// 检查公司
			String company = mCompany.getText().toString().trim();
			if (TextUtils.isEmpty(company) || "必填".equals(company)) {
				mNext.setEnabled(false);
				mNext.setTextColor(getResources().getColor(
						R.color.primary_light));
				return false;
			} else {
				mEnterpriseUser.setCompanyName(company);
				// The company name is cached on every successful check, even if the user never
				// presses Next.
				PreferenceUtils.put("companyName", company);
			}

			mNext.setEnabled(true);
			mNext.setTextColor(getResources().getColor(R.color.white));
			return true;
		}

		// 获取用户信息
	private void getPersonInfo() {
		JSONObject jsonData = new JSONObject();
		try {
			// The properties string lists the wanted fields joined by $$.
			jsonData.put("userID", PreferenceUtils.get("userID", ""));
			jsonData.put("properties", "name$$avatar$$companyName$$logo$$companyID$$hrEmail$$position");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject(
				"/member/user/getHrUser.json", jsonData, false, null,
				new ResultCallback() {

					@Override
					public void callback(Object input, int code, String desc,
							boolean isSuccess) {
						// Only code 200 fills the screen. Any other code shows the server's
						// description as a toast, or nothing if it is empty.
						if (code == 200) {
							JSONObject object = (JSONObject) input;
							setDatas(object);
						} else if (!TextUtils.isEmpty(desc)) {
							ToastUtils.showToast(desc);
						}
					}

				});
	}

	// 填充数据
	private void setDatas(JSONObject data) {
		try {
			// On Android, org.json returns the text "null" for a JSON null value, so each field is
			// skipped both when it is absent and when it is null. That keeps the cached values in
			// place.
			if (data.has("data") && !"null".equals(data.optString("data"))) {
				JSONObject jsonData = data.getJSONObject("data");
				if (jsonData.has("name") && !"null".equals(jsonData.optString("name"))) {
					mName.setText(jsonData.optString("name")); // 姓名
				}
				if (jsonData.has("hrEmail") && !"null".equals(jsonData.optString("hrEmail"))) {
					mEmail.setText(jsonData.optString("hrEmail"));// 邮箱
				}
				if (jsonData.has("position") && !"null".equals(jsonData.optString("position"))) {
					mJob.setText(jsonData.optString("position")); // 职位
				}
				if (jsonData.has("companyName") && !"null".equals(jsonData.optString("companyName"))) {
					mCompany.setText(jsonData.optString("companyName"));// 公司
				}
				// The avatar must also be non-empty. An empty string would otherwise clear the
				// image and mImageUrl.
				if (jsonData.has("avatar") && !TextUtils.isEmpty(jsonData.optString("avatar")) && !"null".equals(jsonData.optString("avatar"))) {
					mImageUrl = jsonData.optString("avatar");
					mAvatar.setImageURI(Uri.parse(jsonData.optString("avatar") + mImageIndentType));// 头像
				}
				// A present companyID locks the company field. An absent one stores "-1", which is
				// the same marker onClick and savePersonInfo treat as unbound.
				if (jsonData.has("companyID") && !"null".equals(jsonData.optString("companyID"))) {//公司id不为空
					isUpdate = false;
					PreferenceUtils.put("companyID", jsonData.optString("companyID"));
				} else {//为空
					PreferenceUtils.put("companyID", "-1");
				}

				// Runs after the server values have been applied, so the Next button matches the
				// merged data.
				checkInfo();
			}
		} catch (Exception e) {
		}
	}

	// 保存用户信息
	private void savePersonInfo() {
		mCompanyName = mCompany.getText().toString().trim();
		
		// 跳转填写公司信息界面
		Intent nameWork = new Intent(HRPersonInfoActivity.this,
				HREditCompanyInfoActivity.class);
		// The extra key is spelled comPanyName and the company id travels as a string, "-1" when
		// unbound. The receiving screen must read the same keys.
		nameWork.putExtra("comPanyName", mCompany.getText().toString().trim());
		nameWork.putExtra("companyId", PreferenceUtils.get("companyID", "-1"));
		nameWork.putExtra("class_flag", "HRPersonInfoActivity");
		nameWork.putExtra("avatar", mImageUrl);
		nameWork.putExtra("name", mName.getText().toString().trim());
		nameWork.putExtra("position", mJob.getText().toString().trim());
		nameWork.putExtra("hrEmail", mEmail.getText().toString().trim());
		// The result comes back under REQUEST_CODE. On RESULT_OK this screen forwards the data to
		// its own caller and closes.
		startActivityForResult(nameWork, REQUEST_CODE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled results are ignored entirely, including camera and crop results, so an aborted
		// edit keeps the old label.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case REQUEST_CODE_NAME:
				// A missing info extra shows the placeholder, which checkInfo treats as empty,
				// while the cache stores "". Each cache key here matches the one initData reads.
				mName.setText(data.getExtras().getString("info", "必填"));
				PreferenceUtils.put("HR_COMPLETION_NAME", data.getExtras().getString("info", ""));
				checkInfo();
				break;

			case REQUEST_CODE_JOB:
				mJob.setText(data.getExtras().getString("info", "必填"));
				PreferenceUtils.put("HR_COMPLETION_POSITION", data.getExtras().getString("info", ""));
				checkInfo();
				break;

			case REQUEST_CODE_EMAIL:
				// The email falls back to 选填 rather than 必填 when no info extra is returned.
				mEmail.setText(data.getExtras().getString("info", "选填"));
				PreferenceUtils.put("HR_COMPANY_EMAIL", data.getExtras().getString("info", ""));
				checkInfo();
				break;

			case REQUEST_CODE_COMPANY:
				mCompany.setText(data.getExtras().getString("info", "必填"));
				PreferenceUtils.put("HR_COMPANY", data.getExtras().getString("info", ""));
				checkInfo();
				break;
			case REQUEST_CODE:
				setResult(RESULT_OK, data);
				finish();
				break;

			// 拍照、相册、裁剪的结果交给 CameraUtils 处理
			case CameraUtils.REQUEST_CODE_CAMERA:
			case CameraUtils.REQUEST_CODE_ALBUM:
			case CameraUtils.REQUEST_CODE_CROP:
				CameraUtils.onActivityResult(this,
						requestCode, resultCode, data, mAvatar, true);

				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including each return from an editor or the camera, so one visit
		// can log several page views.
		CommonUtils.initStatistics(this, ".100.1.1.1", "pv", "");
		PreferenceUtils.put("spm_origin", ".100.1.1.1");
	}

	// 底部弹出框: 选拍照、相册
	private void showOptionsDialog() {
		// A local Dialog is used here, separate from the unused dialog field, and each tap on the
		// avatar row creates a new one.
		final Dialog dialog = new Dialog(HRPersonInfoActivity.this,
				R.style.dialog_custom);
		View view = LayoutInflater.from(HRPersonInfoActivity.this).inflate(
				R.layout.dialog_options, null);
		TextView btnCamera = (TextView) view
				.findViewById(R.id.btn_options_camera);
		TextView btnAlbum = (TextView) view.findViewById(R.id.btn_options_album);
		TextView btnCancel = (TextView) view
				.findViewById(R.id.btn_options_cancel);

		// 直接调用摄像头
		btnCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUtils.invokeCamera(HRPersonInfoActivity.this);
				dialog.dismiss();
			}
		});

		// 调用系统相册
		btnAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraUtils.invokeAlbum(HRPersonInfoActivity.this);
				dialog.dismiss();
			}
		});

		// 取消
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(view);

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		dialogWindow.setWindowAnimations(R.style.DialogStyle);
		// Sizes are converted from dp to pixels by multiplying by the screen density, and the cast
		// truncates. At density 2.0, the 8 dp offset becomes 16 px, the 344 dp width becomes 688
		// px, and the 152.5 dp height becomes 305 px. With bottom gravity, lp.y lifts the dialog
		// off the screen edge.
		int yOffset = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 8, getResources()
						.getDisplayMetrics());
		lp.x = 0;
		lp.y = yOffset;

		int dialog_width = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 344, getResources()
						.getDisplayMetrics());
		lp.width = dialog_width;
		int dialog_height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources()
						.getDisplayMetrics());
		lp.height = dialog_height;
		lp.alpha = 1.0f;
		dialogWindow.setAttributes(lp);
		dialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press is handled, so holding Back does not log or navigate
		// repeatedly.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			CommonUtils.initStatistics(this, ".100.1.2.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".100.1.2.1");
			// 检测网络是否连接
			if (!NetworkUtils.isNetworkConnected(MFHRApplication.getInstance())) {
				return super.onKeyDown(keyCode, event);
			}
			if ("IdentitySwitcherActivity".equals(class_flag)) {
				finish();
			} else {
				// 跳转身份切换界面
				Intent ident = new Intent(HRPersonInfoActivity.this,
						IdentitySwitcherActivity.class);
				ident.putExtra("class_flag", "HRPersonInfoActivity");
				startActivity(ident);
			}
			// Returning true consumes the key, so the framework does not also close the activity
			// after the navigation above.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * These request codes pick the branch in onActivityResult, and they line up with the type
	 * extras sent for name, position and email.
	 */
	private static final int REQUEST_CODE_NAME = 0;
	private static final int REQUEST_CODE_JOB = 1;
	private static final int REQUEST_CODE_EMAIL = 2;
	private static final int REQUEST_CODE_COMPANY = 3;
	private final static int REQUEST_CODE = 4;
}
