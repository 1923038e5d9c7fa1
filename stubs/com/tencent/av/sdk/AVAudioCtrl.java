// Stand-in for the Tencent AV (audio/video) SDK (no registry serves it): audio control; it keeps the speaker and mic settings, as
// no audio device is driven here.
package com.tencent.av.sdk;

public class AVAudioCtrl {
    private boolean speakerOn;
    private boolean micOn;

    public boolean enableMic(boolean on) {
        micOn = on;
        return true;
    }

    public boolean enableSpeaker(boolean on) {
        speakerOn = on;
        return true;
    }
}
