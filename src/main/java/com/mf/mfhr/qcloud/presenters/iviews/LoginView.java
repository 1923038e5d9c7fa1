package com.mf.mfhr.qcloud.presenters.iviews;

/**
 * 登录结果回调：told by LoginHelper whether the IM login (and with it the AV start) succeeded.
 */
public interface LoginView {

    /**
     * The IM login succeeded and the AV engine start was asked for.
     */
    void loginSuccess();

    /**
     * The IM login failed, and the AV engine was not started.
     */
    void loginFailure();
}
