package com.mf.mfhr.tools;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Utils {

	/** The bitmap's bytes, PNG when mimeType says so and JPEG otherwise; recycles it when asked. */
	public static byte[] bmpToByteArray(Bitmap bmp, String mimeType, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// Quality 100 is ignored for PNG. bmp must not already be recycled.
		bmp.compress("image/png".equals(mimeType) ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, output);
		if (needRecycle) {
			// Recycled only after compressing; the bitmap is unusable afterwards.
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
