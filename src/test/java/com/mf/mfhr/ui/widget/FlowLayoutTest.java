/*
 * Checks how FlowLayout wraps children into rows: four fixed-size children with 10px spacing are
 * laid out in a layout 100px wide, and their positions and the measured height are checked against
 * values traced by hand.
 */
package com.mf.mfhr.ui.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    @Test
    public void wrapsChildrenIntoRowsWithinItsWidth() {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        View a = tag(layout, 40);
        View b = tag(layout, 40);
        View c = tag(layout, 40);
        View wide = tag(layout, 150);

        // The width is exactly 100, while the height is AT_MOST 1000, so the layout picks its own
        // height from its rows.
        layout.measure(MeasureSpec.makeMeasureSpec(100, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1000, MeasureSpec.AT_MOST));
        layout.layout(0, 0, 100, layout.getMeasuredHeight());

        // 40 + 10 + 40 fits in 100; a third tag would reach 140, so it starts the next row,
        // 20 (tag) + 10 (spacing) lower. A tag wider than the row gets a row to itself.
        assertEquals(0, a.getLeft());
        // b sits at 40 + 10.
        assertEquals(50, b.getLeft());
        assertEquals(0, b.getTop());
        assertEquals(0, c.getLeft());
        assertEquals(30, c.getTop());
        assertEquals(0, wide.getLeft());
        assertEquals(60, wide.getTop());
        // Rows start at 0, 30 and 60, and the last one ends at 60 + 20 = 80, so no spacing is
        // added below the last row.
        assertEquals(80, layout.getMeasuredHeight());
    }

    /**
     * Adds a child 20px high of the given width, whose layout params carry the 10px spacing the
     * layout puts between children.
     */
    private static View tag(FlowLayout layout, int width) {
        View view = new View(layout.getContext());
        FlowLayout.LayoutParams lp = new FlowLayout.LayoutParams(width, 20);
        lp.horizontalSpacing = 10;
        lp.verticalSpacing = 10;
        view.setLayoutParams(lp);
        layout.addView(view);
        return view;
    }
}
