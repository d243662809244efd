// Part of the replacement of the app's API server (a stand-in, since the real server can't be had).
// Profile: read and update of the sections and skills, resume and picture uploads, the video profile
// (upload, details, remove) and the download of every uploaded file.
package com.welmero.android.stub;

import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.welmero.android.stub.StubServer.*;

public final class ProfileRoutes {
    private ProfileRoutes() {}

    static final String FILES = "https://media.example/files/";
    /** personalInfo keys; they are kept on the user object itself (email changes only through /emailchangelink/). */
    static final String[] PERSONAL = {"name", "phone", "country_code", "dob", "gender", "current_location", "preferred_location",
            "exp_year", "exp_month", "current_designation", "companyid", "industry", "functional_area", "annual_salary",
            "expected_salary", "notice_period", "marital_status", "about"};
    static final String[] LISTS = {"educationalInfo", "professionalInfo", "certificationInfo", "languageInfo", "skillInfo"};

    public static void register() {
        route("/jobseeker/v1/user", ProfileRoutes::serviceProfile);
        route("/api7/profile", r -> {
            Map<String, Object> u = user(r);
            if (u == null) return JobRoutes.expired();
            return JobRoutes.notify(obj("status", 200, "error_msg", "", "profile", profileJson(u)), u);
        });
        route("/api7/v4updateprofile", ProfileRoutes::updatePersonalForm);
        route("/resume", r -> upload(r, "resume"));
        route("/profileimage", r -> upload(r, "picture"));
        route("/video", r -> upload(r, "video"));
        route("/getresumedetails", r -> details(r, "resume"));
        route("/getvideodetails", r -> details(r, "video"));
        route("/resumedownload", ProfileRoutes::resumeDownload);
        route("/removevideo", ProfileRoutes::removeVideo);
        route("/files", ProfileRoutes::file);
    }

    /** The whole profile: personalInfo, the section lists, additionalInfo, resume, picture, video and completeness. */
    public static Map<String, Object> profileJson(Map<String, Object> u) {
        Map<String, Object> p = mapIn(u, "profile");
        Map<String, Object> personal = obj("email", str(u.get("email")));
        for (String k : PERSONAL) personal.put(k, str(u.get(k)));
        personal.put("verify_email_status", yes(u.get("emailVerified")) ? "1" : "0");
        personal.put("verify_number_status", yes(u.get("mobileVerified")) ? "1" : "0");
        Map<String, Object> out = obj("seekerId", str(u.get("obfuscatedUserId")), "personalInfo", personal);
        for (String k : LISTS) out.put(k, listIn(p, k));
        out.put("additionalInfo", mapIn(p, "additionalInfo"));
        out.put("resume", fileInfo(u.get("resume")));
        out.put("profilePic", str(u.get("pic_path")));
        out.put("video", fileInfo(u.get("video")));
        out.put("profileCompletenessInfo", completeness(u));
        return out;
    }

    static Object fileInfo(Object f) {
        if (!(f instanceof Map)) return null;
        Map<String, Object> m = map(f);
        return obj("name", str(m.get("name")), "path", str(m.get("path")), "size", str(m.get("size")), "updated_at", str(m.get("updated_at")));
    }

    /** profilemodel.ProfileCompletenessInfo: which parts are filled in, and the share filled as profileScore. */
    static Map<String, Object> completeness(Map<String, Object> u) {
        Map<String, Object> p = mapIn(u, "profile"), extra = mapIn(p, "additionalInfo");
        Map<String, Object> c = obj(
                "personalDetails", !str(u.get("name")).isEmpty() && !str(u.get("phone")).isEmpty() && !str(u.get("current_location")).isEmpty() ? "1" : "0",
                "professionalDetails", listIn(p, "professionalInfo").isEmpty() ? "0" : "1",
                "educationalDetails", listIn(p, "educationalInfo").isEmpty() ? "0" : "1",
                "resumeAttached", u.get("resume") instanceof Map ? "1" : "0",
                "followKeyword", listIn(u, "followedTags").isEmpty() ? "0" : "1",
                "profilePic", str(u.get("pic_path")).isEmpty() ? "0" : "1");
        int filled = 0;
        for (Object v : c.values()) if ("1".equals(v)) filled++;
        c.put("socialMedia", obj("linkedin", str(extra.get("linkedin")).isEmpty() ? "0" : "1",
                "facebook", str(extra.get("facebook")).isEmpty() ? "0" : "1", "twitter", str(extra.get("twitter")).isEmpty() ? "0" : "1"));
        return obj("profileScore", String.valueOf(Math.round(filled * 100.0 / 6)), "profileCompleteness", c);
    }

    static Map<String, Object> status(String code, String success, String error) {
        return obj("code", code, "successMsg", success, "errorMsg", error);
    }

    /**
     * GET /jobseeker/v1/user/{seekerId} reads the profile; POST /jobseeker/v1/user/ with seekerId and
     * info = {"add":{section:...},"update":{section:...}} changes it. "update" replaces a list section
     * or merges an object section (personalInfo, additionalInfo); "add" upserts skillInfo rows by
     * tagsval (else tags) and other list rows by "id" (a new row gets an id). Status as SkillData.
     */
    static Object serviceProfile(Request r) {
        String seeker = r.field("seekerId");
        if (seeker == null && r.seg.size() > 3) seeker = r.seg.get(3);
        Map<String, Object> u = user(r);
        for (Object o : list(state().get("users"))) if (str(map(o).get("obfuscatedUserId")).equals(seeker)) u = map(o);
        if (u == null) return obj("status", status("700", "", "Profile not found"));
        if (r.method.equals("GET")) return obj("status", status("200", "", ""), "data", profileJson(u));
        Object info = Json.tryParse(r.field("info"));
        if (!(info instanceof Map)) return obj("status", status("700", "", "Invalid profile data"));
        for (Map.Entry<String, Object> op : map(info).entrySet())
            for (Map.Entry<String, Object> section : map(op.getValue()).entrySet())
                apply(u, op.getKey(), section.getKey(), section.getValue());
        return obj("status", status("200", "Your profile has been updated", ""), "data", profileJson(u));
    }

    static void apply(Map<String, Object> u, String op, String section, Object value) {
        Map<String, Object> p = mapIn(u, "profile");
        if (section.equals("personalInfo")) {
            Object v = value instanceof List && !list(value).isEmpty() ? list(value).get(0) : value;
            for (String k : PERSONAL) if (map(v).containsKey(k)) u.put(k, map(v).get(k));
        } else if (value instanceof Map) {
            if (op.equals("update") && !section.equals("additionalInfo")) p.put(section, value);
            else mapIn(p, section).putAll(map(value));
        } else if (value instanceof List) {
            List<Object> rows = listIn(p, section);
            if (op.equals("update")) {
                rows.clear();
                rows.addAll(list(value));
            } else for (Object row : list(value)) {
                String key = section.equals("skillInfo") ? (map(row).get("tagsval") != null ? "tagsval" : "tags") : "id";
                rows.removeIf(old -> map(row).get(key) != null && str(map(old).get(key)).equalsIgnoreCase(str(map(row).get(key))));
                if (!section.equals("skillInfo") && map(row).get("id") == null) {
                    long max = 0;
                    for (Object old : rows) max = Math.max(max, num(map(old).get("id")));
                    map(row).put("id", String.valueOf(max + 1));
                }
                rows.add(row);
            }
            if (section.equals("skillInfo")) u.put("skills", skillsText(rows));
        }
    }

    static String skillsText(List<Object> rows) {
        StringBuilder b = new StringBuilder();
        for (Object row : rows) b.append(b.length() > 0 ? ", " : "").append(str(map(row).get("tags")));
        return b.toString();
    }

    /** POST /v4updateprofile/ (cookie anywhere): personal fields as form fields. */
    static Object updatePersonalForm(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        for (String k : PERSONAL) if (r.form.containsKey(k)) u.put(k, r.form.get(k));
        Map<String, Object> m = ok("Your profile has been updated");
        m.put("profile", profileJson(u));
        return m;
    }

    // ---- files ----

    static String contentType(Part part) {
        if (part.contentType != null && !part.contentType.isEmpty()) return part.contentType;
        String n = str(part.filename).toLowerCase(Locale.ROOT);
        String[][] types = {{".pdf", "application/pdf"}, {".docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document"},
                {".doc", "application/msword"}, {".rtf", "application/rtf"}, {".png", "image/png"}, {".jpg", "image/jpeg"},
                {".jpeg", "image/jpeg"}, {".mp4", "video/mp4"}, {".3gp", "video/3gpp"}};
        for (String[] t : types) if (n.endsWith(t[0])) return t[1];
        return "application/octet-stream";
    }

    /** Stores an upload and returns its description (name, size, path = download URL, updated_at, fileId). */
    public static Map<String, Object> store(Part part, Map<String, Object> owner) {
        String name = str(part.filename).replace('\\', '/');
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.isEmpty()) name = "file";
        String id = newToken(8);
        String path;
        try { path = FILES + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20"); } catch (Exception e) { path = FILES + id; }
        map(state().get("files")).put(id, obj("name", name, "contentType", contentType(part), "data", part.data,
                "userId", str(owner.get("id")), "time", now()));
        return obj("name", name, "size", String.valueOf(part.data.length), "path", path, "updated_at", date(now()), "fileId", id);
    }

    static void drop(Object fileInfo) {
        if (fileInfo instanceof Map) map(state().get("files")).remove(str(map(fileInfo).get("fileId")));
    }

    /**
     * Multipart uploads: POST /resume/en_cookie-C (resume), /profileimage/en_cookie-C (picture),
     * /video/en_cookie-C (field video_file). The first part with a file name is taken.
     */
    static Object upload(Request r, String kind) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        Part part = null;
        for (Part p : r.parts) if (part == null || (kind.equals("video") && "video_file".equals(p.name))) part = p;
        if (part == null || part.data.length == 0) return fail("Please choose a file to upload");
        Map<String, Object> f = store(part, u);
        Map<String, Object> m;
        if (kind.equals("picture")) {
            drop(u.get("picture"));
            u.put("picture", f);
            u.put("pic_path", f.get("path"));
            m = ok("Your profile picture has been updated");
            m.put("pic_path", f.get("path"));
        } else {
            drop(u.get(kind));
            u.put(kind, f);
            m = ok(kind.equals("video") ? "Your video profile has been uploaded" : "Your resume has been uploaded");
            if (kind.equals("resume")) u.put("resume_path", f.get("path"));
        }
        m.put("name", f.get("name"));
        m.put("path", f.get("path"));
        m.put("size", f.get("size"));
        m.put("updated_at", f.get("updated_at"));
        return m;
    }

    /** /getresumedetails/en_cookie-C and /getvideodetails/en_cookie-C. */
    static Object details(Request r, String kind) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        if (!(u.get(kind) instanceof Map)) return obj("status", 204, "error_msg", kind.equals("video") ? "No video profile yet" : "No resume uploaded yet");
        Map<String, Object> f = map(u.get(kind));
        return obj("status", 200, "error_msg", "", kind + "_name", f.get("name"), "file_size", f.get("size"),
                "updated_at", f.get("updated_at"), "path", f.get("path"));
    }

    /** /resumedownload/(en_cookie-C or ?en_cookie=C): the resume file itself. */
    static Object resumeDownload(Request r) {
        Map<String, Object> u = user(r);
        if (u == null || !(u.get("resume") instanceof Map)) return Response.json(404, fail(u == null ? "Please sign in" : "No resume uploaded yet"));
        return fileResponse(str(map(u.get("resume")).get("fileId")));
    }

    /** /removevideo/en_cookie-C. */
    static Object removeVideo(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        if (!(u.get("video") instanceof Map)) return fail("No video profile to remove");
        drop(u.remove("video"));
        Map<String, Object> m = ok("Your video profile has been removed");
        m.put("status", "200");
        return m;
    }

    /** /files/{id}[/name]: an uploaded file (or a seeded one given as "text"), with Content-Length. */
    static Object file(Request r) { return fileResponse(str(r.after("files"))); }

    static Object fileResponse(String id) {
        Map<String, Object> f = map(map(state().get("files")).get(id));
        byte[] data = f.get("data") instanceof byte[] ? (byte[]) f.get("data")
                : f.get("text") != null ? str(f.get("text")).getBytes(java.nio.charset.StandardCharsets.UTF_8) : null;
        if (data == null) return Response.json(404, obj("status", 404, "error_msg", "File not found"));
        return new Response(200, str(f.get("contentType")), data);
    }
}
