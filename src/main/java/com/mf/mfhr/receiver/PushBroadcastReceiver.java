/*
 * Turns incoming push broadcasts into local notifications while the app is in the background. For
 * action 10001 it decodes the byte payload as JSON into a PushResult and, only when
 * isAppBackground says the app is not in front, hands it to dealPushResult. dealPushResult acts
 * only on chat pushes (type 2): it builds an intent to ChatActivity carrying the contact record id
 * from the nested param JSON, and posts a notification whose custom layout createNotification
 * fills from baseInfo. isAppRunning separately scans running tasks for this package.
 */
package com.mf.mfhr.receiver;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.RemoteViews;

import com.alibaba.fastjson.JSON;
import com.mf.mfhr.R;
import com.mf.mfhr.qcloud.im.ChatActivity;
import com.mf.mfhr.response.ImParam;
import com.mf.mfhr.response.PushInfo;
import com.mf.mfhr.response.PushResult;

import java.util.List;

/**
 * 接受透传消息
 */

public class PushBroadcastReceiver extends BroadcastReceiver {

    /**
     * Serves as both the PendingIntent request code and the notification id, so a new chat push
     * replaces the earlier chat notification instead of adding another.
     */
    private final static int TYPE_IM = 2; //聊天通知
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the action extra is absent, which falls through to default
        // and does nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                String taskid = bundle.getString("taskid");
                String messageid = bundle.getString("messageid");
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // Decoded with the platform default charset.
                    String data = new String(payload);

                    Log.e("payload",data);

                    // Any exception from parsing or from building the notification is caught here,
                    // so a malformed payload ends with no notification and no further log.
                    try{
                        PushResult pushResult = JSON.parseObject(data, PushResult.class);
                        boolean flag = isAppBackground(context);
                        // When the app is in front nothing is shown from this receiver.
                        if(flag){//应用在后台时自己弹出通知
                            dealPushResult(context, pushResult);
                        }
                    }catch (Exception e){

                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
                break;
            default:
                break;
        }
    }
    //处理透传消息
    @SuppressLint("NewApi")
    private void dealPushResult(Context context,PushResult pushResult) {

        // A null result posts nothing.
        if (pushResult != null) {


            NotificationManager notifationManger = (NotificationManager) context
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // Only TYPE_IM has a case; any other type builds no intent and posts no notification.
            switch (pushResult.type) {

                case TYPE_IM://聊天界面

                    Intent imintent = new Intent();
                    imintent.setClass(context, ChatActivity.class);

                    // param is a JSON string nested inside the push JSON and is parsed a second
                    // time; for example a param of {"contactRecordId":15} puts contactRecordId=15
                    // on the intent. If it parses to null the intent is sent without that extra.
                    ImParam imParam = JSON.parseObject(pushResult.param, ImParam.class);
                    if (imParam != null) {
                        imintent.putExtra("contactRecordId", imParam.contactRecordId);
                    }
                    // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request
                    // code, so tapping opens the newest contact record id rather than a stale one.
                    PendingIntent imPendingIntent = PendingIntent.getActivity(context, TYPE_IM, imintent,
                            PendingIntent.FLAG_CANCEL_CURRENT);
                    // Without baseInfo the intent is built but no notification is posted.
                    if (pushResult.baseInfo != null) {
                        Notification notification = createNotification(context, pushResult.baseInfo);
                        notification.contentIntent = imPendingIntent;
                        notifationManger.notify(TYPE_IM, notification);
                    }
                    break;


            }
        }

    }
    /**
     * Fills the Notification's public fields directly: a small icon, auto-cancel so a tap removes
     * it, the default sound, and a RemoteViews layout for the texts.
     */
    private Notification createNotification(Context context, PushInfo pushInfo) {

        Notification notification = new Notification();
        notification.icon = R.drawable.notification_logo;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.defaults |= Notification.DEFAULT_SOUND;
        RemoteViews contentView = new RemoteViews(context.getPackageName(),
                R.layout.notification_layout);

        // Null or empty title, message or time leaves whatever text the layout itself defines for
        // that view.
        if (!TextUtils.isEmpty(pushInfo.title)) {
            contentView.setTextViewText(R.id.tv_title, pushInfo.title);
        }
        if (!TextUtils.isEmpty(pushInfo.message)) {
            contentView.setTextViewText(R.id.tv_message, pushInfo.message);
        }

        if (!TextUtils.isEmpty(pushInfo.showTime)) {
            contentView.setTextViewText(R.id.tv_time, pushInfo.showTime);
        }

        notification.contentView = contentView;
        return notification;

    }

    /**
     * 判断应用是否在后台（栈顶页面不属于本应用，或本应用进程不在前台）
     */
    public static boolean isAppBackground(Context context) {
        // Two checks in order. If the top activity of the top task belongs to another package,
        // returns true at once. Otherwise it looks for the process named after the package and
        // returns true unless its importance is IMPORTANCE_FOREGROUND. If no such process is
        // listed, it returns false, i.e. treats the app as in front. Example: top activity in
        // another app gives true; own top activity with a foreground process gives false.
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Asks for just one task, the topmost.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (!topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Matches only the process whose name equals the package name.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }
    /**
     * 判断MFHR是否有任务在运行
     *
     *
     * @return boolean
     *
     */
    public static boolean isAppRunning(Context context) {
        // Returns true as soon as any of up to 100 tasks has this package as its top or its base
        // activity, false otherwise.
        List<ActivityManager.RunningTaskInfo> list = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningTasks(100);
        boolean isAppRunning = false;
        String MY_PKG_NAME = "com.mf.mfhr";
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME)
                    || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                isAppRunning = true;
                break;
            }
        }
        return isAppRunning;
    }
}
