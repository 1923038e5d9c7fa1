/*
 * Runs a one-to-one chat screen between the user and one enterprise contact, keyed by a contact
 * record id from the launching intent. On create it posts that id to load the conversation; the
 * response fills the title, receiver, room id and enterprise IM id, adds a job header row once and
 * fills the list adapter. If that first load fails with no connection, a single-thread scheduler
 * re-sends the same request at fixed intervals until a reply arrives, and stops on a server error.
 * Scrolling to the top fetches older pages. Sent messages, and incoming IM SDK messages for the
 * same enterprise and contact record, update the list and post a back-to request. Login runs on
 * each resume, logout on destroy, and free-call and video-invite requests go through a popup that
 * dims the window.
 */
package com.mf.mfhr.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.adapter.ChatListAdapter;
import com.mf.mfhr.bean.ChatMessageBean;
import com.mf.mfhr.bean.JobBean;
import com.mf.mfhr.bean.RmqMessageBean;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.response.ChatMessageBeanResponse;
import com.mf.mfhr.tools.MFHRTools;
import com.mf.mfhr.tools.MfhrRequest;
import com.mf.mfhr.tools.PreferenceUtils;
import com.mf.mfhr.view.ChatJobView;
import com.mf.mfhr.view.ChatPrimaryView;
import com.mf.mfhr.view.ChatPrimaryViewBase;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Acts as its own click, IM event and layout-change listener. Most fields start from intent extras
 * and are overwritten by the first successful conversation response.
 */
@TargetApi(11)
public class ChatActivity extends Activity implements EMEventListener,
		View.OnClickListener, View.OnLayoutChangeListener {

	private View rootView;
	private TextView tvTitle, tvFreeCall, tvVideoHR;
	private ChatPrimaryView chatPrimary;
	/**
	 * -1 when the extra is absent; callFreePhone refuses to call while it is -1, and the header
	 * click passes it to the job detail screen.
	 */
	private int jobId;// 职位id
	/**
	 * -1 until supplied by the intent or the server; a video invite is refused while it is -1.
	 */
	private int roomId;// 房间id
	/**
	 * Replaced by the server value on load; incoming messages are dropped unless their sender or
	 * target equals it.
	 */
	private String enterpriseImId = "";
	/**
	 * Sent with every request; -1 blocks both the call and the video invite.
	 */
	private int contactRecordId;
	/**
	 * Created lazily by whichever comes first: a sent message or a history response that has
	 * records. It stays null if the history is empty and nothing has been sent.
	 */
	private ChatListAdapter adapter = null;
	/**
	 * Header row added to the list once. Its non-null state also gates paging on scroll.
	 */
	private ChatJobView chatJobView = null;
	/**
	 * Replaced each time a popup opens, so only the latest one can be dismissed through this
	 * field.
	 */
	private PopupWindow popChat;
	/**
	 * Empty until the conversation response arrives; while empty, the video invite is refused.
	 */
	private String receiver = "";

	private RelativeLayout relativePrompt;
	/**
	 * Only created after a no-connection failure on the first load.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	private ListView listChat;
	/**
	 * Cleared when a history page comes back empty, which stops any further paging.
	 */
	private boolean STILL_HAVE = true;
	/**
	 * Starts from the intent and is overwritten by the response; while null, neither popup opens.
	 */
	private JobBean jobBean = null;
	/**
	 * Created lazily on the main looper and used only for login retries.
	 */
	Handler handler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// This assignment sticks because the field's initializer runs at construction, before
		// onCreate. For example, a display 1920 pixels tall gives 640.
		keyHeight = getWindowManager().getDefaultDisplay().getHeight() / 3;
		rootView = findViewById(R.id.main);
		// A missing int extra comes back as -1, which the checks further down treat as not loaded.
		jobId = getIntent().getIntExtra("jobId", -1);
		roomId = getIntent().getIntExtra("roomId", -1);
		enterpriseImId = getIntent().getStringExtra("enterpriseImId");
		contactRecordId = getIntent().getIntExtra("contactRecordId", -1);
		jobBean = (JobBean) getIntent().getSerializableExtra("job_bean");
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvFreeCall = (TextView) findViewById(R.id.tv_free_call);
		tvFreeCall.setOnClickListener(this);
		tvVideoHR = (TextView) findViewById(R.id.tv_vider_hr);
		tvVideoHR.setOnClickListener(this);

		listChat = (ListView) findViewById(R.id.list_chat);
		relativePrompt = (RelativeLayout) findViewById(R.id.relative_prompt);

		// The input view gets the IM name now and again after the response. The contact record is
		// passed as text, so -1 becomes "-1".
		chatPrimary = (ChatPrimaryView) findViewById(R.id.chat_primary);
		chatPrimary.setImname(enterpriseImId);
		chatPrimary.setJobContact(String.valueOf(contactRecordId));
		chatPrimary
				.setChatPrimaryViewListtener(new ChatPrimaryViewBase.ChatPrimaryViewListener() {

					@Override
					public void sendResult(boolean flag, String content) {
						// flag true means the input view sent the message; false only shows a
						// failure toast. Any exception in this block is swallowed.
						try {
							if (flag) {
								// The local copy is stamped with the current epoch milliseconds as
								// text. Its sender tag differs from the SYSTEM and ENTERPRISE_USER
								// tags used for received messages.
								ChatMessageBean message = new ChatMessageBean();
								message.setSendTime(new StringBuilder(String
										.valueOf(System.currentTimeMillis()))
										.toString());
								message.setSender("MOFANG_USER");
								message.setContent(content);
								// The adapter may not exist yet if the history has not loaded or
								// came back empty.
								if (adapter == null) {
									adapter = new ChatListAdapter(
											ChatActivity.this, enterpriseImId);
									listChat.setAdapter(adapter);
								}
								adapter.addLast(message);
								adapter.notifyDataSetChanged();
								listChat.setSelection(listChat.getBottom());
								// Each successful send also posts the back-to request for this
								// contact record.
								backTo();
							} else {
								Toast.makeText(ChatActivity.this, "发送失败",
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
						}
					}
				});

		listChat.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Paging starts only when the list settles with row 0 visible. Row 0 is the header
				// view, because it is added before any page is prepended.
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					if (listChat.getFirstVisiblePosition() == 0
							&& STILL_HAVE && chatJobView != null) {
						// setShow is undone by setGone in both the success and error handlers of
						// getChatHistory.
						chatJobView.setShow();
						getChatHistory();
					}
					break;

				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		listChat.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Touching the list collapses the input extras and keyboard. Returning false
				// leaves scrolling and clicks to the list.
				chatPrimary.hideExpand();
				chatPrimary.hideKeyboard();
				return false;
			}
		});

		findViewById(R.id.tv_back).setOnClickListener(this);
		// Shows the loading dialog. Every path of the response handler hides it again.
		getChatHistoryBySource();

	}

	// 聊天室登录
	public void loginIM() {
		String imUserName = PreferenceUtils.getPreferences("imUserName", "");
		String imPassWord = PreferenceUtils.getPreferences("imPassWord", "");
		// With either stored credential empty, no login is attempted and nothing retries.
		if(!"".equals(imUserName)&&!"".equals(imPassWord))
		{
			EMChatManager.getInstance().login(imUserName,
					imPassWord,
					new EMCallBack() {// 回调
						@Override
						public void onSuccess() {

							// Conversations are loaded only after a successful login.
							EMChatManager.getInstance().loadAllConversations();
							System.out.println("登陆聊天服务器成功！");
						}

						@Override
						public void onProgress(int progress, String status) {

						}

						@Override
						public void onError(int code, String message) {
							System.out.println("登陆聊天服务器失败！code==>"
									+ code + "Message==>" + message);
							if(handler==null)
							{
							// Bound to the main looper explicitly, whatever thread the callback
							// runs on.
							handler = new Handler(Looper.getMainLooper());
							}
							// Retries the login one second after each failure and keeps retrying
							// until one succeeds or the screen is destroyed.
							handler.postDelayed(new Runnable() {
								
								@Override
								public void run() {
									if (!isDestroyed()) loginIM();
								}
							},1000);
						}
					});
		
		}

	}

	public void handleMessage(Message msg) {

		Toast.makeText(this, "Handler1", Toast.LENGTH_LONG).show();
	}

	/**
	 * Needs both ids from the intent. Otherwise only a toast is shown and no request is sent.
	 */
	private void callFreePhone() {

		if (contactRecordId != -1 && jobId != -1) {
			String JSONDateUrl = "https://www.hrapp.example/app/call-both";
			Map<String, String> maps = new HashMap<String, String>();
			maps.put("jobId", String.valueOf(jobId));
			maps.put("contactRecordId", String.valueOf(contactRecordId));
			// Values go into the JSON object as strings, so jobId 12 is sent as "12".
			JSONObject params = new JSONObject(maps);
			MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST,
					JSONDateUrl, params,
					new Response.Listener<JSONObject>() {
						public void onResponse(JSONObject response) {
							// The popup closes on any HTTP reply, before the result code is
							// checked.
							popChat.dismiss();
							BaseResponse base = MFHRTools
									.getJsonObjectToBean(response,
											BaseResponse.class);
							// Code 0 means the call was placed and -5 shows the server message in
							// a dialog. Any other code shows it as a toast.
							if (base.getCode() == 0) {
								Toast.makeText(ChatActivity.this, "呼叫成功,请注意接听来电",
										Toast.LENGTH_SHORT).show();

							} else if (base.getCode() == -5) {
								DialogUtils.showError(ChatActivity.this,
										base.getMessage());

							} else {
								Toast.makeText(ChatActivity.this,
										base.getMessage(), Toast.LENGTH_SHORT)
										.show();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							Toast.makeText(ChatActivity.this, "链接服务器失败",
									Toast.LENGTH_SHORT).show();

						}

					});
			// Caching is disabled so that each request reaches the server.
			mfhrRequest.setShouldCache(false);
			MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);

		} else {
			Toast.makeText(ChatActivity.this, "数据未加载完毕，暂时不可以呼叫！",
					Toast.LENGTH_SHORT).show();
		}
	}

	private void getChatHistoryBySource() {
		DialogUtils.showDialog(ChatActivity.this);
		String JSONDateUrl = "https://www.hrapp.example/app/im";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("contactRecordId", String.valueOf(contactRecordId));
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST,
				JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();
						BaseResponse base = JSON.parseObject(
								response.toString(), BaseResponse.class);
						// A non-zero code shows the server message. The title, ids and adapter are
						// then left unchanged.
						if (base.getCode() == 0) {
							ChatMessageBeanResponse bean = JSON.parseObject(
									base.getResult(),
									ChatMessageBeanResponse.class);
							tvTitle.setText(bean.getEnterpriseName());

							receiver = bean.getReceiver();
							jobBean = bean.getJob();
							roomId = bean.getRoomId();
							enterpriseImId = bean.getEnterpriseImId();
							// The input view is re-pointed to the server's IM id. That id may
							// differ from the intent extra.
							chatPrimary.setImname(enterpriseImId);

							// The header is added only once, so a later response does not add a
							// second header row.
							if (chatJobView == null) {

								chatJobView = new ChatJobView(ChatActivity.this,
										jobBean);
								listChat.addHeaderView(chatJobView);
								chatJobView.setOnClickListener(ChatActivity.this);
							}
							// With no records the adapter is not touched, and the list shows only
							// the header.
							if (bean != null && bean.getImRecords() != null
									&& bean.getImRecords().size() > 0) {
								try {
									if (adapter == null) {
										adapter = new ChatListAdapter(
												ChatActivity.this, enterpriseImId);
										listChat.setAdapter(adapter);
									}
									adapter.setUserAvatar(bean.getAvatarUrl());
                                    adapter.setCompanyAvatar(bean.getJob().getCompany().getSmallLogoUrl());
									// replaceAll swaps the whole list rather than merging. Any
									// exception here, such as from a missing job or company, is
									// caught and ignored.
									adapter.replaceAll(bean.getImRecords());
									adapter.notifyDataSetChanged();
									listChat.setSelection(listChat.getBottom());
								} catch (Exception e) {

								}
							}
						} else {
							Toast.makeText(ChatActivity.this, base.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.hideDialog();
						// Only a no-connection error shows the offline prompt and starts periodic
						// retries. Other errors just show a toast.
						if (error instanceof NoConnectionError) {
							Toast.makeText(ChatActivity.this, "网络无连接,请稍后再试......",
									Toast.LENGTH_SHORT).show();

							relativePrompt.setVisibility(View.VISIBLE);
							// A new executor is created on each such failure. Its task only
							// enqueues a request; the queue calls the listeners back.
							scheduledExecutorService = Executors
									.newSingleThreadScheduledExecutor();
							// 每隔8秒重新请求一次聊天记录
							scheduledExecutorService.scheduleAtFixedRate(
									new imageSwicherTask(), 8, 8,
									TimeUnit.SECONDS);

						} else {
							Toast.makeText(ChatActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();

						}

					}

				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);

	}

	/**
	 * Same request as getChatHistoryBySource, but without showing the loading dialog. The
	 * scheduler's task calls it.
	 */
	private void getChatHistoryBySourceAndTime() {

		String JSONDateUrl = "https://www.hrapp.example/app/im";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("contactRecordId", String.valueOf(contactRecordId));
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST,
				JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						relativePrompt.setVisibility(View.GONE);
						DialogUtils.hideDialog();
						// The first reply stops further retries and hides the offline prompt. The
						// same fill-in steps as the first load then follow.
						scheduledExecutorService.shutdown();
						BaseResponse base = JSON.parseObject(
								response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							ChatMessageBeanResponse bean = JSON.parseObject(
									base.getResult(),
									ChatMessageBeanResponse.class);
							tvTitle.setText(bean.getEnterpriseName());

							receiver = bean.getReceiver();
							jobBean = bean.getJob();
							roomId = bean.getRoomId();
							enterpriseImId = bean.getEnterpriseImId();
							chatPrimary.setImname(enterpriseImId);
							if (chatJobView == null) {

								chatJobView = new ChatJobView(ChatActivity.this,
										jobBean);
								listChat.addHeaderView(chatJobView);
								chatJobView.setOnClickListener(ChatActivity.this);
							}
							if (bean != null && bean.getImRecords() != null
									&& bean.getImRecords().size() > 0) {
								try {
									if (adapter == null) {
										adapter = new ChatListAdapter(
												ChatActivity.this, enterpriseImId);
										listChat.setAdapter(adapter);
									}
									adapter.setUserAvatar(bean.getAvatarUrl());
                                    adapter.setCompanyAvatar(bean.getJob().getCompany().getSmallLogoUrl());
									adapter.replaceAll(bean.getImRecords());
									adapter.notifyDataSetChanged();
									listChat.setSelection(listChat.getBottom());
									onResume();
								} catch (Exception e) {

								}
							}
						} else {
							Toast.makeText(ChatActivity.this, base.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.hideDialog();
						// A no-connection error leaves the scheduler running for the next attempt.
						// Any other error stops it.
						if (!(error instanceof NoConnectionError)) {


							Toast.makeText(ChatActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();
							scheduledExecutorService.shutdown();

						}
					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);

	}

	/**
	 * Each scheduled tick calls getChatHistoryBySourceAndTime.
	 */
	private class imageSwicherTask implements Runnable {

		@Override
		public void run() {
			getChatHistoryBySourceAndTime();

		}

	}

	private void getChatHistory() {
		String JSONDateUrl = "https://www.hrapp.example/app/im/history";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("contactRecordId", String.valueOf(contactRecordId));
		// The offset is the number of records the adapter already holds. For example, 35 loaded
		// rows give start "35", with count fixed at 20.
		maps.put("start", new StringBuilder(String.valueOf(adapter.getCount()))
				.toString());
		maps.put("count", String.valueOf(20));
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST,
				JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						chatJobView.setGone();
						BaseResponse base = JSON.parseObject(
								response.toString(), BaseResponse.class);
						if (base.getCode() == 0) {
							ChatMessageBeanResponse bean = JSON.parseObject(
									base.getResult(),
									ChatMessageBeanResponse.class);

							if (bean != null && bean.getImRecords() != null
									&& bean.getImRecords().size() > 0) {
								// The page is prepended. Selecting position n, where n is the page
								// size, keeps the view near the row that was at the top. With the
								// header at position 0, n=20 lands on the last new row.
								adapter.addTop(bean.getImRecords());
								adapter.notifyDataSetChanged();
								listChat.setSelection(bean.getImRecords()
										.size());
							} else {
								// An empty page ends paging for the life of this screen.
								STILL_HAVE = false;
							}
						} else {
							Toast.makeText(ChatActivity.this, base.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						chatJobView.setGone();
					}

				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * true builds the free-call layout and false the video-invite layout. Both layouts share the
	 * company, cancel and call view ids.
	 */
	public void initmPopupWindowView(boolean PHONE_OR_VIDEO) {
		View customView=null;
		if (PHONE_OR_VIDEO) {
			customView = getLayoutInflater().inflate(
					R.layout.popwindow_free_call, null);
			// 创建一个PopupWindow
			// 参数1：contentView 指定PopupWindow的内容
			// 参数2：width 指定PopupWindow的宽度
			// 参数3：height 指定PopupWindow的高度
			popChat = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);

		} else {
			customView = getLayoutInflater().inflate(
					R.layout.popwindow_send_videohr, null);
			// 创建一个PopupWindow
			// 参数1：contentView 指定PopupWindow的内容
			// 参数2：width 指定PopupWindow的宽度
			// 参数3：height 指定PopupWindow的高度
			popChat = new PopupWindow(customView, ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		popChat.setOutsideTouchable(false);

		// Dims the whole window to half opacity. The dismiss listener set below restores full
		// opacity.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;
		getWindow().setAttributes(lp);
		TextView tvCompany = (TextView) customView
				.findViewById(R.id.tv_company);
		// The label reads company name, " | ", then the current title.
		if (jobBean != null) {
			tvCompany.setText(new StringBuilder(String.valueOf(jobBean
					.getCompany().getName())).append(" | ")
					.append(tvTitle.getText()).toString());
		}

		TextView tvCancel = (TextView) customView.findViewById(R.id.tv_cancel);
		tvCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				popChat.dismiss();

			}
		});

		TextView tvCall = (TextView) customView.findViewById(R.id.tv_call);
		tvCall.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The call path leaves the popup open until the server replies. The video path
				// closes it at once, before validating.
				if (PHONE_OR_VIDEO) {
					callFreePhone();
				} else {
					popChat.dismiss();
					// The video invite needs the receiver and room id from the server and the
					// contact record from the intent.
					if ("".equals(receiver) || roomId == -1
							|| contactRecordId == -1) {
						DialogUtils.showError(ChatActivity.this,
								"面试数据未加载完毕，暂时不可以发送视频邀请！");
						return;
					}
					isCanSendVideo();

				}
			}
		});

		popChat.showAtLocation(findViewById(R.id.main), Gravity.CENTER, 0, 0);

		// Set after the popup is shown. It still runs on any later dismiss, including the back key
		// and the cancel button.
		popChat.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open popup rather than leaving the screen.
		if (keyCode == KeyEvent.KEYCODE_BACK && popChat != null
				&& popChat.isShowing()) {
			popChat.dismiss();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// A touch that no child consumes also collapses the input area.
		chatPrimary.hideExpand();
		chatPrimary.hideKeyboard();

		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		// Only four views use this listener: back, free call, video and the job header. The
		// default case is reached by the header.
		switch (v.getId()) {
		case R.id.tv_back:
			finish();
			break;

		case R.id.tv_free_call:

			// Each button toggles its popup: a second tap closes the one that is open.
			if (popChat != null && popChat.isShowing()) {
				popChat.dismiss();
			} else {
				if (jobBean != null) {
					initmPopupWindowView(true);
				} else {
					DialogUtils.showError(this, "数据未加载完毕，不可以拨打免费电话！");
				}
			}
			break;

		case R.id.tv_vider_hr:
			if (popChat != null && popChat.isShowing()) {
				popChat.dismiss();
			} else {
				if (jobBean != null) {
					initmPopupWindowView(false);
				} else {
					DialogUtils.showError(this, "数据未加载完毕，不可以发送视频邀请！");
				}
			}

			break;

		default:
			// Opens the job detail screen using the intent's jobId, not the job from the server
			// response.
			Intent intent = new Intent(new Intent(this, JobDetailActivity.class));
			intent.putExtra("jobId", jobId);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login runs on every resume, not once per screen.
		loginIM();
		// Four event types are registered, but onEvent acts only on new messages. Registration is
		// undone in onStop.
		EMChatManager.getInstance().registerEventListener(this,
				new EMNotifierEvent.Event[] {
						EMNotifierEvent.Event.EventNewMessage,
						EMNotifierEvent.Event.EventOfflineMessage,
						EMNotifierEvent.Event.EventDeliveryAck,
						EMNotifierEvent.Event.EventReadAck });

        // 监听软键盘的弹出与收起
        rootView.addOnLayoutChangeListener(this);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		EMChatManager.getInstance().unregisterEventListener(this);
	}

	public ListView getListView() {
		return listChat;
	}

	class ChatBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Expects a JSON message in the RMQ_MESSAGE extra.
			String msg = intent.getStringExtra("RMQ_MESSAGE");
			RmqMessageBean bean = JSON.parseObject(msg, RmqMessageBean.class);

			// Null payloads and type "enterprise" are ignored. The SYSTEM comparison below is
			// case-sensitive.
			if(bean == null || "enterprise".equals(bean.getType()))
			{
				return;
			}
			// Only messages from the current enterprise IM id are appended, tagged SYSTEM or
			// ENTERPRISE_USER by type.
			if (bean.getFrom().equals(enterpriseImId)) {
				ChatMessageBean message = new ChatMessageBean();
				message.setSendTime(String.valueOf(bean.getTimestamp()));
				if (bean.getType().equals("SYSTEM")) {
					message.setSender("SYSTEM");
				} else {
					message.setSender("ENTERPRISE_USER");
				}
				message.setContent(bean.getContent());
                message.operation = bean.getOperation();
				adapter.addLast(message);
				adapter.notifyDataSetChanged();
				listChat.setSelection(listChat.getBottom());
			}
		}

	}

	private ChatBroadcastReceiver chatReciver;

	@Override
	public void onEvent(EMNotifierEvent event) {
		// Group and chat-room messages are matched by their target id, and single chats by their
		// sender.
		switch (event.getEvent()) {
		case EventNewMessage: { // 接收新消息

			try {
				EMMessage message = (EMMessage) event.getData();
				String username = null;
				// 群组消息
				if (message.getChatType() == EMMessage.ChatType.GroupChat
						|| message.getChatType() == EMMessage.ChatType.ChatRoom) {
					username = message.getTo();
				} else {
					// 单聊消息
					username = message.getFrom();
				}

				if (username.equals(enterpriseImId)) {
					// A message from the right enterprise about another contact record is ignored.
					// Any exception, such as from reading this attribute, is printed and skipped.
					int crID = message.getIntAttribute("contactRecordId");
					if (contactRecordId == crID) {
						backTo();
						refreshUIWithNewMessage();
					}
				}

				break;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		}
	}

	/**
	 * Does nothing before the adapter exists. Otherwise it hands the refresh to the UI thread.
	 */
	private void refreshUIWithNewMessage() {
		if (adapter == null) {
			return;
		}
		runOnUiThread(new Runnable() {
			public void run() {

				adapter.refreshSelectLast();

			}
		});
	}

	/**
	 * A send-and-forget notice for this contact record: both the reply and any error are ignored.
	 */
	private void backTo() {
		String JSONDateUrl = "https://www.hrapp.example/app/im/back-to";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("contactRecordId", String.valueOf(contactRecordId));
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST,
				JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

					}
				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * The server must approve before the video screen opens. Code -5 and other codes show the
	 * message in a dialog or a toast.
	 */
	private void isCanSendVideo() {
		DialogUtils.showDialog(ChatActivity.this);
		String JSONDateUrl = "https://www.hrapp.example/app/video/apply/validate";
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("contactRecordId", String.valueOf(contactRecordId));
		JSONObject params = new JSONObject(maps);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST,
				JSONDateUrl, params,
				new Response.Listener<JSONObject>() {
					public void onResponse(JSONObject response) {
						DialogUtils.hideDialog();
						BaseResponse base = JSON.parseObject(
								response.toString(), BaseResponse.class);

						if (base.getCode() == 0) {

							// The video screen receives the ids, the receiver and the company
							// name, with SEND_OR_RECIVER set to true.
							Intent intent = new Intent(ChatActivity.this,
									VideoHrActivity.class);
							intent.putExtra("contactRecordId", contactRecordId);
							intent.putExtra("SEND_OR_RECIVER", true);
							intent.putExtra("roomId", roomId);
							intent.putExtra("receiver", receiver);
							intent.putExtra("COMPANY_NAME", jobBean
									.getCompany().getName());
							startActivity(intent);

						} else if (base.getCode() == -5) {
							DialogUtils.showError(ChatActivity.this,
									base.getMessage());
						} else {
							Toast.makeText(ChatActivity.this, base.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						DialogUtils.hideDialog();
						if (error instanceof NoConnectionError) {
							Toast.makeText(ChatActivity.this, "网络无连接",
									Toast.LENGTH_SHORT).show();

						} else {
							Toast.makeText(ChatActivity.this, "服务器异常",
									Toast.LENGTH_SHORT).show();

						}

					}

				});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}

	/**
	 * 软键盘弹出的判定高度（屏幕高度的三分之一）
	 */
	private int keyHeight = 0;

	@Override
	public void onLayoutChange(View v, int left, int top, int right,
			int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {

        // A drop in the root view's bottom edge of more than keyHeight is taken as the keyboard
        // opening. For example, with keyHeight 640, a change from 1800 to 1000 is 800, so the list
        // scrolls to the newest row. The zero checks skip the first layout pass.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            if (listChat != null) {
                listChat.setSelection(listChat.getBottom());
            }

        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (scheduledExecutorService != null) {
			// shutdownNow stops a running retry loop. The IM session is then logged out.
			scheduledExecutorService.shutdownNow();
		}
		EMChatManager.getInstance().logout();
	}
}
