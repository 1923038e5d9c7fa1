// Stand-in for the Android-PullToRefresh library (no registry serves it; used by the older screens only): a small working version. A vertical layout puts
// a label row above and below the wrapped view. Dragging down at the top (or up at the end) by more
// than a set distance and letting go shows the refreshing label and calls the listener; the caller
// ends it with onRefreshComplete. setRefreshing starts a pull-down refresh from code.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean fromStart() { return this == PULL_FROM_START || this == BOTH; }

        boolean fromEnd() { return this == PULL_FROM_END || this == BOTH; }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    protected final T refreshableView;
    private final Label header;
    private final Label footer;
    private final int touchSlop;
    private final float pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private Label pulling;
    private Label refreshing;
    private float downY;

    /**
     * Here the XML attributes reach only LinearLayout, so a ptrMode or other pull setting in a
     * layout is ignored; the library reads those attributes.
     */
    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        pullDistance = 64 * context.getResources().getDisplayMetrics().density;
        header = new Label(context);
        footer = new Label(context);
        refreshableView = createRefreshableView(context);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    protected abstract T createRefreshableView(Context context);

    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public ILoadingLayout getLoadingLayoutProxy(final boolean includeStart, final boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) header.pull = label;
                if (includeEnd) footer.pull = label;
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) header.release = label;
                if (includeEnd) footer.release = label;
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) header.refreshing = label;
                if (includeEnd) footer.refreshing = label;
            }
        };
    }

    /**
     * doScroll is ignored in this stub and the header just appears; the library scrolls the
     * refreshing header into view when doScroll is true.
     */
    public void setRefreshing(boolean doScroll) {
        if (refreshing == null && mode.fromStart()) startRefresh(header);
    }

    /**
     * The label is hidden at once here; the library scrolls the header or footer back out of view
     * with an animation.
     */
    public void onRefreshComplete() {
        if (refreshing != null) refreshing.setVisibility(GONE);
        refreshing = null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && refreshing == null && pulling == null) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && mode.fromStart() && isReadyForPullStart()) pulling = header;
            else if (dy < -touchSlop && mode.fromEnd() && isReadyForPullEnd()) pulling = footer;
        }
        return pulling != null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (pulling == null) return super.onTouchEvent(ev);
        boolean farEnough = Math.abs(ev.getY() - downY) > pullDistance;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                pulling.show(farEnough ? pulling.release : pulling.pull);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                Label label = pulling;
                pulling = null;
                if (farEnough && ev.getActionMasked() == MotionEvent.ACTION_UP) startRefresh(label);
                else label.setVisibility(GONE);
                break;
        }
        return true;
    }

    private void startRefresh(Label label) {
        refreshing = label;
        label.show(label.refreshing);
        if (listener == null) return;
        if (label == header) listener.onPullDownToRefresh(this);
        else listener.onPullUpToRefresh(this);
    }

    private static class Label extends TextView {
        CharSequence pull = "Pull to refresh";
        CharSequence release = "Release to refresh";
        CharSequence refreshing = "Loading...";

        Label(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            setPadding(0, pad, 0, pad);
            setVisibility(GONE);
        }

        void show(CharSequence text) {
            setText(text);
            setVisibility(VISIBLE);
        }
    }
}
