/*
 * Same four fields as IMMessage, with identical types and toString layout apart from the class
 * name; the two are unrelated classes, so neither casts to the other.
 */
package com.mf.mfhr.netty;

import java.io.Serializable;

public class NettyMessage implements Serializable {
    public static final long serialVersionUID = 1L;
    public String cmd;
    public String status;
    public IMData data;
    public String errorMessage;

    @Override
    public String toString() {
        return "NettyMessage{" +
                "cmd='" + cmd + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
