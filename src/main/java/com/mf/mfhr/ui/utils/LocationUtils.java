/*
 * Keeps one shared instance that starts a single location request through the application's
 * location service and builds a static map image address for a given address.
 */
package com.mf.mfhr.ui.utils;

import android.net.Uri;

import com.mc.mchr.http.UserApi;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.lbs.MFLBSListener;

/**
 * 定位和地图工具：定位交给 MFHRApplication 的 LocationService；静态地图图片由服务器的 staticimage 路径按地址生成
 */
public class LocationUtils {

    private static final LocationUtils instance = new LocationUtils();

    private LocationUtils() {
    }

    public static LocationUtils getInstance() {
        return instance;
    }

    /**
     * 定位一次，结果在主线程回调
     */
    public void startLocation(MFLBSListener listener) {
        MFHRApplication.getInstance().locationService.requestLocation(listener);
    }

    /**
     * 以地址为中心并加标注的静态地图图片地址
     */
    public String getStaticMapURL(String address) {
        // The encoded address fills both the centre and the marker, so the pin sits at the middle
        // of the image.
        String encoded = Uri.encode(address);
        // When the system property is unset, the default base address is used.
        return System.getProperty(UserApi.SERVER_URL_PROPERTY, "http://localhost:8080/")
                + "staticimage?width=600&height=300&zoom=16&center=" + encoded + "&markers=" + encoded;
    }
}
