// Stand-in for the app's REST server and the UPYun upload service (see the class comment).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's REST server (the endpoints of ApiService2) and for the UPYun upload
 * service that note and report media go to. It runs in-process
 * on 127.0.0.1 with a free port (JDK HttpServer), starts from the seed file /standin/seed.json on
 * the class path and keeps all data in memory. The app reaches it through the system properties
 * "dongxingport.server" = {@link #baseUrl()} and "dongxingport.upload" = baseUrl() + "upload".
 *
 * This class holds the HTTP side: request parsing (query, form, multipart), the envelope, the
 * files it serves back (uploads and generated seed images) and the UPYun stand-in. The data is in
 * {@link Db}, one handler per endpoint in {@link Api}.
 */
public class AppServer {

    final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    final Random random = new Random();
    final Db db;
    private final Api api;
    private final HttpServer http;
    private final ExecutorService pool;
    private final String base;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private long clockOffset;

    /** One endpoint: returns the envelope's data, or a {@link Raw} body, or throws a {@link Fail}. */
    interface Route {
        Object handle(Req r) throws Exception;
    }

    /** Starts a new server from the seed on 127.0.0.1 with a free port. */
    public static AppServer start() {
        return start(0);
    }

    /** As start(), with the server's clock, and so the seed's dates, moved by clockOffset seconds. */
    public static AppServer start(long clockOffset) {
        try {
            return new AppServer(clockOffset);
        } catch (IOException e) {
            throw new IllegalStateException("the stand-in server did not start", e);
        }
    }

    private AppServer(long clockOffset) throws IOException {
        this.clockOffset = clockOffset;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        base = "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        db = new Db(this);
        api = new Api(this, db);
        api.register(routes);
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "standin-http");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::exchange);
        http.start();
    }

    /** "http://127.0.0.1:&lt;port&gt;/" */
    public String baseUrl() {
        return base;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Moves the server's clock (token expiry, SMS codes, survey ends, new dates) forward. */
    public synchronized void advanceClock(long seconds) {
        clockOffset += seconds;
    }

    /** The server's clock, in seconds. */
    synchronized long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String path = ex.getRequestURI().getPath();
            while (path.startsWith("/")) path = path.substring(1);
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith("files/") && (method.equals("GET") || method.equals("HEAD"))) {
                serveFile(ex, path.substring("files/".length()), method.equals("HEAD"));
                return;
            }
            if (path.startsWith("share/") && method.equals("GET")) {
                String html;
                synchronized (this) {
                    html = api.sharePage(path.substring("share/".length()));
                }
                if (html == null) send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req r = new Req(method, path, ex.getRequestHeaders(), ex.getRequestURI().getRawQuery(), body);
            Route route = routes.get(method + " " + path);
            if (route == null && method.equals("PUT") && path.startsWith("api/member/saveMemberInfo/")) {
                r.pathId = path.substring("api/member/saveMemberInfo/".length());
                route = api::saveMemberInfo;
            }
            if (route == null && method.equals("POST") && path.equals("upload")) route = this::upyun;
            if (route == null) {
                sendJson(ex, 404, envelope(404, false, r.t("接口不存在", "No such endpoint"), null));
                return;
            }
            Object result;
            try {
                synchronized (this) {
                    result = route.handle(r);
                }
            } catch (Fail f) {
                sendJson(ex, f.http, envelope(f.code, false, f.getMessage(), null));
                return;
            }
            if (result instanceof Raw) {
                Raw raw = (Raw) result;
                sendJson(ex, raw.http, raw.body);
            } else {
                String msg = r.msg != null ? r.msg : r.t("操作成功", "Success");
                sendJson(ex, 200, envelope(200, true, msg, gson.toJsonTree(result)));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                sendJson(ex, 500, envelope(500, false, "Server error: " + t, null));
            } catch (IOException ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** The response envelope: status is always present, data is null when there is none. */
    static JsonObject envelope(int code, boolean status, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", status);
        o.addProperty("message", message);
        o.add("data", data);
        return o;
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** A refusal or an HTTP error: answered as the envelope with status false. */
    static final class Fail extends RuntimeException {
        final int http;
        final int code;

        Fail(int http, int code, String message) {
            super(message);
            this.http = http;
            this.code = code;
        }
    }

    /** A body sent as it is, outside the usual envelope (api/upload, the UPYun stand-in). */
    static final class Raw {
        final int http;
        final JsonObject body;

        Raw(int http, JsonObject body) {
            this.http = http;
            this.body = body;
        }
    }

    /** One uploaded part of a multipart body. */
    static final class Part {
        String filename;
        String type;
        byte[] data;
    }

    /** A request: its parameters from the query (GET/DELETE) or the body (POST/PUT), and its caller. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, Part> parts = new HashMap<>();
        final String token;
        final boolean en;
        String pathId;
        /** The success message; a default one is used when a handler sets none. */
        String msg;

        Req(String method, String path, Headers headers, String rawQuery, byte[] body) {
            this.method = method;
            this.path = path;
            parseForm(rawQuery, p);
            if (!method.equals("GET") && !method.equals("DELETE") && !method.equals("HEAD") && body.length > 0) {
                String boundary = null;
                List<String> types = headers.get("Content-Type");
                if (types != null) {
                    for (String type : types) {
                        Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
                        if (m.find()) boundary = m.group(1);
                    }
                }
                String text = new String(body, StandardCharsets.UTF_8);
                if (boundary == null && text.startsWith("--")) {
                    int eol = text.indexOf("\r\n");
                    if (eol > 2) boundary = text.substring(2, eol);
                }
                if (boundary != null) {
                    parseMultipart(body, boundary, p, parts);
                } else if (text.trim().startsWith("{")) {
                    for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                        if (e.getValue().isJsonPrimitive()) p.put(e.getKey(), e.getValue().getAsString());
                        else if (!e.getValue().isJsonNull()) p.put(e.getKey(), e.getValue().toString());
                    }
                } else {
                    parseForm(text, p);
                }
            }
            String auth = "";
            List<String> values = headers.get("Authorization");
            if (values != null) {
                for (String v : values) {
                    if (v != null && !v.trim().isEmpty()) {
                        auth = v.trim();
                        break;
                    }
                }
            }
            token = stripBearer(auth);
            String locale = p.get("locale");
            if (locale == null || locale.isEmpty()) locale = headers.getFirst("Dxka-Device-Authorization");
            en = locale != null && locale.toLowerCase(Locale.ROOT).startsWith("en");
        }

        /** The text in the request's locale. */
        String t(String zh, String english) {
            return en ? english : zh;
        }

        String s(String key) {
            String v = p.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) {
            return p.containsKey(key);
        }

        int i(String key) {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** "Bearer abc" gives "abc"; one prefix is removed. */
    static String stripBearer(String value) {
        String v = value == null ? "" : value.trim();
        if (v.regionMatches(true, 0, "Bearer ", 0, 7)) v = v.substring(7).trim();
        return v;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Map<String, String> fields, Map<String, Part> parts) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0) break;
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headerEnd + 4, next);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            Matcher type = Pattern.compile("(?i)content-type:\\s*([^\\r\\n]+)").matcher(headers);
            if (name.find()) {
                if (file.find()) {
                    Part part = new Part();
                    part.filename = file.group(1);
                    part.type = type.find() ? type.group(1).trim() : "";
                    part.data = data;
                    parts.put(name.group(1), part);
                } else {
                    fields.put(name.group(1), new String(data, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ------------------------------------------------------------------ files

    private static final class StoredFile {
        final byte[] data;
        final String type;

        StoredFile(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    /** Stores bytes under a path ("notes/images/a.png") and returns the absolute URL that serves them. */
    synchronized String storeFile(String path, byte[] data, String type) {
        files.put(path, new StoredFile(data, type));
        return fileUrl(path);
    }

    String fileUrl(String path) {
        StringBuilder url = new StringBuilder(base).append("files");
        for (String segment : path.split("/")) {
            try {
                url.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return url.toString();
    }

    /** The stored file's bytes, or null. */
    synchronized byte[] fileData(String path) {
        StoredFile f = files.get(path);
        return f == null ? null : f.data;
    }

    /** A relative path with no "..", no empty segments and no leading slash, or null. */
    static String cleanPath(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : path.replace('\\', '/').split("/")) {
            if (segment.isEmpty() || segment.equals(".")) continue;
            if (segment.equals("..")) return null;
            if (out.length() > 0) out.append('/');
            out.append(segment);
        }
        return out.length() == 0 ? null : out.toString();
    }

    private void serveFile(HttpExchange ex, String path, boolean head) throws IOException {
        StoredFile f;
        synchronized (this) {
            f = files.get(path);
            if (f == null && path.startsWith("seed/")) {
                f = generateSeedFile(path);
                if (f != null) files.put(path, f);
            }
        }
        if (f == null) {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        } else if (head) {
            ex.getResponseHeaders().set("Content-Type", f.type);
            ex.sendResponseHeaders(200, -1);
        } else {
            send(ex, 200, f.type, f.data);
        }
    }

    /**
     * Seed media: NAME_WxH.png/.jpg is a solid-colour image of that size (320x180 without a size),
     * its colour taken from the name; NAME.wav is one second of silence. Other seed files are
     * missing (404).
     */
    private static StoredFile generateSeedFile(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".png") || lower.endsWith(".jpg") || lower.endsWith(".jpeg")) {
            int w = 320, h = 180;
            Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.").matcher(lower);
            if (m.find()) {
                w = Math.max(1, Integer.parseInt(m.group(1)));
                h = Math.max(1, Integer.parseInt(m.group(2)));
            }
            int hash = path.hashCode();
            int rgb = ((96 + (hash & 0x7f)) << 16) | ((96 + ((hash >> 8) & 0x7f)) << 8) | (96 + ((hash >> 16) & 0x7f));
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            int[] row = new int[w];
            Arrays.fill(row, rgb);
            for (int y = 0; y < h; y++) img.setRGB(0, y, w, 1, row, 0, w);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "png", out);
            } catch (IOException e) {
                return null;
            }
            return new StoredFile(out.toByteArray(), "image/png");
        }
        if (lower.endsWith(".wav")) {
            int rate = 8000, samples = 8000;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeAscii(out, "RIFF");
            writeLe(out, 36 + samples, 4);
            writeAscii(out, "WAVEfmt ");
            writeLe(out, 16, 4);
            writeLe(out, 1, 2);      // PCM
            writeLe(out, 1, 2);      // mono
            writeLe(out, rate, 4);
            writeLe(out, rate, 4);   // bytes per second, 8 bit mono
            writeLe(out, 1, 2);
            writeLe(out, 8, 2);
            writeAscii(out, "data");
            writeLe(out, samples, 4);
            for (int i = 0; i < samples; i++) out.write(128);
            return new StoredFile(out.toByteArray(), "audio/wav");
        }
        return null;
    }

    private static void writeAscii(ByteArrayOutputStream out, String s) {
        byte[] b = s.getBytes(StandardCharsets.US_ASCII);
        out.write(b, 0, b.length);
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) out.write((value >> (8 * i)) & 0xff);
    }

    /** The MIME type from the name's extension, else the part's declared type, else the content. */
    static String mimeType(String name, Part part) {
        String lower = name.toLowerCase(Locale.ROOT);
        String ext = lower.contains(".") ? lower.substring(lower.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "png": return "image/png";
            case "jpg": case "jpeg": return "image/jpeg";
            case "gif": return "image/gif";
            case "webp": return "image/webp";
            case "bmp": return "image/bmp";
            case "mp4": return "video/mp4";
            case "3gp": return "video/3gpp";
            case "mov": return "video/quicktime";
            case "mp3": return "audio/mpeg";
            case "wav": return "audio/wav";
            case "aac": return "audio/aac";
            case "m4a": return "audio/mp4";
            default:
        }
        if (part.type != null && !part.type.isEmpty() && !part.type.startsWith("application/octet-stream")) {
            return part.type.split(";")[0].trim();
        }
        if (imageSize(part.data) != null) return "image/png";
        return "application/octet-stream";
    }

    /** {width, height} when the bytes are an image javax.imageio reads, else null. */
    static int[] imageSize(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
            return img == null ? null : new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The UPYun stand-in, POST upload: multipart text part "path" (the remote path the app chose)
     * and file part "file". Stores the bytes and answers UPYun's callback JSON (UPYunCallBackBean).
     */
    private Object upyun(Req r) {
        Part file = r.parts.get("file");
        JsonObject o = new JsonObject();
        String path = cleanPath(r.s("path"));
        if (path == null && file != null) {
            path = cleanPath("uploads/" + Long.toHexString(now()) + Integer.toHexString(random.nextInt()) + "_" + file.filename);
        }
        if (file == null || file.data.length == 0 || path == null) {
            o.addProperty("code", 400);
            o.addProperty("message", file == null || file.data.length == 0 ? "file is missing" : "path is invalid");
            return new Raw(400, o);
        }
        String type = mimeType(path, file);
        String url = storeFile(path, file.data, type);
        o.addProperty("code", 200);
        o.addProperty("message", "ok");
        o.addProperty("url", url);
        o.addProperty("mimeType", type);
        o.addProperty("fileSize", file.data.length);
        o.addProperty("time", now());
        int[] size = type.startsWith("image") ? imageSize(file.data) : null;
        if (size != null) {
            o.addProperty("imageWidth", size[0]);
            o.addProperty("imageHeight", size[1]);
            o.addProperty("imageFrames", 1);
            o.addProperty("imageType", type.substring("image/".length()).toUpperCase(Locale.ROOT));
        }
        return new Raw(200, o);
    }
}
