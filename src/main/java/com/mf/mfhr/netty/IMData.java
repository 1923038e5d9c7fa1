/*
 * Field-only body carried by both IMMessage and NettyMessage; every instance field is a String,
 * including messagePayload. It has no toString, so enclosing messages print only its default
 * class-and-hash form.
 */
package com.mf.mfhr.netty;

import java.io.Serializable;

public class IMData implements Serializable {
    public static final long serialVersionUID = 1L;
    public String IMEI;
    public String title;
    public String content;
    public String type;
    public String description;
    public String heartBeat;
    public String showTime;
    public String secureKey;
    public String deviceID;
    public String platform;
    public String systemVersion;
    public String userID;
    public String userIdentity;
    public String version;
    public String messagePayload;
    public String messageBody;
    public String thirdOpen;
}
