// Part of the replacement of the app's API server (a stand-in, since the real server can't be had).
// Jobs: feed, category/keyword lists, search, job by id, similar, recruiter, save, apply, applied,
// follow-up, magic rank, views, cover letters, screening questionnaire, personalize, search landing.
package com.welmero.android.stub;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static com.welmero.android.stub.StubServer.*;

public final class JobRoutes {
    private JobRoutes() {}

    /** Adds keys to every job-list answer (ads, course rows...); other route groups may add one at register(). */
    public interface ListDecorator { void decorate(Map<String, Object> answer, Request r, Map<String, Object> user); }

    public static final List<ListDecorator> DECORATORS = new ArrayList<ListDecorator>();

    static final String[] STATUS_BY_FILTER_BIT = {"Shortlisted", "Not Suitable", "Saved", "Viewed", "Downloaded"};

    public static void register() {
        route("/api7/jobfeed", JobRoutes::feed);
        route("/api7/v8/jobfeed", JobRoutes::feed);
        route("/api7/catelist", r -> filteredList(r, "catelist", "No jobs found in this category"));
        route("/api7/keywordlist", r -> filteredList(r, "keywordlist", "No jobs found for this keyword"));
        route("/api7/search", JobRoutes::search);
        route("/api7/job", JobRoutes::job);
        route("/api7/similarjobs", JobRoutes::similar);
        route("/api7/recruiterjobs", JobRoutes::recruiterJobs);
        route("/api7/savejob", r -> save(r, true));
        route("/api7/unsavejob", r -> save(r, false));
        route("/api7/savedjobs", JobRoutes::saved);
        route("/api7/appliedjobs", JobRoutes::applied);
        route("/api7/v6applyjob", JobRoutes::apply);
        route("/api7/applymultiplejobs", JobRoutes::applyMultiple);
        route("/api7/checkapply", JobRoutes::checkApply);
        route("/api7/followupaction", JobRoutes::followUp);
        route("/api7/viewjob", JobRoutes::viewJobs);
        route("/api7/getcoverletterwithjob", JobRoutes::getCover);
        route("/api7/updatecoverletter", JobRoutes::updateCover);
        route("/api7/withdrawcoverletter", JobRoutes::withdrawCover);
        route("/v1/questionnaire", JobRoutes::questionnaire);
        route("/api7/personalize", JobRoutes::personalize);
        route("/api7/updatepersonalize", JobRoutes::updatePersonalize);
        route("/jobseeker/v1", JobRoutes::searchLanding);
    }

    // ---- job data ----

    public static List<Map<String, Object>> jobs() {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Object o : list(state().get("jobs"))) l.add(map(o));
        return l;
    }

    public static boolean published(Map<String, Object> job) { return str(job.get("unpublishReason")).isEmpty(); }

    /** Published and not from a company whose domain the user blocked. */
    public static boolean visible(Map<String, Object> job, Map<String, Object> user) {
        if (!published(job)) return false;
        if (user == null) return true;
        String domain = domain(str(map(byId("companies", str(job.get("companyId")))).get("domain")));
        for (Object b : listIn(user, "blocked")) {
            String d = domain(str(map(b).get("block_company")));
            if (!d.isEmpty() && (domain.equals(d) || domain.endsWith("." + d))) return false;
        }
        return true;
    }

    static String domain(String s) {
        s = s.trim().toLowerCase(Locale.ROOT).replaceFirst("^https?://", "").replaceFirst("^www\\.", "");
        int slash = s.indexOf('/');
        return slash >= 0 ? s.substring(0, slash) : s;
    }

    public static List<Map<String, Object>> applicationsOf(Map<String, Object> user) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Object o : list(state().get("applications"))) if (str(map(o).get("userId")).equals(str(user.get("id")))) l.add(map(o));
        l.sort(Comparator.comparingLong((Map<String, Object> a) -> num(a.get("time"))).reversed());
        return l;
    }

    public static List<Map<String, Object>> applicationsFor(Map<String, Object> job) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Object o : list(state().get("applications"))) if (str(map(o).get("jobId")).equals(str(job.get("id")))) l.add(map(o));
        return l;
    }

    public static Map<String, Object> application(Map<String, Object> user, String jobId) {
        if (user == null) return null;
        for (Map<String, Object> a : applicationsOf(user)) if (str(a.get("jobId")).equals(jobId)) return a;
        return null;
    }

    static String tagName(Object tagId) { return str(map(byId("tags", str(tagId))).get("name")); }

    /** A job as the app reads it (model.Job / facade.TJob keys), seen by the given user (or a guest). */
    public static Map<String, Object> jobJson(Map<String, Object> job, Map<String, Object> user) {
        String id = str(job.get("id"));
        Map<String, Object> company = map(byId("companies", str(job.get("companyId"))));
        Map<String, Object> rec = map(byId("recruiters", str(job.get("recruiterId"))));
        Map<String, Object> loc = map(byId("locations", str(job.get("locationId"))));
        Map<String, Object> cat = map(byId("categories", str(job.get("categoryId"))));
        Map<String, Object> app = application(user, id);
        List<Map<String, Object>> apps = applicationsFor(job);
        int actions = 0;
        for (Map<String, Object> a : apps) if (!str(a.get("status")).equals("Applied")) actions++;
        List<Object> viewers = listIn(job, "viewers");
        String exp = str(job.get("exp_min")) + "-" + str(job.get("exp_max")) + " yrs";
        String posted = date(num(job.get("time")));
        List<Object> tags = new ArrayList<Object>();
        for (Object t : list(job.get("tags")))
            tags.add(obj("tagid", str(t), "tagname", tagName(t), "tag_name_lower", tagName(t).toLowerCase(Locale.ROOT)));
        boolean saved = user != null && listIn(user, "saved").contains(id);
        boolean followed = app != null && yes(app.get("followup"));
        String slug = str(job.get("title")).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-");
        Map<String, Object> j = obj(
                "id", id,
                "title", job.get("title") + " (" + exp + ")",
                "experience", exp, "exp_min", str(job.get("exp_min")), "exp_max", str(job.get("exp_max")),
                "location", str(loc.get("name")), "location_name", str(loc.get("name")), "location_url", "", "icon_url", "",
                "categoryId", str(job.get("categoryId")), "categoryName", str(cat.get("name")),
                "description", str(job.get("description")),
                "date", posted,
                "applydate", app != null ? date(num(app.get("time"))) : "",
                "createdTime", posted, "published_date", posted,
                "recruiter_id", str(rec.get("id")), "posted_by", str(rec.get("name")),
                "recruiter_image", str(rec.get("image")),
                "recruiter_designation", str(rec.get("designation")) + " at " + str(company.get("name")),
                "views", String.valueOf(num(job.get("baseViews")) + viewers.size()),
                "applications", String.valueOf(num(job.get("baseApplications")) + apps.size()),
                "recruiter_actions", String.valueOf(num(job.get("baseActions")) + actions),
                "job_url", "https://www.jobsite.example/j/" + slug + "-" + job.get("exp_min") + "-" + job.get("exp_max") + "-yrs-" + id + ".html",
                "apply_url", str(job.get("apply_url")), "video_url", str(job.get("video_url")),
                "isvideo", yes(job.get("isvideo")) ? "1" : "0", "isaudio", yes(job.get("isaudio")) ? "1" : "0",
                "screeningQues", list(job.get("screening")).isEmpty() ? "0" : "1",
                "premium_post", yes(job.get("premium")) ? "1" : "0",
                "showApplyButton", "1", "isApplicable", "1",
                "alreadyApplied", app != null, "isApplied", app != null,
                "alreadySaved", saved, "isSaved", saved,
                "alreadyViewed", user != null && viewers.contains(str(user.get("id"))),
                "follow", app != null && !followed ? 1 : 0, "followup_status", followed ? 1 : 0,
                "followup_msg", app == null ? "Please apply first to send a follow-up." : followed ? "You have followed up on this application." : "",
                "magicRankFlag", user != null ? 1 : 0, "magicSortRank", "",
                "tags", tags);
        if (app != null) {
            j.put("application_status", str(app.get("status")));
            j.put("apply_id", str(app.get("id")));
            j.put("coverletter", yes(app.get("coverletter")) ? "1" : "0");
            j.put("chat_status", str(app.get("status")).equals("Shortlisted") ? "1" : "0");
            j.put("recruiterActionText", actionText(str(app.get("status"))));
        } else j.put("recruiterActionText", "");
        if (yes(company.get("showcase"))) {
            j.put("showcase", "1");
            j.put("showcaseDetails", Arrays.asList(obj("companyId", str(company.get("id")), "bannerUrl", str(company.get("banner")), "bannerBtnTxt", "View Showcase")));
            j.put("v2showcase", "2");
            j.put("v2showcaseDetails", Arrays.asList(obj("v2companyId", str(company.get("id")), "v2bannerUrl", str(company.get("banner")), "v2bannerBtnTxt", "View Showcase")));
        } else {
            j.put("showcase", "0");
            j.put("showcaseDetails", new ArrayList<Object>());
            j.put("v2showcaseDetails", new ArrayList<Object>());
        }
        return j;
    }

    /**
     * The answers whose screens show the experience beside the title (the list rows' own field, the job
     * screens' "(x-y yrs)" after it) carry the bare title; the feed, the widget and the showcase jobs
     * split "Title (x-y yrs)" themselves.
     */
    static Map<String, Object> bareTitles(Map<String, Object> m) {
        for (Object o : list(m.get("jobs"))) {
            Map<String, Object> job = byId("jobs", str(map(o).get("id")));
            if (job != null) map(o).put("title", str(job.get("title")));
        }
        return m;
    }

    static String actionText(String status) {
        switch (status) {
            case "Viewed": return "Recruiter viewed your application";
            case "Downloaded": return "Recruiter downloaded your resume";
            case "Saved": return "Recruiter saved your profile";
            case "Shortlisted": return "You have been shortlisted";
            case "Not Suitable": return "Recruiter found your profile not suitable";
            default: return "";
        }
    }

    // ---- list answers ----

    static int pageSize() { return (int) Math.max(1, num(state().get("pageSize"))); }

    static int page(Request r) { return (int) Math.max(1, num(r.param("pg"))); }

    /** The answer for a session cookie that names no session: an empty list (status 200) whose "logout" signs the user out. */
    public static Map<String, Object> expired() {
        Map<String, Object> pagination = obj("totaljobs", 0, "totalpages", 0, "currentPage", 1);
        Map<String, Object> m = obj("status", 200, "error_msg", "", "message", "Your session has expired. Please sign in again.",
                "AUTHKEY", "", "edu_flag", "0", "jobs", new ArrayList<Object>(), "pagination", pagination,
                "ads", obj("startPos", "3", "adList", new ArrayList<Object>()), "lngCourseList", new ArrayList<Object>());
        m.putAll(pagination);
        m.put("notify", null);
        m.put("logout", "logout");
        return m;
    }

    /** Adds "notify"/"notification" (the user's pending "alerts", each shown once as a dialog) and "logout". */
    public static Map<String, Object> notify(Map<String, Object> m, Map<String, Object> user) {
        List<Object> alerts = user == null ? new ArrayList<Object>() : listIn(user, "alerts");
        if (alerts.isEmpty()) m.put("notify", null);
        else {
            Map<String, Object> n = obj();
            for (Object a : alerts) n.put(String.valueOf(n.size() + 1), obj("notify_title", str(map(a).get("title")), "notify_msg_body", str(map(a).get("body"))));
            alerts.clear();
            m.put("notify", "1");
            m.put("notification", n);
        }
        if (!m.containsKey("logout")) m.put("logout", "");
        return m;
    }

    /** One page of jobs in the list envelope (Gson JobList and Jackson TJob.TJobCall keys). */
    static Map<String, Object> listAnswer(Request r, Map<String, Object> user, List<Map<String, Object>> all, String emptyMsg, boolean emptyOk, Object... extra) {
        int size = pageSize(), total = all.size(), pages = (total + size - 1) / size, page = page(r);
        Map<String, Object> pagination = obj("totaljobs", total, "totalpages", pages, "currentPage", page);
        for (int k = 0; k + 1 < extra.length; k += 2) pagination.put((String) extra[k], extra[k + 1]);
        List<Object> jobs = new ArrayList<Object>();
        Map<String, Object> m;
        if ((total == 0 && !emptyOk) || (total > 0 && page > pages)) {
            m = obj("status", 204, "error_msg", total == 0 ? emptyMsg : "No more jobs", "message", "");
        } else {
            for (int k = (page - 1) * size; k < Math.min(total, page * size); k++) jobs.add(jobJson(all.get(k), user));
            m = obj("status", 200, "error_msg", "", "message", "");
        }
        m.put("AUTHKEY", user == null ? "" : str(user.get("authkey")));
        m.put("edu_flag", user == null ? "0" : str(user.get("edu_flag")));
        m.put("jobs", jobs);
        m.putAll(pagination);
        m.put("pagination", pagination);
        m.put("ads", obj("startPos", "3", "adList", new ArrayList<Object>()));
        m.put("lngCourseList", new ArrayList<Object>());
        m.put("lngCourse", obj("startPos", "3", "subsequentPos", "0", "slideTitle", ""));
        notify(m, user);
        for (ListDecorator d : DECORATORS) d.decorate(m, r, user);
        return m;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        l.sort(Comparator.comparingLong((Map<String, Object> j) -> num(j.get("time"))).reversed());
        return l;
    }

    /** Location ids "4_9": a job matches one of them or a group (Metros...) holding its location. "" or "0" = any. */
    static boolean locationMatches(Map<String, Object> job, String ids) {
        if (ids == null || ids.isEmpty()) return true;
        String own = str(job.get("locationId"));
        for (String id : ids.split("[_,]")) {
            id = id.trim();
            if (id.isEmpty() || id.equals("0") || id.equals(own)) return true;
            for (Object member : list(map(byId("locations", id)).get("members"))) if (str(member).equals(own)) return true;
        }
        return false;
    }

    /** exp-N: index into experienceFilters (0 = any); the job's range must overlap the filter's. */
    static boolean experienceMatches(Map<String, Object> job, String index) {
        List<Object> filters = list(state().get("experienceFilters"));
        int k = (int) num(index);
        if (k <= 0 || k >= filters.size()) return true;
        Map<String, Object> f = map(filters.get(k));
        return num(job.get("exp_min")) <= num(f.get("max")) && num(job.get("exp_max")) >= num(f.get("min"));
    }

    /** range-N: index into postingDateFilters (0 = any); the job must be posted within that many days. */
    static boolean postingDateMatches(Map<String, Object> job, String index) {
        List<Object> filters = list(state().get("postingDateFilters"));
        int k = (int) num(index);
        if (k <= 0 || k >= filters.size()) return true;
        return num(job.get("time")) >= now() - num(map(filters.get(k)).get("days")) * 86400;
    }

    static List<Map<String, Object>> filtered(Request r, Map<String, Object> user) {
        List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> j : jobs())
            if (visible(j, user) && locationMatches(j, r.param("loc")) && experienceMatches(j, r.param("exp")) && postingDateMatches(j, r.param("range")))
                l.add(j);
        return newestFirst(l);
    }

    /** Time values arrive as epoch seconds or as "yyyy-MM-dd HH:mm:ss"; 0 when absent. */
    static long time(String s) {
        if (s == null || s.isEmpty() || s.equals("null")) return 0;
        if (s.matches("\\d+")) return Long.parseLong(s);
        try {
            return java.time.LocalDateTime.parse(s, DATE).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
        } catch (Exception e) { return 0; }
    }

    // ---- routes: lists ----

    /** /jobfeed/timeUp-T/timeDn-D/tflag-up|down/pg-N[/loc-L/exp-E/sort-S/ptime-P][/?en_cookie=C] */
    static Object feed(Request r) {
        Map<String, Object> user = user(r);
        if (r.cookie() != null && user == null) return expired();
        List<Map<String, Object>> all = filtered(r, user);
        if (user != null) {
            List<Object> followed = listIn(user, "followedTags");
            if (followed.isEmpty()) {
                Map<String, Object> m = notify(obj("status", 205, "error_msg", "Personalize your jobfeed to see jobs that match your interests.", "message", "",
                        "jobs", new ArrayList<Object>(), "pagination", obj("totaljobs", 0, "totalpages", 0, "currentPage", 1)), user);
                m.put("ads", obj("startPos", "3", "adList", new ArrayList<Object>()));
                m.put("lngCourseList", new ArrayList<Object>());
                return m;
            }
            all.removeIf(j -> { for (Object t : list(j.get("tags"))) if (followed.contains(str(t))) return false; return true; });
        }
        if ("1".equals(r.param("sort")))
            all.sort(Comparator.comparing((Map<String, Object> j) -> !yes(j.get("premium"))).thenComparing(Comparator.comparingLong((Map<String, Object> j) -> num(j.get("time"))).reversed()));
        else {
            long up = time(r.param("timeUp")), down = time(r.param("timeDn"));
            if ("up".equals(r.param("tflag")) && up > 0) {
                all.removeIf(j -> num(j.get("time")) <= up);
                if (all.isEmpty()) return listAnswer(r, user, all, "No new jobs since your last visit", false);
            } else if ("down".equals(r.param("tflag")) && down > 0) all.removeIf(j -> num(j.get("time")) >= down);
        }
        Map<String, Object> m = listAnswer(r, user, all, "No jobs found", false);
        List<Map<String, Object>> trending = new ArrayList<Map<String, Object>>();
        for (Object c : list(state().get("courses"))) if (yes(map(c).get("trending"))) trending.add(map(c));
        return ads(m, trending, false);
    }

    /**
     * The ad rows of the job feed and the category lists, on an answer with jobs: the courses ("lng",
     * also as the top-level lngCourseList) and, for the category lists, the companies with a showcase
     * (the feed has no showcase slot of its own: its "subsequent position" stays 0, off).
     */
    static Map<String, Object> ads(Map<String, Object> m, List<Map<String, Object>> courses, boolean showcase) {
        if (list(m.get("jobs")).isEmpty()) return m;
        List<Object> items = new ArrayList<Object>(), showcases = new ArrayList<Object>(), adList = new ArrayList<Object>();
        for (Map<String, Object> c : courses)
            items.add(obj("id", str(c.get("id")), "title", str(c.get("title")), "logo", str(c.get("logo")),
                    "other_location", str(c.get("institute")), "url", str(c.get("redirectURL"))));
        for (Object o : showcase ? list(state().get("showcase")) : new ArrayList<Object>()) {
            Map<String, Object> company = map(byId("companies", str(map(o).get("companyId"))));
            if (yes(company.get("showcase")))
                showcases.add(obj("v2showcase", "2", "v2companyId", str(company.get("id")), "v2companyName", str(company.get("name")),
                        "v2bannerUrl", str(company.get("banner")), "v2bannerBtnTxt", "View Showcase"));
        }
        if (!items.isEmpty()) adList.add(obj("type", "lng", "title", "Courses for you", "data", items));
        if (!showcases.isEmpty()) adList.add(obj("type", "showcase", "title", "Companies hiring now", "imageText1", "See where you would work", "data", showcases));
        m.put("ads", obj("startPos", "3", "adList", adList));
        m.put("lngCourseList", items);
        return m;
    }

    /** /catelist/{categoryId} and /keywordlist/{tagId or name}, with optional loc/exp filters. */
    static Object filteredList(Request r, String kind, String emptyMsg) {
        Map<String, Object> user = user(r);
        if (r.cookie() != null && user == null) return expired();
        String key = str(r.after(kind));
        List<Map<String, Object>> all = filtered(r, user);
        if (kind.equals("catelist")) all.removeIf(j -> !str(j.get("categoryId")).equals(key));
        else all.removeIf(j -> { for (Object t : list(j.get("tags"))) if (str(t).equals(key) || tagName(t).equalsIgnoreCase(key)) return false; return true; });
        String category = kind.equals("catelist") ? key : "";
        if (kind.equals("keywordlist"))
            for (Object t : list(state().get("tags")))
                if (str(map(t).get("id")).equals(key) || str(map(t).get("name")).equalsIgnoreCase(key)) category = str(map(t).get("categoryId"));
        List<Map<String, Object>> courses = new ArrayList<Map<String, Object>>();
        for (Object c : list(state().get("courses"))) if (list(map(c).get("jobCategories")).contains(category)) courses.add(map(c));
        return ads(bareTitles(listAnswer(r, user, all, emptyMsg, false)), courses, true);
    }

    /** /search/{keyword}/loc-L/exp-E/range-R/pg-N[/?en_cookie=C]; every word must occur in the job's text. */
    static Object search(Request r) {
        Map<String, Object> user = user(r);
        if (r.cookie() != null && user == null) return expired();
        String kw = r.after("search");
        if (kw != null && kw.matches("(pg|loc|exp|range|sort|en_cookie)-.*")) kw = null;
        kw = kw == null ? "" : kw.trim();
        List<Map<String, Object>> all = filtered(r, user);
        for (String word : kw.toLowerCase(Locale.ROOT).split("\\s+")) {
            if (word.isEmpty()) continue;
            all.removeIf(j -> !searchText(j).contains(word));
        }
        if (user != null && page(r) == 1 && !kw.isEmpty()) {
            List<Object> recent = listIn(user, "recentSearches");
            final String k = kw;
            recent.removeIf(o -> str(map(o).get("displayName")).equalsIgnoreCase(k));
            String loc = str(r.param("loc")), exp = str(r.param("exp")), range = str(r.param("range"));
            boolean filter = !(loc.isEmpty() || loc.equals("0")) || num(exp) > 0 || num(range) > 0;
            recent.add(0, obj("displayName", kw, "exp", exp, "loc", loc, "hasFilter", filter ? "1" : "0",
                    "queryParam", filter ? "loc-" + loc + "/exp-" + exp + "/range-" + range : ""));
            while (recent.size() > 20) recent.remove(recent.size() - 1);
        }
        return listAnswer(r, user, all, "No jobs found", false);
    }

    static String searchText(Map<String, Object> j) {
        StringBuilder b = new StringBuilder();
        b.append(j.get("title")).append(' ').append(str(j.get("description")).replaceAll("<[^>]*>", " ")).append(' ');
        for (Object t : list(j.get("tags"))) b.append(tagName(t)).append(' ');
        b.append(map(byId("companies", str(j.get("companyId")))).get("name")).append(' ');
        b.append(map(byId("categories", str(j.get("categoryId")))).get("name")).append(' ');
        b.append(map(byId("locations", str(j.get("locationId")))).get("name"));
        return b.toString().toLowerCase(Locale.ROOT);
    }

    /** /similarjobs/{jobId}[/loc/exp]/pg-N: same category, most shared tags first. */
    static Object similar(Request r) {
        Map<String, Object> user = user(r);
        if (r.cookie() != null && user == null) return expired();
        Map<String, Object> job = byId("jobs", str(r.after("similarjobs")));
        if (job == null) return notify(fail("This job is no longer available"), user);
        Set<String> tags = new HashSet<String>();
        for (Object t : list(job.get("tags"))) tags.add(str(t));
        List<Map<String, Object>> all = filtered(r, user);
        all.removeIf(j -> j == job || !str(j.get("categoryId")).equals(str(job.get("categoryId"))));
        all.sort(Comparator.comparingInt((Map<String, Object> j) -> {
            int shared = 0;
            for (Object t : list(j.get("tags"))) if (tags.contains(str(t))) shared++;
            return -shared;
        }));
        Map<String, Object> m = listAnswer(r, user, all, "No similar jobs found", false);
        m.put("lngCourse", obj("startPos", "3", "subsequentPos", "0", "slideTitle", "Courses for you"));
        m.put("mediaProfile", obj("mediaText", "Stand out with a video profile", "mediaPic", ""));
        return bareTitles(m);
    }

    /** /recruiterjobs/{recruiterId}/pg-N[/en_cookie-C]: the recruiter's open jobs and header fields. */
    static Object recruiterJobs(Request r) {
        Map<String, Object> user = user(r);
        if (r.cookie() != null && user == null) return expired();
        Map<String, Object> rec = byId("recruiters", str(r.after("recruiterjobs")));
        if (rec == null) return notify(fail("Recruiter not found"), user);
        Map<String, Object> company = map(byId("companies", str(rec.get("companyId"))));
        List<Map<String, Object>> all = filtered(r, user);
        all.removeIf(j -> !str(j.get("recruiterId")).equals(str(rec.get("id"))));
        return bareTitles(listAnswer(r, user, all, "No open jobs", true, "recruiter_name", str(rec.get("name")),
                "designation", str(rec.get("designation")), "organisation", str(company.get("name")), "image", str(rec.get("image"))));
    }

    /** /job/{id}/en_cookie-C (the job, counted as viewed) and /job/{id}/magicrank/{C}. */
    static Object job(Request r) {
        String id = str(r.after("job"));
        if (r.seg.contains("magicrank")) return magicRank(r, id);
        Map<String, Object> user = user(r);
        if (r.cookie() != null && user == null) return expired();
        Map<String, Object> job = byId("jobs", id);
        if (job == null || !published(job)) {
            Map<String, Object> m = notify(obj("status", 204, "error_msg", job == null ? "This job is no longer available" : str(job.get("unpublishReason")), "message", ""), user);
            m.put("jobs", new ArrayList<Object>());
            return m;
        }
        countView(job, user);
        List<Map<String, Object>> one = new ArrayList<Map<String, Object>>();
        one.add(job);
        return bareTitles(listAnswer(r, user, one, "", false));
    }

    static void countView(Map<String, Object> job, Map<String, Object> user) {
        List<Object> viewers = listIn(job, "viewers");
        if (user == null) job.put("baseViews", num(job.get("baseViews")) + 1);
        else if (!viewers.contains(str(user.get("id")))) viewers.add(str(user.get("id")));
    }

    /** A candidate's fit for a job, 0..100: skills named like the job's tags, experience in range, resume, video. */
    public static int score(Map<String, Object> user, Map<String, Object> job) {
        Set<String> tags = new HashSet<String>();
        for (Object t : list(job.get("tags"))) tags.add(tagName(t).toLowerCase(Locale.ROOT));
        int s = 0;
        for (Object k : list(mapIn(user, "profile").get("skillInfo")))
            if (tags.contains(str(map(k).get("tags")).toLowerCase(Locale.ROOT))) s += 20;
        s = Math.min(s, 60);
        long exp = num(user.get("exp_year")), min = num(job.get("exp_min")), max = num(job.get("exp_max"));
        if (exp >= min && exp <= max) s += 30; else if (exp >= min - 2 && exp <= max + 2) s += 15;
        if (user.get("resume") instanceof Map) s += 10;
        if (user.get("video") instanceof Map) s += 10;
        return Math.min(100, s);
    }

    /**
     * The user's rank among the job's candidates: the real applicants by their score, and the seed's
     * "baseApplications" anonymous applicants with scores spread evenly over 0..100.
     */
    static Object magicRank(Request r, String jobId) {
        String cookie = r.after("magicrank");
        Map<String, Object> user = cookie != null ? userBySession(cookie) : user(r);
        Map<String, Object> job = byId("jobs", jobId);
        if (user == null || job == null)
            return obj("status", "700", "error_msg", user == null ? "Please sign in to see your rank" : "Job not found");
        int mine = score(user, job), rank = 1;
        long anonymous = num(job.get("baseApplications")), total = anonymous;
        for (long k = 0; k < anonymous; k++) if ((k + 0.5) * 100.0 / anonymous > mine) rank++;
        boolean applied = false;
        for (Map<String, Object> a : applicationsFor(job)) {
            total++;
            Map<String, Object> other = byId("users", str(a.get("userId")));
            if (other == user) applied = true;
            else if (other != null && score(other, job) > mine) rank++;
        }
        if (!applied) total++;
        return obj("status", "200", "applications", String.valueOf(total), "magicRank", obj(
                "rank", String.valueOf(rank), "percentile", String.valueOf(Math.round(100.0 * (total - rank) / total)),
                "upgradeRank", "", "upgradeRankText", "", "upgradePercentile", "", "upgradeRankFlag", "0"));
    }

    // ---- routes: save, saved, applied ----

    static Object save(Request r, boolean save) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in to save jobs");
        String id = str(r.after(save ? "savejob" : "unsavejob"));
        if (byId("jobs", id) == null) return fail("This job is no longer available");
        List<Object> saved = listIn(user, "saved");
        saved.remove(id);
        if (save) saved.add(0, id);
        return ok(save ? "Job saved" : "Job removed from saved jobs");
    }

    /** /savedjobs/pg-N/?en_cookie=C, the most recently saved first. */
    static Object saved(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return expired();
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Object id : listIn(user, "saved")) {
            Map<String, Object> j = byId("jobs", str(id));
            if (j != null && visible(j, user)) all.add(j);
        }
        return bareTitles(listAnswer(r, user, all, "You have not saved any jobs yet", false));
    }

    /** /appliedjobs/pg-N/filter-XXXXX/?en_cookie=C; the bits are Shortlisted, Not Suitable, Saved, Viewed, Downloaded. */
    static Object applied(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return expired();
        List<Map<String, Object>> apps = applicationsOf(user);
        if (apps.isEmpty()) return listAnswer(r, user, new ArrayList<Map<String, Object>>(), "You have not applied to any jobs yet", false);
        String filter = str(r.param("filter"));
        Set<String> wanted = new HashSet<String>();
        for (int k = 0; k < Math.min(filter.length(), STATUS_BY_FILTER_BIT.length); k++)
            if (filter.charAt(k) == '1') wanted.add(STATUS_BY_FILTER_BIT[k]);
        List<Map<String, Object>> all = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> a : apps) {
            Map<String, Object> j = byId("jobs", str(a.get("jobId")));
            if (j != null && (wanted.isEmpty() || wanted.contains(str(a.get("status"))))) all.add(j);
        }
        if (all.isEmpty()) return notify(fail("No applied jobs match this filter"), user);
        Map<String, Object> m = listAnswer(r, user, all, "", false);
        for (Object j : list(m.get("jobs"))) map(j).put("date", map(j).get("applydate"));
        return bareTitles(m);
    }

    // ---- routes: apply ----

    public static boolean profileComplete(Map<String, Object> user) {
        return !str(user.get("name")).trim().isEmpty() && user.get("resume") instanceof Map;
    }

    static final String INCOMPLETE = "Please complete your profile (name and resume) before applying.";

    /** Applies the user to a job; returns null when done, else the reason it was refused. */
    public static String applyTo(Map<String, Object> user, String jobId, String ref, String screening, boolean cover, String coverText) {
        Map<String, Object> job = byId("jobs", jobId);
        if (job == null || !published(job)) return "This job is no longer accepting applications";
        if (application(user, jobId) != null) return "You have already applied to this job";
        if (!profileComplete(user)) return INCOMPLETE;
        if (!list(job.get("screening")).isEmpty() && (screening == null || screening.trim().isEmpty()))
            return "Please answer the screening questions to apply";
        Object answers = Json.tryParse(screening);
        listIn(state(), "applications").add(obj("id", nextId("applications"), "userId", str(user.get("id")), "jobId", jobId,
                "status", "Applied", "time", now(), "ref", ref == null ? "" : ref,
                "screening", answers != null ? answers : screening == null ? "" : screening,
                "coverletter", cover, "coverText", cover ? (coverText != null && !coverText.isEmpty() ? coverText : str(user.get("coverText"))) : "",
                "followup", false));
        return null;
    }

    /** POST /v6applyjob/{jobId}/en_cookie-C with ref, screeningJson, attach_coverletter. */
    static Object apply(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in to apply");
        String jobId = str(r.after("v6applyjob"));
        String refused = applyTo(user, jobId, r.field("ref"), r.field("screeningJson"), yes(r.field("attach_coverletter")), null);
        if (refused != null) return fail(refused);
        Map<String, Object> m = ok("Successfully Applied.");
        m.put("apply_id", str(application(user, jobId).get("id")));
        return m;
    }

    /** POST /applymultiplejobs/ with en_cookie, coverText, jobInfo=[{"jobid","attach"}] (the offline queue). */
    static Object applyMultiple(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in to apply");
        List<Object> applied = new ArrayList<Object>(), failed = new ArrayList<Object>();
        for (Object o : list(Json.tryParse(r.field("jobInfo")))) {
            String id = str(map(o).get("jobid"));
            String refused = applyTo(user, id, "offline", null, yes(map(o).get("attach")), r.field("coverText"));
            if (refused == null) applied.add(id); else failed.add(obj("jobid", id, "error_msg", refused));
        }
        Map<String, Object> m = ok(applied.size() + " job(s) applied");
        m.put("applied", applied);
        m.put("failed", failed);
        return m;
    }

    /** /checkapply/en_cookie-C: may this user apply (apply_flag "1"), the cover text, and why not (message). */
    static Object checkApply(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in to apply");
        boolean complete = profileComplete(user);
        return obj("status", 200, "error_msg", "", "apply_flag", complete ? "1" : "0",
                "cover_text", str(user.get("coverText")), "message", complete ? "" : INCOMPLETE);
    }

    /** /followupaction/?en_cookie=C&jobid=J[&applyid=A]: spends one follow-up credit. */
    static Object followUp(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in to follow up");
        Map<String, Object> app = application(user, str(r.field("jobid")));
        if (app == null && r.field("applyid") != null)
            for (Map<String, Object> a : applicationsOf(user)) if (str(a.get("id")).equals(r.field("applyid"))) app = a;
        if (app == null) return fail("Please apply first to send a follow-up.");
        if (yes(app.get("followup"))) return fail("You have already followed up on this application.");
        long left = num(user.get("followup_remaining"));
        if (left <= 0) return fail("No follow-up credits available");
        user.put("followup_remaining", left - 1);
        app.put("followup", true);
        app.put("followupTime", now());
        Map<String, Object> m = ok("Your follow-up has been sent to the recruiter.");
        m.put("followup_remaining", String.valueOf(left - 1));
        return m;
    }

    /** POST /viewjob/en_cookie-C with jid="12, 34": each job counted once per user (every time for guests). */
    static Object viewJobs(Request r) {
        Map<String, Object> user = user(r);
        for (String id : str(r.field("jid")).split(",")) {
            Map<String, Object> job = byId("jobs", id.trim());
            if (job != null) countView(job, user);
        }
        return ok("Views recorded");
    }

    // ---- routes: cover letters ----

    static String jobIdOf(Request r, String segment) {
        String id = r.field("jobid");
        if (id == null) id = r.field("jobId");
        if (id == null) {
            id = r.after(segment);
            if (id != null && id.startsWith("en_cookie-")) id = null;
        }
        return id;
    }

    /** /getcoverletterwithjob/{jobId}: the user's cover text and the one sent with that job's application. */
    static Object getCover(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in");
        Map<String, Object> app = application(user, str(jobIdOf(r, "getcoverletterwithjob")));
        return obj("status", 200, "error_msg", "", "covertext", str(user.get("coverText")),
                "coverText", app != null && yes(app.get("coverletter")) ? str(app.get("coverText")) : str(user.get("coverText")),
                "attached", app != null && yes(app.get("coverletter")) ? "1" : "0",
                "coverLetter", obj("coverLetterSetting", str(mapIn(user, "settings").get("attach_coverletter")),
                        "coverLetterTimeStamp", user.get("coverTime") == null ? "" : date(num(user.get("coverTime")))));
    }

    /** POST /updatecoverletter/ with covertext (or coverText) and an optional jobid: the job's letter, else the user's. */
    static Object updateCover(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in");
        String text = r.field("covertext");
        if (text == null) text = r.field("coverText");
        if (text == null) text = r.field("coverletter");
        if (text == null || text.trim().isEmpty()) return fail("Please write your cover letter");
        String jobId = jobIdOf(r, "updatecoverletter");
        if (jobId != null) {
            Map<String, Object> app = application(user, jobId);
            if (app == null) return fail("Please apply first to add a cover letter.");
            app.put("coverletter", true);
            app.put("coverText", text.trim());
            return ok("Cover letter added to your application");
        }
        user.put("coverText", text.trim());
        user.put("coverTime", now());
        return ok("Cover letter saved");
    }

    /** /withdrawcoverletter/{jobId}: takes the cover letter off that application. */
    static Object withdrawCover(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in");
        Map<String, Object> app = application(user, str(jobIdOf(r, "withdrawcoverletter")));
        if (app == null || !yes(app.get("coverletter"))) return fail("No cover letter to withdraw");
        app.put("coverletter", false);
        return ok("Cover letter withdrawn");
    }

    /** /v1/questionnaire?invocation=1&associationPublished={jobId}: the job's screening questions (model.Data keys). */
    static Object questionnaire(Request r) {
        Map<String, Object> job = byId("jobs", str(r.field("associationPublished")));
        if (job == null || list(job.get("screening")).isEmpty())
            return obj("status", obj("code", "204", "message", "This job has no screening questions"), "data", null);
        return obj("status", obj("code", "200", "message", ""), "data", obj("id", "q" + job.get("id"),
                "name", "Screening for " + job.get("title"), "invocation", str(r.field("invocation")), "authorType", "recruiter",
                "status", "1", "createdAt", date(num(job.get("time"))), "dBUpdate", "",
                "sections", Arrays.asList(obj("id", "1", "name", "Screening questions", "questions", job.get("screening")))));
    }

    // ---- routes: personalize, search landing ----

    /** /personalize/en_cookie-C: {"personalize":{category:{tagId:{tagId:name,"followed":"0|1"}}}}. */
    static Object personalize(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in to personalize your jobfeed");
        List<Object> followed = listIn(user, "followedTags");
        Map<String, Object> all = obj();
        for (Object c : list(state().get("categories"))) {
            Map<String, Object> tags = obj();
            for (Object t : list(state().get("tags"))) {
                if (!str(map(t).get("categoryId")).equals(str(map(c).get("id")))) continue;
                String id = str(map(t).get("id"));
                tags.put(id, obj(id, str(map(t).get("name")), "followed", followed.contains(id) ? "1" : "0"));
            }
            all.put(str(map(c).get("name")), tags);
        }
        return obj("status", 200, "error_msg", "", "personalize", all);
    }

    /** POST /updatepersonalize/en_cookie-C with followedtags=a,b and unfollowedtags=c,d. */
    static Object updatePersonalize(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in to personalize your jobfeed");
        List<Object> followed = listIn(user, "followedTags");
        for (String t : str(r.field("unfollowedtags")).split(",")) followed.remove(t.trim());
        for (String t : str(r.field("followedtags")).split(","))
            if (byId("tags", t.trim()) != null && !followed.contains(t.trim())) followed.add(t.trim());
        return ok("Your jobfeed has been updated.");
    }

    /** /jobseeker/v1/{obfuscatedUserId}/search?elements=1111: recent searches, top and featured employers, trending courses. */
    static Object searchLanding(Request r) {
        if (!r.seg.get(r.seg.size() - 1).equals("search"))
            return Response.json(404, obj("status", 404, "error_msg", "No such API: " + r.path));
        Map<String, Object> user = null;
        for (Object u : list(state().get("users"))) if (str(map(u).get("obfuscatedUserId")).equals(r.seg.get(2))) user = map(u);
        String bits = r.field("elements") == null ? "1111" : r.field("elements");
        List<Object> top = new ArrayList<Object>(), featured = new ArrayList<Object>(), courses = new ArrayList<Object>();
        for (Object o : list(state().get("companies"))) {
            Map<String, Object> c = map(o);
            top.add(obj("id", str(c.get("id")), "name", str(c.get("name")), "url", str(c.get("logo"))));
            if (yes(c.get("featured"))) featured.add(obj("id", str(c.get("id")), "name", str(c.get("name")), "url", str(c.get("banner"))));
        }
        for (Object o : list(state().get("courses"))) {
            Map<String, Object> c = map(o);
            courses.add(obj("id", str(c.get("id")), "text", str(c.get(c.containsKey("title") ? "title" : "name")), "url", str(c.get(c.containsKey("logo") ? "logo" : "image"))));
        }
        Map<String, Object> data = obj();
        if (bits.length() > 0 && bits.charAt(0) == '1') data.put("recentSearches", user == null ? new ArrayList<Object>() : listIn(user, "recentSearches"));
        if (bits.length() > 1 && bits.charAt(1) == '1') data.put("topEmployers", top);
        if (bits.length() > 2 && bits.charAt(2) == '1') data.put("featuredEmployers", featured);
        if (bits.length() > 3 && bits.charAt(3) == '1') data.put("trendingCourses", courses);
        return obj("status", obj("code", "200", "message", ""), "data", data);
    }
}
