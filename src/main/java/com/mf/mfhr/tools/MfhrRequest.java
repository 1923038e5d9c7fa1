package com.mf.mfhr.tools;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.mf.mfhr.MFHRApplication;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * JSON request of the older screens: posts the parameters as a JSON body and sends the device
 * metrics with it, as StatisticsUtils does.
 */
public class MfhrRequest extends JsonObjectRequest {

	public MfhrRequest(int method, String url, JSONObject params,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		super(method, url, params, listener, errorListener);
	}

	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		// Built fresh for every request, so metrics reflects the device info at send time. The
		// Content-Type still comes from JsonObjectRequest's body content type.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("metrics", MFHRApplication.getInstance().getOsInfos());
		map.put("Accept", "application/json");
		return map;
	}
}
