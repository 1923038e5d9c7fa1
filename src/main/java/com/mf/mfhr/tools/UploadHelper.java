/*
 * Runs a profile-photo flow for an Activity: createDialog lets the user take or pick an image, and
 * both paths pass through the system crop action into the imageUri field. onActivityResult, which
 * the host Activity must forward its results to, then decodes the cropped file. The bitmap goes
 * either to an OnUploadPhotoListener or into a three-step upload: fetch an upload token, put the
 * PNG bytes to the storage SDK under a random name, and register the resulting CDN URL with the
 * server. imageUri carries state between these callbacks, so one helper instance must stay alive
 * through the whole flow.
 */
package com.mf.mfhr.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mf.mfhr.MFHRApplication;
import com.mf.mfhr.dialog.DialogUtils;
import com.mf.mfhr.response.BaseResponse;
import com.mf.mfhr.response.QTokenResult;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public class UploadHelper {

	/**
	 * Capture and pick results both lead to a crop started with REQ_UPLOAD_IMG, and the result of
	 * that crop triggers the decode and upload.
	 */
	private static final int REQ_IMAGE_CAPTURE = 0x111;
	private static final int REQ_ZOOM_IMG = 0x113;
	private static final int REQ_UPLOAD_IMG = 0x112;
	/**
	 * Serves as the MediaStore title of the inserted image rows; the files themselves are reached
	 * through the content Uri that insert returns.
	 */
	@SuppressLint("SdCardPath")
	private static final String IMAGE_FILE_LOCATION = "file://sdcard/2731mf_header_portrait.jpg";// temp
	
	private Activity mContext;
	private OnQiUrlGenListener mOnQiUrlGenListener;
	/**
	 * When set, this listener receives the decoded bitmap in place of the built-in upload.
	 */
	private OnUploadPhotoListener mOnUploadPhotoListener;
	private String tempPath;
	/**
	 * The crop destination, assigned before each crop starts and read back when REQ_UPLOAD_IMG
	 * returns.
	 */
	private Uri imageUri;

	public UploadHelper(Activity context, OnQiUrlGenListener onQiUrlGenListener) {
		this.mContext = context;
		this.mOnQiUrlGenListener = onQiUrlGenListener;
	}
	
	public UploadHelper(Activity context, OnUploadPhotoListener onUploadPhotoListener) {
		this.mContext = context;
		this.mOnUploadPhotoListener = onUploadPhotoListener;
	}

	public interface OnQiUrlGenListener{
		public void onQiUrlGen(String qiniuUrl);
	}
	
	public interface OnUploadPhotoListener{
		public void onUpload(Bitmap photoBitmap);
	}

	@SuppressLint("NewApi")
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("onActivityResult", "resultCode：" + resultCode);
		// resultCode is not checked here. A Uri returned in data becomes both the crop source and
		// its destination; otherwise the Uri prepared in createDialog is cropped in place.
		if (requestCode == REQ_IMAGE_CAPTURE) {
			if (data != null && data.getData() != null) {
				imageUri = data.getData();
				cropImageUri(imageUri);
			} else if (imageUri != null) {
				cropImageUri(imageUri);
			}
		} else if (requestCode == REQ_UPLOAD_IMG) {
			// Only a successful crop is decoded; the cropper wrote its output to imageUri because
			// cropImageUri passes that Uri as the output extra.
			if (resultCode == Activity.RESULT_OK) {
				if (imageUri != null) {
					Bitmap photo  = decodeUriAsBitmap(imageUri);
					if(photo != null){
						if(mOnUploadPhotoListener != null){
							mOnUploadPhotoListener.onUpload(photo);
						}else{
							requestForToken(photo);
						}
					}
				}
			}
		}else if(requestCode == REQ_ZOOM_IMG){
			if(resultCode == Activity.RESULT_OK){
				// A fresh MediaStore row is inserted first because cropImageUri reads the imageUri
				// field as its output, so the crop lands there instead of overwriting the picked
				// original.
				if (data != null && data.getData() != null) {
					Uri pickedUri = data.getData();
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.TITLE, IMAGE_FILE_LOCATION);
					imageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					cropImageUri(pickedUri);
				} else if (imageUri != null) {
					cropImageUri(imageUri);
				}
			}
		}
	}
	
	public void createDialog() {
		String[] ss = new String[] { "拍照", "从手机相册选择", "取消" };

		DialogUtils.showListAlert(mContext, ss,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					// Taking a photo needs mounted external storage; otherwise only a toast is
					// shown.
					String state = Environment.getExternalStorageState();
					if (state.equals(Environment.MEDIA_MOUNTED)) {
						try {
							imageUri = Uri.parse(IMAGE_FILE_LOCATION);
							
							Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							ContentValues values = new ContentValues();
							values.put(MediaStore.Images.Media.TITLE, IMAGE_FILE_LOCATION);
							// The inserted row's Uri is passed to the camera as EXTRA_OUTPUT, so
							// the photo lands there and imageUri is ready for cropping even when
							// the camera returns no data.
							imageUri = mContext.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
							intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
							mContext.startActivityForResult(intent,REQ_IMAGE_CAPTURE);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(mContext, "请插入sd卡", Toast.LENGTH_SHORT).show();
					}
				} else if (which == 1) {
					try {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						mContext.startActivityForResult(intent, REQ_ZOOM_IMG);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else if (which == 2) {
					dialog.dismiss();
				}
			}
		});
	}

	/**
	 * Decodes in two passes over two separate streams. The first pass, with inJustDecodeBounds
	 * set, only fills outWidth and outHeight; the second decodes at the computed sample size in
	 * RGB_565, two bytes per pixel. A missing file yields null, which onActivityResult skips.
	 */
	private Bitmap decodeUriAsBitmap(Uri uri){
		Bitmap bitmap = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri),null,options);
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inSampleSize = calculateInSampleSize(options, 200, 200);
			options.inJustDecodeBounds = false;
			bitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri),null,options);
		} catch (FileNotFoundException e) {
			
		}
		
		return bitmap;
	}
	
	/** 
     * 根据目标尺寸对图片进行压缩采样，返回采样率
     */  
    public int calculateInSampleSize(BitmapFactory.Options op,int reqWidth,int reqheight) {  
    
        final int originalWidth = op.outWidth;  
        final int originalHeight = op.outHeight;  
        int inSampleSize = 1;  
        // Doubles the sample size while both halved dimensions divided by it still exceed the
        // target. For example, 1000x800 against 200x200 gives halves of 500 and 400; at 1 both
        // exceed the target, so the size becomes 2; at 2, 200 is not above 200, so 2 is returned.
        // An image already within the target gets 1.
        if (originalWidth > reqWidth || originalHeight > reqheight) {  
            final int halfWidth = originalWidth / 2;  
            final int halfheight = originalHeight / 2;  
            while ((halfWidth / inSampleSize) > reqWidth  
                    && (halfheight / inSampleSize) > reqheight) {  
                inSampleSize *= 2;  
            }  
        }  
        return inSampleSize;  
    }  
	
	/**
	 * Asks the system crop activity for a square 100x100 JPEG written to imageUri rather than
	 * returned in the Intent, so imageUri must already point at the destination; the result comes
	 * back as REQ_UPLOAD_IMG.
	 */
	private void cropImageUri(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("scale", true);
		intent.putExtra("output", imageUri);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		mContext.startActivityForResult(intent, REQ_UPLOAD_IMG);
	}
	
	/**
	 * PNG is lossless, so the quality value of 100 has no effect; these bytes are what the storage
	 * upload sends.
	 */
	public byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public void setOnQiUrlGenListener(OnQiUrlGenListener onQiUrlGenListener) {
		this.mOnQiUrlGenListener = onQiUrlGenListener;
	}

	private void requestForToken(final Bitmap photo){
		// The progress dialog is hidden as soon as the token response arrives, and again by
		// syncBmp2Server or by the failure branches.
		DialogUtils.showDialog(mContext, "正在上传头像...");
		String JSONDateUrl = "http://www.jobs.example/app/head-portrait/get-token";
		Map<String, String> param = new HashMap<String, String>();
		// The random name is sent with the token request and reused as the storage key in put, so
		// the two must stay identical.
		final String fileName = "mfhr_photo_" + UUID.randomUUID();
		param.put("fileName", fileName);
		JSONObject params = new JSONObject(param);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogUtils.hideDialog();
				String jsonString = response.toString();
				QTokenResult result = JSON.parseObject(jsonString, QTokenResult.class);
				Log.e("base", "code: " + result.code);
				// Only a zero code with a non-empty token and a photo starts the upload; a zero
				// code without those ends with no message.
				if (result.code == 0) {
					if(result.result != null && !TextUtils.isEmpty(result.result.uploadToken)){
						if(photo != null){
							UploadManager manager = new UploadManager();
							manager.put(Bitmap2Bytes(photo), fileName, result.result.uploadToken, new UpCompletionHandler() {
								@Override
								public void complete(String key, ResponseInfo info, JSONObject object) {
									// A 200 status prefixes the key with the CDN base and passes
									// it to syncBmp2Server; any other status shows the failure
									// toast.
									if(info.statusCode == 200){
										syncBmp2Server("http://cdn.jobs.example/" + key);
									}else{
										DialogUtils.hideDialog();
										Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
									}
								}
							}, null);
						}
					}
				}else{
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				DialogUtils.hideDialog();
				// NoConnectionError gets a network-specific message, and every other Volley error
				// gets the generic failure text.
				if (volleyError instanceof NoConnectionError) {
					Toast.makeText(mContext, "网络异常，上传头像失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	
	/**
	 * Follows the same token and upload steps as requestForToken, but on upload success it gives
	 * the listener the bare storage key without the CDN prefix and skips the server sync.
	 */
	public void requestForToken1(final Bitmap photo){
		DialogUtils.showDialog(mContext, "正在上传头像...");
		String JSONDateUrl = "http://www.jobs.example/app/head-portrait/get-token";
		Map<String, String> param = new HashMap<String, String>();
		final String fileName = "mfhr_photo_" + UUID.randomUUID();
		param.put("fileName", fileName);
		JSONObject params = new JSONObject(param);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogUtils.hideDialog();
				String jsonString = response.toString();
				QTokenResult result = JSON.parseObject(jsonString, QTokenResult.class);
				Log.e("base", "code: " + result.code);
				if (result.code == 0) {
					if(result.result != null && !TextUtils.isEmpty(result.result.uploadToken)){
						if(photo != null){
							UploadManager manager = new UploadManager();
							manager.put(Bitmap2Bytes(photo), fileName, result.result.uploadToken, new UpCompletionHandler() {
								@Override
								public void complete(String key, ResponseInfo info, JSONObject object) {
									if(info.statusCode == 200){
										if(mOnQiUrlGenListener != null){
											mOnQiUrlGenListener.onQiUrlGen(key);
										}
									}else{
										DialogUtils.hideDialog();
										Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
									}
								}
							}, null);
						}
					}
				}else{
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				DialogUtils.hideDialog();
				if (volleyError instanceof NoConnectionError) {
					Toast.makeText(mContext, "网络异常，上传头像失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
	

	/**
	 * The last step of the built-in chain posts the full photo URL to the server; only a zero
	 * response code reports success and passes the URL to mOnQiUrlGenListener.
	 */
	private void syncBmp2Server(final String key){
		String JSONDateUrl = "http://www.jobs.example/app/head-portrait";
		Map<String, String> param = new HashMap<String, String>();
		param.put("url", key);
		JSONObject params = new JSONObject(param);
		MfhrRequest mfhrRequest = new MfhrRequest(Request.Method.POST, JSONDateUrl, params, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				DialogUtils.hideDialog();
				BaseResponse result = JSON.parseObject(response.toString(), BaseResponse.class);
				if(result.getCode() == 0){
					Toast.makeText(mContext, "头像上传成功", Toast.LENGTH_SHORT).show();
					if(mOnQiUrlGenListener != null){
						mOnQiUrlGenListener.onQiUrlGen(key);
					}
				}else{
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				DialogUtils.hideDialog();
				if (volleyError instanceof NoConnectionError) {
					Toast.makeText(mContext, "网络异常，上传头像失败", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(mContext, "头像上传失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		mfhrRequest.setShouldCache(false);
		MFHRApplication.getInstance().getRequestQueue().add(mfhrRequest);
	}
}
