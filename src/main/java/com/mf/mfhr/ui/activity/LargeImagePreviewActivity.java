/*
 * Shows the user's avatar at full size from the "URL" intent extra and lets the user return it,
 * replace it or save it. Tapping the image hands the current mURL back to the caller with
 * RESULT_OK and finishes. Tapping the modify text opens a bottom dialog whose camera and album
 * entries hand off to CameraUtils. Their results come back through onActivityResult into
 * CameraUtils, and the listener registered in initWidget passes the resulting file path to
 * uploadAvatar, which on a 200 code updates mURL, the image and the stored "avatar" preference.
 * The save entry writes mURL to a file on a worker thread, and each click and page view records a
 * statistics event chosen by the last login identity.
 */
package com.mf.mfhr.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @description :用户中心大头像预览Activity
 */
public class LargeImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Displays mURL; it is loaded at start, reloaded after a successful upload, and passed to
     * CameraUtils.onActivityResult.
     */
    private SimpleDraweeView mAvatarDrawee;
    private TextView mModifyAvatarText;
    /**
     * Avatar address: starts as the "URL" extra, stays null when that extra is absent, changes
     * only after a successful upload, and decides whether the options dialog offers saving.
     */
    private String mURL;


    /**
     * Runs on a worker thread started by saveImage; Looper.prepare gives that thread a message
     * queue so CameraUtils.writeFile can post Looper-bound work such as a toast. quitSafely lets
     * Looper.loop return once the messages already due are handled, so the thread ends after the write.
     */
    Runnable runRunnable = new Runnable() {
        @Override
        public void run() {
            Looper.prepare();
            CameraUtils.writeFile(mURL);
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    };

    /**
     * Each call starts its own thread, so repeated taps on save start separate writes of the same
     * mURL.
     */
    private void saveImage() {
        Thread saveImageThread = new Thread(runRunnable);
        saveImageThread.start();
    }

    /**
     * Builds a dialog from dialog_options anchored to the bottom of the screen; each action button
     * starts its work and then dismisses the dialog.
     */
    private void showOptionsDialog() {
        //显示添加方式对话框
        final Dialog dialog = new Dialog(this,R.style.dialog_custom);
        View contentView= LayoutInflater.from(this).inflate(R.layout.dialog_options,null);
        TextView takePhotoText = (TextView) contentView.findViewById(R.id.btn_options_camera);
        TextView photoAlbumText = (TextView) contentView.findViewById(R.id.btn_options_album);
        TextView cancelText = (TextView) contentView.findViewById(R.id.btn_options_cancel);
        TextView saveText = (TextView) contentView.findViewById(R.id.btn_options_save);

        //没有URL隐藏保存操作
        if (TextUtils.isEmpty(mURL)) {
            contentView.findViewById(R.id.view_options_save).setVisibility(View.GONE);
            saveText.setVisibility(View.GONE);
        } else {
            contentView.findViewById(R.id.view_options_save).setVisibility(View.VISIBLE);
            saveText.setVisibility(View.VISIBLE);
            saveText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    saveImage();
                    dialog.dismiss();
                }
            });
        }
        takePhotoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeCamera(LargeImagePreviewActivity.this);
                dialog.dismiss();
            }
        });
        photoAlbumText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeAlbum(LargeImagePreviewActivity.this);
                dialog.dismiss();
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        //将布局设置给Dialog
        dialog.setContentView(contentView);
        //获取对话框的窗体
        Window dialogWindow = dialog.getWindow();
        //获取窗体对应的布局
        WindowManager.LayoutParams attributes= dialogWindow.getAttributes();
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dialogWindow.setWindowAnimations(R.style.DialogStyle);
        attributes.x = 0;
        // Sizes are converted from dp to pixels for the current display, e.g. 344 dp at density
        // 2.0 gives a 688 px wide window; with BOTTOM gravity, y lifts the window 8 dp above the
        // bottom edge.
        attributes.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        attributes.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344, getResources().getDisplayMetrics());
        // The height drops from 201 dp to 152.5 dp when the save row is hidden, matching the
        // shorter list of buttons.
        if (TextUtils.isEmpty(mURL)) {
            attributes.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources().getDisplayMetrics());
        } else {
            attributes.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 201, getResources().getDisplayMetrics());
        }
        attributes.alpha = 1.0f;
        dialogWindow.setAttributes(attributes);
        //显示对话框
        dialog.show();
    }

    /**
     * 上传用户头像
     *
     * @param url 头像URL
     */
    private void uploadAvatar(final String url) {
        // userID falls back to an empty string when no user is stored in preferences.
        Map<String, String> params = new HashMap<>();
        params.put("userID", PreferenceUtils.get("userID", ""));
        params.put("avatar", url);
        UserApi.getInstance(MFHRApplication.getInstance())
                .getWithJsonObject("/member/user/saveJHInfo.json", new JSONObject(params), false, null, new ResultCallback<Object>() {
                    @Override
                    public void callback(Object response, int recode, String message, boolean success) {
                        // Only recode 200 counts as success and the success flag is not read; on
                        // any other code mURL keeps its old value and the server's message is
                        // shown.
                        if (recode == 200) {
                            mURL = url;
                            ImageLoader.loadImage(mAvatarDrawee, mURL);
                            PreferenceUtils.put("avatar", mURL);
                            ToastUtils.showToast("更换头像成功");
                        } else {
                            ToastUtils.showToast(message);
                        }
                    }
                });
    }

    @Override
    protected void initWidget() {
        mAvatarDrawee = (SimpleDraweeView) findViewById(R.id.sdv_large_avatar_preview);
        mModifyAvatarText = (TextView) findViewById(R.id.tv_modify_avatar);

        mAvatarDrawee.setImageURI(mURL);
        ImageLoader.loadImage(mAvatarDrawee, mURL);
        mAvatarDrawee.setOnClickListener(this);
        mModifyAvatarText.setOnClickListener(this);

        // Empty or null paths are ignored, so no upload request is sent for them.
        CameraUtils.setCameraListener(new CameraUtils.OnCameraListener() {
            @Override
            public void onCamera(String filePath) {
                if (!TextUtils.isEmpty(filePath)) {
                    //照相或者相册执行完毕后，上传图片
                    uploadAvatar(filePath);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //处理照相或者相册返回的结果
        CameraUtils.onActivityResult(this, requestCode, resultCode, data, mAvatarDrawee, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sdv_large_avatar_preview:
                //头像点击统计
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".10.2.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".10.2.2.1");
                } else {
                    CommonUtils.initStatistics(this, ".105.2.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".105.2.2.1");
                }
                Bundle bundleNew = new Bundle();
                bundleNew.putString("URL", mURL);
                // Puts the current mURL into the launching intent, so the caller receives the
                // latest avatar, including one replaced by a successful upload on this screen.
                setResult(RESULT_OK, getIntent().putExtras(bundleNew));
                finish();
                break;
            case R.id.tv_modify_avatar:
                //更换头像点击统计
                if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
                    CommonUtils.initStatistics(this, ".10.2.3.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".10.2.3.1");
                } else {
                    CommonUtils.initStatistics(this, ".105.2.3.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".105.2.3.1");
                }
                showOptionsDialog();
                break;
            default:
                break;
        }
    }

    @LayoutSetting(titleId = -1, isThemeBar = false)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_large_image_preview);
        Intent intent = getIntent();
        if (intent != null) {
            // Without the extra, mURL stays null, which hides the save option in the dialog.
            mURL = intent.getStringExtra("URL");
        }

        // Must run after setContentView, because it looks up views, and after mURL is read,
        // because it loads that address.
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //页面浏览统计
        if ("1".equals(PreferenceUtils.get("lastLoginIdentity", "1"))) {
            CommonUtils.initStatistics(this, ".10.2.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".10.2.1.1");
        } else {
            CommonUtils.initStatistics(this, ".105.2.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".105.2.1.1");
        }

    }
}
