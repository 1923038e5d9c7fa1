/*
 * Settings screen with entries for phone, password, feedback, about, cache, identity switching and
 * logout. Most clicks first log a "clk" statistics event and store the same code under
 * "spm_origin", then act. The ".14" codes are used when "lastLoginIdentity" is "1" or unset, since
 * those reads default to "1", and the ".109" codes otherwise. The password entry's label and mode
 * come from the stored "password" preference in initWidget and from the "mPssword_flag" extra in
 * onNewIntent. onResume sets the identity label and logs a page view each time the screen returns.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.utils.AccountManager;
import com.mf.mfhr.ui.utils.CommonUtils;

public class SettingsActivity extends BaseActivity implements OnClickListener {
	/**
	 * True means no password is stored, so the entry leads to setting one; false means it leads to
	 * changing it.
	 */
	private Boolean mUpdatePasswordFlag = true;
	private TextView password ;
	private TextView identitySwitcher;
	
	@Override
	protected void initWidget() {
		TextView mBackText = (TextView) findViewById(R.id.tv_back);
        mBackText.setText("我的");
        mBackText.setOnClickListener(this);

        TextView mTitleText = (TextView) findViewById(R.id.tv_title);
        mTitleText.setText("设置");
		findViewById(R.id.ll_update_phone).setOnClickListener(this);
		findViewById(R.id.ll_update_password).setOnClickListener(this);
		password = (TextView) findViewById(R.id.tv_settings_password);
		findViewById(R.id.ll_user_hr_feedback).setOnClickListener(this);
		findViewById(R.id.ll_about_us).setOnClickListener(this);
		findViewById(R.id.ll_settings_dalvik_cache).setOnClickListener(this);
		findViewById(R.id.ll_identity_switcher).setOnClickListener(this);
		identitySwitcher = (TextView) findViewById(R.id.tv_identity_switcher);
		findViewById(R.id.tv_settings_logout).setOnClickListener(this);
		
		//设置"设置密码或修改密码"
		String pwd = PreferenceUtils.getString("password", "");
		// A non-empty stored password switches the entry to change mode.
		if(!TextUtils.isEmpty(pwd)){
			password.setText("修改密码");
			mUpdatePasswordFlag = false;
		}else{
			password.setText("设置密码");
			mUpdatePasswordFlag = true;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_back:
				if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
					CommonUtils.initStatistics(this, ".14.1.2.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".14.1.2.1");
				}else{
					CommonUtils.initStatistics(this, ".109.1.2.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".109.1.2.1");
				}
				finish();
			break;
			case R.id.ll_update_phone:
				ModifyPhoneActivity.invoke(this);
			break;
			case R.id.ll_update_password:
				Intent intent;
				// Both branches open SetPasswordActivity; change mode adds the
				// "mUpdatePasswordFlag" extra and logs the ".4" code instead of ".3".
				if (mUpdatePasswordFlag){
					intent = new Intent(this, SetPasswordActivity.class);
					if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
						CommonUtils.initStatistics(this, ".14.1.3.1", "clk", "");
						PreferenceUtils.putValue("spm_origin", ".14.1.3.1");
					}else{
						CommonUtils.initStatistics(this, ".109.1.3.1", "clk", "");
						PreferenceUtils.putValue("spm_origin", ".109.1.3.1");
					}
				}else{
					intent = new Intent(this, SetPasswordActivity.class);
					intent.putExtra("mUpdatePasswordFlag", true);
					if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
						CommonUtils.initStatistics(this, ".14.1.4.1", "clk", "");
						PreferenceUtils.putValue("spm_origin", ".14.1.4.1");
					}else{
						CommonUtils.initStatistics(this, ".109.1.4.1", "clk", "");
						PreferenceUtils.putValue("spm_origin", ".109.1.4.1");
					}
				}
				startActivity(intent);
			break;
			case R.id.ll_user_hr_feedback:
				if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
					CommonUtils.initStatistics(this, ".14.1.5.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".14.1.5.1");
				}else{
					CommonUtils.initStatistics(this, ".109.1.5.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".109.1.5.1");
				}
				startActivity(new Intent(this, FeedbackActivity.class));
			break;
			case R.id.ll_about_us:
				if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
					CommonUtils.initStatistics(this, ".14.1.6.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".14.1.6.1");
				}else{
					CommonUtils.initStatistics(this, ".109.1.6.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".109.1.6.1");
				}
				startActivity(new Intent(this, AboutUsActivity.class));
			break;
			case R.id.ll_settings_dalvik_cache:
				if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
					CommonUtils.initStatistics(this, ".14.1.7.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".14.1.7.1");
				}else{
					CommonUtils.initStatistics(this, ".109.1.7.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".109.1.7.1");
				}
				// This handler logs the click and shows the success toast from
				// R.string.clear_cache_success with a white check icon.
				ToastUtils.showToastWithIcon(getText(R.string.clear_cache_success), R.mipmap.commit_white);
			break;
			case R.id.ll_identity_switcher:
				if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
					CommonUtils.initStatistics(this, ".14.1.8.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".14.1.8.1");
				}else{
					CommonUtils.initStatistics(this, ".109.1.8.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".109.1.8.1");
				}
				Intent intentAll = new Intent(this, IdentitySwitcherActivity.class);
				// Opens the identity switcher with its logout option hidden and finishes this
				// screen, so back does not return here.
				intentAll.putExtra("isShowLogout", false);
				startActivity(intentAll);
				finish();
			break;
			case R.id.tv_settings_logout:
				if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
					CommonUtils.initStatistics(SettingsActivity.this, ".14.1.9.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".14.1.9.1");
				}else{
					CommonUtils.initStatistics(SettingsActivity.this, ".109.1.9.1", "clk", "");
					PreferenceUtils.putValue("spm_origin", ".109.1.9.1");
				}
				// The logout event is logged before AccountManager.logout() runs.
				AccountManager.logout();
			break;
			default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		initWidget();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key logs the same ".2.1" event as the back text and finishes; the key is then
		// still passed to super.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
			if("1".equals(PreferenceUtils.getString("lastLoginIdentity","1"))){
				CommonUtils.initStatistics(this, ".14.1.2.1", "clk", "");
				PreferenceUtils.putValue("spm_origin", ".14.1.2.1");
			}else{
				CommonUtils.initStatistics(this, ".109.1.2.1", "clk", "");
				PreferenceUtils.putValue("spm_origin", ".109.1.2.1");
			}
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// True switches the entry to change mode and false to set mode; the same flag, false when
		// the extra is absent, is saved as "passwordExist".
		boolean mPssword_flag = intent.getBooleanExtra("mPssword_flag", false);
		if (mPssword_flag){
			password.setText("修改密码");
			mUpdatePasswordFlag = false;
		}else{
			password.setText("设置密码");
			mUpdatePasswordFlag = true;
		}
		PreferenceUtils.putValue("passwordExist", intent.getBooleanExtra("mPssword_flag", false));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Defaults to "" here, unlike the "1" default used in onClick, so an unset identity shows
		// an empty label and logs no page view.
		String  lastLoginIdentity = PreferenceUtils.getString("lastLoginIdentity","");
		if("1".equals(lastLoginIdentity)){
			identitySwitcher.setText("我要找工作");
			// Logged as "pv" on every resume, including returns from the screens opened above.
			CommonUtils.initStatistics(this, ".14.1.1.1", "pv", "");
			PreferenceUtils.putValue("spm_origin", ".14.1.1.1");
		}else if("2".equals(lastLoginIdentity)){
			identitySwitcher.setText("我要招人才");
			CommonUtils.initStatistics(this, ".109.1.1.1", "pv", "");
			PreferenceUtils.putValue("spm_origin", ".109.1.1.1");
		}else{
			identitySwitcher.setText("");
		}
	}
}
