/*
 * Contract for the component that ApiClient forwards requests to once it finds the network up,
 * with one method per request shape: Request object, absolute URL, relative url with params
 * string, JSON body, bare URL or file upload. Results come back through Callback.
 */
package com.seltaza.network;

import com.seltaza.network.base.Request;

import java.io.File;

import org.json.JSONObject;

public interface HttpCallManager {

    void getByRequest(Request request, Class cls, Callback callback);

    void postByRequest(Request request, Class cls, Callback callback);

    void postByAbsoluteUrl(String absoluteUrl, String params, Class cls, Callback callback);

    void getByAbsoluteUrl(String absoluteUrl, String params, Class cls, Callback callback);

    void getByParams(String url, String params, Class cls, Callback callback);

    void postByParams(String url, String params, Class cls, Callback callback);

    void getByUrl(String url, Class cls, Callback callback);

    void postByBody(String url, JSONObject params, Class cls, Callback callback);

    void putByBody(String url, JSONObject params, Class cls, Callback callback);

    void deleteByBody(String url, JSONObject params, Class cls, Callback callback);

    void uploadFile(String url, File file, String appKey, String fileName, Class cls, Callback callback);

    /**
     * ApiClient itself calls onResult(null, 1102, message) when offline.
     */
    interface Callback<T> {
        void onResult(T resultData, int resultCode, String msg);
    }
}
