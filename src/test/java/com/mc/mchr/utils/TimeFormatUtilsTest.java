package com.mc.mchr.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.mf.mfhr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TimeFormatUtilsTest {

    @Test
    public void timeGapLabelShowsOnlyForMessagesThreeMinutesApart() {
        TextView label = new TextView(RuntimeEnvironment.getApplication());
        assertEquals("MFHR", label.getContext().getString(R.string.app_name));

        // These are 2 min 59 s apart, under the three-minute gap, so no label shows.
        TimeFormatUtils.bindTimeGapLabel("2020-03-01 10:00:00", "2020-03-01 10:02:59", label);
        assertEquals(View.GONE, label.getVisibility());

        // Exactly 3 min apart already counts as a gap.
        TimeFormatUtils.bindTimeGapLabel("2020-03-01 10:00:00", "2020-03-01 10:03:00", label);
        assertEquals(View.VISIBLE, label.getVisibility());
        // The label shows the later time, to the minute.
        assertEquals("2020年03月01日 10:03", label.getText().toString());
    }
}
