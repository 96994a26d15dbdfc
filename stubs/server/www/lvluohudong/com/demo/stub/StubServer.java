// Stand-in for the app's backend, its SMS code and Qiniu cloud (servers that can't be had here): HTTP 127.0.0.1:80 + HTTPS :443.
package www.lvluohudong.com.demo.stub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Routes by path only (any host). API answers are {"error_code","msg","result"}; a missing or unknown token where
 * one is needed gives 401 "用户未登录". Lists page by PS; new uploads stay "审核中" for stub.review.ms (default 5 s).
 */
public class StubServer {
    static final String CDN = "http://cdn.example/", AK = "stub-ak", SK = "stub-sk", UP_HOST = "upload.qiniup.com";
    static final int PS = 5, HOT = 10;
    static final Gson G = new Gson();
    static final Random RND = new Random();
    static boolean started;
    static int seq = 1000;
    static List<JsonObject> users, videos, comments, activities, labels, messages, purse;
    static List<String> follows, zans, czans, collects;
    static Map<String, String> codes = new HashMap<>();
    static Map<String, byte[]> files = new HashMap<>();
    static Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
    static Map<String, H> routes = new HashMap<>();

    interface H {
        JsonObject run(Q q) throws Exception;
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: params from the query string and a form body together; label_id[] kept apart. */
    static class Q {
        String method, path, token, type;
        byte[] body;
        Map<String, String> p = new HashMap<>();
        List<String> labels = new ArrayList<>();

        String p(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int n(String k) {
            try {
                return (int) Double.parseDouble(p(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    public static synchronized void start() throws Exception {
        if (started) return;
        started = true;
        load();
        routes();
        ExecutorService ex = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        });
        char[] pw = "changeit".toCharArray();
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore", "target/stub-key.jks"))) {
            ks.load(in, pw);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        ssl.createSSLEngine(); // loads the JDK's TLS classes now, before Robolectric puts Conscrypt first
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        for (HttpServer s : new HttpServer[]{HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50), https}) {
            s.createContext("/", StubServer::handle);
            s.setExecutor(ex);
            s.start();
        }
        log("started on 127.0.0.1:80 and :443");
    }

    // ---- seed data (stubs/seed.json, next to the hosts file) ----
    static void load() throws IOException {
        File f = new File(new File(System.getProperty("jdk.net.hosts.file", "stubs/hosts")).getParentFile(), "seed.json");
        JsonObject s = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), UTF_8)).getAsJsonObject();
        users = list(s, "users");
        videos = list(s, "videos");
        comments = list(s, "comments");
        activities = list(s, "activities");
        labels = list(s, "labels");
        messages = list(s, "messages");
        purse = list(s, "purse");
        follows = pairs(s, "follows");
        zans = pairs(s, "zans");
        czans = pairs(s, "comment_zans");
        collects = pairs(s, "collects");
        for (JsonObject u : users)
            if (!u.has("head")) u.addProperty("head", CDN + "head/" + i(u, "users_id") + ".png");
        for (JsonObject v : videos) {
            int id = i(v, "videos_id");
            if (!v.has("url")) v.addProperty("url", CDN + "video/" + id + ".mp4");
            if (!v.has("cover")) v.addProperty("cover", CDN + "cover/" + id + ".png");
            for (String k : new String[]{"label", "referee"}) if (!v.has(k)) v.add(k, new JsonArray());
        }
    }

    static List<JsonObject> list(JsonObject s, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray(k)) l.add(e.getAsJsonObject());
        return l;
    }

    static List<String> pairs(JsonObject s, String k) {
        List<String> l = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray(k)) l.add(e.getAsJsonArray().get(0) + ":" + e.getAsJsonArray().get(1));
        return l;
    }

    // ---- small helpers ----
    static int i(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int j = 0; j < kv.length; j += 2)
            r.add((String) kv[j], kv[j + 1] instanceof JsonElement ? (JsonElement) kv[j + 1] : G.toJsonTree(kv[j + 1]));
        return r;
    }

    static JsonObject ok(Object result) {
        return o("error_code", 200, "msg", "ok", "result", result);
    }

    static String yn(boolean b) {
        return b ? "Y" : "N";
    }

    static void inc(JsonObject o, String k, int d) {
        o.addProperty(k, i(o, k) + d);
    }

    static String date(String f) {
        return new SimpleDateFormat(f).format(new Date());
    }

    static JsonObject find(List<JsonObject> l, String k, int id) {
        for (JsonObject x : l) if (i(x, k) == id) return x;
        return null;
    }

    static <T> List<T> sub(List<T> l, int from, int n) {
        return from >= l.size() ? new ArrayList<T>() : l.subList(from, Math.min(l.size(), from + n));
    }

    static JsonObject viewer(Q q) {
        for (JsonObject u : users) if (!q.token.isEmpty() && q.token.equals(s(u, "token"))) return u;
        return null;
    }

    static JsonObject me(Q q) {
        JsonObject u = viewer(q);
        if (u == null) throw new Fail(401, "用户未登录");
        return u;
    }

    /** The user named by "id", or else the token's user (the "mine" form of the home-page endpoints). */
    static JsonObject target(Q q) {
        if (q.p("id").isEmpty()) return me(q);
        JsonObject u = find(users, "users_id", q.n("id"));
        if (u == null) throw new Fail(404, "用户不存在");
        return u;
    }

    static JsonObject video(int id) {
        JsonObject v = find(videos, "videos_id", id);
        if (v == null) throw new Fail(404, "视频不存在");
        return v;
    }

    static boolean live(JsonObject v) {
        return !v.has("up_ms") || System.currentTimeMillis() - v.get("up_ms").getAsLong()
                >= Long.parseLong(System.getProperty("stub.review.ms", "5000"));
    }

    /** Published videos, newest (highest id) first. */
    static List<JsonObject> pub() {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : videos) if (live(v)) l.add(0, v);
        return l;
    }

    static int cnt(int id, int side) {
        int n = 0;
        for (String f : follows) if (f.split(":")[side].equals("" + id)) n++;
        return n;
    }

    /** Published videos of a user. */
    static int nv(int id) {
        int n = 0;
        for (JsonObject v : pub()) if (i(v, "author_user_id") == id) n++;
        return n;
    }

    /** A video with its author and the viewer's state filled in (one shape for every video list). */
    static JsonObject vj(JsonObject v, JsonObject me) {
        JsonObject r = v.deepCopy(), a = find(users, "users_id", i(v, "author_user_id"));
        int id = i(v, "videos_id"), n = 0;
        String k = i(me, "users_id") + ":";
        for (JsonObject c : comments) if (i(c, "videos_id") == id) n++;
        r.addProperty("author_user_name", s(a, "name"));
        r.addProperty("author_user_head", s(a, "head"));
        r.addProperty("comment_count", n);
        r.addProperty("follow_count", cnt(i(a, "users_id"), 1));
        r.addProperty("is_zan", yn(zans.contains(k + id)));
        r.addProperty("is_collect", yn(collects.contains(k + id)));
        r.addProperty("is_follow", yn(follows.contains(k + i(a, "users_id"))));
        r.addProperty("status", live(v) ? "审核通过" : "审核中");
        return r;
    }

    static JsonArray arr(List<JsonObject> l, JsonObject me) {
        JsonArray a = new JsonArray();
        for (JsonObject v : l) a.add(vj(v, me));
        return a;
    }

    static JsonObject cj(JsonObject c, JsonObject me, boolean kids) {
        JsonObject r = c.deepCopy(), u = find(users, "users_id", i(c, "users_id"));
        int id = i(c, "comment_id");
        r.addProperty("users_name", s(u, "name"));
        r.addProperty("users_head", s(u, "head"));
        r.addProperty("is_zan", yn(czans.contains(i(me, "users_id") + ":" + id)));
        if (kids) {
            JsonArray ch = new JsonArray();
            for (JsonObject x : comments) if (i(x, "parent_id") == id) ch.add(cj(x, me, false));
            r.add("children", ch);
        }
        return r;
    }

    static JsonObject act(JsonObject x) {
        return o("activity_id", i(x, "activity_id"), "name", s(x, "name"), "cover", s(x, "cover"),
                "start_time", s(x, "start_time"), "end_time", s(x, "end_time"),
                "is_end", yn(s(x, "end_time").compareTo(date("yyyy-MM-dd")) < 0));
    }

    static List<JsonObject> actVideos(Q q) {
        if (find(activities, "activity_id", q.n("id")) == null) throw new Fail(404, "活动不存在");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : pub()) if (i(v, "activity_id") == q.n("id")) l.add(v);
        return l;
    }

    static List<JsonObject> byZan(List<JsonObject> l) {
        l.sort((a, b) -> i(b, "zan") - i(a, "zan"));
        return l;
    }

    /** Recommendation order: most played first. */
    static List<JsonObject> rec() {
        List<JsonObject> l = pub();
        l.sort((a, b) -> i(b, "preview") - i(a, "preview"));
        return l;
    }

    /** get_hot / get_new: id=0 → page (0 and 1 both the first); page=0 + id → all newer, oldest first
     * (the app prepends them one by one); page>0 + id → the next PS older than id. */
    static JsonObject feed(Q q, boolean hot) {
        int id = q.n("id"), p = q.n("page");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject v : pub()) {
            int k = i(v, "videos_id");
            if ((!hot || i(v, "zan") >= HOT) && (id == 0 || (p == 0 ? k > id : k < id))) l.add(v);
        }
        if (id > 0 && p == 0) Collections.reverse(l);
        else l = sub(l, id == 0 ? Math.max(p - 1, 0) * PS : 0, PS);
        return ok(o("data", arr(l, viewer(q))));
    }

    static JsonObject login(String field, String value, Q q) {
        if (value.isEmpty()) throw new Fail(400, "参数错误");
        for (JsonObject u : users)
            if (value.equals(s(u, field))) return ok(o("token", s(u, "token"), "is_first", "N", "users_id", i(u, "users_id")));
        String name = q.p("name").isEmpty() ? "用户" + value.substring(Math.max(0, value.length() - 4)) : q.p("name");
        JsonObject u = o("users_id", ++seq, field, value, "name", name, "token", UUID.randomUUID().toString(),
                "head", q.p("head").isEmpty() ? CDN + "head/default.png" : q.p("head"),
                "sex", q.p("sex").isEmpty() ? 2 : q.n("sex"), "balance", 0, "withdraw", 0);
        users.add(u);
        return ok(o("token", s(u, "token"), "is_first", "Y", "users_id", seq));
    }

    static void msg(int to, int type, int from, String text, int videoId, String comment) {
        if (to != from) messages.add(o("users_id", to, "type", type, "provider_users_id", from, "message", text,
                "videos_id", videoId, "comment_content", comment, "create_time", date("yyyy-MM-dd HH:mm")));
    }

    static String b64(byte[] b) {
        return Base64.getUrlEncoder().encodeToString(b);
    }

    static String sign(String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(SK.getBytes(UTF_8), "HmacSHA1"));
        return b64(mac.doFinal(data.getBytes(UTF_8)));
    }

    // ---- the endpoints, keyed by the path after /api/v30x/ ----
    static void r(String k, H h) {
        routes.put(k, h);
    }

    static void routes() {
        r("get_version", q -> o("error_code", 200, "msg", "发现新版本，请更新后使用",
                "data", o("version", System.getProperty("stub.version", "1.0"))));
        r("login/send_login_message", q -> {
            String m = q.p("mobile"), c = String.format("%06d", RND.nextInt(1000000));
            if (!m.matches("1\\d{10}")) throw new Fail(400, "请输入正确的手机号");
            codes.put(m, c);
            log("sms " + m + " " + c);
            return ok(o());
        });
        r("login/mobile_login", q -> {
            if (q.p("verify").isEmpty() || !q.p("verify").equals(codes.get(q.p("mobile")))) throw new Fail(400, "验证码错误");
            codes.remove(q.p("mobile"));
            return login("mobile", q.p("mobile"), q);
        });
        r("login/qq_login", q -> login("qq_open_id", q.p("open_id"), q));
        r("login/wechat_login", q -> login("wechat_open_id", q.p("open_id"), q));
        r("login/get_qiniu_token", q -> {
            me(q);
            String p = b64(o("scope", "lvluo", "deadline", System.currentTimeMillis() / 1000 + 3600).toString().getBytes(UTF_8));
            return ok(o("qiniu_token", AK + ":" + sign(p) + ":" + p));
        });
        r("login/collection_user_info", q -> {
            JsonObject u = me(q);
            String h = q.p("head");
            if (!q.p("name").isEmpty()) u.addProperty("name", q.p("name"));
            if (!q.p("sex").isEmpty()) u.addProperty("sex", q.n("sex"));
            if (!h.isEmpty()) u.addProperty("head", h.startsWith("http") ? h : CDN + h);
            return ok(o());
        });
        r("user/get_user_info", q -> {
            JsonObject u = me(q);
            return ok(o("users_id", i(u, "users_id"), "head", s(u, "head"), "name", s(u, "name"), "sex", i(u, "sex")));
        });
        r("user/my_home_head", q -> {
            JsonObject u = target(q);
            int id = i(u, "users_id");
            return ok(o("users_id", id, "users_name", s(u, "name"), "users_head", s(u, "head"), "count_follow", cnt(id, 0),
                    "count_fans", cnt(id, 1), "count_videos", nv(id), "purse", i(u, "balance")));
        });
        r("user/my_home_videos", q -> {
            int id = i(target(q), "users_id");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : pub()) if (i(v, "author_user_id") == id) l.add(v);
            return ok(arr(l, viewer(q)));
        });
        H wallet = q -> {
            int id = i(target(q), "users_id");
            JsonArray a = new JsonArray();
            for (int j = purse.size() - 1; j >= 0; j--) if (i(purse.get(j), "users_id") == id) a.add(purse.get(j));
            return ok(a);
        };
        r("user/my_home_purse", wallet);
        r("user/get_my_purse_detail_list", wallet);
        r("user/get_my_purse", q -> {
            JsonObject u = me(q);
            return ok(o("balance", i(u, "balance"), "withdraw", i(u, "withdraw"), "total", i(u, "balance") + i(u, "withdraw")));
        });
        for (final int side : new int[]{0, 1})
            r(side == 0 ? "user/follow_list" : "user/fans_list", q -> {
                String id = "" + i(target(q), "users_id");
                JsonObject me = viewer(q);
                JsonArray a = new JsonArray();
                for (String f : follows) {
                    String[] ab = f.split(":");
                    if (!ab[side].equals(id)) continue;
                    JsonObject u = find(users, "users_id", Integer.parseInt(ab[1 - side]));
                    a.add(o("users_id", i(u, "users_id"), "users_name", s(u, "name"), "users_head", s(u, "head"),
                            "is_follow", yn(follows.contains(i(me, "users_id") + ":" + i(u, "users_id")))));
                }
                return ok(a);
            });
        r("user/follow", q -> {
            int a = i(me(q), "users_id"), b = q.n("id");
            if (find(users, "users_id", b) == null) throw new Fail(404, "用户不存在");
            if (a == b) throw new Fail(400, "不能关注自己");
            boolean on = !follows.remove(a + ":" + b);
            if (on) {
                follows.add(0, a + ":" + b);
                msg(b, 3, a, "关注了你", 0, null);
            }
            return o("error_code", 200, "msg", on ? "关注成功" : "已取消关注", "result", o("is_follow", yn(on)));
        });
        H none = q -> ok(o());
        r("behavior/users_behavior_for_follow", none);
        r("behavior/users_behavior_for_comment", none);
        r("app_push/collect_preview", none);
        r("behavior/users_behavior_for_videos", q -> {
            if (q.n("type") == 1) inc(video(q.n("id")), "preview", 1); // 1 = watched
            return ok(o());
        });
        r("behavior/collect", q -> ok(o("status", yn(collects.contains(i(me(q), "users_id") + ":" + q.n("id"))))));
        r("user/collect_list", q -> {
            JsonObject me = me(q);
            List<JsonObject> l = new ArrayList<>();
            for (String c : collects) {
                String[] uv = c.split(":");
                JsonObject v = find(videos, "videos_id", Integer.parseInt(uv[1]));
                if (uv[0].equals("" + i(me, "users_id")) && v != null) l.add(v);
            }
            return ok(arr(l, me));
        });
        r("delete/delete_collect", q -> ok(o("status", yn(collects.remove(i(me(q), "users_id") + ":" + q.n("id"))))));
        r("videos/collect_videos", q -> {
            String k = i(me(q), "users_id") + ":" + i(video(q.n("id")), "videos_id");
            boolean add = !collects.contains(k);
            if (add) collects.add(0, k);
            return ok(o("status", yn(add)));
        });
        r("user/upload_videos_list", q -> {
            JsonObject me = me(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : videos) if (i(v, "author_user_id") == i(me, "users_id")) l.add(0, v);
            return ok(arr(l, me));
        });
        r("delete/delete_videos", q -> {
            JsonObject v = find(videos, "videos_id", q.n("id"));
            return ok(o("status", yn(v != null && i(v, "author_user_id") == i(me(q), "users_id") && videos.remove(v))));
        });
        r("user/upload_videos", q -> {
            JsonObject u = me(q);
            if (q.p("url").isEmpty() || q.p("cover").isEmpty()) throw new Fail(400, "参数错误");
            if (q.n("size") > 100 * 1024) throw new Fail(500, "保存失败"); // over 100 MB
            JsonArray l = new JsonArray();
            for (String id : q.labels) {
                JsonObject x = find(labels, "label_id", Integer.parseInt(id));
                if (x != null && i(x, "label_id") != 0) l.add(s(x, "name"));
            }
            JsonObject v = o("videos_id", ++seq, "title", q.p("title"), "author_user_id", i(u, "users_id"), "time", q.n("time"),
                    "size", q.n("size"), "zan", 0, "preview", 0, "many", 0, "url", CDN + q.p("url"), "cover", CDN + q.p("cover"),
                    "videos_type", q.p("videos_type"), "label", l, "referee", new JsonArray(),
                    "create_time", date("yyyy-MM-dd"), "up_ms", System.currentTimeMillis());
            if (!q.p("activity_id").isEmpty()) v.addProperty("activity_id", q.n("activity_id"));
            videos.add(v);
            return o("error_code", 200, "msg", "上传成功", "result", o("videos_id", seq));
        });
        r("user/message_list", q -> {
            int id = i(me(q), "users_id");
            JsonArray a = new JsonArray();
            for (int j = messages.size() - 1; j >= 0; j--) {
                JsonObject m = messages.get(j), r = m.deepCopy();
                if (i(m, "users_id") != id) continue;
                JsonObject p = find(users, "users_id", i(m, "provider_users_id")), v = find(videos, "videos_id", i(m, "videos_id"));
                r.addProperty("provider_users_name", s(p, "name"));
                r.addProperty("provider_users_head", s(p, "head"));
                r.addProperty("videos_cover", s(v, "cover"));
                r.addProperty("is_follow", yn(follows.contains(id + ":" + i(p, "users_id"))));
                a.add(r);
            }
            return ok(a);
        });
        r("label/get_upload_videos_label", q -> {
            int id = i(me(q), "users_id");
            JsonArray a = new JsonArray();
            for (JsonObject l : labels) if (i(l, "users_id") == 0 || i(l, "users_id") == id) a.add(l);
            return ok(a);
        });
        r("label/add_label", q -> {
            int id = i(me(q), "users_id");
            String n = q.p("name").trim();
            if (n.isEmpty()) throw new Fail(400, "标签不能为空");
            if (n.length() > 5) throw new Fail(400, "标签不能超过5个字");
            for (JsonObject l : labels)
                if (n.equals(s(l, "name")) && (i(l, "users_id") == 0 || i(l, "users_id") == id)) return ok(l);
            JsonObject l = o("label_id", ++seq, "name", n, "users_id", id);
            labels.add(l);
            return ok(l);
        });
        r("activity/get_lists", q -> {
            JsonArray a = new JsonArray();
            for (int j = activities.size() - 1; j >= 0; j--) a.add(act(activities.get(j)));
            return ok(a);
        });
        r("activity/get_detail_head", q -> {
            JsonObject x = find(activities, "activity_id", q.n("id"));
            if (x == null) throw new Fail(404, "活动不存在");
            return ok(o("other", o("background_img", s(x, "background_img"), "is_end", act(x).get("is_end")),
                    "reward", x.get("reward"), "referee", x.get("referee"), "preferred", x.get("preferred")));
        });
        r("activity/get_detail_videos", q -> {
            List<JsonObject> l = actVideos(q);
            return ok(o("count_activity", l.size(), "activity_videos_lists", arr(sub(l, 0, 6), viewer(q))));
        });
        r("activity/get_activity_all_lists", q -> ok(arr(actVideos(q), viewer(q))));
        r("activity/get_referee_videos", q -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject v : actVideos(q)) if (v.getAsJsonArray("referee").size() > 0) l.add(v);
            return ok(arr(l, viewer(q)));
        });
        r("activity/get_front_zan", q -> ok(arr(sub(byZan(actVideos(q)), 0, 10), viewer(q))));
        r("activity/get_ranking", q -> { // top three by likes take the activity's reward amounts
            JsonArray a = arr(byZan(actVideos(q)), viewer(q)),
                    rw = find(activities, "activity_id", q.n("id")).getAsJsonObject("reward").getAsJsonArray("detail");
            for (int j = 0; j < a.size(); j++)
                a.get(j).getAsJsonObject().addProperty("many", j < rw.size() ? i(rw.get(j).getAsJsonObject(), "reward_many") : 0);
            return ok(a);
        });
        r("recomment/get_home", q -> {
            JsonObject me = viewer(q), cur = null;
            JsonArray banner = new JsonArray(), l = new JsonArray(), ups = new JsonArray();
            for (JsonObject x : activities) {
                banner.add(o("cover", s(x, "cover"), "activity_id", i(x, "activity_id")));
                if (cur == null || "N".equals(s(act(x), "is_end"))) cur = x;
            }
            for (JsonObject v : sub(rec(), 0, 14)) {
                JsonObject e = vj(v, me);
                e.addProperty("type", 1);
                l.add(e);
            }
            List<JsonObject> us = new ArrayList<>(users);
            us.remove(me);
            us.sort((a, b) -> cnt(i(b, "users_id"), 1) - cnt(i(a, "users_id"), 1));
            for (JsonObject u : us) { // UP owners: users with published videos, most fans first, up to 8
                int id = i(u, "users_id"), n = nv(id);
                if (n > 0 && ups.size() < 8) ups.add(o("up_id", id, "up_name", s(u, "name"), "up_head", s(u, "head"), "count_videos", n,
                        "is_follow", yn(follows.contains(i(me, "users_id") + ":" + id))));
            }
            l.add(o("type", 2, "up_lists", ups));
            l.add(o("type", 3, "activity_lists", act(cur)));
            return ok(o("banner", banner, "recomment_lists", l));
        });
        r("recomment/get_lists", q -> { // page p (the app starts at 2) → the p-th slice of 6
            JsonArray l = arr(sub(rec(), (Math.max(q.n("page"), 1) - 1) * 6, 6), viewer(q));
            for (JsonElement e : l) e.getAsJsonObject().addProperty("type", 1);
            return ok(o("recomment_lists", l));
        });
        r("videos/get_hot", q -> feed(q, true));
        r("videos/get_new", q -> feed(q, false));
        r("videos/get_detail", q -> {
            JsonObject v = video(q.n("id")), me = viewer(q);
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject x : pub())
                if (x != v) l.add(i(x, "author_user_id") == i(v, "author_user_id") ? 0 : l.size(), x);
            return ok(o("detail", vj(v, me), "list", arr(sub(l, 0, 6), me)));
        });
        r("videos/zan_videos", q -> { // a like earns the author 10 (0.01 yuan)
            JsonObject u = me(q), v = video(q.n("id")), a = find(users, "users_id", i(v, "author_user_id"));
            String k = i(u, "users_id") + ":" + i(v, "videos_id");
            if (zans.contains(k)) return ok(o("status", "N"));
            zans.add(k);
            inc(v, "zan", 1);
            inc(v, "many", 10);
            inc(a, "balance", 10);
            purse.add(o("users_id", i(a, "users_id"), "title", "视频《" + s(v, "title") + "》获赞", "many", 10,
                    "create_time", date("yyyy-MM-dd HH:mm")));
            msg(i(a, "users_id"), 1, i(u, "users_id"), "点赞", i(v, "videos_id"), null);
            return ok(o("status", "Y"));
        });
        r("comment/get_videos_comment", q -> { // newest first, PS a page; page absent = 1
            JsonObject me = viewer(q);
            List<JsonObject> top = new ArrayList<>();
            for (JsonObject c : comments) if (i(c, "videos_id") == q.n("id") && i(c, "parent_id") == 0) top.add(0, c);
            JsonArray a = new JsonArray();
            for (JsonObject c : sub(top, (Math.max(q.n("page"), 1) - 1) * PS, PS)) a.add(cj(c, me, true));
            return ok(a);
        });
        r("comment/get_children_comment", q -> {
            JsonObject c = find(comments, "comment_id", q.n("id"));
            if (c == null) throw new Fail(404, "评论不存在");
            return ok(cj(c, viewer(q), true));
        });
        r("comment/add_videos_comment", q -> {
            JsonObject u = me(q), v = video(q.n("videos_id")), par = null;
            String t = q.p("content").trim();
            int pid = q.n("parent_id");
            if (t.isEmpty()) throw new Fail(400, "评论内容不能为空");
            if (pid != 0 && (par = find(comments, "comment_id", pid)) == null) throw new Fail(404, "评论不存在");
            if (par != null && i(par, "parent_id") != 0) pid = i(par, "parent_id"); // replies stay one level deep
            comments.add(o("comment_id", ++seq, "videos_id", i(v, "videos_id"), "users_id", i(u, "users_id"), "parent_id", pid,
                    "content", t, "zan", 0, "create_time", System.currentTimeMillis()));
            if (par == null) msg(i(v, "author_user_id"), 2, i(u, "users_id"), "评论了你的视频", i(v, "videos_id"), t);
            else msg(i(par, "users_id"), 2, i(u, "users_id"), "回复了你的评论", i(v, "videos_id"), t);
            return ok(o("status", "Y", "comment_id", seq));
        });
        r("comment/zan_videos_comment", q -> {
            JsonObject c = find(comments, "comment_id", q.n("id"));
            String k = i(me(q), "users_id") + ":" + q.n("id");
            if (c == null) throw new Fail(404, "评论不存在");
            boolean add = !czans.contains(k);
            if (add) {
                czans.add(k);
                inc(c, "zan", 1);
            }
            return ok(o("status", yn(add)));
        });
    }

    // ---- HTTP ----
    static void handle(HttpExchange x) throws IOException {
        if (x.getRequestURI().getPath().startsWith("/api/") && Boolean.getBoolean("stub.down")) { // a test's "no network" for the API
            x.close();
            return;
        }
        Q q = new Q();
        String at = (x instanceof HttpsExchange ? "https://" : "http://") + x.getRequestHeaders().getFirst("Host");
        q.method = x.getRequestMethod();
        q.path = x.getRequestURI().getRawPath();
        q.token = x.getRequestHeaders().getFirst("token") == null ? "" : x.getRequestHeaders().getFirst("token");
        q.type = x.getRequestHeaders().getFirst("Content-Type") == null ? "" : x.getRequestHeaders().getFirst("Content-Type");
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        InputStream in = x.getRequestBody();
        for (int n; (n = in.read(buf)) > 0; ) bo.write(buf, 0, n);
        q.body = bo.toByteArray();
        form(q, x.getRequestURI().getRawQuery());
        if (q.type.startsWith("application/x-www-form-urlencoded")) form(q, new String(q.body, UTF_8));
        String key = q.path.replaceFirst("^/api/v30\\d/", "").replaceFirst("^/", ""), ct = "application/json; charset=utf-8";
        int status = 200;
        byte[] out;
        H h = routes.get(key);
        if (h != null || q.path.startsWith("/api/")) {
            JsonObject r;
            try {
                if (h == null) throw new Fail(404, "接口不存在");
                r = h.run(q);
            } catch (Fail f) {
                r = o("error_code", f.code, "msg", f.getMessage());
            } catch (Exception e) {
                r = o("error_code", 500, "msg", "服务器错误 " + e);
            }
            out = r.toString().getBytes(UTF_8);
            log(q.method + " " + at + q.path + " " + q.p
                    + (q.token.isEmpty() ? "" : " token") + " -> " + r.get("error_code"));
        } else if (key.equals("v2/query")) { // Qiniu AutoZone: upload hosts for the bucket
            JsonObject up = new JsonObject(), main = o("main", Collections.singletonList(UP_HOST));
            for (String k : new String[]{"acc", "src", "old_acc", "old_src"}) up.add(k, main);
            out = o("ttl", 86400, "up", up).toString().getBytes(UTF_8);
        } else if (q.method.equals("POST") && (q.type.startsWith("multipart/form-data") || key.matches("(mkblk|bput|mkfile)/.*"))) {
            JsonObject r;
            try {
                r = q.type.startsWith("multipart/form-data") ? upload(q) : block(q, key.split("/"), x.getRequestHeaders().getFirst("Authorization"));
            } catch (Exception e) {
                r = o("error", "bad request " + e, "code", 400);
            }
            status = r.has("error") ? i(r, "code") : 200;
            r.remove("code");
            out = r.toString().getBytes(UTF_8);
            x.getResponseHeaders().add("X-Reqid", UUID.randomUUID().toString().replace("-", ""));
            log("qiniu upload " + r + " -> " + status);
        } else {
            String ext = key.replaceFirst(".*\\.", "").toLowerCase();
            if (files.containsKey(key)) { // an uploaded key, served as it came
                out = files.get(key);
                ct = "application/octet-stream";
            } else if (ext.equals("apk")) {
                out = new byte[22]; // an empty zip
                out[0] = 'P'; out[1] = 'K'; out[2] = 5; out[3] = 6;
                ct = "application/vnd.android.package-archive";
            } else if (ext.matches("html?")) {
                out = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + key + "</title></head><body><p>"
                        + key + " " + q.p + "</p></body></html>").getBytes(UTF_8);
                ct = "text/html; charset=utf-8";
            } else if (ext.equals("mp4")) {
                out = "\0\0\0\u0018ftypmp42\0\0\0\0mp42isom".getBytes(ISO_8859_1);
                ct = "video/mp4";
            } else if (ext.matches("png|jpe?g|gif|webp")) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                for (int j = 0; j < 64 * 64; j++) img.setRGB(j % 64, j / 64, key.hashCode() & 0xffffff);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                ImageIO.write(img, "png", png);
                out = png.toByteArray();
                ct = "image/png";
            } else {
                status = 404;
                out = "not found".getBytes(UTF_8);
                ct = "text/plain";
            }
            log(q.method + " " + at + q.path + " -> " + status);
        }
        x.getResponseHeaders().add("Content-Type", ct);
        x.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        x.getResponseBody().write(out);
        x.close();
    }

    static void form(Q q, String s) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            String[] p = kv.split("=", 2);
            String k = URLDecoder.decode(p[0], "UTF-8"), v = p.length > 1 ? URLDecoder.decode(p[1], "UTF-8") : "";
            if (k.equals("label_id[]")) q.labels.add(v);
            else q.p.put(k, v);
        }
    }

    static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");

    /** Qiniu form upload: fields token, key, file (and crc32); stores the file under its key. */
    static JsonObject upload(Q q) throws Exception {
        Map<String, String> f = new HashMap<>();
        String bound = "--" + q.type.replaceFirst(".*boundary=\"?([^\";]+)\"?.*", "$1");
        for (String part : new String(q.body, ISO_8859_1).split(Pattern.quote(bound))) {
            int e = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(e < 0 ? "" : part.substring(0, e));
            if (m.find()) f.put(m.group(1), part.substring(e + 4, Math.max(e + 4, part.length() - 2)));
        }
        JsonObject bad = bad(f.get("token"));
        if (bad != null) return bad;
        byte[] data = f.containsKey("file") ? f.get("file").getBytes(ISO_8859_1) : new byte[0];
        CRC32 crc = new CRC32();
        crc.update(data);
        if (f.containsKey("crc32") && Long.parseLong(f.get("crc32")) != crc.getValue()) return o("error", "crc32 not match", "code", 406);
        return store(f.get("key"), data);
    }

    /** Qiniu block upload (files above 4 MB, header "Authorization: UpToken <token>"): mkblk/<size> and bput/<ctx>/<offset>
     * keep a block's bytes under its ctx and answer the chunk's crc32 (the SDK checks it); mkfile/<fsize>[/key/<b64>]
     * joins the blocks of the body's ctx list in order into the file. */
    static JsonObject block(Q q, String[] a, String auth) throws Exception {
        JsonObject bad = bad(auth == null ? null : auth.replaceFirst("^UpToken ", ""));
        if (bad != null) return bad;
        if (a[0].equals("mkfile")) {
            ByteArrayOutputStream f = new ByteArrayOutputStream();
            for (String c : new String(q.body, UTF_8).split(",")) f.write(blocks.remove(c).toByteArray());
            if (f.size() != Long.parseLong(a[1])) return o("error", "file size not match", "code", 400);
            String key = null;
            // Of the name/value pairs after the size, only key is read. The mimeType and x:
            // variables, which Qiniu's mkfile accepts, are ignored.
            for (int j = 2; j + 1 < a.length; j += 2) if (a[j].equals("key")) key = new String(Base64.getUrlDecoder().decode(a[j + 1]), UTF_8);
            return store(key, f.toByteArray());
        }
        String ctx = a[0].equals("mkblk") ? UUID.randomUUID().toString().replace("-", "") : a[1];
        ByteArrayOutputStream b = a[0].equals("mkblk") ? new ByteArrayOutputStream() : blocks.get(ctx);
        if (b == null || a[0].equals("bput") && b.size() != Integer.parseInt(a[2])) return o("error", "invalid ctx", "code", 701);
        b.write(q.body);
        blocks.put(ctx, b);
        CRC32 crc = new CRC32();
        crc.update(q.body);
        return o("ctx", ctx, "crc32", crc.getValue(), "offset", b.size(), "host", "http://" + UP_HOST);
    }

    /** An upload token's error reply, or null when it is good (AK:sign:policy, deadline not passed). */
    static JsonObject bad(String token) throws Exception {
        String[] t = token == null ? new String[0] : token.split(":");
        if (t.length != 3 || !t[0].equals(AK) || !sign(t[2]).equals(t[1])) return o("error", "bad token", "code", 401);
        // Only the deadline is read from the policy. Qiniu also holds an upload to the policy's
        // scope and any limits the policy sets.
        JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), UTF_8)).getAsJsonObject();
        return policy.get("deadline").getAsLong() < System.currentTimeMillis() / 1000 ? o("error", "expired token", "code", 401) : null;
    }

    /** Stores a file under its key (or its hash) and answers both. */
    static JsonObject store(String key, byte[] data) throws Exception {
        // The hash is 0x16 followed by the SHA-1 of all the data, at any size. Qiniu's etag does
        // so only up to 4 MB; above that it uses 0x96 and a SHA-1 over each block's SHA-1.
        byte[] sha = MessageDigest.getInstance("SHA-1").digest(data), etag = new byte[21];
        etag[0] = 0x16;
        System.arraycopy(sha, 0, etag, 1, 20);
        String hash = b64(etag);
        if (key == null) key = hash;
        // A taken key is overwritten here. Qiniu, under a bucket-only scope like the one
        // login/get_qiniu_token issues, refuses different content under an existing key.
        files.put(key, data);
        return o("key", key, "hash", hash);
    }

    static synchronized void log(String line) {
        try {
            File f = new File(System.getProperty("stub.log", "target/stub-server.log"));
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            Files.write(f.toPath(), (line + "\n").getBytes(UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException ignored) {
        }
    }
}
