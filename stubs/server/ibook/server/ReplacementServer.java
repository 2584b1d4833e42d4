/*
 * Serves the app's HTTP API from JSON data read once in the constructor. handle() splits the path,
 * sends GET /images/{name} and GET /content/{book}/{chapter} as raw bytes, and passes other GETs
 * and POSTs to get() and post(); many of their results are wrapped by ok() as
 * {"code":0,"data":...}. An HttpError becomes a JSON error with its own status, and any
 * RuntimeException becomes a 400. The exchange is closed whether or not an error occurs. Each
 * login issues a fresh token and removes the user's previous one from usersByToken, so points()
 * accepts only the latest token from a login made while this server runs.
 */
package ibook.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement for the book server the app talks to (not part of the app; for runs and tests here).
 * Plain JDK HTTP server on the loopback address. Every answer is computed from the data files in the
 * data directory (books.json: books, chapters, categories; site.json: hot words, book-city layouts,
 * specials, limit-free periods, unlock counts, recommender scenes; images/: covers and banners) and
 * from the request. Users (logins and their points) live in memory for the server's lifetime.
 * <p>
 * Encodings are the inverse of the app's decoders: chapter bodies are XOR-ed byte by byte with
 * {@link #CHAPTER_KEY} (SpUtils.decryptByte) and then sent as Base64 with header
 * {@code X-Content-Codec: base64} (util.ContentCodec / DecodeResponseInterceptor); login and points
 * payloads are AES-128/ECB/PKCS5Padding + Base64 (utils.device.CryptoUtil), with {@link #LOGIN_KEY}
 * for login and the key taken from the token (SocialLoginManager.deriveKeyFromToken) for points.
 * <p>
 * Errors: an unknown id answers 404, a bad request 400, a bad token 401, each with the body
 * {"code":&lt;status&gt;,"msg":"..."}.
 */
public class ReplacementServer {

    static final byte[] CHAPTER_KEY = "ibook".getBytes(StandardCharsets.US_ASCII);
    static final byte[] LOGIN_KEY = "CHANGE_ME_KEY_16".getBytes(StandardCharsets.US_ASCII);
    static final String CODEC_HEADER = "X-Content-Codec";
    static final int PAGE_SIZE = 10;

    private final HttpServer http;
    private final JsonObject site;
    private final List<JsonObject> books = new ArrayList<>();
    private final Map<String, JsonObject> booksById = new LinkedHashMap<>();
    private final JsonArray classify;
    private final File imageDir;
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    /** users by "provider:id" and by token */
    private final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, User> usersByToken = new ConcurrentHashMap<>();
    /** recommender actions received, in order */
    private final List<JsonObject> actions = new CopyOnWriteArrayList<>();

    static class User {
        String key;
        String name;
        String token;
        long gold;
        long bean;
    }

    /** Starts on the given port (0 = a free one) with the data directory {@link #defaultDataDir()}. */
    public static ReplacementServer start(int port) throws IOException {
        return start(port, defaultDataDir());
    }

    public static ReplacementServer start(int port, File dataDir) throws IOException {
        ReplacementServer server = new ReplacementServer(port, dataDir);
        server.http.start();
        return server;
    }

    /**
     * System property "ibook.server.data", else stubs/server/data under the working directory.
     */
    public static File defaultDataDir() {
        String dir = System.getProperty("ibook.server.data");
        return new File(dir != null ? dir : "stubs/server/data");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port/" - the value for ApiConstants.setServer. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Current points of a logged-in user ("google:id" / "fb:id"), or -1. */
    public long points(String userKey) {
        User u = users.get(userKey);
        return u == null ? -1 : u.gold;
    }

    /** Recommender actions received so far (bodies of action/log, one per action). */
    public List<JsonObject> actions() {
        return Collections.unmodifiableList(actions);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ReplacementServer server = args.length > 1 ? start(port, new File(args[1])) : start(port);
        System.out.println("ReplacementServer at " + server.url());
    }

    private ReplacementServer(int port, File dataDir) throws IOException {
        JsonObject all = read(new File(dataDir, "books.json"));
        for (JsonElement e : all.getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            books.add(b);
            booksById.put(str(b, "id"), b);
        }
        classify = all.getAsJsonArray("classify");
        site = read(new File(dataDir, "site.json"));
        imageDir = new File(dataDir, "images");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    private static JsonObject read(File f) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------------------------------------
    // dispatch

    static class HttpError extends Exception {
        final int status;

        HttpError(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> q = query(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            String[] p = path.replaceAll("^/+|/+$", "").split("/+");
            if ("GET".equals(method)) {
                if (path.startsWith("/images/")) {
                    image(ex, path.substring("/images/".length()));
                    return;
                }
                if (p.length == 3 && p[0].equals("content")) {
                    content(ex, p[1], p[2]);
                    return;
                }
                json(ex, 200, get(p, q));
            } else if ("POST".equals(method)) {
                byte[] body = readAll(ex.getRequestBody());
                json(ex, 200, post(ex, p, q, new String(body, StandardCharsets.UTF_8)));
            } else {
                throw new HttpError(405, "method not allowed");
            }
        } catch (HttpError e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", e.status);
            err.addProperty("msg", e.getMessage());
            json(ex, e.status, err);
        } catch (RuntimeException e) {
            JsonObject err = new JsonObject();
            err.addProperty("code", 400);
            err.addProperty("msg", "bad request: " + e);
            json(ex, 400, err);
        } finally {
            ex.close();
        }
    }

    private JsonElement get(String[] p, Map<String, String> q) throws HttpError {
        String path = String.join("/", p);
        if (path.equals("v1/classify")) return ok(classify);
        if (path.equals("v1/hot_words")) return ok(site.getAsJsonArray("hot_words"));
        if (path.equals("v1/ts")) {
            JsonObject d = new JsonObject();
            d.addProperty("ts", System.currentTimeMillis());
            return ok(d);
        }
        if (path.equals("v1/unlock_config")) return ok(site.getAsJsonObject("unlock_config"));
        if (path.equals("v1/limit_free")) return limitFree();
        if (path.equals("v1/finished")) return ok(page(filter(null, null, true), intParam(q, "page", 1)));
        if (path.equals("v1/shelf")) return shelf(gender(require(q, "sex")));
        if (path.equals("v1/latest")) return latest(require(q, "ids"));
        if (path.equals("v1/search")) return search(require(q, "keyword"));
        if (path.equals("v1/special_list")) return specialList();
        if (p.length == 3 && p[0].equals("v1") && p[1].equals("special")) return special(p[2]);
        if (p.length == 3 && p[0].equals("v1") && p[1].equals("book")) return bookInfo(book(p[2]));
        if (p.length == 4 && p[0].equals("v1") && p[1].equals("book") && p[3].equals("chapters")) return chapters(book(p[2]));
        if (p.length == 4 && p[0].equals("v1") && p[1].equals("classify") && p[3].equals("books")) {
            return classifyBooks(p[2], intParam(q, "tab", 0), intParam(q, "page", 1));
        }
        // v2/card/gender/{sex}/picked/{page}
        if (p.length == 6 && p[0].equals("v2") && p[1].equals("card") && p[2].equals("gender") && p[4].equals("picked")) {
            return bookCity(gender(p[3]), p[5]);
        }
        throw new HttpError(404, "no such path: " + path);
    }

    private JsonElement post(HttpExchange ex, String[] p, Map<String, String> q, String body) throws HttpError {
        String path = String.join("/", p);
        if (path.equals("v1/users/google_login")) return login("google", "google_info", body);
        if (path.equals("v1/users/fb_login")) return login("fb", "fb_info", body);
        if (path.equals("v1/users/dc_points")) return points(ex.getRequestHeaders().getFirst("BeeAuthorization"), body);
        if (path.equals("v1/books/batch")) return batch(parse(body));
        if (path.equals("recom/items")) return recommend(require(q, "sceneID"), parse(body));
        if (path.equals("action/log")) {
            require(q, "clientToken");
            JsonObject req = parse(body);
            for (JsonElement a : req.getAsJsonArray("actions")) actions.add(a.getAsJsonObject());
            JsonObject r = new JsonObject();
            r.addProperty("code", 0);
            r.addProperty("count", req.getAsJsonArray("actions").size());
            return r;
        }
        throw new HttpError(404, "no such path: " + path);
    }

    // ---------------------------------------------------------------------------------------------
    // books

    private JsonObject book(String id) throws HttpError {
        JsonObject b = booksById.get(id);
        if (b == null) throw new HttpError(404, "no book " + id);
        return b;
    }

    private static int wordCount(JsonObject b) {
        int n = 0;
        for (JsonElement c : b.getAsJsonArray("chapters")) n += chapterWords(c.getAsJsonObject());
        return n;
    }

    private static int chapterWords(JsonObject c) {
        int n = 0;
        for (JsonElement para : c.getAsJsonArray("paragraphs")) n += para.getAsString().length();
        return n;
    }

    private static JsonObject lastChapter(JsonObject b) {
        JsonArray cs = b.getAsJsonArray("chapters");
        return cs.get(cs.size() - 1).getAsJsonObject();
    }

    private JsonArray categories(JsonObject b) {
        JsonArray out = new JsonArray();
        for (JsonElement c : classify) {
            if (str(c.getAsJsonObject(), "id").equals(str(b, "classify"))) out.add(c.deepCopy());
        }
        return out;
    }

    /** The summary every list form shares (BookList.BookSummary, batch Detail, book-city DetailBean). */
    private JsonObject summary(JsonObject b) {
        JsonObject s = new JsonObject();
        s.addProperty("id", str(b, "id"));
        s.addProperty("name", str(b, "name"));
        s.addProperty("author", str(b, "author"));
        s.addProperty("cover", str(b, "cover"));
        s.addProperty("description", str(b, "description"));
        s.addProperty("finished", b.get("finished").getAsInt());
        s.addProperty("word_count", wordCount(b));
        s.addProperty("chapter_count", b.getAsJsonArray("chapters").size());
        s.addProperty("last_chapter", str(lastChapter(b), "name"));
        s.add("categories", categories(b));
        return s;
    }

    private JsonElement bookInfo(JsonObject b) {
        JsonObject d = summary(b);
        d.addProperty("provider", str(b, "provider"));
        d.addProperty("copyright", 1);
        d.addProperty("free_chapter_count", -1);
        d.addProperty("free_probation", -1);
        // related books: the same gender first, then the rest, without the book itself
        JsonArray rec = new JsonArray();
        for (JsonObject o : ordered(b.get("gender").getAsInt(), "hot")) {
            if (o == b) continue;
            JsonObject r = new JsonObject();
            r.addProperty("id", str(o, "id"));
            r.addProperty("name", str(o, "name"));
            r.addProperty("cover", str(o, "cover"));
            rec.add(r);
        }
        d.add("recommendation", rec);
        return ok(d);
    }

    private JsonElement chapters(JsonObject b) {
        JsonObject d = new JsonObject();
        d.addProperty("book_id", str(b, "id"));
        JsonArray cs = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("chapters")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", str(c, "id"));
            o.addProperty("name", str(c, "name"));
            o.addProperty("word_count", chapterWords(c));
            cs.add(o);
        }
        d.add("chapters", cs);
        return ok(d);
    }

    /** Chapter text: title line, then one paragraph a line; XOR with CHAPTER_KEY, then Base64. */
    private void content(HttpExchange ex, String bookId, String chapterId) throws IOException, HttpError {
        JsonObject chapter = null;
        for (JsonElement e : book(bookId).getAsJsonArray("chapters")) {
            if (str(e.getAsJsonObject(), "id").equals(chapterId)) chapter = e.getAsJsonObject();
        }
        if (chapter == null) throw new HttpError(404, "no chapter " + chapterId);
        StringBuilder text = new StringBuilder();
        for (JsonElement para : chapter.getAsJsonArray("paragraphs")) text.append("　　").append(para.getAsString()).append('\n');
        byte[] plain = text.toString().getBytes(StandardCharsets.UTF_8);
        byte[] cipher = new byte[plain.length];
        for (int i = 0; i < plain.length; i++) cipher[i] = (byte) (plain[i] ^ CHAPTER_KEY[i % CHAPTER_KEY.length]);
        byte[] body = Base64.getEncoder().encode(cipher);
        ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
        ex.getResponseHeaders().set(CODEC_HEADER, "base64");
        send(ex, 200, body);
    }

    /** Books of a gender first (0 = all), sorted by the rule; the other gender follows. */
    private List<JsonObject> ordered(int gender, String sort) {
        List<JsonObject> list = new ArrayList<>(books);
        Comparator<JsonObject> bySort;
        switch (sort) {
            case "new":
                bySort = Comparator.comparing((JsonObject b) -> str(b, "id")).reversed();
                break;
            case "words":
            case "hot":
                bySort = Comparator.comparingInt((JsonObject b) -> wordCount(b)).reversed();
                break;
            case "finished":
                bySort = Comparator.comparingInt((JsonObject b) -> -b.get("finished").getAsInt());
                break;
            case "serial":
                bySort = Comparator.comparingInt((JsonObject b) -> b.get("finished").getAsInt());
                break;
            default:
                bySort = Comparator.comparing((JsonObject b) -> str(b, "id"));
        }
        Comparator<JsonObject> byGender = Comparator.comparingInt((JsonObject b) -> gender == 0 || b.get("gender").getAsInt() == gender ? 0 : 1);
        list.sort(byGender.thenComparing(bySort));
        return list;
    }

    private List<JsonObject> filter(String classifyId, String keyword, boolean finishedOnly) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject b : books) {
            if (classifyId != null && !classifyId.equals(str(b, "classify"))) continue;
            if (finishedOnly && b.get("finished").getAsInt() != 1) continue;
            if (keyword != null && !(str(b, "name").contains(keyword) || str(b, "author").contains(keyword)
                    || str(b, "description").contains(keyword))) continue;
            out.add(b);
        }
        return out;
    }

    private JsonArray page(List<JsonObject> list, int page) throws HttpError {
        if (page < 1) throw new HttpError(400, "page starts at 1");
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(list.size(), page * PAGE_SIZE); i++) out.add(summary(list.get(i)));
        return out;
    }

    private JsonElement search(String keyword) throws HttpError {
        keyword = keyword.trim();
        if (keyword.isEmpty()) throw new HttpError(400, "empty keyword");
        JsonArray out = new JsonArray();
        for (JsonObject b : filter(null, keyword, false)) out.add(summary(b));
        return ok(out);
    }

    /** tab 0 = most words first, 1 = newest first, 2 = finished books only. */
    private JsonElement classifyBooks(String classifyId, int tab, int page) throws HttpError {
        boolean known = false;
        for (JsonElement c : classify) known |= str(c.getAsJsonObject(), "id").equals(classifyId);
        if (!known) throw new HttpError(404, "no classify " + classifyId);
        if (tab < 0 || tab > 2) throw new HttpError(400, "tab is 0, 1 or 2");
        List<JsonObject> list = filter(classifyId, null, tab == 2);
        if (tab == 0) list.sort(Comparator.comparingInt((JsonObject b) -> wordCount(b)).reversed());
        if (tab == 1) list.sort(Comparator.comparing((JsonObject b) -> str(b, "id")).reversed());
        return ok(page(list, page));
    }

    private JsonElement latest(String ids) throws HttpError {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject b = booksById.get(id.trim());
            if (b == null) continue; // local or removed books are left out, as for any unknown id
            JsonObject l = new JsonObject();
            l.addProperty("id", str(b, "id"));
            l.addProperty("name", str(b, "name"));
            l.addProperty("last_chapter", str(lastChapter(b), "name"));
            l.addProperty("chapter_count", b.getAsJsonArray("chapters").size());
            out.add(l);
        }
        return ok(out);
    }

    private JsonElement batch(JsonObject req) throws HttpError {
        JsonArray ids = req.getAsJsonArray("bookIds");
        if (ids == null) throw new HttpError(400, "bookIds missing");
        JsonArray out = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject b = booksById.get(id.getAsString());
            if (b == null) continue;
            JsonObject d = summary(b);
            d.addProperty("copyright", 1);
            d.addProperty("is_free", false);
            d.addProperty("free_probation", -1);
            out.add(d);
        }
        return ok(out);
    }

    /** type 1 = shelf banner, 7 = notice line, 8 = recommended books put on a new shelf. */
    private JsonElement shelf(int gender) {
        List<JsonObject> list = ordered(gender, "hot");
        JsonArray data = new JsonArray();
        data.add(section(1, list.subList(0, 3)));
        data.add(section(7, ordered(gender, "new").subList(0, 2)));
        data.add(section(8, list.subList(0, 3)));
        return ok(data);
    }

    private JsonObject section(int type, List<JsonObject> list) {
        JsonObject s = new JsonObject();
        s.addProperty("type", type);
        JsonArray detail = new JsonArray();
        for (JsonObject b : list) detail.add(cityDetail(b));
        s.add("detail", detail);
        return s;
    }

    private JsonObject cityDetail(JsonObject b) {
        JsonObject d = summary(b);
        d.addProperty("subtitle", str(b, "description").length() > 16 ? str(b, "description").substring(0, 16) : str(b, "description"));
        d.addProperty("banner", str(b, "cover"));
        d.addProperty("image", str(b, "cover"));
        d.addProperty("is_special", 0);
        return d;
    }

    // ---------------------------------------------------------------------------------------------
    // book city, specials, limit-free

    private JsonElement bookCity(int gender, String pageId) throws HttpError {
        JsonArray layout = site.getAsJsonObject("book_city").getAsJsonArray(pageId);
        if (layout == null) throw new HttpError(404, "no book-city page " + pageId);
        JsonArray data = new JsonArray();
        int n = 0;
        for (JsonElement e : layout) {
            JsonObject spec = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("id", pageId + "-" + (n++));
            s.addProperty("type", spec.get("type").getAsInt());
            s.addProperty("label", str(spec, "label"));
            s.addProperty("name", str(spec, "label"));
            s.addProperty("is_special", 0);
            JsonArray detail = new JsonArray();
            if (spec.has("special")) {
                JsonObject sp = specialById(str(spec, "special"));
                JsonObject d = new JsonObject();
                d.addProperty("id", str(sp, "id"));
                d.addProperty("name", str(sp, "name"));
                d.addProperty("banner", str(sp, "banner"));
                d.addProperty("image", str(sp, "banner"));
                d.addProperty("is_special", 1);
                detail.add(d);
            } else {
                List<JsonObject> list = ordered(gender, str(spec, "sort"));
                for (JsonObject b : list.subList(0, Math.min(list.size(), spec.get("count").getAsInt()))) detail.add(cityDetail(b));
            }
            s.add("detail", detail);
            data.add(s);
        }
        return ok(data);
    }

    private JsonObject specialById(String id) throws HttpError {
        for (JsonElement e : site.getAsJsonArray("specials")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        }
        throw new HttpError(404, "no special " + id);
    }

    /** Topic tab: one type-0 row per special (the app turns 0 into its topic row). */
    private JsonElement specialList() {
        JsonArray data = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("specials")) {
            JsonObject sp = e.getAsJsonObject();
            JsonObject s = new JsonObject();
            s.addProperty("id", str(sp, "id"));
            s.addProperty("type", 0);
            s.addProperty("name", str(sp, "name"));
            s.addProperty("label", str(sp, "name"));
            s.addProperty("banner", str(sp, "banner"));
            s.addProperty("is_special", 1);
            s.add("detail", new JsonArray());
            data.add(s);
        }
        return ok(data);
    }

    private JsonElement special(String id) throws HttpError {
        JsonObject sp = specialById(id);
        JsonObject d = new JsonObject();
        d.addProperty("id", str(sp, "id"));
        d.addProperty("name", str(sp, "name"));
        JsonArray detail = new JsonArray();
        for (JsonElement b : sp.getAsJsonArray("books")) detail.add(summary(book(b.getAsString())));
        d.add("detail", detail);
        return ok(d);
    }

    /**
     * Each period is a fixed window of period_minutes aligned to the epoch; the one holding the
     * current time is active, and the one before it is listed as ended.
     */
    private JsonElement limitFree() throws HttpError {
        long now = System.currentTimeMillis();
        JsonArray data = new JsonArray();
        for (JsonElement e : site.getAsJsonArray("limit_free")) {
            JsonObject spec = e.getAsJsonObject();
            long period = spec.get("period_minutes").getAsLong() * 60_000L;
            long start = now / period * period;
            JsonArray list = new JsonArray();
            for (JsonElement id : spec.getAsJsonArray("books")) {
                JsonObject b = book(id.getAsString());
                JsonObject o = new JsonObject();
                o.addProperty("id", str(b, "id"));
                o.addProperty("name", str(b, "name"));
                o.addProperty("cover", str(b, "cover"));
                list.add(o);
            }
            for (long s : new long[]{start - period, start}) {
                JsonObject d = new JsonObject();
                d.addProperty("active", s == start);
                d.addProperty("start_time_ts", s);
                d.addProperty("end_time_ts", s + period);
                d.add("book_list", list);
                data.add(d);
            }
        }
        JsonObject r = ok(data);
        r.addProperty("current_ts", now);
        return r;
    }

    // ---------------------------------------------------------------------------------------------
    // recommender

    /**
     * The scene's gender first, then the rest, without the item asked about; pageNum pages through
     * that order in steps of page_size and wraps around, so every page (refresh) is a new set.
     */
    private JsonElement recommend(String sceneId, JsonObject req) throws HttpError {
        JsonObject cfg = site.getAsJsonObject("recommend");
        JsonElement g = cfg.getAsJsonObject("scenes").get(sceneId);
        int gender = g == null ? 0 : g.getAsInt();
        String itemId = req.has("itemId") && !req.get("itemId").isJsonNull() ? req.get("itemId").getAsString() : null;
        if (!req.has("pageNum")) throw new HttpError(400, "pageNum missing");
        int pageNum = req.get("pageNum").getAsInt();
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject b : ordered(gender, "hot")) if (!str(b, "id").equals(itemId)) list.add(b);
        int size = Math.min(cfg.get("page_size").getAsInt(), list.size());
        JsonArray out = new JsonArray();
        for (int i = 0; i < size; i++) {
            JsonObject b = list.get((pageNum * size + i) % list.size());
            JsonObject item = new JsonObject();
            item.addProperty("item_id", str(b, "id"));
            item.addProperty("context", "scene=" + sceneId + ";page=" + pageNum + ";pos=" + i);
            out.add(item);
        }
        return out;
    }

    // ---------------------------------------------------------------------------------------------
    // login and points

    private JsonElement login(String provider, String infoKey, String body) throws HttpError {
        JsonObject req = parse(body);
        JsonObject userInfo;
        try {
            userInfo = parse(decrypt(str(req, "data"), LOGIN_KEY)).getAsJsonObject("user_info");
        } catch (Exception e) {
            throw new HttpError(400, "undecryptable login data");
        }
        JsonObject reply = new JsonObject();
        JsonObject info = userInfo == null ? null : userInfo.getAsJsonObject(infoKey);
        if (info == null || !info.has("id") || str(info, "id").isEmpty()) {
            reply.addProperty("code", "1");
        } else {
            String key = provider + ":" + str(info, "id");
            User u = users.computeIfAbsent(key, k -> {
                User n = new User();
                n.key = k;
                return n;
            });
            u.name = info.has("name") ? str(info, "name") : u.name;
            if (u.token != null) usersByToken.remove(u.token);
            u.token = token(key);
            usersByToken.put(u.token, u);
            reply.addProperty("code", "200");
            reply.addProperty("token", u.token);
            reply.addProperty("gold", String.valueOf(u.gold));
            reply.addProperty("bean", String.valueOf(u.bean));
        }
        JsonObject model = new JsonObject();
        model.addProperty("data", encrypt(reply.toString(), LOGIN_KEY));
        return model;
    }

    /** A fresh 160-character hex token per login (the app takes its key from chars 90..135). */
    private static String token(String userKey) {
        try {
            StringBuilder sb = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] seed = (userKey + ":" + System.nanoTime()).getBytes(StandardCharsets.UTF_8);
            while (sb.length() < 160) {
                seed = md.digest(seed);
                for (byte b : seed) sb.append(String.format("%02x", b));
            }
            return sb.substring(0, 160);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** SocialLoginManager.deriveKeyFromToken */
    static byte[] keyOf(String token) {
        byte[] key = new byte[16];
        for (int i = 0; i < 16; i++) key[i] = (byte) token.charAt(i * 3 + 90);
        return key;
    }

    /** Balance sync: {"type":"400","gold":n} sets the user's points to n. */
    private JsonElement points(String auth, String body) throws HttpError {
        if (auth == null || !auth.startsWith("ibook ")) throw new HttpError(401, "no token");
        User u = usersByToken.get(auth.substring("ibook ".length()));
        if (u == null) throw new HttpError(401, "unknown token");
        byte[] key = keyOf(u.token);
        JsonObject cmd;
        try {
            cmd = parse(decrypt(str(parse(body), "data"), key));
        } catch (Exception e) {
            throw new HttpError(400, "undecryptable points data");
        }
        JsonObject reply = new JsonObject();
        if (!"400".equals(str(cmd, "type"))) {
            reply.addProperty("code", "1");
        } else {
            long gold;
            try {
                gold = Long.parseLong(str(cmd, "gold").trim());
            } catch (NumberFormatException e) {
                throw new HttpError(400, "gold is not a number");
            }
            if (gold < 0) throw new HttpError(400, "negative gold");
            u.gold = gold;
            reply.addProperty("code", "200");
            reply.addProperty("gold", String.valueOf(u.gold));
            reply.addProperty("bean", String.valueOf(u.bean));
        }
        JsonObject model = new JsonObject();
        model.addProperty("data", encrypt(reply.toString(), key));
        return model;
    }

    static String encrypt(String plain, byte[] key) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
            return Base64.getEncoder().encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String decrypt(String base64, byte[] key) throws Exception {
        Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
        c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Arrays.copyOf(key, 16), "AES"));
        return new String(c.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------------
    // helpers

    private static JsonObject ok(JsonElement data) {
        JsonObject r = new JsonObject();
        r.addProperty("code", 0);
        r.add("data", data);
        return r;
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int gender(String s) throws HttpError {
        if (!s.equals("1") && !s.equals("2")) throw new HttpError(400, "sex is 1 or 2");
        return Integer.parseInt(s);
    }

    private static String require(Map<String, String> q, String k) throws HttpError {
        String v = q.get(k);
        if (v == null) throw new HttpError(400, k + " missing");
        return v;
    }

    private static int intParam(Map<String, String> q, String k, int def) throws HttpError {
        String v = q.get(k);
        if (v == null) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new HttpError(400, k + " is not a number");
        }
    }

    private static JsonObject parse(String body) throws HttpError {
        try {
            return new JsonParser().parse(body).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new HttpError(400, "body is not a JSON object");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            try {
                if (i > 0) q.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return q;
    }

    private void image(HttpExchange ex, String name) throws IOException, HttpError {
        File f = new File(imageDir, name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) throw new HttpError(404, "no image " + name);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        send(ex, 200, Files.readAllBytes(f.toPath()));
    }

    private void json(HttpExchange ex, int status, JsonElement body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] body) throws IOException {
        ex.sendResponseHeaders(status, body.length);
        OutputStream os = ex.getResponseBody();
        os.write(body);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
