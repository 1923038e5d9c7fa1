/*
 * Hosts tabbed pages whose titles come from TimeFormatUtils.getNextSevenDates, with the results
 * filtered by a city code and a search keyword. initWidget works out the first city from saved
 * preferences and binds an O2OHomeTabPagerAdapter to the ViewPager and TabLayout. The fields city
 * and keyWord are the shared filter state. When either one changes, through the city picker result
 * or a search action, a new adapter is built with both values and the previously selected page is
 * restored. Touches on empty space and search actions hide the soft keyboard.
 */
package com.mf.mfhr.ui.activity.o2o;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.TimeFormatUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.annotation.LayoutSetting;
import com.mf.mfhr.ui.activity.BaseActivity;
import com.mf.mfhr.ui.adapter.O2OHomeTabPagerAdapter;
import com.mf.mfhr.ui.listener.SimpleTextWatcher;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.seltaza.dao.DictionaryDao;

import java.util.ArrayList;
import java.util.List;

public class O2OHomeActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_search_city;
    private ImageView iv_search_content_delete;
    private EditText et_search_content;
    private ImageView ivBack;
    private View ivSearch;

    public String city = "";
    public String keyWord = "";
    private InputMethodManager imm;

    private List<String> tabTitle = new ArrayList<>();

    private TabLayout tabLayout;
    private O2OHomeTabPagerAdapter pagerAdapter;
    private ViewPager viewPager;

    /**
     * Starts this screen with no extras; its filter state comes only from preferences and later
     * user input.
     */
    public static void invoke(Activity activity) {
        Intent it = new Intent(activity, O2OHomeActivity.class);
        activity.startActivity(it);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideSoftInput();
        return super.onTouchEvent(event);
    }


    private void hideSoftInput() {
        // The InputMethodManager is looked up once and cached in imm for later calls.
        if (imm == null) {
            imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        }
        imm.hideSoftInputFromWindow(et_search_content.getWindowToken(), 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            // Focus is cleared before finishing; any other key returns false without calling
            // super.
            if (et_search_content.hasFocus()) {
                et_search_content.clearFocus();
            }
            finish();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search_city:
                Intent intent = new Intent(this, O2OSelectCityActivity.class);
                // Request code 1 is matched in onActivityResult, which reads the picker's cityCode
                // and city extras.
                startActivityForResult(intent, 1);
                break;
            case R.id.iv_search_content_delete:
                // Clearing the text fires the watcher, which hides this delete icon; keyWord is
                // reset, but the pager keeps its current results until the next search or city
                // change.
                et_search_content.setText("");
                keyWord = "";
                break;
            case R.id.tv_search_cancel:
                finish();
                break;
        }
    }

    @Override
    @LayoutSetting(titleId = -1)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_o2o_home);
        initWidget();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; cityCode becomes the filter, and the city name is shown as
        // is, without the five-character trimming initWidget applies.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    city = data.getStringExtra("cityCode");
                    tv_search_city.setText(data.getStringExtra("city"));
                    // The position is read from the old adapter before it is replaced and is then
                    // restored, so changing the city keeps the same tab selected.
                    int currentItem = pagerAdapter.currentItem;
                    pagerAdapter = new O2OHomeTabPagerAdapter(getSupportFragmentManager(), tabTitle, city, keyWord);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentItem);
                    break;
            }
        }
    }

    @Override
    protected void initWidget() {
        // Replaces the empty list from the field initializer before any adapter is built.
        tabTitle = TimeFormatUtils.getNextSevenDates();

        ivSearch = findViewById(R.id.lvSearch);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        tv_search_city = (TextView) findViewById(R.id.tv_search_city);
        iv_search_content_delete = (ImageView) findViewById(R.id.iv_search_content_delete);
        iv_search_content_delete.setOnClickListener(this);

        // careerObjectiveArea may hold several values joined by "$$", and only the first is kept:
        // for example, "A$$B" gives "A". A value that starts with "$$" is left unsplit because
        // indexOf must be above 0. split takes a regex, so the dollar signs are escaped.
        city = PreferenceUtils.get("careerObjectiveArea", "");
        findViewById(R.id.tv_search_cancel).setOnClickListener(this);

        if (city.indexOf("$$") > 0) {
            String[] split = city.split("\\$\\$");
            city = split[0];
        }
        // When the mapped name is the placeholder 未填写, the saved city preference is used instead;
        // a name such as "X-Y" is then cut to "X".
        String tempCity = QuantizeUtils.getCity(city);
        if ("未填写".equals(tempCity)) {
            tempCity = PreferenceUtils.get("city", "");
        }
        if (tempCity.contains("-")) {
            tempCity = tempCity.split("-")[0];
        }
        // city now holds the dictionary value for the name; this is the code passed to every
        // adapter until the picker supplies a new cityCode.
        city = DictionaryDao.getInstance().getValueByName(tempCity);
        // An empty name shows 全国. A name longer than five characters is cut: for example, a
        // seven-character name shows its first five characters followed by "...".
        tv_search_city.setText(TextUtils.isEmpty(tempCity) ? "全国" : tempCity.length() > 5 ? tempCity.subSequence(0, 5) + "..." : tempCity);
        tv_search_city.setOnClickListener(this);

        et_search_content.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence chars, int start, int s1, int s2) {
                super.onTextChanged(chars, start, s1, s2);
                // Whitespace-only input trims to empty, so the delete icon stays hidden.
                String content = chars.toString().trim();
                if (content.length() > 0) {
                    iv_search_content_delete.setVisibility(View.VISIBLE);
                } else {
                    iv_search_content_delete.setVisibility(View.INVISIBLE);
                }
            }
        });
        et_search_content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Pressing the field shows the ivSearch overlay; returning false lets the EditText
                // still take focus and place the cursor.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ivSearch.setVisibility(View.VISIBLE);
                        break;
                }
                return false;
            }
        });
        et_search_content.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int event, KeyEvent keyEvent) {
                String str = null;
                // Only the keyboard's search action applies the keyword. An empty trimmed string
                // is accepted and clears the keyword. The listener returns false in every case,
                // leaving the action unconsumed.
                if (event == EditorInfo.IME_ACTION_SEARCH) {
                    str = et_search_content.getText().toString().trim();

                    hideSoftInput();
                    // Leaves search mode, then rebuilds the adapter with the new keyword and the
                    // current city, keeping the selected page the same way the city picker path
                    // does.
                    ivSearch.setVisibility(View.GONE);
                    tabLayout.setVisibility(View.VISIBLE);
                    keyWord = str;
                    int currentItem = pagerAdapter.currentItem;
                    pagerAdapter = new O2OHomeTabPagerAdapter(getSupportFragmentManager(), tabTitle, city, keyWord);
                    viewPager.setAdapter(pagerAdapter);
                    viewPager.setCurrentItem(currentItem);
                }
                return false;
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // The first adapter uses the city derived from preferences and an empty keyword.
        pagerAdapter = new O2OHomeTabPagerAdapter(getSupportFragmentManager(), tabTitle, city, keyWord);
        viewPager.setOffscreenPageLimit(0);
        viewPager.setAdapter(pagerAdapter);
        tabLayout = (TabLayout) findViewById(R.id.sliding_tabs);
        tabLayout.setSelectedTabIndicatorColor(Color.TRANSPARENT);
        tabLayout.setupWithViewPager(viewPager);
        // Tapping the overlay closes search mode without applying the typed text; keyWord changes
        // only on the search action.
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivSearch.setVisibility(View.GONE);
                tabLayout.setVisibility(View.VISIBLE);
                hideSoftInput();
            }
        });
    }
}
