package com.mc.mchr.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.mc.mchr.utils.AppInfoUtil;
import com.seltaza.network.ApiClient;
import com.seltaza.network.HttpCallManager;
import com.seltaza.network.base.MFHttpType;
import com.seltaza.network.base.Request;
import com.seltaza.network.util.HttpConfig;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's calls to its own server, through ApiClient. Paths are relative to the server's base
 * URL, a setting read from the system property "mfhr.server.url" (default: this machine, port
 * 18080). Parameters go as one JSON string under "params" (GET) or as a JSON body (POST). With
 * useCache, the last 200 result of the same path is handed over first (fromCache true),
 * then the network's.
 */
public class UserApi {

    public static final String SERVER_URL_PROPERTY = "mfhr.server.url";
    private static final String DEFAULT_SERVER_URL = "http://localhost:18080/";

    private static UserApi instance;
    /**
     * This is static, so it outlives a new instance. It is keyed by path alone: two GETs of one
     * path with different params share one entry, and the last 200 result wins.
     */
    private static final Map<String, Object> cache = new HashMap<>();

    private final Context context;
    private final ApiClient apiClient;
    /**
     * The main looper delivers cached results to callers on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private UserApi(Context context) {
        // Using the application context means the singleton holds no activity. getInstance
        // compares against this same value.
        this.context = context.getApplicationContext();
        // The property is read once per instance. A later change takes effect only when a new
        // instance is made.
        HttpConfig httpConfig = new HttpConfig(this.context, System.getProperty(SERVER_URL_PROPERTY, DEFAULT_SERVER_URL));
        // The server offers an upgrade by comparing this with its latest version.
        httpConfig.headers.put("version", AppInfoUtil.getVersionName(this.context));
        apiClient = ApiClient.getInstance(this.context);
        // ApiClient is shared, so this config applies to every user of it, StatisticsApi included.
        apiClient.setHttpConfig(httpConfig);
    }

    /**
     * One per Application (a host that makes a new Application, as a test runner does, gets a new
     * one, bound to it). Callers without a context at hand (a fragment not yet attached) pass
     * null and get the current one.
     */
    public static UserApi getInstance(Context context) {
        // A null context keeps the current instance. The first call needs a non-null context,
        // because the constructor dereferences it.
        if (instance == null || (context != null && instance.context != context.getApplicationContext())) {
            instance = new UserApi(context);
        }
        return instance;
    }

    public void getWithJsonObject(String url, JSONObject params, boolean useCache, Class cls, ResultCallback callback) {
        // String.valueOf sends a null params as the text "null" rather than leaving it out.
        apiClient.requestByParams(MFHttpType.GET, url, String.valueOf(params), cls, wrap(url, useCache, callback));
    }

    public void getWithJsonArray(String url, JSONArray params, boolean useCache, Class cls, ResultCallback callback) {
        apiClient.requestByParams(MFHttpType.GET, url, String.valueOf(params), cls, wrap(url, useCache, callback));
    }

    public void postWithJsonObject(String url, JSONObject params, boolean useCache, Class cls, ResultCallback callback) {
        apiClient.request(MFHttpType.POST, url, params, cls, wrap(url, useCache, callback));
    }

    /**
     * For list requests: the reply's data array arrives as an MFArrayResponse of cls.
     */
    public void getObject(Request request, boolean useCache, Class cls, ResultCallback callback) {
        apiClient.request(MFHttpType.GET, request, cls, wrap(request.getUrl(), useCache, callback));
    }

    /**
     * A path that carries its own query string.
     */
    public void getByPath(String path, boolean useCache, Class cls, ResultCallback callback) {
        apiClient.getByUrl(path, cls, wrap(path, useCache, callback));
    }

    public void uploadFile(String url, File file, String appKey, String fileName, String progressMsg, ResultCallback callback) {
        if (!TextUtils.isEmpty(progressMsg)) {
            Toast.makeText(context, progressMsg, Toast.LENGTH_SHORT).show();
        }
        // Uploads are never cached.
        apiClient.uploadFile(url, file, appKey, fileName, null, wrap(url, false, callback));
    }

    /**
     * Fire and forget: the reply is not read.
     */
    public void reportStatistics(String absoluteUrl) {
        // With no callback passed, wrap and the cache are bypassed.
        apiClient.requestAbsoluteUrl(MFHttpType.GET, absoluteUrl, null, null, null);
    }

    /**
     * Drops the account the network layer holds and the cached results.
     */
    public void logout() {
        com.seltaza.network.core.NetworkUtil.init(context, null);
        // Every path's results are dropped, so the next account never gets the previous one's
        // cached data.
        cache.clear();
    }

    /**
     * Hands out any cached result for key first, then returns the callback that stores new 200
     * results under key. With useCache, callback must not be null.
     */
    private HttpCallManager.Callback wrap(final String key, final boolean useCache, final ResultCallback callback) {
        // The cached copy goes out even if the network call then fails. The caller then gets a
        // second call carrying the failure code.
        if (useCache && cache.containsKey(key)) {
            final Object cached = cache.get(key);
            // The call is posted rather than made directly, so the callback never runs inside the
            // caller's request method.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.callback(cached, 200, "", true);
                }
            });
        }
        return new HttpCallManager.Callback() {
            @Override
            public void onResult(Object resultData, int resultCode, String msg) {
                // Only 200 results are stored, so a failed call never replaces a good entry.
                if (useCache && resultCode == 200) {
                    cache.put(key, resultData);
                }
                // Fire-and-forget calls (read marks, seen counts) pass no callback.
                if (callback != null) {
                    callback.callback(resultData, resultCode, msg, false);
                }
            }
        };
    }
}
