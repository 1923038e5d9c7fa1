/*
 * Lets the user replace the stored phone number: they enter a new number, ask for an SMS code,
 * then submit the number and code together. onCreateView wires three clickable views to onClick,
 * which checks input and connectivity and uses button labels as busy flags before calling
 * sendSmsCode or updatePhoneNumber. Both send a JSON POST through the application's shared request
 * queue with caching off. A sent code starts a 60-second countdown in initTimer, and a confirmed
 * change saves the new number to shared preferences and closes the host activity.
 */
package com.mf.mfhr.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.activity.SettingActivity;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 
 * @Description: 修改手机号
 * @File: FragmentUpdatePhone.java
 * @Package com.mf.mfhr.fragment
 */
public class FragmentUpdatePhone extends Fragment implements View.OnClickListener {

	private View v;
	private TextView btnSendsmscode,tvCurrentPhone,tvVoiceCode;
	private EditText etPhone, etSmscode;
	private Button btnSubmit;

	/**
	 * Set in onClick from the trimmed input and read later by the response callbacks, so the
	 * number shown in toasts and saved on success is the one captured at the latest click, not the
	 * field's current text.
	 */
	private String phoneNumber;
	private String smsCode;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_update_phone, null);
		tvCurrentPhone = (TextView) v.findViewById(R.id.tv_current_phone);
		// Falls back to an empty number after the label when no phone number has been stored yet.
		tvCurrentPhone.setText("当前手机号："+MFHRApplication.getInstance().getSharePreferences().getString("phoneNumber", ""));
		btnSendsmscode = (TextView) v.findViewById(R.id.btn_sendsmscode);
		btnSendsmscode.setOnClickListener(this);
		btnSubmit = (Button) v.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		etPhone = (EditText) v.findViewById(R.id.et_phone);
		etSmscode = (EditText) v.findViewById(R.id.et_smscode);
		tvVoiceCode =  (TextView) v.findViewById(R.id.tv_voice_code);
		tvVoiceCode.setOnClickListener(this);
		return v;
	}
	
	
	/**
	 * 
	 * @description 修改手机号码
	 *
	 */
	private void updatePhoneNumber() {

		String JSONDateUrl = "https://www.careers.example/app/users/mobile/change";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("verifyCode", smsCode);
		// The token comes from shared preferences and is sent as an empty string when none is
		// stored.
		maps.put("token",MFHRApplication.getInstance().getSharePreferences().getString("token", ""));
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(
				com.android.volley.Request.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// Restoring this label also unlocks submitting again, because onClick
							// ignores taps while the label reads "修改中...".
							btnSubmit.setText("确定修改手机号码");
							BaseResponse base = MFHRTools.getJsonObjectToBean(
									response, BaseResponse.class);
							// A code of 0 means success; the stored number is written with a
							// synchronous commit before the activity finishes, so the saved value
							// is already updated when the activity is closed.
							if (base.getCode() == 0) {
								SharedPreferences.Editor editor = MFHRApplication
										.getInstance().getSharePreferences()
										.edit();
								editor.putString("phoneNumber", phoneNumber);
								editor.commit();
								Toast.makeText(getActivity(), "修改手机号成功", 0)
										.show();
								getActivity().finish();
							} else {
								Toast.makeText(getActivity(),
										base.getMessage(), 0).show();
							}
						} catch (Exception e) {
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						try {
							btnSubmit.setText("确定修改手机号码");
							if (arg0 instanceof NoConnectionError) {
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

		// With caching off, every request goes to the network instead of being answered from a
		// cached response.
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);

	}

	
	/**
	 * 
	 * @description 发送短信验证码
	 *
	 */
	private void sendSmsCode() {
		DialogUtils.showDialog(getActivity());
		String JSONDateUrl = "https://www.careers.example/app/captcha/mobile";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "getCode");
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(
				com.android.volley.Request.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							// The progress dialog shown in sendSmsCode is hidden first, whatever
							// the result.
							DialogUtils.hideDialog();
							System.out.println("response=" + response);
							BaseResponse base = MFHRTools.getJsonObjectToBean(
									response, BaseResponse.class);
							if (base.getCode() == 0) {
								Toast.makeText(getActivity(),
										"已发送到您"+phoneNumber+"手机号，请注意查收", 0).show();
								// The label stays "发送中..." until the first tick one second later,
								// so the send button stays locked from the request until the
								// countdown ends.
								initTimer();
							} else {
								// Putting back "获取验证码" is what lets onClick accept another send
								// attempt.
								btnSendsmscode.setText("获取验证码");
								Toast.makeText(getActivity(),
										base.getMessage(), 0).show();
							}
						} catch (Exception e) {
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						try {
							DialogUtils.hideDialog();
							btnSendsmscode.setText("获取验证码");
							if (arg0 instanceof NoConnectionError) {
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
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}


	/**
	 * Holds the running countdown so both the handler and onPause can cancel it.
	 */
	private Timer timer = null;

	/**
	 * 
	 * @description 监测获取验证码
	 * void
	 */
	private void initTimer() {
		// A Handler built with no arguments uses the calling thread's looper; the timer thread
		// posts each tick here so the label changes on the thread that runs initTimer.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// arg1 reaches 0 on the sixtieth tick, which ends the countdown and unlocks the
				// send button; a negative count is handled the same way.
				if (msg.arg1 == 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else if (msg.arg1 < 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else {
					// For example the first tick carries 59 and shows 59"后重新发送.
					btnSendsmscode.setText(msg.arg1 + "\"后重新发送");
				}
			}

		};

		TimerTask task = new TimerTask() {
			// Decremented before each message, so successive ticks carry 59, 58, … down to 0.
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

		// Passing true makes the timer a daemon thread, so it does not keep the process alive.
		timer = new Timer(true);
		// The first tick runs after 1000 ms, then one tick every 1000 ms.
		timer.schedule(task, 1000, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the countdown when the fragment pauses; the label then returns to "获取验证码" so
		// sending is possible again.
		if (timer != null) {
			timer.cancel();
			btnSendsmscode.setText("获取验证码");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The label works as an in-flight flag, which stops duplicate change requests while
			// one is pending.
			if (!(btnSubmit.getText().equals("修改中..."))) {
				phoneNumber = etPhone.getText().toString().trim();
				smsCode = etSmscode.getText().toString().trim();
				if (phoneNumber != null && smsCode != null) {
					if ("".equals(phoneNumber)) {
						Toast.makeText(getActivity(), "手机号码不能为空", 0).show();
					} else if (phoneNumber.length() < 11) {
						Toast.makeText(getActivity(), "手机号码不能小于11位", 0)
								.show();
					} else if ("".equals(smsCode)) {
						Toast.makeText(getActivity(), "验证码不能为空", 0).show();
					} else if (smsCode.length() < 4) {
						Toast.makeText(getActivity(), "验证码不能小于4位", 0).show();
					} else {
						if (MFHRApplication.getInstance().getNetWorkUtils()
								.getConnectState() != NetWorkUtils.NetWorkState.NONE) {
							// The label is set before the request starts, so further taps are
							// ignored until a callback restores it.
							btnSubmit.setText("修改中...");
							updatePhoneNumber();
						} else {
							Toast.makeText(getActivity(), "当前网络不可用,请检查", 0)
									.show();
						}
					}
				} else {
					Toast.makeText(getActivity(), "数据不能为空", 0).show();
				}
			}
			break;
		case R.id.btn_sendsmscode:
			// The send button acts only when it reads "获取验证码", which means no send is in progress
			// and no countdown is running.
			if (btnSendsmscode.getText().toString().equals("获取验证码")) {
				phoneNumber = etPhone.getText().toString().trim();
				if (phoneNumber != null) {
					if ("".equals(phoneNumber)) {
						Toast.makeText(getActivity(), "手机号码不能为空", 0).show();
					} else if (phoneNumber.length() < 11) {
						Toast.makeText(getActivity(), "手机号码不能小于11位", 0)
								.show();
					} else {
						if (btnSendsmscode.getText().toString().trim()
								.equals("获取验证码")) {
							if (MFHRApplication.getInstance().getNetWorkUtils()
									.getConnectState() != NetWorkUtils.NetWorkState.NONE) {
								// Setting "发送中..." before the request blocks repeated taps until a
								// response or error restores the label or starts the countdown.
								btnSendsmscode.setText("发送中...");
								sendSmsCode();
							} else {
								Toast.makeText(getActivity(), "当前网络不可用,请检查",
										0).show();
							}
						}
					}
				} else {
					Toast.makeText(getActivity(), "手机号码不能为空", 0).show();
				}
			}
			break;
		case R.id.btn_settings:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		default:
			break;
		}
	}

}
