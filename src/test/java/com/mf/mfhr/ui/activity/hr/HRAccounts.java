package com.mf.mfhr.ui.activity.hr;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.mc.mchr.utils.PreferenceUtils;
import com.mf.mfhr.server.MfhrServer;
import com.seltaza.network.core.NetworkUtil;

import java.util.Collections;
import java.util.HashSet;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/** A recruiter logged in against the server stand-in, as the app is after a login. */
class HRAccounts {

    /**
     * A recruiter of a new company (created by them); with authSubmitted their identity
     * authentication is in review, which lets them publish.
     */
    static JsonObject logIn(MfhrServer server, String userID, boolean authSubmitted) {
        // Company IDs are "c" plus the user ID, e.g. 43002 gives c43002, the key tests later use
        // to find the company.
        JsonObject company = new JsonObject();
        company.addProperty("companyID", "c" + userID);
        company.addProperty("companyName", "星河科技" + userID);
        company.addProperty("ownerUserID", userID);
        server.companies.put("c" + userID, company);
        JsonObject hr = new JsonObject();
        hr.addProperty("userID", userID);
        hr.addProperty("name", "王红");
        hr.addProperty("position", "招聘经理");
        hr.addProperty("companyID", "c" + userID);
        // Identity "2" is written both on the server record and in preferences below, so the two
        // agree.
        hr.addProperty("lastLoginIdentity", "2");
        if (authSubmitted) {
            JsonObject auth = new JsonObject();
            // "0" is the in-review state; it lets the recruiter publish, and HRProfileTest expects
            // the same value after an upload.
            auth.addProperty("auditStatus", "0");
            auth.addProperty("imageUrl", "http://localhost/card.png");
            hr.add("hrAuth", auth);
        }
        server.users.put(userID, hr);
        // The cookie set replaces any earlier one, so calling logIn again switches the account for
        // every later request.
        NetworkUtil.init(RuntimeEnvironment.getApplication(),
                new HashSet<>(Collections.singleton("auth_token=" + server.newSession(userID))));
        PreferenceUtils.put("userID", userID);
        PreferenceUtils.put("lastLoginIdentity", "2");
        return hr;
    }

    /** A job seeker with an intended position. */
    static JsonObject seeker(MfhrServer server, String userID, String name, String position, String education) {
        JsonObject jh = new JsonObject();
        jh.addProperty("userID", userID);
        jh.addProperty("name", name);
        jh.addProperty("exptPosition", position);
        jh.addProperty("education", education);
        jh.addProperty("joinWorkDate", "2015-03");
        jh.addProperty("minSalary", "10");
        jh.addProperty("maxSalary", "15");
        server.users.put(userID, jh);
        return jh;
    }

    /** Runs the main looper until done (replies arrive on it), for at most 10 s. */
    static void await(Callable<Boolean> done) throws Exception {
        // At most 1000 rounds with a 10 ms sleep, about 10 s; the sleep gives replies made off the
        // main thread time to be posted.
        for (int i = 0; i < 1000 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked once more, so a condition met during the last round still passes.
        assertTrue("timed out", done.call());
    }
}
