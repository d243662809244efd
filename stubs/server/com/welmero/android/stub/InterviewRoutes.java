// Part of the replacement of the app's API server (a stand-in, since the real server can't be had).
// Interview invitations: the list and its filters, the free slots of an interview calendar,
// booking and rescheduling a slot, cancelling, and the invitation behind a /cal/pick-date link.
package com.welmero.android.stub;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static com.welmero.android.stub.StubServer.*;

/**
 * State under "interviews": calendars [{id, recruiterId, jobId, days (offsets from today), am and
 * pm ("10:00 AM-10:30 AM"), taken [{day, from}]}] and invitations [{slotId, calendarId, userId,
 * interviewType, message, bookedStatus "0" open | "1" booked | "2" cancelled, bookedDay,
 * bookedFrom}]. On first use each calendar gets its dated slots [{date, from, to, half, bookedBy}]
 * (bookedBy: an invitation's slotId, "other" for a seed booking, or null when free).
 * The POST bodies are one form field "payload" holding JSON.
 */
public final class InterviewRoutes {
    private InterviewRoutes() {}

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd", Locale.US);
    static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd MMM yyyy", Locale.US);

    public static void register() {
        route("/calendar/v1/interviews", InterviewRoutes::invitations);
        route("/calendar/v1/wrapper", InterviewRoutes::slots);
        route("/calendar/v1/book", InterviewRoutes::book);
        route("/calendar/v1/seeker", InterviewRoutes::deepLink);
        route("/calendar/v1", InterviewRoutes::cancel);
    }

    // ---- state ----

    static LocalDate today() { return LocalDate.now(ZoneId.systemDefault()); }

    static Map<String, Object> interviews() {
        Map<String, Object> s = mapIn(state(), "interviews");
        if (!yes(s.get("slotsMade"))) {
            s.put("slotsMade", true);
            for (Object o : listIn(s, "calendars")) {
                Map<String, Object> cal = map(o);
                List<Object> slots = listIn(cal, "slots");
                for (Object d : list(cal.get("days"))) {
                    String date = today().plusDays(num(d)).format(DAY);
                    for (String half : new String[]{"am", "pm"})
                        for (Object range : list(cal.get(half))) {
                            String[] p = str(range).split("-");
                            slots.add(obj("date", date, "from", p[0].trim(), "to", p.length > 1 ? p[1].trim() : "", "half", half, "bookedBy", null));
                        }
                }
                for (Object t : list(cal.get("taken"))) {
                    Map<String, Object> slot = slot(cal, today().plusDays(num(map(t).get("day"))).format(DAY), str(map(t).get("from")));
                    if (slot != null) slot.put("bookedBy", "other");
                }
            }
            for (Object o : listIn(s, "invitations")) {
                Map<String, Object> inv = map(o);
                if (!"1".equals(str(inv.get("bookedStatus"))) || inv.get("bookedDay") == null) continue;
                Map<String, Object> slot = slot(calendar(str(inv.get("calendarId"))), today().plusDays(num(inv.get("bookedDay"))).format(DAY), str(inv.get("bookedFrom")));
                if (slot != null) take(inv, slot);
            }
        }
        return s;
    }

    static Map<String, Object> calendar(String id) {
        for (Object o : listIn(interviews(), "calendars")) if (str(map(o).get("id")).equals(id)) return map(o);
        return null;
    }

    static Map<String, Object> invitation(String slotId) {
        for (Object o : listIn(interviews(), "invitations")) if (str(map(o).get("slotId")).equals(slotId)) return map(o);
        return null;
    }

    static Map<String, Object> slot(Map<String, Object> cal, String date, String from) {
        if (cal == null) return null;
        for (Object o : list(cal.get("slots"))) {
            Map<String, Object> s = map(o);
            if (str(s.get("date")).equals(date) && str(s.get("from")).equalsIgnoreCase(str(from).trim())) return s;
        }
        return null;
    }

    static void take(Map<String, Object> inv, Map<String, Object> slot) {
        slot.put("bookedBy", str(inv.get("slotId")));
        inv.put("bookedStatus", "1");
        inv.put("slotDate", slot.get("date"));
        inv.put("slotStartTime", slot.get("from"));
        inv.put("slotEndTime", slot.get("to"));
    }

    /** Frees the slot the invitation holds, if any. */
    static void release(Map<String, Object> inv) {
        Map<String, Object> held = slot(calendar(str(inv.get("calendarId"))), str(inv.get("slotDate")), str(inv.get("slotStartTime")));
        if (held != null && str(inv.get("slotId")).equals(str(held.get("bookedBy")))) held.put("bookedBy", null);
        inv.remove("slotDate");
        inv.remove("slotStartTime");
        inv.remove("slotEndTime");
    }

    static Map<String, Object> userByObfuscatedId(String id) {
        for (Object u : list(state().get("users"))) if (str(map(u).get("obfuscatedUserId")).equals(id)) return map(u);
        return null;
    }

    static Map<String, Object> payload(Request r) { return map(Json.tryParse(r.field("payload"))); }

    static Map<String, Object> answer(int code, String message, Object... data) {
        Map<String, Object> m = obj("status", obj("code", code, "message", message));
        if (data.length > 0) m.put("data", obj(data));
        return m;
    }

    /** model.Interviews: calendarInfo (slot fields only while booked) and recruiter. */
    static Map<String, Object> interviewJson(Map<String, Object> inv) {
        Map<String, Object> cal = map(calendar(str(inv.get("calendarId"))));
        Map<String, Object> job = map(byId("jobs", str(cal.get("jobId"))));
        Map<String, Object> rec = map(byId("recruiters", str(cal.get("recruiterId"))));
        Map<String, Object> company = map(byId("companies", str(rec.get("companyId"))));
        Map<String, Object> info = obj("calendarId", str(cal.get("id")), "slotId", str(inv.get("slotId")),
                "bookedStatus", str(inv.get("bookedStatus")), "jobTitle", str(job.get("title")),
                "message", str(inv.get("message")), "interviewType", str(inv.get("interviewType")));
        if ("1".equals(str(inv.get("bookedStatus")))) {
            info.put("slotDate", str(inv.get("slotDate")));
            info.put("slotStartTime", str(inv.get("slotStartTime")));
            info.put("slotEndTime", str(inv.get("slotEndTime")));
        }
        return obj("calendarInfo", info, "recruiter", obj("id", str(rec.get("id")), "name", str(rec.get("name")),
                "designation", str(rec.get("designation")) + " at " + str(company.get("name")), "imageUrl", str(rec.get("image"))));
    }

    // ---- routes ----

    /** /calendar/v1/interviews/{obfuscatedUserId}[/all|nonbooked|booked]: the user's invitations, newest first. */
    static Object invitations(Request r) {
        Map<String, Object> user = r.seg.size() > 3 ? userByObfuscatedId(r.seg.get(3)) : null;
        if (user == null) return answer(700, "Please sign in to see your interview invitations");
        String filter = r.seg.size() > 4 ? r.seg.get(4) : "all";
        List<Map<String, Object>> mine = new ArrayList<Map<String, Object>>();
        for (Object o : listIn(interviews(), "invitations"))
            if (str(map(o).get("userId")).equals(str(user.get("id")))) mine.add(map(o));
        if (mine.isEmpty()) return answer(204, "You have no interview invitations yet", "interviews", new ArrayList<Object>());
        mine.sort(Comparator.comparingLong((Map<String, Object> i) -> num(i.get("time"))).reversed());
        List<Object> out = new ArrayList<Object>();
        for (Map<String, Object> inv : mine) {
            boolean booked = "1".equals(str(inv.get("bookedStatus")));
            if (filter.equals("all") || (filter.equals("booked") && booked) || (filter.equals("nonbooked") && !booked))
                out.add(interviewJson(inv));
        }
        return answer(200, "", "interviews", out);
    }

    static LocalDate day(Object text, LocalDate otherwise) {
        String t = str(text);
        try { return t.length() >= 10 ? LocalDate.parse(t.substring(0, 10), DAY) : otherwise; } catch (RuntimeException e) { return otherwise; }
    }

    /**
     * POST /calendar/v1/wrapper/calid-{calendarId}/slots with payload {from, to, slotId, format, type}:
     * the free slots from..to by date, {"date","slots":{"am":[{from,to}],"pm":[...]}} in date order;
     * type "latest" gives the first 7 dates only.
     */
    static Object slots(Request r) {
        Map<String, Object> p = payload(r);
        Map<String, Object> cal = calendar(str(r.param("calid")));
        Map<String, Object> inv = invitation(str(p.get("slotId")));
        if (cal == null || inv == null || !str(inv.get("calendarId")).equals(str(cal.get("id"))))
            return answer(700, "This interview invitation is no longer valid", "slotsData", new ArrayList<Object>());
        LocalDate from = day(p.get("from"), today()), to = day(p.get("to"), from.plusMonths(6));
        if (from.isBefore(today())) from = today();
        TreeMap<String, Map<String, Object>> byDate = new TreeMap<String, Map<String, Object>>();
        for (Object o : list(cal.get("slots"))) {
            Map<String, Object> s = map(o);
            LocalDate d = day(s.get("date"), null);
            if (d == null || d.isBefore(from) || d.isAfter(to) || s.get("bookedBy") != null) continue;
            Map<String, Object> slots = byDate.computeIfAbsent(str(s.get("date")), k -> obj("am", new ArrayList<Object>(), "pm", new ArrayList<Object>()));
            listIn(slots, str(s.get("half"))).add(obj("from", str(s.get("from")), "to", str(s.get("to"))));
        }
        List<Object> data = new ArrayList<Object>();
        for (Map.Entry<String, Map<String, Object>> e : byDate.entrySet()) {
            if ("latest".equals(str(p.get("type"))) && data.size() == 7) break;
            data.add(obj("date", e.getKey(), "slots", e.getValue()));
        }
        if (data.isEmpty()) return answer(204, "All slots have already been booked for this job.", "slotsData", data);
        return answer(200, "", "slotsData", data);
    }

    /** The invitation of the payload's slotId, when it belongs to the payload's seeker (and recruiter); else null. */
    static Map<String, Object> ownInvitation(Map<String, Object> p, String slotId) {
        Map<String, Object> inv = invitation(slotId);
        Map<String, Object> user = userByObfuscatedId(str(p.get("obfuscatedseekerId")));
        if (inv == null || user == null || !str(inv.get("userId")).equals(str(user.get("id")))) return null;
        Map<String, Object> cal = calendar(str(inv.get("calendarId")));
        if (cal == null || (p.get("recId") != null && !str(p.get("recId")).equals(str(cal.get("recruiterId"))))) return null;
        return inv;
    }

    static String shown(Map<String, Object> inv) {
        return LocalDate.parse(str(inv.get("slotDate")), DAY).format(SHOWN) + ", " + inv.get("slotStartTime") + " - " + inv.get("slotEndTime");
    }

    static void mail(Map<String, Object> inv, String subject, String text) {
        Map<String, Object> user = map(byId("users", str(inv.get("userId"))));
        AccountRoutes.send("mail", str(user.get("email")), subject, text, "https://www.jobsite.example/cal/pick-date/" + inv.get("slotId"));
    }

    /**
     * POST /calendar/v1/book with payload {obfuscatedseekerId, calendarId, slotId, recId, slotDate,
     * slotTime (the slot's "from"), reschedule "0"|"1"}: takes a free slot; a reschedule frees the one held.
     */
    static Object book(Request r) {
        Map<String, Object> p = payload(r);
        Map<String, Object> inv = ownInvitation(p, str(p.get("slotId")));
        if (inv == null || (p.get("calendarId") != null && !str(p.get("calendarId")).equals(str(inv.get("calendarId")))))
            return answer(700, "This interview invitation is no longer valid");
        boolean reschedule = "1".equals(str(p.get("reschedule")));
        if ("1".equals(str(inv.get("bookedStatus"))) && !reschedule)
            return answer(700, "Your interview is already booked. Use Reschedule to pick another slot.");
        Map<String, Object> slot = slot(calendar(str(inv.get("calendarId"))), str(p.get("slotDate")), str(p.get("slotTime")));
        if (slot == null || day(slot.get("date"), today()).isBefore(today())) return answer(700, "This slot is not available. Please pick another slot.");
        if (slot.get("bookedBy") != null && !str(slot.get("bookedBy")).equals(str(inv.get("slotId"))))
            return answer(700, "This slot has just been booked by someone else. Please pick another slot.");
        release(inv);
        take(inv, slot);
        inv.put("bookedAt", now());
        String when = shown(inv);
        mail(inv, reschedule ? "Interview rescheduled" : "Interview booked", "Your interview is on " + when + ".");
        return answer(200, (reschedule ? "Your interview is rescheduled to " : "Your interview is booked for ") + when,
                "interviews", java.util.Arrays.asList(interviewJson(inv)));
    }

    /** POST /calendar/v1/{calendarId}/slot/{slotId}/cancel with payload {obfuscatedseekerId, recId}. */
    static Object cancel(Request r) {
        if (r.seg.size() != 6 || !r.seg.get(3).equals("slot") || !r.seg.get(5).equals("cancel"))
            return Response.json(404, obj("status", 404, "error_msg", "No such API: " + r.path));
        Map<String, Object> inv = ownInvitation(payload(r), r.seg.get(4));
        if (inv == null || !str(inv.get("calendarId")).equals(r.seg.get(2))) return answer(700, "This interview invitation is no longer valid");
        if ("2".equals(str(inv.get("bookedStatus")))) return answer(700, "This interview has already been cancelled");
        release(inv);
        inv.put("bookedStatus", "2");
        inv.put("cancelledAt", now());
        mail(inv, "Interview cancelled", "You cancelled your interview for " + str(map(byId("jobs", str(map(calendar(str(inv.get("calendarId")))).get("jobId")))).get("title")) + ".");
        return answer(200, "Your interview has been cancelled");
    }

    /** POST /calendar/v1/seeker/{obfuscatedUserId}/deeplinking with query={slotId}: that invitation of the user. */
    static Object deepLink(Request r) {
        Map<String, Object> user = r.seg.size() > 3 ? userByObfuscatedId(r.seg.get(3)) : null;
        Map<String, Object> inv = invitation(str(r.field("query")).trim());
        if (user == null || inv == null || !str(inv.get("userId")).equals(str(user.get("id"))))
            return answer(204, "This interview link is no longer valid", "interviews", new ArrayList<Object>());
        return answer(200, "", "interviews", java.util.Arrays.asList(interviewJson(inv)));
    }
}
