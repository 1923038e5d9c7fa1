/*
 * Shows one job posting, lets the viewer act on it, and adapts the screen to the identity code
 * stored under lastLoginIdentity ("1" or "2"). onCreate registers the WeChat API and wires the
 * views, then every onResume calls getJobDetail, whose callback hands the fetched bean to setDatas
 * to fill the page. Later actions read the state that setDatas leaves in fields such as
 * jobInfoBean, offlineFlag, mCompanyId and anotherUserID: collecting, chatting, sharing, taking
 * the job offline or online, and editing. Almost every user action also reports a statistics code
 * through CommonUtils.initStatistics and stores the same code as spm_origin in preferences, and
 * the share link carries that stored value.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.CompanyBean;
import com.mf.mfhr.domain.ReviewJobInfoBean;
import com.mf.mfhr.qcloud.im.ChatActivity;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.activity.hr.HRPublishInterviewChanceActivity;
import com.mf.mfhr.ui.activity.hr.HRUserCenterActivity;
import com.mf.mfhr.ui.activity.hr.IdentityAuthenticationActivity;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.utils.TextShower;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.MyFlowLayout;
import com.seltaza.dao.DictionaryDao;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JobDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code used to start the edit screen for a result; onActivityResult matches on it to
     * pick up the job id that screen returns.
     */
    private final static int ACIVITY_EDIT_RESULT_CODE = 100;
    private LinearLayout ll_job_B, ll_job_C;
    private SimpleDraweeView simple_company_logo, simple_hr_avatar;
    private TextView tvCommunicate, tv_title, tv_back, tv_search_empty, tv_company_charact, tv_job_temptation, tv_job_num, tv_up, tv_down, tv_job_favourite;
    private String eventData = "";
    private MCHRAlertDialog dialog;
    private ImageView iv_right, ivOffline, iv_item_hr_v;
    private LinearLayout btn_Collection, btn_Communicate;
    private RelativeLayout btn_OffLine, btn_OnLine, btn_edit, rlBarContain, rl_job_temptation, rl_updown;
    private RelativeLayout rlContent, rlRootView;
    private String anotherUserID;
    private MyFlowLayout mflawLayoutTags;
    private CompanyBean mCompanyBean;
    private String mJobId;
    private Dialog mDialog;
    /**
     * "-1" means no company id has arrived yet; the rela_2 click handler checks for this value
     * before it opens the company page.
     */
    private String mCompanyId = "-1";
    private String clientIdentity;
    private Dialog intentDialog, intentDialogAuthentication;
    /**
     * Set by setDatas when the job status is "-1". The chat button reads it to decide whether to
     * look up an existing session before opening chat.
     */
    private boolean offlineFlag;
    private String hrUserId = "";
    /**
     * Written by the background logo thread and by shareToWx's fallback decodes, read when
     * building the share thumbnail, and recycled in onDestroy.
     */
    private Bitmap bitmap;
    /**
     * Taken from the "InvalidNum" extra and defaults to -1 when the extra is absent. offLine
     * lowers it by one and a successful online call raises it by one, and the offline button uses
     * it to decide whether to confirm first.
     */
    private int InvalidNum;
    private IWXAPI api;
    /**
     * Only ever set to true in this class, when a loaded bean is already collected. The back paths
     * compare it with the bean's current collectJob to report whether the collection state
     * differs.
     */
    private Boolean collectionFlag = false;
    private ReviewJobInfoBean jobInfoBean;
    /**
     * 判断到底是不是上次发布跳到该页面
     */
    private String fromTag;
    /**
     * 引导的view
     */
    private View guiView;
    /**
     * 弹窗
     */
    private PopupWindow mPopupWindow;

    /**
     * 职位诱惑折叠时显示的行数
     */
    private static final int NUM_LINE = 2;
    /**
     * Full line count of the job temptation text, measured once. Zero means it has not been
     * measured yet, so a later pass after the text is clamped to NUM_LINE lines does not overwrite
     * the true count.
     */
    private int textLineNum = 0;


    /**
     * Makes a unique transaction id for a WeChat request by appending the current millisecond time
     * to the type, so "webpage" becomes "webpage" followed by the millis. A null type gives the
     * bare millis.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }


    /**
     * Order matters: findViewById must bind the views before processLogic and setListener touch
     * them.
     */
    @Override
    protected void initWidget() {
        findViewById();
        processLogic();
        setListener();
    }

    /**
     * Binds views and reads the fromTag and eventData extras. When the caller was the publish
     * screen, it also prepares a full-screen guide popup over the page.
     */
    private void findViewById() {
        fromTag = getIntent().getStringExtra("fromTag");
        eventData = this.getIntent().getStringExtra("eventData");
        tv_search_empty = (TextView) this.findViewById(R.id.tv_search_empty);
        rlContent = (RelativeLayout) this.findViewById(R.id.rlContent);
        rlBarContain = (RelativeLayout) this.findViewById(R.id.rlBarContain);
        mflawLayoutTags = (MyFlowLayout) this.findViewById(R.id.flawLayout_job_temptation);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_back = (TextView) this.findViewById(R.id.tv_back);
        tvCommunicate = (TextView) findViewById(R.id.tvCommunicate);
        iv_right = (ImageView) this.findViewById(R.id.iv_right);
        ivOffline = (ImageView) this.findViewById(R.id.ivOffline);
        iv_item_hr_v = (ImageView) this.findViewById(R.id.iv_item_hr_v);
        ll_job_B = (LinearLayout) this.findViewById(R.id.ll_job_B);
        ll_job_C = (LinearLayout) this.findViewById(R.id.ll_job_C);
        this.findViewById(R.id.rela_2).setOnClickListener(this);
        this.findViewById(R.id.rela_3).setOnClickListener(this);
        simple_company_logo = (SimpleDraweeView) this.findViewById(R.id.simple_company_logo);
        btn_Collection = (LinearLayout) this.findViewById(R.id.btn_Collection);
        btn_OffLine = (RelativeLayout) this.findViewById(R.id.btn_OffLine);
        btn_OffLine.setOnClickListener(this);
        btn_OnLine = (RelativeLayout) this.findViewById(R.id.btn_onLine);
        btn_edit = (RelativeLayout) this.findViewById(R.id.btn_edit);
        btn_edit.setOnClickListener(this);
        btn_OnLine.setOnClickListener(this);
        btn_Communicate = (LinearLayout) this.findViewById(R.id.btn_Communicate);
        tv_job_favourite = (TextView) findViewById(R.id.tv_job_favourite);
        tv_company_charact = (TextView) this.findViewById(R.id.tv_company_charact);
        simple_hr_avatar = (SimpleDraweeView) this.findViewById(R.id.simple_hr_avatar);
        tv_job_num = (TextView) this.findViewById(R.id.tv_job_num);
        rl_job_temptation = (RelativeLayout) this.findViewById(R.id.rl_job_temptation);
        rl_updown = (RelativeLayout) this.findViewById(R.id.rl_updown);
        tv_down = (TextView) this.findViewById(R.id.tv_down);
        tv_up = (TextView) this.findViewById(R.id.tv_up);
        tv_job_temptation = (TextView) this.findViewById(R.id.tv_job_temptation);
        this.findViewById(R.id.rela_6).setOnClickListener(this);
        // Only the publish screen passes its own simple name as fromTag, so the guide popup and
        // its statistics appear only after publishing.
        if (HRPublishInterviewChanceActivity.class.getSimpleName().equals(fromTag)) {
            //上报
            CommonUtils.initStatistics(this, ".106.1.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".106.1.1.1");
            guiView = LayoutInflater.from(this).inflate(R.layout.activity_public_job_guid, null);
            // Tapping anywhere on the guide view closes the popup. The handler assumes
            // mPopupWindow has already been created by the delayed runnable below.
            guiView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.initStatistics(JobDetailActivity.this, ".106.1.6.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".106.1.6.1");
                    mPopupWindow.dismiss();
                }
            });
            rlRootView = (RelativeLayout) this.findViewById(R.id.rlRootView);
            // The popup is shown 200 ms later through the root view instead of right away. Showing
            // a PopupWindow needs the activity window to be attached, and it is not attached yet
            // while onCreate is running.
            rlRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The fourth argument makes the popup focusable, so it takes key and touch
                    // input. Outside touches are then turned off, so the popup is dismissed only
                    // through its own handlers.
                    mPopupWindow = new PopupWindow(guiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                    mPopupWindow.showAtLocation(rlRootView.getRootView(), Gravity.CENTER, 0, 0);
                    mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x4D000000));
                    mPopupWindow.setOutsideTouchable(false);
                }
            }, 200);
        }
    }

    /*
    * 不需要根据结果做处理
    * */
    public static void invoke(Activity mActivity, String fromTag, int InvalidNum, String jobId, String preTitle) {
        // Launch variant that carries the job count used by the offline confirmation check. It
        // does not wait for a result.
        Intent intent = new Intent(mActivity, JobDetailActivity.class);
        intent.putExtra("jobId", jobId);
        intent.putExtra("fromTag", fromTag);
        intent.putExtra("preTitle", preTitle);
        intent.putExtra("InvalidNum", InvalidNum);
        mActivity.startActivity(intent);
    }

    /**
     * Minimal launch variant. With no InvalidNum extra, processLogic falls back to -1, which skips
     * the offline confirmation, and with no fromTag no guide popup appears.
     */
    public static void invoke(Activity mActivity, String jobId, String preTitle) {
        Intent intent = new Intent(mActivity, JobDetailActivity.class);
        intent.putExtra("jobId", jobId);
        intent.putExtra("preTitle", preTitle);
        mActivity.startActivity(intent);
    }

    /**
     * Records the caller's class name as fromTag. Only a JobActivity caller is started for a
     * result with request code 1, so the "flag" extra set when going back reaches only that
     * screen.
     */
    public static void invoke(Activity mActivity, String jobId, String preTitle, String eventData) {
        Intent intent = new Intent(mActivity, JobDetailActivity.class);
        intent.putExtra("jobId", jobId);
        intent.putExtra("preTitle", preTitle);
        intent.putExtra("fromTag", mActivity.getClass().getSimpleName());
        intent.putExtra("eventData", eventData);
        if ("JobActivity".equals(mActivity.getClass().getSimpleName())) {
            mActivity.startActivityForResult(intent, 1);
        } else {
            mActivity.startActivity(intent);
        }
    }

    /**
     * Downloads the small company logo on a separate thread so that sharing can use it as the
     * thumbnail. There is no wait on this thread, so if sharing starts first, shareToWx finds
     * bitmap null and decodes its own default.
     */
    private void loadCompanyLogoBitmap() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(mCompanyBean.smallLogoUrl)) {
                    bitmap = CameraUtils.getBitmap(mCompanyBean.smallLogoUrl);
                }
            }
        }).start();
    }

    /**
     * Called only for an offline job. It asks the server for an existing chat session between the
     * current user (identity "1") and the job's owner (identity "2"), with the session status
     * ignored.
     */
    private void loadSessionData() {
        showDialog("沟通中...");
        Map map = new HashMap<>();
        map.put("userID", PreferenceUtils.get("userID", ""));
        map.put("userIdentity", "1");
        map.put("anotherUserID", anotherUserID);
        map.put("anotherUserIdentity", "2");
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/message/session/getSessionIgnoreStatus.json", new JSONObject(map), false, null, new ResultCallback<JSONObject>() {
            @Override
            public void callback(JSONObject result, int statusCode, String errorInfo, boolean isRefresh) {
                hideDialog();
                // When a sessionID exists the chat opens even though the job is offline. With no
                // data or no sessionID, the user only gets a job-offline toast, and only if
                // offlineFlag is still set.
                if (statusCode == 200 && result != null) {
                    try {
                        if (result.has("data") && !result.isNull("data")) {
                            JSONObject jsonObject = result.getJSONObject("data");
                            if (jsonObject.has("sessionID") && !jsonObject.isNull("sessionID")) {
                                toChatPager();
                            } else {
                                if (offlineFlag) {
                                    ToastUtils.showToast("该职位已下线！");
                                }
                            }
                        } else {
                            if (offlineFlag) {
                                ToastUtils.showToast("该职位已下线！");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else if (statusCode == 1101) {
                    ToastUtils.showToast(getString(R.string.toast_network_week));
                } else {
                    ToastUtils.showToast(errorInfo);
                }
            }
        });
    }


    /*
   * 下线
   * */
    private void offLine() {
        // Sends status "-1" for this job to the same endpoint that the online branch of onClick
        // calls with status "1".
        JSONObject params = new JSONObject();
        try {
            params.put("jobID", mJobId);
            params.put("userID", PreferenceUtils.get("userID", ""));
            params.put("properties", "jobID");
            params.put("status", "-1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/onlineOrOffline.json", params, false, null, new ResultCallback() {
            @Override
            public void callback(Object result, int statusCode, String errorInfo, boolean isRefresh) {
                // On success it swaps the buttons and lowers the local job count, so a second
                // offline attempt checks a smaller count. It also sets the job_intention_status
                // preference to true.
                if (statusCode == 200) {
                    ToastUtils.showToast("下线成功");
                    InvalidNum--;
                    PreferenceUtils.put("job_intention_status", true);
                    btn_OffLine.setVisibility(View.GONE);
                    btn_OnLine.setVisibility(View.VISIBLE);
                } else if (statusCode == -1) {
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.showToast(errorInfo);
                    } else {
                        ToastUtils.showToast("请求失败");
                    }
                } else if (statusCode == -2) {
                    // Status -2 sends the user to the login screen. The same mapping appears in
                    // updateFavorites.
                    LoginActivity.invoke(JobDetailActivity.this);
                } else if (!TextUtils.isEmpty(errorInfo)) {
                    ToastUtils.showToast(errorInfo);
                }
            }
        });
    }

    private void processLogic() {
        mJobId = this.getIntent().getStringExtra("jobId");
        // -1 stands for "count unknown". The offline confirmation skips that value.
        InvalidNum = getIntent().getIntExtra("InvalidNum", -1);
        clientIdentity = PreferenceUtils.get("lastLoginIdentity", "");
        // Identity "1" shows ll_job_C and "2" shows ll_job_B. This check defaults to an empty
        // string, unlike most checks here that default to "1", so with no stored identity neither
        // layout is toggled.
        if ("1".equals(clientIdentity)) {
            ll_job_B.setVisibility(View.GONE);
            ll_job_C.setVisibility(View.VISIBLE);
        } else if (clientIdentity.equals("2")) {
            ll_job_C.setVisibility(View.GONE);
            ll_job_B.setVisibility(View.VISIBLE);

        }
        tv_title.setText("职位详情");
        iv_right.setVisibility(View.VISIBLE);
        // 设置标题
        String title = this.getIntent().getStringExtra("preTitle");
        // Sets the back label from the caller's title. "发布职位" maps to "人才", a null title or one
        // longer than four characters becomes "返回", and a two-character title such as "消息" is used
        // as is.
        if ("发布职位".equals(title)) {
            tv_back.setText("人才");
        } else {
            tv_back.setText(title == null || title.length() > 4 ? "返回" : title);
        }

        // 每天一次提示完善简历
        if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
            String lastTime = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            if (!lastTime.equals(PreferenceUtils.get("RESUME_INTEGRITY_DEGREE_TIME", ""))) {
                PreferenceUtils.put("RESUME_INTEGRITY_DEGREE_TIME", lastTime);
                // Only an integrity value below 70 opens the dialog. Its button opens the resume
                // editor and passes this page's title as preTitle.
                if (PreferenceUtils.get("INTEGRITY_DEGREE", 0) < 70) {
                    DialogUtils.showMCAlertDialog(this, R.mipmap.pallet_improve_a_resume, "完善简历", "完善简历就能使面试机会提高2倍，快去完善吧", "去完善简历", new DialogUtils.MCAlertDialogListner() {
                        @Override
                        public void onClick(View vCancel) {
                            Intent intent = new Intent(JobDetailActivity.this, EditResumeActivity.class);
                            intent.putExtra("preTitle", "职位详情");
                            startActivity(intent);
                        }
                    });
                }
            }
        }

    }


    /**
     * Creates the IWXAPI instance that shareToWx depends on. onCreate calls this before anything
     * else, so api is never null when a share starts.
     */
    private void regToWx() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        // 将应用的appId注册到微信
        api.registerApp("YOUR_WX_APP_ID");
    }


    /**
     * Fills every view from a fetched bean. It runs again on each resume, so every branch sets
     * both the visible and the hidden state of each view instead of assuming the state set at
     * layout time.
     */
    private void setDatas(ReviewJobInfoBean bean) {
        if (bean != null) {
            jobInfoBean = bean;
            // A fresh CompanyBean is created on each load. loadCompanyLogoBitmap, called at the
            // end of this method, reads its logo URL.
            mCompanyId = jobInfoBean.companyID;
            mCompanyBean = new CompanyBean();
            // Status "-1" marks the job as offline here: the online button replaces the offline
            // one, and further down the offline badge, offlineFlag and the hidden share icon
            // follow the same value.
            if (!TextUtils.isEmpty(jobInfoBean.status) && "-1".equals(jobInfoBean.status)) {
                btn_OnLine.setVisibility(View.VISIBLE);
                btn_OffLine.setVisibility(View.GONE);
            } else {
                btn_OnLine.setVisibility(View.GONE);
                btn_OffLine.setVisibility(View.VISIBLE);
            }
            // The label changes only when communicate is true and is never set back. It also
            // decides which statistics code the chat button reports.
            if (jobInfoBean.communicate) {
                tvCommunicate.setText("继续沟通");
            }
            // The end result is that the verified mark shows when isHRAuth or isSimilarAuth equals
            // "1". For example, isHRAuth "0" with isSimilarAuth "1" shows it, and an empty
            // isHRAuth with isSimilarAuth "0" hides it.
            if (TextUtils.isEmpty(jobInfoBean.isHRAuth)) {
                if ("1".equals(jobInfoBean.isSimilarAuth)) {
                    iv_item_hr_v.setVisibility(View.VISIBLE);
                } else {
                    iv_item_hr_v.setVisibility(View.GONE);
                }
            } else if ("1".equals(jobInfoBean.isHRAuth)) {
                iv_item_hr_v.setVisibility(View.VISIBLE);
            } else if ("1".equals(jobInfoBean.isSimilarAuth)) {
                iv_item_hr_v.setVisibility(View.VISIBLE);
            } else {
                iv_item_hr_v.setVisibility(View.GONE);
            }
            findViewById(R.id.iv_item_company_v).setVisibility(jobInfoBean.companyAuth ? View.VISIBLE : View.GONE);
            if ("-1".equals(jobInfoBean.status)) {
                ivOffline.setVisibility(View.VISIBLE);
                offlineFlag = true;
            } else {
                ivOffline.setVisibility(View.GONE);
                offlineFlag = false;
            }
            // The job owner's user id. loadSessionData uses it as the other party.
            anotherUserID = jobInfoBean.userID;
            if ("-1".equals(jobInfoBean.status)) {
                iv_right.setVisibility(View.GONE);
            }
            //职位收藏
            if (jobInfoBean.collectJob) {
                collectionFlag = jobInfoBean.collectJob;
                tv_job_favourite.setText("取消收藏");
                btn_Collection.setBackgroundResource(R.drawable.shape_shoucang_gray_bg);
            } else {
                tv_job_favourite.setText("收藏");
                btn_Collection.setBackgroundResource(R.drawable.select_collection_bg);
            }
            // Hides the action bar unless the viewer has identity "1" or owns this job. The owner
            // check compares the stored userID with the bean's userID as strings.
            if (!"1".equals(clientIdentity) && !PreferenceUtils.get("userID", "").equals(jobInfoBean.userID + "")) {
                rlBarContain.setVisibility(View.GONE);
            }
            if (bean != null) {
                hrUserId = bean.userID;
                if (!TextUtils.isEmpty(jobInfoBean.jobName)) {
                    tv_title.setText(jobInfoBean.jobName);
                    ((TextView) this.findViewById(R.id.tv_jobname)).setText(jobInfoBean.jobName);
                }
                // Either bound missing or "0" shows "面议". Otherwise both bounds are shown with a k
                // suffix, so "10" and "20" become "10-20k". shareToWx repeats this rule for the
                // share title.
                if (TextUtils.isEmpty(jobInfoBean.jobMinSalary) || TextUtils.isEmpty(jobInfoBean.jobMaxSalary) || "0".equals(jobInfoBean.jobMaxSalary) || "0".equals(jobInfoBean.jobMinSalary)) {
                    ((TextView) this.findViewById(R.id.tv_salary)).setText("面议");
                } else {
                    ((TextView) this.findViewById(R.id.tv_salary)).setText(jobInfoBean.jobMinSalary + "-" + jobInfoBean.jobMaxSalary + "k");
                }
                if (!TextUtils.isEmpty(jobInfoBean.jobCity)) {
                    ((TextView) this.findViewById(R.id.tv_company_city)).setText(QuantizeUtils.getCity(jobInfoBean.jobCity));
                } else {
                    ((TextView) this.findViewById(R.id.tv_company_city)).setText("工作城市未填");
                }
                // An empty value or "0" means no experience requirement. Any other value is looked
                // up as a label in DictionaryDao.
                if (!TextUtils.isEmpty(jobInfoBean.minExp)) {
                    if ("0".equals(jobInfoBean.minExp)) {
                        ((TextView) this.findViewById(R.id.tv_job_experience)).setText("经验要求不限");
                    } else {
                        ((TextView) this.findViewById(R.id.tv_job_experience)).setText(DictionaryDao.getInstance().getMinExpByValue(jobInfoBean.minExp));
                    }
                } else {
                    ((TextView) this.findViewById(R.id.tv_job_experience)).setText("经验要求不限");
                }

                if (!TextUtils.isEmpty(jobInfoBean.minDegree)) {
                    if ("0".equals(jobInfoBean.minDegree)) {
                        ((TextView) this.findViewById(R.id.tv_education)).setText("学历要求不限");
                    } else {
                        // Any education label that contains "高中" is cut down to just "高中", so
                        // longer labels built around it all show the same short text.
                        String str = DictionaryDao.getInstance().getEducationCodeByValue(jobInfoBean.minDegree);
                        if (str.contains("高中")) {
                            str = "高中";
                        }
                        ((TextView) this.findViewById(R.id.tv_education)).setText(str);
                    }
                } else {
                    ((TextView) this.findViewById(R.id.tv_education)).setText("学历要求不限");
                }
                //职位诱惑
                if (!TextUtils.isEmpty(jobInfoBean.jobTemptation)) {
                    // If standard temptations exist, custom ones are added after a "$$" separator
                    // so that setTags splits all of them into chips. For example, "A$$B" plus
                    // custom "C" becomes "A$$B$$C", which gives three chips.
                    String multiTemp = jobInfoBean.jobTemptation;
                    if (!TextUtils.isEmpty(jobInfoBean.jobTemptationCustom)) {
                        multiTemp += "$$" + jobInfoBean.jobTemptationCustom;
                    }
                    setTags(multiTemp);
                } else if (!TextUtils.isEmpty(jobInfoBean.jobTemptationCustom)) {
                    // With only custom text: text containing "$$" becomes chips, text longer than
                    // 10 characters without "$$" is shown as a collapsible paragraph, and shorter
                    // text becomes a single chip.
                    if (jobInfoBean.jobTemptationCustom.indexOf("$$") > -1) {
                        setTags(jobInfoBean.jobTemptationCustom);
                    } else if (jobInfoBean.jobTemptationCustom.length() > 10) {
                        //文本的样式
                        tv_up.setVisibility(View.GONE);
                        mflawLayoutTags.setVisibility(View.GONE);
                        rl_job_temptation.setVisibility(View.VISIBLE);
                        tv_job_temptation.setText(jobInfoBean.jobTemptationCustom);
                        // The line count is only known after layout, so the check runs in a posted
                        // runnable. Text longer than NUM_LINE (2) lines is clamped with an
                        // ellipsis and gets an expand control.
                        tv_job_temptation.post(new Runnable() {
                            @Override
                            public void run() {
                                if (textLineNum == 0) {
                                    textLineNum = tv_job_temptation.getLineCount();
                                }
                                if (textLineNum > NUM_LINE) {
                                    tv_job_temptation.setLines(NUM_LINE);
                                    tv_job_temptation.setEllipsize(TextUtils.TruncateAt.END);
                                    rl_updown.setVisibility(View.VISIBLE);
                                    tv_down.setVisibility(View.VISIBLE);
                                } else {
                                    rl_updown.setVisibility(View.GONE);
                                }
                            }
                        });
                        // Collapse goes back to two lines, and expand restores the measured full
                        // count in textLineNum. Each control hides itself and shows the other.
                        tv_up.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_job_temptation.setLines(NUM_LINE);
                                v.setVisibility(View.GONE);
                                tv_down.setVisibility(View.VISIBLE);
                            }
                        });
                        tv_down.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                tv_job_temptation.setLines(textLineNum);
                                v.setVisibility(View.GONE);
                                tv_up.setVisibility(View.VISIBLE);
                            }
                        });
                    } else {
                        setTags(jobInfoBean.jobTemptationCustom);
                    }
                }
                // The avatar falls back to the company logo when the owner has no avatar. A w=150
                // and h=150 query is added to each image URL before it is loaded.
                if (!TextUtils.isEmpty(jobInfoBean.avatar)) {
                    Uri imgUri = Uri.parse(jobInfoBean.avatar + "?w=150&h=150");
                    simple_hr_avatar.setImageURI(imgUri);
                } else if (!TextUtils.isEmpty(jobInfoBean.companyLogo)) {
                    Uri imgUri = Uri.parse(jobInfoBean.companyLogo + "?w=150&h=150");
                    simple_hr_avatar.setImageURI(imgUri);
                }
                if (!TextUtils.isEmpty(jobInfoBean.companyLogo)) {
                    Uri imgUri = Uri.parse(jobInfoBean.companyLogo + "?w=150&h=150");
                    simple_company_logo.setImageURI(imgUri);
                }
                TextShower.showHRName((TextView) this.findViewById(R.id.tv_hr_name), jobInfoBean.name, jobInfoBean.userID);
                // The job count line is hidden when the total is empty or "0". Otherwise it reads
                // "共N个职位".
                if (TextUtils.isEmpty(jobInfoBean.jobTotal) || "0".equals(jobInfoBean.jobTotal)) {
                    tv_job_num.setVisibility(View.GONE);
                } else {
                    tv_job_num.setVisibility(View.VISIBLE);
                    tv_job_num.setText("共" + jobInfoBean.jobTotal + "个职位");
                }
                // A position longer than 10 characters is cut to its first 10 characters followed
                // by "...". A 12-character position loses its last two characters.
                if (TextUtils.isEmpty(jobInfoBean.position)) {
                    ((TextView) this.findViewById(R.id.tv_hr_job)).setText("职位信息未填写");
                } else {
                    ((TextView) this.findViewById(R.id.tv_hr_job)).setText(jobInfoBean.position.length() > 10 ? (jobInfoBean.position.substring(0, 10) + "...") : jobInfoBean.position);
                }
                ((TextView) this.findViewById(R.id.tv_requirement)).setText(TextUtils.isEmpty(jobInfoBean.jobDesc) ? "职位描述未填写" : jobInfoBean.jobDesc);
                // The district is preferred over the city for the company location. Both go
                // through QuantizeUtils.getCity.
                if (!TextUtils.isEmpty(jobInfoBean.companyDistrict)) {
                    tv_company_charact.setText(QuantizeUtils.getCity(jobInfoBean.companyDistrict));
                } else if (!TextUtils.isEmpty(jobInfoBean.companyCity)) {
                    tv_company_charact.setText(QuantizeUtils.getCity(jobInfoBean.companyCity));
                } else {
                    tv_company_charact.setText("公司城市未填");
                }
                if (!TextUtils.isEmpty(jobInfoBean.companyIndustry)) {
                    // Only the first "$$"-separated industry code is shown, so "12$$34" shows the
                    // label for "12". The check uses indexOf > 0, so a value that starts with "$$"
                    // is looked up whole.
                    if (jobInfoBean.companyIndustry.indexOf("$$") > 0) {
                        String[] company_industry = jobInfoBean.companyIndustry.split("\\$\\$");
                        ((TextView) this.findViewById(R.id.tv_company_industry)).setText(DictionaryDao.getInstance().getIndustryCodeByValue(company_industry[0]));
                    } else {
                        ((TextView) this.findViewById(R.id.tv_company_industry)).setText(DictionaryDao.getInstance().getIndustryCodeByValue(jobInfoBean.companyIndustry));
                    }
                } else {
                    ((TextView) this.findViewById(R.id.tv_company_industry)).setText("行业未填");
                }
                if (!TextUtils.isEmpty(jobInfoBean.companyScale)) {
                    ((TextView) this.findViewById(R.id.tv_company_scale)).setText(DictionaryDao.getInstance().getScaleCodeByValue(jobInfoBean.companyScale));
                } else {
                    ((TextView) this.findViewById(R.id.tv_company_scale)).setText("规模未填");
                }
                ((TextView) this.findViewById(R.id.tv_company_fullname)).setText(TextUtils.isEmpty(jobInfoBean.companyName) ? "公司名称未填" : jobInfoBean.companyName);
                ((TextView) this.findViewById(R.id.tv_company_address)).setText(TextUtils.isEmpty(jobInfoBean.location) ? "工作地址未填写" : jobInfoBean.location);
                // Starts the logo download only after a bean has arrived, so sharing uses the logo
                // for the job being shown.
                loadCompanyLogoBitmap();
            }
            // For identity "1", each completed load reports a statistics event that carries the
            // eventData passed in by the caller.
            if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                CommonUtils.initStatistics(this, ".5.1.8.1", "lv", eventData);
                PreferenceUtils.put("spm_origin", ".5.1.8.1");
            }
        }
    }


    /**
     * Adds the remaining click targets. Several others got this activity as their listener while
     * findViewById was binding them.
     */
    private void setListener() {
        iv_right.setOnClickListener(this);
        btn_Collection.setOnClickListener(this);
        btn_Communicate.setOnClickListener(this);
        tv_back.setOnClickListener(this);
        tv_search_empty.setOnClickListener(this);
        simple_hr_avatar.setOnClickListener(this);
    }

    /*
    * 设置职位标签
    * */
    private void setTags(String jobTemptation) {
        //移除所有的子view
        mflawLayoutTags.removeAllViews();
        List<String> mVals = new ArrayList<>();
        //处理标签
        if (!TextUtils.isEmpty(jobTemptation)) {
            // split takes a regex, so both dollar signs are escaped to match the literal "$$".
            String[] tempArray = jobTemptation.split("\\$\\$");
            for (String temp : tempArray) {
                mVals.add(temp);
            }
        } else {
            // An empty input still yields one default chip, so the chip area is never left empty
            // by this method.
            mVals.add("领导Nice");
        }

        //间距
        int bottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());
        int top = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources()
                .getDisplayMetrics());
        int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        for (String val : mVals) {
            // Any tag containing "高端大气" is shown as just that phrase.
            if (val.contains("高端大气")) {
                val = "高端大气";
            }
            TextView tv = new TextView(this);
            ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams
                    (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = bottom;
            lp.leftMargin = left;
            lp.rightMargin = right;
            lp.topMargin = top;
            tv.setLayoutParams(lp);
            tv.setTextColor(Color.parseColor("#666666"));
            tv.setTextSize(12);
            tv.setBackgroundResource(R.drawable.flow_bg_normal);
            tv.setText(val);
            mflawLayoutTags.addView(tv);
        }
    }

    /**
     * Shares the job as a web page to a WeChat chat, or to the timeline when isTimelineCb is true.
     * Each guard returns quietly except the network and not-installed checks, which show a toast.
     */
    private void shareToWx(boolean isTimelineCb) {
        if (!NetworkUtils.isNetworkConnected(this)) {
            ToastUtils.showToast(getString(R.string.network_disable));
            return;
        }
        if (jobInfoBean == null) {
            return;
        }
        boolean isInstalled = api.isWXAppInstalled();
        // The page URL carries the job id and the current spm_origin preference, so the link
        // reflects the most recent statistics code.
        if (isInstalled) {
            // 初始化一个WXWebpageObject对象
            WXWebpageObject webpage = new WXWebpageObject();
            // 填写url
            webpage.webpageUrl = "https://jobs.example/operation/job_share.html?jobID=" + mJobId + "&origin=2" + PreferenceUtils.get("spm_origin", "");
            // 用WXWebpageObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage(webpage);
            String salary = "";
            if (TextUtils.isEmpty(jobInfoBean.jobMinSalary) || TextUtils.isEmpty(jobInfoBean.jobMaxSalary) || "0".equals(jobInfoBean.jobMaxSalary) || "0".equals(jobInfoBean.jobMinSalary)) {
                salary = "面议";
            } else {
                salary = jobInfoBean.jobMinSalary + "-" + jobInfoBean.jobMaxSalary + "k";
            }
            // The title prefers the company short name and falls back to the full name.
            msg.title = "【聘星】" + (TextUtils.isEmpty(jobInfoBean.companyShortName) ? jobInfoBean.companyName : jobInfoBean.companyShortName) + "正在招聘" + jobInfoBean.jobName + "，待遇" + salary + "，求推荐靠谱人才";
            msg.description = "见证一天面试10家公司的奇迹，快来聘星，在家面试！";
            // If the background logo thread has not produced a bitmap, the bundled company logo is
            // used and stored in the shared bitmap field.
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.company_logo);
            }
            msg.thumbData = bmpToByteArray(bitmap, false);
            // 构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            req.scene = isTimelineCb ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req
                    .WXSceneSession;
            // 发送失败时换用小图标重试
            boolean b = api.sendReq(req);
            // sendReq returning false triggers a single retry with a smaller bundled icon as the
            // thumbnail. The same request object is sent again with only its thumbnail bytes
            // replaced.
            if (b == false) {
                bitmap = BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher_share__small_logo);
                msg.thumbData = bmpToByteArray(bitmap, false);
                api.sendReq(req);
            }
        } else {
            ToastUtils.showToast("请先下载安装微信客户端！");
        }
    }

    /**
     * Builds a bottom-anchored share sheet. Each button reports an identity-specific statistics
     * code before it acts, and the sheet reports its own page view right after it is shown.
     */
    private void showShareDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        TextView mTvShareFriends = (TextView) view.findViewById(R.id.tv_share_friends);
        TextView mTvShareMoments = (TextView) view.findViewById(R.id.tv_share_moments);
        TextView mTvShareCancel = (TextView) view.findViewById(R.id.tv_share_cancel);
        mTvShareCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(JobDetailActivity.this, ".5.2.4.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".5.2.4.1");
                } else {
                    CommonUtils.initStatistics(JobDetailActivity.this, ".106.5.4.1", "pv", "");
                    PreferenceUtils.put("spm_origin", ".106.5.4.1");
                }
                dialog.dismiss();
            }
        });
        mTvShareFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(JobDetailActivity.this, ".5.2.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".5.2.2.1");
                } else {
                    CommonUtils.initStatistics(JobDetailActivity.this, ".106.5.2.1", "pv", "");
                    PreferenceUtils.put("spm_origin", ".106.5.2.1");
                }
                // Passing false sends to a single chat. The moments button below passes true and
                // sends to the timeline.
                shareToWx(false);
                dialog.dismiss();
            }
        });
        mTvShareMoments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(JobDetailActivity.this, ".5.2.3.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".5.2.3.1");
                } else {
                    CommonUtils.initStatistics(JobDetailActivity.this, ".106.5.3.1", "pv", "");
                    PreferenceUtils.put("spm_origin", ".106.5.3.1");
                }
                shareToWx(true);
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        // The window is stretched to full width with wrap-content height at the bottom of the
        // screen, and the attributes are written back through setAttributes so they take effect.
        Window windowDialog = dialog.getWindow();
        final WindowManager.LayoutParams lp = windowDialog.getAttributes();
        windowDialog.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        windowDialog.setWindowAnimations(R.style.DialogStyle);

        lp.x = 0;
        lp.y = 0;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.alpha = 1.0f;

        windowDialog.setAttributes(lp);
        dialog.show();
        if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
            CommonUtils.initStatistics(this, ".5.2.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".5.2.1.1");
        } else {
            CommonUtils.initStatistics(this, ".106.5.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".106.5.1.1");
        }

    }


    /**
     * Opens the chat screen for this job. The other party's id and identity "2" are added only
     * when a bean has loaded, so a tap before loading sends just the job id.
     */
    private void toChatPager() {
        Intent it = new Intent(JobDetailActivity.this, ChatActivity.class);
        it.putExtra("jobID", String.valueOf(mJobId));
        if (jobInfoBean != null) {
            it.putExtra("anotherUserID", String.valueOf(jobInfoBean.userID));
            it.putExtra("anotherUserIdentity", "2");
        }
        it.putExtra("eventData", eventData);
        it.putExtra("origin", "JOB_DETAIL");
        startActivity(it);
    }




    /*
    * 收藏
    * */
    private void updateFavorites() {
        if (jobInfoBean == null) {
            return;
        }
        showDialog("请稍后...");
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.get("userID", ""));
            params.put("targetID", jobInfoBean.userID);
            params.put("jobID", mJobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String collect = jobInfoBean.collectJob ? "/member/relation/cancelCollectJob.json" : "/member/relation/collectJob.json";
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject(collect, params, false, null, new ResultCallback() {
            @Override
            public void callback(Object result, int statusCode, String errorInfo, boolean isRefresh) {
                hideDialog();
                // On success the local collectJob is flipped to match the server and the button is
                // restyled. The back paths later compare this value with collectionFlag.
                if (statusCode == 200) {
                    if (!jobInfoBean.collectJob) {
                        jobInfoBean.collectJob = true;
                        btn_Collection.setBackgroundResource(R.drawable.shape_shoucang_gray_bg);
                        tv_job_favourite.setText("取消收藏");
                        if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                            CommonUtils.initStatistics(JobDetailActivity.this, ".5.1.5.1", "clk", eventData);
                            PreferenceUtils.put("spm_origin", ".5.1.5.1");
                        }
                        ToastUtils.showToast(getString(R.string.collect_success));
                    } else {
                        jobInfoBean.collectJob = false;
                        btn_Collection.setBackgroundResource(R.drawable.select_collection_bg);
                        tv_job_favourite.setText("收藏");
                        CommonUtils.initStatistics(JobDetailActivity.this, ".5.1.6.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".5.1.6.1");
                        ToastUtils.showToast(getString(R.string.collect_cancel_success));
                    }
                } else if (statusCode == -1) {
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.showToast(errorInfo);
                    } else {
                        ToastUtils.showToast("请求失败");
                    }

                } else if (statusCode == -2) {
                    LoginActivity.invoke(JobDetailActivity.this);

                } else if (!TextUtils.isEmpty(errorInfo)) {
                    ToastUtils.showToast(errorInfo);
                }
            }
        });
    }

    /**
     * 将bmp转换成byte[]
     */
    public byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }
        byte[] result = output.toByteArray();
        // Closing a ByteArrayOutputStream has no effect, and the bytes have already been copied
        // out.
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Checks the publish limit before opening the edit screen for a result. -124 means a daily
     * limit is shown with a contact hint, -125 offers identity verification, and any other error
     * shows the server message.
     */
    public void checkEdit() {
        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.get("userID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/limit.json", params, false, null, new ResultCallback() {
            @Override
            public void callback(Object result, int statusCode, String errorInfo, boolean isRefresh) {
                if (statusCode == 200) {
                    HRPublishInterviewChanceActivity.invokeForResult(JobDetailActivity.this, jobInfoBean, ACIVITY_EDIT_RESULT_CODE, tv_title.getText().toString());
                } else if (statusCode == -124) {
                    DialogUtils.showSureDialog(JobDetailActivity.this, "", errorInfo, "若今天还需发布，请联系你的客户经理", "确定", null);
                } else if (statusCode == -125) {
                    // The dialog is kept in a field so that its own button handler can dismiss it
                    // before starting verification.
                    intentDialog = DialogUtils.showSureDialog(JobDetailActivity.this, "", errorInfo, "立刻认证", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            intentDialog.dismiss();
                            Intent intent = new Intent(JobDetailActivity.this, IdentityAuthenticationActivity.class);
                            intent.putExtra("preTitle", tv_title.getText().toString());
                            intent.putExtra("hrAvatar", PreferenceUtils.get("avatar", ""));
                            startActivity(intent);

                        }
                    });
                } else {
                    DialogUtils.showSureDialog(JobDetailActivity.this, "", errorInfo, "确定", null);
                }
            }
        });
    }

    /**
     * Same limit check as checkEdit, but success opens an empty publish form and closes the guide
     * popup if it is showing.
     */
    public void checkPublish() {

        JSONObject params = new JSONObject();
        try {
            params.put("userID", PreferenceUtils.get("userID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/limit.json", params, false, null, new ResultCallback() {
            @Override
            public void callback(Object result, int statusCode, String errorInfo, boolean isRefresh) {
                if (statusCode == 200) {
                    // 跳到空数据的发布页面
                    HRPublishInterviewChanceActivity.invoke(JobDetailActivity.this, null, tv_title.getText().toString());
                    if (mPopupWindow != null && mPopupWindow.isShowing()) {
                        //消失popWindow
                        mPopupWindow.dismiss();
                    }
                } else if (statusCode == -124) {
                    DialogUtils.showSureDialog(JobDetailActivity.this, "", errorInfo, "若今天还需发布，请联系你的客户经理", "确定", null);
                } else {
                    // For errors other than -124, the confirm button also closes the guide popup,
                    // if one was created, along with the dialog.
                    mDialog = DialogUtils.showSureDialog(JobDetailActivity.this, "", errorInfo, "确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mDialog.dismiss();
                            if (mPopupWindow != null) {
                                mPopupWindow.dismiss();
                            }
                        }
                    });
                }
            }
        });
    }


    /**
     * Loads the job. Identity "1" uses a different endpoint from other identities. The properties
     * list, joined by "$$", selects the fields the server returns into ReviewJobInfoBean.
     */
    public void getJobDetail() {
        showDialog("请稍后...");
        JSONObject params = new JSONObject();
        try {
            params.put("jobID", mJobId);
            params.put("desc", "defaultName");
            params.put("userID", PreferenceUtils.get("userID", ""));
            params.put("properties", "userID$$collectJob$$jobID$$thirdJobFunc$$companyBenefit$$companyIndustry$$companyProvince$$companyCity$$companyDistrict$$jobTotal$$jobLocation$$companyCharact$$companyLogo$$jobName$$status$$isHRAuth$$isSimilarAuth$$jobMinSalary$$jobMaxSalary$$location$$minDegree$$minExp$$avatar$$name$$position$$companyID$$companyShortName$$companyIndustry$$companyIntro$$companyScale$$companyName$$companyAddress$$workCharact$$jobCity$$jobDesc$$jobTemptation$$jobTemptationCustom");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String api = "";
        if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
            api = "/member/job/hunter/detail/getJob.json";
        } else {
            api = "/member/detail/getJob.json";
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject(api, params, false, ReviewJobInfoBean.class, new ResultCallback<ReviewJobInfoBean>() {
            @Override
            public void callback(ReviewJobInfoBean result, int statusCode, String errorInfo, boolean isRefresh) {
                hideDialog();
                // Only success with a non-null bean shows the content and calls setDatas. Status
                // -1 and unknown errors only toast, which leaves the views as they were.
                if (statusCode == 200 && result != null) {
                    rlContent.setVisibility(View.VISIBLE);
                    tv_search_empty.setVisibility(View.GONE);
                    setDatas(result);
                } else if (statusCode == -1) {
                    if (!TextUtils.isEmpty(errorInfo)) {
                        ToastUtils.showToast(errorInfo);
                    } else {
                        ToastUtils.showToast("请求失败");
                    }
                } else if (statusCode == 1102) {
                    rlContent.setVisibility(View.GONE);
                    tv_search_empty.setVisibility(View.VISIBLE);
                    // setCompoundDrawables draws nothing unless the drawable's bounds are set, so
                    // the bounds come from its intrinsic width and minimum height first.
                    Drawable drawable = ContextCompat.getDrawable(JobDetailActivity.this, R.mipmap.network);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    tv_search_empty.setCompoundDrawables(null, drawable, null, null);
                    tv_search_empty.setText(getString(R.string.network_disable));
                } else if (statusCode == 1101) {
                    rlContent.setVisibility(View.GONE);
                    tv_search_empty.setVisibility(View.VISIBLE);
                    Drawable drawable = ContextCompat.getDrawable(JobDetailActivity.this, R.mipmap.network);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getMinimumHeight());
                    tv_search_empty.setCompoundDrawables(null, drawable, null, null);
                    tv_search_empty.setText(getString(R.string.network_week));
                } else if (!TextUtils.isEmpty(errorInfo)) {
                    ToastUtils.showToast(errorInfo);
                }
            }
        });
    }


    /**
     * 关闭弹窗
     *
     * @param view
     */
    public void dismissDialog(View view) {
        CommonUtils.initStatistics(this, ".106.1.5.1", "clk", "");
        PreferenceUtils.put("spm_origin", ".106.1.5.1");
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 跳转发布页面
     *
     * @param view
     */
    public void intentPublish(View view) {
        CommonUtils.initStatistics(this, ".106.1.3.1", "clk", "");
        PreferenceUtils.put("spm_origin", ".106.1.3.1");
        checkPublish();
    }


    /**
     * 分享
     *
     * @param view
     */
    public void toShare(View view) {
        CommonUtils.initStatistics(this, ".106.1.2.1", "clk", "");
        PreferenceUtils.put("spm_origin", ".106.1.2.1");
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        showShareDialog();
    }


    /**
     * 跳主页面
     *
     * @param view
     */
    public void intentMain(View view) {
        CommonUtils.initStatistics(this, ".106.1.4.1", "clk", "");
        PreferenceUtils.put("spm_origin", ".106.1.4.1");
        Intent intent = new Intent(this, HRMainActivity.class);
        intent.putExtra("class_flag", JobDetailActivity.class.getSimpleName());
        startActivity(intent);
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the editor directly, without the limit check that checkEdit performs.
            case R.id.btn_edit:
                /*普通跳转*/
                CommonUtils.initStatistics(this, ".106.2.6.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".106.2.6.1");
                HRPublishInterviewChanceActivity.invokeForResult(JobDetailActivity.this, jobInfoBean, ACIVITY_EDIT_RESULT_CODE, tv_title.getText().toString());
                break;
            case R.id.iv_right:
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".5.1.3.1", "clk", eventData);
                    PreferenceUtils.put("spm_origin", ".5.1.3.1");
                } else {
                    CommonUtils.initStatistics(this, ".106.2.3.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".106.2.3.1");
                }
                showShareDialog();
                break;
            case R.id.btn_Collection:
                updateFavorites();
                break;
            case R.id.btn_OffLine:
                CommonUtils.initStatistics(this, ".106.2.7.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".106.2.7.1");
                // A confirmation appears only when the known count is 1 or less, so 1 asks first,
                // 3 goes straight to offLine, and -1 (unknown count) also goes straight to
                // offLine.
                if (InvalidNum <= 1 && InvalidNum != -1) {
                    dialog = new MCHRAlertDialog(this);
                    dialog.setMessage("当前只有一个职位，下线后，\n" +
                            "您将无法看到推荐的人");
                    // The confirm button dismisses the dialog before calling offLine. The cancel
                    // button below only dismisses it and reports a statistics code.
                    dialog.setPositiveButton("下线", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.initStatistics(JobDetailActivity.this, ".106.3.3.1", "clk", "");
                            PreferenceUtils.put("spm_origin", ".106.3.3.1");
                            dialog.dismiss();
                            offLine();
                        }
                    });
                    dialog.setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonUtils.initStatistics(JobDetailActivity.this, ".106.3.2.1", "clk", "");
                            PreferenceUtils.put("spm_origin", ".106.3.2.1");
                            dialog.dismiss();
                        }
                    });
                    CommonUtils.initStatistics(this, ".106.3.1.1", "pv", "");
                    PreferenceUtils.put("spm_origin", ".106.3.1.1");
                } else {
                    offLine();
                }
                break;
            // The inline counterpart to offLine, sending status "1". It handles extra server
            // codes: -125 offers identity verification, but only when error text is present, and
            // -146 explains a duplicate-job rule in a grey note.
            case R.id.btn_onLine:
                CommonUtils.initStatistics(this, ".106.2.8.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".106.2.8.1");
                JSONObject params = new JSONObject();
                try {
                    params.put("jobID", mJobId);
                    params.put("userID", PreferenceUtils.get("userID", ""));
                    params.put("properties", "jobID");
                    params.put("status", "1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/onlineOrOffline.json", params, false, null, new ResultCallback() {
                    @Override
                    public void callback(Object result, int statusCode, String errorInfo, boolean isRefresh) {
                        if (statusCode == 200) {
                            PreferenceUtils.put("job_intention_status", true);
                            ToastUtils.showToast("上线成功");
                            // On success the local job count goes up, so a later offline tap
                            // compares against the new value.
                            InvalidNum++;
                            btn_OnLine.setVisibility(View.GONE);
                            btn_OffLine.setVisibility(View.VISIBLE);
                        } else if (statusCode == -1) {
                            if (!TextUtils.isEmpty(errorInfo)) {
                                ToastUtils.showToast(errorInfo);
                            } else {
                                ToastUtils.showToast("请求失败");
                            }
                        } else if (statusCode == -125) {
                            if (!TextUtils.isEmpty(errorInfo)) {
                                intentDialogAuthentication = DialogUtils.showSureDialog(JobDetailActivity.this, "", errorInfo, "立即认证", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        intentDialogAuthentication.dismiss();
                                        Intent intent = new Intent(JobDetailActivity.this, IdentityAuthenticationActivity.class);
                                        intent.putExtra("preTitle", "职位详情");
                                        intent.putExtra("hrAvatar", PreferenceUtils.get("avatar", ""));
                                        startActivity(intent);
                                    }
                                });
                            }
                        } else if (statusCode == -146) {
                            DialogUtils.showSureDialog(JobDetailActivity.this, "", errorInfo, "（即职位名称、职位类别、工作城市、工作地址完全相同的职位）", "#FFBBBBBB", "确定", null);
                        } else if (!TextUtils.isEmpty(errorInfo)) {
                            DialogUtils.showSureDialog(JobDetailActivity.this, "", errorInfo, "确定", null);
                        }
                    }
                });
                break;
            case R.id.tv_back:
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".5.1.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".5.1.2.1");
                } else {
                    CommonUtils.initStatistics(this, ".106.2.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".106.2.2.1");
                }
                // For a JobActivity caller, the result flag is true when the collection state
                // matches collectionFlag. For example, loading a collected job and then cancelling
                // gives false against true, so the flag is false.
                if ("JobActivity".equals(fromTag) && jobInfoBean != null) {
                    Intent data = new Intent(this, JobActivity.class);
                    data.putExtra("flag", String.valueOf(jobInfoBean.collectJob).equals(String.valueOf(collectionFlag)));
                    setResult(RESULT_OK, data);
                }
                finish();
                break;
            case R.id.btn_Communicate:
                // The statistics code depends on whether the button still reads "立即沟通" or was
                // changed by setDatas.
                if ("立即沟通".equals(tvCommunicate.getText().toString())) {
                    CommonUtils.initStatistics(this, ".5.1.7.1", "clk", eventData);
                    PreferenceUtils.put("spm_origin", ".5.1.7.1");
                } else {
                    CommonUtils.initStatistics(this, ".5.1.13.1", "clk", eventData);
                    PreferenceUtils.put("spm_origin", ".5.1.13.1");
                }
                // An offline job first asks the server whether a session already exists, and an
                // online job opens chat at once.
                if (offlineFlag) {
                    loadSessionData();
                } else {
                    toChatPager();
                }
                break;
            case R.id.rela_2:
                // Opens the company page only after setDatas has replaced the "-1" initial company
                // id.
                if (!"-1".equals(mCompanyId)) {
                    if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                        CommonUtils.initStatistics(this, ".5.1.4.1", "clk", eventData);
                        PreferenceUtils.put("spm_origin", ".5.1.4.1");
                    } else {
                        //上报
                        CommonUtils.initStatistics(this, ".106.2.5.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".106.2.5.1");
                    }
                    CompanyDetailActivity.invoke(this, mCompanyId, CompanyDetailActivity.class.getSimpleName(), tv_title.getText().toString());
                } else {
                    ToastUtils.showToast("未获取到公司id！");
                }
                break;
            case R.id.rela_3:
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".5.1.9.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".5.1.9.1");
                }
                break;
            case R.id.rela_6:
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".5.1.11.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".5.1.11.1");
                } else {
                    CommonUtils.initStatistics(this, ".106.2.4.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".106.2.4.1");
                }
                // Opens the job owner's profile with hrUserId. That id stays empty until a bean
                // has loaded.
                Intent intent = new Intent(JobDetailActivity.this, HRUserCenterActivity.class);
                intent.putExtra("preTitle", "职位详情");
                intent.putExtra("userID", hrUserId);
                startActivity(intent);
                break;
            case R.id.simple_hr_avatar:
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".5.1.10.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".5.1.10.1");
                }
                break;
            case R.id.tv_search_empty:
                // Refetches only when the empty view's text contains "重试". Otherwise the tap does
                // nothing.
                if (tv_search_empty.getText().toString().contains("重试")) {
                    getJobDetail();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onActivityResult runs before onResume, so a job id returned by the editor is in place
        // when onResume refetches.
        if (requestCode == ACIVITY_EDIT_RESULT_CODE) {
            if (data != null) {
                mJobId = data.getStringExtra("jobId");
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 makes a held back key act once. This path always reports the
        // identity "1" back code, while the back label's handler picks a code by identity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(this, ".5.1.2.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".5.1.2.1");
            // Sets the same comparison result for a JobActivity caller as the back label's handler
            // does, then finishes.
            if ("JobActivity".equals(fromTag) && jobInfoBean != null) {
                Intent data = new Intent(this, JobActivity.class);
                data.putExtra("flag", String.valueOf(jobInfoBean.collectJob).equals(String.valueOf(collectionFlag)));
                setResult(RESULT_OK, data);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jobdetail);
        // The WeChat API must exist before initWidget, since sharing can be reached from the guide
        // popup shortly after creation.
        regToWx();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps the page current after returning from the editor, chat
        // or company screens. It also reruns setDatas and setTags each time.
        getJobDetail();
        //进入职位详情
        if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
            CommonUtils.initStatistics(this, ".5.1.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".5.1.1.1");
        } else {
            CommonUtils.initStatistics(this, ".106.2.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".106.2.1.1");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees whichever bitmap was last stored in the shared field, whether the downloaded logo
        // or a decoded fallback.
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

}
