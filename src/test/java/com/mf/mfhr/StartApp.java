package com.mf.mfhr;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtil;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.server.MfhrServer;
import com.seltaza.network.core.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start under Robolectric, its host here; not a test (its name is outside surefire's
 * test patterns), run by the README's start command. Robolectric creates the application, whose
 * onCreate runs the whole setup; this starts the server stand-in on loopback, opens the launcher
 * activity the manifest names and follows each screen the app opens, printing its class and the
 * texts it shows and drawing it into target/start/[n]-[Screen].png. It stops at a screen that
 * waits for the user.
 * -Dstart.login: none (default: the app ran before, nobody is logged in), first (a fresh install),
 * jh or hr (a stored login of a job seeker or a recruiter whose profile is complete).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** How a screen is handed over once it has settled. */
    interface Shown {
        void screen(Activity activity, int n) throws Exception;
    }

    @Test
    public void start() throws Exception {
        MfhrServer server = MfhrServer.shared();
        System.out.println("Server stand-in at " + server.url());
        System.out.println(RuntimeEnvironment.getApplication().getClass().getSimpleName() + " created, main-process setup run: "
                + (MFHRApplication.getInstance() != null));
        // Device state is written before the launcher opens, so the first screen already reads it.
        device(server, System.getProperty("start.login", "none"));
        final File dir = new File("target/start");
        dir.mkdirs();
        // Old shots are cleared so images from an earlier, longer run do not linger beside this
        // run's.
        for (File old : dir.listFiles()) {
            old.delete();
        }
        launch(new Shown() {
            @Override
            public void screen(Activity activity, int n) throws Exception {
                View root = activity.getWindow().getDecorView();
                File png = new File(dir, n + "-" + activity.getClass().getSimpleName() + ".png");
                // Sized by the settled layout; a zero width or height makes createBitmap throw.
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (OutputStream out = new FileOutputStream(png)) {
                    // PNG is lossless, so the quality value of 100 is ignored.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
                System.out.println(n + ". " + activity.getClass().getName() + "  (" + png + ")");
                System.out.println("   texts: " + texts(root, new ArrayList<String>()));
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog != null && dialog.isShowing()) {
                    System.out.println("   dialog: " + texts(dialog.getWindow().getDecorView(), new ArrayList<String>()));
                }
                if (ShadowToast.getLatestToast() != null) {
                    System.out.println("   toast: " + ShadowToast.getTextOfLatestToast());
                    // Reset so each toast is printed only once, with the screen it showed on.
                    ShadowToast.reset();
                }
            }
        });
    }

    /**
     * The state the device and the server hold before the start, as the app leaves it: the
     * rename notice and the guide seen (except on a fresh install); for a stored login, an
     * account on the server with its session cookie and user id kept on the device.
     */
    static void device(MfhrServer server, String login) {
        // Every choice except first marks the rename notice and the guide as seen.
        if (!"first".equals(login)) {
            PreferenceUtil.put("modifyAppName", false);
            PreferenceUtils.put("isFirstEntry", false);
        }
        // none and first stop here: no account and no stored login.
        if (!"jh".equals(login) && !"hr".equals(login)) {
            return;
        }
        JsonObject user = new JsonObject();
        // The user count keeps ids apart on the shared server. For example, with 3 users the id is
        // start-jh-3.
        String userID = "start-" + login + "-" + server.users.size();
        user.addProperty("userID", userID);
        // With 3 users this gives 1380000 + 1003 = 13800001003, eleven digits.
        user.addProperty("mobile", "1380000" + (1000 + server.users.size()));
        user.addProperty("accountStatus", "1");
        if ("jh".equals(login)) {
            user.addProperty("lastLoginIdentity", "1");
            user.addProperty("name", "李明");
            user.addProperty("gender", "1");
            user.addProperty("birthdate", "1990-05");
            user.addProperty("education", "4");
            user.addProperty("joinWorkDate", "2012-07");
            user.addProperty("exptPosition", "010201");
        } else {
            user.addProperty("lastLoginIdentity", "2");
            user.addProperty("name", "王红");
            user.addProperty("position", "招聘经理");
            user.addProperty("companyID", "start-company");
        }
        server.users.put(userID, user);
        Application app = RuntimeEnvironment.getApplication();
        // The stored cookie is the session a login reply would set; the user id is kept apart
        // under userID.
        NetworkUtil.init(app, new HashSet<>(Collections.singleton("auth_token=" + server.newSession(userID))));
        PreferenceUtils.put("userID", userID);
    }

    /**
     * Opens the launcher and follows the screens the app starts, handing each to shown once it has
     * settled; returns them in order. As on a device, a screen is paused when the next one opens
     * and destroyed when it has finished.
     */
    static List<Activity> launch(Shown shown) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<Activity> screens = new ArrayList<>();
        ActivityController<? extends Activity> previous = null;
        // At most six screens, so an app that keeps opening screens still ends the run.
        while (intent != null && screens.size() < 6) {
            // The previous screen pauses before the next one is set up, as on a device. It is
            // stopped and destroyed only if it is finishing.
            if (previous != null) {
                previous.pause();
                if (previous.get().isFinishing()) {
                    previous.stop().destroy();
                }
            }
            // The intent must name its component, and that class must be an Activity.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            previous = Robolectric.buildActivity(type, intent).setup();
            screens.add(previous.get());
            // next runs before shown, so each screen is drawn and read only after it has settled.
            intent = next(app);
            shown.screen(previous.get(), screens.size());
        }
        return screens;
    }

    /**
     * Lets the clock and the main looper run (the splash fades for a second; replies come from
     * the server's threads) for a second at least, and until the app starts another screen;
     * returns that screen's intent, or null when none comes within ten seconds.
     */
    private static Intent next(Application app) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        Intent next = null;
        // If an intent appears at i = 2, the loop still runs to i = 9: ten 100 ms steps, at least
        // one second. After 100 steps with no intent, null is returned.
        for (int i = 0; i < 100 && (next == null || i < 10); i++) {
            looper.idleFor(Duration.ofMillis(100));
            // A real sleep lets the server's threads answer; the paused clock does not move them.
            Thread.sleep(20);
            if (next == null) {
                // Only the first started activity is taken; any later one stays queued.
                next = shadowOf(app).getNextStartedActivity();
            }
        }
        return next;
    }

    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView && view.isShown()) {
            CharSequence text = ((TextView) view).getText();
            // An empty field shows its hint instead, as the user would see it.
            if (text.length() == 0 && ((TextView) view).getHint() != null) {
                text = ((TextView) view).getHint();
            }
            if (text.length() > 0) {
                // Newlines are flattened so each text stays on one printed line.
                into.add(text.toString().replace('\n', ' '));
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }
}
