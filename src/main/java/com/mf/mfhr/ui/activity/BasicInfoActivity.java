/*
 * Holds the name, the gender code and the birth date in fields seeded from the cached preferences.
 * The name comes back from EditInfoActivity through onActivityResult, and gender and birth month
 * come from a bottom wheel dialog. Every change calls checkBasicInfo to switch the Next button on
 * or off. The caches are written only when Next is pressed, so leaving with back drops edits made
 * on this screen.
 */
package com.mf.mfhr.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.utils.LoginUtils;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * First step of the job-seeker onboarding: name, gender ("1" male, "0" female) and birth month.
 * They are kept in the "...Cache" preferences that PersonInfoActivity and CareerObjectiveActivity
 * save with the rest; a successful result from those steps is passed back to the caller.
 */
public class BasicInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These codes keep the name editor's reply apart from the next step's reply in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_NAME = 0;
    private static final int REQUEST_CODE_NEXT = 1;

    private TextView mNameText, mGenderText, mBirthText, mNextText;
    /**
     * Empty strings mean not chosen yet. gender holds the code "1" or "0", and birthDate holds
     * whatever CommonUtils.conversionDate produced.
     */
    private String name, gender, birthDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_basic_info);
        name = PreferenceUtils.get("nameCache", "");
        gender = PreferenceUtils.get("genderCache", "");
        birthDate = PreferenceUtils.get("birthDateCache", "");
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_basic_info_title);
        mNextText = (TextView) findViewById(R.id.tv_right);
        mNextText.setText(R.string.activity_basic_info_next);
        mNextText.setVisibility(View.VISIBLE);
        mNextText.setOnClickListener(this);
        mNameText = (TextView) findViewById(R.id.tv_basic_info_name);
        mGenderText = (TextView) findViewById(R.id.tv_basic_info_gender);
        mBirthText = (TextView) findViewById(R.id.tv_basic_info_birth);
        findViewById(R.id.ll_basic_info_name).setOnClickListener(this);
        findViewById(R.id.ll_basic_info_gender).setOnClickListener(this);
        findViewById(R.id.ll_basic_info_birth).setOnClickListener(this);
        mNameText.setText(name);
        mGenderText.setText("1".equals(gender) ? "男" : "0".equals(gender) ? "女" : "");
        // "1990-05" is shown as "1990年5月".
        if (birthDate.indexOf("-") > 0) {
            // This is reached only when a dash follows at least one character, so an empty cached
            // date leaves the text blank. showOptionsDialog later splits this shown text on the
            // year character to preselect its wheels.
            mBirthText.setText(CommonUtils.conversionDateToShow(birthDate).replace("-", "年") + "月");
        }
        // Runs once here so Next starts disabled whenever any cached value is missing.
        checkBasicInfo();
    }

    /**
     * Next is both disabled and greyed with primary_light until LoginUtils reports all three
     * values complete, so it cannot move on with missing data.
     */
    private void checkBasicInfo() {
        boolean complete = LoginUtils.isJHBasicInfoComplete(name, gender, birthDate);
        mNextText.setEnabled(complete);
        mNextText.setTextColor(getResources().getColor(complete ? R.color.white : R.color.primary_light));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.ll_basic_info_name:
                Intent intent = new Intent(this, EditInfoActivity.class);
                // The extras give EditInfoActivity the field to edit (type 0), this screen's title
                // and the current name. The edited text comes back under "info".
                intent.putExtra("type", 0);
                intent.putExtra("preTitlte", getString(R.string.activity_basic_info_title));
                intent.putExtra("preInfo", name);
                startActivityForResult(intent, REQUEST_CODE_NAME);
                break;
            case R.id.ll_basic_info_gender:
                showOptionsDialog(false);
                break;
            case R.id.ll_basic_info_birth:
                showOptionsDialog(true);
                break;
            case R.id.tv_right:
                // Saving here rather than on every edit means the next step reads exactly the
                // values Next was pressed with.
                PreferenceUtils.put("nameCache", name);
                PreferenceUtils.put("genderCache", gender);
                PreferenceUtils.put("birthDateCache", birthDate);
                startActivityForResult(new Intent(this, PersonInfoActivity.class), REQUEST_CODE_NEXT);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled reply changes nothing, and the caller is not told.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_NAME && data != null) {
            // A missing "info" key gives an empty name, which makes checkBasicInfo disable Next
            // again.
            name = data.getExtras().getString("info", "");
            mNameText.setText(name);
            checkBasicInfo();
        } else if (requestCode == REQUEST_CODE_NEXT) {
            // Passes the next step's data through unchanged and closes, so the onboarding screens
            // unwind back to the caller.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Bottom wheel picker for the gender, or for the birth year (15 to 60 years back) and month.
     */
    private void showOptionsDialog(final boolean birth) {
        final Dialog dialog = new Dialog(this, R.style.dialog_custom);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_options_info, null);
        final WheelView wvInfo = (WheelView) view.findViewById(R.id.wv_info);
        final WheelView wvMonth = (WheelView) view.findViewById(R.id.wv_info_secondary);
        wvInfo.setVisibleItems(5);
        final List<String> items = new ArrayList<>();
        final List<String> months = new ArrayList<>();
        int index;
        if (birth) {
            ((TextView) view.findViewById(R.id.tv_title)).setText("出生年月");
            int year = Calendar.getInstance().get(Calendar.YEAR);
            // The years run newest first. With a current year Y the list goes from Y-15 down to
            // Y-60, which is 46 entries.
            for (int i = year - 15; i >= year - 60; i--) {
                items.add(i + "年");
            }
            for (int i = 1; i <= 12; i++) {
                months.add(i + "月");
            }
            // Preselection reads the shown text, so "1990年5月" splits into "1990" and "5月", giving
            // the matching year and month indexes. With no shown year the wheel starts on 1985, or
            // on the first item if 1985 is not in the list, and the month starts on January.
            String[] shown = mBirthText.getText().toString().split("年");
            index = items.indexOf(shown[0] + "年");
            index = index < 0 ? Math.max(items.indexOf("1985年"), 0) : index;
            int monthIndex = shown.length > 1 ? Math.max(months.indexOf(shown[1]), 0) : 0;
            wvMonth.setVisibility(View.VISIBLE);
            wvMonth.setVisibleItems(5);
            wvMonth.setWheelViewAdapter(new WheelTextViewAdapter(this, months, monthIndex));
            wvMonth.setCurrentItem(monthIndex);
        } else {
            ((TextView) view.findViewById(R.id.tv_title)).setText("性别");
            items.addAll(Arrays.asList("男", "女"));
            // Empty or unknown gender text gives index -1, which is clamped to 0, so the wheel
            // starts on male.
            index = Math.max(items.indexOf(mGenderText.getText().toString()), 0);
        }
        wvInfo.setWheelViewAdapter(new WheelTextViewAdapter(this, items, index));
        wvInfo.setCurrentItem(index);
        view.findViewById(R.id.iv_wrong).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.iv_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String picked = items.get(wvInfo.getCurrentItem());
                if (birth) {
                    String month = months.get(wvMonth.getCurrentItem());
                    // Picking 1990 and 5月 passes "1990-5" to CommonUtils.conversionDate for
                    // storage, while the text shows "1990年5月".
                    birthDate = CommonUtils.conversionDate(picked.replace("年", "-") + month.replace("月", ""));
                    mBirthText.setText(picked + month);
                } else {
                    // The wheel holds only two items, so anything other than male is stored as
                    // "0".
                    gender = "男".equals(picked) ? "1" : "0";
                    mGenderText.setText(picked);
                }
                // Runs before dismissing so Next reflects the new value. The cross button
                // dismisses without touching any field.
                checkBasicInfo();
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setWindowAnimations(R.style.DialogStyle);
        // The dialog is 360 by 208 dp, converted to pixels for this display, and sits at the
        // bottom centre of the screen.
        params.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 360, getResources().getDisplayMetrics());
        params.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 208, getResources().getDisplayMetrics());
        window.setAttributes(params);
        dialog.show();
    }
}
