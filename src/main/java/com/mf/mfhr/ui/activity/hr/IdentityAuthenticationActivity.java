/*
 * Shows the signed-in user's identity-authentication status and lets them pick a document type to
 * upload or cancel a pending review. onResume calls getHRAuth, which posts the stored "userID" and
 * switches between four panels by the returned auditStatus: identity selection, audit, failure and
 * success. On a network or server error it shows the rl_fault_tolerant view instead, and tapping
 * that view retries the request. Choosing a document opens a dialog that forwards the chosen type
 * to IdentityUploadDataActivity. Each recorded event calls CommonUtils.initStatistics and then
 * stores the same code under "spm_origin" in PreferenceUtils.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewHrauthBean;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.widget.MFHRAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The panels on screen are changed only by getHRAuth's callback, showWarnUI, imageListener and the
 * re-authenticate button. Each of these hides the panels it does not want and shows the one it
 * does.
 */
public class IdentityAuthenticationActivity extends BaseActivity implements View.OnClickListener {


    /**
     * These four ints have two uses. showWarnUI uses them to pick the fault icon.
     * showAuthenticationTypeDialog uses them as document-type keys, and that key is sent on as
     * "DataType": 4 for work card, 3 for business card, 1 for business licence, 2 for employment
     * certificate.
     */
    private static final int PAGER_TYPE_NETWORK_ERROR = 1;
    private static final int PAGER_TYPE_NO_DATA = 2;
    private static final int PAGER_TYPE_NETWORK_WEAK = 3;
    private static final int PAGER_TYPE_LOAD_FAILE = 4;
    /**
     * Kept as a field so the anonymous confirm listener in cancelHRAuth can dismiss the dialog
     * that DialogUtils.showSureDialog returned.
     */
    private Dialog messageDialog;


    private SimpleDraweeView sdv_authentication_success;
    private ProgressBar pb_dialog;
    /**
     * Holds the imageUrl from the last response whose auditStatus was "1". It stays "" until then,
     * so tapping the success image does nothing before a URL has arrived.
     */
    private String mUrl = "";
    private RelativeLayout rl_authentication_success_loadfail;

    private TextView tv_back;

    private RelativeLayout rl_fault_tolerant;
    private ImageView iv_fault_tolerant;
    private TextView tv_fault_tolerant;

    private LinearLayout ll_authentication_workcard;
    private LinearLayout ll_authentication_businesscard;
    private LinearLayout ll_authentication_business_license;
    private LinearLayout ll_authentication_employment_certifi;
    private TextView tv_authentication_why;

    private LinearLayout ll_audit;
    private LinearLayout ll_authentication_failure;
    private RelativeLayout rl_identity_select;
    private RelativeLayout ll_authentication_success;
    private Button btn_authentication_again;
    private Button btn_cancel_authentication;

    /**
     * Taken from the launching intent's "hrAvatar" extra and may be null. showWhyDialog loads it
     * into the avatar view only when TextUtils.isEmpty says it is non-empty.
     */
    private String hrAvatar = "";

    /**
     * Kept as a field so both button listeners in cancelDialog can dismiss the same alert
     * instance.
     */
    private MFHRAlertDialog mfhrAlertDialog;

    /**
     * The status is fetched on every resume, not only on create. A return from
     * IdentityUploadDataActivity or another screen therefore refreshes the panel shown.
     */
    @Override
    protected void onResume() {
        super.onResume();

        getHRAuth();
    }

    /**
     * onCreate finishes binding views in initWidget before onResume runs. That order is required,
     * because getHRAuth's callback writes to those fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_authentication);
        initWidget();
    }

    /**
     * The order matters: views must be looked up before processLogic writes tv_back and before
     * setListener attaches to them.
     */
    @Override
    protected void initWidget() {
        findViewById();
        processLogic();
        setListener();
    }

    /**
     * This private helper takes no arguments, so it overloads rather than hides
     * Activity.findViewById(int). Every widget field used later is assigned here.
     */
    private void findViewById() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        // intent() later reads this title text back and sends it as the next screen's "preTitle".
        tv_title.setText("身份认证");
        this.tv_back = (TextView) findViewById(R.id.tv_back);

        ll_authentication_workcard = (LinearLayout) findViewById(R.id.ll_authentication_workcard);
        ll_authentication_businesscard = (LinearLayout) findViewById(R.id.ll_authentication_businesscard);
        ll_authentication_business_license = (LinearLayout) findViewById(R.id.ll_authentication_business_license);
        ll_authentication_employment_certifi = (LinearLayout) findViewById(R.id.ll_authentication_employment_certifi);
        tv_authentication_why = (TextView) findViewById(R.id.tv_authentication_why);

        ll_audit = (LinearLayout) findViewById(R.id.ll_audit);
        ll_authentication_failure = (LinearLayout) findViewById(R.id.ll_authentication_failure);

        rl_identity_select = (RelativeLayout) findViewById(R.id.rl_identity_select);
        ll_authentication_success = (RelativeLayout) findViewById(R.id.ll_authentication_success);
        rl_fault_tolerant = (RelativeLayout) findViewById(R.id.rl_fault_tolerant);
        iv_fault_tolerant = (ImageView) findViewById(R.id.iv_fault_tolerant);
        tv_fault_tolerant = (TextView) findViewById(R.id.tv_fault_tolerant);

        btn_cancel_authentication = (Button) findViewById(R.id.btn_cancel_authentication);
        btn_authentication_again = (Button) findViewById(R.id.btn_authentication_again);

        sdv_authentication_success = (SimpleDraweeView) findViewById(R.id.sdv_authentication_success);
        rl_authentication_success_loadfail = (RelativeLayout) findViewById(R.id.rl_authentication_success_loadfail);
        pb_dialog = (ProgressBar) findViewById(R.id.pb_dialog);
    }

    /**
     * Reads the caller's "preTitle" and "hrAvatar" extras. A null or empty title leaves tv_back
     * with its layout text.
     */
    private void processLogic() {
        Intent intent = getIntent();
        String titleType = intent.getStringExtra("preTitle");
        hrAvatar = intent.getStringExtra("hrAvatar");

        if (!TextUtils.isEmpty(titleType)) {
            // Titles longer than four characters are replaced with a fixed back label. For
            // example, a six-character title becomes the two-character label, while a
            // four-character title is shown unchanged.
            if (titleType.length() > 4) {
                titleType = "返回";
            }
            tv_back.setText(titleType);
        }
    }

    /**
     * The activity itself handles all these clicks through the switch on the view id in onClick.
     */
    private void setListener() {
        ll_authentication_workcard.setOnClickListener(this);
        ll_authentication_businesscard.setOnClickListener(this);
        ll_authentication_business_license.setOnClickListener(this);
        ll_authentication_employment_certifi.setOnClickListener(this);
        tv_authentication_why.setOnClickListener(this);

        tv_back.setOnClickListener(this);

        rl_fault_tolerant.setOnClickListener(this);

        btn_cancel_authentication.setOnClickListener(this);
        btn_authentication_again.setOnClickListener(this);

        sdv_authentication_success.setOnClickListener(this);
        rl_authentication_success_loadfail.setOnClickListener(this);
    }

    /**
     * Clicks are dispatched by view id. Most branches first record a click code through
     * initStatistics and "spm_origin", and then act.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // This code is the same one onKeyDown records for the hardware back key, so both
                // ways of leaving are counted alike.
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.1.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.1.2.1");
                IdentityAuthenticationActivity.this.finish();
                break;
            case R.id.rl_fault_tolerant:
                getHRAuth();
                break;
            case R.id.btn_cancel_authentication:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.11.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.11.3.1");
                cancelDialog();
                break;
            case R.id.btn_authentication_again:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.15.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.15.2.1");

                // This switches to the selection panel locally, without a request. The next
                // onResume calls getHRAuth again, and that can replace this panel with whatever
                // the server reports.
                rl_fault_tolerant.setVisibility(View.GONE);
                ll_audit.setVisibility(View.GONE);
                ll_authentication_failure.setVisibility(View.GONE);
                ll_authentication_success.setVisibility(View.GONE);
                rl_identity_select.setVisibility(View.VISIBLE);
                break;

            case R.id.sdv_authentication_success:
                // mUrl is empty until an auditStatus "1" response supplies an image URL. Until
                // then the tap is ignored and no preview is opened.
                if (!TextUtils.isEmpty(mUrl)) {
                    CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.14.3.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".110.14.3.1");
                    Intent intent = new Intent(IdentityAuthenticationActivity.this, HRImagePreviewActivity.class);
                    intent.putExtra("URL", mUrl);
                    startActivity(intent);
                }
                break;
            case R.id.rl_authentication_success_loadfail:
                // Retries loading the success image with the last stored URL. imageListener resets
                // the failure view and progress bar before it loads again.
                imageListener(mUrl);
                break;
            case R.id.ll_authentication_workcard:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.1.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.1.3.1");
                // The work card is keyed by PAGER_TYPE_LOAD_FAILE (4). That same int selects the
                // dialog content and becomes "DataType" for the upload screen. The empty string
                // keeps the upload button's layout text.
                showAuthenticationTypeDialog(PAGER_TYPE_LOAD_FAILE, "");
                break;
            case R.id.ll_authentication_businesscard:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.1.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.1.4.1");
                showAuthenticationTypeDialog(PAGER_TYPE_NETWORK_WEAK, "");
                break;
            case R.id.ll_authentication_business_license:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.1.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.1.5.1");
                showAuthenticationTypeDialog(PAGER_TYPE_NETWORK_ERROR, "");
                break;
            case R.id.ll_authentication_employment_certifi:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.1.6.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.1.6.1");
                showAuthenticationTypeDialog(PAGER_TYPE_NO_DATA, "");
                break;
            case R.id.tv_authentication_why:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.1.7.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.1.7.1");
                // Passing null makes showWhyDialog install its own dismiss listener on the button.
                showWhyDialog("我知道了", null);
                break;
        }
    }

    /**
     * Shows a wait dialog, then requests the auth status for the stored "userID", which defaults
     * to "". The callback hides the dialog before it branches, so the indicator is cleared on
     * every outcome.
     */
    private void getHRAuth() {
        showDialog("请稍后...");
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException is only printed. The request is still sent with whatever the object
            // holds.
            jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The response is parsed into ReviewHrauthBean. Only the bean's auditStatus and imageUrl
        // fields are read below.
        UserApi.getInstance(getApplicationContext()).getWithJsonObject("/member/user/getHRAuth.json", jsonObject, false, ReviewHrauthBean.class, new ResultCallback<ReviewHrauthBean>() {
            @Override
            public void callback(ReviewHrauthBean iListDataJsonObjBean, int status, String message, boolean isOnState) {
                hideDialog();
                if (status == 200) {
                    // A successful response always removes the fault view, even when the bean is
                    // null. In that case the panels keep whatever visibility they had before.
                    rl_fault_tolerant.setVisibility(View.GONE);
                    if (iListDataJsonObjBean != null) {
                        // Both "-100" and "-2" lead to the document-selection panel. An
                        // auditStatus that matches none of the five strings compared here leaves
                        // the panels unchanged.
                        if ("-100".equals(iListDataJsonObjBean.auditStatus) || "-2".equals(iListDataJsonObjBean.auditStatus)) {
                            CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.1.1.1", "pv", "");
                            PreferenceUtils.putString("spm_origin", ".110.1.1.1");
                            ll_audit.setVisibility(View.GONE);
                            ll_authentication_failure.setVisibility(View.GONE);
                            ll_authentication_success.setVisibility(View.GONE);
                            rl_identity_select.setVisibility(View.VISIBLE);
                        } else if ("0".equals(iListDataJsonObjBean.auditStatus)) {
                            CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.11.1.1", "pv", "");
                            PreferenceUtils.putString("spm_origin", ".110.11.1.1");
                            ll_audit.setVisibility(View.VISIBLE);
                            ll_authentication_failure.setVisibility(View.GONE);
                            ll_authentication_success.setVisibility(View.GONE);
                            rl_identity_select.setVisibility(View.GONE);
                        } else if ("1".equals(iListDataJsonObjBean.auditStatus)) {
                            CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.14.1.1", "pv", "");
                            PreferenceUtils.putString("spm_origin", ".110.14.1.1");
                            ll_audit.setVisibility(View.GONE);
                            ll_authentication_failure.setVisibility(View.GONE);
                            ll_authentication_success.setVisibility(View.VISIBLE);
                            rl_identity_select.setVisibility(View.GONE);

                            if (!TextUtils.isEmpty(iListDataJsonObjBean.imageUrl)) {
                                mUrl = iListDataJsonObjBean.imageUrl;

                                imageListener(mUrl);
                            }

                        } else if ("-1".equals(iListDataJsonObjBean.auditStatus)) {
                            CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.15.1.1", "pv", "");
                            PreferenceUtils.putString("spm_origin", ".110.15.1.1");
                            ll_audit.setVisibility(View.GONE);
                            ll_authentication_failure.setVisibility(View.VISIBLE);
                            ll_authentication_success.setVisibility(View.GONE);
                            rl_identity_select.setVisibility(View.GONE);
                        }
                    }

                } else if (status == 1101) {
                    // Status 1101 and 1102 both use the network icon type and differ only in
                    // message string. Any status other than 200, 1101 or 1102 shows the load_fail
                    // message with the signal icon.
                    showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_week));
                } else if (status == 1102) {
                    showWarnUI(PAGER_TYPE_NETWORK_ERROR, getString(R.string.network_disable));
                } else {
                    showWarnUI(PAGER_TYPE_LOAD_FAILE, getString(R.string.load_fail));
                }
            }
        });
    }


    /**
     * The parameter shadows the field of the same name. Callers pass the field, so it is the same
     * URL.
     */
    private void imageListener(String mUrl) {
        // Before each load the failure view is hidden, the success panel is shown and the progress
        // bar spins. Fresco's callbacks then settle the final state.
        rl_authentication_success_loadfail.setVisibility(View.GONE);
        ll_authentication_success.setVisibility(View.VISIBLE);
        pb_dialog.setVisibility(View.VISIBLE);
        // The intermediate-image callback is left empty, so the progress bar stays until the final
        // image is set or the load fails.
        BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                // On failure the spinner and the success panel are hidden and the tappable failure
                // view is shown. Tapping that view calls this method again.
                FLog.e(getClass(), throwable, "Error loading %s", id);
                pb_dialog.setVisibility(View.INVISIBLE);
                ll_authentication_success.setVisibility(View.GONE);
                rl_authentication_success_loadfail.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // INVISIBLE rather than GONE keeps the progress bar's layout space. The success
                // panel is not touched here because it was already made visible before the load
                // started.
                pb_dialog.setVisibility(View.INVISIBLE);
                rl_authentication_success_loadfail.setVisibility(View.GONE);
            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            }
        };

        // A new controller replaces any earlier one on the view, so a retry restarts the request
        // with this listener.
        AbstractDraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setControllerListener(controllerListener).setUri(Uri.parse(mUrl)).build();
        sdv_authentication_success.setController(mDraweeController);
    }

    /**
     * Hides all four status panels and shows the fault view with the given message. The retry tap
     * on that view is wired in setListener.
     */
    public void showWarnUI(int pagerType, String warnTitle) {
        ll_audit.setVisibility(View.GONE);
        ll_authentication_failure.setVisibility(View.GONE);
        ll_authentication_success.setVisibility(View.GONE);
        rl_identity_select.setVisibility(View.GONE);

        rl_fault_tolerant.setVisibility(View.VISIBLE);

        // Only the icon depends on pagerType: network for 1 and 3, search-result for 2, signal for
        // 4. An unknown type still shows the fault view but leaves its text and icon as they were.
        switch (pagerType) {
            case PAGER_TYPE_NETWORK_ERROR:
                tv_fault_tolerant.setText(warnTitle);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.network);
                break;
            case PAGER_TYPE_NO_DATA:
                tv_fault_tolerant.setText(warnTitle);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.ios_search_result);
                break;
            case PAGER_TYPE_NETWORK_WEAK:
                tv_fault_tolerant.setText(warnTitle);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.network);
                break;
            case PAGER_TYPE_LOAD_FAILE:
                tv_fault_tolerant.setText(warnTitle);
                iv_fault_tolerant.setBackgroundResource(R.mipmap.signal);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a one-off dialog whose title, sample picture, visible section and event codes depend
     * on pagerType. Its upload button dismisses the dialog and then hands the type to intent().
     */
    public void showAuthenticationTypeDialog(int pagerType, String btnText) {
        // The copy is final so the anonymous listeners below can capture it.
        final int type = pagerType;
        final Dialog dialog = new Dialog(IdentityAuthenticationActivity.this, R.style.dialog_custom);
        // The dialog is shown before its window content is set. The views are then found through
        // dialog.getWindow().
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_identity_type);
        TextView tv_identity_title = (TextView) window.findViewById(R.id.tv_identity_title);
        ImageView iv_identity_card = (ImageView) window.findViewById(R.id.iv_identity_card);
        ImageView iv_dismiss = (ImageView) window.findViewById(R.id.iv_dismiss);

        LinearLayout ll_identity_workcard = (LinearLayout) window.findViewById(R.id.ll_identity_workcard);
        LinearLayout ll_identity_businesscard = (LinearLayout) window.findViewById(R.id.ll_identity_businesscard);
        LinearLayout ll_identity_business_license = (LinearLayout) window.findViewById(R.id.ll_identity_business_license);
        LinearLayout ll_identity_employment_certifi = (LinearLayout) window.findViewById(R.id.ll_identity_employment_certifi);
        Button btn_identity_copy = (Button) window.findViewById(R.id.btn_identity_copy);
        Button btn_identity_upload = (Button) window.findViewById(R.id.btn_identity_upload);

        // Exactly one of the four section layouts is made visible for a known type. Only the
        // employment-certificate case also shows and wires the copy button.
        switch (type) {
            case PAGER_TYPE_LOAD_FAILE:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.2.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".110.2.1.1");
                tv_identity_title.setText("工牌认证");
                iv_identity_card.setBackgroundResource(R.mipmap.pallet_workcard_pic);
                ll_identity_workcard.setVisibility(View.VISIBLE);
                break;
            case PAGER_TYPE_NETWORK_WEAK:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.3.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".110.3.1.1");
                tv_identity_title.setText("名片认证");
                iv_identity_card.setBackgroundResource(R.mipmap.pallet_businesscard_pic);
                ll_identity_businesscard.setVisibility(View.VISIBLE);
                break;
            case PAGER_TYPE_NETWORK_ERROR:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.4.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".110.4.1.1");
                tv_identity_title.setText("营业执照认证");
                iv_identity_card.setBackgroundResource(R.mipmap.pallet_businesslicense_pic);
                ll_identity_business_license.setVisibility(View.VISIBLE);
                break;
            case PAGER_TYPE_NO_DATA:
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.5.1.1", "pv", "");
                PreferenceUtils.putString("spm_origin", ".110.5.1.1");
                tv_identity_title.setText("在职证明认证");
                iv_identity_card.setBackgroundResource(R.mipmap.pallet_certificateofincumbency_pic);
                btn_identity_copy.setVisibility(View.VISIBLE);
                ll_identity_employment_certifi.setVisibility(View.VISIBLE);
                btn_identity_copy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Puts a fixed certificate template on the system clipboard as plain text
                        // labelled "text", then confirms with a toast.
                        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        ClipData clip = ClipData.newPlainText("text", "兹证明我单位(姓名）___，身份证号码____，自____年____月至今在我单位____部工作，任____。特此证明！负责人签名：____公司职务：____公司全称：（加盖公司公章）____单位电话：________年____月____日");
                        cm.setPrimaryClip(clip);

                        ToastUtils.showToast("已复制到粘贴板");
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.5.4.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.5.4.1");
                    }
                });
                break;
        }

        // Every caller here passes "", so the upload button keeps its layout text.
        if (!TextUtils.isEmpty(btnText)) {
            btn_identity_upload.setText(btnText);
        }

        // Closing with the dismiss icon records a close code chosen by type and does not start the
        // upload screen.
        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                switch (type) {
                    case PAGER_TYPE_LOAD_FAILE:
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.2.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.2.2.1");
                        break;
                    case PAGER_TYPE_NETWORK_WEAK:
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.3.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.3.2.1");
                        break;
                    case PAGER_TYPE_NETWORK_ERROR:
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.4.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.4.2.1");
                        break;
                    case PAGER_TYPE_NO_DATA:
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.5.2.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.5.2.1");
                        break;
                }
                dialog.dismiss();
            }
        });

        // Upload records a type-specific code, closes the dialog and opens the upload screen. The
        // dialog is dismissed first, so it is not left open behind the new activity.
        btn_identity_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (type) {
                    case PAGER_TYPE_LOAD_FAILE:
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.2.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.2.3.1");
                        break;
                    case PAGER_TYPE_NETWORK_WEAK:
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.3.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.3.3.1");
                        break;
                    case PAGER_TYPE_NETWORK_ERROR:
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.4.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.4.3.1");
                        break;
                    case PAGER_TYPE_NO_DATA:
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.5.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".110.5.3.1");
                        break;
                }
                dialog.dismiss();
                intent(type);
            }
        });
    }

    /**
     * Builds the cancel-confirmation alert. The positive button triggers cancelHRAuth, and the
     * negative button only records an event and dismisses.
     */
    private void cancelDialog() {
        mfhrAlertDialog = new MFHRAlertDialog(IdentityAuthenticationActivity.this);
        mfhrAlertDialog.setMessage("取消后需要重新提交材料\n确定取消认证？");

        // The alert is dismissed before the cancel request starts, so the request's own wait
        // dialog is not stacked on it.
        mfhrAlertDialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.12.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.12.3.1");
                mfhrAlertDialog.dismiss();
                cancelHRAuth();
            }
        });
        mfhrAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.12.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.12.2.1");
                mfhrAlertDialog.dismiss();
            }
        });
        // The view event for this alert is recorded at the end of this method, after both buttons
        // are set.
        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.12.1.1", "pv", "");
        PreferenceUtils.putString("spm_origin", ".110.12.1.1");
    }

    /**
     * Sends the stored "userID" to the cancel endpoint with no response class. The callback acts
     * only on status and message.
     */
    private void cancelHRAuth() {
        showDialog("请稍后...");
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/cancelHRAuth.json", jsonObject, false, null, new ResultCallback() {
            @Override
            public void callback(Object o, int status, String statusStr, boolean isOnState) {
                hideDialog();
                // On success the status is fetched again, so the panel reflects the server's new
                // auditStatus rather than being changed locally.
                if (status == 200) {
                    getHRAuth();

                } else if (status == -136) {
                    // For status -136 the server message is shown in a confirm dialog, and
                    // confirming reloads the status. If the message is empty, nothing is shown for
                    // this status.
                    if (!TextUtils.isEmpty(statusStr)) {
                        // The returned dialog is stored in messageDialog before the user can tap.
                        // The listener depends on that field to dismiss it.
                        messageDialog = DialogUtils.showSureDialog(IdentityAuthenticationActivity.this, "", statusStr, "确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.13.2.1", "clk", "");
                                PreferenceUtils.putString("spm_origin", ".110.13.2.1");
                                messageDialog.dismiss();
                                getHRAuth();
                            }
                        });
                        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.13.1.1", "pv", "");
                        PreferenceUtils.putString("spm_origin", ".110.13.1.1");
                    }
                } else {
                    // Any other status shows a toast with the server message, if there is one, and
                    // leaves the screen as it is.
                    if (!TextUtils.isEmpty(statusStr)) {
                        ToastUtils.showToast(statusStr);
                    }
                }
            }
        });
    }

    /**
     * Opens a dialog with the user's avatar and one button. A non-empty btnText relabels that
     * button.
     */
    public void showWhyDialog(String btnText, View.OnClickListener listener) {
        CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.6.1.1", "pv", "");
        PreferenceUtils.putString("spm_origin", ".110.6.1.1");

        final Dialog dialog = new Dialog(IdentityAuthenticationActivity.this, R.style.dialog_custom);
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_identity_why);
        SimpleDraweeView sdv_identity_why_avatar = (SimpleDraweeView) window.findViewById(R.id.sdv_identity_why_avatar);

        // With no avatar extra the avatar view keeps its layout default.
        if (!TextUtils.isEmpty(hrAvatar)) {
            sdv_identity_why_avatar.setImageURI(hrAvatar);
        }

        Button yes = (Button) window.findViewById(R.id.btn_identity_know);
        if (!TextUtils.isEmpty(btnText)) {
            yes.setText(btnText);
        }

        // A non-null listener fully replaces the default one. The default's click event and
        // dialog.dismiss() then do not run.
        if (listener == null) {
            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.6.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".110.6.2.1");
                    dialog.dismiss();
                }
            });
        } else {
            yes.setOnClickListener(listener);
        }
    }

    /**
     * Starts the upload screen with the document-type key as "DataType".
     */
    private void intent(int type) {
        Intent intent = new Intent(IdentityAuthenticationActivity.this, IdentityUploadDataActivity.class);
        intent.putExtra("DataType", type);
        // The extra is this screen's title text from the layout view, not the "preTitle" this
        // activity received.
        intent.putExtra("preTitle", ((TextView) findViewById(R.id.tv_title)).getText());
        this.startActivity(intent);
    }

    /**
     * A first back-key press is handled like tv_back: it records the same code, finishes, and
     * consumes the event. Repeated key events and other keys go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret;
        // getRepeatCount() == 0 keeps a held-down back key from being handled more than once.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(IdentityAuthenticationActivity.this, ".110.1.2.1", "clk", "");
            PreferenceUtils.putString("spm_origin", ".110.1.2.1");
            IdentityAuthenticationActivity.this.finish();
            ret = true;

        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
