/*
 * Shows a see-through overlay with a one- or two-step hint, chosen by the "guideType" extra.
 * initWidget reads the extra, looks up the views and arranges the layout for that type. back runs
 * from the guide text and from the back key. It either moves a two-step guide to its second
 * picture, or writes false under the guide type as a preference key and closes. The greeting types
 * hide the main hint and close from the greet text instead.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.mc.mchr.utils.PreferenceUtil;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;

/**
 * 透明图层
 */
public class TranslucentActivity extends BaseActivity
        implements View.OnClickListener {

    private static final String NAME = "classFlag";

    // 引导类型
    private String guideType;
    /**
     * Hidden by the layout unless the starting intent carries the boolean extra "banner" set to
     * true.
     */
    private View bannerView; // 横幅
    private View guideLeftView;
    private View guideRightView;
    private ImageView guideImageView;
    private ImageView guideGreetImageView;
    private TextView guideTextView;
    private TextView guideGreetTextView;

    /**
     * The intent targets this class and carries the name under "guideType", which initWidget
     * reads.
     */
    public static Intent getIntent(Activity activity, String className) {
        Intent intent = new Intent(activity, TranslucentActivity.class);
        intent.putExtra("guideType", className);
        return intent;
    }

    public static void invoke(Activity activity, String className) {
        Intent intent = getIntent(activity, className);
        activity.startActivity(intent);
    }

    /**
     * The caller receives requestCode in onActivityResult. This class never calls setResult, so
     * the caller sees the default result code.
     */
    public static void invokeForResult(Activity activity, String className, int requestCode) {
        Intent intent = getIntent(activity, className);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        // The guide text goes through back, so a two-step guide can advance. The greet text always
        // writes false under the guide type and finishes after 100 ms.
        switch (v.getId()) {
            case R.id.tv_translucent_guide:
                back();
                break;
            case R.id.tv_translucent_guide_greet:
                PreferenceUtil.put(guideType, false);
                // 延时返回
                guideTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
                break;
        }
    }

    /**
     * 返回
     */
    private void back() {
        // A step guide advances only while the guide text still equals the first label compared
        // here. After advancing the text is replaced, so the next press takes the closing path.
        // Trace for "isFirstEntryHomeCStep": the first press shows the right view and the second
        // picture, and the second press writes false and finishes 100 ms later.
        String textStr = guideTextView.getText().toString().trim();
        if ("下一步".equals(textStr)) {
            if ("isFirstEntryHomeCStep".equals(guideType)) {
                guideLeftView.setVisibility(View.GONE);
                guideRightView.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) guideImageView.getLayoutParams();
                // The image gets 154 dp left and 23 dp right margins, and the text gets 191 dp and
                // 59 dp, each converted to pixels for the screen density. These match the values
                // initWidget uses for "isFirstEntryHomeC", so the second step looks like the
                // single-step C guide.
                layoutParamsImg.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 154, getResources().getDisplayMetrics());
                layoutParamsImg.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
                guideImageView.setLayoutParams(layoutParamsImg);
                guideImageView.setBackgroundResource(R.mipmap.guide_job_02);

                LinearLayout.LayoutParams layoutParamsTv = (LinearLayout.LayoutParams) guideTextView.getLayoutParams();
                layoutParamsTv.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 191, getResources().getDisplayMetrics());
                layoutParamsTv.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59, getResources().getDisplayMetrics());
                guideTextView.setLayoutParams(layoutParamsTv);
                guideTextView.setText("朕知道了");
            } else if ("isFirstEntryHomeBStep".equals(guideType)) {
                guideLeftView.setVisibility(View.GONE);
                guideRightView.setVisibility(View.VISIBLE);
                // Same second-step layout as the C branch, with the recruit picture instead of the
                // job picture.
                LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) guideImageView.getLayoutParams();
                layoutParamsImg.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 154, getResources().getDisplayMetrics());
                layoutParamsImg.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
                guideImageView.setLayoutParams(layoutParamsImg);
                guideImageView.setBackgroundResource(R.mipmap.guide_recruit_02);

                LinearLayout.LayoutParams layoutParamsTv = (LinearLayout.LayoutParams) guideTextView.getLayoutParams();
                layoutParamsTv.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 191, getResources().getDisplayMetrics());
                layoutParamsTv.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59, getResources().getDisplayMetrics());
                guideTextView.setLayoutParams(layoutParamsTv);
                guideTextView.setText("朕知道了");
            } else {
                // Any other type still showing the first label closes on the first press.
                PreferenceUtil.put(guideType, false);
                // 延时返回
                guideTextView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            }
        } else {
            // Once the label has changed, or for types whose text never had the first label, a
            // press always marks the guide seen and closes.
            PreferenceUtil.put(guideType, false);
            // 延时返回
            guideTextView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
    }

    @Override
    protected void initWidget() {
        // On KitKat and newer, the status bar placeholder is sized to the top system bar inset, so
        // the overlay content starts below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.view_translucent_status_bar).getLayoutParams().height =
                    new SystemBarTintManager(this).getConfig().getPixelInsetTop(false);
        }
        findViewById(R.id.activity_translucent);
        bannerView = findViewById(R.id.view_translucent_banner);

        Intent intent = getIntent();
        // 横幅
        if (intent.getBooleanExtra("banner", false)) {
            bannerView.setVisibility(View.VISIBLE);
        }

        // A missing extra leaves guideType null. Null matches none of the branches below, so the
        // layout keeps its default arrangement.
        guideType = intent.getStringExtra("guideType");
        guideLeftView = findViewById(R.id.iv_translucent_guide_left);
        guideRightView = findViewById(R.id.iv_translucent_guide_right);
        guideImageView = (ImageView) findViewById(R.id.iv_translucent_guide);
        guideTextView = (TextView) findViewById(R.id.tv_translucent_guide);
        guideTextView.setOnClickListener(this);
        guideGreetTextView = (TextView) findViewById(R.id.tv_translucent_guide_greet);
        guideGreetTextView.setOnClickListener(this);
        guideGreetImageView = (ImageView) findViewById(R.id.iv_translucent_guide_greet);

        // 分步引导保持初始布局
        if ("isFirstEntryHomeCStep".equals(guideType)) {

        } else if ("isFirstEntryHomeC".equals(guideType)) {
            // The single-step C and B types start directly in the layout that the step types reach
            // after their first press.
            guideLeftView.setVisibility(View.GONE);
            guideRightView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) guideImageView.getLayoutParams();
            layoutParamsImg.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 154, getResources().getDisplayMetrics());
            layoutParamsImg.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
            guideImageView.setLayoutParams(layoutParamsImg);
            guideImageView.setBackgroundResource(R.mipmap.guide_job_02);

            LinearLayout.LayoutParams layoutParamsTv = (LinearLayout.LayoutParams) guideTextView.getLayoutParams();
            layoutParamsTv.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 191, getResources().getDisplayMetrics());
            layoutParamsTv.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59, getResources().getDisplayMetrics());
            guideTextView.setLayoutParams(layoutParamsTv);
            guideTextView.setText("朕知道了");
        } else if ("isFirstEntryHomeB".equals(guideType)) {
            guideLeftView.setVisibility(View.GONE);
            guideRightView.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams layoutParamsImg = (LinearLayout.LayoutParams) guideImageView.getLayoutParams();
            layoutParamsImg.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 154, getResources().getDisplayMetrics());
            layoutParamsImg.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 23, getResources().getDisplayMetrics());
            guideImageView.setLayoutParams(layoutParamsImg);
            guideImageView.setBackgroundResource(R.mipmap.guide_recruit_02);

            LinearLayout.LayoutParams layoutParamsTv = (LinearLayout.LayoutParams) guideTextView.getLayoutParams();
            layoutParamsTv.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 191, getResources().getDisplayMetrics());
            layoutParamsTv.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 59, getResources().getDisplayMetrics());
            guideTextView.setLayoutParams(layoutParamsTv);
            guideTextView.setText("朕知道了");
        } else if ("isFirstEntryHomeBStep".equals(guideType)) {
            // The B step guide only swaps in its first picture, while the C step guide keeps the
            // layout's default picture.
            guideImageView.setBackgroundResource(R.mipmap.guide_recruit_01);

            // 初次进入打招呼-C端
        } else if ("isFirstEntryGreetC".equals(guideType)) {
            // Both greeting types share one layout, and the two branches differ only in the guide
            // type later written to preferences.
            hideView();
            // 初次进入打招呼-B端
        } else if ("isFirstEntryGreetB".equals(guideType)) {
            hideView();
        }
    }

    /**
     * Hides the main hint and shows the greet group. guideRightView keeps its layout visibility.
     * The back key still reaches back, which closes for these types because neither is a step
     * type.
     */
    private void hideView() {
        guideLeftView.setVisibility(View.GONE);
        guideImageView.setVisibility(View.INVISIBLE);
        guideTextView.setVisibility(View.INVISIBLE);

        guideGreetTextView.setVisibility(View.VISIBLE);
        guideGreetImageView.setVisibility(View.VISIBLE);
        findViewById(R.id.ll_translucent_guide_greet).setVisibility(View.VISIBLE);
    }


    @LayoutSetting(isThemeBar = false, titleId = -1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_translucent);
        // Called after setContentView, because every lookup in initWidget needs the inflated
        // layout.
        initWidget();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event goes through back and is consumed. Repeat events from a held
        // key fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            back();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
