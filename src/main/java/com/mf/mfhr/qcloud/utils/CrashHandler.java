/*
 * init must run before a crash can be recorded, because it sets the log directory and installs
 * this handler as the process default while keeping the handler that was there before. On a crash
 * it records the thread name and stack trace, then chains to that earlier handler.
 */
package com.mf.mfhr.qcloud.utils;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 异常上报组件：未捕获的异常先写入 files/crash/crash_&lt;时间&gt;.log，再交给系统原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;
    private File crashDir;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        crashDir = new File(context.getFilesDir(), "crash");
        // A second init only updates crashDir; without this guard the earlier handler would become
        // this object and the chained call would recurse forever.
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The directory is recreated at each crash in case it is missing; if writing still fails,
        // the IOException is logged and chaining continues.
        crashDir.mkdirs();
        File file = new File(crashDir, "crash_" + System.currentTimeMillis() + ".log");
        try (PrintWriter writer = new PrintWriter(new FileWriter(file))) {
            writer.println("thread: " + thread.getName());
            ex.printStackTrace(writer);
        } catch (IOException e) {
            Log.e("CrashHandler", "crash log not written", e);
        }
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        }
    }
}
