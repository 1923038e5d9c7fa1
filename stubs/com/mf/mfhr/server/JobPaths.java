// Stand-in for the app's own server (which can't be had): the job seeker's job paths (recommended
// jobs of an intended position, search with its filters and the words searched most, job and
// company pages, favourites, the "my chances" lists, the career objective), answered from the
// MfhrServer's jobs, companies and users. A job is online unless its status is "-1".
package com.mf.mfhr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class JobPaths {

    /** The job lists kept in a job seeker's record, by the relationSign that names them. */
    private static final Map<String, String> RELATIONS = new HashMap<>();

    static {
        RELATIONS.put("viewJobOrigin", "viewedJobs");
        RELATIONS.put("collectJobOrigin", "collectedJobs");
    }

    public static void register(final MfhrServer server) {
        // How often each word was searched.
        final Map<String, Integer> searched = new ConcurrentHashMap<>();

        // Online jobs of the intended position (jobCode), a page at a time.
        server.on("/member/job/recommend.json", call -> {
            String code = call.param("jobCode");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject job : online(server)) {
                if (code == null || code.isEmpty() || code.equals(text(job, "thirdJobFunc"))) {
                    found.add(job);
                }
            }
            JsonObject page = page(server, call, found);
            page.addProperty("algorithmID", "position");
            call.ok(page);
        });

        server.on("/member/job/search.json", call -> {
            String words = call.param("words");
            if (words != null && !words.isEmpty()) {
                searched.merge(words, 1, Integer::sum);
            }
            // A city's code (北京 110100) ends in 00; its districts' codes, which jobs keep, start with the rest (110105).
            String city = call.param("cityCode");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject job : online(server)) {
                JsonObject company = company(server, job);
                if (contains(words, job, "jobName", "companyName", "companyShortName")
                        && (city == null || text(job, "jobCity").startsWith(city.replaceAll("(00)+$", "")))
                        && same(call.param("degree"), text(job, "minDegree"))
                        && same(call.param("workExp"), text(job, "minExp"))
                        && same(call.param("charact"), text(company, "companyCharact"))
                        && same(call.param("scale"), text(company, "companyScale"))
                        && (call.param("industry") == null
                        || ("$$" + text(company, "companyIndustry") + "$$").contains("$$" + call.param("industry") + "$$"))
                        && salaryFits(call.param("salary"), job)) {
                    found.add(job);
                }
            }
            call.ok(page(server, call, found));
        });

        // The ten words searched most.
        server.on("/member/job/hotWords.json", call -> {
            call.ok(hotWords(searched));
        });

        // A job seeker's look at a job is kept in front of the jobs they viewed.
        server.on("/member/job/hunter/detail/getJob.json", call -> {
            JsonObject job = server.jobs.get(String.valueOf(call.param("jobID")));
            if (job == null) {
                call.fail(404, "职位不存在");
                return;
            }
            mark(server.users.get(call.sessionUser()), "viewedJobs", text(job, "jobID"), true);
            call.ok(MfhrServer.pick(view(server, job, call.sessionUser()), call.param("properties")));
        });

        server.on("/member/detail/getJob.json", call -> {
            JsonObject job = server.jobs.get(String.valueOf(call.param("jobID")));
            if (job == null) {
                call.fail(404, "职位不存在");
                return;
            }
            call.ok(MfhrServer.pick(view(server, job, call.sessionUser()), call.param("properties")));
        });

        server.on("/member/relation/collectJob.json", call -> collect(server, call, true));
        server.on("/member/relation/cancelCollectJob.json", call -> collect(server, call, false));

        // Jobs the session user viewed or favourited (relationSign), newest first, from startRow.
        server.on("/member/relation/multi/list.json", call -> {
            String list = RELATIONS.get(String.valueOf(call.param("relationSign")));
            if (list == null) {
                call.fail(-1, "不支持的关系类型");
                return;
            }
            call.ok(relationPage(server, call, list));
        });

        // Jobs the session user has talked about with their recruiters.
        server.on("/member/relation/commucation/multi/list.json", call -> call.ok(relationPage(server, call, "communicatedJobs")));

        server.on("/member/company/get.json", call -> {
            JsonObject company = server.companies.get(String.valueOf(call.param("companyID")));
            if (company == null) {
                call.fail(404, "公司不存在");
                return;
            }
            JsonObject shown = company.deepCopy();
            shown.addProperty("jobTotal", companyJobs(server, text(company, "companyID")).size());
            call.ok(MfhrServer.pick(shown, call.param("properties")));
        });

        server.on("/member/job/company/list.json", call -> {
            List<JsonObject> jobs = companyJobs(server, String.valueOf(call.param("companyID")));
            JsonArray list = new JsonArray();
            for (JsonObject job : jobs) {
                list.add(MfhrServer.pick(view(server, job, call.sessionUser()), call.param("properties")));
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("count", jobs.size());
            reply.add("jobList", list);
            call.ok(reply);
        });

        // Companies whose name holds the typed text, and the one of exactly that name ({} if none).
        server.on("/member/company/getListByName.json", call -> {
            JsonArray list = new JsonArray();
            for (JsonObject company : server.companies.values()) {
                if (text(company, "companyName").contains(String.valueOf(call.param("companyName")))) {
                    list.add(MfhrServer.pick(company, call.param("properties")));
                }
            }
            call.ok(list);
        });

        server.on("/member/company/getByName.json", call -> {
            for (JsonObject company : server.companies.values()) {
                if (text(company, "companyName").equals(call.param("companyName"))) {
                    call.ok(MfhrServer.pick(company, call.param("properties")));
                    return;
                }
            }
            call.ok(new JsonObject());
        });

        server.on("/member/careerobjective/get.json", call -> {
            JsonObject user = server.users.get(call.sessionUser());
            call.ok(MfhrServer.pick(user, call.param("properties")));
        });

        server.on("/member/careerobjective/save.json", call -> {
            JsonObject user = server.users.get(call.sessionUser());
            for (String field : new String[]{"status", "minSalary", "maxSalary", "exptPosition", "exptType", "exptIndustry", "careerObjectiveArea"}) {
                if (call.param(field) != null) {
                    user.addProperty(field, call.param(field));
                }
            }
            call.ok(null);
        });
    }

    private static void collect(MfhrServer server, MfhrServer.Call call, boolean add) {
        JsonObject job = server.jobs.get(String.valueOf(call.param("jobID")));
        if (job == null) {
            call.fail(404, "职位不存在");
            return;
        }
        mark(server.users.get(call.sessionUser()), "collectedJobs", text(job, "jobID"), add);
        call.ok(null);
    }

    /** Puts the id first in (or takes it out of) one of the user's lists. */
    static void mark(JsonObject user, String list, String id, boolean add) {
        JsonArray marked = new JsonArray();
        if (add) {
            marked.add(id);
        }
        for (JsonElement other : user.has(list) ? user.getAsJsonArray(list) : new JsonArray()) {
            if (!id.equals(other.getAsString())) {
                marked.add(other);
            }
        }
        user.add(list, marked);
    }

    private static JsonArray relationPage(MfhrServer server, MfhrServer.Call call, String list) {
        JsonObject user = server.users.get(call.sessionUser());
        JsonArray ids = user.has(list) ? user.getAsJsonArray(list) : new JsonArray();
        int from = (int) number(call.param("startRow"), 0);
        int size = (int) number(call.param("pageSize"), 15);
        JsonArray page = new JsonArray();
        for (int i = from; i < ids.size() && i < from + size; i++) {
            JsonObject job = server.jobs.get(ids.get(i).getAsString());
            if (job != null) {
                page.add(MfhrServer.pick(view(server, job, call.sessionUser()), call.param("properties")));
            }
        }
        return page;
    }

    /** One page ("page" from 0, "size") of the jobs: jobList, count, pageCount. */
    private static JsonObject page(MfhrServer server, MfhrServer.Call call, List<JsonObject> jobs) {
        int size = Math.max(1, (int) number(call.param("size"), 15));
        int from = (int) number(call.param("page"), 0) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < jobs.size() && i < from + size; i++) {
            list.add(MfhrServer.pick(view(server, jobs.get(i), call.sessionUser()), call.param("properties")));
        }
        JsonObject page = new JsonObject();
        page.addProperty("count", jobs.size());
        page.addProperty("pageCount", (jobs.size() + size - 1) / size);
        page.add("jobList", list);
        return page;
    }

    /** A job as the app shows it: with its company's and recruiter's fields and the viewer's marks. */
    static JsonObject view(MfhrServer server, JsonObject job, String viewer) {
        JsonObject shown = job.deepCopy();
        JsonObject company = company(server, job);
        for (Map.Entry<String, JsonElement> field : company.entrySet()) {
            if (!shown.has(field.getKey())) {
                shown.add(field.getKey(), field.getValue());
            }
        }
        JsonObject hr = server.users.get(text(job, "userID"));
        for (String field : new String[]{"name", "position", "avatar", "isHRAuth", "isSimilarAuth"}) {
            if (hr != null && hr.has(field)) {
                shown.add(field, hr.get(field));
            }
        }
        JsonObject me = viewer == null ? null : server.users.get(viewer);
        shown.addProperty("collectJob", listed(me, "collectedJobs", text(job, "jobID")));
        shown.addProperty("communicate", listed(me, "communicatedJobs", text(job, "jobID")));
        shown.addProperty("jobTotal", String.valueOf(companyJobs(server, text(job, "companyID")).size()));
        return shown;
    }

    /** Online jobs, ordered by jobID. */
    private static List<JsonObject> online(MfhrServer server) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject job : server.jobs.values()) {
            if (!"-1".equals(text(job, "status"))) {
                jobs.add(job);
            }
        }
        jobs.sort((a, b) -> text(a, "jobID").compareTo(text(b, "jobID")));
        return jobs;
    }

    private static List<JsonObject> companyJobs(MfhrServer server, String companyID) {
        List<JsonObject> jobs = new ArrayList<>();
        for (JsonObject job : online(server)) {
            if (companyID.equals(text(job, "companyID"))) {
                jobs.add(job);
            }
        }
        return jobs;
    }

    private static JsonObject company(MfhrServer server, JsonObject job) {
        JsonObject company = server.companies.get(text(job, "companyID"));
        return company == null ? new JsonObject() : company;
    }

    private static boolean listed(JsonObject user, String list, String id) {
        return user != null && user.has(list) && user.getAsJsonArray(list).contains(new JsonPrimitive(id));
    }

    private static boolean contains(String words, JsonObject job, String... fields) {
        if (words == null || words.trim().isEmpty()) {
            return true;
        }
        for (String field : fields) {
            if (text(job, field).toLowerCase().contains(words.trim().toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    private static boolean same(String wanted, String value) {
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    /** "$gte:a,$lte:b" (thousands a month): the job's salary range meets that range. */
    private static boolean salaryFits(String range, JsonObject job) {
        if (range == null || range.isEmpty()) {
            return true;
        }
        double low = 0;
        double high = Double.MAX_VALUE;
        for (String bound : range.split(",")) {
            String[] pair = bound.split(":");
            if ("$gte".equals(pair[0])) {
                low = Double.parseDouble(pair[1]);
            } else if ("$lte".equals(pair[0])) {
                high = Double.parseDouble(pair[1]);
            }
        }
        return number(text(job, "jobMaxSalary"), 0) >= low && number(text(job, "jobMinSalary"), 0) <= high;
    }

    static String text(JsonObject record, String field) {
        JsonElement value = record.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    /** The ten words searched most, as the hot-word lists read them (jobs and resumes alike). */
    static JsonObject hotWords(Map<String, Integer> searched) {
        List<Map.Entry<String, Integer>> top = new ArrayList<>(searched.entrySet());
        top.sort((a, b) -> b.getValue() - a.getValue());
        JsonArray words = new JsonArray();
        for (Map.Entry<String, Integer> entry : top.subList(0, Math.min(10, top.size()))) {
            JsonObject word = new JsonObject();
            word.addProperty("word", entry.getKey());
            words.add(word);
        }
        JsonObject hot = new JsonObject();
        hot.add("hotWordList", words);
        return hot;
    }
}
