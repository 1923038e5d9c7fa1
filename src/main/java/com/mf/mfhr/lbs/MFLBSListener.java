/*
 * Single-method callback interface that hands an LBSBean to the implementer.
 */
package com.mf.mfhr.lbs;

import com.mf.mfhr.domain.LBSBean;

public interface MFLBSListener {
    void callback(LBSBean bean);
}
