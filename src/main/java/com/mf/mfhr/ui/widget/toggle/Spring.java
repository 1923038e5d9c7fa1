package com.mf.mfhr.ui.widget.toggle;

import java.util.ArrayList;
import java.util.List;

/**
 * A damped spring pulling its current value toward its end value; listeners hear each update,
 * when it starts moving, when its end value changes and when it comes to rest.
 */
public class Spring {

    /** Stiffness and damping per second: a little overshoot, settled in about half a second. */
    private static final double TENSION = 266.4;
    /**
     * These give a damping ratio of 22 / (2 * sqrt(266.4)), about 0.67. That is below 1, so the
     * spring overshoots slightly.
     */
    private static final double FRICTION = 22;
    /** Integration step in seconds; each tick is cut into steps of this size. */
    private static final double STEP = 0.001;
    /**
     * A spring snaps to rest only when both its speed and its distance to the end value are under
     * this.
     */
    private static final double REST_THRESHOLD = 0.005;

    private final BaseSpringSystem mSpringSystem;
    private final List<SpringListener> mListeners = new ArrayList<>();
    private double mCurrentValue;
    private double mEndValue;
    private double mVelocity;
    private boolean mAtRest = true;

    Spring(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }

    public Spring addListener(SpringListener listener) {
        mListeners.add(listener);
        return this;
    }

    public double getCurrentValue() {
        return mCurrentValue;
    }

    /**
     * Jumps to value and rests there, without animation.
     */
    public Spring setCurrentValue(double value) {
        mCurrentValue = value;
        mEndValue = value;
        // If the spring was moving, the system drops it on its next tick, because advance finds it
        // at rest on its end value.
        mVelocity = 0;
        mAtRest = true;
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        return this;
    }

    /**
     * Sets where the spring heads; it starts moving on the system's next tick.
     */
    public Spring setEndValue(double endValue) {
        // An unchanged end value causes no listener call and no activation.
        if (mEndValue == endValue) {
            return this;
        }
        mEndValue = endValue;
        for (SpringListener listener : mListeners) {
            listener.onSpringEndStateChange(this);
        }
        // The spring is only queued here; onSpringActivate fires on its first advance.
        mSpringSystem.activateSpring(this);
        return this;
    }

    /**
     * Moves the spring on by seconds; returns true once it is at rest.
     */
    boolean advance(double seconds) {
        if (mAtRest) {
            // A resting spring already at its end value is dropped without an update.
            if (mCurrentValue == mEndValue) {
                return true;
            }
            mAtRest = false;
            for (SpringListener listener : mListeners) {
                listener.onSpringActivate(this);
            }
        }
        // A 16.5 ms tick runs 16 steps of 0.001 and one of 0.0005. Velocity is updated first, and
        // position then moves by the new velocity.
        for (double t = 0; t < seconds; t += STEP) {
            double step = Math.min(STEP, seconds - t);
            mVelocity += (TENSION * (mEndValue - mCurrentValue) - FRICTION * mVelocity) * step;
            mCurrentValue += mVelocity * step;
        }
        if (Math.abs(mVelocity) < REST_THRESHOLD && Math.abs(mEndValue - mCurrentValue) < REST_THRESHOLD) {
            // The spring snaps exactly to the end value, so listeners see 0 or 1 rather than
            // something close.
            mCurrentValue = mEndValue;
            mVelocity = 0;
            mAtRest = true;
        }
        for (SpringListener listener : mListeners) {
            listener.onSpringUpdate(this);
        }
        // onSpringAtRest always follows the final onSpringUpdate.
        if (mAtRest) {
            for (SpringListener listener : mListeners) {
                listener.onSpringAtRest(this);
            }
        }
        return mAtRest;
    }
}
