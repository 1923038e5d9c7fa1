/*
 * Resets a forgotten password by phone: the user enters a mobile number, requests a verification
 * code by SMS or by voice call, types a new password and the code, and the activity posts all
 * three to the server. onClick validates the input, copies it into the shared phoneNumber,
 * passWord and smsCode fields, then calls the matching request method, so those fields must be set
 * before passwordReset, sendSmsCode or callVoiceCode runs. Button labels double as state: the
 * submit and send-code labels switch to busy text while a request is outstanding, and both the
 * response and the error callbacks restore them. A successful code request starts a one-second
 * Timer that counts down on the send button.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.dialog.DialogUtils;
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
import java.util.regex.Pattern;

import org.json.JSONObject;

public class ForgetPasswordActivity extends Activity implements View.OnClickListener{
	
	private EditText etPhone,etPassword,etSmscode;
	private Button btnSubmit;
	private FrameLayout btnBack;
	private TextView btnSendsmscode,btnVoiceCode;
	private ImageView btnDeletePhone,btnDeletePass,btnDeleteSmscode;

	/**
	 * Created by initTimer on each successful code request and cancelled from its handler once the
	 * countdown reaches zero.
	 */
	private Timer timer = null;
	/**
	 * Filled from the trimmed inputs in onClick and read later by the request methods when they
	 * build their JSON bodies.
	 */
	private String phoneNumber,passWord,smsCode;
	
	/**
	 * Fetched lazily on the first touch that reaches onTouchEvent, then reused.
	 */
	private InputMethodManager imm;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		etPhone = (EditText) findViewById(R.id.et_phone);
		// Prefills the number passed by the caller under the "phoneNumber" extra. This runs before
		// initEditTextListener attaches the watchers and hides the clear icons, so onResume
		// re-shows the phone clear icon when this text is present.
		etPhone.setText(getIntent().getStringExtra("phoneNumber"));
		etPassword=(EditText) findViewById(R.id.et_password);
		etSmscode=(EditText) findViewById(R.id.et_smscode);
		
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setText("重置密码");
		btnSubmit.setOnClickListener(this);
		
		btnSendsmscode = (TextView) findViewById(R.id.btn_sendsmscode);
		btnSendsmscode.setOnClickListener(this);
		
		btnBack = (FrameLayout) findViewById(R.id.image_back);
		btnBack.setOnClickListener(this);
		
		btnVoiceCode = (TextView) findViewById(R.id.btn_voice_code);
		// Built from three colored font runs so that only the middle phrase stands out in the
		// accent color.
		btnVoiceCode.setText(Html.fromHtml("<font color=\"#A5A5A5\">收不到验证码？使用</font>" +
				"<font color=\"#F37C2D\">语音验证码</font>" +
				"<font color=\"#A5A5A5\">吧</font>"));
		btnVoiceCode.setOnClickListener(this);
		
		btnDeletePhone = (ImageView) findViewById(R.id.btn_delete_phone);
		btnDeletePhone.setOnClickListener(this);
		btnDeletePass = (ImageView) findViewById(R.id.btn_delete_pass);
		btnDeletePass.setOnClickListener(this);
		btnDeleteSmscode = (ImageView) findViewById(R.id.btn_delete_smscode);
		btnDeleteSmscode.setOnClickListener(this);
		
		initEditTextListener();
	}

	/**
	 * Starts with every clear icon hidden, then attaches a watcher to each field that shows its
	 * icon while the field has text. The phone watcher also rejects a leading zero.
	 */
	private void initEditTextListener() {
		btnDeletePhone.setVisibility(View.GONE);
		btnDeletePass.setVisibility(View.GONE);
		btnDeleteSmscode.setVisibility(View.GONE);
		etPhone.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// A phone number may not start with 0
				if("0".equals(String.valueOf(s))&&start == 0){
					// Only a lone "0" as the first character is cleared: "0" becomes empty, while
					// "10" stays. The setText call fires this watcher again with empty text, which
					// does not match and stops there.
					etPhone.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The icon tracks the field: it is gone for an empty field and visible otherwise.
				// The password and code watchers below follow the same rule.
				if("".equals(etPhone.getText().toString())){
					btnDeletePhone.setVisibility(View.GONE);
				}else{
					btnDeletePhone.setVisibility(View.VISIBLE);
				}
			}
		});
		
		etPassword.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if("".equals(etPassword.getText().toString())){
					btnDeletePass.setVisibility(View.GONE);
				}else{
					btnDeletePass.setVisibility(View.VISIBLE);
				}
			}
		});
		
		etSmscode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if("".equals(etSmscode.getText().toString())){
					btnDeleteSmscode.setVisibility(View.GONE);
				}else{
					btnDeleteSmscode.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Posts mobile, password and verifyCode as a JSON object, using the values onClick stored just
	 * before. Both callbacks put back the idle submit label, which re-enables the submit button's
	 * guard in onClick.
	 */
	private void passwordReset() {
		String JSONDateUrl = "https://www.jobsite.example/app/password/reset";
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("mobile",phoneNumber);
		maps.put("password",passWord);
		maps.put("verifyCode",smsCode);
        JSONObject params = new JSONObject(maps);
        MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	btnSubmit.setText("重置密码");
                    	BaseResponse base = MFHRTools.getJsonObjectToBean(response,BaseResponse.class);
    					// Code 0 means the reset succeeded: the activity shows a short toast
    					// (duration 0 is the short length) and closes. Code -7 needs the user to
    					// confirm a dialog. Any other code shows the server's message.
    					if (base.getCode() == 0) {
    						Toast.makeText(ForgetPasswordActivity.this, "重置密码成功", 0).show();
    						finish();
    					} else if (base.getCode() == -7) {
    						DialogUtils.showNeedOperate(ForgetPasswordActivity.this,
    								base.getMessage(), "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
    										Intent intent = new Intent(ForgetPasswordActivity.this,LoginActivity.class);
    										// Returns result code 1, with an intent naming
    										// LoginActivity, to whichever activity started this
    										// one, before closing.
    										ForgetPasswordActivity.this.setResult(1, intent);
    										finish();
										}
									});
                        } else {
    						Toast.makeText(ForgetPasswordActivity.this, base.getMessage(), 0).show();
    					}
                    } 
                }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						btnSubmit.setText("重置密码");
                    	// A missing connection gets its own toast; every other Volley error is
                    	// reported as a server problem.
                    	if (arg0 instanceof NoConnectionError) {
                    		Toast.makeText(ForgetPasswordActivity.this, "网络无连接", 0).show();
						} else {
							Toast.makeText(ForgetPasswordActivity.this, "服务器异常", 0).show();
						}
                    }
                });
        // Volley neither stores nor serves a cached response for this request, so each submit
        // reaches the server.
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * Asks the server to text a code to phoneNumber, with type "password". On success the
	 * countdown starts. On code -7 the dialog's button just closes the activity, without setting a
	 * result.
	 */
	private void sendSmsCode() {
		String JSONDateUrl = "https://www.jobsite.example/app/captcha/mobile";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "password");
		JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						// The idle label is restored first. On success initTimer's first tick
						// replaces it one second later.
						btnSendsmscode.setText("获取验证码");
						BaseResponse base = MFHRTools.getJsonObjectToBean(response,BaseResponse.class);
						if (base.getCode() == 0) {
							Toast.makeText( ForgetPasswordActivity.this,"已发送到您["+ phoneNumber + "]手机号，请注意查收", 0).show();
							initTimer();
						} else if (base.getCode() == -7) {
							DialogUtils.showNeedOperate(ForgetPasswordActivity.this,
									base.getMessage(), "确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,int which) {
											dialog.dismiss();
											finish();
										}
									});
						} else {
							Toast.makeText( ForgetPasswordActivity.this,base.getMessage(), 0).show();
						}
					}
				},  new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						btnSendsmscode.setText("获取验证码");
						if (arg0 instanceof NoConnectionError) {
							Toast.makeText(ForgetPasswordActivity.this, "网络无连接", 0).show();
						} else {
							Toast.makeText(ForgetPasswordActivity.this, "服务器异常", 0).show();
						}
					}
				}){};
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	// Counts down from 60 seconds on the send button, then makes it usable again
	private void initTimer() {
		// The Handler binds to the looper of the thread that calls initTimer, so the label updates
		// run there rather than on the Timer's own thread.
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Zero ends the countdown; a negative value is handled the same way. Both cancel
				// the timer and restore the idle label.
				if (msg.arg1 == 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				} else if(msg.arg1<0){
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				}else{
					btnSendsmscode.setText(msg.arg1 + "\"" + "后重新发送");
				}
			}
		};
		TimerTask timerTask = new TimerTask() {
			// Each tick pre-decrements before sending, so the ticks carry 59, 58, … 1, which are
			// shown as seconds left. The tick carrying 0 arrives about 60 seconds after
			// scheduling.
			int time = 60;
			public void run() {
				Message message = new Message();
				message.what = 1;
				message.arg1 = --time;
				handler.sendMessage(message);
			}
		};
		// A daemon timer thread; the first run waits 1000 ms and later runs repeat every 1000 ms.
		timer = new Timer(true);
		timer.schedule(timerTask, 1000, 1000);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.tv_back:
			finish();
			break;
		case R.id.btn_submit:
			// While the label equals the in-progress text set below, taps on submit do nothing,
			// which keeps a second reset request from being sent.
			if (!btnSubmit.getText().equals("重置密码中...")) {
				phoneNumber = etPhone.getText().toString().trim();
				passWord = etPassword.getText().toString().trim();
				smsCode = etSmscode.getText().toString().trim();
				if (phoneNumber == null || passWord == null|| smsCode == null) {
					Toast.makeText(ForgetPasswordActivity.this, "数据不能为空！", 0).show();
				} else if ("".equals(phoneNumber)) {
					Toast.makeText(ForgetPasswordActivity.this, "手机号码不能为空！", 0).show();
				} else if (phoneNumber.length() < 11) {
					Toast.makeText(ForgetPasswordActivity.this, "手机号码不能小于11位！", 0).show();
				} else if (!Pattern.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[57])[0-9]{8}$", phoneNumber)) {
					Toast.makeText(ForgetPasswordActivity.this, "手机号码格式不正确", 0).show();
				} else if ("".equals(passWord)) {
					Toast.makeText(ForgetPasswordActivity.this, "密码不能为空！", 0).show();
				} else if (passWord.length() < 6) {
					// The length, space and pattern checks all show the same dialog. The pattern
					// accepts 6 to 20 characters drawn from digits, ASCII letters and the listed
					// symbols, so "abc123" passes and "abc 123" fails.
					DialogUtils.showError(ForgetPasswordActivity.this,"密码应为6—20位的字母、数字或特殊符号！");
				} else if (passWord.contains(" ")) {
					DialogUtils.showError(ForgetPasswordActivity.this,"密码应为6—20位的字母、数字或特殊符号！");
				} else if (!Pattern.matches("^[\\dA-Za-z(!@#$%&?.^*()]{6,20}$",passWord)) {
					DialogUtils.showError(ForgetPasswordActivity.this,"密码应为6—20位的字母、数字或特殊符号！");
				} else if ("".equals(smsCode)) {
					Toast.makeText(ForgetPasswordActivity.this, "验证码不能为空！", 0).show();
				} else if (smsCode.length() != 4) {
					Toast.makeText(ForgetPasswordActivity.this, "验证码必须是4位！", 0).show();
				}  else if (MFHRApplication.getInstance().getNetWorkUtils().getConnectState() == NetWorkUtils.NetWorkState.NONE) {
					Toast.makeText(ForgetPasswordActivity.this, "当前网络不可用,请检查！", 0).show();
				} else {
					// The busy label must be set before the request is queued, because the guard
					// at the top of this case reads it.
					btnSubmit.setText("重置密码中...");
					passwordReset();
				}
			}
			break;

		case R.id.image_back:
			finish();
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
			phoneNumber = etPhone.getText().toString().trim();
			if (phoneNumber == null) {
				Toast.makeText(ForgetPasswordActivity.this, "手机号码不能为空！", 0).show();
			} else if ("".equals(phoneNumber)) {
				Toast.makeText(ForgetPasswordActivity.this, "手机号码不能为空！", 0).show();
			} else if (phoneNumber.length() < 11) {
				Toast.makeText(ForgetPasswordActivity.this, "手机号码不能小于11位！", 0).show();
			} else if (!Pattern.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[57])[0-9]{8}$", phoneNumber)) {
				Toast.makeText( ForgetPasswordActivity.this, "输入的手机号不符合规则！", 0).show();
			} else if (btnSendsmscode.getText().toString().trim().equals("获取验证码")) {
				if (MFHRApplication.getInstance().getNetWorkUtils().getConnectState() == NetWorkUtils.NetWorkState.NONE) {
					Toast.makeText(ForgetPasswordActivity.this, "当前网络不可用,请检查！", 0).show();
				} else {
					btnSendsmscode.setText("发送中...");
					sendSmsCode();
				}
			}
			break;
			
		case R.id.btn_voice_code:
			phoneNumber = etPhone.getText().toString().trim();
		    if (phoneNumber == null) {
		       	 Toast.makeText(ForgetPasswordActivity.this, "手机号码不能为空！", 0).show();
			}else if("".equals(phoneNumber)){
				 Toast.makeText(ForgetPasswordActivity.this, "手机号码不能为空！", 0).show();
			}else if(phoneNumber.length()<11){
				 Toast.makeText(ForgetPasswordActivity.this, "手机号码不能小于11位！", 0).show();
			}else if(!Pattern.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[57])[0-9]{8}$", phoneNumber)){
				 Toast.makeText(ForgetPasswordActivity.this, "手机号码格式不正确！", 0).show();
			}else{
				// Unlike the SMS path, this does not look at the button label or the network state
				// first; a missing connection surfaces through the request's error listener.
				callVoiceCode();
			}
			break;
		}
	}
	
	/**
	 * Shows a progress dialog, then asks the server to place a voice call that reads the code to
	 * phoneNumber, with type "password". Both callbacks hide the dialog before showing a result
	 * toast.
	 */
	private void callVoiceCode(){
		DialogUtils.showDialog(ForgetPasswordActivity.this,"呼叫语音验证码中...");
		String JSONDateUrl = "https://www.jobsite.example/app/captcha/voice";
		Map<String,String> maps = new HashMap<String,String>();
		maps.put("mobile",phoneNumber);
		maps.put("type","password");
		JSONObject params = new JSONObject(maps);
        MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                    	DialogUtils.hideDialog();
                    		BaseResponse base = MFHRTools.getJsonObjectToBean(response,BaseResponse.class);
        					if (base.getCode() == 0) {
        						Toast.makeText(ForgetPasswordActivity.this, "电话拨打中...请留意来电", 0).show();
        					} else {
        						Toast.makeText(ForgetPasswordActivity.this, base.getMessage(), 0).show();
        					}
                    }
                }, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError arg0) {
						DialogUtils.hideDialog();
						if (arg0 instanceof NoConnectionError) {
							Toast.makeText(ForgetPasswordActivity.this, "网络无连接", 0).show();
						} else {
							Toast.makeText(ForgetPasswordActivity.this, "服务器异常", 0).show();
						}
                    }
                });
        mfhrRequest.setShouldCache(false);
        MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches that no child view consumes reach the activity. Each one hides the soft keyboard
		// for all three fields' window tokens before default handling.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
		imm.hideSoftInputFromWindow(etSmscode.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}

	@SuppressWarnings("unused")
	private static String byteToHex(final byte[] hash) {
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
		// Restores the phone clear icon when the field already holds text, such as a prefilled
		// number, because the watcher only reacts to later edits.
		if(!TextUtils.isEmpty(etPhone.getText().toString().trim())){
			btnDeletePhone.setVisibility(View.VISIBLE);
		}
		// Pairs with the onPause call below so that the analytics agent can measure time spent on
		// this screen.
		MobclickAgent.onResume(this); 
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this); 
	}
}
