package com.mf.mfhr.qcloud.utils;

/**
 * Log level of the video-interview module; QUserInfo restores it from its cache.
 */
public class SxbLog {

    /**
     * 日志等级，由低到高；OFF 关闭，INFO 全部输出。QUserInfo 按序号保存，顺序不可改
     */
    public enum SxbLogLevel {
        OFF, ERROR, WARN, DEBUG, INFO
    }

    /**
     * INFO until QUserInfo restores a saved level, so everything is logged by default.
     */
    private static SxbLogLevel level = SxbLogLevel.INFO;

    public static void setLogLevel(SxbLogLevel logLevel) {
        level = logLevel;
    }
}
