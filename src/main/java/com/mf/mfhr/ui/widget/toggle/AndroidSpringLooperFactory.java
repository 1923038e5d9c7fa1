/*
 * Builds a SpringLooper driven by the display Choreographer. start posts a frame callback. Each
 * frame advances the spring system by the milliseconds since the last frame and reposts itself
 * while still started. stop clears the flag and removes the callback.
 */
package com.mf.mfhr.ui.widget.toggle;

import android.os.SystemClock;
import android.view.Choreographer;

/**
 * Makes the SpringLooper that ticks a spring system once per display frame.
 */
public class AndroidSpringLooperFactory {

    public static SpringLooper createSpringLooper() {
        return new ChoreographerSpringLooper(Choreographer.getInstance());
    }

    private static class ChoreographerSpringLooper extends SpringLooper {

        private final Choreographer mChoreographer;
        private boolean mStarted;
        private long mLastTime;

        private final Choreographer.FrameCallback mFrameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // Does no work for a frame that arrives after stop.
                if (!mStarted) {
                    return;
                }
                long now = SystemClock.uptimeMillis();
                // The elapsed time comes from uptimeMillis rather than frameTimeNanos, so the
                // first frame measures from the moment start ran.
                mSpringSystem.loop(now - mLastTime);
                mLastTime = now;
                // loop() stops the looper once every spring rests.
                if (mStarted) {
                    mChoreographer.postFrameCallback(mFrameCallback);
                }
            }
        };

        ChoreographerSpringLooper(Choreographer choreographer) {
            mChoreographer = choreographer;
        }

        @Override
        public void start() {
            // A second start while running would post a duplicate callback and reset mLastTime, so
            // it is ignored.
            if (mStarted) {
                return;
            }
            mStarted = true;
            mLastTime = SystemClock.uptimeMillis();
            mChoreographer.postFrameCallback(mFrameCallback);
        }

        @Override
        public void stop() {
            mStarted = false;
            mChoreographer.removeFrameCallback(mFrameCallback);
        }
    }
}
