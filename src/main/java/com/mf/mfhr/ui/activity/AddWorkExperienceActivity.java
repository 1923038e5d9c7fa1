/*
 * Gets the resume and the entry index from its intent, and fills the form from that entry. Text
 * fields are edited in EditInfoActivity, one request code each. Industry and times are edited in a
 * bottom wheel dialog. Any change of a value sets updateTag, which the back link and the back key
 * use to ask before leaving. Saving validates the form, writes the entry into jsonArray and posts
 * the array. Deleting posts a copy without the entry. mIndustry and mContent hold the industry
 * value and the description; the other fields are read back from their views.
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
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.domain.ReviewPersonWorkExperience;
import com.mf.mfhr.domain.ReviewResumeBean;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.MCHRAlertDialog;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.CompanyEntry;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Adds or edits one work-experience entry of a resume, like its siblings EducationActivity and
 * ProjectExperienceActivity: the resume's whole job list is kept as JSON and posted back on save or
 * delete. position -1 means a new entry. checkTime is also used by the siblings for their ranges.
 */
public class AddWorkExperienceActivity extends BaseActivity implements OnClickListener {
    /**
     * Each request code picks the field that onActivityResult writes the returned "info" into.
     */
    private static final int REQUEST_CODE_COMPANY = 1;
    private static final int REQUEST_CODE_POSITION = 2;
    private static final int REQUEST_CODE_DEPARTMENT = 3;
    private static final int REQUEST_CODE_CONTENT = 4;

    private TextView tvTitle, tv_work_company, tv_work_industry, tv_work_position, tv_work_department,
            tv_work_content, tv_work_time_start, tv_work_time_stop;
    private ImageView iv_work_content;
    private Button btn_work_delete;

    /**
     * Starts as the passed index. checkInfo sets it to 0 after placing a new entry at the head, so
     * a second save after a failed post replaces that entry instead of adding another.
     */
    private int position = -1;
    private String mClass_flag;
    private ReviewResumeBean resumeBean;
    private JsonArray jsonArray;
    private final Gson gson = new Gson();
    /** Industry value of the entry; the view shows its dictionary name. */
    private String mIndustry = "";
    private String mContent = "";
    /**
     * Set by monitoring and never cleared.
     */
    private boolean updateTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_work_experience);
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView tv_back = (TextView) findViewById(R.id.tv_back);
        tv_back.setOnClickListener(this);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(R.string.activity_add_work_experience_title);
        TextView tv_right = (TextView) findViewById(R.id.tv_right);
        tv_right.setText(R.string.activity_add_work_experience_save);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setOnClickListener(this);
        tv_work_company = (TextView) findViewById(R.id.tv_work_company);
        tv_work_industry = (TextView) findViewById(R.id.tv_work_industry);
        tv_work_position = (TextView) findViewById(R.id.tv_work_position);
        tv_work_department = (TextView) findViewById(R.id.tv_work_department);
        tv_work_content = (TextView) findViewById(R.id.tv_work_content);
        iv_work_content = (ImageView) findViewById(R.id.iv_work_content);
        tv_work_time_start = (TextView) findViewById(R.id.tv_work_time_start);
        tv_work_time_stop = (TextView) findViewById(R.id.tv_work_time_stop);
        btn_work_delete = (Button) findViewById(R.id.btn_work_delete);
        int[] clickable = {R.id.rl_work_company, R.id.rl_work_industry, R.id.rl_work_position, R.id.rl_work_department,
                R.id.rl_work_content, R.id.tv_work_time_start, R.id.tv_work_time_stop, R.id.btn_work_delete};
        for (int id : clickable) {
            findViewById(id).setOnClickListener(this);
        }

        position = getIntent().getIntExtra("position", -1);
        mClass_flag = getIntent().getStringExtra("class_flag");
        // The back label depends on which screen opened this one.
        tv_back.setText("ResumePreviewActivity".equals(mClass_flag) ? "简历预览" : "编辑简历");
        resumeBean = (ReviewResumeBean) getIntent().getSerializableExtra("RESUME");
        // jsonArray stays null when there is no resume or the resume has no job list.
        if (resumeBean != null && !TextUtils.isEmpty(resumeBean.personExperienceJob)) {
            jsonArray = gson.fromJson(resumeBean.personExperienceJob, JsonArray.class);
        }
        // An entry is loaded only when an index was passed and a list exists. Otherwise the delete
        // button is hidden.
        if (position != -1 && jsonArray != null) {
            setDatas(gson.fromJson(jsonArray.get(position), ReviewPersonWorkExperience.class));
        } else {
            btn_work_delete.setVisibility(View.GONE);
        }
    }

    /** Stored dates "yyyy-MM" are shown as "yyyy年M月"; an end date holding "9999" is "至今". */
    private void setDatas(ReviewPersonWorkExperience bean) {
        tv_work_company.setText(bean.companyName);
        // A null industry becomes "", so monitoring's equals and the saved bean never see null.
        mIndustry = TextUtils.isEmpty(bean.industry) ? "" : bean.industry;
        tv_work_industry.setText(DictionaryDao.getInstance().getIndustryCodeByValue(mIndustry));
        tv_work_position.setText(bean.name);
        tv_work_department.setText(bean.department);
        setContent(bean.workDesc);
        tv_work_time_start.setText(showTime(bean.workStartTime));
        // checkInfo stores "至今" as "9999-01-01", which this contains test maps back to "至今".
        tv_work_time_stop.setText(bean.workEndTime != null && bean.workEndTime.contains("9999") ? "至今" : showTime(bean.workEndTime));
    }

    private static String showTime(String time) {
        // A time that is empty or has no "-" after its first character is shown as it stands, and
        // null shows as "".
        if (TextUtils.isEmpty(time) || time.indexOf("-") <= 0) {
            return TextUtils.isEmpty(time) ? "" : time;
        }
        // The "-" in CommonUtils.conversionDateToShow's result becomes 年, and 月 is appended.
        return CommonUtils.conversionDateToShow(time).replace("-", "年") + "月";
    }

    private void setContent(String content) {
        mContent = TextUtils.isEmpty(content) ? "" : content;
        // With no content the text prompt is shown. Otherwise only the icon appears; the content
        // itself is never shown on this screen.
        tv_work_content.setVisibility(mContent.length() == 0 ? View.VISIBLE : View.GONE);
        iv_work_content.setVisibility(mContent.length() == 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                back();
                break;
            case R.id.tv_right:
                if (checkInfo()) {
                    updateResume();
                }
                break;
            case R.id.btn_work_delete:
                showDelete();
                break;
            case R.id.rl_work_company:
                toEditInfo(4, tv_work_company.getText().toString().trim(), REQUEST_CODE_COMPANY);
                break;
            case R.id.rl_work_position:
                toEditInfo(16, tv_work_position.getText().toString().trim(), REQUEST_CODE_POSITION);
                break;
            case R.id.rl_work_department:
                toEditInfo(23, tv_work_department.getText().toString().trim(), REQUEST_CODE_DEPARTMENT);
                break;
            case R.id.rl_work_content:
                // The content is passed from mContent, because the view does not hold it.
                toEditInfo(24, mContent, REQUEST_CODE_CONTENT);
                break;
            case R.id.rl_work_industry:
            case R.id.tv_work_time_start:
            case R.id.tv_work_time_stop:
                showOptionsDialog(v.getId());
                break;
        }
    }

    /** EditInfoActivity edits one field by type and returns it as the "info" extra. */
    private void toEditInfo(int type, String preInfo, int requestCode) {
        Intent intent = new Intent(this, EditInfoActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("preTitlte", tvTitle.getText());
        intent.putExtra("preInfo", preInfo);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling, or returning without data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        String info = data.getExtras().getString("info", "");
        switch (requestCode) {
            case REQUEST_CODE_COMPANY:
                setField(tv_work_company, info);
                break;
            case REQUEST_CODE_POSITION:
                setField(tv_work_position, info);
                break;
            case REQUEST_CODE_DEPARTMENT:
                setField(tv_work_department, info);
                break;
            case REQUEST_CODE_CONTENT:
                // monitoring runs before setContent, so it compares the new text with the old
                // mContent.
                monitoring(info, mContent);
                setContent(info);
                break;
        }
    }

    private void setField(TextView textView, String info) {
        // The comparison must come before setText; afterwards both values would always be equal.
        monitoring(info, textView.getText().toString());
        textView.setText(info);
    }

    private void monitoring(String now, String pre) {
        // now must be non-null. info falls back to "" when the extra is absent.
        if (!now.equals(pre)) {
            updateTag = true;
        }
    }

    /**
     * Bottom wheel picker: the industry names from the dictionary, or year and month for the
     * start or stop time (the stop list starts with "至今"). A time range checkTime rejects keeps
     * the dialog open.
     */
    private void showOptionsDialog(final int viewId) {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_options_info, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        final WheelView wvInfo = (WheelView) view.findViewById(R.id.wv_info);
        final WheelView wvMonth = (WheelView) view.findViewById(R.id.wv_info_secondary);
        wvInfo.setVisibleItems(5);
        final List<String> items = new ArrayList<>();
        final List<String> values = new ArrayList<>();
        final List<String> months = new ArrayList<>();
        // The industry row maps to its text view, while the time rows are text views themselves.
        final TextView textView = (TextView) findViewById(viewId == R.id.rl_work_industry ? R.id.tv_work_industry : viewId);
        String current = textView.getText().toString().trim();
        int index;
        if (viewId == R.id.rl_work_industry) {
            title.setText("公司行业");
            for (CompanyEntry entry : DictionaryDao.getInstance().listIndustries()) {
                items.add(entry.getDefaultName());
                values.add(entry.getValue());
            }
            // A current value that isn't in the list selects the first item.
            index = Math.max(items.indexOf(current), 0);
        } else {
            title.setText(viewId == R.id.tv_work_time_start ? "开始时间" : "结束时间");
            int startYear = 1985;
            try {
                // For example, a birthDate of "1990年5月" becomes "1990-5月", which splits to "1990".
                // The year list then runs from the current year down to 1990 + 15 = 2005. If the
                // birthDate fails to parse, 1985 gives 2000.
                startYear = Integer.parseInt(resumeBean.birthDate.replace("年", "-").split("-")[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (viewId == R.id.tv_work_time_stop) {
                items.add("至今");
            }
            for (int i = Calendar.getInstance().get(Calendar.YEAR); i >= startYear + 15; i--) {
                items.add(i + "年");
            }
            for (int i = 1; i <= 12; i++) {
                months.add(i + "月");
            }
            String[] times = current.split("年");
            // For example, "2015年9月" splits to ["2015", "9月"], which selects "2015年", while "至今"
            // selects itself.
            index = Math.max(items.indexOf("至今".equals(current) ? current : times[0] + "年"), 0);
            wvMonth.setVisibility(View.VISIBLE);
            wvMonth.setVisibleItems(5);
            // "9月" gives month index 8. A value without 年 has one part and selects the first
            // month.
            int monthIndex = times.length > 1 ? Math.max(months.indexOf(times[1]), 0) : 0;
            // While "至今" is selected, the month wheel shows a single blank item.
            wvMonth.setWheelViewAdapter(new WheelTextViewAdapter(this, "至今".equals(current) ? blank() : months, monthIndex));
            wvMonth.setCurrentItem(monthIndex);
            wvInfo.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // Changing the year resets the month wheel to its first item, and to the blank
                    // list when "至今" is picked.
                    wvMonth.setWheelViewAdapter(new WheelTextViewAdapter(AddWorkExperienceActivity.this,
                            "至今".equals(items.get(newValue)) ? blank() : months, 0));
                    wvMonth.setCurrentItem(0);
                }
            });
        }
        wvInfo.setWheelViewAdapter(new WheelTextViewAdapter(this, items, index));
        wvInfo.setCurrentItem(index);

        view.findViewById(R.id.iv_wrong).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_right).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                String picked = items.get(wvInfo.getCurrentItem());
                if (viewId == R.id.rl_work_industry) {
                    // For industry, the change check compares dictionary values, not the shown
                    // names.
                    monitoring(values.get(wvInfo.getCurrentItem()), mIndustry);
                    mIndustry = values.get(wvInfo.getCurrentItem());
                } else {
                    // For example, "2015年" + "9月" gives "2015年9月", while "至今" is taken as it is.
                    picked += "至今".equals(picked) ? "" : months.get(wvMonth.getCurrentItem());
                    boolean start = viewId == R.id.tv_work_time_start;
                    // A new start is checked against the current stop, and a new stop against the
                    // current start. A rejected range returns before dismiss, so the dialog stays
                    // open.
                    if (!checkTime(start ? picked : tv_work_time_start.getText().toString(),
                            start ? tv_work_time_stop.getText().toString() : picked)) {
                        return;
                    }
                    monitoring(picked, textView.getText().toString());
                }
                textView.setText(picked);
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.DialogStyle);
        // The fixed 360 × 208 dp becomes pixels for the screen. At density 3 that is 1080 × 624
        // px.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * This list has one empty item, so the month wheel has an item while "至今" is chosen. The month
     * is not read in that case.
     */
    private static List<String> blank() {
        List<String> list = new ArrayList<>();
        list.add("");
        return list;
    }

    /**
     * Checks a range of display times such as "2015年9月" to "至今". An end not yet chosen (no
     * year in it) passes; a start after the end is refused with a toast.
     */
    public boolean checkTime(String startTime, String endTime) {
        int start = monthIndex(startTime);
        // Integer.MAX_VALUE makes any parsable start pass against "至今".
        int end = "至今".equals(endTime) ? Integer.MAX_VALUE : monthIndex(endTime);
        // A time that can't be parsed gives -1 and passes, and equal months pass.
        if (start < 0 || end < 0 || start <= end) {
            return true;
        }
        ToastUtils.showToast("开始时间不能晚于结束时间");
        return false;
    }

    private static int monthIndex(String time) {
        // This excludes null, "", "至今" and any text that begins with 年.
        if (time == null || time.indexOf("年") <= 0) {
            return -1;
        }
        String[] parts = time.replace("月", "").split("年");
        try {
            // "2015年9月" gives 2015 × 12 + 9 = 24189, and "2016年1月" gives 24193, so that range
            // passes. A year without a month counts as month 1.
            return Integer.parseInt(parts[0].trim()) * 12 + (parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 1);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Stops at the first empty field with a toast; on success writes the entry into jsonArray. */
    private boolean checkInfo() {
        ReviewPersonWorkExperience bean = new ReviewPersonWorkExperience();
        bean.companyName = tv_work_company.getText().toString().trim();
        bean.industry = mIndustry;
        bean.name = tv_work_position.getText().toString().trim();
        bean.department = tv_work_department.getText().toString().trim();
        bean.workDesc = mContent;
        String start = tv_work_time_start.getText().toString().trim();
        String stop = tv_work_time_stop.getText().toString().trim();
        // The first empty field in this order decides the toast. Industry and department may be
        // left empty.
        String missing = TextUtils.isEmpty(bean.companyName) ? "请填写公司名称"
                : TextUtils.isEmpty(bean.name) ? "请填写职位名称"
                : TextUtils.isEmpty(start) || TextUtils.isEmpty(stop) ? "请填写时间段"
                : TextUtils.isEmpty(bean.workDesc) ? "请填写工作内容" : null;
        if (missing != null) {
            ToastUtils.showToast(missing);
            return false;
        }
        if (!checkTime(start, stop)) {
            return false;
        }
        // "2015年9月" becomes "2015-9" before CommonUtils.conversionDate formats it.
        bean.workStartTime = CommonUtils.conversionDate(start.replace("年", "-").replace("月", ""));
        bean.workEndTime = "至今".equals(stop) ? "9999-01-01" : CommonUtils.conversionDate(stop.replace("年", "-").replace("月", ""));
        if (position == -1) {
            // A new entry goes to the head of the list.
            JsonArray list = new JsonArray();
            list.add(gson.toJsonTree(bean));
            if (jsonArray != null) {
                list.addAll(jsonArray);
            }
            jsonArray = list;
            position = 0;
        } else {
            // An edit replaces the entry at the same index, so the list keeps its order.
            jsonArray.set(position, gson.toJsonTree(bean));
        }
        return true;
    }

    private void showDelete() {
        final MCHRAlertDialog dialog = new MCHRAlertDialog(this);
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
                // The post uses a copy without the entry, and the field is restored right after.
                // The request body keeps the copy, so a failed delete leaves this screen's list
                // whole.
                final JsonArray kept = jsonArray;
                jsonArray = new JsonArray();
                jsonArray.addAll(kept);
                jsonArray.remove(position);
                updateResume();
                jsonArray = kept;
            }
        });
    }

    /** Posts the whole job list; code 200 returns RESULT_OK, on which the calling screen reloads. */
    private void updateResume() {
        showDialog("请稍后...");
        JSONObject object = new JSONObject();
        try {
            object.put("userID", PreferenceUtils.getString("userID", ""));
            // The whole list is sent, including unchanged entries, under the "personExperienceJob"
            // key.
            object.put("personExperienceJob", jsonArray);
            object.put("properties", "userID");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UserApi.getInstance(getApplicationContext()).postWithJsonObject("/member/personexperience/save.json", object,
                false, null, new ResultCallback() {
                    @Override
                    public void callback(Object data, int status, String msg, boolean isFromCache) {
                        hideDialog();
                        // A status other than 200 keeps the screen open, showing the message only
                        // when there is one.
                        if (status == 200) {
                            setResult(RESULT_OK);
                            finish();
                        } else if (!TextUtils.isEmpty(msg)) {
                            ToastUtils.showToast(msg);
                        }
                    }
                });
    }

    /** Unsaved changes ask before leaving. */
    private void back() {
        // With no recorded change, the screen closes without asking.
        if (!updateTag) {
            finish();
            return;
        }
        final MCHRAlertDialog dialog = new MCHRAlertDialog(this);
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through back so the unsaved-changes check applies there too. Returning
        // true stops the default finish.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
