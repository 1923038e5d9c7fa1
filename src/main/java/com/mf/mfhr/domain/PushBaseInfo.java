/*
 * Serializable title, message and show-time text of a push, nested inside PushData as its
 * baseInfo. All three start as empty strings, and toString prints them quoted.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * 基本信息
 */
public class PushBaseInfo implements Serializable {

    private String title = "";//标题
    private String message = "";//消息
    /**
     * showTime is plain text; nothing here parses or formats it as a time.
     */
    private String showTime = "";//展示时间

    /**
     * Fixed at 1 so serialized copies stay readable after compatible changes.
     */
    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getMessage() {
        return message;
    }

    public String getShowTime() {
        return showTime;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "PushBaseInfo{" +
            "title='" + title + '\'' +
            ", message='" + message + '\'' +
            ", showTime='" + showTime + '\'' +
            '}';
    }
}
