// Stand-in for the app's own server (which can't be had): the job seeker's profile and resume paths
// (profile fields, the "me" tab's counts and resume integrity, tag groups such as the resume's
// strengths and languages), answered from the MfhrServer's users. Tags with no owner are the
// server's preset choices, offered to everyone; the rest belong to their owner. Resume import from
// a job site (zhilian, 51job): the sites can't be reached from here, so their accounts are kept here.
package com.mf.mfhr.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ResumePaths {

    /** What the resume integrity is counted over (the three strength fields count once). */
    private static final String[] RESUME = {"name", "gender", "birthdate", "education", "joinWorkDate", "avatar",
            "exptPosition", "careerObjectiveArea", "selfEval", "advantage$$language$$customSelfLabel",
            "personExperienceJob", "personExperienceEducation", "personExperienceProject"};

    /**
     * Job-site accounts by "site:username" (site zhilian or 51job): password and resumeList
     * ([{resumeName, resumeUrl}]). None unless a test puts one.
     */
    public static final Map<String, JsonObject> jobSiteAccounts = new ConcurrentHashMap<>();

    public static void register(final MfhrServer server) {
        final List<JsonObject> tags = Collections.synchronizedList(new ArrayList<JsonObject>());
        for (String text : new String[]{"沟通能力强", "执行力强", "学习能力强", "抗压能力强", "责任心强", "团队合作"}) {
            tags.add(tag("advantageResume", "", text));
        }
        for (String text : new String[]{"英语", "日语", "韩语", "粤语"}) {
            tags.add(tag("languageResume", "", text));
        }

        server.on("/member/user/get.json", call -> {
            JsonObject user = server.users.get(call.param("userID") == null ? call.sessionUser() : call.param("userID"));
            if (user == null) {
                call.fail(404, "用户不存在");
                return;
            }
            call.ok(MfhrServer.pick(derived(user), call.param("properties")));
        });

        server.on("/member/user/save.json", call -> {
            JsonObject user = own(server, call);
            if (user != null) {
                for (Map.Entry<String, JsonElement> field : call.params().entrySet()) {
                    if (!field.getKey().equals("properties")) {
                        user.add(field.getKey(), field.getValue());
                    }
                }
                call.ok(MfhrServer.pick(user, call.param("properties")));
            }
        });

        // The "me" tab: the job seeker's counts, resume integrity and the fields asked for.
        server.on("/member/job/hunter/mine/page.json", call -> {
            JsonObject user = own(server, call);
            if (user == null) {
                return;
            }
            JsonObject mine = MfhrServer.pick(derived(user), call.param("properties"));
            mine.addProperty("viewedTotal", count(user, "viewedJobs"));
            mine.addProperty("favoriteTotal", count(user, "collectedJobs"));
            mine.addProperty("contactedTotal", count(user, "communicatedJobs"));
            mine.addProperty("passwordExist", !JobPaths.text(user, "password").isEmpty());
            mine.addProperty("workingExp", JobPaths.text(derived(user), "workingExp"));
            int filled = 0;
            for (String fields : RESUME) {
                for (String field : fields.split("\\$\\$")) {
                    String value = JobPaths.text(user, field);
                    if (!value.isEmpty() && !value.equals("[]")) {
                        filled++;
                        break;
                    }
                }
            }
            mine.addProperty("integrity", filled * 100 / RESUME.length);
            call.ok(mine);
        });

        // The tags of each group asked for ("a$$b"): the presets and the owner's own.
        server.on("/member/tag/multiList.json", call -> {
            JsonObject groups = new JsonObject();
            for (String group : String.valueOf(call.param("group")).split("\\$\\$")) {
                JsonArray list = new JsonArray();
                synchronized (tags) {
                    for (JsonObject tag : tags) {
                        String owner = JobPaths.text(tag, "ownerID");
                        if (group.equals(JobPaths.text(tag, "group")) && (owner.isEmpty() || owner.equals(call.param("ownerID")))) {
                            list.add(tag);
                        }
                    }
                }
                groups.add(group, list);
            }
            call.ok(groups);
        });

        // Adds the session user's tags, or removes those marked isDel 1.
        server.on("/member/tag/multiUpsert.json", call -> {
            for (JsonElement element : call.paramsArray()) {
                JsonObject sent = element.getAsJsonObject();
                if (!JobPaths.text(sent, "ownerID").equals(call.sessionUser())) {
                    call.fail(403, "无权修改该标签");
                    return;
                }
            }
            for (JsonElement element : call.paramsArray()) {
                JsonObject sent = element.getAsJsonObject();
                JsonObject kept = tag(JobPaths.text(sent, "group"), call.sessionUser(), JobPaths.text(sent, "text"));
                tags.remove(kept);
                if (!"1".equals(JobPaths.text(sent, "isDel"))) {
                    tags.add(kept);
                }
            }
            call.ok(null);
        });

        // A job-site account's resumes; importing a listed one records it in the session user's
        // importedResumes.
        for (final String site : new String[]{"zhilian", "51job"}) {
            server.on("/app/resumes/" + site + "/get-list", call -> {
                JsonObject account = jobSiteAccount(site, call);
                if (account != null) {
                    JsonObject list = new JsonObject();
                    list.add("resumeList", account.get("resumeList"));
                    call.ok(list);
                }
            });

            server.on("/app/resumes/" + site + "/import", call -> {
                JsonObject account = jobSiteAccount(site, call);
                JsonObject user = server.users.get(String.valueOf(call.sessionUser()));
                if (account == null) {
                    return;
                } else if (user == null) {
                    call.fail(401, "登录已失效，请重新登录");
                    return;
                }
                for (JsonElement resume : account.getAsJsonArray("resumeList")) {
                    if (JobPaths.text(resume.getAsJsonObject(), "resumeUrl").equals(call.param("resumeUrl"))) {
                        JobPaths.mark(user, "importedResumes", call.param("resumeUrl"), true);
                        call.ok(null);
                        return;
                    }
                }
                call.fail(404, "简历不存在");
            });
        }
    }

    /** The job-site account the call names by username and password, or null, refused. */
    private static JsonObject jobSiteAccount(String site, MfhrServer.Call call) {
        JsonObject account = jobSiteAccounts.get(site + ":" + call.param("username"));
        if (account == null || !JobPaths.text(account, "password").equals(call.param("password"))) {
            call.fail(403, "账号或密码错误");
            return null;
        }
        return account;
    }

    /**
     * The user's record with what the server works out from it: age from the birth date and the
     * working experience from the date work began ("0000-00" a student, "0001-00" a graduate).
     */
    static JsonObject derived(JsonObject user) {
        JsonObject shown = user.deepCopy();
        Calendar now = Calendar.getInstance();
        String birth = JobPaths.text(user, "birthdate");
        if (birth.matches("\\d{4}-\\d{2}.*")) {
            shown.addProperty("age", String.valueOf(months(now, birth) / 12));
        }
        String join = JobPaths.text(user, "joinWorkDate");
        if (join.equals("0000-00")) {
            shown.addProperty("workingExp", "在读学生");
        } else if (join.equals("0001-00")) {
            shown.addProperty("workingExp", "应届毕业生");
        } else if (join.matches("\\d{4}-\\d{2}.*")) {
            int years = months(now, join) / 12;
            shown.addProperty("workingExp", years < 1 ? "1年以内" : years + "年");
        }
        return shown;
    }

    /** Whole months from "yyyy-MM..." to now. */
    private static int months(Calendar now, String date) {
        return (now.get(Calendar.YEAR) - Integer.parseInt(date.substring(0, 4))) * 12
                + now.get(Calendar.MONTH) + 1 - Integer.parseInt(date.substring(5, 7));
    }

    /** The session's own account; a request naming another "userID" is refused. */
    private static JsonObject own(MfhrServer server, MfhrServer.Call call) {
        String userID = call.param("userID");
        JsonObject user = server.users.get(call.sessionUser());
        if (user == null || (userID != null && !userID.equals(call.sessionUser()))) {
            call.fail(403, "无权操作该账号");
            return null;
        }
        return user;
    }

    private static int count(JsonObject user, String list) {
        return user.has(list) ? user.getAsJsonArray(list).size() : 0;
    }

    private static JsonObject tag(String group, String owner, String text) {
        JsonObject tag = new JsonObject();
        tag.addProperty("text", text);
        tag.addProperty("group", group);
        tag.addProperty("ownerID", owner);
        tag.addProperty("isDel", 0);
        return tag;
    }
}
