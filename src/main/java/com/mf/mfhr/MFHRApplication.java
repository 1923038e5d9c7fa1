/*
 * Runs app setup at each process start, but only in the main process. onCreate finds its own
 * process name and, when it equals the package name, stores the instance for getInstance and sets
 * up the shared helpers, image loading, the core service, push, location, map, logging and
 * foreground tracking in that order. Other processes only log. The remaining members offer lazily
 * made shared objects, the shared preferences store, a device info string, chat login and service
 * starts used by the older screens.
 */
package com.mf.mfhr;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Vibrator;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.baidu.mapapi.SDKInitializer;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.backends.okhttp3.OkHttpImagePipelineConfigFactory;
import com.mc.mchr.AppInitializer;
import com.mc.mchr.utils.LogUtil;
import com.mf.mfhr.lbs.LocationService;
import com.mf.mfhr.qcloud.presenters.BusinessHelper;
import com.mf.mfhr.qcloud.utils.Foreground;
import com.mf.mfhr.qcloud.utils.SXBLogImpl;
import com.mf.mfhr.service.CoreService;
import com.mf.mfhr.service.MfhrService;
import com.mf.mfhr.tools.NetWorkUtils;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public class MFHRApplication extends MultiDexApplication {
    private static final String MI_APP_ID = "YOUR_MI_APP_ID";
    private static final String MI_APP_KEY = "YOUR_MI_APP_KEY";
    public static final String TAG = "com.mf.mfhr";

    public static MFHRApplication sInstance;
    public LocationService locationService;
    public Vibrator mVibrator;
    public static int sContactRecordId = -1;
    public static int  sAVRoomID = -1;

    public static MFHRApplication getInstance() {
        return sInstance;
    }

    /** 获取当前进程名 **/
    private String getCurrentProcessName() {
        // Scans the running processes for this pid; the result stays null when the list is null or
        // holds no match, which onCreate treats as not the main process.
        String processName = null;
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo info : runningAppProcesses) {
                processName = info != null && info.pid == android.os.Process.myPid() ? info.processName : processName;
            }
        }
        return processName;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        String currentProcessName = getCurrentProcessName();
        // Other processes of the app run this onCreate too; matching the package name keeps the
        // setup in the main process, and sInstance is only assigned here, in that branch.
        if (currentProcessName!= null && currentProcessName.equalsIgnoreCase(getPackageName())) {
            //主进程初始化
            sInstance = this;

            AppInitializer.init(this, R.raw.quantize);

            //初始化Fresco图片加载
            Fresco.initialize(this, OkHttpImagePipelineConfigFactory
                    .newBuilder(this, new OkHttpClient()).build());

            //启动核心服务
            startService("USER_LOGIN");

            //小米推送初始化
            MiPushClient.registerPush(this, MI_APP_ID, MI_APP_KEY); //初始化AppID和AppKEY
            MiPushClient.h(this);

            // Routes the push library's log lines to Logcat under TAG; setTag is ignored, so TAG
            // is always used.
            Logger.setLogger(this, new LoggerInterface() {
                @Override
                public void log(String content) {
                    Log.d(TAG, content);
                }

                @Override
                public void log(String content, Throwable t) {
                    Log.d(TAG, content, t);
                }

                @Override
                public void setTag(String tag) { }
            });

            // Public fields, so other classes use the one location service and vibrator made here.
            locationService = new LocationService(this);
            mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

            //在使用SDK各组件之前初始化context信息，传入ApplicationContext
            SDKInitializer.initialize(this);

            //初始化日志输出处理类
            SXBLogImpl.initialize(this);

            //初始化腾讯云SDK
            BusinessHelper.initSDK(this);

            //初始化应用的前后台切换监听
            Foreground.init(this);

            LogUtil.error("====== Application: onCreate() :: Enter the main process! ======");
        } else {
            //其他进程
            LogUtil.error("====== Application: onCreate() :: Enter the service process! ======");
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    // Members the older set (activity/, fragment/, dialog/, service/, tools/) reads from the application.
    public String province = "不限", city = "不限", phone = "";
    public boolean GO_REGISTER;
    public int JOB_ID;
    private RequestQueue requestQueue;
    private AnyChatCoreSDK anyChat;

    public RequestQueue getRequestQueue() {
        // Made on first use and then reused, so all requests share one queue.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(this);
        return requestQueue;
    }

    public NetWorkUtils getNetWorkUtils() {
        // Returns a new helper on each call.
        return new NetWorkUtils(this);
    }

    /** The store tools.PreferenceUtils reads and writes. */
    public SharedPreferences getSharePreferences() {
        // Uses the same file name on each call, so every caller sees the same private store.
        return getSharedPreferences("Mfhr_preferences", Context.MODE_PRIVATE);
    }

    public AnyChatCoreSDK getAnyChatService() {
        if (anyChat == null) anyChat = new AnyChatCoreSDK();
        return anyChat;
    }

    /** The "metrics" header the older requests send: this device and app. */
    public String getOsInfos() {
        // Builds one JSON object from five fields taken from Build and AppInitializer; the key
        // order follows the HashMap and is not fixed.
        Map<String, String> infos = new HashMap<>();
        infos.put("os", "android");
        infos.put("osVersion", Build.VERSION.RELEASE);
        infos.put("model", Build.MODEL);
        infos.put("appVersion", AppInitializer.appVersion);
        infos.put("deviceId", AppInitializer.imei);
        return new JSONObject(infos).toString();
    }

    /** Signs in to chat with the account the last login stored. */
    public void loginIM() {
        // Credentials come from the stored keys imUserName and imPassWord, blank when absent;
        // login runs asynchronously, conversations load only after success, and failures are just
        // logged.
        SharedPreferences sp = getSharePreferences();
        EMChatManager.getInstance().login(sp.getString("imUserName", ""), sp.getString("imPassWord", ""), new EMCallBack() {
            @Override
            public void onSuccess() {
                EMChatManager.getInstance().loadAllConversations();
            }

            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "loginIM: " + code + " " + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    /** Starts the message service of the older set (its queue account comes from the last login). */
    public void startService() {
        // Starts MfhrService with no extras.
        startService(new Intent(this, MfhrService.class));
    }

    public void startService(String cmd) {
        // CoreService gets its command in the COMMAND extra; onCreate sends USER_LOGIN.
        Intent intent = new Intent(this, CoreService.class);
        intent.putExtra("COMMAND", cmd);
        startService(intent);
    }
}
