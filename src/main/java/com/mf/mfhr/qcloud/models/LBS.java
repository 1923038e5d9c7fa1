package com.mf.mfhr.qcloud.models;

/**
 * 直播位置信息, as the server sends it inside a LiveInfo.
 */
public class LBS {
    /**
     * Only toString reads these fields. Unset coordinates print as 0.0, and a null address prints
     * as "null".
     */
    private double longitude;
    private double latitude;
    private String address;

    @Override
    public String toString() {
        return "LBS{" +
                "longitude=" + longitude +
                ", latitude=" + latitude +
                ", address='" + address + '\'' +
                '}';
    }
}
