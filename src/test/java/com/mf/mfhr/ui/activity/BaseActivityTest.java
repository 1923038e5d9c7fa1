package com.mf.mfhr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.WindowManager;

import com.mf.mfhr.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens' @LayoutSetting is applied by BaseActivity (RenameActivity turns off the themed bar
 * and the title, ScanCodeHelpActivity keeps the defaults), and the logout broadcast that the main
 * screens send on the second back press closes every open screen.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    @Test
    public void layoutSettingIsAppliedAndLogoutClosesEveryScreen() {
        ScanCodeHelpActivity help = Robolectric.buildActivity(ScanCodeHelpActivity.class).setup().get();
        // Defaults keep the app name as the title and leave the status bar opaque.
        assertEquals(help.getString(R.string.app_name), help.getTitle().toString());
        assertEquals(0, help.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        RenameActivity rename = Robolectric.buildActivity(RenameActivity.class).setup().get();
        // RenameActivity has an empty title, no action bar and a translucent status bar.
        assertEquals("", rename.getTitle().toString());
        assertNull(rename.getSupportActionBar());
        assertNotEquals(0, rename.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        // Must match exactly the action the main screens send.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("COM.MF.MFHR.UI.LOGOUT"));
        // Delivers the broadcast to every open screen before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(help.isFinishing());
        assertTrue(rename.isFinishing());
    }
}
