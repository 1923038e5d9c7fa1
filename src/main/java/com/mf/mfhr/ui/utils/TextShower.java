/*
 * Static helpers that put display text into TextViews, falling back to a hint or a generated
 * placeholder when the given value is empty, and cutting long text to a limit followed by "...";
 * one more helper renders a short text as a 100 by 100 pixel avatar bitmap. Each show method
 * checks its TextView first and, when it is null, only logs an error and sets nothing. The
 * interviewer and job-seeker helpers share one rule: an empty name, or one that
 * CommonUtils.checkingPhoneNumber or matchQQ accepts, is replaced by a default label plus the last
 * four digits of the zero-padded code value.
 */
package com.mf.mfhr.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.mc.mchr.utils.LogUtil;
import com.mf.mfhr.R;

/**
 * 文本内容显示(职位名称/公司名称/面试官名称/求职者名称/职位薪资范围/职位标签)
 */
public class TextShower {

    public static final int MAX_NAME_LENGTH_HR = 16;
    public static final int MAX_NAME_LENGTH_JH = 16;
    /**
     * Label used as the prefix of the fallback name built in showHRName, followed by four digits
     * taken from the code value.
     */
    public static final String DEFAULT_NAME_HR = "面试官";
    /**
     * Label used as the prefix of the fallback name built in showJHName.
     */
    public static final String DEFAULT_NAME_JH = "求职者";

    /**
     * Throwing here blocks instances even when the private constructor is reached through
     * reflection; every member is static.
     */
    private TextShower() {
        throw new UnsupportedOperationException("Cannot be instantiated!");
    }

    /**
     * 简单控制TextView生成bitmap<br>
     * TextView 宽高将保存为100px
     *
     * @param text 内容
     * @return bitmap
     */
    public static Bitmap convertToAvater(Context context, String text) {
        // Builds a detached TextView styled as an avatar (background shape, centered 12sp text)
        // and draws it through the view drawing cache; returns null when no cache bitmap could be
        // built.
        TextView textView = new TextView(context);
        textView.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.shape_avator_bg));
        textView.setText(text);
        textView.setTextColor(Color.parseColor("#00beff"));
        textView.setTextSize(12);
        textView.setGravity(Gravity.CENTER);
        textView.clearFocus();
        textView.setPressed(false);

        // The current flag is saved so it can be put back later; setting it to false lets
        // buildDrawingCache produce a cache for this view.
        boolean willNotCache = textView.willNotCacheDrawing();
        textView.setWillNotCacheDrawing(false);

        // Reset the drawing cache background color to fully transparent
        // for the duration of this operation
        int color = textView.getDrawingCacheBackgroundColor();
        textView.setDrawingCacheBackgroundColor(0);
        float alpha = textView.getAlpha();
        textView.setAlpha(1f);

        // A cache built earlier with a non-transparent background color could be reused, so it is
        // destroyed to force a rebuild with the transparent color.
        if (color != 0) {
            textView.destroyDrawingCache();
        }

        //此处控制生成bitmap 大小为100*100(px)
        textView.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        // The view has no parent, so measure and layout are called by hand; without them its size
        // stays 0 and no cache bitmap could be drawn.
        textView.layout(0, 0, 100, 100);
        textView.buildDrawingCache();

        Bitmap cacheBitmap = textView.getDrawingCache();

        Bitmap bitmap = null;
        if (cacheBitmap == null) {
            bitmap = null;
        } else {
            // The returned bitmap is created from the cache before the cache bitmap is recycled
            // and the cache destroyed; then the saved alpha, cache flag and background color are
            // put back.
            bitmap = Bitmap.createBitmap(cacheBitmap);
            cacheBitmap.recycle();
            textView.setAlpha(alpha);
            textView.destroyDrawingCache();
            textView.setWillNotCacheDrawing(willNotCache);
            textView.setDrawingCacheBackgroundColor(color);
        }

        return bitmap;
    }

    /**
     * 显示公司简称
     *
     * @param companyShortNameTextView 公司简称控件
     * @param shortName                公司简称
     * @param allName                  公司全称
     * @param hint                     默认文本
     * @param maxLength                最大长度
     */
    public static void showCompanyShortName(TextView companyShortNameTextView,
                                            String shortName, String allName, String hint,
                                            int maxLength) {
        // Chooses the short name, then the full name, then the hint, and trims the choice to
        // maxLength - 1 characters plus "..." when it is longer than maxLength.
        if (companyShortNameTextView != null) {
            String content = hint;
            if (!TextUtils.isEmpty(shortName)) {
                content = shortName;
            } else {
                if (!TextUtils.isEmpty(allName)) {
                    content = allName;
                }
            }

            // Example: content "ABCDEFGH" with maxLength 5 becomes "ABCD..."; a maxLength of 1 or
            // less turns trimming off.
            if (content.length() > maxLength && maxLength > 1) {
                content = content.substring(0, maxLength - 1) + "...";
            }

            companyShortNameTextView.setText(content);

        } else {
            LogUtil.errorWithTag("showCompanyShortName", "companyShortNameTextView == null");
        }
    }

    /**
     * 显示面试官名称
     *
     * @param hrNameTextView 面试官名称控件
     * @param name           面试官名称
     * @param value          面试官code码值
     * @return 需要显示的面试名称
     */
    public static String showHRName(TextView hrNameTextView, String name, String value) {
        String hrName = null;

        // Returns the text actually set, after trimming, or null when the TextView is null.
        if (hrNameTextView != null) {

            hrName = name;
            if (TextUtils.isEmpty(hrName) || CommonUtils.checkingPhoneNumber(hrName) || CommonUtils.matchQQ(hrName)) {

                String lastFourStr = "";
                // Padding with six zeros guarantees at least four digits: value "123" gives
                // "000000123", whose last four are "0123", shown as 面试官0123; an empty value gives
                // 面试官0000.
                String workChengnTemp = "000000" + (TextUtils.isEmpty(value) ? "0" : value);
                lastFourStr = workChengnTemp.substring(workChengnTemp.length() - 4, workChengnTemp.length());

                hrName = DEFAULT_NAME_HR + lastFourStr;
            }

            // This overload uses a fixed limit: a name longer than 10 characters keeps its first
            // 10 and gets "..." appended, so up to 13 characters are shown.
            if (hrName.length() > 10) {
                hrName = hrName.substring(0, 10) + "...";
            }

            hrNameTextView.setText(hrName);

        } else {
            LogUtil.errorWithTag("showHRName", "hrNameTextView == null");
        }

        return hrName;
    }

    /**
     * 显示面试官名称
     *
     * @param hrNameTextView 面试官名称控件
     * @param name           面试官名称
     * @param value          面试官code码值
     * @param maxLength      显示的最大长度
     */
    public static void showHRName(TextView hrNameTextView,
                                  String name, String value,
                                  int maxLength) {
        // Same fallback name as the other showHRName overload, but trimming follows the caller's
        // maxLength the way showCompanyShortName does, and nothing is returned.
        if (hrNameTextView != null) {
            String hrName = name;
            if (TextUtils.isEmpty(hrName) || CommonUtils.checkingPhoneNumber(hrName) || CommonUtils.matchQQ(hrName)) {

                String lastFourStr = "";
                String workChengnTemp = "000000" + (TextUtils.isEmpty(value) ? "0" : value);
                lastFourStr = workChengnTemp.substring(workChengnTemp.length() - 4, workChengnTemp.length());

                hrName = DEFAULT_NAME_HR + lastFourStr;
            }

            if (hrName.length() > maxLength && maxLength > 1) {
                hrName = hrName.substring(0, maxLength - 1) + "...";
            }

            hrNameTextView.setText(hrName);

        } else {
            LogUtil.errorWithTag("showHRName", "hrNameTextView == null");
        }
    }

    /**
     * 显示求职者名称
     *
     * @param jhNameTextView 求职者名称控件
     * @param name           求职者名称
     * @param value          求职者code码值
     */
    public static String showJHName(TextView jhNameTextView,
                                    String name, String value) {
        String jhName = null;
        // Unlike the interviewer helpers, the job-seeker name is never trimmed; the returned text
        // is null when the TextView is null.
        if (jhNameTextView != null) {

            jhName = name;
            if (TextUtils.isEmpty(jhName)
                    || CommonUtils.checkingPhoneNumber(jhName)
                    || CommonUtils.matchQQ(jhName)) {

                String lastFourStr = "";
                // Three zeros suffice because a non-empty value adds at least one digit: "7" gives
                // "0007", "123456" gives "3456".
                String workChengnTemp = "000" + (TextUtils.isEmpty(value) ? "0" : value);
                lastFourStr = workChengnTemp.substring(workChengnTemp.length() - 4, workChengnTemp.length());

                jhName = DEFAULT_NAME_JH + lastFourStr;
            }

            jhNameTextView.setText(jhName);
        } else {
            LogUtil.errorWithTag("showJHName", "jhTextView == null");
        }

        return jhName;
    }

    /**
     * 显示职位名称
     *
     * @param jobNameTextView 职位名称控件
     * @param jobName         职位名称
     * @param hint            默认提示文本
     * @param maxLength       最大显示长度
     */
    public static void showJobName(TextView jobNameTextView,
                                   String jobName, String hint,
                                   int maxLength) {
        if (jobNameTextView != null) {
            String content = hint;
            if (!TextUtils.isEmpty(jobName)) {
                content = jobName;
            }

            // The null check covers a null hint when jobName is empty; trimming then follows the
            // same maxLength - 1 plus "..." rule.
            if (content != null && content.length() > maxLength && maxLength > 1) {
                content = content.substring(0, maxLength - 1) + "...";
            }

            jobNameTextView.setText(content);

        } else {
            LogUtil.errorWithTag("showJobName", "jobNameTextView == null");
        }
    }

    /**
     * 显示职位薪资范围
     *
     * @param jobSalaryTextView 职位薪资范围控件
     * @param startSalary       职位最低薪资
     * @param endSalary         职位最高薪资
     */
    public static void showJobSalary(TextView jobSalaryTextView, String startSalary, String endSalary) {
        if (jobSalaryTextView != null) {
            String salaryInfo;
            // Any missing bound, a bound of "0", or a bound already equal to the negotiable label
            // 面议 shows just 面议; otherwise "10" and "20" give "10-20k".
            if (TextUtils.isEmpty(startSalary)
                    || TextUtils.isEmpty(endSalary)
                    || "0".equals(startSalary)
                    || "0".equals(endSalary)
                    || "面议".equals(startSalary)
                    || "面议".equals(endSalary)) {
                salaryInfo = "面议";
            } else {
                salaryInfo = startSalary + "-" + endSalary + "k";
            }

            jobSalaryTextView.setText(salaryInfo);
        } else {
            LogUtil.errorWithTag("showJobSalary", "jobSalaryTextView == null");
        }
    }

    /**
     * 显示职位个性化标签
     *
     * @param PositionTextView 职位标签控件
     * @param PositionNum      职位标签
     * @param hint             默认职位标签文本
     * @param maxLength        最大长度
     */
    public static void showPosition(TextView PositionTextView, String PositionNum,
                                    String hint, int maxLength) {
        if (PositionTextView != null) {

            String Position = PositionNum;
            // A non-empty tag is shown, otherwise the hint, trimmed by the same maxLength rule as
            // the other helpers.
            if (!TextUtils.isEmpty(PositionNum)) {
                Position = PositionNum;
            } else {
                Position = hint;
            }

            if (Position.length() > maxLength && maxLength > 1) {
                Position = Position.substring(0, maxLength - 1) + "...";
            }

            PositionTextView.setText(Position);

        } else {
            LogUtil.errorWithTag("showPosition", "PositionTextView == null");
        }
    }

}
