/*
 * Acts on queue messages forwarded in the RMQ_MESSAGE extra. An invite_video event opens
 * TelegramCallActivity in a new task, passing on the raw message. A forced_offline event whose
 * queue suffix differs from the stored rmqSuffix logs the user out: preferences are wiped except
 * the phone number, first-install is marked done, MfhrService is stopped, and LoginActivity starts
 * with a token-error flag and the event timestamp. A forced_offline carrying the same suffix as
 * this client is ignored.
 */
package com.mf.mfhr.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.ui.activity.LoginActivity;
import com.mf.mfhr.activity.TelegramCallActivity;
import com.mf.mfhr.bean.RmqMessageBean;
import com.mf.mfhr.tools.PreferenceUtils;

public class MfhrBroadcastReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		String msg = intent.getStringExtra("RMQ_MESSAGE");
		if(msg != null && !"".equals(msg)){
			RmqMessageBean tmp = JSON.parseObject(msg, RmqMessageBean.class);
			if("invite_video".equals(tmp.getEvent())){
				Intent startIntent = new Intent(context,TelegramCallActivity.class);
				startIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startIntent.putExtra("RMQ_MESSAGE", msg);
				context.startActivity(startIntent);
			}else if(tmp != null && "forced_offline".equals(tmp.getEvent()) && !tmp.getRabbitQueueSuffix().equals(PreferenceUtils.getPreferences("rmqSuffix", ""))){
				// 踢下线
				String phoneNumber = PreferenceUtils.getPreferences("phoneNumber", "");
				// The phone number was read just above so it can be written back after the wipe.
				PreferenceUtils.clearPreferences();
				PreferenceUtils.putPreferences("phoneNumber", phoneNumber);
				PreferenceUtils.putPreferences("IS_FIRST_INSTALL", false);
				// Stopping the service shuts down its queue consumer.
				MFHRApplication.getInstance().stopService(new Intent(context,MfhrService.class));
				// 使应用回到登录页,并显示token过期或该账号在其它客户端已登陆提示
				Intent loginIntent = new Intent(context,LoginActivity.class);
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// Together with NEW_TASK this clears the existing task, so Back cannot return to
				// screens of the logged-out session.
				loginIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				loginIntent.putExtra("IS_TOKEN_ERROR", true);
				loginIntent.putExtra("TOKEN_ERROR_TIME",tmp.getTimestamp());
				context.startActivity(loginIntent);
			}
		}
	}
	

}
