/*
 * Base for loop drivers with start and stop; setSpringSystem stores the system subclasses reach
 * through mSpringSystem.
 */
package com.mf.mfhr.ui.widget.toggle;

public abstract class SpringLooper {

    protected BaseSpringSystem mSpringSystem;

    abstract public void start();
    abstract public void stop();

    public void setSpringSystem(BaseSpringSystem springSystem) {
        mSpringSystem = springSystem;
    }
}
