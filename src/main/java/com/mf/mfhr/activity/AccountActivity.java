/*
 * Hosts the account screens in one container, showing the login fragment first and swapping in a
 * registration fragment when an application-wide flag is set on resume. When started with a
 * token-error extra, it shows a dialog saying the account was used elsewhere, with the time if one
 * is given. A mode flag set by replaceFragment and read by onKeyDown sends one back press to the
 * registration fragment instead of the system.
 */
package com.mf.mfhr.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.fragment.FragmentLogin;
import com.mf.mfhr.fragment.FragmentRegister;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AccountActivity extends FragmentActivity {
    //为true则代表回退键按系统默认处理，为false则回退键交给注册界面处理
    private boolean FRAGMENT_MODE = true;
    private FragmentRegister registerFragment;
    private InputMethodManager imm;
    private FrameLayout main;

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        main = (FrameLayout) findViewById(R.id.main_content);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, new FragmentLogin()).commit();
        // The default time of 0 means no time was sent, so the generic message without a date is
        // kept.
        if (getIntent().getBooleanExtra("IS_TOKEN_ERROR", false)) {
            long time = getIntent().getLongExtra("TOKEN_ERROR_TIME", 0);
            String str = "你的账号已在别处登录 ！如非本人操作，请尽快修改密码！";
            if (time != 0) {
                SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String date = sf.format(time);
                str = "您的账号于" + date + "在别处登录！如非本人操作，请尽快修改密码！";
            }
            DialogUtils.showError(this, str);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The flag is cleared right after switching so the registration screen is only swapped in
        // once per request.
        if (MFHRApplication.getInstance().GO_REGISTER) {
            replaceFragment(MFHRApplication.getInstance().phone);
            MFHRApplication.getInstance().GO_REGISTER = false;
        }


    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // Touches that reach the activity hide the soft keyboard using the container's window
        // token.
        imm.hideSoftInputFromWindow(main.getWindowToken(), 0);
        return super.onTouchEvent(ev);
    }

    public void replaceFragment(String phone) {
        // Switches back handling to register mode; the phone value is passed to the registration
        // fragment.
        FRAGMENT_MODE = false;
        registerFragment = new FragmentRegister(phone);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.main_content, registerFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In register mode one back press is forwarded to the fragment, then the mode resets so
        // the next back press gets system handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && !FRAGMENT_MODE) {
            if (registerFragment != null) {
                registerFragment.onKeyDown();
            }
            FRAGMENT_MODE = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return false;
    }
}
