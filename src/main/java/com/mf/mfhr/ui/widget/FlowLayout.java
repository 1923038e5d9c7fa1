package com.mf.mfhr.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局：子View从左到右排列，放不下时换到下一行。
 * Each child's LayoutParams carry the gap after it (horizontalSpacing) and the gap below its row
 * (verticalSpacing); a row is as tall as its tallest child and children sit at its top.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An unspecified width never wraps; otherwise a row ends before a child would pass the
        // right padding. A child wider than the whole row still gets a row of its own.
        boolean wrap = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        // This is the content width available to children. For example, a width of 400 with 16
        // padding on each side gives 368.
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();

        int x = 0;
        int y = 0;
        int lineHeight = 0;
        int lineGap = 0;
        int usedWidth = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild takes this layout's padding off the specs it passes to the child.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The cast holds because checkLayoutParams makes every child carry these LayoutParams.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth();

            // x > 0 keeps a child wider than the row from leaving an empty row before it. For
            // example, with maxWidth 300 and 120-wide children spaced 10, the children sit at 0
            // and 130. The third would end at 380, so it wraps.
            if (wrap && x > 0 && x + childWidth > maxWidth) {
                // The next row starts below the tallest child of this row plus the largest
                // verticalSpacing in it.
                y += lineHeight + lineGap;
                x = 0;
                lineHeight = 0;
                lineGap = 0;
            }
            // onLayout reads these stored positions, so it relies on a measure pass having run
            // first.
            lp.x = x;
            lp.y = y;
            // The spacing after the last child of a row is not counted in the width.
            usedWidth = Math.max(usedWidth, x + childWidth);
            x += childWidth + lp.horizontalSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            lineGap = Math.max(lineGap, lp.verticalSpacing);
        }

        int width = usedWidth + getPaddingLeft() + getPaddingRight();
        // The last row's verticalSpacing is not added to the height.
        int height = y + lineHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Positions were worked out in onMeasure and kept in each child's LayoutParams.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.x;
            int top = getPaddingTop() + lp.y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Params of any other type go through generateLayoutParams(p).
        return p instanceof LayoutParams;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Only width and height are copied, so both spacings start at 0.
        return new LayoutParams(p.width, p.height);
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        /** 与右侧下一个子View的间距(px) */
        public int horizontalSpacing;
        /** 与下一行的间距(px) */
        public int verticalSpacing;

        private int x;
        private int y;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        LayoutParams(Context context, AttributeSet attrs) {
            // XML supplies only layout_width and layout_height; the spacings stay 0 until set in
            // code.
            super(context, attrs);
        }
    }
}
