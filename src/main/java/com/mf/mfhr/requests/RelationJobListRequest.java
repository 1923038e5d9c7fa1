/*
 * Sends the caller's JSON parameters, as text, to the caller's path. params must be non-null.
 */
package com.mf.mfhr.requests;

import com.seltaza.network.base.Request;

import org.json.JSONObject;

/**
 * 与我有关系的职位列表(沟通过、看过、收藏等)，路径和参数由调用方给出
 */
public class RelationJobListRequest extends Request {

    public RelationJobListRequest(String url, JSONObject params) {
        super(url, params.toString());
    }
}
