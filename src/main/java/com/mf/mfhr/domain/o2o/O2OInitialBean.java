/*
 * Carries one needTest flag, which reads false until setNeedTest is called.
 */
package com.mf.mfhr.domain.o2o;

public class O2OInitialBean {

    private boolean needTest;

    public boolean isNeedTest() {
        return needTest;
    }

    public void setNeedTest(boolean needTest) {
        this.needTest = needTest;
    }
}
