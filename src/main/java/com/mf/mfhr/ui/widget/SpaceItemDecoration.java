package com.mf.mfhr.ui.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Puts a gap of space pixels before every item but the first, so the items of a horizontal list
 * stand apart without a gap at either end.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view being removed reports NO_POSITION (-1), so, like item 0, it gets no gap.
        if (parent.getChildAdapterPosition(view) > 0) {
            // Only the left offset is set, so the gap suits horizontal lists; the other sides stay
            // 0.
            outRect.left = space;
        }
    }
}
