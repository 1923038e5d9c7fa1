// Stand-in for the Tencent AV (audio/video) SDK (no registry serves it): camera control. No camera exists here: camera
// requests report failure asynchronously on the main looper; the preview callback is kept.
package com.tencent.av.sdk;

import android.os.Handler;
import android.os.Looper;

public class AVVideoCtrl {
    public static final int FRONT_CAMERA = 0;
    public static final int BACK_CAMERA = 1;
    private static final int ERR_NO_CAMERA = -1;

    public interface CameraPreviewChangeCallback {
        void onCameraPreviewChangeCallback(int cameraId);
    }

    private CameraPreviewChangeCallback previewChangeCallback;

    public int enableCamera(int cameraId, boolean enable, final AVCallback callback) {
        return noCamera(callback);
    }

    public int switchCamera(int cameraId, final AVCallback callback) {
        return noCamera(callback);
    }

    public void setCameraPreviewChangeCallback(CameraPreviewChangeCallback callback) {
        previewChangeCallback = callback;
    }

    private static int noCamera(final AVCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(ERR_NO_CAMERA, "no camera available"));
        return 0;
    }
}
