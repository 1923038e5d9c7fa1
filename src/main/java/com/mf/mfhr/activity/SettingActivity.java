/*
 * Settings screen that sends each tapped row to its own screen and handles logging in or out.
 * onResume reads the saved phone number from the application's shared preferences, then sets the
 * bottom row's label and which rows are visible. onClick later picks login or logout by comparing
 * that label text, so the label written in onResume is the only thing that decides the branch.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.service.MfhrService;
import com.mf.mfhr.ui.activity.AboutUsActivity;
import com.mf.mfhr.ui.activity.FeedbackActivity;
import com.mf.mfhr.ui.activity.ModifyPhoneActivity;
import com.mf.mfhr.ui.activity.SetPasswordActivity;
import com.umeng.analytics.MobclickAgent;

public class SettingActivity extends Activity implements View.OnClickListener {

    private LinearLayout layoutFeedback;
    private LinearLayout layoutUpdatePass;
    private LinearLayout layoutUpdatePhone;
    private LinearLayout layoutLogout;
    private TextView tvLogout;
    /**
     * Phone number cached in onResume; the logout branch writes it back after clearing
     * preferences.
     */
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.tv_back).setOnClickListener(this);

        layoutUpdatePhone = (LinearLayout) findViewById(R.id.layout_update_phone);
        layoutUpdatePhone.setOnClickListener(this);
        layoutUpdatePass = (LinearLayout) findViewById(R.id.layout_update_pass);
        layoutUpdatePass.setOnClickListener(this);
        layoutFeedback = (LinearLayout) findViewById(R.id.layout_feedback);
        layoutFeedback.setOnClickListener(this);
        findViewById(R.id.layout_aboutus).setOnClickListener(this);
        layoutLogout = (LinearLayout) findViewById(R.id.layout_logout);
        layoutLogout.setOnClickListener(this);
        tvLogout = (TextView) findViewById(R.id.tv_logout);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_back:
            finish();
            break;
        case R.id.layout_update_phone:
            Intent intent = new Intent(SettingActivity.this, ModifyPhoneActivity.class);
            // false selected the phone-change mode of the shared phone/password screen; phone and
            // password now each have their own screen.
            intent.putExtra("UPDATE_PASS_OR_IPHONE", false);
            startActivity(intent);
            break;
        case R.id.layout_update_pass:
            startActivity(new Intent(SettingActivity.this, SetPasswordActivity.class));
            break;
        case R.id.layout_feedback:
            startActivity(new Intent(SettingActivity.this, FeedbackActivity.class));
            break;
        case R.id.layout_aboutus:
            startActivity(new Intent(SettingActivity.this, AboutUsActivity.class));
            break;
        case R.id.layout_logout:

            // This label was set in onResume, and it equals this text only when a phone number was
            // stored.
            if (tvLogout.getText().equals("退出当前账号")) {
                SharedPreferences sp = MFHRApplication.getInstance().getSharePreferences();
                SharedPreferences.Editor editor = sp.edit();
                // Clearing must come first; a put made in the same editor before clear() would be
                // wiped by it. Each commit() is synchronous, so all three writes are on disk
                // before the next screen starts.
                editor.clear();
                editor.commit();
                editor = sp.edit();
                // After the clear, only the phone number and the IS_FIRST_INSTALL flag stay in
                // preferences.
                editor.putString("phoneNumber", phone);
                editor.commit();
                editor = sp.edit();
                editor.putBoolean("IS_FIRST_INSTALL", false);
                editor.commit();
                MFHRApplication.getInstance().stopService(new Intent(SettingActivity.this, MfhrService.class));
                Intent i = new Intent(SettingActivity.this, AccountActivity.class);
                // NEW_TASK together with CLEAR_TASK drops this activity and everything under it,
                // so Back cannot return to the logged-in screens.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                Toast toast = Toast.makeText(SettingActivity.this, "已成功退出登录", Toast.LENGTH_LONG);
                toast.show();
            } else {
                // Login path: unlike logout, the back stack under this screen is kept and only
                // this screen is finished.
                startActivity(new Intent(SettingActivity.this, AccountActivity.class));
                finish();
            }

            break;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SharedPreferences sp = MFHRApplication.getInstance().getSharePreferences();
        phone = sp.getString("phoneNumber", "");
        // An empty string, which is also the default when the key is absent, counts as logged out.
        if ("".equals(phone)) {
            tvLogout.setText("立即登录");
            layoutUpdatePass.setVisibility(View.GONE);
            // The phone-change row is hidden in both branches, so it never shows; the password row
            // shows only when logged in.
            layoutUpdatePhone.setVisibility(View.GONE);
        } else {
            tvLogout.setText("退出当前账号");
            layoutUpdatePass.setVisibility(View.VISIBLE);
            layoutUpdatePhone.setVisibility(View.GONE);
        }

        // Umeng analytics session tracking; it is paired with the MobclickAgent.onPause call in
        // onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
