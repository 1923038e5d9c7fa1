/*
 * Shows and edits a user's job preferences (status, job type, industries, positions, work area and
 * salary range) and saves them to the server. On start it fetches the stored preferences from
 * /member/careerobjective/get.json and copies a successful result into preferences. It then always
 * reloads the fields from preferences and fills the labels, so a failed request still shows the
 * last locally stored values. Status, type, area and salary are picked in a bottom wheel dialog
 * built by showOptionsDialog, while industries and positions come back from other activities
 * through onActivityResult. Every change passes through monitoring, which latches mModifyFlag so
 * that leaving with unsaved edits goes to the discard dialog; saving validates, posts to
 * save.json, mirrors the values into preferences and sets a result based on the caller tag.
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

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.City;
import com.seltaza.dao.model.Province;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Edited values are held as strings in the m-prefixed fields, compared against new picks in
 * monitoring and sent as they are in saveCareerObjective. The label TextViews both display values
 * and, for the wheel dialogs, supply the starting selection by being parsed back.
 */
public class JobIntentionActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key that carries the caller tag; invoke, invokeForResult and getIntent all put it, and
     * onCreate reads it back into mClassFlag.
     */
    private static final String NAME = "classFlag";
    /**
     * Request codes for the two picker activities; onActivityResult switches on them to decide
     * which field the returned extra fills.
     */
    private static final int REQUEST_CODE_INDUSTRIES = 0;
    private static final int REQUEST_CODE_POSITIONS = 1;
    private static final boolean COLOR = false;

    private String mUserID;
    /**
     * Caller tag. Only the three tags compared in initWidget, saveCareerObjective and onKeyDown
     * change the back label or the result; any other value keeps the layout's label and sets no
     * result.
     */
    private String mClassFlag;
    private String mStatus;
    private String mMinSalary;
    private String mMaxSalary;
    /**
     * Area value as stored, one or more codes joined by "$$"; initData splits it into areaArray,
     * and only the first code drives the displayed city.
     */
    private String mCareerObjectiveArea;
    private String mExpectPositions;
    private String mExpectType;
    private String mExpectIndustries;

    private TextView mStatusText;
    private TextView mTypeText;
    private TextView mIndustriesText;
    private TextView mPositionsText;
    private TextView mCityText;
    private TextView mSalaryText;

    private List<String> mStatusList;
    private List<String> mTypeList;
    private List<String> mProvinceList;
    private List<String> mCityList;
    private List<String> mMinSalaryList;
    private List<String> mMaxSalaryList;
    /**
     * Split form of mCareerObjectiveArea, set only when a non-empty area was loaded. While it is
     * null, a city pick replaces the whole area value.
     */
    private String[] areaArray;

    /**
     * Adapter of the first wheel in the open option dialog, replaced each time a dialog opens. The
     * dialog's listeners read this field rather than a captured copy, so they always see the
     * latest adapter.
     */
    private WheelTextViewAdapter adapter;
    /**
     * Second-wheel adapters for the city and salary dialogs. Both are rebuilt when the first wheel
     * changes, and the confirm button reads the field, so it picks from the rebuilt list.
     */
    private WheelTextViewAdapter cityAdapter;
    private WheelTextViewAdapter salaryAdapter;
    /**
     * Becomes true once any edit differs from the value it replaces (see monitoring). No code path
     * here sets it back to false after that, and it decides whether back finishes or goes to the
     * discard dialog.
     */
    private boolean mModifyFlag;
    private MCHRAlertDialog mchrAlertDialog;

    /**
     * Opens the screen without waiting for a result; the caller tag still decides the back label
     * and the toast after a save.
     */
    public static void invoke(Activity activity, String classFlag) {
        Intent intent = getIntent(activity, classFlag);
        activity.startActivity(intent);
    }

    /**
     * Variant for callers that want a result; RESULT_OK is set only for the caller tags handled in
     * saveCareerObjective and onKeyDown.
     */
    public static void invokeForResult(Activity activity, String classFlag, int requestCode) {
        Intent intent = getIntent(activity, classFlag);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the launch intent shared by both start helpers, so the extra key is written the same
     * way in each.
     */
    public static Intent getIntent(Activity activity, String classFlag) {
        Intent intent = new Intent(activity, JobIntentionActivity.class);
        intent.putExtra(NAME, classFlag);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_intention_jh);

        // User id read from preferences with an empty default; it is sent as userID in both the
        // load and the save request.
        mUserID = PreferenceUtils.get("userID", "");
        mClassFlag = getIntent().getStringExtra(NAME);

        // initWidget also starts the network load, so the layout must be set and the caller tag
        // read before it runs.
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        // Back label follows the caller tag; unknown or missing tags keep the layout's own text.
        if ("EditResumeActivity".equals(mClassFlag)) {
            tv_back.setText("编辑简历");
        } else if ("JHUserFragment".equals(mClassFlag)) {
            tv_back.setText("我的");
        } else if ("HomeFragment".equals(mClassFlag)) {
            tv_back.setText("职位");
        }
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("求职意向");
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        // The right-hand title button is the save action handled under tv_right in onClick.
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);

        mStatusText = (TextView) findViewById(R.id.tv_intention_status);
        mTypeText = (TextView) findViewById(R.id.tv_intention_type);
        mIndustriesText = (TextView) findViewById(R.id.tv_intention_industries);
        mPositionsText = (TextView) findViewById(R.id.tv_intention_positions);
        mCityText = (TextView) findViewById(R.id.tv_intention_city);
        mSalaryText = (TextView) findViewById(R.id.tv_intention_salary);

        findViewById(R.id.ll_intention_status).setOnClickListener(this);
        findViewById(R.id.ll_intention_type).setOnClickListener(this);
        findViewById(R.id.ll_intention_industries).setOnClickListener(this);
        findViewById(R.id.ll_intention_positions).setOnClickListener(this);
        findViewById(R.id.ll_intention_city).setOnClickListener(this);
        findViewById(R.id.ll_intention_salary).setOnClickListener(this);

        // Starts the load last, after every label is bound, because the callback writes into those
        // labels through initData.
        getNetworkCareerObjective();
    }

    /**
     * Asks for the listed properties joined by "$$" and keeps a progress dialog up until the
     * callback hides it.
     */
    private void getNetworkCareerObjective() {
        showDialog("请稍后...");
        Map<String, String> map = new HashMap<>();
        map.put("userID", mUserID);
        map.put("properties", "status$$minSalary$$maxSalary$$exptPosition$$exptType$$exptIndustry$$careerObjectiveArea");

        UserApi.getInstance(MFHRApplication.getInstance())
                .getWithJsonObject("/member/careerobjective/get.json", new JSONObject(map), false, ReviewLogin.class, new ResultCallback<ReviewLogin>() {
                    @Override
                    public void callback(ReviewLogin data, int errcode, String errmsg, boolean fromCache) {
                        hideDialog();
                        if (errcode == 200 && data != null) {
                            // On success the server values overwrite the stored preferences. On
                            // any other code or a null body, the error message is shown and the
                            // stored values are left as they were.
                            LoginUtils.saveCareerObject(data);
                        } else {
                            ToastUtils.showToast(errmsg);
                        }
                        // Runs in both branches, so after a failed request the screen shows
                        // whatever was stored locally before. Reading preferences must come before
                        // initData, which only reads the fields.
                        getLocalCareerObjective();
                        initData();
                    }
                });
    }

    /**
     * Copies the stored preferences into the fields, each defaulting to an empty string, so later
     * isEmpty checks treat a missing key as unset.
     */
    private void getLocalCareerObjective() {
        mStatus = PreferenceUtils.get("status", "");
        mMinSalary = PreferenceUtils.get("minSalary", "");
        mMaxSalary = PreferenceUtils.get("maxSalary", "");
        mCareerObjectiveArea = PreferenceUtils.get("careerObjectiveArea", "");
        mExpectPositions = PreferenceUtils.get("expectPosition", "");
        mExpectType = PreferenceUtils.get("expectType", "");
        mExpectIndustries = PreferenceUtils.get("expectIndustry", "");
    }

    /**
     * Fills only the labels whose value is non-empty, leaving the layout's placeholder text
     * otherwise.
     */
    private void initData() {
        if (!TextUtils.isEmpty(mStatus)) {
            mStatusText.setText(QuantizeUtils.statusName(mStatus));
        }

        if (!TextUtils.isEmpty(mExpectType)) {
            mTypeText.setText(QuantizeUtils.typeName(mExpectType));
        }

        if (!TextUtils.isEmpty(mExpectIndustries)) {
            // Industries and positions are passed through the sort helpers before display, and the
            // sorted string is kept. Later monitoring compares picker results against this form,
            // and save sends it.
            mExpectIndustries = QuantizeUtils.sortIndustriesValue(mExpectIndustries);
            mIndustriesText.setText(QuantizeUtils.industriesName(mExpectIndustries));
        }

        if (!TextUtils.isEmpty(mExpectPositions)) {
            mExpectPositions = QuantizeUtils.sortPositionsValue(mExpectPositions);
            mPositionsText.setText(QuantizeUtils.positionsName(mExpectPositions));
        }

        if (!TextUtils.isEmpty(mCareerObjectiveArea)) {
            // Splits the stored area on the literal "$$". Only the first code becomes the city
            // label, with the required-field placeholder when the lookup returns empty.
            areaArray = mCareerObjectiveArea.split("\\$\\$");
            String cityStr = DictionaryDao.getInstance().getGroupByLastCode(areaArray[0]);
            mCityText.setText(TextUtils.isEmpty(cityStr) ? "必填" : cityStr);
        }
        // A salary bound of "0" counts as unset, the same rule checkCareerObjective applies, so
        // the label changes only when both bounds are non-empty and neither is "0".
        if (!TextUtils.isEmpty(mMinSalary) && !TextUtils.isEmpty(mMaxSalary) && !"0".equals(mMinSalary) && !"0".equals(mMaxSalary)) {
            mSalaryText.setText(QuantizeUtils.salaryName(mMinSalary, mMaxSalary));
        }
    }

    /**
     * Each tracked click logs its code through initStatistics and stores the same code as
     * spm_origin before acting; the job-type row logs nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                CommonUtils.initStatistics(this, ".12.2.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".12.2.2.1");
                // Unsaved edits go to the discard dialog; otherwise this button simply finishes.
                // The hardware back key in onKeyDown also sets RESULT_OK for the resume-editor
                // caller.
                if (mModifyFlag) {
                    showModifyDialog();
                } else {
                    finish();
                }
                break;
            case R.id.ll_intention_status:
                CommonUtils.initStatistics(this, ".12.2.4.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".12.2.4.1");
                // The number passed to showOptionsDialog selects the dialog: 0 status, -1 type, 1
                // city, 2 salary.
                showOptionsDialog(0);
                break;
            case R.id.ll_intention_type:
                showOptionsDialog(-1);
                break;
            case R.id.ll_intention_industries:
                CommonUtils.initStatistics(this, ".12.2.5.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".12.2.5.1");
                Intent industries = new Intent(this, SelectIndustryActivity.class);
                industries.putExtra("previousTitle", "求职意向");
                // Hands the current industry value to the picker under previousIndustry; the reply
                // arrives in onActivityResult under REQUEST_CODE_INDUSTRIES.
                industries.putExtra("previousIndustry", mExpectIndustries);
                startActivityForResult(industries, REQUEST_CODE_INDUSTRIES);
                break;
            case R.id.ll_intention_positions:
                CommonUtils.initStatistics(this, ".12.2.6.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".12.2.6.1");
                Intent position = new Intent(this, SelectPositionActivity.class);
                position.putExtra("previousTitle", "求职意向");
                // Same pattern for positions: the current value goes out as previousPosition, and
                // the reply is read under REQUEST_CODE_POSITIONS.
                position.putExtra("previousPosition", mExpectPositions);
                startActivityForResult(position, REQUEST_CODE_POSITIONS);
                break;
            case R.id.ll_intention_city:
                CommonUtils.initStatistics(this, ".12.2.7.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".12.2.7.1");
                showOptionsDialog(1);
                break;
            case R.id.ll_intention_salary:
                CommonUtils.initStatistics(this, ".12.2.8.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".12.2.8.1");
                showOptionsDialog(2);
                break;
            case R.id.tv_right:
                CommonUtils.initStatistics(this, ".12.2.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".12.2.3.1");
                // Saves only after validation passes; the job_intention_status preference is
                // written before the request starts.
                if (checkCareerObjective()) {
                    PreferenceUtils.put("job_intention_status", true);
                    saveCareerObjective();
                }
                break;
        }
    }

    /**
     * Checks fields in a fixed order and toasts only the first missing one. Job type is not
     * required, matching its optional handling in saveCareerObjective.
     */
    private boolean checkCareerObjective() {
        if (TextUtils.isEmpty(mStatus)) {
            ToastUtils.showToast("求职状态不能为空！");
        } else if (TextUtils.isEmpty(mExpectIndustries)) {
            ToastUtils.showToast("期望行业不能为空！");
        } else if (TextUtils.isEmpty(mExpectPositions)) {
            ToastUtils.showToast("期望职位不能为空！");
        } else if (TextUtils.isEmpty(mCareerObjectiveArea)) {
            ToastUtils.showToast("工作城市不能为空！");
        } else if (TextUtils.isEmpty(mMinSalary) || TextUtils.isEmpty(mMaxSalary) || "0".equals(mMinSalary) || "0".equals(mMaxSalary)) {
            ToastUtils.showToast("期望月薪不能为空！");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Builds the discard prompt. The positive button dismisses and finishes without saving; the
     * negative one only dismisses, keeping the edits and the modified flag.
     */
    private void showModifyDialog() {
        mchrAlertDialog = new MCHRAlertDialog(this);
        mchrAlertDialog.setMessage("填写内容没有保存\n是否放弃？");
        mchrAlertDialog.setPositiveButton("放弃", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mchrAlertDialog.dismiss();
                finish();
            }
        });
        mchrAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mchrAlertDialog.dismiss();
            }
        });
    }

    /**
     * Sends every field as a string. exptType is added only when set, while the other keys are
     * sent as they are because checkCareerObjective has already required them.
     */
    private void saveCareerObjective() {
        showDialog("保存中...");
        Map<String, String> params = new HashMap<>();
        params.put("userID", mUserID);
        params.put("status", mStatus);
        params.put("minSalary", mMinSalary);
        params.put("maxSalary", mMaxSalary);
        params.put("exptPosition", mExpectPositions);
        if (!TextUtils.isEmpty(mExpectType)) {
            params.put("exptType", mExpectType);
        }
        params.put("exptIndustry", mExpectIndustries);
        params.put("careerObjectiveArea", mCareerObjectiveArea);
        // Also stores a city code under jobCity. A six-character area value is cut to its first
        // four characters, so "ABCDEF" becomes "ABCD"; any other length is stored unchanged.
        if (!TextUtils.isEmpty(mCareerObjectiveArea)) {
            String cityCode = mCareerObjectiveArea;
            if (mCareerObjectiveArea.length() == 6) {
                cityCode = mCareerObjectiveArea.substring(0, 4);
            }
            PreferenceUtils.put("jobCity", cityCode);
        }

        UserApi.getInstance(MFHRApplication.getInstance())
                .getWithJsonObject("/member/careerobjective/save.json", new JSONObject(params), false, null, new ResultCallback<Object>() {
                    @Override
                    public void callback(Object o, int errcode, String errmsg, boolean fromCache) {
                        hideDialog();
                        // Only code 200 counts as success. On failure the screen stays open with
                        // the edits intact, so saving can be retried.
                        if (errcode == 200) {
                            PreferenceUtils.put("job_intention_status", mModifyFlag);
                            final Intent intent = getIntent();
                            intent.putExtra("mModifyFlag", mModifyFlag);
                            // Mirrors the saved values into the same preference keys that
                            // getLocalCareerObjective reads, so the next load has them even if its
                            // fetch fails.
                            saveLocalCareerObjective();
                            // The caller tag decides the result. The resume editor gets RESULT_OK
                            // with no data, the home caller gets RESULT_OK with this activity's
                            // intent carrying mModifyFlag, and the user page gets only the toast;
                            // every success path then finishes.
                            if ("EditResumeActivity".equals(mClassFlag)) {
                                ToastUtils.showToast("保存成功");
                                setResult(RESULT_OK);
                            } else if ("JHUserFragment".equals(mClassFlag)) {
                                ToastUtils.showToast("保存成功");
                            } else if ("HomeFragment".equals(mClassFlag)) {
                                ToastUtils.showToast("保存成功");
                                setResult(RESULT_OK, intent);
                            }
                            finish();
                        } else {
                            ToastUtils.showToast(errmsg);
                        }
                    }
                });
    }

    private void saveLocalCareerObjective() {
        PreferenceUtils.put("status", mStatus);
        PreferenceUtils.put("minSalary", mMinSalary);
        PreferenceUtils.put("maxSalary", mMaxSalary);
        PreferenceUtils.put("careerObjectiveArea", mCareerObjectiveArea);
        PreferenceUtils.put("expectPosition", mExpectPositions);
        PreferenceUtils.put("expectType", mExpectType);
        PreferenceUtils.put("expectIndustry", mExpectIndustries);
    }

    /**
     * Builds a bottom dialog with one or two wheels for the given type: 0 status, -1 type, 1
     * province and city, 2 minimum and maximum salary. The starting selection is parsed back from
     * the current label text, so label formats and wheel lists must stay in step.
     */
    private void showOptionsDialog(final int type) {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_options_info, null);
        TextView tv_options = (TextView) view.findViewById(R.id.tv_title);
        final WheelView wv_info = (WheelView) view.findViewById(R.id.wv_info);
        final WheelView wv_info_secondary = (WheelView) view.findViewById(R.id.wv_info_secondary);
        wv_info.setVisibleItems(5);
        int currentItem = 0;
        switch (type) {
            case 0:
                tv_options.setText("求职状态");
                // Option lists are built on first open and reused. An index of -1, from a label
                // that still shows placeholder text, falls back to the first item.
                if (mStatusList == null) {
                    mStatusList = QuantizeUtils.getStatusStringList();
                }
                currentItem = mStatusList.indexOf(mStatusText.getText().toString().trim());
                currentItem = currentItem < 0 ? 0 : currentItem;
                adapter = new WheelTextViewAdapter(this, mStatusList, currentItem);
                break;
            case -1:
                tv_options.setText("求职类型");
                if (mTypeList == null) {
                    mTypeList = QuantizeUtils.getTypeStringList();
                }
                currentItem = mTypeList.indexOf(mTypeText.getText().toString().trim());
                currentItem = currentItem < 0 ? 0 : currentItem;
                adapter = new WheelTextViewAdapter(this, mTypeList, currentItem);
                break;
            case 1:
                tv_options.setText("工作城市");
                wv_info_secondary.setVisibility(View.VISIBLE);
                wv_info_secondary.setVisibleItems(5);
                if (mProvinceList == null) {
                    mProvinceList = new ArrayList<>();
                    List<? extends Province> provinces = DictionaryDao.getInstance().listRegions();
                    for (Province province : provinces) {
                        mProvinceList.add(province.getName());
                    }
                }
                final String cityStr = mCityText.getText().toString().trim();
                // The city label has the form "province-city". The province part picks the first
                // wheel, defaulting to the first province, and the city list is loaded for that
                // province, so at open the second wheel matches the first.
                final String[] citys = cityStr.split("-");
                currentItem = mProvinceList.indexOf(citys[0]);
                currentItem = currentItem < 0 ? 0 : currentItem;
                mCityList = new ArrayList<>();
                List<? extends City> cityList = DictionaryDao.getInstance().listByFirstName(mProvinceList.get(currentItem));
                for (City city : cityList) {
                    mCityList.add(city.getName());
                }
                int secondIndex = 0;
                // A label without "-", such as a single region name or the placeholder, leaves the
                // second wheel at its first city.
                if (citys.length > 1) {
                    secondIndex = mCityList.indexOf(citys[1]);
                }

                adapter = new WheelTextViewAdapter(this, mProvinceList, currentItem);
                cityAdapter = new WheelTextViewAdapter(this, mCityList, secondIndex);
                wv_info_secondary.setWheelViewAdapter(cityAdapter);
                wv_info_secondary.setCurrentItem(secondIndex);
                // Text size is applied to the current second-wheel item now and again on scroll
                // start, scroll end and every change, so the sizing follows the selection.
                CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wv_info_secondary.getCurrentItem()), cityAdapter.getTextViews());
                wv_info_secondary.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }
                });
                wv_info_secondary.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }
                });
                break;
            case 2:
                tv_options.setText("期望月薪（单位：千元）");
                wv_info_secondary.setVisibility(View.VISIBLE);
                wv_info_secondary.setVisibleItems(5);
                if (mMinSalaryList == null) {
                    mMinSalaryList = new ArrayList<>();
                    // Minimum salary runs from 1 to 50, so item index i stands for the value i+1.
                    for (int i = 1; i <= 50; i++) {
                        mMinSalaryList.add(String.valueOf(i));
                    }
                }
                final String salary = mSalaryText.getText().toString().trim();
                final String[] salarys = salary.split("-");
                currentItem = mMinSalaryList.indexOf(salarys[0]);
                // When the label gives no matching minimum, the wheel defaults to index 9, which
                // is 10.
                currentItem = currentItem < 0 ? 9 : currentItem;
                mMaxSalaryList = new ArrayList<>();
                // Maximum options run from min+1 up to twice min. For index 9 (min 10) that gives
                // 11 to 20; for index 0 (min 1) it gives only 2.
                for (int i = (currentItem + 1) + 1; i <= (currentItem + 1) * 2; i++) {
                    mMaxSalaryList.add(String.valueOf(i));
                }
                int secondSalaryIndex = 0;
                if (salarys.length > 1) {
                    String salaryStr = salarys[1];
                    // A second part like "20k" has the k dropped before it is looked up in the
                    // maximum list.
                    if (salaryStr.contains("k")) {
                        salaryStr = salaryStr.substring(0, salaryStr.indexOf("k"));
                    }
                    secondSalaryIndex = mMaxSalaryList.indexOf(salaryStr);
                }
                adapter = new WheelTextViewAdapter(this, mMinSalaryList, currentItem);
                salaryAdapter = new WheelTextViewAdapter(this, mMaxSalaryList, secondSalaryIndex);
                wv_info_secondary.setWheelViewAdapter(salaryAdapter);
                wv_info_secondary.setCurrentItem(secondSalaryIndex);
                CommonUtils.setTextViewSize((String) salaryAdapter.getItemText(wv_info_secondary.getCurrentItem()), salaryAdapter.getTextViews());
                wv_info_secondary.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) salaryAdapter.getItemText(wheel.getCurrentItem()), salaryAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) salaryAdapter.getItemText(wheel.getCurrentItem()), salaryAdapter.getTextViews());
                    }
                });
                wv_info_secondary.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        CommonUtils.setTextViewSize((String) salaryAdapter.getItemText(wheel.getCurrentItem()), salaryAdapter.getTextViews());
                    }
                });
                break;
        }
        // Common to every type: the first wheel uses the adapter chosen above and starts at
        // currentItem, with the same text-size refresh as the second wheel.
        wv_info.setWheelViewAdapter(adapter);
        wv_info.setCurrentItem(currentItem);
        CommonUtils.setTextViewSize((String) adapter.getItemText(wv_info.getCurrentItem()), adapter.getTextViews());
        wv_info.addScrollingListener(new OnWheelScrolledListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()), adapter.getTextViews());
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()), adapter.getTextViews());
            }
        });
        wv_info.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Moving the first wheel refreshes its text size. For the two-wheel dialogs it
                // also rebuilds the second list from the new value and resets that wheel to its
                // first item.
                String firstChooseValue = (String) adapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(firstChooseValue, adapter.getTextViews());
                if (type == 1) {
                    List<? extends City> secondCityList = DictionaryDao.getInstance().listByFirstName(firstChooseValue);
                    mCityList.clear();
                    for (City city : secondCityList) {
                        mCityList.add(city.getName());
                    }
                    // A province with no cities hides the second wheel and keeps the previous
                    // adapter; otherwise a new adapter starting at 0 replaces it.
                    if (CollectionUtil.isEmpty(mCityList)) {
                        wv_info_secondary.setVisibility(View.INVISIBLE);
                    } else {
                        wv_info_secondary.setVisibility(View.VISIBLE);
                        cityAdapter = new WheelTextViewAdapter(JobIntentionActivity.this, mCityList, 0);
                        wv_info_secondary.setWheelViewAdapter(cityAdapter);
                        wv_info_secondary.setCurrentItem(0);
                    }
                } else if (type == 2) {
                    mMaxSalaryList.clear();
                    // Same range rule as on open, keyed by the new index: moving to index 4 (min
                    // 5) gives maximums 6 to 10.
                    for (int i = (newValue + 1) + 1; i <= (newValue + 1) * 2; i++) {
                        mMaxSalaryList.add(String.valueOf(i));
                    }
                    salaryAdapter = new WheelTextViewAdapter(JobIntentionActivity.this, mMaxSalaryList, 0);
                    wv_info_secondary.setWheelViewAdapter(salaryAdapter);
                    wv_info_secondary.setCurrentItem(0);
                }
            }
        });
        TextView iv_wrong = (TextView) view.findViewById(R.id.iv_wrong);
        TextView iv_right = (TextView) view.findViewById(R.id.iv_right);
        iv_wrong.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        iv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the first wheel through the adapter field, so it matches whichever adapter
                // this dialog installed.
                CharSequence text = adapter.getItemText(wv_info.getCurrentItem());
                switch (type) {
                    case 0:
                        mStatusText.setText(text);
                        String status = QuantizeUtils.statusValue(text.toString());
                        // Each branch passes the new and old value to monitoring before
                        // overwriting the field, so the modified flag is judged against the
                        // previous value.
                        monitoring(status, mStatus);
                        mStatus = status;
                        break;
                    case -1:
                        mTypeText.setText(text);
                        String type = QuantizeUtils.typeValue(text.toString());
                        monitoring(type, mExpectType);
                        mExpectType = type;
                        break;
                    case 1:
                        String areaStr;
                        CharSequence text1 = cityAdapter.getItemText(wv_info_secondary.getCurrentItem());
                        // The three listed region names are stored without a city part. Every
                        // other pick becomes "province-city", which getFieldByFullName turns into
                        // the area code.
                        if ("香港".equals(text) || "澳门".equals(text) || "台湾".equals(text)) {
                            areaStr = text.toString();
                        } else {
                            areaStr = text + "-" + text1;
                        }
                        mCityText.setText(areaStr);
                        String area = DictionaryDao.getInstance().getFieldByFullName(areaStr);
                        // With no saved area, the looked-up code becomes the whole area value.
                        // Otherwise only the first code is replaced; the codes are then joined
                        // back with "$$" between them, so a saved value that held more than one
                        // code keeps its separate codes.
                        if (CollectionUtil.isArrayEmpty(areaArray)) {
                            monitoring(area, mCareerObjectiveArea);
                            mCareerObjectiveArea = area;
                        } else {
                            monitoring(area, areaArray[0]);
                            areaArray[0] = area;
                            StringBuilder stringBuilder = new StringBuilder();
                            for (int i = 0; i < areaArray.length; i++) {
                                if (i > 0) {
                                    stringBuilder.append("$$");
                                }
                                stringBuilder.append(areaArray[i]);
                            }
                            mCareerObjectiveArea = stringBuilder.toString();
                        }
                        break;
                    case 2:
                        CharSequence text2 = salaryAdapter.getItemText(wv_info_secondary.getCurrentItem());
                        // The label is written as "min-maxk", the form the salary branch parses
                        // when the dialog reopens, while the stored values are the bare numbers.
                        mSalaryText.setText(text + "-" + text2 + "k");
                        String minSalary = text.toString();
                        monitoring(minSalary, mMinSalary);
                        mMinSalary = minSalary;
                        String maxSalary = text2.toString();
                        monitoring(maxSalary, mMaxSalary);
                        mMaxSalary = maxSalary;
                        break;
                }
                dialog.dismiss();
            }
        });

        // The window is anchored bottom-centre with a fixed 360 by 208 dp size, converted to
        // pixels for this display.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.DialogStyle);
        params.x = 0;
        params.y = 0;
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
        params.alpha = 1.0f;
        window.setAttributes(params);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers, or a result with a null intent, change nothing.
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_CODE_INDUSTRIES:
                    String industries = data.getStringExtra("industries");
                    // A returned empty value is still stored, and counts as a change if the old
                    // value was set, but the label keeps its previous text.
                    monitoring(industries, mExpectIndustries);
                    mExpectIndustries = industries;
                    if (!TextUtils.isEmpty(mExpectIndustries)) {
                        mIndustriesText.setText(QuantizeUtils.industriesName(mExpectIndustries));
                    }
                    break;
                case REQUEST_CODE_POSITIONS:
                    String positions = data.getStringExtra("positions");
                    monitoring(positions, mExpectPositions);
                    mExpectPositions = positions;
                    if (!TextUtils.isEmpty(mExpectPositions)) {
                        mPositionsText.setText(QuantizeUtils.positionsName(mExpectPositions));
                    }
                    break;
            }
        }
    }

    /**
     * Latches mModifyFlag, which stays true once set. An empty new value with an empty old one
     * leaves it false; an empty new value with a non-empty old one, or a non-empty new value that
     * differs from the old, sets it; an equal value changes nothing.
     */
    private void monitoring(String newStr, String oldStr) {
        if (!mModifyFlag) {
            if (TextUtils.isEmpty(newStr)) {
                if (TextUtils.isEmpty(oldStr)) {
                    mModifyFlag = false;
                } else {
                    mModifyFlag = true;
                }
            } else if (!newStr.equals(oldStr)) {
                mModifyFlag = true;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is logged on every resume, including returns from the picker activities, not
        // only on creation.
        CommonUtils.initStatistics(this, ".12.2.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".12.2.1.1");
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back mirrors the title back button. When nothing changed and the caller is the
        // resume editor, it also sets RESULT_OK before finishing; the back key is consumed in both
        // paths.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            CommonUtils.initStatistics(JobIntentionActivity.this, ".12.2.2.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".12.2.2.1");
            if (mModifyFlag) {
                showModifyDialog();
            } else {
                if ("EditResumeActivity".equals(mClassFlag)) {
                    setResult(RESULT_OK);
                }
                finish();
            }
            return true;
        }
        // Keys other than back keep the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
