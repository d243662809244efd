// Part of the replacement of the app's API server (a stand-in, since the real server can't be had).
// The PubNub REST calls of the pubnub 3.7.10 client (host pubsub.pubnub.com): publish, subscribe
// (v2 long-poll with timetokens, and the older v1 form), history, here-now, where-now, leave,
// heartbeat, time and channel groups (channel-registration), with presence join/leave/timeout
// events on the "<channel>-pnpres" channels. Registered by ChatRoutes.
package com.welmero.android.stub;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.welmero.android.stub.StubServer.*;

/**
 * State under "pubnub" (seeded from the data file, see ChatRoutes):
 * channels {name: [{tt, uuid, message, stored}]} holds every message and presence event in
 * timetoken order (presence events on "name-pnpres"); groups {group: [channel]}; presence
 * {channel: {uuid: last seen, epoch ms}}; lastTimetoken. A timetoken is epoch ms * 10000, kept
 * strictly increasing. A subscribe with tt=0 answers at once with the current timetoken; any other
 * waits (state.wait, which frees the state for other requests) until a message newer than tt
 * arrives on one of its channels, or -Dstub.pubnubPollMs (10 s) passes.
 */
public final class PubNubRoutes {
    private PubNubRoutes() {}

    static final String PRESENCE = "-pnpres";
    /** A uuid that has not subscribed (or sent a heartbeat) for this long has left by timeout. */
    static final long PRESENCE_TIMEOUT_MS = 25000;

    public static void register() {
        route("/publish", PubNubRoutes::publish);
        route("/v2/subscribe", r -> subscribe(r, true));
        route("/subscribe", r -> subscribe(r, false));
        route("/v2/history", PubNubRoutes::history);
        route("/v2/presence", PubNubRoutes::presence);
        route("/v1/channel-registration", PubNubRoutes::channelGroups);
        route("/time", r -> array(timetokenNow()));
    }

    // ---- state ----

    static Map<String, Object> pubnub() {
        Map<String, Object> p = mapIn(state(), "pubnub");
        Map<String, Object> channels = mapIn(p, "channels");
        if (!yes(p.get("seedStamped"))) {
            // Seeded messages carry "time" (epoch seconds, from ageHours): give them timetokens.
            for (Object log : channels.values()) {
                for (Object o : list(log)) {
                    Map<String, Object> e = map(o);
                    if (e.get("tt") == null) e.put("tt", num(e.get("time")) * 10000000L);
                    // ...and their sending time in ms: "time" of the app's shape, "data.chatTime" of the other.
                    Map<String, Object> m = map(e.get("message"));
                    if (m.get("data") instanceof Map) {
                        if (map(m.get("data")).get("chatTime") == null) map(m.get("data")).put("chatTime", num(e.get("time")) * 1000L);
                    } else if (e.get("message") instanceof Map && m.get("time") == null) m.put("time", num(e.get("time")) * 1000L);
                    if (e.get("stored") == null) e.put("stored", true);
                }
                list(log).sort((a, b) -> Long.compare(num(map(a).get("tt")), num(map(b).get("tt"))));
            }
            p.put("seedStamped", true);
        }
        mapIn(p, "groups");
        mapIn(p, "presence");
        return p;
    }

    static long nextTimetoken() {
        Map<String, Object> p = pubnub();
        long tt = Math.max(System.currentTimeMillis() * 10000L, num(p.get("lastTimetoken")) + 1);
        p.put("lastTimetoken", tt);
        return tt;
    }

    static String timetokenNow() {
        return String.valueOf(Math.max(System.currentTimeMillis() * 10000L, num(pubnub().get("lastTimetoken"))));
    }

    static List<Object> log(String channel) { return listIn(mapIn(pubnub(), "channels"), channel); }

    /** Appends a message or presence event to a channel and wakes the waiting subscribers. */
    static long append(String channel, String uuid, Object message, boolean stored) {
        long tt = nextTimetoken();
        log(channel).add(obj("tt", tt, "uuid", uuid, "message", message, "stored", stored));
        state().notifyAll();
        return tt;
    }

    /** Publishes a message on a channel as the given uuid (for other route groups and tests, e.g. a recruiter's reply). */
    public static long publishMessage(String channel, String uuid, Object message) {
        Map<String, Object> s = state();
        synchronized (s) {
            return append(channel, uuid, message, true);
        }
    }

    /** The newest stored message of a channel, or null. */
    public static Map<String, Object> lastMessage(String channel) {
        List<Object> l = list(map(pubnub().get("channels")).get(channel));
        for (int k = l.size() - 1; k >= 0; k--) if (yes(map(l.get(k)).get("stored"))) return map(l.get(k));
        return null;
    }

    static List<String> csv(String s) {
        List<String> l = new ArrayList<String>();
        if (s == null) return l;
        for (String p : s.split(",")) if (!p.trim().isEmpty() && !l.contains(p.trim())) l.add(p.trim());
        return l;
    }

    static List<String> groupChannels(String group) {
        List<String> l = new ArrayList<String>();
        for (Object c : list(map(pubnub().get("groups")).get(group))) l.add(str(c));
        return l;
    }

    /** Channels named directly plus those of the groups (without the -pnpres ones). */
    static Set<String> dataChannels(List<String> channels, List<String> groups) {
        Set<String> s = new LinkedHashSet<String>();
        for (String c : channels) if (!c.endsWith(PRESENCE)) s.add(c);
        for (String g : groups) if (!g.endsWith(PRESENCE)) s.addAll(groupChannels(g));
        return s;
    }

    // ---- presence ----

    static Map<String, Object> here(String channel) { return mapIn(mapIn(pubnub(), "presence"), channel); }

    static void presenceEvent(String channel, String action, String uuid) {
        append(channel + PRESENCE, uuid, obj("action", action, "timestamp", now(), "uuid", uuid,
                "occupancy", here(channel).size()), false);
    }

    /** Marks the uuid present in the channels; a uuid not present before joins. */
    static void touch(String uuid, Iterable<String> channels) {
        if (uuid == null || uuid.isEmpty()) return;
        sweep();
        for (String c : channels) {
            boolean joined = !here(c).containsKey(uuid);
            here(c).put(uuid, System.currentTimeMillis());
            if (joined) presenceEvent(c, "join", uuid);
        }
    }

    static void leave(String uuid, Iterable<String> channels) {
        for (String c : channels) if (here(c).remove(uuid) != null) presenceEvent(c, "leave", uuid);
    }

    /** Uuids not seen for PRESENCE_TIMEOUT_MS leave by timeout. */
    static void sweep() {
        long limit = System.currentTimeMillis() - PRESENCE_TIMEOUT_MS;
        for (Map.Entry<String, Object> c : new ArrayList<Map.Entry<String, Object>>(map(pubnub().get("presence")).entrySet())) {
            Iterator<Map.Entry<String, Object>> it = map(c.getValue()).entrySet().iterator();
            List<String> gone = new ArrayList<String>();
            while (it.hasNext()) {
                Map.Entry<String, Object> u = it.next();
                if (num(u.getValue()) < limit) { gone.add(u.getKey()); it.remove(); }
            }
            for (String u : gone) presenceEvent(c.getKey(), "timeout", u);
        }
    }

    // ---- publish ----

    /** /publish/{pub}/{sub}/{signature}/{channel}/{callback}/{message JSON}?uuid=U&store=0|1 -> [1,"Sent","tt"] */
    static Object publish(Request r) {
        if (r.seg.size() < 7) return error(400, "Invalid Arguments", "Publish");
        String channel = r.seg.get(4);
        Object message;
        try {
            message = Json.parse(r.seg.get(6));
        } catch (RuntimeException e) {
            return Response.json(400, array(0, "Invalid JSON", timetokenNow()));
        }
        long tt = append(channel, str(r.query.get("uuid")), message, !"0".equals(r.query.get("store")));
        return array(1, "Sent", String.valueOf(tt));
    }

    static List<Object> array(Object... items) {
        List<Object> l = new ArrayList<Object>();
        for (Object o : items) l.add(o);
        return l;
    }

    static Response error(int code, String message, String service) {
        return Response.json(code, obj("status", code, "message", message, "error", true, "service", service));
    }

    // ---- subscribe ----

    /**
     * v2: /v2/subscribe/{sub}/{channels or ","}/0?tt=T&uuid=U&channel-group=G ->
     * {"t":{"t":"tt","r":1},"m":[{"a","f","i","p":{"t","r"},"k","c","d","b"}]}.
     * v1: /subscribe/{sub}/{channels}/0/{tt} -> [[messages],"tt","channel,..","match,.."].
     */
    static Object subscribe(Request r, boolean v2) throws InterruptedException {
        int base = v2 ? 1 : 0;
        if (r.seg.size() < base + 3) return error(400, "Invalid Arguments", "Subscribe");
        String subKey = r.seg.get(base + 1);
        List<String> channels = csv(r.seg.get(base + 2));
        List<String> groups = csv(r.query.get("channel-group"));
        String uuid = r.query.get("uuid");
        long since = num(v2 ? r.query.get("tt") : (r.seg.size() > base + 4 ? r.seg.get(base + 4) : "0"));
        Map<String, Object> s = state();
        touch(uuid, dataChannels(channels, groups));
        if (since == 0) return answer(v2, subKey, new ArrayList<Object[]>(), timetokenNow());
        long deadline = System.currentTimeMillis() + Long.getLong("stub.pubnubPollMs", 10000L);
        while (true) {
            List<Object[]> found = collect(channels, groups, since);
            long left = deadline - System.currentTimeMillis();
            if (!found.isEmpty() || left <= 0) {
                String tt = timetokenNow();
                return answer(v2, subKey, found, String.valueOf(Math.max(num(tt), since)));
            }
            s.wait(left);
        }
    }

    /** The entries newer than since on the subscribed channels, each as {channel, match, entry}, in timetoken order. */
    static List<Object[]> collect(List<String> channels, List<String> groups, long since) {
        Map<String, String> sources = new LinkedHashMap<String, String>(); // channel log -> subscription match
        for (String c : channels) sources.put(c, c);
        for (String g : groups) {
            boolean presence = g.endsWith(PRESENCE);
            String group = presence ? g.substring(0, g.length() - PRESENCE.length()) : g;
            for (String c : groupChannels(group)) {
                String name = presence ? c + PRESENCE : c;
                if (!sources.containsKey(name)) sources.put(name, g);
            }
        }
        List<Object[]> found = new ArrayList<Object[]>();
        Map<String, Object> logs = map(pubnub().get("channels"));
        for (Map.Entry<String, String> src : sources.entrySet()) {
            List<Object> l = list(logs.get(src.getKey()));
            for (int k = l.size() - 1; k >= 0 && num(map(l.get(k)).get("tt")) > since; k--)
                found.add(new Object[]{src.getKey(), src.getValue(), map(l.get(k))});
        }
        found.sort((a, b) -> Long.compare(num(((Map<?, ?>) a[2]).get("tt")), num(((Map<?, ?>) b[2]).get("tt"))));
        return found;
    }

    static Object answer(boolean v2, String subKey, List<Object[]> found, String tt) {
        if (v2) {
            List<Object> m = new ArrayList<Object>();
            for (Object[] f : found) {
                Map<String, Object> e = map(f[2]);
                m.add(obj("a", "1", "f", 0, "i", str(e.get("uuid")), "p", obj("t", str(e.get("tt")), "r", 1),
                        "k", subKey, "c", f[0], "d", e.get("message"), "b", f[1]));
            }
            return obj("t", obj("t", tt, "r", 1), "m", m);
        }
        List<Object> messages = new ArrayList<Object>();
        List<String> names = new ArrayList<String>(), matches = new ArrayList<String>();
        boolean viaGroup = false;
        for (Object[] f : found) {
            messages.add(map(f[2]).get("message"));
            names.add((String) f[0]);
            matches.add((String) f[1]);
            if (!f[0].equals(f[1])) viaGroup = true;
        }
        if (found.isEmpty()) return array(messages, tt);
        return viaGroup ? array(messages, tt, String.join(",", matches), String.join(",", names))
                : array(messages, tt, String.join(",", names));
    }

    // ---- history ----

    /**
     * /v2/history/sub-key/{sub}/channel/{channel}?count=N&reverse=true|false&start=S&end=E&include_token=true|false
     * -> [[messages], firstTT, lastTT]: stored messages with end <= tt < start, the newest count of
     * them (the oldest with reverse=true), oldest first.
     */
    static Object history(Request r) {
        String channel = r.after("channel");
        if (channel == null) return error(400, "Invalid Arguments", "History");
        int count = (int) Math.min(100, r.query.get("count") == null ? 100 : Math.max(0, num(r.query.get("count"))));
        long start = r.query.get("start") == null ? Long.MAX_VALUE : num(r.query.get("start"));
        long end = r.query.get("end") == null ? 0 : num(r.query.get("end"));
        if (start <= 0) start = Long.MAX_VALUE;
        List<Map<String, Object>> range = new ArrayList<Map<String, Object>>();
        for (Object o : list(map(pubnub().get("channels")).get(channel))) {
            Map<String, Object> e = map(o);
            long tt = num(e.get("tt"));
            if (yes(e.get("stored")) && tt < start && tt >= end) range.add(e);
        }
        List<Map<String, Object>> page = "true".equals(r.query.get("reverse"))
                ? range.subList(0, Math.min(count, range.size()))
                : range.subList(Math.max(0, range.size() - count), range.size());
        boolean tokens = "true".equals(r.query.get("include_token"));
        List<Object> messages = new ArrayList<Object>();
        for (Map<String, Object> e : page)
            messages.add(tokens ? obj("message", e.get("message"), "timetoken", e.get("tt")) : e.get("message"));
        return array(messages, page.isEmpty() ? 0L : page.get(0).get("tt"), page.isEmpty() ? 0L : page.get(page.size() - 1).get("tt"));
    }

    // ---- presence calls ----

    /**
     * /v2/presence/sub_key/{sub}[/channel/{channels}[/leave|/heartbeat]] and /v2/presence/sub_key/{sub}/uuid/{uuid}.
     * Here-now for one channel is {"status","message","service","uuids","occupancy"}; for several
     * channels, groups or all, the counts are under "payload".
     */
    static Object presence(Request r) {
        sweep();
        String uuid = r.query.get("uuid");
        List<String> groups = csv(r.query.get("channel-group"));
        if (r.seg.contains("uuid")) {
            List<Object> in = new ArrayList<Object>();
            String who = r.after("uuid");
            for (Map.Entry<String, Object> c : map(pubnub().get("presence")).entrySet())
                if (map(c.getValue()).containsKey(who)) in.add(c.getKey());
            return obj("status", 200, "message", "OK", "payload", obj("channels", in), "service", "Presence");
        }
        List<String> channels = r.seg.contains("channel") ? csv(r.after("channel")) : new ArrayList<String>();
        String last = r.seg.get(r.seg.size() - 1);
        if (last.equals("leave") || last.equals("heartbeat")) {
            Set<String> all = dataChannels(channels, groups);
            if (last.equals("leave")) leave(uuid, all); else touch(uuid, all);
            Map<String, Object> m = obj("status", 200, "message", "OK", "service", "Presence");
            if (last.equals("leave")) m.put("action", "leave");
            return m;
        }
        boolean showUuids = !"1".equals(r.query.get("disable_uuids")), withState = "1".equals(r.query.get("state"));
        Set<String> asked = new LinkedHashSet<String>(dataChannels(channels, groups));
        boolean global = !r.seg.contains("channel") && groups.isEmpty();
        if (global) for (Map.Entry<String, Object> c : map(pubnub().get("presence")).entrySet())
            if (!map(c.getValue()).isEmpty()) asked.add(c.getKey());
        if (asked.size() == 1 && !global && groups.isEmpty()) {
            String c = asked.iterator().next();
            Map<String, Object> m = obj("status", 200, "message", "OK", "service", "Presence");
            if (showUuids) m.put("uuids", uuids(c, withState));
            m.put("occupancy", here(c).size());
            return m;
        }
        Map<String, Object> per = obj();
        int total = 0;
        for (String c : asked) {
            Map<String, Object> one = obj("occupancy", here(c).size());
            if (showUuids) one.put("uuids", uuids(c, withState));
            per.put(c, one);
            total += here(c).size();
        }
        return obj("status", 200, "message", "OK", "payload", obj("channels", per, "total_channels", per.size(),
                "total_occupancy", total), "service", "Presence");
    }

    static List<Object> uuids(String channel, boolean withState) {
        List<Object> l = new ArrayList<Object>();
        for (String u : here(channel).keySet()) l.add(withState ? obj("uuid", u, "state", obj()) : u);
        return l;
    }

    // ---- channel groups ----

    /**
     * /v1/channel-registration/sub-key/{sub}[/namespace/{ns}]/channel-group[/{group}[/remove]][?add=a,b|remove=a,b].
     * A group in a namespace is kept as "ns:group".
     */
    static Object channelGroups(Request r) {
        Map<String, Object> groups = map(pubnub().get("groups"));
        String ns = r.after("namespace");
        String group = r.after("channel-group");
        if (group != null && ns != null) group = ns + ":" + group;
        if (group == null) {
            List<Object> names = new ArrayList<Object>();
            for (String g : groups.keySet()) {
                if (ns == null && !g.contains(":")) names.add(g);
                else if (ns != null && g.startsWith(ns + ":")) names.add(g.substring(ns.length() + 1));
            }
            return registry(obj("groups", names));
        }
        if (r.seg.get(r.seg.size() - 1).equals("remove")) {
            groups.remove(group);
            return registry(null);
        }
        if (r.query.containsKey("add") || r.query.containsKey("remove")) {
            List<Object> members = listIn(groups, group);
            for (String c : csv(r.query.get("add"))) if (!members.contains(c)) members.add(c);
            for (String c : csv(r.query.get("remove"))) members.remove(c);
            state().notifyAll();
            return registry(null);
        }
        List<Object> members = new ArrayList<Object>(list(groups.get(group)));
        return registry(obj("channels", members, "group", group));
    }

    static Map<String, Object> registry(Map<String, Object> payload) {
        Map<String, Object> m = obj("status", 200, "message", "OK");
        if (payload != null) m.put("payload", payload);
        m.put("service", "channel-registry");
        m.put("error", false);
        return m;
    }
}
