/*
 * Answers the app's HTTP calls from an in-memory Store on the loopback address, using the JDK
 * HttpServer with four daemon worker threads. serve parses each exchange into a Req, merging
 * query, form, JSON-object and multipart text fields into one map and keeping file parts apart.
 * Paths under files/, pdf/, img/ and h5/ get stored or generated bytes; every other path is looked
 * up in the Handlers route table. The Authorization header is turned into a user id first, and the
 * auth check and the handler then run inside synchronized(store), so requests change the shared
 * tables one at a time. A handler's Msg or Login result is unpacked into the envelope message or
 * an Authorization response header, and send replaces {base} in every JSON or HTML body with the
 * server's base URL.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's server (the endpoints of unnamed.WaterAffairsApi): a loopback HTTP
 * server over an in-memory {@link Store} seeded from backend-data.json. Every JSON answer is the
 * envelope {"code":200,"message":"...","data":...}; failures carry another code and the text the
 * app shows; a call that needs login without a valid Authorization token answers code 401;
 * unknown paths answer HTTP 404 with envelope code 404. Uploaded files are served under /files/,
 * generated PDFs under /pdf/.
 */
public class BackendServer {

    public static final String DEFAULT_DATA = "stubs/server/backend-data.json";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final Store store;
    private final Handlers handlers;
    private volatile Map<String, String> lastHeaders = new HashMap<>();

    private BackendServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.handlers = new Handlers(this, store);
    }

    /** Starts on the loopback port (0 = any free port) with the default data file. */
    public static BackendServer start(int port) throws IOException {
        return start(port, dataPath(null));
    }

    public static BackendServer start(int port, Path dataFile) throws IOException {
        Store store = Store.load(dataFile);
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        BackendServer server = new BackendServer(http, store);
        http.createContext("/", server::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.start();
        System.out.println("[backend] listening on " + server.baseUrl());
        return server;
    }

    /** The data file: the given path, else -Dbackend.data, else the default found from the working directory up. */
    static Path dataPath(String given) {
        if (given != null) return Paths.get(given);
        String prop = System.getProperty("backend.data");
        if (prop != null) return Paths.get(prop);
        Path dir = Paths.get("").toAbsolutePath();
        for (Path p = dir; p != null; p = p.getParent()) {
            if (p.resolve(DEFAULT_DATA).toFile().isFile()) return p.resolve(DEFAULT_DATA);
            if (p.resolve("main").resolve(DEFAULT_DATA).toFile().isFile()) return p.resolve("main").resolve(DEFAULT_DATA);
        }
        return Paths.get(DEFAULT_DATA);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public Store store() {
        return store;
    }

    /** The headers of the last API request received (not file requests; names in lower case), for tests. */
    public Map<String, String> lastHeaders() {
        return lastHeaders;
    }

    public String lastSmsCode(String phone) {
        return store.lastSmsCode(phone);
    }

    public void stop() {
        http.stop(0);
    }

    /** java backend.BackendServer [port] [data file]: starts and blocks. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port, dataPath(args.length > 1 ? args[1] : null));
        Thread.currentThread().join();
    }

    // ---- request handling ----

    /** One parsed request: merged query/form/multipart fields, uploaded parts, JSON body, headers. */
    static final class Req {
        String method, path;
        final Map<String, String> p = new LinkedHashMap<>();
        final Map<String, Part> parts = new LinkedHashMap<>();
        final Map<String, String> headers = new HashMap<>();
        JsonElement json;
        String userId;

        String s(String k) {
            String v = p.get(k);
            return v == null || v.isEmpty() || "null".equals(v) ? null : v;
        }

        String s(String k, String def) {
            String v = s(k);
            return v == null ? def : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k, "" + def).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double d(String k) {
            try {
                return Double.parseDouble(s(k, "0"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    static final class Part {
        String name, fileName, contentType;
        byte[] data;
    }

    /** A failure answered in the envelope with the given code and message. */
    static final class ApiError extends RuntimeException {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            Req r = parse(ex);
            if (r.path.startsWith("files/") || r.path.startsWith("pdf/") || r.path.startsWith("img/") || r.path.startsWith("h5/")) {
                serveFile(ex, r.path);
                return;
            }
            lastHeaders = r.headers;
            Handlers.Route route = handlers.route(r.path);
            if (route == null) {
                send(ex, 404, envelope(404, "接口不存在: /" + r.path, JsonNull.INSTANCE), "application/json");
                return;
            }
            String token = r.headers.get("authorization");
            r.userId = store.userIdForToken(token);
            Object data;
            String message = "success";
            synchronized (store) {
                try {
                    if (route.auth && r.userId == null) throw new ApiError(401, "登录已过期，请重新登录");
                    data = route.handler.handle(r);
                    if (data instanceof Handlers.Msg) {
                        message = ((Handlers.Msg) data).message;
                        data = ((Handlers.Msg) data).data;
                    }
                } catch (ApiError e) {
                    send(ex, 200, envelope(e.code, e.getMessage(), JsonNull.INSTANCE), "application/json");
                    return;
                }
            }
            if (data instanceof Handlers.Login) {
                ex.getResponseHeaders().add("Authorization", ((Handlers.Login) data).token);
                data = ((Handlers.Login) data).info;
            }
            JsonElement json = data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data);
            send(ex, 200, envelope(200, message, json), "application/json");
        } catch (ApiError e) {
            send(ex, 200, envelope(e.code, e.getMessage(), JsonNull.INSTANCE), "application/json");
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, envelope(500, "服务器错误: " + e, JsonNull.INSTANCE), "application/json");
        }
    }

    static byte[] envelope(int code, String message, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        o.add("data", data);
        return GSON.toJson(o).getBytes(StandardCharsets.UTF_8);
    }

    private void send(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        if (type.startsWith("application/json") || type.startsWith("text/html")) {
            body = new String(body, StandardCharsets.UTF_8).replace("{base}", baseUrl()).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type.startsWith("application/json") ? "application/json; charset=utf-8" : type);
        if (type.startsWith("application/json")) ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private void serveFile(HttpExchange ex, String path) throws IOException {
        byte[] data;
        String type;
        if (path.startsWith("img/")) {
            data = png(path);
            type = "image/png";
        } else if (path.startsWith("h5/")) {
            data = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + path + "</title></head><body><h3>"
                    + handlers.pageTitle(path.substring(3)) + "</h3></body></html>").getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else if (path.startsWith("pdf/")) {
            String name = path.substring(4).replace(".pdf", "");
            data = handlers.pdfFor(name);
            type = "application/pdf";
        } else {
            String id = path.substring(6).split("/")[0];
            data = store.files.get(id);
            type = store.fileTypes.getOrDefault(id, "application/octet-stream");
        }
        if (data == null) {
            send(ex, 404, envelope(404, "文件不存在", JsonNull.INSTANCE), "application/json");
        } else {
            send(ex, 200, data, type);
        }
    }

    private static Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod();
        String path = ex.getRequestURI().getRawPath();
        while (path.startsWith("/")) path = path.substring(1);
        r.path = URLDecoder.decode(path, StandardCharsets.UTF_8);
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? null : v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), r.p);
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = r.headers.getOrDefault("content-type", "");
        if (body.length > 0) {
            if (type.startsWith("multipart/")) {
                parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), r);
            } else if (type.contains("json")) {
                r.json = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
                if (r.json.isJsonObject()) {
                    r.json.getAsJsonObject().entrySet().forEach(e -> r.p.put(e.getKey(),
                            e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString()));
                }
            } else {
                parseForm(new String(body, StandardCharsets.UTF_8), r.p);
            }
        }
        return r;
    }

    static void parseForm(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(k, v);
        }
    }

    static void parseMultipart(byte[] body, String boundary, Req r) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delim, start);
            if (headerEnd < 0 || next < 0) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            Part part = new Part();
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition")) {
                    part.name = attr(line, "name");
                    part.fileName = attr(line, "filename");
                } else if (lower.startsWith("content-type")) {
                    part.contentType = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            int dataEnd = next - 2;
            part.data = java.util.Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, dataEnd));
            String key = part.name != null ? part.name : "part" + r.parts.size();
            if (part.fileName == null) r.p.put(key, new String(part.data, StandardCharsets.UTF_8));
            else r.parts.put(key, part);
            pos = next;
        }
    }

    private static String attr(String header, String name) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A plain placeholder picture (solid colour from the name) for the seeded image URLs. */
    static byte[] png(String name) throws IOException {
        java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(160, 160, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int rgb = 0x3070c0 ^ (name.hashCode() & 0x3f3f3f);
        for (int y = 0; y < 160; y++) for (int x = 0; x < 160; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    /** A small valid one-page PDF showing the given lines (ASCII) in Helvetica. */
    static byte[] pdf(String... lines) {
        StringBuilder text = new StringBuilder("BT /F1 14 Tf 50 780 Td 18 TL\n");
        for (String line : lines) {
            String safe = line.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            text.append('(').append(safe).append(") Tj T*\n");
        }
        text.append("ET");
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>",
                "<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream"};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder sb = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = sb.length();
            sb.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = sb.length();
        sb.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) sb.append(String.format("%010d 00000 n \n", off));
        sb.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        out.writeBytes(sb.toString().getBytes(StandardCharsets.ISO_8859_1));
        return out.toByteArray();
    }
}
