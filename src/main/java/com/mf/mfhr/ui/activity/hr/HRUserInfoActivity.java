/*
 * Shows and edits the signed-in HR user's profile: name, position, email, company and avatar. On
 * creation it requests the profile from the server, caches each usable field in preferences, and
 * then fills the views from those preferences. Preferences are the shared state: the fetch, the
 * edit results and the avatar listener all write to them, and setDatas reads from them. Name,
 * position and email are edited in EditInfoActivity and come back through onActivityResult.
 * Leaving through the back label or the back key posts the current values and finishes the screen.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.NetworkUtils;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.EnterpriseUser;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.activity.EditInfoActivity;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @className：HRUserInfoActivity
 * @packageName：com.mf.mfhr.ui.activity.hr
 * @description：个人信息页
 */
public class HRUserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request codes for the edit screens. onActivityResult switches on these together with
     * CameraUtils' camera, album and crop codes, so all the case labels must stay distinct or the
     * switch will not compile.
     */
    private static final int REQUEST_CODE_NAME = 0;
    private static final int REQUEST_CODE_JOB = 1;
    private static final int REQUEST_CODE_EMAIL = 2;
    private static final int REQUEST_CODE_COMPANY = 3;

    private TextView tvTitle;

    private SimpleDraweeView mAvatar;
    /**
     * Avatar location that savePersonInfo posts and that the company screen receives. It is set by
     * the camera listener, by fetched data, or from the cached preference in setDatas.
     */
    private String mImageUrl = "";
    private TextView mName;
    private TextView mJob, mEmail, mCompany;
    private Button mNext;
    /**
     * Read from the launching intent and used only to choose the back label text.
     */
    private String class_flag = "";
    //保存公司名称
    private String mCompanyName = "";
    //判断公司信息是否可以编辑
    private boolean isUpdate = true;
    /**
     * Query string that setDatas appends to the avatar URL to ask for a 180 by 180 image.
     */
    private String mImageIndentType = "?w=180&h=180";

    /**
     * 修改公司信息对话框
     */
    private MCHRAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_hr);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView tv_back = (TextView) this.findViewById(R.id.tv_back);
        tv_back.setText("我的");
        tv_back.setOnClickListener(this);

        // getStringExtra can return null. The literal-first equals below then gives false, and the
        // label stays "我的".
        class_flag = getIntent().getStringExtra("class_flag");

        if ("IdentityUploadDataActivity".equals(class_flag))
            tv_back.setText("上传资料");

        tvTitle = (TextView) this.findViewById(R.id.tv_title);
        tvTitle.setText("个人信息");

        mAvatar = (SimpleDraweeView) this.findViewById(R.id.sdv_person_avatar);
        mName = (TextView) this.findViewById(R.id.tv_person_name);
        mJob = (TextView) this.findViewById(R.id.tv_person_job);
        mEmail = (TextView) this.findViewById(R.id.tv_person_email);
        mCompany = (TextView) this.findViewById(R.id.tv_person_company);
        this.findViewById(R.id.ll_person_avatar).setOnClickListener(this);
        this.findViewById(R.id.ll_person_name).setOnClickListener(this);
        this.findViewById(R.id.ll_person_job).setOnClickListener(this);
        this.findViewById(R.id.ll_person_email).setOnClickListener(this);
        this.findViewById(R.id.ll_person_company).setOnClickListener(this);
        mNext = (Button) this.findViewById(R.id.btn_person_next);
        // The next button is not used on this screen, so it is hidden.
        mNext.setVisibility(View.GONE);
        // When CameraUtils reports an image path, that path becomes the avatar sent on save. It is
        // also cached so that a later setDatas shows it.
        CameraUtils.setCameraListener(new CameraUtils.OnCameraListener() {
            @Override
            public void onCamera(String path) {
                mImageUrl = path;
                PreferenceUtils.putString("HR_HEAD_PORTRAIT", path);
            }
        });

        // Starts the profile fetch only after every view field has been assigned, because the
        // callback writes to those views.
        initData();
    }

    /**
     * 初始化数据
     */
    private void initData() {
        getPersonInfo();
        // The fetch completes later through a callback. This read therefore captures the company
        // text as it is before setDatas runs.
        mCompanyName = mCompany.getText().toString().trim();
    }

    /**
     * 获取个人信息
     *
     */
    private void getPersonInfo() {
        // Request body: the user ID from preferences, plus the wanted fields joined by "$$".
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
            jsonObject.put("properties", "name$$avatar$$companyName$$logo$$companyID$$hrEmail$$position$$gender");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getHrUser.json", jsonObject, false, null, new ResultCallback() {
            @Override
            public void callback(Object object, int stat, String message, boolean useCache) {
                // Only status 200 is parsed. A JSONException, for example when "data" is missing,
                // is logged, and the cache keeps its earlier values.
                if (stat == 200) {
                    JSONObject jsonObject = (JSONObject) object;
                    try {
                        JSONObject jsonData = jsonObject.getJSONObject("data");
                        saveHRUserInfo(jsonData);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    if (!TextUtils.isEmpty(message))
                        ToastUtils.showToast(message);
                }
                // Runs on success and on failure alike. After a failed request the views still
                // show values cached in earlier sessions.
                setDatas();
            }
        });
    }

    /**
     * 保存个人信息
     */
    private void savePersonInfo() {

        // Posts the four editable fields as they currently appear, with the user ID from
        // preferences.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
            jsonObject.put("avatar", mImageUrl);
            jsonObject.put("name", mName.getText().toString().trim());
            jsonObject.put("position", mJob.getText().toString().trim());
            jsonObject.put("hrEmail", mEmail.getText().toString().trim());
            jsonObject.put("properties", "userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No callback is passed, so the save result is never observed, and finish runs at once
        // without waiting for the response.
        UserApi.getInstance(getApplicationContext()).postWithJsonObject("member/user/saveHrUser.json", jsonObject, false, null, null);

        finish();
    }

    /**
     * 保存接口返回的数据
     *
     * @param jsonObject 数据源
     */
    private void saveHRUserInfo(JSONObject jsonObject) {
        // A field is cached only when it is present and is not the text "null", which optString
        // returns for a JSON null. An absent or null field leaves the previously cached value in
        // place.
        if (jsonObject.has("name") && !"null".equals(jsonObject.optString("name")))
            PreferenceUtils.putString("HR_COMPLETION_NAME", jsonObject.optString("name"));
        if (jsonObject.has("hrEmail") && !"null".equals(jsonObject.optString("hrEmail")))
            PreferenceUtils.putString("HR_COMPANY_EMAIL", jsonObject.optString("hrEmail"));
        if (jsonObject.has("position") && !"null".equals(jsonObject.optString("position")))
            PreferenceUtils.putString("HR_COMPLETION_POSITION", jsonObject.optString("position"));
        if (jsonObject.has("companyName") && !"null".equals(jsonObject.optString("companyName")))
            PreferenceUtils.putString("HR_COMPANY", jsonObject.optString("companyName"));
        // The avatar also updates mImageUrl, so a later save posts the server's value unless a new
        // photo replaces it.
        if (jsonObject.has("avatar") && !"null".equals(jsonObject.optString("avatar"))) {
            mImageUrl = jsonObject.optString("avatar");
            PreferenceUtils.putString("HR_HEAD_PORTRAIT", mImageUrl);
        }
        // A company ID marks the company as fixed (isUpdate false) and is cached. Otherwise "-1"
        // is cached; for example, a response without companyID stores "-1", and the company click
        // then passes that as companyId.
        if (jsonObject.has("companyID") && !"null".equals(jsonObject.optString("companyID"))) {
            isUpdate = false;
            PreferenceUtils.putString("companyID", jsonObject.optString("companyID"));
        } else {
            PreferenceUtils.putString("companyID", "-1");
        }
    }

    /**
     * 设置数据源
     */
    private void setDatas() {
        // The views are filled from preferences rather than from the response, so cached and
        // freshly fetched values are shown the same way.
        mName.setText(PreferenceUtils.getString("HR_COMPLETION_NAME", ""));
        mEmail.setText(PreferenceUtils.getString("HR_COMPANY_EMAIL", ""));
        mJob.setText(PreferenceUtils.getString("HR_COMPLETION_POSITION", ""));
        mCompany.setText(PreferenceUtils.getString("HR_COMPANY", ""));
        // A non-empty cached avatar gets the size query appended, so "path/a.jpg" becomes
        // "path/a.jpg?w=180&h=180". Otherwise a bundled resource URI is shown.
        if (!TextUtils.isEmpty(PreferenceUtils.getString("HR_HEAD_PORTRAIT", ""))) {
            mImageUrl = PreferenceUtils.getString("HR_HEAD_PORTRAIT", "");
            mAvatar.setImageURI(mImageUrl + mImageIndentType);
        } else {
            mAvatar.setImageURI("res:///2130903053");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so the views and preferences keep their old values.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            case CameraUtils.REQUEST_CODE_CAMERA:
            case CameraUtils.REQUEST_CODE_ALBUM:
            case CameraUtils.REQUEST_CODE_CROP:
                // CameraUtils handles all three image steps and receives the avatar view as its
                // target.
                CameraUtils.onActivityResult(this, requestCode, resultCode, data, mAvatar, true);
                break;
            case REQUEST_CODE_NAME:
                // If the "info" extra is missing, the placeholder text is shown instead, and the
                // placeholder is then cached as the name. For example, a result without "info"
                // stores "必填".
                try {
                    mName.setText(data.getExtras().getString("info", "必填"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                PreferenceUtils.putString("HR_COMPLETION_NAME", mName.getText().toString());
                break;
            case REQUEST_CODE_JOB:
                // Same flow as the name: the returned text, or the placeholder, is written to the
                // view and then to the cache.
                mJob.setText(data.getExtras().getString("info", "必填"));
                PreferenceUtils.putString("HR_COMPLETION_POSITION", mJob.getText().toString());
                break;
            case REQUEST_CODE_EMAIL:
                mEmail.setText(data.getExtras().getString("info", "选填"));
                PreferenceUtils.putString("HR_COMPANY_EMAIL", mEmail.getText().toString());
                break;
            case REQUEST_CODE_COMPANY:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_back:
                // Each click logs a tracking event and stores the same code as "spm_origin". The
                // back label uses the same code as the back key.
                CommonUtils.initStatistics(this, ".105.3.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".105.3.2.1");
                // With a network connection the values are posted and the screen finishes. Without
                // one, only a toast is shown before finishing, and edits persist only in
                // preferences.
                if (NetworkUtils.isNetworkAvailable(HRUserInfoActivity.this)) {
                    savePersonInfo();
                } else {
                    ToastUtils.showToast(getString(R.string.toast_network_disable));
                    finish();
                }
                break;
            case R.id.ll_person_avatar:
                CommonUtils.initStatistics(this, ".105.3.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".105.3.3.1");
                showOptionsDialog();
                break;
            case R.id.ll_person_name:
                CommonUtils.initStatistics(this, ".105.3.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".105.3.4.1");
                // "type" (0, 1 or 2) tells EditInfoActivity which field it is editing. "preInfo"
                // carries the current value, and the request code routes the result back to the
                // matching view.
                intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("preTitlte", tvTitle.getText());
                intent.putExtra("preInfo", mName.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_NAME);
                break;
            case R.id.ll_person_job:
                CommonUtils.initStatistics(this, ".105.3.7.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".105.3.7.1");
                intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("preTitlte", tvTitle.getText());
                intent.putExtra("preInfo", mJob.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_JOB);
                break;
            case R.id.ll_person_email:
                CommonUtils.initStatistics(this, ".105.3.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".105.3.5.1");
                intent = new Intent(this, EditInfoActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("preTitlte", tvTitle.getText());
                intent.putExtra("preInfo", mEmail.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_EMAIL);
                break;
            case R.id.ll_person_company:
                CommonUtils.initStatistics(this, ".105.3.6.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".105.3.6.1");
                    // The company screen is started without a result. It receives every current
                    // field, the cached company ID ("-1" when none) and "center" as the source.
                    intent = new Intent(this, HREditCompanyInfoActivity.class);
                    intent.putExtra("comPanyName",mCompany.getText().toString().trim());
                    intent.putExtra("companyId",PreferenceUtils.getString("companyID", "-1"));
                    intent.putExtra("source", "center");   //跳转来源 注册 还是 个人中心
                    intent.putExtra("avatar", mImageUrl);  //保存头像
                    intent.putExtra("name", mName.getText().toString().trim());  //保存名字
                    intent.putExtra("position", mJob.getText().toString().trim());  //保存职位
                    intent.putExtra("hrEmail", mEmail.getText().toString().trim());  //保存邮箱
                    startActivity(intent);

                break;
        }
    }

    /**
     * 跳转拍照或从相册选取图片
     */
    private void showOptionsDialog() {
        // Builds a bottom-anchored dialog offering camera, album or cancel. Each choice dismisses
        // the dialog after starting its action.
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_options, null);
        TextView takePhoto = (TextView) dialogView.findViewById(R.id.btn_options_camera);
        TextView selectAlbum = (TextView) dialogView.findViewById(R.id.btn_options_album);
        TextView cancel = (TextView) dialogView.findViewById(R.id.btn_options_cancel);
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeCamera(HRUserInfoActivity.this);
                dialog.dismiss();
            }
        });
        selectAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeAlbum(HRUserInfoActivity.this);
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // 将布局设置给Dialog
        dialog.setContentView(dialogView);
        // 获取当前Activity所在的窗体
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // 设置Dialog从窗体底部弹出
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 设置Dialog的动画
        dialogWindow.setWindowAnimations(R.style.DialogStyle);
        // Sizes are given in dp and converted to pixels for the display density. At density 2.0
        // the width of 344 becomes 688 px, the height of 152.5 becomes 305 px, and the y offset of
        // 8 becomes 16 px, measured from the bottom edge because of the BOTTOM gravity.
        lp.x = 0;
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                8.0f, getResources().getDisplayMetrics());  /** 新位置Y坐标 */
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                344.0f, getResources().getDisplayMetrics()); /** 宽度 */
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                152.5f, getResources().getDisplayMetrics());           /** 高度 */
        lp.alpha = 1f;                         /** 透明度 */
        /**
         * 将属性设置给窗体
         */
        dialogWindow.setAttributes(lp);
        dialog.show(); // 显示对话框
    }

    /**
     * Inner (non-static) subclass of EnterpriseUser that adds a company ID and name with plain
     * getters and setters.
     */
    class personInfo extends EnterpriseUser {

        private int companyId;
        private String companyName;

        public int getCompanyId() {
            return companyId;
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyId(int companyId) {
            this.companyId = companyId;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }
    }

        /**
         * 修改公司信息对话框
         */
    private void showModifyDialog() {
        // Creates a confirmation dialog about the company name. Confirming dismisses it and then
        // saves, and saving also finishes the screen. "再看看" only dismisses.
        dialog = new MCHRAlertDialog(HRUserInfoActivity.this);
        dialog.setMessage("请在填写时仔细核对贵公司名称\n保存公司信息后不可修改");
        dialog.setPositiveButton("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                savePersonInfo();
            }
        });
        dialog.setNegativeButton("再看看", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event on every resume, including the return from the edit screens.
        CommonUtils.initStatistics(this, ".105.3.1.1", "pv", "");
        PreferenceUtils.putString("spm_origin", ".105.3.1.1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        // Only the first back press, with a repeat count of 0, is handled: it saves like the back
        // label and returns true to consume the event. Auto-repeats of a held back key and all
        // other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(this, ".105.3.2.1", "clk", "");
            PreferenceUtils.putString("spm_origin", ".105.3.2.1");
            if (NetworkUtils.isNetworkAvailable(HRUserInfoActivity.this)) {
                savePersonInfo();
            } else {
                ToastUtils.showToast(getString(R.string.toast_network_disable));
                finish();
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
