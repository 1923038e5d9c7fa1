/*
 * Holds the app's custom push-receive permission name as a constant.
 */
package com.mf.mfhr;

public final class Manifest {
    public static final class permission {
        public static final String MIPUSH_RECEIVE = "com.mf.mfhr.permission.MIPUSH_RECEIVE";
    }
}
