/*
 * A ViewGroup that stacks an optional title view above a main view, top to bottom from the top
 * padding. A title layout id of -1 means no title. The main view is stretched to fill the height
 * left under the title. onMeasure works out each child's size in the order the children were
 * added, and onLayout places them in that same order.
 */
package com.mf.mfhr.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * 控制头部的标题View和底部的View显示的Layout
 */
public class BaseLayout extends ViewGroup {

    public BaseLayout(Context context, int titleViewId, int mainViewId, LayoutInflater inflater) {
        super(context);

        if (titleViewId != -1) {
            // Inflating with this view as parent but without attaching keeps the layout's XML
            // width and height as its LayoutParams, which onMeasure reads.
            View titleView = inflater.inflate(titleViewId, this, false);
            addTitleView(titleView);
        }
        // Inflated with no parent, so addMainView supplies MATCH_PARENT params, and onMeasure
        // gives the view all the remaining height.
        View mainView = inflater.inflate(mainViewId, null);
        addMainView(mainView);

    }

    public BaseLayout(Context context, int titleViewId, View mainView, LayoutInflater inflater) {
        super(context);

        if (titleViewId != -1) {
            View titleView = inflater.inflate(titleViewId, this, false);
            addTitleView(titleView);
        }
        addMainView(mainView);

    }

    private void addMainView(View mainView) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mainView, params);
    }

    private void addTitleView(View titleView) {
        this.addView(titleView);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int top = getPaddingTop();
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            if (childView != null) {
                int childWidth = childView.getMeasuredWidth();
                int childHeight = childView.getMeasuredHeight();
                // Every child starts at x = 0 and sits directly below the one before, so the left
                // padding is not applied.
                childView.layout(0, top, childWidth, top + childHeight);
                top += childHeight;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure sets this view's own size from the specs, and that size is then divided
        // among the children.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int count = getChildCount();
        int childHeight = 0;

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            LayoutParams params = childView.getLayoutParams();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            int childHeightSpec;

            if (params.height == LayoutParams.MATCH_PARENT) {
                // A MATCH_PARENT child gets the height left after earlier children and the top
                // padding. For example, height 1000, top padding 20 and a 120 title leave 860 for
                // the main view.
                childHeightSpec = MeasureSpec.makeMeasureSpec(height - childHeight - getPaddingTop(), MeasureSpec.EXACTLY);
            } else {
                // Other heights are resolved against the parent spec, with only the top padding
                // counted as used space.
                childHeightSpec = android.view.ViewGroup.getChildMeasureSpec(heightMeasureSpec, getPaddingTop(), params.height);
            }

            childView.measure(childWidthSpec, childHeightSpec);
            childHeight += childView.getMeasuredHeight();
        }

    }
}
