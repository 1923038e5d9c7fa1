/*
 * Runs one video-interview call screen on the AnyChat SDK, either as the caller or as the answerer
 * depending on an intent extra. onCreate starts a connection, and the SDK callbacks then chain
 * connect, login with stored credentials and room entry; a failure at any of these three steps
 * shows a toast and finishes. Once in the room the caller starts a no-answer countdown and posts
 * an invitation, while the answerer posts an acceptance; when the peer enters, the remote view
 * fills the screen, the local view shrinks to a corner and a duration timer starts. Signalling
 * goes out as Volley POSTs to one send-messages endpoint, and replies arrive as broadcasts handled
 * by an inner receiver that lives between onStart and onStop. The IS_CONNECTION flag, userID and
 * the two timers are shared by these paths, and hang-up uses them to choose between the unanswered
 * and the in-call hang-up event.
 */
package com.mf.mfhr.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.bairuitech.anychat.AnyChatBaseEvent;
import com.bairuitech.anychat.AnyChatCoreSDK;
import com.bairuitech.anychat.AnyChatStateChgEvent;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.bean.RmqMessageBean;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.PreferenceUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

//视频面试类
public class VideoHrActivity extends Activity implements AnyChatBaseEvent, AnyChatStateChgEvent, View.OnClickListener {
	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so the bright-screen lock
	 * is held only while the activity is in the foreground.
	 */
	private PowerManager.WakeLock wl;
	private AnyChatCoreSDK anyChat = null;
	/**
	 * Read from the intent with -1 as the default; it is used to enter and leave the room and is
	 * sent in the answer, hang-up and device messages.
	 */
	private int roomId;
	/**
	 * 大窗口
	 */
	private SurfaceView surfaceRemote;
	/**
	 * Kept so layout changes can be made by mutating this object and setting it back on the view;
	 * onCreate also reads the small-window size from it.
	 */
	private FrameLayout.LayoutParams remoteLayoutParams;
	/**
	 * 小窗口
	 */
	private SurfaceView surfaceLocal;
	/**
	 * Mutated in OnAnyChatUserAtRoomMessage to move the local preview into the corner.
	 */
	private FrameLayout.LayoutParams localLayoutParams;
	/**
	 * 拨打通知
	 */
	private SurfaceView surfaceCall;
	/**
	 * 默认窗口大小
	 */
	private int smallWidth = 0;
	/**
	 * These four values are copied from the remote view's initial layout in onCreate, before that
	 * view is enlarged, and are later applied to the local view when the peer joins.
	 */
	private int smallHeight = 0;
	private int smallMargintop = 0;
	private int smallMarginright = 0;
	/**
	 * 布局
	 */
	private FrameLayout rootLayout;
	/**
	 * 底部功能栏
	 */
	private LinearLayout toolsbar;
	/**
	 * 翻转摄像头
	 */
	private ImageButton btnRoateCamera;
	/**
	 * 挂断电话
	 */
	private TextView btnEndCall;
	/**
	 * 声音
	 */
	private TextView btnVoice;
	/**
	 * camera
	 */
	private TextView btnCamera;
	// 扬声器
	private TextView btnPlayer;
	/**
	 * 计时器
	 */
	private TextView tvTimer;
	/**
	 * 面试官对方
	 */
	private String receiver;
	/**
	 * 公司名
	 */
	private String companyName;
	/**
	 * Shows the company name from the COMPANY_NAME extra; it is null if the extra is absent.
	 */
	private TextView tvCompanyName;
	/**
	 * 计时器
	 */
	private Timer timer;
	// 通话接通标识
	private boolean IS_CONNECTION = false;
	// 发起方(true)或接收方(false)
	private boolean SEND_OR_RECIVER = true;
	
	/**
	 * A new instance is registered in each onStart and unregistered in onStop, so the field always
	 * refers to the receiver that is currently registered.
	 */
	private VideoBroadcastReceiver videoReciver;
	
//	开关
	private boolean VIDEO_VOICE = true;
    /**
     * Each toggle flag is true while its feature is on; every click flips it and swaps the button
     * icon to match.
     */
    private boolean VIDEO_CAMERA = true;
    /**
     * Controls playback of the peer's audio rather than the local microphone.
     */
    private boolean VIDEO_PLAYER = true;
    
    /**
	 * 视频面试邀请记录ID
	 */
	private int contactrecordId;
	
	/**
	 * Peer user id, set when the peer enters the room and reset to 0 when it leaves; the speaker
	 * toggle and the remote-video rebinding use it, so before the peer joins they address id 0.
	 */
	private int userID;
	
	/**
	 * The no-answer countdown; only the caller creates it, so it stays null for the answerer.
	 */
	private Timer callTimer = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the screen on for the whole call, in addition to the wake lock.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_videohr);
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// Only creates the lock; it is not held until onResume.
		wl = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "MyTag");

		// Defaults to true, so an intent without this extra makes this side the caller.
		SEND_OR_RECIVER = getIntent().getBooleanExtra("SEND_OR_RECIVER", true);
		roomId = getIntent().getIntExtra("roomId", -1);
		contactrecordId = getIntent().getIntExtra("contactRecordId", -1);
		receiver = getIntent().getStringExtra("receiver");
		companyName = getIntent().getStringExtra("COMPANY_NAME");
		
		rootLayout = (FrameLayout) findViewById(R.id.main);
		surfaceRemote = (SurfaceView) findViewById(R.id.surface_remote);
		remoteLayoutParams = (FrameLayout.LayoutParams) surfaceRemote.getLayoutParams();
		surfaceLocal = (SurfaceView) findViewById(R.id.surface_local);
		localLayoutParams = (FrameLayout.LayoutParams) surfaceLocal.getLayoutParams();
		// Small-window dimensions come from the remote view's XML layout, before that view is
		// later switched to MATCH_PARENT.
		smallWidth = remoteLayoutParams.width;
		smallHeight = remoteLayoutParams.height;
		smallMargintop = remoteLayoutParams.topMargin;
		smallMarginright = remoteLayoutParams.rightMargin;
		surfaceCall = (SurfaceView) findViewById(R.id.surface_call);
		// The SDK instance is shared through the Application; SetBaseEvent routes connect, login
		// and room callbacks to this activity.
		anyChat = MFHRApplication.getInstance().getAnyChatService();
		anyChat.SetBaseEvent(this);
		AnyChatCoreSDK.SetSDKOptionInt(98, 1);
		AnyChatCoreSDK.SetSDKOptionInt(80, 1);
		anyChat.mSensorHelper.InitSensor(this);
		// 设置视频采集事件回调对象
		AnyChatCoreSDK.mCameraHelper.SetContext(this);
		AnyChatCoreSDK.mCameraHelper.SelectVideoCapture(1);
		// The camera helper receives surfaceCall's surface callbacks, so local capture is tied to
		// the calling view until the peer joins and that view is removed.
		surfaceCall.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
		// Connect is asynchronous; its result arrives in OnAnyChatConnectMessage, which continues
		// the setup chain.
		anyChat.Connect("video.hr-app.example", 8906);

		// Draws the local surface above the remote one, so the small window stays visible over the
		// full-screen remote video.
		surfaceLocal.setZOrderOnTop(true);
		tvTimer = (TextView) findViewById(R.id.tv_timer);
		if(!SEND_OR_RECIVER){
			// The answerer never shows the calling text, and the back-key handler relies on that
			// prefix to decide which hang-up event to send.
			tvTimer.setText("正在接听中......");
		}
		btnRoateCamera = (ImageButton) findViewById(R.id.btn_roate_camera);
		btnRoateCamera.setOnClickListener(this);
		btnEndCall = (TextView) findViewById(R.id.btn_end_call);
		btnEndCall.setOnClickListener(this);
		btnVoice = (TextView) findViewById(R.id.btn_voice);
		btnVoice.setOnClickListener(this);
		btnCamera = (TextView) findViewById(R.id.btn_camera);
		btnCamera.setOnClickListener(this);
		btnPlayer = (TextView) findViewById(R.id.btn_player);
		btnPlayer.setOnClickListener(this);
		
		tvCompanyName = (TextView)findViewById(R.id.tv_company_name);
		tvCompanyName.setText(companyName);
		toolsbar = (LinearLayout) findViewById(R.id.tools_bar);
		// Alpha 150 out of 255 makes the toolbar background partly transparent over the video.
		toolsbar.getBackground().setAlpha(150);
	}

	/**
	 * 连接服务器
	 */
	@Override
	public void OnAnyChatConnectMessage(boolean bSuccess) {
		// Credentials come from stored preferences and default to empty strings; the login result
		// arrives in OnAnyChatLoginMessage.
		if (bSuccess) {
			String phoneNumber = PreferenceUtils.getPreferences("phoneNumber", "");
			String anychatPassword = PreferenceUtils.getPreferences("anychatPassword", "");
			anyChat.Login(phoneNumber, anychatPassword);
		} else {
			Toast.makeText(this, "链接视频服务器失败,请重试", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 登录服务器
	 */
	@Override
	public void OnAnyChatLoginMessage(int dwUserId, int dwErrorCode) {
		// Error code 0 means success; the room is then entered with an empty password, and the
		// result arrives in OnAnyChatEnterRoomMessage.
		if (dwErrorCode == 0) {
			anyChat.EnterRoom(roomId, "");
		} else {
			Toast.makeText(this, "登录视频服务器失败,请重试", Toast.LENGTH_SHORT).show();
			finish();
		}

	}

	/**
	 * 进入房间
	 */
	@Override
	public void OnAnyChatEnterRoomMessage(int dwRoomId, int dwErrorCode) {
		if (dwErrorCode == 0) {
			// 打开本地摄像头和麦克风
			anyChat.UserCameraControl(-1, 1);
			anyChat.UserSpeakControl(-1, 1);
			// The caller starts the 59-second no-answer countdown and sends the invitation; the
			// answerer reports acceptance instead.
			if(SEND_OR_RECIVER){
				initCallTimer();
				sendRMQMessage();
			}else {
				acceptCall();
			}
		} else {
			Toast.makeText(this, "进入房间失败,请重试", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Left empty; the peer's presence is handled by OnAnyChatUserAtRoomMessage.
	 */
	@Override
	public void OnAnyChatOnlineUserMessage(int dwUserNum, int dwRoomId) {
	}

	@Override
	public void OnAnyChatUserAtRoomMessage(int dwUserId, boolean bEnter) {
		// bEnter true means the peer has joined, which marks the call as connected.
		if (bEnter) {
			//连接显示标志
			IS_CONNECTION = true;
			userID = dwUserId;
			// Binds the remote surface to a video slot and assigns the peer's stream to that slot.
			int index = anyChat.mVideoHelper.bindVideo(surfaceRemote.getHolder());
			anyChat.mVideoHelper.SetVideoUser(index, userID);
			// The local preview takes the saved small size, anchored to the top right with the
			// saved margins.
			localLayoutParams.height = smallHeight;
			localLayoutParams.width = smallWidth;
			localLayoutParams.setMargins(0, smallMargintop, smallMarginright, 0);
			localLayoutParams.gravity = Gravity.RIGHT;
			surfaceLocal.setLayoutParams(localLayoutParams);
			surfaceLocal.setVisibility(View.VISIBLE);
			surfaceLocal.getHolder().addCallback(AnyChatCoreSDK.mCameraHelper);
			// The full-screen calling surface is no longer needed once real video flows.
			rootLayout.removeView(surfaceCall);
			remoteLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
			remoteLayoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
			remoteLayoutParams.setMargins(0, 0, 0, 0);
			surfaceRemote.setLayoutParams(remoteLayoutParams);
			anyChat.UserCameraControl(dwUserId, 1);
			anyChat.UserSpeakControl(dwUserId, 1);
			// The duration timer starts only here, so the displayed time counts from the peer
			// joining and not from dialling.
			initTimer();
		} else {
			// The peer left: local and peer streams are closed, the duration timer is stopped and
			// the screen finishes.
			userID = 0;
			anyChat.UserCameraControl(-1, 0);
			anyChat.UserSpeakControl(-1, 0);
			anyChat.UserCameraControl(dwUserId, 0);
			anyChat.UserSpeakControl(dwUserId, 0);
			if (timer != null) {
				timer.cancel();
			}
			Toast.makeText(this, "对方已挂断!", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * 网络断开
	 */
	@Override
	public void OnAnyChatLinkCloseMessage(int dwErrorCode) {
		// On link loss, the peer and local streams are both closed before finishing; if the peer
		// never joined, userID is still 0.
		anyChat.UserCameraControl(userID, 0);
		anyChat.UserSpeakControl(userID, 0);
		anyChat.UserCameraControl(-1, 0);
		anyChat.UserSpeakControl(-1, 0);
		Toast.makeText(VideoHrActivity.this, "当前网络已断开", Toast.LENGTH_SHORT).show();
		finish();
	}

	/**
	 * 计时器功能
	 */
	private void initTimer() {
		// Formats the elapsed seconds in arg1 as mm:ss. For example, 75 gives min 1 and sec 15,
		// shown as 01:15; 605 gives 10:05; values under 60 such as 7 give 00:07.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				if (msg.arg1 >= 60) {
					int min = msg.arg1 / 60;
					int miao = msg.arg1 % 60;
					if (min < 10) {
						if (miao < 10) {
							tvTimer.setText("通话时长 0" + min + ":0" + miao);
						} else {
							tvTimer.setText("通话时长 0" + min + ":" + miao);
						}
					} else {
						if (miao < 10) {
							tvTimer.setText("通话时长 " + min + ":0" + miao);
						} else {
							tvTimer.setText("通话时长 " + min + ":" + miao);
						}
					}
				} else {
					if (msg.arg1 < 10) {
						tvTimer.setText("通话时长  00:0" + msg.arg1);
					} else {
						tvTimer.setText("通话时长 00:" + msg.arg1);
					}
				}
			};
		};
		// The counter lives inside the task and is incremented on the timer thread, then posted
		// through the handler so the TextView is updated by the handler.
		TimerTask timerTask = new TimerTask() {
			int time = 0;
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				time++;
				message.arg1 = time;
				handler.sendMessage(message);
			}
		};
		// Uses a daemon timer; the first tick comes after one second and then one each second, so
		// the display starts at 00:01.
		timer = new Timer(true);
		timer.schedule(timerTask, 1000, 1000);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not leave immediately; it asks for confirmation, and leaving ends the
		// interview.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DialogUtils.showNeedOperate(this, "当前正在视频面试，退出后会结束视频面试，确定要退出吗？", "取消", "退出",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							if (timer != null) {
								timer.cancel();
							}
							// The timer text decides the state: if it still begins with 正在呼叫 the
							// call counts as unanswered and endCall is sent, otherwise endCall2;
							// the toast appends the duration only when the text already shows
							// 通话时长.
							if (tvTimer.getText().toString().startsWith("正在呼叫")) {
								endCall();
								Toast.makeText(VideoHrActivity.this, "已挂断", Toast.LENGTH_LONG).show();
							} else {
								endCall2();
								if(tvTimer.getText().toString().startsWith("通话")){
									Toast.makeText(VideoHrActivity.this, "已挂断，" + tvTimer.getText().toString(), Toast.LENGTH_LONG).show();
								}else {
									Toast.makeText(VideoHrActivity.this, "已挂断", Toast.LENGTH_LONG).show();
								}
							}
							finish();
						}
					});
			// Consumes the key so the activity stays open until the dialog is confirmed.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs on every destroy, including after a connect, login or room failure.
		anyChat.LeaveRoom(roomId);
		anyChat.Logout();
	}

	@Override
	public void onClick(View v) {
		// Each click on a media button toggles one feature, and the end-call case hangs up and
		// finishes.
		switch (v.getId()) {
		case R.id.btn_roate_camera:
			AnyChatCoreSDK.mCameraHelper.SwitchCamera();
			break;
		case R.id.btn_player:
			selectPlayer();
			break;
			case R.id.btn_camera:
				selectCamera();
				break;
				case R.id.btn_voice:
					selectVoice();
					break;
				case R.id.btn_end_call:
					//终止计時器
					if(timer != null){
						timer.cancel();
					}
					// Unlike the back key, this path chooses the hang-up event by the
					// IS_CONNECTION flag, which is set when the peer joins or when acceptCall
					// succeeds.
					if (IS_CONNECTION == false) {
						endCall();
						Toast.makeText(this, "已挂断", Toast.LENGTH_SHORT).show();
					} else {
						endCall2();
						if(tvTimer.getText().toString().startsWith("通话")){
							Toast.makeText(this, "已挂断，" + tvTimer.getText().toString(), Toast.LENGTH_LONG).show();
						}else {
							Toast.makeText(this, "已挂断", Toast.LENGTH_LONG).show();
						}
					}
					finish();
			default:
				break;
		}
	}
	@SuppressLint("NewApi")
	private void selectVoice() {
		// Turns the local microphone off or on, swaps the icon, and notifies the peer with type 1,
		// using flag 1 for off and 0 for on.
		if (VIDEO_VOICE) {
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.mute_close);
			// setCompoundDrawables uses the drawable's bounds as they are, so the bounds must be
			// set first or the icon would not show.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			anyChat.UserSpeakControl(-1, 0);
			btnVoice.setCompoundDrawables(null, drawable, null, null);
			VIDEO_VOICE = false;
			videoOperator("1", "1", "对方关闭麦克风");
		} else {
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.mute_press);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			anyChat.UserSpeakControl(-1, 1);
			btnVoice.setCompoundDrawables(null, drawable, null, null);
			VIDEO_VOICE = true;
			videoOperator("1", "0", "对方开启麦克风");
		}
	}

	@SuppressLint("NewApi")
	private void selectCamera() {
		// Hides the local preview and stops local capture, or shows it again and reopens the
		// camera; the peer is told with type 2.
		if (VIDEO_CAMERA) {
			surfaceLocal.setVisibility(View.GONE);
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.camera_close);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			anyChat.UserCameraControl(-1, 0);
			btnCamera.setCompoundDrawables(null, drawable, null, null);
			VIDEO_CAMERA = false;
			videoOperator("2", "1", "对方没有或关闭摄像头");
		} else {
			surfaceLocal.setVisibility(View.VISIBLE);
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.camera_press);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			// Turning the camera back on also rebinds the remote surface to the current peer id.
			int index = anyChat.mVideoHelper.bindVideo(surfaceRemote.getHolder());
			anyChat.mVideoHelper.SetVideoUser(index, userID);
			anyChat.UserCameraControl(-1, 1);
			btnCamera.setCompoundDrawables(null, drawable, null, null);
			VIDEO_CAMERA = true;
			videoOperator("2", "0", "对方开启摄像头");
		}
	}

	@SuppressLint("NewApi")
	private void selectPlayer() {
		// Mutes or unmutes only the peer's incoming audio stream; no message is sent, so the peer
		// is not told.
		if (VIDEO_PLAYER) {
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.speaker_close);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnPlayer.setCompoundDrawables(null, drawable, null, null);
			anyChat.UserSpeakControl(userID, 0);
			VIDEO_PLAYER = false;
		} else {
			Drawable drawable = this.getResources().getDrawable(
					R.drawable.speaker_press);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			btnPlayer.setCompoundDrawables(null, drawable, null, null);
			anyChat.UserSpeakControl(userID, 1);
			VIDEO_PLAYER = true;
		}
	}

	/**
	 * ⑨发出视频邀请(BIZ)
	 */
	private void sendRMQMessage() {
		// 加载webUrl
		String JSONDateUrl = "http://www.hr-app.example/app/send-messages";
		// 构建request中的Params
		// message中的params
		Map<String, String> rmqMaps = new HashMap<String, String>();
		// The inner payload is serialised to a JSON string and nested under message;
		// contactRecordId also appears at the outer level.
		rmqMaps.put("event", "apply_video");
		rmqMaps.put("receiver", receiver);
		rmqMaps.put("contactRecordId", String.valueOf(contactrecordId));
		JSONObject rmqParams = new JSONObject(rmqMaps);
		// baseParams
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("message", rmqParams.toString());
		maps.put("contactRecordId", String.valueOf(contactrecordId));
		JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				
				BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
				
				// Any non-zero code opens an error dialog that finishes the screen; the -5 branch
				// does the same as all other codes.
				if(base.getCode() != 0 ){
					if(base.getCode() == -5){
						DialogUtils.showErrorNeedFinish(VideoHrActivity.this,base.getMessage());
					}else {
						DialogUtils.showErrorNeedFinish(VideoHrActivity.this,base.getMessage());
					}
				}
				
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

				// A missing network gets its own toast; every other Volley failure is reported as
				// a server error.
				if (arg0 instanceof NoConnectionError) {
					Toast.makeText(VideoHrActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(VideoHrActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		// 设置不允许缓存
		mfhrRequest.setShouldCache(false);
		// 加入请求队列
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * 未接通时挂断
	 */
	private void endCall() {
		// 加载webUrl
		String JSONDateUrl = "http://www.hr-app.example/app/send-messages";
		// 构建request中的Params
		// message中的params
		Map<String, String> rmqMaps = new HashMap<String, String>();
		// An unanswered hang-up names the receiver and the invitation record; a code of 0 is
		// silent and any other code toasts the server's message.
		rmqMaps.put("event", "apply_video_hung_up");
		rmqMaps.put("contactRecordId", String.valueOf(contactrecordId));
		rmqMaps.put("receiver", receiver);
		JSONObject rmqParams = new JSONObject(rmqMaps);
		// baseParams
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("contactRecordId", String.valueOf(contactrecordId));
		maps.put("message", rmqParams.toString());
		JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
				// 获取状态码
				int mFlag = base.getCode();
				if (mFlag == 0) {

				} else {
					Toast.makeText(VideoHrActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}

			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {

				if (arg0 instanceof NoConnectionError) {
					Toast.makeText(VideoHrActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(VideoHrActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});
		// 设置不允许缓存
		mfhrRequest.setShouldCache(false);
		// 加入请求队列
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * 通话中挂断
	 */
	private void endCall2() {
		// 加载webUrl
		String JSONDateUrl = "http://www.hr-app.example/app/send-messages";
		// 构建request中的Params
		// message中的params
		Map<String, String> rmqMaps = new HashMap<String, String>();
		// An in-call hang-up is keyed by roomId; its response and errors are ignored because the
		// screen finishes right after sending.
		rmqMaps.put("event", "video_hung_up");
		rmqMaps.put("roomId", String.valueOf(roomId));
		JSONObject rmqParams = new JSONObject(rmqMaps);
		// baseParams
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("contactRecordId", String.valueOf(contactrecordId));
		maps.put("message", rmqParams.toString());
		JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
				// 获取状态码
				base.getCode();
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
			}
		});
		
		// 设置不允许缓存
		mfhrRequest.setShouldCache(false);
		// 加入请求队列
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * ⑫接听视频(BIZ) status 接受invite_video_answer
	 */
	private void acceptCall() {

		// 加载webUrl
		String JSONDateUrl = "http://www.hr-app.example/app/send-messages";
		// 构建request中的Params
		// message中的params
		Map<String, String> rmqMaps = new HashMap<String, String>();
		// Tells the caller that the invitation for this room was accepted; the outer senderId
		// carries the receiver extra.
		rmqMaps.put("event", "invite_video_answer");
		// curRoomId
		rmqMaps.put("roomId", String.valueOf(roomId));
		rmqMaps.put("receiverId", receiver);
		rmqMaps.put("status", "accept");

		JSONObject rmqParams = new JSONObject(rmqMaps);

		// baseParams
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("senderId", receiver);
		maps.put("message", rmqParams.toString());

		JSONObject params = new JSONObject(maps);

		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				BaseResponse base = JSON.parseObject(response.toString(), BaseResponse.class);
				int mFlag = base.getCode();
				if (mFlag == 0) {
					// A successful answer marks the call as connected before the peer's video
					// arrives, so a hang-up from then on sends the in-call event.
					IS_CONNECTION = true;

				} else {
					Toast.makeText(VideoHrActivity.this, base.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError arg0) {
				if (arg0 instanceof NoConnectionError) {
					Toast.makeText(VideoHrActivity.this, "网络无连接", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(VideoHrActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 设置不允许缓存
		mfhrRequest.setShouldCache(false);
		// 加入请求队列
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	// ***********************************RMQ监听事件*****************************************//
	/**
	 * RMQ监听启动
	 */
	@Override
	protected void onStart() {
		super.onStart();
		// Registered here and unregistered in onStop, so messages are received only while the
		// activity is visible.
		videoReciver = new VideoBroadcastReceiver();
		// 创建IntentFilter对象
		IntentFilter intentFilter = new IntentFilter("com.mf.mfhr.activity.video");
		// Only broadcasts with this action reach the receiver; each one carries the message JSON
		// in the RMQ_MESSAGE extra.
		registerReceiver(videoReciver, intentFilter);
	}

	/**
	 * RMQ消息接收
	 */
	class VideoBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			String msg = intent.getStringExtra("RMQ_MESSAGE");

			// fastjson maps the extra onto the bean; a null bean is ignored.
			RmqMessageBean bean = JSON.parseObject(msg, RmqMessageBean.class);
			if (bean != null) {
				// An answer to the caller's invitation is treated as a busy reply and ends the
				// screen.
				if ("apply_video_answer".equals(bean.getEvent())) {
					Toast.makeText(VideoHrActivity.this, "对方正在忙碌，请稍候！", Toast.LENGTH_SHORT).show();
					finish();
				}
				if ("invite_video_hung_up".equals(bean.getEvent())) {
					Toast.makeText(VideoHrActivity.this, "对方已挂断!", Toast.LENGTH_SHORT).show();
					finish();
				}
				// 对方设备操作通知
				if ("video_device_operation".equals(bean.getEvent())) {
					// type is parsed with Integer.valueOf; type 1 only shows the peer's text, and
					// type 4 also hides or restores the remote video.
					switch (Integer.valueOf(bean.getType())) {
						case 1:
							if (bean.getFlag() == 0) {
								Toast.makeText(VideoHrActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
							} else {
								Toast.makeText(VideoHrActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
							}
							break;
						case 4:
							if (bean.getFlag() == 0) {
								Toast.makeText(VideoHrActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
								// Flag 0 hides the remote view; any other flag shows it again and
								// rebinds it to the current peer id.
								surfaceRemote.setVisibility(View.GONE);
							} else {
								Toast.makeText(VideoHrActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
								surfaceRemote.setVisibility(View.VISIBLE);
								int index = anyChat.mVideoHelper.bindVideo(surfaceRemote.getHolder());
								anyChat.mVideoHelper.SetVideoUser(index, userID);
							}
							break;
						default:
							break;
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		wl.acquire();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the acquire in onResume, so the lock is held only while resumed.
		wl.release();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the registration in onStart; both timers are also stopped so their tasks do
		// not keep firing after the screen is hidden.
		unregisterReceiver(videoReciver);
		if (timer != null) {
			timer.cancel();
		}
		if (callTimer != null) {
			callTimer.cancel();
		}
	}

	/**
	 * 呼叫超时监听
	 */
	private void initCallTimer() {
		// Message 0 means the countdown ran out: the timer is stopped, a no-answer toast is shown
		// and the screen finishes.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (callTimer != null) {
						callTimer.cancel();
					}
					Toast.makeText(VideoHrActivity.this, "无人接听！", Toast.LENGTH_SHORT).show();
					finish();
					break;
				default:
					break;
				}
			}
		};
		// The counter starts at 59 and drops by one each second, so the 59th tick brings it to 0
		// and posts the timeout, about 59 seconds after dialling.
		TimerTask timerTask = new TimerTask() {
			int time = 59;

			@Override
			public void run() {
				// Once the call is connected the timer is cancelled; the tick still decrements the
				// counter, but the timer stops firing after it.
				if (IS_CONNECTION == true) {
					callTimer.cancel();
				}
				time--;
				if (time <= 0) {
					Message message = new Message();
					message.what = 0;
					handler.sendMessage(message);
				}
			}
		};
		// Created only by the caller, after entering the room; onStop also cancels it.
		callTimer = new Timer(true);
		callTimer.schedule(timerTask, 1000, 1000);
	}
	
	/**
	 * BIZ视频面试设备操作通知
	 */
	private void videoOperator(final String type , final String flag,  final String message){
		// 加载webUrl
		String JSONDateUrl = "http://www.hr-app.example/app/send-messages";
		// 构建request中的Params
		// message中的params
		Map<String, String> rmqMaps = new HashMap<String, String>();
		// Device notices carry the room, a type (1 for mic, 2 for camera as sent here), a flag (1
		// off, 0 on) and the text the peer will show; responses are ignored.
		rmqMaps.put("event", "video_device_operation");
		//curRoomId
		rmqMaps.put("roomId", String.valueOf(roomId));
		rmqMaps.put("type", type);
		rmqMaps.put("message", message);
		rmqMaps.put("flag", flag);
		JSONObject rmqParams = new JSONObject(rmqMaps);
		// baseParams
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("contactRecordId", String.valueOf(contactrecordId));
		maps.put("message", rmqParams.toString());
		JSONObject params = new JSONObject(maps);
		
		
		MfhrRequest mfhrRequest = new MfhrRequest(Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {
			
			@Override
			public void onResponse(JSONObject response) {}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError arg0) {
				
			}
		});
		// 设置不允许缓存
		mfhrRequest.setShouldCache(false);
		// 加入请求队列
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	// *************************************************AnyChat状态变化回调******************************************************//
	@Override
	public void OnAnyChatMicStateChgMessage(int dwUserId, boolean bOpenMic) {
	}

	/**
	 * Left empty; device changes reach this screen as video_device_operation broadcasts instead.
	 */
	@Override
	public void OnAnyChatCameraStateChgMessage(int dwUserId, int dwState) {
	}

	@Override
	public void OnAnyChatChatModeChgMessage(int dwUserId, boolean bPublicChat) {
	}

	@Override
	public void OnAnyChatActiveStateChgMessage(int dwUserId, int dwState) {
	}

	@Override
	public void OnAnyChatP2PConnectStateMessage(int dwUserId, int dwState) {
	}

}
