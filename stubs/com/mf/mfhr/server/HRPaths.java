// Stand-in for the app's own server (which can't be had): the recruiter's paths (publishing and
// managing jobs, resumes recommended for them and resume search, the recruiter's page and "me"
// tab, profile and company saving, identity authentication, job and company tags, picture
// upload), answered from the MfhrServer's users, jobs and companies. A recruiter publishes once an identity
// authentication has been handed in, at most DAILY_JOBS jobs a day; a job seeker is an account
// with an intended position (exptPosition).
package com.mf.mfhr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

public class HRPaths {

    public static final int DAILY_JOBS = 5;
    /** joinWorkDate of one still studying, and of a new graduate (see ResumePaths.derived). */
    private static final String STUDENT = "0000-00";
    private static final String GRADUATE = "0001-00";
    /** The job fields the publish and edit screens send. */
    private static final String[] JOB_FIELDS = {"firstJobFunc", "secondJobFunc", "thirdJobFunc", "jobName", "workCharact",
            "jobMinSalary", "jobMaxSalary", "jobDesc", "jobLocation", "jobTemptation", "jobTemptationCustom", "location",
            "jobCity", "minDegree", "minExp", "jobType", "jobSource"};
    /** The company fields saveHrUser carries; only the company's creator may change them. */
    private static final String[] COMPANY_FIELDS = {"companyLogo", "companyShortName", "companyIndustry", "companyCharact",
            "companyScale", "companyStage", "companyBenefit", "companyProvince", "companyCity", "companyDistrict",
            "companyAddress", "companyLocation", "companyIntro", "companyWebsite"};
    /** The job's and company's preset tags, by group, offered to every recruiter. */
    private static final Map<String, String[]> TAGS = new LinkedHashMap<>();

    static {
        TAGS.put("attractionJob", new String[]{"五险一金", "年终奖", "带薪年假", "弹性工作", "定期体检", "员工旅游", "餐补", "交通补助"});
        TAGS.put("salaryWelfareCompany", new String[]{"五险一金", "年终奖", "绩效奖金", "股票期权", "餐补", "交通补助"});
        TAGS.put("enviromentCompany", new String[]{"弹性工作", "扁平管理", "技能培训", "团队氛围好", "办公环境好"});
        TAGS.put("moreWelfareCompany", new String[]{"带薪年假", "定期体检", "员工旅游", "节日礼物", "免费班车"});
    }

    public static void register(final MfhrServer server) {
        final AtomicLong ids = new AtomicLong(100000);
        // How often each word was searched in resumes.
        final Map<String, Integer> searched = new ConcurrentHashMap<>();

        server.on("/member/job/limit.json", call -> {
            if (own(server, call) != null && mayPublish(server, call, true)) {
                call.ok(null);
            }
        });

        server.on("/member/job/create.json", call -> {
            JsonObject user = own(server, call);
            if (user == null || !mayPublish(server, call, true) || duplicate(server, call, null)) {
                return;
            }
            JsonObject job = new JsonObject();
            job.addProperty("jobID", String.valueOf(ids.incrementAndGet()));
            job.addProperty("userID", text(user, "userID"));
            job.addProperty("companyID", text(user, "companyID"));
            job.addProperty("status", "1");
            job.addProperty("createDate", today());
            copy(call.params(), job, JOB_FIELDS);
            server.jobs.put(text(job, "jobID"), job);
            call.ok(MfhrServer.pick(job, call.param("properties")));
        });

        server.on("/member/job/update_v2.json", call -> {
            JsonObject job = ownJob(server, call);
            if (job != null && !duplicate(server, call, text(job, "jobID"))) {
                copy(call.params(), job, JOB_FIELDS);
                call.ok(MfhrServer.pick(job, call.param("properties")));
            }
        });

        // status "1" brings a job online (which needs the authentication publishing needs), "-1"
        // takes it offline.
        server.on("/member/job/onlineOrOffline.json", call -> {
            JsonObject job = ownJob(server, call);
            String status = call.param("status");
            if (job == null || ("1".equals(status) && !mayPublish(server, call, false))) {
                return;
            }
            if (!"1".equals(status) && !"-1".equals(status)) {
                call.fail(-1, "职位状态不正确");
                return;
            }
            job.addProperty("status", status);
            call.ok(MfhrServer.pick(job, call.param("properties")));
        });

        // The recruiter's jobs, online ones first, newest first, from startRow.
        server.on("/member/job/getJobPagesByUserID.json", call -> {
            List<JsonObject> jobs = jobsOf(server, call.sessionUser(), false);
            int from = (int) number(call.param("startRow"), 0);
            int size = (int) number(call.param("pageSize"), 15);
            JsonArray page = new JsonArray();
            for (int i = from; i < jobs.size() && i < from + size; i++) {
                page.add(managed(server, jobs.get(i)));
            }
            call.ok(page);
        });

        // The recruiter's online jobs: the home page's tabs.
        server.on("/member/job/getJobForRecommend.json", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject job : jobsOf(server, call.sessionUser(), true)) {
                list.add(MfhrServer.pick(job, "jobID$$jobName$$thirdJobFunc"));
            }
            call.ok(list);
        });

        // Job seekers whose intended positions hold the job's position (every online job's when no
        // jobID is given), a page at a time.
        server.on("/member/resume/recommend.json", call -> {
            List<JsonObject> jobs = new ArrayList<>();
            String jobID = call.param("jobID");
            if (jobID == null) {
                jobs.addAll(jobsOf(server, call.sessionUser(), true));
            } else if (server.jobs.containsKey(jobID)) {
                jobs.add(server.jobs.get(jobID));
            }
            List<JsonObject> found = new ArrayList<>();
            List<String> matched = new ArrayList<>();
            for (JsonObject seeker : seekers(server, call.sessionUser())) {
                for (JsonObject job : jobs) {
                    if (listed(text(seeker, "exptPosition"), text(job, "thirdJobFunc"))) {
                        found.add(seeker);
                        matched.add(text(job, "jobID"));
                        break;
                    }
                }
            }
            call.ok(resumePage(call, found, matched, "position"));
        });

        server.on("/member/resume/search.json", call -> {
            String words = call.param("words");
            if (words != null && !words.trim().isEmpty()) {
                searched.merge(words.trim(), 1, Integer::sum);
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject seeker : seekers(server, call.sessionUser())) {
                double years = workYears(seeker);
                String type = call.param("workExpType");
                String joined = text(seeker, "joinWorkDate");
                if (mentions(seeker, words)
                        && inCity(seeker, call.param("cityCode"))
                        && inRange(call.param("education"), number(text(seeker, "education"), -1), number(text(seeker, "education"), -1))
                        && inRange(call.param("salary"), number(text(seeker, "minSalary"), 0), number(text(seeker, "maxSalary"), 0))
                        && (!"1".equals(type) || STUDENT.equals(joined))
                        && (!"2".equals(type) || GRADUATE.equals(joined))
                        && (!"3".equals(type) || years >= 0 && inRange(call.param("workExp"), years, years))) {
                    found.add(seeker);
                }
            }
            call.ok(resumePage(call, found, null, "se"));
        });

        // The ten words searched most.
        server.on("/member/resume/hotWords.json", call -> {
            call.ok(JobPaths.hotWords(searched));
        });

        // The "me" tab: profile, company, counts, points and the authentication state.
        server.on("/member/job/recruiter/mine/page.json", call -> {
            JsonObject user = own(server, call);
            if (user == null) {
                return;
            }
            JsonObject company = server.companies.get(text(user, "companyID"));
            int points = 0;
            for (JsonElement e : array(user, "pointRecords")) {
                JsonObject record = e.getAsJsonObject();
                points += (int) number(text(record, "serviceQuantity"), 0) * ("-1".equals(text(record, "serviceAction")) ? -1 : 1);
            }
            JsonObject mine = new JsonObject();
            mine.addProperty("avatarUrl", text(user, "avatar"));
            mine.addProperty("userName", text(user, "name"));
            mine.addProperty("gender", text(user, "gender"));
            mine.addProperty("companyId", text(user, "companyID"));
            mine.addProperty("companyName", company == null ? "" : text(company, "companyName"));
            mine.addProperty("jobTotal", String.valueOf(jobsOf(server, text(user, "userID"), true).size()));
            mine.addProperty("sawTotal", viewed(server, text(user, "userID")).size());
            mine.addProperty("contactedTotal", talkedTo(server, text(user, "userID")).size());
            mine.addProperty("favoriteTotal", array(user, "collectedResumes").size());
            mine.addProperty("pointCount", String.valueOf(points));
            mine.addProperty("passwordExist", !text(user, "password").isEmpty());
            String status = auditStatus(user);
            mine.addProperty("authStatus", "1".equals(status) ? "已认证" : "0".equals(status) ? "审核中" : "-1".equals(status) ? "认证失败" : "未认证");
            call.ok(mine);
        });

        // A recruiter's page as anyone sees it: the recruiter with the company, and the online jobs.
        server.on("/member/personal/homepage.json", call -> {
            JsonObject user = server.users.get(String.valueOf(call.param("userID")));
            if (user == null) {
                call.fail(404, "用户不存在");
                return;
            }
            JsonObject hr = MfhrServer.pick(user, "userID$$name$$position$$avatar$$gender$$companyID");
            hr.addProperty("isHRAuth", "1".equals(auditStatus(user)) ? "1" : "0");
            JsonObject company = server.companies.get(text(user, "companyID"));
            if (company != null) {
                copy(company, hr, "companyName", "companyShortName", "companyLogo", "companyScale", "companyStage",
                        "companyIndustry", "companyProvince", "companyCity", "companyDistrict", "companyBenefit");
            }
            JsonArray jobs = new JsonArray();
            for (JsonObject job : jobsOf(server, text(user, "userID"), true)) {
                jobs.add(MfhrServer.pick(job, "userID$$jobID$$jobName$$jobMinSalary$$jobMaxSalary$$jobCity$$minExp$$minDegree$$status"));
            }
            JsonObject page = new JsonObject();
            page.add("userHRList", hr);
            page.add("jobHRList", jobs);
            page.addProperty("num", jobs.size());
            call.ok(page);
        });

        // The recruiter's profile, and the company: the one named by companyID, else the one of
        // that companyName, else a new one the recruiter creates (and alone may change later).
        server.on("/member/user/saveHrUser.json", call -> {
            JsonObject user = own(server, call);
            if (user == null) {
                return;
            }
            copy(call.params(), user, "name", "position", "hrEmail", "avatar");
            JsonObject company = server.companies.get(String.valueOf(call.param("companyID")));
            String name = call.param("companyName");
            if (company == null && name != null && !name.trim().isEmpty()) {
                for (JsonObject known : server.companies.values()) {
                    if (name.trim().equals(text(known, "companyName"))) {
                        company = known;
                    }
                }
                if (company == null) {
                    company = new JsonObject();
                    company.addProperty("companyID", String.valueOf(ids.incrementAndGet()));
                    company.addProperty("companyName", name.trim());
                    company.addProperty("ownerUserID", text(user, "userID"));
                    server.companies.put(text(company, "companyID"), company);
                }
            }
            if (company != null) {
                user.addProperty("companyID", text(company, "companyID"));
                user.addProperty("companyName", text(company, "companyName"));
                if (text(user, "userID").equals(text(company, "ownerUserID"))) {
                    copy(call.params(), company, COMPANY_FIELDS);
                }
            }
            call.ok(MfhrServer.pick(user, call.param("properties")));
        });

        server.on("/member/user/getHRAuth.json", call -> {
            JsonObject user = own(server, call);
            if (user != null) {
                JsonObject auth = user.has("hrAuth") ? user.getAsJsonObject("hrAuth").deepCopy() : new JsonObject();
                auth.addProperty("auditStatus", auditStatus(user));
                call.ok(auth);
            }
        });

        // A picture of one of the papers goes to review (auditStatus "0").
        server.on("/member/user/saveHRAuth.json", call -> {
            JsonObject user = own(server, call);
            if (user == null) {
                return;
            }
            if (call.param("imageUrl") == null || call.param("imageUrl").isEmpty()) {
                call.fail(-1, "请上传资料图片");
                return;
            }
            JsonObject auth = new JsonObject();
            auth.addProperty("hrAuthID", String.valueOf(ids.incrementAndGet()));
            copy(call.params(), auth, "userID", "companyID", "imageUrl", "certificateType", "authPlatform", "authClientVersion");
            auth.addProperty("auditStatus", "0");
            user.add("hrAuth", auth);
            user.addProperty("isHRAuth", "0");
            call.ok(null);
        });

        // Handed-in or passed authentication is withdrawn ("-2"), unless jobs it let go online are
        // still online.
        server.on("/member/user/cancelHRAuth.json", call -> {
            JsonObject user = own(server, call);
            if (user == null) {
                return;
            }
            String status = auditStatus(user);
            if (!"0".equals(status) && !"1".equals(status)) {
                call.fail(-1, "没有可取消的认证");
            } else if (!jobsOf(server, text(user, "userID"), true).isEmpty()) {
                call.fail(-136, "您还有在线的职位，请先将职位下线后再取消认证");
            } else {
                user.getAsJsonObject("hrAuth").addProperty("auditStatus", "-2");
                user.addProperty("isHRAuth", "0");
                call.ok(null);
            }
        });

        // The tag groups as ResumePaths answers them (the resume's presets, each owner's own tags),
        // with the job's and company's presets.
        final MfhrServer.Handler tagLists = server.handler("/member/tag/multiList.json");
        server.on("/member/tag/multiList.json", call -> {
            if (tagLists == null) {
                call.ok(new JsonObject());
            } else {
                tagLists.handle(call);
            }
            if (call.data() == null || !call.data().isJsonObject()) {
                return;
            }
            JsonObject groups = call.data().getAsJsonObject();
            for (String group : String.valueOf(call.param("group")).split("\\$\\$")) {
                if (!TAGS.containsKey(group)) {
                    continue;
                }
                JsonArray list = new JsonArray();
                for (String text : TAGS.get(group)) {
                    JsonObject tag = new JsonObject();
                    tag.addProperty("text", text);
                    tag.addProperty("group", group);
                    tag.addProperty("isDel", 0);
                    list.add(tag);
                }
                list.addAll(array(groups, group));
                groups.add(group, list);
            }
        });

        // An uploaded picture (the multipart part "file") is kept and served at the url replied.
        if (server.handler("/member/file/upload.json") == null) {
            server.on("/member/file/upload.json", call -> {
                final byte[] file = part(call, "file");
                if (file == null || file.length == 0) {
                    call.fail(-1, "请选择要上传的图片");
                    return;
                }
                String path = "files/" + ids.incrementAndGet() + ".png";
                server.on("/" + path, shown -> shown.send(file, "image/png"));
                JsonObject uploaded = new JsonObject();
                uploaded.addProperty("url", server.url() + path);
                call.ok(uploaded);
            });
        }

        // The company page with whether the session user may change it (its creator may).
        final MfhrServer.Handler company = server.handler("/member/company/get.json");
        server.on("/member/company/get.json", call -> {
            if (company == null) {
                call.fail(404, "公司不存在");
                return;
            }
            company.handle(call);
            JsonObject shown = server.companies.get(String.valueOf(call.param("companyID")));
            if (call.data() != null && call.data().isJsonObject() && shown != null) {
                call.data().getAsJsonObject().addProperty("updateCompanyAuth",
                        String.valueOf(call.sessionUser()).equals(text(shown, "ownerUserID")));
            }
        });

        // A recruiter (viewerID) looking at a resume: the look is kept (the recruiter's "viewed" list,
        // the job seeker's notices), and the resume says whether the recruiter favourited it and
        // has talked to its owner.
        final MfhrServer.Handler resumeDetail = server.handler("/member/user/getResumeDetail.json");
        server.on("/member/user/getResumeDetail.json", call -> {
            resumeDetail.handle(call);
            String viewer = call.param("viewerID");
            String owner = String.valueOf(call.param("userID"));
            if (viewer == null || viewer.isEmpty() || viewer.equals(owner) || call.data() == null || !call.data().isJsonObject()) {
                return;
            }
            JsonObject relation = new JsonObject();
            relation.addProperty("sign", "viewResume");
            relation.addProperty("fromUserID", viewer);
            relation.addProperty("toUserID", owner);
            relation.addProperty("time", MessagePaths.now());
            synchronized (server.chat.relations) {
                server.chat.relations.add(relation);
            }
            JsonObject resume = call.data().getAsJsonObject();
            resume.addProperty("collectResume", array(server.users.get(viewer), "collectedResumes").contains(new JsonPrimitive(owner)));
            resume.addProperty("communicate", talkedTo(server, viewer).contains(new JsonPrimitive(owner)));
        });

        // A recruiter's (sourceIdentity "2") lists are of job seekers: resumes viewed, favourited,
        // talked to; a job seeker's go to the lists answered before.
        final MfhrServer.Handler jhLists = server.handler("/member/relation/multi/list.json");
        final MfhrServer.Handler jhTalks = server.handler("/member/relation/commucation/multi/list.json");
        server.on("/member/relation/multi/list.json", call -> {
            JsonObject me = server.users.get(call.sessionUser());
            JsonArray list = "viewResumeOrigin".equals(call.param("relationSign")) ? viewed(server, call.sessionUser())
                    : "collectResumeOrigin".equals(call.param("relationSign")) ? array(me, "collectedResumes") : null;
            relations(server, call, list, jhLists);
        });
        server.on("/member/relation/commucation/multi/list.json",
                call -> relations(server, call, talkedTo(server, call.sessionUser()), jhTalks));
    }

    private static void relations(MfhrServer server, MfhrServer.Call call, JsonArray ids, MfhrServer.Handler jh) throws Exception {
        if (!"2".equals(call.param("sourceIdentity"))) {
            if (jh == null) {
                call.fail(-1, "不支持的关系类型");
            } else {
                jh.handle(call);
            }
            return;
        }
        if (ids == null) {
            // Other signs (the notice lists, MessagePaths) are answered before.
            jh.handle(call);
            return;
        }
        int from = (int) number(call.param("startRow"), 0);
        int size = (int) number(call.param("pageSize"), 15);
        JsonArray page = new JsonArray();
        for (int i = from; i < ids.size() && i < from + size; i++) {
            JsonObject seeker = server.users.get(ids.get(i).getAsString());
            if (seeker != null) {
                page.add(resume(seeker, null));
            }
        }
        call.ok(page);
    }

    /** The content of a multipart request's part of that name, or null. */
    private static byte[] part(MfhrServer.Call call, String name) {
        String type = String.valueOf(call.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        for (String part : new String(call.body(), StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
                String content = part.substring(head + 4);
                return content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length())
                        .getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    /** The job seekers whose resumes the recruiter viewed (MessagePaths' relations), latest first. */
    private static JsonArray viewed(MfhrServer server, String hrUserID) {
        JsonArray ids = new JsonArray();
        synchronized (server.chat.relations) {
            for (JsonObject relation : server.chat.relations) {
                if ("viewResume".equals(text(relation, "sign")) && hrUserID.equals(text(relation, "fromUserID"))) {
                    ids.remove(relation.get("toUserID"));
                    ids.add(relation.get("toUserID"));
                }
            }
        }
        JsonArray latestFirst = new JsonArray();
        for (int i = ids.size() - 1; i >= 0; i--) {
            latestFirst.add(ids.get(i));
        }
        return latestFirst;
    }

    /** The job seekers the recruiter has chat sessions with (MessagePaths), latest first. */
    private static JsonArray talkedTo(MfhrServer server, String hrUserID) {
        List<JsonObject> talks = new ArrayList<>();
        for (JsonObject session : server.chat.sessions.values()) {
            if (text(session, "hrUserID").equals(hrUserID) && !"true".equals(text(session, "deleted2"))) {
                talks.add(session);
            }
        }
        talks.sort((a, b) -> text(b, "updateDate").compareTo(text(a, "updateDate")));
        JsonArray ids = new JsonArray();
        for (JsonObject session : talks) {
            ids.add(text(session, "jhUserID"));
        }
        return ids;
    }

    /**
     * The session's recruiter may have jobs online: an identity authentication handed in (-125
     * otherwise); for a new job also fewer than DAILY_JOBS published today (-124 otherwise).
     */
    private static boolean mayPublish(MfhrServer server, MfhrServer.Call call, boolean newJob) {
        JsonObject me = server.users.get(String.valueOf(call.sessionUser()));
        String status = auditStatus(me);
        if (!"0".equals(status) && !"1".equals(status)) {
            call.fail(-125, "您还没有进行身份认证，认证后才能发布职位");
            return false;
        }
        int todays = 0;
        for (JsonObject job : server.jobs.values()) {
            if (text(me, "userID").equals(text(job, "userID")) && today().equals(text(job, "createDate"))) {
                todays++;
            }
        }
        if (newJob && todays >= DAILY_JOBS) {
            call.fail(-124, "您今天已发布" + DAILY_JOBS + "个职位，已达上限");
            return false;
        }
        return true;
    }

    /**
     * Another job of the recruiter with the same name, position, city and address (-146).
     */
    private static boolean duplicate(MfhrServer server, MfhrServer.Call call, String jobID) {
        for (JsonObject job : server.jobs.values()) {
            if (!text(job, "jobID").equals(jobID) && text(job, "userID").equals(call.sessionUser())
                    && text(job, "jobName").equals(call.param("jobName"))
                    && text(job, "thirdJobFunc").equals(call.param("thirdJobFunc"))
                    && text(job, "jobCity").equals(call.param("jobCity"))
                    && text(job, "location").equals(call.param("location"))) {
                call.fail(-146, "您已发布过相同的职位");
                return true;
            }
        }
        return false;
    }

    /** The job named by "jobID" when the session user published it; otherwise replies. */
    private static JsonObject ownJob(MfhrServer server, MfhrServer.Call call) {
        JsonObject job = server.jobs.get(String.valueOf(call.param("jobID")));
        if (job == null) {
            call.fail(-1, "职位不存在");
            return null;
        }
        if (!text(job, "userID").equals(call.sessionUser())) {
            call.fail(403, "无权操作该职位");
            return null;
        }
        return job;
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

    /** The recruiter's jobs (only online ones if asked), online first, newest first. */
    private static List<JsonObject> jobsOf(MfhrServer server, String userID, boolean onlineOnly) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject job : server.jobs.values()) {
            if (text(job, "userID").equals(userID) && (!onlineOnly || !"-1".equals(text(job, "status")))) {
                jobs.add(job);
            }
        }
        jobs.sort((a, b) -> "-1".equals(text(a, "status")) != "-1".equals(text(b, "status"))
                ? ("-1".equals(text(a, "status")) ? 1 : -1)
                : Long.compare((long) number(text(b, "jobID"), 0), (long) number(text(a, "jobID"), 0)));
        return jobs;
    }

    /** A job as the management list shows it: online or not, how many viewed and favourited it. */
    private static JsonObject managed(MfhrServer server, JsonObject job) {
        JsonObject shown = job.deepCopy();
        int viewed = 0;
        int collected = 0;
        for (JsonObject user : server.users.values()) {
            viewed += array(user, "viewedJobs").contains(job.get("jobID")) ? 1 : 0;
            collected += array(user, "collectedJobs").contains(job.get("jobID")) ? 1 : 0;
        }
        shown.addProperty("jobStatus", !"-1".equals(text(job, "status")));
        shown.addProperty("viewJobCount", String.valueOf(viewed));
        shown.addProperty("collectJobCount", String.valueOf(collected));
        return shown;
    }

    /** Accounts with an intended position, other than the asking one, by userID. */
    private static List<JsonObject> seekers(MfhrServer server, String asking) {
        List<JsonObject> seekers = new ArrayList<>();
        for (JsonObject user : server.users.values()) {
            if (!text(user, "exptPosition").isEmpty() && !text(user, "userID").equals(asking)) {
                seekers.add(user);
            }
        }
        seekers.sort((a, b) -> text(a, "userID").compareTo(text(b, "userID")));
        return seekers;
    }

    /** One page ("page" from 0, "size") of resumes: resumeList, count, pageCount, algorithmID. */
    private static JsonObject resumePage(MfhrServer.Call call, List<JsonObject> seekers, List<String> jobIDs, String algorithm) {
        int size = Math.max(1, (int) number(call.param("size"), 15));
        int from = (int) number(call.param("page"), 0) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < seekers.size() && i < from + size; i++) {
            list.add(resume(seekers.get(i), jobIDs == null ? null : jobIDs.get(i)));
        }
        JsonObject page = new JsonObject();
        page.addProperty("algorithmID", algorithm);
        page.addProperty("count", seekers.size());
        page.addProperty("pageCount", (seekers.size() + size - 1) / size);
        page.add("resumeList", list);
        return page;
    }

    /** A job seeker as the resume lists show one. */
    private static JsonObject resume(JsonObject seeker, String jobID) {
        JsonObject resume = MfhrServer.pick(ResumePaths.derived(seeker), "userID$$name$$gender$$avatar$$selfEval$$minSalary"
                + "$$maxSalary$$careerObjectiveArea$$exptPosition$$age$$workingExp");
        resume.addProperty("matchCodes", text(seeker, "exptPosition"));
        if (jobID != null) {
            resume.addProperty("jobID", jobID);
        }
        if (number(text(seeker, "education"), -1) >= 0) {
            resume.addProperty("education", (int) number(text(seeker, "education"), 0));
        }
        JsonArray jobs = experience(seeker);
        if (jobs.size() > 0) {
            JsonObject latest = jobs.get(0).getAsJsonObject();
            resume.addProperty("show", text(latest, "companyName"));
            resume.addProperty("label", text(latest, "name"));
            resume.addProperty("latestCompanyName", text(latest, "companyName"));
            resume.addProperty("latestJobName", text(latest, "name"));
        }
        return resume;
    }

    /** The work experience list, kept as JSON text on the account. */
    private static JsonArray experience(JsonObject seeker) {
        try {
            JsonElement list = JsonParser.parseString(text(seeker, "personExperienceJob"));
            return list.isJsonArray() ? list.getAsJsonArray() : new JsonArray();
        } catch (RuntimeException e) {
            return new JsonArray();
        }
    }

    /** Years since joinWorkDate ("yyyy-MM..."), or -1 for one who has not started work. */
    private static double workYears(JsonObject seeker) {
        String joined = text(seeker, "joinWorkDate");
        if (!joined.matches("\\d{4}-\\d{2}.*") || joined.compareTo(GRADUATE) <= 0) {
            return -1;
        }
        Calendar now = Calendar.getInstance();
        int months = (now.get(Calendar.YEAR) - Integer.parseInt(joined.substring(0, 4))) * 12
                + now.get(Calendar.MONTH) + 1 - Integer.parseInt(joined.substring(5, 7));
        return Math.max(0, months) / 12.0;
    }

    private static boolean mentions(JsonObject seeker, String words) {
        if (words == null || words.trim().isEmpty()) {
            return true;
        }
        String word = words.trim().toLowerCase();
        return text(seeker, "name").toLowerCase().contains(word) || text(seeker, "selfEval").toLowerCase().contains(word)
                || experience(seeker).toString().toLowerCase().contains(word);
    }

    /** The city code is one of the intended areas' (or holds it); "全国" is everywhere. */
    private static boolean inCity(JsonObject seeker, String city) {
        if (city == null || city.isEmpty() || "全国".equals(city)) {
            return true;
        }
        for (String area : text(seeker, "careerObjectiveArea").split("\\$\\$")) {
            if (!area.isEmpty() && (area.startsWith(city) || city.startsWith(area))) {
                return true;
            }
        }
        return false;
    }

    /** "$gte:a,$lte:b" (either may be left out): the value range [low, high] meets it. */
    private static boolean inRange(String range, double low, double high) {
        if (range == null || range.isEmpty()) {
            return true;
        }
        for (String bound : range.split(",")) {
            String[] pair = bound.split(":");
            if ("$gte".equals(pair[0]) && high < Double.parseDouble(pair[1])
                    || "$lte".equals(pair[0]) && low > Double.parseDouble(pair[1])) {
                return false;
            }
        }
        return true;
    }

    private static boolean listed(String joined, String code) {
        return !code.isEmpty() && ("$$" + joined + "$$").contains("$$" + code + "$$");
    }

    /** The authentication's state: "-100" none handed in, "0" in review, "1" passed, "-1" failed, "-2" withdrawn. */
    private static String auditStatus(JsonObject user) {
        return user != null && user.has("hrAuth") ? text(user.getAsJsonObject("hrAuth"), "auditStatus") : "-100";
    }

    private static void copy(JsonObject from, JsonObject to, String... fields) {
        for (String field : fields) {
            JsonElement value = from.get(field);
            if (value != null && !value.isJsonNull()) {
                to.addProperty(field, value.getAsString());
            }
        }
    }

    private static JsonArray array(JsonObject record, String field) {
        return record != null && record.has(field) && record.get(field).isJsonArray() ? record.getAsJsonArray(field) : new JsonArray();
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String text(JsonObject record, String field) {
        JsonElement value = record == null ? null : record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }
}
