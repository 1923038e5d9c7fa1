/*
 * Settings screen that sends taps to the phone, password, feedback and about screens and handles
 * logout. onResume reads the stored phone number to decide whether a user is logged in. That
 * choice sets the logout button's text and which rows are visible, and the logout branch later
 * writes the same number back. Logout clears preferences, stops the background service, posts the
 * token to the server and restarts the app at the login screen.
 */
package com.mf.mfhr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.igexin.sdk.PushManager;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.service.MfhrService;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class SettingsActivity extends Activity implements View.OnClickListener {

	/**
	 * The change-identity row is wired for clicks but only ever set to GONE in this class, and
	 * onResume hides the phone row in both of its branches.
	 */
	private LinearLayout layoutUpdatePhone, layoutUpdatePass, layoutFeedback,
			layoutChangeidentity;;
	private TextView tvLogout;
	/**
	 * Phone number read in onResume, where empty means no user is logged in; the logout branch
	 * writes it back after preferences are cleared.
	 */
	private String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		findViewById(R.id.tv_back).setOnClickListener(this);
		layoutUpdatePhone = (LinearLayout) findViewById(R.id.layout_update_phone);
		layoutUpdatePhone.setOnClickListener(this);
		layoutUpdatePass = (LinearLayout) findViewById(R.id.layout_update_pass);
		layoutUpdatePass.setOnClickListener(this);
		layoutFeedback = (LinearLayout) findViewById(R.id.layout_feedback);
		layoutFeedback.setOnClickListener(this);
		findViewById(R.id.layout_aboutus).setOnClickListener(this);
		tvLogout = (TextView) findViewById(R.id.tv_logout);
		tvLogout.setOnClickListener(this);
		layoutChangeidentity = (LinearLayout) findViewById(R.id.layout_changeidentity);
		layoutChangeidentity.setOnClickListener(this);
		layoutChangeidentity.setVisibility(View.GONE);
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_back: // 返回
			finish();
			break;
		case R.id.layout_update_phone: // 修改手机号
			Intent intent = new Intent(this, UpdatePhoneNumberOrPasswordActivity.class);
			// Passing false picks the phone-number mode of the shared edit screen, while the
			// password row below starts the same screen without this extra.
			intent.putExtra("UPDATE_PASS_OR_IPHONE", false); 
			startActivity(intent);
			break;
		case R.id.layout_update_pass: // 修改密码
			startActivity(new Intent(this, UpdatePhoneNumberOrPasswordActivity.class));
			break;
		case R.id.layout_feedback: // 反馈意见
			startActivity(new Intent(this, FeedBackActivity.class));
			break;
		case R.id.layout_aboutus: // 关于我们
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		// When no phone is stored, this button reads as "log in now" but still runs the same
		// clearing steps before opening the login screen.
		case R.id.tv_logout:			
			// The token is read before the clear because clearing would remove it, and
			// logoutSystem needs it for the server call.
			String token = PreferenceUtils.getPreferences("token", "");
			// 退出登录，清空缓存
			PreferenceUtils.clearPreferences();
			// Re-stores the phone number and the first-install flag right after the clear so both
			// survive logout.
			PreferenceUtils.putPreferences("phoneNumber", phone);
			PreferenceUtils.putPreferences("IS_FIRST_INSTALL", false);
			MFHRApplication.getInstance().stopService(new Intent(this, MfhrService.class));
			// The request is only queued, so navigation goes on without waiting, and both
			// listeners ignore the outcome.
			logoutSystem(token);
			// 登录页面
			Intent i = new Intent(SettingsActivity.this,
					LoginActivity.class);
			// NEW_TASK together with CLEAR_TASK removes the current task's activities, so back
			// cannot return to logged-in screens.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
			i.putExtra("IS_TOKEN_ERROR", false);
			startActivity(i);
			Toast.makeText(this, "已成功退出登录", Toast.LENGTH_LONG).show();
			break;
		}
	}

	/**
	 * 退出登陆时访问服务器接口
	 */
	private void logoutSystem(String token) {
		// Builds a JSON body holding the saved token and the push SDK's client id for this device.
		Map<String, String> params = new HashMap<String, String>();
		params.put("token", token);
		params.put("clientId", PushManager.getInstance().getClientid(
				getApplicationContext()));
		JSONObject jsonRequest = new JSONObject(params);
		MfhrRequest request = new MfhrRequest(Method.POST,
				"https://www.recruit.example/app/logout", jsonRequest,
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject response) {

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		MFHRApplication.getInstance().getRequestQueue().add(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-read on each resume so the screen reflects a login or logout finished in another
		// activity.
		phone = PreferenceUtils.getPreferences(
				"phoneNumber", "");
		if ("".equals(phone)) { // 未登录，显示立即登录
			tvLogout.setText("立即登录");
			layoutUpdatePass.setVisibility(View.GONE);
			layoutUpdatePhone.setVisibility(View.GONE);
		} else {
			tvLogout.setText("退出当前账号");
			layoutUpdatePass.setVisibility(View.VISIBLE);			
			layoutUpdatePhone.setVisibility(View.GONE);

		}
		// The analytics SDK expects onResume and onPause calls in pairs to time this page.
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
