/*
 * Shows a radar scanning screen for finding the user's resume, driven by RadarView callbacks.
 * initWidget starts the scan and registers this activity as the scan listener, so onScanning and
 * onScanCompleted switch the UI between a searching state and a found state. In the searching
 * state icons pop in at fixed angles and the action buttons stay hidden. In the found state the
 * import and rescan buttons appear. Each page view and click is reported through
 * CommonUtils.initStatistics, and the same code is saved as spm_origin, so that preference always
 * holds the most recent event.
 */
package com.mf.mfhr.ui.activity.jh;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.DialogUtils;
import com.mf.mfhr.ui.widget.radar.RadarView;

/**
 * 查找简历
 */
public class RetrievalResumeActivity extends BaseActivity implements View.OnClickListener, RadarView.OnScanningListener {

    private RadarView radarView;

    private TextView resumeRetrievingText;
    private TextView importResumeText;
    private TextView againRetrieveText;

    private ImageView iv_import_icon_1;
    private ImageView iv_import_icon_2;
    private ImageView iv_import_icon_3;
    private ImageView iv_import_icon_5;

    /**
     * Grows the view from zero to full size on both axes over 300 ms; the two animators start
     * together so the scale stays uniform, and a null view is ignored.
     */
    private void startAnimator(ImageView imageView) {
        if (imageView != null) {
            ObjectAnimator.ofFloat(imageView, "scaleX", new float[]{0f, 1f}).setDuration(300).start();
            ObjectAnimator.ofFloat(imageView, "scaleY", new float[]{0f, 1f}).setDuration(300).start();
        }
    }

    @Override
    @LayoutSetting(isThemeBar = false, titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieval_resume);

        initWidget();
    }

    @Override
    protected void initWidget() {
        // Below KitKat the placeholder keeps the height given in its layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Size the placeholder view to the status bar height
            View view = findViewById(R.id.view_retrieval_resume_status_bar);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            int statusBarHeight = tintManager.getConfig().getStatusBarHeight();
            view.getLayoutParams().height = statusBarHeight;
        }
        findViewById(R.id.rl_title_bar).setBackgroundColor(Color.TRANSPARENT);
        TextView backView = (TextView) findViewById(R.id.tv_back);
        // Clears any text on the back view; it still handles taps through onClick.
        backView.setText(null);
        backView.setOnClickListener(this);
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText("查找简历");

        radarView = (RadarView) findViewById(R.id.radar_view);
        // startScan runs before setOnScanningListener, so a callback fired synchronously inside
        // startScan would not reach this activity.
        radarView.startScan();
        radarView.setOnScanningListener(this);

        resumeRetrievingText = (TextView) findViewById(R.id.tv_retrieval_resume_retrieving);
        importResumeText = (TextView) findViewById(R.id.tv_retrieval_resume_import_resume);
        importResumeText.setOnClickListener(this);
        againRetrieveText = (TextView) findViewById(R.id.tv_retrieval_resume_again_retrieve);
        againRetrieveText.setOnClickListener(this);

        // Icons 1, 2 and 3 mark scan progress and icon 5 marks completion; onScanning and
        // onScanCompleted toggle their visibility.
        iv_import_icon_1 = (ImageView) findViewById(R.id.iv_import_icon_1);
        iv_import_icon_2 = (ImageView) findViewById(R.id.iv_import_icon_2);
        iv_import_icon_3 = (ImageView) findViewById(R.id.iv_import_icon_3);
        iv_import_icon_5 = (ImageView) findViewById(R.id.iv_import_icon_5);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Stops an active scan first so the radar is not left running when the activity
                // closes.
                if (radarView.isScanning()) radarView.stopScan();
                finish();
                break;
            case R.id.tv_retrieval_resume_import_resume:
                // Reports the click and then the confirmation dialog's page view, overwriting
                // spm_origin each time, so it ends up holding the dialog's code.
                CommonUtils.initStatistics(RetrievalResumeActivity.this, ".2.10.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.10.2.1");
                CommonUtils.initStatistics(RetrievalResumeActivity.this, ".2.11.1.1", "pv", "");
                PreferenceUtils.put("spm_origin", ".2.11.1.1");
                DialogUtils.showSureDialog(RetrievalResumeActivity.this, "简历已导入", "请核实完善导入简历信息，完整的简历将会带来更多面试机会", "确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.initStatistics(RetrievalResumeActivity.this, ".2.11.2.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".2.11.2.1");
                        // RESULT_OK tells the launching activity the resume was accepted; the back
                        // paths finish without a result, so the caller receives RESULT_CANCELED.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
                break;
            case R.id.tv_retrieval_resume_again_retrieve:
                CommonUtils.initStatistics(RetrievalResumeActivity.this, ".2.10.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.10.3.1");
                // A rescan is scheduled only when the radar is idle; postDelayed runs startScan on
                // the UI thread 100 ms after the click is handled.
                if (!radarView.isScanning()) {
                    radarView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            radarView.startScan();
                        }
                    }, 100);
                }
                break;
        }
    }

    @Override
    public void onScanning(int scanAngle) {
        LogUtil.errorWithTag("@onScanning(int scanAngle)", "@scanAngle: " + scanAngle);

        // Icon 5 is hidden on every tick, so a rescan clears the completion icon. Icons appear
        // only when the angle is exactly 180, 240 or 360; an angle such as 181 only hides icon 5
        // and resets the text.
        iv_import_icon_5.setVisibility(View.INVISIBLE);
        if (scanAngle == 180) {
            iv_import_icon_1.setVisibility(View.VISIBLE);
            startAnimator(iv_import_icon_1);
        } else if (scanAngle == 240) {
            iv_import_icon_2.setVisibility(View.VISIBLE);
            startAnimator(iv_import_icon_2);
        } else if (scanAngle == 360) {
            iv_import_icon_3.setVisibility(View.VISIBLE);
            startAnimator(iv_import_icon_3);
        }

        resumeRetrievingText.setText("正在查找中...");
        importResumeText.setVisibility(View.INVISIBLE);
        againRetrieveText.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onScanCompleted(int scanAngle) {
        // Hides the three progress icons so the next scan reveals them again one by one, then
        // shows icon 5 with the same pop-in animation.
        iv_import_icon_1.setVisibility(View.INVISIBLE);
        iv_import_icon_2.setVisibility(View.INVISIBLE);
        iv_import_icon_3.setVisibility(View.INVISIBLE);

        iv_import_icon_5.setVisibility(View.VISIBLE);
        startAnimator(iv_import_icon_5);
        resumeRetrievingText.setText("已查找到您的简历\n是否导入简历？");
        importResumeText.setVisibility(View.VISIBLE);
        againRetrieveText.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event acts; repeated events from a held key (repeat count above 0)
        // go to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (radarView.isScanning()) radarView.stopScan();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs each time the screen returns to the foreground, so the page view is
        // reported on every return, not only on creation.
        CommonUtils.initStatistics(RetrievalResumeActivity.this, ".2.10.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".2.10.1.1");
    }
}
