// Stand-in for the AnyChat video SDK (no registry serves it; used by the older screens only): the device orientation sensor helper; no sensor
// is read here.
package com.bairuitech.anychat;

import android.content.Context;

public class AnyChatSensorHelper {
    public void InitSensor(Context context) {
    }
}
