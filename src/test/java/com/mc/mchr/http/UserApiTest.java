package com.mc.mchr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.mf.mfhr.domain.ReviewLogin;
import com.mf.mfhr.server.MfhrServer;
import com.seltaza.network.core.NetworkUtil;

import java.util.Collections;
import java.util.HashSet;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserApiTest {

    /** Records one callback. */
    private static class Result implements ResultCallback<Object> {
        boolean done;
        Object data;
        int code;
        String msg;

        @Override
        public void callback(Object data, int code, String msg, boolean fromCache) {
            this.done = true;
            this.data = data;
            this.code = code;
            this.msg = msg;
        }

        Result await() throws InterruptedException {
            // The reply comes from another thread and its callback runs on the main looper. Up to
            // 1000 rounds of 10 ms, about ten seconds, run the queued work.
            for (int i = 0; i < 1000 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Fails instead of hanging when no callback came within those ten seconds.
            assertTrue("no callback", done);
            return this;
        }
    }

    @Test
    public void repliesAreParsedAndFailuresCarryTheirCode() throws Exception {
        // The one shared server instance; users put here remain for later tests in the same run.
        MfhrServer server = MfhrServer.shared();
        JsonObject user = new JsonObject();
        user.addProperty("userID", "u-api");
        user.addProperty("name", "王红");
        user.addProperty("position", "招聘经理");
        user.addProperty("companyID", "c1");
        server.users.put("u-api", user);
        Application app = RuntimeEnvironment.getApplication();
        // Logged in, as the app is after a login reply set the session cookie.
        NetworkUtil.init(app, new HashSet<>(Collections.singleton("auth_token=" + server.newSession("u-api"))));
        UserApi api = UserApi.getInstance(app);

        JSONObject params = new JSONObject();
        params.put("userID", "u-api");
        params.put("properties", "name$$position$$companyID&&isUserInfoComplete");
        Result good = new Result();
        api.getWithJsonObject("/member/user/getHrUser.json", params, false, ReviewLogin.class, good);
        good.await();
        assertEquals(200, good.code);
        ReviewLogin login = (ReviewLogin) good.data;
        assertEquals("王红", login.name);
        assertEquals("招聘经理", login.hrPosition);
        assertTrue(login.isUserInfoComplete);

        // Another account's login: the server refuses it; the bean is not parsed.
        JSONObject other = new JSONObject();
        other.put("userID", "someone-else");
        Result refused = new Result();
        // The stored session belongs to u-api, so logging in as another user is refused.
        api.getWithJsonObject("/user/loginByUserId.json", other, false, ReviewLogin.class, refused);
        refused.await();
        assertEquals(401, refused.code);
        assertNull(refused.data);
        // A refusal still carries a non-empty message.
        assertFalse(refused.msg.isEmpty());
    }
}
