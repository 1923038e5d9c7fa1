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
import com.mc.mchr.utils.CollectionUtil;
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

public class MessageFragment extends BaseFragment implements View.OnClickListener {

    private static final int REQUEST_CODE = 0;
    private static final int REQUEST_CODE_SECRETARY = 1;

    private MainActivity mMainActivity;

    private boolean ishidden = false;

    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout headerLayout;
    private LinearLayout retryLayout;
    private TextView loadFailureText;
    private ListView conversationListView;
    private LinearLayout emptyLayout;

    private ConversationAdapter conversationAdapter;

    private TextView mSearchedCountText;
    private TextView mSawCountText;
    private TextView mInterestedCountText;

    private MessageBroadcastReceiver messageReceiver;

    private boolean loading;

    private String userID;
    private String userIdentity;

    private int mListSize = 0;

    private ExecutorService executor = Executors.newSingleThreadExecutor();
    private boolean flag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mMainActivity = (MainActivity) getActivity();

        messageReceiver = new MessageBroadcastReceiver();
        LocalBroadcastManager.getInstance(mMainActivity).registerReceiver(messageReceiver, new IntentFilter("com.mf.mfhr.activity.chat"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userID = PreferenceUtils.getString("userID", "");
        userIdentity = "1";

        View view = inflater.inflate(R.layout.fragment_message_jh, container, false);
        view.findViewById(R.id.tv_back).setVisibility(View.INVISIBLE);
        ((TextView) view.findViewById(R.id.tv_title)).setText("消息");

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.srl_message_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.primary));
        swipeRefreshLayout.setProgressViewOffset(true, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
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

        headerLayout = (LinearLayout) view.findViewById(R.id.ll_message_header);

        headerLayout.findViewById(R.id.ll_header_searched).setOnClickListener(this);
        headerLayout.findViewById(R.id.ll_header_saw).setOnClickListener(this);
        headerLayout.findViewById(R.id.ll_header_interested).setOnClickListener(this);

        mSearchedCountText = (TextView) headerLayout.findViewById(R.id.tv_header_searched_count);
        mSawCountText = (TextView) headerLayout.findViewById(R.id.tv_header_saw_count);
        mInterestedCountText = (TextView) headerLayout.findViewById(R.id.tv_header_interested_count);

        retryLayout = (LinearLayout) view.findViewById(R.id.ll_message_retry);
        retryLayout.setOnClickListener(this);
        loadFailureText = (TextView) retryLayout.findViewById(R.id.tv_message_failure);

        conversationListView = (ListView) view.findViewById(R.id.lv_message_conversation);

        emptyLayout = (LinearLayout) view.findViewById(R.id.ll_message_empty);
        emptyLayout.findViewById(R.id.btn_empty_chance).setOnClickListener(this);
        conversationListView.setEmptyView(emptyLayout);

        conversationAdapter = new ConversationAdapter(mMainActivity, false);
        conversationAdapter.setOnSwipeItemListener(new ConversationAdapter.OnSwipeItemListener() {
            @Override
            public void onItemClick(ConversationAdapter.ConversationViewHolder conversationViewHolder, int position) {
                CommonUtils.initStatistics(mMainActivity, ".7.2.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.2.5.1");

                ReviewMessage reviewMessage = conversationAdapter.getItem(position);
                if (reviewMessage != null) {
                    int badgeCount = 0;
                    try {
                        badgeCount = -Integer.valueOf(reviewMessage.unReadCount).intValue();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    BadgeViewUtil.setBadgeCount(badgeCount, mMainActivity.getMessageCountTextView());

                    reviewMessage.unReadCount = "0";
                    conversationViewHolder.mCount.setVisibility(View.INVISIBLE);

                    Intent intent = new Intent(mMainActivity, ChatActivity.class);
                    intent.putExtra("sessionID", reviewMessage.sessionID);
                    intent.putExtra("jobID", reviewMessage.jobID);
                    intent.putExtra("anotherUserID", reviewMessage.userID);
                    intent.putExtra("anotherUserIdentity", reviewMessage.userIdentity);
                    intent.putExtra("prior", reviewMessage.prior);
                    if (reviewMessage.user != null) {
                        intent.putExtra("anotherUserName", reviewMessage.user.name);
                        intent.putExtra("anotherUserGender", reviewMessage.user.gender);
                        intent.putExtra("anotherUserAvatar", reviewMessage.user.avatar);
                    }
                    intent.putExtra("origin", "IM_LIST_C");
                    startActivityForResult(intent, REQUEST_CODE_SECRETARY);
                }
            }

            @Override
            public void onItemDelete(int position) {
                deleteMessage(position);
            }
        });

        conversationListView.setAdapter(conversationAdapter);
        conversationListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                conversationAdapter.closeOpenedSwipeItemLayoutWithAnim();
                return false;
            }
        });

        conversationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL == scrollState) {
                    conversationAdapter.closeOpenedSwipeItemLayoutWithAnim();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        return view;
    }


    /**
     * 删除会话
     */
    private void deleteMessage(final int position) {
        Map<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(userID)) {
            params.put("userID", userID);
        }
        if (!TextUtils.isEmpty(userID)) {
            params.put("userIdentity", userIdentity);
        }
        String sessionID = conversationAdapter.getReviewMessageList().get(position).sessionID;
        if (!TextUtils.isEmpty(sessionID)) {
            params.put("sessionID", sessionID);
        }

        JSONObject object = new JSONObject(params);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/message/session/delete.json", object, false, null, new ResultCallback<Object>() {
            @Override
            public void callback(Object object, int status, String errorMesg, boolean fromCache) {
                if (status == 200) {
                    int badgeCount = 0;
                    try {
                        badgeCount = -Integer.valueOf(conversationAdapter.getReviewMessageList().get(position).unReadCount).intValue();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    BadgeViewUtil.setBadgeCount(badgeCount, mMainActivity.getMessageCountTextView());

                    conversationAdapter.getReviewMessageList().remove(position);
                    conversationAdapter.notifyDataSetChanged();

                    mMainActivity.getJhUserFragment().getJHUserInfo();
                }
            }
        });
    }

    /**
     * 加载会话消息数据
     */
    private void loadMessageConversationData(final boolean init, final boolean isPolling) {
        loading = true;
        if (!isPolling) {
            swipeRefreshLayout.setRefreshing(true);
        }
        SessionListRequest request = new SessionListRequest(userID, userIdentity);
        UserApi.getInstance(MFHRApplication.getInstance()).getObject(request, false, ReviewMessage.class, new ResultCallback<Object>() {
            @Override
            public void callback(Object object, int status, String errorMesg, boolean fromCache) {
                if (mMainActivity == null) {
                    return;
                }
                if (!isDetached()) {
                    loading = false;
                    if (!isPolling) {
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }
                    if (status == 200 && object != null) {
                        List<ReviewMessage> messageList = ((MFArrayResponse) object).data;
                        conversationListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        retryLayout.setVisibility(View.GONE);

                        updateMessageRedView();

                        if (!init) {
                            BadgeViewUtil.clearBadge(mMainActivity.getMessageCountTextView());
                        }
                        if (!CollectionUtil.isEmpty(messageList)) {
                            mListSize = messageList.size();

                            int badgeCount = 0;
                            for (ReviewMessage reviewMessage : messageList) {
                                try {
                                    badgeCount += Integer.valueOf(reviewMessage.unReadCount).intValue();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                            BadgeViewUtil.setBadgeCount(badgeCount, mMainActivity.getMessageCountTextView());

                            conversationAdapter.refresh(messageList);

                            conversationListView.setVisibility(View.VISIBLE);
                            emptyLayout.setVisibility(View.GONE);

                            if (!isPolling) {
                                CommonUtils.initStatistics(mMainActivity, ".7.2.1.1", "pv", "");
                                PreferenceUtils.putString("spm_origin", ".7.2.1.1");
                            }
                        } else {
                            mListSize = 0;
                            conversationListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.VISIBLE);

                            if (!isPolling) {
                                CommonUtils.initStatistics(mMainActivity, ".7.1.1.1", "pv", "");
                                PreferenceUtils.putString("spm_origin", ".7.1.1.1");
                            }
                        }
                    } else if (status == 1102) {
                        if (!isPolling) {
                            ToastUtils.showToast(errorMesg);
                        }
                    } else {
                        if (init && conversationListView.getCount() == 0) {
                            conversationListView.setVisibility(View.GONE);
                            emptyLayout.setVisibility(View.GONE);
                            retryLayout.setVisibility(View.VISIBLE);

                            if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                                loadFailureText.setText("加载失败，轻触屏幕重试");
                                loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.signal), null, null);
                            } else {
                                loadFailureText.setText("网络不给力，轻触屏幕重试");
                                loadFailureText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.network), null, null);
                            }

                        } else {
                            if (!isPolling) {
                                if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                                    ToastUtils.showToast("刷新失败，请稍后重试");
                                } else {
                                    ToastUtils.showToast("亲，您没有连接网络...");
                                }
                            }
                        }
                    }
                } else {
                    if (swipeRefreshLayout != null) {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            }
        });
    }

    public void checkNewMsg() {
        JSONObject object = new JSONObject();
        try {
            object.put("userID", PreferenceUtils.getString("userID", ""));
            object.put("userIdentity", PreferenceUtils.getString("lastLoginIdentity", ""));
            object.put("relationSign", "searchMeReverse,viewResumeReverse,collectResumeReverse");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getActivity()).getWithJsonObject("/member/assist/redFunction.json", object, false, null, new ResultCallback() {
            @Override
            public void callback(Object object, int status, String errorMesg, boolean isCached) {
                if (status == 200 && object != null) {
                    JSONObject response = (JSONObject) object;
                    try {
                        //查看我的简历
                        JSONObject jsonObject = response.getJSONObject("data");
                        if (null != jsonObject) {
                            if (jsonObject.has("viewResumeReverse") && jsonObject.getBoolean("viewResumeReverse")) {
                                if (null != mSawCountText) {
                                    mSawCountText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (null != mSawCountText) {
                                    mSawCountText.setVisibility(View.GONE);
                                }
                            }
                            if (jsonObject.has("collectResumeReverse") && jsonObject.getBoolean("collectResumeReverse")) {
                                if (null != mInterestedCountText) {
                                    mInterestedCountText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (null != mInterestedCountText) {
                                    mInterestedCountText.setVisibility(View.GONE);
                                }
                            }
                            if (jsonObject.has("searchMeReverse") && jsonObject.getBoolean("searchMeReverse")) {
                                if (null != mSearchedCountText) {
                                    mSearchedCountText.setVisibility(View.VISIBLE);
                                }
                            } else {
                                if (null != mSearchedCountText) {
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

    public void closeDelete() {
        conversationAdapter.closeOpenedSwipeItemLayoutWithAnim();
    }

    /**
     * 处理新消息
     */
    public void handleNewMsg(String relationSign) {
        JSONObject object = new JSONObject();
        try {
            object.put("userID", PreferenceUtils.getString("userID", ""));
            object.put("userIdentity", PreferenceUtils.getString("lastLoginIdentity", ""));
            object.put("relationSign", relationSign);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getActivity()).getWithJsonObject("/member/assist/saveRelationCount.json", object, false, null, null);
    }

    private class MessageBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }

    /**
     * Activity onCreate 完成
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMessageConversationData(true, false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // 跳转首页
            mMainActivity.findViewById(R.id.ll_main_home).performClick();
        } else if (requestCode == REQUEST_CODE_SECRETARY && resultCode == Activity.RESULT_OK) {
            // 跳转个人中心
            mMainActivity.findViewById(R.id.ll_main_user).performClick();
            mMainActivity.getJhUserFragment().openPhotograph();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_empty_chance:
                CommonUtils.initStatistics(mMainActivity, ".7.1.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.1.5.1");
                // 跳转首页
                mMainActivity.findViewById(R.id.ll_main_home).performClick();
                break;
            case R.id.ll_message_retry:
                loadMessageConversationData(true, false);
                break;
            case R.id.ll_header_searched:
                CommonUtils.initStatistics(mMainActivity, ".7.2.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.2.2.1");

                BadgeViewUtil.clearBadge(mSearchedCountText);

                toNoticePager("RECOMMEND_JOB");
                handleNewMsg("searchMeReverse");
                break;
            case R.id.ll_header_saw:
                CommonUtils.initStatistics(mMainActivity, ".7.2.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.2.3.1");

                BadgeViewUtil.clearBadge(mSawCountText);

                toNoticePager("SEE_RESUME");
                handleNewMsg("viewResumeReverse");
                break;
            case R.id.ll_header_interested:
                CommonUtils.initStatistics(mMainActivity, ".7.2.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".7.2.4.1");

                BadgeViewUtil.clearBadge(mInterestedCountText);

                handleNewMsg("collectResumeReverse");
                toNoticePager("INTERESTED_RESUME");
                break;
        }
    }

    /**
     * 获取企业信息
     */
    private void getEnterpriseInfo(int mType, long time, String json) {
    }

    @Override
    public void onResume() {
        super.onResume();
        flag = true;
        if (!ishidden) {
            if (mListSize > 0) {
                CommonUtils.initStatistics(mMainActivity, ".7.2.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".7.2.1.1");
            } else {
                CommonUtils.initStatistics(mMainActivity, ".7.1.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".7.1.1.1");
            }
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                while (flag) {
                    if (NetworkUtils.isNetworkAvailable(MFHRApplication.getInstance())) {
                        checkNewMsg();
                        loadMessageConversationData(false, true);
                    }
                    SystemClock.sleep(5 * 1000);
                }
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onPause() {
        super.onPause();
        flag = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(mMainActivity).unregisterReceiver(messageReceiver);
        mMainActivity = null;
    }

    private void toNoticePager(String noticeType) {
        updateMessageRedView();
        Intent intent = new Intent(mMainActivity, NoticeActivity.class);
        intent.putExtra("noticeType", noticeType);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * 根据头部角标的显示状态更新消息Tab上的红点
     */
    private void updateMessageRedView() {
        if (mSearchedCountText.getVisibility() == View.VISIBLE || mSawCountText.getVisibility() == View.VISIBLE || mInterestedCountText.getVisibility() == View.VISIBLE) {
            if (mMainActivity.getMessageRedView().getVisibility() != View.VISIBLE) {
                mMainActivity.getMessageRedView().setVisibility(View.VISIBLE);
            }
        } else {
            if (mMainActivity.getMessageRedView().getVisibility() == View.VISIBLE) {
                mMainActivity.getMessageRedView().setVisibility(View.INVISIBLE);
            }
        }
    }

    public void refreshMessage() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.ishidden = hidden;
        if (!ishidden) {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter.format(curDate);
            if (!str.equals(PreferenceUtils.getString("HEAD_PORTRAIT_TIME", ""))) {
                PreferenceUtils.putString("HEAD_PORTRAIT_TIME", str);
                if (TextUtils.isEmpty(PreferenceUtils.getString("avatar", ""))) {
                    DialogUtils.showMCAlertDialog(mMainActivity, R.mipmap.pallet_set_avatar, "上传头像", "拥有头像的简历被查看的机率将增加83%，赶快上传头像吧", "去上传头像",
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
}
