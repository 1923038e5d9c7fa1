/*
 * Shows a two-wheel picker for province and city. Both wheels start at the values saved in
 * preferences and are filled from the lists in CommonUtils. Moving the province wheel replaces the
 * city wheel's adapter with that province's cities and starts it at the first one. mProvince and
 * mCity always hold the current picks, and the confirm button passes them to the listener.
 */
package com.mf.mfhr.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.ui.utils.CommonUtils;
import com.mf.mfhr.ui.widget.wheel.OnWheelChangedListener;
import com.mf.mfhr.ui.widget.wheel.OnWheelScrolledListener;
import com.mf.mfhr.ui.widget.wheel.WheelTextViewAdapter;
import com.mf.mfhr.ui.widget.wheel.WheelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 区域下拉滚轮选择Dialog
 */
public class AreaSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * WheelViewAdapter
     */
    private WheelTextViewAdapter provinceAdapter;
    /**
     * Replaced with a new instance each time the province changes, so listeners must read it
     * through the field and not keep a reference.
     */
    private WheelTextViewAdapter cityAdapter;

    private Context context;

    /**
     * 监听器
     */
    private OnAreaSelectedListener mListener;

    private WheelView provinceWheelView;
    private WheelView cityWheelView;
    /**
     * The current selection, updated by the wheel listeners and handed to the listener on confirm;
     * before any wheel moves it holds the saved preference value or "不限".
     */
    private String mProvince;
    private String mCity;

    private List<String> mProvinceList = new ArrayList<>();
    /**
     * Maps each province name to its city list; the province wheel's listener looks up the city
     * list here with the selected province text.
     */
    private Map<String, List<String>> mCityMap = new HashMap<>();
    /**
     * Points at a list held in mCityMap, not a copy, and is reassigned whenever the province
     * changes.
     */
    private List<String> mCityList = new ArrayList<>();

    public interface OnAreaSelectedListener {
        /**
         * 地域选择完成回调监听器
         *
         * @param province 省
         * @param city     市
         */
        void onAreaSelected(String province, String city);
    }

    /**
     * Only stores the context; the views and wheel data are built later in onCreate.
     */
    public AreaSelectDialog(Context context) {
        super(context, R.style.dialog_custom);
        this.context = context;
    }


    /**
     * 设置滚轮数据
     */
    private void initCityWheelView() {
        // Uses mProvince to pick the city list, so it must run after initProvinceWheelView. If the
        // saved city is not in that list, indexOf gives -1 and that value is passed on as the
        // start index.
        mCity = PreferenceUtils.getString("city", "不限");
        mCityMap = CommonUtils.getCitiesArray();
        mCityList = mCityMap.get(mProvince);
        cityAdapter = new WheelTextViewAdapter(context, mCityList, mCityList.indexOf(mCity));

        cityWheelView.setWheelViewAdapter(cityAdapter);
        cityWheelView.setCurrentItem(mCityList.indexOf(mCity));
        CommonUtils.setTextViewSize(mCity, cityAdapter.getTextViews());
    }

    private void initProvinceWheelView() {
        // Falls back to "不限" when no province has been saved; if that text is missing from the
        // list, the wheel gets index -1.
        mProvince = PreferenceUtils.getString("province", "不限");
        mProvinceList = CommonUtils.getProvincesArray();
        provinceAdapter = new WheelTextViewAdapter(context, mProvinceList, mProvinceList.indexOf(mProvince));

        provinceWheelView.setWheelViewAdapter(provinceAdapter);
        provinceWheelView.setCurrentItem(mProvinceList.indexOf(mProvince));
        CommonUtils.setTextViewSize(mProvince, provinceAdapter.getTextViews());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            case R.id.btn_dialog_confirm:
                if (mListener != null) {
                    // If the user confirms without moving either wheel, these are still the saved
                    // preference values.
                    mListener.onAreaSelected(mProvince, mCity);
                }
                dismiss();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_area_select);

        // Back and outside touches do not close the dialog, so it can only be closed through the
        // cancel or confirm buttons.
        setCancelable(false);

        ((TextView) findViewById(R.id.tv_title)).setText("请选择区域");

        provinceWheelView = (WheelView) findViewById(R.id.wv_dialog_province);
        cityWheelView = (WheelView) findViewById(R.id.wv_dialog_city);

        findViewById(R.id.btn_dialog_cancel).setOnClickListener(this);
        findViewById(R.id.btn_dialog_confirm).setOnClickListener(this);

        provinceWheelView.setVisibleItems(5);
        cityWheelView.setVisibleItems(5);

        // The province must be set up first because the city setup reads mProvince.
        initProvinceWheelView();
        initCityWheelView();

        provinceWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Takes the text at the wheel's current item rather than using newValue, so it
                // matches what the wheel is showing.
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(currentText, provinceAdapter.getTextViews());

                mProvince = currentText;
                // The city selection resets to the first entry of the new province, and mCity
                // follows it.
                mCityList = mCityMap.get(currentText);
                // For a province with no cities, or one missing from the map, mCity keeps the
                // previous city while mProvince changes. Confirming then reports that older city.
                if (mCityList != null && !mCityList.isEmpty()) {
                    mCity = mCityList.get(0);
                }

                // A fresh adapter with index 0 resets the city wheel each time the province
                // changes, matching mCity set just above.
                cityAdapter = new WheelTextViewAdapter(context, mCityList, 0);
                cityWheelView.setWheelViewAdapter(cityAdapter);
                cityWheelView.setCurrentItem(0);
            }
        });
        provinceWheelView.addScrollingListener(new OnWheelScrolledListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            // Applies the text sizing again once the scroll settles, so it matches the final item.
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) provinceAdapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(currentText, provinceAdapter.getTextViews());
            }
        });
        cityWheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(currentText, cityAdapter.getTextViews());

                mCity = currentText;
            }
        });

        cityWheelView.addScrollingListener(new OnWheelScrolledListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                String currentText = (String) cityAdapter.getItemText(wheel.getCurrentItem());
                CommonUtils.setTextViewSize(currentText, cityAdapter.getTextViews());
            }
        });
    }

    ///////////////////////////////////////////////////////////////////////////
    // getter/setter
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        mListener = listener;
    }

}
