package com.mf.mfhr.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;

/**
 * Base of the app's screens.
 * <p>
 * The @LayoutSetting on the screen's own onCreate is read here (this class's onCreate carries the
 * defaults). The theme has no action bar: each screen draws its own title bar. isThemeBar true
 * keeps the status bar in the theme's colour; false makes it translucent, so the screen lays out
 * its own spacer under it; titleId -1 leaves the screen without a title.
 * <p>
 * Every screen finishes when the logout broadcast (sent on the second back press of the main
 * screens and on logout) arrives, which closes the whole app.
 */
public abstract class BaseActivity extends AppCompatActivity {

    public static final String ACTION_LOGOUT = "COM.MF.MFHR.UI.LOGOUT";

    /**
     * 加载对话框，showDialog 与 hideDialog 共用
     */
    private ProgressDialog progressDialog;

    private final BroadcastReceiver logoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    /**
     * 初始化控件
     */
    protected abstract void initWidget();

    @LayoutSetting
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LayoutSetting setting = getLayoutSetting();
        // The window flag is set before super.onCreate and before the subclass calls
        // setContentView. FLAG_TRANSLUCENT_STATUS exists only from KitKat on, so older devices
        // keep the theme's bar.
        if (!setting.isThemeBar()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
        super.onCreate(savedInstanceState);
        setTitle(setting.titleId() == -1 ? "" : getString(setting.titleId()));

        IntentFilter filter = new IntentFilter(ACTION_LOGOUT);
        // From Android 13 on, RECEIVER_NOT_EXPORTED keeps other apps from delivering the logout
        // action to this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(logoutReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(logoutReceiver, filter);
        }
    }

    /**
     * The setting of the nearest onCreate that carries one, at the latest this class's.
     */
    private LayoutSetting getLayoutSetting() {
        // The loop has no end condition. It stops at the latest at BaseActivity, whose onCreate
        // carries the annotation. getDeclaredMethod sees only methods declared on c itself, so
        // every superclass is checked in turn.
        for (Class<?> c = getClass(); ; c = c.getSuperclass()) {
            try {
                LayoutSetting setting = c.getDeclaredMethod("onCreate", Bundle.class)
                        .getAnnotation(LayoutSetting.class);
                if (setting != null) {
                    return setting;
                }
            } catch (NoSuchMethodException e) {
                // this class does not override onCreate
            }
        }
    }

    @Override
    protected void onDestroy() {
        // A progress dialog still showing when the activity is destroyed would leak its window.
        hideDialog();
        // Pairs with the registration in onCreate; each screen registers once and unregisters
        // once.
        unregisterReceiver(logoutReceiver);
        super.onDestroy();
    }

    /**
     * 显示加载对话框
     */
    public void showDialog() {
        showDialog(getString(R.string.base_loading));
    }

    /**
     * 显示带提示的加载对话框
     */
    public void showDialog(String tips) {
        // One dialog per screen, created on first use. Later calls only change the message of that
        // same dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(tips);
        progressDialog.show();
    }

    /**
     * 隐藏加载对话框
     */
    public void hideDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
