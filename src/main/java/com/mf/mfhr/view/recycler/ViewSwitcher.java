package com.mf.mfhr.view.recycler;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Holds one view at a time: switchView puts the given view in place of the one shown.
 */
public class ViewSwitcher extends FrameLayout {

	public ViewSwitcher(Context context) {
		super(context);
	}

	public void switchView(android.view.View view) {
		// The old view is removed first, so only the given view remains.
		removeAllViews();
		addView(view);
	}
}
