package com.mf.mfhr.ui.utils;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mf.mfhr.R;

/**
 * 图片加载(Fresco)：网络图片或 res:/// 资源，地址为空时换成默认头像/默认logo
 */
public class ImageLoader {

    /**
     * 头像缩略图参数，拼在头像地址后
     */
    public static final String mImageIndentType = "?w=180&h=180";

    /**
     * 默认头像：求职者女、求职者男、HR；默认公司logo
     */
    private static final String AVATAR_JH_FEMALE = "res:///" + R.mipmap.avatar_default_female;
    private static final String AVATAR_JH_MALE = "res:///" + R.mipmap.avatar_default_male;
    private static final String AVATAR_HR = "res:///" + R.mipmap.avatar_default_hr;
    private static final String COMPANY_LOGO = "res:///" + R.mipmap.company_logo;

    public static void loadImage(SimpleDraweeView draweeView, String url) {
        draweeView.setImageURI(url);
    }

    /**
     * 求职者头像；没有头像时按性别显示默认头像，"0" 为女
     */
    public static void loadJHAvatar(SimpleDraweeView draweeView, String url, String gender) {
        // TextUtils.isEmpty treats null and "" alike. Only a gender of exactly "0" gives the
        // female default, so null or any other value gives the male one.
        loadImage(draweeView, !TextUtils.isEmpty(url) ? url : "0".equals(gender) ? AVATAR_JH_FEMALE : AVATAR_JH_MALE);
    }

    /**
     * HR头像；没有头像时用公司logo，都没有时显示默认HR头像
     */
    public static void loadHRAvatar(SimpleDraweeView draweeView, String url, String companyLogo) {
        // The checks run in order: a non-empty url wins even when a logo exists, then the logo,
        // and AVATAR_HR only when both are empty.
        loadImage(draweeView, !TextUtils.isEmpty(url) ? url : !TextUtils.isEmpty(companyLogo) ? companyLogo : AVATAR_HR);
    }

    /**
     * 求职者头像；没有头像但有名字时把名字画成头像，都没有时按性别显示默认头像
     */
    public static void loadAvatar(Context context, SimpleDraweeView draweeView, String url, String name, String gender) {
        // An empty url with an empty name skips the drawing and falls through loadJHAvatar to the
        // gender default.
        if (TextUtils.isEmpty(url) && !TextUtils.isEmpty(name)) {
            draweeView.setImageBitmap(TextShower.convertToAvater(context, name));
        } else {
            loadJHAvatar(draweeView, url, gender);
        }
    }

    public static void loadCompanyLogo(SimpleDraweeView draweeView, String url) {
        loadImage(draweeView, !TextUtils.isEmpty(url) ? url : COMPANY_LOGO);
    }
}
