/*
 * Shows one image from the "URL" intent extra full-screen in a zoomable Fresco view, with a
 * progress bar until the image is ready. The save button writes the image via CameraUtils on a new
 * thread between showDialog and hideDialog, and the close button finishes. Statistics codes are
 * reported on resume and on each click, and the same code is stored under "spm_origin" in
 * preferences as the last action.
 */
package com.mf.mfhr.ui.activity.hr;

import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;

import me.relex.photodraweeview.PhotoDraweeView;

public class HRImagePreviewActivity extends BaseActivity implements View.OnClickListener {

    private ProgressBar pb_dialog;
    private PhotoDraweeView pdv_large_avatar_preview;
    private TextView tv_image_save;
    private TextView tv_image_over;
    /**
     * Kept from the intent so the save click can check it and the worker thread can write it.
     */
    private String mURL;

    @Override
    @LayoutSetting(titleId = -1, isThemeBar = false)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_hr_preview);
        initWidget();
    }

    @Override
    protected void initWidget() {
        findViewById();
        processLogic();
        setListener();

    }

    //findView
    private void findViewById() {
        pdv_large_avatar_preview = (PhotoDraweeView) this.findViewById(R.id.pdv_large_avatar_preview);
        tv_image_save = (TextView) this.findViewById(R.id.tv_image_save);
        tv_image_over = (TextView) this.findViewById(R.id.tv_image_over);
        pb_dialog = (ProgressBar) this.findViewById(R.id.pb_dialog);
    }

    //logic
    private void processLogic() {
        Intent intent = getIntent();
        // With no intent, no controller is set and the progress bar keeps its layout visibility.
        if (intent != null) {
            pb_dialog.setVisibility(View.VISIBLE);
            final String url = intent.getStringExtra("URL");
            mURL = url;
            PipelineDraweeControllerBuilder conntrollerBuilder = Fresco.newDraweeControllerBuilder();
            conntrollerBuilder.setUri(Uri.parse(url));
            // Passing the view's current controller lets Fresco reuse it instead of creating a new
            // one.
            conntrollerBuilder.setOldController(pdv_large_avatar_preview.getController());
            BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    FLog.e(getClass(), throwable, "Error loading %s", id);
                    pb_dialog.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // The zoom view is given the real image size so it can scale the image;
                    // without this it would not know the image's dimensions. A null imageInfo
                    // returns early and leaves the progress bar visible.
                    if (imageInfo == null || pdv_large_avatar_preview == null) {
                        return;
                    }
                    pb_dialog.setVisibility(View.INVISIBLE);
                    pdv_large_avatar_preview.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            };

            conntrollerBuilder.setControllerListener(controllerListener);
            pdv_large_avatar_preview.setController(conntrollerBuilder.build());
        }
    }

    private void setListener() {
        tv_image_save.setOnClickListener(this);
        tv_image_over.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_image_save:
                // The click is reported and stored before the URL check, so it counts even when no
                // image URL is available.
                CommonUtils.initStatistics(this, ".110.10.2.1", "clk", "");//上报动态码
                PreferenceUtils.putString("spm_origin", ".110.10.2.1");//填入上一次动作spm
                if (TextUtils.isEmpty(mURL)) {
                    ToastUtils.showToast("未获取到图片");
                    return;
                }
                // The dialog is shown on the UI thread, and hideDialog is called from the worker
                // thread once writeFile returns.
                showDialog("正在保存图片...");
                saveImage();
                break;
            case R.id.tv_image_over:
                CommonUtils.initStatistics(this, ".110.10.3.1", "clk", "");//上报动态码
                PreferenceUtils.putString("spm_origin", ".110.10.3.1");//填入上一次动作spm
                finish();
                break;
        }
    }

    private void saveImage() {
        // Each save click starts a new thread running the same runnable, with no guard against
        // several running at once.
        new Thread(runRunnable).start();
    }

    Runnable runRunnable = new Runnable() {
        @Override
        public void run() {
            // This thread gets a Looper so code that needs one, such as toasts, can run inside
            // writeFile and hideDialog. The Looper is asked to quit once pending messages are
            // handled, so Looper.loop() returns and the thread ends.
            Looper.prepare();
            CameraUtils.writeFile(mURL);
            hideDialog();
            Looper.myLooper().quitSafely();
            Looper.loop();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reported on every resume, not only the first, so returning to the screen counts as
        // another view.
        CommonUtils.initStatistics(this, ".110.10.1.1", "pv", "");//上报动态码
        PreferenceUtils.putString("spm_origin", ".110.10.1.1");//填入上一次动作spm
    }
}
