package com.mf.mfhr.ui.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 左滑显示操作按钮的列表项布局。
 * The first child is the bottom view (the action, e.g. a delete button), laid at the right edge;
 * the second is the top view (the content), which a left swipe drags over by up to the bottom
 * view's width. The delegate hears when a row starts opening and when it ends fully open or closed;
 * close() and closeWithAnim() never call it while they run.
 */
public class SwipeItemLayout extends FrameLayout {

    private static final int STATUS_CLOSED = 0;
    private static final int STATUS_OPENED = 1;
    private static final int STATUS_MOVING = 2;

    private ViewDragHelper mDragHelper;
    private View mBottomView;
    private View mTopView;
    private int mTopLeft = 0;
    private int mStatus = STATUS_CLOSED;
    private SwipeItemLayoutDelegate mDelegate;
    /** Set while close()/closeWithAnim() run, so the delegate is not called back from inside them. */
    private boolean mQuiet = false;

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDragHelper = ViewDragHelper.create(this, mDragCallback);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The child order comes from the XML, and the top view is drawn over the bottom one. At
        // least two children are needed, or onLayout fails.
        mBottomView = getChildAt(0);
        mTopView = getChildAt(1);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        // The bottom view is pinned to the right edge at full height, so opening reveals it.
        mBottomView.layout(width - mBottomView.getMeasuredWidth(), 0, width, height);
        // mTopLeft carries the drag position through any relayout, so a layout pass keeps the top
        // view where it was dragged.
        mTopView.layout(mTopLeft, 0, mTopLeft + width, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture here, so the helper sees the moves and the
        // release.
        return true;
    }

    @Override
    public void computeScroll() {
        // Each frame advances the settle and posts the next one until the top view arrives.
        if (mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private ViewDragHelper.Callback mDragCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the top view can be dragged.
            return child == mTopView;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            // The list must not take the gesture over once a row is being dragged sideways.
            getParent().requestDisallowInterceptTouchEvent(true);
            // This fires only from fully closed. Grabbing a row that is open or mid-settle does
            // not report a start.
            if (mStatus == STATUS_CLOSED && mDelegate != null) {
                mDelegate.onSwipeItemLayoutStartOpen(SwipeItemLayout.this);
            }
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A range of 0 (a bottom view with no width) leaves nothing to drag.
            return mBottomView.getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // The left edge is kept between -bottomWidth and 0. For a 160-wide bottom view, -200
            // becomes -160 and 30 becomes 0.
            return Math.max(-mBottomView.getWidth(), Math.min(0, left));
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // The row never moves vertically.
            return 0;
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            // The position is kept for onLayout, the release decision and the status.
            mTopLeft = left;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            // A fling decides by its direction; a slow release by whether more than half of the
            // bottom view shows.
            int openLeft = -mBottomView.getWidth();
            // For a 160-wide bottom view, openLeft is -160 and half of it is -80. A slow release
            // at -90 opens and one at -70 closes. A rightward fling always closes.
            boolean open = xvel < -mDragHelper.getMinVelocity()
                    || (xvel <= mDragHelper.getMinVelocity() && mTopLeft < openLeft / 2);
            mDragHelper.settleCapturedViewAt(open ? openLeft : 0, 0);
            ViewCompat.postInvalidateOnAnimation(SwipeItemLayout.this);
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Dragging and settling both count as moving.
            if (state != ViewDragHelper.STATE_IDLE) {
                mStatus = STATUS_MOVING;
                return;
            }
            if (mTopLeft == 0) {
                mStatus = STATUS_CLOSED;
            } else if (mTopLeft == -mBottomView.getWidth()) {
                mStatus = STATUS_OPENED;
            } else {
                // Going idle short of either end leaves the status MOVING and tells the delegate
                // nothing.
                return;
            }
            if (mQuiet || mDelegate == null) {
                return;
            }
            if (mStatus == STATUS_CLOSED) {
                mDelegate.onSwipeItemLayoutClosed(SwipeItemLayout.this);
            } else {
                mDelegate.onSwipeItemLayoutOpened(SwipeItemLayout.this);
            }
        }
    };

    /**
     * 无动画关闭
     */
    public void close() {
        // abort() jumps any settle to its end and goes idle at once; mQuiet keeps that idle
        // callback from the delegate.
        mQuiet = true;
        mDragHelper.abort();
        mQuiet = false;
        // abort may leave mTopLeft at the settle target, so both fields are reset afterwards.
        // requestLayout then puts the top view back at 0.
        mTopLeft = 0;
        mStatus = STATUS_CLOSED;
        requestLayout();
    }

    /**
     * 有动画关闭; the delegate hears onSwipeItemLayoutClosed once the row has slid shut.
     */
    public void closeWithAnim() {
        // mQuiet only covers this call. The idle callback comes later from computeScroll, so the
        // delegate does hear onSwipeItemLayoutClosed.
        mQuiet = true;
        // This returns false when the top view is already at 0. The helper then goes idle inside
        // the quiet window, so no callback follows.
        if (mDragHelper.smoothSlideViewTo(mTopView, 0, 0)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
        mQuiet = false;
    }

    public boolean isCompletelyOpened() {
        // The row counts as opened only once it has settled at the full width; mid-drag both
        // checks are false.
        return mStatus == STATUS_OPENED;
    }

    public boolean isCompletelyClosed() {
        return mStatus == STATUS_CLOSED;
    }

    public void setDelegate(SwipeItemLayoutDelegate delegate) {
        mDelegate = delegate;
    }

    public interface SwipeItemLayoutDelegate {
        /** 变为完全打开状态 */
        void onSwipeItemLayoutOpened(SwipeItemLayout swipeItemLayout);

        /** 变为完全关闭状态 */
        void onSwipeItemLayoutClosed(SwipeItemLayout swipeItemLayout);

        /** 从关闭状态开始打开 */
        void onSwipeItemLayoutStartOpen(SwipeItemLayout swipeItemLayout);
    }
}
