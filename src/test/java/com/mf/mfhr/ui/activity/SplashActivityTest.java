/*
 * Runs SplashActivity through its start-up branches against the shared MfhrServer and follows each
 * branch to the screen it opens. The next helper waits until the splash starts an intent and then
 * consumes it. The rename notice's result is handed back to the splash by hand with receiveResult.
 * Each upgrade test raises the server's android version record and restores a deep copy in
 * finally, so the shared server is left as it was found.
 */
package com.mf.mfhr.ui.activity;

import static com.mf.mfhr.ui.activity.LoginActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.R;
import com.mf.mfhr.server.MfhrServer;
import com.seltaza.network.core.NetworkUtil;

import java.util.Collections;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

/**
 * The splash's branches besides the plain start: a fresh install (rename notice, the guide, whose
 * last page opens the login), an optional and a forced upgrade, and a stored login the server no
 * longer knows.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    /** Frames run only as await moves the clock on (see LoginActivityTest). */
    @Before
    public void holdFrames() {
        ShadowChoreographer.setPaused(true);
    }

    /**
     * Peeks inside the wait so nothing is consumed until an intent exists, then pops it; calling
     * it again returns the following intent.
     */
    private static Intent next(final Activity activity) throws Exception {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freshInstallShowsTheRenameNoticeThenTheGuideWhoseLastPageOpensTheLogin() throws Exception {
        // Only makes sure the shared server exists; nothing is stored in preferences first, so the
        // fresh-install branch is expected.
        MfhrServer.shared();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent rename = next(splash);
        assertEquals(RenameActivity.class.getName(), rename.getComponent().getClassName());
        Activity notice = Robolectric.buildActivity(RenameActivity.class, rename).setup().get();
        notice.findViewById(R.id.tv_rename).performClick();
        // The notice's result code is passed back to the splash as a returning activity result;
        // that is what moves the splash on to the guide.
        shadowOf(splash).receiveResult(rename, shadowOf(notice).getResultCode(), null);
        assertEquals(GuideActivity.class.getName(), next(splash).getComponent().getClassName());
        assertFalse(PreferenceUtil.get("modifyAppName", true));

        Activity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.vp_guide);
        // Jumps to the last page without animation; the page views only appear after a layout
        // pass, which is why the test waits on the child count.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1, false);
        await(() -> pager.getChildCount() > 0);
        // The pager can hold neighbouring pages as children too, so every child with a click
        // listener is clicked to reach the last page's handler.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                pager.getChildAt(i).performClick();
            }
        }
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        // isFirstEntry is stored false once the guide hands off to the login.
        assertFalse(PreferenceUtils.get("isFirstEntry", true));
    }

    @Test
    public void optionalUpgradeDownloadsTheRepliesVersionAndGoesOn() throws Exception {
        MfhrServer server = MfhrServer.shared();
        // Both first-run flags are set false so the splash goes straight to the version check.
        PreferenceUtil.put("modifyAppName", false);
        PreferenceUtils.put("isFirstEntry", false);
        JsonObject android = server.versions.get("android");
        // Deep copy so the original record can be put back in finally, whether the assertions pass
        // or fail.
        JsonObject release = android.deepCopy();
        android.addProperty("latestVersion", "999.0");
        try {
            Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            // btnOk accepts the optional upgrade: a DownloadManager request for the 999.0 package
            // is queued and the splash still goes on to the login.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
            DownloadManager downloads = (DownloadManager) splash.getSystemService(Context.DOWNLOAD_SERVICE);
            assertEquals("https://dl.example/android/latest/app_999.0.apk",
                    shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
            assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        } finally {
            server.versions.put("android", release);
        }
    }

    @Test
    public void forcedUpgradeOnlyClosesAndAForgottenLoginGoesToTheLogin() throws Exception {
        MfhrServer server = MfhrServer.shared();
        PreferenceUtil.put("modifyAppName", false);
        PreferenceUtils.put("isFirstEntry", false);
        JsonObject android = server.versions.get("android");
        JsonObject release = android.deepCopy();
        android.addProperty("latestVersion", "999.0");
        // Setting minVersion to 999.0 as well forces the upgrade: btn_cancel only finishes the
        // splash and starts nothing.
        android.addProperty("minVersion", "999.0");
        try {
            final Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Button close = (Button) ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel);
            assertEquals("关闭星图", close.getText().toString());
            close.performClick();
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(splash).getNextStartedActivity());
        } finally {
            server.versions.put("android", release);
        }

        // The device keeps a session the server has dropped.
        NetworkUtil.init(RuntimeEnvironment.getApplication(), new HashSet<>(Collections.singleton("auth_token=gone")));
        PreferenceUtils.put("userID", "u-gone");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(), next(splash).getComponent().getClassName());
        // The splash is expected to clear the stored userID as well as open the login.
        assertEquals("", PreferenceUtils.get("userID", ""));
    }
}
