/*
 * Runs a two-party chat screen where each action also records a statistics event and stores its
 * code under spm_origin. onCreate reads the user's own profile from preferences and the other
 * party and session from intent extras, then calls initWidget. initWidget builds the views and
 * calls getCompanyInfo, whose callback always calls loadChatInfoData(false) to load the newest
 * page of messages and close the wait dialog. onResume starts a background loop that repeats that
 * load every five seconds until onPause clears flag. Pull-to-refresh pages older messages through
 * loadChatHistoryData, and the send, free-call and video-invite controls each post to the server
 * and update the adapter or open another screen. Most branches depend on whether userIdentity is
 * "1" or "2", and prior "99" hides the call, video and input areas.
 */
package com.mf.mfhr.qcloud.im;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ScreenUtil;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.domain.ReviewPoint;
import com.mf.mfhr.domain.ReviewRecord;
import com.mf.mfhr.domain.ReviewSession;
import com.mf.mfhr.qcloud.av.VideoChatActivity;
import com.mf.mfhr.qcloud.models.QCurrentLiveInfo;
import com.mf.mfhr.qcloud.models.QUserInfo;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.HelloActivity;
import com.mf.mfhr.ui.activity.TranslucentActivity;
import com.mf.mfhr.ui.adapter.ChatAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, with one switch on the view ID in onClick for every button. It
 * also listens for layout changes on the root layout so it can resize the placeholder that sits
 * where the soft keyboard appears.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener, View.OnLayoutChangeListener {
	/**
	 * Request codes passed to startActivityForResult. This one is used when opening
	 * VideoChatActivity and the next when opening HelloActivity; onActivityResult only forwards
	 * both to super.
	 */
	public static final int REQUEST_CODE_VIDEO_INTERVIEW = 0x00;
	public static final int REQUEST_CODE_HELLO = 0x01;

	private LinearLayout rootLayout;
	private TextView mTitleText;
	private TextView mNetworkText;
	private TextView mAccountFrozenText;
	private LinearLayout mVoiceVideoLayout;
	private EditText mContentEdit;
	private LinearLayout mExpandLayout;
	private View mKeyboardView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ListView conversationListView;
	private ChatAdapter chatAdapter;
	private ChatBroadcastReceiver chatReceiver;

	/**
	 * Comes from the intent and may be empty. In that case loadChatInfoData fills it from the
	 * first returned message, and later list and history requests send it in place of jobID.
	 */
	private String sessionID;
	private String jobID;
	private String userID;
	/**
	 * Read from the lastLoginIdentity preference. Only "1" and "2" are branched on; in several
	 * places any other value falls into the same else branch as "2".
	 */
	private String userIdentity;
	private String userName;
	private String userAvatar;
	private String userGender;
	private String isHRAuth;
	private String isSimilarAuth;
	private String companyLogo;
	private String companyName;
	private String companyShortName;
	private String anotherUserName;
	private String anotherUserID;
	private String anotherUserIdentity;
	private String anotherUserGender;
	private String anotherUserAvatar;
	/**
	 * Last account status returned by the message list. loadChatInfoData uses it to choose between
	 * the frozen banner and the call/video bar.
	 */
	private String anotherAccountStatus;
	private String origin;
	private String uri;
	/**
	 * Intent extra. The value "99" fixes the title, hides the call, video and input areas, and
	 * skips the first-entry guide.
	 */
	private String prior;
	/**
	 * Starts as an empty string, but onCreate replaces it with the intent extra. It is passed to
	 * the adapter and sent with several click and list-view statistics events.
	 */
	private String eventData = "";

	private InputMethodManager imm;
	private boolean noNetwork;
	/**
	 * Set while a send request is in flight so saveIMMessage drops further sends; the send
	 * callback clears it on every outcome.
	 */
	private boolean isSendIMMessage;
	private Dialog mDialog;

	/**
	 * Holds the polling loop started in onResume. With a single thread, a loop submitted on a
	 * later resume waits in the queue until the previous loop has left its while, so at most one
	 * loop runs at a time.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Keeps the polling loop going. onResume sets it to true and onPause sets it to false.
	 */
	private boolean flag;

	/**
	 * True while getAvailableCount waits for its answer. onClick skips starting another call flow
	 * while it is set.
	 */
	private boolean loading;
	/**
	 * Holds the popup most recently shown. Each show method replaces it, and the popup buttons
	 * dismiss whatever it refers to when clicked.
	 */
	private Dialog alertDialog;
	/**
	 * Page size sent as a string to both message list requests.
	 */
	private String size = "15";
	private class ChatBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}

	}

	/**
	 * Sets RESULT_OK for the caller only when a uri extra was given. Before closing, it always
	 * sends the mark-as-read request.
	 */
	@Override
	public void finish() {
		if(!TextUtils.isEmpty(uri))
		{
			setResult(RESULT_OK);
		}
		exitChatPager();
		super.finish();
	}

	public ListView getListView() {
		return conversationListView;
	}

	@Override
	protected void initWidget() {
		// Below KitKat the status bar placeholder keeps the height set in the layout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			//状态栏占位视图的高度设为状态栏高度
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			findViewById(R.id.view_chat_status_bar).getLayoutParams().height = tintManager.getConfig().getPixelInsetTop(false);
		}
		TextView back = (TextView) findViewById(R.id.tv_back);
		// Picks the back label from the origin extra. An unknown or missing origin leaves the
		// layout's default text.
		if ("IM_LIST_C".equalsIgnoreCase(origin) || "IM_LIST_B".equalsIgnoreCase(origin)) {
			back.setText("消息");
		}else if("JOB_DETAIL".equalsIgnoreCase(origin)){
			back.setText("职位详情");
		}else if("RESUME_DETAIL".equalsIgnoreCase(origin)){
			back.setText("人才详情");
		}
		back.setOnClickListener(this);

		mTitleText = (TextView) findViewById(R.id.tv_title);

		rootLayout = (LinearLayout) findViewById(R.id.ll_chat_root);
		rootLayout.addOnLayoutChangeListener(this);

		mNetworkText = (TextView) findViewById(R.id.tv_chat_network);
		mAccountFrozenText = (TextView) findViewById(R.id.tv_chat_account_frozen);
		mVoiceVideoLayout = (LinearLayout) findViewById(R.id.tv_chat_voice_video);
		// prior "99" shows a fixed title and removes the call/video bar, the input bar and their
		// dividers. Any other value resets them to visible, and the real title arrives later from
		// loadChatInfoData.
		if ("99".equals(prior)) {
			mTitleText.setText("星桥助手");
			mVoiceVideoLayout.setVisibility(View.GONE);
			findViewById(R.id.view_chat_voice_video_divider).setVisibility(View.GONE);
			findViewById(R.id.view_chat_bottom_divider_up).setVisibility(View.GONE);
			findViewById(R.id.ll_chat_bottom).setVisibility(View.GONE);
			findViewById(R.id.view_chat_bottom_divider_down).setVisibility(View.GONE);
		} else {
			mTitleText.setText("");
			mVoiceVideoLayout.setVisibility(View.VISIBLE);
			findViewById(R.id.view_chat_voice_video_divider).setVisibility(View.VISIBLE);
			findViewById(R.id.view_chat_bottom_divider_up).setVisibility(View.VISIBLE);
			findViewById(R.id.ll_chat_bottom).setVisibility(View.VISIBLE);
			findViewById(R.id.view_chat_bottom_divider_down).setVisibility(View.VISIBLE);
		}
		findViewById(R.id.ll_chat_free_telephone).setOnClickListener(this);
		findViewById(R.id.ll_chat_video_interview).setOnClickListener(this);

		mContentEdit = (EditText) findViewById(R.id.et_chat_content);
		// The box starts without focus, and the touch listener below requests focus on each touch.
		mContentEdit.clearFocus();
		mContentEdit.setOnClickListener(this);
		// Records the input-click statistic only on ACTION_DOWN. It returns false so the EditText
		// still handles the touch and the click listener still fires.
		mContentEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mContentEdit.requestFocus();
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
						if("1".equals(userIdentity)){
							CommonUtils.initStatistics(ChatActivity.this
									, ".9.1.8.1"
									, "clk"
									, "");
							PreferenceUtils.put("spm_origin", ".9.1.8.1");
						}else{
							CommonUtils.initStatistics(ChatActivity.this
									, ".108.1.8.1"
									, "clk"
									, "");
							PreferenceUtils.put("spm_origin", ".108.1.8.1");
						}
						break;
				}
				return false;
			}
		});
		findViewById(R.id.iv_chat_expand).setOnClickListener(this);
		findViewById(R.id.btn_chat_send).setOnClickListener(this);
		mExpandLayout = (LinearLayout) findViewById(R.id.ll_chat_expand);
		findViewById(R.id.ll_chat_hello).setOnClickListener(this);
		mKeyboardView = findViewById(R.id.view_chat_keyboard);

		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl_chat_load_more);
		swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the spinner's end offset is 16dp in pixels.
		// For example, it is 48px at a density of 3.0.
		swipeRefreshLayout.setProgressViewOffset(true,0,(int) TypedValue.applyDimension(1, 16, getResources().getDisplayMetrics()));
		// A pull-down requests older messages. The spinner is stopped in that request's callback
		// whatever its result.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadChatHistoryData();
			}
		});

		conversationListView = (ListView) findViewById(R.id.lv_chat_conversation);
		// The adapter starts with only the user's own profile. Other-party names, avatars and the
		// title are pushed into it after each successful loadChatInfoData.
		chatAdapter = new ChatAdapter(this, userIdentity, userName, userGender, userAvatar
				, eventData);
		if ("1".equals(userIdentity)) {
		} else if ("2".equals(userIdentity)) {
		}
		chatAdapter.setJobID(jobID);
		chatAdapter.setUserID(userID);
		chatAdapter.setAnotherUserID(anotherUserID);
		conversationListView.setAdapter(chatAdapter);
		// Touching the list hides the keyboard and collapses the expand panel. It returns false so
		// the list still scrolls.
		conversationListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hideSoftInput();
				// Throughout, the expand panel counts as open when VISIBLE or INVISIBLE; only GONE
				// counts as closed.
				if (mExpandLayout.getVisibility() == View.VISIBLE || mExpandLayout.getVisibility() == View.INVISIBLE) {
					mExpandLayout.setVisibility(View.GONE);
				}
				return false;
			}
		});

		chatReceiver = new ChatBroadcastReceiver();
		// Registered with the app-local broadcast manager for this action string, and unregistered
		// in onDestroy.
		LocalBroadcastManager.getInstance(this).registerReceiver(chatReceiver, new IntentFilter("com.mf.mfhr.activity.chat"));

		// Starts the load chain. getCompanyInfo opens the wait dialog, and the first
		// loadChatInfoData callback closes it.
		getCompanyInfo();
		// The mark-as-read request is sent both on entering the screen and again from finish.
		exitChatPager();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		// Before its action, each case records a click statistic whose code depends on
		// userIdentity.
		switch (v.getId()) {
		case R.id.ll_chat_free_telephone:
			hideSoftInput();
			if("1".equals(userIdentity)){
				CommonUtils.initStatistics(ChatActivity.this
						, ".9.1.3.1"
						, "clk"
						, eventData);
				PreferenceUtils.put("spm_origin", ".9.1.3.1");
			}else{
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.1.3.1"
						, "clk"
						, eventData);
				PreferenceUtils.put("spm_origin", ".108.1.3.1");
			}
			if (mExpandLayout.getVisibility() == View.VISIBLE || mExpandLayout.getVisibility() == View.INVISIBLE) {
				mExpandLayout.setVisibility(View.GONE);
			}
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}

			// Calls are blocked until at least one message record has loaded. The branch on
			// noNetwork only chooses whether a toast or an error dialog is shown.
			if (CollectionUtil.isEmpty(chatAdapter.getReviewRecordList())) {
				if (noNetwork) {
					ToastUtils.showToast("亲，您没有连接网络...");
				} else {
					DialogUtils.showError(this, "数据未加载完毕，不可以拨打免费电话！");
				}
			} else {
				// Identity "2" first asks the server for its call quota and shows a popup that
				// fits the answer, while identity "1" shows the call popup at once. Other
				// identities do nothing here, and while loading is true neither branch runs.
				if ("2".equals(userIdentity) && !loading) {
					getAvailableCount();
				} else if ("1".equals(userIdentity) && !loading) {
					showPhonePopup(null);
				}
			}
			break;
		case R.id.ll_chat_video_interview:
			hideSoftInput();
			if("1".equals(userIdentity)){
				CommonUtils.initStatistics(ChatActivity.this
						, ".9.1.4.1"
						, "clk"
						, eventData);
				PreferenceUtils.put("spm_origin", ".9.1.4.1");
			}else{
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.1.4.1"
						, "clk"
						, eventData);
				PreferenceUtils.put("spm_origin", ".108.1.4.1");
			}
			if (mExpandLayout.getVisibility() == View.VISIBLE || mExpandLayout.getVisibility() == View.INVISIBLE) {
				mExpandLayout.setVisibility(View.GONE);
			}
			if (alertDialog != null && alertDialog.isShowing()) {
				alertDialog.dismiss();
			}
			// Video invites have the same gate as calls: no popup until at least one message
			// record has loaded.
			if (CollectionUtil.isEmpty(chatAdapter.getReviewRecordList())) {
				if (noNetwork) {
					ToastUtils.showToast("亲，您没有连接网络...");
				} else {
					DialogUtils.showError(this, "数据未加载完毕，不可以发送视频邀请！");
				}
			} else {
				showVideoPopup();
			}
			break;
		case R.id.et_chat_content:
			if (mExpandLayout.getVisibility() == View.VISIBLE || mExpandLayout.getVisibility() == View.INVISIBLE) {
				mExpandLayout.setVisibility(View.GONE);
			}
			break;
		// Toggles the expand panel, recording a page-view statistic only when it opens.
		case R.id.iv_chat_expand:
			hideSoftInput();
			if("1".equals(userIdentity)){
				CommonUtils.initStatistics(ChatActivity.this
						, ".9.1.9.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".9.1.9.1");
			}else{
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.1.9.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".108.1.9.1");
			}
			if (mExpandLayout.getVisibility() == View.GONE || mExpandLayout.getVisibility() == View.INVISIBLE) {
				mExpandLayout.setVisibility(View.VISIBLE);

				CommonUtils.initStatistics(ChatActivity.this
						, ".9.4.1.1"
						, "pv"
						, "");
				PreferenceUtils.put("spm_origin", ".9.4.1.1");
			} else {
				mExpandLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.btn_chat_send:
			if("1".equals(userIdentity)){
				CommonUtils.initStatistics(ChatActivity.this
						, ".9.1.10.1"
						, "clk"
						, eventData);
				PreferenceUtils.put("spm_origin", ".9.1.10.1");
			}else{
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.1.10.1"
						, "clk"
						, eventData);
				PreferenceUtils.put("spm_origin", ".108.1.10.1");
			}
			// The text is trimmed before sending, so input made only of spaces counts as empty and
			// is rejected in saveIMMessage.
			sendEMMessage(mContentEdit.getText().toString().trim());
			break;
		case R.id.ll_chat_hello:
			if("1".equals(userIdentity)){
				CommonUtils.initStatistics(ChatActivity.this
						, ".9.4.2.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".9.4.2.1");
			}else{
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.1.11.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".108.1.11.1");
			}
			// Opens the greeting picker with a custom enter animation, then collapses the panel.
			startActivityForResult(new Intent(this, HelloActivity.class), REQUEST_CODE_HELLO);
			overridePendingTransition(R.anim.dialog_anim_enter, 0);
			if (mExpandLayout.getVisibility() == View.VISIBLE || mExpandLayout.getVisibility() == View.INVISIBLE) {
				mExpandLayout.setVisibility(View.GONE);
			}
			break;
		case R.id.tv_back:
			if("1".equals(userIdentity)){
				CommonUtils.initStatistics(ChatActivity.this
						, ".9.1.2.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".9.1.2.1");
			}else{
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.1.2.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".108.1.2.1");
			}
			// Goes through the overridden finish, so the session is marked read on the way out.
			finish();
			break;
		}
	}

	/**
	 * The preferences and extras must be read before initWidget, because it reads origin, prior
	 * and userIdentity and passes the profile fields to the adapter.
	 */
	@LayoutSetting(isThemeBar = false, titleId = -1)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);

		userID = PreferenceUtils.get("userID","");
		userIdentity = PreferenceUtils.get("lastLoginIdentity","");
		userName = PreferenceUtils.get("name","");
		userAvatar = PreferenceUtils.get("avatar","");
		userGender = PreferenceUtils.get("gender","");

		Intent intent = getIntent();
		sessionID = intent.getStringExtra("sessionID");
		jobID = intent.getStringExtra("jobID");
		anotherUserID = intent.getStringExtra("anotherUserID");
		anotherUserIdentity = intent.getStringExtra("anotherUserIdentity");
		anotherUserName = intent.getStringExtra("anotherUserName");
		anotherUserGender = intent.getStringExtra("anotherUserGender");
		anotherUserAvatar = intent.getStringExtra("anotherUserAvatar");
		origin = intent.getStringExtra("origin");
		uri = intent.getStringExtra("uri");
		prior = intent.getStringExtra("prior");
		eventData = intent.getStringExtra("eventData");

		initWidget();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Resets the application-wide sContactRecordId to -1 before unregistering the receiver.
		MFHRApplication.sContactRecordId = -1;
		LocalBroadcastManager.getInstance(this).unregisterReceiver(chatReceiver);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// The first back press while the panel is open only collapses it. It returns false without
		// calling super, so the screen stays; a later press, or a repeated key event, reaches
		// super as usual.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if(mExpandLayout.getVisibility() == View.VISIBLE || mExpandLayout.getVisibility() == View.INVISIBLE) {
				mExpandLayout.setVisibility(View.GONE);
				return result;
			}
		}
		result = super.onKeyDown(keyCode, event);
		return result;
	}

	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		// Sizes the placeholder under the input bar to the keyboard height that ScreenUtil
		// reports. When that height is above zero, the list selection is moved as well.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mKeyboardView.getLayoutParams();
		int height = lp.height;
		lp.height = ScreenUtil.getKeyboardHeight(this);
		if (lp.height > 0) {
			if (conversationListView != null) {
				conversationListView.setSelection(conversationListView.getBottom());
			}
		}
		// Set again only when the height changed: setting it asks for another layout, which comes back here.
		if (lp.height != height) {
			mKeyboardView.setLayoutParams(lp);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// The loop checks flag only after each sleep. A pause that falls mid-sleep still lets one
		// more load run before the loop ends.
		flag = false;
	}

	@Override
	public void onResume() {
		super.onResume();

		if("1".equals(userIdentity)){
			CommonUtils.initStatistics(ChatActivity.this
					, ".9.1.1.1"
					, "pv"
					, "");
			PreferenceUtils.put("spm_origin", ".9.1.1.1");

			// The guide flag is read with a default of true, so the guide opens the expand panel
			// and the translucent overlay on every resume until something stores false under that
			// key.
			if (!"99".equals(prior) && PreferenceUtil.get("isFirstEntryGreetC", true)) {
				//打开弹出层
				mExpandLayout.setVisibility(View.VISIBLE);
				//提示操作说明
				Intent show = new Intent(ChatActivity.this, TranslucentActivity.class);
				show.putExtra("guideType","isFirstEntryGreetC");
				startActivity(show);
			}
		}else if("2".equals(userIdentity)){
			CommonUtils.initStatistics(ChatActivity.this
					, ".108.1.1.1"
					, "pv"
					, "");
			PreferenceUtils.put("spm_origin", ".108.1.1.1");

			if (!"99".equals(prior) && PreferenceUtil.get("isFirstEntryGreetB", true)) {
				//打开弹出层
				mExpandLayout.setVisibility(View.VISIBLE);
				//提示操作说明
				Intent show = new Intent(ChatActivity.this, TranslucentActivity.class);
				show.putExtra("guideType","isFirstEntryGreetB");
				startActivity(show);
			}
		}

		//开启线程在会话页面不断轮询
		flag = true;
		// The first poll runs five seconds after resume. Each poll calls loadChatInfoData(true)
		// from the executor thread, so it shows no toasts and does not touch the wait dialog.
		executor.submit(new Runnable() {
			@Override
			public void run() {
				while(flag){
					SystemClock.sleep(5000);
					loadChatInfoData(true);
				}
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Touches that no child consumes collapse the expand panel and hide the keyboard.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mExpandLayout.getVisibility() == View.VISIBLE || mExpandLayout.getVisibility() == View.INVISIBLE) {
			mExpandLayout.setVisibility(View.GONE);
		}
		hideSoftInput();
		return super.onTouchEvent(event);
	}

	/**
	 * type is written into the call label only for identity "2"; onClick passes null from the
	 * identity "1" path. The layout shows both avatars and the verified badge; the badge goes on
	 * the other party for identity "1" and on the user for identity "2".
	 */
	public void showPhonePopup(final String type) {
		loading = true;

		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_free_telephone, null);
		if ("1".equals(userIdentity)) {
			SimpleDraweeView sdvSeekerImage = (SimpleDraweeView) view.findViewById(R.id.sdv_popup_me_avatar);
			ImageLoader.loadJHAvatar(sdvSeekerImage,userAvatar,userGender);

			SimpleDraweeView sdvHRDetailImage = (SimpleDraweeView) view.findViewById(R.id.sdv_popup_hr_seeker_avatar);
			ImageLoader.loadHRAvatar(sdvHRDetailImage,anotherUserAvatar,companyLogo);

			if ("1".equals(isHRAuth) || "1".equals(isSimilarAuth)) {
				view.findViewById(R.id.iv_item_valid_hr_seeker).setVisibility(View.VISIBLE);
			}

			((TextView) view.findViewById(R.id.tv_popup_company)).setText(companyShortName);
			((TextView) view.findViewById(R.id.tv_popup_hr_seeker)).setText(mTitleText.getText());
		} else if ("2".equals(userIdentity)){
			SimpleDraweeView sdvSeekerImage = (SimpleDraweeView) view.findViewById(R.id.sdv_popup_me_avatar);
			ImageLoader.loadHRAvatar(sdvSeekerImage,userAvatar,companyLogo);

			if ("1".equals(isHRAuth) || "1".equals(isSimilarAuth)) {
				view.findViewById(R.id.iv_item_valid_me).setVisibility(View.VISIBLE);
			}

			SimpleDraweeView sdvHRDetailImage = (SimpleDraweeView) view.findViewById(R.id.sdv_popup_hr_seeker_avatar);
			ImageLoader.loadJHAvatar(sdvHRDetailImage,anotherUserAvatar,anotherUserGender);

			((TextView) view.findViewById(R.id.tv_popup_hr_seeker_name)).setText("求职者");
			view.findViewById(R.id.tv_popup_company).setVisibility(View.GONE);
			view.findViewById(R.id.view_popup_window).setVisibility(View.GONE);
			((TextView) view.findViewById(R.id.tv_free_telephone)).setText(type);
		}
		((TextView) view.findViewById(R.id.tv_popup_hr_seeker)).setText(mTitleText.getText());

		view.findViewById(R.id.tv_popup_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("1".equals(userIdentity)){
					CommonUtils.initStatistics(ChatActivity.this
							, ".9.2.2.1"
							, "clk"
							, "");
					PreferenceUtils.put("spm_origin", ".9.2.2.1");
				}else{
					CommonUtils.initStatistics(ChatActivity.this
							, ".108.3.2.1"
							, "clk"
							, "");
					PreferenceUtils.put("spm_origin", ".108.3.2.1");
				}
				alertDialog.dismiss();
			}
		});
		view.findViewById(R.id.tv_popup_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if("1".equals(userIdentity)){
					CommonUtils.initStatistics(ChatActivity.this
							, ".9.2.3.1"
							, "clk"
							, "");
					PreferenceUtils.put("spm_origin", ".9.2.3.1");
				}else{
					CommonUtils.initStatistics(ChatActivity.this
							, ".108.3.3.1"
							, "clk"
							, "");
					PreferenceUtils.put("spm_origin", ".108.3.3.1");
				}
				// A null type sends the call request without a type field.
				callFreePhone(null);
				alertDialog.dismiss();
			}
		});

		// Each call builds a new dialog and stores it in alertDialog, so the listeners above
		// dismiss this instance unless another popup has replaced it.
		alertDialog = new Dialog(this, R.style.dialog_custom);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.getWindow().setContentView(view);
		alertDialog.show();

		if ("1".equals(userIdentity)) {
			CommonUtils.initStatistics(ChatActivity.this
					, ".9.2.1.1"
					, "pv"
					, "");
			PreferenceUtils.put("spm_origin", ".9.2.1.1");
		}else {
			CommonUtils.initStatistics(ChatActivity.this
					, ".108.3.1.1"
					, "pv"
					, "");
			PreferenceUtils.put("spm_origin", ".108.3.1.1");
		}

		loading = false;
	}

	/**
	 * type 0 shows the remaining free calls and type 1 shows the already-purchased labels. Types 2
	 * and 3 show a price in points or in M coin next to a struck-through original price of five
	 * times count. For example, with count 4 the labels read -4 and an original of 20, which
	 * matches the 20 percent label.
	 */
	public void showPhonyPopup(int type, int count) {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_free_telephony, null);
		if (type == 0) {
			view.findViewById(R.id.ll_free_telephony_count).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.tv_free_telephony_count)).setText(String.valueOf(count));
		} else if (type == 1) {
			view.findViewById(R.id.tv_free_telephony_already_buy_left).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_free_telephony_already_buy_right).setVisibility(View.VISIBLE);
		} else if (type == 2) {
			view.findViewById(R.id.tv_free_telephony_point_left).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_free_telephony_point_right).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fl_free_telephony_price_left).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fl_free_telephony_price_right).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.tv_free_telephony_point_left)).setText("-" + String.valueOf(count) + "积分 (2折)");
			((TextView)view.findViewById(R.id.tv_free_telephony_point_right)).setText("-" + String.valueOf(count) + "积分 (2折)");
			((TextView)view.findViewById(R.id.tv_free_telephony_price_left)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			((TextView)view.findViewById(R.id.tv_free_telephony_price_left)).setText("原价 " + String.valueOf(count * 5) + "积分");
			((TextView)view.findViewById(R.id.tv_free_telephony_price_right)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			((TextView)view.findViewById(R.id.tv_free_telephony_price_right)).setText("原价 " + String.valueOf(count * 5) + "积分");
		} else if (type == 3) {
			view.findViewById(R.id.tv_free_telephony_point_left).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tv_free_telephony_point_right).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fl_free_telephony_price_left).setVisibility(View.VISIBLE);
			view.findViewById(R.id.fl_free_telephony_price_right).setVisibility(View.VISIBLE);
			((TextView)view.findViewById(R.id.tv_free_telephony_point_left)).setText("-" + String.valueOf(count) + "M币 (2折)");
			((TextView)view.findViewById(R.id.tv_free_telephony_point_right)).setText("-" + String.valueOf(count) + "M币 (2折)");
			((TextView)view.findViewById(R.id.tv_free_telephony_price_left)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			((TextView)view.findViewById(R.id.tv_free_telephony_price_left)).setText("原价 " + String.valueOf(count * 5) + "M币");
			((TextView)view.findViewById(R.id.tv_free_telephony_price_right)).getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
			((TextView)view.findViewById(R.id.tv_free_telephony_price_right)).setText("原价 " + String.valueOf(count * 5) + "M币");
			view.findViewById(R.id.tv_free_telephony_mb).setVisibility(View.VISIBLE);
		}

		view.findViewById(R.id.iv_free_telephony_close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.3.2.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".108.3.2.1");
				alertDialog.dismiss();
			}
		});
		// The direct option sends type "direct", and the anonymous option sends no type.
		view.findViewById(R.id.ll_free_telephony_direct_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.3.3.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".108.3.3.1");
				callFreePhone("direct");
				alertDialog.dismiss();
			}
		});
		view.findViewById(R.id.ll_free_telephony_anonymous_call).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonUtils.initStatistics(ChatActivity.this
						, ".108.3.3.1"
						, "clk"
						, "");
				PreferenceUtils.put("spm_origin", ".108.3.3.1");
				callFreePhone(null);
				alertDialog.dismiss();
			}
		});

		alertDialog = new Dialog(this, R.style.dialog_custom);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.getWindow().setContentView(view);
		alertDialog.show();

		CommonUtils.initStatistics(ChatActivity.this
				, ".108.3.1.1"
				, "pv"
				, "");
		PreferenceUtils.put("spm_origin", ".108.3.1.1");
	}

	public void showVideoPopup() {
		View view = LayoutInflater.from(this).inflate(R.layout.popup_window_video_interview, null);
		// Identity "1" shows the company short name and the title, identity "2" shows only the
		// title, and other identities keep the layout text.
		if ("1".equals(userIdentity)) {
			((TextView) view.findViewById(R.id.tv_popup_hr))
					.setText(companyShortName + " | " + mTitleText.getText());
		} else if ("2".equals(userIdentity)) {
			((TextView) view.findViewById(R.id.tv_popup_hr)).setText(mTitleText.getText());
		}
		view.findViewById(R.id.tv_popup_cancel).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(userIdentity)) {
					CommonUtils.initStatistics(ChatActivity.this
							, ".9.3.2.1"
							, "clk"
							, "");
					PreferenceUtils.put("spm_origin", ".9.3.2.1");
				}else {
					CommonUtils.initStatistics(ChatActivity.this
							, ".108.4.2.1"
							, "pv"
							, "");
					PreferenceUtils.put("spm_origin", ".108.4.2.1");
				}
				alertDialog.dismiss();
			}
		});

		view.findViewById(R.id.tv_popup_send_invitation).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if ("1".equals(userIdentity)) {
					CommonUtils.initStatistics(ChatActivity.this
							, ".9.3.3.1"
							, "clk"
							, "");
					PreferenceUtils.put("spm_origin", ".9.3.3.1");
				}else {
					CommonUtils.initStatistics(ChatActivity.this
							, ".108.4.3.1"
							, "pv"
							, "");
					PreferenceUtils.put("spm_origin", ".108.4.3.1");
				}
				// The invite request is sent and the popup is closed right away; the answer is
				// handled inside isVideoInterview.
				isVideoInterview();
				alertDialog.dismiss();
			}
		});

		alertDialog = new Dialog(this, R.style.dialog_custom);
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(true);
		alertDialog.getWindow().setContentView(view);
		alertDialog.show();
		if ("1".equals(userIdentity)) {
			CommonUtils.initStatistics(ChatActivity.this
					, ".9.3.1.1"
					, "pv"
					, "");
			PreferenceUtils.put("spm_origin", ".9.3.1.1");
		}else {
			CommonUtils.initStatistics(ChatActivity.this
					, ".108.4.1.1"
					, "pv"
					, "");
			PreferenceUtils.put("spm_origin", ".108.4.1.1");
		}
	}

	/**
	 * description: 聊天页面拨打电话
	 */
	private void callFreePhone(String type){
		// The caller's ID and identity are read from preferences here, not from the fields.
		// dstPhone is always empty, purposeCode is fixed, and type is added only when non-empty.
		final JSONObject requestData = new JSONObject();
		try {
			requestData.put("fromUserID", PreferenceUtils.get("userID",""));
			requestData.put("fromUserIdentity", PreferenceUtils.get("lastLoginIdentity",""));
			requestData.put("dstPhone", "");
			requestData.put("toUserID", anotherUserID);
			requestData.put("purposeCode", "1000");
			requestData.put("toUserIdentity", anotherUserIdentity);
			if (!TextUtils.isEmpty(type)) {
				requestData.put("type", type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/freePhone/callDirect/inner.json"
				, requestData
				, false
				, null
				, new ResultCallback()
		{
			@Override
			public void callback(Object object, int state, String msg, boolean fromCache) {
				// A 200 response with a non-empty data.middleNum dials that number through
				// LoginUtils.startCall. A missing or empty number, or a JSON error, shows a retry
				// toast. State -132 opens the points or M coin dialog, and any other state shows
				// msg in a confirm dialog held in mDialog so its button can dismiss it.
				if(state == 200 && object != null) {
					JSONObject res = (JSONObject) object;
					try {
						JSONObject data = res.getJSONObject("data");
						if (data.has("middleNum") && !TextUtils.isEmpty(data.getString("middleNum"))) {
							//打开拨打电话界面
							String middleNum = data.getString("middleNum");
							LoginUtils.startCall(ChatActivity.this, middleNum);
						} else {
							ToastUtils.showToast("呼叫失败，请重试!");
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
						ToastUtils.showToast("呼叫失败，请重试!");
					}
				} else if(state == -132){
					LoginUtils.showPointOrMBDialog(ChatActivity.this);
				} else {
					mDialog = DialogUtils.showSureDialog(ChatActivity.this,null,msg,"确定",new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
				}
			}
		});
	}

	/**
	 * Sends only the non-empty values among userID, userIdentity and sessionID, with no callback.
	 * It uses the application instance, so it can be sent while the activity is finishing.
	 */
	private void exitChatPager(){
		Map<String,Object> params = new HashMap<>();
		if(!TextUtils.isEmpty(userID))
			params.put("userID",userID);
		if(!TextUtils.isEmpty(userIdentity))
			params.put("userIdentity",userIdentity);
		if(!TextUtils.isEmpty(sessionID))
			params.put("sessionID",sessionID);

		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/message/updateToRead.json"
				, new JSONObject(params)
				, false
				, null
				, null);
	}

	/**
	 * description:获取某公司HR剩余的联系方式免费查看次数
	 */
	private void getAvailableCount() {
		// loading stays true until the callback runs, which resets it on every outcome.
		loading = true;
		Map<String,Object> params = new HashMap<>();
		params.put("jhUserID",anotherUserID);
		params.put("hrUserID",userID);
		// Requests several fields of the quota at once, with their names joined by $$.
		params.put("propertys","count$$point$$viewContact");
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/getAvailableCount.json"
				,new JSONObject(params)
				,false
				,ReviewPoint.class
				,new ResultCallback<ReviewPoint>() {
					@Override
					public void callback(ReviewPoint point, int state, String msg, boolean fromCache) {
						if(state == 200 && point != null) {
							// The checks run in a fixed order. viewContact true gives type 1
							// whatever the counts; otherwise a free count above zero wins, then
							// points, then M coin, and if none is positive the server message is
							// shown. For example, count 0 and point 6 show type 2 with -6 and an
							// original of 30.
							if (!point.viewContact) {
								if (point.count > 0) {
									String str = "您可免费拨打电话，剩余次数：" + point.count;
									showPhonyPopup(0, point.count);
								} else if (point.point > 0) {
									String str = "本次拨打电话将扣取您" + point.point + "积分";
									showPhonyPopup(2, point.point);
								} else if (point.mb > 0) {
									showPhonyPopup(3, point.mb);
								} else {
									ToastUtils.showToast(msg);
								}
							} else {
								showPhonyPopup(1, 0);
							}
						} else {
							ToastUtils.showToast(msg);
						}
						loading = false;
					}
				});
	}

	private void getCompanyInfo() {
		showDialog("请稍后...");
		Map<String,Object> params = new HashMap<>();
		// Asks for the other party's company when that party has identity "2", otherwise for the
		// user's own when the user has identity "2". If neither is "2", only the field list is
		// sent.
		if("2".equals(anotherUserIdentity)){
			params.put("userID",anotherUserID);
		}else if("2".equals(userIdentity)){
			params.put("userID",userID);
		}
		params.put("propertys","isHRAuth$$isSimilarAuth$$companyLogo$$companyName$$companyShortName");
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getHrUser.json"
				,new JSONObject(params)
				,false
				,ReviewLogin.class
				,new ResultCallback<ReviewLogin>() {
					@Override
					public void callback(ReviewLogin login,int state,String msg,boolean fromCache) {
						if(state == 200 && login != null) {
							isHRAuth = login.isHRAuth;
							isSimilarAuth = login.isSimilarAuth;
							// The adapter's V badge follows isHRAuth only, while the call popup
							// badge also accepts isSimilarAuth.
							chatAdapter.setShowV("1".equals(isHRAuth));
							companyLogo = login.companyLogo;
							companyName = login.companyName;
							companyShortName = login.companyShortName;
							// Names longer than 14 characters are cut to 14 and get "...". A
							// 20-character name therefore becomes 17 characters.
							if(!TextUtils.isEmpty(companyShortName) && companyShortName.length() > 14) {
								companyShortName = companyShortName.substring(0,14) + "...";
							}
						} else {
							ToastUtils.showToast(msg);
						}
						// Runs on success and on failure alike, so the message list always loads
						// and the wait dialog always closes.
						loadChatInfoData(false);
					}
				});
	}

	private void hideSoftInput() {
		// The input method service is fetched once and then reused.
		if (imm == null) {
			imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		}
		imm.hideSoftInputFromWindow(mContentEdit.getWindowToken(), 0);
		mContentEdit.clearFocus();
	}

	/**
	 * Sends a video invite. Only a 200 response whose data has a roomID opens the video screen; a
	 * 200 without a roomID shows nothing.
	 */
	private void isVideoInterview() {
		Map<String,Object> params = new HashMap<>();
		params.put("fromUserID",userID);
		params.put("fromUserIdentity",userIdentity);
		params.put("toUserID",anotherUserID);
		params.put("toUserIdentity",anotherUserIdentity);
		if(!TextUtils.isEmpty(jobID))
			params.put("jobID",jobID);
		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/videoConnect/invite.json"
				, new JSONObject(params)
				, false
				, null
				, new ResultCallback() {
					@Override
					public void callback(Object response, int state, String msg, boolean fromCache) {
						if (state == 200) {
							if(response != null && response instanceof JSONObject) {
								JSONObject jsonObject = (JSONObject) response;
								if (jsonObject.has("data") && !jsonObject.isNull("data")) {
									try {
										JSONObject data = jsonObject.getJSONObject("data");
										if (data != null && data.has("roomID") && !data.isNull("roomID")) {
											// The room ID must be stored in QUserInfo before
											// QCurrentLiveInfo copies it back through getAVRoomID.
											// A roomID that is not a number is caught as
											// NumberFormatException, and no screen opens.
											QUserInfo.getInstance().setAVRoomID(Integer.valueOf(data.getString("roomID")));
											Intent intent = new Intent(ChatActivity.this, VideoChatActivity.class);
											intent.putExtra("roleType", 1);
											QUserInfo.getInstance().setRoleType(1);
											QUserInfo.getInstance().setCreateRoom(true);
											QCurrentLiveInfo.setTitle("");
											QCurrentLiveInfo.setHostUserID(QUserInfo.getInstance().getUserID());
											QCurrentLiveInfo.setAVRoomID(QUserInfo.getInstance().getAVRoomID());
											intent.putExtra("roomID"
													, Integer.valueOf(data.getString("roomID")));
											intent.putExtra("anotherUserID",anotherUserID);
											intent.putExtra("anotherUserIdentity",anotherUserIdentity);
											intent.putExtra("anotherUserName",anotherUserName);
											intent.putExtra("anotherUserGender",anotherUserGender);
											intent.putExtra("anotherUserAvatar",anotherUserAvatar);
											intent.putExtra("sessionID",sessionID);
											intent.putExtra("companyName",companyName);
											intent.putExtra("companyShortName",companyShortName);
											intent.putExtra("companyLogo",companyLogo);
											// The result comes back to onActivityResult under
											// REQUEST_CODE_VIDEO_INTERVIEW.
											startActivityForResult(intent, REQUEST_CODE_VIDEO_INTERVIEW);
										}
									} catch (NumberFormatException e) {
										e.printStackTrace();
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							}
						} else {
							// State -5 shows msg in an error dialog, and every other failure shows
							// it as a toast.
							if (state == -5) {
								DialogUtils.showError(ChatActivity.this, msg);
							} else {
								ToastUtils.showToast(msg);
							}
						}
					}
				});
	}

	/**
	 * @param isPull true表示不见提示信息
	 */
	private void loadChatInfoData(final boolean isPull) {
		Map<String,Object> params = new HashMap<>();
		if(!TextUtils.isEmpty(userID))
			params.put("userID",userID);
		if(!TextUtils.isEmpty(userIdentity))
			params.put("userIdentity",userIdentity);
		// Sends sessionID when known and jobID only when it is not. The empty startTime asks for
		// the newest page of size messages.
		if(!TextUtils.isEmpty(sessionID)){
			params.put("sessionID",sessionID);
		}else if(!TextUtils.isEmpty(jobID)){
			params.put("jobID",jobID);
		}
		if(!TextUtils.isEmpty(anotherUserID))
			params.put("anotherUserID",anotherUserID);
		if(!TextUtils.isEmpty(anotherUserIdentity))
			params.put("anotherUserIdentity",anotherUserIdentity);
		params.put("startTime","");
		if(!TextUtils.isEmpty(size))
			params.put("size",size);

		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/message/list.json"
				,new JSONObject(params)
				,false
				,ReviewSession.class
				,new ResultCallback<ReviewSession>() {
					@Override
					public void callback(ReviewSession session,int state,String msg,boolean fromCache) {

						// Only the initial non-pull load closes the wait dialog that
						// getCompanyInfo opened.
						if (!isPull) {
							hideDialog();
						}

						if (state == 200 && session != null) {
							//埋点逻辑
							if(!isPull){
								if("1".equals(userIdentity)){
									CommonUtils.initStatistics(ChatActivity.this
											, ".9.1.11.1"
											, "lv"
											, eventData);
									PreferenceUtils.put("spm_origin", ".9.1.11.1");
								}else{
									CommonUtils.initStatistics(ChatActivity.this
											, ".108.1.13.1"
											, "lv"
											, eventData);
									PreferenceUtils.put("spm_origin", ".108.1.13.1");
								}
							}

							// The frozen banner is hidden and the call/video bar shown when the
							// status is "1", or "-2" for an identity "1" party, or "-3" for an
							// identity "2" party. Any other non-empty status shows the banner and
							// hides the bar. For example, an identity "2" party with "-2" counts
							// as frozen, and an empty status leaves both views as they are.
							if(!TextUtils.isEmpty(session.accountStatus)) {
								anotherAccountStatus = session.accountStatus;
								if ("1".equals(anotherAccountStatus)
										|| ("1".equals(anotherUserIdentity) && "-2".equals(anotherAccountStatus))
										|| ("2".equals(anotherUserIdentity) && "-3".equals(anotherAccountStatus))) {
									mAccountFrozenText.setVisibility(View.GONE);
									if ("99".equals(prior)) {
										mVoiceVideoLayout.setVisibility(View.GONE);
									} else {
										mVoiceVideoLayout.setVisibility(View.VISIBLE);
									}
								} else {
									mAccountFrozenText.setVisibility(View.VISIBLE);
									mVoiceVideoLayout.setVisibility(View.GONE);
								}
							}

							// Server values replace the intent extras only when they are
							// non-empty, so the extras remain the fallback.
							if(!TextUtils.isEmpty(session.anotherUserID))
								anotherUserID = session.anotherUserID;
							if(!TextUtils.isEmpty(session.anotherUserIdentity))
								anotherUserIdentity = session.anotherUserIdentity;
							if(!TextUtils.isEmpty(session.anotherName))
								anotherUserName = session.anotherName;
							if(!TextUtils.isEmpty(session.anotherGender))
								anotherUserGender = session.anotherGender;
							if(!TextUtils.isEmpty(session.anotherAvatar))
								anotherUserAvatar = session.anotherAvatar;
							if("1".equals(userIdentity)){
								chatAdapter.setTitleText(TextShower.showHRName(mTitleText, anotherUserName, anotherUserID));
							}else if("2".equals(userIdentity)){
								chatAdapter.setTitleText(TextShower.showJHName(mTitleText, anotherUserName, anotherUserID));
							}
							chatAdapter.setJobID(jobID);
							chatAdapter.setAnotherUserID(anotherUserID);
							
							chatAdapter.setSenderName(userName);
							chatAdapter.setReceiverName(anotherUserName);
							chatAdapter.setSenderAvatarURL(userAvatar);
							chatAdapter.setReceiverAvatarURL(anotherUserAvatar);
							chatAdapter.setSenderGender(userGender);
							chatAdapter.setReceiverGender(anotherUserGender);

							if(!CollectionUtil.isEmpty(session.msgList)) {
								// Adopting the first message's session ID makes later polls and
								// history loads query by session.
								if(TextUtils.isEmpty(sessionID)) {
									sessionID = session.msgList.get(0).sessionID;
								}
								chatAdapter.addAllIMMessage(session.msgList);
							}else{
								if (!isPull) {
									ToastUtils.showToast("服务器端返回消息集合为空！");
								}
							}
							// A successful load hides the network banner. A failed one recomputes
							// noNetwork and the banner through switcherNetworkStatusTips.
							mNetworkText.setVisibility(View.GONE);
						} else {
							if (!isPull) {
								ToastUtils.showToast(msg);
							}
							switcherNetworkStatusTips();
						}
					}
				});
	}

	/**
	 * Loads the page older than the first record in the adapter's list, passing that record's
	 * createTime as startTime. Without a session ID, it sends jobID and the other party's ID and
	 * identity together, unlike loadChatInfoData.
	 */
	private void loadChatHistoryData(){
		Map<String,Object> params = new HashMap<>();
		if(!TextUtils.isEmpty(userID))
			params.put("userID",userID);
		if(!TextUtils.isEmpty(userIdentity))
			params.put("userIdentity",userIdentity);
		if(!TextUtils.isEmpty(sessionID)){
			params.put("sessionID",sessionID);
		}else{
			if(!TextUtils.isEmpty(jobID))
				params.put("jobID",jobID);
			if(!TextUtils.isEmpty(anotherUserID))
				params.put("anotherUserID",anotherUserID);
			if(!TextUtils.isEmpty(anotherUserIdentity))
				params.put("anotherUserIdentity",anotherUserIdentity);
		}
		if(!CollectionUtil.isEmpty(chatAdapter.getReviewRecordList())) {
			params.put("startTime",chatAdapter.getReviewRecordList().get(0).createTime);
		}else{
			params.put("startTime","");
		}
		if(!TextUtils.isEmpty(size))
			params.put("size",size);

		UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/message/list.json"
				,new JSONObject(params)
				,false
				,ReviewSession.class
				,new ResultCallback<ReviewSession>() {
					@Override
					public void callback(ReviewSession session,int state,String msg,boolean fromCache) {
						if (state == 200 && session != null) {
							if(!CollectionUtil.isEmpty(session.msgList)) {
								// Older records go to the adapter's history path. An empty page
								// means nothing older is left.
								chatAdapter.addAllHistoryIMMessage(session.msgList);
							}else{
								ToastUtils.showToast("没有更多信息了");
							}
						} else {
							ToastUtils.showToast("加载历史信息失败");
						}

						swipeRefreshLayout.setRefreshing(false);
					}
				});
	}

	private void sendEMMessage(String text) {
		// Every typed message is sent with type "1".
		saveIMMessage(text, String.valueOf("1"));
	}

	private void saveIMMessage(final String text, final String type) {
		// While a send is in flight, further sends are dropped silently, so a double tap sends
		// only once.
		if (isSendIMMessage) {
			return;
		}

		if (TextUtils.isEmpty(text)) {
			ToastUtils.showToast("消息内容不能为空！");
			return;
		}

		//开关
		isSendIMMessage = true;

		Map<String,Object> params = new HashMap<>();
		params.put("fromUserID",userID);
		params.put("fromUserIdentity",userIdentity);
		params.put("toUserID",anotherUserID);
		params.put("toUserIdentity",anotherUserIdentity);
		params.put("type",type);
		params.put("content",text);
		// pathID is the fixed text "pathID" both in the request and in the local record built
		// below.
		params.put("pathID","pathID");

		UserApi.getInstance(MFHRApplication.getInstance()).postWithJsonObject("/member/message/send.json"
				,new JSONObject(params)
				,false
				,ReviewRecord.class
				,new ResultCallback<ReviewRecord>() {
					@Override
					public void callback(ReviewRecord record,int state,String msg,boolean fromCache) {
						// Cleared before the outcome is checked, so a failed send can be retried.
						isSendIMMessage = false;
						if (state == 200 && record != null) {
							//清空输入框当前内容
							mContentEdit.setText(null);
							//从参数变量中获取消息实体
							ReviewRecord reviewRecord = new ReviewRecord();
							reviewRecord.msgID = record.msgID;
							reviewRecord.sessionID = record.sessionID;
							reviewRecord.pathID = "pathID";
							reviewRecord.type = type;
							reviewRecord.content = text;
							//发送消息以后，把数据放到UI上
							reviewRecord.createTime = TimeFormatUtils.formatDateTime(System.currentTimeMillis());
							reviewRecord.fromSide = "mySide";
							reviewRecord.showSide = "both";
							chatAdapter.sendOrReceiveIMMessage(reviewRecord);
						} else {
							ToastUtils.showToast(msg);
						}
					}
				});
	}
	
	/**
	 * noNetwork is true when the most recent check found no network. The onClick branches read it
	 * later to choose between a toast and an error dialog when no records are loaded.
	 */
	private void switcherNetworkStatusTips() {
		noNetwork = !NetworkUtils.isNetworkAvailable(this);
		// The banner is visible only when no network is available.
		mNetworkText.setVisibility(noNetwork ? View.VISIBLE : View.GONE);
	}
}
