/*
 * Shows the recruiter's personal-centre tab inside HRMainActivity: a header with avatar, name,
 * company and counts, plus rows that open other screens. onCreateView reads the stored user id and
 * auth flags, wires the clickable rows to the single onClick switch, and places the avatar below
 * the status bar. getMyInfo fetches the profile and setDatas fills the views from it. onResume
 * logs a page view while the tab is visible and, until the user is known to be authenticated,
 * re-queries the auth flags through getNetworkUserInfo.
 */
package com.mf.mfhr.ui.fragment.hr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.HRMyInfoBean;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.domain.ReviewMyInfoBean;
import com.mf.mfhr.ui.activity.FeedbackActivity;
import com.mf.mfhr.ui.activity.IdentitySwitcherActivity;
import com.mf.mfhr.ui.activity.LargeImagePreviewActivity;
import com.mf.mfhr.ui.activity.PointManageActivity;
import com.mf.mfhr.ui.activity.ScanCodeActivity;
import com.mf.mfhr.ui.activity.ScanCodeTipsActivity;
import com.mf.mfhr.ui.activity.SettingsActivity;
import com.mf.mfhr.ui.activity.hr.HREditCompanyInfoActivity;
import com.mf.mfhr.ui.activity.hr.HRJobManagerActivity;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.activity.hr.HRUserCenterActivity;
import com.mf.mfhr.ui.activity.hr.HRUserInfoActivity;
import com.mf.mfhr.ui.activity.hr.IdentityAuthenticationActivity;
import com.mf.mfhr.ui.activity.hr.JobSeekerActivity;
import com.mf.mfhr.ui.fragment.BaseFragment;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.LoginUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself so one switch on the view id handles every row registered in
 * onCreateView; the guide overlay and the dialog buttons use their own anonymous listeners
 * instead.
 */
public class HRUserFragment extends BaseFragment implements OnClickListener{

    /**
     * Request code for PointManageActivity; a RESULT_OK with this code makes onActivityResult
     * click the host's message tab. It must differ from the CameraUtils request codes and from the
     * 2 used for the avatar preview, since duplicate case labels do not compile.
     */
    private static final int REQUEST_CODE_POINT_TASK=0;

    // 当前用户id
    private String userID;

    /**
     * Host activity, cast in onAttach, so attaching this fragment to any other activity type
     * throws ClassCastException. It serves as the Context for intents, statistics and CameraUtils,
     * and onCreateView relies on it already being set.
     */
    private HRMainActivity mHRMainActivity;

    private SimpleDraweeView sdv_user_avatar;//用户头像

    private TextView tv_user_jobtotal;//发布工作数量
    private View tv_fragmentuser_control;
    private TextView tv_user_username;
    private TextView tv_user_companyName;

    private TextView tv_communicate_already_count;
    private TextView tv_read_favorite_count;
    private TextView tv_sawtotal_count;

    private LinearLayout ll_communicate_already;
    private LinearLayout ll_read_already;
    private LinearLayout ll_interested;

    private String mCompanyId;
    private ReviewMyInfoBean myInfoBean;

    /**
     * Whether the account has a password, copied from passwordExist in setDatas and passed to
     * SettingsActivity as mPssword_flag; it stays false until the profile has loaded.
     */
    private Boolean mPssword = false;
    //用户头像
    private String mUrl = "";
    // 头像图片尺寸参数
    private String imageParameter="?w=120&h=120";
    private RelativeLayout rl_user_fragment;
    private TextView tv_point_task;
    private TextView tv_identity_state;

    /**
     * hr是否已经验证
     */
    private boolean isHrAuth;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mHRMainActivity = (HRMainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read only when the view is created; getNetworkUserInfo and the recruiting home page row
        // use this value, so a user id changed later in preferences is not seen until the view is
        // rebuilt.
        userID = PreferenceUtils.get("userID", "");
        // Counts as authenticated when either stored flag equals "1"; any other value, including
        // the empty default, means not authenticated and makes onResume query the server.
        isHrAuth ="1".equals(PreferenceUtils.get("isHRAuth", ""))||"1".equals(PreferenceUtils.get("isSimilarAuth", ""));
        final View view = inflater.inflate(R.layout.fragment_user_hr, container, false);
        sdv_user_avatar = (SimpleDraweeView) view.findViewById(R.id.sdv_user_avatar);
        sdv_user_avatar.setOnClickListener(this);

        tv_user_jobtotal = (TextView) view.findViewById(R.id.tv_user_jobtotal);
        view.findViewById(R.id.rl_fragmentuser_control).setOnClickListener(this);
        tv_fragmentuser_control = view.findViewById(R.id.tv_fragmentuser_control);
        view.findViewById(R.id.rl_fragmentuser_identity_authentication).setOnClickListener(this);
        //积分任务
        view.findViewById(R.id.ll_user_point_task).setOnClickListener(this);
        view.findViewById(R.id.iv_user_hr_settings).setOnClickListener(this);
        tv_user_username = (TextView) view.findViewById(R.id.tv_user_name);
        tv_user_companyName = (TextView) view.findViewById(R.id.tv_user_companyName);

        view.findViewById(R.id.ll_fragmentuser_info).setOnClickListener(this);

        view.findViewById(R.id.ll_user_companyName).setOnClickListener(this);
        tv_communicate_already_count = (TextView) view.findViewById(R.id.tv_user_communicated_count);
        tv_read_favorite_count = (TextView) view.findViewById(R.id.tv_read_favorite_count);
        tv_sawtotal_count = (TextView) view.findViewById(R.id.tv_sawtotal_count);
        ll_communicate_already = (LinearLayout) view.findViewById(R.id.ll_user_communicated);
        ll_communicate_already.setOnClickListener(this);
        ll_read_already = (LinearLayout) view.findViewById(R.id.ll_user_viewed);
        ll_read_already.setOnClickListener(this);
        ll_interested = (LinearLayout) view.findViewById(R.id.ll_user_favorite);
        ll_interested.setOnClickListener(this);
        rl_user_fragment = (RelativeLayout) view.findViewById(R.id.rl_user_fragment);

        //积分任务
        tv_point_task=(TextView) view.findViewById(R.id.tv_user_hr_point_task);
        //身份验证
        tv_identity_state=(TextView) view.findViewById(R.id.tv_identity_state);

        //公司
        view.findViewById(R.id.rl_fragmentuser_company).setOnClickListener(this);
        //我的招聘主页
        view.findViewById(R.id.ll_user_hr_user_home).setOnClickListener(this);
        //切换身份
        view.findViewById(R.id.ll_user_hr_switch_identity).setOnClickListener(this);
        //登入网页版
        view.findViewById(R.id.ll_user_hr_login_web_version).setOnClickListener(this);
        //意见反馈
        view.findViewById(R.id.ll_user_hr_feedback).setOnClickListener(this);
        // The preference is false until the overlay has been tapped once, so a fresh install shows
        // the guide layer; the tap hides it and stores true, and every later view starts with it
        // INVISIBLE.
        if (PreferenceUtil.get("isFirstEntryUserB", false)) {
            view.findViewById(R.id.ll_guide_layer).setVisibility(View.INVISIBLE);
        } else {
            view.findViewById(R.id.ll_guide_layer).setVisibility(View.VISIBLE);
            view.findViewById(R.id.ll_guide_layer).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.initStatistics(mHRMainActivity, ".105.1.16.1", "clk","");
                    PreferenceUtils.put("spm_origin", ".105.1.16.1");
                    view.findViewById(R.id.ll_guide_layer).setVisibility(View.INVISIBLE);
                    PreferenceUtil.put("isFirstEntryUserB", true);
                }
            });
        }

        // Avatar top margin is 30dp in pixels plus, on KITKAT and newer, the status bar height
        // reported by SystemBarTintManager. For example, at density 2.0 with a 50px status bar the
        // margin is 60 + 50 = 110px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //获取状态栏高度
            SystemBarTintManager tintManager = new SystemBarTintManager(mHRMainActivity);
            height += tintManager.getConfig().getStatusBarHeight();
        }
        ((RelativeLayout.LayoutParams) sdv_user_avatar.getLayoutParams()).topMargin = height;
        // Avatar request size is 60dp in pixels: density 3.0 gives 180, so imageParameter becomes
        // "?w=180&h=180" and replaces the 120 default; setDatas appends it to the avatar URL.
        int px = (int) (60 * getResources().getDisplayMetrics().density);
        imageParameter = "?w=" + px + "&h=" + px;
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled camera, album, crop or point-task
        // screen leaves the view unchanged.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case CameraUtils.REQUEST_CODE_CAMERA:
                case CameraUtils.REQUEST_CODE_ALBUM:
                case CameraUtils.REQUEST_CODE_CROP:
                    CameraUtils.onActivityResult(mHRMainActivity, requestCode, resultCode, data, sdv_user_avatar, true);
                    break;
                // 2 is the request code of the avatar preview started in onClick; a result with it
                // does nothing here.
                case 2:
                    break;
                case REQUEST_CODE_POINT_TASK:
                    // Simulates a tap on the host's message tab view, so HRMainActivity's own
                    // click handling for that tab runs; this needs that view to exist in the host
                    // layout.
                    mHRMainActivity.findViewById(R.id.rl_main_hr_message).performClick();
                    break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // ishidden follows onHiddenChanged, so a page view is logged only while this tab is the
        // one shown.
        if (!ishidden) {
            CommonUtils.initStatistics(mHRMainActivity, ".105.1.1.1", "pv","");
            PreferenceUtils.put("spm_origin", ".105.1.1.1");
        }
        // Once the flag is true, resumes skip the request; while it is false, each resume repeats
        // it.
        if(!isHrAuth) {
            getNetworkUserInfo();
        }
    }

    /**
     * Asks the server only for the two auth properties of the current user, joined with "$$". On
     * code 200 with a body it saves the user via LoginUtils, stores both flags for the next
     * onCreateView, and recomputes isHrAuth with the same rule as onCreateView; other codes and a
     * null result are ignored silently.
     */
    private void getNetworkUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("properties", "isHRAuth$$isSimilarAuth");
        UserApi.getInstance(MFHRApplication.getInstance())
                .getWithJsonObject("/member/user/get.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
                    @Override
                    public void callback(ReviewLogin result, int code, String message, boolean isCache) {
                        if (code == 200) {
                            if (result != null) {
                                LoginUtils.saveJHUserInfo(result);
                                PreferenceUtils.put("isHRAuth", result.isHRAuth);
                                PreferenceUtils.put("isSimilarAuth", result.isSimilarAuth);
                                isHrAuth="1".equals(result.isHRAuth)||"1".equals(result.isSimilarAuth);
                            }
                        }
                    }
                });
    }

    /**
     * Starts false and is changed only by onHiddenChanged; onResume reads it to decide whether to
     * log a page view.
     */
    private boolean ishidden = false;

    /**
     * Returns the label view inside the job-management row; it is null until onCreateView has run.
     */
    public View getAnchorView() {
        return tv_fragmentuser_control;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        ishidden = hidden;
    }

    /**
     * Every branch except the web-login one first logs a click with its own statistics code and
     * stores that same code as spm_origin before opening its screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //意见反馈
            case R.id.ll_user_hr_feedback:
                CommonUtils.initStatistics(mHRMainActivity,".105.1.15.1","clk","");
                PreferenceUtils.put("spm_origin", ".105.1.15.1");
                startActivity(new Intent(mHRMainActivity, FeedbackActivity.class));
                break;
            //设置
            case R.id.iv_user_hr_settings:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.2.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.2.1");
                Intent intent = new Intent(mHRMainActivity, SettingsActivity.class);
                intent.putExtra("mPssword_flag", mPssword);
                startActivity(intent);
            break;
            //头像
            case R.id.sdv_user_avatar:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.3.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.3.1");
                // mUrl stays empty until setDatas receives a non-empty avatar URL, so the tap
                // offers camera or album instead of a preview.
                if (TextUtils.isEmpty(mUrl)) {
                    showOptionsDialog();
                } else {
                    // The preview is given mUrl, so without a network the tap only shows a toast
                    // and returns before starting it.
                    if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                        ToastUtils.showToast(getString(R.string.toast_network_disable));
                        return;
                    }
                    Intent avatarIntent = new Intent(mHRMainActivity, LargeImagePreviewActivity.class);
                    avatarIntent.putExtra("URL", mUrl);
                    startActivityForResult(avatarIntent, 2);
                }
                break;
            //基本信息
            case R.id.ll_fragmentuser_info:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.4.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.4.1");
                startActivity(new Intent(mHRMainActivity, HRUserInfoActivity.class));
                break;
            //已联系
            case R.id.ll_user_communicated:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.5.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.5.1");
                JobSeekerActivity.invoke(getActivity(), "contacted", "1");
                break;
            //查看了
            case R.id.ll_user_favorite:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.6.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.6.1");
                JobSeekerActivity.invoke(getActivity(), "viewed", "viewResumeOrigin");
                break;
            //感兴趣
            case R.id.ll_user_viewed:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.7.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.7.1");
                JobSeekerActivity.invoke(getActivity(), "favorites", "collectResumeOrigin");
                break;
            case R.id.rl_fragmentuser_control:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.8.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.8.1");
                startActivity(new Intent(mHRMainActivity,HRJobManagerActivity.class));//职位管理
                break;
            //公司信息
            case R.id.rl_fragmentuser_company:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.11.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.11.1");
                Intent intent_company = new Intent(mHRMainActivity, HREditCompanyInfoActivity.class);
                intent_company.putExtra("companyId", PreferenceUtils.get("companyID", "-1"));
                intent_company.putExtra("source", "center");
                intent_company.putExtra("class_flag", "HRUserFragment");
                startActivity(intent_company);
                break;
            //身份认证
            case R.id.rl_fragmentuser_identity_authentication:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.12.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.12.1");
                Intent intent_identity_authentication = new Intent(mHRMainActivity, IdentityAuthenticationActivity.class);
                intent_identity_authentication.putExtra("preTitle", "我的");
                intent_identity_authentication.putExtra("hrAvatar", mUrl);
                startActivity(intent_identity_authentication);
                break;
            //积分任务
            case R.id.ll_user_point_task:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.13.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.13.1");
                // Reuses the intent variable declared in the settings case, since all cases share
                // one switch scope; it is assigned here before use. isHrAuth is passed as it
                // stands now, so a network check still in flight is not reflected.
                intent = new Intent(mHRMainActivity, PointManageActivity.class);
                intent.putExtra("isHrAuth", isHrAuth);
                startActivityForResult(intent, REQUEST_CODE_POINT_TASK);
                break;
            //我的招聘主页
            case R.id.ll_user_hr_user_home:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.17.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.17.1");
                Intent intent_hr_user_center = new Intent(mHRMainActivity, HRUserCenterActivity.class);
                intent_hr_user_center.putExtra("preTitle", "我的");
                intent_hr_user_center.putExtra("userID", userID);
                startActivity(intent_hr_user_center);
                break;
            //切换身份
            case R.id.ll_user_hr_switch_identity:
                CommonUtils.initStatistics(mHRMainActivity, ".105.1.14.1", "clk","");
                PreferenceUtils.put("spm_origin", ".105.1.14.1");
                Intent intent_switch_identity = new Intent(mHRMainActivity, IdentitySwitcherActivity.class);
                intent_switch_identity.putExtra("isShowLogout", false);
                startActivity(intent_switch_identity);
                break;
            //登入网页版
            case R.id.ll_user_hr_login_web_version:
                Intent login_web_version;
                // With scanCodeTips false, which is the default, the tips screen opens first; once
                // it is true, the scan screen opens directly. This branch logs no statistics.
                boolean isTips=PreferenceUtils.get("scanCodeTips",false);
                if(isTips){
                    login_web_version = new Intent(mHRMainActivity, ScanCodeActivity.class);
                }else{
                    login_web_version = new Intent(mHRMainActivity, ScanCodeTipsActivity.class);
                    login_web_version.putExtra("preTitle", "我的");
                }
                startActivity(login_web_version);
                break;
            default:
                break;
        }
    }

    /**
     * 显示选择对话框
     */
    public void showOptionsDialog() {
        // Builds a dialog anchored to the bottom with camera, album and cancel buttons. Camera and
        // album hand off to CameraUtils using the host activity, and every button dismisses the
        // dialog after its action.
        final Dialog dialog = new Dialog(getActivity(), R.style.dialog_custom);//创建Dialog并设置样式主题
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_options, null);
        TextView camera = (TextView) layout.findViewById(R.id.btn_options_camera);
        TextView album = (TextView) layout.findViewById(R.id.btn_options_album);
        TextView cancel = (TextView) layout.findViewById(R.id.btn_options_cancel);
        camera.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeCamera(mHRMainActivity);
                dialog.dismiss();
            }
        });
        album.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeAlbum(mHRMainActivity);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(layout);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);//设置Dialog从窗体底部弹出
        dialogWindow.setWindowAnimations(R.style.DialogStyle);//设置动画
        lp.x = 0;
        // With BOTTOM gravity, y is an offset up from the bottom edge: 8dp, or 24px at density
        // 3.0. The fixed size of 344 x 152.5dp is 1032 x 457px at density 3.0, with 457.5
        // truncated by the int cast.
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344, getResources().getDisplayMetrics());
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources().getDisplayMetrics());
        lp.alpha = 1.0f;
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Requests the recruiter's own page data for the stored user id and passes a non-null 200
     * result to setDatas; other codes show the server message as a toast when it has one. A
     * JSONException while building the request is only printed, and the request is still sent with
     * whatever fields were put.
     */
    public void getMyInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", PreferenceUtils.get("userID", ""));
            json.put("desc", "fullName");
            json.put("properties", "companyID$$companyName$$avatar$$gender$$name$$status" +
                    "$$lastLoginIdentity$$sumIntegrity$$password&&pointCount&&authStatus");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/job/recruiter/mine/page.json",
                json, true, HRMyInfoBean.class, new ResultCallback<HRMyInfoBean>() {
                    @Override
                    public void callback(HRMyInfoBean result, int code, String message, boolean isCache) {
                        if (code == 200) {
                            if (result != null) {
                                setDatas(result);
                            }
                        } else {
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.showToast(message);
                            }
                        }
                    }
                }
        );
    }

    /**
     * 设置数据
     * @param data
     */
    private void setDatas(HRMyInfoBean data) {
        // Stores companyID first, so the company row's intent in onClick sends the loaded id
        // instead of "-1".
        PreferenceUtils.put("companyID", data.companyId);
        // Builds a four-digit suffix for the fallback name from the stored user id. Longer ids
        // keep their last four digits ("123456" gives "3456") and shorter ones are left-padded
        // with zeros ("12" gives "0012"). An empty id gives 4 - 0 = 4, which matches no case, so
        // the suffix stays empty.
        String userID = PreferenceUtils.get("userID", "0000");
        if (userID.length() >= 4) {
            userID = userID.substring(userID.length() - 4);
        } else {
            switch (4 - userID.length()) {
                case 1:
                    userID = "0" + userID;
                    break;
                case 2:
                    userID = "00" + userID;
                    break;
                case 3:
                    userID = "000" + userID;
                    break;
            }
        }

        // 设置用户名
        if (TextUtils.isEmpty(data.userName)) {
            tv_user_username.setText("面试官" + userID);
        } else {
            // A name made only of five or more digits is replaced by the generated label too:
            // "12345" shows as 面试官 plus the suffix, while "1234" or "Li5" are shown as they are.
            if (data.userName.matches("[0-9]+") && data.userName.length() >= 5) {
                tv_user_username.setText("面试官" + userID);
            } else {
                tv_user_username.setText(data.userName);
            }
        }

        // 公司
        if (!TextUtils.isEmpty(data.companyName)) {
            tv_user_companyName.setText(data.companyName);
        } else {
            tv_user_companyName.setText("所在公司未填写");
        }

        // 数量统计
        tv_communicate_already_count.setText(""+data.contactedTotal);
        tv_read_favorite_count.setText(""+data.favoriteTotal);
        tv_sawtotal_count.setText(""+data.sawTotal);

        // 发布工作数
        if (!TextUtils.isEmpty(data.jobTotal)) {
            // A total of "0" shows blank, and an empty jobTotal leaves the previous text
            // unchanged.
            tv_user_jobtotal.setText(data.jobTotal.equals("0") ? "" : data.jobTotal);
        }

        //是否已设置密码
        mPssword = data.passwordExist;

        //这里 把 用户头像放到变量中 以便 后期 在跳转 个人信息之前放大图片
        if (TextUtils.isEmpty(data.avatarUrl)) {
            sdv_user_avatar.setImageURI("res:///2130903053");
        } else {
            mUrl = data.avatarUrl;
            // The w/h query computed in onCreateView is appended to the stored URL, while mUrl
            // itself stays without it for the preview and identity screens.
            sdv_user_avatar.setImageURI(mUrl + imageParameter);
        }

        //设置积分任务
        if(!TextUtils.isEmpty(data.pointCount)){
            tv_point_task.setText(data.pointCount);
        }


        //设置身份验证
        if(!TextUtils.isEmpty(data.authStatus)){
            tv_identity_state.setText(data.authStatus);
        }
    }

    public void getHRUserInfo(){

    }
}
