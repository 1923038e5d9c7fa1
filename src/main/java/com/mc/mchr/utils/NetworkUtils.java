/*
 * Extends the network layer's NetworkUtils, so its connectivity helpers can be called from this
 * package. It adds Wi-Fi and mobile checks and a coarse generation code, all read from the active
 * network.
 */
package com.mc.mchr.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The network layer's connectivity check (isNetworkConnected), plus the kind of network.
 */
public class NetworkUtils extends com.seltaza.network.utils.NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        // Another name for the inherited connectivity check.
        return isNetworkConnected(context);
    }

    public static boolean isWifi(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_WIFI);
    }

    public static boolean isMobileNetwork(Context context) {
        return isConnectedType(context, ConnectivityManager.TYPE_MOBILE);
    }

    /**
     * 0 without a connection, 2, 3 or 4 for a 2G, 3G or 4G (or newer) mobile network, 7 for
     * Wi-Fi or any other connection.
     */
    public static int getNetworkType(Context context) {
        // getActiveNetworkInfo is inherited from the parent class. A null result, meaning no
        // active network, yields 0.
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Every non-mobile connection, such as Wi-Fi or Ethernet, gets 7 without its subtype being
        // checked.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return 7;
        }
        // Mobile networks are sorted by subtype. For example, EDGE gives 2, LTE gives 4, and UMTS
        // falls to the default, 3.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
            // NR, the 5G subtype, is grouped with LTE under 4.
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                // Any subtype not listed, including unknown or future ones, counts as 3G.
                return 3;
        }
    }

    /**
     * True only when there is an active network, it is connected, and it is of the given type. A
     * connecting network does not count.
     */
    private static boolean isConnectedType(Context context, int type) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected() && info.getType() == type;
    }
}
