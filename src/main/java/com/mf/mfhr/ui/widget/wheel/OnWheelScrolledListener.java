package com.mf.mfhr.ui.widget.wheel;

/**
 * Hears a WheelView start moving under the finger and stop once it has settled on an item.
 */
public interface OnWheelScrolledListener {

    void onScrollingStarted(WheelView wheel);

    /**
     * This is heard once the wheel has settled on an item.
     */
    void onScrollingFinished(WheelView wheel);
}
