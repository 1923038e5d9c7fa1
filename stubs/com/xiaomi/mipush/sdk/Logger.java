// Stand-in for the Xiaomi push SDK (no registry serves it): installs the SDK's logger. This stand-in writes
// no log lines of its own, so it has no use for it.
package com.xiaomi.mipush.sdk;

import android.content.Context;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {
    public static void setLogger(Context context, LoggerInterface logger) {
    }
}
