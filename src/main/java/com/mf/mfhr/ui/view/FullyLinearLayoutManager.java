/*
 * LinearLayoutManager that sizes its RecyclerView to fit its content: onMeasure measures every
 * adapter item through measureScrapChild and adds their sizes along the orientation. The shared
 * mMeasuredDimension array carries each item's size from measureScrapChild back to onMeasure.
 */
package com.mf.mfhr.ui.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class FullyLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch pair [width, height], margins included, rewritten by each successful
     * measureScrapChild call and read right after it; a failed call leaves the previous values in
     * place.
     */
    private int[] mMeasuredDimension = new int[2];

    public FullyLinearLayoutManager(Context context) {
        super(context);

    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Takes the item's view from the recycler, measures it with the parent's width spec and a
     * height spec derived from heightSpec, vertical padding and the item's layout height, then
     * returns the view to the recycler; any exception is swallowed and leaves the array unchanged.
     */
    private void measureScrapChild(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p =
                        (RecyclerView.LayoutParams) view.getLayoutParams();
                int childHeightSpec = ViewGroup.getChildMeasureSpec(
                        heightSpec,
                        getPaddingTop() + getPaddingBottom(),
                        p.height);

                view.measure(widthSpec,childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin
                        + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }


    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        // Vertical example: items 40, 50 and 60px high give a height of 150px, while the width is
        // taken from widthSpec; horizontally the item widths are summed and the first item's
        // height is used.
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        // Sum the item sizes along the orientation; the cross size comes from the first item
        for (int i = 0; i < getItemCount(); i++) {
            try {
                measureScrapChild(recycler, i, widthSpec, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), mMeasuredDimension);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }

                if (getOrientation() == HORIZONTAL) {
                    width = width + mMeasuredDimension[0];
                    if (i == 0) {
                        height = mMeasuredDimension[1];
                    }
                } else {
                    height = height + mMeasuredDimension[1];
                    if (i == 0) {
                        width = mMeasuredDimension[0];
                    }
                }


        }
        // EXACTLY falls through into the empty cases, so an exact height spec overrides the summed
        // height and the other modes keep it.
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        // The spec width wins for vertical lists and for exact width specs; only a horizontal list
        // with a non-exact width keeps the summed width.
        if (getOrientation() != HORIZONTAL || widthMode == View.MeasureSpec.EXACTLY) {
            width = View.MeasureSpec.getSize(widthSpec);
        }
        setMeasuredDimension(width,height);

    }
}
