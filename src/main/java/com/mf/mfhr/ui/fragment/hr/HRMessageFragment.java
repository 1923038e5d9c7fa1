/*
 * Shows the HR user's chat conversations fetched from the server, plus a header of three notice
 * entries whose badges come from a separate request, and keeps the host activity's message badge
 * and red dot in step with both. onActivityCreated does the first load. Pull-to-refresh, the retry
 * panel and a background loop started in onResume reload the list, and the loop also re-checks the
 * header badges every five seconds until onPause clears flag. Network callbacks use the views and
 * mHRMainActivity, which onDestroy sets to null so that late callbacks return early. Tapping a row
 * opens a chat, a swipe-delete asks the server first and drops the row only on success, and a
 * header tap opens a notice screen and reports that entry as seen.
 */
package com.mf.mfhr.ui.fragment.hr;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.BadgeViewUtil;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewMessage;
import com.mf.mfhr.qcloud.im.ChatActivity;
import com.mf.mfhr.requests.SessionListRequest;
import com.mf.mfhr.ui.activity.NoticeActivity;
import com.mf.mfhr.ui.activity.ScanCodeActivity;
import com.mf.mfhr.ui.activity.ScanCodeTipsActivity;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.adapter.ConversationAdapter;
import com.mf.mfhr.ui.fragment.BaseFragment;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.seltaza.network.base.MFArrayResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class HRMessageFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request code for NoticeActivity; an OK result makes onActivityResult switch to the home tab.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Request code for ChatActivity; an OK result switches to the user tab and opens the user
     * fragment's options dialog.
     */
    private static final int REQUEST_CODE_SECRETARY = 1;
    private HRMainActivity mHRMainActivity;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout retryLayout;
    private TextView loadFailureText;
    private ListView conversationListView;
    private ConversationAdapter conversationAdapter;
    /**
     * Set true when a load starts and false once its callback gets past the destroyed and detached
     * checks; a swipe refresh made while it is true only hides the spinner.
     */
    private boolean loading;
    private LinearLayout emptyLayout;
    private MessageBroadcastReceiver messageReceiver;
    /**
     * Read from preferences in onCreateView, where userIdentity is also fixed to "2"; both go into
     * the session list and delete requests.
     */
    private String userID;
    private String userIdentity;
    private LinearLayout headerLayout;
    private TextView mSawCountText;
    private TextView mInterestedCountText;
    private TextView mSearchedCountText;
    /**
     * Size of the last non-empty successful list, or 0 after an empty one; onResume uses it to
     * choose which page-view statistic to record.
     */
    private int mListSize = 0;

    /**
     * Mirrors onHiddenChanged so onResume records a page view only while the fragment is shown.
     */
    private boolean ishidden = false;
    /**
     * Keeps the poll loop running: onResume sets it and onPause clears it. The loop reads it once
     * per pass, so it can stop up to five seconds after the pause.
     */
    private boolean flag;
    /**
     * A single worker thread, so poll loops submitted by successive onResume calls run one after
     * another rather than side by side.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Sends the delete request for the row at position, with the user ID, identity and that row's
     * session ID. Only a 200 reply changes anything: the row's unread count goes to the tab badge
     * as a negative amount, the row is removed, and the user fragment reloads. position indexes
     * the adapter's list, so it must still point at the same row when the callback runs.
     */
    private void deleteMessage(final int position) {
        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(userID)) {
            params.put("userID", userID);
        }
        if (!TextUtils.isEmpty(userID)) {
            params.put("userIdentity", userIdentity);
        }
        // A missing session ID is left out of the request rather than sent empty.
        String sessionID = conversationAdapter.getReviewMessageList().get(position).sessionID;
        if (!TextUtils.isEmpty(sessionID)) {
            params.put("sessionID", sessionID);
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/message/session/delete.json",
                new JSONObject(params),
                false,
                null,
                new ResultCallback<Object>() {
                    @Override
                    public void callback(Object result, int responseCode, String responseDetail, boolean success) {
                        // The callback came after onDestroy, so there is no activity to update and
                        // the reply is dropped.
                        if (mHRMainActivity == null) {
                            return;
                        }
                        if (responseCode == 200) {
                            int unReadCount;
                            try {
                                // Negated before it goes to setBadgeCount; for example, "3" passes
                                // -3. A null or non-numeric count throws NumberFormatException and
                                // passes 0.
                                unReadCount = -Integer.valueOf(conversationAdapter.getReviewMessageList().get(position).unReadCount);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                                unReadCount = 0;
                            }
                            BadgeViewUtil.setBadgeCount(unReadCount, mHRMainActivity.getHRMessageCountTextView());
                            // The row is removed only after the server confirms, and the list is
                            // read again by the same index.
                            conversationAdapter.getReviewMessageList().remove(position);
                            conversationAdapter.notifyDataSetChanged();
                            // Asks the user fragment to fetch its info again after a successful
                            // delete.
                            mHRMainActivity.getHRUserFragment().getHRUserInfo();
                        }
                    }
                });
    }

    private void getEnterpriseInfo(int position, long jobID, String jobFairID) {
    }


    private class MessageBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * init marks the first load or a retry; only such a load may show the retry panel, and it does
     * not clear the tab badge first. pull marks the background poll, which leaves the spinner
     * alone, records no statistics and shows no toast except for code 1102. Swipe refresh and the
     * retry panel pass pull as false.
     */
    private void loadMessageConversationData(final boolean init, final boolean pull) {
        loading = true;
        if (!pull) {
            // The spinner shows only for user-triggered loads; a poll refreshes silently.
            swipeRefreshLayout.setRefreshing(true);
        }

        SessionListRequest request = new SessionListRequest(userID, userIdentity);
        UserApi.getInstance(MFHRApplication.getInstance()).getObject(request, false, ReviewMessage.class, new ResultCallback<Object>() {
            @SuppressWarnings("unchecked")
            @Override
            public void callback(Object result, int responseCode, String responseDetail, boolean success) {
                if (mHRMainActivity == null) {
                    return;
                }
                // After detaching, only the spinner is stopped; the lists and badges are left as
                // they are.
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
                if (responseCode == 200 && result != null) {
                    List<ReviewMessage> reviewMessageList = ((MFArrayResponse<ReviewMessage>) result).data;
                    conversationListView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                    retryLayout.setVisibility(View.GONE);
                    // The header red dot is recomputed from the current header badge visibilities
                    // on every successful load. This is where changes made by checkNewMsg reach
                    // the host activity.
                    updateHRMessageRedView();
                    // Outside the initial load, the tab badge is cleared before the new total is
                    // set. When the list is empty, it therefore stays cleared on refreshes and is
                    // untouched on the first load.
                    if (!init) {
                        BadgeViewUtil.clearBadge(mHRMainActivity.getHRMessageCountTextView());
                    }
                    if (!CollectionUtil.isEmpty(reviewMessageList)) {
                        mListSize = reviewMessageList.size();
                        int count = 0;
                        // Sums the unread counts and skips any that are not numeric; for example,
                        // "2", "x" and "5" give 7.
                        for (ReviewMessage bean : reviewMessageList) {
                            try {
                                count += Integer.valueOf(bean.unReadCount);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        BadgeViewUtil.setBadgeCount(count, mHRMainActivity.getHRMessageCountTextView());
                        conversationAdapter.refresh(reviewMessageList);
                        conversationListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        // Statistics and spm_origin are recorded only for user-triggered loads, so
                        // the five-second poll does not add page views.
                        if (!pull) {
                            CommonUtils.initStatistics(mHRMainActivity, ".103.2.1.1", "pv", "");
                            PreferenceUtils.putString("spm_origin", ".103.2.1.1");
                        }
                    } else {
                        mListSize = 0;
                        conversationListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        if (!pull) {
                            CommonUtils.initStatistics(mHRMainActivity, ".103.1.1.1", "pv", "");
                            PreferenceUtils.putString("spm_origin", ".103.1.1.1");
                        }
                    }
                } else if (responseCode == 1102) {
                    if (pull) {
                        ToastUtils.showToast(responseDetail);
                    }
                } else {
                    // The retry panel replaces the list only for an initial load with no rows on
                    // screen. Otherwise the rows stay, and a user-triggered load shows a toast
                    // whose text depends on whether the network is available.
                    if (init && conversationListView.getCount() == 0) {
                        conversationListView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.VISIBLE);
                        // The failure text and icon depend on whether any network is available at
                        // the moment the reply arrives.
                        if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                            loadFailureText.setText("加载失败，轻触屏幕重试");
                            Drawable drawable = getResources().getDrawable(R.mipmap.signal);
                            loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        } else {
                            loadFailureText.setText("网络不给力，轻触屏幕重试");
                            Drawable drawable = getResources().getDrawable(R.mipmap.network);
                            loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        }
                    } else {
                        if (!pull) {
                            if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                                ToastUtils.showToast("刷新失败，请稍后重试");
                            } else {
                                ToastUtils.showToast("亲，您没有连接网络...");
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Registers the local chat receiver against the host activity. onDestroy unregisters it with
     * the same reference, which is why mHRMainActivity is cleared only after that.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHRMainActivity = (HRMainActivity) getActivity();
        messageReceiver = new MessageBroadcastReceiver();
        LocalBroadcastManager.getInstance(mHRMainActivity).registerReceiver(messageReceiver,
                new IntentFilter("com.mf.mfhr.activity.chat"));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first load runs after onCreateView has built the views the callback uses; init is
        // true, so a failure shows the retry panel.
        loadMessageConversationData(true, false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read every time the view is built, so a new login is picked up when the view is
        // recreated.
        userID = PreferenceUtils.getString("userID", "");
        userIdentity = "2";
        View view = inflater.inflate(R.layout.fragment_message_hr, container, false);
        view.findViewById(R.id.tv_back).setVisibility(View.INVISIBLE);
        TextView titleTextView = (TextView) view.findViewById(R.id.tv_title);
        titleTextView.setText("消息");
        ImageView rightImageView = (ImageView) view.findViewById(R.id.iv_right);
        rightImageView.setImageResource(R.mipmap.computer_white);
        rightImageView.setOnClickListener(this);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_message_hr_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        // Places the spinner 16dp below the top, converted to pixels by the display density; at
        // density 2.0 that is 32px.
        swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // While the retry panel is up, a swipe reloads as an initial load so that a second
                // failure shows the panel again instead of a toast.
                if (!loading) {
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
        headerLayout = (LinearLayout) view.findViewById(R.id.ll_message_hr_header);
        headerLayout.findViewById(R.id.ll_header_searched).setOnClickListener(this);
        headerLayout.findViewById(R.id.ll_header_saw).setOnClickListener(this);
        headerLayout.findViewById(R.id.ll_header_interested).setOnClickListener(this);
        mSearchedCountText = (TextView) headerLayout.findViewById(R.id.tv_header_searched_count);
        mSawCountText = (TextView) headerLayout.findViewById(R.id.tv_header_saw_count);
        mInterestedCountText = (TextView) headerLayout.findViewById(R.id.tv_header_interested_count);
        retryLayout = (LinearLayout) view.findViewById(R.id.ll_message_hr_retry);
        retryLayout.setOnClickListener(this);
        loadFailureText = (TextView) retryLayout.findViewById(R.id.tv_message_hr_failure);
        conversationListView = (ListView) view.findViewById(R.id.lv_message_hr_conversation);
        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_message_hr_empty);
        ((Button) emptyLayout.findViewById(R.id.btn_empty_chance)).setText("主动出击，发现更多人才");
        emptyLayout.findViewById(R.id.btn_empty_chance).setOnClickListener(this);
        // The list view also shows emptyLayout on its own when the adapter has no rows, besides
        // the explicit visibility changes in the load callback.
        conversationListView.setEmptyView(emptyLayout);
        conversationAdapter = new ConversationAdapter(mHRMainActivity, true);
        conversationAdapter.setOnSwipeItemListener(new ConversationAdapter.OnSwipeItemListener() {
            @Override
            public void onItemClick(ConversationAdapter.ConversationViewHolder itemHolder, int position) {
                // A tap records a click, subtracts the row's unread count from the tab badge,
                // zeroes that count locally, hides the row's count view and opens the chat with
                // the row's session and peer details.
                CommonUtils.initStatistics(mHRMainActivity, ".103.2.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".103.2.5.1");
                ReviewMessage bean = conversationAdapter.getItem(position);
                if (bean != null) {
                    int unReadCount;
                    try {
                        unReadCount = -Integer.valueOf(bean.unReadCount);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        unReadCount = 0;
                    }
                    BadgeViewUtil.setBadgeCount(unReadCount, mHRMainActivity.getHRMessageCountTextView());
                    // Zeroed so that a later tap or delete of the same row subtracts nothing more
                    // from the badge.
                    bean.unReadCount = "0";
                    itemHolder.mCount.setVisibility(View.INVISIBLE);
                    Intent intent = new Intent(mHRMainActivity, ChatActivity.class);
                    intent.putExtra("sessionID", bean.sessionID);
                    intent.putExtra("jobID", bean.jobID);
                    intent.putExtra("anotherUserID", bean.userID);
                    intent.putExtra("anotherUserIdentity", bean.userIdentity);
                    intent.putExtra("prior", bean.prior);
                    // Name, gender and avatar are added only when the row carries a user object;
                    // otherwise ChatActivity gets only the IDs.
                    if (bean.user != null) {
                        intent.putExtra("anotherUserName", bean.user.name);
                        intent.putExtra("anotherUserGender", bean.user.gender);
                        intent.putExtra("anotherUserAvatar", bean.user.avatar);
                    }
                    intent.putExtra("origin", "IM_LIST_B");
                    // Started for a result under REQUEST_CODE_SECRETARY, so an OK return moves to
                    // the user tab.
                    startActivityForResult(intent, REQUEST_CODE_SECRETARY);
                }
            }

            @Override
            public void onItemDelete(int position) {
                deleteMessage(position);
            }
        });
        conversationListView.setAdapter(conversationAdapter);
        return view;
    }

    /**
     * Opens the notice list for the given type, for a result under REQUEST_CODE; an OK return
     * switches to the home tab.
     */
    private void toNoticePager(String noticeType) {
        Intent intent = new Intent(mHRMainActivity, NoticeActivity.class);
        intent.putExtra("noticeType", noticeType);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * The activity's red dot shows while any of the three header counts is visible and hides
     * otherwise. Visibility is set only when it would change.
     */
    private void updateHRMessageRedView() {
        if (mSearchedCountText.getVisibility() == View.VISIBLE
                || mSawCountText.getVisibility() == View.VISIBLE
                || mInterestedCountText.getVisibility() == View.VISIBLE) {
            if (mHRMainActivity.getHRMessageRedView().getVisibility() != View.VISIBLE) {
                mHRMainActivity.getHRMessageRedView().setVisibility(View.VISIBLE);
            }

        } else {
            if (mHRMainActivity.getHRMessageRedView().getVisibility() == View.VISIBLE) {
                mHRMainActivity.getHRMessageRedView().setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ishidden = hidden;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view on each resume while shown: the list statistic if the last load had
        // rows, otherwise the empty statistic.
        if (!ishidden) {
            if (mListSize > 0) {
                CommonUtils.initStatistics(mHRMainActivity, ".103.2.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".103.2.1.1");
            } else {
                CommonUtils.initStatistics(mHRMainActivity, ".103.1.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".103.1.1.1");
            }
        }
        flag = true;
        // Poll conversations and header badges every 5 seconds until paused
        executor.submit(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                        loadMessageConversationData(false, true);
                        checkNewMsg();
                    }
                    SystemClock.sleep(5000);
                }
            }
        });
    }

    /**
     * Asks the server for three boolean flags and shows or hides one header count for each. A
     * missing or false flag hides its count. The identity sent here comes from the
     * lastLoginIdentity preference, not the userIdentity field. Null checks cover calls made
     * before onCreateView has found the views.
     */
    public void checkNewMsg() {
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("userIdentity", PreferenceUtils.getString("lastLoginIdentity", ""));
            params.put("relationSign", "searchMeReverse,viewJobReverse,collectJobReverse");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getActivity()).getWithJsonObject("/member/assist/redFunction.json",
                params,
                false,
                null,
                new ResultCallback() {
                    @Override
                    public void callback(Object result, int responseCode, String responseDetail, boolean success) {
                        if (responseCode == 200 && result != null) {
                            JSONObject bean = (JSONObject) result;
                            try {
                                // getJSONObject throws JSONException when "data" is absent; the
                                // catch below ends the update with all three counts unchanged.
                                JSONObject data = bean.getJSONObject("data");
                                if (data != null) {
                                    if (data.has("viewJobReverse") && data.getBoolean("viewJobReverse")) {
                                        if (mSawCountText != null) {
                                            mSawCountText.setVisibility(View.VISIBLE);
                                        }
                                    } else {
                                        if (mSawCountText != null) {
                                            mSawCountText.setVisibility(View.GONE);
                                        }
                                    }
                                    if (data.has("collectJobReverse") && data.getBoolean("collectJobReverse")) {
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

    /**
     * Reports one header entry as seen, with no callback, so the reply is ignored. The count
     * itself stays visible until a later checkNewMsg hides it.
     */
    public void handleNewMsg(String relationSign) {
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.getString("userID", ""));
            params.put("userIdentity", PreferenceUtils.getString("lastLoginIdentity", ""));
            params.put("relationSign", relationSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getActivity()).getWithJsonObject("/member/assist/saveRelationCount.json",
                params,
                false,
                null,
                null);
    }

    /**
     * Animates shut any row whose delete action has been swiped open; the host calls it, since the
     * fragment does not.
     */
    public void closeDelete() {
        conversationAdapter.closeOpenedSwipeItemLayoutWithAnim();
    }

    public void refreshMessage() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the poll loop, which ends after its current sleep.
        flag = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters with the same activity used in onCreate, then clears the reference so
        // pending network callbacks return early.
        LocalBroadcastManager.getInstance(mHRMainActivity).unregisterReceiver(messageReceiver);
        mHRMainActivity = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches change tabs by clicking the activity's own tab views, so the tab switch
        // follows the same path as a user tap.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            mHRMainActivity.findViewById(R.id.ll_main_hr_home).performClick();
        } else if (requestCode == REQUEST_CODE_SECRETARY && resultCode == Activity.RESULT_OK) {
            mHRMainActivity.findViewById(R.id.ll_main_hr_user).performClick();
            mHRMainActivity.getHRUserFragment().showOptionsDialog();
        }
    }

    @Override
    public void onClick(View view) {
        // Each header entry records a click, opens the notice list for its type and reports its
        // relation sign as seen. The notice type and the relation sign are different strings for
        // the same entry, matched in pairs below.
        switch (view.getId()) {
            case R.id.ll_message_hr_retry:
                loadMessageConversationData(true, false);
                break;
            case R.id.ll_header_searched:
                CommonUtils.initStatistics(mHRMainActivity, ".103.2.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".103.2.2.1");
                toNoticePager("SEARCH_JOB");
                handleNewMsg("searchMeReverse");
                break;
            case R.id.ll_header_saw:
                CommonUtils.initStatistics(mHRMainActivity, ".103.2.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".103.2.3.1");
                toNoticePager("VIEW_JOB");
                handleNewMsg("viewJobReverse");
                break;
            case R.id.ll_header_interested:
                CommonUtils.initStatistics(mHRMainActivity, ".103.2.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".103.2.4.1");
                toNoticePager("FAVORITE_JOB");
                handleNewMsg("collectJobReverse");
                break;
            case R.id.iv_right:
                Intent intent;
                // Opens the scanner directly when the scanCodeTips preference is true; otherwise
                // it opens the tips screen, passing this screen's title.
                if (PreferenceUtils.getBoolean("scanCodeTips", false)) {
                    intent = new Intent(mHRMainActivity, ScanCodeActivity.class);
                } else {
                    intent = new Intent(mHRMainActivity, ScanCodeTipsActivity.class);
                    intent.putExtra("preTitle", "消息");
                }
                startActivity(intent);
                break;
            case R.id.btn_empty_chance:
                CommonUtils.initStatistics(mHRMainActivity, ".103.1.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".103.1.5.1");
                // The empty-list button records a click and switches to the home tab by clicking
                // its tab view.
                mHRMainActivity.findViewById(R.id.ll_main_hr_home).performClick();
                break;
        }
    }
}
