// Part of the replacement of the app's API server (a stand-in, since the real server can't be had).
// Accounts: sign-in, sign-up, password reset, sign-out, email and mobile verification, email change,
// push token, settings, blocked companies, deactivation, feedback, notifications, app-update info.
package com.welmero.android.stub;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.welmero.android.stub.StubServer.*;

public final class AccountRoutes {
    private AccountRoutes() {}

    static final String SITE = "https://www.jobportal.example"; // the website host of the manifest's deep links
    static final String[] SETTINGS = {"jobfeed", "jobapply", "jobaction", "education", "promotions", "follw_up", "chat", "hideresume", "attach_coverletter"};

    public static void register() {
        route("/api7/login", AccountRoutes::login);
        route("/api7/register", AccountRoutes::register);
        route("/api7/forgot", AccountRoutes::forgot);
        route("/api7/reset", AccountRoutes::reset);
        route("/api7/logout", AccountRoutes::logout);
        route("/api7/sendverificationlink", AccountRoutes::sendVerificationLink);
        route("/api7/emailverification", AccountRoutes::verifyEmail);
        route("/api7/emailchangelink", AccountRoutes::emailChangeLink);
        route("/api7/verifyemailchange", AccountRoutes::verifyEmailChange);
        route("/api7/sendotp", AccountRoutes::sendOtp);
        route("/api7/otpverification", AccountRoutes::verifyOtp);
        route("/api7/apn", AccountRoutes::apn);
        route("/api7/getsettings", AccountRoutes::getSettings);
        route("/api7/updatesettings", AccountRoutes::updateSettings);
        route("/api7/updateindividualsetting", AccountRoutes::updateSettings);
        route("/api7/blockedcompanies", AccountRoutes::blocked);
        route("/api7/blockcompanies", AccountRoutes::block);
        route("/jobseeker/v1/deactivate", AccountRoutes::deactivate);
        route("/api7/feedback", AccountRoutes::feedback);
        route("/api7/notifilist", AccountRoutes::notifications);
        route("/api7/notifiread", AccountRoutes::notificationsRead);
        route("/api7/notificount", AccountRoutes::notificationCount);
        route("/jobseeker/v1/upgrade", AccountRoutes::appUpdate);
        route("/api7/updateapp", AccountRoutes::appUpdate);
    }

    public static Map<String, Object> userByEmail(String email) {
        for (Object u : list(state().get("users"))) if (str(map(u).get("email")).equalsIgnoreCase(str(email).trim())) return map(u);
        return null;
    }

    static boolean validEmail(String e) { return e != null && e.trim().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"); }

    /** Records a mail or SMS the server "sent" (tests read state.outbox for links and codes). */
    public static void send(String type, String to, String subject, String text, String linkOrCode) {
        listIn(state(), "outbox").add(obj("type", type, "to", to, "subject", subject, "text", text,
                type.equals("sms") ? "code" : "link", linkOrCode, "time", now()));
    }

    /** model.User as the app reads it (LoginResponse.profile, UpdateAppResponse data.user). */
    public static Map<String, Object> userJson(Map<String, Object> u) {
        Map<String, Object> video = map(u.get("video"));
        return obj("id", str(u.get("id")), "name", str(u.get("name")), "email", str(u.get("email")), "phone", str(u.get("phone")),
                "pic_path", str(u.get("pic_path")), "UUID", str(u.get("UUID")), "promember", str(u.get("promember")),
                "edu_flag", str(u.get("edu_flag")), "video_path", str(video.get("path")),
                "followup_remaining", String.valueOf(num(u.get("followup_remaining"))), "obfuscatedUserId", str(u.get("obfuscatedUserId")),
                "verify_email_status", yes(u.get("emailVerified")) ? "1" : "0", "verify_number_status", yes(u.get("mobileVerified")) ? "1" : "0",
                "profile", obj("obfuscatedUserId", str(u.get("obfuscatedUserId")), "audio", "", "video", str(video.get("updated_at")),
                        "coverText", str(u.get("coverText")), "proMember", str(u.get("promember")),
                        "isUserDeactivate", yes(u.get("deactivated")) ? "1" : "0",
                        "coverLetter", obj("coverLetterSetting", str(mapIn(u, "settings").get("attach_coverletter")))));
    }

    /** LoginResponse: the session cookie, the user, and the institutes and companies of the user's profile. */
    static Map<String, Object> loginAnswer(Map<String, Object> u, String cookie) {
        List<Object> institutes = new ArrayList<Object>(), companies = new ArrayList<Object>();
        Map<String, Object> profile = mapIn(u, "profile");
        for (Object e : list(profile.get("educationalInfo")))
            if (map(e).get("instituteId") != null) institutes.add(obj("id", str(map(e).get("instituteId")), "name", str(map(e).get("institute"))));
        for (Object e : list(profile.get("professionalInfo")))
            if (map(e).get("companyId") != null) companies.add(obj("id", str(map(e).get("companyId")), "name", str(map(e).get("organization"))));
        return obj("status", 200, "error_msg", "", "message", "", "en_cookie", cookie, "AUTHKEY", str(u.get("authkey")),
                "obfuscatedUserId", str(u.get("obfuscatedUserId")), "covertext", str(u.get("coverText")), "pic_path", str(u.get("pic_path")),
                "promember_price", str(state().get("promemberPrice")), "attach_coverletter", str(mapIn(u, "settings").get("attach_coverletter")),
                "profile", userJson(u), "institutes", institutes, "companies", companies,
                "lngCourse", obj(), "lngCourseList", new ArrayList<Object>());
    }

    // ---- sign-in, sign-up, passwords ----

    /** POST /login/ with email, password. A deactivated account is reactivated by signing in. */
    static Object login(Request r) {
        Map<String, Object> u = userByEmail(r.field("email"));
        if (u == null || !str(u.get("password")).equals(str(r.field("password")))) return fail("Invalid email or password");
        u.put("deactivated", false);
        u.put("authkey", newToken(8));
        return loginAnswer(u, newSession(u));
    }

    /** POST /register/ with email, password, cpassword: creates the account, mails its verification link (as /sendverificationlink/) and signs it in. */
    static Object register(Request r) {
        String email = str(r.field("email")).trim(), pw = str(r.field("password"));
        if (!validEmail(email)) return fail("Please enter a valid email address");
        if (pw.length() < 5) return fail("Password must be at least 5 characters long");
        if (r.field("cpassword") != null && !r.field("cpassword").equals(pw)) return fail("Passwords do not match");
        if (userByEmail(email) != null) return fail("This email is already registered. Please sign in.");
        Map<String, Object> u = obj("id", nextId("users"), "obfuscatedUserId", newToken(6), "UUID", UUID.randomUUID().toString(),
                "email", email, "password", pw, "name", "", "phone", "", "pic_path", "", "promember", "0", "edu_flag", "0",
                "exp_year", 0, "followup_remaining", num(state().get("followupCredits")), "coverText", "",
                "settings", new LinkedHashMap<String, Object>(map(state().get("settingsDefault"))),
                "followedTags", new ArrayList<Object>(), "saved", new ArrayList<Object>(), "blocked", new ArrayList<Object>(),
                "recentSearches", new ArrayList<Object>(), "notifications", new ArrayList<Object>(), "alerts", new ArrayList<Object>(),
                "profile", obj("educationalInfo", new ArrayList<Object>(), "professionalInfo", new ArrayList<Object>(),
                        "certificationInfo", new ArrayList<Object>(), "languageInfo", new ArrayList<Object>(),
                        "skillInfo", new ArrayList<Object>(), "additionalInfo", obj()),
                "emailVerified", false, "mobileVerified", false, "deactivated", false, "authkey", newToken(8), "created", now());
        listIn(state(), "users").add(u);
        mailVerificationLink(u);
        return loginAnswer(u, newSession(u));
    }

    /** POST /forgot/ with email: mails {SITE}/registration/setpassword?passkey=P&email=E/ */
    static Object forgot(Request r) {
        Map<String, Object> u = userByEmail(r.field("email"));
        if (u == null) return fail("This email is not registered with us");
        String passkey = newToken(8);
        u.put("resetPasskey", passkey);
        String link = SITE + "/registration/setpassword?passkey=" + passkey + "&email=" + u.get("email") + "/";
        send("mail", str(u.get("email")), "Reset your password", "Set a new password: " + link, link);
        return ok("We have sent a link to reset your password to " + u.get("email"));
    }

    /** POST /reset with email, passkey, npassword; ends the user's sessions. */
    static Object reset(Request r) {
        Map<String, Object> u = userByEmail(r.field("email"));
        if (u == null || str(u.get("resetPasskey")).isEmpty() || !str(u.get("resetPasskey")).equals(r.field("passkey")))
            return fail("This link is invalid or has expired");
        if (str(r.field("npassword")).length() < 5) return fail("Password must be at least 5 characters long");
        u.put("password", r.field("npassword"));
        u.remove("resetPasskey");
        endSessions(u);
        return ok("Your password has been reset");
    }

    /** POST /logout/ with en_cookie, deviceid: ends that session. */
    static Object logout(Request r) {
        if (r.cookie() != null) map(state().get("sessions")).remove(r.cookie());
        Map<String, Object> m = ok("You have been signed out");
        m.put("errorMessage", "");
        return m;
    }

    // ---- email and mobile verification, email change ----

    /** /sendverificationlink/en_cookie-C: mails {SITE}/registration/verify?email=E&token=T/ */
    static Object sendVerificationLink(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        if (yes(u.get("emailVerified"))) return fail("Your email is already verified");
        mailVerificationLink(u);
        return ok("A verification link has been sent to " + u.get("email"));
    }

    /** Mails {SITE}/registration/verify?email=E&token=T/ with a new token kept on the user. */
    static void mailVerificationLink(Map<String, Object> u) {
        String token = newToken(8);
        u.put("emailToken", token);
        String link = SITE + "/registration/verify?email=" + u.get("email") + "&token=" + token + "/";
        send("mail", str(u.get("email")), "Verify your email", "Verify your email: " + link, link);
    }

    /** POST /emailverification/en_cookie-C with email, token. */
    static Object verifyEmail(Request r) {
        Map<String, Object> u = userByEmail(r.field("email"));
        if (u == null || str(u.get("emailToken")).isEmpty() || !str(u.get("emailToken")).equals(r.field("token")))
            return fail("This verification link is invalid or has expired");
        u.put("emailVerified", true);
        u.remove("emailToken");
        return ok("Your email has been verified");
    }

    /** POST /emailchangelink/ with email (the new one) and password: mails {SITE}/emailChangeVerification/{obfuscatedId}/{token}/ to it. */
    static Object emailChangeLink(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        if (!str(u.get("password")).equals(r.field("password"))) return fail("The password you entered is incorrect");
        String email = r.field("email") != null ? r.field("email") : r.field("newemail");
        if (!validEmail(email)) return fail("Please enter a valid email address");
        Map<String, Object> other = userByEmail(email);
        if (other == u) return fail("This is already your email address");
        if (other != null) return fail("This email is already registered");
        String token = newToken(8);
        u.put("pendingEmail", email.trim());
        u.put("emailChangeToken", token);
        String link = SITE + "/emailChangeVerification/" + u.get("obfuscatedUserId") + "/" + token + "/";
        send("mail", email.trim(), "Confirm your new email", "Confirm your new email: " + link, link);
        return ok("A verification link has been sent to " + email.trim());
    }

    /** POST /verifyemailchange/en_cookie-C with token: the new email replaces the old one; the user signs in again. */
    static Object verifyEmailChange(Request r) {
        for (Object o : list(state().get("users"))) {
            Map<String, Object> u = map(o);
            if (!str(u.get("emailChangeToken")).isEmpty() && str(u.get("emailChangeToken")).equals(r.field("token"))) {
                u.put("email", u.remove("pendingEmail"));
                u.remove("emailChangeToken");
                u.put("emailVerified", true);
                endSessions(u);
                return ok("Your email has been changed. Please sign in with your new email.");
            }
        }
        return fail("This link is invalid or has expired");
    }

    /** /sendotp/ (cookie anywhere, optional mobile): texts a 6-digit code to the user's mobile. */
    static Object sendOtp(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        String mobile = r.field("mobile") != null ? r.field("mobile") : r.field("phone");
        if (mobile != null && mobile.replaceAll("\\D", "").length() >= 10) {
            u.put("phone", mobile.replaceAll("\\D", ""));
            u.put("mobileVerified", false);
        }
        if (str(u.get("phone")).isEmpty()) return fail("Please add your mobile number first");
        String code = String.format("%06d", randomInt(1000000));
        u.put("otp", code);
        send("sms", str(u.get("phone")), "", "Your verification code is " + code, code);
        return ok("A verification code has been sent to +91" + u.get("phone"));
    }

    /** /otpverification/ with otp (or code). */
    static Object verifyOtp(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        String code = r.field("otp") != null ? r.field("otp") : r.field("code");
        if (str(u.get("otp")).isEmpty() || !str(u.get("otp")).equals(str(code).trim())) return fail("The code you entered is incorrect");
        u.put("mobileVerified", true);
        u.remove("otp");
        return ok("Your mobile number has been verified");
    }

    /** /apn/{registrationId}/?en_cookie=C (GET or POST with deviceid, latitude, longitude). */
    static Object apn(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        u.put("apn", obj("token", str(r.after("apn")), "deviceid", str(r.field("deviceid")),
                "latitude", str(r.field("latitude")), "longitude", str(r.field("longitude")), "time", now()));
        return ok("Device registered");
    }

    // ---- settings, blocked companies, deactivation ----

    static Map<String, Object> settingsFail(String msg, Map<String, Object> u) {
        Map<String, Object> m = JobRoutes.notify(fail(msg), u);
        m.put("errorMessage", msg);
        return m;
    }

    /** /getsettings/?en_cookie=C: SettingsResponse {status, settings{...}}. */
    static Object getSettings(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return settingsFail("Please sign in", null);
        Map<String, Object> s = obj();
        for (String k : SETTINGS) s.put(k, str(mapIn(u, "settings").get(k)).isEmpty() ? "0" : str(mapIn(u, "settings").get(k)));
        return JobRoutes.notify(obj("status", 200, "error_msg", "", "errorMessage", "", "settings", s), u);
    }

    /** POST /updatesettings/ and /updateindividualsetting/: any of the setting keys ("coverletter" is attach_coverletter), "0" or "1". */
    static Object updateSettings(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return settingsFail("Please sign in", null);
        Map<String, Object> s = mapIn(u, "settings");
        for (String k : SETTINGS) {
            String v = r.field(k.equals("attach_coverletter") ? "coverletter" : k);
            if ("0".equals(v) || "1".equals(v)) s.put(k, v);
        }
        return JobRoutes.notify(ok("Your settings have been saved"), u);
    }

    /** /blockedcompanies/?en_cookie=C: BlockResponse {status, block_companies[{id, block_company}]}. */
    static Object blocked(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return settingsFail("Please sign in", null);
        return JobRoutes.notify(obj("status", 200, "error_msg", "", "block_companies", listIn(u, "blocked")), u);
    }

    /** POST /blockcompanies/en_cookie-C with block_company (a domain) and unblock_company ("12, 34"). */
    static Object block(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return settingsFail("Please sign in", null);
        List<Object> blocked = listIn(u, "blocked");
        List<String> unblock = new ArrayList<String>();
        for (String id : str(r.field("unblock_company")).split(",")) if (!id.trim().isEmpty()) unblock.add(id.trim());
        blocked.removeIf(b -> unblock.contains(str(map(b).get("id"))));
        String domain = JobRoutes.domain(str(r.field("block_company")));
        if (!domain.isEmpty()) {
            if (!domain.matches("[a-z0-9-]+(\\.[a-z0-9-]+)+")) {
                if (unblock.isEmpty()) return fail("Please enter a valid company website, e.g. company.com");
            } else {
                boolean known = false;
                for (Object b : blocked) known |= str(map(b).get("block_company")).equals(domain);
                long id = 0;
                for (Object b : blocked) id = Math.max(id, num(map(b).get("id")));
                if (!known) blocked.add(obj("id", String.valueOf(id + 1), "block_company", domain));
            }
        }
        return JobRoutes.notify(ok("Your blocked companies have been updated"), u);
    }

    /** POST /jobseeker/v1/deactivate with seekerId, password, deactivateReason, "textMsg ": SkillData status{code,successMsg,errorMsg}. */
    static Object deactivate(Request r) {
        Map<String, Object> u = null;
        for (Object o : list(state().get("users"))) if (str(map(o).get("obfuscatedUserId")).equals(r.field("seekerId"))) u = map(o);
        String error = u == null ? "Account not found" : !str(u.get("password")).equals(r.field("password")) ? "The password you entered is incorrect" : null;
        if (error != null) return obj("status", obj("code", "700", "successMsg", "", "errorMsg", error));
        String text = r.field("textMsg") != null ? r.field("textMsg") : r.field("textMsg ");
        u.put("deactivated", true);
        u.put("deactivation", obj("reason", str(r.field("deactivateReason")), "message", str(text), "time", now()));
        endSessions(u);
        return obj("status", obj("code", "200", "successMsg", "Your account has been deactivated. Sign in again to reactivate it.", "errorMsg", ""));
    }

    /** POST /feedback/ (text in feedback, message, msg or text; any other fields kept). */
    static Object feedback(Request r) {
        String text = null;
        for (String k : new String[]{"feedback", "message", "msg", "text", "comment"}) if (text == null || text.isEmpty()) text = r.field(k);
        if (text == null || text.trim().isEmpty()) return fail("Please write your feedback");
        Map<String, Object> u = user(r);
        listIn(state(), "feedback").add(obj("userId", u == null ? "" : str(u.get("id")),
                "email", r.field("email") != null ? r.field("email") : u == null ? "" : str(u.get("email")),
                "text", text.trim(), "fields", new LinkedHashMap<String, Object>(r.form), "time", now()));
        return ok("Thank you for your feedback");
    }

    // ---- notifications ----

    static String ago(long seconds) {
        long d = Math.max(0, now() - seconds);
        if (d < 60) return "Just now";
        if (d < 3600) return d / 60 + (d / 60 == 1 ? " minute ago" : " minutes ago");
        if (d < 86400) return d / 3600 + (d / 3600 == 1 ? " hour ago" : " hours ago");
        return d / 86400 + (d / 86400 == 1 ? " day ago" : " days ago");
    }

    static long unread(Map<String, Object> u) {
        long n = 0;
        for (Object o : listIn(u, "notifications")) if (!yes(map(o).get("read"))) n++;
        return n;
    }

    /** /notifilist/app/(en_cookie-C or ?en_cookie=C): notifi_list[{id, status "1" unread/"0" read, type, app_msg, time_period}], newest first. */
    static Object notifications(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return JobRoutes.notify(fail("Please sign in"), null);
        List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
        for (Object o : listIn(u, "notifications")) items.add(map(o));
        items.sort((a, b) -> Long.compare(num(b.get("time")), num(a.get("time"))));
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> n : items)
            out.add(obj("id", str(n.get("id")), "status", yes(n.get("read")) ? "0" : "1", "type", str(n.get("type")),
                    "app_msg", str(n.get("app_msg")), "time_period", ago(num(n.get("time"))), "time", date(num(n.get("time"))), "url", str(n.get("url"))));
        return JobRoutes.notify(obj("status", 200, "error_msg", "", "notifi_list", out, "count", String.valueOf(unread(u))), u);
    }

    /** /notifiread/app/[{id}/]: marks the notification given by id (segment after app/, form or query) read, or all of them. */
    static Object notificationsRead(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        String id = r.field("id");
        if (id == null && r.after("app") != null && !r.after("app").startsWith("en_cookie-")) id = r.after("app");
        for (Object o : listIn(u, "notifications")) if (id == null || str(map(o).get("id")).equals(id)) map(o).put("read", true);
        Map<String, Object> m = ok("Marked as read");
        m.put("count", String.valueOf(unread(u)));
        return m;
    }

    /** /notificount/app/: {"status":200,"count":"<unread>"}. */
    static Object notificationCount(Request r) {
        Map<String, Object> u = user(r);
        if (u == null) return fail("Please sign in");
        return obj("status", 200, "error_msg", "", "count", String.valueOf(unread(u)));
    }

    // ---- app update ----

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int k = 0; k < Math.max(x.length, y.length); k++) {
            long p = k < x.length ? num(x[k]) : 0, q = k < y.length ? num(y[k]) : 0;
            if (p != q) return p < q ? -1 : 1;
        }
        return 0;
    }

    /**
     * /jobseeker/v1/upgrade/{userId} (also /updateapp/): UpdateAppResponse. The update notice of
     * state.appUpdate is sent only when the caller's version (?version= or "jobseeker X" in the
     * User-Agent) is below appUpdate.latestVersion; jobdata lists the user's applications to jobs
     * that were closed or acted on.
     */
    static Object appUpdate(Request r) {
        Map<String, Object> u = user(r);
        String last = r.seg.get(r.seg.size() - 1);
        for (Object o : list(state().get("users")))
            if (str(map(o).get("id")).equals(last) || str(map(o).get("obfuscatedUserId")).equals(last)) u = map(o);
        Map<String, Object> au = map(state().get("appUpdate"));
        String version = r.field("version");
        Matcher m = Pattern.compile("jobseeker ([0-9.]+)").matcher(str(r.header("user-agent")));
        if (version == null && m.find()) version = m.group(1);
        boolean old = version != null && compareVersions(version, str(au.get("latestVersion"))) < 0;
        Map<String, Object> coredata = new LinkedHashMap<String, Object>(map(au.get("coredata")));
        Map<String, Object> notice = obj();
        for (String k : new String[]{"updateTitle", "updateDetail", "buttonText", "updateAppMsg", "updateApp"})
            notice.put(k, old ? str(map(au.get("notification")).get(k)) : "");
        coredata.put("notification", notice);
        List<Object> jobdata = new ArrayList<Object>();
        if (u != null)
            for (Map<String, Object> a : JobRoutes.applicationsOf(u)) {
                Map<String, Object> job = map(byId("jobs", str(a.get("jobId"))));
                String text = JobRoutes.actionText(str(a.get("status")));
                if (!str(job.get("unpublishReason")).isEmpty() || !text.isEmpty())
                    jobdata.add(obj("jobId", str(a.get("jobId")), "unpublishReason", str(job.get("unpublishReason")), "recruiterActionText", text));
            }
        Map<String, Object> data = obj("dBUpdate", str(au.get("dBUpdate")), "app", obj("jobdata", jobdata, "coredata", coredata));
        if (u != null) data.put("user", obj("profile", userJson(u).get("profile")));
        return obj("status", obj("code", 200, "message", ""), "data", data);
    }
}
