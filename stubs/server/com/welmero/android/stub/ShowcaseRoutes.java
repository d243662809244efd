// Part of the replacement of the app's API server (a stand-in, since the real server can't be had).
// Company showcases: details, follow and unfollow per user, the company's jobs by category; and
// the insights of a job, computed from its applications and views.
package com.welmero.android.stub;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.welmero.android.stub.StubServer.*;

/**
 * State: "showcase" [{companyId, offUrl, banner [{imgUrl}], about, lifeAt, video, benefits, emp,
 * socLink}] in the shapes of showcase.ShowcaseDetailModel; the companies a user follows are the
 * user's "followedCompanies". "insights.topInstitutes" lists the institute ids counted as top
 * institutes.
 */
public final class ShowcaseRoutes {
    private ShowcaseRoutes() {}

    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    public static void register() {
        route("/api/v1/showcase", ShowcaseRoutes::showcase);
        route("/api7/insights", ShowcaseRoutes::insights);
    }

    static Map<String, Object> showcaseOf(String companyId) {
        for (Object o : list(state().get("showcase"))) if (str(map(o).get("companyId")).equals(companyId)) return map(o);
        return null;
    }

    static Map<String, Object> status(String code, String msg) {
        Map<String, Object> s = obj("code", code);
        if (msg != null) s.put("msg", msg);
        return obj("status", s);
    }

    /** /api/v1/showcase/{companyId}/details|follow|unfollow|jobs[/en_cookie-C] */
    static Object showcase(Request r) {
        String id = r.seg.size() > 3 ? r.seg.get(3) : "";
        String action = r.seg.size() > 4 ? r.seg.get(4) : "details";
        Map<String, Object> sc = showcaseOf(id);
        Map<String, Object> company = byId("companies", id);
        if (sc == null || company == null) return status("204", "This company has no showcase");
        Map<String, Object> user = user(r);
        switch (action) {
            case "details": return details(sc, company, user);
            case "follow":
            case "unfollow": return follow(company, user, action.equals("follow"));
            case "jobs": return jobs(sc, company, user);
            default: return Response.json(404, obj("status", 404, "error_msg", "No such API: " + r.path));
        }
    }

    static Map<String, Object> details(Map<String, Object> sc, Map<String, Object> company, Map<String, Object> user) {
        boolean following = user != null && listIn(user, "followedCompanies").contains(str(company.get("id")));
        List<Object> banner = new ArrayList<Object>();
        for (Object b : list(sc.get("banner"))) banner.add(obj("imgUrl", str(map(b).get("imgUrl"))));
        Map<String, Object> detail = obj("cId", str(company.get("id")), "name", str(company.get("name")), "offUrl", str(sc.get("offUrl")),
                "banner", obj("media", banner.isEmpty() ? null : banner));
        for (String k : new String[]{"about", "lifeAt", "video", "benefits", "emp"}) if (sc.get(k) != null) detail.put(k, sc.get(k));
        Map<String, Object> soc = map(sc.get("socLink"));
        detail.put("socLink", obj("fb", str(soc.get("fb")), "ln", str(soc.get("ln")), "tw", str(soc.get("tw")), "yt", str(soc.get("yt"))));
        Map<String, Object> m = status("200", null);
        m.put("data", obj("followBtnTxt", following ? "Unfollow" : "Follow", "cmpDetail", detail));
        return m;
    }

    static Map<String, Object> follow(Map<String, Object> company, Map<String, Object> user, boolean follow) {
        if (user == null) return status("401", "Please sign in to follow companies");
        List<Object> followed = listIn(user, "followedCompanies");
        String id = str(company.get("id"));
        followed.remove(id);
        if (follow) followed.add(id);
        return status("200", (follow ? "You are now following " : "You have unfollowed ") + company.get("name"));
    }

    /** A job as the showcase jobs tab reads it: the job keys plus category_id/_name and the showcase banner. */
    static Map<String, Object> showcaseJob(Map<String, Object> job, Map<String, Object> sc, Map<String, Object> user) {
        Map<String, Object> j = JobRoutes.jobJson(job, user);
        Map<String, Object> cat = map(byId("categories", str(job.get("categoryId"))));
        j.put("category_id", str(job.get("categoryId")));
        j.put("category_name", str(cat.get("name")));
        if (list(j.get("showcaseDetails")).isEmpty()) {
            String banner = list(sc.get("banner")).isEmpty() ? "" : str(map(list(sc.get("banner")).get(0)).get("imgUrl"));
            j.put("showcase", "1");
            j.put("showcaseDetails", Arrays.asList(obj("companyId", str(sc.get("companyId")), "bannerUrl", banner, "bannerBtnTxt", "View Showcase")));
            j.put("v2showcase", "2");
            j.put("v2showcaseDetails", Arrays.asList(obj("v2companyId", str(sc.get("companyId")), "v2bannerUrl", banner, "v2bannerBtnTxt", "View Showcase")));
        }
        return j;
    }

    /** The company's published jobs, newest first: allJobs, catWiseJobs {categoryId: [job]}, catTitle {categoryId: name}. */
    static Object jobs(Map<String, Object> sc, Map<String, Object> company, Map<String, Object> user) {
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> job : JobRoutes.jobs())
            if (str(job.get("companyId")).equals(str(company.get("id"))) && JobRoutes.visible(job, user)) mine.add(job);
        if (mine.isEmpty()) return status("204", company.get("name") + " has no open jobs right now");
        JobRoutes.newestFirst(mine);
        List<Object> all = new ArrayList<Object>();
        Map<String, Object> byCat = new LinkedHashMap<String, Object>(), titles = new LinkedHashMap<String, Object>();
        for (Map<String, Object> job : mine) {
            Map<String, Object> j = showcaseJob(job, sc, user);
            all.add(j);
            String cat = str(job.get("categoryId"));
            listIn(byCat, cat).add(j);
            titles.put(cat, str(map(byId("categories", cat)).get("name")));
        }
        Map<String, Object> m = status("200", null);
        m.put("data", obj("catTitle", titles, "allJobs", all, "catWiseJobs", byCat));
        return m;
    }

    // ---- insights ----

    static final String[] EXPERIENCE = {"0-2 Yr", "2-5 Yr", "5-10 Yr", "10-15 Yr", "15+ Yr"};
    static final int[] EXPERIENCE_FROM = {0, 2, 5, 10, 15};

    static int bracket(long years) {
        int k = 0;
        while (k + 1 < EXPERIENCE_FROM.length && years >= EXPERIENCE_FROM[k + 1]) k++;
        return k;
    }

    static String shown(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).format(SHOWN);
    }

    static Map<String, Object> series(List<String> x, long[] y) {
        List<Object> ys = new ArrayList<Object>();
        for (long v : y) ys.add(String.valueOf(v));
        return obj("xValues", new ArrayList<Object>(x), "yValues", ys);
    }

    /**
     * /api7/insights/jobid-{jobId}/en_cookie-C: applicants (the job's own count plus the applications
     * made here) and those from top institutes; Competition = applicants by experience, Applied =
     * applications by week since posting, View = views by the viewers' location (views without a
     * known viewer under "Others").
     */
    static Object insights(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return obj("status", "700", "error_msg", "Please sign in to see job insights");
        Map<String, Object> job = byId("jobs", str(r.param("jobid")));
        if (job == null) return obj("status", "204", "error_msg", "This job is no longer available");
        List<Map<String, Object>> apps = JobRoutes.applicationsFor(job);
        List<Object> top = list(map(state().get("insights")).get("topInstitutes"));

        long[] byExp = new long[EXPERIENCE.length + 1];
        int fromTop = 0;
        for (Map<String, Object> a : apps) {
            Map<String, Object> u = byId("users", str(a.get("userId")));
            if (u == null) { byExp[EXPERIENCE.length]++; continue; }
            byExp[bracket(num(u.get("exp_year")))]++;
            for (Object e : list(mapIn(u, "profile").get("educationalInfo")))
                if (top.contains(str(map(e).get("instituteId")))) { fromTop++; break; }
        }
        byExp[EXPERIENCE.length] += num(job.get("baseApplications"));
        List<String> expX = new ArrayList<String>(Arrays.asList(EXPERIENCE));
        expX.add("Others");

        long posted = num(job.get("time"));
        int weeks = (int) Math.max(1, Math.min(12, (now() - posted) / (7 * 86400) + 1));
        long[] byWeek = new long[weeks];
        List<String> weekX = new ArrayList<String>();
        for (int k = 0; k < weeks; k++) weekX.add((k + 1) + " week");
        for (Map<String, Object> a : apps) {
            int k = (int) Math.max(0, (num(a.get("time")) - posted) / (7 * 86400));
            if (k < weeks) byWeek[k]++;
        }

        Map<String, Long> byPlace = new LinkedHashMap<String, Long>();
        for (Object v : listIn(job, "viewers")) {
            String place = str(map(byId("users", str(v))).get("current_location"));
            if (place.isEmpty()) place = "Others";
            byPlace.put(place, byPlace.getOrDefault(place, 0L) + 1);
        }
        byPlace.put("Others", byPlace.getOrDefault("Others", 0L) + num(job.get("baseViews")));
        long[] views = new long[byPlace.size()];
        int k = 0;
        for (long v : byPlace.values()) views[k++] = v;

        long total = num(job.get("baseApplications")) + apps.size();
        String refreshed = job.get("refreshedTime") != null ? shown(num(job.get("refreshedTime"))) : shown(posted);
        return obj("status", "200", "error_msg", "", "insights", obj(
                "applicantsFromTop", String.valueOf(fromTop), "totalApply", String.valueOf(total),
                "originallyPosted", shown(posted), "lastRefreshed", refreshed,
                "Competition", series(expX, byExp), "Applied", series(weekX, byWeek),
                "View", series(new ArrayList<String>(byPlace.keySet()), views),
                "type", Arrays.asList("Competition", "Application", "Views")));
    }
}
