/*
 * Lets the user pick between the personal (JH) identity and the HR identity, using login state
 * cached in PreferenceUtils. getInfo loads that state into fields and highlights the last-used
 * identity. If the current identity is tapped, it is routed straight to its screen through
 * toJHPager or toHRPager. If the other one is tapped, switcherIdentity asks the server to switch,
 * handleResult saves the reply, and getHRUser or getResumeDetail fetches fresh profile data before
 * routing. Unfinished profiles open a form page for a result, and onActivityResult closes this
 * screen once that page reports success.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.activity.hr.HRPersonInfoActivity;
import com.mf.mfhr.ui.utils.AccountManager;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.utils.LoginUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 身份切换
 */
public class IdentitySwitcherActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both codes are only passed to startActivityForResult by the routing methods.
     * onActivityResult closes this screen when either one comes back with RESULT_OK.
     */
    private static final int REQUEST_CODE_JH = 0;   // 个人版请求码
    private static final int REQUEST_CODE_HR = 1;   // HR版请求码

    private TextView mJHTextIcon, mJHText;          // 个人版icon、文字
    private TextView mHRTextIcon, mHRText;          // HR版Icon、文字

    /**
     * Read from the intent extra, defaulting to true. It controls whether the logout button is
     * shown, whether initWidget routes away at once, and which statistics codes onResume and
     * onClick record.
     */
    private boolean isShowLogout;

    private String userID;                  // 用户userID(个人版HR版通用)
    private String accountStatus;           // 账号状态(个人版HR版通用)
    private String jhIdentityStatus;         // 个人版身份状态
    private String hrIdentityStatus;         // HR版身份状态
    /**
     * Only "1" and "2" are acted on. The empty default highlights neither option, and toPager then
     * starts no screen at all.
     */
    private String lastLoginIdentity;       // 上次登录身份(1：个人版登录，2：HR版登录)

    /**
     * Filled by getInfo. toJHPager uses the overall JH flag as a shortcut to the main screen and
     * checks the three section flags in order. toHRPager reads only the overall HR flag.
     */
    private boolean isJHUserInfoComplete;               // 个人版信息是否完善
    private boolean isJHBasicInfoComplete;              // (基础信息)个人版信息是否完善
    private boolean isJHPersonInfoComplete;             // (个人信息)个人版信息是否完善
    private boolean isJHCareerObjectiveComplete;        // (求职意向)个人版信息是否完善
    private boolean isHRUserInfoComplete;               // HR版信息是否完善
    private boolean isHRPersonInfoComplete;             // (个人信息)HR版信息是否完善
    private boolean isHRCompanyInfoComplete;            // (公司信息)HR版信息是否完善

    @Override
    protected void initWidget() {
        ((TextView) findViewById(R.id.tv_title)).setText("选择身份");
        // 左上角返回按钮隐藏
        findViewById(R.id.tv_back).setVisibility(View.INVISIBLE);

        // Each icon and its label are bound separately, but onClick handles both ids of a pair the
        // same way.
        mJHTextIcon = (TextView) findViewById(R.id.tv_switcher_jh_icon);
        mJHText = (TextView) findViewById(R.id.tv_switcher_jh);
        mHRTextIcon = (TextView) findViewById(R.id.tv_switcher_hr_icon);
        mHRText = (TextView) findViewById(R.id.tv_switcher_hr);

        mJHTextIcon.setOnClickListener(this);
        mJHText.setOnClickListener(this);
        mHRTextIcon.setOnClickListener(this);
        mHRText.setOnClickListener(this);

        // Must run after the views are bound, because it restyles them. It must also run before
        // toPager, which branches on accountStatus, lastLoginIdentity and the completeness flags
        // loaded here.
        getInfo();

        // When the extra is absent this is true, so the screen may leave straight away through
        // toPager instead of waiting for a tap.
        isShowLogout = getIntent().getBooleanExtra("isShowLogout", true);
        if (isShowLogout) {
            findViewById(R.id.view_switcher_logout).setVisibility(View.VISIBLE);
            TextView view = (TextView) findViewById(R.id.tv_switcher_logout);
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(this);
            toPager();
        }
    }


    /**
     * 读取本地存储的数据并刷新身份选项样式
     */
    private void getInfo() {
        // 读取本地存储的信息
        userID = PreferenceUtils.get("userID", "");
        // Missing keys give empty strings. An empty accountStatus falls into the default branch of
        // the toPager switch, and an empty lastLoginIdentity matches no option.
        accountStatus = PreferenceUtils.get("accountStatus", "");
        lastLoginIdentity = PreferenceUtils.get("lastLoginIdentity", "");
        jhIdentityStatus = PreferenceUtils.get("jhIdentityStatus", "");
        hrIdentityStatus = PreferenceUtils.get("hrIdentityStatus", "");

        isJHUserInfoComplete = PreferenceUtils.get("isJHUserInfoComplete", false);
        isJHBasicInfoComplete = PreferenceUtils.get("isJHBasicInfoComplete", false);
        isJHPersonInfoComplete = PreferenceUtils.get("isJHPersonInfoComplete", false);
        isJHCareerObjectiveComplete = PreferenceUtils.get("isJHCareerObjectiveComplete", false);

        isHRUserInfoComplete = PreferenceUtils.get("isHRUserInfoComplete", false);
        isHRPersonInfoComplete = PreferenceUtils.get("isHRPersonInfoComplete", false);
        isHRCompanyInfoComplete = PreferenceUtils.get("isHRCompanyInfoComplete", false);


        // 按最近一次登录身份高亮对应选项
        if ("2".equals(lastLoginIdentity)) {
            mJHTextIcon.setBackgroundResource(R.drawable.shape_round_primary_alpha);
            mJHTextIcon.setTextColor(getResources().getColor(R.color.primary));
            mJHText.setTextColor(getResources().getColor(R.color.secondary_divider));
            mHRTextIcon.setBackgroundResource(R.drawable.shape_round_primary);
            mHRTextIcon.setTextColor(getResources().getColor(R.color.white));
            mHRText.setTextColor(getResources().getColor(R.color.third_text));

        } else if ("1".equals(lastLoginIdentity)) {
            mJHTextIcon.setBackgroundResource(R.drawable.shape_round_primary);
            mJHTextIcon.setTextColor(getResources().getColor(R.color.white));
            mJHText.setTextColor(getResources().getColor(R.color.third_text));
            mHRTextIcon.setBackgroundResource(R.drawable.shape_round_primary_alpha);
            mHRTextIcon.setTextColor(getResources().getColor(R.color.primary));
            mHRText.setTextColor(getResources().getColor(R.color.secondary_divider));


        } else {
            mJHTextIcon.setBackgroundResource(R.drawable.shape_round_primary_alpha);
            mJHTextIcon.setTextColor(getResources().getColor(R.color.primary));
            mJHText.setTextColor(getResources().getColor(R.color.secondary_divider));
            mHRTextIcon.setBackgroundResource(R.drawable.shape_round_primary_alpha);
            mHRTextIcon.setTextColor(getResources().getColor(R.color.primary));
            mHRText.setTextColor(getResources().getColor(R.color.secondary_divider));
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_switcher);
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the fields, because pages opened from here or the detail callbacks may have
        // written new values while this screen was paused.
        getInfo();

        if (isShowLogout) {
            // The statistics code is chosen from isShowLogout and the stored identity, and the
            // same code is saved under "spm_origin". Here a missing lastLoginIdentity key defaults
            // to "1", unlike the empty default used by getInfo.
            CommonUtils.initStatistics(this, ".1.5.1.1", "pv", "");

            PreferenceUtils.put("spm_origin", ".1.5.1.1");
        } else {
            if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                CommonUtils.initStatistics(this, ".14.5.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".14.5.1.1");
            } else {
                CommonUtils.initStatistics(this, ".109.5.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".109.5.1.1");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, or any other request code, leaves this screen open so the user can
        // choose again.
        if ((requestCode == REQUEST_CODE_JH || requestCode == REQUEST_CODE_HR) && resultCode == RESULT_OK) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the first Back press so this screen cannot be dismissed with Back. Repeated key
        // events and all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        // Each identity pair records a click statistic the same way onResume records a page view.
        // It then either switches on the server or routes directly.
        switch (v.getId()) {
            case R.id.tv_switcher_jh_icon:
            case R.id.tv_switcher_jh:
                if (isShowLogout) {
                    CommonUtils.initStatistics(this, ".1.5.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".1.5.2.1");
                } else {
                    if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                        CommonUtils.initStatistics(this, ".14.5.2.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".14.5.2.1");
                    } else {
                        CommonUtils.initStatistics(this, ".109.5.2.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".109.5.2.1");
                    }
                }

                // Uses the field loaded by getInfo, not the preference read above. Example: an
                // empty field means JH is not current, so a tap calls switcherIdentity("1") rather
                // than routing locally.
                if (!"1".equals(lastLoginIdentity)) {
                    // 切换到个人版
                    switcherIdentity("1");
                } else {
                    // 传递个人版跳转信息
                    toJHPager();
                }
                break;

            case R.id.tv_switcher_hr_icon:
            case R.id.tv_switcher_hr:
                if (isShowLogout) {
                    CommonUtils.initStatistics(this, ".1.5.3.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".1.5.3.1");
                } else {
                    if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                        CommonUtils.initStatistics(this, ".14.5.3.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".14.5.3.1");
                    } else {
                        CommonUtils.initStatistics(this, ".109.5.3.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".109.5.3.1");
                    }
                }

                // Mirrors the JH branch. Only a cached "2" routes directly; every other value goes
                // through the server switch.
                if (!"2".equals(lastLoginIdentity)) {
                    // 切换到HR版
                    switcherIdentity("2");
                } else {
                    // 传递HR版跳转信息
                    toHRPager();
                }
                break;

            case R.id.tv_switcher_logout:
                // The button is only made visible and given this listener when isShowLogout is
                // true, and then AccountManager.logout handles sign-out.
                if (isShowLogout) {
                    CommonUtils.initStatistics(this, ".1.5.4.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".1.5.4.1");
                    AccountManager.logout();
                }
                break;
        }
    }

    /**
     * 根据本地存储的账号状态和身份跳转
     */
    private void toPager() {
        // 启用登录服务
        MFHRApplication.getInstance().startService("USER_LOGIN");
        // Branches on the cached state without any network call, after starting the login service.
        // Example: "-2" with identity "1" routes to JH, while "-2" with "2" opens the frozen page.
        // "-1" and "-4" only show the frozen dialog. "1" and unknown statuses route by identity
        // alone.
        switch (accountStatus) {
            case "-2":
                // HR版身份不可用，跳转至冻结页
                if ("2".equals(lastLoginIdentity)) {
                    LoginUtils.toFrozenPager(this, userID, lastLoginIdentity);

                    // 跳转至个人版
                } else if ("1".equals(lastLoginIdentity)) {
                    toJHPager();

                }
                break;

            case "-3":
                // 个人版身份不可用，跳转至冻结页
                if ("1".equals(lastLoginIdentity)) {
                    LoginUtils.toFrozenPager(this, userID, lastLoginIdentity);

                    // 跳转至HR版
                } else if ("2".equals(lastLoginIdentity)) {
                    toHRPager();
                }
                break;

            case "-1":
            case "-4":
                // 都不可用，弹出冻结提示
                LoginUtils.showFrozenDialog(this);
                break;

            case "1":
            default:
                // 直接跳转至HR版
                if ("2".equals(lastLoginIdentity)) {
                    toHRPager();

                    // 直接跳转至个人版
                } else if ("1".equals(lastLoginIdentity)) {
                    toJHPager();
                }
                break;

        }
    }

    /**
     * 切换身份成功后保存数据并跳转
     */
    private void handleResult(ReviewLogin data) {
        // Saved before branching, so getInfo inside the detail callbacks sees the new userID,
        // accountStatus and lastLoginIdentity. The loading dialog from switcherIdentity stays up
        // until those callbacks hide it.
        PreferenceUtils.put("mobile", data.mobile);
        PreferenceUtils.put("account", data.account);
        PreferenceUtils.put("password", data.password);
        PreferenceUtils.put("isHRAuth", data.isHRAuth);
        PreferenceUtils.put("isSimilarAuth", data.isSimilarAuth);
        PreferenceUtils.put("userID", data.userID);
        PreferenceUtils.put("accountStatus", data.accountStatus);
        PreferenceUtils.put("lastLoginIdentity", data.lastLoginIdentity);

        // Same status rules as toPager, but driven by the server reply. The profile is fetched
        // again before routing, so the completeness flags are current rather than cached.
        switch (data.accountStatus) {
            case "-2":
                // HR版身份不可用，跳转至冻结页
                if ("2".equals(data.lastLoginIdentity)) {
                    LoginUtils.toFrozenPager(this, data.userID, data.lastLoginIdentity);

                    // 获取个人版数据后跳转
                } else if ("1".equals(data.lastLoginIdentity)) {
                    getResumeDetail(data.userID);

                }
                break;

            case "-3":
                // 个人版身份不可用，跳转至冻结页
                if ("1".equals(data.lastLoginIdentity)) {
                    LoginUtils.toFrozenPager(this, data.userID, data.lastLoginIdentity);

                    // 获取HR版数据后跳转
                } else if ("2".equals(data.lastLoginIdentity)) {
                    getHRUser(data.userID);
                }
                break;

            case "-1":
            case "-4":
                // 都不可用，弹出冻结提示
                LoginUtils.showFrozenDialog(this);
                break;

            case "1":
            default:
                // 获取HR版数据后跳转
                if ("2".equals(data.lastLoginIdentity)) {
                    getHRUser(data.userID);

                    // 获取个人版数据后跳转
                } else if ("1".equals(data.lastLoginIdentity)) {
                    getResumeDetail(data.userID);
                }
                break;

        }
    }

    /**
     * 切换身份
     *
     * @param identity (lastLoginIdentity 1：个人版，2：HR版)
     */
    private void switcherIdentity(String identity) {
        // 停止服务 (无论成功与否，回调后都会重新启动)
        MFHRApplication.getInstance().startService("USER_LOGOUT");

        // The login service was stopped just above. It is restarted at the end of the callback
        // whatever the response, and the routing methods start it again.
        showDialog("身份切换中...");

        // 上传身份向后台切换身份
        Map<String, String> params = new HashMap<String, String>();
        params.put("identity", identity);
        params.put("userID", userID);
        // A "$$"-separated list of field names to return. These are the same ReviewLogin fields
        // that handleResult saves.
        params.put("propertys", "userID$$accountStatus$$lastLoginIdentity$$mobile$$account$$password$$isHRAuth$$isSimilarAuth");

        UserApi.getInstance(MFHRApplication.getInstance())
                .getWithJsonObject("/member/user/changeIdentity.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
                    @Override
                    public void callback(ReviewLogin data, int code, String msg, boolean nwErrored) {
                        // Success needs both code 200 and a non-null body. Only success leaves the
                        // dialog showing, because the follow-up requests hide it.
                        if (code == 200 && data != null) {
                            handleResult(data);
                        } else {
                            // For code -112 the server message is shown in a confirm dialog, and
                            // only when the message is non-empty. Any other failure shows the
                            // message as a toast.
                            if (code == -112) {
                                hideDialog();
                                if (!TextUtils.isEmpty(msg)) {
                                    DialogUtils.showSureDialog(IdentitySwitcherActivity.this, "", msg, "好", null);
                                }
                            } else {
                                hideDialog();
                                ToastUtils.showToast(msg);
                            }

                        }
                        // 不管成功失败都再次启动服务
                        MFHRApplication.getInstance().startService("USER_LOGIN");
                    }
                });
    }

    /**
     * 切换身份获取HR User数据
     *
     * @param userID userID
     */
    private void getHRUser(String userID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", userID);
        params.put("properties", "name$$avatar$$companyID$$hrEmail$$position$$hrIdentityStatus$$companyCity$$companyProvince$$companyDistrict&&isUserInfoComplete");

        UserApi.getInstance(MFHRApplication.getInstance())
                .getWithJsonObject("/member/user/getHrUser.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
                    @Override
                    public void callback(ReviewLogin data, int code, String msg, boolean nwErrored) {
                        // The dialog is hidden first so that it closes on both success and
                        // failure.
                        hideDialog();
                        // The order matters: saveHRInfo writes the profile, getInfo reloads the
                        // fields, and only then does toHRPager read isHRUserInfoComplete. Skipping
                        // getInfo would route on stale flags.
                        if (code == 200 && data != null) {
                            // HR版用户数据保存至本地
                            LoginUtils.saveHRInfo(data);

                            // 重新读取本地数据
                            getInfo();

                            // 传递HR版跳转信息
                            toHRPager();
                        } else {
                            ToastUtils.showToast(msg);
                        }

                    }
                });

    }

    /**
     * 切换身份获取个人版User数据
     *
     * @param userID userID
     */
    private void getResumeDetail(final String userID) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", userID);
        // The split literals join into one list: "...joinWorkDate$" + "$province..." gives
        // "joinWorkDate$$province", so "$$" separators survive across the line breaks.
        params.put("propertys", "isUserInfoComplete$$name$$avatar$$jhIdentityStatus$$gender$$birthdate$$education$$joinWorkDate$" +
                "$province$$city$$district$$status$$exptPosition$$exptIndustry$$minSalary$$maxSalary$" +
                "$careerObjectiveProvince$$careerObjectiveCity$$careerObjectiveDistrict");

        UserApi.getInstance(MFHRApplication.getInstance())
                .getWithJsonObject("/member/user/getResumeDetail.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
                    @Override
                    public void callback(ReviewLogin data, int code, String msg, boolean nwErrored) {
                        hideDialog();
                        // Same save, reload and route order as getHRUser, using saveJHInfo and
                        // toJHPager.
                        if (code == 200 && data != null) {

                            // 个人版用户数据保存至本地
                            LoginUtils.saveJHInfo(data);

                            // 重新读取本地数据
                            getInfo();

                            // 传递个人版跳转信息
                            toJHPager();
                        } else {
                            ToastUtils.showToast(msg);
                        }

                    }
                });

    }

    /**
     * 个人版跳转
     */
    private void toJHPager() {
        // 再将服务启动
        MFHRApplication.getInstance().startService("USER_LOGIN");

        // Reached both after a server switch and from a direct tap, so the login service is
        // started here too. The main screen needs the overall complete flag and a status other
        // than "1". A complete profile with status "1" still goes to the basic info page.
        if (isJHUserInfoComplete && !"1".equals(jhIdentityStatus)) {
            Intent intent = new Intent(this, MainActivity.class);
            // Marks this screen as the launcher for MainActivity. finish then removes the switcher
            // from the back stack.
            intent.putExtra("class_flag", "IdentitySwitcherActivity");
            startActivity(intent);
            finish();

        } else {
            // Statuses "1" and "-1", any unrecognised value, and the empty default all open the
            // basic info page. Only "2" walks through the section flags.
            switch (jhIdentityStatus) {
                case "1":
                default:
                case "-1":
                    startActivityForResult(new Intent(this, BasicInfoActivity.class), REQUEST_CODE_JH);
                    break;

                case "2":
                    // 依次检查基础信息、个人信息、求职意向是否完善
                    if (isJHBasicInfoComplete) {
                        if (isJHPersonInfoComplete) {
                            if (isJHCareerObjectiveComplete) {
                                // 完善个人版用户信息
                                PreferenceUtils.put("isJHUserInfoComplete", true);
                                Intent intent = new Intent(this, MainActivity.class);
                                intent.putExtra("class_flag", "IdentitySwitcherActivity");
                                startActivity(intent);
                                finish();

                            } else {
                                // Every form page is started with REQUEST_CODE_JH, so a RESULT_OK
                                // from it closes this screen through onActivityResult.
                                startActivityForResult(new Intent(this, CareerObjectiveActivity.class), REQUEST_CODE_JH);

                            }
                        } else {
                            startActivityForResult(new Intent(this, PersonInfoActivity.class), REQUEST_CODE_JH);

                        }
                    } else {
                        startActivityForResult(new Intent(this, BasicInfoActivity.class), REQUEST_CODE_JH);

                    }
                    break;
            }
        }
    }

    /**
     * HR版跳转
     */
    private void toHRPager() {
        // 再将服务启动
        MFHRApplication.getInstance().startService("USER_LOGIN");

        // Only the overall HR flag decides the route. hrIdentityStatus and the section flags
        // loaded by getInfo are not consulted here.
        if (isHRUserInfoComplete) {
            Intent it = new Intent(this, HRMainActivity.class);
            it.putExtra("class_flag", "IdentitySwitcherActivity");
            startActivity(it);
            finish();
        } else {
            // 跳转至HR版个人信息页
            Intent info = new Intent(this, HRPersonInfoActivity.class);
            // Started for a result with REQUEST_CODE_HR, so a successful return from the HR info
            // page closes the switcher.
            info.putExtra("class_flag", "IdentitySwitcherActivity");
            startActivityForResult(info, REQUEST_CODE_HR);
        }
    }
}
