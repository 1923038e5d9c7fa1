/*
 * Provides two helpers. One turns an org.json object into a bean by passing its text to fastjson.
 * The other fetches an image through the application's Volley queue and sets it on a view.
 */
package com.mf.mfhr.tools;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.mf.mfhr.MFHRApplication;

import org.json.JSONObject;

public class MFHRTools {

	public static <T> T getJsonObjectToBean(JSONObject response, Class<T> clazz) {
		return JSON.parseObject(response.toString(), clazz);
	}

	/** Loads the picture at url into the view; an empty url leaves the view's own picture. */
	public static void setImageView(String url, final ImageView view) {
		if (url == null || url.length() == 0) {
			return;
		}
		// Max width and height 0 mean no downscaling, and RGB_565 uses 2 bytes per pixel. The null
		// error listener leaves the view unchanged when loading fails.
		ImageRequest request = new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				view.setImageBitmap(bitmap);
			}
		}, 0, 0, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, null);
		MFHRApplication.getInstance().getRequestQueue().add(request);
	}
}
