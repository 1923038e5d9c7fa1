/*
 * Service that owns the RabbitMQ consumer: onCreate starts it with this service as the message
 * handler, and onDestroy shuts it down. handleMessage reads each raw message's event and
 * rebroadcasts the unchanged text in the RMQ_MESSAGE extra, limited to this package, on one of
 * three actions: video events to com.mf.mfhr.activity.video, invite_video and forced_offline to
 * com.mf.mfhr.mfhrapplication, im_message and notification_push to com.mf.mfhr.activity.chat.
 * Events not listed are dropped.
 */
package com.mf.mfhr.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.mf.mfhr.bean.RmqMessageBean;

public class MfhrService extends Service implements RabbitmqHandle {

	private MfhrRabbitmq rabbitmq;
	private Context context;

	@Override
	public IBinder onBind(Intent intent) {
		// Not bindable; it is only started and stopped.
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
		// handleMessage is then called from the consumer's worker thread, not the main thread.
		rabbitmq = new MfhrRabbitmq(this);
		rabbitmq.execute();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		rabbitmq.shutDown();
	}

	@Override
	public void handleMessage(String msg) {
		if(msg != null && !"".equals(msg)){
			RmqMessageBean tmp = JSON.parseObject(msg, RmqMessageBean.class);
			if (tmp != null) {
				if ("apply_video_answer".equals(tmp.getEvent())){
					// An apply_video_answer is forwarded only when its status is refuse; other
					// statuses are dropped.
					if(tmp.getStatus().equals("refuse")){
						Intent intent = new Intent("com.mf.mfhr.activity.video");
						// setPackage limits delivery to receivers inside this app.
						intent.setPackage(context.getPackageName());
						intent.putExtra("RMQ_MESSAGE", msg);
						context.sendBroadcast(intent);
					}
				}else if("invite_video".equals(tmp.getEvent())){
						Intent intent = new Intent("com.mf.mfhr.mfhrapplication");
						intent.setPackage(context.getPackageName());
						intent.putExtra("RMQ_MESSAGE", msg);
						context.sendBroadcast(intent);
				}else if("forced_offline".equals(tmp.getEvent())){
					Intent intent = new Intent("com.mf.mfhr.mfhrapplication");
					intent.setPackage(context.getPackageName());
					intent.putExtra("RMQ_MESSAGE", msg);
					context.sendBroadcast(intent);
				}else if("im_message".equals(tmp.getEvent()) || "notification_push".equals(tmp.getEvent())){
					Intent intent = new Intent("com.mf.mfhr.activity.chat");
					intent.setPackage(context.getPackageName());
					intent.putExtra("RMQ_MESSAGE", msg);
					context.sendBroadcast(intent);
				}else if("invite_video_hung_up".equals(tmp.getEvent())){
					Intent intent = new Intent("com.mf.mfhr.activity.video");
					intent.setPackage(context.getPackageName());
					intent.putExtra("RMQ_MESSAGE", msg);
					context.sendBroadcast(intent);
				}else if("video_device_operation".equals(tmp.getEvent())){
					Intent intent = new Intent("com.mf.mfhr.activity.video");
					intent.setPackage(context.getPackageName());
					intent.putExtra("RMQ_MESSAGE", msg);
					context.sendBroadcast(intent);
				}
			}
		}
	}

}
