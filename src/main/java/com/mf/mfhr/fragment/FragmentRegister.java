/*
 * Drives a phone-number registration screen: the user requests a verification code by text message
 * or voice call, then submits phone, password and code. Each action is first checked locally and
 * then sent as a JSON request on the application's shared request queue. The phoneNumber, passWord
 * and smsCode fields are refreshed from the inputs on each click before a request builder reads
 * them. On successful registration, registerSystem stores the returned account details and a
 * derived token in shared preferences, starts login and the app service, and opens MainActivity. A
 * one-minute countdown timer keeps the send-code control unusable between sends.
 */
package com.mf.mfhr.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.MainActivity;
import com.mf.mfhr.bean.LoginBean;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;

import java.security.MessageDigest;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Implements the click listener itself, so onClick routes every button by view id.
 */
public class FragmentRegister extends Fragment implements View.OnClickListener {

	private EditText etPhone, etPassword, etSmscode;
	private Button btnSubmit;
	private TextView btnSendsmscode, tvAlreadyHaveAccount, tvBack;
	private InputMethodManager imm;
	private View v;

	private ImageButton btnDeletePhone, btnDeletePass, btnDeleteSmscode;

	/**
	 * Set by the constructor and then overwritten from the input on each click, so requests always
	 * carry the trimmed current input, not the constructor value.
	 */
	private String phoneNumber;
	private String passWord;
	private String smsCode;

	/**
	 * Reassigned by each initTimer call and cancelled by the handler when the countdown ends.
	 */
	private Timer timer = null;

	/**
	 * The given number only prefills the phone input in onCreateView.
	 */
	public FragmentRegister(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that the hide-keyboard button can dismiss the soft input from all three fields.
		imm = (InputMethodManager) getActivity().getSystemService(
				getActivity().INPUT_METHOD_SERVICE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_resister, null);

		etPhone = (EditText) v.findViewById(R.id.et_phone);
		etPhone.setText(phoneNumber);
		etPassword = (EditText) v.findViewById(R.id.et_password);
		etSmscode = (EditText) v.findViewById(R.id.et_smscode);
		btnSubmit = (Button) v.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		btnSendsmscode = (TextView) v.findViewById(R.id.btn_sendsmscode);
		btnSendsmscode.setOnClickListener(this);
		tvAlreadyHaveAccount = (TextView) v
				.findViewById(R.id.tv_already_have_account);
		tvAlreadyHaveAccount.setOnClickListener(this);
		tvBack = (TextView) v.findViewById(R.id.tv_back);
		// Back link from the shared layout is hidden on this screen.
		tvBack.setVisibility(View.GONE);
		v.findViewById(R.id.btn_gone_softinput).setOnClickListener(this);

		final TextView btnVoiceCode = (TextView) v
				.findViewById(R.id.btn_voice_code);
		// Only the middle span gets the highlight colour, so the call-to-action reads as a link
		// inside grey text.
		btnVoiceCode
				.setText(Html
						.fromHtml("<font color=\"#A5A5A5\">收不到验证码？使用</font>"
								+ "<font color=\"#FFAC26\">语音验证码</font><font color=\"#A5A5A5\">吧</font>"));
		btnVoiceCode.setOnClickListener(this);

		btnDeletePhone = (ImageButton) v.findViewById(R.id.btn_delete_phone);
		btnDeletePhone.setOnClickListener(this);
		btnDeletePass = (ImageButton) v.findViewById(R.id.btn_delete_pass);
		btnDeletePass.setOnClickListener(this);
		btnDeleteSmscode = (ImageButton) v
				.findViewById(R.id.btn_delete_smscode);
		btnDeleteSmscode.setOnClickListener(this);

		initEditTextListener();

		return v;
	}

	private void initEditTextListener() {
		// Clear buttons start hidden; the watchers below show each one only while its field is
		// non-empty.
		btnDeletePhone.setVisibility(View.GONE);
		btnDeletePass.setVisibility(View.GONE);
		btnDeleteSmscode.setVisibility(View.GONE);

		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A phone number may not begin with 0
				if ("0".equals(String.valueOf(s)) && start == 0) {
					// Clearing the field triggers this watcher again with empty text, which
					// doesn't match, so it doesn't recurse.
					etPhone.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Reads the field rather than s, which holds the same content after the change.
				if ("".equals(etPhone.getText().toString())) {
					btnDeletePhone.setVisibility(View.GONE);
				} else {
					btnDeletePhone.setVisibility(View.VISIBLE);
				}
			}
		});

		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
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
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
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
	 * Posts mobile, password and verifyCode from the fields filled in by onClick; the submit label
	 * was set to the in-progress text just before this call, and both callbacks reset it.
	 */
	private void registerSystem() {
		String JSONDateUrl = "https://www.api-host.example/app/register/mobile";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("password", passWord);
		maps.put("verifyCode", smsCode);
		JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(1, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Restoring the label first re-enables submit in onClick, which
							// ignores taps while the in-progress text is shown.
							btnSubmit.setText("注册");
							BaseResponse base = JSON.parseObject(
									response.toString(), BaseResponse.class);
							// Code 0 means success; any other code shows the server message and
							// leaves the user on this screen.
							if (base.getCode() == 0) {

								LoginBean bean = JSON.parseObject(
										base.getResult(), LoginBean.class);

								SharedPreferences.Editor editor = MFHRApplication.getInstance()
										.getSharePreferences().edit();
								editor.putString("phoneNumber",
										bean.getMobile());
								// For example mobile 13800000000, nonce abc, timestamp 1700 gives
								// "mobile=13800000000&nonce_str=abc&timestamp=1700", which is
								// hashed as UTF-8 below.
								String str = "mobile" + "="
										+ bean.getMobile() + "&"
										+ "nonce_str" + "="
										+ bean.getNonce_str() + "&"
										+ "timestamp" + "="
										+ bean.getTimestamp();
								// SHA-1 yields 20 bytes, so byteToHex turns them into a
								// 40-character lowercase token.
								MessageDigest crypt = MessageDigest
										.getInstance("SHA-1");
								crypt.reset();
								crypt.update(str.getBytes("UTF-8"));
								String hex = byteToHex(crypt.digest());

								editor.putString("token", hex);
								editor.putString("anychatPassword",
										bean.getAnychatPassword());
								editor.putString("imUserName",
										bean.getImMeId());
								editor.putString("imPassWord",
										bean.getImMePwd());
								editor.putString("rmqVHost",
										bean.getRabbitVhost());
								editor.putString("rmqParam",
										bean.getRabbitParam());
								editor.putString("rmqUserName",
										bean.getRabbitUsername());
								editor.putString("rmqPassWord",
										bean.getRabbitPassword());
								editor.putString("rmqSuffix",
										bean.getRabbitQueueSuffix());
								// commit() writes synchronously, so every value is saved before
								// loginIM and startService run.
								editor.commit();

								MFHRApplication.getInstance().loginIM();
								MFHRApplication.getInstance().startService();

								Toast.makeText(getActivity(), "注册成功",
										Toast.LENGTH_SHORT).show();

								startActivity(new Intent(getActivity(),
										MainActivity.class));
								// Finishing the host activity removes the registration screen from
								// the back stack once MainActivity is started.
								getActivity().finish();

							} else {
								Toast.makeText(getActivity(),
										base.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							btnSubmit.setText("注册");
							// A missing connection gets its own message; every other Volley error
							// shows the generic server-error text.
							if (error instanceof NoConnectionError) {
								Toast.makeText(getActivity(), "网络无连接",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "服务器异常",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
		// Caching is turned off so a repeated submit always reaches the server.
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * Asks for a text-message code for the checked phoneNumber; the label was set to the sending
	 * text by onClick, and both callbacks restore the idle label.
	 */
	private void sendSmsCode() {
		String JSONDateUrl = "http://www.api-host.example/app/captcha/mobile";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "getCode");
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(1, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Restoring the idle label before the countdown starts lets initTimer
							// overwrite it with the seconds left.
							btnSendsmscode.setText("获取验证码");
							System.out.println("response=" + response);
							BaseResponse base = MFHRTools.getJsonObjectToBean(
									response, BaseResponse.class);
							if (base.getCode() == 0) {
								Toast toast = Toast
										.makeText(
												getActivity(),
												"已发送到您[" + phoneNumber
														+ "]手机号，请注意查收",
												Toast.LENGTH_SHORT);
								toast.show();
								// Countdown starts only after the server accepts the request, not
								// when the button is tapped.
								initTimer();
							} else {
								Toast.makeText(getActivity(),
										base.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							btnSendsmscode.setText("获取验证码");
							if (error instanceof NoConnectionError) {
								Toast.makeText(getActivity(), "网络无连接",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "服务器异常",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
						}
					}
				}) {
		};
		// 设置不使用缓存
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * Counts down on a background daemon timer and moves each tick to the UI through a handler
	 * bound to the calling thread, which is where the views can be touched.
	 */
	private void initTimer() {
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Zero ends the countdown; a negative value is handled the same way.
				if (msg.arg1 == 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else if (msg.arg1 < 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else {
					// Shows the seconds left followed by a double-quote mark, e.g. 59".
					btnSendsmscode.setText(msg.arg1 + "\"");
				}

			}
		};
		TimerTask timerTask = new TimerTask() {
			// Decremented before sending, so the first tick, one second after scheduling, reports
			// 59 and the 60th reports 0.
			int time = 60;

			@Override
			public void run() {
				Message message = new Message();
				message.what = 1; // 一般用what来区分Message
				time--;
				message.arg1 = time;
				handler.sendMessage(message);
			}
		};
		// A daemon timer doesn't keep the process alive; ticks start after 1000 ms and repeat
		// every 1000 ms.
		timer = new Timer(true);
		timer.schedule(timerTask, 1000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The button text doubles as an in-flight flag, so a second tap during a pending
			// registration does nothing.
			if (!btnSubmit.getText().equals("注册中...")) {
				phoneNumber = etPhone.getText().toString().trim();
				passWord = etPassword.getText().toString().trim();
				smsCode = etSmscode.getText().toString().trim();

				// Checks run in order and stop at the first failure; a phone needs 11 characters
				// and must match 1, then one of 3/4/5/7/8, then nine digits, so 13812345678 passes
				// while 12812345678 fails the format check.
				if (phoneNumber == null || passWord == null || smsCode == null) {
					Toast.makeText(getActivity(), "数据不能为空",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() < 11) {
					Toast.makeText(getActivity(), "手机号码不能小于11位",
							Toast.LENGTH_SHORT).show();
				} else if (!Pattern
						.matches("^1[34578]\\d{9}$", phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码格式不正确",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(passWord)) {
					Toast.makeText(getActivity(), "密码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (passWord.length() < 6) {
					Toast.makeText(getActivity(), "密码不能小于6位",
							Toast.LENGTH_SHORT).show();
				} else if ("".equals(smsCode)) {
					Toast.makeText(getActivity(), "验证码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (smsCode.length() < 4) {
					Toast.makeText(getActivity(), "验证码必须是4位",
							Toast.LENGTH_SHORT).show();
				} else {

					// The network is checked only after the input is valid; the label changes
					// before the request so a quick second tap is ignored.
					if (MFHRApplication.getInstance().getNetWorkUtils()
							.getConnectState() != NetWorkUtils.NetWorkState.NONE) {
						btnSubmit.setText("注册中...");
						registerSystem();
					} else {
						Toast.makeText(getActivity(), "当前网络不可用,请检查",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;

		case R.id.btn_gone_softinput:
			// Each field is hidden separately because which one holds focus isn't known.
			imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
			imm.hideSoftInputFromWindow(etSmscode.getWindowToken(), 0);
			break;

		case R.id.btn_delete_phone:
			etPhone.setText("");
			break;
		case R.id.btn_delete_pass:
			etPassword.setText("");
			break;
		case R.id.btn_delete_smscode:
			etSmscode.setText("");
			break;
		case R.id.btn_sendsmscode:
			// Same phone checks as submit, but the password and code are not needed to request a
			// code.
			phoneNumber = etPhone.getText().toString().trim();
			if (phoneNumber == null) {
				Toast.makeText(getActivity(), "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				if ("".equals(phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() < 11) {
					Toast.makeText(getActivity(), "手机号码不能小于11位",
							Toast.LENGTH_SHORT).show();
				} else if (!Pattern
						.matches("^1[34578]\\d{9}$", phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码格式不正确",
							Toast.LENGTH_SHORT).show();
				} else {
					// Only the idle label allows a send, so taps during sending or during the
					// countdown are ignored.
					if (btnSendsmscode.getText().toString().trim()
							.equals("获取验证码")) {
						if (MFHRApplication.getInstance().getNetWorkUtils()
								.getConnectState() != NetWorkUtils.NetWorkState.NONE) {
							btnSendsmscode.setText("发送中...");
							sendSmsCode();
						} else {
							Toast.makeText(getActivity(), "当前网络不可用,请检查",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;
		case R.id.btn_voice_code:
			phoneNumber = etPhone.getText().toString().trim();
			if (phoneNumber == null) {
				Toast.makeText(getActivity(), "手机号码不能为空",
						Toast.LENGTH_SHORT).show();
			} else {
				if ("".equals(phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (phoneNumber.length() < 11) {
					Toast.makeText(getActivity(), "手机号码不能小于11位",
							Toast.LENGTH_SHORT).show();
				} else if (!Pattern
						.matches("^1[34578]\\d{9}$", phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码格式不正确",
							Toast.LENGTH_SHORT).show();
				} else {
					// Voice calls have no countdown or label guard; the progress dialog is the
					// only feedback while one is pending.
					callVoiceCode();
				}
			}
			break;

		case R.id.tv_already_have_account:
			// Swaps this fragment for the login fragment in the same container, with no back-stack
			// entry.
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_content, new FragmentLogin()).commit();
			break;

		default:
			break;
		}
	}

	/**
	 * Performs the same swap to the login screen as the already-have-account link; exceptions such
	 * as a missing activity are printed and skipped.
	 */
	public void onKeyDown() {
		try {
			getActivity().getSupportFragmentManager().beginTransaction()
					.replace(R.id.main_content, new FragmentLogin()).commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Formats each byte as two lowercase hex digits; negative bytes print as their unsigned value,
	 * so -1 becomes "ff" and 10 becomes "0a".
	 */
	private static String byteToHex(final byte[] hash) {
		Formatter formatter = new Formatter();
		for (byte b : hash) {
			formatter.format("%02x", b);
		}
		String result = formatter.toString();
		formatter.close();
		return result;
	}

	private void callVoiceCode() {
		// The dialog stays up until either callback hides it.
		DialogUtils.showDialog(getActivity(), "呼叫语音验证码中...");

		String JSONDateUrl = "http://www.api-host.example/app/captcha/voice";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "getCode");
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(1, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// The dialog is hidden before parsing, so it closes even if the
							// response can't be read.
							DialogUtils.hideDialog();
							BaseResponse base = MFHRTools.getJsonObjectToBean(
									response, BaseResponse.class);
							if (base.getCode() == 0) {
								Toast.makeText(getActivity(), "电话拨打中...请留意来电", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(),
										base.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							DialogUtils.hideDialog();
							if (error instanceof NoConnectionError) {
								Toast.makeText(getActivity(), "网络无连接",
										Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(getActivity(), "服务器异常",
										Toast.LENGTH_SHORT).show();
							}

						} catch (Exception e) {
						}
					}
				});
		// 设置不使用缓存
		mfhrRequest.setShouldCache(false);
		// Caching is turned off so each call request reaches the server.
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
}
