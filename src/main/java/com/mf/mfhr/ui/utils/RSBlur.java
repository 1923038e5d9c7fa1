/*
 * Blurs a bitmap with the RenderScript intrinsic blur and writes the result back into the passed
 * bitmap, which is also the returned object.
 */
package com.mf.mfhr.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSRuntimeException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

public class RSBlur {
	@TargetApi(17)
	public static Bitmap blur(Context context, Bitmap bmp, int radius)
			throws RSRuntimeException {
		Bitmap output = bmp;

		RenderScript rs = null;

		try {
			rs = RenderScript.create(context);

			Allocation input = Allocation.createFromBitmap(rs, output,
					Allocation.MipmapControl.MIPMAP_NONE, 1);
			Allocation outputAllocation = Allocation.createTyped(rs,
					input.getType());

			ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs,
					Element.U8_4(rs));
			blur.setInput(input);
			// The intrinsic accepts radii above 0 and up to 25; any other value makes it throw.
			blur.setRadius(radius);
			blur.forEach(outputAllocation);
			outputAllocation.copyTo(output);
		} finally {
			if (rs != null) {
				rs.destroy();
			}
		}
		return output;
	}
}
