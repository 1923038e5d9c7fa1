package com.mf.mfhr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The resume preview's outer scroll container; the screen only shows or hides it.
 */
public class MyScrollview extends ScrollView {

    /**
     * This adds nothing to ScrollView. XML inflation calls this two-argument constructor.
     */
    public MyScrollview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
