/*
 * Shows one image full-screen in a zoomable PhotoDraweeView and lets the user save it or close the
 * screen. The image is loaded through Fresco from the "URL" intent extra, with a progress bar
 * shown until loading ends. Saving runs CameraUtils.writeFile on a new background thread between
 * showDialog and hideDialog. Each resume and each button tap records a statistics event.
 */
package com.mf.mfhr.ui.activity;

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
import com.mc.mchr.utils.g;
import com.mc.mchr.utils.j;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;

import me.relex.photodraweeview.PhotoDraweeView;

/**
 * HR大图预览
 */
public class HRImagePreviewActivity extends BaseActivity implements View.OnClickListener {
    private PhotoDraweeView pdv_large_avatar_preview;
    private TextView tv_image_save;
    private TextView tv_image_over;
    private String mURL;
    private ProgressBar pb_dialog;

    private void findViewById() {

        pdv_large_avatar_preview = ((PhotoDraweeView) findViewById(R.id.pdv_large_avatar_preview));

        tv_image_save = (TextView) findViewById(R.id.tv_image_save);
        tv_image_over = (TextView) findViewById(R.id.tv_image_over);
        pb_dialog = (ProgressBar) findViewById(R.id.pb_dialog);
    }

    private void processLogic() {
        Intent intent = getIntent();
        if (intent != null) {
            // The progress bar shows before loading starts and is hidden by onFailure or by
            // onFinalImageSet.
            pb_dialog.setVisibility(View.VISIBLE);
            mURL = intent.getStringExtra("URL");
            PipelineDraweeControllerBuilder controllerBuilder = Fresco.newDraweeControllerBuilder();
            // The URL extra must be present, since mURL goes straight to Uri.parse.
            controllerBuilder.setUri(Uri.parse(mURL));
            // Passing the view's current controller lets Fresco reuse it rather than build a new
            // one.
            controllerBuilder.setOldController(pdv_large_avatar_preview.getController());
            controllerBuilder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFailure(String id, Throwable throwable) {
                    FLog.e(getClass(), throwable, "Error loading %s", id);
                    pb_dialog.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);
                    // Without image info the method returns early, and the progress bar stays
                    // visible.
                    if (imageInfo == null || pdv_large_avatar_preview == null) return;
                    pb_dialog.setVisibility(View.INVISIBLE);
                    // The decoded image's width and height are passed to the view.
                    pdv_large_avatar_preview.a(imageInfo.getWidth(), imageInfo.getHeight());
                }
            });
            pdv_large_avatar_preview.setController(controllerBuilder.build());
        }

    }

    private void setListener() {
        tv_image_save.setOnClickListener(this);
        tv_image_over.setOnClickListener(this);
    }


    @Override
    protected void initWidget() {
        findViewById();
        processLogic();
        setListener();
    }

    @Override
    @LayoutSetting(isThemeBar = false, titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_hr_preview);
        initWidget();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_image_save://保存图片
                // The statistic is recorded before the URL check, so the tap is counted even when
                // there is nothing to save.
                CommonUtils.initStatistics(this, ".110.10.2.1", "clk", "");
                g.a("spm_origin",".110.10.2.1");
                if (TextUtils.isEmpty(mURL)) {
                    j.a("未获取到图片");
                    return;
                }
                // The dialog is shown on the UI thread and hidden by runRunnable on the worker
                // thread once writeFile returns.
                showDialog("正在保存图片...");
                saveImage();

                break;

            case R.id.tv_image_over://关闭
                CommonUtils.initStatistics(this, ".110.10.3.1", "clk", "");
                g.a("spm_origin",".110.10.3.1");
                finish();
                break;
            default:
                break;
        }
    }

    private void saveImage() {
        // Each tap starts a separate thread that runs the same runRunnable.
        new Thread(runRunnable).start();
    }

    /**
     * Reads mURL when it runs, so it saves the URL loaded from the intent in processLogic.
     */
    Runnable runRunnable = new Runnable() {
        @Override
        public void run() {
            // A Looper is prepared so that code needing one on this thread can run. The looper is
            // told to quit before Looper.loop(), so the thread ends after the save.
            Looper.prepare();
            CameraUtils.writeFile(mURL);
            hideDialog();
            Looper.myLooper().quit();
            Looper.loop();
        }
    };


    @Override
    protected void onResume() {
        super.onResume();
        // A page view is recorded on every resume, including returns from other screens.
        CommonUtils.initStatistics(this, ".110.10.1.1", "pv", "");
        g.a("spm_origin",".110.10.1.1");
    }
}
