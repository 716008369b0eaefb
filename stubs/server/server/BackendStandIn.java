// Stand-in for the app's backend (MyApplication's apiBase and the config's apiAddressSSL): a small HTTP server on
// 127.0.0.1 (JDK com.sun.net.httpserver) answering the JSONResultO envelope from records kept in memory, seeded from
// stubs/server/seed.json; it also stores uploaded files and serves them back.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.google.gson.stream.JsonReader;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendStandIn {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String API = "/mobile-api";
    private static final String FILES = "/files/";
    /** The data file, relative to the working directory (the project root under Maven); -Dbackend.seed overrides. */
    private static final String SEED = "stubs/server/seed.json";

    private final HttpServer http;
    private final ExecutorService pool;
    private final String host;
    private final Store store;
    private final Accounts accounts;
    private final Payments payments;
    private final Schools schools;
    private final Learnings learnings;
    private final Conferences conferences;
    private final Exams exams;
    private final Questions questions;
    private final Community community;
    private final Knowledge knowledge;
    private final Credits credits;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final Map<String, String> fileTypes = new HashMap<String, String>();

    private BackendStandIn(JsonObject seed, File folder) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        store = new Store(seed, host + FILES);
        accounts = new Accounts(store);
        payments = new Payments(store);
        schools = new Schools(store);
        learnings = new Learnings(store, payments);
        conferences = new Conferences(store);
        exams = new Exams(store);
        questions = new Questions(store);
        community = new Community(store);
        knowledge = new Knowledge(store);
        credits = new Credits(store);
        // Files named in the data file's "seedFiles" ({"name": "content"}) are served like uploads, at /files/<name>.
        JsonObject seedFiles = Store.obj(store.seed, "seedFiles");
        if (seedFiles != null) {
            for (String name : seedFiles.keySet()) {
                String type = URLConnection.guessContentTypeFromName(name);
                files.put(name, seedFiles.get(name).getAsString().getBytes(UTF8));
                fileTypes.put(name, type == null ? "application/octet-stream" : type);
            }
        }
        // The home entries' icons, files of the icons folder beside the data file, are served the same way.
        File[] icons = new File(folder, "icons").listFiles();
        for (File icon : icons == null ? new File[0] : icons) {
            files.put(icon.getName(), Files.readAllBytes(icon.toPath()));
            fileTypes.put(icon.getName(), URLConnection.guessContentTypeFromName(icon.getName()));
        }
        pool = Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server on a free port of 127.0.0.1 with the records of the data file. */
    public static BackendStandIn start() {
        File file = new File(System.getProperty("backend.seed", SEED));
        try {
            InputStreamReader in = new InputStreamReader(new FileInputStream(file), UTF8);
            try {
                return new BackendStandIn(JsonParser.parseReader(in).getAsJsonObject(), file.getAbsoluteFile().getParentFile());
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in: cannot start with " + file.getAbsolutePath(), e);
        }
    }

    /** "http://127.0.0.1:<port>/mobile-api" */
    public String apiBase() {
        return host + API;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- http

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith(FILES)) {
                String id = path.substring(FILES.length()).split("/")[0];
                byte[] bytes;
                String type;
                synchronized (store) {
                    bytes = files.get(id);
                    type = fileTypes.get(id);
                }
                send(ex, bytes == null ? 404 : 200, type, bytes == null ? new byte[0] : bytes);
                return;
            }
            if (!path.startsWith(API)) {
                send(ex, 404, "text/plain", new byte[0]);
                return;
            }
            String api = path.substring(API.length()).trim().replaceAll("^/+|/+$", "");
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            JsonObject envelope;
            synchronized (store) {
                envelope = answer(ex.getRequestMethod(), api, type, body, ex.getRequestURI().getRawQuery());
            }
            send(ex, 200, "application/json; charset=UTF-8", envelope.toString().getBytes(UTF8));
        } catch (RuntimeException e) {
            JsonObject failed = envelope("-1", "stand-in error: " + e, null);
            send(ex, 200, "application/json; charset=UTF-8", failed.toString().getBytes(UTF8));
        } finally {
            ex.close();
        }
    }

    private JsonObject answer(String method, String api, String type, byte[] body, String query) {
        try {
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
                return envelope("0", "上传成功", upload(api, type, body));
            }
            JsonObject req = parse(new String(body, UTF8));
            if (query != null) {
                // A ?token= parameter is ignored; on GET the other parameters stand for the query object's fields.
                for (String pair : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    String key = decode(kv[0]);
                    if (!"token".equals(key) && !req.has(key) && "GET".equals(method)) {
                        req.addProperty(key, kv.length > 1 ? decode(kv[1]) : "");
                    }
                }
            }
            return envelope("0", "操作成功", dispatch(method, api, req));
        } catch (Store.Fail f) {
            return envelope(f.code, f.getMessage(), null);
        }
    }

    private JsonElement dispatch(String method, String api, JsonObject req) {
        if ("common/config/query".equals(api)) {
            return config();
        }
        if ("member/createUrl".equals(api)) {
            // the join form's link: the data file's seed file member_apply_form.html, served like an upload
            return new JsonPrimitive(host + FILES + "member_apply_form.html");
        }
        if ("contribute/create_url".equals(api)) {
            // the contribute's page: the stand-in serves the contribute it names on a GET of this address
            JsonObject contribute = store.byId("contribute", Store.str(req.get("contributeId")));
            if (contribute == null) {
                throw new Store.Fail("record_not_exist", "记录不存在");
            }
            return new JsonPrimitive(apiBase() + "/contribute/query?resultType=1&id=" + Store.str(contribute.get("id")));
        }
        JsonElement answer = accounts.handle(method, api, req);
        if (answer == null) {
            answer = conferences.handle(api, req);
        }
        if (answer == null) {
            answer = exams.handle(api, req);
        }
        if (answer == null) {
            answer = schools.handle(api, req);
        }
        if (answer == null) {
            answer = learnings.handle(api, req);
        }
        if (answer == null) {
            answer = payments.handle(api, req);
        }
        if (answer == null) {
            answer = questions.handle(api, req);
        }
        if (answer == null) {
            answer = knowledge.handle(api, req);
        }
        if (answer == null) {
            answer = credits.handle(api, req);
        }
        if (answer == null) {
            answer = community.handle(api, req);
        }
        return answer != null ? answer : store.handle(api, req);
    }

    /** CommonConfig: the data file's config, with apiAddressSSL pointing back here and the entries not hidden or removed. */
    private JsonElement config() {
        JsonObject config = Store.obj(store.seed, "config");
        JsonObject c = config == null ? new JsonObject() : config.deepCopy();
        c.addProperty("apiAddress", apiBase());
        c.addProperty("apiAddressSSL", apiBase());
        c.addProperty("imagePrefix", host + FILES);
        c.addProperty("currentTime", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        for (JsonElement e : c.has("mainEntryList") ? c.getAsJsonArray("mainEntryList") : new JsonArray()) {
            JsonObject entry = e.getAsJsonObject();
            if (!Boolean.TRUE.equals(Store.bool(entry.get("remove"))) && !Boolean.FALSE.equals(Store.bool(entry.get("show")))) {
                list.add(entry);
            }
        }
        c.add("mainEntryList", list);
        return c;
    }

    /** Multipart upload: keeps the part named "filename" and answers an Image whose urls serve it back. */
    private JsonElement upload(String api, String type, byte[] body) {
        String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
        byte[] delimiter = ("--" + boundary).getBytes(UTF8);
        String name = null;
        byte[] data = null;
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(body, delimiter, start);
            int split = indexOf(body, "\r\n\r\n".getBytes(UTF8), start);
            if (next < 0 || split < 0 || split > next) {
                break;
            }
            String headers = new String(body, start, split - start, UTF8);
            String fileName = headers.replaceAll("(?is).*filename=\"([^\"]*)\".*", "$1");
            boolean named = headers.matches("(?is).*\\bname=\"filename\".*");
            if (data == null || named) {
                name = fileName.equals(headers) ? "file" : fileName;
                data = new byte[Math.max(0, next - 2 - (split + 4))];
                System.arraycopy(body, split + 4, data, 0, data.length);
            }
            if (named) {
                break;
            }
            at = next;
        }
        if (data == null) {
            throw new Store.Fail("upload_error", "没有上传文件");
        }
        int cut = api.lastIndexOf('/');
        JsonObject fields = new JsonObject();
        fields.addProperty("name", name);
        fields.addProperty("size", data.length);
        JsonObject image = store.newRecord(store.alias(cut < 0 ? api : api.substring(0, cut)), fields, null);
        String id = Store.str(image.get("id"));
        String url;
        try {
            url = host + FILES + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String contentType = URLConnection.guessContentTypeFromName(name);
        files.put(id, data);
        fileTypes.put(id, contentType == null ? "application/octet-stream" : contentType);
        store.place(image, "url", new JsonPrimitive(url));
        store.place(image, "contentType", new JsonPrimitive(fileTypes.get(id)));
        JsonObject specs = new JsonObject();
        specs.addProperty("default", url);
        specs.addProperty("source", url);
        store.place(image, "specImageMap", specs);
        return store.out(image);
    }

    // ---------------------------------------------------------------- helpers

    /** The body's first JSON value (PostEngine appends its token text after the JSON); anything else is {}. */
    private static JsonObject parse(String text) {
        if (text.trim().isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = JsonParser.parseReader(new JsonReader(new StringReader(text)));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException ex) {
            return new JsonObject();
        }
    }

    private static JsonObject envelope(String code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        if (data != null && !(data instanceof JsonNull)) {
            o.add("data", data);
        }
        return o;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException | IllegalArgumentException e) {
            return s;
        }
    }
}
