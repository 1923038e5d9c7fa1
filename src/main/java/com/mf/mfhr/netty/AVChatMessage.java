/*
 * Top of a three-level serializable tree (this class, Data, News) with public fields and no logic;
 * toString prints the whole tree, because List and Data delegate to their elements' toString.
 */
package com.mf.mfhr.netty;

import java.io.Serializable;
import java.util.List;

/**
 * 音视频对话推送消息
 */
public class AVChatMessage implements Serializable {

    public static final long serialVersionUID = 1L;
    public int code;
    public List<Data> data;
    public String msg;
    public String traceID;

    @Override
    public String toString() {
        return "AVChatMessage{" +
                "code=" + code +
                ", data=" + data +
                ", msg='" + msg + '\'' +
                ", traceID='" + traceID + '\'' +
                '}';
    }
}
