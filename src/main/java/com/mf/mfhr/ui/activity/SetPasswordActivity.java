/*
 * Drives a two-request flow against the user API. The first request asks the server to text a
 * verification code to the stored mobile; the second submits that code together with the new
 * password. mPhone is read once in initWidget and used by both requests. The done button sends the
 * second request only after CommonUtils accepts both the code and the password. After a successful
 * send, a 60-second CountDownTimer locks the send link, and onDestroy cancels that timer. On
 * success the password returned by the server is stored, and the screen either just closes or
 * reopens settings.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.utils.CommonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Sets the login password, or changes it when the "mUpdatePasswordFlag" extra is true, with an SMS
 * code sent to the account's mobile. Home screens pass "preTitle" and get back to where they were;
 * from the settings screens the settings page is opened again with "mPssword_flag" true.
 */
public class SetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mCodeEdit, mPasswordEdit;
    private TextView mSendText;
    private String mPhone;
    /**
     * The resend countdown. It is null until a send succeeds and is kept so onDestroy can cancel
     * it.
     */
    private CountDownTimer mTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initWidget();
    }

    @Override
    protected void initWidget() {
        String preTitle = getIntent().getStringExtra("preTitle");
        TextView back = (TextView) findViewById(R.id.tv_back);
        // Without "preTitle" the back label falls back to the settings wording, which matches the
        // settings route taken after a successful save.
        back.setText(TextUtils.isEmpty(preTitle) ? "设置" : preTitle);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(getIntent().getBooleanExtra("mUpdatePasswordFlag", false)
                ? R.string.activity_set_password_update : R.string.activity_set_password_set);
        TextView done = (TextView) findViewById(R.id.tv_right);
        done.setText(R.string.activity_set_password_done);
        done.setVisibility(View.VISIBLE);
        done.setOnClickListener(this);
        // Read once here and reused as the shown label and as the "mobile" parameter of both
        // requests. It is an empty string if nothing is stored.
        mPhone = PreferenceUtils.getString("mobile", "");
        ((TextView) findViewById(R.id.tv_set_password_mobile)).setText(mPhone);
        mCodeEdit = (EditText) findViewById(R.id.et_set_password_code);
        mPasswordEdit = (EditText) findViewById(R.id.et_set_password);
        mSendText = (TextView) findViewById(R.id.tv_set_password_send);
        mSendText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_set_password_send:
                sendSMSCode();
                break;
            case R.id.tv_right:
                String code = mCodeEdit.getText().toString().trim();
                String password = mPasswordEdit.getText().toString().trim();
                // The checks short-circuit in order, so the password is validated only after the
                // code passes. The request goes out only when both checks return true.
                if (CommonUtils.checkVerificationCode(this, code) && CommonUtils.checkingNewPassword(this, password, 1)) {
                    setPassword(code, password);
                }
                break;
        }
    }

    private void sendSMSCode() {
        // The callback hides this dialog first, on success and on failure alike.
        showDialog("发送短信验证码中...");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mPhone);
        params.put("verifyType", "sms");
        // Uses the same appKey and verifyType values as the request in setPassword.
        params.put("appKey", "findPwd");
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/sendVerifyCode.json", new JSONObject(params), false, null, new ResultCallback() {
            @Override
            public void callback(Object datas, int code, String msg, boolean failureType) {
                hideDialog();
                // Any non-200 code shows the server message and leaves the send link enabled for
                // another try.
                if (code != 200) {
                    ToastUtils.showToast(msg);
                    return;
                }
                // The code can be sent again after 60 seconds.
                mSendText.setEnabled(false);
                // A 60000 ms total with 1000 ms ticks. Each tick shows the whole seconds left, so
                // 45000 ms remaining reads "45s". onFinish restores the text and re-enables the
                // link.
                mTimer = new CountDownTimer(60000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        mSendText.setText(millisUntilFinished / 1000 + "s");
                    }

                    @Override
                    public void onFinish() {
                        mSendText.setText(R.string.activity_set_password_send);
                        mSendText.setEnabled(true);
                    }
                }.start();
            }
        });
    }

    private void setPassword(String verifyCode, String password) {
        showDialog("请稍后...");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mPhone);
        params.put("password", password);
        params.put("verifyCode", verifyCode);
        params.put("verifyType", "sms");
        params.put("appKey", "findPwd");
        params.put("propertys", "password");
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/forgetPassword.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
            @Override
            public void callback(ReviewLogin datas, int code, String msg, boolean failureType) {
                hideDialog();
                // A 200 reply without a ReviewLogin body also counts as a failure, because the
                // stored password comes from datas.
                if (code != 200 || datas == null) {
                    ToastUtils.showToast(msg);
                    return;
                }
                // Stores the password value returned by the server, not the text typed on this
                // screen.
                PreferenceUtils.put("password", datas.password);
                ToastUtils.showToast(getString(R.string.activity_set_password_success));
                // The branch depends only on "preTitle". If it is missing or empty the user is
                // taken to settings; otherwise the screen just closes.
                if (TextUtils.isEmpty(getIntent().getStringExtra("preTitle"))) {
                    Intent intent = new Intent(SetPasswordActivity.this, SettingsActivity.class);
                    intent.putExtra("mPssword_flag", true);
                    // The settings screen below takes the flag in onNewIntent.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    startActivity(intent);
                }
                // finish runs on both branches, so this screen never stays open after a successful
                // change.
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops further ticks from writing into a destroyed activity's label; mTimer is null if no
        // code was ever sent.
        if (mTimer != null) {
            mTimer.cancel();
        }
        super.onDestroy();
    }
}
