/*
 * Shows the job seeker's profile page (name, avatar, city, education, work experience, resume
 * completeness and the contacted, viewed and favorite counters) and sends each tap to the matching
 * screen. onResume fills the name and avatar from values stored in preferences. getJHUserInfo
 * posts to the mine-page endpoint, and handleResult writes the returned counters and integrity
 * into the views. To change the avatar, the options dialog starts a camera or album flow in
 * CameraUtils, and onActivityResult passes results back to it. The listener set in
 * onActivityCreated then uploads the resulting path through uploadAvatar. View fields are assigned
 * in onCreateView and read by the later callbacks that update the screen.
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
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.PreferenceUtil;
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
import com.seltaza.network.utils.NetworkUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registered as the click listener for the avatar and for each menu row in onCreateView; onClick
 * dispatches on the view id.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Request code used by toJobPager when opening JobActivity; onActivityResult handles code 2
     * for the avatar preview and the CameraUtils codes.
     */
    private static final int REQUEST_CODE = 0;
    private MainActivity mMainActivity;
    private TextView mNameText;
    private SimpleDraweeView mAvatarDrawee;
    private TextView mResumeIntegrityText;
    private TextView mCommunicatedCountText;
    private TextView mViewedCountText;
    private TextView mFavoriteCountText;
    private View tv_user_edit_resume;
    /**
     * Holds the last value from onHiddenChanged, so onResume records a page-view statistic only
     * while the fragment is shown.
     */
    private boolean ishidden = false;
    /**
     * Profile values cached from preferences in onResume; avatar is also replaced when the preview
     * screen returns a new URL, and handleResult later reads education.
     */
    private String avatar, name, gender, city, district, education;
    /**
     * Size query appended to avatar URLs; onCreateView replaces this default with a size scaled to
     * screen density.
     */
    private String imageParameter = "?w=120&h=120";
    private TextView tvCity;
    private TextView tvWorkExp;
    private TextView tvEducation;
    private View llPlanItem;
    public boolean passwordExist = false;

    /**
     * Builds a JSON request with the stored userID and a $$-separated list of wanted properties,
     * then posts it with MyInfoBean as the type to parse into. A JSONException from put is only
     * printed, so the request still goes out with whatever fields were set before it.
     */
    public void getJHUserInfo() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PreferenceUtils.get("userID", ""));
            jsonObject.put("desc", "fullName");
            jsonObject.put("properties", "mobile$$avatar$$gender$$name$$status$$lastLoginIdentity$$sumIntegrity" + "$$password$$joinWorkDate");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).postWithJsonObject("/member/job/hunter/mine/page.json", jsonObject, true, MyInfoBean.class, new ResultCallback<MyInfoBean>() {

            @Override
            public void callback(MyInfoBean data, int code, String message, boolean isFromCache) {
                // Only code 200 with a non-null bean updates the views; a 200 with null data
                // changes nothing, and any other code shows the server message as a toast.
                if (code == 200) {
                    if (null != data) {
                        handleResult(data);
                    }

                } else {
                    ToastUtils.showToast(message);
                }
            }
        });
    }

    /**
     * Counters are prefixed with an empty string so setText receives a CharSequence; passing a
     * bare int would make TextView treat it as a string resource id.
     */
    private void handleResult(MyInfoBean infoBean) {
        mCommunicatedCountText.setText("" + infoBean.contactedTotal);
        mViewedCountText.setText("" + infoBean.viewedTotal);
        mFavoriteCountText.setText("" + infoBean.favoriteTotal);
        mResumeIntegrityText.setText(infoBean.integrity + "%");
        // Integrity is shown with a percent sign and also saved under INTEGRITY_DEGREE in
        // preferences.
        PreferenceUtils.put("INTEGRITY_DEGREE", infoBean.integrity);
        // City and district come from preferences, not from the bean; a non-empty district wins
        // over city as the input to QuantizeUtils.getCity.
        city = PreferenceUtils.get("city", "");
        district = PreferenceUtils.get("district", "");
        if (!TextUtils.isEmpty(district)) {
            tvCity.setText(QuantizeUtils.getCity(district));
        } else {
            tvCity.setText(QuantizeUtils.getCity(city));
        }
        // The lookup uses the education field loaded in onResume, not the bean. An empty result
        // shows a fixed placeholder, and any description containing 高中 is cut down to exactly 高中.
        String educationDesc = DictionaryDao.getInstance().getEducationCodeByValue(education);
        if (TextUtils.isEmpty(educationDesc)) {
            educationDesc = "未填写";
        } else if (educationDesc.contains("高中")) {
            educationDesc = "高中";
        }
        tvEducation.setText(educationDesc);
        // Work experience falls back to the same placeholder when workingExp is null or empty,
        // since TextUtils.isEmpty covers both.
        tvWorkExp.setText(TextUtils.isEmpty(infoBean.workingExp) ? "未填写" : infoBean.workingExp);
        LogUtil.infoWithTag("----->", "userFragment");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MainActivity, or this cast throws ClassCastException; the reference
        // is used for statistics, intents and the options dialog.
        mMainActivity = (MainActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Looks up every view once. The TextView fields set here are the ones that handleResult,
        // onResume and onActivityResult later write to.
        View convertView = inflater.inflate(R.layout.fragment_user_jh, container, false);
        mAvatarDrawee = (SimpleDraweeView) convertView.findViewById(R.id.sdv_user_avatar);
        mAvatarDrawee.setOnClickListener(this);
        mNameText = (TextView) convertView.findViewById(R.id.tv_user_name);
        tvEducation = (TextView) convertView.findViewById(R.id.tv_education);
        tvWorkExp = (TextView) convertView.findViewById(R.id.tv_workExpr);
        tvCity = (TextView) convertView.findViewById(R.id.tv_user_city);
        convertView.findViewById(R.id.ll_user_edit_user_info).setOnClickListener(this);
        convertView.findViewById(R.id.llSwitch).setOnClickListener(this);
        convertView.findViewById(R.id.llFeedback).setOnClickListener(this);
        convertView.findViewById(R.id.iv_user_jh_settings).setOnClickListener(this);
        llPlanItem = convertView.findViewById(R.id.ll_resume_plan);
        llPlanItem.setOnClickListener(this);
        convertView.findViewById(R.id.llSetting).setOnClickListener(this);
        convertView.findViewById(R.id.ll_user_edit_user_info).setOnClickListener(this);
        mCommunicatedCountText = (TextView) convertView.findViewById(R.id.tv_user_communicated_count);
        mViewedCountText = (TextView) convertView.findViewById(R.id.tv_user_viewed_count);
        mFavoriteCountText = (TextView) convertView.findViewById(R.id.tv_user_favorite_count);
        convertView.findViewById(R.id.ll_user_communicated).setOnClickListener(this);
        convertView.findViewById(R.id.ll_user_viewed).setOnClickListener(this);
        convertView.findViewById(R.id.ll_user_favorite).setOnClickListener(this);
        mResumeIntegrityText = (TextView) convertView.findViewById(R.id.tv_user_resume_integrity);
        tv_user_edit_resume = convertView.findViewById(R.id.tv_user_edit_resume);
        convertView.findViewById(R.id.ll_user_edit_resume).setOnClickListener(this);
        convertView.findViewById(R.id.ll_user_import_resume).setOnClickListener(this);
        convertView.findViewById(R.id.ll_user_career_objective).setOnClickListener(this);
        // A guide overlay stays visible until the user taps it once. The tap hides it and stores
        // isFirstEntryUserC as true, so later view creations start with it invisible.
        if (PreferenceUtil.get("isFirstEntryUserC", false)) {
            convertView.findViewById(R.id.ll_guide_layer).setVisibility(View.INVISIBLE);
        } else {
            convertView.findViewById(R.id.ll_guide_layer).setVisibility(View.VISIBLE);
            convertView.findViewById(R.id.ll_guide_layer).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    convertView.findViewById(R.id.ll_guide_layer).setVisibility(View.INVISIBLE);
                    PreferenceUtil.put("isFirstEntryUserC", true);
                }
            });
        }
        //按屏幕密度算出头像的尺寸
        int w = (int) (getResources().getDisplayMetrics().density * (60));
        //加载头像图片时请求的尺寸
        imageParameter = "?w=" + w + "&h=" + w;
        // Before returning, imageParameter is set from 60 dp times the screen density. At density
        // 3.0 it becomes ?w=180&h=180. The int cast truncates, so density 1.33 turns 79.8 into 79.
        return convertView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only records the state; onResume reads it to decide whether to log the page view.
        ishidden = hidden;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registers a listener with CameraUtils so that a captured or picked image path is
        // uploaded; a null or empty path is dropped before uploadAvatar.
        CameraUtils.setCameraListener(new CameraUtils.OnCameraListener() {
            @Override
            public void onCamera(String path) {
                if (TextUtils.isEmpty(path)) {
                    return;
                }
                uploadAvatar(path);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page-view statistics and spm_origin are written only when the fragment is not hidden;
        // the profile fields below are reloaded on every resume regardless.
        if (!ishidden) {
            CommonUtils.initStatistics(mMainActivity, ".10.1.1.1", "pv", "");
            PreferenceUtils.put("spm_origin", ".10.1.1.1");
        }
        avatar = PreferenceUtils.get("avatar", "");
        name = PreferenceUtils.get("name", "");
        gender = PreferenceUtils.get("gender", "");
        education = PreferenceUtils.get("education", "");
        city = PreferenceUtils.get("city", "");
        district = PreferenceUtils.get("district", "");
        // Sets the gender default image first, then the stored avatar if one exists.
        setAvatar(avatar, gender);
        // Derives a four-character suffix from the stored userID, defaulting to 0000 when none is
        // stored. Longer IDs keep their last four characters, so 12345678 becomes 5678. Shorter
        // ones are left-padded with zeros, so 12 gives a difference of 2 and becomes 0012.
        String userIDString = PreferenceUtils.get("userID", "0000");
        if (userIDString.length()>=4) {
            userIDString = userIDString.substring(userIDString.length() - 4);
        }else{
            switch (4-userIDString.length()){
                case 1:
                    userIDString = "0"+userIDString;
                    break;
                case 2:
                    userIDString = "00"+userIDString;
                    break;
                case 3:
                    userIDString = "000"+userIDString;
                    break;
            }
        }
        // The name is swapped for a fixed label plus the suffix when it is empty or made only of
        // five or more digits. For example, the name 13800001234 with userID 90017 shows the label
        // followed by 0017, while a four-digit name such as 1234 is shown as is.
        if (TextUtils.isEmpty(name)) {
            mNameText.setText("求职者"+userIDString);
        } else if (name.matches("[0-9]+") && name.length()>=5) {
            mNameText.setText("求职者"+userIDString);
        } else {
            mNameText.setText(name);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.llSwitch:
                CommonUtils.initStatistics(mMainActivity, ".10.1.14.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.14.1");
                // Opens the identity switcher without the logout option and finishes the host
                // activity, which tears this fragment down with it.
                intent = new Intent(getActivity(), IdentitySwitcherActivity.class);
                intent.putExtra("isShowLogout", false);
                startActivity(intent);
                getActivity().finish();
                break;
            case R.id.llFeedback:
                CommonUtils.initStatistics(mMainActivity, ".10.1.15.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.15.1");
                intent = new Intent(mMainActivity,FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_edit_user_info:
                CommonUtils.initStatistics(mMainActivity, ".10.1.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.3.1");
                UserInfoActivity.invokeForResult(mMainActivity, "JHUserFragment", 1);
                break;
            case R.id.sdv_user_avatar:
                CommonUtils.initStatistics(mMainActivity, ".10.1.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.2.1");
                // With no avatar URL, the tap opens the camera/album picker. With one, it requires
                // a network connection and opens the preview with request code 2, whose result can
                // carry a replacement URL.
                if (TextUtils.isEmpty(avatar)) {
                    showOptionsDialog();
                } else {
                    if (!NetworkUtils.isNetworkConnected(getActivity())) {
                        ToastUtils.showToast(getString(R.string.toast_network_disable));
                        return;
                    }
                    intent = new Intent(mMainActivity, LargeImagePreviewActivity.class);
                    intent.putExtra("URL", avatar);
                    startActivityForResult(intent, 2);
                }
                break;
            case R.id.iv_user_jh_settings:
            // The settings icon and the settings row share one branch and the same statistic code.
            case R.id.llSetting:
                CommonUtils.initStatistics(mMainActivity, ".10.1.4.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.4.1");
                intent = new Intent(mMainActivity, SettingsActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_communicated:
                CommonUtils.initStatistics(mMainActivity, ".10.1.5.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.5.1");
                // Each counter row opens JobActivity with a jobType and relationSign pair:
                // contacted/1, viewed/viewJobOrigin or favorites/collectJobOrigin.
                toJobPager("contacted", "1");
                break;
            case R.id.ll_user_viewed:
                CommonUtils.initStatistics(mMainActivity, ".10.1.6.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.6.1");
                toJobPager("viewed", "viewJobOrigin");
                break;
            case R.id.ll_user_favorite:
                CommonUtils.initStatistics(mMainActivity, ".10.1.7.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.7.1");
                toJobPager("favorites", "collectJobOrigin");
                break;
            case R.id.ll_user_edit_resume:
                CommonUtils.initStatistics(mMainActivity, ".10.1.8.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.8.1");
                intent = new Intent(mMainActivity, EditResumeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_user_import_resume:
                CommonUtils.initStatistics(mMainActivity, ".10.1.9.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.9.1");
                intent = new Intent(mMainActivity, CreateResumeActivity.class);
                intent.putExtra("myFlag", 1);
                startActivity(intent);
                break;
            case R.id.ll_user_career_objective:
                CommonUtils.initStatistics(mMainActivity, ".10.1.10.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.10.1");
                JobIntentionActivity.invoke(mMainActivity, "JHUserFragment");
                break;
            case R.id.ll_resume_plan:
                CommonUtils.initStatistics(mMainActivity, ".10.1.13.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".10.1.13.1");
                O2OInterviewPlanActivity.invoke(getActivity());
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. The three CameraUtils codes are forwarded together
        // with the avatar view, so CameraUtils can continue its camera, album or crop flow.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CameraUtils.REQUEST_CODE_CAMERA:
                case CameraUtils.REQUEST_CODE_ALBUM:
                case CameraUtils.REQUEST_CODE_CROP:
                    CameraUtils.onActivityResult(mMainActivity, requestCode, resultCode, data, mAvatarDrawee, true);
                    break;
                // Code 2 comes from the avatar preview. A non-empty URL that differs from the
                // current one replaces the cached avatar and reloads it with the size query, so a
                // URL u becomes u?w=180&h=180 at density 3.0.
                case 2:
                    if (data != null) {
                        String avatarUrl = data.getStringExtra("URL");
                        if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.equals(avatar)) {
                            avatar = avatarUrl;
                            ImageLoader.loadImage(mAvatarDrawee, avatar + imageParameter);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Builds a dialog anchored to the bottom of the screen with camera, album and cancel buttons.
     * Every button dismisses it, and the first two start CameraUtils flows whose images come back
     * through CameraUtils.
     */
    private void showOptionsDialog() {
        final Dialog dialog = new Dialog(mMainActivity, R.style.dialog_custom);
        View view = LayoutInflater.from(mMainActivity).inflate(R.layout.dialog_options, null);
        TextView cameraOptionsBtn = (TextView) view.findViewById(R.id.btn_options_camera);
        TextView albumOptionsBtn = (TextView) view.findViewById(R.id.btn_options_album);
        TextView cancelOptionsBtn = (TextView) view.findViewById(R.id.btn_options_cancel);
        cameraOptionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeCamera(mMainActivity);
                dialog.dismiss();
            }
        });
        albumOptionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeAlbum(mMainActivity);
                dialog.dismiss();
            }
        });
        cancelOptionsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        // Window attributes are applied after setContentView and before show. Sizes are converted
        // from dp to pixels, so at density 2.0 the dialog is 688 by 305 px and lifted 16 px from
        // the bottom edge.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.DialogStyle);
        //x方向不偏移
        lp.x = 0;
        //y方向需要偏移
        //单位转换
        lp.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, getResources().getDisplayMetrics());
        lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344.0f, getResources().getDisplayMetrics());
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources().getDisplayMetrics());
        lp.alpha = 1f;
        window.setAttributes(lp);
        //显示dialog
        dialog.show();
    }

    /**
     * Loads a built-in image chosen by gender first: "0" picks one resource, and any other value,
     * including empty, picks the other. When a URL exists, the sized remote image is then loaded
     * into the same view, replacing the default.
     */
    private void setAvatar(String avatarUrl, String gender) {
        if ("0".equals(gender)) {
            ImageLoader.loadImage(mAvatarDrawee, "res:///2130903052");
        } else {
            ImageLoader.loadImage(mAvatarDrawee, "res:///2130903054");
        }
        if (TextUtils.isEmpty(avatarUrl)) {
            return;
        }
        ImageLoader.loadImage(mAvatarDrawee, avatarUrl + imageParameter);
    }

    /**
     * Started with startActivityForResult on the fragment itself, so JobActivity's result is
     * delivered to this fragment's onActivityResult with REQUEST_CODE.
     */
    private void toJobPager(String jobType, String relationSign) {
        Intent intent = new Intent(mMainActivity, JobActivity.class);
        intent.putExtra("jobType", jobType);
        intent.putExtra("relationSign", relationSign);
        startActivityForResult(intent, REQUEST_CODE);
    }

    /**
     * Public entry point that opens the same avatar picker as tapping an empty avatar.
     */
    public void openPhotograph() {
        showOptionsDialog();
    }

    /**
     * Returns the edit-resume label found in onCreateView, which is null until the view has been
     * created.
     */
    public View getAnchorView() {
        return tv_user_edit_resume;
    }

    /**
     * 保存上传后的头像地址，成功后存到本地
     * @param url
     */
    private void uploadAvatar(final String url) {
        // The url parameter receives the local path from the camera listener. It is sent as the
        // avatar field together with the stored userID, with no response class for UserApi to
        // parse into.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userID", PreferenceUtils.get("userID", ""));
            jsonObject.put("avatar", url);
            jsonObject.put("properties", "userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(MFHRApplication.getInstance()).postWithJsonObject("/member/user/save.json", jsonObject, false, null, new ResultCallback<Object>() {
            @Override
            public void callback(Object data, int code, String message, boolean isFromCache) {
                // On code 200 the value is saved under the avatar preference, which onResume reads
                // back on the next resume. A failure shows a toast only when the server sent a
                // non-empty message.
                if (code==200) {
                    ToastUtils.showToast("头像上传成功");
                    PreferenceUtils.put("avatar",url);
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    /**
     * Shows or hides the interview-plan row; llPlanItem is assigned in onCreateView, so this must
     * be called after the view exists.
     */
    public void setVisibility(int visibility){
       llPlanItem.setVisibility(visibility);
    }
}
