package com.mf.mfhr;

/**
 * Robolectric (the app's host here) uses this in place of MFHRApplication. The host gives the app no
 * native library folder, which a device always does and Fresco's SoLoader reads at start.
 */
public class TestMFHRApplication extends MFHRApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate, since SoLoader reads this folder during the app's setup.
        getApplicationInfo().nativeLibraryDir = getFilesDir().getAbsolutePath();
        super.onCreate();
    }
}
