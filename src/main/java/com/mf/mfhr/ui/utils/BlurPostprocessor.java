package com.mf.mfhr.ui.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.facebook.imagepipeline.request.BasePostprocessor;

/**
 * Fresco postprocessor that blurs the decoded image in place with RSBlur. The radius must be in
 * RenderScript's range, above 0 and up to 25.
 */
public class BlurPostprocessor extends BasePostprocessor {

    private final Context context;
    private final int radius;

    public BlurPostprocessor(Context context, int radius) {
        // Application context, so a pending image request holds on to no activity.
        this.context = context.getApplicationContext();
        this.radius = radius;
    }

    @Override
    public void process(Bitmap bitmap) {
        // The bitmap passed in is changed in place; nothing new is returned.
        RSBlur.blur(context, bitmap, radius);
    }
}
