/*
 * Footer row for a list that loads more items. A ViewSwitcher holding a progress indicator sits
 * beside a text label, both centered in a full-width row. setLoadMoreState moves the footer
 * between loading, no-more and hidden, and setLoadMoreIndicatorStyle swaps the indicator. The one-
 * and two-argument constructors chain to the three-argument one, so initView runs exactly once.
 */
package com.mf.mfhr.view.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadMoreFooter extends LinearLayout {

	private TextView mTextView;
    private ViewSwitcher mViewSwitcher;

    /**
     * STATE_COMPLETED hides the whole footer, and any value not listed leaves it unchanged.
     */
    public static final int STATE_LOADING = 0;
    public static final int STATE_COMPLETED = 1;
    public static final int STATE_NO_MORE = 2;
    
    public LoadMoreFooter(Context context) {
        this(context, null);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
    	setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER);

        // The switcher must exist before setLoadMoreIndicatorStyle runs, because that method
        // places the indicator in it.
        mViewSwitcher = new ViewSwitcher(context);
        mViewSwitcher.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        // -1 selects the system progress bar
        setLoadMoreIndicatorStyle(-1);
        addView(mViewSwitcher);

        mTextView = new TextView(context);
        mTextView.setText("正在加载...");
        mTextView.setTextColor(0xff727272);
        mTextView.setTextSize(14);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Converts 8dp to pixels for the screen; at density 2.0 this gives 16.
        int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                getResources().getDisplayMetrics());
        // Margins go on the left, top and bottom only, which spaces the text away from the
        // indicator.
        layoutParams.setMargins(margins, margins, 0, margins);
        mTextView.setLayoutParams(layoutParams);
        addView(mTextView);
    }

    public void setLoadMoreIndicatorStyle(int style) {
        // Any value other than -1 is passed on as a LoadingIndicatorView style and drawn in grey.
        if (style == -1) {
            mViewSwitcher.switchView(new ProgressBar(getContext(), null, android.R.attr.progressBarStyle));
        } else {
            LoadingIndicatorView loadingIndicatorView = new LoadingIndicatorView(getContext());
            loadingIndicatorView.setLoadingIndicatorColor(0xffb6b6b6);
            loadingIndicatorView.setLoadingIndicatorStyle(style);
            mViewSwitcher.switchView(loadingIndicatorView);
        }
    }

    public void setLoadMoreState(int state) {
        switch (state) {
            case STATE_LOADING:
                setVisibility(VISIBLE);
                // STATE_NO_MORE hides the indicator, so loading must show it again explicitly.
                // STATE_COMPLETED hides only the footer and leaves the indicator's own visibility
                // as it was.
                mViewSwitcher.setVisibility(VISIBLE);
                mTextView.setText("正在加载...");
                break;
            case STATE_NO_MORE:
                setVisibility(VISIBLE);
                mViewSwitcher.setVisibility(GONE);
                mTextView.setText("没有更多了！");
                break;
            case STATE_COMPLETED:
                setVisibility(GONE);
                break;
            default:
                break;
        }
    }
}
