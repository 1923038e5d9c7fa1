// Stand-in for the app's own server (which can't be had): the paths of the app's start (version
// check, automatic login, each identity's profile) and the statistics upload, answered from the
// MfhrServer's state.
package com.mf.mfhr.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class StartPaths {

    static void register(final MfhrServer server) {
        JsonObject android = new JsonObject();
        android.addProperty("latestVersion", "1.0");
        android.addProperty("minVersion", "1.0");
        android.addProperty("downloadUrl", "https://dl.example/android/latest/app_1.0.apk");
        server.versions.put("android", android);

        // The client tells its version in the "version" header.
        server.on("/version.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject release = server.versions.get(String.valueOf(call.query("os")));
                if (release == null) {
                    call.fail(404, "不支持的系统");
                    return;
                }
                String client = call.header("version");
                JsonObject update = new JsonObject();
                update.add("latestVersion", release.get("latestVersion"));
                update.add("downloadUrl", release.get("downloadUrl"));
                update.addProperty("upgrade", compare(release.get("latestVersion").getAsString(), client) > 0);
                update.addProperty("forcedUpgrade", compare(release.get("minVersion").getAsString(), client) > 0);
                call.ok(update);
            }
        });

        // Renews the login of the account the session cookie belongs to.
        server.on("/user/loginByUserId.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String userID = call.param("userID");
                JsonObject user = userID == null ? null : server.users.get(userID);
                if (user == null || !userID.equals(call.sessionUser())) {
                    call.fail(401, "登录已失效，请重新登录");
                    return;
                }
                call.setCookie("auth_token", server.newSession(userID));
                call.ok(AccountPaths.loginAnswer(user, call));
            }
        });

        server.on("/member/user/getHrUser.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = server.users.get(String.valueOf(call.param("userID")));
                if (user == null) {
                    call.fail(404, "用户不存在");
                    return;
                }
                JsonObject hr = user.deepCopy();
                hr.addProperty("isUserInfoComplete", filled(user, "name", "position", "companyID"));
                call.ok(MfhrServer.pick(hr, call.param("properties")));
            }
        });

        server.on("/member/user/getResumeDetail.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = server.users.get(String.valueOf(call.param("userID")));
                if (user == null) {
                    call.fail(404, "用户不存在");
                    return;
                }
                JsonObject resume = ResumePaths.derived(user);
                resume.addProperty("isUserInfoComplete",
                        filled(user, "name", "gender", "birthdate", "education", "joinWorkDate", "exptPosition"));
                call.ok(MfhrServer.pick(resume, call.param("propertys")));
            }
        });

        server.on("/statistics/upload.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                synchronized (server.statistics) {
                    for (JsonElement record : call.paramsArray()) {
                        server.statistics.add(record);
                    }
                }
                call.ok(null);
            }
        });
    }

    private static boolean filled(JsonObject record, String... names) {
        for (String name : names) {
            JsonElement value = record.get(name);
            if (value == null || value.isJsonNull() || value.getAsString().isEmpty()) {
                return false;
            }
        }
        return true;
    }

    /** Compares dotted version numbers; a missing version counts as oldest. */
    private static int compare(String a, String b) {
        if (b == null || b.isEmpty()) {
            return 1;
        }
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }
}
