package com.mf.mfhr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.server.MfhrServer;
import com.mf.mfhr.ui.activity.LoginActivity;
import com.mf.mfhr.ui.activity.MainActivity;
import com.mf.mfhr.ui.activity.SplashActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start from the launcher: with nobody logged in the splash opens the login screen; with a
 * stored job-seeker login whose profile is complete it renews the login, reads the resume's
 * completeness from the server and opens the job seeker's home.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * No screenshots or printing; these tests only check the screen order.
     */
    private static final StartApp.Shown NOTHING = (activity, n) -> { };

    @Test
    public void withoutLoginTheLoginScreenOpens() throws Exception {
        StartApp.device(MfhrServer.shared(), "none");
        List<Activity> screens = StartApp.launch(NOTHING);
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        // The splash finishes itself when it hands over to the login screen.
        assertTrue(screens.get(0).isFinishing());
        assertEquals(LoginActivity.class, screens.get(1).getClass());
    }

    @Test
    public void storedJobSeekerLoginOpensTheHome() throws Exception {
        StartApp.device(MfhrServer.shared(), "jh");
        List<Activity> screens = StartApp.launch(NOTHING);
        assertEquals(SplashActivity.class, screens.get(0).getClass());
        assertEquals(MainActivity.class, screens.get(1).getClass());
        // The app stores this from the renewed login, so the login must have run.
        assertEquals("1", PreferenceUtils.get("lastLoginIdentity", ""));
        assertTrue(PreferenceUtils.get("isJHUserInfoComplete", false));
    }
}
