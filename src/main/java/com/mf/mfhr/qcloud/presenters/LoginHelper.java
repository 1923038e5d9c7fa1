package com.mf.mfhr.qcloud.presenters;

import android.content.Context;

import com.mc.mchr.utils.LogUtil;
import com.mf.mfhr.qcloud.controllers.AVSDKControl;
import com.mf.mfhr.qcloud.models.QUserInfo;
import com.mf.mfhr.qcloud.presenters.iviews.LoginView;
import com.tencent.TIMCallBack;
import com.tencent.TIMManager;
import com.tencent.TIMUser;

/**
 * IM登录：logs the user in to IM and, once that succeeds, starts the AV engine for the call; the
 * view hears loginSuccess or loginFailure. imLogout undoes both.
 */
public class LoginHelper {
    /**
     * The same app ID and account type as BusinessHelper and AVContextControl use.
     */
    private static final int SDKAPPID = 0;
    /**
     * Both values go to TIMUser as text and to login as numbers.
     */
    private static final int ACCOUNTTYPE = 0;

    private LoginView mLoginView;

    public LoginHelper(Context context, LoginView loginView) {
        mLoginView = loginView;
    }

    public void imLogin(final String identifier, final String userSign) {
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(ACCOUNTTYPE));
        user.setAppIdAt3rd(String.valueOf(SDKAPPID));
        user.setIdentifier(identifier);
        TIMManager.getInstance().login(SDKAPPID, user, userSign, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.errorWithTag("login: onError", "登录IM失败！@code: " + i + "@msg: " + s);
                if (mLoginView != null) {
                    mLoginView.loginFailure();
                }
            }

            @Override
            public void onSuccess() {
                // The room events name members by this ID, so it is the current user's from here on.
                QUserInfo.getInstance().setUserID(identifier);
                QUserInfo.getInstance().setUserSign(userSign);
                // The AV engine starts only after a successful IM login. A failed login leaves it
                // stopped.
                AVSDKControl.getInstance().configStartParam(identifier);
                AVSDKControl.getInstance().startAVContext();
                if (mLoginView != null) {
                    // loginSuccess comes right after the AV start is asked for.
                    mLoginView.loginSuccess();
                }
            }
        });
    }

    /**
     * Stops the AV engine and logs out of IM; the view hears nothing more.
     */
    public void imLogout() {
        // The view is cleared first, so a login callback arriving after logout tells it nothing.
        mLoginView = null;
        // The AV engine stops before the IM logout starts.
        AVSDKControl.getInstance().stopAVContext();
        TIMManager.getInstance().logout(new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                // A failed logout is only logged.
                LogUtil.errorWithTag("logout: onError", "@code: " + i + "@msg: " + s);
            }

            @Override
            public void onSuccess() {
            }
        });
    }
}
