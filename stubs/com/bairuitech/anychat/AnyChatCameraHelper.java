// Stand-in for the AnyChat video SDK (no registry serves it; used by the older screens only): the local camera behind a preview surface. No
// camera is opened here; it keeps the chosen capture device and which one faces the user.
package com.bairuitech.anychat;

import android.content.Context;
import android.view.SurfaceHolder;

public class AnyChatCameraHelper implements SurfaceHolder.Callback {
    private Context context;
    private int capture;

    public void SetContext(Context context) {
        this.context = context;
    }

    public void SelectVideoCapture(int capture) {
        this.capture = capture;
    }

    public void SwitchCamera() {
        capture = capture == 0 ? 1 : 0;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
