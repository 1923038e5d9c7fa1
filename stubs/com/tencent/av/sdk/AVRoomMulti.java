// Stand-in for the Tencent AV (audio/video) SDK (no registry serves it): a multi-user video room; it keeps the network
// type it is given.
package com.tencent.av.sdk;

public class AVRoomMulti {
    private int netType;

    public void setNetType(int netType) {
        this.netType = netType;
    }
}
