// Stand-in for the Tencent IM SDK (no registry serves it): receives offline push notifications.
package com.tencent;

public interface TIMOfflinePushListener {
    void handleNotification(TIMOfflinePushNotification notification);
}
