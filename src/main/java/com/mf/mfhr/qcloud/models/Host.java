package com.mf.mfhr.qcloud.models;

/**
 * 直播主播信息, as the server sends it inside a LiveInfo.
 */
public class Host {
    /**
     * Only toString reads these fields. A null field prints as "null".
     */
    private String uid;
    private String username;
    private String avatar;

    @Override
    public String toString() {
        return "Host{" +
                "uid='" + uid + '\'' +
                ", username='" + username + '\'' +
                ", avatar='" + avatar + '\'' +
                '}';
    }
}
