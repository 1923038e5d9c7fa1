// Stand-in for the AnyChat video SDK (no registry serves it; used by the older screens only): binds remote users' video to surfaces. No video
// arrives here; it keeps which user each bound surface is for.
package com.bairuitech.anychat;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;

public class AnyChatVideoHelper {
    private final List<SurfaceHolder> holders = new ArrayList<>();
    private final List<Integer> users = new ArrayList<>();

    public int bindVideo(SurfaceHolder holder) {
        holders.add(holder);
        users.add(-1);
        return holders.size() - 1;
    }

    public void SetVideoUser(int index, int userId) {
        if (index >= 0 && index < users.size()) users.set(index, userId);
    }
}
