/*
 * Shows an incoming video-call invitation built from a JSON message passed in the launching
 * intent, with the caller's company name, logo and a network-cost notice. Accepting starts the
 * video screen with the room and caller details; rejecting posts a refusal event to the server and
 * closes. The screen also closes when a hang-up broadcast arrives, which is listened for between
 * onStart and onStop, or after about 59 unanswered seconds. A daemon timer drives that limit and
 * hands its ticks to the UI thread through a Handler.
 */
package com.mf.mfhr.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.bean.RmqMessageBean;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.NetWorkUtils;
import com.mf.mfhr.view.RoundImageView;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TelegramCallActivity extends Activity implements View.OnClickListener {
	private TextView tvCompanyName, tvNetStatus;
	private RoundImageView companyLogo;
	/**
	 * Parsed once in onCreate from the RMQ_MESSAGE extra, then read by both the reject request and
	 * the accept intent.
	 */
	RmqMessageBean bean;
	private VideoBroadcastReceiver videoReciver;

	/**
	 * Assigned in initTimer, which onCreate calls, so it is null only before then; the cancel
	 * calls still guard against null.
	 */
	private Timer timer = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telegram_call);
		String msg = getIntent().getStringExtra("RMQ_MESSAGE");
		bean = JSON.parseObject(msg, RmqMessageBean.class);
		tvCompanyName = (TextView) findViewById(R.id.tv_company_name);
		tvCompanyName.setText(bean.getCompanyName());
		companyLogo = (RoundImageView) findViewById(R.id.image_company_logo);
		MFHRTools.setImageView(bean.getLogoUrl(), companyLogo);
		tvNetStatus = (TextView) findViewById(R.id.tv_net_status);
		// Only mobile and WIFI states set a message, so any other state leaves the text from the
		// layout.
		if (MFHRApplication.getInstance().getNetWorkUtils().getConnectState() == NetWorkUtils.NetWorkState.MOBILE) // 移动网络
			tvNetStatus.setText("您当前使用运营商网络，视频会产生流量费用！");
		else if (MFHRApplication.getInstance().getNetWorkUtils()
				.getConnectState() == NetWorkUtils.NetWorkState.WIFI) // WIFI网络
			tvNetStatus.setText("您当前使用WIFI网络，通话完全免费");
		findViewById(R.id.tv_accept).setOnClickListener(this);
		findViewById(R.id.tv_reject).setOnClickListener(this);
		initTimer();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default handling for these keys, so the
		// invitation ends only through the buttons, the hang-up broadcast or the timer.
		if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 拒绝通话 
	 */
	private void rejectCall() {
		String JSONDateUrl = "http://www.recruit.example/app/send-messages";
		Map<String, String> rmqMaps = new HashMap<String, String>();
		rmqMaps.put("event", "invite_video_answer");
		rmqMaps.put("roomId", String.valueOf(bean.getRoomId()));
		rmqMaps.put("receiverId", bean.getSenderId());
		rmqMaps.put("status", "refuse");

		// The inner event is serialized to a string and sent as the "message" field of the outer
		// body, so it travels as nested JSON text beside senderId.
		JSONObject rmqParams = new JSONObject(rmqMaps);

		Map<String, String> maps = new HashMap<String, String>();
		maps.put("senderId", bean.getSenderId());
		maps.put("message", rmqParams.toString());
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl,
				params, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						BaseResponse base = JSON.parseObject(response.toString(),
								BaseResponse.class);
						// Code 0 counts as success; any other code shows the server's own message
						// instead. A duration of 0 is the short toast length.
						if (base.getCode() == 0) {
							Toast.makeText(TelegramCallActivity.this, "已拒绝", 0)
									.show();
						} else {
							Toast.makeText(TelegramCallActivity.this,
									base.getMessage(), 0).show();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_reject:
			rejectCall();
			// The request is only queued here, so the screen starts closing before the response
			// toast appears.
			finish();
			break;
		case R.id.tv_accept:
			Intent intent = new Intent(this, VideoHrActivity.class);
			intent.putExtra("contactRecordId", 0);
			intent.putExtra("SEND_OR_RECIVER", false);
			intent.putExtra("roomId", bean.getRoomId());
			intent.putExtra("receiver", bean.getSenderId());
			// This second put replaces the 0 written above, so the video screen receives the
			// record id from the bean.
			intent.putExtra("contactRecordId", bean.getContactRecordId());
			intent.putExtra("COMPANY_NAME", bean.getCompanyName());
			startActivity(intent);
			finish();
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		videoReciver = new VideoBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(
				"com.mf.mfhr.activity.video");
		// Paired with unregisterReceiver in onStop, and a new receiver is created on each start so
		// both calls use the same object.
		registerReceiver(videoReciver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
		unregisterReceiver(videoReciver);
	}

	// 广播接收器
	class VideoBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with the action registered in onStart is taken to mean the other side
			// hung up, so the invitation closes.
			Toast.makeText(TelegramCallActivity.this, "对方已挂断!", 0).show();
			finish();
		}
	}

	private void initTimer() {
		// Created on the main thread from onCreate, so handleMessage, and with it finish, runs on
		// the UI thread rather than on the timer thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (timer != null) {
						timer.cancel();
					}
					finish();
					break;
				}
			}
		};
		TimerTask timerTask = new TimerTask() {
			// Decremented on each one-second tick starting one second after scheduling, so it
			// reaches 0 on the 59th tick, about 59 seconds in.
			int time = 59;

			@Override
			public void run() {
				time--;
				if (time <= 0) {
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
		};
		// 每秒计时一次，倒计时结束后关闭页面
		timer = new Timer(true);
		timer.schedule(timerTask, 1000, 1000);
	}
}
