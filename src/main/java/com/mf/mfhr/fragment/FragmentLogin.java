/*
 * Runs a login screen that signs in either with a password or with an SMS verification code, and
 * can also request an SMS or a voice code. Each click reads the phone field and checks it, then
 * posts a JSON body through the application's shared request queue. On success it stores the
 * returned mobile number, a SHA-1 hex token and messaging credentials in shared preferences,
 * starts IM login and a service, and opens the main activity. A -7 reply offers to switch the host
 * activity to registration with the typed number. Button labels double as busy state: the submit
 * label blocks a second login, and the send-code label gates resending while a one-second timer
 * counts down.
 */
package com.mf.mfhr.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.activity.AccountActivity;
import com.mf.mfhr.ui.activity.MainActivity;
import com.mf.mfhr.activity.PasswordResetActivity;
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
 * 登陆界面
 */
public class FragmentLogin extends Fragment implements View.OnClickListener{
	/**
	 * Root view inflated in onCreateView; inside onClick the parameter named v hides this field.
	 */
	private View v;
	private EditText etPhone;//手机号码
	private EditText etPassword;//密码
	private FrameLayout layoutInoutSmscode;//短信验证码布局
	private FrameLayout layoutInputPass;//密码布局
	private TextView btnSendsmscode;//获取验证码
	private TextView btnVoiceCode;//语音验证码
	private Button btnSubmit;//登陆
	private TextView tvPasswordLogin;//密码登陆
	private TextView tvSmscodeLogin;//验证码登陆
	private ImageView imageBg;//背景图片bg
	/**
	 * Set from the trimmed phone field on each submit, send-code or voice-code click, and read
	 * later by the async callbacks and by the registration dialogs.
	 */
	private String phoneNumber;//用户名或手机号
	/**
	 * Holds the password or the SMS code, depending on LOGIN_MODE at the moment submit was
	 * clicked.
	 */
	private String passSmsCode;//用户密码或验证码
	private EditText etSmscode;
	/**
	 * Null until the first successful code send; each initTimer call replaces it, and onPause
	 * cancels it.
	 */
	private Timer timer = null;
	private ImageButton btnDeletePhone;//消除手机号码
	private ImageButton btnDeletePass;//消除密码
	private ImageButton btnDeleteSmscode;//消除验证码
	/**
	 * Starts in password mode and changes only on the two tab clicks; it decides which field
	 * submit reads, which length rule applies and which endpoint is called.
	 */
	private boolean LOGIN_MODE = true;//true为密码登陆，false为验证码登陆
	private AccountActivity activity = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated with no parent, so the container's layout params are not applied
		// to its root.
		v = inflater.inflate(R.layout.fragment_login, null);
		etPhone = (EditText)v.findViewById(R.id.et_phone);
		etPassword = (EditText)v.findViewById(R.id.et_password);
		etSmscode = (EditText)v.findViewById(R.id.et_smscode);
		
		
		//获取验证码
		btnSendsmscode = (TextView)v.findViewById(R.id.btn_sendsmscode);
		btnSendsmscode.setOnClickListener(this);
		
		btnSubmit = (Button)v.findViewById(R.id.btn_submit);
		btnSubmit.setOnClickListener(this);
		
		//密码登陆
		tvPasswordLogin = (TextView)v.findViewById(R.id.tv_password_login);
		tvPasswordLogin.setOnClickListener(this);
		
		//验证码登陆
		tvSmscodeLogin = (TextView)v.findViewById(R.id.tv_smscode_login);
		tvSmscodeLogin.setOnClickListener(this);
		
		//背景图
		imageBg = (ImageView)v.findViewById(R.id.image_bg);
		
		//注册
		v.findViewById(R.id.tv_resgier).setOnClickListener(this);
		//忘记密码
		v.findViewById(R.id.tv_forget_pass).setOnClickListener(this);
		
		//语音验证码
		btnVoiceCode = (TextView)v.findViewById(R.id.btn_voice_code);
		// Built with font tags so the middle phrase shows in an accent colour between grey text on
		// either side.
		btnVoiceCode.setText(Html.fromHtml("<font color=\"#A5A5A5\">"+"收不到验证码？使用"+"</font>"+"<font color=\"#FFAC26\">"+"语音验证码"+"</font>"+"<font color=\"#A5A5A5\">"+"吧"+"</font>"));
		btnVoiceCode.setOnClickListener(this);
		
		//清除手机号码
		btnDeletePhone = (ImageButton)v.findViewById(R.id.btn_delete_phone);
		btnDeletePhone.setOnClickListener(this);
		
		//清除密码
		btnDeletePass = (ImageButton)v.findViewById(R.id.btn_delete_pass);
		btnDeletePass.setOnClickListener(this);
		
		//清除验证码
		btnDeleteSmscode = (ImageButton)v.findViewById(R.id.btn_delete_smscode);
		btnDeleteSmscode.setOnClickListener(this);
		
		layoutInputPass = (FrameLayout)v.findViewById(R.id.layout_pass_input);
		layoutInoutSmscode = (FrameLayout)v.findViewById(R.id.layout_smscode_input);
		
		// Must run after the three clear buttons are looked up, because it hides them first and
		// then wires the watchers that show them again.
		initEditTextListener();
		
		return v;
	}

	
	/**
	 * 初始化EditText的监听事件
	 */
	private void initEditTextListener(){
		// Clear buttons start hidden; a watcher shows each one only while its field has text.
		btnDeletePhone.setVisibility(View.GONE);
		btnDeletePass.setVisibility(View.GONE);
		btnDeleteSmscode.setVisibility(View.GONE);
		
		//手机号码输入框的监听事件
		etPhone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Clears the field when its whole text is a single "0" typed at position 0, so a
				// number cannot start with 0. Typing "0" into an empty field leaves it empty. The
				// setText call re-enters this watcher with "", which does not match, so there is
				// no loop.
				if("0".equals(String.valueOf(s)) && start == 0){
					etPhone.setText("");
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Uses the field's current text, which is the same content as s at this point.
				if ("".equals(etPhone.getText().toString())) {
					btnDeletePhone.setVisibility(View.GONE);
				}else {
					btnDeletePhone.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//密码输入框的监听时间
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
				}else {
					btnDeletePass.setVisibility(View.VISIBLE);
				}
			}
		});
		
		//验证码输入框的监听事件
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
				}else {
					btnDeleteSmscode.setVisibility(View.VISIBLE);
				}
			}
		});
	}
	
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Prefills the number saved by the last successful login, or "" if none is stored. setText
		// fires the watcher, so the clear button shows only when a number was restored.
		String value = MFHRApplication.getInstance().getSharePreferences().getString("phoneNumber", "");
		etPhone.setText(value);
	}
	
	/**
	 * 登陆系统
	 */
	private void loginSystem(){
		// The loading dialog opens before the request, and both the success and the error listener
		// hide it.
		DialogUtils.showDialog(getActivity(), "正在努力登录中...");
		String JSONDateUrl = "https://api.recruit-app.example/app/login";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", phoneNumber);
		maps.put("password", passSmsCode);
		// Request body is a JSON object with exactly the username and password keys.
		JSONObject params = new JSONObject(maps);
		
		// Sent asynchronously on the application's queue. Volley delivers both listeners on the
		// main thread, so they can update views directly.
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					DialogUtils.hideDialog();
					// Restores the label because onClick uses the in-flight text "登录中..." as the
					// only guard against a second submit.
					btnSubmit.setText("登录");
					// The envelope carries a code, a message and a result; on success the result
					// is parsed a second time into LoginBean.
					BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
					if(base.getCode() == 0){// 成功
						LoginBean bean = JSON.parseObject(base.getResult(), LoginBean.class);
						SharedPreferences.Editor editor = MFHRApplication.getInstance().getSharePreferences().edit();
						editor.putString("phoneNumber", bean.getMobile());// 手机号
						//token
						String data1 = "mobile=" + bean.getMobile() + "&nonce_str=" + bean.getNonce_str() + "&timestamp=" + bean.getTimestamp();
						MessageDigest digest = MessageDigest.getInstance("SHA-1");
						digest.reset();
						digest.update(data1.getBytes("UTF-8"));
						String signature = byteToHex(digest.digest());
						editor.putString("token", signature);// sign
						
						editor.putString("anychatPassword", bean.getAnychatPassword());// anychat密码
						editor.putString("imUserName", bean.getImMeId());// IM用户名
						editor.putString("imPassWord", bean.getImMePwd());// IM密码
						editor.putString("rmqVHost", bean.getRabbitVhost());
						editor.putString("rmqParam", bean.getRabbitParam());
						editor.putString("rmqUserName", bean.getRabbitUsername());
						System.out.println("LOGIN_USER_NAME==" + bean.getRabbitUsername());
						editor.putString("rmqPassWord", bean.getRabbitPassword());
						editor.putString("rmqSuffix", bean.getRabbitQueueSuffix());
						// commit writes synchronously, so the values are stored before loginIM and
						// startService run on the next lines.
						editor.commit();
						MFHRApplication.getInstance().loginIM();
						MFHRApplication.getInstance().startService();
						Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
						
						// Opening the main screen and then finishing the host removes the login
						// screen from the back stack.
						startActivity(new Intent(getActivity(),MainActivity.class));
						getActivity().finish();
				
					}else if (base.getCode() == -7) {
						DialogUtils.showNeedOperate(getActivity(), base.getMessage(), "取消", "立即注册", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								AccountActivity a = (AccountActivity) getActivity();
								a.replaceFragment(phoneNumber);
							}
						});
					}else{
						// Any other code shows the server's message as it is.
						Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					DialogUtils.hideDialog();
					btnSubmit.setText("登录");
					// Only a missing connection gets its own toast; timeouts, server errors and
					// parse errors all show the generic server message.
					if(error instanceof NoConnectionError){
						Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		});
		// Caching is off, so every attempt goes to the server.
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * 验证码登陆系统
	 */
	private void loginSystemBySmsCode(){
		// Same flow and success handling as loginSystem, but posts to the captcha-login endpoint
		// and sends the code under verifyCode instead of password.
		DialogUtils.showDialog(getActivity(), "登录中...");
		String JSONDateUrl = "https://api.recruit-app.example/app/login/captcha";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", phoneNumber);
		// passSmsCode holds the SMS code here, because submit called this method only with
		// LOGIN_MODE false.
		maps.put("verifyCode", passSmsCode);
		JSONObject params = new JSONObject(maps);
		
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					DialogUtils.hideDialog();
					btnSubmit.setText("登录");
					BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
					if(base.getCode() == 0){// 成功
						LoginBean bean = JSON.parseObject(base.getResult(), LoginBean.class);
						SharedPreferences.Editor editor = MFHRApplication.getInstance().getSharePreferences().edit();
						editor.putString("phoneNumber", bean.getMobile());// 手机号
						//token
						String data1 = "mobile=" + bean.getMobile() + "&nonce_str=" + bean.getNonce_str() + "&timestamp=" + bean.getTimestamp();
						MessageDigest digest = MessageDigest.getInstance("SHA-1");
						digest.reset();
						digest.update(data1.getBytes("UTF-8"));
						String signature = byteToHex(digest.digest());
						editor.putString("token", signature);// sign
						
						editor.putString("anychatPassword", bean.getAnychatPassword());// anychat密码
						editor.putString("imUserName", bean.getImMeId());// IM用户名
						editor.putString("imPassWord", bean.getImMePwd());// IM密码
						editor.putString("rmqVHost", bean.getRabbitVhost());
						editor.putString("rmqParam", bean.getRabbitParam());
						editor.putString("rmqUserName", bean.getRabbitUsername());
						editor.putString("rmqPassWord", bean.getRabbitPassword());
						editor.putString("rmqSuffix", bean.getRabbitQueueSuffix());
						editor.commit();
						MFHRApplication.getInstance().loginIM();
						MFHRApplication.getInstance().startService();
						Toast.makeText(getActivity(), "登录成功", Toast.LENGTH_SHORT).show();
						
						startActivity(new Intent(getActivity(),MainActivity.class));
						getActivity().finish();
				
					}else if (base.getCode() == -7) {
						DialogUtils.showNeedOperate(getActivity(), base.getMessage(), "取消", "立即注册", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								AccountActivity a = (AccountActivity) getActivity();
								a.replaceFragment(phoneNumber);
							}
						});
					}else{
						Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					DialogUtils.hideDialog();
					btnSubmit.setText("登录");
					if(error instanceof NoConnectionError){
						Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * 发送验证码
	 */
	private void sendSmsCode(){
		// Asks the server to send a login code to phoneNumber; the type value "login" marks the
		// purpose of the code.
		DialogUtils.showDialog(getActivity(), "发送验证码中...");
		String JSONDateUrl = "https://api.recruit-app.example/app/captcha/mobile";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "login");
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					DialogUtils.hideDialog();
					// Resets the label in every outcome. onClick sends only while the label reads
					// "获取验证码", so without this a failed send would block retries. On success,
					// initTimer overwrites it with the countdown a second later.
					btnSendsmscode.setText("获取验证码");
					BaseResponse base = MFHRTools.getJsonObjectToBean(response, BaseResponse.class);
					if(base.getCode() == 0){// 成功
						Toast.makeText(getActivity(), "已发送到您" + phoneNumber + "手机号，请注意查收", Toast.LENGTH_SHORT).show();
						// The countdown starts only after the server accepts the send, so a
						// refused send can be retried at once.
						initTimer();
					}else if (base.getCode() == -7) {
						DialogUtils.showNeedOperate(getActivity(), base.getMessage(), "取消", "立即注册", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								AccountActivity a = (AccountActivity) getActivity();
								a.replaceFragment(phoneNumber);
							}
						});
					}else{
						Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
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
					if(error instanceof NoConnectionError){
						Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * 呼叫语音验证码
	 */
	private void callVoiceCode(){
		// Requests a voice call carrying the code. Unlike sendSmsCode it changes no label and
		// starts no countdown, so only the loading dialog stands between repeated calls.
		DialogUtils.showDialog(getActivity(), "呼叫语音验证码中...");
		String JSONDateUrl = "https://api.recruit-app.example/app/captcha/voice";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("mobile", phoneNumber);
		maps.put("type", "login");
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params,new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				try {
					DialogUtils.hideDialog();
					BaseResponse base = MFHRTools.getJsonObjectToBean(response, BaseResponse.class);
					if(base.getCode() == 0){// 成功
						Toast.makeText(getActivity(), "电话拨打中...请留意来电", Toast.LENGTH_SHORT).show();
					}else if (base.getCode() == -7) {
						DialogUtils.showNeedOperate(getActivity(), base.getMessage(), "取消", "立即注册", new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
								AccountActivity a = (AccountActivity) getActivity();
								a.replaceFragment(phoneNumber);
							}
						});
					}else{
						Toast.makeText(getActivity(), base.getMessage(), Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		},new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				try {
					DialogUtils.hideDialog();
					if(error instanceof NoConnectionError){
						Toast.makeText(getActivity(), "网络无连接", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "服务器异常", Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * 初始化计时器
	 */
	private void initTimer(){
		// Created on the main thread, because this method runs from a response listener there.
		// handleMessage can therefore touch views, which the timer's background thread must not
		// do.
		final Handler handler = new Handler(){
			public void handleMessage(android.os.Message msg) {
				super.handleMessage(msg);
				// A count of 0 ends the countdown, stopping the timer and making the button usable
				// again with its idle label.
				if(msg.arg1 == 0){
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				}else if (msg.arg1 < 0) {
					timer.cancel();
					btnSendsmscode.setText("获取验证码");
					btnSendsmscode.setClickable(true);
				}else {
					// Shows the seconds left, such as 59"后重新发送. While this text is shown, the
					// send-code click matches no label and is ignored.
					btnSendsmscode.setText(msg.arg1 + "\"后重新发送");
				}
			};
		};
		
		final TimerTask timerTask = new TimerTask() {
			// Counts down from 60. The first tick after one second decrements it to 59, so the
			// label shows 59 down to 1, and the reset comes at tick 60, sixty seconds after the
			// send.
			int time = 60;
			@Override
			public void run() {
				android.os.Message message = new android.os.Message();
				message.what = 1;
				time --;
				message.arg1 = time;
				// Each tick posts its value to the handler instead of updating the view here on
				// the timer thread.
				handler.sendMessage(message);
			}
		};
		
		// A daemon timer, so its thread does not keep the process alive.
		timer = new Timer(true);
		// First run after 1000 ms, then one run every 1000 ms until handleMessage cancels the
		// timer.
		timer.schedule(timerTask, 1000, 1000);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops any countdown when the screen pauses and restores the idle label, so a code can be
		// requested again on return. Cancelling a Timer that is already cancelled has no effect.
		if (timer != null) {
			timer.cancel();
			btnSendsmscode.setText("获取验证码");
			btnSendsmscode.setClickable(true);
		}
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public void onClick(View v) {
		// All clickable views in the layout share this handler and are dispatched by id.
		switch (v.getId()) {
		case R.id.btn_submit: {// 登录
			// A login is already in flight while the label shows this text, so the click is
			// dropped.
			if(btnSubmit.getText().equals("登录中...")){
				return;
			}
			phoneNumber = etPhone.getText().toString().trim();
			if(LOGIN_MODE){
				passSmsCode = etPassword.getText().toString().trim();
			}else {
				passSmsCode = etSmscode.getText().toString().trim();
			}
			// Checks run in order and only the first failure is toasted. For example,
			// "12345678901" passes the empty and length checks but fails the pattern, because its
			// second digit is 2.
			if(phoneNumber != null && passSmsCode != null){
				if("".equals(phoneNumber)){// 手机号不能为空
					Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}else if (phoneNumber.length() < 11) {
					Toast.makeText(getActivity(), "手机号码不能小于11位", Toast.LENGTH_SHORT).show();
				}else if (!Pattern.matches("^1[34578]\\d{9}$", phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}else if ("".equals(passSmsCode)) {
					if(LOGIN_MODE){
						Toast.makeText(getActivity(), "密码不能为空", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(getActivity(), "验证码不能为空", Toast.LENGTH_SHORT).show();
					}
				}else if (LOGIN_MODE && passSmsCode.length() < 6) {
					Toast.makeText(getActivity(), "密码长度最低6位", Toast.LENGTH_SHORT).show();
				}else if (!LOGIN_MODE && passSmsCode.length() < 4) {
					Toast.makeText(getActivity(), "验证码必须是4位", Toast.LENGTH_SHORT).show();
				}else {
					// 登录
					if(MFHRApplication.getInstance().getNetWorkUtils().getConnectState() != NetWorkUtils.NetWorkState.NONE){
						btnSubmit.setText("登录中...");
						if(LOGIN_MODE){
							loginSystem();
						}else {
							loginSystemBySmsCode();
						}
					}else {
						Toast.makeText(getActivity(), "当前网络不可用,请检查", Toast.LENGTH_SHORT).show();
					}
				}
			}else{//数据为空
				Toast.makeText(getActivity(), "数据不能为空", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case R.id.tv_password_login://密码登陆
			// Makes the selected tab white and unclickable, gives the other tab the main colour,
			// and slides the background under the password tab.
			tvPasswordLogin.setClickable(false);
			tvPasswordLogin.setTextColor(Color.WHITE);
			tvSmscodeLogin.setClickable(true);
			tvSmscodeLogin.setTextColor(getResources().getColor(R.color.main_color));
			btnSendsmscode.setVisibility(View.GONE);
			// Moves from one background width to the right back to its start; setFillAfter keeps
			// the end position after the 300 ms run.
			TranslateAnimation animation1 = new TranslateAnimation(imageBg.getWidth(), 0, 0, 0);
			animation1.setDuration(300);
			animation1.setFillAfter(true);
			imageBg.startAnimation(animation1);
			layoutInoutSmscode.setVisibility(View.GONE);
			btnVoiceCode.setVisibility(View.GONE);
			layoutInputPass.setVisibility(View.VISIBLE);
			// Switching modes keeps what was typed in both fields.
			LOGIN_MODE = true;
			break;
		case R.id.tv_smscode_login://验证码登陆
			tvPasswordLogin.setClickable(true);
			tvPasswordLogin.setTextColor(getResources().getColor(R.color.main_color));
			tvSmscodeLogin.setClickable(false);
			tvSmscodeLogin.setTextColor(Color.WHITE);
			btnSendsmscode.setVisibility(View.VISIBLE);
			// Slides the background one width to the right, under the code tab.
			TranslateAnimation animation = new TranslateAnimation(0, imageBg.getWidth(), 0, 0);
			animation.setDuration(300);
			animation.setFillAfter(true);
			imageBg.startAnimation(animation);
			layoutInoutSmscode.setVisibility(View.VISIBLE);
			btnVoiceCode.setVisibility(View.VISIBLE);
			layoutInputPass.setVisibility(View.GONE);
			LOGIN_MODE = false;
			break;
		case R.id.btn_delete_phone://消除手机号码
			// Clearing the text fires the watcher, which hides this clear button again.
			etPhone.setText("");
			break;
		case R.id.btn_delete_pass://消除密码
			etPassword.setText("");
			break;
		case R.id.btn_delete_smscode://消除验证码
			etSmscode.setText("");
			break;
		case R.id.btn_sendsmscode: {// 发送验证码
			// Uses the same three phone checks as submit before anything is sent.
			phoneNumber = etPhone.getText().toString().trim();
			if(phoneNumber != null){
				if("".equals(phoneNumber)){
					Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}else if (phoneNumber.length() < 11) {
					Toast.makeText(getActivity(), "手机号码不能小于11位", Toast.LENGTH_SHORT).show();
				}else if (!Pattern.matches("^1[34578]\\d{9}$", phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}else {
					// Sends only while the label shows the idle text. During "发送中..." or the
					// countdown, clicks are silently ignored.
					if(btnSendsmscode.getText().toString().trim().equals("获取验证码")){
						if(MFHRApplication.getInstance().getNetWorkUtils().getConnectState() != NetWorkUtils.NetWorkState.NONE){
							btnSendsmscode.setText("发送中...");
							sendSmsCode();
						}else {
							Toast.makeText(getActivity(), "当前网络不可用,请检查", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}else {
				Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
		}
		break;
		case R.id.btn_voice_code: {// 语音验证码
			phoneNumber = etPhone.getText().toString().trim();
			if(phoneNumber != null){
				if("".equals(phoneNumber)){
					Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
				}else if (phoneNumber.length() < 11) {
					Toast.makeText(getActivity(), "手机号码不能小于11位", Toast.LENGTH_SHORT).show();
				}else if (!Pattern.matches("^1[34578]\\d{9}$", phoneNumber)) {
					Toast.makeText(getActivity(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
				}else {
					// Voice codes have no label guard and no network precheck; a missing
					// connection surfaces through the error listener.
					callVoiceCode();
				}
			}else {
				Toast.makeText(getActivity(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}
		}
		break;
		case R.id.tv_forget_pass://忘记密码
		{
			Intent intent = new Intent(getActivity(),PasswordResetActivity.class);
			// The reset screen receives the trimmed number under the extra key "phoneNumber",
			// which may be empty.
			intent.putExtra("phoneNumber", etPhone.getText().toString().trim());
			startActivity(intent);
		}
		break;
		case R.id.tv_resgier://注册
			// Casts the host to AccountActivity and hands it the typed number for registration.
			AccountActivity a = (AccountActivity) getActivity();
			a.replaceFragment(etPhone.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	/**
	 * Writes each byte as two lowercase hex digits; a negative byte is formatted as its unsigned
	 * value, so (byte)0xff gives "ff". The bytes {0x0a, 0xff} give "0aff", and a 20-byte SHA-1
	 * digest gives 40 characters.
	 */
	private static String byteToHex(final byte[] hash)
    {
        Formatter formatter = new Formatter();
        for (byte b : hash)
        {
            formatter.format("%02x", b);
        }
        // The text is read before close, because calling toString on a closed Formatter throws.
        String result = formatter.toString();
        formatter.close();
        return result;
    }
}
