package com.seltaza.network.util;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What the HttpCallManager is built from: the server's base URL (ending in "/"), the Context that
 * keeps the account cookies, and headers sent with every call.
 */
public class HttpConfig {

    public String baseUrl;
    public Context context;
    /**
     * Starts as an empty mutable map, so headers can be added after construction.
     */
    public Map<String, String> headers = new HashMap<>();

    public HttpConfig(Context context, String baseUrl) {
        this.context = context;
        this.baseUrl = baseUrl;
    }
}
