/*
 * Lets the user toggle industry chips built from the dictionary and hands the selection back to
 * the caller. onCreate turns the incoming "$$"-joined choice into mSelected before initWidget
 * builds the chips, so each chip's first paint already shows the restored state. A chip click adds
 * or removes its value in mSelected and repaints only that chip. The save button in onClick sorts
 * mSelected and joins it onto the launching intent. mSelected is the one piece of state shared by
 * the chip listeners, showChecked and onClick.
 */
package com.mf.mfhr.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mc.mchr.utils.ToastUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.seltaza.dao.DictionaryDao;
import com.seltaza.dao.model.CompanyEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Industry picker over the dictionary's industries, up to three. "previousIndustry" holds the
 * current choice; saving returns the sorted values joined with "$$" as the "industries" extra
 * with RESULT_OK, the form the position picker uses too.
 */
public class SelectIndustryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Enforced in the chip listener: a fourth distinct value is refused with a toast, while
     * removing a selected value is allowed at any count.
     */
    private static final int MAX_COUNT = 3;

    /**
     * Selected industry values, which are the chip tags and not the display names. They stay in
     * click order until save sorts them; contains and remove rely on String equality.
     */
    private final List<String> mSelected = new ArrayList<>();

    @Override
    @LayoutSetting(titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_industry);
        // May be null or empty when nothing was chosen before. It is split on the regex-escaped
        // "$$", so "A$$B" gives ["A", "B"].
        String previous = getIntent().getStringExtra("previousIndustry");
        // Values the dictionary does not know are dropped.
        for (String value : TextUtils.isEmpty(previous) ? new String[0] : previous.split("\\$\\$")) {
            if (!TextUtils.isEmpty(DictionaryDao.getInstance().getIndustryCodeByValue(value))) {
                mSelected.add(value);
            }
        }
        // Must run after mSelected is filled, because each chip's starting look comes from
        // showChecked reading mSelected.
        initWidget();
    }

    @Override
    protected void initWidget() {
        TextView back = (TextView) findViewById(R.id.tv_back);
        back.setText(getIntent().getStringExtra("previousTitle"));
        back.setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.activity_select_industry_title);
        TextView save = (TextView) findViewById(R.id.tv_right);
        save.setText(R.string.activity_select_industry_save);
        save.setVisibility(View.VISIBLE);
        save.setOnClickListener(this);

        FlowLayout industries = (FlowLayout) findViewById(R.id.fl_select_industry);
        // Converts 10 dp to pixels for the current screen density, for example 20 px at density
        // 2.0. The result is used as chip spacing on both axes.
        int spacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        for (CompanyEntry industry : DictionaryDao.getInstance().listIndustries()) {
            TextView chip = new TextView(this);
            FlowLayout.LayoutParams params = new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.horizontalSpacing = spacing;
            params.verticalSpacing = spacing;
            chip.setLayoutParams(params);
            chip.setTextSize(13);
            chip.setText(industry.getDefaultName());
            // The tag carries the dictionary value, which the click listener and showChecked both
            // read; the text shows only the display name.
            chip.setTag(industry.getValue());
            // Paints the starting state, so industries from the previous choice appear checked.
            showChecked(chip);
            chip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String value = (String) v.getTag();
                    // A selected value is removed whatever the count. An unselected value is added
                    // only while fewer than MAX_COUNT are chosen: with 3 already chosen, the click
                    // shows the toast and leaves the chip unchanged.
                    if (mSelected.contains(value)) {
                        mSelected.remove(value);
                    } else if (mSelected.size() >= MAX_COUNT) {
                        ToastUtils.showToast("最多可选" + MAX_COUNT + "个");
                        return;
                    } else {
                        mSelected.add(value);
                    }
                    // Only the clicked chip's state changed, so only that chip is repainted.
                    showChecked((TextView) v);
                }
            });
            industries.addView(chip);
        }
    }

    private void showChecked(TextView chip) {
        // getTag returns an Object, and contains compares it by equals against the String values
        // in mSelected.
        boolean checked = mSelected.contains(chip.getTag());
        chip.setTextColor(checked ? 0xFF12B7F5 : 0xFF666666);
        chip.setBackgroundResource(checked ? R.drawable.flow_bg_checked : R.drawable.flow_bg_normal);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                // Back finishes without calling setResult, so the caller gets RESULT_CANCELED and
                // no "industries" extra.
                finish();
                break;
            case R.id.tv_right:
                // Saving with nothing chosen is refused, so the caller never receives an empty
                // result.
                if (mSelected.isEmpty()) {
                    ToastUtils.showToast(getString(R.string.activity_select_industry_empty));
                    return;
                }
                // Sorting makes the joined string independent of click order: picks made as [C, A]
                // come back as "A$$C".
                Collections.sort(mSelected);
                // The result is written onto the launching intent itself and returned with
                // setResult, so the caller's original extras travel back along with it.
                getIntent().putExtra("industries", TextUtils.join("$$", mSelected));
                setResult(RESULT_OK, getIntent());
                finish();
                break;
        }
    }
}
