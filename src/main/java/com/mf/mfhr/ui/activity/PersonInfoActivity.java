/*
 * Collects a job seeker's education, work start date, city and job-hunting status, edits them
 * through bottom wheel dialogs, and saves them. onCreate loads cached values from PreferenceUtils
 * into fields. initWidget wires clicks, sets the title through handleLogic(true), renders the
 * fields in initDate and gates the save button in checkPersonInfo. Each dialog confirm writes the
 * choice to its field and its "...Cache" preference. Save runs handleLogic(false), which either
 * opens CareerObjectiveActivity for a result or posts the fields through toNextStepPager, whose
 * success dialog copies the values to permanent keys and opens MainActivity.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.CollectionUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.LBSBean;
import com.mf.mfhr.lbs.MFLBSListener;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.LocationUtils;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.mf.mfhr.ui.widget.MCAlertDialog;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.entity.City;
import com.seltaza.dao.entity.Province;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人信息界面
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener{

    /**
     * adapter backs the primary wheel of whichever options dialog is open, and monthAdapter and
     * cityAdapter back the secondary wheel. The wheel listeners read these fields rather than
     * locals, so when a change listener replaces one, later scroll and confirm handlers see the
     * new adapter.
     */
    private WheelTextViewAdapter adapter, monthAdapter, cityAdapter;
    private TextView mEducationText, mJoinWorkDateText, mCityText, mStatusText;
    /**
     * Education, status, province and year lists are built on the first dialog opening and reused
     * afterwards. The year range therefore stays fixed to the birth year and current year seen at
     * that first opening. mCity is rebuilt on every city dialog opening and mJoinWorkDateMonth is
     * refilled on every work date opening.
     */
    private List<String> mJoinWorkDateYear, mJoinWorkDateMonth, mEducation, mCity, mProvince, mStatus;
    /**
     * These hold codes, not display text: education "1" to "6", joinWorkDate as "yyyy-MM" or the
     * sentinels "0000-00" and "0001-00", and status as returned by DictionaryDao. They are what
     * checkPersonInfo tests and what toNextStepPager sends.
     */
    private String education, joinWorkDate, birthDate, province, city, district, status;
    /**
     * Request code for CareerObjectiveActivity; onActivityResult forwards an OK result for it and
     * closes this screen.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Read once in onCreate; handleLogic uses them to pick the title and, on save, the next step.
     */
    private boolean isJHBasicInfoComplete, isJHCareerObjectiveComplete;
    /**
     * Only "2" gets its own branch in handleLogic; every other value, including the empty default,
     * takes the shared default branch.
     */
    private String jhIdentityStatus;
    private TextView mSaveText;
    private LinearLayout mCityLayout;
    /**
     * Last position of the month wheel, set by its change listener and used when the year wheel
     * changes to keep the same month. As a field it keeps its value from earlier dialog openings,
     * and opening the dialog on a stored month does not update it.
     */
    private int currentMonthIndex;
    private MCHRAlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info_jh);
        // The fields must be filled before initWidget, because initDate and checkPersonInfo render
        // and test them. An empty string means the item has not been chosen yet.
        isJHBasicInfoComplete = PreferenceUtils.get("isJHBasicInfoComplete", false);
        isJHCareerObjectiveComplete = PreferenceUtils.get("isJHCareerObjectiveComplete", false);
        jhIdentityStatus = PreferenceUtils.get("jhIdentityStatus", "");
        education = PreferenceUtils.get("educationCache", "");
        joinWorkDate = PreferenceUtils.get("joinWorkDateCache", "");
        birthDate = PreferenceUtils.get("birthDateCache", "");
        province = PreferenceUtils.get("provinceCache", "");
        city = PreferenceUtils.get("cityCache", "");
        district = PreferenceUtils.get("districtCache", "");
        status = PreferenceUtils.get("statusCache", "");
        initWidget();
    }

    /**
     * 检查已填写信息情况，如果已填写到一定程度则保存按钮可点击
     */
    private void checkPersonInfo() {
        // The completeness rule lives in LoginUtils. This method only toggles the save button's
        // enabled state and switches its text between white and primary_light.
        if (LoginUtils.isJHPersonInfoComplete(education, joinWorkDate, status, province, city, district)) {
            mSaveText.setEnabled(true);
            mSaveText.setTextColor(getResources().getColor(R.color.white));
        } else {
            mSaveText.setEnabled(false);
            mSaveText.setTextColor(getResources().getColor(R.color.primary_light));
        }
    }

    /**
     * 根据身份状态和信息完整情况设置标题或判断下一步要跳转的界面
     */
    private void handleLogic(boolean init){
        // init true only sets the title or shows a dialog, while init false navigates. Any status
        // other than "2" shows "(2/3)" and, on save, always goes to CareerObjectiveActivity.
        switch (jhIdentityStatus) {
            case "-1":
            case "1":
            default:
                if (init) {
                    ((TextView) findViewById(R.id.tv_title)).setText("个人信息（2/3）");
                } else {
                    startActivityForResult(new Intent(this, CareerObjectiveActivity.class), REQUEST_CODE);
                }
                break;
            case "2":
                // Example: basic info complete and career objective incomplete gives the title
                // "(1/2)" plus the completion dialog. The dialog appears only when the basic info
                // flag is true.
                if (init) {
                    if (!isJHBasicInfoComplete) {
                        if (!isJHCareerObjectiveComplete) {
                            ((TextView) findViewById(R.id.tv_title)).setText("个人信息（2/3）");
                        } else {
                            ((TextView) findViewById(R.id.tv_title)).setText("个人信息（2/2）");
                        }
                    } else {
                        if (!isJHCareerObjectiveComplete) {
                            ((TextView) findViewById(R.id.tv_title)).setText("个人信息（1/2）");
                        } else {
                            ((TextView) findViewById(R.id.tv_title)).setText("个人信息");
                        }
                        showConsummateInformationDialog();
                    }
                } else {
                    // On save under status "2", only the career objective flag decides the
                    // outcome. If it is incomplete, CareerObjectiveActivity opens; if it is
                    // complete, the data is posted directly.
                    if (!isJHBasicInfoComplete) {
                        if (!isJHCareerObjectiveComplete) {
                            startActivityForResult(new Intent(this, CareerObjectiveActivity.class), REQUEST_CODE);
                        } else {
                            toNextStepPager();
                        }
                    } else {
                        if (!isJHCareerObjectiveComplete) {
                            startActivityForResult(new Intent(this, CareerObjectiveActivity.class), REQUEST_CODE);
                        } else {
                            toNextStepPager();
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void initWidget() {
        // The back view's text is cleared, so only its layout styling remains, and it still
        // receives clicks.
        TextView backText = (TextView) findViewById(R.id.tv_back);
        backText.setText(null);
        backText.setOnClickListener(this);
        // tv_right acts as the save button; checkPersonInfo later decides whether it is enabled.
        mSaveText = (TextView) findViewById(R.id.tv_right);
        mSaveText.setVisibility(View.VISIBLE);
        mSaveText.setOnClickListener(this);

        //设置标题或弹框
        handleLogic(true);

        mEducationText = (TextView) findViewById(R.id.tv_person_info_education);
        mJoinWorkDateText = (TextView) findViewById(R.id.tv_person_info_join_work_date);
        mCityText = (TextView) findViewById(R.id.tv_person_info_city);
        mStatusText = (TextView) findViewById(R.id.tv_person_info_status);
        mEducationText.setOnClickListener(this);
        mJoinWorkDateText.setOnClickListener(this);
        mCityText.setOnClickListener(this);
        mStatusText.setOnClickListener(this);
        // Both each row layout and its inner text view are registered, and onClick groups the two
        // ids. A tap anywhere on a row therefore opens the same dialog.
        findViewById(R.id.ll_person_info_education).setOnClickListener(this);
        findViewById(R.id.ll_person_info_join_work_date).setOnClickListener(this);
        mCityLayout = (LinearLayout) findViewById(R.id.ll_person_info_city);
        mCityLayout.setOnClickListener(this);
        findViewById(R.id.ll_person_info_status).setOnClickListener(this);

        // initDate must run before checkPersonInfo, because it can null out city or district when
        // the dictionary lookup fails, and the button state must reflect that.
        initDate();
        //检查已填写信息或预填充信息的情况
        checkPersonInfo();
    }

    /**
     * 填写本地预填充信息
     */
    private void initDate() {
        mEducationText.setOnClickListener(this);
        if (!TextUtils.isEmpty(education)) {
            mEducationText.setTextColor(getResources().getColor(R.color.blue_text));
            // The codes follow the order of the mEducation list, so code = list index + 1,
            // matching the confirm handler. An unknown code turns the text blue but leaves its
            // layout text unchanged.
            if ("1".equals(education)) {
                mEducationText.setText("初中");
            } else if ("2".equals(education)) {
                mEducationText.setText("高中/中技/中专");
            } else if ("3".equals(education)) {
                mEducationText.setText("大专");
            } else if ("4".equals(education)) {
                mEducationText.setText("本科");
            } else if ("5".equals(education)) {
                mEducationText.setText("硕士");
            } else if ("6".equals(education)) {
                mEducationText.setText("博士");
            }
        }


        mJoinWorkDateText.setOnClickListener(this);
        if (!TextUtils.isEmpty(joinWorkDate)) {
            // The two sentinels are the same ones the confirm handler writes for "在读学生" and
            // "应届毕业生".
            if ("0000-00".equals(joinWorkDate)) {
                mJoinWorkDateText.setTextColor(getResources().getColor(R.color.blue_text));
                mJoinWorkDateText.setText("在读学生");
            } else if ("0001-00".equals(joinWorkDate)) {
                mJoinWorkDateText.setTextColor(getResources().getColor(R.color.blue_text));
                mJoinWorkDateText.setText("应届毕业生");
            } else {
                // A "yyyy-MM" value such as "2015-03" displays as "2015年3月". "年" and "月" are
                // stripped first in case the stored parts already contain them.
                if (!TextUtils.isEmpty(joinWorkDate) && joinWorkDate.contains("-")) {
                    String[] ss = joinWorkDate.split("-");
                    if (ss.length > 1) {
                        mJoinWorkDateText.setTextColor(getResources().getColor(R.color.blue_text));
                        // "10" is handled separately because removing every "0" from it would
                        // leave "1". For "01" to "09" the removal drops only the leading zero.
                        if ("10".equals(ss[1])) {
                            mJoinWorkDateText.setText(ss[0].replace("年", "") + "年" + ss[1].replace("月", "") + "月");
                        } else {
                            mJoinWorkDateText.setText(ss[0].replace("年", "") + "年" + ss[1].replace("月", "").replace("0", "") + "月");
                        }

                    }

                }
            }
        }


        mCityText.setOnClickListener(this);
        // The district code takes precedence over the city code, and the province is not looked up
        // here. If a lookup finds no name, the field is set to null so the completeness check
        // treats it as missing. If both are empty, the layout text stays, and onClick compares
        // that text with "点击定位".
        if (!TextUtils.isEmpty(district)) {
            String name = DictionaryDao.getInstance().getGroupByLastCode(district);
            if (!TextUtils.isEmpty(name)) {
                mCityText.setTextColor(getResources().getColor(R.color.blue_text));
                mCityText.setText(name);
            } else {
                district = null;
            }

        } else if (!TextUtils.isEmpty(city)) {
            String name = DictionaryDao.getInstance().getGroupByLastCode(city);
            if (!TextUtils.isEmpty(name)) {
                mCityText.setTextColor(getResources().getColor(R.color.blue_text));
                mCityText.setText(name);
            } else {
                city = null;
            }
        }


        mStatusText.setOnClickListener(this);
        // Status codes "1" to "4" map to the same labels, in the same order, as the mStatus list.
        if (!TextUtils.isEmpty(status)) {
            mStatusText.setTextColor(getResources().getColor(R.color.blue_text));
            if ("1".equals(status)) {
                mStatusText.setText("目前正在找工作");
            } else if ("2".equals(status)) {
                mStatusText.setText("在职，正考虑换工作");
            } else if ("3".equals(status)) {
                mStatusText.setText("在职，只考虑更好的机会");
            } else if ("4".equals(status)) {
                mStatusText.setText("在职，暂无跳槽打算");
            }
        }
    }

    /**
     * 显示完善信息Dialog
     */
    private void showConsummateInformationDialog() {
        // Records a page-view statistics event and stores its code as "spm_origin", as most
        // actions on this screen do.
        CommonUtils.initStatistics(this, ".2.2.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".2.2.1.1");
        // The confirm button only records a click and dismisses the dialog; no field or preference
        // changes.
        final MCAlertDialog dialog = new MCAlertDialog(PersonInfoActivity.this).setLogo(R.mipmap.consummate_information)
                .setTitle("完善信息").setMessage("您的基本信息不完整\n立刻来完善吧！");
        dialog.setConfirmText("好的", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(PersonInfoActivity.this, ".2.2.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.2.2.1");
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setVisibility(View.INVISIBLE);
    }

    /**
     * 显示城市修改Dialog
     */
    private void showModifyDialog() {
        //设置弹出弹框pv的点
        CommonUtils.initStatistics(this, ".2.5.6.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".2.5.6.1");

        // Both the text and its row are disabled while locating, so extra taps cannot start
        // another location request. The callback re-enables them on every outcome.
        mCityText.setText("正在定位...");
        mCityText.setEnabled(false);
        mCityLayout.setEnabled(false);
        mCityText.setTextColor(getResources().getColor(R.color.third_text));
        LocationUtils.getInstance().startLocation(new MFLBSListener() {

            @Override
            public void callback(LBSBean bean) {
                mCityText.setEnabled(true);
                mCityLayout.setEnabled(true);
                // An empty city from the location result counts as failure. The screen shows
                // "定位失败" and falls back to the manual city picker.
                if (TextUtils.isEmpty(bean.city)) {
                    //手动选择城市的点位
                    CommonUtils.initStatistics(PersonInfoActivity.this, ".2.6.2.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".2.6.2.1");

                    mCityText.setText("定位失败");
                    mCityText.setTextColor(getResources().getColor(R.color.third_text));
                    //定位失败弹框
                    showOptionsDialog(2);
                } else {
                    String address = null;

                    //设置自动定位的点位
                    CommonUtils.initStatistics(PersonInfoActivity.this, ".2.6.3.1", "clk", "");
                    PreferenceUtils.put("spm_origin", ".2.6.3.1");

                    // This local shadows the city field, which is why the field is reached through
                    // PersonInfoActivity.this below.
                    String city = bean.city;
                    // The dictionary key depends on the city. For the listed major cities it is
                    // "city-district". For Hong Kong, Macau and Taiwan it is the province alone.
                    // For all others it is "province-city".
                    if (city.contains("北京") || city.contains("上海")
                            || city.contains("广州") || city.contains("深圳")
                            || city.contains("杭州") || city.contains("天津")
                            || city.contains("武汉") || city.contains("成都")
                            || city.contains("重庆")) {
                        address = DictionaryDao.getInstance().getGroupByLocationCity(bean.city + "-" + bean.district);
                        //港澳台
                    } else if (city.contains("香港") || city.contains("澳门") || city.contains("台湾")) {
                        address = DictionaryDao.getInstance().getGroupByLocationCity(bean.province);
                    } else {
                        address = DictionaryDao.getInstance().getGroupByLocationCity(bean.province + "-" + bean.city);
                    }
                    if (!TextUtils.isEmpty(address)) {
                        mCityText.setText(address);
                        mCityText.setTextColor(getResources().getColor(R.color.blue_text));
                        // getNameParts splits the displayed name into province, city and district.
                        // These go to the fields and to the cache keys that onCreate reads, so the
                        // choice survives reopening the screen.
                        String[] s = DictionaryDao.getInstance().getNameParts(mCityText.getText().toString());
                        province = s[0];
                        PersonInfoActivity.this.city = s[1];
                        district = s[2];
                        PreferenceUtils.put("provinceCache", province);
                        PreferenceUtils.put("cityCache", PersonInfoActivity.this.city);
                        PreferenceUtils.put("districtCache", district);
                        //检查已填写信息情况，如果已填写到一定程度则保存按钮可点击
                        checkPersonInfo();
                    } else {

                        //手动选择城市的点位
                        CommonUtils.initStatistics(PersonInfoActivity.this, ".2.6.2.1", "clk", "");
                        PreferenceUtils.put("spm_origin", ".2.6.2.1");

                        mCityText.setText("定位失败");
                        mCityText.setTextColor(getResources().getColor(R.color.third_text));
                        showOptionsDialog(2);
                    }
                }

            }

        });
    }

    /**
     * 选择教育程度、求职状态等Dialog
     */
    private void showOptionsDialog(final int type) {
        // type selects the dialog: 0 for education, 1 for work start date, 2 for city, 3 for
        // status. wv always shows the main list, and wv1 adds months for type 1 and cities for
        // type 2. The preselected rows come from the current text of the matching row on the
        // screen.
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_options_info, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        final WheelView wv = (WheelView) view.findViewById(R.id.wv_info);
        final WheelView wv1 = (WheelView) view.findViewById(R.id.wv_info_secondary);
        // Each wheel shows five rows.
        final int VISIBLE_ITEM = 5;
        wv.setVisibleItems(VISIBLE_ITEM);
        int index = 0;//默认选中项
        switch (type) {
            case 0:
                titleText.setText("最高学历");
                if (mEducation == null) {
                    mEducation = new ArrayList<>();
                    mEducation.add("初中");
                    mEducation.add("高中/中技/中专");
                    mEducation.add("大专");
                    mEducation.add("本科");
                    mEducation.add("硕士");
                    mEducation.add("博士");
                }
                // Preselection matches the displayed label. A placeholder that is not in the list
                // falls back to index 3, "本科".
                index = mEducation.indexOf(mEducationText.getText().toString().trim());
                if (index < 0){
                    index = 3;
                }
                adapter = new WheelTextViewAdapter(PersonInfoActivity.this, mEducation, index);
                break;
            case 1:
                int minYear;
                titleText.setText("参加工作时间");
                wv1.setVisibleItems(VISIBLE_ITEM);
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                // Calendar.MONTH is zero-based, so + 1 gives the month number, for example 5 for
                // May.
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                // 1985 is used when no birth date is cached or its year does not parse.
                int birthYear = 1985;
                if (!TextUtils.isEmpty(birthDate)) {
                    // A "0000" or "0001" year leaves birthYear at 1985 and shortens birthDate to
                    // that year alone. That shortened value is what later gets sent and saved.
                    if ("0000".equals(birthDate.split("-")[0]) || "0001".equals(birthDate.split("-")[0])) {
                        birthDate = birthDate.split("-")[0];
                    } else {
                        try {
                            birthYear = Integer.valueOf(birthDate.split("-")[0]);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // The year list starts at the current year and goes back to birth year + 15. For
                // example, a 1990 birth year lists years back to 2005.
                minYear = birthYear + 15;
                if (mJoinWorkDateYear == null) {
                    // The two sentinels take indexes 0 and 1, so the current year is always at
                    // index 2. The fallback below and the month logic both rely on that.
                    mJoinWorkDateYear = new ArrayList<>();
                    mJoinWorkDateYear.add("在读学生");
                    mJoinWorkDateYear.add("应届毕业生");
                    for (int i = currentYear; i >= minYear; i--) {
                        mJoinWorkDateYear.add(String.valueOf(i) + "年");
                    }
                }
                String mJoinWorkDateTextString = mJoinWorkDateText.getText().toString().trim();
                // Splitting on "年" turns "2015年3月" into ["2015", "3月"] and turns a sentinel label
                // into a single element. A sentinel hides the month wheel, because it has no
                // month.
                String[] s = mJoinWorkDateTextString.split("年");
                if ("在读学生".equals(s[0]) || "应届毕业生".equals(s[0])) {
                    wv1.setVisibility(View.INVISIBLE);
                    index = mJoinWorkDateYear.indexOf(s[0]);
                } else {
                    wv1.setVisibility(View.VISIBLE);
                    index = mJoinWorkDateYear.indexOf(s[0] + "年");
                }
                if (index < 0){
                    index = 2;//默认选中当前年份
                }
                if (mJoinWorkDateMonth == null) {
                    mJoinWorkDateMonth = new ArrayList<>();
                }
                mJoinWorkDateMonth.clear();
                // The list is refilled each time the dialog opens. If the stored year is not the
                // current one, all twelve months go in; otherwise it stops at the current
                // month. Later year changes rebuild it in the wheel's change listener.
                currentMonth = index == 2 ? currentMonth : 12;//如果不是当前年，默认12个月
                for (int i = 1; i <= currentMonth; i++) {
                    mJoinWorkDateMonth.add(String.valueOf(i) + "月");
                }
                int indexMonth = 0;//默认选中1月
                if (s.length > 1) {
                    // indexOf returns -1 when the month text is not in the list, for example a
                    // month beyond the current month. That case falls back to the first month.
                    indexMonth = mJoinWorkDateMonth.indexOf(s[1]);
                    if (indexMonth < 0) {
                        indexMonth = 0;
                    }
                }
                adapter = new WheelTextViewAdapter(PersonInfoActivity.this, mJoinWorkDateYear, index);
                monthAdapter = new WheelTextViewAdapter(PersonInfoActivity.this, mJoinWorkDateMonth, indexMonth);
                wv1.setWheelViewAdapter(monthAdapter);
                wv1.setCurrentItem(indexMonth);
                // CommonUtils.setTextViewSize is re-applied with the selected item's text when the
                // dialog opens, when scrolling starts and ends, and on each change. This keeps the
                // selected row's rendering in step with the wheel position.
                CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wv1.getCurrentItem()), monthAdapter.getTextViews());
                wv1.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(wheel.getCurrentItem()), monthAdapter.getTextViews());
                    }
                });
                wv1.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        // Saves the month position so that a later year change can restore it.
                        currentMonthIndex = wheel.getCurrentItem();
                        CommonUtils.setTextViewSize((String) monthAdapter.getItemText(currentMonthIndex), monthAdapter.getTextViews());
                    }
                });
                break;
            case 2:
                // The city dialog records its own click event on every opening, including openings
                // that follow a failed location.
                CommonUtils.initStatistics(this, ".2.5.7.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.5.7.1");
                titleText.setText("所在城市");
                wv1.setVisibility(View.VISIBLE);
                wv1.setVisibleItems(VISIBLE_ITEM);
                if (mProvince == null) {
                    mProvince = new ArrayList<>();
                    // Region names come from DictionaryDao.listRegions and are cached in mProvince
                    // after the first build.
                    List<? extends Province> provinces = DictionaryDao.getInstance().listRegions();
                    for (Province p : provinces) {
                        mProvince.add(p.getName());
                    }
                }
                // The displayed "province-city" text is split on "-". A province that is not in
                // the list, such as the "定位失败" text, selects the first region.
                String text = mCityText.getText().toString().trim();
                String[] cityString = text.split("-");
                index = mProvince.indexOf(cityString[0]);
                if (index < 0) {
                    index = 0;
                }
                // The city list is rebuilt for the preselected province on every opening, and
                // cityAdapter is created over this new list.
                mCity = new ArrayList<>();
                List<? extends City> cities = DictionaryDao.getInstance().listByFirstName(mProvince.get(index));
                for (City c : cities) {
                    mCity.add(c.getName());
                }
                int cityIndex = 0;
                if (cityString.length > 1) {
                    cityIndex = mCity.indexOf(cityString[1]);
                }
                adapter = new WheelTextViewAdapter(PersonInfoActivity.this, mProvince, index);
                cityAdapter = new WheelTextViewAdapter(PersonInfoActivity.this, mCity, cityIndex);
                wv1.setWheelViewAdapter(cityAdapter);
                wv1.setCurrentItem(cityIndex);
                CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wv1.getCurrentItem()), cityAdapter.getTextViews());
                wv1.addScrollingListener(new OnWheelScrolledListener() {
                    @Override
                    public void onScrollingStarted(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }

                    @Override
                    public void onScrollingFinished(WheelView wheel) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }
                });
                wv1.addChangingListener(new OnWheelChangedListener() {
                    @Override
                    public void onChanged(WheelView wheel, int oldValue, int newValue) {
                        CommonUtils.setTextViewSize((String) cityAdapter.getItemText(wheel.getCurrentItem()), cityAdapter.getTextViews());
                    }
                });
                break;
            case 3:
                titleText.setText("求职状态");
                if (mStatus == null) {
                    mStatus = new ArrayList<>();
                    mStatus.add("目前正在找工作");
                    mStatus.add("在职，正考虑换工作");
                    mStatus.add("在职，只考虑更好的机会");
                    mStatus.add("在职，暂无跳槽打算");
                }
                index = mStatus.indexOf(mStatusText.getText().toString().trim());
                if (index < 0){
                    index = 0;
                }
                adapter = new WheelTextViewAdapter(PersonInfoActivity.this, mStatus, index);
                break;
        }
        // Every case sets adapter, so the primary wheel wiring below is shared by all four dialog
        // types.
        wv.setWheelViewAdapter(adapter);
        wv.setCurrentItem(index);
        CommonUtils.setTextViewSize((String) adapter.getItemText(wv.getCurrentItem()), adapter.getTextViews());
        wv.addScrollingListener(new OnWheelScrolledListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()), adapter.getTextViews());
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                CommonUtils.setTextViewSize((String) adapter.getItemText(wheel.getCurrentItem()), adapter.getTextViews());
            }
        });
        // A main wheel change does more than resize text: for type 1 it rebuilds the month list
        // for the chosen year, and for type 2 it reloads the cities of the chosen province.
        wv.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                int mCurrentMonth = 0;
                String value = (String) adapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(value, adapter.getTextViews());

                if (type == 1) {
                    if ("在读学生".equals(value) || "应届毕业生".equals(value)) {
                        wv1.setVisibility(View.INVISIBLE);
                    } else {
                        wv1.setVisibility(View.VISIBLE);
                        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                        // For the current year, months stop at the present month. Example: in May
                        // with currentMonthIndex 8 (September), 5 <= 8 moves the wheel to index 4
                        // (May). With currentMonthIndex 2, March is kept.
                        if ((currentYear + "年").equals(value)) {
                            mJoinWorkDateMonth.clear();
                            mCurrentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                            for (int i = 1; i <= mCurrentMonth; i++) {
                                mJoinWorkDateMonth.add(String.valueOf(i) + "月");
                            }
                            if (Calendar.getInstance().get(Calendar.MONTH) + 1 <= currentMonthIndex) {
                                monthAdapter = new WheelTextViewAdapter(PersonInfoActivity.this, mJoinWorkDateMonth, Calendar.getInstance().get(Calendar.MONTH));
                                wv1.setWheelViewAdapter(monthAdapter);
                                wv1.setCurrentItem(Calendar.getInstance().get(Calendar.MONTH));
                            } else {
                                monthAdapter = new WheelTextViewAdapter(PersonInfoActivity.this, mJoinWorkDateMonth, currentMonthIndex);
                                wv1.setWheelViewAdapter(monthAdapter);
                                wv1.setCurrentItem(currentMonthIndex);
                            }
                        } else {
                            // Any other year gets all twelve months and keeps the last month
                            // position.
                            mJoinWorkDateMonth.clear();
                            mCurrentMonth = 12;
                            for (int i = 1; i <= mCurrentMonth; i++) {
                                mJoinWorkDateMonth.add(String.valueOf(i) + "月");
                            }
                            monthAdapter = new WheelTextViewAdapter(PersonInfoActivity.this, mJoinWorkDateMonth, currentMonthIndex);
                            wv1.setWheelViewAdapter(monthAdapter);
                            wv1.setCurrentItem(currentMonthIndex);
                        }
                    }
                } else if (type == 2) {
                    // value is the province name. An empty city list hides the city wheel;
                    // otherwise the wheel resets to the first city of the new province.
                    List<? extends City> city = DictionaryDao.getInstance().listByFirstName(value);
                    mCity.clear();
                    for (City c : city) {
                        mCity.add(c.getName());
                    }
                    if (CollectionUtil.isEmpty(mCity)) {
                        wv1.setVisibility(View.INVISIBLE);
                    } else {
                        wv1.setVisibility(View.VISIBLE);
                        cityAdapter = new WheelTextViewAdapter(PersonInfoActivity.this, mCity, 0);
                        wv1.setWheelViewAdapter(cityAdapter);
                        wv1.setCurrentItem(0);
                    }
                }
            }
        });
        // Cancel dismisses the dialog without changing any field or preference.
        TextView wrongText = (TextView) view.findViewById(R.id.iv_wrong);
        TextView rightText = (TextView) view.findViewById(R.id.iv_right);
        wrongText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The primary wheel's current text; for type 1 it is a year label or a sentinel.
                CharSequence str = adapter.getItemText(wv.getCurrentItem());
                switch (type) {
                    case 0:
                        mEducationText.setText(str);
                        mEducationText.setTextColor(getResources().getColor(R.color.blue_text));
                        // The education code is position + 1, for example "本科" at index 3 gives
                        // "4", matching the mapping in initDate.
                        education = String.valueOf(wv.getCurrentItem() + 1);
                        PreferenceUtils.put("educationCache", education);
                        break;
                    case 1:
                        // The month text is read before the sentinel check, so the month adapter
                        // must already exist even when a sentinel is chosen.
                        CharSequence sstr = monthAdapter.getItemText(wv1.getCurrentItem());
                        if ("在读学生".equals(str.toString())) {
                            mJoinWorkDateText.setText(str);
                            joinWorkDate = "0000-00";
                        } else if ("应届毕业生".equals(str.toString())) {
                            mJoinWorkDateText.setText(str);
                            joinWorkDate = "0001-00";
                        } else {
                            mJoinWorkDateText.setText(str + "" + sstr);
                            // "2015年" with "3月" gives month 3 and the stored value "2015-03";
                            // "11月" gives "2015-11". The zero padding keeps the "yyyy-MM" form
                            // that initDate parses.
                            int joinWorkDateMonth = Integer.valueOf(sstr.toString().split("月")[0]);
                            if (joinWorkDateMonth < 10) {
                                joinWorkDate = str.toString().split("年")[0] + "-" + "0" + sstr.toString().split("月")[0];
                            } else {
                                joinWorkDate = str.toString().split("年")[0] + "-" + sstr.toString().split("月")[0];
                            }
                        }
                        mJoinWorkDateText.setTextColor(getResources().getColor(R.color.blue_text));
                        PreferenceUtils.put("joinWorkDateCache", joinWorkDate);
                        break;
                    case 2:
                        String string;
                        String[] info;
                        // For Hong Kong, Macau and Taiwan, only the province name is displayed and
                        // split. Every other region combines the province with the selected city.
                        if ("香港".equals(str) || "澳门".equals(str) || "台湾".equals(str)) {
                            mCityText.setText(str);
                            info = DictionaryDao.getInstance().getNameParts(str.toString());
                        } else {
                            CharSequence cityName = cityAdapter.getItemText(wv1.getCurrentItem());
                            string = str + "-" + cityName;
                            mCityText.setText(string);
                            info = DictionaryDao.getInstance().getNameParts(str + "-" + cityName);
                        }
                        // getNameParts yields province, city and district. They are written to
                        // both the fields and the cache keys, as in the location callback.
                        province = info[0];
                        city = info[1];
                        district = info[2];
                        PreferenceUtils.put("provinceCache", province);
                        PreferenceUtils.put("cityCache", city);
                        PreferenceUtils.put("districtCache", district);
                        mCityText.setTextColor(getResources().getColor(R.color.blue_text));
                        break;
                    case 3:
                        mStatusText.setText(str);
                        mStatusText.setTextColor(getResources().getColor(R.color.blue_text));
                        // The status code is looked up by its label through DictionaryDao rather
                        // than derived from the list position.
                        status = DictionaryDao.getInstance().getStatusByDefaultName(str.toString());
                        PreferenceUtils.put("statusCache", status);
                        break;
                    default:
                        break;
                }
                //检查已填写信息情况，如果已填写到一定程度则保存按钮可点击
                checkPersonInfo();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);

        // The dialog is anchored at the bottom center. 360 by 208 dp are converted to pixels for
        // the current screen density.
        Window window = dialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.DialogStyle);
        lp.x = 0;
        lp.y = 0;
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, this.getResources().getDisplayMetrics());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, this.getResources().getDisplayMetrics());
        lp.width = width;
        lp.height = height;
        lp.alpha = 1f;

        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * 显示保存成功弹窗
     */
    private void showSaveSuccessDialog() {
        // Confirm sets the completion flags and copies the cached values, including name, avatar
        // and gender cached by other screens, to their permanent keys. It then opens MainActivity,
        // sets RESULT_OK and finishes this screen.
        final MCAlertDialog dialog = new MCAlertDialog(this).setLogo(R.mipmap.save_success)
                .setTitle("保存成功").setMessage("优聘大数据已为您匹配到好工作啦，\n立刻查看吧！");
        dialog.setConfirmText("查看好工作", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.initStatistics(PersonInfoActivity.this, ".2.8.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.8.2.1");
                dialog.dismiss();
                PreferenceUtils.put("isJHUserInfoComplete", true);
                PreferenceUtils.put("isJHBasicInfoComplete", true);
                PreferenceUtils.put("isJHPersonInfoComplete", true);
                PreferenceUtils.put("name", PreferenceUtils.get("nameCache", ""));
                PreferenceUtils.put("avatar", PreferenceUtils.get("avatarCache", ""));
                PreferenceUtils.put("gender", PreferenceUtils.get("genderCache", ""));
                PreferenceUtils.put("birthDate", birthDate);
                PreferenceUtils.put("education", education);
                PreferenceUtils.put("joinWorkDate", joinWorkDate);
                PreferenceUtils.put("province", province);
                PreferenceUtils.put("city", city);
                PreferenceUtils.put("district", district);
                PreferenceUtils.put("status", status);
                PersonInfoActivity.this.startActivity(new Intent(PersonInfoActivity.this, MainActivity.class));
                PersonInfoActivity.this.setResult(RESULT_OK);
                PersonInfoActivity.this.finish();
            }
        });
        dialog.show();
        dialog.setVisibility(View.INVISIBLE);

        // The page-view event is recorded after the dialog is shown.
        CommonUtils.initStatistics(PersonInfoActivity.this, ".2.8.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".2.8.1.1");
    }

    /**
     * 保存下一步骤
     */
    private void toNextStepPager(){
        // Name, avatar and gender come from cache keys written elsewhere, and the rest comes from
        // this screen's fields. The server parameter for the birth date is spelled "birthdate".
        Map<String, String> params = new HashMap<String, String>();
        params.put("userID", PreferenceUtils.get("userID", ""));
        params.put("name", PreferenceUtils.get("nameCache", ""));
        params.put("avatar", PreferenceUtils.get("avatarCache", ""));
        params.put("gender", PreferenceUtils.get("genderCache", ""));
        params.put("birthdate", birthDate);
        params.put("education", education);
        params.put("joinWorkDate", joinWorkDate);
        params.put("province", province);
        params.put("city", city);
        params.put("district", district);
        params.put("status", status);
        UserApi.getInstance(MFHRApplication.getInstance()).getWithJsonObject("/member/user/saveJHInfo.json", new JSONObject(params), false, null, new ResultCallback<Object>(){

            @Override
            public void callback(Object data, int code, String message, boolean isCache) {
                // Only code 200 shows the success dialog. Any other code shows the server message
                // as a toast and leaves local data unchanged.
                if(code == 200){
                    showSaveSuccessDialog();
                }else{
                    ToastUtils.showToast(message);
                }
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK leave this screen open so the user can continue editing.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                // An OK result from CareerObjectiveActivity is forwarded with its data, and this
                // screen finishes, passing the result back to its caller.
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This branch is reachable only while checkPersonInfo keeps the save button enabled.
            case R.id.tv_right:
                CommonUtils.initStatistics(PersonInfoActivity.this, ".2.5.9.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.5.9.1");

                handleLogic(false);
                break;
            case R.id.tv_back:
                CommonUtils.initStatistics(PersonInfoActivity.this, ".2.5.2.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.5.2.1");

                finish();
                break;
            case R.id.ll_person_info_education:
            case R.id.tv_person_info_education:
                CommonUtils.initStatistics(PersonInfoActivity.this, ".2.5.3.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.5.3.1");

                showOptionsDialog(0);
                break;
            case R.id.ll_person_info_join_work_date:
            case R.id.tv_person_info_join_work_date:

                CommonUtils.initStatistics(PersonInfoActivity.this, ".2.5.4.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.5.4.1");

                showOptionsDialog(1);
                break;
            case R.id.ll_person_info_city:
            case R.id.tv_person_info_city:
                CommonUtils.initStatistics(PersonInfoActivity.this, ".2.5.5.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.5.5.1");

                // Only the layout's "点击定位" placeholder starts location lookup. A chosen city or
                // "定位失败" opens the manual picker instead.
                if ("点击定位".equals(mCityText.getText().toString().trim())) {
                    showModifyDialog();
                } else {
                    showOptionsDialog(2);
                }
                break;
            case R.id.ll_person_info_status:
            case R.id.tv_person_info_status:

                CommonUtils.initStatistics(PersonInfoActivity.this, ".2.5.8.1", "clk", "");
                PreferenceUtils.put("spm_origin", ".2.5.8.1");
                showOptionsDialog(3);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The repeat count check logs a held back key only once. The same event as the on-screen
        // back button is recorded, and super still closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            CommonUtils.initStatistics(PersonInfoActivity.this, ".2.5.2.1", "clk", "");
            PreferenceUtils.put("spm_origin", ".2.5.2.1");
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A page view is recorded on every resume, including a return from CareerObjectiveActivity
        // without an OK result.
        CommonUtils.initStatistics(PersonInfoActivity.this, ".2.5.1.1", "pv", "");
        PreferenceUtils.put("spm_origin", ".2.5.1.1");
    }


}
