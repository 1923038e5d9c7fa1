/*
 * Shows the upload screen for one of four certification materials, picked by the DataType extra,
 * and sends the chosen picture with the user's company to the server. onCreate builds the views
 * once, sets the hint and registers the camera listener. onResume logs a page view and reloads the
 * HR profile each time the screen comes back, filling the name, position, company and companyId. A
 * picture taken or picked through the bottom dialog comes back through onActivityResult into
 * CameraUtils, and the listener registered here stores its url and enables saving. Saving sends
 * userID, companyID, mUrl and mDataType, and opens IdentityAuthenticationActivity on code 200.
 */
package com.mf.mfhr.ui.activity.hr;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.AppInitializer;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 认证上传资料页
 */
public class IdentityUploadDataActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_upload_data_type, tv_upload_hr_name, tv_upload_hr_position, tv_upload_hr_company;
    private TextView tv_back, tv_upload_again, tv_upload_camera, tv_upload_hint;
    private ImageView iv_upload_camera, iv_edit;
    private Button btn_upload_save;
    private SimpleDraweeView sdv_upload_certificates, sdv_upload_avatar;

    // 图片URl地址
    private String mUrl = "";
    /**
     * Filled only by setDatas from the profile response. It stays empty if the response lacks
     * companyID or holds null there, and is then sent empty on save.
     */
    private String companyId = "";

    // 数据上传类型  1.营业执照 2.在职证明 3.名片 4.工牌
    private int mDataType = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identity_uploaddata);

        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not just the first. Each return from HRUserInfoActivity or the
        // camera therefore logs another page view, rewrites spm_origin and fetches the profile
        // again, so edited details show up here.
        CommonUtils.initStatistics(this, ".110.7.1.1", "pv", "");
        PreferenceUtils.putString("spm_origin", ".110.7.1.1");
        getPersonInfo();
    }

    @Override
    protected void initWidget() {
        // The order matters: processLogic and setListener use the fields that findViewById
        // assigns, so the lookups must run first.
        findViewById();
        processLogic();
        setListener();
    }

    private void findViewById() {
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("上传资料");
        tv_upload_hint = (TextView) findViewById(R.id.tv_upload_hint);
        tv_upload_data_type = (TextView) findViewById(R.id.tv_upload_data_type);
        iv_upload_camera = (ImageView) findViewById(R.id.iv_upload_camera);
        btn_upload_save = (Button) findViewById(R.id.btn_upload_save);
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_upload_again = (TextView) findViewById(R.id.tv_upload_again);
        sdv_upload_certificates = (SimpleDraweeView) findViewById(R.id.sdv_upload_certificates);
        sdv_upload_avatar = (SimpleDraweeView) findViewById(R.id.sdv_upload_avatar);
        tv_upload_hr_name = (TextView) findViewById(R.id.tv_upload_hr_name);
        tv_upload_hr_position = (TextView) findViewById(R.id.tv_upload_hr_position);
        tv_upload_hr_company = (TextView) findViewById(R.id.tv_upload_hr_company);
        tv_upload_camera = (TextView) findViewById(R.id.tv_upload_camera);
        iv_edit = (ImageView) findViewById(R.id.iv_edit);
    }

    private void processLogic() {
        // 获取类型
        mDataType = getIntent().getIntExtra("DataType", 1);
        // 前页标题
        String mPreTitle = getIntent().getStringExtra("preTitle");
        // Keeps the layout's default back label when the caller passes no preTitle or an empty
        // one.
        if (!TextUtils.isEmpty(mPreTitle)) tv_back.setText(mPreTitle);
        // If DataType is outside 1 to 4, no case matches. The text then stays empty and the span
        // runs from 0 to 0, so the hint shows blank.
        String text = "";
        int startPos = 0, endPos = 0;
        switch (mDataType) {
            case 1:
                // 营业执照
                tv_upload_data_type.setText("您的认证材料：营业执照");
                text = "请确保您的公司全称与营业执照完全一致且您的信息真实有效，否则审核将被驳回";
                // The span bounds come from the phrase's position in the text. Here "公司全称" starts
                // at index 5 and has 4 chars, giving 5 to 9.
                startPos = text.indexOf("公司全称");
                endPos = startPos + "公司全称".length();
                break;
            case 2:
                // 在职证明
                tv_upload_data_type.setText("您的认证材料：在职证明");
                text = "请确保您的姓名、公司全称与您的在职证明完全一致且您的信息真实有效，否则审核将被驳回";
                // "姓名、公司全称" also starts at index 5 but has 7 chars, so the highlighted range is 5
                // to 12. The same holds for cases 3 and 4.
                startPos = text.indexOf("姓名、公司全称");
                endPos = startPos + "姓名、公司全称".length();
                break;
            case 3:
                // 名片
                tv_upload_data_type.setText("您的认证材料：名片");
                text = "请确保您的姓名、公司全称与您的名片完全一致且您的信息真实有效，否则审核将被驳回";
                startPos = text.indexOf("姓名、公司全称");
                endPos = startPos + "姓名、公司全称".length();
                break;
            case 4:
                // 工牌
                tv_upload_data_type.setText("您的认证材料：工牌");
                text = "请确保您的姓名、公司全称与您的工牌完全一致且您的信息真实有效，否则审核将被驳回";
                startPos = text.indexOf("姓名、公司全称");
                endPos = startPos + "姓名、公司全称".length();
                break;
        }
        SpannableStringBuilder span = new SpannableStringBuilder(text);
        // Colours only the required-field phrase in the hint. SPAN_EXCLUSIVE_EXCLUSIVE stops the
        // colour from spreading to text inserted at either end.
        span.setSpan(new ForegroundColorSpan(0xFF00BEFF), startPos, endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_upload_hint.setText(span);
        // 调取相机重写接口
        CameraUtils.setCameraListener(new CameraUtils.OnCameraListener() {
            @Override
            public void onCamera(String url) {
                // Receives the picture url. It swaps the camera placeholder for the preview and
                // the re-upload link, then turns the save button on. This is the only place mUrl
                // changes.
                mUrl = url;
                tv_upload_again.setVisibility(View.VISIBLE);
                tv_upload_camera.setVisibility(View.GONE);
                iv_upload_camera.setVisibility(View.GONE);
                sdv_upload_certificates.setVisibility(View.VISIBLE);
                btn_upload_save.setEnabled(true);
                btn_upload_save.setTextColor(getResources().getColor(R.color.white));
            }
        });

        // Save starts disabled with the light text colour until the listener above gets a picture,
        // so an empty upload cannot normally be sent.
        btn_upload_save.setEnabled(false);
        btn_upload_save.setTextColor(getResources().getColor(R.color.primary_light));
    }

    private void setListener() {
        iv_upload_camera.setOnClickListener(this);
        btn_upload_save.setOnClickListener(this);
        iv_edit.setOnClickListener(this);
        tv_upload_again.setOnClickListener(this);
        sdv_upload_certificates.setOnClickListener(this);
        tv_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // 点击返回按钮
                CommonUtils.initStatistics(this, ".110.7.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.7.2.1");
                // Same statistics code and finish as the hardware back key in onKeyDown, so both
                // ways out are logged alike.
                finish();
                break;
            case R.id.iv_edit:
                // 点击编辑个人信息
                CommonUtils.initStatistics(this, ".110.7.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.7.3.1");
                Intent hrUserIntent = new Intent(this, HRUserInfoActivity.class);
                // The flag is passed as a string extra naming this screen; HRUserInfoActivity
                // reads it on its side.
                hrUserIntent.putExtra("class_flag", "IdentityUploadDataActivity");
                startActivity(hrUserIntent);
                break;
            case R.id.iv_upload_camera:
                // 上传证件照
                CommonUtils.initStatistics(this, ".110.7.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.7.4.1");
                showLogoOptionsDialog();
                break;
            case R.id.sdv_upload_certificates: // 查看大图
                // 证件照片
                CommonUtils.initStatistics(this, ".110.9.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.9.5.1");
                Intent intent = new Intent(this, HRImagePreviewActivity.class);
                // The preview view becomes visible only in the camera listener, so by the time it
                // can be tapped, mUrl holds the picked picture.
                intent.putExtra("URL", mUrl);
                startActivity(intent);
                break;
            case R.id.tv_upload_again:
                // 重新上传证件照
                CommonUtils.initStatistics(this, ".110.9.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.9.4.1");
                showLogoOptionsDialog();
                break;
            case R.id.btn_upload_save:
                // 保存
                CommonUtils.initStatistics(this, ".110.7.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.7.5.1");
                // Second guard in case the button is reached with no picture; a toast asks for an
                // image and nothing is sent.
                if (TextUtils.isEmpty(mUrl)) {
                    ToastUtils.showToast("请上传资料图片");
                    return;
                }
                saveHRAuth();
                break;
        }
    }

    /**
     * 获取HR用户信息
     */
    private void getPersonInfo() {
        // The progress dialog is hidden in the callback on both the success and the error branch.
        showDialog("请稍后...");
        JSONObject json = new JSONObject();
        try {
            json.put("userID", PreferenceUtils.getString("userID", ""));
            // Requests only the listed profile fields, joined by "$$"; setDatas reads five of
            // them.
            json.put("properties", "name$$avatar$$companyName$$logo$$companyID$$hrEmail$$position$$gender");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/getHrUser.json", json, false, null, new ResultCallback() {
            @Override
            public void callback(Object resp, int code, String message, boolean status) {
                hideDialog();
                // On any code other than 200, only the server message is shown, and the fields
                // keep their last values. If that message is empty, nothing is shown.
                if (code == 200) {
                    JSONObject jsonObject = (JSONObject) resp;
                    try {
                        JSONObject data = jsonObject.getJSONObject("data");
                        // A missing "data" object throws JSONException and is only printed,
                        // leaving the fields unchanged.
                        setDatas(data);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    if (!TextUtils.isEmpty(message)) ToastUtils.showToast(message);
                }
            }
        });
    }


    /**
     * 设置用户信息数据
     *
     * @param data
     */
    private void setDatas(JSONObject data) {
        // Each field is set only if the key exists and is not JSON null, which optString returns
        // as the text "null". Absent or null values keep whatever the view already shows.
        if (data.has("avatar") && !"null".equals(data.optString("avatar")))
            sdv_upload_avatar.setImageURI(data.optString("avatar"));
        if (data.has("name") && !"null".equals(data.optString("name")))
            tv_upload_hr_name.setText(data.optString("name"));
        if (data.has("position") && !"null".equals(data.optString("position")))
            tv_upload_hr_position.setText(data.optString("position"));
        if (data.has("companyName") && !"null".equals(data.optString("companyName")))
            tv_upload_hr_company.setText(data.optString("companyName"));
        if (data.has("companyID") && !"null".equals(data.optString("companyID")))
            companyId = data.optString("companyID");
    }

    /**
     * 保存HR认证
     */
    private void saveHRAuth() {
        showDialog("请稍后...");
        JSONObject json = new JSONObject();
        try {
            json.put("userID", PreferenceUtils.getString("userID", ""));
            // companyId comes from the last profile load; if that load has not finished or failed,
            // the value sent is whatever it held before, empty at first.
            json.put("companyID", companyId);
            json.put("imageUrl", mUrl);
            json.put("certificateType", mDataType);
            json.put("authPlatform", "1202");
            json.put("authClientVersion", AppInitializer.appVersion);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/saveHRAuth.json", json, false, null, new ResultCallback() {
            @Override
            public void callback(Object resp, int code, String message, boolean status) {
                hideDialog();
                if (code == 200) {
                    // On success the next screen opens but this one is not finished, so back
                    // returns here.
                    Intent intent = new Intent(IdentityUploadDataActivity.this,IdentityAuthenticationActivity.class);
                    startActivity(intent);

                } else {
                    if (!TextUtils.isEmpty(message)) ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * 上传资料-相册选择
     */
    private void showLogoOptionsDialog() {
        // A new dialog is built on each call, so the camera and re-upload paths both get a fresh
        // bottom sheet.
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_options, null);
        TextView takePhotoBtn = (TextView) view.findViewById(R.id.btn_options_camera);
        TextView pickPhotoBtn = (TextView) view.findViewById(R.id.btn_options_album);
        TextView cancelBtn = (TextView) view.findViewById(R.id.btn_options_cancel);

        // 拍照
        takePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(IdentityUploadDataActivity.this, ".110.8.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.8.2.1");
                CameraUtils.invokeCamera(IdentityUploadDataActivity.this);
                // The camera is launched before the dialog is dismissed. The result comes back
                // through onActivityResult, not through this listener.
                dialog.dismiss();
            }
        });

        // 选择相册
        pickPhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(IdentityUploadDataActivity.this, ".110.8.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.8.3.1");
                CameraUtils.invokeAlbum(IdentityUploadDataActivity.this);
                dialog.dismiss();
            }
        });

        // 取消
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(IdentityUploadDataActivity.this, ".110.8.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".110.8.4.1");
                dialog.dismiss();
            }
        });

        // The content view must be set before the window is taken and sized, because the
        // attributes below apply to that window.
        dialog.setContentView(view);
        //获取窗口对象及参数对象以修改对话框的布局设置
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setWindowAnimations(R.style.DialogStyle);  //添加动画

        lp.x = 0;  // 新位置X坐标
        // The offsets and sizes are dp turned into pixels and truncated by the int cast. At
        // density 1.5, for example, 8dp gives 12px, 344dp gives 516px and 152.5dp gives 228.75,
        // cut to 228px.
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());  // 新位置Y坐标
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344, getResources().getDisplayMetrics());
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources().getDisplayMetrics());
        lp.alpha = 1f;      //设置本身透明度

        dialogWindow.setAttributes(lp);
        dialog.show();
        // 弹窗曝光统计
        CommonUtils.initStatistics(IdentityUploadDataActivity.this, ".110.8.1.1", "pv", "");
        PreferenceUtils.putString("spm_origin", ".110.8.1.1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so a dismissed camera or album leaves the
        // current picture and mUrl unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CameraUtils.REQUEST_CODE_CAMERA:
                case CameraUtils.REQUEST_CODE_ALBUM:
                case CameraUtils.REQUEST_CODE_CROP:
                    // All three request codes go to the same handler with the preview view, so
                    // camera, album and crop results are handled in one place.
                    CameraUtils.onActivityResult(IdentityUploadDataActivity.this, requestCode, resultCode, intent, sdv_upload_certificates, true);
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; repeats from holding the key fall through to the
        // default handling. Returning true consumes the event after logging the same back click as
        // tv_back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // 点击返回按钮
            CommonUtils.initStatistics(this, ".110.7.2.1", "clk", "");
            PreferenceUtils.putString("spm_origin", ".110.7.2.1");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
