/*
 * Lets a user reset a forgotten password by phone: the phone field is prefilled from the launching
 * Intent's "phoneNumber" extra, the user asks for a code by SMS or voice call, then submits phone,
 * new password and code. onClick checks the input, copies the trimmed text into phoneNumber,
 * passWord and smsCode, and only then calls sendSmsCode, callVoiceCode or passwordReset, which
 * read those fields to build JSON POST bodies for the application's shared Volley request queue.
 * Button labels double as state: "重置密码中..." blocks a second submit, and only "获取验证码" lets a new
 * SMS request start, so listeners and the 60-second countdown must restore those exact strings. A
 * server code of 0 means success and -7 offers registration; any other code shows the server's
 * message.
 */
package com.mf.mfhr.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.fragment.FragmentLogin;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

// 重置密码
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class PasswordResetActivity extends FragmentActivity implements View.OnClickListener {

	private EditText etPhone, etPassword, etSmscode;
	/**
	 * phoneNumber, passWord and smsCode hold the trimmed input captured in onClick; the request
	 * methods read them later, so they must be set before a request is built.
	 */
	private String phoneNumber;
	private String passWord;
	private String smsCode;
	private Button btnSubmit;
	private TextView btnSendsmscode;
	private InputMethodManager imm;
	private ImageButton btnDeletePhone, btnDeletePass, btnDeleteSmscode;
	private TextView tvAlreadyHaveAccount, tvBack;
	private TextView btnVoiceCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reuses the registration layout; below, the submit label is retitled and the
		// already-have-account link is hidden so the screen reads as a reset form.
		setContentView(R.layout.fragment_resister);
		imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		etPhone = (EditText) findViewById(R.id.et_phone);
		// If the extra is absent, getStringExtra returns null and the field starts empty.
		etPhone.setText(getIntent().getStringExtra("phoneNumber"));
		etPassword = (EditText) findViewById(R.id.et_password);
		etSmscode = (EditText) findViewById(R.id.et_smscode);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setText("重置密码");
		btnSubmit.setOnClickListener(this);
		btnSendsmscode = (TextView) findViewById(R.id.btn_sendsmscode);
		btnSendsmscode.setOnClickListener(this);
		tvAlreadyHaveAccount = (TextView) findViewById(R.id.tv_already_have_account);
		tvAlreadyHaveAccount.setVisibility(View.GONE);
		tvBack = (TextView) findViewById(R.id.tv_back);
		tvBack.setOnClickListener(this);
		btnVoiceCode = (TextView) findViewById(R.id.btn_voice_code);
		btnVoiceCode.setText(Html.fromHtml("<font color=\"#A5A5A5\">收不到验证码？使用</font><font color=\"#FFAC26\">语音验证码</font><font color=\"#A5A5A5\">吧</font>"));
		btnVoiceCode.setOnClickListener(this);
		// 文本框
		btnDeletePhone = (ImageButton) findViewById(R.id.btn_delete_phone);
		btnDeletePhone.setOnClickListener(this);
		btnDeletePass = (ImageButton) findViewById(R.id.btn_delete_pass);
		btnDeletePass.setOnClickListener(this);
		btnDeleteSmscode = (ImageButton) findViewById(R.id.btn_delete_smscode);
		btnDeleteSmscode.setOnClickListener(this);
		// Runs after all three delete buttons are looked up, because it hides them and wires their
		// visibility to the fields.
		initEditTextListener();
	}

	/**
	 * 不保存实例状态
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	/**
	 * 初始化editText监听
	 */
	private void initEditTextListener() {
		// The clear buttons start hidden and change only when a watcher fires on a later edit; the
		// phone text set in onCreate comes before the watcher is added, so a prefilled number
		// shows no clear button until edited.
		btnDeletePhone.setVisibility(View.GONE);
		btnDeletePass.setVisibility(View.GONE);
		btnDeleteSmscode.setVisibility(View.GONE);
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the field only when its whole text is exactly "0" and the change starts
				// at position 0, so a zero typed as the first character is removed; a longer paste
				// such as "05" is kept.
				if ("0".equals(String.valueOf(s)) && start == 0) { // 第一位不能为0
					etPhone.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The clear button is shown only while the field is non-empty; the password and
				// code watchers below follow the same rule.
				if ("".equals(etPhone.getText().toString())) {
					btnDeletePhone.setVisibility(View.GONE);
				} else {
					btnDeletePhone.setVisibility(View.VISIBLE);
				}
			}
		});

		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(etPassword.getText().toString())) {
					btnDeletePass.setVisibility(View.GONE);
				} else {
					btnDeletePass.setVisibility(View.VISIBLE);
				}
			}
		});

		etSmscode.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(etSmscode.getText().toString())) {
					btnDeleteSmscode.setVisibility(View.GONE);
				} else {
					btnDeleteSmscode.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * 密码重置
	 */
	private void passwordReset() {
		String JSONDateUrl = "https://www.jobapp.example/app/password/reset";
		// The body is a JSON object with mobile, password and verifyCode taken from the fields
		// captured at submit time; caching is turned off below so each POST goes to the server.
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("password", passWord);
		maps.put("verifyCode", smsCode);
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// Restoring the label first makes submit usable again, because onClick ignores
				// taps only while the label reads "重置密码中...".
				btnSubmit.setText("重置密码");
				System.out.println("response=" + response);
				BaseResponse base = MFHRTools.getJsonObjectToBean(response, BaseResponse.class);
				// On success the account screen is started and this activity finished, so Back
				// does not return to the reset form.
				if (base.getCode() == 0) {
					Toast.makeText(PasswordResetActivity.this, "重置密码成功", Toast.LENGTH_SHORT).show();
					startActivity(new Intent(PasswordResetActivity.this, AccountActivity.class));
					PasswordResetActivity.this.finish();
				} else if (base.getCode() == -7) {
					// Code -7 offers registration: the positive choice stores the typed phone in
					// the application singleton and sets GO_REGISTER before finishing, leaving
					// whatever screen resumes to act on those values.
					DialogUtils.showNeedOperate(PasswordResetActivity.this, base.getMessage(), "取消", "立即注册", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							MFHRApplication.getInstance().phone = etPhone.getText().toString();
							MFHRApplication.getInstance().GO_REGISTER = true;
							PasswordResetActivity.this.finish();
						}
					});
				} else {
					Toast.makeText(PasswordResetActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Errors also restore the label so the user can retry; NoConnectionError gets its
				// own message and every other Volley failure is reported as a server fault.
				btnSubmit.setText("重置密码");
				if (arg0 instanceof com.android.volley.NoConnectionError) {
					Toast.makeText(PasswordResetActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PasswordResetActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * 发送验证码
	 */
	private void sendSmsCode() {
		String JSONDateUrl = "https://www.jobapp.example/app/captcha/mobile";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		// The type value "password" is sent with the mobile number; the voice request sends the
		// same pair.
		maps.put("type", "password");
		JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				// The label goes back to "获取验证码" before the result is known; on success it is
				// replaced with the countdown at once.
				btnSendsmscode.setText("获取验证码");
				System.out.println("response=" + response);
				BaseResponse base = MFHRTools.getJsonObjectToBean(response, BaseResponse.class);
				if (base.getCode() == 0) {
					Toast.makeText(PasswordResetActivity.this, "已发送到您[" + phoneNumber + "]手机号，请注意查收", Toast.LENGTH_SHORT).show();
					// The label shows 60 at once because the first timer tick arrives one second
					// later carrying 59.
					btnSendsmscode.setText("60\"后重新发送");
					initTimer();
				} else if (base.getCode() == -7) {
					DialogUtils.showNeedOperate(PasswordResetActivity.this, base.getMessage(), "取消", "立即注册", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							MFHRApplication.getInstance().phone = etPhone.getText().toString();
							MFHRApplication.getInstance().GO_REGISTER = true;
							PasswordResetActivity.this.finish();
						}
					});
				} else {
					Toast.makeText(PasswordResetActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				// Setting the label back to "获取验证码" is what lets onClick accept the next send tap.
				btnSendsmscode.setText("获取验证码");
				if (arg0 instanceof com.android.volley.NoConnectionError) {
					Toast.makeText(PasswordResetActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PasswordResetActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		}) {
		};
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * Holds the running countdown so the handler can cancel it; each successful send replaces it
	 * with a new Timer.
	 */
	private Timer timer = null;

	/**
	 * 获取其他验证码的倒计时
	 */
	private void initTimer() {
		// The Handler is created on the UI thread and handles its messages there, which is why the
		// timer thread posts ticks to it instead of touching the TextView directly.
		final Handler handler = new Handler() {
			public void handleMessage(Message msg) { // handle message
				super.handleMessage(msg);
				// A tick of 0 ends the countdown by cancelling the timer and restoring the send
				// label; a negative tick is handled the same way.
				if (msg.arg1 == 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else if (msg.arg1 < 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else {
					// For positive ticks only the label changes, e.g. arg1 of 42 shows 42"后重新发送;
					// while it reads like this, onClick refuses new SMS sends.
					btnSendsmscode.setText(msg.arg1 + "\"后重新发送");
				}
			}
		};
		TimerTask timerTask = new TimerTask() {
			// time starts at 60 and is decremented before each message, so ticks carry 59, 58, and
			// so on down to 0, about 60 seconds after the send succeeded.
			int time = 60;

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				time--;
				message.arg1 = time;
				handler.sendMessage(message);
			}
		};
		// Timer(true) runs on a daemon thread; the first tick fires after one second and then once
		// every second.
		timer = new Timer(true);
		timer.schedule(timerTask, 1000, 1000);
	}

	/**
	 * 点击效果
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		case R.id.btn_submit:
			// Taps are ignored while a reset request is in flight, detected by the in-progress
			// label set below.
			if (!btnSubmit.getText().equals("重置密码中...")) {
				phoneNumber = etPhone.getText().toString().trim();
				passWord = etPassword.getText().toString().trim();
				smsCode = etSmscode.getText().toString().trim();
				if (phoneNumber == null || passWord == null || smsCode == null) {
					Toast.makeText(this, "数据不能为空", Toast.LENGTH_SHORT).show();
				} else if ("".equals(phoneNumber)) {
					Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() < 11) {
					Toast.makeText(this, "手机号码不能小于11位", Toast.LENGTH_SHORT).show();
				} else if ("".equals(passWord)) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				} else if (passWord.length() < 6) {
					Toast.makeText(this, "密码不能低于六位", Toast.LENGTH_SHORT).show();
				} else if ("".equals(smsCode)) {
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else if (smsCode.length() < 4) {
					Toast.makeText(this, "验证码必须是4位", Toast.LENGTH_SHORT).show();
				} else {
					// Connectivity is checked only after every field passes; with no network the
					// label is left unchanged, so submit stays available.
					if (MFHRApplication.getInstance().getNetWorkUtils().getConnectState() != NetWorkUtils.NetWorkState.NONE) {
						btnSubmit.setText("重置密码中...");
						passwordReset();
					} else {
						Toast.makeText(this, "当前网络不可用,请检查", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;

		case R.id.btn_delete_phone: // 手机号
			etPhone.setText("");
			break;

		case R.id.btn_delete_pass: // 密码
			etPassword.setText("");
			break;

		case R.id.btn_delete_smscode: // 验证码
			etSmscode.setText("");
			break;

		case R.id.btn_sendsmscode: // 发送验证码
			// Only the phone is needed to request a code, so the password and code fields are not
			// read here.
			phoneNumber = etPhone.getText().toString().trim();
			if (phoneNumber == null) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if ("".equals(phoneNumber)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (phoneNumber.length() < 11) {
				Toast.makeText(this, "手机号码不能小于11位", Toast.LENGTH_SHORT).show();
			} else if (btnSendsmscode.getText().toString().trim().equals("获取验证码")) {
				if (MFHRApplication.getInstance().getNetWorkUtils().getConnectState() != NetWorkUtils.NetWorkState.NONE) {
					btnSendsmscode.setText("发送中...");
					sendSmsCode();
				} else {
					Toast.makeText(this, "当前网络不可用,请检查", Toast.LENGTH_SHORT).show();
				}
			}
			break;

		case R.id.btn_voice_code:
			phoneNumber = etPhone.getText().toString().trim();
			if (phoneNumber == null) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if ("".equals(phoneNumber)) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			} else if (phoneNumber.length() < 11) {
				Toast.makeText(this, "手机号码不能小于11位", Toast.LENGTH_SHORT).show();
			} else if (!java.util.regex.Pattern.matches("^1[34578]\\d{9}$", phoneNumber)) {
				Toast.makeText(this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			} else {
				// No label or countdown guards this path; the progress dialog shown by
				// callVoiceCode covers the wait, and no network check is made before the request
				// is queued.
				callVoiceCode();
			}
			break;

		case R.id.tv_already_have_account:
			getSupportFragmentManager().beginTransaction().replace(R.id.main_content, new FragmentLogin()).commit();
			break;
		}
	}

	private void callVoiceCode() {
		// The progress dialog is shown before the request is queued and hidden in both the
		// response and the error listener, so every outcome dismisses it.
		DialogUtils.showDialog(this, "呼叫语音验证码中...");
		String JSONDateUrl = "https://www.jobapp.example/app/captcha/voice";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "password");
		JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				DialogUtils.hideDialog();
				System.out.println("response=" + response);
				BaseResponse base = MFHRTools.getJsonObjectToBean(response, BaseResponse.class);
				// Success only confirms that a call is being placed; the user still types the
				// spoken code into the code field and submits as usual.
				if (base.getCode() == 0) {
					Toast.makeText(PasswordResetActivity.this, "电话拨打中...请留意来电", Toast.LENGTH_SHORT).show();
				} else if (base.getCode() == -7) {
					DialogUtils.showNeedOperate(PasswordResetActivity.this, base.getMessage(), "取消", "立即注册", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							MFHRApplication.getInstance().phone = etPhone.getText().toString();
							MFHRApplication.getInstance().GO_REGISTER = true;
							PasswordResetActivity.this.finish();
						}
					});
				} else {
					Toast.makeText(PasswordResetActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				DialogUtils.hideDialog();
				if (arg0 instanceof com.android.volley.NoConnectionError) {
					Toast.makeText(PasswordResetActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(PasswordResetActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * 界面点击隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach here, so tapping empty space hides the
		// keyboard whichever of the three fields has focus.
		imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etSmscode.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	/**
	 * 将字节型转化为16机制串型
	 */
	private static String byteToHex(byte[] hash) {
		// Each byte becomes two lowercase hex digits; Formatter maps a negative byte into 0 to
		// 255, so {0x0f, (byte) 0xa0} gives "0fa0", and an empty array gives an empty string.
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the call in onPause so the analytics agent records when this activity is in
		// the foreground.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
