// Part of the replacement of the app's API server (a stand-in, since the real server can't be had).
// Chat: the rooms between a job seeker and a recruiter (startchat, mychat), the mail sent to the
// recruiter with each chat message (sendchatmail), and the PubNub service the chat runs over
// (PubNubRoutes, registered from here).
package com.welmero.android.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.welmero.android.stub.StubServer.*;

/**
 * State: "chats", one room per (user, recruiter): {id, userId, recruiterId, jobId, channel, time,
 * mails}. The room's PubNub channel is "welmero--r{id}-j{jobId}" (the app reads the room id
 * between "--r" and "-j"). On the bus the seeker is his user UUID (usr == usrr), a recruiter is
 * "rec-{id}" (or his "chatUuid") and gets notifications on "notify-rec-{id}".
 */
public final class ChatRoutes {
    private ChatRoutes() {}

    public static void register() {
        route("/api7/startchat", ChatRoutes::startChat);
        route("/api7/mychat", ChatRoutes::myChat);
        route("/api7/sendchatmail", ChatRoutes::sendChatMail);
        PubNubRoutes.register();
    }

    public static String recruiterUuid(Map<String, Object> rec) {
        return rec.get("chatUuid") != null ? str(rec.get("chatUuid")) : "rec-" + str(rec.get("id"));
    }

    static Map<String, Object> room(Map<String, Object> user, String recruiterId) {
        for (Object o : list(state().get("chats"))) {
            Map<String, Object> c = map(o);
            if (str(c.get("userId")).equals(str(user.get("id"))) && str(c.get("recruiterId")).equals(recruiterId)) return c;
        }
        return null;
    }

    /** One conversation as the app reads it (MYChatListBO / StartChatBO.chat). */
    static Map<String, Object> chatJson(Map<String, Object> room) {
        Map<String, Object> rec = map(byId("recruiters", str(room.get("recruiterId"))));
        Map<String, Object> company = map(byId("companies", str(rec.get("companyId"))));
        return obj("channelname", str(room.get("channel")), "reciver", recruiterUuid(rec), "recruiter_id", str(rec.get("id")),
                "name", str(rec.get("name")), "current_designation", str(rec.get("designation")),
                "current_organization", str(company.get("name")), "rec_image", str(rec.get("image")),
                "notify", "notify-" + recruiterUuid(rec));
    }

    /** The seeker as the chat knows him (MyChatProfileBO / StartChatBO.profile). */
    static Map<String, Object> profileJson(Map<String, Object> user) {
        return obj("usrr", str(user.get("UUID")), "usr", str(user.get("UUID")), "name", str(user.get("name")),
                "tt", str(user.get("current_designation")), "seeker_image", str(user.get("pic_path")));
    }

    /**
     * /startchat/{recruiterId}/en_cookie-C: the user's room with that recruiter, opened on first use
     * once the recruiter has shortlisted one of the user's applications to his jobs.
     */
    static Object startChat(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return obj("status", "700", "error_msg", "Please sign in to chat with recruiters");
        String recId = str(r.after("startchat"));
        if (byId("recruiters", recId) == null) return obj("status", "204", "error_msg", "Chat not available for this job post");
        Map<String, Object> room = room(user, recId);
        if (room == null) {
            for (Map<String, Object> a : JobRoutes.applicationsOf(user)) {
                Map<String, Object> job = byId("jobs", str(a.get("jobId")));
                if (job != null && str(job.get("recruiterId")).equals(recId) && str(a.get("status")).equals("Shortlisted")) {
                    String id = nextId("chats");
                    room = obj("id", id, "userId", str(user.get("id")), "recruiterId", recId, "jobId", str(job.get("id")),
                            "channel", "welmero--r" + id + "-j" + job.get("id"), "time", now(), "mails", new ArrayList<Object>());
                    listIn(state(), "chats").add(room);
                    break;
                }
            }
        }
        if (room == null)
            return obj("status", "700", "error_msg", "You can chat with a recruiter once he shortlists your application");
        return obj("status", "200", "error_msg", "", "chat", chatJson(room), "profile", profileJson(user));
    }

    /** /mychat/en_cookie-C: the user's rooms, the one with the latest message first. */
    static Object myChat(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return obj("status", 700, "error_msg", "Please sign in to see your chats");
        List<Map<String, Object>> rooms = new ArrayList<Map<String, Object>>();
        for (Object o : list(state().get("chats")))
            if (str(map(o).get("userId")).equals(str(user.get("id")))) rooms.add(map(o));
        rooms.sort((a, b) -> Long.compare(lastActivity(b), lastActivity(a)));
        List<Object> chat = new ArrayList<Object>();
        for (Map<String, Object> room : rooms) chat.add(chatJson(room));
        return obj("status", 200, "error_msg", "", "profile", profileJson(user), "chat", chat);
    }

    static long lastActivity(Map<String, Object> room) {
        Map<String, Object> last = PubNubRoutes.lastMessage(str(room.get("channel")));
        return last != null ? num(last.get("tt")) / 10000000L : num(room.get("time"));
    }

    /** POST /sendchatmail/{roomId}/en_cookie-C with msg, channel: mails the message to the recruiter. */
    static Object sendChatMail(Request r) {
        Map<String, Object> user = user(r);
        if (user == null) return fail("Please sign in to chat with recruiters");
        Map<String, Object> room = byId("chats", str(r.after("sendchatmail")));
        if (room == null || !str(room.get("userId")).equals(str(user.get("id")))
                || (r.field("channel") != null && !r.field("channel").equals(str(room.get("channel")))))
            return fail("No such chat");
        String msg = str(r.field("msg")).trim();
        if (msg.isEmpty()) return fail("Please write a message");
        Map<String, Object> rec = map(byId("recruiters", str(room.get("recruiterId"))));
        listIn(room, "mails").add(obj("msg", msg, "time", now()));
        AccountRoutes.send("mail", rec.get("email") != null ? str(rec.get("email")) : recruiterUuid(rec),
                user.get("name") + " sent you a message", msg, str(room.get("channel")));
        return ok("Your message has been mailed to the recruiter");
    }
}
