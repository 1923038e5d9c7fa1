/*
 * Lets the user pick a city from a grid of tag views and hands the chosen code and name back to
 * the caller as an activity result. The city codes come from QuantizeUtils, and each one is turned
 * into a name through DictionaryDao; codes with no name are dropped. Tapping a tag marks it
 * checked, puts both values on the starting intent, returns RESULT_OK and finishes.
 */
package com.mf.mfhr.ui.activity.o2o;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;

/**
 * O2O选择城市界面
 */
public class O2OSelectCityActivity extends BaseActivity implements View.OnClickListener {
    private FlowLayout fl_o2o_select_cities;
    private TextView   tv_title;
    private ImageView  iv_back;
    /**
     * mListCityCodes holds every code, while mListCitys holds only the names that were found.
     */
    private List<String> mListCityCodes;
    private List<String> mListCitys;
    /**
     * These are pixel sizes computed from dp values in processLogic; each tag uses them.
     */
    private int width;
    private int height;
    private int spacing;

    @Override @LayoutSetting(titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_select_city);
        initWidget();
    }

    /**
     * findViewById must run first, because processLogic uses iv_back and fl_o2o_select_cities.
     */
    @Override
    protected void initWidget() {
        findViewById();
        processLogic();
        setListener();
    }

    private void setListener() {

    }

    private void processLogic(){
        getIntent().getStringExtra("preTitile");
        iv_back.setOnClickListener(this);
        mListCityCodes = new ArrayList<>();
        mListCityCodes = QuantizeUtils.getO2oCityCodes();
        mListCitys = new ArrayList<>();
        // Kept parallel to mListCitys so that index i in both lists is the same city. For example,
        // codes [A, B, C] with no name for B give names [a, c] and named codes [A, C]. Tagging
        // from mListCityCodes instead would pair c with B.
        final List<String> listNamedCodes = new ArrayList<>();
        for (String code : mListCityCodes) {
            String cityNmae = DictionaryDao.getInstance().getNameByCode(code);
            if(!TextUtils.isEmpty(cityNmae)){
                mListCitys.add(cityNmae);
                listNamedCodes.add(code);
            }
        }

        // Clearing first keeps tags from being duplicated if this method runs again.
        fl_o2o_select_cities.removeAllViews();
        // Converts dp to pixels using the display density, and the int cast truncates. At density
        // 2.0 the result is 206 by 60 pixels with 20-pixel spacing.
        width  = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,103, getResources().getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,30, getResources().getDisplayMetrics());
        spacing   = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,10, getResources().getDisplayMetrics());
        for (int i = 0; i < mListCitys.size(); i++) {
            final TextView tv = new TextView(this);
            FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(
                    width,height);
            lp.horizontalSpacing = spacing;
            lp.verticalSpacing = spacing;
            tv.setLayoutParams(lp);
            tv.setGravity(Gravity.CENTER);
            tv.setSingleLine();
            tv.setText(mListCitys.get(i));
            // The tag holds the city code that the click handler returns.
            tv.setTag(listNamedCodes.get(i));
            tv.setTextSize(13);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setTextColor(0xFF666666);
            tv.setBackgroundResource(R.drawable.flow_bg_normal);
            fl_o2o_select_cities.addView(tv);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TextView tv = (TextView)v;
                    tv.setTextColor(0xFF12B7F5);
                    tv.setBackgroundResource(R.drawable.flow_bg_checked);
                    Bundle mBundle = new Bundle();
                    mBundle.putString("cityCode", tv.getTag().toString()); // 选择的城市的code
                    mBundle.putString("city", tv.getText().toString()); // 选择的城市的中文名
                    // The extras go onto this activity's own starting intent, which is returned
                    // with RESULT_OK. The caller reads "cityCode" and "city" from it.
                    getIntent().putExtras(mBundle);
                    setResult(RESULT_OK,getIntent());
                    finish();
                }
            });
        }
    }



    private void findViewById(){
        tv_title = (TextView)findViewById(R.id.tv_title);
        tv_title.setText("选择城市");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        fl_o2o_select_cities = (FlowLayout) findViewById(R.id.fl_o2o_select_cities);
    }

    /**
     * Going back finishes without calling setResult, so the caller receives RESULT_CANCELED and no
     * extras.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
