/*
 * Shows three fixed guide images in a ViewPager, loaded through Fresco from resource URIs. Tapping
 * the last image opens the login screen and finishes this one. The first-entry preference flag is
 * cleared when the last page's view is created, which the pager can do before that page is on
 * screen.
 */
package com.mf.mfhr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.utils.CommonUtils;

/**
 * 引导页面
 */
public class GuideActivity extends BaseActivity {
    /**
     * Array order is page order; the last entry is the page that clears the flag and takes the
     * tap.
     */
    private final static int[] GUIDE_PICTURES = {R.mipmap.guide_picture_one,
            R.mipmap.guide_picture_two, R.mipmap.guide_picture_three};

    /**
     * 跳转至登录界面
     */
    private void toLoginPager() {
        Intent intent = new Intent(GuideActivity.this, LoginActivity.class);
        startActivity(intent);
        // Finishing removes the guide from the back stack, so pressing back on login does not
        // return here.
        finish();
    }

    @Override
    protected void initWidget() {
        ViewPager guideViewPager = (ViewPager) findViewById(R.id.vp_guide);
        guideViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return GUIDE_PICTURES.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so an identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView((View) object);
            }

            @Override
            public Object instantiateItem(ViewGroup view, final int position) {
                View itemView = LayoutInflater.from(GuideActivity.this).inflate(R.layout.item_view_pager_guide, view, false);
                SimpleDraweeView adImg = (SimpleDraweeView) itemView
                        .findViewById(R.id.sdv_item_guide);
                adImg.setImageURI("res:///" + GUIDE_PICTURES[position]);
                // 最后一页点击跳转至登录页面
                if (position == GUIDE_PICTURES.length - 1) {
                    // Runs when the page is built, not when it is tapped, so leaving before
                    // tapping still counts as seen.
                    PreferenceUtils.putBoolean("isFirstEntry", false);
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            toLoginPager();
                        }
                    });
                }
                // The page must be added here because inflate was told not to attach it to the
                // container.
                view.addView(itemView);
                return itemView;
            }
        });
    }

    @LayoutSetting(isThemeBar = false, titleId = -1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initWidget();
    }

    @Override
    protected void onResume() {
        // Records a page view on every resume, including returns to this screen, not just once per
        // launch.
        super.onResume();
        // 统计进入引导页
        CommonUtils.initStatistics(GuideActivity.this, ".0.1.1.1", "pv", "");
    }
}
