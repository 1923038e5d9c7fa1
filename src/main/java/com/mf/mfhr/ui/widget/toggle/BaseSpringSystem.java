package com.mf.mfhr.ui.widget.toggle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the springs that are moving and advances them on each tick of its SpringLooper; the
 * looper runs only while at least one spring is moving.
 */
public class BaseSpringSystem {

    private final SpringLooper mSpringLooper;
    private final List<Spring> mActiveSprings = new ArrayList<>();
    private boolean mIdle = true;

    public BaseSpringSystem(SpringLooper springLooper) {
        mSpringLooper = springLooper;
        // The looper calls back into loop(), so each system has its own looper.
        mSpringLooper.setSpringSystem(this);
    }

    public Spring createSpring() {
        return new Spring(this);
    }

    /**
     * Called by a spring whose end value moved away from where it rests.
     */
    void activateSpring(Spring spring) {
        // A spring re-targeted while it moves stays listed once, so it is advanced once per tick.
        if (!mActiveSprings.contains(spring)) {
            mActiveSprings.add(spring);
        }
        // The looper is started only when the system goes from idle to busy.
        if (mIdle) {
            mIdle = false;
            mSpringLooper.start();
        }
    }

    /**
     * One tick: advances every moving spring by the time since the last tick, drops those that came
     * to rest, and stops the looper once none is left.
     */
    public void loop(double elapsedMillis) {
        // Listeners may call setEndValue during advance and add to the list, so the loop walks a
        // copy. A spring added this way first moves on the next tick.
        for (Spring spring : new ArrayList<>(mActiveSprings)) {
            // Milliseconds become seconds; a 16 ms tick gives 0.016.
            if (spring.advance(elapsedMillis / 1000.0)) {
                mActiveSprings.remove(spring);
            }
        }
        if (mActiveSprings.isEmpty()) {
            mIdle = true;
            mSpringLooper.stop();
        }
    }
}
