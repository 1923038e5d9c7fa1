/*
 * Drives WheelView through setCurrentItem, a simulated drag and an adapter swap. Every change
 * report is recorded as "old>new" to check which moves are reported and where the index gets
 * clamped.
 */
package com.mf.mfhr.ui.widget.wheel;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {

    @Test
    public void reportsEachNewCurrentItemAndStopsAtTheEnds() {
        List<String> months = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Items are 1月 to 12月 at indexes 0 to 11.
            months.add(i + "月");
        }
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication(), null);
        WheelTextViewAdapter adapter = new WheelTextViewAdapter(wheel.getContext(), months, 0);
        // Five visible items in a view 200px high give the 40px rows that the drag below relies
        // on.
        wheel.setVisibleItems(5);
        wheel.setWheelViewAdapter(adapter);
        final List<String> changes = new ArrayList<>();
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + ">" + newValue);
            }
        });

        wheel.setCurrentItem(3);
        // Setting the same index again reports nothing.
        wheel.setCurrentItem(3);
        // indexOf misses (-1) and indexes past the list leave the wheel where it is.
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(12);
        assertEquals(Arrays.asList("0>3"), changes);
        // Index 3 is the fourth item.
        assertEquals("4月", adapter.getItemText(wheel.getCurrentItem()));

        // 40px rows; a drag up by far more than the rows below stops on the last month.
        wheel.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 300, 200);
        // Going from 100 to -2000 moves 2100px, far more than the 8 rows of 40px below index 3, so
        // the drag ends at index 11 with a single report.
        drag(wheel, 100, -2000);
        assertEquals(Arrays.asList("0>3", "3>11"), changes);
        assertEquals("12月", adapter.getItemText(wheel.getCurrentItem()));

        // A shorter list pulls the index back to its last item without a report.
        wheel.setWheelViewAdapter(new WheelTextViewAdapter(wheel.getContext(), Arrays.asList("2015年", "2016年"), 0));
        // Index 11 is out of range for two items, so it is clamped to 1.
        assertEquals(1, wheel.getCurrentItem());
        assertEquals(2, changes.size());
    }

    /**
     * Sends a press and then two moves, to the midpoint after 500ms and to the end after 1000ms,
     * all at x 150, the middle of the 300px width; no release is sent.
     */
    private static void drag(WheelView wheel, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 150, fromY, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 150, (fromY + toY) / 2, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 150, toY, 0));
    }
}
