package com.mf.mfhr.ui.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * A screen under a translucent status bar is not resized for the soft keyboard (Android issue
 * 5497). This shrinks the screen's root view to the area above the keyboard while the keyboard is
 * up, and gives it back its full height when the keyboard goes away.
 */
public class AndroidBug5497Workaround {

    /**
     * The screen's own layout, the first child of android.R.id.content; it has to exist already,
     * so this runs after setContentView.
     */
    private final View content;
    private int visibleBottomPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        content = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect visible = new Rect();
        content.getWindowVisibleDisplayFrame(visible);
        // Global layout fires on every layout pass, including the one requestLayout below starts.
        // Acting only when the visible bottom moves keeps that pass from resizing again. The first
        // call always goes on, since the stored value starts at 0.
        if (visible.bottom == visibleBottomPrevious) {
            return;
        }
        visibleBottomPrevious = visible.bottom;
        // With a 1920 px screen and a visible bottom of 1100, 820 px are hidden, more than 480, so
        // the height becomes 1100 minus the parent's top on screen.
        int screenHeight = content.getRootView().getHeight();
        int[] location = new int[2];
        ((View) content.getParent()).getLocationOnScreen(location);
        // A hidden part of more than a quarter of the screen is the keyboard.
        content.getLayoutParams().height = screenHeight - visible.bottom > screenHeight / 4
                ? visible.bottom - location[1] : FrameLayout.LayoutParams.MATCH_PARENT;
        content.requestLayout();
    }
}
