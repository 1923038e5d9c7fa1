/*
 * Shows an HR user's point total and a list of point-earning tasks, and lets the user sign in for
 * the day. Each onResume calls getNetworkPointManage. Its callback saves the server's values into
 * PreferenceUtils, reads them back into the fields with getLocalPointManage, then restyles the
 * screen with initAuthData and initData. So the screen is always drawn from the stored copy, and a
 * failed request shows the last stored values. sign() updates the counters and the stored copy
 * directly from its own response. initWidget must have bound the views before any of this runs,
 * and every click logs a statistics code and saves it as "spm_origin" before acting.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewPointManage;
import com.mf.mfhr.domain.ReviewSignTask;
import com.mf.mfhr.ui.activity.hr.HRPublishInterviewChanceActivity;
import com.mf.mfhr.ui.activity.hr.HRUserCenterActivity;
import com.mf.mfhr.ui.activity.hr.IdentityAuthenticationActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PointManageActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Starts from the "isHrAuth" intent extra in onCreate and is replaced only by a successful
     * server response, so after a failed request it keeps its previous value. initAuthData uses it
     * to decide whether daily-task rewards are shown as earnable or struck through.
     */
    private boolean isHrAuth;
    private String userID;

    private TextView mTotalPointText;
    private TextView mPointText;

    private TextView signText;
    private TextView signGiveText;
    private TextView signPointText;
    private TextView signUnauthText;
    private TextView signButton;

    private TextView interactText;
    private TextView interact24GiveText;
    private TextView interact24PointText;
    private TextView interact24UnauthText;
    private TextView interact72GiveText;
    private TextView interact72PointText;
    private TextView interact72UnauthText;
    private TextView interactButton;

    private TextView shareText;
    private TextView shareGiveText;
    private TextView sharePointText;
    private TextView shareUnauthText;
    private TextView shareButton;

    private View authView;
    private TextView authText;
    private TextView authFirstText;
    private TextView authGiveText;
    private TextView authPointText;
    private TextView authUnauthText;
    private TextView authButton;

    private View publishView;
    private TextView publishText;
    private TextView publishFirstText;
    private TextView publishGiveText;
    private TextView publishPointText;
    private TextView publishUnauthText;
    private TextView publishButton;

    private View contactView;
    private TextView contactText;
    private TextView contactFirstText;
    private TextView contactGiveText;
    private TextView contactPointText;
    private TextView contactButton;

    private MCHRAlertDialog mchrAlertDialog;

    /**
     * The public fields below mirror the preference keys of the same names; getLocalPointManage
     * fills them and initData reads them. This one holds the time of the last successful refresh
     * or sign-in, which initData compares with now to decide whether the daily flags still apply.
     */
    public long leastGetPointManageTime;
    public int totalPoint;
    public int todayPoint;
    public boolean isTodaySignIn;
    /**
     * Consecutive sign-in count as stored. initData reduces it to the range 0..5 for the "n/5"
     * label, and sign() then increments the reduced value.
     */
    public int conSignInNum;
    public boolean hasThreePublishJob;
    public boolean isContactJH;
    public boolean isPublishJob;
    public boolean isShare;
    /**
     * Read from preferences like the public fields, but only initAuthData uses it, to strike out
     * the authentication reward.
     */
    private boolean hasThreeAuth;
    public boolean isReply;

    /**
     * Stays false until the first network callback arrives. The loading dialog therefore appears
     * only on the first load, and later refreshes from onResume run without it.
     */
    private boolean flag;

    /**
     * 本地取积分管理
     */
    private void getLocalPointManage() {
        // Defaults to now when nothing has been saved, so on a first run initData treats the empty
        // cache as today's data and does not reset anything.
        leastGetPointManageTime = PreferenceUtils.get("leastGetPointManageTime", System.currentTimeMillis());
        totalPoint = PreferenceUtils.get("totalPoint", 0);
        todayPoint = PreferenceUtils.get("todayPoint", 0);
        isTodaySignIn = PreferenceUtils.get("isTodaySignIn", false);
        conSignInNum = PreferenceUtils.get("conSignInNum", 0);
        isReply = PreferenceUtils.get("isReply", false);
        isShare = PreferenceUtils.get("isShare", false);
        hasThreeAuth = PreferenceUtils.get("hasThreeAuth", false);
        hasThreePublishJob = PreferenceUtils.get("hasThreePublishJob", false);
        isPublishJob = PreferenceUtils.get("isPublishJob", false);
        isContactJH = PreferenceUtils.get("isContactJH", false);
    }

    /**
     * 网络取积分管理
     */
    private void getNetworkPointManage() {
        // Shown only while flag is false; the callback hides it under the same test, so show and
        // hide stay paired.
        if (!flag) {
            showDialog("请稍后...");
        }
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        // Asks for fields joined by "$$" in the "properties" entry. The callback then reads
        // whatever the parsed ReviewPointManage contains.
        map.put("properties", "totalPoint$$todayPoint$$isTodaySignIn$$conSignInNum");
        JSONObject jsonObject = new JSONObject(map);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/userPoint/manage.json", jsonObject,
                false, ReviewPointManage.class, new ResultCallback<ReviewPointManage>() {
                    @Override
                    public void callback(ReviewPointManage reviewPointManage, int statusCode, String msg, boolean isCache) {
                        // Setting flag here, rather than when the dialog is shown, means a resume
                        // that happens before the first reply still shows no second dialog.
                        if (!flag) {
                            hideDialog();
                            flag = true;
                        }
                        if (statusCode == 200 && reviewPointManage != null) {
                            // On success every field is cached together with the current time, so
                            // initData later treats these values as fresh for today.
                            PreferenceUtils.put("leastGetPointManageTime", System.currentTimeMillis());
                            PreferenceUtils.put("totalPoint", reviewPointManage.totalPoint);
                            PreferenceUtils.put("todayPoint", reviewPointManage.todayPoint);
                            PreferenceUtils.put("isTodaySignIn", reviewPointManage.isTodaySignIn);
                            PreferenceUtils.put("conSignInNum", reviewPointManage.conSignInNum);
                            PreferenceUtils.put("isReply", reviewPointManage.isReply);
                            PreferenceUtils.put("isShare", reviewPointManage.isShare);
                            PreferenceUtils.put("hasThreeAuth", reviewPointManage.hasThreeAuth);
                            PreferenceUtils.put("hasThreePublishJob", reviewPointManage.hasThreePublishJob);
                            PreferenceUtils.put("isPublishJob", reviewPointManage.isPublishJob);
                            PreferenceUtils.put("isContactJH", reviewPointManage.isContactJH);
                            isHrAuth = reviewPointManage.isHrAuth;
                            // Stored as the string "1" or "0" under "isHRAuth", unlike the boolean
                            // keys above, while this screen keeps using the field directly.
                            if (isHrAuth) {
                                PreferenceUtils.put("isHRAuth", "1");
                            } else {
                                PreferenceUtils.put("isHRAuth", "0");
                            }
                        } else {
                            // The server message is shown, and the cached values are left as they
                            // were for the redraw below.
                            ToastUtils.showToast(msg);
                        }
                        // Runs after both success and failure, so the screen is always drawn from
                        // preferences. The fields must be reloaded before initAuthData and
                        // initData, because those read hasThreeAuth, the daily flags and the
                        // counters.
                        getLocalPointManage();
                        initAuthData();
                        initData();
                    }
                });
    }

    /**
     * Applies the styling that depends on authentication. When authenticated, the sign, interact
     * and share rewards look earnable, and the identity-authentication card is greyed with its
     * button hidden. When not authenticated, those rewards are grey and struck through with their
     * "unauth" labels shown, and the authentication card is highlighted with its button visible.
     */
    private void initAuthData() {
        if (isHrAuth) {
            // setFlags replaces the paint's whole flag set, so passing only ANTI_ALIAS_FLAG also
            // clears a strike-through from an earlier unauthenticated pass. invalidate makes the
            // view redraw with the new paint.
            signGiveText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            signGiveText.invalidate();
            signGiveText.setTextColor(getResources().getColor(R.color.third_text));
            signPointText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            signPointText.invalidate();
            signPointText.setTextColor(getResources().getColor(R.color.orange_text));
            signUnauthText.setVisibility(View.INVISIBLE);

            interact24GiveText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            interact24GiveText.invalidate();
            interact24GiveText.setTextColor(getResources().getColor(R.color.third_text));
            interact24PointText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            interact24PointText.invalidate();
            interact24PointText.setTextColor(getResources().getColor(R.color.orange_text));
            interact24UnauthText.setVisibility(View.INVISIBLE);

            interact72GiveText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            interact72GiveText.invalidate();
            interact72GiveText.setTextColor(getResources().getColor(R.color.third_text));
            interact72PointText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            interact72PointText.invalidate();
            interact72PointText.setTextColor(getResources().getColor(R.color.orange_text));
            interact72UnauthText.setVisibility(View.INVISIBLE);

            shareGiveText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            shareGiveText.invalidate();
            shareGiveText.setTextColor(getResources().getColor(R.color.third_text));
            sharePointText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            sharePointText.invalidate();
            sharePointText.setTextColor(getResources().getColor(R.color.orange_text));
            shareUnauthText.setVisibility(View.INVISIBLE);

            authView.setBackgroundResource(R.drawable.shape_round_grey);
            authText.setTextColor(getResources().getColor(R.color.secondary_divider));
            authFirstText.setTextColor(getResources().getColor(R.color.secondary_divider));
            authGiveText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            authGiveText.invalidate();
            authGiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
            authPointText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            authPointText.invalidate();
            authPointText.setTextColor(getResources().getColor(R.color.secondary_divider));
            authUnauthText.setVisibility(View.INVISIBLE);
            authButton.setVisibility(View.INVISIBLE);
        } else {
            // Combining STRIKE_THRU_TEXT_FLAG with ANTI_ALIAS_FLAG keeps the text smooth while it
            // is crossed out.
            signGiveText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            signGiveText.invalidate();
            signGiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
            signPointText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            signPointText.invalidate();
            signPointText.setTextColor(getResources().getColor(R.color.secondary_divider));
            signUnauthText.setVisibility(View.VISIBLE);

            interact24GiveText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            interact24GiveText.invalidate();
            interact24GiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
            interact24PointText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            interact24PointText.invalidate();
            interact24PointText.setTextColor(getResources().getColor(R.color.secondary_divider));
            interact24UnauthText.setVisibility(View.VISIBLE);

            interact72GiveText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            interact72GiveText.invalidate();
            interact72GiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
            interact72PointText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            interact72PointText.invalidate();
            interact72PointText.setTextColor(getResources().getColor(R.color.secondary_divider));
            interact72UnauthText.setVisibility(View.VISIBLE);

            shareGiveText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            shareGiveText.invalidate();
            shareGiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
            sharePointText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            sharePointText.invalidate();
            sharePointText.setTextColor(getResources().getColor(R.color.secondary_divider));
            shareUnauthText.setVisibility(View.VISIBLE);

            authView.setBackgroundResource(R.drawable.shape_round_accent);
            authText.setTextColor(getResources().getColor(R.color.primary_text));
            authFirstText.setTextColor(getResources().getColor(R.color.third_text));
            // Even an unauthenticated user sees the authentication reward struck out once
            // hasThreeAuth is true; otherwise it is shown as earnable and its "unauth" label is
            // hidden.
            if (hasThreeAuth) {
                authGiveText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                authGiveText.invalidate();
                authGiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
                authPointText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                authPointText.invalidate();
                authPointText.setTextColor(getResources().getColor(R.color.secondary_divider));
                authUnauthText.setVisibility(View.VISIBLE);
            } else {
                authGiveText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                authGiveText.invalidate();
                authGiveText.setTextColor(getResources().getColor(R.color.third_text));
                authPointText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                authPointText.invalidate();
                authPointText.setTextColor(getResources().getColor(R.color.orange_text));
                authUnauthText.setVisibility(View.INVISIBLE);
            }
            authButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Renders the counters and the state of each task card from the fields. It must run after
     * getLocalPointManage, and it changes conSignInNum and the daily flags only in memory, not in
     * preferences.
     */
    private void initData() {
        //上次刷新不是今天时重置每日任务
        if (!TimeFormatUtils.isSameDay(leastGetPointManageTime, System.currentTimeMillis())) {
            // Only the three daily tasks are reset; the one-time tasks (publish, contact,
            // authentication) keep their stored state across days.
            isTodaySignIn = false;
            isReply = false;
            isShare = false;
        }
        mTotalPointText.setText(String.valueOf(totalPoint));
        // Zero is shown as "0" with no sign; a positive value such as 15 is shown as "+15".
        if (todayPoint == 0) {
            mPointText.setText(String.valueOf(todayPoint));
        } else {
            mPointText.setText("+" + todayPoint);
        }
        if (isTodaySignIn) {
            signButton.setEnabled(false);
            signButton.setTextColor(getResources().getColor(R.color.third_text));
            signButton.setText("已完成");
            // When signed in today, a nonzero multiple of five shows as a full cycle, and any
            // other count shows its remainder. For example, 10 becomes 5 ("5/5") and 7 becomes 2
            // ("2/5").
            if (Math.abs(conSignInNum) % 5 == 0 && conSignInNum != 0) {
                conSignInNum = 5;
            } else {
                conSignInNum = Math.abs(conSignInNum) % 5;
            }
        } else {
            signButton.setEnabled(true);
            signButton.setTextColor(getResources().getColor(R.color.white));
            signButton.setText("签到");
            // Without today's sign-in, a completed cycle restarts the label. For example, 10
            // becomes 0 ("0/5") and 12 becomes 2.
            conSignInNum = Math.abs(conSignInNum) % 5;
        }
        signText.setText("每日签到（" + conSignInNum + "/5）");
        // isReply marks the daily interaction task as done for today; when set, the button is
        // disabled and reads "已完成".
        if (isReply) {
            interactButton.setEnabled(false);
            interactButton.setTextColor(getResources().getColor(R.color.third_text));
            interactButton.setText("已完成");
        } else {
            interactButton.setEnabled(true);
            interactButton.setTextColor(getResources().getColor(R.color.white));
            interactButton.setText("立即前去");
        }
        if (isShare) {
            shareButton.setEnabled(false);
            shareButton.setTextColor(getResources().getColor(R.color.third_text));
            shareButton.setText("已完成");
        } else {
            shareButton.setEnabled(true);
            shareButton.setTextColor(getResources().getColor(R.color.white));
            shareButton.setText("立即前去");
        }
        // A completed publish task greys the whole card and hides its button. Otherwise the card
        // is highlighted, and its reward is struck through only when hasThreePublishJob is true.
        if (isPublishJob) {
            publishView.setBackgroundResource(R.drawable.shape_round_grey);
            publishText.setTextColor(getResources().getColor(R.color.secondary_divider));
            publishFirstText.setTextColor(getResources().getColor(R.color.secondary_divider));
            publishGiveText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            publishGiveText.invalidate();
            publishGiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
            publishPointText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
            publishPointText.invalidate();
            publishPointText.setTextColor(getResources().getColor(R.color.secondary_divider));
            publishUnauthText.setVisibility(View.INVISIBLE);
            publishButton.setVisibility(View.INVISIBLE);
        } else {
            publishView.setBackgroundResource(R.drawable.shape_round_accent);
            publishText.setTextColor(getResources().getColor(R.color.primary_text));
            publishFirstText.setTextColor(getResources().getColor(R.color.third_text));
            if (hasThreePublishJob) {
                publishGiveText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                publishGiveText.invalidate();
                publishGiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
                publishPointText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                publishPointText.invalidate();
                publishPointText.setTextColor(getResources().getColor(R.color.secondary_divider));
                publishUnauthText.setVisibility(View.VISIBLE);
            } else {
                publishGiveText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                publishGiveText.invalidate();
                publishGiveText.setTextColor(getResources().getColor(R.color.third_text));
                publishPointText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG);
                publishPointText.invalidate();
                publishPointText.setTextColor(getResources().getColor(R.color.orange_text));
                publishUnauthText.setVisibility(View.INVISIBLE);
            }
            publishButton.setVisibility(View.VISIBLE);
        }
        // The contact card changes only its colours and button visibility; its paint flags are
        // never touched, so it never shows a strike-through.
        if (isContactJH) {
            contactView.setBackgroundResource(R.drawable.shape_round_grey);
            contactText.setTextColor(getResources().getColor(R.color.secondary_divider));
            contactFirstText.setTextColor(getResources().getColor(R.color.secondary_divider));
            contactGiveText.setTextColor(getResources().getColor(R.color.secondary_divider));
            contactPointText.setTextColor(getResources().getColor(R.color.secondary_divider));
            contactButton.setVisibility(View.INVISIBLE);
        } else {
            contactView.setBackgroundResource(R.drawable.shape_round_accent);
            contactText.setTextColor(getResources().getColor(R.color.primary_text));
            contactFirstText.setTextColor(getResources().getColor(R.color.third_text));
            contactGiveText.setTextColor(getResources().getColor(R.color.third_text));
            contactPointText.setTextColor(getResources().getColor(R.color.orange_text));
            contactButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the prompt used when a fifth-day sign-in returns no points. It sets both buttons and
     * records a page-view statistic when it is built.
     */
    private void showUnauthDialog() {
        mchrAlertDialog = new MCHRAlertDialog(this);
        mchrAlertDialog.setMessage("连续签到5天\n认证后可赚积分，还可享受\n更多福利");
        mchrAlertDialog.setPositiveButton("立即认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is logged before the dialog is dismissed. Authentication opens only
                // when a network is available, with "积分管理" passed as the previous screen's title.
                CommonUtils.initStatistics(PointManageActivity.this, ".111.4.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.4.2.1");
                mchrAlertDialog.dismiss();
                if (NetworkUtils.isNetworkAvailable(PointManageActivity.this)) {
                    Intent intent = new Intent(PointManageActivity.this, IdentityAuthenticationActivity.class);
                    intent.putExtra("preTitle", "积分管理");
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(getString(R.string.toast_network_disable));
                }
            }
        });
        mchrAlertDialog.setNegativeButton("关闭", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(PointManageActivity.this, ".111.4.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.4.3.1");
                mchrAlertDialog.dismiss();
            }
        });
        CommonUtils.initStatistics(PointManageActivity.this, ".111.4.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".111.4.1.1");
    }

    /**
     * Sends a sign-in request with the platform value and requested property names given here. The
     * loading dialog is always shown, unlike the flag-guarded dialog used by the refresh.
     */
    private void sign() {
        showDialog("请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("userID", userID);
        map.put("signInPlatform", "1202");
        map.put("properties", "signInID$$quantity$$isHrAuth");
        JSONObject jsonObject = new JSONObject(map);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/signIn/insert.json", jsonObject,
                false, ReviewSignTask.class, new ResultCallback<ReviewSignTask>() {
                    @Override
                    public void callback(ReviewSignTask reviewSignTask, int statusCode, String msg, boolean isCache) {
                        // Hidden first on every reply, so the dialog never stays up after a
                        // failure.
                        hideDialog();
                        if (statusCode == 200 && reviewSignTask != null) {
                            // On the fifth consecutive day, a positive quantity is added to both
                            // the total and today's points, and both are shown and cached at once
                            // without another refresh. A quantity of zero or less opens the
                            // authentication prompt instead. The toast text is fixed and does not
                            // use quantity.
                            if (reviewSignTask.isFifthDay) {
                                if (reviewSignTask.quantity > 0) {
                                    ToastUtils.showToast("连续签到5天 获赠+25积分");
                                    totalPoint += reviewSignTask.quantity;
                                    todayPoint += reviewSignTask.quantity;
                                    mTotalPointText.setText(String.valueOf(totalPoint));
                                    mPointText.setText("+" + todayPoint);
                                    PreferenceUtils.put("totalPoint", totalPoint);
                                    PreferenceUtils.put("todayPoint", todayPoint);
                                } else {
                                    showUnauthDialog();
                                }
                            } else {
                                ToastUtils.showToast("签到成功！");
                            }
                            // Every successful sign-in disables the button and increments the
                            // in-memory count. The count was already reduced by initData, so a
                            // cached 4 shows "5/5" and a cached 12 (shown as 2) is stored as 3.
                            // Saving now as the refresh time keeps isTodaySignIn valid when
                            // initData next runs today.
                            signButton.setEnabled(false);
                            signButton.setTextColor(getResources().getColor(R.color.third_text));
                            signButton.setText("已完成");
                            conSignInNum++;
                            signText.setText("每日签到（" + conSignInNum + "/5）");
                            PreferenceUtils.put("leastGetPointManageTime", System.currentTimeMillis());
                            PreferenceUtils.put("isTodaySignIn", true);
                            PreferenceUtils.put("conSignInNum", conSignInNum);
                        } else {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * Binds every view field and registers this activity as their click listener. It is called
     * from onCreate before onResume starts the first refresh, which matters because initAuthData
     * and initData dereference these fields without null checks.
     */
    @Override
    protected void initWidget() {
        TextView mBack = (TextView) findViewById(R.id.tv_back);
        mBack.setText("我的");
        mBack.setOnClickListener(this);
        ImageView mRight = (ImageView) findViewById(R.id.iv_right);
        mRight.setVisibility(View.VISIBLE);
        mRight.setImageResource(R.mipmap.integral_icon_help);
        mRight.setOnClickListener(this);
        TextView mTitle = (TextView) findViewById(R.id.tv_title);
        mTitle.setText("积分管理");
        // Both the total-points number and its description label route to the point-record screen
        // in onClick.
        mTotalPointText = (TextView) findViewById(R.id.tv_point_manage_total_point);
        mTotalPointText.setOnClickListener(this);
        findViewById(R.id.tv_point_manage_total_point_desc).setOnClickListener(this);
        mPointText = (TextView) findViewById(R.id.tv_point_manage_point);
        mPointText.setOnClickListener(this);
        findViewById(R.id.tv_point_manage_point_desc).setOnClickListener(this);
        signText = (TextView) findViewById(R.id.tv_point_manage_sign);
        signGiveText = (TextView) findViewById(R.id.tv_point_manage_sign_give);
        signPointText = (TextView) findViewById(R.id.tv_point_manage_sign_point);
        signUnauthText = (TextView) findViewById(R.id.tv_point_manage_sign_unauth);
        signButton = (TextView) findViewById(R.id.btn_point_manage_sign);
        signButton.setOnClickListener(this);
        interactText = (TextView) findViewById(R.id.tv_point_manage_interact);
        interact24GiveText = (TextView) findViewById(R.id.tv_point_manage_interact24_give);
        interact24PointText = (TextView) findViewById(R.id.tv_point_manage_interact24_point);
        interact24UnauthText = (TextView) findViewById(R.id.tv_point_manage_interact24_unauth);
        interact72GiveText = (TextView) findViewById(R.id.tv_point_manage_interact72_give);
        interact72PointText = (TextView) findViewById(R.id.tv_point_manage_interact72_point);
        interact72UnauthText = (TextView) findViewById(R.id.tv_point_manage_interact72_unauth);
        interactButton = (TextView) findViewById(R.id.btn_point_manage_interact);
        interactButton.setOnClickListener(this);
        shareText = (TextView) findViewById(R.id.tv_point_manage_share);
        shareGiveText = (TextView) findViewById(R.id.tv_point_manage_share_give);
        sharePointText = (TextView) findViewById(R.id.tv_point_manage_share_point);
        shareUnauthText = (TextView) findViewById(R.id.tv_point_manage_share_unauth);
        shareButton = (TextView) findViewById(R.id.btn_point_manage_share);
        shareButton.setOnClickListener(this);
        authView = findViewById(R.id.view_point_manage_auth);
        authText = (TextView) findViewById(R.id.tv_point_manage_auth);
        authFirstText = (TextView) findViewById(R.id.tv_point_manage_auth_first);
        authGiveText = (TextView) findViewById(R.id.tv_point_manage_auth_give);
        authPointText = (TextView) findViewById(R.id.tv_point_manage_auth_point);
        authUnauthText = (TextView) findViewById(R.id.tv_point_manage_auth_unauth);
        authButton = (TextView) findViewById(R.id.btn_point_manage_auth);
        authButton.setOnClickListener(this);
        publishView = findViewById(R.id.view_point_manage_publish);
        publishText = (TextView) findViewById(R.id.tv_point_manage_publish);
        publishFirstText = (TextView) findViewById(R.id.tv_point_manage_publish_first);
        publishGiveText = (TextView) findViewById(R.id.tv_point_manage_publish_give);
        publishPointText = (TextView) findViewById(R.id.tv_point_manage_publish_point);
        publishUnauthText = (TextView) findViewById(R.id.tv_point_manage_publish_unauth);
        publishButton = (TextView) findViewById(R.id.btn_point_manage_publish);
        publishButton.setOnClickListener(this);
        contactView = findViewById(R.id.view_point_manage_contact);
        contactText = (TextView) findViewById(R.id.tv_point_manage_contact);
        contactFirstText = (TextView) findViewById(R.id.tv_point_manage_contact_first);
        contactGiveText = (TextView) findViewById(R.id.tv_point_manage_contact_give);
        contactPointText = (TextView) findViewById(R.id.tv_point_manage_contact_point);
        contactButton = (TextView) findViewById(R.id.btn_point_manage_contact);
        contactButton.setOnClickListener(this);
    }

    /**
     * Each handled id first logs its own statistics code and saves it as "spm_origin", so the next
     * screen can tell where the user came from.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                CommonUtils.initStatistics(this, ".111.1.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.2.1");
                finish();
                break;
            case R.id.iv_right:
                CommonUtils.initStatistics(this, ".111.1.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.3.1");
                //去积分帮助
                Intent intent = new Intent(this, PointHelpActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_point_manage_total_point:
            case R.id.tv_point_manage_total_point_desc:
                CommonUtils.initStatistics(this, ".111.1.4.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.4.1");
                //去积分记录
                if (NetworkUtils.isNetworkAvailable(this)) {
                    startActivity(new Intent(this, PointRecordActivity.class));
                } else {
                    ToastUtils.showToast(getString(R.string.toast_network_disable));
                }
                break;
            case R.id.btn_point_manage_sign:
                CommonUtils.initStatistics(this, ".111.1.5.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.5.1");
                sign();
                break;
            case R.id.btn_point_manage_interact:
                CommonUtils.initStatistics(this, ".111.1.6.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.6.1");
                // Both the interaction and the contact tasks return RESULT_OK and close this
                // screen, leaving the caller to act on the result.
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.btn_point_manage_share:
                CommonUtils.initStatistics(this, ".111.1.7.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.7.1");
                //去个人主页
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Intent userCenteIntent = new Intent(PointManageActivity.this, HRUserCenterActivity.class);
                    userCenteIntent.putExtra("preTitle", "积分管理");
                    userCenteIntent.putExtra("userID", userID);
                    startActivity(userCenteIntent);
                } else {
                    ToastUtils.showToast(getString(R.string.toast_network_disable));
                }
                break;
            case R.id.btn_point_manage_auth:
                CommonUtils.initStatistics(this, ".111.1.8.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.8.1");
                //去身份认证
                if (NetworkUtils.isNetworkAvailable(this)) {
                    Intent authIntent = new Intent(this, IdentityAuthenticationActivity.class);
                    authIntent.putExtra("preTitle", "积分管理");
                    startActivity(authIntent);
                } else {
                    ToastUtils.showToast(getString(R.string.toast_network_disable));
                }
                break;
            case R.id.btn_point_manage_publish:
                CommonUtils.initStatistics(this, ".111.1.9.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.9.1");
                //去发布职位
                Intent addJobIntent = new Intent(this, HRPublishInterviewChanceActivity.class);
                addJobIntent.putExtra("preTitle", "积分管理");
                startActivity(addJobIntent);
                break;
            case R.id.btn_point_manage_contact:
                CommonUtils.initStatistics(this, ".111.1.10.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".111.1.10.1");
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_point_manage);
        // userID falls back to an empty string when none is saved, and that value is sent to the
        // server as is.
        userID = PreferenceUtils.get("userID", "");
        // Gives initial authentication state until the first successful refresh replaces it; no
        // data is loaded here because onResume always follows.
        isHrAuth = getIntent().getBooleanExtra("isHrAuth", false);
        initWidget();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled;
        // Only the first back press event is handled, and it logs the same statistic as the back
        // arrow; repeated events from a held key go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(this, ".111.1.2.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".111.1.2.1");
            finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is logged on every resume, not just on creation.
        CommonUtils.initStatistics(this, ".111.1.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".111.1.1.1");
        // Refreshing on every resume means that returning from authentication, publishing or
        // sign-in screens redraws with the server's current state.
        getNetworkPointManage();
    }
}
