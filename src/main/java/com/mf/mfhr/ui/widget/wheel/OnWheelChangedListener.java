package com.mf.mfhr.ui.widget.wheel;

/**
 * Hears a WheelView's current item change, from a scroll or from setCurrentItem.
 */
public interface OnWheelChangedListener {

    /**
     * wheel tells which wheel changed when one listener serves several.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
