/*
 * Single process-wide helper that queues one APK download with DownloadManager and opens the
 * installer when the system broadcasts its completion. downloadId ties the two halves together:
 * startDownload sets it, and the receiver clears it and installs only when the finished ID
 * matches. The receiver is registered once, on the application context, in the private
 * constructor. While downloadId is not -1, further startDownload calls return without queuing
 * anything.
 */
package com.mf.mfhr.ui.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

/**
 * 下载安装包：交给系统 DownloadManager 下载到应用的下载目录，通知栏显示进度，下载完成后打开安装界面
 */
public class FileDownloadUtils {

    /**
     * Set on both the download request and the installer intent, so the system treats the file as
     * a package.
     */
    private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    private static FileDownloadUtils instance;

    private final Context context;
    private final DownloadManager downloadManager;
    /**
     * 当前下载任务的id，-1 表示没有
     */
    private long downloadId = -1;

    private final BroadcastReceiver completeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast for any other download ID fails this check and is ignored.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            if (id == downloadId) {
                // Cleared first, so startDownload accepts a new request once this one has
                // finished, whether or not a file was produced.
                downloadId = -1;
                install(id);
            }
        }
    };

    private FileDownloadUtils(Context context) {
        // Keeping the application context means neither the singleton nor its receiver holds a
        // reference to a screen.
        this.context = context.getApplicationContext();
        downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Newer platforms take an explicit exported flag when a receiver is registered at runtime;
        // older ones use the two-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            this.context.registerReceiver(completeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            this.context.registerReceiver(completeReceiver, filter);
        }
    }

    public static synchronized FileDownloadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadUtils(context);
        }
        return instance;
    }

    /**
     * 开始下载；已有下载进行中时不再重复下载
     *
     * @param url         文件地址
     * @param title       通知栏标题
     * @param description 通知栏描述
     */
    public void startDownload(String url, String title, String description) {
        if (downloadId != -1) {
            return;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setTitle(title);
        request.setDescription(description);
        request.setMimeType(APK_MIME_TYPE);
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file name is the URL's last path segment, so ".../app.apk" is saved as app.apk in
        // the app's external Downloads folder.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        // enqueue returns the ID that the completion receiver compares against.
        downloadId = downloadManager.enqueue(request);
    }

    /**
     * 打开下载好的安装包；下载失败时没有文件，什么也不做
     */
    private void install(long id) {
        Uri apk = downloadManager.getUriForDownloadedFile(id);
        if (apk != null) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(apk, APK_MIME_TYPE);
            // NEW_TASK is needed because an application context starts the activity, and the read
            // grant lets the installer open the content URI returned by DownloadManager.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(intent);
        }
    }
}
