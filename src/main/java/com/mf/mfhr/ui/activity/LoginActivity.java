/*
 * Drives the login screen, which has two modes, verification-code login and password login, and
 * uses the submit label ("进入" or "登录") as the record of the current mode. Text watchers and
 * onClick enable or grey out the submit button and the "获取" button based on the phone, code and
 * password fields. sendSMSCode and callVoiceCode request a code, may first demand an image code,
 * and start a 60-second countdown that mHandler runs and onResume restores from the saved send
 * time. loginSystem posts the credentials, and handleLoginResult stores the account and routes on
 * accountStatus and lastLoginIdentity to getHRUser, getResumeDetail, a frozen-account screen or
 * IdentitySwitcherActivity. The static invoke wipes most stored preferences and restarts this
 * screen as a fresh task.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mc.mchr.AppInitializer;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ScreenUtil;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;
import com.seltaza.network.core.NetworkUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The trimmed text of mCommit is the mode flag that the listeners compare against. It is "进入" or
 * "进入中..." in code mode and "登录" or "登录中..." in password mode, so changing those labels changes
 * the logic.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{
	private TextView mLogo;
	private ImageView mLogoIcon;
	private ScrollView mScrollView;
	private FrameLayout mPasswordLayout;
	private FrameLayout mSMSCodeLayout;
	private EditText mPhoneEdit;
	private EditText mSMSCodeEdit;
	private EditText mPasswordEdit;
	private TextView mSMSCodeEntry;
	private TextView mPasswordLogin;
	private ImageView mLoginSwitcher;
	private ImageView mPhoneDelete;
	private ImageView mSMSCodeDelete;
	private ImageView mPasswordDelete;
	private ImageView mPasswordVisibility;
	private TextView mCallVoiceCode;
	private LinearLayout mVoiceCodeLayout;
	private TextView mForgetPassword;
	private TextView mSendSMSCode;
	/**
	 * Clickable container of the submit button; enabling or disabling this layout, not mCommit, is
	 * what gates a submit.
	 */
	private FrameLayout mCommitLayout;
	private TextView mCommit;
	/**
	 * Progress image handed to LoginUtils.startLogin and endLogin together with mCommit while a
	 * login request is running.
	 */
	private ImageView mCommitting;
	/**
	 * Spacer under the form whose height is set to the soft keyboard height on each layout change,
	 * so the form can scroll above the keyboard.
	 */
	private View mKeyboardView;
	private LinearLayout mLogoLayout;
	private LinearLayout mDisclaimersLayout;

	/**
	 * Created lazily by showSoftInput or hideSoftInput on first use.
	 */
	private InputMethodManager imm;
	/**
	 * Keeps the dialog built by loginError so that its own OK handler can dismiss it.
	 */
	private Dialog dialog;
	/**
	 * Request code for ForgetPasswordActivity; onActivityResult only reacts to this code.
	 */
	private static final int REQUEST_CODE = 0;

	/**
	 * True while the password is shown in plain text; the visibility toggle and the wrong-password
	 * handling both flip it.
	 */
	private boolean visibility;
	/**
	 * Seconds left on the resend countdown. 60 means no countdown is running, which the voice-code
	 * click and onResume test for.
	 */
	private int timeLength = 60;
	/**
	 * Phone number captured from mPhoneEdit at click time and read later by sendSMSCode,
	 * callVoiceCode and loginSystem.
	 */
	private String phoneNumber;
	private String smsCode;
	private String password;
	/**
	 * Dialog built by showModifyDialog; kept in a field so its "关闭" handler can dismiss it.
	 */
	private MFHRAlertDialog mfhrAlertDialog;

	/**
	 * Set once the server asks for an image code and never cleared here, so switching back to code
	 * mode shows the image-code row again.
	 */
	private boolean isImageCodeVisibility = false;
	private FrameLayout mSMSImageCodeLayout;
	private ImageView iv_login_image_refresh;
	private ImageView iv_login_image;
	private EditText et_login_image_code;
	/**
	 * Countdown driver: each message 0 shows the remaining seconds and reposts itself one second
	 * later until timeLength reaches 0.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				// At 0 the countdown ends: the label returns to "获取" and is re-enabled only if the
				// current phone number passes the check.
				if (timeLength == 0)
				{
					mSendSMSCode.setText("获取");
					if (CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim()))
					{
						mSendSMSCode.setEnabled(true);
						mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
					} else
					{
						mSendSMSCode.setEnabled(false);
						mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
					}
					// Resetting to 60 marks the countdown idle again, which unblocks the
					// voice-code button.
					timeLength = 60;
				} else
				{
					mSendSMSCode.setEnabled(false);
					mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
					mSendSMSCode.setText(timeLength + "s");
					// Decrement after display, so starting at 60 shows "60s" down to "1s" over 60
					// ticks, and the 61st tick takes the reset branch.
					timeLength--;
					mHandler.sendEmptyMessageDelayed(0, 1000);
				}
			}
		}
	};
	/**
	 * Sent with a code login. It becomes "voice" or "sms" only after a successful send; otherwise
	 * it stays "unknown".
	 */
	private String verifyType = "unknown";

	@Override
	@LayoutSetting(isThemeBar = false, titleId = -1)
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		initWidget();
	}

	@Override
	protected void initWidget()
	{
		// 判断4.4全透状态栏是否支持   全局统一
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
		{
			// Sizes the status-bar spacer to the system bar inset so that content starts below a
			// translucent status bar.
			findViewById(R.id.view_login_status_bar).getLayoutParams().height = new SystemBarTintManager(this).getConfig().getPixelInsetTop(false);
		}

		mScrollView = (ScrollView) findViewById(R.id.sv_login_scrollView);
		mLogoIcon = (ImageView) findViewById(R.id.iv_login_logo);
		mLogo = (TextView) findViewById(R.id.tv_login_logo);
		// 弹出软件盘后自动滚动到底部
		mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop,
					int oldRight, int oldBottom)
			{
				// Recomputed on every layout change, so the spacer grows when the keyboard opens
				// and shrinks back to 0 when it closes.
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mKeyboardView.getLayoutParams();
				layoutParams.height = ScreenUtil.getKeyboardHeight(LoginActivity.this);
				mKeyboardView.setLayoutParams(layoutParams);
				// Scrolling by the view height moves to the bottom; the ScrollView clamps any
				// larger offset.
				int offset = mScrollView.getHeight();
				mScrollView.smoothScrollTo(0, offset);
				mScrollView.scrollTo(0,offset);

				// 验证码登录模式下，软键盘弹出时隐藏免责声明
				if ("进入".equals(mCommit.getText().toString().trim()))
				{
					// A spacer height of 0 is taken as the keyboard being closed, which brings the
					// disclaimers back in code mode.
					mDisclaimersLayout.setVisibility(layoutParams.height == 0 ? View.VISIBLE : View.GONE);
				}
			}
		});
		mPasswordLayout = (FrameLayout) findViewById(R.id.fl_login_password);
		mSMSCodeLayout = (FrameLayout) findViewById(R.id.fl_login_sms_code);
		mPhoneEdit = (EditText) findViewById(R.id.et_login_phone);
		mSMSCodeEdit = (EditText) findViewById(R.id.et_login_sms_code);
		mSendSMSCode = (TextView) findViewById(R.id.tv_login_send_sms_code);
		mSendSMSCode.setOnClickListener(this);
		mPasswordEdit = (EditText) findViewById(R.id.et_login_password);
		mSMSCodeEntry = (TextView) findViewById(R.id.tv_login_sms_code_entry);
		mSMSCodeEntry.setOnClickListener(this);
		mPasswordLogin = (TextView) findViewById(R.id.tv_login_password_login);
		mPasswordLogin.setOnClickListener(this);
		mLoginSwitcher = (ImageView) findViewById(R.id.iv_login_switcher);
		mPhoneDelete = (ImageView) findViewById(R.id.iv_login_phone_delete);
		mPhoneDelete.setOnClickListener(this);
		mSMSCodeDelete = (ImageView) findViewById(R.id.iv_login_sms_code_delete);
		mSMSCodeDelete.setOnClickListener(this);
		mPasswordDelete = (ImageView) findViewById(R.id.iv_login_password_delete);
		mPasswordDelete.setOnClickListener(this);
		// 密码可视化按钮
		mPasswordVisibility = (ImageView) findViewById(R.id.iv_login_password_visibility);
		mPasswordVisibility.setOnClickListener(this);
		mVoiceCodeLayout = (LinearLayout) findViewById(R.id.ll_login_voice_code);
		mCallVoiceCode = (TextView) findViewById(R.id.tv_login_voice_code);
		mCallVoiceCode.setOnClickListener(this);
		mForgetPassword = (TextView) findViewById(R.id.tv_login_forget_password);
		mForgetPassword.setOnClickListener(this);
		mCommitLayout = (FrameLayout) findViewById(R.id.fl_login_submit);
		mCommitLayout.setOnClickListener(this);
		mCommit = (TextView) findViewById(R.id.tv_login_submit);
		mCommitting = (ImageView) findViewById(R.id.iv_login_submitting);
		mKeyboardView = findViewById(R.id.view_login_keyboard);
		mDisclaimersLayout = (LinearLayout) findViewById(R.id.ll_login_disclaimers);
		mSMSImageCodeLayout = (FrameLayout) findViewById(R.id.fl_login_image_code);
		iv_login_image_refresh = (ImageView) findViewById(R.id.iv_login_image_refresh);
		iv_login_image = (ImageView) findViewById(R.id.iv_login_image);
		et_login_image_code = (EditText) findViewById(R.id.et_login_image_code);
		findViewById(R.id.tv_login_disclaimers).setOnClickListener(this);


		// 登陆按钮初始化默认状态
		mCommitLayout.setEnabled(false);
		// Submit starts disabled and greyed; the text watchers enable it once the fields are
		// filled.
		mCommit.setTextColor(getResources().getColor(R.color.primary_light));

		// Prefills the last phone number saved after a successful send or login.
		mPhoneEdit.setText(PreferenceUtils.get("mobile", ""));
		if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim()))
		{
			mPhoneDelete.setVisibility(View.GONE);

		} else
		{
			mPhoneDelete.setVisibility(View.VISIBLE);
			// Puts the cursor after the prefilled number.
			Selection.setSelection(mPhoneEdit.getText(), mPhoneEdit.getText().length());
		}

		// Must run after all views are looked up, because the listeners read the fields assigned
		// above.
		initEditTextListener();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode)
		{
		case REQUEST_CODE:
			// RESULT_OK from the password-reset screen closes login too; RESULT_FIRST_USER reloads
			// the phone number that screen may have saved.
			if (resultCode == RESULT_OK)
			{
				finish();
			} else if (resultCode == RESULT_FIRST_USER)
			{
				mPhoneEdit.setText(PreferenceUtils.get("mobile", ""));
				if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim()))
				{
					mPhoneDelete.setVisibility(View.GONE);
				} else
				{
					mPhoneDelete.setVisibility(View.VISIBLE);
					Selection.setSelection(mPhoneEdit.getText(), mPhoneEdit.getText().length());
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Logs the user out. It keeps a few preference values, clears the rest, stops the user session
	 * through the application service, and replaces the caller's task with a new login screen.
	 */
	public static void invoke(final Activity activity)
	{
		NetworkUtil.init(activity, null);
		// Every kept value is read before clear(), because clear() would otherwise erase it.
		// Search histories are keyed by the mobile number, e.g. "searchedHistory_c" + mobile.
		String mobile = PreferenceUtils.get("mobile", "");
		String deviceID = PreferenceUtils.get("deviceID", "");
		String secureKey = PreferenceUtils.get("secureKey", "");
		String origin = PreferenceUtils.get("spm_origin", "");
		String searchedHistory_c = PreferenceUtils.get("searchedHistory_c" + mobile, "[]");
		String searchedHistory_b = PreferenceUtils.get("searchedHistory_b" + mobile, "[]");
		long sendTime = PreferenceUtils.get("sendSMSCodeTime", -1L);
		// Wipes all stored login data, such as userID, password and accountStatus, that
		// handleLoginResult saved.
		PreferenceUtils.clear();
		PreferenceUtils.put("sendSMSCodeTime", sendTime);
		// Forced to false after clear() instead of being restored.
		PreferenceUtils.put("isFirstEntry", false);
		PreferenceUtils.put("searchedHistory_c" + mobile, searchedHistory_c);
		PreferenceUtils.put("searchedHistory_b" + mobile, searchedHistory_b);
		PreferenceUtils.put("spm_origin", origin);
		PreferenceUtils.put("deviceID", deviceID);
		PreferenceUtils.put("secureKey", secureKey);
		PreferenceUtils.put("mobile", mobile);
		MFHRApplication.getInstance().startService("USER_LOGOUT");
		Intent loginIntent = new Intent(activity, LoginActivity.class);
		// CLEAR_TASK with NEW_TASK removes every activity in the task, so the login screen becomes
		// the only one.
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		activity.startActivity(loginIntent);
		activity.finish();
	}

	/**
	 * Wires the field listeners that keep the delete icons, the "获取" button and the submit button
	 * in step with the input.
	 */
	private void initEditTextListener()
	{
		mPasswordDelete.setVisibility(View.GONE);
		mSMSCodeDelete.setVisibility(View.GONE);

		//图片验证码刷新接口
		findViewById(R.id.ll_image_refrdpesh).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//埋点
				CommonUtils.initStatistics(LoginActivity.this,".1.1.10.1","clk","");
				// Every tracked tap sends a tag to initStatistics and also stores that same tag as
				// "spm_origin".
				PreferenceUtils.put("spm_origin",".1.1.10.1");
				getImageVerifyCode();
			}
		});
		// 手机号
		mPhoneEdit.addTextChangedListener(new SimpleTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// Any phone edit hides the image-code row, because the image was requested for the
				// number as it was then.
				mSMSImageCodeLayout.setVisibility(View.GONE);
				if (TextUtils.isEmpty(s.toString().trim()))
				{
					mPhoneDelete.setVisibility(View.GONE);
				} else
				{
					mPhoneDelete.setVisibility(View.VISIBLE);
					// While the number is non-empty, submit becomes enabled if the mode's second
					// field has text; the validity checks below can override this.
					if ("进入".equals(mCommit.getText().toString().trim()))
					{
						if (!TextUtils.isEmpty(mSMSCodeEdit.getText().toString().trim()))
						{
							mCommitLayout.setEnabled(true);
							mCommit.setTextColor(getResources().getColor(R.color.white));
						}
					} else if ("登录".equals(mCommit.getText().toString().trim()))
					{
						if (!TextUtils.isEmpty(mPasswordEdit.getText().toString().trim()))
						{
							mCommitLayout.setEnabled(true);
							mCommit.setTextColor(getResources().getColor(R.color.white));
						}
					}
				}

				if (CommonUtils.checkingPhoneNumber(s.toString().trim()))
				{
					// A valid number re-enables "获取" only when no countdown or pending send has
					// replaced its label.
					if ("获取".equals(mSendSMSCode.getText().toString().trim()))
					{
						mSendSMSCode.setEnabled(true);
						mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
					} else
					{
						mSendSMSCode.setEnabled(false);
						mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
					}
					// In code mode, submit depends on both the number and the code being valid.
					if (CommonUtils.checkingVerificationCode(mSMSCodeEdit.getText().toString().trim()))
					{
						if ("进入".equals(mCommit.getText().toString().trim()))
						{
							mCommitLayout.setEnabled(true);
							mCommit.setTextColor(getResources().getColor(R.color.white));
						}
					} else
					{
						if ("进入".equals(mCommit.getText().toString().trim()))
						{
							mCommitLayout.setEnabled(false);
							mCommit.setTextColor(getResources().getColor(R.color.primary_light));
						}
					}
					// In password mode, a valid number alone enables submit.
					if (!"进入".equals(mCommit.getText().toString().trim()))
					{
						mCommitLayout.setEnabled(true);
						mCommit.setTextColor(getResources().getColor(R.color.white));
					}

				} else
				{
					// An invalid number disables "获取" and submit in both modes.
					mSendSMSCode.setEnabled(false);
					mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
					if ("进入".equals(mCommit.getText().toString().trim()))
					{
						mCommitLayout.setEnabled(false);
						mCommit.setTextColor(getResources().getColor(R.color.primary_light));
					} else
					{
						mCommitLayout.setEnabled(false);
						mCommit.setTextColor(getResources().getColor(R.color.primary_light));
					}
				}
			}
		});

		//图片验证码
		et_login_image_code.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// These touch listeners only log taps; returning false lets the EditText still
				// take focus and handle the touch.
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						CommonUtils.initStatistics(LoginActivity.this,".1.1.9.1","clk","");
						PreferenceUtils.put("spm_origin",".1.1.9.1");
						break;
				}
				return false;
			}
		});
		// 手机号-进入
		mPhoneEdit.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					// startsWith also matches "进入中...", so a tap during a code login is tagged as
					// code mode.
					if (mCommit.getText().toString().trim().startsWith("进入"))
					{
						CommonUtils.initStatistics(LoginActivity.this, ".1.1.3.1", "clk", "");
						PreferenceUtils.put("spm_origin", ".1.1.3.1");
					} else
					{
						CommonUtils.initStatistics(LoginActivity.this, ".1.2.3.1", "clk", "");
						PreferenceUtils.put("spm_origin", ".1.2.3.1");
					}
					break;
				default:
					break;

				}
				return false;
			}
		});
		// 验证码
		mSMSCodeEdit.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					CommonUtils.initStatistics(LoginActivity.this, ".1.1.4.1", "clk", "");
					PreferenceUtils.put("spm_origin", ".1.1.4.1");
					break;
				default:
					break;
				}
				return false;
			}
		});
		// 密码
		mPasswordEdit.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				switch (event.getAction())
				{
				case MotionEvent.ACTION_DOWN:
					CommonUtils.initStatistics(LoginActivity.this, ".1.2.4.1", "clk", "");
					PreferenceUtils.put("spm_origin", ".1.2.4.1");
					break;
				default:
					break;
				}
				return false;
			}
		});
		mPasswordEdit.addTextChangedListener(new SimpleTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// The password watcher only toggles its delete icon and enables submit when both
				// fields have text.
				if (TextUtils.isEmpty(s.toString().trim()))
				{
					mPasswordDelete.setVisibility(View.GONE);
				} else
				{
					mPasswordDelete.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mPhoneEdit.getText().toString().trim()))
					{
						mCommitLayout.setEnabled(true);
						mCommit.setTextColor(getResources().getColor(R.color.white));
					}
				}
			}
		});
		mSMSCodeEdit.addTextChangedListener(new SimpleTextWatcher()
		{
			@Override
			public void afterTextChanged(Editable s)
			{
				// Emptiness first enables submit when both fields have text; the validity check
				// below then decides the final state in code mode.
				if (TextUtils.isEmpty(s.toString().trim()))
				{
					mSMSCodeDelete.setVisibility(View.GONE);
				} else
				{
					mSMSCodeDelete.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(mPhoneEdit.getText().toString().trim()))
					{
						mCommitLayout.setEnabled(true);
						mCommit.setTextColor(getResources().getColor(R.color.white));
					}
				}
				// Example: the code "12" with a filled phone is enabled above, but if
				// checkingVerificationCode rejects it, submit is disabled here again in code mode.
				if (CommonUtils.checkingVerificationCode(s.toString().trim()))
				{
					if (CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim()))
					{
						if ("进入".equals(mCommit.getText().toString().trim()))
						{
							mCommitLayout.setEnabled(true);
							mCommit.setTextColor(getResources().getColor(R.color.white));
						}
					} else
					{
						if ("进入".equals(mCommit.getText().toString().trim()))
						{
							mCommitLayout.setEnabled(false);
							mCommit.setTextColor(getResources().getColor(R.color.primary_light));
						}
					}
				} else
				{
					if ("进入".equals(mCommit.getText().toString().trim()))
					{
						mCommitLayout.setEnabled(false);
						mCommit.setTextColor(getResources().getColor(R.color.primary_light));
					}
				}
			}
		});
	}

	// 发送语音验证码
	private void callVoiceCode()
	{
		// Requests a voice call with the code for phoneNumber. onClick disables mCallVoiceCode
		// before calling this, and each exit path below re-enables it.
		showDialog("发送语音验证码中...");
		Map<String, String> map = new HashMap<>();
		map.put("mobile", phoneNumber);
		// When the image-code row is shown, the server needs a 4-character image code; any other
		// length stops here without a request.
		if(mSMSImageCodeLayout.getVisibility() !=View.GONE){
			String string = et_login_image_code.getText().toString().trim();
			if(string.length()!=4){
				mSendSMSCode.setText("获取");
				mCallVoiceCode.setEnabled(true);
				hideDialog();
				ToastUtils.showToast("请先输入正确的图片验证码");
				return;
			}
			map.put("imageCode", string);
		}
		map.put("verifyType", "voice");//unknown 刚处于未知状态|voice 语言验证码|sms 短信验证码
		map.put("appKey", "login");
		// Posts to the verify-code endpoint with no result class, so the callback receives the raw
		// JSON object.
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/sendVerifyCode.json", new JSONObject(map), false, null,
				new ResultCallback()
		{
			@Override
			public void callback(Object data, int code, String msg, boolean isCache)
			{
				// Re-enabled and the progress dialog hidden on every response, before the codes
				// are checked.
				mCallVoiceCode.setEnabled(true);
				hideDialog();
				JSONObject json = (JSONObject) data;
				if (code == 200)
				{
					// A 200 response that contains showImageVerifyCode means no code was sent;
					// true makes the screen fetch and show an image code first.
					JSONObject jsonObject = json.optJSONObject("data");
					if (jsonObject.has("showImageVerifyCode")) {
						if (jsonObject.optBoolean("showImageVerifyCode")) {
							isImageCodeVisibility = true;
							mSendSMSCode.setText("获取");
							et_login_image_code.setText("");
							getImageVerifyCode();
							mSMSImageCodeLayout.setVisibility(View.VISIBLE);
						}
					} else {
						// The number is saved only after a real send, so it prefills next time.
						PreferenceUtils.put("mobile",phoneNumber);
						if (mSMSCodeEdit != null) {
							mSMSCodeEdit.requestFocus();
							mSMSCodeEdit.requestFocusFromTouch();
							mSMSCodeEdit.setFocusable(true);
							mSMSCodeEdit.setFocusableInTouchMode(true);
						}

						// The keyboard is shown 200 ms after the focus request, because
						// showSoftInput targets getCurrentFocus().
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showSoftInput();
							}
						}, 200);

						verifyType = "voice";
						ToastUtils.showToast(getString(R.string.send_video_success));
						mSendSMSCode.setEnabled(false);
						mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
						// Starts the countdown at 60 and saves the send time, so onResume can
						// resume it after the activity is recreated.
						timeLength = 60;
						mHandler.sendEmptyMessage(0);
						PreferenceUtils.put("sendSMSCodeTime", System.currentTimeMillis());
					}
				}else if(code == -143){ //图片验证码失效
					//清空验证码,重新请求
					et_login_image_code.setText("");
					// -143: the image code was rejected, so the field is cleared and a fresh image
					// is fetched.
					mSendSMSCode.setText("获取");
					getImageVerifyCode();
					if (!TextUtils.isEmpty(msg))
					{
						ToastUtils.showToast(msg);
					}
				}else if (code == -142)
				{
					// 提示拨打客服电话
					mSendSMSCode.setText("获取");
					// -142: the error data may carry a phone number; showModifyDialog builds a
					// dialog that dials it.
					if(json.has("data")){
						JSONObject jsonObject = json.optJSONObject("data");
						if(jsonObject.has("phone")){
							showModifyDialog(msg,jsonObject.optString("phone"));
						}
					}
				}else if (code == -115 || code == -111)
				{
					// -115 and -111 are shown as a blocking dialog instead of a toast.
					if (!TextUtils.isEmpty(msg))
					{
						DialogUtils.showSureDialog(LoginActivity.this, "", msg, "确定", null);
					}
				} else
				{
					ToastUtils.showToast(msg);
				}
			}
		});
	}

	/**
	 * Persists the login response and chooses the next screen. Paths that call getHRUser or
	 * getResumeDetail leave the submit spinner running until those requests answer. Every other
	 * path calls endLogin here.
	 */
	private void handleLoginResult(ReviewLogin result,boolean isPwdLogin){
		PreferenceUtils.put("mobile", result.mobile);
		PreferenceUtils.put("account",result.account);
		PreferenceUtils.put("password", result.password);
		PreferenceUtils.put("isHRAuth", result.isHRAuth);
		PreferenceUtils.put("isSimilarAuth", result.isSimilarAuth);
		PreferenceUtils.put("userID", result.userID);
		// 记录账号状态
		PreferenceUtils.put("accountStatus", result.accountStatus);
		PreferenceUtils.put("lastLoginIdentity", result.lastLoginIdentity);
		// Tells the application service that a user is logged in, before any further profile
		// requests.
		MFHRApplication.getInstance().startService("USER_LOGIN");

		// lastLoginIdentity=1：求职者 2：招聘方
		switch (result.accountStatus)
		{
			// Status "1" and any unknown status share the normal path: identity "2" loads the HR
			// profile, "1" loads the job-seeker resume, and anything else goes to the identity
			// chooser.
			case "1":
			default:
				if ("2".equals(result.lastLoginIdentity))
				{
					getHRUser(result.userID,isPwdLogin);
				} else if ("1".equals(result.lastLoginIdentity))
				{
					getResumeDetail(result.userID,isPwdLogin);
				} else {
					// Clearing the saved send time stops onResume from restoring a countdown on a
					// later visit.
					PreferenceUtils.put("sendSMSCodeTime", -1L);
					LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
					startActivity(new Intent(LoginActivity.this, IdentitySwitcherActivity.class));
					finish();
				}
				break;
			// -1 and -4 only show the frozen-account dialog and stay on this screen.
			case "-1":
			case "-4":
				LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
				LoginUtils.showFrozenDialog(LoginActivity.this);
				break;
			case "-2":
				// -2 blocks only the recruiter identity: identity "2" goes to the frozen page,
				// while identity "1" still logs in as a job seeker.
				if ("2".equals(result.lastLoginIdentity))
				{
					LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
					LoginUtils.toFrozenPager(LoginActivity.this, result.userID, result.lastLoginIdentity);
				} else if ("1".equals(result.lastLoginIdentity))
				{
					getResumeDetail(result.userID,isPwdLogin);
				}else {
					PreferenceUtils.put("sendSMSCodeTime", -1L);
					LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
					startActivity(new Intent(LoginActivity.this, IdentitySwitcherActivity.class));
					finish();
				}
				break;
			case "-3":
				// -3 is the mirror case: identity "1" is blocked, while identity "2" still loads
				// the HR profile.
				if ("1".equals(result.lastLoginIdentity))
				{
					LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
					LoginUtils.toFrozenPager(LoginActivity.this, result.userID, result.lastLoginIdentity);
				} else if ("2".equals(result.lastLoginIdentity))
				{
					getHRUser(result.userID,isPwdLogin);
				}else {
					PreferenceUtils.put("sendSMSCodeTime", -1L);
					LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
					startActivity(new Intent(LoginActivity.this, IdentitySwitcherActivity.class));
					finish();
				}
				break;
		}
	}

	// 系统登陆
	private void loginSystem(final boolean isPwdLogin)
	{
		// Shows the submitting state; each branch of the response, or of handleLoginResult, ends
		// it through LoginUtils.endLogin.
		LoginUtils.startLogin(mCommit, mCommitting);
		Map<String, String> map = new HashMap<>();
		String uri;
		// Password login sends account/password; code login sends mobile/verifyCode plus the image
		// code, verifyType and appKey.
		if (isPwdLogin)
		{

			uri = "/user/loginByPassword.json";
			map.put("account", phoneNumber);
			map.put("password", password);
		} else
		{

			uri = "/user/loginByMobile.json";
			map.put("mobile", phoneNumber);
			map.put("verifyCode", smsCode);
			// If the image-code row is visible, the spinner is stopped first, and a code that is
			// not 4 characters long aborts before any request.
			if(mSMSImageCodeLayout.getVisibility() !=View.GONE){
				LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
				String string = et_login_image_code.getText().toString().trim();
				if(string.length()!=4){
					mSendSMSCode.setText("获取");
					hideDialog();
					ToastUtils.showToast("请先输入正确的图片验证码");
					return;
				}
				map.put("imageCode", string);
			}
			// Still "unknown" if no code was sent successfully while this activity lived.
			map.put("verifyType", verifyType);//unknown 刚处于未知状态|voice 语言验证码|sms 短信验证码
			map.put("appKey", "login");
		}
		// Limits the response to these fields, which handleLoginResult stores.
		map.put("propertys", "userID$$accountStatus$$lastLoginIdentity$$mobile$$account$$password$$isHRAuth$$isSimilarAuth");


		// Parses the response into ReviewLogin; only code 200 with a non-null result counts as
		// success.
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject(uri, new JSONObject(map), false, ReviewLogin.class,
				new ResultCallback<ReviewLogin>()
		{
			@Override
			public void callback(ReviewLogin result, int code, String msg, boolean isCache)
			{
				if (code == 200 && result != null)
				{// 账号正常
					handleLoginResult(result,isPwdLogin);
				} else
				{
					LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
					// 1101 is reported as an unstable network with a fixed message instead of msg.
					if (code == 1101)
					{
						if (!TextUtils.isEmpty("亲，您的网络不稳定..."))
						{
							ToastUtils.showToast("亲，您的网络不稳定...");
						}
					}else if(code == -143){ //图片验证码失效
						//清空验证码,重新请求
						et_login_image_code.setText("");
						mSendSMSCode.setText("获取");
						getImageVerifyCode();
						if (!TextUtils.isEmpty(msg))
						{
							ToastUtils.showToast(msg);
						}
					} else if (code == -103 || code == -116)
					{// 您登陆的账号不存在
						loginError(msg);
					} else if(code == -102 ){
						// -102 is treated as a frozen account.
						LoginUtils.showFrozenDialog(LoginActivity.this);

					} else if (code == -104 || code == -105)
					{
						// 密码错误,显示密码显示图标
						if (mPasswordEdit != null && mPasswordEdit.getText().toString().trim().length() >= 6)
						{
							// On -104 or -105, a password of at least 6 characters is revealed so
							// the user can see what was typed; shorter input stays masked.
							mPasswordVisibility.setImageResource(R.mipmap.ios_password_visible);
							mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
							mPasswordEdit.postInvalidate();
							visibility = true;
							Selection.setSelection(mPasswordEdit.getText(), mPasswordEdit.getText().length());
						}
						if (!TextUtils.isEmpty(msg))
						{
							DialogUtils.showSureDialog(LoginActivity.this, "", msg, "确定", null);
						}
					} else
					{
						if (!TextUtils.isEmpty(msg))
						{
							DialogUtils.showSureDialog(LoginActivity.this, "", msg, "确定", null);
						}
					}
				}
			}
		});
	}
	/**
	 * 弹回输入框
	 */
	private void showSoftInput() {
		// SHOW_FORCED opens the keyboard for whichever view has focus, here the code field that
		// was focused just before.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.showSoftInput(getCurrentFocus(), InputMethodManager.SHOW_FORCED);
	}
	/**
	 * 隐藏输入框
	 */
	private void hideSoftInput()
	{
		if (imm == null)
		{
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		// 隐藏软键盘
		imm.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
	}

	// 提示登录失败，确定后清空密码并切换到验证码登录
	private void loginError(String loginError)
	{
		// The dialog is stored in a field before the user can tap, so the click handler can
		// dismiss it.
		dialog = DialogUtils.showSureDialog(LoginActivity.this, "", loginError, "确定", new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (dialog != null)
				{
					dialog.dismiss();
				}
				mPasswordEdit.setText("");
				// performClick runs the tv_login_sms_code_entry branch of onClick, which switches
				// the form to code mode.
				mSMSCodeEntry.performClick();
			}
		});
	}

	private void sendSMSCode()
	{
		// The same flow as callVoiceCode but with verifyType "sms". Unlike the voice path, the
		// label goes back to "获取" on every non-success path.
		showDialog("发送短信验证码中...");
		Map<String, String> map = new HashMap<>();
		map.put("mobile", phoneNumber);
		// The same image-code requirement: exactly 4 characters when the row is visible, or the
		// send aborts and the label resets.
		if(mSMSImageCodeLayout.getVisibility() !=View.GONE){
			String string = et_login_image_code.getText().toString().trim();
			if(string.length()!=4){
				mSendSMSCode.setText("获取");
				hideDialog();
				ToastUtils.showToast("请先输入正确的图片验证码");
				return;
			}
			map.put("imageCode", string);
		}
		map.put("verifyType", "sms");//unknown 刚处于未知状态|voice 语言验证码|sms 短信验证码
		map.put("appKey", "login");
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/sendVerifyCode.json", new JSONObject(map), false, null, new ResultCallback()
		{
			@Override
			public void callback(Object data, int code, String msg, boolean isCache)
			{
				hideDialog();
				JSONObject json = (JSONObject) data;
				if (code == 200)
				{
					JSONObject jsonObject = json.optJSONObject("data");
					//判断是否需要图形验证码
					if (jsonObject.has("showImageVerifyCode")) {
						// The label resets whenever showImageVerifyCode is present, even when it
						// is false and no image is requested.
						mSendSMSCode.setText("获取");
						if (jsonObject.optBoolean("showImageVerifyCode")) {
							isImageCodeVisibility = true;
							et_login_image_code.setText("");
							getImageVerifyCode();
							mSMSImageCodeLayout.setVisibility(View.VISIBLE);
						}
					} else {
						PreferenceUtils.put("mobile",phoneNumber);
						if (mSMSCodeEdit != null) {
							mSMSCodeEdit.requestFocus();
							mSMSCodeEdit.requestFocusFromTouch();
							mSMSCodeEdit.setFocusable(true);
							mSMSCodeEdit.setFocusableInTouchMode(true);
						}
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								showSoftInput();
							}
						}, 200);
						// Recorded so the next code login reports which channel delivered the
						// code.
						verifyType = "sms";
						ToastUtils.showToast(getString(R.string.send_verification_success));
						mSendSMSCode.setEnabled(false);
						mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
						timeLength = 60;
						// Starts the countdown at 60 and saves the send time, so onResume can
						// resume it.
						mHandler.sendEmptyMessage(0);
						PreferenceUtils.put("sendSMSCodeTime", System.currentTimeMillis());
					}

				}else if(code == -143){ //图片验证码失效
					//清空验证码,重新请求
					et_login_image_code.setText("");
					mSendSMSCode.setText("获取");
					getImageVerifyCode();
					if (!TextUtils.isEmpty(msg))
					{
						ToastUtils.showToast(msg);
					}
				}else if (code == -142) {
					mSendSMSCode.setText("获取");
					if(json.has("data")){
						JSONObject jsonObject = json.optJSONObject("data");
						if(jsonObject.has("phone")){
							showModifyDialog(msg,jsonObject.optString("phone"));
						}
					}
				} else if (code == -115 || code == -111)
				{
					mSendSMSCode.setText("获取");
					if (!TextUtils.isEmpty(msg))
					{
						DialogUtils.showSureDialog(LoginActivity.this, "", msg, "确定", null);
					}
				} else
				{
					mSendSMSCode.setText("获取");
					ToastUtils.showToast(msg);
				}
			}
		});
	}

	//弹出拨打电话dialog
	private void showModifyDialog(String msg,final String phone){
		// Builds the alert whose positive button opens the dialer with the number from the error
		// data and whose negative button dismisses it.
		mfhrAlertDialog = new MFHRAlertDialog(LoginActivity.this);
		mfhrAlertDialog.setMessage(msg);
		mfhrAlertDialog.setPositiveButton("拨打电话", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//调打电话手机
				Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
				// The dial intent runs in its own task.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		});
		mfhrAlertDialog.setNegativeButton("关闭", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mfhrAlertDialog.dismiss();
			}
		});
	}
	/**
	 * Spins the given icon around its centre; getImageVerifyCode's callback stops it through
	 * clearAnimation.
	 */
	private void startRotate(ImageView icon){
		if(icon != null){
			// 创建旋转动画
			RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			LinearInterpolator lir = new LinearInterpolator();
			// One full turn every 500 ms with linear speed, repeated until cleared.
			animation.setDuration(500);// 设置动画持续时间
			animation.setRepeatCount(Animation.INFINITE);// 设置重复次数
			animation.setRepeatMode(Animation.RESTART);
			animation.setInterpolator(lir);
			icon.startAnimation(animation);// 开始动画
		}

	}
	/**
	 * Requests a 60×27 image code for the phone number now in the field; the server replies with a
	 * base64 picture.
	 */
	private void getImageVerifyCode(){
		startRotate(iv_login_image_refresh);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("width", 60);
			jsonObject.put("height", 27);
			jsonObject.put("mobile", mPhoneEdit.getText().toString().trim());
			jsonObject.put("appKey", "login");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/getImageVerifyCode.json",  jsonObject,false, null, new ResultCallback() {
			@Override
			public void callback(Object data, int code, String msg, boolean isCache) {
				// The spinner stops on every response, success or not.
				iv_login_image_refresh.clearAnimation();
				if(code == 200){
				JSONObject jsonObject = (JSONObject) data;
				try {
					// getJSONObject throws if "data" is missing; that case and any decoding error
					// in setImageCode end in the catch blocks, leaving the old image.
					JSONObject json = jsonObject.getJSONObject("data");
					String picture = json.optString("picture");
					setImageCode(picture);
				} catch (JSONException e) {
					e.printStackTrace();
				}catch (Exception e){
					e.printStackTrace();
				}
				}else{
					if (!TextUtils.isEmpty(msg)) {
						ToastUtils.showToast(msg);
					}
				}

			}
		});
	}
	/**
	 * Base64 text is decoded to bytes, then into a Bitmap. BitmapFactory returns null for bytes it
	 * cannot decode, and a bad base64 string throws, which the caller catches.
	 */
	private void setImageCode(String s) {
		byte[] decode = Base64.decode(s, Base64.DEFAULT);
		Bitmap image = BitmapFactory.decodeByteArray(decode, 0, decode.length);
		iv_login_image.setImageBitmap(image);
	}
	/**
	 * 获取求职者详细信息
	 */
	private void getResumeDetail(String userID,final boolean isPwdLogin)
	{
		// Fetches the job-seeker profile that decides between the main screen and the identity
		// chooser.
		Map<String, String> map = new HashMap<>();
		map.put("userID", userID);
		map.put("propertys",
				"isUserInfoComplete$$name$$avatar$$jhIdentityStatus$$gender$$birthdate$$education$$joinWorkDate$$province$$city$$district"
				+ "$$status$$exptPosition$$exptIndustry$$minSalary$$maxSalary$$careerObjectiveProvince$$careerObjectiveCity$$careerObjectiveDistrict");

		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getResumeDetail.json", new JSONObject(map), false,
				ReviewLogin.class, new ResultCallback<ReviewLogin>()
		{
			@Override
			public void callback(ReviewLogin result, int code, String msg, boolean isCache)
			{
				// The submit spinner stops first, whatever the outcome; on failure the user stays
				// here with a toast.
				LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
				if (code == 200 && result != null)
				{
					// 清空登陆之前的验证码时间
					PreferenceUtils.put("sendSMSCodeTime", -1L);
					// Saves the job-seeker profile fields.
					LoginUtils.saveJHInfo(result);
					// The main screen opens only if the profile is complete and jhIdentityStatus
					// is not "1"; otherwise the identity chooser opens.
					if (result.isUserInfoComplete &&!"1".equals(result.jhIdentityStatus))
					{ // 跳转求职者主界面
						startActivity(new Intent(LoginActivity.this, MainActivity.class));
					} else
					{ // 跳转身份切换
						startActivity(new Intent(LoginActivity.this, IdentitySwitcherActivity.class));
					}
					finish();
				} else
				{
					ToastUtils.showToast(msg);
				}
			}
		});
	}

	/**
	 * 获取HR详细信息
	 */
	private void getHRUser(String userID,final boolean isPwdLogin)
	{
		// Fetches the recruiter profile; isUserInfoComplete alone decides between HRMainActivity
		// and the identity chooser.
		Map<String, String> map = new HashMap<>();
		map.put("userID", userID);
		map.put("properties",
				"name$$avatar$$companyID$$hrEmail$$position$$hrIdentityStatus$$companyCity$$companyProvince$$companyDistrict&&isUserInfoComplete");

		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getHrUser.json", new JSONObject(map), false,
				ReviewLogin.class, new ResultCallback<ReviewLogin>()
		{
			@Override
			public void callback(ReviewLogin result, int code, String msg, boolean isCache)
			{
				// As in getResumeDetail, the spinner ends before the result is checked.
				LoginUtils.endLogin(mCommit, mCommitting, isPwdLogin);
				if (code == 200 && result != null)
				{
					// 清空登陆之前的验证码时间
					PreferenceUtils.put("sendSMSCodeTime", -1L);
					LoginUtils.saveHRInfo(result);
					if (result.isUserInfoComplete)
					{ // 跳转HR主界面
						startActivity(new Intent(LoginActivity.this, HRMainActivity.class));
					} else
					{ // 跳转身份切换
						startActivity(new Intent(LoginActivity.this, IdentitySwitcherActivity.class));
					}
					finish();
				} else
				{
					ToastUtils.showToast(msg);
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.iv_login_phone_delete:
			mPhoneEdit.setText("");
			break;
		case R.id.iv_login_sms_code_delete:
			mSMSCodeEdit.setText("");
			break;
		case R.id.tv_login_send_sms_code: // 发送短信验证码
			CommonUtils.initStatistics(this,".1.1.5.1","clk","");
			PreferenceUtils.put("spm_origin",".1.1.5.1");
			// The number is captured at tap time; the send works on this copy, even if the field
			// changes while the request runs.
			phoneNumber = mPhoneEdit.getText().toString().trim();
			// "获取中..." marks a send in progress, so repeated taps are ignored until a response
			// resets the label or starts the countdown.
			if (!"获取中...".equals(mSendSMSCode.getText().toString().trim()))
			{
				if (CommonUtils.checkPhoneNumber(this, phoneNumber))
				{
					mSendSMSCode.setText("获取中...");
					sendSMSCode();
				}
			}
			break;
		case R.id.tv_login_voice_code: // 发送语音验证码
			CommonUtils.initStatistics(this,".1.1.6.1","clk","");
			PreferenceUtils.put("spm_origin",".1.1.6.1");
			// Voice codes are refused while a countdown runs, i.e. while timeLength is below 60.
			if (timeLength == 60)
			{
				phoneNumber = mPhoneEdit.getText().toString().trim();
				if (CommonUtils.checkPhoneNumber(this, phoneNumber))
				{
					// Disabled until callVoiceCode gets a response or aborts, blocking repeat
					// taps.
					mCallVoiceCode.setEnabled(false);
					callVoiceCode();
				}
			} else
			{
				ToastUtils.showToast(getString(R.string.operation_frequent));
			}
			break;
		case R.id.iv_login_password_delete:
			mPasswordEdit.setText("");
			break;
		case R.id.iv_login_password_visibility:
			CommonUtils.initStatistics(this, ".1.2.5.1", "clk", "");
			PreferenceUtils.put("spm_origin", ".1.2.5.1");

			if (visibility)
			{ // 显示,变为不可见
				mPasswordVisibility.setImageResource(R.mipmap.ios_password_invisible);
				mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
			} else
			{ // 不可见，变为可见
				mPasswordVisibility.setImageResource(R.mipmap.ios_password_visible);
				mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			}
			// Redraws the field with the new transformation; the flag flips after the icon and
			// transformation are set from its old value.
			mPasswordEdit.postInvalidate();
			visibility = !visibility;
			// Changing the transformation moves the cursor, so it is put back at the end.
			Selection.setSelection(mPasswordEdit.getText(), mPasswordEdit.getText().length());
			break;
		case R.id.fl_login_submit: // 进入
			// Closes the keyboard before validating, so any error dialog is not covered.
			hideSoftInput();
			phoneNumber = mPhoneEdit.getText().toString().trim();
			// The label read here decides both the statistics tag and which login runs.
			final String str = mCommit.getText().toString().trim();
			if ("进入".equals(str))
			{
				CommonUtils.initStatistics(this,".1.1.7.1","clk","");
				PreferenceUtils.put("spm_origin",".1.1.7.1");
			}else {
				CommonUtils.initStatistics(this,".1.2.7.1","clk","");
				PreferenceUtils.put("spm_origin",".1.2.7.1");
			}
			if (CommonUtils.checkPhoneNumber(this, phoneNumber))
			{
				if ("进入".equals(str))
				{
					smsCode = mSMSCodeEdit.getText().toString().trim();
					if (CommonUtils.checkVerificationCode(this, smsCode))
					{
						// The "中..." suffix keeps startsWith checks elsewhere matching the same
						// mode while the request runs.
						mCommit.setText("进入中...");
						// 验证码登录
						loginSystem(false);
					}
				} else if ("登录".equals(str))
				{
					password = mPasswordEdit.getText().toString().trim();
					// If the password check fails, a password of 6 or more characters is revealed,
					// the same as for a server rejection.
					if (CommonUtils.checkingPasswordShowDialog(this, password))
					{
						mCommit.setText("登录中...");
						// 登录
						loginSystem(true);
					} else
					{
						// 密码错误,显示密码显示图标
						if (mPasswordEdit.getText().toString().trim().length() >= 6)
						{
							mPasswordVisibility.setImageResource(R.mipmap.ios_password_visible);
							mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
							mPasswordEdit.postInvalidate();
							visibility = true;
							Selection.setSelection(mPasswordEdit.getText(), mPasswordEdit.getText().length());
						}
					}
				}
			}
			break;
		case R.id.tv_login_sms_code_entry:
			hideSoftInput();
			// Brings back the image-code row if the server asked for one earlier; the password tab
			// hides it.
			if(isImageCodeVisibility){
				mSMSImageCodeLayout.setVisibility(View.VISIBLE);
			}
			// Layout changes apply only when leaving password mode; tapping the active tab only
			// resets the disclaimers and logs the tap.
			if (mCommit.getText().toString().trim().startsWith("登录"))
			{
				mCommit.setText("进入");
				if (CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim())
						&& CommonUtils.checkingVerificationCode(mSMSCodeEdit.getText().toString().trim()))
				{
					mCommitLayout.setEnabled(true);
					mCommit.setTextColor(getResources().getColor(R.color.white));
				} else
				{
					mCommitLayout.setEnabled(false);
					mCommit.setTextColor(getResources().getColor(R.color.primary_light));
				}
				mSMSCodeEntry.setClickable(false);
				mSMSCodeEntry.setTextColor(Color.WHITE);
				mPasswordLogin.setClickable(true);
				mPasswordLogin.setTextColor(getResources().getColor(R.color.primary_light));
				// The indicator slides from half the screen width back to 0 over 300 ms.
				TranslateAnimation translateAnimation = new TranslateAnimation(AppInitializer.screenWidth / 2, 0, 0, 0);
				translateAnimation.setDuration(300);
				// fillAfter keeps the indicator at its end position, because an Animation does not
				// move the view itself.
				translateAnimation.setFillAfter(true);
				mLoginSwitcher.startAnimation(translateAnimation);
				mSMSCodeLayout.setVisibility(View.VISIBLE);
				mVoiceCodeLayout.setVisibility(View.VISIBLE);
				mPasswordLayout.setVisibility(View.GONE);
				mForgetPassword.setVisibility(View.GONE);
				// "获取" is enabled only when no send or countdown is active and the number is
				// valid.
				if ("获取".equals(mSendSMSCode.getText().toString().trim())
						&& CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim()))
				{
					mSendSMSCode.setEnabled(true);
					mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
				} else
				{
					mSendSMSCode.setEnabled(false);
					mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
				}
			}
			mDisclaimersLayout.setVisibility(View.VISIBLE);
			CommonUtils.initStatistics(this,".1.2.2.1","clk","");
			PreferenceUtils.put("spm_origin",".1.2.2.1");
			break;
		case R.id.tv_login_password_login:
			hideSoftInput();
			// The image-code row only applies to code sending, so password mode always hides it.
			mSMSImageCodeLayout.setVisibility(View.GONE);
			if (mCommit.getText().toString().trim().startsWith("进入"))
			{
				mCommit.setText("登录");
				// In password mode, a valid number alone enables submit, matching the phone
				// watcher.
				if (CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim()))
				{
					mCommitLayout.setEnabled(true);
					mCommit.setTextColor(getResources().getColor(R.color.white));
				} else
				{
					mCommitLayout.setEnabled(false);
					mCommit.setTextColor(getResources().getColor(R.color.primary_light));
				}
				mSMSCodeEntry.setClickable(true);
				mSMSCodeEntry.setTextColor(getResources().getColor(R.color.primary_light));
				mPasswordLogin.setClickable(false);
				mPasswordLogin.setTextColor(Color.WHITE);
				TranslateAnimation translateAnimation = new TranslateAnimation(0, AppInitializer.screenWidth / 2, 0, 0);
				translateAnimation.setDuration(300);
				translateAnimation.setFillAfter(true);
				mLoginSwitcher.startAnimation(translateAnimation);
				mSMSCodeLayout.setVisibility(View.GONE);
				mVoiceCodeLayout.setVisibility(View.GONE);
				mPasswordLayout.setVisibility(View.VISIBLE);
				mForgetPassword.setVisibility(View.VISIBLE);
			}
			// Disclaimers are hidden in password mode and shown in code mode.
			mDisclaimersLayout.setVisibility(View.GONE);
			CommonUtils.initStatistics(this,".1.1.2.1","clk","");
			PreferenceUtils.put("spm_origin",".1.1.2.1");
			break;
		case R.id.tv_login_forget_password: // 忘记密码
			CommonUtils.initStatistics(this,".1.2.6.1","clk","");
			PreferenceUtils.put("spm_origin",".1.2.6.1");

			Intent intent = new Intent(this, ForgetPasswordActivity.class);
			intent.putExtra("phoneNumber", mPhoneEdit.getText().toString().trim());
			// Started for a result, so onActivityResult can close this screen or reload the phone
			// number.
			startActivityForResult(intent, REQUEST_CODE);
			break;
		case R.id.tv_login_disclaimers: // 免责申明
			CommonUtils.initStatistics(this,".1.1.8.1","clk","");
			PreferenceUtils.put("spm_origin",".1.1.8.1");
			startActivity(new Intent(this, DisclaimersActivity.class));
			break;


		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// The first back press sends the logout broadcast and is consumed, so this activity does
		// not finish by itself; repeats and other keys get default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			sendBroadcast(new Intent("COM.MF.MFHR.UI.LOGOUT"));
			return true;
		} else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Restores a countdown that was cut off, e.g. by recreating the activity, using the saved
		// send time; -1 means no pending countdown.
		long lastSendSMSCodeTime = PreferenceUtils.get("sendSMSCodeTime", -1L);
		long timeInterval = System.currentTimeMillis() - lastSendSMSCodeTime;

		// 恢复未结束的倒计时
		if (lastSendSMSCodeTime != -1 && timeInterval < 60000 && timeLength == 60)
		{
			mSendSMSCode.setEnabled(false);
			mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
			// Example: 25,500 ms since the send gives (60000 − 25500) / 1000 = 34 with integer
			// division, so the label resumes at "34s".
			timeLength = (int) (60000 - timeInterval) / 1000;
			mHandler.sendEmptyMessage(0);
		} else
		{
			// With no countdown to restore, the delete icon and "获取" are refreshed from the
			// current field and label.
			if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim()))
			{
				mPhoneDelete.setVisibility(View.GONE);
				mSendSMSCode.setEnabled(false);
				mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
			} else
			{
				mPhoneDelete.setVisibility(View.VISIBLE);
				Selection.setSelection(mPhoneEdit.getText(), mPhoneEdit.getText().length());
				// "获取" is enabled for any non-empty number here, with no validity check.
				if ("获取".equals(mSendSMSCode.getText().toString().trim()))
				{
					mSendSMSCode.setEnabled(true);
					mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
				} else
				{
					mSendSMSCode.setEnabled(false);
					mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
				}
			}
		}
		// Records a page view each time the screen resumes.
		CommonUtils.initStatistics(this, ".1.1.1.1", "pv", "");
		PreferenceUtils.put("spm_origin", ".1.1.1.1");
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Drops pending countdown ticks and delayed keyboard runnables, so none runs against a
		// destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
	}

	// 点击空白区域，隐藏软件盘
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Only touches that no child view consumed reach here, so taps on blank areas close the
		// keyboard.
		hideSoftInput();
		return super.onTouchEvent(event);
	}
}
