/*
 * Manages the lifecycle of a single AVContext. configStartParam builds the start parameters,
 * startContext creates and starts a context only when none is held, and stopAVContext stops and
 * destroys it. configStartParam must run before startContext, because start reads mStartParam. The
 * held reference also serves as the started flag that hasAVContext reads, and a nonzero code in
 * the asynchronous start callback clears it.
 */
package com.mf.mfhr.qcloud.controllers;

import android.content.Context;

import com.mc.mchr.utils.LogUtil;
import com.tencent.av.sdk.AVCallback;
import com.tencent.av.sdk.AVContext;

/**
 * Description:音视频上下文控制类
 * 只充当音视频上下文控制功能，其它功能通过抽象AVContext充当根源关联操作
 */

public class AVContextControl {

    /**
     * 占位值，需替换为实际的SDK AppID
     */
    private static final int SDK_APP_ID = 0;
    /**
     * 占位值，需替换为实际的账号类型
     */
    private static final int ACCOUNT_TYPE = 0;

    /**
     * Null until startContext creates an instance; it is cleared again on stop or on a failed
     * start callback.
     */
    private AVContext mAVContext;
    private AVContext.StartParam mStartParam;
    private Context mContext;

    public AVContextControl(Context context) {
        mContext = context;
    }

    /**
     * 销毁AVContext对象
     */
    private void destroyAVContext() {
        // Only reached from stopAVContext after its hasAVContext check, so the field is non-null
        // here.
        mAVContext.destroy();
        // Clearing the field makes hasAVContext report false, so a later startContext builds a
        // fresh instance.
        mAVContext = null;
    }

    /**
     * 配置启动参数
     *
     * @param identifier 用户识别号
     */
    public void configStartParam(String identifier) {
        mStartParam = new AVContext.StartParam();
        mStartParam.sdkAppId = SDK_APP_ID;
        // The SDK takes the account type and the third-party app ID as decimal strings, so the int
        // constants are converted.
        mStartParam.accountType = Integer.toString(ACCOUNT_TYPE);
        mStartParam.appIdAt3rd = Integer.toString(SDK_APP_ID);
        mStartParam.identifier = identifier;
    }

    public AVContext getAVContext() {
        return mAVContext;
    }

    public boolean hasAVContext() {
        return mAVContext != null;
    }

    /**
     * 启动音视频（开启上下文环境）
     *
     * @return result
     * 上下文已存在 1
     * 否则为AVContext.start的返回值
     */
    public int startContext() {
        // Defaults to 1, so a call while a context is already held returns 1 without starting
        // anything.
        int result = 1;
        if (!hasAVContext()) {
            mAVContext = AVContext.createInstance(mContext, false);
            result = mAVContext.start(mStartParam,new AVCallback() {
                @Override
                public void onComplete(int i, String s) {
                    LogUtil.errorWithTag("start: onComplete", "@code: " + i + "@msg: " + s);
                    // A nonzero completion code drops the reference so the next startContext tries
                    // again; the value returned to the caller comes from start's synchronous
                    // result instead.
                    if (i != 0)
                        mAVContext = null;
                }
            });
        }
        LogUtil.errorWithTag("@startContext", "@result: " + result);
        return result;
    }

    /**
     * 关闭音视频（关闭上下文关联引擎）
     */
    public void stopAVContext() {
        if (hasAVContext()) {
            mAVContext.stop();
            destroyAVContext();
        }
    }
}
