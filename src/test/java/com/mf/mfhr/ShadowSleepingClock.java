package com.mf.mfhr;

import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * Host stand-in: on a device SystemClock.sleep blocks the calling thread; Robolectric's only moves
 * its clock, so a background polling loop (sleep, then poll) would spin. Off the main thread this
 * one really sleeps; on it, the clock moves as before.
 */
@Implements(SystemClock.class)
public class ShadowSleepingClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        // A real sleep here would stall the looper the test drives, so only the paused clock
        // moves.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            ShadowPausedSystemClock.advanceBy(java.time.Duration.ofMillis(millis));
            return;
        }
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag Thread.sleep cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
