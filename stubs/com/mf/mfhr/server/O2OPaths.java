// Stand-in for the app's own server (which can't be had): the offline-interview (O2O) paths, jobs
// with interview sessions and the job seekers' reservations of them, answered from this state.
// A reservation moves through the states the app shows: 0 qualification test, 10 waiting for the
// interview, 100 check-in once its time has passed, 110 / -110 attended or not, -20 cancelled,
// -50 expired (test not done before the interview time).
package com.mf.mfhr.server;

import static com.mf.mfhr.server.MessagePaths.now;
import static com.mf.mfhr.server.MessagePaths.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class O2OPaths {

    /**
     * Jobs by jobID, with the fields the job detail reads (jobName, companyName, jobCity code,
     * jobDetailAddr, jobTel, jobSurveys: non-empty when booking needs the test, ...) and
     * jobSessions: sessionRecordID, sessionBeginTime, sessionEndTime, capacity.
     */
    public final Map<String, JsonObject> jobs = new ConcurrentHashMap<>();
    /**
     * Reservations, oldest first: userID, jobID, sessionRecordID, interviewTime, state and
     * history (each state with its time).
     */
    public final List<JsonObject> flows = new ArrayList<>();

    /** Fields of a job copied into list rows and records. */
    private static final String[] CARD = {"jobID", "jobName", "companyID", "companyName", "companyLogo",
            "jobMinSalary", "jobMaxSalary", "jobDetailAddr", "jobRoute", "jobTel", "jobTemptation", "companyBenefit"};

    void register(final MfhrServer server) {
        // Shown while any job is offered; the cities are those jobs' city codes.
        server.on("/member/o2o/entrance.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                Set<String> cities = new LinkedHashSet<>();
                for (JsonObject job : jobs.values()) {
                    cities.add(str(job, "jobCity"));
                }
                JsonArray codes = new JsonArray();
                for (String city : cities) {
                    codes.add(city);
                }
                JsonObject data = new JsonObject();
                data.addProperty("entrance", !jobs.isEmpty());
                data.add("cities", codes);
                call.ok(data);
            }
        });

        // Jobs in the city whose name has the keyword, each with its first session still to come
        // (on the day asked, when one is).
        server.on("/member/o2o/jobList.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String city = nz(call.param("jobCityFuzzys"));
                String name = nz(call.param("jobName"));
                String day = nz(call.param("sessionBeginTimeFrom"));
                JsonArray list = new JsonArray();
                for (JsonObject job : jobs.values()) {
                    if ((!city.isEmpty() && !city.equals(str(job, "jobCity"))) || !str(job, "jobName").contains(name)) {
                        continue;
                    }
                    for (JsonObject session : upcoming(job)) {
                        if (str(session, "sessionBeginTime").startsWith(day)) {
                            JsonObject row = copy(job, CARD);
                            row.add("interviewLocation", job.get("jobDetailAddr"));
                            row.add("isHot", job.get("isHot"));
                            for (String f : new String[]{"sessionRecordID", "sessionBeginTime", "sessionEndTime",
                                    "isSessionVisitFull"}) {
                                row.add(f, session.get(f));
                            }
                            list.add(row);
                            break;
                        }
                    }
                }
                JsonObject data = new JsonObject();
                data.addProperty("count", list.size());
                data.add("jobList", list);
                call.ok(data);
            }
        });

        // The job with its sessions still to come, and the user's reservation of it (state -1
        // without one).
        server.on("/member/o2o/jobDetail.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject job = jobs.get(String.valueOf(call.param("jobID")));
                if (job == null) {
                    call.fail(404, "职位不存在");
                    return;
                }
                JsonObject detail = job.deepCopy();
                JsonArray sessions = new JsonArray();
                for (JsonObject s : upcoming(job)) {
                    sessions.add(s);
                }
                detail.add("jobSessions", sessions);
                JsonObject flow = latest(call.sessionUser(), str(job, "jobID"));
                int state = flow == null ? -1 : state(flow);
                detail.addProperty("state", state);
                detail.addProperty("hasInterview", state == 110);
                if (flow != null) {
                    detail.add("sessionRecordID", flow.get("sessionRecordID"));
                    detail.add("interviewTime", flow.get("interviewTime"));
                }
                call.ok(detail);
            }
        });

        server.on("/member/o2o/reserve/initiate.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String me = call.sessionUser();
                JsonObject job = jobs.get(String.valueOf(call.param("jobID")));
                if (job == null) {
                    call.fail(404, "职位不存在");
                    return;
                }
                JsonObject session = null;
                for (JsonObject s : upcoming(job)) {
                    if (str(s, "sessionRecordID").equals(call.param("sessionRecordID"))) {
                        session = s;
                    }
                }
                JsonObject old = latest(me, str(job, "jobID"));
                if (session == null) {
                    call.fail(-1, "该时段面试已经开始，换个时段吧");
                } else if (session.get("isSessionVisitFull").getAsBoolean()) {
                    call.fail(-40, "该时段面试预约已满，换个时段吧");
                } else if (old != null && active(state(old))) {
                    call.fail(-1, "您已预约过该职位的面试");
                } else {
                    boolean needTest = !str(job, "jobSurveys").isEmpty();
                    JsonObject flow = new JsonObject();
                    flow.addProperty("userID", me);
                    flow.add("jobID", job.get("jobID"));
                    flow.add("sessionRecordID", session.get("sessionRecordID"));
                    flow.add("interviewTime", session.get("sessionBeginTime"));
                    flow.addProperty("createTime", now());
                    flow.add("history", new JsonArray());
                    move(flow, needTest ? 0 : 10);
                    synchronized (flows) {
                        flows.add(flow);
                    }
                    JsonObject data = new JsonObject();
                    data.addProperty("needTest", needTest);
                    call.ok(data);
                }
            }
        });

        server.on("/member/o2o/reserve/cancel.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject flow = latest(call.sessionUser(), String.valueOf(call.param("jobID")));
                if (flow == null || !(state(flow) == 0 || state(flow) == 10)) {
                    call.fail(-1, "该面试已不能取消");
                    return;
                }
                move(flow, -20);
                call.ok(null);
            }
        });

        // The check-in after the interview time: "20" attended, "-20" not.
        server.on("/member/o2o/visit/confirm.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject flow = latest(call.sessionUser(), String.valueOf(call.param("jobID")));
                if (flow == null || state(flow) != 100) {
                    call.fail(-1, "面试还未开始");
                    return;
                }
                move(flow, "20".equals(call.param("state")) ? 110 : -110);
                call.ok(null);
            }
        });

        // The reservation's job and its states, newest first.
        server.on("/member/o2o/flow/history.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonObject flow = latest(call.sessionUser(), String.valueOf(call.param("jobID")));
                if (flow == null) {
                    call.fail(404, "没有该面试");
                    return;
                }
                JsonObject detail = record(flow);
                JsonArray steps = new JsonArray();
                for (JsonElement step : flow.getAsJsonArray("history")) {
                    steps.add(step);
                }
                if (state(flow) != flow.get("state").getAsInt()) {
                    steps.add(step(state(flow), str(flow, "interviewTime"), str(flow, "interviewTime")));
                }
                JsonArray newestFirst = new JsonArray();
                for (int i = steps.size() - 1; i >= 0; i--) {
                    newestFirst.add(steps.get(i));
                }
                detail.add("flows", newestFirst);
                call.ok(detail);
            }
        });

        // The plan: interviews to attend (type "1", count = tests still to do), else the tests
        // (type "2"); showAll while the user has any reservation.
        server.on("/member/o2o/interview/list.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                JsonArray visits = new JsonArray();
                JsonArray tests = new JsonArray();
                List<JsonObject> mine = mine(call.sessionUser());
                for (JsonObject flow : mine) {
                    int state = state(flow);
                    if (state == 10 || state == 100) {
                        visits.add(record(flow));
                    } else if (state == 0) {
                        tests.add(record(flow));
                    }
                }
                JsonObject plan = new JsonObject();
                plan.addProperty("type", visits.size() > 0 ? "1" : tests.size() > 0 ? "2" : "0");
                plan.addProperty("count", tests.size());
                plan.addProperty("showAll", !mine.isEmpty());
                plan.add("flows", visits.size() > 0 ? visits : tests);
                call.ok(plan);
            }
        });

        // All the user's reservations, newest first; status "0" only those waiting for the test.
        server.on("/member/o2o/flow/list.json", new MfhrServer.Handler() {
            @Override
            public void handle(MfhrServer.Call call) {
                String status = call.param("status");
                JsonArray list = new JsonArray();
                List<JsonObject> mine = mine(call.sessionUser());
                for (int i = mine.size() - 1; i >= 0; i--) {
                    if (status == null || status.equals(String.valueOf(state(mine.get(i))))) {
                        list.add(record(mine.get(i)));
                    }
                }
                call.ok(list);
            }
        });
    }

    /**
     * The state as of now: waiting turns into check-in, and an undone test into expired, once the
     * interview time has passed.
     */
    int state(JsonObject flow) {
        int state = flow.get("state").getAsInt();
        boolean passed = str(flow, "interviewTime").compareTo(now()) <= 0;
        if (passed && state == 10) {
            return 100;
        }
        return passed && state == 0 ? -50 : state;
    }

    private static boolean active(int state) {
        return state == 0 || state == 10 || state == 100;
    }

    private static void move(JsonObject flow, int state) {
        flow.addProperty("state", state);
        flow.addProperty("updateTime", now());
        flow.getAsJsonArray("history").add(step(state, now(), str(flow, "interviewTime")));
    }

    private static JsonObject step(int state, String time, String interviewTime) {
        JsonObject step = new JsonObject();
        step.addProperty("state", state);
        step.addProperty("createTime", time);
        step.addProperty("updateTime", time);
        step.addProperty("interviewTime", interviewTime);
        return step;
    }

    /** A job's sessions that have not begun, each with its reservations and whether it is full. */
    private List<JsonObject> upcoming(JsonObject job) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : job.getAsJsonArray("jobSessions")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            if (str(s, "sessionBeginTime").compareTo(now()) > 0) {
                int taken = 0;
                synchronized (flows) {
                    for (JsonObject flow : flows) {
                        if (str(flow, "sessionRecordID").equals(str(s, "sessionRecordID")) && (active(state(flow)) || state(flow) == 110)) {
                            taken++;
                        }
                    }
                }
                s.addProperty("sessionVisitNum", String.valueOf(taken));
                s.addProperty("isSessionVisitFull", taken >= s.get("capacity").getAsInt());
                list.add(s);
            }
        }
        return list;
    }

    private List<JsonObject> mine(String userID) {
        List<JsonObject> list = new ArrayList<>();
        synchronized (flows) {
            for (JsonObject flow : flows) {
                if (userID.equals(str(flow, "userID"))) {
                    list.add(flow);
                }
            }
        }
        return list;
    }

    /** The user's last reservation of the job, or null. */
    private JsonObject latest(String userID, String jobID) {
        JsonObject last = null;
        for (JsonObject flow : mine(userID)) {
            if (jobID.equals(str(flow, "jobID"))) {
                last = flow;
            }
        }
        return last;
    }

    /** A reservation as the plan and record lists show it, with its job's card. */
    private JsonObject record(JsonObject flow) {
        JsonObject job = jobs.get(str(flow, "jobID"));
        JsonObject r = copy(job == null ? new JsonObject() : job, CARD);
        for (String f : new String[]{"sessionRecordID", "interviewTime", "createTime", "updateTime"}) {
            r.add(f, flow.get(f));
        }
        r.addProperty("state", state(flow));
        return r;
    }

    private static JsonObject copy(JsonObject from, String[] fields) {
        JsonObject to = new JsonObject();
        for (String f : fields) {
            if (from.has(f)) {
                to.add(f, from.get(f));
            }
        }
        return to;
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }
}
