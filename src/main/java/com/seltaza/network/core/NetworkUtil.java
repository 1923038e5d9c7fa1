package com.seltaza.network.core;

import android.content.Context;

import java.util.HashSet;

/**
 * Sets the account the network layer holds; null drops it (logout).
 */
public class NetworkUtil {

    /**
     * commit writes synchronously, so a read right after sees the new set; a null set removes the
     * key.
     */
    public static void init(Context context, HashSet<String> accountSet) {
        context.getSharedPreferences(com.seltaza.network.util.NetworkUtil.PREFERENCES_NAME, Context.MODE_PRIVATE)
                .edit()
                .putStringSet(com.seltaza.network.util.NetworkUtil.KEY_ACCOUNT, accountSet)
                .commit();
    }
}
