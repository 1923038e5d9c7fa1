package com.mf.mfhr.ui.widget.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：shows visibleItems rows of its adapter, the current item in the middle between two
 * lines. Dragging or flinging moves the rows; whichever row comes nearest the middle becomes the
 * current item (changing listeners hear each change), and once the finger is up and the fling is
 * over the wheel settles exactly on it (scrolling listeners hear the start and this end). Items do
 * not wrap round: the rows stop at the first and the last item, and setCurrentItem ignores an index
 * outside the items.
 */
public class WheelView extends View {

    private static final int LINE_COLOR = 0xFFDDDDDD;
    /**
     * Length in ms of the final slide that brings the nearest row exactly into the middle.
     */
    private static final int SETTLE_DURATION = 200;

    private AbstractWheelTextViewAdapter viewAdapter;
    /**
     * Must be at least 1, because onMeasure divides an exact height by it.
     */
    private int visibleItems = 5;
    private int currentItem = 0;
    /**
     * Height of one row in px, set by onMeasure. It stays 0 until then, and drawing and touches
     * wait for it because doScroll divides by it.
     */
    private int itemHeight = 0;
    /** How far the rows are drawn below their resting place (negative: above), in px. */
    private int scrollingOffset = 0;

    private final Scroller scroller;
    private final GestureDetector gestureDetector;
    /**
     * Scroller position already applied to the rows; each frame moves them by the difference only.
     */
    private int lastScrollY;
    /**
     * While a finger is down, computeScroll leaves the rows to the drag.
     */
    private boolean touching;
    /**
     * True from the first drag or fling until the wheel has settled; the scrolling listeners'
     * start and finish calls bracket this span.
     */
    private boolean isScrollingPerformed;
    /**
     * True while the scroller runs the settle slide rather than a fling, so the slide is started
     * only once.
     */
    private boolean justifying;

    /** The row views by item index, for the rows that may show now; the rest wait for reuse. */
    private final SparseArray<View> itemViews = new SparseArray<>();
    /**
     * Row views that left the range, handed back to the adapter as convert views.
     */
    private final List<View> recycledViews = new ArrayList<>();
    /** Parent handed to the adapter so inflated rows get layout params; the rows are never added. */
    private final LinearLayout itemsParent;
    private final Paint linePaint = new Paint();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelScrolledListener> scrollingListeners = new ArrayList<>();

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        itemsParent = new LinearLayout(context);
        gestureDetector = new GestureDetector(context, gestureListener);
        linePaint.setColor(LINE_COLOR);
        // Divider lines are one dp thick on any screen density.
        linePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics()));
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    /**
     * Shows a new adapter's items. The current index is kept (pulled back to the last item if the
     * new list is shorter) and no listener hears of it; a following setCurrentItem reports only if
     * it moves the wheel.
     */
    public void setWheelViewAdapter(AbstractWheelTextViewAdapter adapter) {
        viewAdapter = adapter;
        // Rows built by the previous adapter must not be offered to the new one as convert views.
        itemViews.clear();
        recycledViews.clear();
        scrollingOffset = 0;
        // Examples: with 3 items and current item 7 this gives 2; with no items it gives 0.
        currentItem = Math.max(0, Math.min(currentItem, adapter.getItemsCount() - 1));
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    public void setCurrentItem(int index) {
        // Ignored before an adapter is set, for an index out of range, or when already there, so
        // listeners hear only real changes.
        if (viewAdapter == null || index < 0 || index >= viewAdapter.getItemsCount() || index == currentItem) {
            return;
        }
        changeCurrentItem(index);
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrolledListener listener) {
        scrollingListeners.add(listener);
    }

    private void changeCurrentItem(int index) {
        int oldValue = currentItem;
        currentItem = index;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, oldValue, index);
        }
    }

    private int getItemsCount() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    /**
     * Keeps a view for every row from half the visible rows plus one above the current item to as
     * many below it, asking the adapter only for rows that had none.
     */
    private void updateItemViews() {
        // With 5 visible rows, half is 3, so current item 7 keeps rows 4 to 10. The extra row on
        // each side already has a view when it slides in during a scroll.
        int half = visibleItems / 2 + 1;
        int first = Math.max(0, currentItem - half);
        int last = Math.min(getItemsCount() - 1, currentItem + half);
        // Runs backwards because removeAt shifts the later entries down.
        for (int k = itemViews.size() - 1; k >= 0; k--) {
            int index = itemViews.keyAt(k);
            if (index < first || index > last) {
                recycledViews.add(itemViews.valueAt(k));
                itemViews.removeAt(k);
            }
        }
        for (int i = first; i <= last; i++) {
            if (itemViews.get(i) == null) {
                // Reuses the most recently freed view; whatever the adapter returns is what gets
                // stored.
                View cached = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
                itemViews.put(i, viewAdapter.getItem(i, cached, itemsParent));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without an exact height a row is as tall as the tallest row view wants (40dp with no rows).
        int rowWidth = 0;
        int rowHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                getResources().getDisplayMetrics());
        if (getItemsCount() > 0) {
            updateItemViews();
            rowHeight = 0;
            // Rows are measured unconstrained, so the widest and the tallest decide the wheel's
            // size.
            int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            for (int k = 0; k < itemViews.size(); k++) {
                View view = itemViews.valueAt(k);
                view.measure(unspecified, unspecified);
                rowWidth = Math.max(rowWidth, view.getMeasuredWidth());
                rowHeight = Math.max(rowHeight, view.getMeasuredHeight());
            }
        }
        int height;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
            height = MeasureSpec.getSize(heightMeasureSpec);
            // Rows share an exact height evenly: 300 px minus 20 px padding over 5 rows gives 56
            // px each, and the remainder is left unused.
            itemHeight = (height - getPaddingTop() - getPaddingBottom()) / visibleItems;
        } else {
            itemHeight = rowHeight;
            height = resolveSize(itemHeight * visibleItems + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        }
        setMeasuredDimension(resolveSize(rowWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getItemsCount() == 0 || itemHeight == 0) {
            return;
        }
        // Refreshes the row views for the current item, which scrolling may have changed since
        // layout.
        updateItemViews();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Top of the middle row: a height of 300 with no padding and 60 px rows gives 120.
        int centerTop = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - itemHeight) / 2;
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY);
        canvas.save();
        // Clipped to the padding so rows beyond the ends don't spill over it.
        canvas.clipRect(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        for (int k = 0; k < itemViews.size(); k++) {
            View view = itemViews.valueAt(k);
            // Remeasured on every draw, because a recycled view may last have been measured for
            // another size.
            view.measure(widthSpec, heightSpec);
            view.layout(0, 0, width, itemHeight);
            canvas.save();
            // Item k sits (k - current) rows from the middle, shifted by the live scroll offset.
            canvas.translate(getPaddingLeft(), centerTop + (itemViews.keyAt(k) - currentItem) * itemHeight + scrollingOffset);
            view.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
        // Drawn after the restore, so the lines cross the full width, padding included.
        canvas.drawLine(0, centerTop, getWidth(), centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, getWidth(), centerTop + itemHeight, linePaint);
    }

    /**
     * Moves the rows by delta px. The row nearest the middle becomes the current item; past the
     * first or the last item the rows do not move.
     */
    private void doScroll(int delta) {
        scrollingOffset += delta;
        // Rows passed, rounded. With 60 px rows, an offset of 35 rounds to 1: the row above
        // becomes current and the offset becomes -25.
        int steps = Math.round((float) scrollingOffset / itemHeight);
        int index = Math.max(0, Math.min(getItemsCount() - 1, currentItem - steps));
        scrollingOffset -= (currentItem - index) * itemHeight;
        // At the first or last item the leftover pull past the end is dropped, so the rows stop
        // there.
        if ((index == 0 && scrollingOffset > 0) || (index == getItemsCount() - 1 && scrollingOffset < 0)) {
            scrollingOffset = 0;
        }
        if (index != currentItem) {
            changeCurrentItem(index);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed even when ignored, so they don't reach the views below.
        if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The dialog's or list's parent must not take the drag over.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        // touching is updated before the detector sees the event. On UP, a fling started here is
        // therefore already running when computeScroll next runs.
        gestureDetector.onTouchEvent(event);
        if (!touching) {
            // computeScroll settles the rows once any fling is over.
            postInvalidateOnAnimation();
        }
        return true;
    }

    private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            // A new touch stops any fling or settle slide and takes over the rows.
            scroller.forceFinished(true);
            justifying = false;
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            startScrolling();
            // distanceY is the old minus the new position; negated, a finger moving down moves the
            // rows down.
            doScroll((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            startScrolling();
            // The fling starts at 0, and the rows follow the change in its position.
            lastScrollY = 0;
            // The bounds keep the fling within the items. With 10 items, current item 3 and 60 px
            // rows, Y stays in -360..180.
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0,
                    -(getItemsCount() - 1 - currentItem) * itemHeight, currentItem * itemHeight);
            return true;
        }
    };

    private void startScrolling() {
        // Listeners hear the start once per gesture and settle, not on every move.
        if (!isScrollingPerformed) {
            isScrollingPerformed = true;
            for (OnWheelScrolledListener listener : scrollingListeners) {
                listener.onScrollingStarted(this);
            }
        }
    }

    @Override
    public void computeScroll() {
        // Idle, or the finger is driving the rows.
        if (!isScrollingPerformed || touching) {
            return;
        }
        if (scroller.computeScrollOffset()) {
            int y = scroller.getCurrY();
            int delta = y - lastScrollY;
            lastScrollY = y;
            if (delta != 0) {
                doScroll(delta);
            }
            // Keeps frames coming until the scroller ends.
            postInvalidateOnAnimation();
        } else if (!justifying && scrollingOffset != 0) {
            // Slide the nearest row exactly into the middle.
            justifying = true;
            lastScrollY = 0;
            // A slide of minus the offset ends with the offset at 0.
            scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
            postInvalidateOnAnimation();
        } else {
            justifying = false;
            isScrollingPerformed = false;
            for (OnWheelScrolledListener listener : scrollingListeners) {
                listener.onScrollingFinished(this);
            }
            invalidate();
        }
    }
}
