/*
 * Lets a signed-in user replace their phone number: it shows the stored number masked, takes a new
 * number, requests an SMS or voice verification code for it, and submits the number and code to
 * the update endpoint. Text watchers on the phone, code and image-captcha fields enable the submit
 * button only when the number passes the phone check and the code passes the code check. When the
 * captcha row is visible, the captcha field must also be non-empty. A successful send starts a
 * 60-second countdown run by mHandler on the shared timeLength field, and onResume rebuilds that
 * countdown from the stored send time. A send response can instead ask for an image captcha; this
 * shows the captcha row, and later send and submit requests must then carry a four-character
 * imageCode.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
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
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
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
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ModifyPhoneActivity extends BaseActivity implements View.OnClickListener{

    private EditText mPhoneEdit;
    private EditText mSMSCodeEdit;

    private ImageView mSMSCodeDelete;
    private ImageView mPhoneDelete;
    private TextView tvPhoneNum;

    private FrameLayout mCommitLayout;
    private FrameLayout mSMSImageCodeLayout;
    private TextView mSendSMSCode;
    private TextView mCallVoiceCode;
    private TextView mCommit;
    /**
     * Created anew on each showModifyDialog call; the close button dismisses whichever instance
     * this field holds at that moment.
     */
    MFHRAlertDialog mfhrAlertDialog;
    /**
     * Stays "unknown" until sendSMSCode or callVoiceCode sets it to "sms" or "voice". It is set
     * before the request is made, so a failed send still changes it. toModifyPhone sends it
     * unchanged, so a submit before any send carries "unknown".
     */
    private String verifyType ="unknown";
    /**
     * 下次可操作时间
     */
    private int timeLength = 60;

    /**
     * Fetched lazily by showSoftInput or hideSoftInput, whichever runs first, then reused.
     */
    private InputMethodManager imm;
    private EditText et_login_image_code;
    private ImageView iv_login_image;
    private ImageView iv_login_image_refresh;
    private TextView tvWarn;
    /**
     * Read from the lastLoginIdentity preference; only the value "2" changes anything, which is
     * the warning text.
     */
    private String clientIdentity;


    /**
     * Starts the screen with no extras; everything it shows is read from preferences in
     * initWidget.
     */
    public static void invoke(Activity context) {
        context.startActivity(new Intent(context, ModifyPhoneActivity.class));
    }

    /**
     * Binds the views, sets the starting enabled and colour state, then attaches the input
     * listeners. Because the watchers are added after the starting state is set, they do not fire
     * for the initially empty fields.
     */
    @Override
    protected void initWidget() {
        TextView tv_back=(TextView) findViewById(R.id.tv_back);
        tv_back.setText("设置");
        tv_back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("修改手机号");
        tvPhoneNum=(TextView)findViewById(R.id.tvPhoneNum);
        String mobile= PreferenceUtils.get("mobile","");
        // Keeps the first three characters and everything from index 7 on, so "12345678901" shows
        // as "123****8901". This assumes the stored mobile has at least seven characters.
        tvPhoneNum.setText(mobile.substring(0,3)+"****"+mobile.substring(7));

        mCallVoiceCode = (TextView) findViewById(R.id.tv_login_voice_code);
        mCallVoiceCode.setOnClickListener(this);
        mCommit = (TextView) findViewById(R.id.tv_login_submit);
        mSendSMSCode = (TextView) findViewById(R.id.tv_login_send_sms_code);
        tvWarn=(TextView)findViewById(R.id.tvWarn);
        mSendSMSCode.setOnClickListener(this);
        mPhoneEdit = (EditText) findViewById(R.id.et_login_phone);
        mSMSCodeEdit = (EditText) findViewById(R.id.et_login_sms_code);

        mPhoneDelete = (ImageView) findViewById(R.id.iv_login_phone_delete);
        iv_login_image = (ImageView) findViewById(R.id.iv_login_image);
        mSMSImageCodeLayout = (FrameLayout) findViewById(R.id.fl_login_image_code);
        et_login_image_code = (EditText) findViewById(R.id.et_login_image_code);
        mPhoneDelete.setOnClickListener(this);
        mSMSCodeDelete = (ImageView) findViewById(R.id.iv_login_sms_code_delete);
        iv_login_image_refresh = (ImageView) findViewById(R.id.iv_login_image_refresh);
        mSMSCodeDelete.setOnClickListener(this);

        mCommitLayout = (FrameLayout) findViewById(R.id.fl_login_submit);
        mCommitLayout.setOnClickListener(this);
        // Submit and send both start disabled and grey; the phone watcher is what enables them.
        mCommitLayout.setEnabled(false);
        mSendSMSCode.setEnabled(false);
        mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
        mCommit.setTextColor(getResources().getColor(R.color.primary_light));
        // Handles a phone field that already holds text when the screen is built: it shows the
        // delete icon and puts the cursor at the end.
        if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) {
            mPhoneDelete.setVisibility(View.GONE);
        } else {
            mPhoneDelete.setVisibility(View.VISIBLE);
            Selection.setSelection(mPhoneEdit.getText(), mPhoneEdit.getText().length());//光标置于EditText最后一位
        }
        // Tapping the refresh row records a click statistic, stores the same code as spm_origin,
        // and reloads the captcha image.
        findViewById(R.id.ll_image_refrdpesh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.9.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".14.6.9.1");
                getImageVerifyCode();
            }
        });

        initEditTextListener();
        clientIdentity=PreferenceUtils.get("lastLoginIdentity","");
        // A lastLoginIdentity of "2" replaces the warning with text saying the login number
        // changes along with the phone number.
        if ("2".equals(clientIdentity)){
            tvWarn.setText("修改手机号码后，登录号码会一同修改，求职方联系您时会拨通修改后的号码");
        }
    }

    /**
     * EditText输入监听
     */
    private void initEditTextListener() {
        // Each touch listener records a statistic on ACTION_DOWN and returns false, so the
        // EditText still receives the touch and takes focus normally.
        mPhoneEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.3.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".14.6.3.1");
                        break;
                }
                return false;
            }
        });
        mPhoneEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit to the number hides the captcha row. After that, send and submit
                // requests go without imageCode until a send response asks for the captcha again.
                mSMSImageCodeLayout.setVisibility(View.GONE);
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mPhoneDelete.setVisibility(View.GONE);
                    mCommitLayout.setEnabled(false);
                    mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                } else {
                    mPhoneDelete.setVisibility(View.VISIBLE);
                    // A number that passes the check enables the send button at once. The submit
                    // decision below also needs a non-empty code that passes the code check.
                    if (CommonUtils.checkingPhoneNumber(s.toString().trim())) {
                        mSendSMSCode.setEnabled(true);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
                        if (mSMSImageCodeLayout.getVisibility() == View.GONE) {
                            if (CommonUtils.checkingPhoneNumber(s.toString().trim()) && !TextUtils.isEmpty(mSMSCodeEdit.getText().toString().trim()) && CommonUtils.checkingVerificationCode(mSMSCodeEdit.getText().toString().trim())) {
                                mCommitLayout.setEnabled(true);
                                mCommit.setTextColor(getResources().getColor(R.color.white));
                            } else {
                                mCommitLayout.setEnabled(false);
                                mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                            }
                        } else {
                            if (TextUtils.isEmpty(mSMSCodeEdit.getText().toString().trim()) || !CommonUtils.checkingVerificationCode(mSMSCodeEdit.getText().toString().trim())) {
                                mCommitLayout.setEnabled(false);
                                mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                            } else {
                                if (!TextUtils.isEmpty(et_login_image_code.getText().toString())) {
                                    mCommitLayout.setEnabled(true);
                                    mCommit.setTextColor(getResources().getColor(R.color.white));
                                } else {
                                    mCommitLayout.setEnabled(false);
                                    mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                                }
                            }
                        }
                    } else {
                        // An invalid, non-empty number disables both send and submit and turns
                        // them grey.
                        mSendSMSCode.setEnabled(false);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                        mCommitLayout.setEnabled(false);
                        mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                    }
                }
            }
        });
        mSMSCodeEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.4.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".14.6.4.1");
                        break;
                }
                return false;
            }
        });
        // Works as the mirror of the phone watcher. The code must pass its check, the number must
        // pass its check, and if the captcha row is visible the captcha text must be non-empty
        // before submit turns white and enabled.
        mSMSCodeEdit.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString().trim())) {
                    mSMSCodeDelete.setVisibility(View.GONE);
                    mCommitLayout.setEnabled(false);
                    mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                } else {
                    mSMSCodeDelete.setVisibility(View.VISIBLE);
                    if (!CommonUtils.checkingVerificationCode(s.toString().trim())) {
                        mCommitLayout.setEnabled(false);
                        mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                    } else {
                        if (mSMSImageCodeLayout.getVisibility() == View.GONE) {
                            if (!CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim())) {
                                mCommitLayout.setEnabled(false);
                                mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                            } else {
                                mCommitLayout.setEnabled(true);
                                mCommit.setTextColor(getResources().getColor(R.color.white));
                            }
                        } else {
                            if (!CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim()) || TextUtils.isEmpty(et_login_image_code.getText().toString())) {
                                mCommitLayout.setEnabled(false);
                                mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                            } else {
                                mCommitLayout.setEnabled(true);
                                mCommit.setTextColor(getResources().getColor(R.color.white));
                            }
                        }
                    }
                }
            }
        });
        et_login_image_code.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.8.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".14.6.8.1");
                        break;
                }
                return false;
            }
        });
        // Captcha text that is non-empty after trimming, together with a valid code and number,
        // enables submit. Clearing the captcha always disables it.
        et_login_image_code.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    if (CommonUtils.checkingVerificationCode(mSMSCodeEdit.getText().toString().trim()) && CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString().trim())) {
                        mCommitLayout.setEnabled(true);
                        mCommit.setTextColor(getResources().getColor(R.color.white));
                    } else {
                        mCommitLayout.setEnabled(false);
                        mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                    }
                } else {
                    mCommitLayout.setEnabled(false);
                    mCommit.setTextColor(getResources().getColor(R.color.primary_light));
                }
            }
        });
    }
    /**
     * setContentView must run before initWidget, because every findViewById in initWidget reads
     * the inflated layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifyphone);
        initWidget();
    }
    /**
     * Sends userID from preferences, the new mobile, the last verifyType, the appKey "modify" and
     * the code. A visible captcha row adds imageCode.
     */
    private void toModifyPhone(final String phoneNum,String verifyCode){
        Map<String, Object> params = new HashMap<>();
        params.put("userID", PreferenceUtils.get("userID", ""));
        params.put("mobile", phoneNum);
        params.put("verifyType", verifyType);
        params.put("appKey", "modify");
        params.put("verifyCode", verifyCode);
        if (mSMSImageCodeLayout.getVisibility() != View.GONE) {
            String imageVerifyCode = et_login_image_code.getText().toString().trim();
            // A visible captcha row requires exactly four characters after trimming. A
            // three-character entry, for example, resets the send label to "获取", shows a toast,
            // and sends no request.
            if (imageVerifyCode.length() != 4) {
                mSendSMSCode.setText("获取");
                hideDialog();
                ToastUtils.showToast("请先输入正确的图片验证码");
                return;
            }
            params.put("imageCode", imageVerifyCode);
        }
        // The progress dialog is shown only after the captcha check passes; the hideDialog in the
        // early return runs without a dialog from this method.
        showDialog("修改中...");
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/updateMobile.json", new JSONObject(params), false, null, new ResultCallback() {
            @Override
            public void callback(Object jsonText, int responseCode, String msg, boolean isFromCache) {
                hideDialog();
                // On 200 the new number replaces both the account and mobile preferences, so the
                // masked number and stored account follow it. The screen closes only when the
                // success dialog is confirmed. A failure with an empty msg shows nothing.
                if (responseCode==200){
                    PreferenceUtils.put("account",phoneNum);
                    PreferenceUtils.put("mobile",phoneNum);
                    DialogUtils.showSureDialog(ModifyPhoneActivity.this, "","修改成功", "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                }else if(!TextUtils.isEmpty(msg)){
                    DialogUtils.showSureDialog(ModifyPhoneActivity.this, "",msg, "确定", null);
                }
            }
        });

    }

    /**
     * Routes every click registered with this activity as listener. The refresh row has its own
     * listener in initWidget.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".14.6.2.1");
                hideSoftInput();
                finish();
                break;
            case R.id.iv_login_phone_delete:
                mPhoneEdit.setText("");
                break;
            case R.id.iv_login_sms_code_delete:
                mSMSCodeEdit.setText("");
                break;
            case R.id.tv_login_send_sms_code: {
                CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.5.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".14.6.5.1");
                String phoneNumber = mPhoneEdit.getText().toString().trim();
                // The "获取中..." label works as an in-flight guard: while a send request is pending,
                // further taps are ignored. Each response branch that does not start the countdown
                // writes "获取" back.
                if (!"获取中...".equals(mSendSMSCode.getText().toString().trim()) && CommonUtils.checkPhoneNumber(this, phoneNumber)) {
                    mSendSMSCode.setText("获取中...");
                    sendSMSCode();
                }
                break;
            }
            case R.id.tv_login_voice_code:
                CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.6.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".14.6.6.1");
                // A timeLength of 60 means no countdown is running, because the handler restores
                // 60 when it finishes. While the SMS countdown runs, for example at 45, voice taps
                // only show the too-frequent toast.
                if (timeLength == 60) {
                    if (CommonUtils.checkPhoneNumber(this, mPhoneEdit.getText().toString().trim())) {
                        callVoiceCode();
                    }
                } else {
                    ToastUtils.showToast(getString(R.string.operation_frequent));
                }
                break;
            case R.id.fl_login_submit: {
                CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.7.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".14.6.7.1");
                // The keyboard is hidden before validation, so any message from the check methods
                // is not covered by it.
                hideSoftInput();
                String phoneNumber = mPhoneEdit.getText().toString().trim();
                // Submit checks the number and code again with the context-taking checks, even
                // though the watchers already gate the button.
                if (CommonUtils.checkPhoneNumber(this, phoneNumber)) {
                    String verificationCode = mSMSCodeEdit.getText().toString().trim();
                    if (CommonUtils.checkVerificationCode(this, verificationCode)) {
                        toModifyPhone(phoneNumber,verificationCode);
                    }
                }
                break;
            }
        }
    }
    /**
     * Only the first KEYCODE_BACK event, with repeat count 0, records the statistic and finishes.
     * The event still goes to super, so the default back handling also runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.2.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".14.6.2.1");
            hideSoftInput();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Records a page view, then restores the countdown if a code was sent less than 60 s ago and
     * none is running here. Otherwise it recomputes the send button from the phone field.
     */
    @Override
    protected void onResume() {
        CommonUtils.initStatistics(ModifyPhoneActivity.this, ".14.6.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".14.6.1.1");
        long sendSMSCodeTime = PreferenceUtils.get("sendSMSCodeTime", -1L);
        long curTime = System.currentTimeMillis();
        long sendSMSCodeDuration = (curTime - sendSMSCodeTime);
        if (sendSMSCodeTime != -1 && sendSMSCodeDuration < 60 * 1000 && timeLength == 60) {
            //如果当前有已经发过验证请求，并且未超过60s，显示剩余时间
            mSendSMSCode.setEnabled(false);
            mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
            // Remaining time is computed in whole seconds, rounded down. If the code was sent
            // 15,400 ms ago, (60000 - 15400) / 1000 = 44, and the handler continues from 44s.
            timeLength = (int) (60 * 1000 - sendSMSCodeDuration) / 1000;
            //重新注册倒计时
            mHandler.sendEmptyMessage(0);
        } else {
            if (TextUtils.isEmpty(mPhoneEdit.getText().toString().trim())) {
                mPhoneDelete.setVisibility(View.GONE);
                mSendSMSCode.setEnabled(false);
                mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
            } else {
                mPhoneDelete.setVisibility(View.VISIBLE);
                Selection.setSelection(mPhoneEdit.getText(), mPhoneEdit.getText().length());//光标置于EditText最后一位
                if (CommonUtils.checkingPhoneNumber(mPhoneEdit.getText().toString())) {
                    // A valid number enables send only when the label reads "获取". This keeps send
                    // disabled while a request is in flight or a countdown label is shown.
                    if ("获取".equals(mSendSMSCode.getText().toString().trim())) {
                        mSendSMSCode.setEnabled(true);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.blue_text));
                    } else {
                        mSendSMSCode.setEnabled(false);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                    }
                } else {
                    mSendSMSCode.setEnabled(false);
                    mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                }
            }
        }
        super.onResume();
    }


    /**
     * Created with no Looper argument, so it uses the Looper of the thread that builds the
     * activity, the main thread. It also runs the delayed keyboard Runnables posted after a
     * successful send.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Each what==0 message shows timeLength followed by "s", decrements it and reposts
            // itself after 1000 ms. Starting from 60, the labels run 60s down to 1s; the next
            // message finds 0, resets the label and the button, and sets timeLength back to 60,
            // which the rest of the class reads as idle.
            if (msg.what == 0) {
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
                    mSendSMSCode.setEnabled(false);
                    mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                    mSendSMSCode.setText(timeLength + "s");
                    timeLength -= 1;
                    mHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        }
    };

    /**
     * Spins the refresh icon and requests a 60 by 27 captcha for the current phone text, with
     * appKey "login". The callback always stops the spin. On 200 it decodes data.picture into the
     * image; a parse or decode exception is only printed, so the previous image stays.
     */
    private void getImageVerifyCode(){
        startRotate(iv_login_image_refresh);
        JSONObject params = new JSONObject();
        try {
            params.put("width", 60);
            params.put("height", 27);
            params.put("mobile", mPhoneEdit.getText().toString().trim());
            params.put("appKey", "login");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/getImageVerifyCode.json", params, false, null, new ResultCallback() {
            @Override
            public void callback(Object jsonText, int responseCode, String msg, boolean isFromCache) {
                iv_login_image_refresh.clearAnimation();
                if (responseCode == 200) {
                    JSONObject jsonObject = (JSONObject) jsonText;
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        setImageCode(data.optString("picture"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }
    /**
     * Turns the view about its own centre, one full turn per 500 ms with linear speed, repeating
     * until clearAnimation is called in the captcha callback.
     */
    private void startRotate(ImageView imageView) {
        if (imageView != null) {
            RotateAnimation rotateAnimation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            LinearInterpolator lin = new LinearInterpolator();
            rotateAnimation.setDuration(500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(lin);
            imageView.startAnimation(rotateAnimation);
        }
    }

    /**
     * Unlike toModifyPhone, this shows the progress dialog before the captcha check, so the early
     * return has to hide it. The mobile is sent untrimmed.
     */
    private void sendSMSCode() {
        showDialog("发送短信验证码中...");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mPhoneEdit.getText().toString());
        params.put("verifyType", "sms");
        params.put("appKey", "modify");
        verifyType="sms";
        if (mSMSImageCodeLayout.getVisibility() != View.GONE) {
            String imageVerifyCode = et_login_image_code.getText().toString().trim();
            if (imageVerifyCode.length() != 4) {
                mSendSMSCode.setText("获取");
                hideDialog();
                ToastUtils.showToast("请先输入正确的图片验证码");
                return;
            }
            params.put("imageCode", imageVerifyCode);
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/sendVerifyCode.json", new JSONObject(params), false, null, new ResultCallback() {
            @Override
            public void callback(Object jsonText, int responseCode, String msg, boolean isFromCache) {
                hideDialog();
                JSONObject jsonObject = (JSONObject) jsonText;
                if (responseCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // A response carrying showImageVerifyCode means no code was sent: when it is
                    // true the image captcha row is shown and loaded, and the user must send again
                    // with it; when false only the send label is reset. Only a response without
                    // the key starts the countdown.
                    if (data.has("showImageVerifyCode")) {
                        mSendSMSCode.setText("获取");
                        if (data.optBoolean("showImageVerifyCode")) {
                            et_login_image_code.setText("");
                            getImageVerifyCode();
                            mSMSImageCodeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // After a successful send, focus moves to the code field. The keyboard is
                        // shown 200 ms later through mHandler, and showSoftInput then targets that
                        // focused field.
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
                        // Resetting timeLength to 60 before the first message makes the countdown
                        // start at "60s" even if an earlier countdown was part way through. The
                        // stored time lets onResume rebuild it.
                        timeLength = 60;
                        mHandler.sendEmptyMessage(0);
                        PreferenceUtils.put("sendSMSCodeTime", System.currentTimeMillis());
                    }
                } else if (responseCode == -143) {
                    et_login_image_code.setText("");
                    mSendSMSCode.setText("获取");
                    //获取图片验证码
                    getImageVerifyCode();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                } else if (responseCode == -142 || responseCode == -149 || responseCode == -148) {
                    mSendSMSCode.setText("获取");
                    //提示更换手机号
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data.has("phone")) {
                            showModifyDialog(msg, data.optString("phone"));
                        }
                    }
                } else if (responseCode == -115 || responseCode == -111 || responseCode == -145) {
                    mSendSMSCode.setText("获取");
                    if (!TextUtils.isEmpty(msg)) {
                        DialogUtils.showSureDialog(ModifyPhoneActivity.this, "", msg, "确定", null);
                    }
                } else {
                    mSendSMSCode.setText("获取");
                    ToastUtils.showToast(msg);
                }
            }
        });
    }
    /**
     * Same request as sendSMSCode with verifyType "voice". It shares the countdown and the stored
     * send time, so a voice success also locks the SMS button.
     */
    private void callVoiceCode() {
        showDialog("发送语音验证码中...");
        Map<String, Object> params = new HashMap<>();
        params.put("mobile", mPhoneEdit.getText().toString());
        verifyType="voice";
        params.put("verifyType", "voice");
        params.put("appKey", "modify");
        if (mSMSImageCodeLayout.getVisibility() != View.GONE) {
            String imageVerifyCode = et_login_image_code.getText().toString().trim();
            if (imageVerifyCode.length() != 4) {
                // The send label is reset here too, though the voice path never sets it to
                // "获取中...".
                mSendSMSCode.setText("获取");
                hideDialog();
                ToastUtils.showToast("请先输入正确的图片验证码");
                return;
            }
            params.put("imageCode", imageVerifyCode);
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/sendVerifyCode.json", new JSONObject(params), false, null, new ResultCallback() {
            @Override
            public void callback(Object jsonText, int responseCode, String msg, boolean isFromCache) {
                hideDialog();
                JSONObject jsonObject = (JSONObject) jsonText;
                if (responseCode == 200) {
                    JSONObject data = jsonObject.optJSONObject("data");
                    // Unlike the SMS path, a false showImageVerifyCode leaves the label untouched,
                    // and the -115/-111/-145 and fallback branches below do not reset it either.
                    if (data.has("showImageVerifyCode")) {
                        if (data.optBoolean("showImageVerifyCode")) {
                            mSendSMSCode.setText("获取");
                            et_login_image_code.setText("");
                            //获取图片验证码
                            getImageVerifyCode();
                            mSMSImageCodeLayout.setVisibility(View.VISIBLE);
                        }
                    } else {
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
                        ToastUtils.showToast(getString(R.string.send_video_success));
                        mSendSMSCode.setEnabled(false);
                        mSendSMSCode.setTextColor(getResources().getColor(R.color.third_text));
                        timeLength = 60;
                        mHandler.sendEmptyMessage(0);
                        PreferenceUtils.put("sendSMSCodeTime", System.currentTimeMillis());
                    }
                } else if (responseCode == -143) {
                    et_login_image_code.setText("");
                    mSendSMSCode.setText("获取");
                    //获取图片验证码
                    getImageVerifyCode();
                    if (!TextUtils.isEmpty(msg)) {
                        ToastUtils.showToast(msg);
                    }
                } else if (responseCode == -142 || responseCode == -149 || responseCode == -148) {
                    mSendSMSCode.setText("获取");
                    if (jsonObject.has("data")) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        if (data.has("phone")) {
                            showModifyDialog(msg, data.optString("phone"));
                        }
                    }
                } else if (responseCode == -115 || responseCode == -111 || responseCode == -145) {
                    if (!TextUtils.isEmpty(msg)) {
                        DialogUtils.showSureDialog(ModifyPhoneActivity.this, "", msg, "确定", null);
                    }
                } else {
                    ToastUtils.showToast(msg);
                }
            }
        });
    }
    /**
     * 图片验证码
     */
    private void setImageCode(String base64) {
        // Base64.decode throws IllegalArgumentException on bad input. decodeByteArray returns null
        // for bytes that are not an image, which clears the view. Both cases arise inside the
        // captcha callback, where exceptions are caught.
        byte[] bImageCode = Base64.decode(base64, Base64.DEFAULT);
        Bitmap bitmap = BitmapFactory.decodeByteArray(bImageCode, 0, bImageCode.length);
        iv_login_image.setImageBitmap(bitmap);
    }
    /**
     * 弹出换绑窗口
     */
    private void showModifyDialog(final String msg, final String phone) {
        // The dialer button uses ACTION_DIAL, so the number from the response is only filled into
        // the dialer and is not called. NEW_TASK lets the dialer start as its own task.
        mfhrAlertDialog = new MFHRAlertDialog(this);
        mfhrAlertDialog.setMessage(msg);
        mfhrAlertDialog.setPositiveButton("拨打电话", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        mfhrAlertDialog.setNegativeButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mfhrAlertDialog.dismiss();
            }
        });
    }
    /**
     * 显示软键盘
     */
    private void showSoftInput() {
        // Forces the keyboard for whatever view currently has focus, which after a successful send
        // is the code field.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.showSoftInput(this.getCurrentFocus(), InputMethodManager.SHOW_FORCED);
    }
    /**
     * 隐藏软键盘
     */
    private void hideSoftInput() {
        // Uses the phone field's window token, which belongs to the whole activity window, so the
        // keyboard is hidden whichever field has focus.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(mPhoneEdit.getWindowToken(), 0);
    }
}
