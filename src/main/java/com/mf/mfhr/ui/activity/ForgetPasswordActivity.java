/*
 * Lets a user reset a forgotten password by phone number. The screen requests an SMS or voice
 * verification code, collects a new password and the code, submits them, and on success signs the
 * user in and routes to the next screen. Clicks go through onClick into sendSMSCode, callVoiceCode
 * or resetPassword, each of which posts a JSON request through UserApi and updates this activity's
 * fields and views from its callback. A shared countdown in timeLength, driven by mHandler and
 * mirrored to the stored preference sendSMSCodeTime, keeps the send button disabled for 60 seconds
 * after a code is sent, even when the screen is reopened. When a send reply asks for it, an image
 * code panel appears, and a 4-character entry must then accompany later send and reset requests.
 * After a successful reset, handleLoginResult stores the returned account fields and routes by
 * accountStatus and lastLoginIdentity to a frozen-account path, an HR or resume profile load, or
 * the identity switcher.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {

    private EditText mPhoneEdit, mPasswordEdit, mSMSCodeEdit;
    private TextView mSendSMSCode, mCommit, mCallVoiceCode;
    private ImageView mPhoneDelete, mPasswordDelete, mPasswordVisibility, mSMSCodeDelete, mCommitting;
    private FrameLayout mCommitLayout, mSMSImageCodeLayout;
    /**
     * Seconds left in the resend countdown. 60 is also the idle value, which the voice-code click
     * and the countdown restore in initEditTextListener test for before starting another send or
     * tick chain.
     */
    private int timeLength = 60;//防止重复发短信
    private boolean visibility;
    /**
     * verifyType starts as "unknown" and becomes "sms" or "voice" only after the matching send
     * succeeds; resetPassword passes whatever value it holds at submit time.
     */
    private String phoneNumber, password, smsCode, verifyType = "unknown";
    private Dialog dialog;

    /**
     * Created on first use by hideSoftInput or showSoftInput and reused for the rest of the
     * activity's life.
     */
    private InputMethodManager imm;
    private ImageView iv_login_image_refresh, iv_login_image;
    private EditText et_login_image_code;
    // 消息处理
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Each message is one countdown tick. Starting from 60, the label reads 60s, 59s, ...
            // 1s at one-second steps. The tick that finds 0, sixty seconds after the first,
            // restores the "获取" label, re-enables it only if the phone field holds a valid number,
            // and resets timeLength to 60 so the idle state holds again.
            if (timeLength == 0) {
                mSendSMSCode.setText("获取");
                if (CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim())) {
                    mSendSMSCode.setEnabled(true);
                    mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
                } else {
                    mSendSMSCode.setEnabled(false);
                    mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                }

                timeLength = 60;
            } else {
                mSendSMSCode.setText(timeLength + "s");
                timeLength--;
                // Re-posting the next tick is what keeps the countdown running; onDestroy removes
                // pending messages, so the countdown stops with the activity.
                mHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    /**
     * Holds the dialog built by showModifyDialog so that its close button can dismiss it.
     */
    private MFHRAlertDialog mfhrAlertDialog;

    /**
     * Binds views and click listeners and prefills the phone from the "phoneNumber" intent extra.
     * It then calls initEditTextListener, which needs every view field assigned here.
     */
    @Override
    protected void initWidget() {

        ((TextView) findViewById(R.id.tv_title)).setText("找回密码");
        ((TextView) findViewById(R.id.tv_back)).setText("登录");
        findViewById(R.id.tv_back).setOnClickListener(this);

        mPhoneEdit = (EditText) findViewById(R.id.et_login_phone);
        mPasswordEdit = (EditText) findViewById(R.id.et_login_password);
        mSMSCodeEdit = (EditText) findViewById(R.id.et_login_sms_code);
        mSendSMSCode = (TextView) findViewById(R.id.tv_login_send_sms_code);
        mSendSMSCode.setOnClickListener(this);

        mPhoneDelete = (ImageView) findViewById(R.id.iv_login_phone_delete);
        mPhoneDelete.setOnClickListener(this);
        mPasswordDelete = (ImageView) findViewById(R.id.iv_login_password_delete);
        mPasswordDelete.setOnClickListener(this);
        mPasswordVisibility = (ImageView) findViewById(R.id.iv_login_password_visibility);
        mPasswordVisibility.setOnClickListener(this);
        mSMSCodeDelete = (ImageView) findViewById(R.id.iv_login_sms_code_delete);
        mSMSCodeDelete.setOnClickListener(this);
        mCommitLayout = (FrameLayout) findViewById(R.id.fl_login_submit);
        mCommitLayout.setOnClickListener(this);
        mCommit = (TextView) findViewById(R.id.tv_login_submit);
        mCommitting = (ImageView) findViewById(R.id.iv_login_submitting);

        mCallVoiceCode = (TextView) findViewById(R.id.tv_login_voice_code);
        mSMSImageCodeLayout = (FrameLayout) findViewById(R.id.fl_login_image_code);
        iv_login_image_refresh = (ImageView) findViewById(R.id.iv_login_image_refresh);
        iv_login_image = (ImageView) findViewById(R.id.iv_login_image);
        et_login_image_code = (EditText) findViewById(R.id.et_login_image_code);

        mCallVoiceCode.setOnClickListener(this);
        // If the extra is absent, setText receives null, the field stays empty, and the delete
        // icon below is hidden.
        mPhoneEdit.setText(getIntent().getStringExtra("phoneNumber"));
        if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) {
            mPhoneDelete.setVisibility(View.GONE);
        } else {
            mPhoneDelete.setVisibility(View.VISIBLE);
            Editable etext = mPhoneEdit.getText();
            // Moves the cursor to the end of the prefilled number so that typing appends to it.
            Selection.setSelection(etext, etext.length());
        }

        // The hint is 16 characters long. Indices 4 to 16 cover "(6-20位数字或字母)", so only the
        // bracketed rule is drawn at 14dp, while "设置密码" keeps the field's default hint size.
        SpannableString ss = new SpannableString("设置密码(6-20位数字或字母)");
        ss.setSpan(new AbsoluteSizeSpan(14, true), 4, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 设置字体大小(true表示单位是dp)
        mPasswordEdit.setHint(ss);

        initEditTextListener();
    }

    /**
     * Dispatches clicks for every view registered with this listener. Each tracked action logs a
     * statistics event and stores the same code under "spm_origin" before it acts.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_back:
                CommonUtils.initStatistics(this, ".1.4.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".1.4.2.1");
                hideSoftInput();
                // Result code 1 is returned here and in onKeyDown, while successful resets return
                // RESULT_OK, so a caller can tell the two outcomes apart.
                setResult(1);
                finish();
                break;
            case R.id.iv_login_phone_delete:
                // 删除手机号
                mPhoneEdit.setText("");
                break;
            case R.id.iv_login_sms_code_delete:
                // 删除验证码
                mSMSCodeEdit.setText("");
                break;
            case R.id.tv_login_send_sms_code:
                /*
                 * 忘记密码界面发送短信验证码
                 */
                CommonUtils.initStatistics(this, ".1.4.5.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".1.4.5.1");
                phoneNumber = mPhoneEdit.getText().toString().trim();
                // The "获取中..." label is the in-flight marker. It is set just before sendSMSCode,
                // and further taps are ignored while it shows, until the image-code check or a
                // reply handler resets the label.
                if (!"获取中...".equals(mSendSMSCode.getText().toString().trim())) {
                    if (CommonUtils.checkPhoneNumber(ForgetPasswordActivity.this, phoneNumber)) {
                        mSendSMSCode.setText("获取中...");
                        sendSMSCode();
                    }
                }
                break;
            case R.id.tv_login_voice_code:

                CommonUtils.initStatistics(this, ".1.4.6.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".1.4.6.1");
                // A voice call is allowed only while timeLength is 60. A lower value means a
                // countdown from a recent send is running, so the tap only shows a too-frequent
                // toast.
                if (timeLength == 60) {
                    phoneNumber = mPhoneEdit.getText().toString().trim();
                    if (CommonUtils.checkPhoneNumber(this, phoneNumber)) {
                        // Stays disabled until the callVoiceCode reply or its local image-code
                        // check re-enables it, which blocks a second request while one is pending.
                        mCallVoiceCode.setEnabled(false);
                        callVoiceCode();
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.operation_frequent));
                }
                break;
            case R.id.iv_login_password_delete:
                // 删除密码
                mPasswordEdit.setText("");
                break;
            case R.id.iv_login_password_visibility:
                // 是否查看密码
                CommonUtils.initStatistics(this, ".1.4.8.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".1.4.8.1");
                // visibility records whether the password is shown. When true, this switches back
                // to masked dots; when false, it reveals plain text; the flag then flips.
                if (visibility) {
                    mPasswordVisibility.setImageResource(R.mipmap.ios_password_invisible);
                    mPasswordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    mPasswordVisibility.setImageResource(R.mipmap.ios_password_visible);
                    mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                visibility = !visibility;

                // Puts the cursor back at the end of the password after the display mode changes.
                Editable etext = mPasswordEdit.getText();
                Selection.setSelection(etext, etext.length());
                break;
            case R.id.fl_login_submit:
                // 忘记密码界面提交密码和验证码
                hideSoftInput();

                CommonUtils.initStatistics(this, ".1.4.9.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".1.4.9.1");

                phoneNumber = mPhoneEdit.getText().toString().trim();
                password = mPasswordEdit.getText().toString().trim();
                smsCode = mSMSCodeEdit.getText().toString().trim();
                // Submission goes ahead only if the button still shows its idle label, so a reset
                // already in flight is not sent twice. The phone, password and code must also each
                // pass their CommonUtils check; each check receives the activity as its Context.
                if ("重置密码并登录".equals(mCommit.getText().toString().trim())
                        && CommonUtils.checkPhoneNumber(ForgetPasswordActivity.this, phoneNumber) && CommonUtils.checkingPasswordShowDialog(ForgetPasswordActivity.this, password)
                        && CommonUtils.checkVerificationCode(ForgetPasswordActivity.this, smsCode)) {
                    // The in-progress label set here is what makes the idle-label test above fail
                    // on later taps.
                    mCommit.setText("重置密码并登录中...");

                    resetPassword();
                } else {
                    // When any check fails or a reset is already running, the password is switched
                    // to plain text and the eye icon is updated to match.
                    mPasswordVisibility.setImageResource(R.mipmap.ios_password_visible);
                    mPasswordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWidget runs, because every findViewById call there
        // depends on it.
        setContentView(R.layout.activity_forget_password);

        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops pending countdown ticks and any delayed showSoftInput runnable, so neither touches
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isTrue;
        // Only the first back-key event is handled, so a held key that auto-repeats does not log
        // or finish more than once.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            CommonUtils.initStatistics(this, ".1.4.2.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".1.4.2.1");
            setResult(1);
            finish();
            isTrue = true;
        } else {
            isTrue = super.onKeyDown(keyCode, event);
        }
        return isTrue;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Logs a page view each time the screen becomes visible, including on return from another
        // screen.
        CommonUtils.initStatistics(this, ".1.4.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".1.4.1.1");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumes reach this method, so tapping empty space closes the
        // keyboard.
        hideSoftInput();
        return super.onTouchEvent(event);
    }

    /**
     * 初始化EditText监听
     */
    private void initEditTextListener() {
        // Sets the initial enabled state from the prefilled phone. A valid number enables submit,
        // and enables the send label only if it still reads "获取"; otherwise both are greyed out.
        // The phone TextWatcher below applies the same rule on every edit.
        if (CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim())) {
            if ("获取".equals(mSendSMSCode.getText().toString().trim())) {
                mSendSMSCode.setEnabled(true);
                mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
            } else {
                mSendSMSCode.setEnabled(false);
                mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
            }
            mCommitLayout.setEnabled(true);
            mCommit.setTextColor(getResources().getColor(R.color.white));
        } else {
            mSendSMSCode.setEnabled(false);
            mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
            mCommitLayout.setEnabled(false);
            mCommit.setTextColor(getResources().getColor(R.color.primary_light));
        }

        // 控制手机发送短信接口60秒内不能频繁调用
        long time = -1;
        // sendSMSCodeTime holds the millisecond time of the last successful send, or -1 after a
        // login completes; -1 is also passed as the default when nothing is stored.
        time = PreferenceUtils.get("sendSMSCodeTime", time).longValue();
        long currentTime = System.currentTimeMillis();
        long ti = currentTime - time;
        // Restores a countdown cut short by leaving the screen. If the last send was 15,000 ms
        // ago, timeLength becomes (60,000 - 15,000) / 1000 = 45 and ticks start at 45s; 15,500 ms
        // would floor to 44. Requiring timeLength == 60 prevents a second tick chain from starting
        // while one is already running.
        if (time != -1 && ti < 60 * 1000 && timeLength == 60) {
            mSendSMSCode.setEnabled(false);
            mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
            timeLength = (int) ((60 * 1000 - ti) / 1000);
            mHandler.sendEmptyMessage(0);
        }

        // Tapping this view requests a fresh image through getImageVerifyCode.
        findViewById(R.id.ll_image_refrdpesh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(ForgetPasswordActivity.this, ".1.4.11.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".1.4.11.1");
                getImageVerifyCode();
            }
        });
        // The touch listeners here and below only log which field was tapped. Returning false lets
        // the EditText still handle the touch and take focus.
        et_login_image_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(ForgetPasswordActivity.this, ".1.4.11.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".1.4.11.1");
                        break;
                }
                return false;
            }
        });

        // Delete icons start hidden; each field's watcher shows its icon once the field has text.
        mPasswordDelete.setVisibility(View.GONE);
        mSMSCodeDelete.setVisibility(View.GONE);

        mPhoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(ForgetPasswordActivity.this, ".1.4.3.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".1.4.3.1");
                        break;
                }
                return false;
            }
        });
        mPhoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any phone edit hides the image code panel. Send and reset requests then leave
                // out imageCode until a later send reply asks for the panel again.
                mSMSImageCodeLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mPhoneDelete.setVisibility(View.GONE);
                } else {
                    mPhoneDelete.setVisibility(View.VISIBLE);
                }

                if (CommonUtils.checkingPhoneNumber(s.toString().trim())) {
                    if ("获取".equals(mSendSMSCode.getText().toString().trim())) {
                        mSendSMSCode.setEnabled(true);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
                    } else {
                        mSendSMSCode.setEnabled(false);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                    }
                    mCommitLayout.setEnabled(true);
                    mCommit.setTextColor(getResources().getColor(R.color.white));
                } else {
                    mSendSMSCode.setEnabled(false);
                    mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                    mCommitLayout.setEnabled(false);
                    mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                }
            }
        });
        mPasswordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(ForgetPasswordActivity.this, ".1.4.7.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".1.4.7.1");
                        break;
                }
                return false;
            }
        });
        // Enables submit once the password, phone and code fields are all non-empty. Clearing the
        // password does not disable submit again here.
        mPasswordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mPasswordDelete.setVisibility(View.GONE);
                } else {
                    mPasswordDelete.setVisibility(View.VISIBLE);
                    if (!(TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) && !(TextUtils.isEmpty(mSMSCodeEdit.getText().toString().trim()))) {
                        mCommitLayout.setEnabled(true);
                        mCommit.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
        mSMSCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(ForgetPasswordActivity.this, ".1.4.4.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".1.4.4.1");
                        break;
                }
                return false;
            }
        });
        // Mirrors the password watcher, with the roles of the code and password fields swapped.
        mSMSCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSMSCodeDelete.setVisibility(View.GONE);
                } else {
                    mSMSCodeDelete.setVisibility(View.VISIBLE);
                    if (!(TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) && !(TextUtils.isEmpty(mPasswordEdit.getText().toString().trim()))) {
                        mCommitLayout.setEnabled(true);
                        mCommit.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            }
        });
    }

    /**
     * 调用语音验证码接口
     */
    private void callVoiceCode() {
        // The progress dialog is shown before the image-code check, so the early return below must
        // hide it again.
        showDialog("发送语音验证码中...");

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        // While the image code panel is visible, a 4-character image code is required. Any other
        // length aborts without a request and restores the voice button, the send label and the
        // dialog.
        if (mSMSImageCodeLayout.getVisibility() != View.GONE) {
            String mSMSImageContent = et_login_image_code.getText().toString().trim();
            if (mSMSImageContent.length() == 4) {
                params.put("imageCode", mSMSImageContent);
            } else {
                mCallVoiceCode.setEnabled(true);
                mSendSMSCode.setText("获取");
                hideDialog();
                ToastUtils.showToast("请先输入正确的图片验证码");
                return;
            }
        }
        // appKey "findPwd" goes with the send, image-code and reset requests on this screen.
        params.put("verifyType", "voice");
        params.put("appKey", "findPwd");

        // No result class is passed, so the callback casts datas to a JSONObject itself.
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/sendVerifyCode.json", new JSONObject(params), false, null, new ResultCallback() {
            @Override
            public void callback(Object datas, int code, String msg, boolean failureType) {

                // The button is re-enabled and the dialog hidden before the code is inspected, so
                // every reply, success or error, ends the pending state.
                mCallVoiceCode.setEnabled(true);
                hideDialog();
                JSONObject jsonObject = (JSONObject) datas;

                if (code == 200) {
                    JSONObject object = jsonObject.optJSONObject("data");
                    // A 200 reply is treated as "not sent" when data carries showImageVerifyCode.
                    // If that value is true, the panel is shown with a fresh, empty image code for
                    // the user to fill in before retrying. Only a reply without the key runs the
                    // success path.
                    if (object.has("showImageVerifyCode")){
                        if (object.optBoolean("showImageVerifyCode")){
                            mSendSMSCode.setText("获取");
                            et_login_image_code.setText("");
                            getImageVerifyCode();
                            mSMSImageCodeLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        PreferenceUtils.put("mobile", phoneNumber);

                        if (mSMSCodeEdit != null) {
                            mSMSCodeEdit.requestFocus();
                            mSMSCodeEdit.requestFocusFromTouch();
                            mSMSCodeEdit.setFocusable(true);
                            mSMSCodeEdit.setFocusableInTouchMode(true);
                        }
                        // Opens the keyboard 200 ms later, after the focus requests above. Posting
                        // through mHandler lets onDestroy cancel it.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSoftInput();
                            }
                        }, 200);
                        verifyType = "voice";
                        ToastUtils.showToast(getString(R.string.send_video_success));

                        // Voice and SMS share one countdown and one stored timestamp, so a voice
                        // call also locks the SMS send button for 60 seconds.
                        mSendSMSCode.setEnabled(false);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                        timeLength = 60;
                        mHandler.sendEmptyMessage(0);
                        // 保存发送短信的时间
                        PreferenceUtils.put("sendSMSCodeTime", System.currentTimeMillis());
                    }
                } else if (code == -143){
                    // On -143, the typed image code is cleared and a new image is fetched; the
                    // panel's visibility is left unchanged.
                    et_login_image_code.setText("");
                    mSendSMSCode.setText("获取");
                    getImageVerifyCode();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                } else if (code == -142){
                    // On -142, if data includes a phone, showModifyDialog builds a dialog that
                    // holds the server message and a dial button for that number.
                    mSendSMSCode.setText("获取");
                    if (jsonObject.has("data")){
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object.has("phone")){
                            showModifyDialog(msg,object.optString("phone"));
                        }
                    }
                } else if (code == -115 || code == -111){
                    // -115 and -111 show the message in a confirmation dialog instead of a toast;
                    // an empty message shows nothing.
                    if (!TextUtils.isEmpty(msg)) {
                        DialogUtils.showSureDialog(ForgetPasswordActivity.this, "", msg, "确定", null);
                    }
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Loads the HR profile of the user who was just reset. The submit spinner is ended first on
     * every reply. On success, the stored timestamp is cleared to -1 and the profile saved. The
     * screen then opens HRMainActivity, or IdentitySwitcherActivity when isUserInfoComplete is
     * false, and finishes with RESULT_OK.
     */
    private void getHRUser(String userID) {

        Map<String, Object> params = new HashMap<>();
        params.put("userID", userID);
        // The requested fields are sent as one delimited string.
        params.put("properties", "name$$avatar$$companyID$$hrEmail$$position$$hrIdentityStatus$$companyCity$$companyProvince$$companyDistrict&&isUserInfoComplete");

        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getHrUser.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
            @Override
            public void callback(final ReviewLogin datas, int code, String msg, boolean failureType) {

                LoginUtils.endLogin(mCommit, mCommitting);
                if (code == 200 && datas != null) {

                    // Clearing the timestamp to -1 keeps initEditTextListener from restoring a
                    // countdown the next time this screen opens.
                    PreferenceUtils.put("sendSMSCodeTime", -1L);
                    LoginUtils.saveHRInfo(datas);

                    if (datas.isUserInfoComplete) {
                        startActivity(new Intent(ForgetPasswordActivity.this, HRMainActivity.class));
                    } else {
                        startActivity(new Intent(ForgetPasswordActivity.this, IdentitySwitcherActivity.class));
                    }

                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * 图片验证码
     */
    private void getImageVerifyCode() {
        //展示刷新
        startRotate(iv_login_image_refresh);
        // The refresh icon spins until the callback clears its animation on any reply. The request
        // asks for a 60 by 27 image tied to the current phone field.
        JSONObject params = new JSONObject();
        try {
            params.put("width", 60);
            params.put("height", 27);
            params.put("mobile", mPhoneEdit.getText().toString().trim());
            params.put("appKey",  "findPwd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/getImageVerifyCode.json", params, false, null, new ResultCallback() {
            @Override
            public void callback(Object datas, int code, String msg, boolean failureType) {
                iv_login_image_refresh.clearAnimation();
                if (code == 200) {
                    JSONObject jsonObject = (JSONObject) datas;

                    try {
                        // data.picture is a Base64 string that setImageCode decodes. A missing
                        // data object throws a JSONException, which is only logged, and the
                        // previous image stays.
                        jsonObject = jsonObject.getJSONObject("data");
                        String imageContent = jsonObject.optString("picture");
                        setImageCode(imageContent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    if (!TextUtils.isEmpty(msg)){
                        ToastUtils.showToast(msg);
                    }
                }
            }
        });
    }

    /**
     * 获取简历信息
     *
     * @param userID 用户ID
     */
    private void getResumeDetail(String userID) {
        // Mirrors getHRUser for the other identity. It loads the resume profile, saves it with
        // saveJHInfo, and opens MainActivity only when the profile is complete and
        // jhIdentityStatus is not "1"; otherwise it opens IdentitySwitcherActivity.
        Map<String, Object> params = new HashMap<>();
        params.put("userID", userID);
        params.put("propertys", "isUserInfoComplete$$name$$avatar$$jhIdentityStatus$$gender$$birthdate$$education$$joinWorkDate$$province$$city$$district$$status$$exptPosition$$exptIndustry$$minSalary$$maxSalary$$careerObjectiveProvince$$careerObjectiveCity$$careerObjectiveDistrict");

        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getResumeDetail.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
            @Override
            public void callback(final ReviewLogin datas, int code, String msg, boolean failureType) {

                LoginUtils.endLogin(mCommit, mCommitting);
                if (code == 200 && datas != null) {
                    PreferenceUtils.put("sendSMSCodeTime", -1L);

                    LoginUtils.saveJHInfo(datas);
                    //判断身份
                    if (datas.isUserInfoComplete && !"1".equals(datas.jhIdentityStatus)) {
                        startActivity(new Intent(ForgetPasswordActivity.this, MainActivity.class));
                    } else {
                        startActivity(new Intent(ForgetPasswordActivity.this, IdentitySwitcherActivity.class));
                    }

                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Stores the login fields returned by the reset, starts the service with "USER_LOGIN", then
     * routes by accountStatus. "-4" and "-1" end the spinner and show the frozen dialog without
     * finishing. "-2" and "-3" each pass one lastLoginIdentity value to LoginUtils.toFrozenPager
     * and let the other value continue to its profile load. "1" and any other status load the
     * profile for identity "2" through getHRUser or "1" through getResumeDetail. Any other
     * identity goes to IdentitySwitcherActivity.
     */
    private void handleLoginResult(ReviewLogin datas) {
        //登录成功后，处理返回的accountStatus和lastLoginIdentity
        PreferenceUtils.put("mobile", datas.mobile);
        PreferenceUtils.put("account", datas.account);
        PreferenceUtils.put("password", datas.password);
        PreferenceUtils.put("isHRAuth", datas.isHRAuth);
        PreferenceUtils.put("isSimilarAuth", datas.isSimilarAuth);

        PreferenceUtils.put("userID", datas.userID);
        PreferenceUtils.put("accountStatus", datas.accountStatus);
        PreferenceUtils.put("lastLoginIdentity", datas.lastLoginIdentity);

        //启动service
        MFHRApplication.getInstance().startService("USER_LOGIN");

        // A switch on a String compares with equals, so a status outside the listed cases falls to
        // default and is handled like "1".
        switch (datas.accountStatus) {
            case "-4":
            case "-1":
                LoginUtils.endLogin(mCommit, mCommitting);
                setResult(Activity.RESULT_OK);
                LoginUtils.showFrozenDialog(this);
                break;
            case "-2":
                if ("2".equals(datas.lastLoginIdentity)) {
                    LoginUtils.endLogin(mCommit, mCommitting);
                    setResult(Activity.RESULT_OK);
                    // The spinner is ended and RESULT_OK set, but this activity is not finished
                    // here; what follows is left to LoginUtils.toFrozenPager.
                    LoginUtils.toFrozenPager(this, datas.userID, datas.lastLoginIdentity);
                } else if ("1".equals(datas.lastLoginIdentity)) {
                    ToastUtils.showToast(getString(R.string.reset_password_success));
                    // The success toast is shown before the profile request starts; the profile
                    // callback ends the spinner and finishes the screen.
                    getResumeDetail(datas.userID);
                } else {
                    //无法登录，去切换身份页面
                    ToastUtils.showToast(getString(R.string.reset_password_success));
                    PreferenceUtils.put("sendSMSCodeTime", -1L);
                    LoginUtils.endLogin(mCommit, mCommitting);
                    startActivity(new Intent(this, IdentitySwitcherActivity.class));
                    finish();
                }
                break;
            case "-3":
                if ("1".equals(datas.lastLoginIdentity)) {
                    LoginUtils.endLogin(mCommit, mCommitting);
                    setResult(Activity.RESULT_OK);
                    LoginUtils.toFrozenPager(this, datas.userID, datas.lastLoginIdentity);
                } else if ("2".equals(datas.lastLoginIdentity)) {
                    ToastUtils.showToast(getString(R.string.reset_password_success));
                    getHRUser(datas.userID);
                } else {
                    //无法登录，去切换身份页面
                    ToastUtils.showToast(getString(R.string.reset_password_success));
                    PreferenceUtils.put("sendSMSCodeTime", -1L);
                    LoginUtils.endLogin(mCommit, mCommitting);
                    startActivity(new Intent(this, IdentitySwitcherActivity.class));
                    finish();
                }
                break;
            case "1":
            default:
                ToastUtils.showToast(getString(R.string.reset_password_success));
                if ("2".equals(datas.lastLoginIdentity)) {
                    getHRUser(datas.userID);
                } else if ("1".equals(datas.lastLoginIdentity)) {
                    getResumeDetail(datas.userID);
                } else {
                    // 切换身份
                    PreferenceUtils.put("sendSMSCodeTime", -1L);
                    LoginUtils.endLogin(mCommit, mCommitting);

                    startActivity(new Intent(this, IdentitySwitcherActivity.class));
                    setResult(Activity.RESULT_OK);
                    finish();
                }
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {

        // Puts the submit button into its busy state before anything else, so every early exit
        // below must call endLogin to undo it.
        LoginUtils.startLogin(mCommit, mCommitting);

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("password", password);

        // Applies the same image-code rule as the send methods: when the panel is visible, a
        // 4-character entry is required; otherwise the reset stops without a request.
        if (mSMSImageCodeLayout.getVisibility() != View.GONE) {
            String mSMSImageContent = et_login_image_code.getText().toString().trim();
            if (mSMSImageContent.length() == 4) {
                params.put("imageCode", mSMSImageContent);
            } else {
                mSendSMSCode.setText("获取");
                hideDialog();
                LoginUtils.endLogin(mCommit, mCommitting);
                ToastUtils.showToast("请先输入正确的图片验证码");
                return;
            }
        }

        params.put("verifyCode", smsCode);
        params.put("verifyType", verifyType);
        params.put("appKey","findPwd");
        // Asks the reset reply to carry the account fields that handleLoginResult reads from
        // ReviewLogin.
        params.put("propertys", "userID$$accountStatus$$lastLoginIdentity$$mobile$$account$$password$$isHRAuth$$isSimilarAuth");

        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/forgetPassword.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {

            @Override
            public void callback(final ReviewLogin datas, int code, String msg, boolean failureType) {
                //处理登录成功后的页面跳转逻辑
                if (code == 200 && datas != null) {
                    // A 200 reply with a parsed body counts as success, and handleLoginResult
                    // decides when to end the spinner.
                    handleLoginResult(datas);
                } else if (code == -143){
                    // Handles -143 the way the send paths do: the spinner ends, the entry is
                    // cleared and a new image is loaded.
                    LoginUtils.endLogin(mCommit, mCommitting);
                    et_login_image_code.setText("");
                    mSendSMSCode.setText("获取");
                    getImageVerifyCode();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                }else {
                    // Any other outcome, including a null body with code 200, ends the spinner and
                    // shows the server message in a dialog.
                    LoginUtils.endLogin(mCommit, mCommitting);

                    if (!TextUtils.isEmpty(msg)) {
                        DialogUtils.showSureDialog(ForgetPasswordActivity.this, "", msg, "确定", null);
                    }
                }
            }
        });
    }

    /**
     * 发送验证码
     */
    private void sendSMSCode() {
        // Unlike callVoiceCode, the re-entry guard here is the "获取中..." label set by onClick, so
        // each error branch below resets the label to "获取".
        showDialog("发送短信验证码中...");

        Map<String, Object> params = new HashMap<>();
        params.put("mobile", phoneNumber);
        params.put("verifyType", "sms");
        params.put("appKey",  "findPwd");
        if (mSMSImageCodeLayout.getVisibility() != View.GONE) {
            String mSMSImageContent = et_login_image_code.getText().toString().trim();
            if (mSMSImageContent.length() == 4) {
                params.put("imageCode", mSMSImageContent);
            } else {
                mSendSMSCode.setText("获取");
                hideDialog();
                ToastUtils.showToast("请先输入正确的图片验证码");
                return;
            }
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/sendVerifyCode.json", new JSONObject(params), false, null, new ResultCallback() {
            @Override
            public void callback(Object datas, int code, String msg, boolean failureType) {
                hideDialog();
                JSONObject jsonObject = (JSONObject) datas;
                if (code == 200) {
                    JSONObject object = jsonObject.optJSONObject("data");
                    if (object.has("showImageVerifyCode")){
                        if (object.optBoolean("showImageVerifyCode")){
                            mSendSMSCode.setText("获取");
                            et_login_image_code.setText("");
                            getImageVerifyCode();
                            mSMSImageCodeLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        PreferenceUtils.put("mobile", phoneNumber);
                        // verifyType is set on success, so a reset submitted after this reply
                        // reports "sms".
                        verifyType = "sms";
                        if (mSMSCodeEdit != null) {
                            mSMSCodeEdit.requestFocus();
                            mSMSCodeEdit.requestFocusFromTouch();
                            mSMSCodeEdit.setFocusable(true);
                            mSMSCodeEdit.setFocusableInTouchMode(true);
                        }
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                showSoftInput();
                            }
                        }, 200);
                        ToastUtils.showToast(getString(R.string.send_verification_success));

                        mSendSMSCode.setEnabled(false);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                        timeLength = 60;
                        // Resetting to 60 and sending one message starts a tick chain whose first
                        // label is "60s".
                        mHandler.sendEmptyMessage(0);

                        // 保存发送短信的时间
                        PreferenceUtils.put("sendSMSCodeTime", System.currentTimeMillis());
                    }
                }else if (code == -143){
                    et_login_image_code.setText("");
                    mSendSMSCode.setText("获取");
                    getImageVerifyCode();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                } else if (code == -142){
                    mSendSMSCode.setText("获取");
                    if (jsonObject.has("data")){
                        JSONObject object = jsonObject.optJSONObject("data");
                        if (object.has("phone")){
                            showModifyDialog(msg,object.optString("phone"));
                        }
                    }
                } else if (code == -115 || code == -111){
                    mSendSMSCode.setText("获取");
                    if (!TextUtils.isEmpty(msg)) {
                        DialogUtils.showSureDialog(ForgetPasswordActivity.this, "", msg, "确定", null);
                    }
                } else {
                    mSendSMSCode.setText("获取");
                    ToastUtils.showToast(msg);
                }
            }
        });
    }

    /**
     * Hides the soft keyboard using each input field's window token; imm is created on first use.
     */
    private void hideSoftInput() {

        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mPasswordEdit.getWindowToken(), 0);
        imm.hideSoftInputFromWindow(mSMSCodeEdit.getWindowToken(), 0);
    }

    /**
     * Decodes the Base64 image payload into a bitmap. Invalid Base64 throws
     * IllegalArgumentException, which the catch in getImageVerifyCode logs. Bytes that are not an
     * image make decodeByteArray return null, which clears the ImageView.
     */
    private void setImageCode(String content) {
        byte[] b = Base64.decode(content, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
        iv_login_image.setImageBitmap(bitmap);
    }

    private void showSoftInput() {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // SHOW_FORCED keeps the keyboard open until it is hidden explicitly. getCurrentFocus is
        // the code field once a send reply has focused it.
        imm.showSoftInput(ForgetPasswordActivity.this.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }

    /**
     * Turns the view one full circle about its centre every 500 ms, at a linear rate and repeating
     * until clearAnimation stops it; a null view is ignored.
     */
    private void startRotate(ImageView imageView) {
        if (imageView != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator linearInterpolator = new LinearInterpolator();
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnimation.setRepeatMode(RotateAnimation.RESTART);
            rotateAnimation.setInterpolator(linearInterpolator);
            imageView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Builds the dialog used for reply -142. It holds the server message, a dial button for the
     * given phone, and a close button.
     */
    private void showModifyDialog(String msg, final String phone) {
        mfhrAlertDialog = new MFHRAlertDialog(ForgetPasswordActivity.this);
        mfhrAlertDialog.setMessage(msg);
        mfhrAlertDialog.setPositiveButton("拨打电话", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in; it does not place
                // the call.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        mfhrAlertDialog.setNegativeButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mfhrAlertDialog.dismiss();
            }
        });
    }
}
