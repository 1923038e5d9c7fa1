/*
 * Builds the paged point-record request: a JSON body of userID, startRow and the fixed PAGE_SIZE,
 * sent to a fixed path.
 */
package com.mf.mfhr.requests;

import com.seltaza.network.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 积分记录，每页 20 条
 */
public class PointRecordListRequest extends Request {

    public static final int PAGE_SIZE = 20;

    /**
     * @param userID 用户ID
     * @param start  起始行，0 为第一页
     */
    public PointRecordListRequest(String userID, int start) {
        super("/member/userPoint/list.json", params(userID, start));
    }

    private static String params(String userID, int start) {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userID);
            // start is a row offset. The second page is start 20 and the third is 40.
            json.put("startRow", start);
            json.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString();
    }
}
