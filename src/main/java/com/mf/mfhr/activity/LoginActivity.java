/*
 * Drives a phone-number login screen with two modes, one-time code and password, which two tabs
 * switch by swapping the visible input rows and sliding a highlight image. Taps in onClick
 * validate the inputs into the shared phoneNumber and passSmsCode fields. They then call
 * loginSystem, sendSmsCode or callVoiceCode, each of which posts a JSON request through the
 * application's Volley queue and handles the reply on the main thread. A successful login stores
 * account, messaging and location data in shared preferences and the application object, then
 * opens the next screen and finishes. A successful code request starts a 60-second countdown on
 * the send button, and no new code can be sent until it ends.
 */
package com.mf.mfhr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.bean.LoginBean;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;
import com.mf.mfhr.tools.PreferenceUtils;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Acts as the click listener for every tappable view bound in onCreate, dispatching by view id in
 * onClick.
 */
public class LoginActivity extends Activity implements View.OnClickListener{
	private EditText etPhone, etPassword, etSmscode;
	private ImageView btnDeletePhone, btnDeletePass, btnDeleteSmscode, imageBg;
	private Button btnSubmit;
	private TextView btnSendsmscode, btnVoiceCode, tvSmscodeLogin, tvPasswordLogin;
	private LinearLayout tvForgetPassword;
	/**
	 * Countdown timer for the send-code button; a new one replaces it after each successful send,
	 * and onDestroy cancels it.
	 */
	private Timer timer =null;
	private FrameLayout layoutInoutSmscode, layoutInputPass;
	/**
	 * True selects one-time-code login, false selects password login; it picks the endpoint,
	 * payload key, button labels and validation rules.
	 */
	private boolean LOGIN_MODE = true;
	
	/**
	 * Trimmed phone text captured at tap time in onClick and read later by the request methods and
	 * their toasts.
	 */
	private String phoneNumber;
	/**
	 * Holds the code in code mode or the password in password mode, whichever was read at the last
	 * submit.
	 */
	private String passSmsCode;
	/**
	 * Fetched on the first touch in onTouchEvent and reused afterwards.
	 */
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before isTokenError shows its dialog and before any findViewById
		// below.
		setContentView(R.layout.activity_login);
		isTokenError();
		etPhone = (EditText) findViewById(R.id.et_phone);
		// Prefills the number stored under "phoneNumber", which a successful login writes; the
		// text is set before the watchers are attached, so onResume shows the delete button
		// instead.
		etPhone.setText(PreferenceUtils.getPreferences("phoneNumber", ""));
		etPassword = (EditText) findViewById(R.id.et_password);
		etSmscode = (EditText) findViewById(R.id.et_smscode);
		btnSendsmscode = (TextView) findViewById(R.id.btn_sendsmscode);
		btnSendsmscode.setOnClickListener(this);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		tvSmscodeLogin =  (TextView) findViewById(R.id.tv_smscode_login);
		tvSmscodeLogin.setOnClickListener(this);
		tvPasswordLogin =  (TextView) findViewById(R.id.tv_password_login);
		tvPasswordLogin.setOnClickListener(this);
		imageBg = (ImageView) findViewById(R.id.image_bg);
		tvForgetPassword =  (LinearLayout) findViewById(R.id.tv_forget_pass);
		tvForgetPassword.setOnClickListener(this);
		findViewById(R.id.tv_disclaimers).setOnClickListener(this);
		btnVoiceCode = (TextView) findViewById(R.id.btn_voice_code);
		btnVoiceCode.setText(Html.fromHtml("<font color=\"#A5A5A5\">收不到验证码？使用</font><font color=\"#F37C2D\">语音验证码</font><font color=\"#A5A5A5\">吧</font>"));
		btnVoiceCode.setOnClickListener(this);
		btnDeletePhone = (ImageView) findViewById(R.id.btn_delete_phone);
		btnDeletePhone.setOnClickListener(this);
		btnDeletePass = (ImageView) findViewById(R.id.btn_delete_pass);
		btnDeletePass.setOnClickListener(this);
		btnDeleteSmscode = (ImageView) findViewById(R.id.btn_delete_smscode);
		btnDeleteSmscode.setOnClickListener(this);
		layoutInputPass = (FrameLayout) findViewById(R.id.layout_pass_input);
		layoutInoutSmscode = (FrameLayout) findViewById(R.id.layout_smscode_input);
		// Attached last so none of the setup above triggers the watchers.
		initEditTextListener();
	}
	
	/**
	 * Shows an error dialog when the launching intent has IS_TOKEN_ERROR set; with a nonzero
	 * TOKEN_ERROR_TIME (epoch milliseconds) the message includes that moment formatted as
	 * yyyy-MM-dd HH:mm, otherwise a message without a time is used.
	 */
	private void isTokenError(){
		if(getIntent().getBooleanExtra("IS_TOKEN_ERROR", false)){
			long time = getIntent().getLongExtra("TOKEN_ERROR_TIME", 0);
			String tips="你的账号已在别处登录 ！如非本人操作，请尽快修改密码！";
			if(time != 0){
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				// SimpleDateFormat.format accepts the boxed long as a Number, so the millisecond
				// value is formatted directly.
				String d = sdf.format(time);
				tips = "您的账号于"+d+"在别处登录！如非本人操作，请尽快修改密码！";
			}
			DialogUtils.showError(this, tips);
		}
	}

	/**
	 * Hides every delete button, then keeps each one visible only while its field is non-empty;
	 * the phone watcher also blocks a lone leading zero.
	 */
	private void initEditTextListener() {
		btnDeletePhone.setVisibility(View.GONE);
		btnDeletePass.setVisibility(View.GONE);
		btnDeleteSmscode.setVisibility(View.GONE);
		etPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
				// When the whole text becomes "0" from an edit at index 0, the field is cleared;
				// the resulting empty text does not match again, so the clearing does not recurse.
				// Typing "0" into an empty field leaves it empty, while "10" is kept.
				if ("0".equals(String.valueOf(s))) {
					if (start == 0) {
						etPhone.setText("");
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if ("".equals(etPhone.getText().toString())) {
					btnDeletePhone.setVisibility(View.GONE);
				} else {
					btnDeletePhone.setVisibility(View.VISIBLE);
				}
			}
		});
		
		etPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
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
			public void onTextChanged(CharSequence s, int start,
					int before, int count) {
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
	 * Posts the login request: code mode sends username and verifyCode to the captcha login
	 * endpoint, and password mode sends username and password to the plain one. Caching is turned
	 * off so each tap reaches the server.
	 */
	private void loginSystem() {
		Map<String, String> maps =new HashMap<String,String>();
		maps.put("username", phoneNumber);
		String JSONDateUrl;
		if(LOGIN_MODE){
			DialogUtils.showDialog(this, "正在努力进入中...");
			JSONDateUrl = "https://www.hrapp.example/app/login/captcha";
			maps.put("verifyCode", passSmsCode);
		}else{
			DialogUtils.showDialog(this, "正在努力登录中...");
			JSONDateUrl = "https://www.hrapp.example/app/login";
			maps.put("password", passSmsCode);
		}
		// The push SDK's client id for this device is sent in both login modes.
		maps.put("clientId",PushManager.getInstance().getClientid(getApplicationContext()));
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl,params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							DialogUtils.hideDialog();
							// Restores the submit label for the current mode before any branch, so
							// it is reset even when the reply carries an error code.
							if(LOGIN_MODE){
								btnSubmit.setText("进入");
							}else{
								btnSubmit.setText("登录");
							}
							BaseResponse base = JSON.parseObject(response.toString(),BaseResponse.class);
							// Code 0 means success, -8 opens the switch-to-code dialog, and any
							// other code shows the server message as a toast.
							if(base.getCode() == 0){
								LoginBean bean = JSON.parseObject(base.getResult(),LoginBean.class);
								//保存token和anyChatPassword等信息到本地
								SharedPreferences.Editor editor = PreferenceUtils.getEditor();
								editor.putString("phoneNumber", bean.getMobile());
								// The stored token is the lowercase hex SHA-1 of
								// "mobile=M&nonce_str=N&timestamp=T" built from the reply fields
								// and encoded as UTF-8, always 40 hex characters.
								String str= "mobile="+bean.getMobile()+"&nonce_str="+bean.getNonce_str()+"&timestamp="+bean.getTimestamp();
								MessageDigest crypt = MessageDigest.getInstance("SHA-1");
							    crypt.reset();
							    crypt.update(str.getBytes("UTF-8"));
								String signature=byteToHex(crypt.digest());
								editor.putString("token", signature);
								editor.putString("anychatPassword", bean.getAnychatPassword());
								//保存单聊的用户名和密码
								editor.putString("imUserName", bean.getImMeId());
								editor.putString("imPassWord", bean.getImMePwd());
								//保存rabbitMQ的相关参数
								editor.putString("rmqVHost", bean.getRabbitVhost());
								editor.putString("rmqParam", bean.getRabbitParam());
								editor.putString("rmqUserName", bean.getRabbitUsername());
								editor.putString("rmqPassWord", bean.getRabbitPassword());
								editor.putString("rmqSuffix", bean.getRabbitQueueSuffix());
								editor.putString("rmqQueue", bean.getRabbitQueue());
								// A location without a dash is treated as province only. If it is
								// empty, the province gets an in-memory default and nothing is
								// stored. If it is non-empty without a dash, the province is
								// stored and the city is set in memory only. With a dash, "A-B"
								// stores and sets province A and city B.
								if(TextUtils.isEmpty(bean.targetWorkLocation)||!bean.targetWorkLocation.contains("-")){
									if(!TextUtils.isEmpty(bean.targetWorkLocation)){
										editor.putString("province", bean.targetWorkLocation);
										MFHRApplication.getInstance().province = bean.targetWorkLocation;
									}else{
										MFHRApplication.getInstance().province = "北京";
									}
									MFHRApplication.getInstance().city = "不限";
								}else{
									String[] strs = bean.targetWorkLocation.split("-");
									editor.putString("province", strs[0]);
									editor.putString("city", strs[1]);
									MFHRApplication.getInstance().province = strs[0];
									MFHRApplication.getInstance().city = strs[1];
								}
								editor.putString("categoryCode", bean.categoryCode);
								editor.putString("targetJobType", bean.targetJobType);
								// commit writes synchronously, so the service started next and the
								// screen opened after it read the saved values.
								editor.commit();
								MFHRApplication.getInstance().startService();
								// When the reply asks for target info, the profile fields go to
								// the edit screen as one JSON string in the basicInfo extra;
								// otherwise the main screen opens. In both cases finish then
								// removes this screen from the back stack.
								if (bean.isTargetInfoCollection()) {
									Intent intent = new Intent(LoginActivity.this,EditHtmlActivity.class);
									intent.putExtra("EDIT_TYPE", "loginIntention");
									Map<String, String> masp = new HashMap<String, String>();
									masp.put("name", bean.name);
									masp.put("gender", bean.gender);
									masp.put("avatarUrl", bean.avatarUrl);
									masp.put("currentStatus", bean.currentStatus);
									masp.put("targetSalary", bean.targetSalary);
									masp.put("categoryCodes", bean.categoryCodes);
									masp.put("targetJobTypes", bean.targetJobTypes);
									masp.put("targetPosition", bean.targetPosition);
									masp.put("targetWorkLocation", bean.targetWorkLocation);
									intent.putExtra("basicInfo",new JSONObject(masp).toString());
									startActivity(intent);
								} else {
									startActivity(new Intent(LoginActivity.this,MainActivity.class));
								}
								finish();
							}else if(base.getCode() == -8){
								// Non-cancelable dialog; its confirm button and the back key both
								// dismiss it, clear the password and switch to code login by
								// simulating a tap on the code tab.
								final Dialog dialog = new Dialog(LoginActivity.this,R.style.dialog_custom);
								dialog.setCancelable(false);
								View view = View.inflate(LoginActivity.this, R.layout.dialog_confirm, null);
								view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										dialog.dismiss();
										etPassword.setText("");
										tvSmscodeLogin.performClick();
									}
								});
								dialog.setOnKeyListener(new Dialog.OnKeyListener() {  
								    @Override  
								    public boolean onKey(DialogInterface dialog, int keyCode,KeyEvent event) {  
								          
								        // getRepeatCount() == 0 limits this to the first back
								        // event of a press, so holding the key does not repeat the
								        // switch; returning false leaves the event unconsumed.
								        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {  
								        	dialog.dismiss();
											etPassword.setText("");
											tvSmscodeLogin.performClick();
								        }  
								        return false;  
								    }  
								});
								dialog.setContentView(view);
								dialog.show();
							}else{
								Toast.makeText(LoginActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();;
							}
						} catch (Exception e) {
							// Exceptions from parsing, hashing or preference writes end here after
							// the progress dialog was hidden and the label reset, leaving the
							// screen open.
							e.printStackTrace();
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							DialogUtils.hideDialog();
							if(LOGIN_MODE){
								btnSubmit.setText("进入");
							}else{
								btnSubmit.setText("登录");
							}
							// NoConnectionError gets a no-network toast; any other Volley error,
							// such as a timeout or HTTP error status, gets a server-error toast.
							if (error instanceof NoConnectionError) {
								Toast.makeText(LoginActivity.this,"网络无链接", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * Asks the server to text a login code to phoneNumber. onClick has already set the button to
	 * its sending label, and both listeners here reset it to the idle label that onClick checks
	 * before any send.
	 */
	private void sendSmsCode() {
		DialogUtils.showDialog(this, "发送验证码中...");
		String JSONDateUrl = "https://www.hrapp.example/app/captcha/mobile";
		Map<String, String> maps =new HashMap<String,String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "login");
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl,params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							DialogUtils.hideDialog();
							btnSendsmscode.setText("获取验证码");
							BaseResponse base = MFHRTools.getJsonObjectToBean(response, BaseResponse.class);
							if(base.getCode() == 0){
								Toast.makeText(LoginActivity.this, "已发送到您"+phoneNumber+"手机号，请注意查收", Toast.LENGTH_SHORT).show();
								// The countdown starts only after the server accepts the request,
								// so a failed send leaves the button usable at once.
								initTimer();
							}else{
								Toast.makeText(LoginActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							DialogUtils.hideDialog();
							btnSendsmscode.setText("获取验证码");
							if (error instanceof NoConnectionError) {
								Toast.makeText(LoginActivity.this,"网络无连接", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * Requests a spoken code by phone call to phoneNumber; unlike sendSmsCode it changes no button
	 * label and starts no countdown.
	 */
	private void callVoiceCode() {
		DialogUtils.showDialog(this, "呼叫语音验证码中...");
		String JSONDateUrl = "https://www.hrapp.example/app/captcha/voice";
		Map<String, String> maps =new HashMap<String,String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "login");
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl,params,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							DialogUtils.hideDialog();
							BaseResponse base = MFHRTools.getJsonObjectToBean(response, BaseResponse.class);
							if(base.getCode() == 0){
								Toast.makeText(LoginActivity.this, "电话拨打中...请留意来电", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(LoginActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				},new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						try {
							DialogUtils.hideDialog();
							if (error instanceof NoConnectionError) {
								Toast.makeText(LoginActivity.this,"网络无连接", Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(LoginActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * The Handler binds to the calling thread's looper, which is the main thread because Volley
	 * delivers responses there, so label updates posted from the timer thread are applied on the
	 * UI thread.
	 */
	private void initTimer(){
        final Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
            	super.handleMessage(msg);
                // At 0 the timer stops and the idle label returns, which lets onClick send again;
                // a negative value is handled the same way.
                if( msg.arg1==0){
                    timer.cancel();  //倒计时结束停止计时器
                    btnSendsmscode.setText("获取验证码");
                    btnSendsmscode.setClickable(true);
                }else if(msg.arg1 < 0){
                    timer.cancel();  //倒计时结束停止计时器
                    btnSendsmscode.setText("获取验证码");
                    btnSendsmscode.setClickable(true);
                }else{
                	btnSendsmscode.setText(msg.arg1+"\"后重新发送");
                }
            }
        };
         
        TimerTask task = new TimerTask() {
             
            // Each tick pre-decrements, so after 1 s the label shows 59 and after 60 s the value 0
            // ends the countdown.
            int time = 60;
             
            @Override
            public void run() {
                Message msg = new Message();
                msg.what=1;
                msg.arg1 = --time;
                handler.sendMessage(msg);
            }
        };
         
        // 创建Timer,创建完后正式执行
        timer = new Timer(true); 
        // The Timer runs on a daemon thread; the first tick comes one second after scheduling and
        // one more every second after that.
        timer.schedule(task,1000, 1000);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops a countdown still running so its thread no longer posts label updates for this
		// screen.
		if(timer != null){
			timer.cancel();
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// Each branch ends in break, and validation failures break early after a toast or error
		// dialog.
		switch (v.getId()) {
		case R.id.btn_submit:
			// Taps are ignored while the submit button shows its in-progress label.
			if(!btnSubmit.getText().equals("登录中...")){
				phoneNumber = etPhone.getText().toString().trim();
				if(LOGIN_MODE){
					passSmsCode = etSmscode.getText().toString().trim();
				}else{
					passSmsCode = etPassword.getText().toString().trim();
				}
				if(phoneNumber == null || passSmsCode == null){
					Toast.makeText(LoginActivity.this, "数据不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				if("".equals(phoneNumber)){
					Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
					break;
				}
				// Length is checked before the pattern, so short input gets the more specific
				// message.
				if (phoneNumber.length() < 11) {
					Toast.makeText(LoginActivity.this,"手机号码不能小于11位", Toast.LENGTH_SHORT).show();
					break;
				}
				// Accepts an optional 0, 86 or 17951 prefix, a listed three-digit mobile prefix,
				// then eight digits: "13812345678" passes as 138 plus 12345678, while
				// "12012345678" fails on the prefix.
				if (!Pattern.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[57])[0-9]{8}$", phoneNumber)) {
					Toast.makeText(LoginActivity.this, "输入的手机号不符合规则", Toast.LENGTH_SHORT).show();
					break;
				}
				if("".equals(passSmsCode)){
					if(LOGIN_MODE){
						Toast.makeText(LoginActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
					}
					break;
				}
				if(LOGIN_MODE){
					// Code mode requires exactly four characters, so "123" and "12345" are both
					// rejected locally.
					if(passSmsCode.length() != 4){
						Toast.makeText(LoginActivity.this, "验证码必须是4位！", Toast.LENGTH_SHORT).show();
						break;
					}
				}else{
					// Password mode checks length, spaces, then the pattern: 6 to 20 characters
					// from digits, letters and ( ! @ # $ % & ? . ^ * ). So "abc123" passes, and
					// "abc 123" is stopped by the space check.
					if(passSmsCode.length() < 6){
						DialogUtils.showError(this, "密码应为6—20位的字母、数字或特殊符号！");
						break;
					}
					if(passSmsCode.contains(" ")){
						DialogUtils.showError(this, "密码应为6—20位的字母、数字或特殊符号！");
						break;
					}
					if(!Pattern.matches("^[\\dA-Za-z(!@#$%&?.^*()]{6,20}$", passSmsCode)){
						DialogUtils.showError(this, "密码应为6—20位的字母、数字或特殊符号");
						break;
					}
				}
				loginSystem();
			}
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
			// The same phone checks as for submit run before a code can be sent.
			phoneNumber = etPhone.getText().toString().trim();
			if(phoneNumber == null){
				Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if("".equals(phoneNumber)){
				Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (phoneNumber.length() < 11) {
				Toast.makeText(LoginActivity.this,"手机号码不能小于11位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!Pattern.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[57])[0-9]{8}$", phoneNumber)) {
				Toast.makeText(LoginActivity.this, "输入的手机号不符合规则", Toast.LENGTH_SHORT).show();
				break;
			}
			// Sending is allowed only while the button shows the idle label, so taps during
			// sending or the countdown do nothing; when the network state is NONE a toast is shown
			// instead.
			if(btnSendsmscode.getText().toString().trim().equals("获取验证码")){
				if(MFHRApplication.getInstance().getNetWorkUtils().getConnectState() != NetWorkUtils.NetWorkState.NONE){
					btnSendsmscode.setText("发送中...");
					sendSmsCode();
				}else{
					Toast.makeText(LoginActivity.this, "当前网络不可用,请检查", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.btn_voice_code:
			// Same phone checks as above with a different format message; no label gate applies,
			// so each valid tap sends a new call request.
			phoneNumber = etPhone.getText().toString().trim();
			if(phoneNumber == null){
				Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if("".equals(phoneNumber)){
				Toast.makeText(LoginActivity.this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if (phoneNumber.length() < 11) {
				Toast.makeText(LoginActivity.this,"手机号码不能小于11位", Toast.LENGTH_SHORT).show();
				break;
			}
			if (!Pattern.matches("^(0|86|17951)?(13[0-9]|15[012356789]|17[0-9]|18[0-9]|14[57])[0-9]{8}$", phoneNumber)) {
				Toast.makeText(LoginActivity.this, "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				break;
			}
			callVoiceCode();
			break;
		case R.id.tv_smscode_login://切换到验证码登录
			btnSubmit.setText("进入");
			tvPasswordLogin.setClickable(true);
			tvPasswordLogin.setTextColor(getResources().getColor(R.color.primary));
			tvSmscodeLogin.setClickable(false);
			tvSmscodeLogin.setTextColor(0xFFFFFFFF);
			btnSendsmscode.setVisibility(View.VISIBLE);
			// The highlight image slides from 137 dp back to 0 over 300 ms; setFillAfter keeps it
			// at the end position, since the animation alone does not move the view.
			TranslateAnimation animation1 = new TranslateAnimation(
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 137, this.getResources().getDisplayMetrics()),
					0,0, 0);
			animation1.setDuration(300);
			animation1.setFillAfter(true);
			imageBg.startAnimation(animation1);
			layoutInoutSmscode.setVisibility(View.VISIBLE);
			btnVoiceCode.setVisibility(View.VISIBLE);
			layoutInputPass.setVisibility(View.GONE);
			LOGIN_MODE = true;
			tvForgetPassword.setVisibility(View.GONE);
			break;
		case R.id.tv_password_login://切换到密码登录
			btnSubmit.setText("登录");
			tvPasswordLogin.setClickable(false);
			tvPasswordLogin.setTextColor(0xFFFFFFFF);
			tvSmscodeLogin.setClickable(true);
			tvSmscodeLogin.setTextColor(getResources().getColor(R.color.primary));
			btnSendsmscode.setVisibility(View.GONE);
			// Mirror of the code tab: the image slides from 0 to 137 dp, and the password row and
			// forgotten-password link appear.
			TranslateAnimation animation2 = new TranslateAnimation(0,
					TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 137, this.getResources().getDisplayMetrics()), 0, 0);
			animation2.setDuration(300);
			animation2.setFillAfter(true);
			imageBg.startAnimation(animation2);
			layoutInoutSmscode.setVisibility(View.GONE);
			btnVoiceCode.setVisibility(View.GONE);
			layoutInputPass.setVisibility(View.VISIBLE);
			LOGIN_MODE = false;
			tvForgetPassword.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_forget_pass:
			// The current phone text prefills the recovery screen; onActivityResult handles
			// request code 1.
			Intent intent = new Intent(this,ForgetPasswordActivity.class);
			intent.putExtra("phoneNumber", etPhone.getText().toString().trim());
			startActivityForResult(intent, 1);
			break;
		case R.id.tv_disclaimers://免责声明
			startActivity(new Intent(this, DisclaimersActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by child views land here and hide the keyboard; the phone field's
		// window token serves for every field in this window.
		if(imm == null){
			imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
		return super.onTouchEvent(event);
	}
	
	/**
	 * Formats each byte as two lowercase hex digits; for a Byte argument %x treats negative values
	 * as unsigned, so {0x0a, (byte)0xff} becomes "0aff".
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// Result code 1 from the recovery screen switches to code login through the tab's own
			// click handler, so all mode state changes together.
			if(resultCode == 1){
				tvSmscodeLogin.performClick();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		// Shows the phone delete button for text that was set while no watcher was attached, as in
		// onCreate.
		if(!TextUtils.isEmpty(etPhone.getText().toString().trim())){
			btnDeletePhone.setVisibility(View.VISIBLE);
		}
		super.onResume();
	}
	
}
