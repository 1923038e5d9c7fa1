/*
 * Entry point that turns one call into an HTTP request through an HttpCallManager. A single
 * instance comes from getInstance, and setHttpConfig must run before any request, since most paths
 * read httpConfig.baseUrl for their log line and all forward to httpManager, both set only there.
 * Each public method picks a private path by MFHttpType, logs the target, then checks
 * connectivity. When offline, the callback gets onResult(null, 1102, fixed message) at once and
 * nothing is sent; otherwise the matching HttpCallManager method runs with the same arguments.
 */
package com.seltaza.network;

import android.content.Context;

import com.seltaza.network.base.MFHttpType;
import com.seltaza.network.base.Request;
import com.seltaza.network.util.HttpConfig;
import com.seltaza.network.util.LogUtil;
import com.seltaza.network.util.NetworkUtil;

import java.io.File;

import org.json.JSONObject;

public class ApiClient {

    private static final String TAG = ApiClient.class.getSimpleName();
    /**
     * Shared instance, created on the first getInstance call and never reset here; later calls
     * ignore their context argument.
     */
    private static ApiClient instance;
    private HttpConfig httpConfig;
    /**
     * Used only for the connectivity check before each request.
     */
    protected Context context;
    /**
     * Null until setHttpConfig runs; every request path that finds the network up calls into it.
     */
    protected HttpCallManager httpManager;

    /*******************
     * 实例化部分
     *************************/

    ApiClient(Context context) {
        // Kept as given; getInstance is the path that constructs it, since the constructor is
        // package-private.
        this.context = context;
    }

    public static ApiClient getInstance(Context context) {
        // Lazy creation without locking; the first caller's context is the one stored.
        if (instance == null) {
            instance = new ApiClient(context);
        }

        return instance;
    }

    /************ 初始化操作 *************/
    public void setHttpConfig(HttpConfig httpConfig) {
        this.httpConfig = httpConfig;
        // Each call builds a fresh HttpCallManagerImpl from the new config, replacing the previous
        // manager for later requests.
        httpManager = new HttpCallManagerImpl(httpConfig);
    }

    /************ Request操作 *************/
    public void request(MFHttpType type, Request request, Class cls, HttpCallManager.Callback callback) {
        // Only POST and GET are handled for a Request; any other type falls to default and does
        // nothing, so the callback is never called.
        switch (type) {
            case POST:
                executePostByRequest(request, cls, callback);
                break;
            case GET:
                executeGetByRequest(request, cls, callback);
                break;
            default:
                break;
        }
    }

    private void executePostByRequest(Request request, Class cls, HttpCallManager.Callback callback) {


        LogUtil.log(TAG, TAG + " -> executeGetByParams  url: " + httpConfig.baseUrl + request.getUrl() + "\n" + " params:" + "  " + request.getParams());

        // The offline check comes before delegating, so no request is attempted without a
        // connection; the callback, if given, gets null data and code 1102.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.postByRequest(request, cls, callback);
        }
    }

    private void executeGetByRequest(Request request, Class cls, HttpCallManager.Callback callback) {


        LogUtil.log(TAG, TAG + " -> executeGetByParams  url: " + httpConfig.baseUrl + request.getUrl() + "\n" + "  params:" + "  " + request.getParams());


        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            // Online, the Request object is passed whole to the manager; its URL and params are
            // only read here for logging.
            httpManager.getByRequest(request, cls, callback);
        }
    }

    /************ absoluteUrl操作 *************/

    public void requestAbsoluteUrl(MFHttpType type, String absoluteUrl, String params, Class cls, HttpCallManager.Callback callback) {
        // Same POST/GET dispatch as request, but the caller supplies the full URL; other types are
        // dropped silently.
        switch (type) {
            case POST:
                executePostByAbsoluteUrl(absoluteUrl, cls, params, callback);
                break;
            case GET:
                executeGetByAbsoluteUrl(absoluteUrl, cls, params, callback);
                break;
            default:
                break;
        }
    }

    private void executePostByAbsoluteUrl(String absoluteUrl, Class cls, String params, HttpCallManager.Callback callback) {
        // Logs the absolute URL as given, without the base URL prefix that the relative paths
        // show.
        LogUtil.log(TAG, TAG + " -> executePostByAbsolutUrl  url: " + absoluteUrl + "   params:" + params);

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.postByAbsoluteUrl(absoluteUrl, params, cls, callback);
        }
    }

    private void executeGetByAbsoluteUrl(String absoluteUrl, Class cls, String params, HttpCallManager.Callback callback) {
        LogUtil.log(TAG, TAG + " -> executeGetByAbsolutUrl  url: " + absoluteUrl + "   params:" + params);

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.getByAbsoluteUrl(absoluteUrl, params, cls, callback);
        }
    }

    /************ Params操作 *************/

    public void requestByParams(MFHttpType type, String url, String params, Class cls, HttpCallManager.Callback callback) {
        // Dispatch for a relative url plus a params string; the argument order changes from (url,
        // params, cls) here to (url, cls, params) for the private methods.
        switch (type) {
            case POST:
                executePostByParams(url, cls, params, callback);
                break;
            case GET:
                executeGetByParams(url, cls, params, callback);
                break;
            default:
                break;
        }
    }

    private void executeGetByParams(String url, Class cls, String params, HttpCallManager.Callback callback) {
        LogUtil.log(TAG, TAG + " -> executeGetByParams  url: " + httpConfig.baseUrl + url + "\n" + " params:" + "  " + params);

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.getByParams(url, params, cls, callback);
        }
    }

    private void executePostByParams(String url, Class cls, String params, HttpCallManager.Callback callback) {
        LogUtil.log(TAG, TAG + " -> executeGetByParams  url: " + httpConfig.baseUrl + url + "\n" + "  params:" + "  " + params);

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.postByParams(url, params, cls, callback);
        }
    }

    /************* Url操作 ************/
    public void request(MFHttpType type, String url, JSONObject params, Class cls, HttpCallManager.Callback callback) {
        // Body-carrying dispatch: POST, PUT and DELETE send the JSONObject; GET is not handled
        // here and, like any unlisted type, does nothing.
        switch (type) {
            case POST:
                executePostByBody(url, params, cls, callback);
                break;
            case PUT:
                putByBody(url, params, cls, callback);
                break;
            case DELETE:
                deleteByBody(url, params, cls, callback);
                break;
            default:
                break;
        }
    }


    /**
     * Thin wrapper that only forwards to executePutByBody.
     */
    private void putByBody(String url, JSONObject params, Class cls, HttpCallManager.Callback callback) {
        executePutByBody(url, params, cls, callback);
    }


    /**
     * Thin wrapper forwarding to executeDeleteByBody.
     */
    private void deleteByBody(String url, JSONObject params, Class cls, HttpCallManager.Callback callback) {
        executeDeleteByBody(url, params, cls, callback);
    }


    private void executePostByBody(String url, JSONObject params, Class cls, HttpCallManager.Callback callback) {
        LogUtil.log(TAG, TAG + " -> executePostByBody  url: " + httpConfig.baseUrl + url + "   params:" + params);

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.postByBody(url, params, cls, callback);
        }
    }

    private void executePutByBody(String url, JSONObject params, Class cls, HttpCallManager.Callback callback) {
        LogUtil.log(TAG, TAG + " -> executePutByBody  url: " + httpConfig.baseUrl + url + "   params:" + params);

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.putByBody(url, params, cls, callback);
        }
    }

    private void executeDeleteByBody(String url, JSONObject params, Class cls, HttpCallManager.Callback callback) {
        LogUtil.log(TAG, TAG + " -> executeDelByBody  url: " + httpConfig.baseUrl + url + "   params:" + params);

        // Same offline short-circuit as the other paths: the callback gets null, 1102 and the
        // fixed message, and no DELETE is sent.
        if (!NetworkUtil.isNetworkAvailable(context)) {

            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.deleteByBody(url, params, cls, callback);
        }

    }

    /**
     * Public upload path with no type dispatch; appKey and fileName travel to the manager
     * alongside the File unchanged.
     */
    public void uploadFile(String url, File file, String appKey, String fileName, Class cls, HttpCallManager.Callback callback) {
        LogUtil.log(TAG, TAG + " -> uploadFile  url: " + httpConfig.baseUrl + url + "   appKey:" + appKey + "   fileName  " + fileName);

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            httpManager.uploadFile(url, file, appKey, fileName, cls, callback);
        }
    }


    /**
     * Public entry for a GET with no parameters; it simply forwards to the private executor.
     */
    public void getByUrl(String url, Class cls, HttpCallManager.Callback callback) {
        executeGetByUrl(url, cls, callback);
    }

    private void executeGetByUrl(String url, Class cls, HttpCallManager.Callback callback) {
        LogUtil.log(TAG, TAG + " -> executeGetByUrl  url: " + httpConfig.baseUrl + url);

        if (!NetworkUtil.isNetworkAvailable(context)) {
            if (null != callback)
                callback.onResult(null, 1102, "亲，您没有连接网络...");
        } else {
            // With a connection, the manager receives only url, cls and callback.
            httpManager.getByUrl(url, cls, callback);
        }
    }
}
