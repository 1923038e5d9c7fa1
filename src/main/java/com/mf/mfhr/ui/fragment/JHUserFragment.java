/*
 * Shows the job seeker's profile page: avatar, display name, city, education, work experience, the
 * contacted, viewed and favorite counts, and resume completeness. It also sends each tapped row to
 * another screen after recording a click statistic and saving its code under spm_origin. onResume
 * fills the header from values kept in PreferenceUtils, while getJHUserInfo fetches counts from
 * the server and handleResult writes them into the views. A new avatar comes either from the
 * picker dialog, which hands off to CameraUtils and uploads the resulting address, or from a URL
 * returned by the preview screen in onActivityResult. onAttach must run before any click, since
 * every click branch passes the host cast to MainActivity into CommonUtils.initStatistics.
 */
package com.mf.mfhr.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.mf.mfhr.domain.MyInfoBean;
import com.mf.mfhr.ui.activity.CreateResumeActivity;
import com.mf.mfhr.ui.activity.EditResumeActivity;
import com.mf.mfhr.ui.activity.FeedbackActivity;
import com.mf.mfhr.ui.activity.IdentitySwitcherActivity;
import com.mf.mfhr.ui.activity.JobActivity;
import com.mf.mfhr.ui.activity.JobIntentionActivity;
import com.mf.mfhr.ui.activity.LargeImagePreviewActivity;
import com.mf.mfhr.ui.activity.MainActivity;
import com.mf.mfhr.ui.activity.SettingsActivity;
import com.mf.mfhr.ui.activity.UserInfoActivity;
import com.mf.mfhr.ui.activity.o2o.O2OInterviewPlanActivity;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.seltaza.dao.DictionaryDao;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Profile fragment hosted by MainActivity; it acts as the click listener for the avatar and every
 * row wired in onCreateView.
 */
public class JHUserFragment extends BaseFragment implements View.OnClickListener {

    //头像
    private SimpleDraweeView mAvatarDrawee;

    //姓名
    private TextView mNameText;

    //联系次数
    private TextView mCommunicatedCountText;
    //查看次数
    private TextView mViewedCountText;
    //收藏次数
    private TextView mFavoriteCountText;

    //简历完整度
    private TextView mResumeIntegrityText;

    /**
     * Delivery-plan row, kept as a field so the host can show or hide it through setVisibility.
     */
    private View llPlanItem;

    private TextView tvCity, tvEducation, tvWorkExp;

    /**
     * Host activity, set in onAttach; used as the Context for statistics, intents and the options
     * dialog.
     */
    private MainActivity mMainActivity;

    /**
     * 头像uri
     */
    private String avatar;

    private String name;

    private String gender;


    private String city;

    private String district;
    public boolean passwordExist = false;
    /**
     * Mirrors the latest onHiddenChanged value so onResume records a page view only while the
     * fragment is visible.
     */
    private boolean ishidden = false;

    private static final int REQUEST_CODE = 0;

    private String education;

    /**
     * Only valid after onCreateView has assigned llPlanItem; called earlier it throws a
     * NullPointerException.
     */
    public void setVisibility(int visibility) {
        llPlanItem.setVisibility(visibility);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_user_jh, container, false);
        //头像
        mAvatarDrawee = (SimpleDraweeView) contentView.findViewById(R.id.sdv_user_avatar);
        mAvatarDrawee.setOnClickListener(this);
        //姓名
        mNameText = (TextView) contentView.findViewById(R.id.tv_user_name);
        tvEducation = (TextView) contentView.findViewById(R.id.tv_education);
        tvWorkExp = (TextView) contentView.findViewById(R.id.tv_workExpr);
        tvCity = (TextView) contentView.findViewById(R.id.tv_user_city);
        //编辑基本资料
        contentView.findViewById(R.id.ll_user_edit_user_info).setOnClickListener(this);
        //身份切换
        contentView.findViewById(R.id.llSwitch).setOnClickListener(this);
        //意见反馈
        contentView.findViewById(R.id.llFeedback).setOnClickListener(this);
        //投递计划
        llPlanItem = contentView.findViewById(R.id.ll_resume_plan);
        llPlanItem.setOnClickListener(this);
        //设置
        contentView.findViewById(R.id.llSetting).setOnClickListener(this);

        //编辑基本资料
        contentView.findViewById(R.id.ll_user_edit_user_info).setOnClickListener(this);
        //联系次数
        mCommunicatedCountText = (TextView) contentView.findViewById(R.id.tv_user_communicated_count);
        //查看次数
        mViewedCountText = (TextView) contentView.findViewById(R.id.tv_user_viewed_count);
        //收藏次数
        mFavoriteCountText = (TextView) contentView.findViewById(R.id.tv_user_favorite_count);
        contentView.findViewById(R.id.ll_user_communicated).setOnClickListener(this);
        contentView.findViewById(R.id.ll_user_viewed).setOnClickListener(this);
        contentView.findViewById(R.id.ll_user_favorite).setOnClickListener(this);
        //简历完整度
        mResumeIntegrityText = (TextView) contentView.findViewById(R.id.tv_user_resume_integrity);
        //编辑简历
        contentView.findViewById(R.id.ll_user_edit_resume).setOnClickListener(this);
        //导入简历
        contentView.findViewById(R.id.ll_user_import_resume).setOnClickListener(this);
        //求职意向
        contentView.findViewById(R.id.ll_user_career_objective).setOnClickListener(this);
        // Sizes the avatar request to 60dp in pixels, truncated by the cast: density 2.0 gives 120
        // and "?w=120&h=120", density 1.5 gives 90, density 3.0 gives 180.
        int imageSize = (int) (60 * getResources().getDisplayMetrics().density);
        imageParameter = "?w=" + imageSize + "&h=" + imageSize;
        return contentView;

    }

    /**
     * Default size suffix, used until onCreateView replaces it with one matched to the screen
     * density.
     */
    private String imageParameter = "?w=120&h=120";

    /**
     * Loads a gender-based placeholder first, "0" choosing one resource and any other value the
     * other. A non-empty avatar URL then replaces it, with the size suffix appended.
     */
    private void setAvatar(String avatar, String gender) {
        if ("0".equals(gender)) {
            ImageLoader.loadImage(mAvatarDrawee, "res:///2130903049");
        } else {
            ImageLoader.loadImage(mAvatarDrawee, "res:///2130903051");
        }
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.loadImage(mAvatarDrawee, avatar + imageParameter);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to anything other than
        // MainActivity.
        mMainActivity = (MainActivity) context;
    }

    @Override
    public void onClick(View v) {
        // Each branch logs a click statistic and stores the same code under spm_origin before
        // navigating.
        switch (v.getId()) {
            case R.id.sdv_user_avatar:
                CommonUtils.initStatistics(mMainActivity, ".10.1.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.2.1");
                // With no avatar stored, tapping offers camera or album; with one, it opens a
                // full-size preview instead.
                if (TextUtils.isEmpty(avatar)) {
                    showOptionsDialog();
                } else {
                    // The preview needs the network, so when offline it shows a toast and stops
                    // before starting the activity.
                    if (!com.seltaza.network.utils.NetworkUtils.isNetworkConnected(getActivity())) {
                        ToastUtils.showToast(getString(R.string.toast_network_disable));
                        return;
                    }
                    //查看头像
                    Intent intent = new Intent(mMainActivity, LargeImagePreviewActivity.class);
                    intent.putExtra("URL", avatar);
                    // Request code 2 is matched in onActivityResult, which takes a changed URL
                    // back from the preview.
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.ll_user_edit_user_info://编辑个人信息
                CommonUtils.initStatistics(mMainActivity, ".10.1.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.3.1");
                UserInfoActivity.invokeForResult(mMainActivity, "JHUserFragment", 1);
                break;
            case R.id.ll_user_communicated://已联系
                CommonUtils.initStatistics(mMainActivity, ".10.1.5.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.5.1");
                // Each counter row opens JobActivity with a list type and a relation sign; the
                // contacted list passes "1" where the others pass an origin key.
                toJobPager("contacted", "1");
                break;
            case R.id.ll_user_viewed://已查看
                CommonUtils.initStatistics(mMainActivity, ".10.1.6.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.6.1");
                toJobPager("viewed", "viewJobOrigin");
                break;
            case R.id.ll_user_favorite://收藏夹
                CommonUtils.initStatistics(mMainActivity, ".10.1.7.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.7.1");
                toJobPager("favorites", "collectJobOrigin");
                break;
            case R.id.ll_user_edit_resume://编辑简历
                CommonUtils.initStatistics(mMainActivity, ".10.1.8.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.8.1");
                startActivity(new Intent(mMainActivity, EditResumeActivity.class));
                break;
            case R.id.ll_user_import_resume://导入简历
                CommonUtils.initStatistics(mMainActivity, ".10.1.9.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.9.1");
                Intent intent = new Intent(mMainActivity, CreateResumeActivity.class);
                intent.putExtra("myFlag", 1);
                startActivity(intent);
                break;
            case R.id.ll_user_career_objective://求职意向
                CommonUtils.initStatistics(mMainActivity, ".10.1.10.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.10.1");
                JobIntentionActivity.invoke(mMainActivity, "JHUserFragment");
                break;
            case R.id.llSwitch:
                CommonUtils.initStatistics(mMainActivity, ".10.1.14.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.14.1");
                Intent intent1 = new Intent(getActivity(), IdentitySwitcherActivity.class);
                intent1.putExtra("isShowLogout", false);
                startActivity(intent1);
                // Finishes the host after launching the identity switcher, with isShowLogout
                // false, so Back does not return to this profile.
                getActivity().finish();
                break;
            case R.id.llFeedback:
                CommonUtils.initStatistics(mMainActivity, ".10.1.15.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.15.1");
                startActivity(new Intent(mMainActivity, FeedbackActivity.class));
                break;
            case R.id.ll_resume_plan://投递计划
                CommonUtils.initStatistics(mMainActivity, ".10.1.13.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.13.1");
                O2OInterviewPlanActivity.invoke(getActivity());
                break;
            case R.id.llSetting://设置
                CommonUtils.initStatistics(mMainActivity, ".10.1.4.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.4.1");
                startActivity(new Intent(mMainActivity, SettingsActivity.class));

                break;
        }
    }

    /**
     * Public entry to the same camera/album picker that the avatar tap opens when no avatar is
     * set.
     */
    public void openPhotograph() {
        showOptionsDialog();
    }

    /**
     * 展示选项对话框
     */
    private void showOptionsDialog() {
        // Each picker button dismisses the dialog after handing control to CameraUtils, which
        // starts the camera or album through the host activity.
        final android.app.Dialog dialog = new Dialog(mMainActivity, R.style.dialog_custom);
        View view = LayoutInflater.from(mMainActivity).inflate(R.layout.dialog_options, null);
        TextView cameraButton = (TextView) view.findViewById(R.id.btn_options_camera);
        TextView albumButton = (TextView) view.findViewById(R.id.btn_options_album);
        TextView cancelButton = (TextView) view.findViewById(R.id.btn_options_cancel);
        cameraButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                CameraUtils.invokeCamera(mMainActivity);//拍照
                dialog.dismiss();
            }
        });
        albumButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                CameraUtils.invokeAlbum(mMainActivity);//从相册中选择
                dialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            public void onClick(android.view.View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window wim = dialog.getWindow();
        WindowManager.LayoutParams lp = wim.getAttributes();
        // The window is pinned to the bottom centre and sized in dp converted to pixels. At
        // density 2.0 that gives an 16px bottom offset, a 688px width and a 305px height.
        wim.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        wim.setWindowAnimations(R.style.DialogStyle);
        lp.x = 0;
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344, getResources().getDisplayMetrics());
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources().getDisplayMetrics());
        lp.alpha = 1.0f;
        wim.setAttributes(lp);
        dialog.show();
    }

    /**
     * 求职Pager
     */
    private void toJobPager(String jobType, String relationSign) {
        // Started for a result with request code 0.
        Intent intentToJob = new Intent(mMainActivity, JobActivity.class);
        intentToJob.putExtra("jobType", jobType);
        intentToJob.putExtra("relationSign", relationSign);
        startActivityForResult(intentToJob, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CameraUtils.REQUEST_CODE_CAMERA:
                case CameraUtils.REQUEST_CODE_ALBUM:
                case CameraUtils.REQUEST_CODE_CROP:
                    //相机或相册返回
                    CameraUtils.onActivityResult(mMainActivity, requestCode, resultCode, data, mAvatarDrawee, true);
                    break;
                case 2:
                    if (data != null) {
                        String uri = data.getStringExtra("URL");

                        if (!TextUtils.isEmpty(uri)) {
                            // Reloads only when the preview returns a non-empty URL that differs
                            // from the current one, so an unchanged avatar is not fetched again.
                            if (!uri.equals(avatar)) {
                                avatar = uri;
                                ImageLoader.loadImage(mAvatarDrawee, avatar + imageParameter);
                            }
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置相机回调
        CameraUtils.setCameraListener(new CameraUtils.OnCameraListener() {
            @Override
            public void onCamera(String avatar) {
                if (!TextUtils.isEmpty(avatar)) {
                    uploadAvatar(avatar);
                }
            }
        });
    }

    /**
     * 更新头像
     *
     * @param avatar 头像地址
     */
    private void uploadAvatar(final String avatar) {
        //更新用户信息接口
        JSONObject object = new JSONObject();
        // A JSONException would leave the body partly filled, but the request is still sent.
        try {
            object.put("userID", PreferenceUtils.get("userID", ""));
            object.put("avatar", avatar);//头像
            // Names userID as the property being saved, alongside the new avatar value.
            object.put("properties", "userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The avatar is stored in preferences only on status 200, so the next onResume shows it;
        // on failure a toast appears only when the server gives a message.
        UserApi.getInstance(MFHRApplication.getInstance()).postWithJsonObject("/member/user/save.json", object, false, null, new ResultCallback<Object>() {
            @Override
            public void callback(Object bean, int statusCode, String message, boolean isJsonBean) {
                if (statusCode == 200) {
                    ToastUtils.showToast("头像上传成功");
                    PreferenceUtils.put("avatar", avatar);
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });

    }

    /**
     * 获取个人信息
     */
    public void getJHUserInfo() {
        // Asks for the profile fields listed in properties, joined with "$$", and parses the reply
        // into MyInfoBean.
        JSONObject object = new JSONObject();
        try {
            object.put("userID", PreferenceUtils.get("userID", ""));
            object.put("desc", "fullName");
            object.put("properties", "avatar$$gender$$name$$status$$lastLoginIdentity$$sumIntegrity$$password$$joinWorkDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).postWithJsonObject("/member/job/hunter/mine/page.json", object, true, MyInfoBean.class, new ResultCallback<MyInfoBean>() {
            @Override
            public void callback(MyInfoBean bean, int statusCode, String message, boolean isJsonBean) {
                // A 200 reply with a null bean changes nothing; any other status shows the server
                // message as a toast.
                if (statusCode == 200) {
                    if (bean != null) {
                        handleResult(bean);
                    }
                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    private void handleResult(MyInfoBean bean) {
        mCommunicatedCountText.setText(bean.contactedTotal + "");
        mViewedCountText.setText(bean.viewedTotal + "");
        mFavoriteCountText.setText(bean.favoriteTotal + "");
        // Completeness is shown as a percent, so an integrity of 85 displays "85%"; the raw value
        // is also kept under INTEGRITY_DEGREE.
        mResumeIntegrityText.setText(bean.integrity + "%");
        PreferenceUtils.put("INTEGRITY_DEGREE", bean.integrity);
        city = PreferenceUtils.get("city", "");
        district = PreferenceUtils.get("district", "");
        // The district, when present, takes priority over the city for the city label.
        if (!TextUtils.isEmpty(district)) {
            tvCity.setText(QuantizeUtils.getCity(district));
        } else {
            tvCity.setText(QuantizeUtils.getCity(city));
        }
        // Uses the education field loaded from preferences in onResume, not a value from the bean.
        String educationName = DictionaryDao.getInstance().getEducationCodeByValue(education);
        // A missing lookup result shows "未填写", and any name containing "高中" is shortened to "高中".
        if (TextUtils.isEmpty(educationName)) {
            educationName = "未填写";
        } else if (educationName.contains("高中")) {
            educationName = "高中";
        }
        tvEducation.setText(educationName);
        tvWorkExp.setText(TextUtils.isEmpty(bean.workingExp) ? "未填写" : bean.workingExp);
        com.mc.mchr.utils.LogUtil.infoWithTag("----->", "userFragment");
        // Saves whether a password exists under passwordExist_jh; the public passwordExist field
        // is not updated here.
        PreferenceUtils.put("passwordExist_jh", bean.passwordExist);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page views are recorded only while the fragment is not hidden.
        if (!ishidden) {
            CommonUtils.initStatistics(mMainActivity, ".10.1.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".10.1.1.1");
        }
        // Reloads the profile fields from preferences on every resume, so changes made on other
        // screens appear on return.
        avatar = PreferenceUtils.get("avatar", "");
        name = PreferenceUtils.get("name", "");
        gender = PreferenceUtils.get("gender", "");
        education = PreferenceUtils.get("education", "");

        city = PreferenceUtils.get("city", "");
        district = PreferenceUtils.get("district", "");


        setAvatar(avatar, gender);
        // Builds a four-character suffix from the user ID. "12345678" becomes "5678", and "42" is
        // left-padded to "0042".
        String suffixID = PreferenceUtils.get("userID", "0000");
        if (suffixID.length() >= 4) {
            suffixID = suffixID.substring(suffixID.length() - 4);

        } else {
            // Pads by the number of missing characters; a length-0 ID matches no case and stays
            // empty.
            switch (4 - suffixID.length()) {
                case 1:
                    suffixID = "0" + suffixID;
                    break;
                case 2:
                    suffixID = "00" + suffixID;
                    break;
                case 3:
                    suffixID = "000" + suffixID;
                    break;
            }
        }
        // A missing name, or an all-digit name of at least five digits, is replaced by "求职者" plus
        // the suffix. So "12345" is replaced while "1234" is shown as typed.
        if (TextUtils.isEmpty(name)) {
            mNameText.setText("求职者" + suffixID);
        } else {
            if (name.matches("[0-9]+") && name.length() >= 5) {
                mNameText.setText("求职者" + suffixID);
            } else {
                mNameText.setText(name);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Read by onResume to decide whether to record a page view.
        this.ishidden = hidden;
    }
}
