/*
 * Runs the avatar flow: launch the camera or the gallery, hand the chosen image to a crop screen,
 * then upload the cropped file and show it. Request codes chain the steps. The caller's
 * onActivityResult forwards here, and a camera or album result becomes a crop request while a crop
 * result becomes an upload. State between steps lives in static fields: cameraPath from
 * invokeCamera, destinationFilePath set before each crop, the Activity kept for decodeUriAsBitmap,
 * and one listener for the uploaded URL. Because these fields are shared, only one flow can run at
 * a time. Other helpers save, download and decode bitmaps under SAVED_DIR_PATH.
 */
package com.mf.mfhr.ui.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;

import com.facebook.drawee.view.SimpleDraweeView;
import com.mc.mchr.http.ResultCallback;
import com.mc.mchr.http.UserApi;
import com.mc.mchr.utils.LogUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mc.mchr.utils.ToastUtils;
import com.mc.mchr.utils.UriPathUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拍照、相册选取、裁剪及上传头像
 */
public class CameraUtils {

    /**
     * 打开相机(头像拍照)请求码
     */
    public static final int REQUEST_CODE_CAMERA = 100;
    /**
     * 打开相册(头像选取)请求码
     */
    public static final int REQUEST_CODE_ALBUM = 101;
    /**
     * 裁剪图片(头像剪切)请求码
     */
    public static final int REQUEST_CODE_CROP = 102;

    /**
     * 原图路径
     */
    public static String cameraPath;
    /**
     * 图片存储目录
     */
    public static final String SAVED_DIR_PATH = Environment.getExternalStorageDirectory().getPath() + "/MFHR/camera/";
    /**
     * 裁剪后图片的存储路径
     */
    public static String destinationFilePath;

    /**
     * Set only by the Activity overloads of invokeCamera and invokeAlbum; decodeUriAsBitmap reads
     * its content resolver, so an Activity must have been passed to one of those first.
     */
    private static Activity mContext;

    /**
     * A single listener shared by all callers; setCameraListener replaces any earlier one, and
     * upLoadFile skips it when it is null.
     */
    private static OnCameraListener mOnCameraListener;

    /**
     * 调用系统相机
     */
    public static void invokeCamera(Activity context) {
        mContext = context;
        // Defaults to the app's own directory SAVED_DIR_PATH rather than the public Pictures
        // folder.
        invokeCamera(context, false);
    }

    public static void invokeCamera(Activity context, boolean isPublicPictures) {
        mContext = context;
        // Without mounted external storage there is nowhere to write the photo, so the method
        // stops with a toast before launching anything.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("请确认已经插入SD卡");
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            File file;
            if (isPublicPictures) {
                file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            } else {
                file = new File(SAVED_DIR_PATH);
            }
            if (!file.exists())
                file.mkdirs(); // 创建文件夹
            // The file is named after the current millisecond count, so repeated shots get
            // distinct files instead of overwriting each other.
            File picture = new File(file, System.currentTimeMillis() + ".jpg");
            // EXTRA_OUTPUT makes the camera app write the full-size image to this file, which is
            // why onActivityResult later works from cameraPath rather than from the returned
            // intent.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
            intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
            // Kept in a static field because the camera result brings no path back; the camera
            // branch of onActivityResult reads it to start the crop.
            cameraPath = picture.getAbsolutePath();
            context.startActivityForResult(intent, REQUEST_CODE_CAMERA);
            LogUtil.info("getAbsolutePath = " + picture.getAbsolutePath());
        } catch (SecurityException e) {
            ToastUtils.showToast("请确认拍照权限是否开启");
        }
    }

    public static void invokeCamera(Fragment fragment) {
        invokeCamera(fragment, false);
    }

    /**
     * Same steps as the Activity version, but the result goes to the fragment's onActivityResult
     * and mContext is left unchanged.
     */
    public static void invokeCamera(Fragment fragment, boolean isPublicPictures) {
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("请确认已经插入SD卡");
            return;
        }

        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File file;
        if (isPublicPictures) {
            file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        } else {
            file = new File(SAVED_DIR_PATH);
        }
        if (!file.exists())
            file.mkdirs(); // 创建文件夹
        File picture = new File(file, System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        fragment.startActivityForResult(intent, REQUEST_CODE_CAMERA);
        // Set after the launch is requested; the result arrives later on the main thread, so the
        // path is in place before onActivityResult reads it.
        cameraPath = picture.getAbsolutePath();
    }

    /**
     * 打开相册
     */
    public static void invokeAlbum(Activity context) {
        mContext = context;
        // Only makes sure SAVED_DIR_PATH exists, since the crop that follows writes its output
        // there.
        File file = new File(SAVED_DIR_PATH);
        if (!file.exists())
            file.mkdirs(); // 创建文件夹
        // ACTION_PICK on the external images URI lets the user choose one picture;
        // onActivityResult converts the returned data Uri into a file path.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * Fragment variant of the album picker; the result is delivered to the fragment, and mContext
     * is not set.
     */
    public static void invokeAlbum(Fragment fragment) {
        File file = new File(SAVED_DIR_PATH);
        if (!file.exists())
            file.mkdirs(); // 创建文件夹
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        fragment.startActivityForResult(intent, REQUEST_CODE_ALBUM);
    }

    /**
     * 调用系统图片裁剪界面
     */
    public static void invokeCrop(Activity context, String filePath) {
        // Defaults to a square 1:1 aspect and 200 dp sizes, converted to pixels with the screen
        // density; for example, 200 dp at density 3.0 gives 600 px.
        invokeCrop(context, filePath, 1, 1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context.getResources().getDisplayMetrics()));
    }

    public static void invokeCrop(Activity context, String filePath, int aspectX, int aspectY, int outputX, int outputY) {
        // A crop needs both a source path and destinationFilePath, which onActivityResult sets
        // before each crop; a null path from the album lookup also ends here with a toast.
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(destinationFilePath)) {
            ToastUtils.showToast("裁剪照片出现问题，请重试");
            return;
        }

        Uri srcUri = Uri.fromFile(new File(filePath));
        Uri destinationUri = Uri.fromFile(new File(destinationFilePath));
        // Asks a crop activity to write a JPEG to destinationFilePath through EXTRA_OUTPUT; with
        // return-data false the bitmap is not put in the result intent, so the upload reads the
        // file instead.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        context.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * 调用系统图片裁剪界面
     */
    public static void invokeCrop(Fragment fragment, String filePath) {
        invokeCrop(fragment, filePath, 1, 1,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, fragment.getResources().getDisplayMetrics()),
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, fragment.getResources().getDisplayMetrics()));
    }

    /**
     * Fragment variant of the crop request; the result comes back through the fragment's
     * onActivityResult with REQUEST_CODE_CROP.
     */
    public static void invokeCrop(Fragment fragment, String filePath, int aspectX, int aspectY, int outputX, int outputY) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(destinationFilePath)) {
            ToastUtils.showToast("裁剪照片出现问题，请重试");
            return;
        }

        Uri srcUri = Uri.fromFile(new File(filePath));
        Uri destinationUri = Uri.fromFile(new File(destinationFilePath));
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(srcUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destinationUri);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        fragment.startActivityForResult(intent, REQUEST_CODE_CROP);
    }

    /**
     * Routes each result by request code. Camera and album results start a crop into a fresh
     * timestamped file, and a crop result starts the upload. isFull true selects the square
     * default crop; false requests a 61:42 aspect with 264 by 168 dp sizes.
     */
    public static void onActivityResult(Activity context, int requestCode, int resultCode, Intent data, SimpleDraweeView avatar, boolean isFull) {
        // Fails at once rather than letting the crop or the upload reach a null later.
        if (context == null || avatar == null)
            throw new NullPointerException("fragment == null || avatar == null");

        // Any result other than RESULT_OK, including a cancelled crop, shows the cancel toast; an
        // OK result with an unknown code, or with null data for album or crop, is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // 相机拍摄
                LogUtil.info("cameraPath = " + cameraPath);
                // A new name for each crop keeps earlier crop files intact: SAVED_DIR_PATH, then
                // the current millisecond count, then .jpg.
                destinationFilePath = SAVED_DIR_PATH + System.currentTimeMillis() + ".jpg";
                LogUtil.info("destinationFilePath = " + destinationFilePath);
                if (isFull) {
                    invokeCrop(context, cameraPath);
                } else {
                    invokeCrop(context, cameraPath, 61, 42,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 264, context.getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168, context.getResources().getDisplayMetrics()));
                }
            } else if (requestCode == REQUEST_CODE_ALBUM && data != null) {
                // The picked content Uri is turned into a file path because invokeCrop builds a
                // file Uri from a path.
                String absolutePath = UriPathUtil.getPathFromUri(context, data.getData());  // 相册获取
                LogUtil.info("absolutePath = " + absolutePath);
                destinationFilePath = SAVED_DIR_PATH + System.currentTimeMillis() + ".jpg";
                LogUtil.info("destinationFilePath = " + destinationFilePath);
                if (isFull) {
                    invokeCrop(context, absolutePath);
                } else {
                    invokeCrop(context, absolutePath, 61, 42,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 264, context.getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168, context.getResources().getDisplayMetrics()));
                }
            } else if (requestCode == REQUEST_CODE_CROP && data != null) {
                // data is only checked for null; the upload reads the cropped image from
                // destinationFilePath, not from the intent.
                uploadAvatar(context, data, avatar);
            }
        } else {
            ToastUtils.showToast("取消设置头像");
        }
    }

    /**
     * Same routing as the Activity version; paths and the upload use fragment.getActivity(), so
     * the fragment must still be attached when the result arrives.
     */
    public static void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data, SimpleDraweeView avatar, boolean isFull) {
        if (fragment == null || avatar == null)
            throw new NullPointerException("fragment == null || avatar == null");

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_CAMERA) { // 相机拍摄
                LogUtil.info("cameraPath = " + cameraPath);
                destinationFilePath = SAVED_DIR_PATH + System.currentTimeMillis() + ".jpg";
                LogUtil.info("destinationFilePath = " + destinationFilePath);
                if (isFull) {
                    invokeCrop(fragment, cameraPath);
                } else {
                    invokeCrop(fragment, cameraPath, 61, 42,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 264, fragment.getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168, fragment.getResources().getDisplayMetrics()));
                }
            } else if (requestCode == REQUEST_CODE_ALBUM && data != null) {
                Uri uri = data.getData();
                String absolutePath = UriPathUtil.getPathFromUri(fragment.getActivity(), uri);  // 相册获取
                LogUtil.info("absolutePath = " + absolutePath);
                destinationFilePath = SAVED_DIR_PATH + System.currentTimeMillis() + ".jpg";
                LogUtil.info("destinationFilePath = " + destinationFilePath);
                if (isFull) {
                    invokeCrop(fragment, absolutePath);
                } else {
                    invokeCrop(fragment, absolutePath, 61, 42,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 264, fragment.getResources().getDisplayMetrics()),
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 168, fragment.getResources().getDisplayMetrics()));
                }

            } else if (requestCode == REQUEST_CODE_CROP && data != null) {
                uploadAvatar(fragment.getActivity(), data, avatar);
            }
        } else {
            ToastUtils.showToast("取消设置头像");
        }
    }

    private static void upLoadImage(String filePath, String mobile) {
    }

    /**
     * Uploads the file at destinationFilePath under the form field name "file", passing "head" as
     * well. The passed Uri is used only to show the local image once the server confirms. The
     * callback updates the view and the listener only when errorCode is 200, the result is
     * non-null, and the data object has a url.
     */
    private static void upLoadFile(Activity context, final SimpleDraweeView avatar, final Uri destinationUri) {
        String url = "/member/file/upload.json";
        File file = new File(destinationFilePath);
        String progressMsg = null;
        UserApi.getInstance(context).uploadFile(url, file, "head", "file", progressMsg, new ResultCallback() {
            @Override
            public void callback(Object result, int errorCode, String message, boolean showProgOrNot) {
                // If reading "data" throws, jsonObjectData stays null, so neither the avatar nor
                // the listener is updated and no message is shown.
                if (errorCode == 200 && result != null) {
                    JSONObject jsonObject = (JSONObject) result;
                    JSONObject jsonObjectData = null;
                    try {
                        jsonObjectData = jsonObject.getJSONObject("data");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (jsonObjectData != null && jsonObjectData.has("url")) {
                        avatar.setImageURI(destinationUri);
                        if (mOnCameraListener != null) {
                            mOnCameraListener.onCamera(jsonObjectData.optString("url"));
                        }
                    }
                } else if (!TextUtils.isEmpty(message)) {
                    // A failure that carries a message is shown to the user; a failure without one
                    // is silent.
                    ToastUtils.showToast(message);
                }

            }
        });
    }

    public static void uploadAvatar(Activity context, Intent data, SimpleDraweeView avatar) {
        // Without a crop destination nothing is stored or uploaded; only an error is logged.
        if (TextUtils.isEmpty(destinationFilePath)) {
            Log.e("CameraUtils", "图片路径获取失败");
        } else {
            Uri destinationUri = Uri.fromFile(new File(destinationFilePath));
            // The local file Uri is saved before the upload finishes, so it is
            // stored even if the upload fails.
            PreferenceUtils.put("avatar", destinationUri);
            upLoadFile(context, avatar, destinationUri);
        }
    }

    /**
     * Receives the server URL of the uploaded avatar, not the local file path.
     */
    public interface OnCameraListener {
        void onCamera(String avatarUrl);
    }

    /**
     * Stored statically, so the listener outlives the screen that set it until another call
     * replaces it.
     */
    public static void setCameraListener(OnCameraListener listener) {
        mOnCameraListener = listener;
    }

    /**
     * 保存图片到本地文件夹下
     */
    public static void savePicture(Bitmap bitmap) {
        // Writes the bitmap as a quality-100 JPEG to a new file named with a random UUID, so saves
        // never overwrite each other; on any I/O exception the error is printed and the success
        // toast is skipped.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("请确认已经插入SD卡");
            return;
        }

        FileOutputStream fileOutputStream;
        try {
            // SAVED_DIR_PATH is created first so the file can be opened inside it.
            new File(SAVED_DIR_PATH).mkdirs();
            UUID uuid = UUID.randomUUID();
            String cachedImagePath = SAVED_DIR_PATH + "mfhr_avatar_" + uuid + ".jpg";
            File imageFile = new File(cachedImagePath);
            fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            ToastUtils.showToast("图片已保存至/MFHR/camera/文件夹");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Compresses into memory as JPEG at quality 80; the bitmap itself is not changed.
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 80, baos);
        return baos.toByteArray();
    }

    /**
     * 加载网络图片
     */
    public static Bitmap getBitmap(String url) {
        Bitmap bm = null;
        try {
            // Asks the server for a 144 by 144 version through w and h query parameters. The bytes
            // are then decoded twice: first for bounds only, then for pixels at a power-of-two
            // sample size.
            URL aURL = new URL(url + "?w=144&h=144");
            HttpURLConnection conn = (HttpURLConnection) aURL.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            if (is != null) {
                byte[] result = readStream(is);
                if (result != null) {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inPreferredConfig = Bitmap.Config.RGB_565;
                    options.inJustDecodeBounds = true;
                    // With inJustDecodeBounds true, this pass only fills outWidth and outHeight
                    // and allocates no pixels.
                    BitmapFactory.decodeByteArray(result, 0, result.length, options);
                    // For example, a 1000 by 800 image gives 4 (see calculateInSampleSize), so the
                    // bitmap is decoded at 250 by 200.
                    options.inSampleSize = calculateInSampleSize(options, 144, 144);
                    // 加载到内存的是压缩后的图片
                    options.inJustDecodeBounds = false;

                    bm = BitmapFactory.decodeByteArray(result, 0, result.length, options);
                }
                is.close();
            }
        } catch (Exception e) {
        }
        // Stays null when decoding fails or any exception is thrown, since the catch block
        // swallows them all, network errors included.
        return bm;
    }

    /**
     * Returns 1 when neither side exceeds the request. Otherwise it doubles while both halves
     * divided by the sample still exceed the request, so the result is the largest power of two
     * that keeps the decoded size at or above it. For example, 300 by 300 against 144 gives halves
     * of 150 and a result of 2, which decodes to 150 by 150.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // 源图片的高度和宽度
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1; // 默认像素压缩比例，压缩
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and
            // keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks and then closes the input stream as well,
     * so the caller cannot read from it afterwards.
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }

    /**
     * Copies one byte at a time and leaves the input stream open; returns null if an IOException
     * occurs.
     */
    public static byte[] inputStreamToByteArray(InputStream in) {
        ByteArrayOutputStream bOut = null;
        try {
            bOut = new ByteArrayOutputStream();
            int ch;
            while ((ch = in.read()) != -1) {
                bOut.write(ch);
            }
            byte[] bs = bOut.toByteArray();
            bOut.close();
            return bs;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 加载头像
     */
    public static Bitmap decodeUriAsBitmap(Uri uri){
        // Uses mContext, so an Activity overload must have run first. Each pass opens its own
        // stream because a decoded stream cannot be rewound. inSampleSize is fixed at 1, so the
        // image is decoded at full size in RGB_565, at two bytes per pixel. A Uri that cannot be
        // opened gives null.
        Bitmap bitmap = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, opts);
            opts.inPreferredConfig = Bitmap.Config.RGB_565;
            opts.inSampleSize = 1;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeStream(mContext.getContentResolver().openInputStream(uri), null, opts);
        } catch (FileNotFoundException e) {
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * 从网络下载图片并保存到本地文件夹下
     */
    public static void writeFile(String urlPath) {
        // Downloads urlPath into a new UUID-named file under SAVED_DIR_PATH; the success toast
        // appears only after the whole body has been copied.
        String state = Environment.getExternalStorageState();
        if (!state.equals(Environment.MEDIA_MOUNTED)) {
            ToastUtils.showToast("请确认已经插入SD卡");
            return;
        }

        String cachedImagePath = SAVED_DIR_PATH + "mfhr_avatar_" + UUID.randomUUID() + ".jpg";

        URL url = null;
        InputStream in = null;
        OutputStream out = null;
        // If the URL is malformed or cannot be opened, the error is printed and nothing is
        // saved.
        try {
            url = new URL(urlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return;
        }
        try {
            in = url.openStream();
        } catch (IOException e1) {
            e1.printStackTrace();
            return;
        }
        // The directory is created only after the connection opens, so a bad or unreachable URL
        // leaves storage untouched.
        File dirFile = new File(SAVED_DIR_PATH);
        dirFile.mkdirs();
        try {
            out = new FileOutputStream(cachedImagePath);
            int len = 0;
            byte[] buffer = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                out.write(buffer, 0, len);
            }
            ToastUtils.showToast("图片已保存至/MFHR/camera/文件夹");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Write failures are printed and logged, and no success toast is shown.
            Log.e("CameraUtils",e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.e("CameraUtils",e.getMessage());
        }
    }

}
