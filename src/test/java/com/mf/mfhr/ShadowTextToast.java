package com.mf.mfhr;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/**
 * Host stand-in: a device gives an app that targets SDK 25 a text toast whose view holds the
 * message TextView (android.R.id.message), which ToastUtils styles; Robolectric's toast has no view.
 */
@Implements(Toast.class)
public class ShadowTextToast extends ShadowToast {

    @Implementation
    protected static Toast makeText(Context context, CharSequence text, int duration) {
        Toast toast = new Toast(context);
        TextView message = new TextView(context);
        // The message TextView sits under android.R.id.message inside the view, as on a device.
        message.setId(android.R.id.message);
        FrameLayout view = new FrameLayout(context);
        view.addView(message);
        toast.setView(view);
        // Set after the view is attached, so the text has its message TextView to go into.
        toast.setText(text);
        toast.setDuration(duration);
        return toast;
    }
}
