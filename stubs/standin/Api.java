// Stand-in for the app's REST server: its endpoints, one handler per ApiService2 call (see AppServer).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.net.URLDecoder;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;

import standin.AppServer.Fail;
import standin.AppServer.Part;
import standin.AppServer.Raw;
import standin.AppServer.Req;
import standin.Db.Code;
import standin.Db.Comment;
import standin.Db.Member;
import standin.Db.Rel;
import standin.Db.Token;

import static standin.Db.byId;
import static standin.Db.count;
import static standin.Db.countMine;
import static standin.Db.dateTime;
import static standin.Db.day;
import static standin.Db.find;
import static standin.Db.inc;
import static standin.Db.mine;
import static standin.Db.num;
import static standin.Db.str;
import static standin.Db.time;

/**
 * The endpoints of the stand-in server (see {@link AppServer}), one handler per method and path
 * of the app's ApiService2, doing each endpoint's work on the data in {@link Db}.
 * A handler returns the envelope's data; refusals are HTTP 200 with status false.
 */
final class Api {

    private static final int PER_PAGE = 10;

    private final AppServer server;
    private final Db db;

    Api(AppServer server, Db db) {
        this.server = server;
        this.db = db;
    }

    void register(Map<String, AppServer.Route> m) {
        m.put("POST api/auth/verifyMember", this::verifyMember);
        m.put("POST api/auth/sendCode", this::sendCode);
        m.put("POST api/auth/loginVerify", this::loginVerify);
        m.put("POST api/auth/login", this::login);
        m.put("POST api/auth/checkCode", this::checkCode);
        m.put("POST api/auth/modifyPassword", this::modifyPassword);
        m.put("POST api/auth/changePhone", this::changePhone);
        m.put("GET api/auth/me", this::me);
        m.put("GET api/auth/refresh-token", this::refreshToken);
        m.put("GET api/auth/logout", this::logout);
        m.put("GET api/auth/guidePages", this::guidePages);
        m.put("GET api/auth/userAgreement", r -> agreement(r, "user"));
        m.put("GET api/auth/privacyAgreement", r -> agreement(r, "privacy"));
        m.put("GET api/auth/services", this::services);

        m.put("GET api/member/memberInfo", this::memberInfo);
        m.put("GET api/member/getRegions", this::regions);
        m.put("GET api/member/getConfig", this::config);
        m.put("GET api/member/getHelp", this::help);
        m.put("GET api/member/merchantsSettled", this::merchantsSettled);
        m.put("GET api/member/myFollows", this::myFollows);
        m.put("GET api/member/searchFollows", this::searchFollows);
        m.put("DELETE api/member/deleteFollows", this::deleteFollows);
        m.put("DELETE api/member/deleteAllFollows", this::deleteAllFollows);
        m.put("GET api/member/myFollowInfos", this::myFollowInfos);
        m.put("GET api/member/myTracks", this::myTracks);
        m.put("GET api/member/searchTracks", this::searchTracks);
        m.put("DELETE api/member/deleteTracks", this::deleteTracks);
        m.put("DELETE api/member/deleteAllTracks", this::deleteAllTracks);

        m.put("GET api/category/channel", this::channels);
        m.put("GET api/category/channelSlide", this::channelSlides);
        m.put("POST api/info/information", this::information);
        m.put("POST api/info/informationDetail", this::informationDetail);
        m.put("GET api/info/comments", this::infoComments);
        m.put("POST api/info/publishComment", this::publishInfoComment);
        m.put("GET api/info/support", this::supportInfo);
        m.put("GET api/info/follow", this::followOrigin);
        m.put("POST api/info/track", this::track);
        m.put("POST api/video/clickNum", this::videoClick);
        m.put("GET api/info/informationSearch", this::informationSearch);
        m.put("GET api/video/list", this::videoList);

        m.put("GET api/broad", this::broadcastsByDay);
        m.put("GET api/broad/broadcastsBeam", this::announcerBroadcasts);
        m.put("GET api/broad/broadcastDetail", this::broadcastDetail);
        m.put("GET api/broad/broadcastsNum", this::broadcastPlayed);
        m.put("GET api/broad/broadcastsSearch", this::searchBroadcasts);
        m.put("GET api/broad/broadcasts", this::broadcasts);
        m.put("GET api/broad/broadcastsDate", this::broadcastDates);

        m.put("GET api/note/types", this::noteTypes);
        m.put("GET api/note/notes", this::notes);
        m.put("GET api/note/follows", this::followedNotes);
        m.put("GET api/note/beingFollowedMembers", this::followedMembers);
        m.put("GET api/note/myNotes", this::myNotes);
        m.put("GET api/note/myFavoriteNotes", this::favoriteNotes);
        m.put("GET api/note/othersNotes", this::othersNotes);
        m.put("GET api/note/othersInfo", this::othersInfo);
        m.put("GET api/note/noteDetail", this::noteDetail);
        m.put("GET api/note/comments", this::noteComments);
        m.put("POST api/note/publishComment", this::publishNoteComment);
        m.put("POST api/note/noteSupport", this::supportNote);
        m.put("POST api/note/noteFavorite", this::favoriteNote);
        m.put("POST api/note/noteFollow", this::followMember);
        m.put("POST api/note/noteShield", this::shieldMember);
        m.put("DELETE api/note/deleteMyNote", this::deleteMyNote);
        m.put("DELETE api/note/deleteFavorite", this::deleteFavorites);
        m.put("DELETE api/note/deleteAllFavorites", this::deleteAllFavorites);
        m.put("POST api/note/publishNote", this::publishNote);
        m.put("POST api/note/report", this::reportNote);
        m.put("GET api/note/publishAgreement", r -> agreement(r, "publish"));

        m.put("GET api/survey/surveys", this::surveys);
        m.put("GET api/survey/clickSurvey", this::clickSurvey);
        m.put("GET api/survey/participateSurvey", this::participateSurvey);
        m.put("POST api/survey/submitVote", this::submitVote);
        m.put("GET api/survey/myVoteResult", this::myVoteResult);
        m.put("GET api/survey/participateQuestionnaire", this::participateQuestionnaire);
        m.put("POST api/survey/submitQuestionnaire", this::submitQuestionnaire);
        m.put("GET api/survey/myQuestionnaire", this::myQuestionnaire);
        m.put("GET api/survey/myVotes", this::myVotes);

        m.put("POST api/upload", this::uploadAvatar);
    }

    // ------------------------------------------------------------------ shared helpers

    private long now() {
        return server.now();
    }

    private static Fail refuse(Req r, String zh, String en) {
        return new Fail(200, 200, r.t(zh, en));
    }

    /** The caller, for endpoints that need a login: no token or an expired one → 401, unknown or revoked → 402. */
    private Member auth(Req r) {
        if (r.token.isEmpty()) throw new Fail(401, 401, r.t("请先登录", "Please log in first"));
        Token t = db.tokens.get(r.token);
        Member m = t == null ? null : db.member(t.member);
        if (m == null || t.revoked) throw new Fail(402, 402, r.t("登录已失效，请重新登录", "Your session has ended, please log in again"));
        if (now() >= t.expires) throw new Fail(401, 401, r.t("登录已过期", "Your login has expired"));
        return m;
    }

    /** The caller when the token is valid, else null (public endpoints never answer 401). */
    private Member opt(Req r) {
        Token t = db.tokens.get(r.token);
        return t == null || t.revoked || now() >= t.expires ? null : db.member(t.member);
    }

    /** The text of key in the request's locale (key_en for English when the seed has it). */
    private static String loc(Req r, JsonObject o, String key) {
        if (r.en && o != null && o.has(key + "_en")) return str(o, key + "_en");
        return str(o, key);
    }

    private static boolean contains(String text, String part) {
        return part.isEmpty() || text.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
    }

    /** Both languages of key contain part. */
    private static boolean matches(JsonObject o, String key, String part) {
        return contains(str(o, key), part) || contains(str(o, key + "_en"), part);
    }

    private static int page(Req r) {
        return Math.max(1, r.i("page"));
    }

    private static <T> List<T> slice(Req r, List<T> all) {
        int from = (page(r) - 1) * PER_PAGE;
        if (from >= all.size()) return Collections.emptyList();
        return all.subList(from, Math.min(all.size(), from + PER_PAGE));
    }

    private static <T> JsonArray array(List<T> items, Function<T, JsonElement> render) {
        JsonArray a = new JsonArray();
        for (T item : items) a.add(render.apply(item));
        return a;
    }

    /** A page of 10 in the paginator shape; past the end the list is empty. */
    private static <T> JsonObject paged(Req r, List<T> all, Function<T, JsonElement> render) {
        List<T> part = slice(r, all);
        int first = (page(r) - 1) * PER_PAGE;
        JsonObject o = new JsonObject();
        o.addProperty("current_page", page(r));
        o.addProperty("last_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        o.addProperty("per_page", PER_PAGE);
        o.addProperty("total", all.size());
        o.addProperty("from", part.isEmpty() ? 0 : first + 1);
        o.addProperty("to", part.isEmpty() ? 0 : first + part.size());
        o.add("data", array(part, render));
        return o;
    }

    /** Ids from "1,2,3"; a value that is no number is refused. */
    private static List<Integer> ids(Req r, String key) {
        List<Integer> ids = new ArrayList<>();
        for (String s : r.s(key).split(",")) {
            if (s.trim().isEmpty()) continue;
            try {
                ids.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException e) {
                throw refuse(r, "参数错误", "Invalid parameter");
            }
        }
        return ids;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> list, Predicate<JsonObject> filter) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : list) if (filter.test(o)) out.add(o);
        out.sort((a, b) -> time(a) != time(b) ? Long.compare(time(b), time(a)) : Integer.compare(num(b, "id"), num(a, "id")));
        return out;
    }

    private String share(String kind, int id) {
        return server.baseUrl() + "share/" + kind + "/" + id;
    }

    private static JsonObject brief(Member m) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m == null ? 0 : m.id);
        o.addProperty("nickname", m == null ? "" : m.nickname);
        o.addProperty("avatar", m == null ? "" : m.avatar);
        return o;
    }

    private static void checkPhone(Req r, String phone) {
        if (!phone.matches("\\d{11}")) throw refuse(r, "请输入正确的手机号", "Please enter a valid phone number");
    }

    /** A page of share/KIND/ID: the item's title, so shared links open. */
    String sharePage(String rest) {
        String[] parts = rest.split("/");
        if (parts.length != 2 || !parts[1].matches("\\d+")) return null;
        int id = Integer.parseInt(parts[1]);
        JsonObject o = parts[0].equals("info") ? byId(db.infos, id) : parts[0].equals("note") ? byId(db.notes, id)
                : parts[0].equals("broadcast") ? byId(db.broadcasts, id) : null;
        if (o == null) return null;
        String title = str(o, "title").replace("&", "&amp;").replace("<", "&lt;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1>" + str(o, "content") + "</body></html>";
    }

    // ------------------------------------------------------------------ auth

    private Object verifyMember(Req r) {
        String phone = r.s("phone");
        checkPhone(r, phone);
        Member m = db.memberByPhone(phone);
        JsonObject o = new JsonObject();
        o.addProperty("login_type", m != null && m.passwordHash != null ? 2 : 1);
        return o;
    }

    private Object sendCode(Req r) {
        String phone = r.s("phone");
        int type = r.i("type");
        checkPhone(r, phone);
        if (type < 1 || type > 3) throw refuse(r, "验证码类型错误", "Unknown code type");
        if (type == 2 && db.memberByPhone(phone) == null) throw refuse(r, "该手机号未注册", "This phone number is not registered");
        if (type == 3) {
            auth(r);
            if (db.memberByPhone(phone) != null) throw refuse(r, "该手机号已被使用", "This phone number is already in use");
        }
        String key = phone + "#" + type;
        Code old = db.codes.get(key);
        if (old != null && now() - old.sent < Db.CODE_RESEND) {
            long wait = Db.CODE_RESEND - (now() - old.sent);
            throw refuse(r, "请" + wait + "秒后再获取验证码", "Please wait " + wait + " s before asking for a new code");
        }
        Code c = new Code();
        c.code = String.valueOf(100000 + server.random.nextInt(900000));
        c.sent = now();
        c.expires = now() + Db.CODE_TTL;
        db.codes.put(key, c);
        System.out.println("[standin] SMS code " + c.code + " for " + phone + " (type " + type + ")");
        r.msg = r.t("验证码已发送", "The code has been sent");
        JsonObject o = new JsonObject();
        o.addProperty("data", Integer.parseInt(c.code));
        return o;
    }

    /** Checks and uses up the code of (phone, type). */
    private void useCode(Req r, String phone, int type, String code) {
        Code c = db.codes.get(phone + "#" + type);
        if (c == null || c.used || now() >= c.expires || !c.code.equals(code)) {
            throw refuse(r, "验证码错误或已失效", "The code is wrong or has expired");
        }
        c.used = true;
    }

    private JsonObject account(Member m) {
        Token t = db.issueToken(m);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", t.value);
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", Db.TOKEN_TTL);
        o.addProperty("biz_member_id", m.id);
        o.addProperty("phone", m.phone);
        return o;
    }

    private Object loginVerify(Req r) {
        String phone = r.s("phone");
        checkPhone(r, phone);
        useCode(r, phone, 1, r.s("code"));
        Member m = db.memberByPhone(phone);
        if (m == null) m = db.newMember(phone, r.en);
        r.msg = r.t("登录成功", "Logged in");
        return account(m);
    }

    private Object login(Req r) {
        String phone = r.has("phone") ? r.s("phone") : r.s("account");
        Member m = db.memberByPhone(phone);
        if (m == null || m.passwordHash == null || !m.passwordHash.equals(Db.sha256(r.s("password")))) {
            throw refuse(r, "手机号或密码错误", "Wrong phone number or password");
        }
        r.msg = r.t("登录成功", "Logged in");
        return account(m);
    }

    private Object checkCode(Req r) {
        String phone = r.s("phone");
        checkPhone(r, phone);
        useCode(r, phone, 2, r.s("code"));
        db.resetAllowed.put(phone, now() + Db.RESET_TTL);
        r.msg = r.t("验证成功", "Verified");
        return null;
    }

    private Object modifyPassword(Req r) {
        String phone = r.s("phone");
        Long until = db.resetAllowed.get(phone);
        Member m = db.memberByPhone(phone);
        if (until == null || now() > until || m == null) throw refuse(r, "请先验证手机号", "Please verify your phone number first");
        String password = r.p.containsKey("password") ? r.p.get("password") : "";
        if (password.length() < 6 || password.length() > 20) throw refuse(r, "密码长度为6-20位", "The password must have 6 to 20 characters");
        m.passwordHash = Db.sha256(password);
        db.resetAllowed.remove(phone);
        r.msg = r.t("密码设置成功", "Your password has been set");
        return null;
    }

    private Object changePhone(Req r) {
        Member me = auth(r);
        String phone = r.s("phone");
        checkPhone(r, phone);
        if (db.memberByPhone(phone) != null) throw refuse(r, "该手机号已被使用", "This phone number is already in use");
        useCode(r, phone, 3, r.s("code"));
        me.phone = phone;
        r.msg = r.t("手机号修改成功", "Your phone number has been changed");
        return null;
    }

    /** The coupon pop-up, shown once per member. */
    private Object me(Req r) {
        Member me = auth(r);
        JsonObject popup = new JsonObject();
        popup.addProperty("status", me.couponShown ? 0 : 1);
        popup.addProperty("title", loc(r, db.config, "coupon_title"));
        popup.addProperty("link", str(db.config, "coupon_link"));
        me.couponShown = true;
        JsonObject o = new JsonObject();
        o.add("pup_ups", popup);
        return o;
    }

    private Object refreshToken(Req r) {
        String value = AppServer.stripBearer(r.s("Authorization"));
        if (value.isEmpty()) value = r.token;
        Token t = db.tokens.get(value);
        Member m = t == null ? null : db.member(t.member);
        if (m == null || t.revoked || now() >= t.expires + Db.REFRESH_GRACE) {
            throw new Fail(401, 401, r.t("登录已失效，请重新登录", "Your session has ended, please log in again"));
        }
        r.msg = r.t("刷新成功", "Refreshed");
        return account(m);
    }

    private Object logout(Req r) {
        auth(r);
        db.tokens.get(r.token).revoked = true;
        r.msg = r.t("已退出登录", "Logged out");
        return null;
    }

    private Object guidePages(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement url : db.guidePages) {
            JsonObject o = new JsonObject();
            o.add("url", url);
            o.addProperty("updated_at", dateTime(now()));
            a.add(o);
        }
        return a;
    }

    private Object agreement(Req r, String which) {
        JsonObject o = new JsonObject();
        o.addProperty("content", loc(r, db.agreements.getAsJsonObject(which), "content"));
        return o;
    }

    private Object services(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : db.services) {
            JsonObject s = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", num(s, "id"));
            o.addProperty("title", loc(r, s, "title"));
            o.addProperty("name", str(s, "name"));
            o.addProperty("icon", str(s, "icon"));
            o.addProperty("link", str(s, "link"));
            a.add(o);
        }
        return a;
    }

    // ------------------------------------------------------------------ member

    /**
     * A profile with live counts. Own profile: follow_num = followed news origins. Someone else's:
     * follow_num = members they follow, is_support = 1 when the viewer follows them.
     */
    private JsonObject profile(Member m, Member viewer, boolean own) {
        JsonObject o = new JsonObject();
        o.addProperty("id", m.id);
        o.addProperty("phone", own ? m.phone : "");
        o.addProperty("nickname", m.nickname);
        o.addProperty("avatar", m.avatar);
        o.addProperty("signature", m.signature);
        o.addProperty("address", m.address);
        o.addProperty("gender", m.gender);
        o.addProperty("created_at", dateTime(m.created));
        o.addProperty("is_login", own ? 1 : 0);
        o.addProperty("is_shielded", 0);
        o.addProperty("is_comment", 1);
        o.addProperty("is_publish", 1);
        o.addProperty("is_place_order", 1);
        o.addProperty("track_num", countMine(db.tracks, m.id));
        o.addProperty("favorite_num", countMine(db.noteFavorites, m.id));
        o.addProperty("follow_num", own ? countMine(db.originFollows, m.id) : countMine(db.memberFollows, m.id));
        o.addProperty("fans_num", count(db.memberFollows, m.id));
        o.addProperty("vote_num", countMine(db.participations, m.id));
        o.addProperty("is_support", viewer != null && find(db.memberFollows, viewer.id, m.id) != null ? 1 : 0);
        return o;
    }

    private Object memberInfo(Req r) {
        Member me = auth(r);
        return profile(me, null, true);
    }

    /** PUT api/member/saveMemberInfo/{id}: one of avatar, nickname, gender, signature, address. */
    Object saveMemberInfo(Req r) {
        Member me = auth(r);
        if (!String.valueOf(me.id).equals(r.pathId)) throw refuse(r, "只能修改自己的资料", "You can only change your own profile");
        boolean changed = false;
        if (r.has("avatar")) {
            if (!r.s("avatar").matches("https?://\\S+")) throw refuse(r, "头像地址无效", "Invalid avatar address");
            me.avatar = r.s("avatar");
            changed = true;
        }
        if (r.has("nickname")) {
            String nickname = r.s("nickname");
            if (nickname.isEmpty() || nickname.length() > 20) throw refuse(r, "昵称长度为1-20个字", "The nickname must have 1 to 20 characters");
            me.nickname = nickname;
            changed = true;
        }
        if (r.has("gender")) {
            int gender = r.i("gender");
            if (gender < 1 || gender > 3) throw refuse(r, "性别无效", "Invalid gender");
            me.gender = gender;
            changed = true;
        }
        if (r.has("signature")) {
            if (r.s("signature").length() > 60) throw refuse(r, "签名最多60个字", "The signature can have at most 60 characters");
            me.signature = r.s("signature");
            changed = true;
        }
        if (r.has("address")) {
            if (r.s("address").length() > 100) throw refuse(r, "地址过长", "The address is too long");
            me.address = r.s("address");
            changed = true;
        }
        if (!changed) throw refuse(r, "没有要保存的内容", "Nothing to save");
        r.msg = r.t("保存成功", "Saved");
        JsonObject o = new JsonObject();
        o.addProperty("nickname", me.nickname);
        o.addProperty("avatar", me.avatar);
        o.addProperty("signature", me.signature);
        o.addProperty("gender", String.valueOf(me.gender));
        o.addProperty("address", me.address);
        return o;
    }

    private Object regions(Req r) {
        JsonArray a = new JsonArray();
        for (JsonElement e : db.regions) {
            JsonObject p = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", num(p, "id"));
            o.addProperty("name", loc(r, p, "name"));
            JsonArray childs = new JsonArray();
            for (JsonElement ce : p.getAsJsonArray("childs")) {
                JsonObject c = new JsonObject();
                c.addProperty("id", num(ce.getAsJsonObject(), "id"));
                c.addProperty("name", loc(r, ce.getAsJsonObject(), "name"));
                childs.add(c);
            }
            o.add("childs", childs);
            a.add(o);
        }
        return a;
    }

    private Object config(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("android_version", str(db.config, "android_version"));
        o.addProperty("ios_link", str(db.config, "ios_link"));
        return o;
    }

    private Object help(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("content", loc(r, db.help, "content"));
        o.addProperty("offical_account_qrcode", str(db.help, "offical_account_qrcode"));
        return o;
    }

    private Object merchantsSettled(Req r) {
        JsonObject o = new JsonObject();
        o.addProperty("img", str(db.merchantsSettled, "img"));
        return o;
    }

    private JsonObject followRecord(Req r, Rel f) {
        JsonObject o = new JsonObject();
        o.addProperty("id", f.id);
        o.addProperty("origin_id", f.target);
        o.addProperty("origin_name", loc(r, byId(db.origins, f.target), "name"));
        return o;
    }

    private Object myFollows(Req r) {
        Member me = auth(r);
        return paged(r, mine(db.originFollows, me.id), f -> followRecord(r, f));
    }

    private Object searchFollows(Req r) {
        Member me = auth(r);
        List<Rel> found = new ArrayList<>();
        for (Rel f : mine(db.originFollows, me.id)) if (matches(byId(db.origins, f.target), "name", r.s("condition"))) found.add(f);
        return paged(r, found, f -> followRecord(r, f));
    }

    private Object deleteFollows(Req r) {
        Member me = auth(r);
        List<Integer> ids = ids(r, "follow_ids");
        if (ids.isEmpty()) throw refuse(r, "请选择要取消的关注", "Choose the follows to remove");
        db.originFollows.removeIf(f -> f.member == me.id && ids.contains(f.id));
        r.msg = r.t("已取消关注", "Unfollowed");
        return null;
    }

    private Object deleteAllFollows(Req r) {
        Member me = auth(r);
        db.originFollows.removeIf(f -> f.member == me.id);
        r.msg = r.t("已全部取消关注", "All follows removed");
        return null;
    }

    private Object myFollowInfos(Req r) {
        Member me = auth(r);
        int origin = r.i("origin_id");
        return paged(r, newestFirst(db.infos, i -> num(i, "origin_id") == origin), i -> infoItem(r, i, me));
    }

    private JsonObject footprint(Req r, Rel t) {
        JsonObject info = byId(db.infos, t.target);
        JsonObject o = new JsonObject();
        o.addProperty("track_id", t.id);
        o.addProperty("information_id", t.target);
        o.addProperty("info_type", infoType(info));
        o.addProperty("origin_id", num(info, "origin_id"));
        o.addProperty("origin", loc(r, byId(db.origins, num(info, "origin_id")), "name"));
        o.addProperty("date", dateTime(t.time));
        o.addProperty("share_link", share("info", t.target));
        o.addProperty("title", loc(r, info, "title"));
        o.addProperty("link", str(info, "link"));
        o.add("essay", essay(r, info));
        o.addProperty("video_cover_img", str(info, "video_cover_img"));
        return o;
    }

    private List<Rel> myTrackList(Member me, String condition) {
        List<Rel> out = new ArrayList<>();
        for (Rel t : mine(db.tracks, me.id)) {
            JsonObject info = byId(db.infos, t.target);
            if (info != null && matches(info, "title", condition)) out.add(t);
        }
        return out;
    }

    private Object myTracks(Req r) {
        Member me = auth(r);
        return paged(r, myTrackList(me, ""), t -> footprint(r, t));
    }

    private Object searchTracks(Req r) {
        Member me = auth(r);
        return paged(r, myTrackList(me, r.s("condition")), t -> footprint(r, t));
    }

    private Object deleteTracks(Req r) {
        Member me = auth(r);
        List<Integer> ids = ids(r, "track_ids");
        if (ids.isEmpty()) throw refuse(r, "请选择要删除的足迹", "Choose the footprints to delete");
        db.tracks.removeIf(t -> t.member == me.id && ids.contains(t.id));
        r.msg = r.t("删除成功", "Deleted");
        return null;
    }

    private Object deleteAllTracks(Req r) {
        Member me = auth(r);
        db.tracks.removeIf(t -> t.member == me.id);
        r.msg = r.t("已清空足迹", "All footprints deleted");
        return null;
    }

    // ------------------------------------------------------------------ info, news, video

    private static int infoType(JsonObject info) {
        Integer v = Db.INFO_TYPES.get(str(info, "kind"));
        return v == null ? Db.INFO_TYPES.get("article") : v;
    }

    private static JsonArray covers(JsonObject info) {
        JsonArray a = new JsonArray();
        if (info != null && info.has("cover_img")) a.addAll(info.getAsJsonArray("cover_img"));
        if (a.size() == 0 && !str(info, "video_cover_img").isEmpty()) a.add(str(info, "video_cover_img"));
        return a;
    }

    /** The essay block; cover_img is always an array (the app parses it on every item). */
    private static JsonObject essay(Req r, JsonObject info) {
        Integer type = Db.ESSAY_TYPES.get(str(info, "layout"));
        JsonObject o = new JsonObject();
        o.addProperty("type", type == null ? Db.ESSAY_TYPES.get("text") : type);
        o.addProperty("content", loc(r, info, "summary"));
        o.add("cover_img", covers(info));
        return o;
    }

    /** An info list item (NewsBean / VideoBean1); its top-level cover_img is a string. */
    private JsonObject infoItem(Req r, JsonObject info, Member me) {
        int id = num(info, "id");
        int origin = num(info, "origin_id");
        long t = time(info);
        JsonArray covers = covers(info);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("info_type", infoType(info));
        o.addProperty("category_id", num(info, "category_id"));
        o.addProperty("origin_id", origin);
        o.addProperty("origin", loc(r, byId(db.origins, origin), "name"));
        o.addProperty("title", loc(r, info, "title"));
        o.addProperty("link", str(info, "link"));
        o.add("essay", essay(r, info));
        o.addProperty("cover_img", covers.size() > 0 ? covers.get(0).getAsString() : "");
        o.addProperty("video_cover_img", str(info, "video_cover_img"));
        o.addProperty("read_num", num(info, "read_num"));
        o.addProperty("commentNum", Db.commentCount(db.infoComments, id));
        o.addProperty("support_num", num(info, "support_num"));
        o.addProperty("is_support", me != null && find(db.infoSupports, me.id, id) != null ? 1 : 0);
        o.addProperty("is_follow", me != null && find(db.originFollows, me.id, origin) != null ? 1 : 0);
        o.addProperty("is_top", num(info, "is_top"));
        o.addProperty("share_link", share("info", id));
        o.addProperty("date", day(t));
        o.addProperty("publish_time", dateTime(t));
        o.addProperty("updated_at", dateTime(t));
        return o;
    }

    private JsonObject info(Req r, String key) {
        JsonObject info = byId(db.infos, r.i(key));
        if (info == null) throw refuse(r, "内容不存在或已下架", "This item no longer exists");
        return info;
    }

    private Object channels(Req r) {
        return array(db.channels, c -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(c, "id"));
            o.addProperty("name", loc(r, c, "name"));
            return o;
        });
    }

    private Object channelSlides(Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject s : db.slides) {
            JsonObject info = byId(db.infos, num(s, "information_id"));
            if (num(s, "category_id") != r.i("category_id") || info == null) continue;
            JsonObject o = new JsonObject();
            o.addProperty("title", s.has("title") ? loc(r, s, "title") : loc(r, info, "title"));
            o.addProperty("image_path", str(s, "image_path"));
            o.addProperty("information_id", num(info, "id"));
            a.add(o);
        }
        return a;
    }

    /** A page of the channel's items, pinned first, then newest (a bare list). */
    private Object information(Req r) {
        Member me = opt(r);
        int channel = r.i("category_id");
        List<JsonObject> items = newestFirst(db.infos, i -> num(i, "category_id") == channel);
        items.sort((a, b) -> Integer.compare(num(b, "is_top"), num(a, "is_top")));
        return array(slice(r, items), i -> infoItem(r, i, me));
    }

    private Object informationDetail(Req r) {
        Member me = opt(r);
        JsonObject info = info(r, "id");
        inc(info, "read_num", 1);
        JsonObject o = infoItem(r, info, me);
        o.addProperty("content", loc(r, info, "content"));
        JsonArray recommend = new JsonArray();
        int id = num(info, "id");
        for (JsonObject other : newestFirst(db.infos, i -> num(i, "category_id") == num(info, "category_id") && num(i, "id") != id)) {
            if (recommend.size() == 4) break;
            JsonObject rec = new JsonObject();
            rec.addProperty("id", num(other, "id"));
            rec.addProperty("title", loc(r, other, "title"));
            rec.addProperty("link", str(other, "link"));
            rec.addProperty("date", day(time(other)));
            rec.addProperty("origin", loc(r, byId(db.origins, num(other, "origin_id")), "name"));
            JsonArray covers = covers(other);
            if (covers.size() == 0) covers.add(server.baseUrl() + "files/seed/recommend_320x240.png");
            rec.add("cover_img", covers);
            recommend.add(rec);
        }
        o.add("recommend", recommend);
        return o;
    }

    private JsonObject comment(Comment c) {
        Member m = db.member(c.member);
        JsonObject o = new JsonObject();
        o.addProperty("id", c.id);
        o.addProperty("member_id", c.member);
        o.addProperty("nickname", m == null ? "" : m.nickname);
        o.addProperty("avatar", m == null ? "" : m.avatar);
        o.addProperty("content", c.content);
        o.addProperty("time", dateTime(c.time));
        return o;
    }

    private static List<Comment> commentsOf(List<Comment> list, int target) {
        List<Comment> out = new ArrayList<>();
        for (int i = list.size() - 1; i >= 0; i--) if (list.get(i).target == target) out.add(list.get(i));
        return out;
    }

    private Comment addComment(Req r, List<Comment> list, Member me, int target) {
        String content = r.s("content");
        if (content.isEmpty()) throw refuse(r, "评论内容不能为空", "The comment is empty");
        if (content.length() > 500) throw refuse(r, "评论最多500个字", "A comment can have at most 500 characters");
        Comment c = new Comment();
        c.id = db.nextId();
        c.target = target;
        c.member = me.id;
        c.content = content;
        c.time = now();
        list.add(c);
        r.msg = r.t("评论成功", "Comment posted");
        return c;
    }

    private Object infoComments(Req r) {
        return paged(r, commentsOf(db.infoComments, r.i("information_id")), this::comment);
    }

    private Object publishInfoComment(Req r) {
        Member me = auth(r);
        JsonObject info = info(r, "information_id");
        addComment(r, db.infoComments, me, num(info, "id"));
        return null;
    }

    private Object supportInfo(Req r) {
        Member me = auth(r);
        JsonObject info = info(r, "information_id");
        boolean on = db.toggle(db.infoSupports, me.id, num(info, "id"));
        inc(info, "support_num", on ? 1 : -1);
        r.msg = on ? r.t("点赞成功", "Liked") : r.t("已取消点赞", "Like removed");
        return null;
    }

    private Object followOrigin(Req r) {
        Member me = auth(r);
        JsonObject origin = byId(db.origins, r.i("origin_id"));
        if (origin == null) throw refuse(r, "该来源不存在", "No such source");
        boolean on = db.toggle(db.originFollows, me.id, num(origin, "id"));
        r.msg = on ? r.t("关注成功", "Followed") : r.t("已取消关注", "Unfollowed");
        return null;
    }

    /** A footprint: fired without a login check, so an anonymous call succeeds and stores nothing. */
    private Object track(Req r) {
        Member me = opt(r);
        if (me == null) return null;
        JsonObject info = info(r, "id");
        Rel t = find(db.tracks, me.id, num(info, "id"));
        if (t == null) {
            t = db.add(db.tracks, me.id, num(info, "id"));
        } else {
            db.tracks.remove(t);
            db.tracks.add(t);
        }
        t.type = r.i("type");
        t.time = now();
        return null;
    }

    private Object videoClick(Req r) {
        inc(info(r, "information_id"), "read_num", 1);
        return null;
    }

    private Object informationSearch(Req r) {
        Member me = opt(r);
        String keyword = r.s("keyword");
        return paged(r, newestFirst(db.infos, i -> matches(i, "title", keyword)), i -> infoItem(r, i, me));
    }

    private Object videoList(Req r) {
        Member me = opt(r);
        return paged(r, newestFirst(db.infos, i -> infoType(i) == Db.INFO_TYPES.get("video")), i -> infoItem(r, i, me));
    }

    // ------------------------------------------------------------------ broadcasts

    private JsonObject radio(Req r, JsonObject b) {
        int id = num(b, "id");
        JsonObject announcer = byId(db.announcers, num(b, "announcer_id"));
        JsonObject a = new JsonObject();
        a.addProperty("id", num(announcer, "id"));
        a.addProperty("full_name", loc(r, announcer, "full_name"));
        a.addProperty("avatar", str(announcer, "avatar"));
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("backdrop", str(b, "backdrop"));
        o.addProperty("title", loc(r, b, "title"));
        o.addProperty("audio", str(b, "audio"));
        o.addProperty("type", num(b, "type"));
        o.addProperty("share_link", share("broadcast", id));
        o.addProperty("announcer_id", num(b, "announcer_id"));
        o.add("announcer", a);
        o.addProperty("date", day(time(b)));
        o.addProperty("publish_at", dateTime(time(b)));
        o.addProperty("play_num", num(b, "play_num"));
        return o;
    }

    /**
     * Broadcasts newest first; type 0 = all, date "" = any day (the app's date picker sends
     * "2026-12-5", without zero padding), condition on title or announcer.
     */
    private List<JsonObject> broadcastList(int type, String date, String condition) {
        Date parsed = new SimpleDateFormat("yyyy-M-d", Locale.ROOT).parse(date, new ParsePosition(0));
        String d = parsed == null ? date : day(parsed.getTime() / 1000);
        return newestFirst(db.broadcasts, b -> (type <= 0 || num(b, "type") == type)
                && (d.isEmpty() || day(time(b)).equals(d))
                && (matches(b, "title", condition) || matches(byId(db.announcers, num(b, "announcer_id")), "full_name", condition)));
    }

    private JsonObject broadcast(Req r, String key) {
        JsonObject b = byId(db.broadcasts, r.i(key));
        if (b == null) throw refuse(r, "该节目不存在", "No such broadcast");
        return b;
    }

    /** GET api/broad: [{date, broadcasts}], newest day first, 10 days a page. */
    private Object broadcastsByDay(Req r) {
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject b : broadcastList(r.i("type"), r.s("publish_at"), "")) {
            days.computeIfAbsent(day(time(b)), k -> new JsonArray()).add(radio(r, b));
        }
        return array(slice(r, new ArrayList<>(days.keySet())), d -> {
            JsonObject o = new JsonObject();
            o.addProperty("date", d);
            o.add("broadcasts", days.get(d));
            return o;
        });
    }

    private Object announcerBroadcasts(Req r) {
        int announcer = r.i("announcer_id");
        List<JsonObject> list = newestFirst(db.broadcasts, b -> num(b, "announcer_id") == announcer);
        return array(slice(r, list), b -> radio(r, b));
    }

    private Object broadcastDetail(Req r) {
        return radio(r, broadcast(r, "id"));
    }

    private Object broadcastPlayed(Req r) {
        inc(broadcast(r, "broadcast_id"), "play_num", 1);
        return null;
    }

    private Object searchBroadcasts(Req r) {
        return array(slice(r, broadcastList(0, "", r.s("condition"))), b -> radio(r, b));
    }

    private Object broadcasts(Req r) {
        return array(slice(r, broadcastList(r.i("type"), r.s("publish_at"), "")), b -> radio(r, b));
    }

    private Object broadcastDates(Req r) {
        Map<String, Long> days = new LinkedHashMap<>();
        for (JsonObject b : broadcastList(0, "", "")) days.putIfAbsent(day(time(b)), time(b));
        JsonArray a = new JsonArray();
        for (Map.Entry<String, Long> d : days.entrySet()) {
            JsonObject o = new JsonObject();
            o.addProperty("date", d.getKey());
            o.addProperty("show_date", new SimpleDateFormat(r.en ? "MMM d" : "M月d日", r.en ? Locale.ENGLISH : Locale.CHINESE).format(d.getValue() * 1000));
            a.add(o);
        }
        return a;
    }

    // ------------------------------------------------------------------ notes

    private JsonObject noteItem(Req r, JsonObject n, Member me) {
        int id = num(n, "id");
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("member_id", num(n, "member_id"));
        o.add("member", brief(db.member(num(n, "member_id"))));
        o.addProperty("note_type", num(n, "note_type"));
        o.addProperty("type_id", num(n, "type_id"));
        o.addProperty("title", str(n, "title"));
        o.addProperty("content", str(n, "content"));
        o.addProperty("size", str(n, "size"));
        o.add("file", n.has("file") ? n.getAsJsonArray("file").deepCopy() : new JsonArray());
        o.addProperty("support_num", num(n, "support_num"));
        o.addProperty("favorite_num", num(n, "favorite_num"));
        o.addProperty("comment_num", Db.commentCount(db.noteComments, id));
        o.addProperty("read_num", num(n, "read_num"));
        o.addProperty("is_support", me != null && find(db.noteSupports, me.id, id) != null ? 1 : 0);
        o.addProperty("share_link", share("note", id));
        o.addProperty("publish_date", dateTime(time(n)));
        return o;
    }

    private boolean shielded(Member me, JsonObject n) {
        return me != null && find(db.shields, me.id, num(n, "member_id")) != null;
    }

    /** Notes newest first that pass the filter, without the members the viewer shielded. */
    private List<JsonObject> noteList(Member viewer, Predicate<JsonObject> filter) {
        return newestFirst(db.notes, n -> filter.test(n) && !shielded(viewer, n));
    }

    private List<JsonObject> followedNoteList(Member me) {
        Set<Integer> followed = new HashSet<>();
        for (Rel f : db.memberFollows) if (f.member == me.id) followed.add(f.target);
        return noteList(me, n -> followed.contains(num(n, "member_id")));
    }

    /** My favourites, the newest favourite first. */
    private List<JsonObject> favoriteNoteList(Member me) {
        List<JsonObject> out = new ArrayList<>();
        for (Rel f : mine(db.noteFavorites, me.id)) {
            JsonObject n = byId(db.notes, f.target);
            if (n != null) out.add(n);
        }
        return out;
    }

    private static boolean noteMatches(JsonObject n, String keyword) {
        return contains(str(n, "title"), keyword) || contains(str(n, "content"), keyword);
    }

    private JsonObject note(Req r, String key) {
        JsonObject n = byId(db.notes, r.i(key));
        if (n == null) throw refuse(r, "该笔记不存在或已被删除", "This note no longer exists");
        return n;
    }

    private Member otherMember(Req r, Member me, String key) {
        Member m = db.member(r.i(key));
        if (m == null) throw refuse(r, "用户不存在", "No such member");
        if (me != null && m.id == me.id) throw refuse(r, "不能对自己操作", "You cannot do this to yourself");
        return m;
    }

    private Object noteTypes(Req r) {
        return array(db.noteTypes, t -> {
            JsonObject o = new JsonObject();
            o.addProperty("id", num(t, "id"));
            o.addProperty("name", loc(r, t, "name"));
            return o;
        });
    }

    private Object notes(Req r) {
        Member me = opt(r);
        int type = r.i("type_id");
        String keyword = r.s("keyword");
        return paged(r, noteList(me, n -> (type <= 0 || num(n, "type_id") == type) && noteMatches(n, keyword)), n -> noteItem(r, n, me));
    }

    private Object followedNotes(Req r) {
        Member me = auth(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : followedNoteList(me)) if (noteMatches(n, r.s("keyword"))) list.add(n);
        return paged(r, list, n -> noteItem(r, n, me));
    }

    private Object followedMembers(Req r) {
        Member me = auth(r);
        JsonArray a = new JsonArray();
        for (Rel f : mine(db.memberFollows, me.id)) {
            Member m = db.member(f.target);
            if (m != null) a.add(brief(m));
        }
        return a;
    }

    private Object myNotes(Req r) {
        Member me = auth(r);
        return paged(r, noteList(null, n -> num(n, "member_id") == me.id), n -> noteItem(r, n, me));
    }

    private Object favoriteNotes(Req r) {
        Member me = auth(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : favoriteNoteList(me)) if (noteMatches(n, r.s("keyword"))) list.add(n);
        return paged(r, list, n -> noteItem(r, n, me));
    }

    private Object othersNotes(Req r) {
        Member me = opt(r);
        int member = r.i("id");
        return paged(r, noteList(null, n -> num(n, "member_id") == member), n -> noteItem(r, n, me));
    }

    private Object othersInfo(Req r) {
        Member me = opt(r);
        Member m = db.member(r.i("id"));
        if (m == null) throw refuse(r, "用户不存在", "No such member");
        return profile(m, me, false);
    }

    /**
     * A note with its neighbours in the list it was opened from (member_id → that member's notes,
     * is_favorite → my favourites, is_follow → followed members, type_id → that type, else the
     * square), among notes of the same note_type (the image and the video screens show one kind).
     */
    private Object noteDetail(Req r) {
        Member me = opt(r);
        JsonObject n = note(r, "id");
        int id = num(n, "id");
        int noteType = num(n, "note_type");
        inc(n, "read_num", 1);
        List<JsonObject> context;
        if (r.i("member_id") > 0) {
            int member = r.i("member_id");
            context = noteList(null, x -> num(x, "member_id") == member);
        } else if (r.i("is_favorite") == 1 && me != null) {
            context = favoriteNoteList(me);
        } else if (r.i("is_follow") == 1 && me != null) {
            context = followedNoteList(me);
        } else {
            int type = r.i("type_id");
            context = noteList(me, x -> type <= 0 || num(x, "type_id") == type);
        }
        context.removeIf(x -> num(x, "note_type") != noteType);
        int at = -1;
        for (int i = 0; i < context.size(); i++) if (num(context.get(i), "id") == id) at = i;
        JsonObject o = noteItem(r, n, me);
        o.add("member", brief(db.member(num(n, "member_id"))));
        o.addProperty("is_follow", me != null && find(db.memberFollows, me.id, num(n, "member_id")) != null ? 1 : 0);
        o.addProperty("is_favorite", me != null && find(db.noteFavorites, me.id, id) != null ? 1 : 0);
        o.addProperty("report_num", num(n, "report_num"));
        o.addProperty("status", 1);
        o.add("last_id", at > 0 ? new JsonPrimitive(num(context.get(at - 1), "id")) : JsonNull.INSTANCE);
        o.add("next_id", at >= 0 && at < context.size() - 1 ? new JsonPrimitive(num(context.get(at + 1), "id")) : JsonNull.INSTANCE);
        return o;
    }

    private Object noteComments(Req r) {
        return paged(r, commentsOf(db.noteComments, r.i("id")), this::comment);
    }

    private Object publishNoteComment(Req r) {
        Member me = auth(r);
        JsonObject n = note(r, "id");
        addComment(r, db.noteComments, me, num(n, "id"));
        return null;
    }

    private Object supportNote(Req r) {
        Member me = auth(r);
        JsonObject n = note(r, "id");
        boolean on = db.toggle(db.noteSupports, me.id, num(n, "id"));
        inc(n, "support_num", on ? 1 : -1);
        r.msg = on ? r.t("点赞成功", "Liked") : r.t("已取消点赞", "Like removed");
        return null;
    }

    private Object favoriteNote(Req r) {
        Member me = auth(r);
        JsonObject n = note(r, "id");
        boolean on = db.toggle(db.noteFavorites, me.id, num(n, "id"));
        inc(n, "favorite_num", on ? 1 : -1);
        r.msg = on ? r.t("收藏成功", "Added to favourites") : r.t("已取消收藏", "Removed from favourites");
        return null;
    }

    private Object followMember(Req r) {
        Member me = auth(r);
        Member m = otherMember(r, me, "member_id");
        boolean on = db.toggle(db.memberFollows, me.id, m.id);
        r.msg = on ? r.t("关注成功", "Followed") : r.t("已取消关注", "Unfollowed");
        return null;
    }

    private Object shieldMember(Req r) {
        Member me = auth(r);
        Member m = otherMember(r, me, "member_id");
        if (find(db.shields, me.id, m.id) == null) db.add(db.shields, me.id, m.id);
        Rel follow = find(db.memberFollows, me.id, m.id);
        if (follow != null) db.memberFollows.remove(follow);
        r.msg = r.t("已屏蔽该用户", "Member blocked");
        return null;
    }

    /** Deletes my note with its comments, likes and favourites; someone else's is refused with code 403. */
    private Object deleteMyNote(Req r) {
        Member me = auth(r);
        JsonObject n = byId(db.notes, r.i("id"));
        if (n == null) throw new Fail(200, 404, r.t("该笔记不存在或已被删除", "This note no longer exists"));
        if (num(n, "member_id") != me.id) throw new Fail(200, 403, r.t("只能删除自己的笔记", "You can only delete your own notes"));
        int id = num(n, "id");
        db.notes.remove(n);
        db.noteComments.removeIf(c -> c.target == id);
        Db.removeTarget(db.noteSupports, id);
        Db.removeTarget(db.noteFavorites, id);
        r.msg = r.t("删除成功", "Deleted");
        return null;
    }

    private Object deleteFavorites(Req r) {
        Member me = auth(r);
        List<Integer> ids = ids(r, "id");
        if (ids.isEmpty()) throw refuse(r, "请选择要删除的收藏", "Choose the favourites to remove");
        for (Iterator<Rel> it = db.noteFavorites.iterator(); it.hasNext(); ) {
            Rel f = it.next();
            if (f.member == me.id && ids.contains(f.target)) {
                it.remove();
                inc(byId(db.notes, f.target), "favorite_num", -1);
            }
        }
        r.msg = r.t("已取消收藏", "Removed from favourites");
        return null;
    }

    private Object deleteAllFavorites(Req r) {
        Member me = auth(r);
        for (Iterator<Rel> it = db.noteFavorites.iterator(); it.hasNext(); ) {
            Rel f = it.next();
            if (f.member == me.id) {
                it.remove();
                inc(byId(db.notes, f.target), "favorite_num", -1);
            }
        }
        r.msg = r.t("已清空收藏", "All favourites removed");
        return null;
    }

    /** Media URLs from "a,b": bare paths become URLs of this server's files. */
    private JsonArray urls(String joined) {
        JsonArray a = new JsonArray();
        for (String u : joined.split(",")) {
            u = u.trim();
            if (u.isEmpty()) continue;
            if (!u.startsWith("http://") && !u.startsWith("https://")) {
                String path = AppServer.cleanPath(u);
                if (path == null) continue;
                u = server.fileUrl(path);
            }
            a.add(u);
        }
        return a;
    }

    /** "w,h" of an image stored here, or "". */
    private String storedImageSize(String url) {
        String prefix = server.baseUrl() + "files/";
        if (!url.startsWith(prefix)) return "";
        try {
            byte[] data = server.fileData(URLDecoder.decode(url.substring(prefix.length()), "UTF-8"));
            int[] size = data == null ? null : AppServer.imageSize(data);
            return size == null ? "" : size[0] + "," + size[1];
        } catch (java.io.UnsupportedEncodingException e) {
            return "";
        }
    }

    private Object publishNote(Req r) {
        Member me = auth(r);
        int noteType = r.i("note_type");
        if (noteType != 1 && noteType != 2) throw refuse(r, "笔记类型错误", "Unknown note type");
        if (byId(db.noteTypes, r.i("type_id")) == null) throw refuse(r, "请选择分类", "Choose a category");
        String title = r.s("title");
        String content = r.s("content");
        if (title.isEmpty() && content.isEmpty()) throw refuse(r, "请填写标题或内容", "Enter a title or some text");
        JsonArray files = urls(r.s("file"));
        if (files.size() == 0) throw refuse(r, noteType == 1 ? "请添加图片" : "请添加视频", noteType == 1 ? "Add a picture" : "Add a video");
        String size = r.s("size");
        if (!size.matches("\\d+,\\d+")) size = storedImageSize(files.get(0).getAsString());
        JsonObject n = new JsonObject();
        n.addProperty("id", db.nextId());
        n.addProperty("member_id", me.id);
        n.addProperty("note_type", noteType);
        n.addProperty("type_id", r.i("type_id"));
        n.addProperty("title", title);
        n.addProperty("content", content);
        n.add("file", files);
        n.addProperty("size", size);
        n.addProperty("_t", now());
        db.notes.add(n);
        r.msg = r.t("发布成功", "Published");
        JsonObject o = new JsonObject();
        o.addProperty("id", num(n, "id"));
        o.addProperty("member_id", me.id);
        o.addProperty("note_type", String.valueOf(noteType));
        o.addProperty("type_id", String.valueOf(r.i("type_id")));
        o.addProperty("title", title);
        o.addProperty("content", content);
        o.addProperty("size", size);
        o.add("file", files.deepCopy());
        o.addProperty("share_link", share("note", num(n, "id")));
        o.addProperty("created_at", dateTime(now()));
        o.addProperty("updated_at", dateTime(now()));
        return o;
    }

    private Object reportNote(Req r) {
        Member me = auth(r);
        JsonObject n = note(r, "id");
        if (r.s("reason").isEmpty()) throw refuse(r, "请选择举报原因", "Choose a reason");
        JsonObject report = new JsonObject();
        report.addProperty("id", db.nextId());
        report.addProperty("note_id", num(n, "id"));
        report.addProperty("member_id", me.id);
        report.addProperty("reason", r.s("reason"));
        report.addProperty("content", r.s("content"));
        report.add("image", urls(r.s("image")));
        report.addProperty("created_at", dateTime(now()));
        db.reports.add(report);
        inc(n, "report_num", 1);
        r.msg = r.t("举报成功，我们会尽快处理", "Thank you, we will look into it");
        return null;
    }

    // ------------------------------------------------------------------ surveys

    private int endStatus(JsonObject s) {
        return now() < s.get("_end").getAsLong() ? 1 : 2;
    }

    private List<Integer> myAnswers(JsonObject s, Member me) {
        return me == null ? null : db.answers.get(num(s, "id") + "#" + me.id);
    }

    private JsonObject surveyItem(Req r, JsonObject s, Member me) {
        JsonObject o = new JsonObject();
        o.addProperty("id", num(s, "id"));
        o.addProperty("type", num(s, "type"));
        o.addProperty("title", loc(r, s, "title"));
        o.addProperty("ended_at", dateTime(s.get("_end").getAsLong()));
        o.addProperty("end_status", endStatus(s));
        o.addProperty("is_top", num(s, "is_top"));
        o.addProperty("is_participate", myAnswers(s, me) != null ? 1 : 0);
        return o;
    }

    private JsonObject survey(Req r, int type) {
        JsonObject s = byId(db.surveys, r.i("id"));
        if (s == null || num(s, "type") != type) {
            throw refuse(r, type == 1 ? "投票不存在" : "问卷不存在", type == 1 ? "No such vote" : "No such questionnaire");
        }
        return s;
    }

    private JsonObject voteBean(Req r, JsonObject s, Member me) {
        List<Integer> mine = myAnswers(s, me);
        JsonObject o = surveyItem(r, s, me);
        o.addProperty("description", loc(r, s, "description"));
        o.addProperty("option_type", num(s, "option_type"));
        o.addProperty("announce_result", num(s, "announce_result"));
        o.addProperty("participate_num", num(s, "participate_num"));
        JsonArray options = new JsonArray();
        for (JsonElement e : s.getAsJsonArray("options")) {
            JsonObject opt = e.getAsJsonObject();
            JsonObject x = new JsonObject();
            x.addProperty("option_id", num(opt, "option_id"));
            x.addProperty("option_text", loc(r, opt, "option_text"));
            x.addProperty("poll", num(opt, "poll"));
            x.addProperty("is_checked", mine != null && mine.contains(num(opt, "option_id")) ? 1 : 0);
            options.add(x);
        }
        o.add("options", options);
        return o;
    }

    private JsonObject questionnaireBean(Req r, JsonObject s, Member me) {
        List<Integer> mine = myAnswers(s, me);
        JsonObject o = surveyItem(r, s, me);
        o.addProperty("description", loc(r, s, "description"));
        JsonArray questions = new JsonArray();
        for (JsonElement qe : s.getAsJsonArray("vote")) {
            JsonObject q = qe.getAsJsonObject();
            JsonObject qx = new JsonObject();
            qx.addProperty("id", num(q, "id"));
            qx.addProperty("question", loc(r, q, "question"));
            qx.addProperty("option_type", num(q, "option_type"));
            JsonArray options = new JsonArray();
            for (JsonElement oe : q.getAsJsonArray("option")) {
                JsonObject opt = oe.getAsJsonObject();
                JsonObject x = new JsonObject();
                x.addProperty("id", num(opt, "id"));
                x.addProperty("vote_id", num(q, "id"));
                x.addProperty("option_text", loc(r, opt, "option_text"));
                x.addProperty("is_checked", mine != null && mine.contains(num(opt, "id")) ? 1 : 0);
                options.add(x);
            }
            qx.add("option", options);
            questions.add(qx);
        }
        o.add("vote", questions);
        return o;
    }

    private Object surveys(Req r) {
        Member me = opt(r);
        String keyword = r.s("keyword");
        List<JsonObject> list = newestFirst(db.surveys, s -> matches(s, "title", keyword));
        list.sort((a, b) -> Integer.compare(num(b, "is_top"), num(a, "is_top")));
        return paged(r, list, s -> surveyItem(r, s, me));
    }

    private Object clickSurvey(Req r) {
        JsonObject s = byId(db.surveys, r.i("id"));
        if (s == null) throw refuse(r, "内容不存在", "No such survey");
        inc(s, "click_num", 1);
        return null;
    }

    private Object participateSurvey(Req r) {
        Member me = auth(r);
        return voteBean(r, survey(r, 1), me);
    }

    private void record(JsonObject s, Member me, List<Integer> chosen) {
        db.answers.put(num(s, "id") + "#" + me.id, chosen);
        db.add(db.participations, me.id, num(s, "id"));
        inc(s, "participate_num", 1);
    }

    private Object submitVote(Req r) {
        Member me = auth(r);
        JsonObject s = survey(r, 1);
        if (endStatus(s) == 2) throw refuse(r, "投票已结束", "This vote has ended");
        if (myAnswers(s, me) != null) throw refuse(r, "您已参与过该投票", "You have already voted");
        List<Integer> chosen = new ArrayList<>(new LinkedHashSet<>(ids(r, "option_ids")));
        if (chosen.isEmpty()) throw refuse(r, "请选择投票选项", "Choose an option");
        if (num(s, "option_type") == 1 && chosen.size() > 1) throw refuse(r, "该投票只能选择一项", "Only one option can be chosen");
        Map<Integer, JsonObject> options = new LinkedHashMap<>();
        for (JsonElement e : s.getAsJsonArray("options")) options.put(num(e.getAsJsonObject(), "option_id"), e.getAsJsonObject());
        for (int id : chosen) if (!options.containsKey(id)) throw refuse(r, "投票选项无效", "Invalid option");
        for (int id : chosen) inc(options.get(id), "poll", 1);
        record(s, me, chosen);
        r.msg = r.t("投票成功", "Thank you for voting");
        return voteBean(r, s, me);
    }

    private Object myVoteResult(Req r) {
        Member me = auth(r);
        return voteBean(r, survey(r, 1), me);
    }

    private Object participateQuestionnaire(Req r) {
        Member me = auth(r);
        return questionnaireBean(r, survey(r, 2), me);
    }

    /** answers = [{"vote_id":"question id","options":["option id",…]}]: every question, its own options, one for single choice. */
    private Object submitQuestionnaire(Req r) {
        Member me = auth(r);
        JsonObject s = survey(r, 2);
        if (endStatus(s) == 2) throw refuse(r, "问卷已结束", "This questionnaire has ended");
        if (myAnswers(s, me) != null) throw refuse(r, "您已提交过该问卷", "You have already answered");
        Map<Integer, Set<Integer>> given = new LinkedHashMap<>();
        try {
            for (JsonElement e : JsonParser.parseString(r.s("answers")).getAsJsonArray()) {
                Set<Integer> options = new LinkedHashSet<>();
                for (JsonElement option : e.getAsJsonObject().getAsJsonArray("options")) options.add(option.getAsInt());
                given.put(e.getAsJsonObject().get("vote_id").getAsInt(), options);
            }
        } catch (RuntimeException e) {
            throw refuse(r, "答案格式错误", "The answers are malformed");
        }
        List<Integer> chosen = new ArrayList<>();
        List<JsonObject> picked = new ArrayList<>();
        Set<Integer> questionIds = new HashSet<>();
        for (JsonElement qe : s.getAsJsonArray("vote")) {
            JsonObject q = qe.getAsJsonObject();
            questionIds.add(num(q, "id"));
            Set<Integer> options = given.get(num(q, "id"));
            if (options == null || options.isEmpty()) throw refuse(r, "请回答所有问题", "Please answer every question");
            if (num(q, "option_type") == 1 && options.size() > 1) throw refuse(r, "单选题只能选择一项", "A single-choice question takes one option");
            for (int id : options) {
                JsonObject found = null;
                for (JsonElement oe : q.getAsJsonArray("option")) if (num(oe.getAsJsonObject(), "id") == id) found = oe.getAsJsonObject();
                if (found == null) throw refuse(r, "选项无效", "Invalid option");
                picked.add(found);
                chosen.add(id);
            }
        }
        if (!questionIds.containsAll(given.keySet())) throw refuse(r, "问题无效", "Invalid question");
        for (JsonObject option : picked) inc(option, "poll", 1);
        record(s, me, chosen);
        r.msg = r.t("提交成功，感谢参与", "Thank you for taking part");
        return null;
    }

    private Object myQuestionnaire(Req r) {
        Member me = auth(r);
        return questionnaireBean(r, survey(r, 2), me);
    }

    /** The surveys I took, the latest first, all on one page. */
    private Object myVotes(Req r) {
        Member me = auth(r);
        List<JsonObject> list = new ArrayList<>();
        for (Rel p : mine(db.participations, me.id)) {
            JsonObject s = byId(db.surveys, p.target);
            if (s != null) list.add(s);
        }
        JsonObject o = paged(r, list, s -> surveyItem(r, s, me));
        o.add("data", array(list, s -> surveyItem(r, s, me)));
        o.addProperty("per_page", Math.max(PER_PAGE, list.size()));
        o.addProperty("last_page", 1);
        o.addProperty("from", list.isEmpty() ? 0 : 1);
        o.addProperty("to", list.size());
        return o;
    }

    // ------------------------------------------------------------------ upload

    /** POST api/upload (multipart "file"): the avatar. Success is code 0 with the URL in the top-level url. */
    private Object uploadAvatar(Req r) {
        Member me = auth(r);
        Part file = r.parts.get("file");
        int[] size = file == null ? null : AppServer.imageSize(file.data);
        if (size == null) {
            return new Raw(200, AppServer.envelope(422, false, r.t("请上传图片文件", "Please upload a picture"), null));
        }
        String type = AppServer.mimeType(file.filename == null ? "" : file.filename, file);
        if (!type.startsWith("image/")) type = "image/png";
        String ext = type.equals("image/jpeg") ? "jpg" : type.substring("image/".length());
        String path = "avatars/" + me.id + "/" + Long.toHexString(now()) + Integer.toHexString(server.random.nextInt()) + "." + ext;
        String url = server.storeFile(path, file.data, type);
        JsonObject o = AppServer.envelope(0, true, r.t("上传成功", "Uploaded"), new JsonPrimitive(url));
        o.addProperty("url", url);
        return new Raw(200, o);
    }
}
