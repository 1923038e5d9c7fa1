/*
 * Builds the paged job-list request: the caller's path, plus a JSON body of userID, startRow and
 * the fixed PAGE_SIZE.
 */
package com.mf.mfhr.requests;

import com.seltaza.network.base.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 按用户分页取职位(职位管理、首页推荐)，每页 15 条
 */
public class GetJobPagesByUserIDRequest extends Request {

    public static final int PAGE_SIZE = 15;

    /**
     * @param url        职位列表路径
     * @param userID     用户ID
     * @param beginIndex 起始行，0 为第一页
     */
    public GetJobPagesByUserIDRequest(String url, String userID, int beginIndex) {
        super(url, params(userID, beginIndex));
    }

    private static String params(String userID, int beginIndex) {
        JSONObject json = new JSONObject();
        try {
            json.put("userID", userID);
            // startRow is a row offset, not a page number. The third page starts at 2 × 15 = 30.
            json.put("startRow", beginIndex);
            json.put("pageSize", PAGE_SIZE);
        } catch (JSONException e) {
            // A failed put only prints its trace, and the body keeps whatever keys were already
            // added.
            e.printStackTrace();
        }
        return json.toString();
    }
}
