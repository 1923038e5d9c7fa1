/*
 * Starts CoreService with a login command while offline, then flips the shadow network state and
 * broadcasts each change, counting how many reconnect broadcasts the service sends.
 * changeConnectivity sets the active network, sends CONNECTIVITY_ACTION, and idles the main looper
 * so any receiver has run before the count. reloadCount scans every broadcast the application has
 * sent, so its counts add up over the whole test.
 */
package com.mf.mfhr.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * After login the core service tells the screens to reload (BaseFragment listens) only when the
 * network comes back, not on every connectivity change; after logout it stops listening.
 */
@RunWith(RobolectricTestRunner.class)
public class CoreServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ConnectivityManager connectivity =
            (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

    @Test
    public void reconnectOnlyIsAnnouncedWhileLoggedIn() {
        // Offline before the service starts, so the first connected change is a reconnect.
        setConnected(false);
        ServiceController<CoreService> service = Robolectric.buildService(CoreService.class,
                new Intent().putExtra(CoreService.COMMAND, CoreService.USER_LOGIN)).create().startCommand(0, 1);

        changeConnectivity(false);
        assertEquals(0, reloadCount());
        // Going down then up gives one announcement.
        changeConnectivity(true);
        assertEquals(1, reloadCount());
        // A second up with no drop between gives none, so the count stays 1.
        changeConnectivity(true);
        assertEquals(1, reloadCount());

        // Logout command, then destroy; the down and up cycle after it must add nothing.
        service.withIntent(new Intent().putExtra(CoreService.COMMAND, CoreService.USER_LOGOUT)).startCommand(0, 2);
        service.destroy();
        changeConnectivity(false);
        changeConnectivity(true);
        assertEquals(1, reloadCount());
    }

    private void setConnected(boolean connected) {
        // The last argument is isConnected, kept in step with the detailed state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected));
    }

    private void changeConnectivity(boolean connected) {
        setConnected(connected);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int reloadCount() {
        int count = 0;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (CoreService.ACTION_NETWORK_CONNECT.equals(intent.getAction())) {
                count++;
            }
        }
        return count;
    }
}
