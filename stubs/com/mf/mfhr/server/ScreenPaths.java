// Stand-in for the app's own server (which can't be had): the paths of the screens added for the
// missing screens (resume experience lists, password reset by SMS code, identity switch, a
// recruiter's resume favourites), answered from the MfhrServer's state.
package com.mf.mfhr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

public class ScreenPaths {

    public static void register(final MfhrServer server) {
        // Last code sent to each mobile (AccountPaths sends them).
        final Map<String, String> codes = server.verifyCodes;

        // The experience lists the request carries replace the account's; the app sends each list
        // as JSON text, which is kept as text (the resume reads it back as a string).
        server.on("/member/personexperience/save.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = ownUser(server, call);
                if (user == null) {
                    return;
                }
                for (String list : new String[]{"personExperienceJob", "personExperienceEducation", "personExperienceProject", "selfEval"}) {
                    JsonElement value = call.params().get(list);
                    if (value != null && !value.isJsonNull()) {
                        user.add(list, value.isJsonPrimitive() ? value : new JsonPrimitive(value.toString()));
                    }
                }
                call.ok(null);
            }
        });

        // Sets the password of the account with that mobile once the code matches, and logs it in.
        server.on("/user/forgetPassword.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String mobile = String.valueOf(call.param("mobile"));
                String code = codes.get(mobile);
                if (code == null || !code.equals(call.param("verifyCode"))) {
                    call.fail(-10, "验证码错误");
                    return;
                }
                for (JsonObject user : server.users.values()) {
                    if (user.has("mobile") && mobile.equals(user.get("mobile").getAsString())) {
                        codes.remove(mobile);
                        user.addProperty("password", call.param("password"));
                        call.setCookie("auth_token", server.newSession(user.get("userID").getAsString()));
                        call.ok(AccountPaths.loginAnswer(user, call));
                        return;
                    }
                }
                call.fail(-103, "账号不存在");
            }
        });

        server.on("/member/user/changeIdentity.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = ownUser(server, call);
                if (user != null) {
                    user.addProperty("lastLoginIdentity", call.param("identity"));
                    call.ok(AccountPaths.loginAnswer(user, call));
                }
            }
        });

        server.on("/member/relation/collectResume.json", new Favourites(server, true));
        server.on("/member/relation/cancelCollectResume.json", new Favourites(server, false));
    }

    /** The account named by "userID" when it is the session's own; otherwise replies 403. */
    private static JsonObject ownUser(MfhrServer server, MfhrServer.Call call) {
        String userID = call.param("userID");
        JsonObject user = userID == null ? null : server.users.get(userID);
        if (user == null || !userID.equals(call.sessionUser())) {
            call.fail(403, "无权操作该账号");
            return null;
        }
        return user;
    }

    /** Adds or removes "targetID" in the session user's favourite resumes. */
    private static class Favourites implements MfhrServer.Handler {
        private final MfhrServer server;
        private final boolean add;

        Favourites(MfhrServer server, boolean add) {
            this.server = server;
            this.add = add;
        }

        @Override
        public void handle(MfhrServer.Call call) {
            JsonObject user = server.users.get(String.valueOf(call.sessionUser()));
            String target = call.param("targetID");
            if (user == null || target == null || !server.users.containsKey(target)) {
                call.fail(404, "简历不存在");
                return;
            }
            if (!user.has("collectedResumes")) {
                user.add("collectedResumes", new JsonArray());
            }
            JsonArray favourites = user.getAsJsonArray("collectedResumes");
            JsonPrimitive id = new JsonPrimitive(target);
            favourites.remove(id);
            if (add) {
                favourites.add(id);
            }
            call.ok(null);
        }
    }
}
