/*
 * Fades in the splash screen, then runs a chain of steps that decides which screen opens next.
 * When the one-second animation ends, checkVersionUpdate asks the server for version info. An
 * upgrade reply shows an update dialog. Without an upgrade, or once a non-blocking dialog is left,
 * toRenamePager opens the rename screen if its preference is set; otherwise toPager runs. toPager
 * logs in again with the saved userID, and handleAutoLoginResult stores the reply in preferences.
 * It then routes by account status and last login identity to the HR or resume detail request, the
 * identity switcher, a frozen page or dialog, or login. onCreate and onResume also report
 * statistics, including a wake-up event when an outside link opens the app.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.domain.VersionUpdate;
import com.mf.mfhr.ui.activity.hr.HRMainActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.FileDownloadUtils;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.seltaza.network.util.NetworkUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.json.JSONObject;

/**
 * 欢迎页面
 *
 */
public class SplashActivity extends BaseActivity {

    // 改名页面请求码
    private static final int REQUEST_CODE_RENAME = 0;

    /**
     * 检测版本更新
     */
    private void checkVersionUpdate() {
        // Runs when the fade-in ends. A non-200 code, a null body or upgrade false skips both
        // dialogs and goes straight to toRenamePager, so a failed version check does not stop
        // startup.
        UserApi.getInstance(MFHRApplication.getInstance()).getByPath("/version.json?os=" + "android",
                false,
                VersionUpdate.class,
                new ResultCallback<VersionUpdate>() {
                    @Override
                    public void callback(VersionUpdate version, int returnCode, String msg, boolean isNewCreate) {
                        if (returnCode == 200 && version != null && version.upgrade) {
                            // The download link is built from the reply's latest version.
                            final String url = "https://dl.example/android/latest/app_" +
                                    version.latestVersion + ".apk";
                            // A non-forced upgrade gets the light dialog, where every button
                            // continues startup. A forced one gets the full dialog with flag true,
                            // where cancelling finishes the splash instead.
                            if (!version.forcedUpgrade) {
                                showVersionWeakUpdate(url);
                            } else {
                                showVersionUpdate(version.forcedUpgrade, url);
                            }
                        } else {
                            toRenamePager();
                        }
                    }
                });
    }

    /**
     * hr用户信息
     */
    private void getHRUser(String userId, boolean requestServer) {
        // requestServer is true after a successful auto-login. It is false when
        // handleAutoLoginResult replays cached state after a 1101/1102 reply; in that case no
        // request is made and routing uses the stored 'isHRUserInfoComplete' flag, defaulting to
        // false, which sends the user to the identity switcher.
        if (requestServer) {
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("userID", userId);
            // The server returns only the fields named in this '$$'-joined list, and ReviewLogin
            // is filled from them.
            requestMap.put("properties", "name$$avatar$$companyID$$hrEmail$$position$$hrIdentityStatus" +
                    "$$companyCity$$companyProvince$$companyDistrict&&isUserInfoComplete");
            UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getHrUser.json",
                    new JSONObject(requestMap),
                    false,
                    ReviewLogin.class,
                    new ResultCallback<ReviewLogin>() {
                        @Override
                        public void callback(ReviewLogin review, int returnCode, String msg, boolean isNewCreate) {
                            // On success the reply is saved before routing. A complete profile
                            // goes to the HR home, any other to the identity switcher, and finish
                            // drops the splash from the back stack.
                            if (returnCode == 200 && review != null) {
                                LoginUtils.saveHRInfo(review);
                                if (review.isUserInfoComplete) {
                                    startActivity(new Intent(SplashActivity.this, HRMainActivity.class));
                                } else {
                                    startActivity(new Intent(SplashActivity.this, IdentitySwitcherActivity.class));
                                }
                                finish();
                            } else {
                                // On failure the server message is shown and login opens; the
                                // splash itself is not finished on this path.
                                ToastUtils.showToast(msg);
                                LoginActivity.invoke(SplashActivity.this);
                            }
                        }
                    });
        } else {
            if (PreferenceUtils.get("isHRUserInfoComplete", false)) {
                startActivity(new Intent(SplashActivity.this, HRMainActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, IdentitySwitcherActivity.class));
            }
            finish();
        }
    }

    /**
     * 简历用户信息
     */
    private void getResumeDetail(String userId, boolean requestServer) {
        // Mirrors getHRUser for the resume side, using the 'isJHUserInfoComplete' flag when no
        // request is made.
        if (requestServer) {
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("userID", userId);
            requestMap.put("propertys", "isUserInfoComplete$$name$$avatar$$jhIdentityStatus$$gender" +
                    "$$birthdate$$education$$joinWorkDate$$province$$city$$district" +
                    "$$status$$exptPosition$$exptIndustry$$minSalary$$maxSalary" +
                    "$$careerObjectiveProvince$$careerObjectiveCity$$careerObjectiveDistrict");
            UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getResumeDetail.json",
                    new JSONObject(requestMap),
                    false,
                    ReviewLogin.class,
                    new ResultCallback<ReviewLogin>() {
                        @Override
                        public void callback(ReviewLogin review, int returnCode, String msg, boolean isNewCreate) {
                            if (returnCode == 200 && review != null) {
                                LoginUtils.saveJHInfo(review);
                                // A complete profile still goes to the identity switcher when
                                // jhIdentityStatus is "1". For example, isUserInfoComplete true
                                // with status "1" opens IdentitySwitcherActivity, not
                                // MainActivity.
                                if (review.isUserInfoComplete && !"1".equals(review.jhIdentityStatus)) {
                                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                                } else {
                                    startActivity(new Intent(SplashActivity.this, IdentitySwitcherActivity.class));
                                }
                                finish();
                            } else {
                                ToastUtils.showToast(msg);
                                LoginActivity.invoke(SplashActivity.this);
                            }
                        }
                    });
        } else {
            if (PreferenceUtils.get("isJHUserInfoComplete", false)) {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
            } else {
                startActivity(new Intent(SplashActivity.this, IdentitySwitcherActivity.class));
            }
            finish();
        }
    }

    /**
     * 处理登录验证结果
     */
    private void handleAutoLoginResult(ReviewLogin login, boolean requestServer) {
        // The login fields are saved before any routing so that later screens and the cached path
        // can read them. When toPager builds the login locally, only userID, accountStatus and
        // lastLoginIdentity are set, so the other keys receive the defaults of a new ReviewLogin.
        PreferenceUtils.put("mobile", login.mobile);
        PreferenceUtils.put("account", login.account);
        PreferenceUtils.put("password", login.password);
        PreferenceUtils.put("isHRAuth", login.isHRAuth);
        PreferenceUtils.put("isSimilarAuth", login.isSimilarAuth);
        PreferenceUtils.put("userID", login.userID);
        PreferenceUtils.put("accountStatus", login.accountStatus);
        PreferenceUtils.put("lastLoginIdentity", login.lastLoginIdentity);
        // Status "1" and any status not listed below route by identity: "2" calls getHRUser, "1"
        // calls getResumeDetail, and anything else opens the identity switcher.
        switch (login.accountStatus) {
            case "1":
            default:
                if ("2".equals(login.lastLoginIdentity)) {
                    getHRUser(login.userID, requestServer);
                } else if ("1".equals(login.lastLoginIdentity)) {
                    getResumeDetail(login.userID, requestServer);
                } else {
                    startActivity(new Intent(SplashActivity.this, IdentitySwitcherActivity.class));
                    finish();
                }
                break;
            // These two statuses show the frozen dialog and start no other screen from here.
            case "-1":
            case "-4":
                LoginUtils.showFrozenDialog(this);
                break;
            // With "-2", identity "2" goes to the frozen page while identity "1" still loads the
            // resume detail. For example, status "-2" with identity "1" ends in getResumeDetail.
            case "-2":
                if ("2".equals(login.lastLoginIdentity)) {
                    LoginUtils.toFrozenPager(this, login.userID, login.lastLoginIdentity);
                } else if ("1".equals(login.lastLoginIdentity)) {
                    getResumeDetail(login.userID, requestServer);
                } else {
                    startActivity(new Intent(SplashActivity.this, IdentitySwitcherActivity.class));
                    finish();
                }
                break;
            // "-3" is the mirror case: identity "1" goes to the frozen page and identity "2" still
            // loads the HR user.
            case "-3":
                if ("1".equals(login.lastLoginIdentity)) {
                    LoginUtils.toFrozenPager(this, login.userID, login.lastLoginIdentity);
                } else if ("2".equals(login.lastLoginIdentity)) {
                    getHRUser(login.userID, requestServer);
                } else {
                    startActivity(new Intent(SplashActivity.this, IdentitySwitcherActivity.class));
                    finish();
                }
                break;
        }
    }

    /**
     * 版本更新
     *
     * @param flag 是否强制更新
     */
    private void showVersionUpdate(boolean flag, String url) {
        // With flag true the dismiss icon is hidden and cancel finishes the splash. With flag
        // false the icon is shown, and both the icon and cancel continue to toRenamePager.
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_version_update, null);
        ImageView ivDismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
        Button btnCancel = (Button) view.findViewById(R.id.btn_cancel);
        if (flag) {
            ivDismiss.setVisibility(View.INVISIBLE);
            btnCancel.setText("关闭星图");

        } else {
            ivDismiss.setVisibility(View.VISIBLE);
            btnCancel.setText("暂不更新");
            ivDismiss.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    toRenamePager();
                }
            });
        }
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (flag) {
                    finish();
                } else {
                    toRenamePager();
                }
            }
        });
        // Update starts the download but leaves the dialog open and does not continue startup, so
        // under a forced update the user can only download or close.
        view.findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast("正在下载...");
                FileDownloadUtils.getInstance(getApplicationContext())
                        .startDownload(url, "星图招聘", "下载完成后点击打开");
            }
        });
        dialog.setContentView(view);
        dialog.setOwnerActivity(this);
        // Back presses and outside taps are disabled, so only the dialog's own buttons can dismiss
        // it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 版本弱更新
     */
    private void showVersionWeakUpdate(final String url) {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_check_version_update_weak, null);
        ImageView ivClose = (ImageView) view.findViewById(R.id.ivClose);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        // OK starts the download and still continues startup right away, so the download runs
        // while navigation goes on.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                FileDownloadUtils.getInstance(getApplicationContext())
                        .startDownload(url, "星图招聘", "下载完成后点击打开");
                toRenamePager();
            }
        });
        // Closing skips the download and continues startup the same way.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                toRenamePager();
            }
        });
        dialog.setContentView(view);
        dialog.setOwnerActivity(this);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * 引导页
     */
    private void toGuidePager() {
        startActivity(new Intent(this, GuideActivity.class));
        finish();
    }

    /**
     * 登录页面
     */
    private void toLoginPager() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * 到别的界面
     */
    private void toPager() {
        // 判断是否登录
        HashSet accountSet = NetworkUtil.getAccountSet(getApplicationContext());
        // Auto-login runs only when the network layer holds at least one account and a userID was
        // saved. Otherwise the 'isFirstEntry' flag, defaulting to true, picks between the guide
        // and the login page.
        final String userID = PreferenceUtils.get("userID", "");
        // 登录
        if (accountSet != null && !accountSet.isEmpty() && !TextUtils.isEmpty(userID)) {
            Map<String, String> requestMap = new HashMap<>();
            requestMap.put("userID", userID);
            requestMap.put("propertys", "userID$$accountStatus$$lastLoginIdentity$$mobile$$account$$password$$isHRAuth$$isSimilarAuth");
            UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/user/loginByUserId.json",
                    new JSONObject(requestMap),
                    false,
                    ReviewLogin.class,
                    new ResultCallback<ReviewLogin>() {
                        @Override
                        public void callback(ReviewLogin review, int returnCode, String msg, boolean isNewCreate) {
                            // A 200 reply with a body routes with fresh data and requestServer
                            // true.
                            if (returnCode == 200 && review != null) {
                                handleAutoLoginResult(review, true);
                            } else if (returnCode == 1101 ||
                                    returnCode == 1102) {
                                ToastUtils.showToast(msg);
                                // For 1101 or 1102, a login is rebuilt from the cached
                                // accountStatus and lastLoginIdentity. It is passed with
                                // requestServer false, so the next step routes on stored
                                // completeness flags without further requests.
                                final ReviewLogin login = new ReviewLogin();
                                login.userID = userID;
                                login.accountStatus = PreferenceUtils.get("accountStatus", "");
                                login.lastLoginIdentity = PreferenceUtils.get("lastLoginIdentity", "");
                                handleAutoLoginResult(login, false);
                            } else {
                                // Any other code shows the message and opens login without
                                // finishing the splash.
                                ToastUtils.showToast(msg);
                                LoginActivity.invoke(SplashActivity.this);
                            }
                        }
                    });
        } else {
            if (PreferenceUtils.get("isFirstEntry", true)) {
                toGuidePager();
            } else {
                toLoginPager();
            }
        }
    }

    /**
     * 改名页面
     */
    private void toRenamePager() {
        // The 'modifyAppName' preference defaults to true, so a fresh install sees the rename
        // screen first; its result resumes the flow in onActivityResult.
        if (PreferenceUtil.get("modifyAppName", true)) {
            startActivityForResult(new Intent(this, RenameActivity.class), REQUEST_CODE_RENAME);
        } else {
            toPager();
        }
    }

    @Override
    protected void initWidget() {
        // 渐渐展示启动屏
        AlphaAnimation aniAlpha = new AlphaAnimation(0.5f, 1.0f);
        // Opacity goes from 0.5 to 1.0 over 1000 ms. Only onAnimationEnd does work, and it starts
        // the version check.
        aniAlpha.setDuration(1000);
        aniAlpha.setAnimationListener(new Animation.AnimationListener() {

            public void onAnimationStart(Animation animation) {
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
                checkVersionUpdate();
            }

        });
        View rootView = findViewById(R.id.rl_splash_welcome);
        rootView.startAnimation(aniAlpha);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK continues to toPager, after a 200 ms delay posted on the root view. Any
        // other result from the rename screen starts nothing further, and the splash stays shown.
        if (requestCode == REQUEST_CODE_RENAME) {
            if (resultCode == Activity.RESULT_OK) {
                final View rootView = findViewById(R.id.rl_splash_welcome);
                rootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        toPager();
                    }
                }, 200);
            }
        }
    }

    @LayoutSetting(isThemeBar = false, titleId = -1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // 外部唤起
        Uri data = getIntent().getData();
        // A data Uri means the app was opened from outside. Its origin, channel, code and userID
        // query parameters, each null when absent, go to the wake-up statistic before the normal
        // startup runs.
        if (data != null) {
            // 来源
            String origin = data.getQueryParameter("origin");
            // 渠道
            String channel = data.getQueryParameter("channel");
            // 派发code
            String disCode = data.getQueryParameter("code");
            // 用户id
            String uid = data.getQueryParameter("userID");
            CommonUtils.initStatisticWakeUpByOthers(MFHRApplication.getInstance(),
                    "",
                    "WakeUpByOthers",
                    "",
                    channel,
                    origin,
                    disCode,
                    uid);
        }
        // Must follow setContentView, because initWidget looks up the root view it animates.
        initWidget();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the return from the rename screen, so 'spm_origin' is
        // cleared and 'OpenSuccess' is reported each time.
        PreferenceUtils.put("spm_origin", "");

        CommonUtils.initStatistics(SplashActivity.this,
                "",
                "OpenSuccess",
                "");
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
