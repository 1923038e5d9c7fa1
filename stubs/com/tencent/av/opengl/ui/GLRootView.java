// Stand-in for the Tencent AV (audio/video) SDK (no registry serves it): the OpenGL view video is drawn into. No video is
// rendered here, so it is a plain View.
package com.tencent.av.opengl.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class GLRootView extends View {
    public GLRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Rendering pauses with the screen; nothing renders here. */
    public void onPause() {
    }

    public void onResume() {
    }
}
