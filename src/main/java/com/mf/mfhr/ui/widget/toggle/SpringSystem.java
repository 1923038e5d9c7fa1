/*
 * A BaseSpringSystem built only through create, which pairs it with a looper from
 * AndroidSpringLooperFactory.
 */
package com.mf.mfhr.ui.widget.toggle;

public class SpringSystem extends BaseSpringSystem {

    /**
     * Private, so create is the only way to get an instance.
     */
    private SpringSystem(SpringLooper springLooper) {
        super(springLooper);
    }

    /**
     * SpringSystem 的工厂方法
     */
    public static SpringSystem create() {
        SpringLooper springLooper = AndroidSpringLooperFactory.createSpringLooper();
        SpringSystem springSystem = new SpringSystem(springLooper);
        return springSystem;
    }
}
