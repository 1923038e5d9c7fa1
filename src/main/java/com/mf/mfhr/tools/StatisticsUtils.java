/*
 * Sends one analytics event to the statistics endpoint as a fire-and-forget Volley POST. The event
 * name and its properties are wrapped in a single-item EventDataResult together with the saved
 * token. The anonymous StringRequest supplies JSON headers plus the device metrics string, and it
 * serializes that object as its body when Volley executes the request.
 */
package com.mf.mfhr.tools;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.response.EventDataResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class StatisticsUtils {
	public static void requestStatistics(String event, Map<String, Object> properties){
		
		final EventDataResult eventDataResult = new EventDataResult();
		// An absent token is sent as an empty string.
		eventDataResult.token = PreferenceUtils.getPreferences("token", "");
		eventDataResult.eventDataList = new ArrayList<EventDataResult.EventData>();
		EventDataResult.EventData ed = new EventDataResult.EventData();
		ed.event = event;
		ed.properties = properties;
		eventDataResult.eventDataList.add(ed);
		
		final String url = "https://www.jobs.example/app/statistics/save";
        // Both listeners are empty, so the outcome of the request is ignored.
        Response.Listener<String> listener = new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				
			}
		};
		
		StringRequest req = new StringRequest(Request.Method.POST, url, listener, errorListener) {
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				String metrics = MFHRApplication.getInstance().getOsInfos();
				HashMap<String,String> map = new HashMap<String,String>();
				map.put("metrics", metrics);
				map.put("Accept", "application/json");
				map.put("Content-Type", "application/json; charset=UTF-8");
				return map;
			}
			@Override
			public byte[] getBody() throws AuthFailureError {
				// Serialization happens here, when Volley sends the request, so changes made to
				// the properties map after requestStatistics returns can still reach the body.
				String js = JSON.toJSONString(eventDataResult);
				
				byte[] data = js.getBytes();
				return data;
			}
		};
		// Caching is disabled so that each event goes out as its own network send.
		req.setShouldCache(false); 
		MFHRApplication.getInstance().getRequestQueue().add(req);
	}
}
