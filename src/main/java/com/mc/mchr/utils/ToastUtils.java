/*
 * Shows toasts through one shared Toast object, made on the first visible call and reused
 * afterwards, so a new message replaces the text of the one on screen. The shorter overloads all
 * end in showToastInternal with a short duration. That method moves the call to the main thread,
 * sets the text, an optional icon and the gravity, and then shows the toast.
 */
package com.mc.mchr.utils;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mc.mchr.AppInitializer;

public class ToastUtils {
    private static Toast toast;
    /**
     * Offsets of the Toast as first made, kept so that non-centered toasts go back to the default
     * spot after a centered one has set them to zero.
     */
    private static int xOffset;
    private static int yOffset;

    public static void cancelToast() {
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void showToast(CharSequence text) {
        showToastWithIconAndGravity(text, 0, Gravity.BOTTOM | Gravity.CENTER);
    }

    public static void showToastWithIcon(CharSequence text, int iconRes) {
        showToastWithIconAndGravity(text, iconRes, Gravity.CENTER);
    }

    public static void showToastWithIconAndGravity(CharSequence text, int iconRes, int gravity) {
        showToastInternal(text, iconRes, gravity,
                Toast.LENGTH_SHORT);
    }

    public static void showToastInternal(final CharSequence text, final int iconRes, final int gravity, final int duration) {
        // The one Toast belongs to the looper it is made on; a worker's looper may quit after its
        // message (the image saves), so calls from other threads are shown on the main one.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showToastInternal(text, iconRes, gravity, duration);
                }
            });
            return;
        }
        // Nothing is shown when there is neither text nor an icon.
        if (!TextUtils.isEmpty(text) || iconRes != 0) {
            if (toast == null) {
                toast = Toast.makeText(AppInitializer.application, text, duration);
                xOffset = toast.getXOffset();
                yOffset = toast.getYOffset();
            }
            toast.setText(text);
            View view = toast.getView();
            View messageView = view.findViewById(android.R.id.message);
            if (messageView != null && messageView instanceof TextView) {
                TextView textView = (TextView) messageView;
                // An iconRes of 0, as showToast passes, makes getDrawable throw, and the catch
                // clears any icon left over from an earlier call.
                try {
                    // Centered toasts put the icon above the text; other gravities, including
                    // BOTTOM | CENTER from showToast, put it to the left.
                    if (gravity == Gravity.CENTER) {
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, AppInitializer.application.getResources().getDrawable(iconRes), null, null);
                    } else {
                        textView.setCompoundDrawablesWithIntrinsicBounds(AppInitializer.application.getResources().getDrawable(iconRes), null, null, null);
                    }
                    textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, AppInitializer.application.getResources().getDisplayMetrics()));
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                            null, null);
                }
            }
            if (gravity == Gravity.CENTER) {
                toast.setGravity(Gravity.CENTER, 0, 0);
            } else {
                toast.setGravity(gravity, xOffset, yOffset);
            }

            toast.setDuration(duration);
            toast.show();
        }
    }
}
