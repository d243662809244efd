// Part of the replacement of the app's API server (a stand-in, since the real server can't be had).
// Courses: course details, enquiry and the enquirer's plan, the brochure (its link and the file
// itself), and similar courses with the jobs they lead to.
package com.welmero.android.stub;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.welmero.android.stub.StubServer.*;

/**
 * State: "courses" [{id, title, logo, categoryId, institute, location, one_liner, snapshot,
 * course_detail, course_schedule, study_center, course_highlight, desired_cand_profile,
 * course_unit, showEnquiry, EnquiryText, redirectURL, trending, jobCategories, brochure {name,
 * text}}], with "hits" counted per detail view and "brochureDownloads"; "courseEnquiries"
 * [{id, courseId, userId, time, ref, plan, planLabel}]. A brochure named *.pdf is served as a
 * one-page PDF of its text, any other as the text itself.
 */
public final class CourseRoutes {
    private CourseRoutes() {}

    static final String BROCHURES = "https://courses-api.example/brochures/";
    /** EnquiryPlanActivity's plan ids and the options they stand for. */
    static final String[][] PLANS = {{"4", "Immediately"}, {"3", "Within the next 3 months"}, {"1", "Within the next 6 months"}, {"2", "Just exploring for now"}};

    public static void register() {
        route("/learnGrow/v1/course", CourseRoutes::course);
        route("/v1/course", CourseRoutes::similar);
        route("/brochures", CourseRoutes::brochureFile);
    }

    static Map<String, Object> enquiry(Map<String, Object> user, String courseId) {
        if (user == null) return null;
        for (Object o : list(state().get("courseEnquiries"))) {
            Map<String, Object> e = map(o);
            if (str(e.get("userId")).equals(str(user.get("id"))) && str(e.get("courseId")).equals(courseId)) return e;
        }
        return null;
    }

    static boolean hasBrochure(Map<String, Object> course) {
        return course.get("brochure") instanceof Map && !str(map(course.get("brochure")).get("name")).isEmpty();
    }

    /** /learnGrow/v1/course/{id}[/enquiry|/brochure|/plan]?en_cookie=C[&refinv=..&reforg=..] */
    static Object course(Request r) {
        String id = r.seg.size() > 3 ? r.seg.get(3) : "";
        String action = r.seg.size() > 4 ? r.seg.get(4) : "";
        Map<String, Object> course = byId("courses", id);
        Map<String, Object> user = user(r);
        switch (action) {
            case "": return detail(course, user, r);
            case "enquiry": return enquire(course, user, r);
            case "brochure": return brochure(course, user);
            case "plan": return plan(course, user, r);
            default: return Response.json(404, obj("status", 404, "error_msg", "No such API: " + r.path));
        }
    }

    /** model.CourseItem; "notify" is JSON null (no notification dialogs). */
    static Object detail(Map<String, Object> course, Map<String, Object> user, Request r) {
        if (course == null) return obj("status", "204", "notify", null, "message", "This course is no longer available", "error_msg", "This course is no longer available");
        course.put("hits", num(course.get("hits")) + 1);
        if (r.query.get("refinv") != null) listIn(course, "referrals").add(obj("refinv", r.query.get("refinv"), "reforg", str(r.query.get("reforg")), "time", now()));
        boolean enquired = enquiry(user, str(course.get("id"))) != null;
        Map<String, Object> snap = map(course.get("snapshot"));
        Map<String, Object> snapshot = obj();
        for (String k : new String[]{"fee", "work_experience", "duration", "delivery_method", "course_start_on", "course_close_on", "reg_start_date", "reg_end_date"})
            snapshot.put(k, str(snap.get(k)));
        Map<String, Object> m = obj("status", "200", "message", "", "notify", null, "logout", "",
                "course_id", str(course.get("id")), "course_cat_id", str(course.get("categoryId")),
                "course_title", str(course.get("title")), "logo", str(course.get("logo")), "institute", str(course.get("institute")),
                "location", str(course.get("location")), "one_liner", str(course.get("one_liner")), "course_snapshot", snapshot);
        for (String k : new String[]{"course_detail", "course_schedule", "study_center", "course_highlight", "desired_cand_profile", "course_unit"})
            m.put(k, str(course.get(k)));
        m.put("show_brochure", hasBrochure(course) ? "1" : "0");
        m.put("showEnquiry", "1".equals(str(course.get("showEnquiry"))) ? "1" : "0");
        m.put("EnquiryText", enquired ? "ENQUIRED" : str(course.get("EnquiryText")));
        m.put("apply_status", enquired ? "1" : "0");
        m.put("redirectURL", str(course.get("redirectURL")));
        m.put("hits", String.valueOf(num(course.get("hits"))));
        return m;
    }

    /** EnquiryBO: a new enquiry gets an id (> 0, which opens the plan screen); one already planned gives "0". */
    static Object enquire(Map<String, Object> course, Map<String, Object> user, Request r) {
        if (user == null) return obj("status", "700", "enquiryID", "0", "error_msg", "Please sign in to enquire about this course");
        if (course == null || !"1".equals(str(course.get("showEnquiry"))))
            return obj("status", "204", "enquiryID", "0", "error_msg", "This course does not take enquiries");
        Map<String, Object> e = enquiry(user, str(course.get("id")));
        if (e != null && e.get("plan") != null)
            return obj("status", "200", "enquiryID", "0", "courseMessage", "You have already enquired about this course", "error_msg", "");
        if (e == null) {
            e = obj("id", nextId("courseEnquiries"), "courseId", str(course.get("id")), "userId", str(user.get("id")), "time", now(),
                    "ref", str(r.query.get("refinv")), "plan", null, "planLabel", null);
            listIn(state(), "courseEnquiries").add(e);
        }
        return obj("status", "200", "enquiryID", str(e.get("id")),
                "courseMessage", "Thank you! " + course.get("institute") + " will contact you about this course.", "error_msg", "");
    }

    /** POST .../plan with plan (4|3|1|2) and enquiryID: model.JSONResponse with an int status. */
    static Object plan(Map<String, Object> course, Map<String, Object> user, Request r) {
        if (user == null) return obj("status", 700, "message", "", "error_msg", "Please sign in");
        Map<String, Object> e = byId("courseEnquiries", str(r.field("enquiryID")));
        if (course == null || e == null || !str(e.get("userId")).equals(str(user.get("id"))) || !str(e.get("courseId")).equals(str(course.get("id"))))
            return obj("status", 700, "message", "", "error_msg", "No such enquiry");
        for (String[] p : PLANS) {
            if (p[0].equals(str(r.field("plan")).trim())) {
                e.put("plan", p[0]);
                e.put("planLabel", p[1]);
                return obj("status", 200, "message", "Thank you! We have shared your plan with " + course.get("institute") + ".", "error_msg", "");
            }
        }
        return obj("status", 700, "message", "", "error_msg", "Please choose when you plan to take up this course");
    }

    /** BrochureBO: the brochure's address (the file itself is under /brochures/). */
    static Object brochure(Map<String, Object> course, Map<String, Object> user) {
        if (user == null) return obj("status", "700", "error_msg", "Please sign in to download the brochure");
        if (course == null || !hasBrochure(course)) return obj("status", "204", "error_msg", "This course has no brochure");
        course.put("brochureDownloads", num(course.get("brochureDownloads")) + 1);
        return obj("status", "200", "brochure_file", BROCHURES + course.get("id") + "/" + map(course.get("brochure")).get("name"),
                "courseMessage", "Downloading the brochure of " + course.get("title"), "error_msg", "");
    }

    /** /brochures/{courseId}/{name}: the brochure file. */
    static Object brochureFile(Request r) {
        Map<String, Object> course = r.seg.size() == 3 ? byId("courses", r.seg.get(1)) : null;
        if (course == null || !hasBrochure(course) || !str(map(course.get("brochure")).get("name")).equals(r.seg.get(2)))
            return Response.json(404, obj("status", 404, "error_msg", "File not found"));
        Map<String, Object> b = map(course.get("brochure"));
        String text = str(b.get("text"));
        if (str(b.get("name")).toLowerCase().endsWith(".pdf")) return new Response(200, "application/pdf", pdf(str(course.get("title")), text));
        return new Response(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    /** A one-page PDF (Helvetica) showing the title and the text's lines. */
    static byte[] pdf(String title, String text) {
        StringBuilder content = new StringBuilder("BT /F1 16 Tf 50 790 Td 20 TL (").append(pdfText(title)).append(") Tj /F1 11 Tf T* T*");
        for (String line : text.split("\n")) content.append(" (").append(pdfText(line)).append(") Tj T*");
        content.append(" ET");
        String stream = content.toString();
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        List<Integer> offsets = new ArrayList<Integer>();
        write(out, "%PDF-1.4\n");
        for (int k = 0; k < objects.length; k++) {
            offsets.add(out.size());
            write(out, (k + 1) + " 0 obj\n" + objects[k] + "\nendobj\n");
        }
        int xref = out.size();
        StringBuilder x = new StringBuilder("xref\n0 " + (objects.length + 1) + "\n0000000000 65535 f \n");
        for (int o : offsets) x.append(String.format("%010d 00000 n \n", o));
        x.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        write(out, x.toString());
        return out.toByteArray();
    }

    static String pdfText(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            if (c == '(' || c == ')' || c == '\\') b.append('\\').append(c);
            else b.append(c >= 32 && c < 127 ? c : '?');
        }
        return b.toString();
    }

    static void write(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.ISO_8859_1);
        out.write(b, 0, b.length);
    }

    static Map<String, Object> card(Map<String, Object> course) {
        return obj("id", str(course.get("id")), "title", str(course.get("title")), "logo", str(course.get("logo")));
    }

    /**
     * /v1/course/{id}/similar?en_cookie=C: SimilarCoursePojo (recommendedCourses: the other courses
     * of its category; trendingCourses: the other trending courses, most viewed first) plus "jobs",
     * the open jobs of the course's job categories, newest first.
     */
    static Object similar(Request r) {
        if (r.seg.size() != 4 || !r.seg.get(3).equals("similar"))
            return Response.json(404, obj("status", 404, "error_msg", "No such API: " + r.path));
        String id = r.seg.get(2);
        Map<String, Object> course = map(byId("courses", id));
        Map<String, Object> user = user(r);
        List<Object> recommended = new ArrayList<Object>();
        List<Map<String, Object>> trending = new ArrayList<Map<String, Object>>();
        for (Object o : list(state().get("courses"))) {
            Map<String, Object> c = map(o);
            if (str(c.get("id")).equals(id)) continue;
            if (!course.isEmpty() && str(c.get("categoryId")).equals(str(course.get("categoryId")))) recommended.add(card(c));
            if (yes(c.get("trending"))) trending.add(c);
        }
        trending.sort((a, b) -> Long.compare(num(b.get("hits")), num(a.get("hits"))));
        List<Object> trendingCards = new ArrayList<Object>();
        for (Map<String, Object> c : trending) trendingCards.add(card(c));
        List<Map<String, Object>> matching = new ArrayList<Map<String, Object>>();
        List<Object> categories = list(course.get("jobCategories"));
        for (Map<String, Object> job : JobRoutes.jobs())
            if (categories.contains(str(job.get("categoryId"))) && JobRoutes.visible(job, user)) matching.add(job);
        JobRoutes.newestFirst(matching);
        List<Object> jobs = new ArrayList<Object>();
        for (Map<String, Object> job : matching) if (jobs.size() < 10) jobs.add(JobRoutes.jobJson(job, user));
        return JobRoutes.bareTitles(obj("status", "200", "error_msg", "", "recommendedCourses", recommended, "trendingCourses", trendingCards, "jobs", jobs));
    }
}
