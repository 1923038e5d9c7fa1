/*
 * Posts a batch of statistics records to the server and passes the outcome to a ResultCallback. A
 * single instance is made lazily, and its constructor first gets UserApi, so the shared ApiClient
 * already has its base URL and headers when this class takes it.
 */
package com.mc.mchr.http;

import android.content.Context;

import com.seltaza.network.ApiClient;
import com.seltaza.network.HttpCallManager;
import com.seltaza.network.base.MFHttpType;

import org.json.JSONArray;

/**
 * Uploads queued statistics records to the app's server (form field "params", POST), through the
 * ApiClient that UserApi sets up.
 */
public class StatisticsApi {

    private static final String UPLOAD_PATH = "/statistics/upload.json";
    private static StatisticsApi instance;
    private final ApiClient apiClient;

    private StatisticsApi(Context context) {
        // This must come before ApiClient.getInstance; UserApi's constructor is what gives the
        // shared client its HttpConfig.
        UserApi.getInstance(context);
        apiClient = ApiClient.getInstance(context);
    }

    public static StatisticsApi getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsApi(context);
        }
        return instance;
    }

    /**
     * The records go as one JSON string, and no result class is given, so resultData arrives
     * unparsed. Every result reports fromCache as false. The callback is called without a null
     * check, so a callback is required.
     */
    public void upload(JSONArray records, final ResultCallback<Object> callback) {
        apiClient.requestByParams(MFHttpType.POST, UPLOAD_PATH, records.toString(), null, new HttpCallManager.Callback() {
            @Override
            public void onResult(Object resultData, int resultCode, String msg) {
                callback.callback(resultData, resultCode, msg, false);
            }
        });
    }
}
