/*
 * Callbacks that receive a Spring on update, rest, activation and end-state change.
 */
package com.mf.mfhr.ui.widget.toggle;

public interface SpringListener {

    void onSpringUpdate(Spring spring);

    void onSpringAtRest(Spring spring);

    void onSpringActivate(Spring spring);

    void onSpringEndStateChange(Spring spring);
}
