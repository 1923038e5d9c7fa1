/*
 * Shows and edits the profile of the user whose userID is kept in preferences: avatar, name,
 * gender, birth month, marriage, education, work start, city, QQ, WeChat, email and mobile. On
 * creation it fetches the profile from the server and stores it through LoginUtils. It then reads
 * every field back from PreferenceUtils into instance fields and views, so the screen shows cached
 * values even when the request fails. Text fields are edited in EditInfoActivity and come back
 * through onActivityResult, choice fields use a wheel dialog, and the avatar goes through
 * CameraUtils. Each confirmed change updates the field and the view, calls monitoring, and sends
 * just that field to the save endpoint, whose callback writes it to preferences on status 200.
 */
package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.utils.CameraUtils;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.ImageLoader;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.CityModel;
import com.seltaza.dao.model.ProvinceModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Serves as the click listener for every editable row and the back label, dispatching on view id
 * in onClick. The wheel dialogs, EditInfoActivity results and the camera listener all write back
 * into the instance fields below, which mirror the values kept in preferences.
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the name of the launching screen; getIntent writes
     * it and onCreate reads it into mClassFlag.
     */
    private static final String NAME = "classFlag";
    private static final boolean COLOR = false;
    /**
     * Request codes for the EditInfoActivity editors. They share one switch in onActivityResult
     * with the CameraUtils request codes, so Java requires all of these constants to be distinct
     * or that switch will not compile.
     */
    private static final int REQUEST_CODE_NAME = 0;
    private static final int REQUEST_CODE_QQ = 1;
    private static final int REQUEST_CODE_WE_CHAT = 2;
    private static final int REQUEST_CODE_EMAIL = 3;
    private SimpleDraweeView mAvatarDrawee;
    /**
     * Query suffix appended to the avatar URL each time it is loaded here; it is never part of the
     * value stored in preferences or sent to the server.
     */
    private String mImageIndentType = "?w=180&h=180";
    private TextView mNameText;
    private TextView mGenderText;
    private TextView mDOBText;
    private TextView mMarriageText;
    private TextView mEducationText;
    private TextView mJoinWorkDateText;
    private TextView mCityText;
    private TextView mQQText;
    private TextView mWeChatText;
    private TextView mEmailText;
    private TextView mMobileText;

    private String userID;
    /**
     * Becomes true the first time monitoring sees a new value differ from the old one; nothing in
     * this class sets it back to false.
     */
    private boolean modifyFlag; //修改标记

    //个人信息
    private String avatar;
    /**
     * The defaults are the placeholder texts shown on screen, "必填" for required and "请填写" for
     * optional. They are held as real values, so an emptied field is shown, compared and saved as
     * its placeholder.
     */
    private String name = "必填";
    private String gender;
    private String birthDate;
    private String marriage;
    private String education;
    private String joinWorkDate;
    /**
     * Region values. initData looks up display text for district, or for city when district is
     * empty, through DictionaryDao.getGroupByLastCode, and saveCity always sends all three
     * together.
     */
    private String province;
    private String city;
    private String district;
    private String qq = "请填写";
    private String weChat = "请填写";
    private String email = "必填";
    //wheel
    private WheelTextViewAdapter adapter;
    private WheelTextViewAdapter cityAdapter;
    private WheelTextViewAdapter monthAdapter;
    //list

    private List<String> mEducationList;
    /**
     * Option lists are built on first use and kept for the activity's lifetime, so later dialogs
     * reuse them. mCityList is refilled every time the city dialog opens or its province changes,
     * and mJoinWorkDateMonthList is refilled in place by the work-start year listener.
     */
    private List<String> mMarriageList;
    private List<String> mYearList;
    private List<String> mMonthList;
    private List<String> mJoinWorkDateYearList;
    private List<String> mJoinWorkDateMonthList;
    private List<String> mGenderList;
    private List<String> mProvinceList;
    private List<String> mCityList;
    /**
     * Month wheel position last recorded by the work-start dialog's month listener. It outlives
     * each dialog and is used to keep the month selection when the year wheel changes.
     */
    private int currentMonthIndex;
    /**
     * Kept in a field so the button listeners in showModifyDialog can dismiss the dialog they
     * belong to.
     */
    private MCHRAlertDialog alertDialog;
    /**
     * Name of the launching screen. "EditResumeActivity" makes both back paths return RESULT_OK;
     * this value together with "JHUserFragment" also picks the back label text.
     */
    private String mClassFlag;


    /**
     * 启动个人信息页面
     */
    public static void invoke(Activity activity, String classFlag) {
        // Starts the screen without expecting a result; classFlag picks the back label and decides
        // whether RESULT_OK is set on leaving.
        activity.startActivity(getIntent(activity, classFlag));
    }

    /**
     * Builds the intent used by invoke and invokeForResult, carrying classFlag under NAME. It
     * overloads rather than replaces Activity.getIntent(), so the no-argument call in onCreate
     * still returns the launching intent.
     */
    public static Intent getIntent(Activity activity, String classFlag) {
        Intent intent = new Intent(activity, UserInfoActivity.class);
        intent.putExtra(NAME, classFlag);
        return intent;
    }

    /**
     * 启动个人信息页面 - 带回调
     */
    public static void invokeForResult(Activity activity, String classFlag, int requestCode) {
        // The caller gets RESULT_OK only when classFlag is "EditResumeActivity"; any other flag
        // leaves the activity's default result, RESULT_CANCELED.
        activity.startActivityForResult(getIntent(activity, classFlag), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_jh);
        // userID has to be read before initWidget, because initWidget starts the fetch that puts
        // it into the request; an empty string is sent when none is stored.
        userID = PreferenceUtils.getString("userID", "");
        // Read before initWidget too, since initWidget picks the back label from it.
        mClassFlag = getIntent().getStringExtra(NAME);

        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView tvBack = (TextView) findViewById(R.id.tv_back);
        // Any other or missing flag keeps the label text from the layout.
        if ("EditResumeActivity".equals(mClassFlag)) {
            tvBack.setText("编辑简历");
        } else if ("JHUserFragment".equals(mClassFlag)) {
            tvBack.setText("我的");
        }
        tvBack.setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("个人信息");
        // 头像
        mAvatarDrawee = (SimpleDraweeView) findViewById(R.id.sdv_user_info_avatar);
        mAvatarDrawee.setOnClickListener(this);
        //姓名
        mNameText = (TextView) findViewById(R.id.tv_user_info_name);
        //性别
        mGenderText = (TextView) findViewById(R.id.tv_user_info_gender);
        //生日
        mDOBText = (TextView) findViewById(R.id.tv_user_info_dob);
        //婚姻状态
        mMarriageText = (TextView) findViewById(R.id.tv_user_info_marriage);
        //教育程度
        mEducationText = (TextView) findViewById(R.id.tv_user_info_education);
        //参加工作时间
        mJoinWorkDateText = (TextView) findViewById(R.id.tv_user_info_join_work_date);
        //所在城市
        mCityText = (TextView) findViewById(R.id.tv_user_info_city);
        //qq
        mQQText = (TextView) findViewById(R.id.tv_user_info_qq);
        //weChat
        mWeChatText = (TextView) findViewById(R.id.tv_user_info_we_chat);
        //email
        mEmailText = (TextView) findViewById(R.id.tv_user_info_email);
        //mobile
        mMobileText = (TextView) findViewById(R.id.tv_user_info_mobile);
        // Mobile comes only from preferences here. Nothing else in this class writes mMobileText,
        // and the number is not part of the save requests.
        mMobileText.setText(PreferenceUtils.getString("mobile", ""));

        // The avatar listener sits on the image view itself; each row below goes through onClick
        // to either EditInfoActivity or a wheel dialog.
        findViewById(R.id.ll_user_info_name).setOnClickListener(this);
        findViewById(R.id.ll_user_info_gender).setOnClickListener(this);
        findViewById(R.id.ll_user_info_dob).setOnClickListener(this);
        findViewById(R.id.ll_user_info_marriage).setOnClickListener(this);
        findViewById(R.id.ll_user_info_education).setOnClickListener(this);
        findViewById(R.id.ll_user_info_join_work_date).setOnClickListener(this);
        findViewById(R.id.ll_user_info_city).setOnClickListener(this);
        findViewById(R.id.ll_user_info_qq).setOnClickListener(this);
        findViewById(R.id.ll_user_info_we_chat).setOnClickListener(this);
        findViewById(R.id.ll_user_info_email).setOnClickListener(this);
        // Registered with CameraUtils. When a non-empty image path arrives, monitoring compares it
        // with the old avatar before the field is overwritten. The drawee then reloads with the
        // size suffix, and the path is saved under "avatar". An empty path is ignored.
        CameraUtils.setCameraListener(new CameraUtils.OnCameraListener() {
            @Override
            public void onCamera(String imagePath) {
                if (!TextUtils.isEmpty(imagePath)) {
                    monitoring(imagePath, avatar);
                    avatar = imagePath;
                    ImageLoader.loadImage(mAvatarDrawee, avatar + mImageIndentType);
                    saveUserInfo("avatar", avatar);
                }
            }
        });

        // The only load of profile data; the views keep their layout text until its callback runs.
        getNetworkUserInfo();
    }

    /**
     * Reads every profile field from PreferenceUtils, with defaults matching the placeholders. The
     * exception is email, which defaults to "请填写" here although the field starts as "必填". It has
     * to run after LoginUtils.saveJHUserInfo so it sees the freshly saved values.
     */
    private void getLocalUserInfo() {
        avatar = PreferenceUtils.getString("avatar", "");
        name = PreferenceUtils.getString("name", "必填");
        gender = PreferenceUtils.getString("gender", "");
        birthDate = PreferenceUtils.getString("birthDate", "");
        marriage = PreferenceUtils.getString("marriage", "");
        education = PreferenceUtils.getString("education", "");
        joinWorkDate = PreferenceUtils.getString("joinWorkDate", "");
        province = PreferenceUtils.getString("province", "");
        city = PreferenceUtils.getString("city", "");
        district = PreferenceUtils.getString("district", "");
        qq = PreferenceUtils.getString("qq", "请填写");
        weChat = PreferenceUtils.getString("weChat", "请填写");
        email = PreferenceUtils.getString("email", "请填写");
    }

    /**
     * Shows a progress dialog and asks "/member/user/get.json" for the listed properties of
     * userID. The reply is parsed into ReviewLogin.
     */
    private void getNetworkUserInfo() {
        showDialog("请稍后...");
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        // The names requested here, such as birthdate and wechat, are lowercase, unlike the
        // camelCase preference keys that getLocalUserInfo reads afterwards.
        String props = "avatar$$name$$gender$$birthdate$$marriage$$education$$joinWorkDate$$province&&city$$district$$qq$$wechat$$email$$mobile";
        params.put("properties", props);

        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/get.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
            @Override
            public void callback(ReviewLogin object, int statusCode, String message, boolean success) {
                // Both outcomes fall through to getLocalUserInfo and initData, so a failed request
                // shows the server message as a toast and then the last cached profile. A 200 with
                // a null body counts as a failure.
                hideDialog();
                if (statusCode == 200 && object != null) {
                    //保存user信息到本地
                    LoginUtils.saveJHUserInfo(object);
                } else {
                    ToastUtils.showToast(message);
                }
                getLocalUserInfo();
                initData();
            }
        });
    }

    /**
     * Copies the instance fields into the views, formatting dates and mapping codes to names. An
     * empty field leaves whatever text the view already has.
     */
    private void initData() {
        //姓名
        if (!TextUtils.isEmpty(name)) {
            mNameText.setText(name);
        }
        //性别
        if (!TextUtils.isEmpty(gender) && "0".equals(gender)) {
            mGenderText.setText("女");
            gender = "0";
        } else {
            mGenderText.setText("男");
            gender = "1";
        }
        //头像
        if (!TextUtils.isEmpty(avatar)) {
            ImageLoader.loadImage(mAvatarDrawee, avatar + mImageIndentType);
        } else if ("0".equals(gender)) {
            mGenderText.setText("女");
            ImageLoader.loadImage(mAvatarDrawee, "res:///2130903052");
        } else if ("1".equals(gender)) {
            mGenderText.setText("男");
            ImageLoader.loadImage(mAvatarDrawee, "res:///2130903054");
        }
        //生日
        if (!TextUtils.isEmpty(birthDate) && !TextUtils.isEmpty(birthDate) && birthDate.contains("-")) {
            String[] dobs = birthDate.split("-");
            if (dobs.length > 1) {
                // "10" is handled apart because stripping every "0" would turn it into "1". "11"
                // and "12" contain no zero, and "01" to "09" become "1" to "9".
                if ("10".equals(dobs[1])) {
                    mDOBText.setText(dobs[0].replace("年", "") + "年" + dobs[1].replace("月", "") + "月");
                } else {
                    mDOBText.setText(dobs[0].replace("年", "") + "年" + dobs[1].replace("0", "").replace("月", "") + "月");
                }
            }
        }
        //婚姻状态
        if (!TextUtils.isEmpty(marriage)) {
            // The wheel dialog stores list position + 1 as the code, so these names match only
            // while QuantizeUtils keeps the same order in its string lists.
            mMarriageText.setText(QuantizeUtils.marriageName(marriage));
        }
        //最高学历
        if (!TextUtils.isEmpty(education)) {
            mEducationText.setText(QuantizeUtils.educationName(education));
        }
        //参加工作时间
        if (!TextUtils.isEmpty(joinWorkDate)) {

            // "0000-00" and "0001-00" are the values the work-start dialog writes for its two
            // special choices, the first two items of its year list.
            if ("0000-00".equals(joinWorkDate)) {
                mJoinWorkDateText.setText("在读学生");
            } else if ("0001-00".equals(joinWorkDate)) {
                mJoinWorkDateText.setText("应届毕业生");
            } else if (!TextUtils.isEmpty(joinWorkDate) && joinWorkDate.contains("-")) {
                // Same year-month formatting as the birth date, with "10" kept whole; "YYYY-07"
                // shows as "YYYY年7月".
                String[] joins = joinWorkDate.split("-");
                if (joins.length > 1) {
                    if ("10".equals(joins[1])) {
                        mJoinWorkDateText.setText(joins[0].replace("年", "") + "年" + joins[1].replace("月", "") + "月");
                    } else {
                        mJoinWorkDateText.setText(joins[0].replace("年", "") + "年" + joins[1].replace("月", "").replace("0", "") + "月");
                    }
                }
            }
        }
        //所在城市
        if (!TextUtils.isEmpty(district)) {
            // District takes priority over city. When only city is set and the lookup finds
            // nothing, "必填" is shown; when both are empty, the view keeps its layout text.
            mCityText.setText(DictionaryDao.getInstance().getGroupByLastCode(district));
        } else if (!TextUtils.isEmpty(city)) {
            String cityName = DictionaryDao.getInstance().getGroupByLastCode(city);
            mCityText.setText(TextUtils.isEmpty(cityName) ? "必填" : cityName);
        }
        //qq
        if (!TextUtils.isEmpty(qq)) {
            // Stored values normally include the placeholder defaults, so these three views
            // usually get text; an empty stored string leaves the layout text.
            mQQText.setText(qq);
        }
        //weChat
        if (!TextUtils.isEmpty(weChat)) {
            mWeChatText.setText(weChat);
        }
        //email
        if (!TextUtils.isEmpty(email)) {
            mEmailText.setText(email);
        }
    }


    /**
     * Sets modifyFlag once a new value differs from the previous one. changeContent must be
     * non-null because equals is called on it, while a null previousContent simply counts as a
     * change.
     */
    private void monitoring(String changeContent, String previousContent) {
        if (!modifyFlag && !changeContent.equals(previousContent)) {
            modifyFlag = true;
        }
    }

    /**
     * Checks required fields in a fixed order and toasts only the first one that is missing. City
     * counts as missing only when province, city and district are all empty. Placeholders such as
     * "必填" are not empty, so they pass.
     */
    private boolean checkUserInfo() {
        boolean valid = false;
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showToast("姓名不能为空！");
        } else if (TextUtils.isEmpty(gender)) {
            ToastUtils.showToast("性别不能为空！");
        } else if (TextUtils.isEmpty(birthDate)) {
            ToastUtils.showToast("出生年月不能为空！");
        } else if (TextUtils.isEmpty(education)) {
            ToastUtils.showToast("最高学历不能为空！");
        } else if (TextUtils.isEmpty(joinWorkDate)) {
            ToastUtils.showToast("参加工作时间不能为空！");
        } else if (TextUtils.isEmpty(province) && TextUtils.isEmpty(city) && TextUtils.isEmpty(district)) {
            ToastUtils.showToast("所在城市不能为空！");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-view event each time the screen resumes and records the same code as
        // spm_origin, which the later click events overwrite.
        CommonUtils.initStatistics(this, ".12.1.1.1", "pv", "");
        PreferenceUtils.putString("spm_origin", ".12.1.1.1");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_NAME:
                    // getString returns the default only when the key is absent. An empty string
                    // comes back as is, which is why the isEmpty check also substitutes the
                    // placeholder.
                    String newName = data.getExtras().getString("info", "必填");
                    if (TextUtils.isEmpty(newName)) {
                        newName = "必填";
                    }
                    mNameText.setText(newName);
                    monitoring(newName, name);
                    name = newName;
                    saveUserInfo("name", newName);
                    break;
                case REQUEST_CODE_QQ:
                    String newQQ = data.getExtras().getString("info", "请填写");
                    if (TextUtils.isEmpty(newQQ)) {
                        newQQ = "请填写";
                    }
                    mQQText.setText(newQQ);
                    monitoring(newQQ, qq);
                    qq = newQQ;
                    saveUserInfo("qq", newQQ);
                    break;
                case REQUEST_CODE_WE_CHAT:
                    String newWeChat = data.getExtras().getString("info", "请填写");
                    if (TextUtils.isEmpty(newWeChat)) {
                        newWeChat = "请填写";
                    }
                    mWeChatText.setText(newWeChat);
                    monitoring(newWeChat, weChat);
                    weChat = newWeChat;
                    // WeChat is sent as "wechat", which saveUserInfo maps to the "weChat"
                    // preference key.
                    saveUserInfo("wechat", newWeChat);
                    break;
                case REQUEST_CODE_EMAIL:
                    String newEmail = data.getExtras().getString("info", "请填写");
                    if (TextUtils.isEmpty(newEmail)) {
                        newEmail = "请填写";
                    }
                    mEmailText.setText(newEmail);
                    monitoring(newEmail, email);
                    email = newEmail;
                    saveUserInfo("email", newEmail);
                    break;
                // Camera, album and crop results all go to CameraUtils together with the avatar
                // view. The OnCameraListener set in initWidget is where a resulting image path
                // updates this screen.
                case CameraUtils.REQUEST_CODE_CAMERA:
                case CameraUtils.REQUEST_CODE_ALBUM:
                case CameraUtils.REQUEST_CODE_CROP:
                    CameraUtils.onActivityResult(this, requestCode, resultCode, data, mAvatarDrawee, true);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Same exit path as the hardware back key in onKeyDown.
            case R.id.tv_back:
                CommonUtils.initStatistics(this, ".12.1.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.2.1");
                if ("EditResumeActivity".equals(mClassFlag)) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            case R.id.ll_user_info_avatar:
            // Both ids open the camera/album chooser.
            case R.id.sdv_user_info_avatar:
                CommonUtils.initStatistics(this, ".12.1.3.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.3.1");
                showOptionsDialog();
                break;
            case R.id.ll_user_info_name:
                CommonUtils.initStatistics(this, ".12.1.4.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.4.1");
                // For name, the shown text is passed as preInfo even when it is the "必填"
                // placeholder. QQ, WeChat and email replace their "请填写" placeholder with an empty
                // string first. The "type" extra differs per field (0, 13, 14, 15).
                Intent intentName = new Intent(UserInfoActivity.this, EditInfoActivity.class);
                intentName.putExtra("preTitlte", "个人信息");
                intentName.putExtra("preInfo", mNameText.getText().toString().trim());
                intentName.putExtra("type", 0);
                startActivityForResult(intentName, REQUEST_CODE_NAME);
                break;
            case R.id.ll_user_info_gender:
                CommonUtils.initStatistics(this, ".12.1.5.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.5.1");
                // Wheel dialog type codes: 0 gender, 1 birth month, -1 marriage, 2 education, 3
                // work start, 4 city. Each code decides which lists the wheels show and how the OK
                // button turns the selection into a stored value.
                showOptionsDialog(0, mGenderText);
                break;
            case R.id.ll_user_info_dob:
                CommonUtils.initStatistics(this, ".12.1.6.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.6.1");
                showOptionsDialog(1, mDOBText);
                break;
            case R.id.ll_user_info_marriage:
                showOptionsDialog(-1, mMarriageText);
                break;
            case R.id.ll_user_info_education:
                CommonUtils.initStatistics(this, ".12.1.7.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.7.1");
                showOptionsDialog(2, mEducationText);
                break;
            case R.id.ll_user_info_join_work_date:
                CommonUtils.initStatistics(this, ".12.1.8.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.8.1");
                showOptionsDialog(3, mJoinWorkDateText);
                break;
            case R.id.ll_user_info_city:
                CommonUtils.initStatistics(this, ".12.1.9.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.9.1");
                showOptionsDialog(4, mCityText);
                break;
            case R.id.ll_user_info_qq:
                Intent intentQQ = new Intent(UserInfoActivity.this, EditInfoActivity.class);
                intentQQ.putExtra("preInfo", mQQText.getText().toString().trim().equals("请填写") ? "" : mQQText.getText().toString().trim());
                intentQQ.putExtra("preTitlte", "个人信息");
                intentQQ.putExtra("type", 13);
                startActivityForResult(intentQQ, REQUEST_CODE_QQ);
                break;
            case R.id.ll_user_info_we_chat:
                CommonUtils.initStatistics(this, ".12.1.10.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.10.1");
                Intent intentWeChat = new Intent(UserInfoActivity.this, EditInfoActivity.class);
                intentWeChat.putExtra("preInfo", mWeChatText.getText().toString().trim().equals("请填写") ? "" : mWeChatText.getText().toString().trim());
                intentWeChat.putExtra("preTitlte", "个人信息");
                intentWeChat.putExtra("type", 14);
                startActivityForResult(intentWeChat, REQUEST_CODE_WE_CHAT);
                break;
            case R.id.ll_user_info_email:
                CommonUtils.initStatistics(this, ".12.1.11.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".12.1.11.1");
                Intent intentEmail = new Intent(UserInfoActivity.this, EditInfoActivity.class);
                intentEmail.putExtra("preInfo", mEmailText.getText().toString().trim().equals("请填写") ? "" : mEmailText.getText().toString().trim());
                intentEmail.putExtra("preTitlte", "个人信息");
                intentEmail.putExtra("type", 15);
                startActivityForResult(intentEmail, REQUEST_CODE_EMAIL);
                break;
        }
    }

    /**
     * Sends one field plus userID and resumeSource "1" to "/member/user/save.json". Callers update
     * the instance field and view before calling, so after a failed save the screen shows the new
     * value while preferences keep the old one; only status 200 writes preferences.
     */
    private void saveUserInfo(final String type, final String content) {
        //保存用户信息
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("resumeSource", "1");
        params.put(type, content);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/save.json", new JSONObject(params), false, null, new ResultCallback<Object>() {
            @Override
            public void callback(Object object, int statusCode, String message, boolean success) {
                // Dismisses any progress dialog whatever the outcome.
                hideDialog();
                if (statusCode == 200) {
                    // Maps server field names to preference keys, turning "birthdate" into
                    // "birthDate" and "wechat" into "weChat" so getLocalUserInfo finds them.
                    // Region fields are not handled here, because saveCity writes them.
                    if ("avatar".equals(type)) {
                        PreferenceUtils.putString("avatar", content);
                    } else if ("name".equals(type)) {
                        PreferenceUtils.putString("name", content);
                    } else if ("gender".equals(type)) {
                        PreferenceUtils.putString("gender", content);
                    } else if ("birthdate".equals(type)) {
                        PreferenceUtils.putString("birthDate", content);
                    } else if ("marriage".equals(type)) {
                        PreferenceUtils.putString("marriage", content);
                    } else if ("education".equals(type)) {
                        PreferenceUtils.putString("education", content);
                    } else if ("joinWorkDate".equals(type)) {
                        PreferenceUtils.putString("joinWorkDate", content);
                    } else if ("qq".equals(type)) {
                        PreferenceUtils.putString("qq", content);
                    } else if ("wechat".equals(type)) {
                        PreferenceUtils.putString("weChat", content);
                    } else if ("email".equals(type)) {
                        PreferenceUtils.putString("email", content);
                    }
                }
            }
        });
    }

    /**
     * Sends province, city and district together in one request. On status 200 it writes all three
     * to preferences, reading the instance fields when the callback runs rather than when the
     * request was sent.
     */
    private void saveCity() {
        //保存用户信息
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/save.json", new JSONObject(params), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
            @Override
            public void callback(ReviewLogin object, int statusCode, String message, boolean success) {
                hideDialog();
                if (statusCode == 200) {
                    PreferenceUtils.putString("province", province);
                    PreferenceUtils.putString("city", city);
                    PreferenceUtils.putString("district", district);
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.initStatistics(this, ".12.1.2.1", "clk", "");
            PreferenceUtils.putString("spm_origin", ".12.1.2.1");
            if ("EditResumeActivity".equals(mClassFlag)) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Builds a confirmation whose discard button closes the dialog and finishes the activity, and
     * whose cancel button only closes the dialog.
     */
    private void showModifyDialog() {
        alertDialog = new MCHRAlertDialog(this);
        alertDialog.setMessage("填写内容没有保存\n是否放弃？");
        alertDialog.setPositiveButton("放弃", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                finish();
            }
        });
        alertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Bottom-sheet chooser for a new avatar offering camera, album or cancel. Each action button
     * starts its CameraUtils flow and then dismisses the sheet.
     */
    private void showOptionsDialog() {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_options, null);
        TextView btnCamera = (TextView) view.findViewById(R.id.btn_options_camera);
        TextView btnAlbum = (TextView) view.findViewById(R.id.btn_options_album);
        TextView btnCancel = (TextView) view.findViewById(R.id.btn_options_cancel);
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeCamera(UserInfoActivity.this);
                dialog.dismiss();
            }
        });
        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraUtils.invokeAlbum(UserInfoActivity.this);
                dialog.dismiss();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogStyle);
        params.x = 0;
        // Sizes are given in dp, converted to pixels for the screen density and truncated by the
        // int cast. At density 2.0 the 344 x 152.5 dp sheet becomes 688 x 305 px and sits 16 px
        // above the bottom edge.
        params.y = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 344, getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 152.5f, getResources().getDisplayMetrics());
        params.alpha = 1;
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Builds a wheel picker whose primary wheel, wv_dob, holds the main list. The secondary wheel,
     * wv_month, holds months or cities for types 1, 3 and 4. Each case fills `adapter` and `index`
     * from the text currently in textView, the shared code after the switch binds the primary
     * wheel, and the OK button turns the selection into the stored value and saves it.
     */
    private void showOptionsDialog(final int type, final TextView textView) {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_options_info, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        final WheelView wv_dob = (WheelView) view.findViewById(R.id.wv_info);
        final WheelView wv_month = (WheelView) view.findViewById(R.id.wv_info_secondary);
        // The secondary wheel is made visible only by cases 1, 3 and 4; the other types leave it
        // as the layout defines it.
        wv_dob.setVisibleItems(5);
        int index = 0;
        switch (type) {
            case 0:
                title.setText("性别");
                if (mGenderList == null) {
                    mGenderList = new ArrayList<>();
                    mGenderList.add("男");
                    mGenderList.add("女");
                }
                // Preselects the item matching the shown text and falls back to "男" at index 0
                // when nothing matches.
                index = mGenderList.indexOf(textView.getText().toString().trim());
                index = index < 0 ? 0 : index;
                adapter = new WheelTextViewAdapter(UserInfoActivity.this, mGenderList, index);
                break;
            case 1:
                title.setText("出生年月");
                wv_month.setVisibility(View.VISIBLE);
                wv_month.setVisibleItems(5);
                // Birth years run newest first from 15 to 60 years before the current year, 46
                // entries in all, so with current year Y index 0 is "(Y-15)年". The list is built
                // once, so it keeps the year that was current when it was first opened.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                if (mYearList == null) {
                    mYearList = new ArrayList<>();
                    for (int i = currentYear - 15; i >= currentYear - 60; i--) {
                        mYearList.add(String.valueOf(i) + "年");
                    }
                }
                int indexYear;
                int indexMonth;
                // Shown text such as "YYYY年3月" splits on "年" into ["YYYY", "3月"]; the first part
                // locates the year and the second the month.
                String[] strs = textView.getText().toString().trim().split("年");
                indexYear = mYearList.indexOf(strs[0] + "年");
                //若获取到当前出生年份,设置时间;否则默认1985年
                if (indexYear < 0) {
                    indexYear = mYearList.indexOf("1985年");
                }
                index = indexYear;
                if (mMonthList == null) {
                    mMonthList = new ArrayList<>();
                    for (int i = 1; i <= 12; i++) {
                        mMonthList.add(String.valueOf(i) + "月");
                    }
                }
                //若获取到当前出生月份,设置月份 ;否则默认从1月开始
                indexMonth = strs.length > 1 ? mMonthList.indexOf(strs[1]) : 0;
                adapter = new WheelTextViewAdapter(UserInfoActivity.this, mYearList, indexYear);
                monthAdapter = new WheelTextViewAdapter(UserInfoActivity.this, mMonthList, indexMonth);
                wv_month.setWheelViewAdapter(monthAdapter);
                wv_month.setCurrentItem(indexMonth);
                // Each wheel calls CommonUtils.setTextViewSize with the selected item's text and
                // the adapter's text views right after binding and again when scrolling starts,
                // finishes or changes the item.
                CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wv_month.getCurrentItem()), monthAdapter.getTextViews());
                wv_month.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter.getTextViews());
                    }
                });
                wv_month.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter.getTextViews());
                    }
                });
                break;
            case -1:
                title.setText("婚姻状态");
                if (mMarriageList == null) {
                    mMarriageList = QuantizeUtils.getMarriageStringList();
                }
                // Marriage falls back to the first item when the shown text matches nothing,
                // whereas education below falls back to the fourth item, index 3.
                index = mMarriageList.indexOf(textView.getText().toString().trim());
                index = index < 0 ? 0 : index;
                adapter = new WheelTextViewAdapter(UserInfoActivity.this, mMarriageList, index);
                break;
            case 2:
                title.setText("最高学历");
                if (mEducationList == null) {
                    mEducationList = QuantizeUtils.getEducationStringList();
                }
                index = mEducationList.indexOf(textView.getText().toString().trim());
                index = index < 0 ? 3 : index;
                adapter = new WheelTextViewAdapter(UserInfoActivity.this, mEducationList, index);
                break;
            case 3:
                title.setText("参加工作时间");
                wv_month.setVisibleItems(5);
                // Work-start years begin at the current year and end 15 years after the birth
                // year. The birth year defaults to 1985 when birthDate is empty or its year is not
                // a number, so the last entry is then "2000年".
                int currentYearJoin = Calendar.getInstance().get(Calendar.YEAR);
                int currentMonthJoin = Calendar.getInstance().get(Calendar.MONTH) + 1;
                int oldestYearJoin = 1985;
                if (!TextUtils.isEmpty(birthDate)) {
                    // For a "0000" or "0001" year prefix, birthDate itself is cut down to that
                    // prefix and the 1985 default is kept.
                    if ("0000".equals(birthDate.split("-")[0]) || "0001".equals(birthDate.split("-")[0])) {
                        birthDate = birthDate.split("-")[0];
                    } else {
                        try {
                            oldestYearJoin = Integer.valueOf(birthDate.split("-")[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                int indexYearJoin;
                int indexMonthJoin;
                if (mJoinWorkDateYearList == null) {
                    mJoinWorkDateYearList = new ArrayList<>();
                    // The two special choices take indices 0 and 1, so real years start at index
                    // 2. That is the current year, and it is also the fallback selection below.
                    mJoinWorkDateYearList.add("在读学生");
                    mJoinWorkDateYearList.add("应届毕业生");
                    for (int i = currentYearJoin; i >= oldestYearJoin + 15; i--) {
                        mJoinWorkDateYearList.add(String.valueOf(i) + "年");
                    }
                }
                String[] strsJoin = textView.getText().toString().trim().split("年");
                // For the two special choices the month wheel is hidden and the whole text is the
                // lookup key; otherwise "年" is added back to the year part.
                if ("在读学生".equals(strsJoin[0]) || "应届毕业生".equals(strsJoin[0])) {
                    wv_month.setVisibility(View.INVISIBLE);
                    indexYearJoin = mJoinWorkDateYearList.indexOf(strsJoin[0]);
                } else {
                    wv_month.setVisibility(View.VISIBLE);
                    indexYearJoin = mJoinWorkDateYearList.indexOf(strsJoin[0] + "年");
                }
                indexYearJoin = indexYearJoin < 0 ? 2 : indexYearJoin;
                index = indexYearJoin;
                if (mJoinWorkDateMonthList == null) {
                    mJoinWorkDateMonthList = new ArrayList<>();
                    // On the first build only, the list holds months 1 up to the current month
                    // when the current year is selected, otherwise all 12. Later rebuilds happen
                    // in place in the year wheel's listener.
                    for (int i = 1; i <= (indexYearJoin == 2 ? currentMonthJoin : 12); i++) {
                        mJoinWorkDateMonthList.add(String.valueOf(i) + "月");
                    }
                }
                indexMonthJoin = strsJoin.length > 1 ? mJoinWorkDateMonthList.indexOf(strsJoin[1]) : 0;
                adapter = new WheelTextViewAdapter(UserInfoActivity.this, mJoinWorkDateYearList, indexYearJoin);
                monthAdapter = new WheelTextViewAdapter(UserInfoActivity.this, mJoinWorkDateMonthList, indexMonthJoin);
                wv_month.setWheelViewAdapter(monthAdapter);
                wv_month.setCurrentItem(indexMonthJoin);
                CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wv_month.getCurrentItem()), monthAdapter.getTextViews());
                wv_month.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter.getTextViews());
                    }
                });
                wv_month.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // Remembers the month position so that the year listener can keep or clamp
                        // it when it rebuilds the month list.
                        currentMonthIndex = wheel.getCurrentItem();
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(currentMonthIndex), monthAdapter.getTextViews());
                    }
                });
                break;
            case 4:
                title.setText("所在城市");
                wv_month.setVisibility(View.VISIBLE);
                wv_month.setVisibleItems(5);
                if (mProvinceList == null) {
                    mProvinceList = new ArrayList<>();
                    // Province names come from DictionaryDao.listRegions and are cached. The shown
                    // city text "Province-City" is split on "-", and an unknown province falls
                    // back to the first one.
                    List<? extends ProvinceModel> provinceModels = DictionaryDao.getInstance().listRegions();
                    for (ProvinceModel provinceModel : provinceModels) {
                        mProvinceList.add(provinceModel.getName());
                    }
                }
                List<? extends CityModel> cityModels;
                int indexProvince;
                int indexCity = 0;
                String cityStr = mCityText.getText().toString().trim();
                String[] arrays = cityStr.split("-");
                indexProvince = mProvinceList.indexOf(arrays[0]);
                indexProvince = indexProvince < 0 ? 0 : indexProvince;
                index = indexProvince;
                mCityList = new ArrayList<>();
                // Cities are reloaded from the selected province each time the dialog opens.
                cityModels = DictionaryDao.getInstance().listByFirstName(mProvinceList.get(indexProvince));
                for (CityModel cityModel : cityModels) {
                    mCityList.add(cityModel.getName());
                }
                indexCity = arrays.length > 1 ? mCityList.indexOf(arrays[1]) : 0;
                adapter = new WheelTextViewAdapter(UserInfoActivity.this, mProvinceList, indexProvince);
                cityAdapter = new WheelTextViewAdapter(UserInfoActivity.this, mCityList, indexCity);
                wv_month.setWheelViewAdapter(cityAdapter);
                wv_month.setCurrentItem(indexCity);
                CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wv_month.getCurrentItem()), cityAdapter.getTextViews());
                wv_month.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }
                });
                wv_month.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }
                });
                break;
        }
        // Shared tail for every type: binds the primary wheel to the adapter the case chose and
        // preselects its index.
        wv_dob.setWheelViewAdapter(adapter);
        wv_dob.setCurrentItem(index);
        CommonUtils.setTextViewSize((String) adapter.getItemText(wv_dob.getCurrentItem()), adapter.getTextViews());
        wv_dob.addScrollingListener(new OnWheelScrolledListener() {
            @Override
            public void onScrollingFinished(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()), adapter.getTextViews());
            }

            @Override
            public void onScrollingStarted(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()), adapter.getTextViews());
            }
        });
        wv_dob.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // For type 3, a special choice hides the month wheel. The current year limits
                // months to those already begun and clamps the selection. Any other year restores
                // all 12 months and keeps currentMonthIndex.
                String result = (String) adapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(result, adapter.getTextViews());
                if (type == 3) {
                    if ("在读学生".equals(result) || "应届毕业生".equals(result)) {
                        wv_month.setVisibility(View.INVISIBLE);
                    } else {
                        wv_month.setVisibility(View.VISIBLE);
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        String currentYearStr = currentYear + "年";
                        //如果选的是本年
                        if (currentYearStr.equals(result)) {
                            mJoinWorkDateMonthList.clear();
                            for (int i = 1; i <= Calendar.getInstance().get(Calendar.MONTH) + 1; i++) {
                                mJoinWorkDateMonthList.add(String.valueOf(i) + "月");
                            }
                            // Example: in June, Calendar.MONTH is 5, so the list holds "1月" to
                            // "6月". A remembered index of 8 ("9月") satisfies 6 <= 8, so the wheel
                            // moves to index 5, "6月". A remembered index of 3 ("4月") stays as it
                            // is.
                            if ((Calendar.getInstance().get(Calendar.MONTH) + 1) <= currentMonthIndex) {
                                monthAdapter = new WheelTextViewAdapter(UserInfoActivity.this, mJoinWorkDateMonthList, Calendar.getInstance().get(Calendar.MONTH));
                                wv_month.setWheelViewAdapter(monthAdapter);
                                wv_month.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
                            } else {
                                monthAdapter = new WheelTextViewAdapter(UserInfoActivity.this, mJoinWorkDateMonthList, currentMonthIndex);
                                wv_month.setWheelViewAdapter(monthAdapter);
                                wv_month.setCurrentItem(currentMonthIndex);
                            }
                        } else {
                            mJoinWorkDateMonthList.clear();
                            for (int i = 1; i <= 12; i++) {
                                mJoinWorkDateMonthList.add(String.valueOf(i) + "月");
                            }
                            monthAdapter = new WheelTextViewAdapter(UserInfoActivity.this, mJoinWorkDateMonthList, currentMonthIndex);
                            wv_month.setWheelViewAdapter(monthAdapter);
                            wv_month.setCurrentItem(currentMonthIndex);
                        }
                    }
                } else if (type == 4) {
                    // For type 4, a province change reloads that province's cities into mCityList
                    // and resets the city wheel to its first item.
                    List<? extends CityModel> cityModels = DictionaryDao.getInstance().listByFirstName(result);
                    mCityList.clear();
                    for (CityModel cityModel : cityModels) {
                        mCityList.add(cityModel.getName());
                    }
                    cityAdapter = new WheelTextViewAdapter(UserInfoActivity.this, mCityList, 0);
                    wv_month.setWheelViewAdapter(cityAdapter);
                    wv_month.setCurrentItem(0);
                }

            }
        });

        TextView ivDissmis = (TextView) view.findViewById(R.id.iv_wrong);
        TextView ivOk = (TextView) view.findViewById(R.id.iv_right);
        ivDissmis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ivOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of the selected primary item. Every case starts from it, and the cases with
                // two wheels also read the secondary wheel.
                final CharSequence text = adapter.getItemText(wv_dob.getCurrentItem());
                switch (type) {
                    case 0:
                        textView.setText(text);
                        // "女" is stored as "0" and "男" as "1", matching initData. The default
                        // avatar is swapped only when no photo URL is set.
                        String gender = null;
                        if ("女".equals(text.toString())) {
                            gender = "0";
                            mGenderText.setText("女");
                            if (TextUtils.isEmpty(UserInfoActivity.this.avatar)) {
                                ImageLoader.loadImage(mAvatarDrawee, "res:///2130903052");
                            }
                        } else if ("男".equals(text.toString())) {
                            gender = "1";
                            mGenderText.setText("男");
                            if (TextUtils.isEmpty(UserInfoActivity.this.avatar)) {
                                ImageLoader.loadImage(mAvatarDrawee, "res:///2130903054");
                            }
                        }
                        monitoring(gender, UserInfoActivity.this.gender);
                        UserInfoActivity.this.gender = gender;
                        saveUserInfo("gender", gender);
                        break;
                    case 1:
                        CharSequence month = monthAdapter.getItemText(wv_month.getCurrentItem());
                        textView.setText("" + text + month);
                        // The month text such as "3月" is parsed from the part before "月". The
                        // stored value pads months under 10 and always uses day 15, so "YYYY年"
                        // with "3月" becomes "YYYY-03-15", the form initData splits on "-".
                        int dobMonth = Integer.valueOf(month.toString().split("月")[0]);
                        String str;
                        if (dobMonth < 10) {
                            str = text.toString().split("年")[0] + "-0" + dobMonth + "-15";
                        } else {
                            str = text.toString().split("年")[0] + "-" + dobMonth + "-15";
                        }
                        monitoring(str, birthDate);
                        birthDate = str;
                        saveUserInfo("birthdate", str);
                        break;
                    case -1:
                        textView.setText(text);
                        // The stored code is wheel position + 1, so the third item is stored as
                        // "3".
                        String marriage = String.valueOf(wv_dob.getCurrentItem() + 1);
                        monitoring(marriage, UserInfoActivity.this.marriage);
                        UserInfoActivity.this.marriage = marriage;
                        saveUserInfo("marriage", marriage);
                        break;
                    case 2:
                        textView.setText(text);
                        String education = String.valueOf(wv_dob.getCurrentItem() + 1);
                        monitoring(education, UserInfoActivity.this.education);
                        UserInfoActivity.this.education = education;
                        saveUserInfo("education", education);
                        break;
                    case 3:
                        // The month is read even when the month wheel is hidden, but it is used
                        // only for a real year. "YYYY年" with "7月" becomes "YYYY-07".
                        CharSequence joinMonth = monthAdapter.getItemText(wv_month.getCurrentItem());
                        String joinWork;
                        if ("在读学生".equals(text.toString())) {
                            textView.setText(text);
                            joinWork = "0000-00";
                        } else if ("应届毕业生".equals(text.toString())) {
                            textView.setText(text);
                            joinWork = "0001-00";
                        } else {
                            textView.setText("" + text + joinMonth);
                            int joinWorkMonth = Integer.valueOf(joinMonth.toString().split("月")[0]);
                            if (joinWorkMonth < 10) {
                                joinWork = text.toString().split("年")[0] + "-0" + joinMonth.toString().split("月")[0];
                            } else {
                                joinWork = text.toString().split("年")[0] + "-" + joinMonth.toString().split("月")[0];
                            }
                        }
                        monitoring(joinWork, joinWorkDate);
                        joinWorkDate = joinWork;
                        saveUserInfo("joinWorkDate", joinWork);
                        break;
                    case 4:
                        CharSequence cityText = cityAdapter.getItemText(wv_month.getCurrentItem());
                        String cityName;
                        // When the province has no cities, the city text is empty and the province
                        // name alone is used.
                        if (TextUtils.isEmpty(cityText)) {
                            cityName = text.toString();
                        } else {
                            cityName = text + "-" + cityText;
                        }
                        textView.setText(cityName);
                        // getNameParts turns the shown name back into three parts used as
                        // province, city and district. Each part is compared before it is
                        // assigned, and then one saveCity sends all three.
                        final String[] nameParts = DictionaryDao.getInstance().getNameParts(cityName);
                        final String province = nameParts[0];
                        final String city = nameParts[1];
                        final String district = nameParts[2];
                        monitoring(province, UserInfoActivity.this.province);
                        UserInfoActivity.this.province = province;
                        monitoring(city, UserInfoActivity.this.city);
                        UserInfoActivity.this.city = city;
                        monitoring(district, UserInfoActivity.this.district);
                        UserInfoActivity.this.district = district;
                        saveCity();
                        break;
                }
                // The dialog closes as soon as the save request is sent, without waiting for the
                // server reply.
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        window.setWindowAnimations(R.style.DialogStyle);
        params.x = 0;
        params.y = 0;
        // 360 x 208 dp, flush with the bottom edge; at density 3.0 that is 1080 x 624 px.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
        params.alpha = 1;
        window.setAttributes(params);
        dialog.show();
    }

}
