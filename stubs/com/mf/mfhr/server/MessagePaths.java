// Stand-in for the app's own server (which can't be had): the chat paths (a session between a job
// seeker and a recruiter, its messages, unread counts and deletion per side), the notice red dots,
// the recruiter's free calls and the video-interview invitations, answered from this state. What
// one side sends is what the other side's lists return; invitations, video operations and chat
// messages are also pushed to the other side's queue (MfhrServer.publish).
package com.mf.mfhr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class MessagePaths {

    /** Price of one call in points or in M-coins, once the free calls are used up. */
    static final int CALL_PRICE = 4;
    /** A video invitation rings this long before it counts as unanswered. */
    static final long RING_MILLIS = 60000;

    /**
     * Sessions by sessionID: jhUserID, hrUserID, jobID, updateDate, latestMsgDesc, and per side
     * ("1" job seeker, "2" recruiter) unRead1/unRead2 and deleted1/deleted2.
     */
    public final Map<String, JsonObject> sessions = new ConcurrentHashMap<>();
    /** Every message, oldest first: msgID, sessionID, fromUserID, type, content, pathID, createTime. */
    public final List<JsonObject> messages = new ArrayList<>();
    /** Video rooms by roomID: fromUserID, toUserID, inviteTime (ms), operation (the last one sent). */
    public final Map<String, JsonObject> rooms = new ConcurrentHashMap<>();
    /**
     * Who searched or viewed whose resume: sign (searchMe, viewResume), fromUserID (a recruiter),
     * toUserID, time. With the favourites and viewed jobs kept on the accounts, they make the
     * notice lists and dots ("xReverse": who did x to the user).
     */
    public final List<JsonObject> relations = new ArrayList<>();

    private final AtomicLong ids = new AtomicLong(1000);
    private MfhrServer server;

    void register(final MfhrServer server) {
        this.server = server;

        server.on("/member/message/session/list.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String me = call.sessionUser();
                String side = side(call.param("userIdentity"));
                List<JsonObject> list = new ArrayList<>();
                for (JsonObject s : sessions.values()) {
                    if (me.equals(str(s, side.equals("1") ? "jhUserID" : "hrUserID")) && s.has("latestMsgDesc")
                            && !s.get("deleted" + side).getAsBoolean()) {
                        list.add(entry(s, side));
                    }
                }
                list.sort((a, b) -> str(b, "updateDate").compareTo(str(a, "updateDate")));
                call.ok(list);
            }
        });

        // One page of a session's messages (the latest "size", or those before startTime), with
        // the other side's details. A conversation opened from a job starts an empty session.
        server.on("/member/message/list.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String me = call.sessionUser();
                String side = side(call.param("userIdentity"));
                JsonObject s = find(call, me, side);
                if (s == null) {
                    String another = call.param("anotherUserID");
                    if (another == null || !server.users.containsKey(another)) {
                        call.fail(404, "会话不存在");
                        return;
                    }
                    s = open(me, side, another, call.param("jobID"));
                }
                String other = other(s, side);
                JsonObject user = server.users.get(other);
                String start = call.param("startTime");
                int size = call.param("size") == null ? 15 : Integer.parseInt(call.param("size"));
                List<JsonObject> page = new ArrayList<>();
                synchronized (messages) {
                    for (JsonObject m : messages) {
                        if (str(m, "sessionID").equals(str(s, "sessionID"))
                                && (start == null || start.isEmpty() || str(m, "createTime").compareTo(start) < 0)) {
                            page.add(m);
                        }
                    }
                }
                JsonArray msgList = new JsonArray();
                for (JsonObject m : page.subList(Math.max(0, page.size() - size), page.size())) {
                    JsonObject r = m.deepCopy();
                    r.addProperty("fromSide", me.equals(str(m, "fromUserID")) ? "mySide" : "otherSide");
                    r.addProperty("showSide", "both");
                    msgList.add(r);
                }
                JsonObject session = new JsonObject();
                session.addProperty("accountStatus", user.has("accountStatus") ? str(user, "accountStatus") : "1");
                session.addProperty("userID", other);
                session.addProperty("userIdentity", side.equals("1") ? "2" : "1");
                session.addProperty("userName", str(user, "name"));
                session.addProperty("gender", str(user, "gender"));
                session.addProperty("avatar", str(user, "avatar"));
                session.add("msgList", msgList);
                call.ok(session);
            }
        });

        server.on("/member/message/send.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String me = call.sessionUser();
                String to = call.param("toUserID");
                String content = call.param("content");
                if (!me.equals(call.param("fromUserID")) || to == null || !server.users.containsKey(to)) {
                    call.fail(403, "无法发送给该用户");
                    return;
                }
                if (content == null || content.trim().isEmpty()) {
                    call.fail(-1, "消息内容不能为空！");
                    return;
                }
                String side = side(call.param("fromUserIdentity"));
                JsonObject s = pair(me, side, to);
                if (s == null) {
                    s = open(me, side, to, null);
                }
                JsonObject m = new JsonObject();
                m.addProperty("msgID", String.valueOf(ids.incrementAndGet()));
                m.add("sessionID", s.get("sessionID"));
                m.addProperty("fromUserID", me);
                m.addProperty("type", call.param("type"));
                m.addProperty("content", content);
                m.addProperty("pathID", call.param("pathID"));
                m.addProperty("createTime", now());
                synchronized (messages) {
                    messages.add(m);
                }
                String otherSide = side.equals("1") ? "2" : "1";
                synchronized (s) {
                    s.addProperty("latestMsgDesc", content);
                    s.add("updateDate", m.get("createTime"));
                    s.addProperty("unRead" + otherSide, s.get("unRead" + otherSide).getAsInt() + 1);
                    s.addProperty("deleted1", false);
                    s.addProperty("deleted2", false);
                }
                if (!str(s, "jobID").isEmpty()) {
                    JobPaths.mark(server.users.get(str(s, "jhUserID")), "communicatedJobs", str(s, "jobID"), true);
                }
                JsonObject news = news(call, side);
                news.addProperty("jobID", str(s, "jobID"));
                server.publish(to, "im_message", news);
                JsonObject reply = new JsonObject();
                reply.add("msgID", m.get("msgID"));
                reply.add("sessionID", m.get("sessionID"));
                call.ok(reply);
            }
        });

        server.on("/member/message/updateToRead.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String side = side(call.param("userIdentity"));
                JsonObject s = find(call, call.sessionUser(), side);
                if (s != null) {
                    s.addProperty("unRead" + side, 0);
                }
                call.ok(null);
            }
        });

        // Hides the session from this side's list until a new message arrives.
        server.on("/member/message/session/delete.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String side = side(call.param("userIdentity"));
                JsonObject s = find(call, call.sessionUser(), side);
                if (s == null) {
                    call.fail(404, "会话不存在");
                    return;
                }
                s.addProperty("deleted" + side, true);
                s.addProperty("unRead" + side, 0);
                call.ok(null);
            }
        });

        // The session the job seeker already has with a recruiter, if any (data null otherwise).
        server.on("/member/message/session/getSessionIgnoreStatus.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String side = side(call.param("userIdentity"));
                JsonObject s = pair(call.sessionUser(), side, String.valueOf(call.param("anotherUserID")));
                JsonObject data = null;
                if (s != null && s.has("latestMsgDesc") && !s.get("deleted" + side).getAsBoolean()) {
                    data = new JsonObject();
                    data.add("sessionID", s.get("sessionID"));
                }
                call.ok(data);
            }
        });

        // A dot per asked sign ("viewResumeReverse" ...) while someone did that to the user since
        // the user last opened that notice list.
        server.on("/member/assist/redFunction.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject me = server.users.get(call.sessionUser());
                JsonObject dots = new JsonObject();
                for (String sign : String.valueOf(call.param("relationSign")).split(",")) {
                    dots.addProperty(sign, reverse(call.sessionUser(), sign).size() > intOf(me, "seen_" + sign));
                }
                call.ok(dots);
            }
        });

        server.on("/member/assist/saveRelationCount.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String sign = String.valueOf(call.param("relationSign"));
                server.users.get(call.sessionUser()).addProperty("seen_" + sign, reverse(call.sessionUser(), sign).size());
                call.ok(null);
            }
        });

        // The notice lists, newest first from startRow: the recruiters who searched, viewed or
        // favourited the job seeker's resume, or the job seekers who viewed or favourited the
        // recruiter's jobs; other signs go to the lists answered before.
        final MfhrServer.Handler lists = server.handler("/member/relation/multi/list.json");
        server.on("/member/relation/multi/list.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) throws Exception {
                String sign = String.valueOf(call.param("relationSign"));
                if (!sign.endsWith("Reverse")) {
                    lists.handle(call);
                    return;
                }
                List<String[]> found = reverse(call.sessionUser(), sign);
                int from = call.param("startRow") == null ? 0 : Integer.parseInt(call.param("startRow"));
                int size = call.param("pageSize") == null ? 20 : Integer.parseInt(call.param("pageSize"));
                JsonArray page = new JsonArray();
                for (int i = found.size() - 1 - from; i >= 0 && page.size() < size; i--) {
                    JsonObject row = server.users.get(found.get(i)[0]).deepCopy();
                    JsonObject company = server.companies.get(str(row, "companyID"));
                    for (Map.Entry<String, JsonElement> f : company == null ? new JsonObject().entrySet() : company.entrySet()) {
                        row.add(f.getKey(), f.getValue());
                    }
                    JsonObject job = found.get(i)[1] == null ? null : server.jobs.get(found.get(i)[1]);
                    if (job != null) {
                        row.add("jobID", job.get("jobID"));
                        row.add("jobName", job.get("jobName"));
                    }
                    int online = 0;
                    for (JsonObject own : server.jobs.values()) {
                        online += str(row, "userID").equals(str(own, "userID")) && !"-1".equals(str(own, "status")) ? 1 : 0;
                    }
                    row.addProperty("jobCount", String.valueOf(online));
                    row.addProperty("relationTime", found.get(i)[2]);
                    page.add(MfhrServer.pick(row, call.param("properties") + "$$relationTime$$jobCount"));
                }
                call.ok(page);
            }
        });

        // What a recruiter's next call to this job seeker costs: free calls left (freeCalls), or
        // the price in points (the sum of the point records) or M-coins (mb) when they cover it.
        server.on("/member/getAvailableCount.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject hr = server.users.get(call.sessionUser());
                JsonObject point = new JsonObject();
                point.addProperty("viewContact", paidFor(hr, String.valueOf(call.param("jhUserID"))));
                point.addProperty("count", intOf(hr, "freeCalls"));
                point.addProperty("point", points(hr) >= CALL_PRICE ? CALL_PRICE : 0);
                point.addProperty("mb", intOf(hr, "mb") >= CALL_PRICE ? CALL_PRICE : 0);
                call.ok(point, "您的免费电话次数、积分和M币都不足");
            }
        });

        // Connects the caller with the other user through the number returned as middleNum (the
        // callee's own here). A recruiter pays for a job seeker once: a free call first, then
        // points, then M-coins; -132 when none is left.
        server.on("/member/freePhone/callDirect/inner.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject caller = server.users.get(call.sessionUser());
                String toID = String.valueOf(call.param("toUserID"));
                JsonObject callee = server.users.get(toID);
                if (callee == null || str(callee, "mobile").isEmpty()) {
                    call.fail(-1, "对方暂未留下电话，请稍后再试");
                    return;
                }
                if ("2".equals(call.param("fromUserIdentity")) && !paidFor(caller, toID)) {
                    if (intOf(caller, "freeCalls") > 0) {
                        caller.addProperty("freeCalls", intOf(caller, "freeCalls") - 1);
                    } else if (points(caller) >= CALL_PRICE) {
                        JsonObject record = new JsonObject();
                        record.addProperty("createTime", now());
                        record.addProperty("serviceAction", "-1");
                        record.addProperty("serviceQuantity", String.valueOf(CALL_PRICE));
                        record.addProperty("triggerName", "拨打电话");
                        caller.getAsJsonArray("pointRecords").add(record);
                    } else if (intOf(caller, "mb") >= CALL_PRICE) {
                        caller.addProperty("mb", intOf(caller, "mb") - CALL_PRICE);
                    } else {
                        call.fail(-132, "您的积分和M币不足");
                        return;
                    }
                    if (!caller.has("viewContacts")) {
                        caller.add("viewContacts", new JsonArray());
                    }
                    caller.getAsJsonArray("viewContacts").add(toID);
                }
                JsonObject data = new JsonObject();
                data.add("middleNum", callee.get("mobile"));
                call.ok(data);
            }
        });

        // Opens a room for the caller and the invited user; -5 while the invited user is in
        // another call that is still ringing or going on.
        server.on("/member/videoConnect/invite.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String to = call.param("toUserID");
                if (to == null || !server.users.containsKey(to)) {
                    call.fail(404, "用户不存在");
                    return;
                }
                for (JsonObject room : rooms.values()) {
                    boolean involved = to.equals(str(room, "fromUserID")) || to.equals(str(room, "toUserID"));
                    String op = str(room, "operation");
                    boolean open = op.equals("agree") || (op.isEmpty()
                            && System.currentTimeMillis() - room.get("inviteTime").getAsLong() < RING_MILLIS);
                    if (involved && open) {
                        call.fail(-5, "对方正在视频面试中，请稍后再试");
                        return;
                    }
                }
                String roomID = String.valueOf(ids.incrementAndGet());
                JsonObject room = new JsonObject();
                room.addProperty("fromUserID", call.sessionUser());
                room.addProperty("toUserID", to);
                room.addProperty("inviteTime", System.currentTimeMillis());
                room.addProperty("operation", "");
                rooms.put(roomID, room);
                JsonObject news = news(call, call.param("fromUserIdentity"));
                news.addProperty("roomID", roomID);
                server.publish(to, "invite_video", news);
                JsonObject data = new JsonObject();
                data.addProperty("roomID", roomID);
                call.ok(data);
            }
        });

        // agree, refuse, cancel, hangupSelf, hangupOther from either side of the room.
        server.on("/member/videoConnect/sendOperation.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject room = rooms.get(String.valueOf(call.param("roomID")));
                String me = call.sessionUser();
                if (room == null || !(me.equals(str(room, "fromUserID")) || me.equals(str(room, "toUserID")))) {
                    call.fail(404, "视频已结束");
                    return;
                }
                String op = String.valueOf(call.param("operation"));
                room.addProperty("operation", op);
                JsonObject news = news(call, call.param("userIdentity"));
                news.addProperty("roomID", String.valueOf(call.param("roomID")));
                news.addProperty("operation", op);
                server.publish(me.equals(str(room, "fromUserID")) ? str(room, "toUserID") : str(room, "fromUserID"),
                        op.equals("refuse") || op.equals("agree") ? "apply_video_answer" : "invite_video_hung_up", news);
                call.ok(null);
            }
        });
    }

    /** Who an event pushed to the other side comes from, on which job (news of a Data). */
    private static JsonObject news(MfhrServer.Call call, String identity) {
        JsonObject news = new JsonObject();
        news.addProperty("fromUserID", call.sessionUser());
        news.addProperty("fromUserIdentity", identity);
        news.addProperty("jobID", call.param("jobID"));
        return news;
    }

    /** "1" (job seeker) unless the identity given is "2". */
    private static String side(String identity) {
        return "2".equals(identity) ? "2" : "1";
    }

    private static String other(JsonObject s, String side) {
        return str(s, side.equals("1") ? "hrUserID" : "jhUserID");
    }

    /** The session named by sessionID when it is the user's, else the one with anotherUserID. */
    private JsonObject find(MfhrServer.Call call, String me, String side) {
        String id = call.param("sessionID");
        if (id != null && !id.isEmpty()) {
            JsonObject s = sessions.get(id);
            return s != null && me.equals(str(s, side.equals("1") ? "jhUserID" : "hrUserID")) ? s : null;
        }
        String another = call.param("anotherUserID");
        return another == null ? null : pair(me, side, another);
    }

    private JsonObject pair(String me, String side, String another) {
        String jh = side.equals("1") ? me : another;
        String hr = side.equals("1") ? another : me;
        for (JsonObject s : sessions.values()) {
            if (jh.equals(str(s, "jhUserID")) && hr.equals(str(s, "hrUserID"))) {
                return s;
            }
        }
        return null;
    }

    private synchronized JsonObject open(String me, String side, String another, String jobID) {
        JsonObject s = pair(me, side, another);
        if (s != null) {
            return s;
        }
        s = new JsonObject();
        s.addProperty("sessionID", String.valueOf(ids.incrementAndGet()));
        s.addProperty("jhUserID", side.equals("1") ? me : another);
        s.addProperty("hrUserID", side.equals("1") ? another : me);
        s.addProperty("jobID", jobID);
        s.addProperty("updateDate", now());
        for (String n : new String[]{"1", "2"}) {
            s.addProperty("unRead" + n, 0);
            s.addProperty("deleted" + n, false);
        }
        sessions.put(s.get("sessionID").getAsString(), s);
        return s;
    }

    /** A session as the side's conversation list shows it, with the other user's card. */
    private JsonObject entry(JsonObject s, String side) {
        String other = other(s, side);
        JsonObject u = server.users.containsKey(other) ? server.users.get(other) : new JsonObject();
        JsonObject user = new JsonObject();
        for (String f : new String[]{"avatar", "name", "gender", "companyName", "companyShortName", "companyLogo"}) {
            user.add(f, u.get(f));
        }
        user.addProperty("userID", other);
        user.addProperty("isHRAuth", "1".equals(str(u, "isHRAuth")));
        user.addProperty("isSimilarAuth", "1".equals(str(u, "isSimilarAuth")));
        JsonObject e = new JsonObject();
        e.addProperty("userID", other);
        e.addProperty("userIdentity", side.equals("1") ? "2" : "1");
        for (String f : new String[]{"sessionID", "jobID", "updateDate", "latestMsgDesc"}) {
            e.add(f, s.get(f));
        }
        e.addProperty("unReadCount", s.get("unRead" + side).getAsString());
        e.add("user", user);
        return e;
    }

    /**
     * Who did "x" of the sign "xReverse" to the user, oldest first: {userID, jobID or null, time or
     * null}.
     */
    private List<String[]> reverse(String userID, String sign) {
        String forward = sign.replace("Reverse", "");
        List<String[]> found = new ArrayList<>();
        synchronized (relations) {
            for (JsonObject r : relations) {
                if (forward.equals(str(r, "sign")) && userID.equals(str(r, "toUserID"))) {
                    found.add(new String[]{str(r, "fromUserID"), null, str(r, "time")});
                }
            }
        }
        String list = forward.equals("collectResume") ? "collectedResumes" : forward.equals("viewJob") ? "viewedJobs"
                : forward.equals("collectJob") ? "collectedJobs" : null;
        for (JsonObject user : list == null ? new ArrayList<JsonObject>() : server.users.values()) {
            for (JsonElement id : user.has(list) ? user.getAsJsonArray(list) : new JsonArray()) {
                JsonObject job = server.jobs.get(id.getAsString());
                if (list.equals("collectedResumes") ? userID.equals(id.getAsString()) : job != null && userID.equals(str(job, "userID"))) {
                    found.add(new String[]{str(user, "userID"), job == null ? null : id.getAsString(), null});
                }
            }
        }
        return found;
    }

    /** The point balance: earned records minus spent ones (serviceAction "-1"). */
    private static int points(JsonObject user) {
        int total = 0;
        for (JsonElement e : user.has("pointRecords") ? user.getAsJsonArray("pointRecords") : new JsonArray()) {
            JsonObject r = e.getAsJsonObject();
            total += intOf(r, "serviceQuantity") * ("-1".equals(str(r, "serviceAction")) ? -1 : 1);
        }
        return total;
    }

    private static boolean paidFor(JsonObject hr, String jhUserID) {
        JsonArray paid = hr.has("viewContacts") ? hr.getAsJsonArray("viewContacts") : new JsonArray();
        for (JsonElement id : paid) {
            if (id.getAsString().equals(jhUserID)) {
                return true;
            }
        }
        return false;
    }

    static int intOf(JsonObject o, String name) {
        JsonElement v = o == null ? null : o.get(name);
        return v == null || v.isJsonNull() ? 0 : v.getAsInt();
    }

    static String str(JsonObject o, String name) {
        JsonElement v = o.get(name);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
