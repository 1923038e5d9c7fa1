// Stand-in for the app's own server (which can't be had): the account paths (log in by password or
// by SMS code, which also registers a new mobile; SMS and picture codes; job-seeker onboarding;
// mobile and password change; feedback) and the recruiter's points (sign-in, tasks done,
// records), answered from the MfhrServer's state. The SMS code, which no phone can receive here,
// is printed to the server's output and kept in MfhrServer.verifyCodes.
package com.mf.mfhr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

class AccountPaths {

    /** SMS codes a mobile may have sent without a picture code. */
    private static final int FREE_SENDS = 3;
    /** Sign-in reward of an authenticated recruiter, and on each fifth day in a row. */
    private static final int SIGN_IN_POINTS = 1;
    private static final int FIFTH_DAY_POINTS = 25;
    /** The saveJHInfo fields kept on the account. */
    private static final String[] JH_FIELDS = {"name", "avatar", "gender", "birthdate", "education", "joinWorkDate",
            "province", "city", "district", "status", "exptPosition", "exptIndustry", "minSalary", "maxSalary",
            "careerObjectiveArea", "resumeSource", "allowHideResume", "advantage", "language", "customSelfLabel"};

    static void register(final MfhrServer server) {
        final Map<String, Integer> sends = new ConcurrentHashMap<>();
        final Map<String, String> pictureCodes = new ConcurrentHashMap<>();
        final SecureRandom random = new SecureRandom();

        // appKey says what the code is for: "login" (any mobile; a new one registers), "findPwd"
        // (a registered mobile), "modify" (a mobile no account has).
        server.on("/user/sendVerifyCode.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String mobile = call.param("mobile");
                if (mobile == null || !mobile.matches("1\\d{10}")) {
                    call.fail(-111, "请输入正确的手机号");
                    return;
                }
                String appKey = call.param("appKey");
                if ("findPwd".equals(appKey) && byMobile(server, mobile) == null) {
                    call.fail(-115, "该手机号尚未注册");
                    return;
                }
                if ("modify".equals(appKey) && byMobile(server, mobile) != null) {
                    call.fail(-145, "该手机号已被其他账号使用");
                    return;
                }
                int sent = sends.containsKey(mobile) ? sends.get(mobile) : 0;
                if (sent >= FREE_SENDS) {
                    String imageCode = call.param("imageCode");
                    if (imageCode == null) {
                        JsonObject ask = new JsonObject();
                        ask.addProperty("showImageVerifyCode", true);
                        call.ok(ask);
                        return;
                    }
                    String expected = pictureCodes.remove(mobile);
                    if (expected == null || !expected.equalsIgnoreCase(imageCode)) {
                        call.fail(-143, "图片验证码已失效，请重新输入");
                        return;
                    }
                }
                sends.put(mobile, sent + 1);
                String code = String.format("%06d", random.nextInt(1000000));
                server.verifyCodes.put(mobile, code);
                System.out.println("SMS to " + mobile + ": " + code);
                call.ok(new JsonObject());
            }
        });

        // A new 4-letter code for the mobile, drawn as a PNG picture (Base64).
        server.on("/user/getImageVerifyCode.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) throws Exception {
                String letters = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < 4; i++) {
                    code.append(letters.charAt(random.nextInt(letters.length())));
                }
                pictureCodes.put(String.valueOf(call.param("mobile")), code.toString());
                int width = call.params().has("width") ? call.params().get("width").getAsInt() : 60;
                int height = call.params().has("height") ? call.params().get("height").getAsInt() : 27;
                BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = image.createGraphics();
                g.setColor(Color.WHITE);
                g.fillRect(0, 0, width, height);
                g.setColor(Color.DARK_GRAY);
                g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height * 2 / 3));
                g.drawString(code.toString(), 2, height * 3 / 4);
                g.dispose();
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(image, "png", png);
                JsonObject picture = new JsonObject();
                picture.addProperty("picture", Base64.getEncoder().encodeToString(png.toByteArray()));
                call.ok(picture);
            }
        });

        server.on("/user/loginByPassword.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String account = String.valueOf(call.param("account"));
                JsonObject user = null;
                for (JsonObject u : server.users.values()) {
                    if (account.equals(text(u, "account")) || account.equals(text(u, "mobile"))) {
                        user = u;
                    }
                }
                if (user == null) {
                    call.fail(-103, "您登录的账号不存在");
                } else if (text(user, "password") == null || !text(user, "password").equals(call.param("password"))) {
                    call.fail(-104, "密码错误，请重新输入");
                } else {
                    logIn(server, call, user);
                }
            }
        });

        // The code the mobile was sent logs it in; a mobile no account has becomes a new account.
        server.on("/user/loginByMobile.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String mobile = String.valueOf(call.param("mobile"));
                String code = server.verifyCodes.get(mobile);
                if (code == null || !code.equals(call.param("verifyCode"))) {
                    call.fail(-10, "验证码错误");
                    return;
                }
                server.verifyCodes.remove(mobile);
                JsonObject user = byMobile(server, mobile);
                if (user == null) {
                    user = new JsonObject();
                    // The app's beans read a user id as a number (ReviewUserInfoBean.userID is a long).
                    long id = 100000 + server.users.size();
                    while (server.users.containsKey(String.valueOf(id))) {
                        id++;
                    }
                    String userID = String.valueOf(id);
                    user.addProperty("userID", userID);
                    user.addProperty("mobile", mobile);
                    user.addProperty("account", mobile);
                    user.addProperty("accountStatus", "1");
                    server.users.put(userID, user);
                }
                logIn(server, call, user);
            }
        });

        // Each call keeps the fields it sends; the job-seeker identity is then complete ("2").
        server.on("/member/user/saveJHInfo.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = own(server, call);
                if (user == null) {
                    return;
                }
                for (String name : JH_FIELDS) {
                    if (call.params().has(name)) {
                        user.add(name, call.params().get(name));
                    }
                }
                user.addProperty("jhIdentityStatus", "2");
                call.ok(null);
            }
        });

        // Drops a half-made job-seeker profile (status "1") before it is filled in anew.
        server.on("/member/user/deleteHalfAccount.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = own(server, call);
                if (user == null) {
                    return;
                }
                for (String name : JH_FIELDS) {
                    user.remove(name);
                }
                for (String list : new String[]{"personExperienceJob", "personExperienceEducation", "personExperienceProject"}) {
                    user.remove(list);
                }
                call.ok(null);
            }
        });

        server.on("/member/user/updateMobile.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = own(server, call);
                if (user == null) {
                    return;
                }
                String mobile = String.valueOf(call.param("mobile"));
                String code = server.verifyCodes.get(mobile);
                if (code == null || !code.equals(call.param("verifyCode"))) {
                    call.fail(-10, "验证码错误");
                } else if (byMobile(server, mobile) != null) {
                    call.fail(-145, "该手机号已被其他账号使用");
                } else {
                    server.verifyCodes.remove(mobile);
                    user.addProperty("mobile", mobile);
                    user.addProperty("account", mobile);
                    call.ok(null);
                }
            }
        });

        server.on("/member/user/updatePassword.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = own(server, call);
                if (user == null) {
                    return;
                }
                if (!String.valueOf(call.param("oldPassword")).equals(text(user, "password"))) {
                    call.fail(-10, "原密码错误");
                    return;
                }
                user.addProperty("password", call.param("password"));
                call.ok(null);
            }
        });

        server.on("/member/suggestInfo/insert.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = own(server, call);
                if (user == null) {
                    return;
                }
                JsonObject suggestion = call.params().deepCopy();
                suggestion.addProperty("createTime", now());
                list(user, "suggestions").add(suggestion);
                call.ok(null);
            }
        });

        // Totals from the account's point records; sign-in state from its last sign-in day; the
        // tasks done from what the server holds (see tasks).
        server.on("/member/userPoint/manage.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = own(server, call);
                if (user == null) {
                    return;
                }
                String today = now().substring(0, 10);
                int total = 0;
                int todays = 0;
                for (JsonElement e : list(user, "pointRecords")) {
                    JsonObject record = e.getAsJsonObject();
                    int quantity = record.get("serviceQuantity").getAsInt() * ("-1".equals(text(record, "serviceAction")) ? -1 : 1);
                    total += quantity;
                    if (quantity > 0 && text(record, "createTime").startsWith(today)) {
                        todays += quantity;
                    }
                }
                JsonObject manage = new JsonObject();
                manage.addProperty("totalPoint", total);
                manage.addProperty("todayPoint", todays);
                manage.addProperty("isTodaySignIn", today.equals(text(user, "lastSignInDate")));
                manage.addProperty("conSignInNum", signInRun(user, today));
                manage.addProperty("isHrAuth", "1".equals(text(user, "isHRAuth")));
                tasks(server, user, today, manage);
                call.ok(manage);
            }
        });

        // Once a day. Only an authenticated recruiter earns points: 1 a day, 25 on each fifth day
        // in a row.
        server.on("/member/signIn/insert.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = own(server, call);
                if (user == null) {
                    return;
                }
                String today = now().substring(0, 10);
                if (today.equals(text(user, "lastSignInDate"))) {
                    call.fail(-1, "今天已经签到过了");
                    return;
                }
                int run = signInRun(user, today) + 1;
                user.addProperty("lastSignInDate", today);
                user.addProperty("conSignInNum", run);
                boolean fifthDay = run % 5 == 0;
                int quantity = !"1".equals(text(user, "isHRAuth")) ? 0 : fifthDay ? FIFTH_DAY_POINTS : SIGN_IN_POINTS;
                if (quantity > 0) {
                    JsonObject record = new JsonObject();
                    record.addProperty("createTime", now());
                    record.addProperty("serviceAction", "1");
                    record.addProperty("serviceQuantity", String.valueOf(quantity));
                    record.addProperty("triggerName", fifthDay ? "连续签到5天" : "每日签到");
                    list(user, "pointRecords").add(record);
                }
                JsonObject signIn = new JsonObject();
                signIn.addProperty("signInID", UUID.randomUUID().toString());
                signIn.addProperty("quantity", quantity);
                signIn.addProperty("isFifthDay", fifthDay);
                call.ok(signIn);
            }
        });

        // Newest first, a page from startRow.
        server.on("/member/userPoint/list.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject user = own(server, call);
                if (user == null) {
                    return;
                }
                JsonArray records = list(user, "pointRecords");
                int start = call.params().has("startRow") ? call.params().get("startRow").getAsInt() : 0;
                int size = call.params().has("pageSize") ? call.params().get("pageSize").getAsInt() : 20;
                JsonArray page = new JsonArray();
                for (int i = records.size() - 1 - start; i >= 0 && page.size() < size; i--) {
                    page.add(records.get(i));
                }
                call.ok(page);
            }
        });
    }

    /** Sets the session cookie and replies with the login answer. */
    private static void logIn(MfhrServer server, MfhrServer.Call call, JsonObject user) {
        call.setCookie("auth_token", server.newSession(user.get("userID").getAsString()));
        call.ok(loginAnswer(user, call));
    }

    /** The fields the request names ("propertys"). */
    static JsonObject loginAnswer(JsonObject user, MfhrServer.Call call) {
        return MfhrServer.pick(user, call.param("propertys"));
    }

    /**
     * The recruiter's tasks done, from the chats, jobs and authentication the server holds:
     * isReply (today a message to a job seeker who wrote before it), isContactJH (a message to a
     * job seeker or a paid call), hasThreeAuth (the authentication passed), isPublishJob (a job
     * published). No share is recorded here, so isShare stays false.
     */
    private static void tasks(MfhrServer server, JsonObject user, String today, JsonObject manage) {
        String me = text(user, "userID");
        Set<String> written = new HashSet<>();
        boolean replied = false;
        boolean contacted = user.has("viewContacts") && user.getAsJsonArray("viewContacts").size() > 0;
        synchronized (server.chat.messages) {
            for (JsonObject message : server.chat.messages) {
                String session = text(message, "sessionID");
                if (!server.chat.sessions.containsKey(session) || !me.equals(text(server.chat.sessions.get(session), "hrUserID"))) {
                    continue;
                }
                if (!me.equals(text(message, "fromUserID"))) {
                    written.add(session);
                } else {
                    contacted = true;
                    replied |= written.contains(session) && text(message, "createTime").startsWith(today);
                }
            }
        }
        boolean published = false;
        for (JsonObject job : server.jobs.values()) {
            published |= me.equals(text(job, "userID"));
        }
        JsonObject auth = user.has("hrAuth") ? user.getAsJsonObject("hrAuth") : new JsonObject();
        manage.addProperty("isReply", replied);
        manage.addProperty("isContactJH", contacted);
        manage.addProperty("hasThreeAuth", "1".equals(text(auth, "auditStatus")));
        manage.addProperty("isPublishJob", published);
    }

    /** Sign-ins in a row up to today: the stored run while it ended today or yesterday, else 0. */
    private static int signInRun(JsonObject user, String today) {
        String last = text(user, "lastSignInDate");
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        return today.equals(last) || yesterday.equals(last) ? user.get("conSignInNum").getAsInt() : 0;
    }

    private static JsonObject byMobile(MfhrServer server, String mobile) {
        for (JsonObject user : server.users.values()) {
            if (mobile.equals(text(user, "mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** The account named by "userID" when it is the session's own; otherwise replies 403. */
    private static JsonObject own(MfhrServer server, MfhrServer.Call call) {
        String userID = call.param("userID");
        JsonObject user = userID == null ? null : server.users.get(userID);
        if (user == null || !userID.equals(call.sessionUser())) {
            call.fail(403, "无权操作该账号");
            return null;
        }
        return user;
    }

    private static JsonArray list(JsonObject user, String name) {
        if (!user.has(name)) {
            user.add(name, new JsonArray());
        }
        return user.getAsJsonArray(name);
    }

    private static String text(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
