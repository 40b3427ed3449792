// Stand-in for the app's backend (accounts, SMS codes, tokens, files, offline strokes, pens),
// which can't be had. A small HTTP server on 127.0.0.1, matched by request PATH only (the run
// redirects every app request here, see BackendRedirect). Replies use the envelope
// {"code": "200" or an error code, "msg": text, "message": data}.
// Control methods for runs: lastCode (the SMS a phone would get), registerCarrierToken (one-key
// token -> phone; any non-empty string, used once, sent as the app sends it, "\/" already "/"),
// banOneKey, addAccount, account, tokenValid, setTokenTtl.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StandInBackend {
    static final String WRONG_CODE = "2101", BAD_PHONE = "2103", DELETED = "2434", BANNED = "2440",
            BOUND = "2441", TOKEN = "2441", CARRIER = "2505", BAD = "400";
    static final String[][] GRADES = {{"GRADE_1", "一年级"}, {"GRADE_2", "二年级"}, {"GRADE_3", "三年级"},
            {"GRADE_4", "四年级"}, {"GRADE_5", "五年级"}, {"GRADE_6", "六年级"}, {"GRADE_7", "七年级"},
            {"GRADE_8", "八年级"}, {"GRADE_9", "九年级"}};
    static final long CODE_TTL = 300_000L, REFRESH_TTL = 30L * 24 * 3600_000L;

    static class Fail extends RuntimeException {
        final String code;
        Fail(String code, String msg) { super(msg); this.code = code; }
    }

    static class Account {
        String userId, phone, unionId, openId, userName, nickName, gender, grade, avatar, loginType, cloud, pushId, pushType;
        boolean fresh = true;
        final List<String> strokes = new CopyOnWriteArrayList<>();
        boolean hasWx() { return unionId != null || openId != null; }
    }

    static class Tok {
        final String userId, pair;
        final long until;
        Tok(String userId, long until, String pair) { this.userId = userId; this.until = until; this.pair = pair; }
    }

    static class Code {
        final String phone, scene, code, cred;
        final long until;
        Code(String phone, String scene, String code, String cred) {
            this.phone = phone; this.scene = scene; this.code = code; this.cred = cred;
            this.until = System.currentTimeMillis() + CODE_TTL;
        }
    }

    static class Req {
        String path, body;
        final Map<String, String> p = new LinkedHashMap<>();
        HttpExchange ex;
        byte[] file;
        String fileName, fileType;
        String p(String k) { String v = p.get(k); return v == null ? "" : v; }
        String h(String k) { String v = ex.getRequestHeaders().getFirst(k); return v == null ? "" : v; }
        JsonObject json() {
            try { return new JsonParser().parse(body == null ? "" : body).getAsJsonObject(); }
            catch (RuntimeException e) { throw new Fail(BAD, "请求体不是JSON对象"); }
        }
    }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final SecureRandom rnd = new SecureRandom();
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, String> phones = new ConcurrentHashMap<>(), wx = new ConcurrentHashMap<>(),
            carrier = new ConcurrentHashMap<>(), uploadTokens = new ConcurrentHashMap<>(),
            pens = new ConcurrentHashMap<>();
    private final Map<String, Tok> access = new ConcurrentHashMap<>(), refresh = new ConcurrentHashMap<>(),
            cloud = new ConcurrentHashMap<>();
    private final Map<String, Code> codes = new ConcurrentHashMap<>(), lastCodes = new ConcurrentHashMap<>();
    private final Map<String, Long> bans = new ConcurrentHashMap<>();
    private final Map<String, Object[]> files = new ConcurrentHashMap<>();
    private final Map<String, Function<Req, Object>> routes = new LinkedHashMap<>();
    private final AtomicLong nextId = new AtomicLong(100000);
    private volatile long tokenTtl = 7200;
    private volatile boolean verbose;
    private HttpServer server;
    private ExecutorService pool;

    public StandInBackend() {
        routes.put("/msg/sendCode", this::sendCode);
        routes.put("/login/extend", this::loginExtend);
        routes.put("/yyxy/login/code", this::loginByCode);
        routes.put("/refreshToken", this::refreshToken);
        routes.put("/v1/refresh", this::refreshCloud);
        routes.put("/user/bindUser", this::bindUser);
        routes.put("/user/checkPhone", r -> { Account o = byPhone(r.p("phone")); return String.valueOf(o == null || !o.hasWx()); });
        routes.put("/user/getGradeList", r -> grades());
        routes.put("/user/updateUserInfo", this::updateUserInfo);
        routes.put("/file/upload/token", this::uploadToken);
        routes.put("/file/upload", this::upload);
        routes.put("/aiOfflineRecord/getOfflineDetail", this::offline);
        routes.put("/stroke/upload", this::offlineCloud);
        routes.put("/user/third", this::pushParam);
        routes.put("/login/out", this::logout);
        routes.put("/aiUserDevice/findWithMe", this::boundPens);
        routes.put("/aiPen/bind", this::bindPen);
    }

    // ---- lifecycle -------------------------------------------------------------------------

    public StandInBackend start() throws IOException { return start(0); }

    public synchronized StandInBackend start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        pool = Executors.newCachedThreadPool();
        server.setExecutor(pool);
        server.start();
        return this;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        if (pool != null) pool.shutdownNow();
        server = null;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort(); }

    public static void main(String[] args) throws IOException {
        StandInBackend b = new StandInBackend();
        b.verbose = true;
        b.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StandInBackend listening on " + b.url());
    }

    // ---- control methods for runs ----------------------------------------------------------

    /** The last code sent to phone for scene ("login", "bindUser"), as the phone would read it. */
    public String lastCode(String phone, String scene) {
        Code c = lastCodes.get(phone + "|" + scene);
        return c == null ? null : c.code;
    }

    /** Makes token a one-key (carrier) token for phone; it is used up by the first login or bind. */
    public void registerCarrierToken(String token, String phone) { carrier.put(token, phone); }

    /** Bars one-key login/bind for a phone or a carrier token for the given seconds (reply 2440). */
    public void banOneKey(String phoneOrToken, long seconds) {
        bans.put(phoneOrToken, System.currentTimeMillis() + seconds * 1000);
    }

    /** Adds an existing (not new) account with a phone and, if wechatId is non-null, a WeChat unionid. */
    public synchronized String addAccount(String phone, String wechatId) {
        Account a = create(phone, wechatId, null, null);
        a.fresh = false;
        return a.userId;
    }

    /** A copy of the account found by phone, WeChat id or userId, with its bound pens; null if none. */
    public synchronized JsonObject account(String key) {
        String id = phones.containsKey(key) ? phones.get(key) : wx.containsKey(key) ? wx.get(key) : key;
        Account a = accounts.get(id);
        if (a == null) return null;
        JsonObject o = gson.toJsonTree(a).getAsJsonObject();
        o.add("pens", gson.toJsonTree(boundPens(a)));
        return o;
    }

    public boolean tokenValid(String token) { return valid(access, token) != null; }

    /** Lifetime of access tokens issued from now on (refresh and cloud tokens keep 30 days). */
    public void setTokenTtl(long seconds) { tokenTtl = seconds; }


    // ---- accounts and tokens ---------------------------------------------------------------

    private Account byPhone(String phone) { String id = phones.get(phone); return id == null ? null : accounts.get(id); }

    private Account byWx(String key) { String id = key == null || key.isEmpty() ? null : wx.get(key); return id == null ? null : accounts.get(id); }

    private Account create(String phone, String unionId, String openId, String name) {
        Account a = new Account();
        a.userId = String.valueOf(nextId.incrementAndGet());
        a.phone = phone;
        a.unionId = unionId;
        a.openId = openId;
        a.userName = name;
        a.nickName = name;
        accounts.put(a.userId, a);
        if (phone != null) phones.put(phone, a.userId);
        if (unionId != null) wx.put(unionId, a.userId);
        if (openId != null) wx.put(openId, a.userId);
        return a;
    }

    private String newToken() {
        byte[] b = new byte[18];
        rnd.nextBytes(b);
        return java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static Tok valid(Map<String, Tok> store, String token) {
        Tok t = token == null || token.isEmpty() ? null : store.get(token);
        if (t != null && t.until < System.currentTimeMillis()) { store.remove(token); return null; }
        return t;
    }

    private Account auth(Req r) {
        String token = r.h("token").isEmpty() ? r.h("Authorization") : r.h("token");
        Tok t = valid(access, token);
        if (t == null) throw new Fail(TOKEN, "token过期，请重新登录");
        Account a = accounts.get(t.userId);
        if (a == null) throw new Fail(DELETED, "用户信息已删除");
        return a;
    }

    /** Issues a token pair (and, when cloudToo, a cloud token) and builds the LoginBean reply. */
    private Map<String, Object> issue(Account a, String loginType, boolean cloudToo) {
        long now = System.currentTimeMillis();
        if (loginType != null) a.loginType = loginType;
        String token = newToken(), refreshToken = newToken();
        access.put(token, new Tok(a.userId, now + tokenTtl * 1000, refreshToken));
        refresh.put(refreshToken, new Tok(a.userId, now + REFRESH_TTL, token));
        if (cloudToo || a.cloud == null) {
            if (a.cloud != null) cloud.remove(a.cloud);
            a.cloud = newToken();
            cloud.put(a.cloud, new Tok(a.userId, now + REFRESH_TTL, null));
        }
        Map<String, Object> extra = m("thirdId", a.unionId != null ? a.unionId : a.openId, "loginType", a.loginType,
                "userId", a.userId, "gender", a.gender, "newUser", a.fresh ? "1" : "0", "nickName", a.nickName,
                "userName", a.userName != null ? a.userName : a.phone, "phoneNumber", a.phone, "avatar", a.avatar,
                "grade", a.grade, "noteVo", m("token", a.cloud));
        if (a.phone != null) a.fresh = false;
        return m("token", token, "refresh_token", refreshToken, "expires_in", String.valueOf(tokenTtl),
                "extra", gson.toJson(extra));
    }

    private void revokeAll(String userId) {
        for (Map<String, Tok> store : Arrays.asList(access, refresh, cloud)) store.values().removeIf(t -> t.userId.equals(userId));
    }

    /** Checks an SMS credential and code for scene; the code is used up on success. */
    private String checkCode(String cred, String code, String scene) {
        Code c = cred == null ? null : codes.get(cred);
        if (c == null || !c.scene.equals(scene) || !c.code.equals(code) || c.until < System.currentTimeMillis())
            throw new Fail(WRONG_CODE, "验证码错误");
        codes.remove(cred);
        return c.phone;
    }

    /** The phone behind a one-key token, refused while the token or phone is banned. */
    private String carrierPhone(String token) {
        String phone = token == null ? null : carrier.get(token);
        if (phone == null) throw new Fail(CARRIER, "一键登录校验失败，请使用手机号登录");
        long until = Math.max(bans.getOrDefault(token, 0L), bans.getOrDefault(phone, 0L));
        long left = (until - System.currentTimeMillis() + 999) / 1000;
        if (left > 0) throw new Fail(BANNED, left + "秒内不可使用一键登录：一键登录次数超限，请稍后再试；请使用手机号登录");
        carrier.remove(token);
        return phone;
    }

    private Account phoneAccount(String phone) {
        Account a = byPhone(phone);
        return a != null ? a : create(phone, null, null, null);
    }

    /** Binds phone to a; a WeChat-only account merges into a phone account that has no WeChat. */
    private Account bindPhone(Account a, String phone) {
        Account o = byPhone(phone);
        if (o == null || o == a) {
            if (a.phone != null && !a.phone.equals(phone)) phones.remove(a.phone);
            a.phone = phone;
            phones.put(phone, a.userId);
            return a;
        }
        if (o.hasWx() || !a.hasWx() || a.phone != null) throw new Fail(BOUND, "该手机号已绑定其他账号");
        o.unionId = a.unionId;
        o.openId = a.openId;
        if (o.userName == null) o.userName = a.userName;
        if (o.nickName == null) o.nickName = a.nickName;
        if (a.unionId != null) wx.put(a.unionId, o.userId);
        if (a.openId != null) wx.put(a.openId, o.userId);
        accounts.remove(a.userId);
        revokeAll(a.userId);
        return o;
    }

    // ---- endpoints -------------------------------------------------------------------------

    private Object sendCode(Req r) {
        String phone = r.p("phone"), scene = r.p("type");
        if (!phone.matches("1\\d{10}")) throw new Fail(BAD_PHONE, "手机号格式不正确");
        int len = r.p("codeLength").matches("[4-8]") ? Integer.parseInt(r.p("codeLength")) : 6;
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < len; i++) code.append(rnd.nextInt(10));
        Code c = new Code(phone, scene, code.toString(), newToken());
        Code old = lastCodes.put(phone + "|" + scene, c);
        if (old != null) codes.remove(old.cred);
        codes.put(c.cred, c);
        if (verbose) System.out.println("SMS " + phone + " [" + scene + "]: " + c.code);
        return c.cred;
    }

    private Object loginExtend(Req r) {
        String type = r.p("loginType");
        Account a;
        if ("PHONE".equals(type)) {
            a = phoneAccount(checkCode(r.p("credential"), r.p("msgCode"), "login"));
        } else if ("MOB".equals(type)) {
            String carrierPhone = carrierPhone(r.p("token"));
            // a non-empty phone (the login screens' debug test phone) signs in that number
            a = phoneAccount(r.p("phone").isEmpty() ? carrierPhone : r.p("phone"));
        } else if ("WECHAT".equals(type)) {
            String openId = r.p("code"), unionId = r.p("unionId");
            if (openId.isEmpty() && unionId.isEmpty()) throw new Fail(BAD, "缺少微信身份");
            a = byWx(unionId);
            if (a == null) a = byWx(openId);
            if (a != null && a.unionId == null && !unionId.isEmpty()) wx.put(a.unionId = unionId, a.userId);
            if (a == null) a = create(null, unionId.isEmpty() ? null : unionId, openId.isEmpty() ? null : openId, r.p("userName"));
        } else {
            throw new Fail(BAD, "不支持的登录方式");
        }
        return issue(a, type, true);
    }

    private Object loginByCode(Req r) {
        Account a = phoneAccount(checkCode(r.p("credential"), r.p("code"), r.p("type")));
        Map<String, Object> bean = issue(a, "PHONE", true);
        return m("loginCredential", bean.get("token"), "userId", a.userId, "users", Arrays.asList(m("id", a.userId,
                "userId", a.userId, "userName", a.phone, "name", a.nickName, "avatar", a.avatar, "userType", 3)));
    }

    private Object refreshToken(Req r) {
        JsonObject o = r.json();
        String rt = o.has("refresh_token") && !o.get("refresh_token").isJsonNull() ? o.get("refresh_token").getAsString() : null;
        Tok t = valid(refresh, rt);
        Account a = t == null ? null : accounts.get(t.userId);
        if (a == null) throw new Fail(TOKEN, "refresh_token无效，请重新登录");
        refresh.remove(rt);
        access.remove(t.pair);
        return issue(a, null, false);
    }

    private Object refreshCloud(Req r) {
        String old = r.p("oldRefreshToken");
        Tok t = valid(cloud, old);
        Account a = t == null ? null : accounts.get(t.userId);
        if (a == null) throw new Fail(TOKEN, "云平台refresh_token无效，请重新登录");
        cloud.remove(old);
        a.cloud = newToken();
        cloud.put(a.cloud, new Tok(a.userId, System.currentTimeMillis() + REFRESH_TTL, null));
        return m("token", a.cloud, "refresh_token", a.cloud, "expires_in", String.valueOf(REFRESH_TTL / 1000));
    }

    private Object bindUser(Req r) {
        JsonObject o = r.json();
        Account a = auth(r);
        if (o.has("wxToken") && o.get("wxToken").isJsonObject()) {
            JsonObject w = o.getAsJsonObject("wxToken");
            String openId = str(w, "code");
            if (openId == null || openId.isEmpty()) throw new Fail(BAD, "缺少微信身份");
            Account owner = byWx(openId);
            if (owner != null && owner != a) throw new Fail(BOUND, "该微信已绑定其他账号");
            if (a.openId != null && !a.openId.equals(openId)) throw new Fail(BOUND, "当前账号已绑定其他微信");
            a.openId = openId;
            wx.put(openId, a.userId);
            if (a.userName == null) a.userName = str(w, "userName");
            return null;
        }
        String phone;
        if (o.has("mobToken") && o.get("mobToken").isJsonObject()) {
            JsonObject mob = o.getAsJsonObject("mobToken");
            phone = carrierPhone(str(mob, "token"));
            // a non-empty phone (the debug test phone) binds that number
            if (str(mob, "phone") != null && !str(mob, "phone").isEmpty()) phone = str(mob, "phone");
        } else if (o.has("codeToken") && o.get("codeToken").isJsonObject()) {
            JsonObject c = o.getAsJsonObject("codeToken");
            phone = checkCode(str(c, "credential"), str(c, "msgCode"), String.valueOf(str(c, "type")));
        } else {
            throw new Fail(BAD, "缺少绑定凭证");
        }
        return issue(bindPhone(a, phone), null, true);
    }

    private List<Map<String, Object>> grades() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] g : GRADES) list.add(m("name", g[0], "des", g[1]));
        return list;
    }

    private Object updateUserInfo(Req r) {
        Account a = auth(r);
        JsonObject o = r.json();
        String avatar = set(str(o, "avatar")), nick = set(str(o, "nickName")), gender = set(str(o, "gender")), grade = set(str(o, "grade"));
        if (avatar != null && !files.containsKey(avatar)) throw new Fail(BAD, "头像文件不存在");
        if (gender != null && !gender.matches("MALE|FEMALE")) throw new Fail(BAD, "性别不正确");
        boolean knownGrade = grade == null;
        for (String[] g : GRADES) knownGrade |= g[0].equals(grade);
        if (!knownGrade) throw new Fail(BAD, "年级不存在");
        if (avatar != null) a.avatar = url() + "/file/get/" + avatar;
        if (nick != null) a.nickName = nick;
        if (gender != null) a.gender = gender;
        if (grade != null) a.grade = grade;
        return null;
    }

    private Object uploadToken(Req r) {
        String t = newToken();
        uploadTokens.put(t, auth(r).userId);
        return m("upUrl", url() + "/file/upload", "downUrl", url() + "/file/get/", "token", t);
    }

    private Object upload(Req r) {
        if (uploadTokens.remove(r.p("token")) == null) throw new Fail(TOKEN, "上传token无效");
        if (r.file == null) throw new Fail(BAD, "缺少文件");
        String id = newToken(), name = r.fileName;
        files.put(id, new Object[]{r.file, r.fileType == null ? "application/octet-stream" : r.fileType});
        int dot = name.lastIndexOf('.');
        return m("fileId", id, "url", url() + "/file/get/" + id, "size", String.valueOf(r.file.length),
                "suffix", dot < 0 ? "" : name.substring(dot + 1), "name", name, "timestamp", String.valueOf(System.currentTimeMillis()));
    }

    /** Offline strokes: a list of point batches; one record per page, with its earliest write time. */
    private Object offline(Req r) {
        Account a = auth(r);
        JsonArray batches = array(r.body);
        Map<String, Map<String, Object>> pages = new LinkedHashMap<>();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        for (JsonElement batch : batches) {
            if (!batch.isJsonArray()) throw new Fail(BAD, "数据格式错误");
            for (JsonElement e : batch.getAsJsonArray()) {
                JsonObject pt = e.getAsJsonObject();
                String page = pt.has("pageId") ? pt.get("pageId").getAsString() : "0";
                long ts = pt.has("timeStamp") ? pt.get("timeStamp").getAsLong() : 0;
                Map<String, Object> rec = pages.get(page);
                if (rec == null) {
                    rec = m("offLineId", newToken(), "userId", a.userId, "areaId", page, "syncStatus", 1,
                            "syncTime", System.currentTimeMillis(), "title", "第" + page + "页", "ts", ts);
                    pages.put(page, rec);
                }
                if (ts < (Long) rec.get("ts")) rec.put("ts", ts);
            }
        }
        for (Map<String, Object> rec : pages.values()) rec.put("writeTime", f.format(new Date((Long) rec.remove("ts"))));
        a.strokes.add(r.body);
        return new ArrayList<>(pages.values());
    }

    private Object offlineCloud(Req r) {
        Tok t = valid(cloud, r.h("Authorization").replaceFirst("^Bearer ", ""));
        Account a = t == null ? null : accounts.get(t.userId);
        if (a == null) throw new Fail(TOKEN, "云平台token无效");
        JsonObject o = r.json();
        if (!o.has("strokeList") || !o.get("strokeList").isJsonArray()) throw new Fail(BAD, "缺少strokeList");
        a.strokes.add(r.body);
        return a.userId + "-" + a.strokes.size();
    }

    private Object pushParam(Req r) {
        Account a = auth(r);
        JsonObject o = r.json();
        a.pushId = str(o, "openId");
        a.pushType = str(o, "authType");
        return null;
    }

    private Object logout(Req r) {
        auth(r);
        String token = r.h("token").isEmpty() ? r.h("Authorization") : r.h("token");
        refresh.remove(access.remove(token).pair);
        return null;
    }

    private Object boundPens(Req r) { return boundPens(auth(r)); }

    private List<Map<String, Object>> boundPens(Account a) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, String> e : pens.entrySet()) if (e.getValue().equals(a.userId)) list.add(m("mac", e.getKey()));
        return list;
    }

    private Object bindPen(Req r) {
        Account a = auth(r);
        String mac = str(r.json(), "mac");
        if (mac == null || !mac.matches("[0-9A-Fa-f]{2}([:-]?[0-9A-Fa-f]{2})*")) throw new Fail(BAD, "mac不正确");
        pens.put(mac.toUpperCase(), a.userId);
        return mac.toUpperCase();
    }

    // ---- HTTP plumbing ---------------------------------------------------------------------

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = read(ex);
            int at = r.path.indexOf("/file/get/");
            if (at >= 0) {
                Object[] f = files.get(r.path.substring(at + 10));
                if (f == null) reply(ex, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                else reply(ex, 200, (String) f[1], (byte[]) f[0]);
                return;
            }
            Function<Req, Object> h = null;
            for (Map.Entry<String, Function<Req, Object>> e : routes.entrySet()) if (r.path.endsWith(e.getKey())) { h = e.getValue(); break; }
            Map<String, Object> env;
            if (h == null) {
                env = m("code", "404", "msg", "no such path: " + r.path);
            } else {
                try {
                    Object data;
                    synchronized (this) { data = h.apply(r); }
                    env = m("code", "200", "msg", "success", "message", data);
                } catch (Fail f) {
                    env = m("code", f.code, "msg", f.getMessage());
                }
            }
            if (verbose) System.out.println(ex.getRequestMethod() + " " + r.path + " -> " + gson.toJson(env));
            reply(ex, h == null ? 404 : 200, "application/json;charset=utf-8", gson.toJson(env).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            reply(ex, 500, "application/json;charset=utf-8", gson.toJson(m("code", "500", "msg", String.valueOf(e))).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(body); }
    }

    private static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.ex = ex;
        r.path = ex.getRequestURI().getRawPath();
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = ex.getRequestBody()) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        }
        byte[] raw = out.toByteArray();
        String type = r.h("Content-Type").toLowerCase();
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)").matcher(r.h("Content-Type"));
        if (type.startsWith("multipart/") && b.find()) multipart(raw, b.group(1), r);
        else if (type.contains("x-www-form-urlencoded")) form(new String(raw, StandardCharsets.UTF_8), r.p);
        else r.body = new String(raw, StandardCharsets.UTF_8);
        return r;
    }

    private static void form(String s, Map<String, String> into) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int eq = kv.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8");
            into.put(k, eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
        }
    }

    private static void multipart(byte[] raw, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length + 2, next = indexOf(raw, delim, start);
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (next < 0 || headEnd < 0 || headEnd > next) return;
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] body = Arrays.copyOfRange(raw, headEnd + 4, next - 2);
            String name = group(head, "(?i)[;\\s]name=\"([^\"]*)\""), file = group(head, "(?i)filename=\"([^\"]*)\"");
            if (file != null) {
                r.file = body;
                r.fileName = file;
                r.fileType = group(head, "(?im)^content-type:\\s*(\\S+)");
            } else if (name != null) {
                r.p.put(name, new String(body, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static int indexOf(byte[] a, byte[] b, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= a.length - b.length; i++) {
            for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static String group(String s, String regex) {
        Matcher m = Pattern.compile(regex).matcher(s);
        return m.find() ? m.group(1) : null;
    }

    private static JsonArray array(String json) {
        try { return new JsonParser().parse(json == null ? "" : json).getAsJsonArray(); }
        catch (RuntimeException e) { throw new Fail(BAD, "数据格式错误"); }
    }

    private static String str(JsonObject o, String k) {
        return o != null && o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : null;
    }

    /** A profile value to store: null for empty or "DEFAULT", which mean "leave unchanged". */
    private static String set(String v) { return v == null || v.isEmpty() || "DEFAULT".equals(v) ? null : v; }

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }
}
