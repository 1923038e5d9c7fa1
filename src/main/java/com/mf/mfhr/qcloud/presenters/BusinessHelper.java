/*
 * Sets up the messaging, audio/video, login and crash-report services at start, and keeps the
 * messaging login alive when the user signature expires. initSDK runs the steps in order and ends
 * by building the two TLS helpers that other code reads through the static getters. When the
 * messaging service reports an expired signature, refreshSign asks TLS for a new one for the
 * stored user ID, and on success reLoginIM logs in again with it. All state is static, so initTLS
 * must have run before any refresh.
 */
package com.mf.mfhr.qcloud.presenters;

import android.content.Context;
import android.text.TextUtils;

import com.mc.mchr.utils.LogUtil;
import com.mf.mfhr.qcloud.controllers.AVSDKControl;
import com.mf.mfhr.qcloud.models.QUserInfo;
import com.mf.mfhr.qcloud.utils.CrashHandler;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupReceiveMessageOpt;
import com.tencent.TIMManager;
import com.tencent.TIMOfflinePushListener;
import com.tencent.TIMOfflinePushNotification;
import com.tencent.TIMUser;
import com.tencent.TIMUserStatusListener;
import com.tencent.qalsdk.sdk.MsfSdkUtils;

import tencent.tls.platform.TLSAccountHelper;
import tencent.tls.platform.TLSErrInfo;
import tencent.tls.platform.TLSLoginHelper;
import tencent.tls.platform.TLSRefreshUserSigListener;
import tencent.tls.platform.TLSUserInfo;

public class BusinessHelper {
    /**
     * The same app ID, account type and version are passed to both TLS helpers and to the
     * messaging login, so all of them must agree.
     */
    private static final int SDKAPPID = 0;
    private static final int ACCOUNTTYPE = 0;
    private static final String APPVER = "1.0";

    private static TLSAccountHelper mAccountHelper;
    private static TLSLoginHelper mLoginHelper;

    /**
     * Private so the class is used only through its static methods.
     */
    private BusinessHelper() {
    }

    public static TLSAccountHelper getAccountHelper() {
        return mAccountHelper;
    }

    public static TLSLoginHelper getLoginHelper() {
        return mLoginHelper;
    }

    public static void initSDK(Context context){
         /* AVSDK初始化 */
        AVSDKControl.initAVSDK(context);

         /* 关闭Beacon上报 */
        TIMManager.getInstance().disableBeaconReport();


         /* TIMSDK初始化必选操作 */
        TIMManager.getInstance().init(context);
        // A forced logout is only logged; an expired signature starts the refresh-and-login chain.
        TIMManager.getInstance().setUserStatusListener(new TIMUserStatusListener(){
            @Override
            public void onForceOffline() {
                LogUtil.errorWithTag("@onForceOffline: ", "强制离线！踢人");
            }

            @Override
            public void onUserSigExpired() {
                LogUtil.errorWithTag("@onUserSigExpired: ", "Sign失效！刷新Sign");
                refreshSign();
            }
        });

        // Offline push handling is registered only in the app's main process, not in other
        // processes of the same app.
        if(MsfSdkUtils.isMainProcess(context)) {
            TIMManager.getInstance().setOfflinePushListener(new TIMOfflinePushListener() {
                @Override
                public void handleNotification(TIMOfflinePushNotification notification){
                    // Logs every field of the notification as one entry; getExt() is turned into a
                    // String using the platform default charset.
                    LogUtil.errorWithTag("@handleNotification: offline push notification!", "@isValid: " + notification.isValid() + "@getTitle: " + notification.getTitle() + "@getContent: " + notification.getContent() + "@getConversationId: " + notification.getConversationId() + "@getConversationType: " + notification.getConversationType() + "@getSenderIdentifier: " + notification.getSenderIdentifier() + "@getSenderNickName: " + notification.getSenderNickName() + "@getGroupReceiveMsgOpt: " + notification.getGroupReceiveMsgOpt() + "@getGroupName: " + notification.getGroupName() + "@getExt: " + new String(notification.getExt()) + "@getSound: " + notification.getSound());
                    if (notification.getGroupReceiveMsgOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
                        //消息被设置为需要提醒
                    }
                }
            });
        }

        /* tls登录helper初始化 */
        initTLS(context);

        /* 异常上报组件初始化 */
        CrashHandler.getInstance().init(context);
    }

    /**
     * Reinitialises both helpers on each call and gives each a timeout of 5000. getLoginHelper and
     * getAccountHelper return null before the first call.
     */
    public static void initTLS(Context context){
         /* tls登录helper初始化 */
        mLoginHelper = TLSLoginHelper.getInstance().init(context,(long) SDKAPPID,ACCOUNTTYPE,APPVER);
        mLoginHelper.setTimeOut(5000);

        mAccountHelper = TLSAccountHelper.getInstance().init(context,(long) SDKAPPID,ACCOUNTTYPE,APPVER);
        mAccountHelper.setTimeOut(5000);
    }

    /**
     * Builds the login user from the given ID plus the account type and app ID as strings, then
     * logs in with the new signature. Success and failure are only logged, with no retry.
     */
    private static void reLoginIM(String userID,String userSign){
        TIMUser user = new TIMUser();
        user.setAccountType(String.valueOf(ACCOUNTTYPE));
        user.setAppIdAt3rd(String.valueOf(SDKAPPID));
        user.setIdentifier(userID);
        LogUtil.errorWithTag("@reLoginIM: ", "@userID: "+userID);
        TIMManager.getInstance().login(SDKAPPID, user, userSign, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                LogUtil.errorWithTag("login: onError", "重新登录IM失败！@code: " + i + "@msg: " + s);
            }
            @Override
            public void onSuccess() {
                LogUtil.errorWithTag("login: onSuccess", "重新登录IM成功！");
            }
        });
    }

    /**
     * Reads the user ID from QUserInfo; a null or empty ID skips the refresh with a log line. The
     * code returned by TLSRefreshUserSig is only logged, and the outcome arrives later through one
     * of the three listener methods.
     */
    private static void refreshSign(){
        final String userID = QUserInfo.getInstance().getUserID();
        if(!TextUtils.isEmpty(userID)){
            LogUtil.errorWithTag("@refreshSign: ", "@userID: "+userID);
            int returnCode = mLoginHelper.TLSRefreshUserSig(userID, new TLSRefreshUserSigListener() {
                @Override
                public void OnRefreshUserSigFail(TLSErrInfo tlsErrInfo) {
                    LogUtil.errorWithTag("@OnRefreshUserSigFail: ","刷新Sign失败！@ErrCode: "+tlsErrInfo.ErrCode + "@Msg: "+tlsErrInfo.Msg + "@ExtraMsg: " + tlsErrInfo.ExtraMsg + "@Title: " + tlsErrInfo.Title);
                }

                @Override
                public void OnRefreshUserSigSuccess(TLSUserInfo tlsUserInfo) {
                    LogUtil.errorWithTag("@OnRefreshUserSigSuccess: ", "刷新Sign成功！@identifier: "+tlsUserInfo.identifier + "@accountType: " + tlsUserInfo.accountType + "@userType: " + tlsUserInfo.userType + "@adminFlag: "+tlsUserInfo.adminFlag + "@isGuest: " + tlsUserInfo.isGuest);
                    // Reads the refreshed signature for this user from the login helper and logs
                    // in to messaging again with it.
                    reLoginIM(userID, mLoginHelper.getUserSig(userID));
                }

                @Override
                public void OnRefreshUserSigTimeout(TLSErrInfo tlsErrInfo) {
                    LogUtil.errorWithTag("@OnRefreshUserSigTimeout: ","刷新Sign超时！@ErrCode: "+tlsErrInfo.ErrCode + "@Msg: "+tlsErrInfo.Msg + "@ExtraMsg: " + tlsErrInfo.ExtraMsg + "@Title: " + tlsErrInfo.Title);
                }
            });
            LogUtil.errorWithTag("@refreshSign: ", "@returnCode: " + returnCode);
        }else{
            LogUtil.errorWithTag("@refreshSign: ", "identifier is empty!");
        }
    }


}
