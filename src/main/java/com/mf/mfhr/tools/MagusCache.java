package com.mf.mfhr.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.request.ImageRequest;

/**
 * Pictures the app has already downloaded, read back from the image pipeline's disk cache.
 */
public class MagusCache {

	/** The cached picture of url decoded with opts (which then tell its type), or null when none is cached. */
	public static Bitmap getBitmapFromSdcard(String url, BitmapFactory.Options opts) {
		if (url == null || url.length() == 0) {
			return null;
		}
		// Uses the encoded cache key the pipeline builds for a plain request of url. Only pictures
		// stored under that key are found.
		BinaryResource resource = Fresco.getImagePipelineFactory().getMainFileCache()
				.getResource(DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(url), null));
		// Also null when the cache holds no resource for the key or the resource is not a file.
		if (!(resource instanceof FileBinaryResource)) {
			return null;
		}
		// decodeFile returns null if the file cannot be decoded. opts with inJustDecodeBounds set
		// yields only the size and type.
		return BitmapFactory.decodeFile(((FileBinaryResource) resource).getFile().getPath(), opts);
	}
}
