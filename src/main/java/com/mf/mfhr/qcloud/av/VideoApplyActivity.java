/*
 * Shows an incoming video-call request and settles it by rejecting it, accepting it or timing out.
 * onCreate reads the local user's ID and identity from preferences and takes the pushed Data
 * message from the intent. Only when that message is present does it run initWidget, which fetches
 * the caller's profile, starts a one-second Timer and registers a local broadcast receiver. The
 * Timer runs on its own thread, so it hands the timeout to mHandler, which shows the toast and
 * calls finish on the main thread. Accepting sets the shared accept flag, which the timer task
 * checks to stop itself. A cancel or hang-up broadcast from the other side closes the screen, and
 * onDestroy clears the handler, the timer and the receiver.
 */
package com.mf.mfhr.qcloud.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.netty.Data;
import com.mf.mfhr.qcloud.models.QCurrentLiveInfo;
import com.mf.mfhr.qcloud.models.QUserInfo;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.TextShower;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class VideoApplyActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Message code the timer posts to mHandler when the countdown reaches zero.
     */
    public static final int MSG_VIDEO_APPLY = 0x000;
    private VideoBroadcastReceiver videoReceiver;
    private Data data;
    private TextView textView;//视频聊天对方姓名或公司简称
    private SimpleDraweeView simpleDraweeView;
    private String userID, userIdentity;
    /**
     * Caller profile from getNetworkUserInfo; it stays null until that request succeeds, and
     * onClick copies its fields into the chat intent only when it is set.
     */
    private ReviewLogin result;
    private Timer timer;//定时器,1分钟
    /**
     * Written on accept and read by the timer task on the Timer thread, which then cancels the
     * timer instead of counting down.
     */
    private boolean accept;//是否同意视频
    /**
     * Reports the user's answer to the server with the given IDs and the operation that onClick
     * passes ("refuse" or "agree"). The reply body is ignored, and only a 200 for "refuse"
     * produces a toast, so an "agree" or any failure gives no feedback.
     */
    public static void sendOperation(String userID, String userIdentity, String roomID, final String operation){
        Map<String, Object> params = new HashMap<>();
        params.put("userID", userID);
        params.put("userIdentity", userIdentity);
        params.put("roomID", roomID);
        params.put("operation", operation);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/videoConnect/sendOperation.json", new JSONObject(params), false, null, new ResultCallback() {
            @Override
            public void callback(Object object, int code, String msg, boolean fromCache) {
                if (code == 200 && "refuse".equals(operation)){
                    ToastUtils.showToast("已拒绝");
                }
            }
        });
    }
    /**
     * Created with the activity on the main thread, so its messages run there; the toast and
     * finish for the timeout run on the UI thread rather than on the Timer thread.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_VIDEO_APPLY:
                    // Stops further ticks before closing; this timeout path sends no operation to
                    // the server.
                    if (timer != null){
                        timer.cancel();
                        timer = null;
                    }
                    ToastUtils.showToast("已自动拒绝");
                    finish();
                    break;
                default:break;
            }
        }
    };

    /**
     * Loads the caller's name, avatar and company fields by ID. The endpoint depends on the local
     * user's identity: "1" uses the HR-user endpoint, and any other value uses the general one. On
     * a 200 with a body, the result is kept for onClick and the views are filled. For "1" the text
     * is the company short name, then the company name, then the formatted HR name; for "2" it is
     * the personal avatar and name. For any other identity the result is stored but the views are
     * left unchanged.
     */
    private void getNetworkUserInfo(final String userID) {
        Map<String, Object> params = new HashMap<>();
        params.put("userID", userID);
        params.put("properties", "avatar$$name$$gender$$companyLogo$$companyName$$companyShortName");
        String url = "/member/user/get.json";
        if ("1".equals(userIdentity))
            url = "/member/user/getHrUser.json";
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject(url, new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
            @Override
            public void callback(ReviewLogin result, int code, String msg, boolean fromCache) {
                if (code == 200 && result != null) {
                    VideoApplyActivity.this.result = result;
                    if ("1".equals(userIdentity)){
                        ImageLoader.loadHRAvatar(simpleDraweeView, result.avatar, result.companyLogo);
                        if (!TextUtils.isEmpty(result.companyShortName)) {
                            textView.setText(result.companyShortName);
                        } else if (!TextUtils.isEmpty(result.companyName)) {
                            textView.setText(result.companyName);
                        } else {
                            TextShower.showHRName(textView, result.name, result.userID);
                        }

                    } else if ("2".equals(userIdentity)){
                        ImageLoader.loadAvatar(VideoApplyActivity.this, simpleDraweeView, result.avatar, result.name, result.gender);
                        // userID here is the method parameter, the caller's ID, which hides the
                        // field holding the local user's ID.
                        TextShower.showJHName(textView, result.name, userID);
                    }
                }
            }
        });

    }

    /**
     * Counts down from 59, one tick per second after a one-second delay. Tick n leaves time at 59
     * - n, so tick 59, about 59 seconds in, posts the timeout. The Timer is a daemon, so it does
     * not keep the process alive.
     */
    private void initTimer() {
        TimerTask timerTask = new TimerTask() {
            private int time = 59;
            @Override
            public void run() {
                // Checked before the decrement, so an accept stops the countdown on the next tick
                // and the timeout is never posted.
                if (accept && timer != null){
                    timer.cancel();
                    timer = null;
                    return;
                }
                time --;
                // The timeout is posted only when time reaches exactly zero.
                if (time == 0){
                    mHandler.sendEmptyMessage(MSG_VIDEO_APPLY);
                }
            }
        };
        timer = new Timer(true);
        timer.schedule(timerTask, 1000, 1000);
    }

    @Override
    protected void initWidget() {
        simpleDraweeView = (SimpleDraweeView) findViewById(R.id.sdv_video_apply);
        textView = (TextView) findViewById(R.id.tv_video_apply);
        // When news is null, no profile is loaded and result stays null.
        if (data.news != null){
            getNetworkUserInfo(data.news.fromUserID);
        }
        TextView tvNetworkStatus= (TextView) findViewById(R.id.tv_network_status);
        // Mobile is checked first; if neither mobile nor Wi-Fi is detected, the label keeps its
        // layout text.
        if (NetworkUtils.isMobileNetwork(MFHRApplication.getInstance())){
            tvNetworkStatus.setText("您正在使用移动网络，通话将会产生流量费用！");
        } else if (NetworkUtils.isWifi(MFHRApplication.getInstance())){
            tvNetworkStatus.setText("您正在使用WIFI网络，通话完全免费");
        }
        findViewById(R.id.tv_video_apply_reject).setOnClickListener(this);
        findViewById(R.id.tv_video_apply_accept).setOnClickListener(this);

        initTimer();
        // The receiver is registered only here, so it exists only when onCreate found valid Data;
        // onDestroy unregisters it.
        videoReceiver = new VideoBroadcastReceiver();
        LocalBroadcastManager.getInstance(this).registerReceiver(videoReceiver,
                new IntentFilter("com.mf.mfhr.activity.video"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Reject sends "refuse" only when the message carries news, but closes the screen
            // either way.
            case R.id.tv_video_apply_reject:
                if (data.news != null){
                    sendOperation(userID, userIdentity, data.news.roomID, "refuse");
                }
                finish();
                break;
            case R.id.tv_video_apply_accept:
                // Set first, so the timer task stops even if the room ID below fails to parse.
                accept = true;
                if (data.news != null){
                    sendOperation(userID, userIdentity, data.news.roomID, "agree");
                    try {
                        Intent intent = new Intent(VideoApplyActivity.this, VideoChatActivity.class);
                        intent.putExtra("roleType", 3);
                        // Marks the local user as a joining member (role 3, not the room creator)
                        // and fills the shared live-room info with the caller as host before
                        // VideoChatActivity starts.
                        QUserInfo.getInstance().setRoleType(3);
                        QUserInfo.getInstance();
                        QUserInfo.setCreateRoom(false);
                        QCurrentLiveInfo.setHostUserID(data.news.fromUserID);
                        QCurrentLiveInfo.setHostUsername("");
                        QCurrentLiveInfo.setHostAvatar("");
                        // roomID arrives as a string, and a non-numeric value throws here. By then
                        // "agree" has already been sent and the host ID set; the catch shows the
                        // cancelled toast without starting the chat.
                        QCurrentLiveInfo.setAVRoomID(Integer.valueOf(data.news.roomID));
                        QCurrentLiveInfo.setMembers(1);
                        QCurrentLiveInfo.setAdmires(0);
                        QCurrentLiveInfo.setLocation("");
                        intent.putExtra("roomID", Integer.valueOf(data.news.roomID));
                        intent.putExtra("anotherUserID", data.news.fromUserID);
                        intent.putExtra("anotherUserIdentity", data.news.fromUserIdentity);
                        // Profile extras are added only if getNetworkUserInfo has finished;
                        // otherwise the chat screen receives only the IDs.
                        if (result != null){
                            intent.putExtra("anotherUserName", result.name);
                            intent.putExtra("anotherUserGender", result.gender);
                            intent.putExtra("anotherUserAvatar", result.avatar);
                            intent.putExtra("companyName", result.companyName);
                            intent.putExtra("companyShortName", result.companyShortName);
                            intent.putExtra("companyLogo", result.companyLogo);
                        }
                        startActivity(intent);
                    } catch (NumberFormatException e1) {
                        e1.printStackTrace();
                        ToastUtils.showToast("对方已取消");
                    }
                } else {
                    ToastUtils.showToast("对方已取消");
                }
                // The apply screen closes in every accept case, whether or not the chat started.
                finish();
                break;
            default:
                break;
        }
    }

    @LayoutSetting(isThemeBar = false, titleId = -1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_apply);
        userID = PreferenceUtils.getString("userID", "");
        userIdentity = PreferenceUtils.getString("lastLoginIdentity", "");
        // Without a Data extra under "rabbitMQMessage", the screen closes before initWidget, so no
        // timer or receiver is created.
        if (getIntent() != null){
            Serializable mData = getIntent().getSerializableExtra("rabbitMQMessage");
            if (mData != null && mData instanceof Data){
                this.data = (Data) mData;
                initWidget();
            } else {
                finish();
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout message, so it cannot show a toast or call finish after
        // destruction.
        mHandler.removeCallbacksAndMessages(null);
        if (timer != null)
            timer.cancel();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(videoReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for the first back press without calling super, so the base back handling
        // is skipped for it; only repeated key events reach super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
            return false;
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Closes the request when the other side withdraws it. The operations that trigger this are
     * cancel and the three hang-up variants tested below.
     */
    public class VideoBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null){
                Serializable data = intent.getSerializableExtra("rabbitMQMessage");
                if (data != null && data instanceof Data){
                    Data mData = (Data) data;
                    LogUtil.errorWithTag("VideoApplyActivity: VideoBroadcastReceiver", "data: " + mData.toString());
                    // Other operations, and messages without news, are only logged and leave the
                    // screen open.
                    if (mData.news != null && ("cancel".equals(mData.news.operation) || "hangupSelf".equals(mData.news.operation)
                            || "hangupOther".equals(mData.news.operation) || "huangupNetwork".equals(mData.news.operation))){
                        ToastUtils.showToast("对方已取消！");
                        finish();
                    }
                }
            }
        }
    }
}
