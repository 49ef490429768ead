// Stand-in for the app's backend service: a small HTTP server (JDK HttpServer + Gson) answering every endpoint
// the app calls. Content (users, modules, labels, books, catalogs, articles, poems, words, questions, lectures,
// tasks) comes from data.json; everything else is kept in memory and computed from what the app sent.
// Every answer is the envelope {code, msg, desc, timestamp, success, data}; "{uid}" is the user id in the path.
//
// GET    /api/v1/user/get?stuId=                                  user: grade, userName, avator, authorityTag, permission
// PUT    /api/v1/user/tag                                         set role (authority) and add permissions of userIds
// POST   /api/v1/user/tag                                         remove permissions of userIds
// GET    /api/v1/home/module/desc                                 module list (id 4: moduleDesc = guide video zip URL)
// GET    /api/v2/home?stuId=                                      home cards, task state (doing, taskId, taskIds...)
// GET    /api/v2/home/nowProgress?schoolId=&stuId=                task state for new-task polling
// GET    /api/v1/level/user/{uid}/current_promotion               recent promotions (home marquee)
// GET    /api/v2/level/user/{uid}/moudle/{type}/detail            level, score, define and promotion counts
// PUT    /api/v1/level/user/{uid}/module/{type}/empty             reset the level (limited allowance)
// GET    /api/v1/level/user/{uid}/promotion/{id}/detail           level detail with promotionMark of a promotion
// POST   /api/v1/level/user/{uid}/module/{type}/define            count a study record toward the level define
// GET    /api/v{1,2}/prose/user/{uid}/directory                   difficulty lists (type 1)
// GET    /api/v{3,4,5}/prose/user/{uid}/directory                 difficulty directory (type 4; v4 = auditor; no currentDTO unlevelled)
// POST   /api/v2/prose/user/{uid}/start_practice?taskId=          pick an article for {label, labelIds, taskId}
// GET    /api/v3/prose/user/{uid}/start_practice?bookId&catalogId the article of a catalog (auditor)
// POST   /api/v{1,3}/prose/user/{uid}/article/{aid}/record        prose record (v3 answers level-up data)
// POST   /api/v1/ancient/save                                     poem record
// GET    /api/v{1,3}/prose/user/{uid}/records?page&size           prose history (v1 type 1, v3 type 4)
// GET    /api/v1/ancient/users/{uid}/record?page&size             poem history
// GET    /api/v1/word/users/{uid}/record?page&size                dictation history
// GET    /api/v2/literacy/user/getStudyDetail?model&id&articleId  one record's answers and article
// PUT    /api/v1/literacy/user/report?recoverId=                  save the progress of an open practice
// GET    /api/v1/literacy/user/getRecover?userId=                 the user's unfinished practice
// GET    /api/v1/literacy/user/deleteRecover?recoverId=           drop an unfinished practice
// POST   /api/v1/literacy/user/save                               store a practice for later resuming
// GET    /api/v1/literacy/task/users/{uid}/model/{type}/task?parentTaskId=   one task of a parent task
// GET    /api/v2/literacy/task/users/{uid}/model/{type}/tasks     the user's tasks of a module
// GET    /api/v2/literacy/task/users/{uid}/calendar?currentTime&startTime&endTime   week marks and day tasks
// POST   /api/v1/literacy/task                                    teacher side (not called by the app): publish a task
// GET    /api/v1/home/ranking?gradeId&period&rankType&userId      rank by score (types 2, 3)
// GET    /api/v1/home/pointRank?gradeId&period&rankType&userId    rank by points (type 4)
// GET    /api/v1/label?grade=                                     grade / scope / semester labels
// GET    /api/v2/books/resource?grade&scope&semester&model&userId book and catalog tree
// GET    /api/v3/books/resource?labelId=                          article catalogs of a difficulty (auditor)
// GET    /api/v1/ancient/users/{uid}/Learned?page&size            poems the user has studied
// GET    /api/v1/ancient/ancientLearning?userId&catalogId&articleId&bookId&taskId   a poem practice
// GET    /api/v1/ancient/users/{uid}/another?bookId&catalogId&parentCatalogId       another poem
// POST   /api/v1/word/users/{uid}/wordStudy?bookId&checkMode&taskId   words of catalogs (body: catalog ids)
// POST   /api/v1/word/getWordList                                 dictation round of word ids
// POST   /api/v1/word/users/{uid}/submit?isEnd=                   one dictation answer; isEnd=true saves the round
// GET    /api/v1/resource/user/{uid}/own_error                    today's error reports and the daily limit
// GET    /api/v1/resource/user/{uid}/all_error?status&type        error reasons
// POST   /api/v1/resource/user/{uid}/error_manage                 report a content error
// POST   /api/v1/guess/user/{uid}/article/{aid}/word/{index}      send a guess
// POST   /api/v1/guess/user/{uid}/article/{aid}/word/{index}/list others' guesses
// DELETE /api/v1/guess/user/{uid}/article/{aid}/word/{id}         withdraw / delete a guess
// POST   /api/v1/comment/user/{uid}/module/{m}/article/{aid}      send a comment (plain-text body)
// DELETE /api/v1/comment/user/{uid}/module/{m}/article/{aid}/{id} withdraw / delete a comment
// GET    /api/v1/comment/user/{uid}/module/{m}/article/{aid}/list others' comments
// GET    /files/.../*.mp3 | *.mp4 | *.cwp | *.zip                 made files: silent mp3, tiny mp4, lecture zip
package server;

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
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class Server {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    final JsonObject data = JsonParser.parseReader(new InputStreamReader(
            Objects.requireNonNull(Server.class.getResourceAsStream("data.json")), UTF_8)).getAsJsonObject();
    final List<Route> routes = new ArrayList<>();
    final List<JsonObject> tasks = new ArrayList<>();
    final List<Rec> recs = new ArrayList<>();
    final List<Ans> answers = new ArrayList<>();
    final Map<String, Sess> sessions = new LinkedHashMap<>();
    final Map<Integer, Lvl> levels = new HashMap<>();
    final List<Promo> promos = new ArrayList<>();
    final List<Say> says = new ArrayList<>();
    final Set<String> views = new HashSet<>();
    final List<Report> reports = new ArrayList<>();
    int seq = 1;
    HttpServer http;
    ExecutorService pool;

    interface Handler { Object handle(Req r); }
    record Route(String method, Pattern path, Handler h) {}
    record Ans(int uid, String wordId, boolean right, long taskId, long time) {}
    record Promo(int id, int uid, int level, long time, boolean up) {}
    record Say(int id, int uid, String aid, int kind, String word, String content) {}
    record Report(int uid, long time, JsonObject body) {}
    static final class Lvl { int level = -1, resets, sinceId; }   // records from id sinceId on count for the level
    static final class Rec {
        int id, uid, model, correct, result, labelId, type, points; long cost, time, taskId;
        String articleId = "", title, detail; List<String> total; boolean defined;
    }
    static final class Sess {
        String id, bookId, questionId, detail; int uid, model; JsonElement questions, lecture; long time;
    }
    static final class Fail extends RuntimeException {
        final int code;
        Fail(int code, String msg) { super(msg); this.code = code; }
    }

    /** One request: method, path groups, query (and form or JSON body fields), body. */
    static final class Req {
        final String method, body; final Map<String, String> q = new HashMap<>(); Matcher g; JsonElement json;
        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            body = new String(ex.getRequestBody().readAllBytes(), UTF_8);
            form(ex.getRequestURI().getRawQuery());
            try { json = JsonParser.parseString(body); } catch (RuntimeException e) { if (body.contains("=")) form(body); }
        }
        void form(String s) {
            if (s != null) for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) q.putIfAbsent(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
        }
        String p(String k) {
            String v = q.get(k);
            JsonElement e = v == null ? obj().get(k) : null;
            return e == null || e.isJsonNull() ? v : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }
        long l(String k) { String v = p(k); return v == null || v.isBlank() || v.equals("null") ? 0 : (long) Double.parseDouble(v); }
        int i(String k) { return (int) l(k); }
        String g(int n) { return g.group(n); }
        int uid() { return Integer.parseInt(g.group(1)); }
        JsonObject obj() { return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject(); }
        String text() { return json != null && json.isJsonPrimitive() ? json.getAsString() : body; }
    }

    public Server() {
        list("tasks").forEach(this::addTask);
        // user, roles, modules, home
        on("GET", "/api/v1/user/get", r -> r.p("stuId") == null || r.p("stuId").isEmpty() ? null : user(r.p("stuId")));
        on("PUT", "/api/v1/user/tag", r -> tag(r, true));
        on("POST", "/api/v1/user/tag", r -> tag(r, false));
        on("GET", "/api/v1/home/module/desc", r -> data.get("modules"));
        on("GET", "/api/v2/home", r -> progress(r.i("stuId"), true));
        on("GET", "/api/v2/home/nowProgress", r -> progress(r.i("stuId"), false));
        // levels
        on("GET", "/api/v1/level/user/{}/current_promotion", r -> List.of(m("module", 4, "promotions", promos.stream()
                .filter(p -> p.up && p.time > System.currentTimeMillis() - 7 * 86_400_000L)
                .map(p -> m("userId", p.uid, "userName", name(p.uid), "level", p.level)).toList())));
        on("GET", "/api/v2/level/user/{}/moudle/{}/detail", r -> levelDetail(r.uid(), Integer.parseInt(r.g(2))));
        on("PUT", "/api/v1/level/user/{}/module/{}/empty", r -> resetLevel(r.uid(), Integer.parseInt(r.g(2))));
        on("GET", "/api/v1/level/user/{}/promotion/{}/detail", r -> {
            Map<String, Object> d = levelDetail(r.uid(), 4);
            promos.stream().filter(p -> p.uid == r.uid() && String.valueOf(p.id).equals(r.g(2))).findFirst()
                    .ifPresent(p -> { d.put("promotionMark", p.up ? 1 : 2); d.put("level", p.level); });
            return d;
        });
        on("POST", "/api/v1/level/user/{}/module/{}/define", r -> define(r.uid(), Integer.parseInt(r.g(2)), r.i("studyId")));
        // classical prose (type 4; type 1 shares the paths)
        on("GET", "/api/v{}/prose/user/{}/directory", r -> directory(r.g(1), Integer.parseInt(r.g(2))));
        on("POST", "/api/v2/prose/user/{}/start_practice", r -> startProse(r));
        on("GET", "/api/v3/prose/user/{}/start_practice", r -> practice(r.uid(), 4,
                byCatalog(list("articles"), r.p("catalogId"), r.p("bookId")), r.p("bookId")));
        on("POST", "/api/v{}/prose/user/{}/article/{}/record", r -> record(Integer.parseInt(r.g(2)),
                r.g(1).equals("3") ? 4 : 1, r.g(3), r.obj()));
        on("POST", "/api/v1/ancient/save", r -> record(r.i("userId"), 3, r.p("articleId"), r.obj()));
        on("GET", "/api/v1/prose/user/{}/records", r -> history(r, 1));
        on("GET", "/api/v3/prose/user/{}/records", r -> history(r, 4));
        on("GET", "/api/v1/ancient/users/{}/record", r -> history(r, 3));
        on("GET", "/api/v1/word/users/{}/record", r -> history(r, 2));
        on("GET", "/api/v2/literacy/user/getStudyDetail", r -> {
            Rec rec = recs.stream().filter(x -> x.id == r.i("id")).findFirst().orElseThrow(() -> new Fail(404, "没有这条记录"));
            JsonObject item = find(list(rec.model == 3 ? "poems" : "articles"), "id", r.p("articleId"));
            return m("articleContent", item == null ? "" : first(item).get("stemContent").getAsString(), "historyDetail", rec.detail);
        });
        // unfinished practice (recover)
        on("PUT", "/api/v1/literacy/user/report", r -> {
            Sess s = sessions.get(r.p("recoverId"));
            if (s == null) throw new Fail(404, "没有这次练习: " + r.p("recoverId"));
            s.detail = r.text(); s.time = System.currentTimeMillis();
            return null;
        });
        on("GET", "/api/v1/literacy/user/getRecover", r -> sessions.values().stream()
                .filter(s -> s.uid == r.i("userId") && s.detail != null).max(Comparator.comparingLong(s -> s.time))
                .map(s -> m("lecture", s.lecture, "model", s.model, "questions", s.questions, "recoverId", s.id,
                        "studyDetail", s.detail, "bookId", s.bookId, "questionId", s.questionId, "userId", s.uid)).orElse(null));
        on("GET", "/api/v1/literacy/user/deleteRecover", r -> { sessions.remove(r.p("recoverId")); return null; });
        on("POST", "/api/v1/literacy/user/save", r -> {
            JsonObject b = r.obj();
            Sess s = session(r.i("userId"), r.i("model"), b.get("questions"), b.get("lecture"), r.p("bookId"), r.p("questionId"));
            if (r.p("recoverId") != null) { sessions.remove(s.id); s.id = r.p("recoverId"); sessions.put(s.id, s); }
            s.detail = r.p("studyDetail") == null ? "" : r.p("studyDetail");
            return null;
        });
        // tasks
        on("GET", "/api/v1/literacy/task/users/{}/model/{}/task", r -> tasksOf(r.uid(), Integer.parseInt(r.g(2))).stream()
                .filter(t -> r.l("parentTaskId") == 0 ? complete(t, r.uid()) < n(t, "studyGoal") : nl(t, "parentTaskId") == r.l("parentTaskId"))
                .findFirst().map(t -> taskBean(t, r.uid())).orElse(m("bookId", "", "hasScope", false, "studyGoal", 0,
                        "taskId", 0, "taskScopes", List.of(), "unit", 0, "createFrom", 0, "complete", 0)));
        on("GET", "/api/v2/literacy/task/users/{}/model/{}/tasks", r -> tasksOf(r.uid(), Integer.parseInt(r.g(2))).stream()
                .map(t -> taskBean(t, r.uid())).toList());
        on("GET", "/api/v2/literacy/task/users/{}/calendar", r -> calendar(r.uid(), r.l("currentTime"), r.l("startTime")));
        on("POST", "/api/v1/literacy/task", r -> addTask(r.obj()));
        // ranks
        on("GET", "/api/v1/home/ranking", r -> rank(r));
        on("GET", "/api/v1/home/pointRank", r -> rank(r));
        // ranges and books
        on("GET", "/api/v1/label", r -> data.get("rangeLabels"));
        on("GET", "/api/v2/books/resource", r -> books(r));
        on("GET", "/api/v3/books/resource", r -> {
            JsonObject book = find(list("books"), "model", "4");
            return m("bookId", s(book, "bookId"), "bookName", s(book, "bookName"), "showTag", false, "catalogs",
                    catalogs(book).stream().filter(c -> c.has("labelId") && (r.p("labelId") == null
                            || r.p("labelId").isEmpty() || s(c, "labelId").equals(r.p("labelId")))).map(c -> m(
                            "catalogId", s(c, "catalogId"), "catalogIndex", n(c, "catalogIndex"), "catalogName", s(c, "catalogName"),
                            "parentCatalogId", s(c, "parentCatalogId"), "successNum", String.valueOf(successNum(4, s(c, "catalogId"), 0)),
                            "toAudit", false, "isChecked", false)).toList());
        });
        // poems
        on("GET", "/api/v1/ancient/users/{}/Learned", r -> learned(r.uid()).stream()
                .skip((long) Math.max(0, r.i("page") - 1) * Math.max(1, r.i("size"))).limit(Math.max(1, r.i("size")))
                .map(p -> m("articleId", s(p, "id"), "articleTitle", s(p, "title"))).toList());
        on("GET", "/api/v1/ancient/ancientLearning", r -> {
            JsonObject poem = byCatalog(list("poems"), r.p("catalogId"), null);
            if (poem == null) poem = find(list("poems"), "id", r.p("articleId"));
            if (poem == null && !learned(r.i("userId")).isEmpty()) poem = learned(r.i("userId")).get(0);
            return practice(r.i("userId"), 3, need(poem == null ? byCatalog(list("poems"), null, r.p("bookId")) : poem), r.p("bookId"));
        });
        on("GET", "/api/v1/ancient/users/{}/another", r -> practice(r.uid(), 3, need(fewest(r.uid(), list("poems").stream()
                .filter(p -> isEmpty(r.p("bookId")) || s(p, "bookId").equals(r.p("bookId")))
                .filter(p -> !s(p, "catalogId").equals(r.p("catalogId")))
                .filter(p -> isEmpty(r.p("parentCatalogId")) || r.p("parentCatalogId").equals(s(catalog(s(p, "catalogId")), "parentCatalogId")))
                .toList())), r.p("bookId")));
        // dictation
        on("POST", "/api/v1/word/users/{}/wordStudy", r -> wordStudy(r));
        on("POST", "/api/v1/word/getWordList", r -> {
            JsonArray ids = r.obj().has("questionIds") ? r.obj().getAsJsonArray("questionIds") : new JsonArray(), lists = new JsonArray();
            ids.forEach(id -> { JsonObject w = find(list("words"), "questionId", id.getAsString()); if (w != null) lists.add(w); });
            Sess s = session(r.i("userId"), 2, lists, null, r.p("bookId"), r.p("questionId"));
            return m("lists", lists, "recoverId", s.id);
        });
        on("POST", "/api/v1/word/users/{}/submit", r -> {
            JsonObject b = r.obj();
            answers.add(new Ans(r.uid(), s(b, "wordId"), n(b, "currentWordStatus") == 0, nl(b, "taskId"), System.currentTimeMillis()));
            if (Boolean.parseBoolean(r.q.get("isEnd"))) {
                Rec rec = newRec(r.uid(), 2, b, "");
                rec.detail = s(b, "practiceDetail");
                rec.total = isEmpty(s(b, "totalArticleId")) ? List.of() : Arrays.asList(s(b, "totalArticleId").split("#"));
            }
            return m("costTime", nl(b, "costTime"), "result", n(b, "result"));
        });
        // error reports
        on("GET", "/api/v1/resource/user/{}/own_error", r -> m("dailyErrorCount", reportsToday(r.uid()),
                "dailyLimitCount", data.get("errorDailyLimit").getAsInt()));
        on("GET", "/api/v1/resource/user/{}/all_error", r -> list("errorReasons").stream()
                .filter(e -> isEmpty(r.p("status")) || s(e, "status").equals(r.p("status")))
                .filter(e -> isEmpty(r.p("type")) || s(e, "type").equals(r.p("type"))).toList());
        on("POST", "/api/v1/resource/user/{}/error_manage", r -> {
            if (reportsToday(r.uid()) >= data.get("errorDailyLimit").getAsInt()) throw new Fail(400, "今日上报次数已用完");
            reports.add(new Report(r.uid(), System.currentTimeMillis(), r.obj()));
            return null;
        });
        // guesses and comments (type 4)
        on("POST", "/api/v1/guess/user/{}/article/{}/word/{}", r -> say(r, 0, r.g(3)));
        on("POST", "/api/v1/guess/user/{}/article/{}/word/{}/list", r -> others(r, 0, r.g(3), "words"));
        on("DELETE", "/api/v1/guess/user/{}/article/{}/word/{}", r -> unsay(r.uid(), r.g(3)));
        on("POST", "/api/v1/comment/user/{}/module/{}/article/{}", r -> say(r, Integer.parseInt(r.g(2)), ""));
        on("DELETE", "/api/v1/comment/user/{}/module/{}/article/{}/{}", r -> unsay(r.uid(), r.g(4)));
        on("GET", "/api/v1/comment/user/{}/module/{}/article/{}/list", r -> others(r, Integer.parseInt(r.g(2)), "", "comments"));
    }

    void on(String method, String path, Handler h) {
        routes.add(new Route(method, Pattern.compile(path.replace("{}", "([^/]+)")), h));
    }

    // ---- server ----

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool = Executors.newFixedThreadPool(4, r -> { Thread t = new Thread(r, "server"); t.setDaemon(true); return t; }));
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = new Server().start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("server listening on http://127.0.0.1:" + port);
    }

    void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), host = ex.getRequestHeaders().getFirst("Host");
        String base = "http://" + (host != null ? host : "127.0.0.1:" + http.getAddress().getPort());
        byte[] out; String type = "application/json; charset=utf-8"; int status = 200, code = 200;
        try {
            if (path.startsWith("/files/")) {
                out = file(path, base);
                type = path.endsWith(".mp3") ? "audio/mpeg" : path.endsWith(".mp4") ? "video/mp4" : "application/zip";
            } else {
                Req r = new Req(ex);
                Object d = null; String msg = "success";
                try {
                    synchronized (this) { d = route(r, path); }
                } catch (Fail f) { code = f.code; msg = f.getMessage(); }
                catch (RuntimeException e) { code = 500; msg = String.valueOf(e); }
                out = GSON.toJson(m("code", code, "msg", msg, "desc", code == 200 ? "" : msg, "timestamp",
                        System.currentTimeMillis(), "success", code == 200, "data", d)).replace("{base}", base).getBytes(UTF_8);
            }
        } catch (Fail f) {
            status = code = f.code; out = f.getMessage().getBytes(UTF_8); type = "text/plain; charset=utf-8";
        }
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + code);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out); }
    }

    Object route(Req r, String path) {
        for (Route rt : routes) {
            Matcher mt = rt.path.matcher(path);
            if (rt.method.equals(r.method) && mt.matches()) { r.g = mt; return rt.h.handle(r); }
        }
        throw new Fail(404, "没有这个接口: " + r.method + " " + path);
    }

    // ---- helpers ----

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long nl(JsonObject o, String k) {
        String v = s(o, k);
        return v == null || v.isBlank() ? 0 : v.equals("true") ? 1 : v.equals("false") ? 0 : (long) Double.parseDouble(v);
    }

    static int n(JsonObject o, String k) { return (int) nl(o, k); }

    static boolean isEmpty(String s) { return s == null || s.isEmpty(); }

    static JsonObject need(JsonObject poem) {
        if (poem == null) throw new Fail(404, "没有找到古诗");
        return poem;
    }

    List<JsonObject> list(String k) {
        List<JsonObject> l = new ArrayList<>();
        data.getAsJsonArray(k).forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    static JsonObject find(List<JsonObject> l, String k, String v) {
        return l.stream().filter(o -> v != null && v.equals(s(o, k))).findFirst().orElse(null);
    }

    static JsonObject first(JsonObject item) { return item.getAsJsonArray("questionList").get(0).getAsJsonObject(); }

    static long dayStart(LocalDate d) { return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli(); }

    static LocalDate date(long ms) { return Instant.ofEpochMilli(ms).atZone(ZoneId.systemDefault()).toLocalDate(); }

    static boolean inPeriod(long t, int period) {
        LocalDate d = date(t), now = LocalDate.now();
        return switch (period) {
            case 1 -> d.equals(now);
            case 2 -> d.with(DayOfWeek.MONDAY).equals(now.with(DayOfWeek.MONDAY));
            case 3 -> YearMonth.from(d).equals(YearMonth.from(now));
            default -> true;
        };
    }

    JsonObject user(String id) {
        JsonObject u = find(list("users"), "id", id);
        if (u == null) throw new Fail(404, "用户不存在: " + id);
        return u;
    }

    String name(int uid) { JsonObject u = find(list("users"), "id", String.valueOf(uid)); return u == null ? "" : s(u, "userName"); }

    List<Rec> recsOf(int uid, int model) { return recs.stream().filter(x -> x.uid == uid && x.model == model).toList(); }

    long passes(int uid, String articleId) {
        return recs.stream().filter(x -> x.uid == uid && x.result == 0 && articleId.equals(x.articleId)).count();
    }

    /** The item of the list with the fewest passed records of the user (the first on a tie). */
    JsonObject fewest(int uid, List<JsonObject> items) {
        return items.stream().min(Comparator.comparingLong(a -> passes(uid, s(a, "id")))).orElse(null);
    }

    JsonObject catalog(String id) {
        return list("books").stream().flatMap(b -> catalogs(b).stream()).filter(c -> s(c, "catalogId").equals(id)).findFirst().orElse(null);
    }

    List<JsonObject> catalogs(JsonObject book) {
        List<JsonObject> l = new ArrayList<>();
        if (book != null) book.getAsJsonArray("catalogs").forEach(e -> l.add(e.getAsJsonObject()));
        return l;
    }

    /** The item at a catalog (or the first one under a unit catalog), else the first item of the book. */
    JsonObject byCatalog(List<JsonObject> items, String catalogId, String bookId) {
        for (JsonObject it : items) {
            JsonObject c = catalog(s(it, "catalogId"));
            if (!isEmpty(catalogId) && (catalogId.equals(s(c, "catalogId")) || catalogId.equals(s(c, "parentCatalogId")))) return it;
        }
        return isEmpty(bookId) ? null : find(items, "bookId", bookId);
    }

    /** Passed records of an article / poem at the catalog, or passed dictation rounds over the catalog. */
    long successNum(int model, String catalogId, int uid) {
        JsonObject item = find(list(model == 3 ? "poems" : "articles"), "catalogId", catalogId);
        String aid = item == null ? "-" : s(item, "id");
        return recs.stream().filter(x -> x.uid == uid && x.model == model && x.result == 0
                && (aid.equals(x.articleId) || x.total != null && x.total.contains(catalogId))).count();
    }

    // ---- user tags ----

    Object tag(Req r, boolean put) {
        JsonObject b = r.obj();
        for (JsonElement id : b.getAsJsonArray("userIds")) {
            JsonObject u = user(id.getAsString());
            if (put && b.has("authority")) u.addProperty("authorityTag", b.get("authority").getAsString());
            if (!b.has("permission")) continue;
            Set<JsonElement> perms = new LinkedHashSet<>(u.getAsJsonArray("permission").asList());
            if (put) perms.addAll(b.getAsJsonArray("permission").asList()); else perms.removeAll(b.getAsJsonArray("permission").asList());
            JsonArray a = new JsonArray();
            perms.forEach(a::add);
            u.add("permission", a);
        }
        return List.of();
    }

    // ---- tasks and home ----

    JsonObject addTask(JsonObject t) {
        if (!t.has("taskId")) t.addProperty("taskId", seq++);
        t.addProperty("dateTime", dayStart(LocalDate.now().plusDays(n(t, "day"))));
        tasks.add(t);
        return t;
    }

    /** Published tasks of the user (dated today or earlier), of one module (0 = all). */
    List<JsonObject> tasksOf(int uid, int model) {
        return tasks.stream().filter(t -> t.getAsJsonArray("userIds").asList().stream().anyMatch(e -> e.getAsInt() == uid))
                .filter(t -> nl(t, "dateTime") <= System.currentTimeMillis() && (model == 0 || n(t, "model") == model)).toList();
    }

    /** Words answered right (dictation tasks counted in words), else passed records, sent with the task or its parent. */
    int complete(JsonObject t, int uid) {
        long id = nl(t, "taskId"), parent = nl(t, "parentTaskId"); int model = n(t, "model");
        if (model == 2 && n(t, "unit") == 3) return (int) answers.stream().filter(a -> a.uid == uid && a.right
                && (a.taskId == id || a.taskId == parent)).map(Ans::wordId).distinct().count();
        return (int) recs.stream().filter(x -> x.uid == uid && x.model == model && x.result == 0
                && (x.taskId == id || x.taskId == parent)).count();
    }

    Map<String, Object> taskBean(JsonObject t, int uid) {
        List<Object> scopes = new ArrayList<>();
        t.getAsJsonArray("scopes").forEach(e -> scopes.add(m("catalogId", e.getAsString(), "catalogName",
                s(catalog(e.getAsString()), "catalogName"), "successNum", successNum(n(t, "model"), e.getAsString(), uid))));
        return m("bookId", s(t, "bookId"), "hasScope", nl(t, "hasScope") == 1, "studyGoal", n(t, "studyGoal"),
                "taskId", nl(t, "taskId"), "parentTaskId", nl(t, "parentTaskId"), "taskName", s(t, "taskName"),
                "taskScopes", scopes, "unit", n(t, "unit"), "createFrom", n(t, "createFrom"),
                "complete", complete(t, uid), "dateTime", nl(t, "dateTime"));
    }

    Map<String, Object> progress(int uid, boolean home) {
        List<JsonObject> all = tasksOf(uid, 0), open = all.stream().filter(t -> complete(t, uid) < n(t, "studyGoal")).toList();
        long parent = open.isEmpty() ? 0 : nl(open.get(0), "parentTaskId");
        Map<String, Object> d = m("doing", !open.isEmpty(), "taskId", parent,
                "subTaskIds", all.stream().filter(t -> parent != 0 && nl(t, "parentTaskId") == parent).map(t -> nl(t, "taskId")).toList(),
                "taskIds", open.stream().map(t -> nl(t, "taskId")).toList());
        if (!home) return d;
        d.put("force", !open.isEmpty());
        d.put("allTaskComplete", !all.isEmpty() && open.isEmpty());
        d.put("homeListRes", list("modules").stream().map(md -> {
            int tag = n(md, "id");
            List<JsonObject> mine = open.stream().filter(t -> n(t, "model") == tag).toList();
            Set<Integer> online = new HashSet<>();
            recs.stream().filter(x -> x.model == tag && inPeriod(x.time, 1)).forEach(x -> online.add(x.uid));
            sessions.values().stream().filter(x -> x.model == tag && inPeriod(x.time, 1)).forEach(x -> online.add(x.uid));
            return m("name", s(md, "moduleName"), "onlineCount", online.size(), "tag", tag,
                    "time", recsOf(uid, tag).stream().filter(x -> inPeriod(x.time, 1)).mapToLong(x -> x.cost).sum(),
                    "reaminCompelete", mine.stream().mapToInt(t -> n(t, "studyGoal") - complete(t, uid)).sum(),
                    "unit", mine.isEmpty() ? n(md, "unit") : n(mine.get(0), "unit"), "level", tag == 4 ? lvl(uid, 4).level : -1);
        }).toList());
        return d;
    }

    Object calendar(int uid, long current, long start) {
        List<JsonObject> ts = tasksOf(uid, 4);
        Function<LocalDate, List<JsonObject>> ofDay = day -> ts.stream().filter(t -> date(nl(t, "dateTime")).equals(day)).toList();
        List<Object> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            LocalDate day = date(start).plusDays(i);
            List<JsonObject> dayTasks = ofDay.apply(day);
            week.add(m("dateTime", dayStart(day), "state", dayTasks.isEmpty() ? 0
                    : dayTasks.stream().allMatch(t -> complete(t, uid) >= n(t, "studyGoal")) ? 1 : 2));
        }
        return m("calendarList", week, "currentTaskList", ofDay.apply(date(current)).stream().map(t -> taskBean(t, uid)).toList());
    }

    // ---- levels ----

    Lvl lvl(int uid, int model) { return levels.computeIfAbsent(uid * 10 + model, k -> new Lvl()); }

    List<JsonObject> labels() { return list("labels"); }

    int maxLevel() { return labels().stream().mapToInt(l -> n(l, "level")).max().orElse(0); }

    int labelLevel(int labelId) { JsonObject l = find(labels(), "labelId", String.valueOf(labelId)); return l == null ? 0 : n(l, "level"); }

    /** The label of the highest level not above the given one (the first label below all). */
    JsonObject labelOf(int level) {
        return labels().stream().filter(l -> n(l, "level") <= level).reduce((a, b) -> b).orElse(labels().get(0));
    }

    /** The label of the user's level, or (not levelled) the highest label of the user's grade. */
    JsonObject ownLabel(int uid) {
        int level = lvl(uid, 4).level, grade = n(user(String.valueOf(uid)), "grade");
        return level >= 0 ? labelOf(level) : labels().stream().filter(l -> n(l, "grade") <= grade).reduce((a, b) -> b).orElse(labels().get(0));
    }

    int currentRate(int uid, int model) {
        Lvl l = lvl(uid, model);
        int limit = n(data.getAsJsonObject("levelRule"), "limitRate");
        return l.level < 0 ? 0 : (int) Math.min(limit, recsOf(uid, model).stream().filter(x -> x.result == 0 && x.id >= l.sinceId).count());
    }

    Map<String, Object> levelDetail(int uid, int model) {
        Lvl l = lvl(uid, model); JsonObject rule = data.getAsJsonObject("levelRule"); List<Rec> rs = recsOf(uid, model);
        return m("currentResetNum", l.resets, "limitResetNum", n(rule, "limitResetNum"), "level", l.level, "maxLevel", maxLevel(),
                "limitPromotionNum", n(rule, "limitPromotionNum"),
                "currentPromotionNum", rs.stream().filter(x -> x.type == 1 && x.id >= l.sinceId).count(),
                "limitRate", n(rule, "limitRate"), "currentRate", currentRate(uid, model),
                "score", rs.stream().mapToInt(x -> x.points).sum(), "promotionMark", 0,
                "currentDefineRate", rs.stream().filter(x -> x.defined).count(), "maxDefineNum", n(rule, "maxDefineNum"));
    }

    Object resetLevel(int uid, int model) {
        Lvl l = lvl(uid, model);
        if (l.resets >= n(data.getAsJsonObject("levelRule"), "limitResetNum")) throw new Fail(400, "重置等级的机会已用完");
        l.resets++; l.level = -1; l.sinceId = seq;
        recs.removeIf(x -> x.uid == uid && x.model == model);
        return null;
    }

    /** Counts a record toward the level define; the last one sets the level (highest label passed, else 0). */
    Object define(int uid, int model, int studyId) {
        Rec rec = recs.stream().filter(x -> x.id == studyId && x.uid == uid).findFirst().orElseThrow(() -> new Fail(404, "没有这条学习记录"));
        Lvl l = lvl(uid, model);
        if (l.level >= 0) throw new Fail(400, "已完成定级");
        rec.defined = true;
        List<Rec> ds = recsOf(uid, model).stream().filter(x -> x.defined).toList();
        if (ds.size() >= n(data.getAsJsonObject("levelRule"), "maxDefineNum")) {
            l.level = ds.stream().filter(x -> x.result == 0).mapToInt(x -> labelLevel(x.labelId)).max().orElse(0);
            l.sinceId = seq;
        }
        return null;
    }

    Object directory(String version, int uid) {
        List<JsonObject> all = labels(), current, growUp = new ArrayList<>();
        if (version.equals("1") || version.equals("2")) {
            List<Object> lists = new ArrayList<>();
            for (int i = 0; i < all.size(); i++) lists.add(m("index", i, "label", s(all.get(i), "label"),
                    "labelDesc", s(all.get(i), "labelDesc"), "labelId", all.get(i).get("labelIds")));
            return m("lists", lists);
        }
        int level = lvl(uid, 4).level, grade = n(user(String.valueOf(uid)), "grade");
        current = version.equals("4") ? all : all.stream().filter(l -> level >= 0 ? n(l, "level") <= level : n(l, "grade") <= grade).toList();
        if (current.isEmpty()) current = all.subList(0, 1);
        for (JsonObject l : all) if (!current.contains(l)) growUp.add(l);
        return m("currentList", current, "growUpList", growUp, "currentDTO", level >= 0 ? labelOf(level) : null);
    }

    // ---- practice and records ----

    Sess session(int uid, int model, JsonElement questions, JsonElement lecture, String bookId, String questionId) {
        Sess s = new Sess();
        s.id = "R" + seq++; s.uid = uid; s.model = model; s.questions = questions; s.lecture = lecture;
        s.bookId = bookId; s.questionId = questionId; s.time = System.currentTimeMillis();
        sessions.put(s.id, s);
        return s;
    }

    Object practice(int uid, int model, JsonObject item, String bookId) {
        if (item == null) return m("recoverId", "", "questionList", List.of(), "lectures", null);
        Sess s = session(uid, model, item.get("questionList"), item.get("lecture"), isEmpty(bookId) ? s(item, "bookId") : bookId, s(item, "id"));
        return m("recoverId", s.id, "questionList", item.get("questionList"), "lectures", item.get("lecture"));
    }

    /** An article of the labels sent (the user's own label if none): the one the user passed least. */
    Object startProse(Req r) {
        int uid = r.uid(); Set<String> ids = new HashSet<>();
        if (r.obj().has("labelIds") && r.obj().get("labelIds").isJsonArray())
            r.obj().getAsJsonArray("labelIds").forEach(e -> ids.add(String.valueOf((int) e.getAsDouble())));
        if (ids.isEmpty()) ids.add(s(ownLabel(uid), "labelId"));
        return practice(uid, 4, fewest(uid, list("articles").stream().filter(a -> ids.contains(s(a, "labelId"))).toList()), null);
    }

    Rec newRec(int uid, int model, JsonObject b, String articleId) {
        Rec r = new Rec();
        r.id = seq++; r.uid = uid; r.model = model; r.time = System.currentTimeMillis(); r.articleId = articleId == null ? "" : articleId;
        r.correct = n(b, "correctNum"); r.result = n(b, "result"); r.cost = nl(b, "costTime"); r.taskId = nl(b, "taskId");
        r.title = s(b, "articleTitle"); r.detail = s(b, "studyDetail"); r.labelId = n(b, "labelId"); r.type = n(b, "type");
        r.points = r.correct + (r.result == 0 ? 10 : 0);
        recs.add(r);
        sessions.values().removeIf(x -> x.uid == uid && x.model == model);
        return r;
    }

    /** Saves a record; type 4 answers level-up data (a pass at full currentRate, or a passed promotion test, levels up;
     *  a promotion test that does not is a failed promotion, promotionMark 2). */
    Object record(int uid, int model, String articleId, JsonObject b) {
        Rec r = newRec(uid, model, b, articleId);
        if (model != 4) return true;
        Lvl l = lvl(uid, 4); int promotionId = 0; boolean up = false;
        if (l.level >= 0 && r.result == 0 && l.level < maxLevel()
                && (r.type == 1 || currentRate(uid, 4) >= n(data.getAsJsonObject("levelRule"), "limitRate"))) {
            l.level++; l.sinceId = seq; up = true;
            promos.add(new Promo(promotionId = seq++, uid, l.level, System.currentTimeMillis(), true));
        } else if (l.level >= 0 && r.type == 1) {
            promos.add(new Promo(promotionId = seq++, uid, l.level, System.currentTimeMillis(), false));
        }
        return m("promotionId", promotionId, "success", r.result == 0, "labelId", r.labelId, "studyId", r.id,
                "levelUp", up, "upLabelIds", up ? labelOf(l.level).get("labelIds") : null);
    }

    Object history(Req r, int model) {
        List<Rec> rs = new ArrayList<>(recsOf(r.uid(), model));
        rs.sort(Comparator.comparingInt((Rec x) -> x.id).reversed());
        int page = Math.max(1, r.i("page")), size = Math.max(1, r.i("size"));
        return m("currPage", page, "totalPage", Math.max(1, (rs.size() + size - 1) / size), "list",
                rs.stream().skip((long) (page - 1) * size).limit(size).map(x -> {
                    JsonObject label = find(labels(), "labelId", String.valueOf(x.labelId));
                    return m("id", x.id, "articleId", x.articleId, "clearanceTime", x.time, "correctNum", x.correct,
                            "totalArticleId", x.total, "costTime", x.cost, "result", x.result, "content", x.title,
                            "labelName", label == null ? "" : s(label, "label"));
                }).toList());
    }

    Object rank(Req r) {
        int type = r.i("rankType"), period = r.i("period"), grade = r.i("gradeId"); String me = r.p("userId");
        boolean point = type == 4;
        List<Map<String, Object>> rows = new ArrayList<>();
        for (JsonObject u : list("users"))
            if (!"auditor".equals(s(u, "authorityTag")) && (grade == 0 || n(u, "grade") == grade)) rows.add(rankRow(u, type, period));
        rows.removeIf(x -> ((Number) x.get(point ? "point" : "score")).intValue() == 0);
        rows.sort(Comparator.comparingInt((Map<String, Object> x) -> ((Number) x.get(point ? "point" : "score")).intValue()).reversed());
        if (rows.size() > 100) rows = rows.subList(0, 100);
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("rank", i + 1);
        Map<String, Object> myself = rows.stream().filter(x -> String.valueOf(x.get("userId")).equals(me)).findFirst()
                .orElseGet(() -> me == null || find(list("users"), "id", me) == null ? null : rankRow(user(me), type, period));
        return m("myself", myself, "rankList", rows);
    }

    Map<String, Object> rankRow(JsonObject u, int type, int period) {
        int uid = n(u, "id");
        List<Rec> rs = recsOf(uid, type).stream().filter(x -> inPeriod(x.time, period)).toList();
        long score = type == 2 ? answers.stream().filter(a -> a.uid == uid && a.right && inPeriod(a.time, period)).map(Ans::wordId).distinct().count()
                : rs.stream().filter(x -> x.result == 0).count();
        return m("rank", 0, "userId", uid, "studentName", s(u, "userName"), "schoolName", s(u, "schoolName"),
                "score", score, "level", lvl(uid, type).level, "point", rs.stream().mapToInt(x -> x.points).sum());
    }

    // ---- books, poems, words ----

    Object books(Req r) {
        JsonObject scope = find(data.getAsJsonObject("rangeLabels").getAsJsonArray("scope").asList().stream()
                .map(JsonElement::getAsJsonObject).toList(), "labelId", r.p("scope"));
        boolean anyGrade = scope != null && n(scope, "isShow") == 0;
        JsonObject book = list("books").stream().filter(b -> s(b, "model").equals(r.p("model")) && s(b, "scope").equals(r.p("scope"))
                && (anyGrade || s(b, "grade").equals(r.p("grade")) && s(b, "semester").equals(r.p("semester")))).findFirst().orElse(null);
        if (book == null) return m("bookId", "", "bookName", "", "catalogs", List.of(), "showTag", false);
        return m("bookId", s(book, "bookId"), "bookName", s(book, "bookName"), "showTag", nl(book, "showTag") == 1,
                "catalogs", catalogs(book).stream().map(c -> {
                    JsonObject c2 = c.deepCopy();
                    c2.addProperty("successNum", successNum(r.i("model"), s(c, "catalogId"), r.i("userId")));
                    return c2;
                }).toList());
    }

    /** Poems with a record of the user, latest first. */
    List<JsonObject> learned(int uid) {
        List<String> ids = new ArrayList<>();
        for (int i = recs.size() - 1; i >= 0; i--) if (recs.get(i).uid == uid && recs.get(i).model == 3 && !ids.contains(recs.get(i).articleId)) ids.add(recs.get(i).articleId);
        return ids.stream().map(id -> find(list("poems"), "id", id)).filter(Objects::nonNull).toList();
    }

    /** Words of the catalogs; unmastered = last answer wrong, view = never answered right. */
    Object wordStudy(Req r) {
        int uid = r.uid(); List<String> cats = new ArrayList<>();
        if (r.json != null && r.json.isJsonArray()) r.json.getAsJsonArray().forEach(e -> cats.add(e.getAsString()));
        if (cats.isEmpty() && r.i("checkMode") == 1) answers.stream().filter(a -> a.uid == uid)
                .map(a -> s(find(list("words"), "questionId", a.wordId), "catalogId")).filter(c -> c != null && !cats.contains(c)).forEach(cats::add);
        List<Object> dtos = new ArrayList<>(); List<String> unMaster = new ArrayList<>(), view = new ArrayList<>();
        for (String c : cats) {
            List<JsonObject> ws = list("words").stream().filter(w -> c.equals(s(w, "catalogId"))).toList();
            if (ws.isEmpty()) continue;
            dtos.add(m("catalogId", c, "catalogName", s(catalog(c), "catalogName"), "lists", ws));
            for (JsonObject w : ws) {
                String id = s(w, "questionId");
                List<Ans> as = answers.stream().filter(a -> a.uid == uid && id.equals(a.wordId)).toList();
                if (!as.isEmpty() && !as.get(as.size() - 1).right) unMaster.add(id);
                else if (as.stream().noneMatch(Ans::right)) view.add(id);
            }
        }
        return m("unMasterWordIdList", unMaster, "viewIds", view, "viewWordDTOS", dtos);
    }

    // ---- error reports, guesses, comments ----

    long reportsToday(int uid) { return reports.stream().filter(x -> x.uid() == uid && inPeriod(x.time(), 1)).count(); }

    Object say(Req r, int kind, String word) {
        String content = r.obj().has("content") ? s(r.obj(), "content") : r.text();
        Say s = new Say(seq++, r.uid(), r.g(kind == 0 ? 2 : 3), kind, word, content);
        says.add(s);
        return m("id", s.id(), "total", says.stream().filter(x -> x.aid().equals(s.aid()) && x.kind() == kind && x.word().equals(word)).count());
    }

    Object others(Req r, int kind, String word, String key) {
        String aid = r.g(kind == 0 ? 2 : 3);
        views.add(r.uid() + "|" + aid + "|" + word);
        Predicate<Say> here = x -> x.aid().equals(aid) && x.kind() == kind && x.word().equals(word);
        return m("total", says.stream().filter(here).count(), key, says.stream().filter(here).filter(x -> x.uid() != r.uid()).map(x -> {
            JsonObject u = find(list("users"), "id", String.valueOf(x.uid()));
            return m("id", x.id(), "userId", x.uid(), "content", x.content(), "isViewOther", views.contains(x.uid() + "|" + aid + "|" + word) ? 1 : 0,
                    "userName", u == null ? "" : s(u, "userName"), "avator", u == null || s(u, "avator") == null ? "" : s(u, "avator"));
        }).collect(Collectors.toList()));
    }

    /** Withdraws one's own guess or comment; an admin may delete anyone's. */
    Object unsay(int uid, String id) {
        Say s = says.stream().filter(x -> String.valueOf(x.id()).equals(id)).findFirst().orElseThrow(() -> new Fail(404, "内容不存在"));
        if (s.uid() != uid && !"admin".equals(s(user(String.valueOf(uid)), "authorityTag"))) throw new Fail(403, "不能删除别人的内容");
        says.remove(s);
        return "";
    }

    // ---- made files ----

    byte[] file(String path, String base) {
        String name = path.substring(path.lastIndexOf('/') + 1), stem = name.replaceFirst("\\.[^.]*$", "");
        if (name.endsWith(".mp3")) return mp3();
        if (name.endsWith(".mp4")) return mp4();
        if (!name.endsWith(".cwp") && !name.endsWith(".zip")) throw new Fail(404, "没有这个文件: " + path);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            String video = stem + "-1.mp4";
            z.putNextEntry(new ZipEntry("course.json"));
            z.write(GSON.toJson(m("title", stem, "videos", List.of(m("name", video, "url", base + "/files/video/" + video)))).getBytes(UTF_8));
            z.putNextEntry(new ZipEntry(video));
            z.write(mp4());
        } catch (IOException e) { throw new Fail(500, e.toString()); }
        return bo.toByteArray();
    }

    /** About a second of silence: 40 MPEG-1 Layer III frames (128 kbit/s, 44.1 kHz, mono) with empty side info. */
    static byte[] mp3() {
        byte[] b = new byte[417 * 40];
        for (int i = 0; i < b.length; i += 417) { b[i] = (byte) 0xFF; b[i + 1] = (byte) 0xFB; b[i + 2] = (byte) 0x90; b[i + 3] = (byte) 0xC0; }
        return b;
    }

    /** A tiny MP4: ftyp and free boxes only. */
    static byte[] mp4() {
        return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1',
                0, 0, 0, 8, 'f', 'r', 'e', 'e'};
    }
}
