/*
 * Lets the user change the account's phone number by first requesting a verification code for the
 * new number and then submitting the number with that code. onClick checks the inputs and the
 * network state, then calls sendSmsCode or updatePhoneNumber. Each of those posts a JSON body
 * through the application's Volley queue and reacts in its listener callbacks. The button labels
 * also serve as state. The send button's text decides whether a click is accepted, and the submit
 * button's in-progress text blocks repeat submits. After a successful send, initTimer runs a
 * 60-second countdown on the send button, and onPause cancels it and restores the button.
 */
package com.mf.mfhr.fragment;

import android.content.Intent;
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
import com.mf.mfhr.ui.activity.SettingsActivity;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;
import com.mf.mfhr.tools.PreferenceUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 修改手机号
 */
public class FragmentUpdatePhoneNumber extends Fragment implements View.OnClickListener {

	private TextView tvCurrentPhone;
	private TextView btnSendsmscode;
	private Button btnSubmit;
	private EditText etPhone;
	private EditText etSmscode;
	private TextView tvVoiceCode;
	/**
	 * Set from the phone input on each click and read again in the response callbacks, so the
	 * toast and the saved value use the number from the most recent click.
	 */
	private String phoneNumber;
	private String smsCode;
	/**
	 * Stays null until initTimer first runs. onPause uses that to decide whether there is a
	 * countdown to stop.
	 */
	private Timer timer = null;
	private View v = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		v = inflater.inflate(R.layout.fragment_update_phone, null);

		tvCurrentPhone = (TextView) v.findViewById(R.id.tv_current_phone);
		// Reads the number saved under the "phoneNumber" preference key, which the success path of
		// updatePhoneNumber overwrites.
		tvCurrentPhone.setText("当前手机号："+PreferenceUtils.getPreferences("phoneNumber", ""));
		btnSendsmscode = (TextView) v.findViewById(R.id.btn_sendsmscode);
		btnSendsmscode.setOnClickListener(this);
		btnSubmit = (Button) v.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		etPhone = (EditText) v.findViewById(R.id.et_phone);
		etSmscode = (EditText) v.findViewById(R.id.et_smscode);

		tvVoiceCode = (TextView) v.findViewById(R.id.tv_voice_code);
		tvVoiceCode.setOnClickListener(this);
		return v;
	}

	/**
	 * 
	 * METHOD NAME:updatePhoneNumber
	 * 修改用户手机号
	 * RETURNTYPE:void 
	 */
	private void updatePhoneNumber() {
		final String JSONDateUrl = "https://www.jobsapp.example/app/users/mobile/change";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("verifyCode", smsCode);
		// The body carries mobile, verifyCode and the stored session token.
		maps.put("token", PreferenceUtils.getPreferences("token", ""));
		JSONObject params =new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(MfhrRequest.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					// Restores the idle label first in both callbacks, because onClick ignores
					// submit taps while the label shows the in-progress text.
					btnSubmit.setText("确定修改手机号码");
					BaseResponse base = MFHRTools.getJsonObjectToBean(arg0,
							BaseResponse.class);
					// A code of 0 means success: the new number is saved to preferences and the
					// hosting activity is closed. Any other code shows the server's message.
					if (base.getCode()==0) {
						PreferenceUtils.putPreferences("phoneNumber", phoneNumber);
						Toast.makeText(getActivity(), "修改手机号成功", Toast.LENGTH_SHORT).show();
						getActivity().finish();
					}else {
						Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				try {
					btnSubmit.setText("确定修改手机号码");
					// Only a Volley NoConnectionError gets the no-network message, and every other
					// error shows the generic server message.
					if (arg0 instanceof NoConnectionError) {
						Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
				
			}
		});
		// Caching is off, so each POST goes to the server.
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * 
	 * METHOD NAME:sendSmsCode
	 *发送验证码
	 * RETURNTYPE:void 
	 */
	private void sendSmsCode() {
		// The progress dialog shown here is hidden in both the success and the error callback.
		DialogUtils.showDialog(getActivity());
		final String JSONDateUrl = "https://www.jobsapp.example/app/captcha/mobile";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "getCode");
		JSONObject params =new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(MfhrRequest.Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject arg0) {
				try {
					DialogUtils.hideDialog();
					BaseResponse base = MFHRTools.getJsonObjectToBean(arg0,BaseResponse.class);
					if (base.getCode()==0) {
						Toast.makeText(getActivity(), "已发送到您"+phoneNumber+"手机号，请注意查收", Toast.LENGTH_SHORT).show();
						// The countdown starts only when the server accepts the request. Until its
						// first tick the label stays at the sending text, so further send clicks
						// are ignored.
						initTimer();
					}else {
						// On a rejected request the idle label is put back so the user can retry
						// at once.
						btnSendsmscode.setText("获取验证码");
						Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
				
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError arg0) {
				try {
					DialogUtils.hideDialog();
					btnSendsmscode.setText("获取验证码");
					if (arg0 instanceof NoConnectionError) {
						Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {}
				
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * 
	 * METHOD NAME:initTimer
	 * 定时器  
	 * RETURNTYPE:void 
	 */
	private void initTimer() {
		// The no-argument Handler binds to the looper of the calling thread. That is the main
		// thread here, since Volley delivers responses there, so the timer thread's messages
		// update views safely.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// After 60 ticks arg1 reaches 0, and the timer is stopped and the button
				// re-enabled. The negative branch gives the same result if a tick arrives late.
				if (msg.arg1 == 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else if (msg.arg1 < 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else {
					// Shows the seconds left; for example, the first tick shows 59.
					btnSendsmscode.setText(msg.arg1 + "\"后重新发送");
				}
			}
		};
		//设置定时任务
		TimerTask task = new TimerTask() {
			// Because of the pre-decrement, the first run sends 59 and the sixtieth run sends 0.
			int time = 60;
			public void run() {
				Message message = new Message();
				message.what = 1;
				message.arg1 = --time;
				handler.sendMessage(message);
			}
		};
		// A daemon timer, so it does not keep the process alive. Each send replaces the reference
		// with a new timer.
		timer = new Timer(true);
		// The first run comes after one second and later runs every second, so the button unlocks
		// about 60 seconds after the code is sent.
		timer.schedule(task, 1000, 1000);// 等待时间一秒，停顿时间1秒
	}

	@Override
	public void onPause() {
		super.onPause();
		// Timer.cancel may be called more than once. The button is reset so it is usable when the
		// fragment resumes, even if the countdown was still running.
		if (timer != null) {
			timer.cancel();
			btnSendsmscode.setText("获取验证码");
			btnSendsmscode.setClickable(true);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_submit:
			// The in-progress label is the guard against sending a second update before the first
			// one answers.
			if (!btnSubmit.getText().equals("修改中...")) {
				phoneNumber = etPhone.getText().toString().trim();
				smsCode = etSmscode.getText().toString().trim();
				if (phoneNumber == null || smsCode == null) {
					Toast.makeText(getActivity(), "数据不能为空", Toast.LENGTH_SHORT).show();
					return;
				}else {
					if ("".equals(phoneNumber)) {
						Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
						return;
					}else {
						// Only a minimum length of 11 characters is enforced, with no check for an
						// upper limit or for digits only.
						if (phoneNumber.length()<11) {
							Toast.makeText(getActivity(), "手机号码不能小于11位", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					if ("".equals(smsCode)) {
						Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
						return;
					}else {
						// The code must be at least 4 characters long.
						if (smsCode.length()<4) {
							Toast.makeText(getActivity(), "验证码不能小于4位", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}

					// The network state is checked before the label changes, so a failed check
					// leaves the submit button usable.
					if (MFHRApplication.getInstance().getNetWorkUtils().getConnectState() != NetWorkUtils.NetWorkState.NONE) {
						btnSubmit.setText("修改中...");
						updatePhoneNumber();
					}else {
						Toast.makeText(getActivity(), "当前网络不可用,请检查", Toast.LENGTH_SHORT).show();
					}
			}

			break;
		case R.id.btn_sendsmscode:
			// Clicks count only while the idle label is shown, so clicks during sending or the
			// countdown do nothing.
			if (btnSendsmscode.getText().toString().equals("获取验证码")) {
				phoneNumber = etPhone.getText().toString().trim();
				if (phoneNumber == null) {
					Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
					return;
				}else {
					if ("".equals(phoneNumber)) {
						Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
						return;
					}else {
						if (phoneNumber.length()<11) {
							Toast.makeText(getActivity(), "手机号码不能小于11位", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					
					if (btnSendsmscode.getText().toString().trim().equals("获取验证码")) {
						if (MFHRApplication.getInstance().getNetWorkUtils().getConnectState() != NetWorkUtils.NetWorkState.NONE) {
							btnSendsmscode.setText("发送中...");
							sendSmsCode();
						}else {
							Toast.makeText(getActivity(), "当前网络不可用,请检查", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;
			
		case R.id.btn_settings:
			startActivity(new Intent(getActivity(),SettingsActivity.class));
			break;
		default:
			break;
		}
	}
}
