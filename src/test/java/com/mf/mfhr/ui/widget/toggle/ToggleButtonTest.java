/*
 * Covers the toggle widget's on/off state and the spring behind it, driving the spring by
 * advancing the clock of Robolectric's main looper.
 */
package com.mf.mfhr.ui.widget.toggle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ToggleButtonTest {

    @Test
    public void toggleFlipsTheStateAndSetToggleOnOffSetIt() {
        // A button built without attributes starts off.
        ToggleButton button = new ToggleButton(RuntimeEnvironment.getApplication(), null);
        assertFalse(button.isToggleOn());
        // toggle flips the state with either argument value.
        button.toggle(false);
        assertTrue(button.isToggleOn());
        // Setting it on while it is already on leaves it on.
        button.setToggleOn(true);
        assertTrue(button.isToggleOn());
        button.toggle(true);
        assertFalse(button.isToggleOn());
        button.setToggleOff(true);
        assertFalse(button.isToggleOn());
    }

    @Test
    public void springReachesItsEndValueAndReportsRestOnce() {
        Spring spring = SpringSystem.create().createSpring();
        // A one-element array lets the anonymous listener count the rests.
        final int[] rests = new int[1];
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring s) {
            }

            @Override
            public void onSpringAtRest(Spring s) {
                rests[0]++;
            }

            @Override
            public void onSpringActivate(Spring s) {
            }

            @Override
            public void onSpringEndStateChange(Spring s) {
            }
        });

        spring.setEndValue(1);
        // Three seconds of simulated main-looper time runs the spring's frames until it settles.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // A delta of 0 demands the end value exactly, not just close to it.
        assertEquals(1.0, spring.getCurrentValue(), 0.0);
        // Only one rest is reported, even though the looper keeps running after the spring
        // settles.
        assertEquals(1, rests[0]);
    }
}
