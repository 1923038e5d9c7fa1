/*
 * Logs the user out. With no network it does nothing; otherwise it wipes all preferences but a
 * chosen few, tells the server and a service, and restarts the UI on the login screen. The
 * preference reads must come before clear(), because clear() drops every stored value and the
 * saved copies are written back right after it.
 */
package com.mf.mfhr.ui.utils;

import android.content.Intent;

import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.LoginActivity;

public class AccountManager {

    /**
     * Throws so that the class is only used through its static method, even if the private
     * constructor is reached by reflection.
     */
    private AccountManager() {
        throw new UnsupportedOperationException("Cannot be instantiated!");
    }

    /**
     * 用户注销
     */
    public static void logout() {
        // With no connection the method returns before touching any stored value, so the user
        // stays logged in and nothing is cleared.
        if (!NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
            ToastUtils.showToast("亲，您没有连接网络...");
            return;
        }

        String mobile = PreferenceUtils.get("mobile", "");
        String deviceID = PreferenceUtils.get("deviceID", "");
        String secureKey = PreferenceUtils.get("secureKey", "");
        String spm_origin = PreferenceUtils.get("spm_origin", "");
        // Search history is stored per phone number, so the key is built from the saved mobile
        // value; the "[]" default keeps an empty JSON list when nothing was stored.
        String searchedHistory_c = PreferenceUtils.get("searchedHistory_c" + mobile, "[]");
        String searchedHistory_b = PreferenceUtils.get("searchedHistory_b" + mobile, "[]");
        long sendSMSCodeTime = PreferenceUtils.get("sendSMSCodeTime", -1L);

        // Everything not read above is discarded here, and isFirstEntry is written as false
        // instead of being copied.
        PreferenceUtils.clear();

        PreferenceUtils.put("sendSMSCodeTime", sendSMSCodeTime);
        PreferenceUtils.put("isFirstEntry", false);
        PreferenceUtils.put("searchedHistory_c" + mobile,searchedHistory_c);
        PreferenceUtils.put("searchedHistory_b" + mobile,searchedHistory_b);
        PreferenceUtils.put("spm_origin", spm_origin);
        PreferenceUtils.put("deviceID", deviceID);
        PreferenceUtils.put("secureKey", secureKey);
        PreferenceUtils.put("mobile", mobile);

        UserApi.getInstance(MFHRApplication.getInstance()).logout();
        MFHRApplication.getInstance().startService("USER_LOGOUT");
        Intent loginIntent = new Intent(MFHRApplication.getInstance(), LoginActivity.class);
        // CLEAR_TASK together with NEW_TASK removes the existing activity stack so Back cannot
        // return to logged-in screens; NEW_TASK is also required because the start comes from the
        // application context, not an activity.
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        loginIntent.putExtra("origin", ".1.5.4.1");
        MFHRApplication.getInstance().startActivity(loginIntent);

        ToastUtils.showToastWithIcon(MFHRApplication.getInstance().getText(R.string.logout_success),
                R.mipmap.commit_white);
    }
}
