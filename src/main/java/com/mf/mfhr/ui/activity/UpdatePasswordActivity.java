/*
 * Runs a change-password screen with three fields (old password, new password, new password
 * again), each with a clear icon and a show/hide icon. Text watchers enable the header's done
 * action only while all three fields hold text. Tapping it or pressing Enter runs toOk, which
 * checks the input locally and then hands the old and new values to updatePassword for the server
 * request. The three visibility flags are shared by switchEditTextStatus, toOk and the server
 * callback, and they track whether each field shows plain text. Most taps, and each time the
 * screen is shown, also send a statistics event and store an spm_origin preference, with codes
 * chosen by lastLoginIdentity.
 */
package com.mf.mfhr.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Acts as the single click listener for the header labels, clear icons, visibility icons and the
 * password rules link, and tells them apart by view id in onClick.
 */
public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mOldPasswordLayout;
    private EditText et_old_password;
    private EditText et_new_password;
    private EditText et_new_password_again;
    private ImageView iv_old_password_visibility;
    private ImageView iv_new_password_visibility;
    private ImageView iv_new_password_again_visibility;
    private ImageView mOldPasswordDelete;
    private ImageView mNewPasswordDelete;
    private ImageView mNewPasswordAgainDelete;
    /**
     * Each flag is true while its field shows plain text. All three start false, so every field is
     * taken to be masked at first.
     */
    private boolean mOldVisibility;
    private boolean mNewVisibility;
    private boolean mNewAgainVisibility;
    private Dialog dialog;
    /**
     * Filled once during view setup from the "mobile" preference, with "1" as the default, and
     * sent as the mobile value of the request.
     */
    private String mPhone;
    /**
     * Fetched lazily the first time onTouchEvent runs, then reused.
     */
    private InputMethodManager imm;
    /**
     * The done action. It starts disabled, and the three text watchers switch it between enabled
     * and disabled.
     */
    private TextView tv_right;

    /**
     * Looks up every view and sets up the header. It must run before setListener, which attaches
     * listeners to the fields assigned here.
     */
    private void findViewById() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText("设置");
        back.setOnClickListener(this);
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("完成");
        tv_right.setOnClickListener(this);
        // The light color together with the disabled state marks the done action as unavailable
        // until every field has text. The watchers set white and enabled once all three do.
        tv_right.setTextColor(getResources().getColor(R.color.primary_light));
        tv_right.setEnabled(false);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("修改密码");

        // Read at setup only, so a later change to the stored mobile value is not seen until the
        // screen is rebuilt.
        mPhone = PreferenceUtils.getString("mobile", "1");
        et_old_password = (EditText) findViewById(R.id.et_old_password);
        et_new_password = (EditText) findViewById(R.id.et_new_password);
        et_new_password_again = (EditText) findViewById(R.id.et_new_password_again);
        mOldPasswordLayout = (LinearLayout) findViewById(R.id.ll_old_password);
        mOldPasswordDelete = (ImageView) findViewById(R.id.iv_old_password_delete);
        mNewPasswordDelete = (ImageView) findViewById(R.id.iv_new_password_delete);
        mNewPasswordAgainDelete = (ImageView) findViewById(R.id.iv_new_password_again_delete);
        iv_old_password_visibility = (ImageView) findViewById(R.id.iv_old_password_visibility);
        iv_new_password_visibility = (ImageView) findViewById(R.id.iv_new_password_visibility);
        iv_new_password_again_visibility = (ImageView) findViewById(R.id.iv_new_password_again_visibility);

    }


    /**
     * Wires all click, touch and text listeners. The three field blocks follow the same pattern
     * and differ only in their statistics codes and in which other two fields they check.
     */
    private void setListener() {
        mOldPasswordDelete.setOnClickListener(this);
        mNewPasswordDelete.setOnClickListener(this);
        mNewPasswordAgainDelete.setOnClickListener(this);

        iv_old_password_visibility.setOnClickListener(this);
        iv_new_password_visibility.setOnClickListener(this);
        iv_new_password_again_visibility.setOnClickListener(this);
        findViewById(R.id.tv_password_validates).setOnClickListener(this);

        // Records a statistics event when a finger goes down on the field. Returning false leaves
        // the touch unconsumed, so the EditText still takes focus and places the cursor.
        et_old_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The preference default is "1", so a missing lastLoginIdentity takes the
                        // first branch here and everywhere else in the class.
                        if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                            CommonUtils.initStatistics(UpdatePasswordActivity.this, ".14.2.4.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".14.2.4.1");
                        } else {
                            CommonUtils.initStatistics(UpdatePasswordActivity.this, ".109.2.4.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".109.1.4.1");
                        }

                        break;

                }
                return false;
            }
        });
        et_old_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses s for this field's new text and reads the other two fields directly. Each
                // watcher mirrors this, so the done state follows all three fields whichever one
                // changes. Emptiness is tested on untrimmed text, so a field holding only spaces
                // still counts as filled.
                if (s.length() > 0 && !TextUtils.isEmpty(et_new_password.getText().toString()) && !TextUtils.isEmpty(et_new_password_again.getText().toString())) {
                    tv_right.setTextColor(getResources().getColor(R.color.white));
                    tv_right.setEnabled(true);
                } else {
                    tv_right.setTextColor(getResources().getColor(R.color.primary_light));
                    tv_right.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Unlike the done check, this test trims first. A field of only spaces therefore
                // hides its clear icon while still counting toward enabling the done action.
                if (TextUtils.isEmpty(et_old_password.getText().toString().trim())) {
                    mOldPasswordDelete.setVisibility(View.GONE);
                } else {
                    mOldPasswordDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        // Same touch handling as the old password field, with this field's own statistics codes.
        et_new_password.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                            CommonUtils.initStatistics(UpdatePasswordActivity.this, ".14.2.7.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".14.2.7.1");
                        } else {
                            CommonUtils.initStatistics(UpdatePasswordActivity.this, ".109.2.7.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".109.1.7.1");
                        }
                        break;

                }
                return false;
            }
        });
        et_new_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the old field's watcher: this field's length plus non-empty old and
                // repeat fields enable the done action.
                if (s.length() > 0 && !TextUtils.isEmpty(et_old_password.getText().toString()) && !TextUtils.isEmpty(et_new_password_again.getText().toString())) {
                    tv_right.setTextColor(getResources().getColor(R.color.white));
                    tv_right.setEnabled(true);
                } else {
                    tv_right.setTextColor(getResources().getColor(R.color.primary_light));
                    tv_right.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_new_password.getText().toString().trim())) {
                    mNewPasswordDelete.setVisibility(View.GONE);
                } else {
                    mNewPasswordDelete.setVisibility(View.VISIBLE);
                }
            }
        });
        // Same touch handling as the other two fields, with this field's own statistics codes.
        et_new_password_again.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                            CommonUtils.initStatistics(UpdatePasswordActivity.this, ".14.2.10.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".14.2.10.1");
                        } else {
                            CommonUtils.initStatistics(UpdatePasswordActivity.this, ".109.2.10.1", "clk", "");
                            PreferenceUtils.putString("spm_origin", ".109.1.10.1");
                        }
                        break;

                }
                return false;
            }
        });
        et_new_password_again.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the other watchers: this field's length plus non-empty old and new
                // fields enable the done action.
                if (s.length() > 0 && !TextUtils.isEmpty(et_old_password.getText().toString()) && !TextUtils.isEmpty(et_new_password.getText().toString())) {
                    tv_right.setTextColor(getResources().getColor(R.color.white));
                    tv_right.setEnabled(true);
                } else {
                    tv_right.setTextColor(getResources().getColor(R.color.primary_light));
                    tv_right.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(et_new_password_again.getText().toString().trim())) {
                    mNewPasswordAgainDelete.setVisibility(View.GONE);
                } else {
                    mNewPasswordAgainDelete.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Treats Enter as a submit. Enter is consumed on both key down and key up, because the method
     * returns true either way. toOk runs only on ACTION_DOWN, so one press submits once. Every
     * other key passes to the superclass.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                toOk();
            }
        } else {
            return super.dispatchKeyEvent(event);
        }
        return true;
    }

    /**
     * 修改密码
     */
    private void toOk() {
        // The new value and its repeat are trimmed before checking and sending. The old password
        // is not trimmed, so its spaces count toward its length and are sent as typed.
        String newPassword = et_new_password.getText().toString().trim();
        String newPasswordAgain = et_new_password_again.getText().toString().trim();
        String oldPassword = et_old_password.getText().toString();
        // Allowed lengths run from 6 to 20 inclusive. For example, a 5-character or 21-character
        // old password shows a toast and stops here, before any new-password check.
        if (oldPassword.length() < 6 || oldPassword.length() > 20) {
            ToastUtils.showToast(getString(R.string.old_password_match_condition));
            return;
        }
        if (newPassword.length() < 6 || newPassword.length() > 20) {
            ToastUtils.showToast(getString(R.string.new_password_match_condition));
            return;
        }
        // CommonUtils.checkingNewPassword returns false to stop submission, with 1 passed for the
        // new field and 2 for the repeat. On failure the field is switched to plain text so the
        // user can see what they typed.
        if (!CommonUtils.checkingNewPassword(this, newPassword, 1)) {
            // switchEditTextStatus toggles, so it is called only while the field is masked;
            // calling it when already visible would hide the text. The toggle also sends that
            // icon's statistics event.
            if (!mNewVisibility) {
                switchEditTextStatus(R.id.iv_new_password_visibility);
            }
            return;
        }
        // The repeat field gets its own length check only after the new password has passed both
        // its length and rule checks.
        if (newPasswordAgain.length() < 6 || newPasswordAgain.length() > 20) {
            ToastUtils.showToast(getString(R.string.again_password_match_condition));
            return;
        }
        //对新密码进行校验
        if (!CommonUtils.checkingNewPassword(this, newPasswordAgain, 2)) {
            if (!mNewAgainVisibility) {
                switchEditTextStatus(R.id.iv_new_password_again_visibility);
            }
            return;
        }
        // If the two new values differ, for example "abc123" and "abc124", both fields are
        // revealed so they can be compared, again toggling only those that are masked.
        if (!newPassword.equals(newPasswordAgain)) {
            ToastUtils.showToast(getString(R.string.new_nuEquals_again_password));
            if (!mNewVisibility) {
                switchEditTextStatus(iv_new_password_visibility.getId());
            }
            if (!mNewAgainVisibility) {
                switchEditTextStatus(iv_new_password_again_visibility.getId());
            }
            return;
        }
        // Compares the untrimmed old password with the trimmed repeat. Reaching here means the new
        // value and the repeat are equal, so this also rejects a new password equal to the old
        // one, and all three fields are revealed.
        if (oldPassword.equals(newPasswordAgain)) {
            if (!mNewVisibility) {
                switchEditTextStatus(iv_new_password_visibility.getId());
            }
            if (!mNewAgainVisibility) {
                switchEditTextStatus(iv_new_password_again_visibility.getId());
            }
            if (!mOldVisibility) {
                switchEditTextStatus(iv_old_password_visibility.getId());
            }
            ToastUtils.showToast(getString(R.string.old_nuEquals_new_password));
            return;
        }

        // After every check has passed, the repeat is sent as the new password; at this point it
        // equals the new field's value.
        updatePassword(oldPassword, newPasswordAgain);
    }

    /**
     * Shows a progress dialog and sends one JSON request. Its callback always hides the dialog
     * first and then branches on the result code.
     */
    private void updatePassword(String oldPassword, String newPassword) {
        showDialog("请稍后...");
        Map<String, String> map = new HashMap<>();
        // userID falls back to an empty string when no value is stored.
        map.put("userID", PreferenceUtils.getString("userID", ""));
        map.put("mobile", mPhone);
        map.put("oldPassword", oldPassword);
        map.put("password", newPassword);
        // appKey and type are fixed values and do not depend on any input.
        map.put("appKey", "findPwd");
        map.put("type", "oldPassword");
        JSONObject jsonObject = new JSONObject(map);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/updatePassword.json", jsonObject, false,
                null, new ResultCallback() {
                    @Override
                    public void callback(Object responseText, int resultCode, String errorMsg, boolean isUseCache) {

                        hideDialog();
                        // 200 means success. The confirm dialog's button opens SettingsActivity
                        // with mPssword_flag set to true and finishes this screen, so the user
                        // cannot navigate back to the form.
                        if (resultCode == 200) {
                            DialogUtils.showSureDialog(UpdatePasswordActivity.this, "", "修改密码成功", "确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Intent intent = new Intent(UpdatePasswordActivity.this, SettingsActivity.class);
                                    intent.putExtra("mPssword_flag", true);
                                    startActivity(intent);
                                    UpdatePasswordActivity.this.finish();
                                }
                            });
                        } else if (resultCode == -104) {
                            // -104 shows the server message as it arrives, with no fallback text.
                            ToastUtils.showToast(errorMsg);
                        } else if (resultCode == -1) {
                            // -1 shows the server message, or the generic failure text when the
                            // message is empty.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                ToastUtils.showToast(errorMsg);
                            } else {
                                ToastUtils.showToast("请求失败");
                            }
                        } else if (resultCode == -10) {
                            // -10 acts only when a message is present. It shows the message in a
                            // dialog and sets the old field to plain text directly rather than
                            // through switchEditTextStatus, so no statistics event is sent.
                            if (!TextUtils.isEmpty(errorMsg)) {
                                if (!TextUtils.isEmpty(errorMsg)) {
                                    DialogUtils.showSureDialog(UpdatePasswordActivity.this, null, errorMsg, "确定", null);
                                }
                                iv_old_password_visibility.setImageResource(R.mipmap.ios_password_visible);
                                et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                                mOldVisibility = !mOldVisibility;
                                et_old_password.postInvalidate();
                                Selection.setSelection(et_old_password.getText(), et_old_password.getText().length());
                            }
                        } else {
                            // Any other code reveals the old field through the toggle, which sends
                            // a statistics event, and then shows the message if there is one.
                            if (!mOldVisibility) {
                                switchEditTextStatus(iv_old_password_visibility.getId());
                            }
                            if (!TextUtils.isEmpty(errorMsg)) {
                                DialogUtils.showSureDialog(UpdatePasswordActivity.this, null, errorMsg, "确定", null);
                            }
                        }
                    }
                });

    }

    /**
     * Order matters: views must be looked up before listeners are attached to them.
     */
    @Override
    protected void initWidget() {
        findViewById();
        setListener();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back label: records the event, then closes the screen without saving anything.
            case R.id.tv_back:
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.2.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.2.1");
                }
                finish();
                break;
            case R.id.iv_old_password_delete:
                // Clearing the text fires this field's watchers. The done action becomes disabled
                // and the clear icon is hidden.
                et_old_password.setText("");
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.5.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.5.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.5.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.5.1");
                }
                break;
            case R.id.iv_old_password_visibility:
            case R.id.iv_new_password_visibility:
            case R.id.iv_new_password_again_visibility:
                // All three visibility icons share one path; switchEditTextStatus picks the field
                // by id.
                switchEditTextStatus(v.getId());
                break;
            case R.id.iv_new_password_delete:
                // Clearing fires the new field's watchers, which disable the done action and hide
                // its clear icon.
                et_new_password.setText("");
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.8.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.8.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.8.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.8.1");
                }
                break;
            case R.id.iv_new_password_again_delete:
                // Clearing fires the repeat field's watchers, which disable the done action and
                // hide its clear icon.
                et_new_password_again.setText("");
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.11.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.11.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.11.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.11.1");
                }
                break;
            case R.id.tv_password_validates:
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.13.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.13.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.13.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.13.1");
                }
                // Opens SetPasswordActivity with mUpdatePasswordFlag set to true. This screen is
                // not finished, so returning lands back here and onResume runs again.
                Intent intent = new Intent(this, SetPasswordActivity.class);
                intent.putExtra("mUpdatePasswordFlag", true);
                startActivity(intent);

                break;
            case R.id.tv_right:
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.3.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.3.1");
                }
                // The done action runs the same validation as the Enter key.
                toOk();
                break;
            default:
                break;

        }
    }

    /**
     * 切换明文显示
     */
    private void switchEditTextStatus(int id) {
        // For a matching id, sends the icon's statistics event, then swaps between
        // PasswordTransformationMethod (masked) and HideReturnsTransformationMethod (plain text),
        // updates the icon and flips the flag. Any other id does nothing, since there is no
        // default case.
        switch (id) {
            case R.id.iv_old_password_visibility:
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.6.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.6.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.6.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.6.1");
                }
                // The flag is read before it is flipped. When it is true the field is currently
                // visible, so this branch masks it.
                if (mOldVisibility) {
                    iv_old_password_visibility.setImageResource(R.mipmap.ios_password_invisible);
                    et_old_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_old_password_visibility.setImageResource(R.mipmap.ios_password_visible);
                    et_old_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mOldVisibility = !mOldVisibility;
                et_old_password.postInvalidate();
                // Places the caret at the end of the text after the display mode changes, so
                // typing continues after the last character.
                Selection.setSelection(et_old_password.getText(), et_old_password.getText().length());
                break;
            case R.id.iv_new_password_visibility:
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.9.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.9.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.9.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.9.1");
                }
                if (mNewVisibility) {
                    iv_new_password_visibility.setImageResource(R.mipmap.ios_password_invisible);
                    et_new_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_new_password_visibility.setImageResource(R.mipmap.ios_password_visible);
                    et_new_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mNewVisibility = !mNewVisibility;
                et_new_password.postInvalidate();
                // Keeps the caret at the end of the new password after the switch.
                Selection.setSelection(et_new_password.getText(), et_new_password.getText().length());
                break;
            case R.id.iv_new_password_again_visibility:
                if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".14.2.12.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".14.2.12.1");
                } else {
                    CommonUtils.initStatistics(this, ".109.2.12.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".109.1.12.1");
                }
                if (mNewAgainVisibility) {
                    iv_new_password_again_visibility.setImageResource(R.mipmap.ios_password_invisible);
                    et_new_password_again.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    iv_new_password_again_visibility.setImageResource(R.mipmap.ios_password_visible);
                    et_new_password_again.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                mNewAgainVisibility = !mNewAgainVisibility;
                et_new_password_again.postInvalidate();
                // Keeps the caret at the end of the repeat field after the switch.
                Selection.setSelection(et_new_password_again.getText(), et_new_password_again.getText().length());
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initWidget, because every lookup there needs the inflated
        // views.
        setContentView(R.layout.activity_modify_password);
        initWidget();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves as the back label does, and the event still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // Only the first Back event, with repeat count 0, reaches this call, so a held key
            // logs once. Passing the back label's view reuses that click case, which sends its
            // statistics event and calls finish.
            onClick(findViewById(R.id.tv_back));
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a page view ("pv") event each time the screen comes to the front, including on
        // return from SetPasswordActivity.
        if ("1".equals(PreferenceUtils.getString("lastLoginIdentity", "1"))) {
            CommonUtils.initStatistics(this, ".14.2.1.1", "pv", "");
            PreferenceUtils.putString("spm_origin", ".14.2.1.1");
        } else {
            CommonUtils.initStatistics(this, ".109.2.1.1", "pv", "");
            PreferenceUtils.putString("spm_origin", ".109.1.1.1");
        }
    }

    /**
     * Touches that no child view consumes, such as taps on empty space, hide the soft keyboard.
     * Every view in the window shares one window token, so using the new password field's token
     * closes the keyboard whichever field has focus.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(et_new_password.getWindowToken(), 0);
        return super.onTouchEvent(event);
    }
}
