/*
 * Sends the caller's JSON parameters, as text, to the caller's path. params must be non-null.
 */
package com.mf.mfhr.requests;

import com.seltaza.network.base.Request;

import org.json.JSONObject;

/**
 * 与我有关系的求职者列表(沟通过、看过我的职位等)，路径和参数由调用方给出
 */
public class RelationUserListRequest extends Request {

    public RelationUserListRequest(String url, JSONObject params) {
        super(url, params.toString());
    }
}
