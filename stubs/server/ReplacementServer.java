// Stands in for the app's backend (http://api.classroom.example/mssvc/index.php/...): a small HTTP server on 127.0.0.1 that keeps its data in memory.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Start it with {@code new ReplacementServer().start(0)} (0 takes a free port) and point the app at
 * it with the system property {@code mt.api.base = "http://127.0.0.1:" + port() + "/"}.
 * <p>
 * {@code /mssvc/index.php/<controller>/<action>} goes to the handler that an area file registered
 * with {@link #route} (login needed) or {@link #openRoute}, another {@code /mssvc/<file>} to the one
 * registered as "<file>"; {@code /files/<id>/<name>} serves a
 * file kept by {@link #saveFile}. Each area file (AccountApi, ChatApi, ...) has a static
 * {@code register(ReplacementServer)} that the constructor calls.
 * <p>
 * A reply is one JSON object, HTTP 200: {"result_code": 0, "result_msg": "", ...fields} as
 * app.api.BaseResponse reads it. Handlers run one at a time (they hold this server's lock), so the
 * tables need no other locking; a handler that waits calls wait() on the server.
 * <p>
 * Login: passport/login hands out access_id and access_secret. The app signs each call with them
 * (headers X-mssvc-access-id, Date, X-mssvc-signature, see ApiClient.signRequest); a route that
 * needs a login answers 2001 when the session is unknown or ended and 1001 when the signature
 * does not match.
 */
public final class ReplacementServer {
    public static final int BAD_REQUEST = 1001;
    /** Not logged in, or the session was ended (logout, password changed): the app logs out. */
    public static final int NOT_LOGGED_IN = 2001;
    public static final int CODE_WRONG = 1101;
    public static final int CODE_EXPIRED = 1102;
    static final long CODE_LIFETIME_MS = 10 * 60 * 1000;

    /** A reply to one call. */
    public interface Handler {
        JSONObject handle(Request r) throws Exception;
    }

    /** A file part of a multipart upload. */
    public static final class Upload {
        public final String fileName;
        public final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One call: its parameters (query, form or multipart text parts), files and user. */
    public static final class Request {
        /** "<controller>/<action>", without the API prefix. */
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, Upload> files = new LinkedHashMap<>();
        /** The logged-in user's row of table("user"), null when no session came with the call. */
        public JSONObject user;
        /** The session's key in table("session"). */
        public String accessId;
        final List<String[]> paramList = new ArrayList<>();

        Request(String path) {
            this.path = path;
        }

        /** The parameter's value, "" when it was not sent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public String userId() {
            return user == null ? null : user.optString("user_id");
        }

        void add(String name, String value) {
            paramList.add(new String[] { name, value });
            if (!params.containsKey(name)) {
                params.put(name, value);
            }
        }
    }

    private static volatile ReplacementServer current;

    private final Map<String, Handler> routes = new HashMap<>();
    private final Set<String> openRoutes = new HashSet<>();
    private final Map<String, com.sun.net.httpserver.HttpHandler> pages = new HashMap<>();
    private final Map<String, Map<String, JSONObject>> tables = new HashMap<>();
    private final Map<String, Upload> files = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer http;
    private ExecutorService executor;

    public ReplacementServer() {
        AccountApi.register(this);
        ChatApi.register(this);
        ResourceApi.register(this);
        CheckInApi.register(this);
        PerformanceApi.register(this);
        CircleApi.register(this);
        MessageApi.register(this);
        BeanApi.register(this);
        SettingsApi.register(this);
        ClassApi.register(this);
        InteractionApi.register(this);
        QuizApi.register(this);
        HomeworkApi.register(this);
    }

    /** Runs the server on the given port (0: a free one) until the process ends. */
    public static void main(String[] args) throws Exception {
        ReplacementServer server = new ReplacementServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Replacement server on " + server.baseUrl() + "/ ; start the app with -Dmt.api.base="
                + server.baseUrl() + "/ ; verification codes are printed here.");
    }

    public synchronized ReplacementServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/mssvc/", this::serveApi);
        http.createContext("/files/", this::serveFile);
        http.createContext("/web/", this::serveWeb);
        http.start();
        current = this;
        return this;
    }

    public void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
        if (current == this) {
            current = null;
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:port", the start of every URL this server hands out. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** For other stand-ins that add their own paths (web pages, check-in). */
    public HttpServer http() {
        return http;
    }

    /** A route that needs a logged-in user; path is "<controller>/<action>". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** A web page: the handler of "/web/<name>/..." and of "/web/?c=<name>&...". */
    public void page(String name, com.sun.net.httpserver.HttpHandler handler) {
        pages.put(name, handler);
    }

    /** A route that answers without a login. */
    public void openRoute(String path, Handler handler) {
        routes.put(path, handler);
        openRoutes.add(path);
    }

    // ----------------------------------------------------------------- store

    /** The rows of one kind of data, by id, in the order they were added. */
    public synchronized Map<String, JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    /** A new random id: 32 upper-case hex digits. */
    public synchronized String newId() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }

    /** Keeps a file and returns the URL this server serves it under. */
    public synchronized String saveFile(String name, byte[] data) {
        String id = newId();
        files.put(id, new Upload(name, data));
        try {
            return baseUrl() + "/files/" + id + "/" + URLEncoder.encode(name, "UTF-8").replace("+", "%20");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of a file that saveFile returned the URL for, or null. */
    public synchronized byte[] fileData(String url) {
        int at = url.indexOf("/files/");
        if (at < 0) {
            return null;
        }
        String id = url.substring(at + 7).split("/")[0];
        Upload file = files.get(id);
        return file == null ? null : file.data;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ----------------------------------------------------------------- replies

    public static JSONObject ok() {
        return error(0, "");
    }

    public static JSONObject error(int code, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("result_code", code);
            reply.put("result_msg", message);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return reply;
    }

    // ----------------------------------------------------------------- sessions

    /** Opens a session for the user; returns {access_id, access_secret}. */
    public synchronized String[] openSession(String userId) throws Exception {
        String accessId = newId();
        String secret = newId().toLowerCase();
        table("session").put(accessId, new JSONObject().put("user_id", userId).put("access_secret", secret));
        return new String[] { accessId, secret };
    }

    /** Ends every session of the user except the one named (null: all). */
    public synchronized void closeSessions(String userId, String except) {
        table("session").entrySet().removeIf(
                e -> userId.equals(e.getValue().optString("user_id")) && !e.getKey().equals(except));
    }

    // ----------------------------------------------------------------- verification codes

    /** Makes a random six-digit code for a phone number or e-mail address and "sends" it. */
    public synchronized String newCode(String to, String type) throws Exception {
        String code = String.format("%06d", random.nextInt(1000000));
        table("code").put(to, new JSONObject().put("code", code).put("type", type)
                .put("sent_at", System.currentTimeMillis()));
        System.out.println("[replacement server] verification code for " + to + " (" + type + "): " + code);
        return code;
    }

    /** The last code sent to a phone number or e-mail address by the running server, or null. */
    public static String lastCode(String to) {
        ReplacementServer server = current;
        if (server == null) {
            return null;
        }
        synchronized (server) {
            JSONObject sent = server.table("code").get(to);
            return sent == null ? null : sent.optString("code");
        }
    }

    /** 0 if the code is the one sent to "to" for this type and still valid, else 1101 or 1102. */
    public synchronized int checkCode(String to, String type, String code, boolean use) {
        JSONObject sent = table("code").get(to);
        if (sent == null || !sent.optString("type").equals(type) || !sent.optString("code").equals(code)) {
            return CODE_WRONG;
        }
        if (System.currentTimeMillis() - sent.optLong("sent_at") > CODE_LIFETIME_MS) {
            return CODE_EXPIRED;
        }
        if (use) {
            table("code").remove(to);
        }
        return 0;
    }

    // ----------------------------------------------------------------- HTTP

    private void serveApi(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject reply;
        try {
            String uriPath = exchange.getRequestURI().getPath();
            String path = uriPath.replaceFirst("^/mssvc/(index\\.php/)?", "").replaceAll("/+$", "");
            Request request = new Request(path);
            readParams(exchange, request);
            Handler handler = findHandler(path);
            if (handler == null) {
                status = 404;
                reply = error(404, "no such call: " + path);
            } else {
                synchronized (this) {
                    reply = checkSession(exchange, request, openRoutes.contains(routeOf(path)));
                    if (reply == null) {
                        reply = handler.handle(request);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            reply = error(500, String.valueOf(e));
        }
        send(exchange, status, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The registered path for a call: the exact one, or the longest registered start of it. */
    private String routeOf(String path) {
        String p = path;
        while (!routes.containsKey(p) && p.contains("/")) {
            p = p.substring(0, p.lastIndexOf('/'));
        }
        return p;
    }

    private Handler findHandler(String path) {
        return routes.get(routeOf(path));
    }

    /** Finds the caller's session; null when the call may go on, else the error reply. */
    private JSONObject checkSession(HttpExchange exchange, Request request, boolean open) throws Exception {
        Headers headers = exchange.getRequestHeaders();
        String accessId = headers.getFirst("X-mssvc-access-id");
        JSONObject session = accessId == null ? null : table("session").get(accessId);
        JSONObject user = session == null ? null : table("user").get(session.optString("user_id"));
        if (user == null) {
            return open ? null : error(NOT_LOGGED_IN, "not logged in");
        }
        String url = "http://" + headers.getFirst("Host") + exchange.getRequestURI().getRawPath();
        String expected = signature(url, user.optString("user_id"), headers.getFirst("Date"),
                session.optString("access_secret"), request.paramList);
        if (!expected.equals(headers.getFirst("X-mssvc-signature"))) {
            return open ? null : error(BAD_REQUEST, "bad signature");
        }
        request.user = user;
        request.accessId = accessId;
        return null;
    }

    /** The signature the app makes in ApiClient.signRequest. */
    static String signature(String url, String userId, String date, String secret, List<String[]> params)
            throws Exception {
        String data;
        if (params.isEmpty()) {
            data = url + "|" + userId + "|" + date;
        } else {
            List<String[]> sorted = new ArrayList<>(params);
            sorted.sort(Comparator.comparing((String[] p) -> p[0]));
            StringBuilder sb = new StringBuilder();
            for (String[] p : sorted) {
                sb.append(p[0]).append('=').append(p[1]).append('|');
            }
            sb.setLength(sb.length() - 1);
            data = url + "|" + userId.toUpperCase() + "|" + date + "|" + hex(
                    MessageDigest.getInstance("MD5").digest(sb.toString().getBytes())).toUpperCase();
        }
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(secret.getBytes(), "HmacSHA1"));
        return hex(mac.doFinal(data.getBytes()));
    }

    public static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private void readParams(HttpExchange exchange, Request request) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            readForm(query, request);
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (body.length == 0 || type == null) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"), request);
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.ISO_8859_1), request);
        }
    }

    private static void readForm(String form, Request request) throws IOException {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            request.add(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static void readMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            int end = next - 2; // the CRLF before the delimiter
            byte[] data = java.util.Arrays.copyOfRange(body, headersEnd + 4, Math.max(end, headersEnd + 4));
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (name != null) {
                if (fileName != null) {
                    request.files.put(name, new Upload(fileName, data));
                } else {
                    request.add(name, new String(data, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static String headerValue(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private void serveWeb(HttpExchange exchange) throws IOException {
        String rest = exchange.getRequestURI().getPath().substring("/web/".length());
        String query = exchange.getRequestURI().getRawQuery();
        String name = rest.isEmpty() && query != null ? query.replaceAll("(^|.*&)c=([^&]*).*", "$2") : rest.split("/")[0];
        com.sun.net.httpserver.HttpHandler handler = pages.get(name);
        if (handler == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            handler.handle(exchange);
        }
    }

    private void serveFile(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        Upload file;
        synchronized (this) {
            file = parts.length > 2 ? files.get(parts[2]) : null;
        }
        if (file == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = URLConnection.guessContentTypeFromName(file.fileName);
        send(exchange, 200, type == null ? "application/octet-stream" : type, file.data);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
