// Stand-in for the app's REST server: its data, in memory (see AppServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The data of the stand-in server (see {@link AppServer}), all in memory: the seed content
 * (/standin/seed.json) as JSON objects whose counters change in place, and members, tokens, SMS
 * codes and the relations between members and content.
 *
 * Seed accounts: member 1, phone 13800000000, password "abc123456" (stored as its SHA-256);
 * member 2, phone 13900000000, no password (logs in by SMS code).
 */
final class Db {

    /**
     * The seed's "kind" → info_type and "layout" → essay.type, the int values the app compares
     * (unnamed.InfoConstants: info_type 1 = video, 2 = article).
     */
    static final Map<String, Integer> INFO_TYPES = new HashMap<>();
    static final Map<String, Integer> ESSAY_TYPES = new HashMap<>();

    static {
        INFO_TYPES.put("article", 2);
        INFO_TYPES.put("video", 1);
        ESSAY_TYPES.put("text", 1);
        ESSAY_TYPES.put("one_image", 2);
        ESSAY_TYPES.put("three_images", 3);
        ESSAY_TYPES.put("large_image", 4);
        ESSAY_TYPES.put("video", 5);
    }

    static final long TOKEN_TTL = 3600;            // expires_in
    static final long REFRESH_GRACE = 14 * 86400;  // an expired token can still be refreshed
    static final long CODE_TTL = 300;              // SMS codes
    static final long CODE_RESEND = 60;
    static final long RESET_TTL = 600;             // checkCode → modifyPassword

    static final class Member {
        int id;
        String phone;
        String passwordHash;  // null: no password yet
        String nickname;
        String avatar = "";
        String signature = "";
        String address = "";
        int gender;
        long created;
        boolean couponShown;
    }

    static final class Token {
        String value;
        int member;
        long expires;
        boolean revoked;
    }

    static final class Code {
        String code;
        long sent;
        long expires;
        boolean used;
    }

    /** A member's relation to something (a like, follow, footprint, favourite, shield, survey taken). */
    static final class Rel {
        int id;
        int member;
        int target;
        int type;
        long time;
    }

    static final class Comment {
        int id;
        int target;
        int member;
        String content;
        long time;
    }

    final AppServer server;
    final JsonObject config, help, merchantsSettled, agreements;
    final JsonArray guidePages, services, regions;
    final List<JsonObject> channels, origins, infos, slides, announcers, broadcasts, noteTypes, notes, surveys;
    final List<JsonObject> reports = new ArrayList<>();
    final List<Member> members = new ArrayList<>();
    final Map<String, Token> tokens = new HashMap<>();
    final Map<String, Code> codes = new HashMap<>();          // phone + "#" + type
    final Map<String, Long> resetAllowed = new HashMap<>();   // phone → until
    // Relations, oldest first (the lists are read backwards for "newest first").
    final List<Rel> infoSupports = new ArrayList<>();
    final List<Rel> originFollows = new ArrayList<>();
    final List<Rel> tracks = new ArrayList<>();
    final List<Rel> noteSupports = new ArrayList<>();
    final List<Rel> noteFavorites = new ArrayList<>();
    final List<Rel> memberFollows = new ArrayList<>();
    final List<Rel> shields = new ArrayList<>();
    final List<Rel> participations = new ArrayList<>();
    final List<Comment> infoComments = new ArrayList<>();
    final List<Comment> noteComments = new ArrayList<>();
    /** surveyId + "#" + memberId → the option ids chosen. */
    final Map<String, List<Integer>> answers = new HashMap<>();
    private int seq = 10000;

    Db(AppServer server) {
        this.server = server;
        JsonObject seed = JsonParser.parseString(readSeed().replace("{base}", server.baseUrl())).getAsJsonObject();
        long now = server.now();
        config = seed.getAsJsonObject("config");
        help = seed.getAsJsonObject("help");
        merchantsSettled = seed.getAsJsonObject("merchants_settled");
        agreements = seed.getAsJsonObject("agreements");
        guidePages = seed.getAsJsonArray("guide_pages");
        services = seed.getAsJsonArray("services");
        regions = seed.getAsJsonArray("regions");
        channels = objects(seed, "channels", now);
        origins = objects(seed, "origins", now);
        infos = objects(seed, "infos", now);
        slides = objects(seed, "slides", now);
        announcers = objects(seed, "announcers", now);
        broadcasts = objects(seed, "broadcasts", now);
        noteTypes = objects(seed, "note_types", now);
        notes = objects(seed, "notes", now);
        surveys = objects(seed, "surveys", now);
        for (JsonObject s : surveys) s.addProperty("_end", seedTime(str(s, "ended"), now));
        for (JsonObject o : objects(seed, "members", now)) {
            Member m = new Member();
            m.id = num(o, "id");
            m.phone = str(o, "phone");
            m.passwordHash = o.has("password_sha256") ? str(o, "password_sha256") : null;
            m.nickname = str(o, "nickname");
            m.avatar = str(o, "avatar");
            m.signature = str(o, "signature");
            m.address = str(o, "address");
            m.gender = num(o, "gender");
            m.created = time(o);
            members.add(m);
        }
        pairs(seed, "origin_follows", originFollows, now);
        pairs(seed, "member_follows", memberFollows, now);
        pairs(seed, "note_favorites", noteFavorites, now);
        for (JsonObject n : notes) n.addProperty("favorite_num", count(noteFavorites, num(n, "id")));
        comments(seed, "info_comments", infoComments, now);
        comments(seed, "note_comments", noteComments, now);
    }

    private static String readSeed() {
        try (InputStream in = Db.class.getResourceAsStream("/standin/seed.json")) {
            if (in == null) throw new IllegalStateException("/standin/seed.json is not on the class path");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed list, each object's time "t" turned into seconds "_t". */
    private static List<JsonObject> objects(JsonObject seed, String key, long now) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray array = seed.getAsJsonArray(key);
        if (array == null) return list;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("_t", seedTime(str(o, "t"), now));
            list.add(o);
        }
        return list;
    }

    private void pairs(JsonObject seed, String key, List<Rel> into, long now) {
        JsonArray array = seed.getAsJsonArray(key);
        if (array == null) return;
        for (JsonElement e : array) {
            JsonArray pair = e.getAsJsonArray();
            add(into, pair.get(0).getAsInt(), pair.get(1).getAsInt()).time = now - 86400;
        }
    }

    private void comments(JsonObject seed, String key, List<Comment> into, long now) {
        for (JsonObject o : objects(seed, key, now)) {
            Comment c = new Comment();
            c.id = nextId();
            c.target = num(o, "target");
            c.member = num(o, "member_id");
            c.content = str(o, "content");
            c.time = time(o);
            into.add(c);
        }
        into.sort((a, b) -> Long.compare(a.time, b.time));
    }

    /**
     * A seed time: "-2d 08:00:00" (two days ago at 08:00), "+30d", "-3h", "-45m", "0d 09:00:00",
     * or an absolute "yyyy-MM-dd HH:mm:ss". Empty means now.
     */
    static long seedTime(String v, long now) {
        v = v == null ? "" : v.trim();
        if (v.isEmpty()) return now;
        if (v.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            try {
                return new SimpleDateFormat(v.length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd", Locale.ROOT).parse(v).getTime() / 1000;
            } catch (ParseException e) {
                throw new IllegalArgumentException("bad seed time " + v);
            }
        }
        String[] parts = v.split("\\s+");
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(now * 1000);
        Matcher m = Pattern.compile("([+-]?\\d+)([dhm])").matcher(parts[0]);
        if (!m.matches()) throw new IllegalArgumentException("bad seed time " + v);
        int k = Integer.parseInt(m.group(1).replace("+", ""));
        c.add(m.group(2).equals("d") ? Calendar.DAY_OF_MONTH : m.group(2).equals("h") ? Calendar.HOUR_OF_DAY : Calendar.MINUTE, k);
        if (parts.length > 1) {
            String[] hms = parts[1].split(":");
            c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hms[0]));
            c.set(Calendar.MINUTE, hms.length > 1 ? Integer.parseInt(hms[1]) : 0);
            c.set(Calendar.SECOND, hms.length > 2 ? Integer.parseInt(hms[2]) : 0);
        }
        return c.getTimeInMillis() / 1000;
    }

    int nextId() {
        return ++seq;
    }

    // ------------------------------------------------------------------ lookups

    static JsonObject byId(List<JsonObject> list, int id) {
        for (JsonObject o : list) if (num(o, "id") == id) return o;
        return null;
    }

    Member member(int id) {
        for (Member m : members) if (m.id == id) return m;
        return null;
    }

    Member memberByPhone(String phone) {
        for (Member m : members) if (m.phone.equals(phone)) return m;
        return null;
    }

    Member newMember(String phone, boolean en) {
        Member m = new Member();
        m.id = nextId();
        m.phone = phone;
        m.nickname = (en ? "User" : "用户") + phone.substring(phone.length() - 4);
        m.created = server.now();
        members.add(m);
        return m;
    }

    Token issueToken(Member m) {
        Token t = new Token();
        t.value = java.util.UUID.randomUUID().toString().replace("-", "") + Integer.toHexString(server.random.nextInt());
        t.member = m.id;
        t.expires = server.now() + TOKEN_TTL;
        tokens.put(t.value, t);
        return t;
    }

    // ------------------------------------------------------------------ relations

    static Rel find(List<Rel> list, int member, int target) {
        for (Rel r : list) if (r.member == member && r.target == target) return r;
        return null;
    }

    Rel add(List<Rel> list, int member, int target) {
        Rel r = new Rel();
        r.id = nextId();
        r.member = member;
        r.target = target;
        r.time = server.now();
        list.add(r);
        return r;
    }

    /** Adds the relation if absent, else removes it; true when it exists afterwards. */
    boolean toggle(List<Rel> list, int member, int target) {
        Rel r = find(list, member, target);
        if (r != null) {
            list.remove(r);
            return false;
        }
        add(list, member, target);
        return true;
    }

    /** The member's relations, newest first. */
    static List<Rel> mine(List<Rel> list, int member) {
        List<Rel> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).member == member) out.add(list.get(i));
        return out;
    }

    static int count(List<Rel> list, int target) {
        int n = 0;
        for (Rel r : list) if (r.target == target) n++;
        return n;
    }

    static int countMine(List<Rel> list, int member) {
        int n = 0;
        for (Rel r : list) if (r.member == member) n++;
        return n;
    }

    static void removeTarget(List<Rel> list, int target) {
        for (Iterator<Rel> it = list.iterator(); it.hasNext(); ) if (it.next().target == target) it.remove();
    }

    static int commentCount(List<Comment> list, int target) {
        int n = 0;
        for (Comment c : list) if (c.target == target) n++;
        return n;
    }

    // ------------------------------------------------------------------ values

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int num(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : e.getAsInt();
        } catch (RuntimeException ex) {
            return 0;
        }
    }

    static long time(JsonObject o) {
        return o.get("_t").getAsLong();
    }

    /** Adds d to a counter, never below 0. */
    static void inc(JsonObject o, String key, int d) {
        o.addProperty(key, Math.max(0, num(o, key) + d));
    }

    static String dateTime(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(seconds * 1000);
    }

    static String day(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(seconds * 1000);
    }

    static String sha256(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
