/*
 * Posts userID and userIdentity as a JSON body to the fixed session list path. As org.json drops
 * null values, a null userIdentity leaves that key out.
 */
package com.mf.mfhr.requests;

import com.seltaza.network.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息会话列表；userIdentity 为 "1" 求职者、"2" HR
 */
public class SessionListRequest extends Request {

    public SessionListRequest(String userID, String userIdentity) {
        super("/member/message/session/list.json", params(userID, userIdentity));
    }

    private static String params(String userID, String userIdentity) {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userID);
            json.put("userIdentity", userIdentity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
