/*
 * Static helpers for the login flow: they swap a commit button between its label and a spinning
 * progress image, check whether HR and job-seeker profile sections are filled in, copy a
 * ReviewLogin response into preferences, and send frozen or low-balance accounts to a support call
 * or back to LoginActivity. saveJHInfo runs the JH completeness checks itself, so the flags it
 * stores come from the same ReviewLogin it has just written. startLogin and endLogin are used as a
 * pair around one request, and only endLogin clears the rotation that startLogin starts.
 */
package com.mf.mfhr.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.activity.AccountFrozenActivity;
import com.mf.mfhr.ui.activity.LoginActivity;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;

/**
 * 登录帮助类
 */
public class LoginUtils {

    /**
     * Throws so that even reflective construction fails; the class only holds static methods.
     */
    private LoginUtils() {
        throw new UnsupportedOperationException("Cannot be instantiated!");
    }

    /**
     * Undoes startLogin for the reset-password screen and always restores that screen's label;
     * either null view only logs an error and changes nothing.
     */
    public static void endLogin(TextView commitTextView, ImageView committingImageView) {

        if (commitTextView != null && committingImageView != null) {
            commitTextView.setText("重置密码并登录");
            commitTextView.setVisibility(View.VISIBLE);
            committingImageView.setVisibility(View.GONE);
            // Stops the infinite rotation that startLogin started.
            committingImageView.clearAnimation();
        } else {
            LogUtil.errorWithTag("endLogin", "commitTextView == null || committingImageView == null");
        }
    }

    /**
     * Same restore as the two-argument overload, but sign picks the label: true gives the login
     * text and false the enter text.
     */
    public static void endLogin(TextView commitTextView, ImageView committingImageView, boolean sign) {

        if (commitTextView != null && committingImageView != null) {
            if (sign) {
                commitTextView.setText("登录");
            } else {
                commitTextView.setText("进入");
            }
            commitTextView.setVisibility(View.VISIBLE);
            committingImageView.setVisibility(View.GONE);
            committingImageView.clearAnimation();
        } else {
            LogUtil.errorWithTag("endLogin", "commitTextView == null || committingImageView == null");
        }
    }

    /**
     * A field counts as missing when it is null or ""; a string of only spaces counts as filled.
     * Name, scale and industry are required, plus at least one of the three contact fields, so an
     * empty person, a null relation and a filled mobile still give true.
     */
    public static boolean isHRCompanyInfoComplete(String name, String scale, String industry, String firstContactPerCharge,
                                                  String firstContactRelation, String firstContactMobile) {

        boolean isComplete = !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(scale)
                && !TextUtils.isEmpty(industry)
                && (!TextUtils.isEmpty(firstContactPerCharge) || !TextUtils.isEmpty(firstContactRelation) || !TextUtils.isEmpty(firstContactMobile));

        return isComplete;
    }


    /**
     * True only when department, position and working years are all non-null and non-empty.
     */
    public static boolean isHRPersonInfoComplete(String department, String position, String workingYear) {

        boolean isComplete = !TextUtils.isEmpty(department)
                && !TextUtils.isEmpty(position)
                && !TextUtils.isEmpty(workingYear);

        return isComplete;
    }

    /**
     * True only when name, gender and birth date are all non-null and non-empty.
     */
    public static boolean isJHBasicInfoComplete(String name, String gender, String birthDate) {

        boolean isComplete = !TextUtils.isEmpty(name)
                && !TextUtils.isEmpty(gender)
                && !TextUtils.isEmpty(birthDate);

        return isComplete;
    }

    /**
     * Salaries are compared as text, so "0" fails but "00" or "0.0" passes. For example, min
     * "3000", max "0" gives false even when every other field is filled.
     */
    public static boolean isJHCareerObjectiveComplete(String expectPosition, String expectIndustry, String minSalary, String maxSalary, String jobCity) {

        boolean isComplete = !TextUtils.isEmpty(expectPosition)
                && !TextUtils.isEmpty(expectIndustry)
                && !TextUtils.isEmpty(minSalary)
                && !TextUtils.isEmpty(maxSalary)
                && !"0".equals(minSalary)
                && !"0".equals(maxSalary)
                && !TextUtils.isEmpty(jobCity);

        return isComplete;
    }

    /**
     * Education, join date and the salary argument are all required, and at least one of province,
     * city or district must be non-empty.
     */
    public static boolean isJHPersonInfoComplete(String education, String joinWorkDate, String expectSalary, String province, String city, String district) {

        boolean isComplete = !TextUtils.isEmpty(education)
                && !TextUtils.isEmpty(joinWorkDate)
                && !TextUtils.isEmpty(expectSalary)
                && (!TextUtils.isEmpty(province) || !TextUtils.isEmpty(city) || !TextUtils.isEmpty(district));

        return isComplete;
    }

    /**
     * Each value except expectType is written twice, under its key and under key + "Cache", so
     * both copies start out equal. A null login throws a NullPointerException on the first read.
     */
    public static void saveCareerObject(ReviewLogin login) {

        PreferenceUtils.put("status", login.status);
        PreferenceUtils.put("statusCache", login.status);

        PreferenceUtils.put("minSalary", login.minSalary);
        PreferenceUtils.put("minSalaryCache", login.minSalary);

        PreferenceUtils.put("maxSalary", login.maxSalary);
        PreferenceUtils.put("maxSalaryCache", login.maxSalary);

        PreferenceUtils.put("careerObjectiveArea", login.careerObjectiveArea);
        PreferenceUtils.put("careerObjectiveAreaCache", login.careerObjectiveArea);

        PreferenceUtils.put("expectPosition", login.expectPosition);
        PreferenceUtils.put("expectPositionCache", login.expectPosition);

        PreferenceUtils.put("expectType", login.expectType);

        PreferenceUtils.put("expectIndustry", login.expectIndustry);
        PreferenceUtils.put("expectIndustryCache", login.expectIndustry);
    }

    /**
     * Stores the HR fields from the response. name, avatar, hrEmail and hrPosition are also stored
     * under the HR_ keys, and hrCompanyID is also stored as companyID. The name and avatar keys
     * are the same ones saveJHUserInfo writes, so whichever method runs last wins.
     */
    public static void saveHRInfo(ReviewLogin loginReview) {


        // The completeness flag is copied from the response, not computed by
        // isHRCompanyInfoComplete or isHRPersonInfoComplete.
        PreferenceUtils.put("isHRUserInfoComplete", Boolean.valueOf(loginReview.isUserInfoComplete));

        PreferenceUtils.put("hrIdentityStatus", loginReview.hrIdentityStatus);

        PreferenceUtils.put("name", loginReview.name);

        PreferenceUtils.put("avatar", loginReview.avatar);

        PreferenceUtils.put("hrCompanyID", loginReview.hrCompanyID);

        PreferenceUtils.put("hrPosition", loginReview.hrPosition);

        PreferenceUtils.put("isHRAuth", loginReview.isHRAuth);

        PreferenceUtils.put("isSimilarAuth", loginReview.isSimilarAuth);

        PreferenceUtils.put("hrEmail", loginReview.hrEmail);

        PreferenceUtils.put("telephonyNumber", loginReview.telephonyNumber);

        PreferenceUtils.put("HR_COMPLETION_NAME", loginReview.name);

        PreferenceUtils.put("HR_HEAD_PORTRAIT", loginReview.avatar);

        PreferenceUtils.put("HR_COMPANY_EMAIL", loginReview.hrEmail);

        PreferenceUtils.put("HR_COMPLETION_POSITION", loginReview.hrPosition);

        PreferenceUtils.put("HR_COMPANY", loginReview.companyName);

        PreferenceUtils.put("HR_COMPLETION_CITY", loginReview.companyCity);

        PreferenceUtils.put("companyID", loginReview.hrCompanyID);
    }


    /**
     * Writes the identity data first, then the profile and career values, then three completeness
     * flags. The flags are computed from the ReviewLogin fields directly, not read back from
     * preferences.
     */
    public static void saveJHInfo(ReviewLogin loginReview) {

        PreferenceUtils.put("isJHUserInfoComplete", Boolean.valueOf(loginReview.isUserInfoComplete));
        PreferenceUtils.put("jhIdentityStatus", loginReview.jhIdentityStatus);

        saveJHUserInfo(loginReview);
        saveCareerObject(loginReview);

        boolean isJHBasicInfoComplete = isJHBasicInfoComplete(loginReview.name, loginReview.gender, loginReview.birthDate);
        PreferenceUtils.put("isJHBasicInfoComplete", Boolean.valueOf(isJHBasicInfoComplete));

        // status is passed as the third argument, so the stored flag needs a non-empty status
        // along with education, join date and one location field.
        boolean isJHPersonInfoComplete = isJHPersonInfoComplete(loginReview.education, loginReview.joinWorkDate, loginReview.status,
                loginReview.province, loginReview.city, loginReview.district);
        PreferenceUtils.put("isJHPersonInfoComplete", Boolean.valueOf(isJHPersonInfoComplete));

        // careerObjectiveArea, not jobCity, fills the city argument of the check.
        boolean isJHCareerObjectiveComplete = isJHCareerObjectiveComplete(loginReview.expectPosition, loginReview.expectIndustry,
                loginReview.minSalary, loginReview.maxSalary, loginReview.careerObjectiveArea);

        PreferenceUtils.put("isJHCareerObjectiveComplete", Boolean.valueOf(isJHCareerObjectiveComplete));
    }

    /**
     * Most fields get a second "Cache" copy, as in saveCareerObject; marriage, email, jobCity, qq,
     * weChat and website are stored once only.
     */
    public static void saveJHUserInfo(ReviewLogin loginReview) {

        PreferenceUtils.put("name", loginReview.name);
        PreferenceUtils.put("nameCache", loginReview.name);

        PreferenceUtils.put("avatar", loginReview.avatar);
        PreferenceUtils.put("avatarCache", loginReview.avatar);

        PreferenceUtils.put("gender", loginReview.gender);
        PreferenceUtils.put("genderCache", loginReview.gender);

        PreferenceUtils.put("birthDate", loginReview.birthDate);
        PreferenceUtils.put("birthDateCache", loginReview.birthDate);

        PreferenceUtils.put("marriage", loginReview.marriage);

        PreferenceUtils.put("education", loginReview.education);
        PreferenceUtils.put("educationCache", loginReview.education);

        PreferenceUtils.put("joinWorkDate", loginReview.joinWorkDate);
        PreferenceUtils.put("joinWorkDateCache", loginReview.joinWorkDate);

        PreferenceUtils.put("email", loginReview.email);

        PreferenceUtils.put("province", loginReview.province);
        PreferenceUtils.put("provinceCache", loginReview.province);

        PreferenceUtils.put("city", loginReview.city);
        PreferenceUtils.put("cityCache", loginReview.city);

        PreferenceUtils.put("jobCity", loginReview.jobCity);

        PreferenceUtils.put("district", loginReview.district);
        PreferenceUtils.put("districtCache", loginReview.district);

        PreferenceUtils.put("qq", loginReview.qq);

        PreferenceUtils.put("weChat", loginReview.weChat);

        PreferenceUtils.put("website", loginReview.website);
    }

    /**
     * Builds the frozen-account dialog. Both buttons dismiss it first. Outside LoginActivity, both
     * buttons also leave the current activity and open LoginActivity.
     */
    public static void showFrozenDialog(final Activity activity) {

        final MCHRAlertDialog alertDialog = new MCHRAlertDialog(activity);
        alertDialog.setMessage("抱歉，您的账号已经被冻结\n如有疑问请联系客服010-12345678");
        alertDialog.setPositiveButton("联系客服", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // ACTION_CALL dials directly and needs the CALL_PHONE permission at run time;
                // without it the dial screen opens instead.
                final Intent intent1 = new Intent(Intent.ACTION_CALL, Uri.parse("tel:01012345678"));
                // Already on the login screen, so only the call is started and the activity stays.
                if (activity instanceof LoginActivity) {
                    startCall(activity, "01012345678");
                } else {
                    Intent intent2 = new Intent(activity, LoginActivity.class);
                    try {
                        // The call intent is last in the array, so it opens on top of
                        // LoginActivity and the user lands on login after the call.
                        activity.startActivities(new Intent[]{intent2, intent1});
                    } catch (SecurityException e) {
                        // Retries the same stack with ACTION_DIAL and the same tel Uri when a
                        // direct call is refused.
                        activity.startActivities(new Intent[]{intent2, new Intent(Intent.ACTION_DIAL, intent1.getData())});
                    }
                    activity.finish();
                }
            }
        });

        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                // On the login screen, cancel only closes the dialog.
                if (!(activity instanceof LoginActivity)) {
                    final Intent intent1 = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent1);
                    activity.finish();
                }
            }
        });
    }

    /**
     * Low-balance dialog: the positive button dismisses and starts a call to the support number
     * through startCall, and cancel only dismisses.
     */
    public static void showPointOrMBDialog(final Activity activity) {

        final MCHRAlertDialog alertDialog = new MCHRAlertDialog(activity);
        alertDialog.setSpannableMessage("抱歉，账户余额不足。可赚取积分或联系我（010-12345678）充值M币");
        alertDialog.setPositiveButton("拨打电话", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                startCall(activity, "01012345678");
            }
        });

        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Tries a direct ACTION_CALL and, if the platform throws SecurityException because call
     * permission is missing, opens the dialer with the same tel Uri. A null phone becomes
     * "tel:null".
     */
    public static void startCall(Activity activity, String phone) {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
        try {
            activity.startActivity(intent);
        } catch (SecurityException e) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, intent.getData()));
        }
    }

    /**
     * Hides the label and shows the progress image spinning about its own centre: one turn from 0
     * to 359 degrees every 360 ms, repeated without end until endLogin clears it.
     */
    public static void startLogin(TextView commitTextView, ImageView committingImageView) {

        if (commitTextView != null && committingImageView != null) {

            commitTextView.setVisibility(View.GONE);
            committingImageView.setVisibility(View.VISIBLE);

            RotateAnimation rotate = new RotateAnimation(0, 359,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotate.setDuration(360);
            rotate.setRepeatCount(Animation.INFINITE);
            rotate.setRepeatMode(Animation.RESTART);

            committingImageView.startAnimation(rotate);

        } else {
            LogUtil.errorWithTag("startLogin", "commitTextView == null || committingImageView == null");
        }
    }

    /**
     * Opens AccountFrozenActivity with the two extras, then finishes the caller so Back does not
     * return to it.
     */
    public static void toFrozenPager(Activity activity, String userId, String lastLoginIdentity) {

        final Intent intent = new Intent(activity, AccountFrozenActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("lastLoginIdentity", lastLoginIdentity);
        activity.startActivity(intent);
        activity.finish();
    }


}
