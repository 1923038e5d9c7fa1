/*
 * One element of AVChatMessage.data: a News object plus type and time strings, with toString
 * embedding the News text unquoted.
 */
package com.mf.mfhr.netty;

import java.io.Serializable;

public class Data implements Serializable {

    public static final long serialVersionUID = 1L;
    public News news;
    public String type;
    public String time;

    @Override
    public String toString() {
        return "Data{" +
                "news=" + news +
                ", type='" + type + '\'' +
                ", time='" + time + '\'' +
                '}';
    }
}
