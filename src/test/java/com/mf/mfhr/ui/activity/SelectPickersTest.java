package com.mf.mfhr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mf.mfhr.R;
import com.mf.mfhr.ui.utils.QuantizeUtils;
import com.mf.mfhr.ui.widget.FlowLayout;
import com.seltaza.dao.DictionaryDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The pickers hand their choice back in the form the calling screens read it: the city's name
 * under "city" (SearchActivity looks its code up by name), the industry values under "industries"
 * joined with "$$" (CareerObjectiveActivity names them through QuantizeUtils, HREditCompanyInfo
 * through the dictionary), at most three of them.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectPickersTest {

    @Test
    public void choiceComesBackAsTheCallerReadsIt() {
        SelectCityActivity city = Robolectric.buildActivity(SelectCityActivity.class, new Intent()).setup().get();
        ListView cities = (ListView) city.findViewById(R.id.lv_select_city);
        // Row 1 exists only if at least one letter has cities.
        assertFalse(SelectCityActivity.LETTERS.isEmpty());
        // Row 0 is the first letter's heading, row 1 its first city.
        shadowOf(cities).performItemClick(1);
        assertEquals(Activity.RESULT_OK, shadowOf(city).getResultCode());
        String cityName = shadowOf(city).getResultIntent().getExtras().getString("city");
        // The result is the text of the clicked row.
        assertEquals(cities.getItemAtPosition(1), cityName);
        // SearchActivity looks the code up by this name, so the name must resolve in the
        // dictionary. An empty value means no match.
        assertFalse(DictionaryDao.getInstance().getValueByName(cityName).isEmpty());

        // An empty "previousIndustry" means no industry starts out chosen.
        Intent start = new Intent().putExtra("previousTitle", "求职意向").putExtra("previousIndustry", "");
        SelectIndustryActivity industry = Robolectric.buildActivity(SelectIndustryActivity.class, start).setup().get();
        FlowLayout chips = (FlowLayout) industry.findViewById(R.id.fl_select_industry);
        // Clicking from the fourth chip down means chips 3, 2 and 1 are taken and chip 0 is the
        // refused fourth pick.
        for (int i = 3; i >= 0; i--) {
            chips.getChildAt(i).performClick();     // the fourth pick is refused
        }
        industry.findViewById(R.id.tv_right).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(industry).getResultCode());
        String industries = shadowOf(industry).getResultIntent().getStringExtra("industries");
        // "$" is a regex anchor, so the literal "$$" separator has to be escaped for split.
        String[] values = industries.split("\\$\\$");
        assertEquals(3, values.length);
        StringBuilder names = new StringBuilder();
        for (String value : values) {
            names.append(names.length() > 0 ? "、" : "").append(DictionaryDao.getInstance().getIndustryCodeByValue(value));
        }
        // QuantizeUtils must produce the same "、"-joined names as the dictionary lookup above.
        assertEquals(names.toString(), QuantizeUtils.industriesName(industries));
        // The refused chip keeps text colour 0xFF666666.
        assertEquals(0xFF666666, ((TextView) chips.getChildAt(0)).getCurrentTextColor());
    }
}
