/*
 * Edits one education entry of a resume, either a new entry or the one at the list index passed in
 * the launching Intent, and saves the whole education list to the server. processLogic parses the
 * resume's education JSON into jsonArray and fills the form. School, major and school experience
 * come back from EditInfoActivity through onActivityResult, while degree and dates are picked in a
 * bottom wheel dialog. Each accepted value passes through monitoring, which raises updateTag so
 * that leaving asks for confirmation. checkInfo validates the form and writes the entry into
 * jsonArray, and updateResume then posts the array and finishes with RESULT_OK when the server
 * answers 200.
 */
package com.mf.mfhr.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.ActivityApplicationUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewPersonEducationExperience;
import com.mf.mfhr.domain.ReviewResumeBean;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.bean.EducationItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields shared by the click handlers, the picker dialog and
 * onActivityResult, so the form text views themselves hold the values that checkInfo later reads
 * back.
 */
public class EducationActivity extends BaseActivity implements OnClickListener {
    /**
     * Request codes let onActivityResult tell which EditInfoActivity launch (school, major or
     * school experience) is returning.
     */
    private final static int REQUEST_CODE_SCHOOL = 1;
    private final static int REQUEST_CODE_MAJOR = 2;
    private final static int REQUEST_CODE_EXPERIENCE = 3;

    private TextView tv_back;
    private TextView tv_right;
    private Button btn_education_delete;
    private RelativeLayout rl_education_school;
    private TextView tv_education_school;
    private RelativeLayout rl_education_major;
    private TextView tv_education_major;
    private RelativeLayout rl_education_education;
    private TextView tv_education_education;
    private RelativeLayout rl_education_experience;
    private TextView tv_education_experience;
    private ImageView iv_education_experience;
    private TextView tv_education_time_start;
    private TextView tv_education_time_stop;
    private Button btn_education_next;
    private WheelTextViewAdapter adapter;
    private WheelTextViewAdapter cityAdapter;
    //学历列表
    private List<String> mCompanyProperty;
    /**
     * Year items ("2020年" style, plus "至今" at the top for the end date) rebuilt each time the date
     * picker opens, despite the field name.
     */
    private List<String> mProvince;
    /**
     * Month items "1月" to "12月" for the date picker's second wheel; kept in a field because the
     * year wheel's change listener reuses it.
     */
    private List mCity;
    private MCHRAlertDialog dialog;
    private TextView tvTitle;
    private String mClass_flag = "";//上个界面类名
    /**
     * -1 means a new entry; it also picks between the two families of tracking codes and decides
     * whether the delete button can appear.
     */
    private int position = -1;//教育经历列表位置

    /**
     * json 缓存数据
     */
    private JsonArray jsonArray;
    /**
     * Shared Gson used by processLogic, checkInfo and setDatas parsing; created in the constructor
     * so it exists before onCreate runs.
     */
    private Gson gson;
    /**
     * Serializable resume from the Intent; besides the education JSON, its birthDate sets the
     * earliest year offered in the date picker.
     */
    private ReviewResumeBean resumeBean;
    private String mExperience = "";//在校经历缓存
    /**
     * Work status read from preferences; only compared in processLogic to relabel the next button
     * in the create flow.
     */
    private String mWorking = "";

    /**
     * Dirty flag set only by monitoring and never cleared, so once any value changes every back
     * press goes through showModifyDialog.
     */
    private boolean updateTag;

    /**
     * Keeps a new entry from being prepended twice: after the first checkInfo success, later saves
     * (for example after a failed request) overwrite index 0 instead.
     */
    private boolean mNewAdded = false;//新增经历已插入列表

    public EducationActivity() {
        gson = new Gson();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_education);
        // Registers the screen in the app-wide activity list; onDestroy removes it again so the
        // list does not keep finished screens.
        ActivityApplicationUtil.getInstance().addActivity(this);
        initWidget();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityApplicationUtil.getInstance().removeActivity(this);
    }

    /**
     * Order matters: views must be bound before processLogic fills them from the Intent, and
     * listeners are attached last.
     */
    @Override
    protected void initWidget() {
        findViewById();
        initData();
        processLogic();
        setListener();
    }

    /**
     * Back is always consumed here (returns true) so it can be routed through the unsaved-changes
     * check; other keys fall through to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnVal = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Same tracking split as every click handler: one code family when adding an entry
            // (position -1), another when editing one.
            if (position == -1) {
                CommonUtils.initStatistics(EducationActivity.this, ".11.5.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".11.5.2.1");
            } else {
                CommonUtils.initStatistics(EducationActivity.this, ".11.4.2.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".11.4.2.1");
            }

            if (updateTag) {
                showModifyDialog();
            } else {
                finish();
            }
        } else {
            returnVal = super.onKeyDown(keyCode, event);
        }
        return returnVal;
    }

    /**
     * Binds the views and sets the header texts; tv_right is made visible here and its label is
     * set later in processLogic for the create flow.
     */
    private void findViewById() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setText("编辑简历");
        tv_back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("教育经历");
        tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        btn_education_delete = (Button) findViewById(R.id.btn_education_delete);
        rl_education_school = (RelativeLayout) findViewById(R.id.rl_education_school);
        rl_education_major = (RelativeLayout) findViewById(R.id.rl_education_major);
        rl_education_education = (RelativeLayout) findViewById(R.id.rl_education_education);
        rl_education_experience = (RelativeLayout) findViewById(R.id.rl_education_experience);
        tv_education_school = (TextView) findViewById(R.id.tv_education_school);
        tv_education_major = (TextView) findViewById(R.id.tv_education_major);
        tv_education_education = (TextView) findViewById(R.id.tv_education_education);
        tv_education_experience = (TextView) findViewById(R.id.tv_education_experience);
        tv_education_time_start = (TextView) findViewById(R.id.tv_education_time_start);
        tv_education_time_stop = (TextView) findViewById(R.id.tv_education_time_stop);
        iv_education_experience = (ImageView) findViewById(R.id.iv_education_experience);
        btn_education_next = (Button) findViewById(R.id.btn_education_next);
    }

    private void initData() {

    }

    /**
     * Reads class_flag and position from the Intent, then configures the screen for one of three
     * callers: resume creation, resume preview, or the default editing screen.
     */
    private void processLogic() {
        mClass_flag = getIntent().getStringExtra("class_flag");
        position = getIntent().getIntExtra("position", -1);

        // Without a resume extra jsonArray stays null, so setDatas fills nothing and checkInfo
        // starts a new array.
        resumeBean = (ReviewResumeBean) getIntent().getSerializableExtra("RESUME");
        if (resumeBean != null) {//解析教育经历
            jsonArray = gson.fromJson(resumeBean.personExperienceEducation, JsonArray.class);
        }
        // The second argument is the fallback when nothing is stored, so mWorking equals
        // "workingExperience" on a fresh install.
        mWorking = PreferenceUtils.getString("workingExperience", "workingExperience");
        // In the creation flow the entry is always new: delete is hidden, the next button shown,
        // and tv_right becomes "跳过", which onClick uses as the skip marker.
        if ("CreateResumeActivity".equals(mClass_flag)) {
            btn_education_next.setVisibility(View.VISIBLE);
            if ("在读学生".equals(mWorking) || "应届毕业生".equals(mWorking)) {
                btn_education_next.setText("查看好工作");
            }
            btn_education_delete.setVisibility(View.GONE);
            tv_back.setText("导入简历");
            tv_right.setText("跳过");

        } else {
            if ("ResumePreviewActivity".equals(mClass_flag)) {
                tv_back.setText("简历预览");
            }
            // Only an existing entry is loaded into the form; a new entry keeps empty fields and
            // hides delete.
            if (position != -1) {
                setDatas();
            } else {
                btn_education_delete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Fills the form from jsonArray at position, which must be a valid index when jsonArray is
     * non-null; the degree text is looked up from its code while the code itself is kept as the
     * view tag.
     */
    private void setDatas() {
        if (null != jsonArray) {//解析教育经历
            Gson gson = new Gson();
            ReviewPersonEducationExperience educationExperience = gson.fromJson(jsonArray.get(position), ReviewPersonEducationExperience.class);
            tv_education_school.setText(educationExperience.school);
            tv_education_major.setText(educationExperience.major);
            if (!TextUtils.isEmpty(educationExperience.education)) {
                tv_education_education.setText(DictionaryDao.getInstance().getEducationCodeByValue(educationExperience.education));
                tv_education_education.setTag(educationExperience.education);
            }
            // A stored "2012-09" becomes "2012年09月" for display; a value without a dash after the
            // first character is shown unchanged.
            if (educationExperience.startTime.indexOf("-") > 0) {
                tv_education_time_start.setText(educationExperience.startTime.replace("-", "年") + "月");
            } else {
                tv_education_time_start.setText(TextUtils.isEmpty(educationExperience.startTime) ? "" : educationExperience.startTime);
            }
            // Any end time containing 9999 is the "至今" (until now) marker that checkInfo writes as
            // "9999-01-01".
            if (educationExperience.endTime.contains("9999")) {
                tv_education_time_stop.setText("至今");
            } else {
                if (educationExperience.endTime.indexOf("-") > 0) {
                    tv_education_time_stop.setText(educationExperience.endTime.replace("-", "年") + "月");
                } else {
                    tv_education_time_stop.setText(educationExperience.endTime);
                }
            }
            // School experience is kept only in mExperience; the row shows a text view when it is
            // empty and an image view when it is filled.
            mExperience = educationExperience.schoolExp;
            if (TextUtils.isEmpty(mExperience)) {
                iv_education_experience.setVisibility(View.GONE);
                tv_education_experience.setVisibility(View.VISIBLE);
            } else {
                tv_education_experience.setVisibility(View.GONE);
                iv_education_experience.setVisibility(View.VISIBLE);
            }

            // Delete is offered only when the list holds more than one entry, so this screen
            // cannot remove the last education entry.
            if (jsonArray.size() > 1) {
                btn_education_delete.setVisibility(View.VISIBLE);
            } else {
                btn_education_delete.setVisibility(View.GONE);
            }
        }
    }

    private void setListener() {
        btn_education_delete.setOnClickListener(this);
        rl_education_school.setOnClickListener(this);
        rl_education_major.setOnClickListener(this);
        rl_education_education.setOnClickListener(this);
        rl_education_experience.setOnClickListener(this);
        tv_education_time_start.setOnClickListener(this);
        tv_education_time_stop.setOnClickListener(this);
        btn_education_next.setOnClickListener(this);
    }

    /**
     * Most branches first log a click with a code chosen by position and store it as spm_origin,
     * then open an editor, a picker or a save.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                if (position == -1) {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.5.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.5.2.1");
                } else {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.4.2.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.4.2.1");
                }

                //如有未保存的修改，提示是否放弃
                if (updateTag) {
                    showModifyDialog();
                } else {
                    finish();
                }
                break;
            case R.id.rl_education_school:
                if (position == -1) {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.5.4.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.5.4.1");
                } else {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.4.4.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.4.4.1");
                }
                Intent intent_school = new Intent(EducationActivity.this, EditInfoActivity.class);
                // Type 20 asks EditInfoActivity for the school; the current text is passed as
                // preInfo so editing starts from it, and the result returns under
                // REQUEST_CODE_SCHOOL.
                intent_school.putExtra("type", 20);
                intent_school.putExtra("preTitlte", tvTitle.getText());
                intent_school.putExtra("preInfo", tv_education_school.getText().toString().trim());
                startActivityForResult(intent_school, REQUEST_CODE_SCHOOL);
                break;
            case R.id.rl_education_major:
                if (position == -1) {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.5.5.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.5.5.1");
                } else {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.4.5.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.4.5.1");
                }
                Intent intent = new Intent(EducationActivity.this, EditInfoActivity.class);
                intent.putExtra("type", 21);
                intent.putExtra("preTitlte", tvTitle.getText());
                intent.putExtra("preInfo", tv_education_major.getText().toString().trim());
                startActivityForResult(intent, REQUEST_CODE_MAJOR);
                break;
            case R.id.rl_education_education:
                if (position == -1) {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.5.6.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.5.6.1");
                } else {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.4.6.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.4.6.1");
                }
                // Type 1 opens the degree wheel; types 0 below open the year and month wheels
                // bound to the tapped date view.
                showOptionsDialog(1, tv_education_education);
                break;
            case R.id.tv_education_time_start:
                if (position == -1) {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.5.7.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.5.7.1");
                } else {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.4.7.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.4.7.1");
                }
                showOptionsDialog(0, tv_education_time_start);
                break;
            case R.id.tv_education_time_stop:
                if (position == -1) {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.5.8.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.5.8.1");
                } else {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.4.8.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.4.8.1");
                }
                showOptionsDialog(0, tv_education_time_stop);
                break;
            case R.id.rl_education_experience:
                if (position == -1) {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.5.9.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.5.9.1");
                } else {
                    CommonUtils.initStatistics(EducationActivity.this, ".11.4.9.1", "clk", "");
                    PreferenceUtils.putString("spm_origin", ".11.4.9.1");
                }
                Intent intent_experience = new Intent(EducationActivity.this, EditInfoActivity.class);
                intent_experience.putExtra("type", 22);
                intent_experience.putExtra("preTitlte", tvTitle.getText());
                // The experience text is not shown on screen, so the cached mExperience is passed
                // instead of a view's text.
                intent_experience.putExtra("preInfo", mExperience);
                startActivityForResult(intent_experience, REQUEST_CODE_EXPERIENCE);
                break;
            // Uses a single tracking code, since the delete button is only shown when editing an
            // existing entry.
            case R.id.btn_education_delete:
                CommonUtils.initStatistics(EducationActivity.this, ".11.4.10.1", "clk", "");
                PreferenceUtils.putString("spm_origin", ".11.4.10.1");
                showDelete();
                break;
            case R.id.btn_education_next:
                // Saving requires checkInfo to pass first; it has already written the entry into
                // jsonArray when updateResume sends it.
                if (checkInfo()) {
                    updateResume();
                }
                break;
            case R.id.tv_right:
                // The label "跳过" is only set in the creation flow, where this button skips
                // straight to MainActivity; elsewhere it saves like the next button.
                if ("跳过".equals(tv_right.getText())) {
                    startActivity(new Intent(EducationActivity.this, MainActivity.class));
                    finish();
                } else {
                    if (position == -1) {
                        CommonUtils.initStatistics(EducationActivity.this, ".11.5.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".11.5.3.1");
                    } else {
                        CommonUtils.initStatistics(EducationActivity.this, ".11.4.3.1", "clk", "");
                        PreferenceUtils.putString("spm_origin", ".11.4.3.1");
                    }
                    if (checkInfo()) {
                        updateResume();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Marks the form dirty when a new value differs from the old one, e.g. ("北京大学", "") sets
     * updateTag; once true the comparison is skipped.
     */
    private void monitoring(String s, String s1) {
        if (!updateTag) {
            if (!s.equals(s1)) {
                updateTag = true;
            }
        }
    }

    /**
     * Builds a bottom dialog with one or two WheelViews: type 0 shows year and month for the given
     * date view, type 1 shows degrees, and the confirm button writes the choice back into that
     * view.
     */
    private void showOptionsDialog(final int type, final TextView textView) {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_options_info, null);
        final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        final WheelView wv_info = (WheelView) view.findViewById(R.id.wv_info);
        final WheelView wv_info_secondary = (WheelView) view.findViewById(R.id.wv_info_secondary);
        wv_info.setVisibleItems(5);
        int index = 0;
        switch (type) {
            case 0:
                int year = Calendar.getInstance().get(Calendar.YEAR);
                tv_title.setText("时间段");
                wv_info_secondary.setVisibility(View.VISIBLE);
                wv_info_secondary.setVisibleItems(5);
                if (textView.equals(tv_education_time_start)) {
                    tv_title.setText("开始时间");
                } else {
                    tv_title.setText("结束时间");
                }
                // Fallback earliest year when the birth year cannot be parsed; the parsed path
                // also adds 5 years to the birth year.
                int startYear = 1985 + 5;
                try {
                    // A birthDate of "1990年05月" becomes "1990-05月", splits to "1990", and yields
                    // 1995; without birthDate the stored RESUME_DOB is used, and a parse failure
                    // keeps the fallback.
                    startYear = Integer.parseInt(resumeBean.birthDate != null ? resumeBean.birthDate.replace("年", "-").split("-")[0] : PreferenceUtils.getString("RESUME_DOB", "1985")) + 5;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mProvince = new ArrayList<>();
                // Only the end date offers "至今", placed first so index 0 maps to it.
                if (textView.getId() == R.id.tv_education_time_stop) {
                    mProvince.add("至今");//top
                }
                // Years run from the current year down to startYear; if startYear is later than
                // the current year the loop adds none.
                for (int i = year; i >= startYear; i--) {
                    mProvince.add(i + "年");
                }
                mCity = new ArrayList<>();
                for (int i = 1; i <= 12; i++) {
                    mCity.add(i + "月");
                }
                String originData = textView.getText().toString().trim();

                // "2012年09月" splits into ["2012", "09月"]; an empty field or "至今" has no 年 and
                // falls back to [startYear, "1月"].
                String[] keyvalue = (originData.indexOf("年") > -1) ? originData.replace("年", "-").split("-") : new String[]{startYear + "", "1月"};
                // An unmatched year gives -1, which the next line turns into the first row.
                index = "至今".equals(originData) ? mProvince.indexOf("至今") : mProvince.indexOf(keyvalue[0] + "年");
                index = index < 0 ? 0 : index;
                // "09月" loses its leading zero to match "9月" in mCity; a missing month ends up at
                // index 0 when keyvalue has a single part.
                int cityIndex = keyvalue.length > 1 ? mCity.indexOf(keyvalue[1].replaceFirst("^0", "")) : 0;
                adapter = new WheelTextViewAdapter(this, mProvince, index);
                // When the end date is "至今" the month wheel shows one blank item, so confirming
                // yields "至今" plus an empty string.
                if ("至今".equals(originData)) {
                    List<String> itemsData = new ArrayList<>();
                    itemsData.add("");
                    cityAdapter = new WheelTextViewAdapter(this, itemsData, cityIndex);
                } else {
                    cityAdapter = new WheelTextViewAdapter(this, mCity, cityIndex);
                }
                wv_info_secondary.setWheelViewAdapter(cityAdapter);
                wv_info_secondary.setCurrentItem(cityIndex);//设置初始显示的当前项
                CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wv_info_secondary.getCurrentItem()),
                        cityAdapter.getTextViews());
                wv_info_secondary.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()),
                                cityAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()),
                                cityAdapter.getTextViews());
                    }
                });
                wv_info_secondary.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()),
                                cityAdapter.getTextViews());
                    }
                });
                break;
            case 1:
                tv_title.setText("学历");
                // The degree names come from the local dictionary and are built once per activity,
                // then reused on later openings.
                if (null == mCompanyProperty) {//解析学历列表
                    mCompanyProperty = new ArrayList<>();
                    List<? extends EducationItem> companySizes = DictionaryDao.getInstance().listEducations();
                    for (EducationItem cs : companySizes) {
                        mCompanyProperty.add(cs.getName());
                    }
                }
                index = mCompanyProperty.indexOf(textView.getText().toString().trim());
                // If the current text matches no degree name the wheel starts at the fourth entry.
                index = index < 0 ? 3 : index;
                adapter = new WheelTextViewAdapter(this, mCompanyProperty, index);
                break;
        }

        wv_info.setWheelViewAdapter(adapter);
        wv_info.setCurrentItem(index);//设置初始显示的当前项
        CommonUtils.setTextViewSize((String) adapter.getItemText(wv_info.getCurrentItem()),
                adapter.getTextViews());

        wv_info.addScrollingListener(new OnWheelScrolledListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()),
                        adapter.getTextViews());
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()),
                        adapter.getTextViews());
            }
        });

        // Besides resizing text, changing the year resets the month wheel to its first row;
        // selecting "至今" swaps in a single blank month so no month is attached.
        wv_info.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String text = (String) adapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(text, adapter.getTextViews());
                if (wv_info_secondary.getVisibility() == View.VISIBLE) {
                    if ("至今".equals(text)) {
                        List<String> itemsData = new ArrayList<>();
                        itemsData.add("");
                        cityAdapter = new WheelTextViewAdapter(EducationActivity.this, itemsData, 0);
                    } else {
                        cityAdapter = new WheelTextViewAdapter(EducationActivity.this, mCity, 0);
                    }
                    wv_info_secondary.setWheelViewAdapter(cityAdapter);
                    wv_info_secondary.setCurrentItem(0);//设置初始显示的当前项
                }
            }
        });

        TextView wrongImg = (TextView) view.findViewById(R.id.iv_wrong);
        TextView rightImg = (TextView) view.findViewById(R.id.iv_right);
        wrongImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm composes the picked text, e.g. "2012年" and "9月" give "2012年9月", then
                // validates and stores it in the bound text view.
                CharSequence itemText = adapter.getItemText(wv_info.getCurrentItem());
                switch (type) {
                    case 0:
                        CharSequence secondaryText = cityAdapter.getItemText(wv_info_secondary.getCurrentItem());
                        monitoring(itemText + "" + secondaryText, textView.getText().toString());
                        // The new value is checked against the other end of the range: a new start
                        // against the current stop text, a new stop against the current start
                        // text.
                        boolean checkTime = textView.getId() == tv_education_time_start.getId() ? new AddWorkExperienceActivity().checkTime(itemText + "" + secondaryText,
                                tv_education_time_stop.getText().toString()) :
                                new AddWorkExperienceActivity().checkTime(tv_education_time_start.getText().toString(), itemText + "" + secondaryText);
                        if (checkTime) {
                            textView.setText(itemText + "" + secondaryText);
                        } else {
                            // A rejected range returns before dismiss, so the dialog stays open
                            // and the view keeps its old text.
                            return;
                        }
                        break;
                    case 1:
                        monitoring(itemText.toString(), textView.getText().toString());
                        textView.setText(itemText);
                        // The tag holds the dictionary code for the chosen name; checkInfo sends
                        // this tag, not the displayed text.
                        textView.setTag(DictionaryDao.getInstance().getEducationByDefaultName(itemText.toString()));
                        break;
                }
                dialog.dismiss();
            }
        });

        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.DialogStyle);
        params.x = 0;
        params.y = 0;
        // The dialog is sized in dp, 360 by 208, converted to pixels for the current screen
        // density.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
        params.alpha = 1.0f;
        window.setAttributes(params);
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page view on every resume, including returns from EditInfoActivity, with the add
        // or edit code chosen by position.
        if (position == -1) {
            CommonUtils.initStatistics(EducationActivity.this, ".11.5.1.1", "pv", "");
            PreferenceUtils.putString("spm_origin", ".11.5.1.1");
        } else {
            CommonUtils.initStatistics(EducationActivity.this, ".11.4.1.1", "pv", "");
            PreferenceUtils.putString("spm_origin", ".11.4.1.1");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or empty results change nothing; each accepted value is passed through
        // monitoring before it replaces the old one.
        if (resultCode == RESULT_OK && null != data) {
            switch (requestCode) {
                case REQUEST_CODE_SCHOOL:
                    String school = data.getExtras().getString("info", "");
                    monitoring(school, tv_education_school.getText().toString());
                    tv_education_school.setText(school);
                    break;
                case REQUEST_CODE_MAJOR:
                    String major = data.getExtras().getString("info", "");
                    monitoring(major, tv_education_major.getText().toString());
                    tv_education_major.setText(major);
                    break;
                case REQUEST_CODE_EXPERIENCE:
                    String expr = data.getExtras().getString("info", "");
                    // Compared against the cached text rather than a view, since the experience
                    // text is never displayed here.
                    monitoring(expr, mExperience);
                    mExperience = expr;
                    if ("".equals(mExperience)) {
                        iv_education_experience.setVisibility(View.GONE);
                        tv_education_experience.setVisibility(View.VISIBLE);
                    } else {
                        tv_education_experience.setVisibility(View.GONE);
                        iv_education_experience.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Validates fields in order and toasts only the first missing one; returns true only when all
     * are present and the time range passes checkTime, after writing the entry into jsonArray.
     */
    private boolean checkInfo() {
        boolean flag = false;
        ReviewPersonEducationExperience educationExperience = new ReviewPersonEducationExperience();

        String school = tv_education_school.getText().toString().trim();
        if (TextUtils.isEmpty(school)) {
            ToastUtils.showToast("请填写学校");
        } else {
            educationExperience.school = school;
            String major = tv_education_major.getText().toString().trim();
            if (TextUtils.isEmpty(major)) {
                ToastUtils.showToast("请填写专业");
            } else {
                educationExperience.major = major;
                if (TextUtils.isEmpty(tv_education_education.getText().toString())) {
                    ToastUtils.showToast("请填写学历");
                } else {
                    // The tag was set together with the text, either in setDatas or by the degree
                    // picker, so non-empty text means a code is available.
                    educationExperience.education = tv_education_education.getTag().toString();

                    String startTime = tv_education_time_start.getText().toString().trim();
                    String endTime = tv_education_time_stop.getText().toString().trim();
                    if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
                        ToastUtils.showToast("请填写时间段");
                    } else {
                        boolean checkTime = new AddWorkExperienceActivity().checkTime(startTime, endTime);
                        if (checkTime) {
                            // "2012年9月" becomes "2012-9" before CommonUtils.conversionDate formats
                            // it for the server.
                            startTime = startTime.replace("年", "-").replace("月", "");
                            educationExperience.startTime = CommonUtils.conversionDate(startTime);
                            // "至今" is stored as "9999-01-01", which setDatas recognises by its
                            // 9999 when the entry is loaded again.
                            if ("至今".equals(endTime)) {//默认时间为现在
                                endTime = "9999-01-01";
                            } else {
                                endTime = endTime.replace("年", "-").replace("月", "");
                                endTime = CommonUtils.conversionDate(endTime);
                            }
                            educationExperience.endTime = endTime;

                            if (!TextUtils.isEmpty(mExperience)) {
                                educationExperience.schoolExp = mExperience;
                            }
                            // A new entry goes to the front: for existing entries [A, B] the
                            // result is [new, A, B], and an empty or missing list becomes [new].
                            if (position == -1 && !mNewAdded) {//新增的经历放在列表最前
                                if (jsonArray != null && jsonArray.size() > 0) {
                                    JsonArray jsonArray2 = new JsonArray();
                                    jsonArray2.add(gson.toJsonTree(educationExperience));
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        jsonArray2.add(jsonArray.get(i));
                                    }
                                    jsonArray = jsonArray2;
                                } else {
                                    jsonArray = new JsonArray();
                                    jsonArray.add(gson.toJsonTree(educationExperience));
                                }
                                mNewAdded = true;
                            } else {
                                // Editing replaces the entry in place; a new entry already
                                // inserted sits at index 0, so a repeated save overwrites it.
                                jsonArray.set(position == -1 ? 0 : position, gson.toJsonTree(educationExperience));
                            }
                            flag = true;
                        }
                    }
                }
            }
        }

        return flag;
    }

    /**
     * Asks for confirmation before removing the entry at position; the removal happens only in the
     * positive button handler.
     */
    private void showDelete() {
        dialog = new MCHRAlertDialog(this);
        dialog.setMessage(getString(R.string.delete_sure));
        dialog.setNegativeButton(getString(R.string.cancel), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton(getString(R.string.delete), new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (position != -1) {
                    // Builds a filtered copy without the entry at position and sends it, then
                    // restores the full list; updateResume has already placed the filtered array
                    // in its request before the field is reassigned, so a failed request leaves
                    // the local list whole.
                    JsonArray origin = jsonArray;
                    jsonArray = new JsonArray();
                    for (int i = 0; i < origin.size(); i++) {
                        if (i != position) {
                            jsonArray.add(origin.get(i));
                        }
                    }
                    updateResume();
                    jsonArray = origin;
                }
            }
        });
    }

    /**
     * 简历更新
     */
    private void updateResume() {
        // The progress dialog is hidden in the callback whether the request succeeds or not.
        showDialog("请稍后...");
        final JSONObject jsonObject = new JSONObject();
        try {
            // The payload carries the user id and the complete education list, so the server
            // receives every entry, not only the edited one.
            jsonObject.put("userID", PreferenceUtils.getString("userID", ""));
            jsonObject.put("personExperienceEducation", jsonArray);
            jsonObject.put("properties", "userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        UserApi.getInstance(getApplicationContext()).postWithJsonObject("/member/personexperience/save.json", jsonObject, false, null, new ResultCallback() {
            @Override
            public void callback(Object result, int code, String message, boolean iRet) {
                hideDialog();
                // Only code 200 closes the screen; any other code keeps the form open and shows
                // the server message if there is one.
                if (code == 200) {
                    // 根据不同的Activity来区分回传内容
                    if ("ResumePreviewActivity".equals(mClass_flag)) {
                        // The result Intent targets the caller named in class_flag, so the preview
                        // or edit screen can refresh on RESULT_OK.
                        Intent it = new Intent(EducationActivity.this, ResumePreviewActivity.class);
                        EducationActivity.this.setResult(RESULT_OK, it);
                    } else {
                        Intent it = new Intent(EducationActivity.this, EditResumeActivity.class);
                        EducationActivity.this.setResult(RESULT_OK, it);
                    }

                    finish();
                } else {
                    if (!TextUtils.isEmpty(message)) {
                        ToastUtils.showToast(message);
                    }
                }
            }
        });
    }

    /**
     * Confirmation shown when leaving with updateTag set: "放弃" finishes without saving, "再想想" only
     * closes the dialog and keeps the edits.
     */
    private void showModifyDialog() {
        dialog = new MCHRAlertDialog(this);
        dialog.setMessage("填写内容没有保存\n是否放弃？");
        dialog.setPositiveButton("放弃", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setNegativeButton("再想想", new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
}
