/*
 * Runs one side of a two-person video interview call on top of a live-room SDK. onCreate reads the
 * local user from preferences and the other party from the intent, then logs into IM; loginSuccess
 * enters the room, and enterRoomComplete sets up the video layer and starts either a 59-second
 * ring timeout (roleType 1) or the call-duration timer. Room callbacks from the helpers, a system
 * broadcast receiver and a local broadcast receiver for pushed server messages update the views
 * and end the call. Every way of ending reports an operation to the server through sendOperation
 * and finishes the activity; onDestroy releases the timers, receivers, helpers and SDK and logs
 * out of IM.
 */
package com.mf.mfhr.qcloud.av;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.netty.Data;
import com.mf.mfhr.qcloud.controllers.AVSDKControl;
import com.mf.mfhr.qcloud.controllers.GLVideoViewGroup;
import com.mf.mfhr.qcloud.models.QCurrentLiveInfo;
import com.mf.mfhr.qcloud.models.QUserInfo;
import com.mf.mfhr.qcloud.presenters.EnterLiveHelper;
import com.mf.mfhr.qcloud.presenters.LiveHelper;
import com.mf.mfhr.qcloud.presenters.LoginHelper;
import com.mf.mfhr.qcloud.presenters.iviews.EnterLiveView;
import com.mf.mfhr.qcloud.presenters.iviews.LoginView;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.tencent.av.opengl.ui.GLRootView;
import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVContext;
import com.tencent.av.sdk.AVRoomMulti;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 描述：开始视频面试
 *
 */
public class VideoChatActivity extends BaseActivity implements View.OnClickListener, EnterLiveView, LoginView {
    private static final int REQUEST_PHONE_PERMISSIONS = 0;
    private PowerManager.WakeLock mWakeLock;
    private EnterLiveHelper mEnterLiveHelper;
    private LiveHelper mLiveHelper;
    private LoginHelper mLoginHelper;
    private String userID, userIdentity, userName, userGender, userAvatar; // 登录IM的帐号、登录类型、用户姓名、用户性别、用户头像
    /**
     * Details of the other party, all read from intent extras in initWidget; anotherUserID is
     * matched against room member ids to tell whether the other side has joined or left.
     */
    private String anotherUserID, anotherUserIdentity, anotherUserName, anotherUserGender, anotherUserAvatar , companyLogo, companyName, companyShortName;
    /**
     * Read from the "roleType" extra with a default of 1. Value 1 starts the ring timeout, shows
     * the "calling" label and opens camera and mic once the surface exists; any other value
     * switches role to "LiveGuest" and starts counting call time at once.
     */
    private int roleType;
    /**
     * Per-second timer that drives the call-duration label. mTimerTask holds whichever task was
     * scheduled last, the ring task or the duration task, so onDestroy cancels only that one.
     */
    private Timer mTimer;
    private TimerTask mTimerTask;
    public static final int MSG_VIDEO_INTERVIEW = 1;// 通话计时
    public static final int MSG_VIDEO_APPLY = 0;// 呼叫超时
    private boolean isAnotherSideEnter; // 对方是否进入房间
    /**
     * Set on the first video event from a remote member, so the delayed view switch in openVideo
     * is posted only once per activity.
     */
    private boolean isFirstVideo = false;

    /**
     * The timer label doubles as call-state text: "calling" or "answering" before the call
     * connects, then "通话时长 …" once counting starts, which memberExitLive checks by prefix.
     */
    private TextView mCameraText, mRemoteText, mTimerText, mVoiceText, mMicrophoneText;
    /**
     * Ring timeout timer; null whenever it is not running, because each place that cancels it also
     * clears the field.
     */
    private Timer mApplyTimer;
    private VideoBroadcastReceiver videoReceiver;

    /**
     * Receives messages pushed to this screen through LocalBroadcastManager on the
     * "com.mf.mfhr.activity.video" action. Only a Data object under the "rabbitMQMessage" extra is
     * handled. "refuse" means the other side is busy and "hangupSelf" means the other side hung
     * up; both leave the room and close the screen without sending any operation back. Any other
     * operation is logged and ignored.
     */
    public class VideoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Serializable object = intent.getSerializableExtra("rabbitMQMessage");
                if (object != null && object instanceof Data) {
                    Data data = (Data) object;
                    LogUtil.errorWithTag("VideoChatActivity: VideoBroadcastReceiver", "data: "+data.toString());
                    if("refuse".equals(data.news.operation)){
                        ToastUtils.showToast("对方正在忙碌中，请稍候！");
                        mEnterLiveHelper.quitLive();
                        finish();
                    }else if("hangupSelf".equals(data.news.operation)){
                        ToastUtils.showToast("对方已挂断！");
                        mEnterLiveHelper.quitLive();
                        finish();
                    }
                }
            }
        }
    }

    /**
     * 6.0 需要动态申请摄像头和唤醒锁权限
     */
    private void checkPermission() {
        // Only permissions not yet granted are collected, so a user who has already granted both
        // sees no prompt. Below Android 6.0 nothing is requested, because install-time grants
        // apply there.
        List<String> permissions = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            if (checkSelfPermission(Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WAKE_LOCK);
            }
            if (permissions.size() != 0) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), REQUEST_PHONE_PERMISSIONS);
            }
        }
    }

    //注册网络广播
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.errorWithTag("VideoChatActivity: onReceive", "@action: " + action);
            if ("com.mf.mfhr.ACTION_SURFACE_CREATED".equals(action)) {
                if (roleType == 1) {//打开摄像头和麦克风
                    mLiveHelper.openCameraAndMic();
                }
            }
        }
    };

    private void initApplyTimer() {
        // Ring timeout: the counter starts at 59 and the first tick comes after 1 s, so tick n
        // leaves 59 - n and the zero fires on the 59th tick, about 59 s after the room is entered.
        // The task runs on the timer thread, so it only posts MSG_VIDEO_APPLY and leaves UI work
        // and cancelling to the main-thread handler.
        mTimerTask = new TimerTask() {
            private int time = 59;

            @Override
            public void run() {
                // Once the other side has joined, the next tick stops the timer, so a late timeout
                // message is not sent after the call connected.
                if (isAnotherSideEnter&&mApplyTimer!=null) {//如果对方进入房间，取消定时器
                    mApplyTimer.cancel();
                    mApplyTimer = null;
                    return;
                }
                time--;
                if (time == 0) {
                    mHandler.sendEmptyMessage(MSG_VIDEO_APPLY);
                }
            }
        };
        // Daemon timer, so this background thread on its own does not keep the process alive.
        mApplyTimer = new Timer(true);
        mApplyTimer.schedule(mTimerTask, 1000, 1000);
    }

    private void initTimer() {
        // Stops the ring timeout first, because reaching the call timer means the call has
        // connected. Any earlier duration timer is also cancelled, so that two timers never post
        // ticks at once when this is called again.
        if (mApplyTimer != null) {
            mApplyTimer.cancel();
            mApplyTimer = null;
        }
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // The task only posts a tick; the elapsed seconds are counted in mHandler's own counter,
        // which is never reset. If the timer is restarted, for example when the other side
        // re-enters, the shown duration keeps going from its previous value rather than starting
        // at zero.
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                mHandler.sendEmptyMessage(MSG_VIDEO_INTERVIEW);
            }
        };
        mTimer = new Timer(true);
        mTimer.schedule(mTimerTask, 1000, 1000);
    }

    @SuppressWarnings("unused")
    private void setNetworkType() {
        // Maps the code from NetworkUtils.getNetworkType to the SDK's net type using the fixed
        // table below. Any unlisted code sets net type 0, reports the connection lost and closes
        // the screen. Nothing happens while the SDK has no room object.
        AVRoomMulti avRoomMulti = AVSDKControl.getInstance().getAVRoomMulti();
        if (avRoomMulti != null) {
            switch (NetworkUtils.getNetworkType(this)) {
                case 2:
                    avRoomMulti.setNetType(4);
                    break;
                case 3:
                    avRoomMulti.setNetType(3);
                    break;
                case 4:
                    avRoomMulti.setNetType(5);
                    break;
                case 7:
                    avRoomMulti.setNetType(2);
                    break;
                default:
                    avRoomMulti.setNetType(0);
                    ToastUtils.showToast("网络异常中断");
                    finish();
                    break;
            }
        }
    }

    /**
     * Main-thread handler for the timers' messages and the delayed view switch. Returning false
     * leaves no message marked as consumed, which has no further effect for a callback-based
     * Handler.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        private int time = 0;

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_VIDEO_APPLY://申请超时，无人接听
                    // Cancels and clears the ring timer before leaving, so no further ticks run
                    // while the activity finishes.
                    if (mApplyTimer != null) {
                        mApplyTimer.cancel();
                        mApplyTimer = null;
                    }
                    ToastUtils.showToast("无人接听");
                    // Tells the server this side hung up before leaving the room; the request goes
                    // out whether or not the room exit succeeds.
                    sendOperation("hangupSelf");
                    mEnterLiveHelper.quitLive();
                    finish();
                    break;
                case MSG_VIDEO_INTERVIEW:

                    // One tick per second of call time. For example, after 65 ticks the label
                    // shows "通话时长 " followed by TimeFormatUtils.formatDuration(65).
                    time++;
                    mTimerText.setText("通话时长 " + TimeFormatUtils.formatDuration(time));
                    break;
                case 55:
                    // Posted from openVideo 2 s after the first remote video event when roleType
                    // is 1; it swaps view positions 0 and 1 in the video group, and does nothing
                    // if the SDK has no UI control yet.
                    GLVideoViewGroup mLocalVideoGroup = AVSDKControl.getInstance().getAVUIControl();
                    if (mLocalVideoGroup != null) {
                        mLocalVideoGroup.switchVideo(0, 1);
                    }
                    break;
            }
            return false;
        }
    });


    @Override
    protected void initWidget() {
        // The local user's IM id, login identity, name, gender and avatar come from preferences;
        // each is an empty string when it has never been stored.
        userID = PreferenceUtils.getString("userID", "");
        userIdentity = PreferenceUtils.getString("lastLoginIdentity", "");
        userName = PreferenceUtils.getString("name", "");
        userGender = PreferenceUtils.getString("gender", "");
        userAvatar = PreferenceUtils.getString("avatar", "");

        Intent intent = getIntent();
        // The room id extra overrides the application-wide room id only when present; otherwise
        // the current value is kept. sendOperation later reports this same value.
        MFHRApplication.sAVRoomID = intent.getIntExtra("roomID", MFHRApplication.sAVRoomID);
        anotherUserID = intent.getStringExtra("anotherUserID");
        anotherUserIdentity = intent.getStringExtra("anotherUserIdentity");
        anotherUserName = intent.getStringExtra("anotherUserName");
        anotherUserGender = intent.getStringExtra("anotherUserGender");
        anotherUserAvatar = intent.getStringExtra("anotherUserAvatar");
        companyLogo = intent.getStringExtra("companyLogo");
        companyName = intent.getStringExtra("companyName");
        companyShortName = intent.getStringExtra("companyShortName");
        roleType = intent.getIntExtra("roleType", 1);
        // Identity "1" shows the company short name, then the full company name, then falls back
        // to TextShower's HR-name formatting. Identity "2" uses the job-hunter formatter. Any
        // other identity leaves the title as the layout defines it.
        if ("1".equals(userIdentity)) {
            if(!TextUtils.isEmpty(companyShortName)){
                ((TextView)findViewById(R.id.tv_video_name)).setText(companyShortName);
            }else if(!TextUtils.isEmpty(companyName)){
                ((TextView)findViewById(R.id.tv_video_name)).setText(companyName);
            }else{
                TextShower.showHRName(((TextView)findViewById(R.id.tv_video_name)),anotherUserName,anotherUserID);
            }
        } else if ("2".equals(userIdentity)) {
            TextShower.showJHName(((TextView)findViewById(R.id.tv_video_name)),anotherUserName,anotherUserID);
        }

        mRemoteText = (TextView) findViewById(R.id.tv_video_remote);
        mTimerText = (TextView) findViewById(R.id.tv_video_timer);
        if (roleType == 1) {
            mTimerText.setText("正在呼叫中......");
        } else {
            mTimerText.setText("正在接听中......");
        }

        findViewById(R.id.iv_video_camera).setOnClickListener(this);
        mVoiceText = (TextView) findViewById(R.id.tv_video_voice);
        mVoiceText.setOnClickListener(this);
        mMicrophoneText = (TextView) findViewById(R.id.tv_video_microphone);
        mMicrophoneText.setOnClickListener(this);
        mCameraText = (TextView) findViewById(R.id.tv_video_camera);
        mCameraText.setOnClickListener(this);
        findViewById(R.id.btn_video_end).setOnClickListener(this);
    }

    @Override
    @LayoutSetting(isThemeBar = false, titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The screen-bright wake lock is acquired in onResume and released in onPause.
        // FLAG_KEEP_SCREEN_ON also keeps the screen on while this window is visible.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "KEEP_SCREEN_ON_FLAG");
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_chat);
        // Views must be bound before the IM login is started, because the login callbacks, and
        // later the room callbacks, use these views and fields.
        initWidget();
        // The helpers receive this activity as their view interface. Login success leads to
        // loginSuccess, which enters the room through mEnterLiveHelper, so both helpers exist
        // before any callback can arrive on the main thread.
        mLoginHelper = new LoginHelper(MFHRApplication.getInstance(), this);
        mLoginHelper.imLogin(userID, PreferenceUtils.getString("userSign", ""));

        mEnterLiveHelper = new EnterLiveHelper(this, this);
        mLiveHelper = new LiveHelper(this, this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        intentFilter.addAction("com.mf.mfhr.ACTION_SURFACE_CREATED");
        intentFilter.addAction("com.mf.mfhr.ACTION_HOST_ENTER");
        intentFilter.addAction("com.mf.mfhr.ACTION_HOST_EXIT");
        registerReceiver(mBroadcastReceiver, intentFilter);

        videoReceiver = new VideoBroadcastReceiver();
        // Local broadcasts carry the server's push messages for this call; the receiver is
        // unregistered in onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                videoReceiver, new IntentFilter("com.mf.mfhr.activity.video"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared room id to -1 after this screen goes away.
        MFHRApplication.sAVRoomID = -1;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoReceiver);
        // Drops pending ticks and the delayed view-switch message, so the handler does not touch
        // views after destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (mTimerTask != null) {
            mTimerTask.cancel();
        }
        if (mApplyTimer != null) {
            mApplyTimer.cancel();
        }
        if (mTimer != null) {
            mTimer.cancel();
        }
        unregisterReceiver(mBroadcastReceiver);
        // The helpers and the SDK control are destroyed before the IM logout, so the room
        // resources are released while the session still exists.
        mLiveHelper.onDestroy();
        mEnterLiveHelper.onDestroy();
        AVSDKControl.getInstance().clearRemoteVideoViewMembers();

        AVSDKControl.getInstance().onDestroy();
        mLoginHelper.imLogout();
    }

    // 按键监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean defaultRes;
        // Only the first back press, not auto-repeats, opens the confirmation dialog. Returning
        // true consumes the key, so the screen stays open until the user picks "退出". That choice
        // does the same thing as the end-call button.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            DialogUtils.showNeedOperate(this, "当前正在视频面试，退出后会结束视频面试，确定要退出吗？", "取消", "退出", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    sendOperation("hangupSelf");
                    mEnterLiveHelper.quitLive();
                    finish();
                }
            });
            defaultRes = true;
        } else {
            defaultRes = super.onKeyDown(keyCode, event);
        }
        return defaultRes;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acquire here pairs with release in onPause, so the lock is held only while this screen
        // is in the foreground.
        if (mWakeLock != null) {
            mWakeLock.acquire();
        }
        AVContext avContext = AVSDKControl.getInstance().getAVContext();
        if (avContext != null) {
            AVAudioCtrl avAudioCtrl = avContext.getAudioCtrl();
            if (avAudioCtrl != null) {
                // Routes call audio to the loudspeaker while in the foreground and turns it off in
                // onPause. This is skipped while the SDK has no context or audio control.
                avAudioCtrl.enableSpeaker(true);
            }
        }
        mLiveHelper.resume();
        AVSDKControl.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWakeLock != null) {
            mWakeLock.release();
        }
        AVContext avContext = AVSDKControl.getInstance().getAVContext();
        if (avContext != null) {
            AVAudioCtrl avAudioCtrl = avContext.getAudioCtrl();
            if (avAudioCtrl != null) {
                avAudioCtrl.enableSpeaker(false);
            }
        }
        mLiveHelper.pause();
        AVSDKControl.getInstance().onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The camera icon switches the camera through the live helper, while the camera text
            // button runs the on/off toggle below.
            case R.id.iv_video_camera:
                mLiveHelper.switchCamera();
                break;
            case R.id.tv_video_voice:
                switchVoice();
                break;
            case R.id.tv_video_camera:
                switchCamera();
                break;
            case R.id.tv_video_microphone:
                switchMicrophone();
                break;
            case R.id.btn_video_end:
                sendOperation("hangupSelf");
                mEnterLiveHelper.quitLive();
                finish();
                break;
        }
    }

    /**
     * UI toggle states. Each flag starts as true, meaning the feature is on, and flips on every
     * tap, so the first tap shows the "closed" icon with the highlight colour.
     */
    private boolean switchVoice = true;
    private boolean switchCamera = true;
    private boolean switchMicrophone = true;

    private void switchCamera() {
        // Both helper calls run on every tap, and the flag then picks the icon, colour and toast.
        // The icon goes in the top compound-drawable slot even though the local variable is named
        // drawableLeft.
        mLiveHelper.closeCamera();
        mLiveHelper.toggleCamera();
        Drawable drawableLeft;
        if (switchCamera) {
            drawableLeft = getResources().getDrawable(R.mipmap.camera_close);
            // setCompoundDrawables draws nothing for a drawable without bounds, so bounds are set
            // to its intrinsic minimum size before it is attached.
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mCameraText.setCompoundDrawables(null, drawableLeft, null, null);
            mCameraText.setTextColor(0xFF00CAAC);
            ToastUtils.showToast("摄像头关闭");
        } else {
            drawableLeft = getResources().getDrawable(R.mipmap.camera_open);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mCameraText.setCompoundDrawables(null, drawableLeft, null, null);
            mCameraText.setTextColor(0xFFFFFFFF);
            ToastUtils.showToast("摄像头开启");
        }
        switchCamera = !switchCamera;
    }

    private void switchMicrophone() {
        Drawable drawableLeft;
        // The flag's old value decides whether the mic is muted or reopened, and the icon follows
        // it, so the UI and the mic state stay in step only while every change goes through this
        // method.
        if (switchMicrophone) {
            drawableLeft = getResources().getDrawable(R.mipmap.microphone_close);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mMicrophoneText.setCompoundDrawables(null, drawableLeft, null, null);
            mMicrophoneText.setTextColor(0xFF00CAAC);
            ToastUtils.showToast("麦克风关闭");
            mLiveHelper.muteMic();
        } else {
            drawableLeft = getResources().getDrawable(R.mipmap.microphone_open);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mMicrophoneText.setCompoundDrawables(null, drawableLeft, null, null);
            mMicrophoneText.setTextColor(0xFFFFFFFF);
            ToastUtils.showToast("麦克风开启");
            mLiveHelper.openMic();
        }
        switchMicrophone = !switchMicrophone;
    }

    private void switchVoice() {
        Drawable drawableLeft;
        // "Mute" turns the loudspeaker off through the SDK audio control and does not stop the
        // incoming audio stream. If the SDK has no context yet, the icon still flips while the
        // audio is left unchanged.
        if (switchVoice) {
            drawableLeft = getResources().getDrawable(R.mipmap.voice_close);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mVoiceText.setCompoundDrawables(null, drawableLeft, null, null);
            mVoiceText.setTextColor(0xFF00CAAC);
            ToastUtils.showToast("静音开启");
            AVContext avContext = AVSDKControl.getInstance().getAVContext();
            if (avContext != null) {
                AVAudioCtrl avAudioCtrl = avContext.getAudioCtrl();
                if (avAudioCtrl != null) {
                    avAudioCtrl.enableSpeaker(false);
                }
            }
        } else {
            drawableLeft = getResources().getDrawable(R.mipmap.voice_open);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            mVoiceText.setCompoundDrawables(null, drawableLeft, null, null);
            mVoiceText.setTextColor(0xFFFFFFFF);
            ToastUtils.showToast("静音关闭");
            AVContext avContext = AVSDKControl.getInstance().getAVContext();
            if (avContext != null) {
                AVAudioCtrl avAudioCtrl = avContext.getAudioCtrl();
                if (avAudioCtrl != null) {
                    avAudioCtrl.enableSpeaker(true);
                }
            }
        }
        switchVoice = !switchVoice;
    }

    @Override
    public void loginSuccess() {//登录成功，进入房间
        // Room entry starts only after a successful IM login, and the result comes back through
        // enterRoomComplete or the failure callbacks.
        mEnterLiveHelper.startEnterLiveRoom();
    }

    @Override
    public void loginFailure() {
        // Any IM login failure is reported as a room-creation failure and closes the screen.
        ToastUtils.showToast("创建房间失败！");
        finish();
    }

    @Override
    public void enterRoomComplete() {
        LogUtil.errorWithTag("@enterRoomComplete", "@roleType: " + roleType);
        // The GL video layer is attached only after the room is entered, because the SDK's views
        // need the room. The TIM listener is registered with the room id as a decimal string.
        AVSDKControl.getInstance().initAVUILayer(getApplicationContext(), (GLRootView) findViewById(R.id.av_video_glview));
        mLiveHelper.setCameraPreviewChangeCallback();
        mLiveHelper.initTIMListener(QCurrentLiveInfo.getAVRoomID() + "");

        // Only roleType 1 waits for the other side under the ring timeout; the other role starts
        // counting call time at once.
        if (roleType == 1) {
            initApplyTimer();
        } else {
            mLiveHelper.changeAuthorityAndRole(-1, "LiveGuest", true);
            initTimer();
        }

    }

    @Override
    public void exitRoomComplete(int reason) {
        LogUtil.errorWithTag("@exitRoomComplete", "@reason: " + reason + ", @roleType: " + roleType);
        // Reason 0 is shown as a normal hang-up, and any other reason as a lost connection; both
        // close the screen.
        if (reason == 0) {
            ToastUtils.showToast("会话已经挂断");
        } else {
            ToastUtils.showToast("网络异常中断");
        }
        finish();
    }

    @Override
    public void alreadyInLive(String identifier) {
        LogUtil.errorWithTag("@alreadyInLive", "@identifier: " + identifier);
        // Members already present when this side joins are registered with the SDK. The local user
        // gets the local view and any other member a remote view with source type 1, the same type
        // used for camera video in showVideoView.
        if (identifier.equals(QUserInfo.getInstance().getUserID())) {
            AVSDKControl.getInstance().setSelfId(QUserInfo.getInstance().getUserID());
            AVSDKControl.getInstance().setLocalHasVideoView(true, QUserInfo.getInstance().getUserID());
        } else {
            AVSDKControl.getInstance().setRemoteHasVideoView(true, identifier, 1);
        }
    }

    @Override
    public void memberEnterLive(String identifier) {
        LogUtil.errorWithTag("@memberEnterLive", "@identifier: " + identifier);
        // Only the expected other party counts as the other side entering. Setting the flag stops
        // the ring timer on its next tick, and initTimer starts the duration count at the same
        // moment.
        if (identifier.equals(anotherUserID)) {
            isAnotherSideEnter = true;//更新对方在房间状态
            initTimer();
        }
    }

    @Override
    public void memberExitLive(String identifierList) {
        LogUtil.errorWithTag("@memberExitLive", "@identifierList: " + identifierList);
        // finish() only schedules the close, so the hang-up report below still runs. Every member
        // exit ends this call.
        finish();
        if (identifierList.equals(anotherUserID)) {
            isAnotherSideEnter = false;//更新对方在房间状态
            // When the other party leaves, this side reports "hangupOther". Any other member exit,
            // such as this user, is reported as "hangupSelf".
            sendOperation("hangupOther");
        } else {
            if (isAnotherSideEnter) {
                sendOperation("hangupSelf");
                // The toast includes the elapsed time only if the label had already switched to
                // the duration text; for example, a label of "通话时长 " plus a formatted time gives
                // "已挂断，" followed by that label.
                if (mTimerText.getText().toString().trim().startsWith("通话时长")) {
                    ToastUtils.showToast("已挂断，" + mTimerText.getText().toString().trim());
                } else {
                    ToastUtils.showToast("已挂断");
                }
            } else {
                sendOperation("hangupSelf");
                ToastUtils.showToast("已挂断");
            }
        }
    }

    @Override
    public void openVideo(boolean isOpen, String identifier) {
        LogUtil.errorWithTag("@openVideo", "@isOpen: " + isOpen + ", @identifier: " + identifier);
        // Local video events open or close this user's own view directly. Remote events have to
        // request the remote view list from the helper, because the stream must be requested
        // before it can be shown.
        if (identifier.equals(QUserInfo.getInstance().getUserID())) {
            if (isOpen) {
                isScreenSharedVideo = false;
                showVideoView(true, QUserInfo.getInstance().getUserID());
            } else {
                AVSDKControl.getInstance().closeMemberView(identifier);
            }
        } else {
            if (!isFirstVideo) {
                isFirstVideo = true;
                if (roleType == 1) {//切换大小流过程
                    mHandler.sendEmptyMessageDelayed(55, 2000);
                }
            }
            // Clears the screen-share flag, so that the showVideoView call for this camera stream
            // uses source type 1. The "remote" placeholder text is hidden while the other side's
            // camera is on and shown again when it turns off.
            if (isOpen) {
                isScreenSharedVideo = false;
                ToastUtils.showToast("对方开启摄像头");
                mRemoteText.setVisibility(View.GONE);
                ArrayList<String> identifierList = new ArrayList<>();
                identifierList.add(identifier);
                mLiveHelper.requestViewList(identifierList);
            } else {
                ToastUtils.showToast("对方没有或关闭摄像头");
                mRemoteText.setVisibility(View.VISIBLE);
                AVSDKControl.getInstance().closeMemberView(identifier);
            }

        }


    }

    /**
     * The first audio event from the remote member only sets this flag; later events show a toast
     * each time the other side turns the mic on or off.
     */
    private boolean isNotFirstAudio = false;

    @Override
    public void openAudio(boolean isOpen, String identifier) {
        LogUtil.errorWithTag("@openAudio", "@isOpen: " + isOpen + ", @identifier: " + identifier);
        if (!identifier.equals(QUserInfo.getInstance().getUserID())) {
            if (isNotFirstAudio) {
                if (isOpen) {
                    ToastUtils.showToast("对方打开麦克风");
                } else {
                    ToastUtils.showToast("对方关闭麦克风");
                }
            } else {
                isNotFirstAudio = true;
            }
        }
    }

    // 标识是否是屏幕分享流视频
    private boolean isScreenSharedVideo = false;

    @Override
    public void openScreenVideo(boolean isOpen, String identifier) {
        LogUtil.errorWithTag("@openScreenVideo", "@isOpen: " + isOpen + ", @identifier: " + identifier);
        // Close events for screen sharing are ignored here. A remote screen stream is requested
        // through requestScreenViewList, and the resulting showVideoView call then sees the flag
        // set.
        if (isOpen) {
            isScreenSharedVideo = true;
            if (identifier.equals(QUserInfo.getInstance().getUserID())) {
                showVideoView(true, QUserInfo.getInstance().getUserID());
            } else {
                ArrayList<String> identifierList = new ArrayList<>();
                identifierList.add(identifier);
                mLiveHelper.requestScreenViewList(identifierList);
            }
        }
    }

    @Override
    public void showVideoView(boolean isLocal, String identifier) {
        LogUtil.errorWithTag("@showVideoView", "@isLocal: " + isLocal + ", @identifier: " + identifier);
        // The local view always uses this user's id as the SDK self id. Remote views use source
        // type 2 once for a pending screen share and type 1 otherwise.
        if (isLocal) {
            AVSDKControl.getInstance().setSelfId(identifier);
            AVSDKControl.getInstance().setLocalHasVideoView(true, identifier);
        } else {
            if (isScreenSharedVideo) {
                AVSDKControl.getInstance().setRemoteHasVideoView(true, identifier, 2);
                isScreenSharedVideo = false;
            } else {
                AVSDKControl.getInstance().setRemoteHasVideoView(true, identifier, 1);
            }
        }
    }

    private void sendOperation(String operation) {
        // Reports a call operation, "hangupSelf" or "hangupOther", to the server together with
        // this user's id, login identity and the current room id. The callback is empty, so the
        // result is not checked, and the local exit goes ahead even if the request fails.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("userIdentity", userIdentity);
        params.put("roomID", String.valueOf(MFHRApplication.sAVRoomID));
        params.put("operation", operation);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/videoConnect/sendOperation.json", new JSONObject(params), false, null, new ResultCallback() {
            @Override
            public void callback(Object response, int errorno, String errorMsg, boolean isAutoLogin) {

            }
        });
    }

}
