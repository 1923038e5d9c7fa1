package com.mf.mfhr.ui.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.BadgeViewUtil;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewMessage;
import com.mf.mfhr.qcloud.im.ChatActivity;
import com.mf.mfhr.requests.SessionListRequest;
import com.mf.mfhr.ui.activity.MainActivity;
import com.mf.mfhr.ui.activity.NoticeActivity;
import com.mf.mfhr.ui.adapter.ConversationAdapter;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.seltaza.network.base.MFArrayResponse;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Message tab: lists chat sessions, shows the three notice counters in the header and polls for
 * new messages while resumed.
 */
public class JHMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for NoticeActivity; a result of RESULT_OK switches the main screen to the
     * home tab.
     */
    private static final int REQUEST_CODE = 0;

    private String userID;
    private String userIdentity;
    private TextView mSearchedCountText;
    private TextView mSawCountText;
    private TextView mInterestedCountText;
    private LinearLayout headerLayout;
    private LinearLayout retryLayout;
    private TextView loadFailureText;
    private LinearLayout emptyLayout;
    private ListView conversationListView;
    private ConversationAdapter conversationAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    private MainActivity mMainActivity;
    /**
     * Size of the last loaded list; onResume uses it to pick which page-view statistic to record.
     */
    private int mListSize = 0;
    /**
     * Set while a load is in flight so a pull-to-refresh does not start a second request.
     */
    private boolean loading;
    private boolean ishidden = false;
    /**
     * Keeps the polling loop alive; cleared in onPause so the worker thread leaves its loop after
     * at most one more sleep.
     */
    private boolean flag;

    /**
     * A single worker runs the poll loop, so each onResume queues one more task behind any still
     * running.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private MessageBroadcastReceiver messageReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();
        messageReceiver = new MessageBroadcastReceiver();
        // Registered against the activity here and unregistered in onDestroy with the same
        // context, before mMainActivity is cleared.
        LocalBroadcastManager.getInstance(mMainActivity).registerReceiver(
                messageReceiver,
                new IntentFilter("com.mf.mfhr.activity.chat"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userID = PreferenceUtils.getString("userID", "");
        // This screen always requests sessions with identity "1", while checkNewMsg and
        // handleNewMsg send the stored lastLoginIdentity.
        userIdentity = "1";

        View messageView = inflater.inflate(R.layout.fragment_message_jh, container, false);
        messageView.findViewById(R.id.tv_back).setVisibility(View.INVISIBLE);
        ((TextView) messageView.findViewById(R.id.tv_title)).setText("\u6d88\u606f");

        swipeRefreshLayout = (SwipeRefreshLayout) messageView.findViewById(R.id.srl_message_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor((R.color.primary)));
        swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While a load runs, the gesture is ignored and the spinner is cleared at once.
                if (!loading) {
                    // If the retry panel is showing, the refresh counts as an initial load, so a
                    // further failure shows the retry panel again instead of a toast.
                    if (retryLayout.getVisibility() == View.VISIBLE) {
                        loadMessageConversationData(true, false);
                    } else {
                        loadMessageConversationData(false, false);
                    }
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });

        headerLayout = (LinearLayout) messageView.findViewById(R.id.ll_message_header);
        headerLayout.findViewById(R.id.ll_header_searched).setOnClickListener(this);
        headerLayout.findViewById(R.id.ll_header_saw).setOnClickListener(this);
        headerLayout.findViewById(R.id.ll_header_interested).setOnClickListener(this);
        mSearchedCountText = (TextView) headerLayout.findViewById(R.id.tv_header_searched_count);
        mSawCountText = (TextView) headerLayout.findViewById(R.id.tv_header_saw_count);
        mInterestedCountText = (TextView) headerLayout.findViewById(R.id.tv_header_interested_count);

        retryLayout = (LinearLayout) messageView.findViewById(R.id.ll_message_retry);
        retryLayout.setOnClickListener(this);
        loadFailureText = (TextView) retryLayout.findViewById(R.id.tv_message_failure);

        conversationListView = (ListView) messageView.findViewById(R.id.lv_message_conversation);
        emptyLayout = (LinearLayout) messageView.findViewById(R.id.ll_message_empty);
        emptyLayout.findViewById(R.id.btn_empty_chance).setOnClickListener(this);
        conversationListView.setEmptyView(emptyLayout);
        conversationAdapter = new ConversationAdapter(mMainActivity, false);
        conversationAdapter.setOnSwipeItemListener(new ConversationAdapter.OnSwipeItemListener() {
            @Override
            public void onItemDelete(int position) {
                deleteMessage(position);
            }

            @Override
            public void onItemClick(ConversationAdapter.ConversationViewHolder holder, int position) {
                CommonUtils.initStatistics(mMainActivity,".7.2.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.2.5.1");
                ReviewMessage reviewMessage = conversationAdapter.getItem(position);
                if (reviewMessage != null) {
                    int count = 0;
                    try {
                        // Negated so the unread badge on the main activity drops by this session's
                        // count; an unparsable value leaves the badge unchanged.
                        count = -Integer.valueOf(reviewMessage.unReadCount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    BadgeViewUtil.setBadgeCount(count, mMainActivity.getMessageCountTextView());

                    // Reset locally at once so the row's badge is not counted again before the
                    // next reload.
                    reviewMessage.unReadCount = "0";
                    holder.mCount.setVisibility(View.INVISIBLE);
                    Intent chatIntent = new Intent(mMainActivity, ChatActivity.class);
                    chatIntent.putExtra("sessionID", reviewMessage.sessionID);
                    chatIntent.putExtra("jobID", reviewMessage.jobID);
                    chatIntent.putExtra("anotherUserID", reviewMessage.userID);
                    chatIntent.putExtra("anotherUserIdentity", reviewMessage.userIdentity);
                    if (reviewMessage.user != null) {
                        chatIntent.putExtra("anotherUserName", reviewMessage.user.name);
                        chatIntent.putExtra("anotherUserGender", reviewMessage.user.gender);
                        chatIntent.putExtra("anotherUserAvatar", reviewMessage.user.avatar);
                    }
                    chatIntent.putExtra("origin", "IM_LIST_C");
                    startActivity(chatIntent);
                }
            }
        });
        conversationListView.setAdapter(conversationAdapter);
        conversationListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Returning false lets the list still handle the touch after any open swipe row is
                // closed.
                conversationAdapter.closeOpenedSwipeItemLayoutWithAnim();
                return false;
            }
        });
        conversationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView listView, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    conversationAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return messageView;
    }

    @Override
    public void onResume() {
        super.onResume();
        flag = true;
        // The page-view statistic is recorded only while this tab is visible; its id depends on
        // whether the last load found sessions.
        if (!ishidden) {
            if (mListSize > 0) {
                CommonUtils.initStatistics(mMainActivity,".7.2.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".7.2.1.1");
            } else {
                CommonUtils.initStatistics(mMainActivity,".7.1.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".7.1.1.1");
            }
        }
        // Poll for new messages every 5 seconds while the fragment is resumed
        final Runnable task = new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, yet it calls loadMessageConversationData, which
                // touches views and flags that the main thread also uses.
                while (flag) {
                    if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                        checkNewMsg();
                        // A background load: pull=true keeps the spinner, statistics and failure
                        // toasts quiet.
                        loadMessageConversationData(false, true);
                    }
                    SystemClock.sleep(5000);
                }
            }
        };
        executor.submit(task);
    }

    public void refreshMessage() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.ishidden = hidden;
        if (!ishidden) {
            // The avatar prompt appears at most once per calendar day, keyed by the stored
            // yyyy-MM-dd string, and only when no avatar is stored.
            String tiem = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!tiem.equals(PreferenceUtils.getString("HEAD_PORTRAIT_TIME", ""))) {
                PreferenceUtils.putString("HEAD_PORTRAIT_TIME", tiem);
                if (TextUtils.isEmpty(PreferenceUtils.getString("avatar", ""))) {
                    DialogUtils.showMCAlertDialog(
                            mMainActivity,
                            R.mipmap.pallet_set_avatar,
                            "\u4e0a\u4f20\u5934\u50cf",
                            "\u62e5\u6709\u5934\u50cf\u7684\u7b80\u5386\u88ab\u67e5\u770b\u7684\u673a\u7387\u5c06\u589e\u52a083%\uff0c\u8d76\u5feb\u4e0a\u4f20\u5934\u50cf\u5427",
                            "\u53bb\u4e0a\u4f20\u5934\u50cf",
                            new DialogUtils.MCAlertDialogListner() {
                                @Override
                                public void onClick(View v) {
                                    mMainActivity.openPhotograph();
                                }
                            });
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        flag = false;
    }

    /**
     * init marks the first load or a retry, which may show the retry panel on failure; pull marks
     * a silent background poll.
     */
    private void loadMessageConversationData(final boolean init, final boolean pull) {
        loading = true;
        if (!pull) {
            swipeRefreshLayout.setRefreshing(true);
        }
        SessionListRequest request = new SessionListRequest(userID, userIdentity);
        UserApi.getInstance(MFHRApplication.getInstance()).getObject(request, false, ReviewMessage.class, new ResultCallback<Object>() {
            @Override
            public void callback(Object response, int code, String message, boolean fromDB) {
                if (mMainActivity != null) {
                    // After detaching, only the spinner is cleared; loading stays true, so later
                    // pull-to-refresh gestures are ignored.
                    if (isDetached()) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        return;
                    }
                    loading = false;
                    if (!pull) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    if (code == 200 && response != null) {
                        List<ReviewMessage> list = ((MFArrayResponse) response).data;
                        conversationListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.GONE);

                        // Called before the list is refreshed so the main red dot matches the
                        // header counters.
                        updateMessageRedView();

                        if (!init) {
                            // Before the new total is applied, the badge is reset on every load
                            // except an initial one; the unread total is then added.
                            BadgeViewUtil.clearBadge(mMainActivity.getMessageCountTextView());
                        }
                        if (!com.mc.mchr.utils.CollectionUtil.isEmpty(list)) {
                            mListSize = list.size();
                            int unReadTotal = 0;
                            for (ReviewMessage message1 : list) {
                                try {
                                    // Rows with a non-numeric unReadCount add nothing. For
                                    // example, counts "2", "x", "3" give 5.
                                    unReadTotal += Integer.valueOf(message1.unReadCount);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            BadgeViewUtil.setBadgeCount(unReadTotal, mMainActivity.getMessageCountTextView());
                            conversationAdapter.refresh(list);
                            conversationListView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);
                            if (!pull) {
                                CommonUtils.initStatistics(mMainActivity,".7.2.1.1", "pv", "");
                                PreferenceUtils.putString("spm_origin", ".7.2.1.1");
                            }
                        } else {
                            mListSize = 0;
                            conversationListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);
                            if (!pull) {
                                CommonUtils.initStatistics(mMainActivity,".7.1.1.1", "pv", "");
                                PreferenceUtils.putString("spm_origin", ".7.1.1.1");
                            }
                        }
                    } else if (code == 1102) {
                        if (!pull) {
                            ToastUtils.showToast(message);
                        }
                    } else if (init && conversationListView.getCount() == 0) {
                        conversationListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                        // The text and icon differ depending on whether the device reports a
                        // network.
                        if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                            loadFailureText.setText("\u52a0\u8f7d\u5931\u8d25\uff0c\u8f7b\u89e6\u5c4f\u5e55\u91cd\u8bd5");
                            loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.signal), null, null);
                        } else {
                            loadFailureText.setText("\u7f51\u7edc\u4e0d\u7ed9\u529b\uff0c\u8f7b\u89e6\u5c4f\u5e55\u91cd\u8bd5");
                            loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);
                        }
                    } else if (!pull) {
                        if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                            ToastUtils.showToast("\u5237\u65b0\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5");
                        } else {
                            ToastUtils.showToast("\u4eb2\uff0c\u60a8\u6ca1\u6709\u8fde\u63a5\u7f51\u7edc...");
                        }
                    }
                }
            }
        });
    }

    /**
     * Deletes on the server first; the row is removed locally only after a 200 reply.
     */
    private void deleteMessage(final int position) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(userID)) {
            params.put("userID", userID);
        }
        if (!TextUtils.isEmpty(userIdentity)) {
            params.put("userIdentity", userIdentity);
        }
        // position is captured when the swipe happens, so if the list reloads before the reply the
        // index may point to a different row.
        String sessionID = conversationAdapter.getReviewMessageList().get(position).sessionID;
        if (!TextUtils.isEmpty(sessionID)) {
            params.put("sessionID", sessionID);
        }
        JSONObject jsonRequest = new JSONObject(params);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/message/session/delete.json", jsonRequest, false, null, new ResultCallback<Object>() {
            @Override
            public void callback(Object response, int code, String message, boolean fromDB) {
                if (code == 200) {
                    int count = 0;
                    try {
                        count = -Integer.valueOf(conversationAdapter.getReviewMessageList().get(position).unReadCount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    BadgeViewUtil.setBadgeCount(count, mMainActivity.getMessageCountTextView());
                    // The unread count is subtracted before removal, because both read the same
                    // index.
                    conversationAdapter.getReviewMessageList().remove(position);
                    conversationAdapter.notifyDataSetChanged();
                    // Reloads user info after a delete so data shown elsewhere reflects the
                    // change.
                    mMainActivity.getJhUserFragment().getJHUserInfo();
                }
            }
        });
    }

    private void getEnterpriseInfo(final int code, final long jobID, final String sessionID) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_empty_chance:
                CommonUtils.initStatistics(mMainActivity,".7.1.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.1.5.1");
                mMainActivity.findViewById(R.id.ll_main_home).performClick();
                break;
            case R.id.ll_header_searched:
                CommonUtils.initStatistics(mMainActivity,".7.2.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.2.2.1");
                BadgeViewUtil.clearBadge(mSearchedCountText);
                toNoticePager("RECOMMEND_JOB");
                // Reports to the server that this notice type has been seen, so the next
                // redFunction poll clears its dot.
                handleNewMsg("searchMeReverse");
                break;
            case R.id.ll_header_saw:
                CommonUtils.initStatistics(mMainActivity,".7.2.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.2.3.1");
                BadgeViewUtil.clearBadge(mSawCountText);
                toNoticePager("SEE_RESUME");
                handleNewMsg("viewResumeReverse");
                break;
            case R.id.ll_header_interested:
                CommonUtils.initStatistics(mMainActivity,".7.2.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.2.4.1");
                BadgeViewUtil.clearBadge(mInterestedCountText);
                // For this entry the seen report is sent before the notice screen opens; the other
                // two send it afterwards.
                handleNewMsg("collectResumeReverse");
                toNoticePager("INTERESTED_RESUME");
                break;
            case R.id.ll_message_retry:
                loadMessageConversationData(true, false);
                break;
            default:
                break;
        }
    }

    private void toNoticePager(String noticeType) {
        // Syncs the main red dot with the header counters before leaving for the notice screen.
        updateMessageRedView();
        Intent intent = new Intent(mMainActivity, NoticeActivity.class);
        intent.putExtra("noticeType", noticeType);
        startActivityForResult(intent, REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mMainActivity.findViewById(R.id.ll_main_home).performClick();
        }
    }

    public void checkNewMsg() {
        JSONObject request = new JSONObject();
        try {
            request.put("userID", PreferenceUtils.getString("userID", ""));
            request.put("userIdentity", PreferenceUtils.getString("lastLoginIdentity", ""));
            // Asks for all three notice flags in one request, as a comma-separated list.
            request.put("relationSign", "searchMeReverse,viewResumeReverse,collectResumeReverse");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(this.getActivity()).getWithJsonObject("/member/assist/redFunction.json", request, false, null, new ResultCallback() {
            @Override
            public void callback(Object response, int code, String message, boolean fromDB) {
                if (code == 200 && response != null) {
                    JSONObject json = (JSONObject) response;
                    try {
                        JSONObject data = json.getJSONObject("data");
                        if (data != null) {
                            // A missing key counts as false and hides that counter.
                            if (data.has("viewResumeReverse") && data.getBoolean("viewResumeReverse")) {
                                if (mSawCountText != null) {
                                    mSawCountText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (mSawCountText != null) {
                                    mSawCountText.setVisibility(View.GONE);
                                }
                            }
                            if (data.has("collectResumeReverse") && data.getBoolean("collectResumeReverse")) {
                                if (mInterestedCountText != null) {
                                    mInterestedCountText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (mInterestedCountText != null) {
                                    mInterestedCountText.setVisibility(View.GONE);
                                }
                            }
                            if (data.has("searchMeReverse") && data.getBoolean("searchMeReverse")) {
                                if (mSearchedCountText != null) {
                                    mSearchedCountText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (mSearchedCountText != null) {
                                    mSearchedCountText.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The initial load runs once the activity exists, since the callback needs mMainActivity
        // and the views.
        loadMessageConversationData(true, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(mMainActivity).unregisterReceiver(messageReceiver);
        mMainActivity = null;
    }

    private void updateMessageRedView() {
        // The main tab's red dot is visible if any header counter is visible and hidden otherwise;
        // it is written only when its state must change.
        if (mSearchedCountText.getVisibility() == View.VISIBLE
                || mSawCountText.getVisibility() == View.VISIBLE
                || mInterestedCountText.getVisibility() == View.VISIBLE) {
            if (!(mMainActivity.getMessageRedView().getVisibility() == View.VISIBLE)) {
                mMainActivity.getMessageRedView().setVisibility(View.VISIBLE);
            }
        } else {
            if (mMainActivity.getMessageRedView().getVisibility() == View.VISIBLE) {
                mMainActivity.getMessageRedView().setVisibility(View.INVISIBLE);
            }
        }
    }

    private class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    public void closeDelete() {
        conversationAdapter.closeOpenedSwipeItemLayoutWithAnim();
    }


    public void handleNewMsg(String type) { // searchMeReverse、viewResumeReverse、collectResumeReverse
        JSONObject request = new JSONObject();
        try {
            request.put("userID", PreferenceUtils.getString("userID", ""));
            request.put("userIdentity", PreferenceUtils.getString("lastLoginIdentity", ""));
            request.put("relationSign", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Fire-and-forget call with no callback, so a failure is not reported to the user.
        UserApi.getInstance(this.getActivity()).getWithJsonObject("/member/assist/saveRelationCount.json", request, false, null, null);
    }
}
