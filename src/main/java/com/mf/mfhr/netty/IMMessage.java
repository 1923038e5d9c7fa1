/*
 * Serializable envelope holding a command, status, error text and an IMData body; printing it
 * shows data via Object's default toString.
 */
package com.mf.mfhr.netty;

import java.io.Serializable;

public class IMMessage implements Serializable {

    public static final long serialVersionUID = 1L;
    public String cmd;
    public String status;
    public IMData data;
    public String errorMessage;

    @Override
    public String toString() {
        return "IMMessage{" +
                "cmd='" + cmd + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                ", errorMessage='" + errorMessage + '\'' +
                '}';
    }
}
