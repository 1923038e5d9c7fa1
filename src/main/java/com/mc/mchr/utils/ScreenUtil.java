package com.mc.mchr.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/**
 * Sizes of the system bars and of the soft keyboard, in pixels, and dp to pixels.
 */
public class ScreenUtil {

    public static int dp2px(Context context, float dp) {
        // Rounds to the nearest pixel: 10dp at density 1.5 gives 15, and 1dp at density 2.75 gives
        // 3.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    /**
     * How much of the window the keyboard covers; 0 while it is hidden. The navigation bar also
     * lies below the visible frame, so only a larger gap counts.
     */
    public static int getKeyboardHeight(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        // For example, a root of 2000 with a visible bottom of 1200 gives a gap of 800. With a 120
        // navigation bar, that leaves 680.
        int gap = decorView.getRootView().getHeight() - visible.bottom;
        int navigationBarHeight = getNavigationBarHeight(activity);
        return gap > navigationBarHeight ? gap - navigationBarHeight : 0;
    }

    private static int getSystemDimension(Context context, String name) {
        // Looked up by name among the platform's resources. A device without the resource gives 0.
        int resId = context.getResources().getIdentifier(name, "dimen", "android");
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
