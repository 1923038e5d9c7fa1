/*
 * Hooks called with a BaseSpringSystem before and after integration.
 */
package com.mf.mfhr.ui.widget.toggle;

public interface SpringSystemListener {

    void onBeforeIntegrate(BaseSpringSystem springSystem);

    void onAfterIntegrate(BaseSpringSystem springSystem);
}
