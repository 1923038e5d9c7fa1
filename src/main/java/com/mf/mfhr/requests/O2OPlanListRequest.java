/*
 * Posts userID and status as a JSON body to the fixed O2O flow list path.
 */
package com.mf.mfhr.requests;

import com.seltaza.network.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * O2O 面试安排列表：status 为 null 时取全部面试，"0" 为面试资格测试
 */
public class O2OPlanListRequest extends Request {

    public O2OPlanListRequest(String userID, String status) {
        super("/member/o2o/flow/list.json", params(userID, status));
    }

    private static String params(String userID, String status) {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userID);
            // org.json removes a key whose value is null. So a null status leaves "status" out of
            // the body entirely, rather than sending a null.
            json.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
