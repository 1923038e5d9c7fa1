// Stand-in for the Tencent IM SDK (no registry serves it): how a group's messages are received.
package com.tencent;

public enum TIMGroupReceiveMessageOpt { ReceiveAndNotify, NotReceive, ReceiveNotNotify }
