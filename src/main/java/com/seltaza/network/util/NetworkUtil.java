package com.seltaza.network.util;

import android.content.Context;

import com.seltaza.network.utils.NetworkUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Connectivity check and read access to the account the network layer holds: the server's
 * cookies, kept as "name=value" strings (written by core.NetworkUtil).
 */
public class NetworkUtil {

    /**
     * Both constants are shared with core.NetworkUtil, which writes under the same file and key.
     */
    public static final String PREFERENCES_NAME = "seltaza_network";
    public static final String KEY_ACCOUNT = "account";

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkConnected(context);
    }

    /**
     * The stored account cookies, or null when no account is held.
     */
    public static HashSet<String> getAccountSet(Context context) {
        Set<String> account = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
                .getStringSet(KEY_ACCOUNT, null);
        // The set SharedPreferences returns must not be modified, so callers get a copy.
        return account == null ? null : new HashSet<>(account);
    }

    /**
     * The stored cookies; empty when no account is held.
     */
    public static HashSet<String> getCookies(Context context) {
        HashSet<String> cookies = getAccountSet(context);
        // Never null, so callers can iterate without a check.
        return cookies == null ? new HashSet<String>() : cookies;
    }
}
