/*
 * Serializable push message made of a numeric type, a uri string, a PushBaseInfo and a PushParam.
 * Both nested parts must be Serializable for this object to serialize, and both are; they start
 * null, while type starts at 0 and uri as an empty string.
 */
package com.mf.mfhr.domain;

import java.io.Serializable;

/**
 * 推送数据
 */
public class PushData implements Serializable {


    private int type;// 消息类型
    private String uri = "";//链接

    private PushBaseInfo baseInfo;
    private PushParam param;

    private static final long serialVersionUID = 1L;

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public PushBaseInfo getBaseInfo() {
        return baseInfo;
    }

    public PushParam getParam() {
        return param;
    }

    public int getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setBaseInfo(PushBaseInfo baseInfo) {
        this.baseInfo = baseInfo;
    }

    public void setParam(PushParam param) {
        this.param = param;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    /**
     * Nested parts print through their own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "PushData{" +
            "type=" + type +
            ", uri='" + uri + '\'' +
            ", baseInfo=" + baseInfo +
            ", param=" + param +
            '}';
    }
}
