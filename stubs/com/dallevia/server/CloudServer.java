/*
 * A small working in-memory server that stands in for the app's cloud server (which can't be had here).
 * It serves the REST routes the Android client calls under /mobile/v1, keeps sessions by cookie, and
 * serves uploaded files and avatars back. Data comes from a seed JSON file and lives in memory only.
 *
 * In a test:   CloudServer server = CloudServer.start(0);  ...  server.stop();
 * On its own:  java com.dallevia.server.CloudServer [port (default 8080)] [data file]
 */
package com.dallevia.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class CloudServer {

    public static final String DEFAULT_DATA_FILE = "stubs/cloud-server-data.json";
    public static final String SESSION_COOKIE = "_carrier_web_session";
    private static final String PREFIX = "/mobile/v1";

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;

    private CloudServer(Store store, int port) throws IOException {
        this.store = store;
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        this.pool = Executors.newFixedThreadPool(8, runnable -> {
            Thread thread = new Thread(runnable, "cloud-server");
            thread.setDaemon(true);
            return thread;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the default data file. */
    public static CloudServer start(int port) throws IOException {
        return start(port, DEFAULT_DATA_FILE);
    }

    /** Starts on 127.0.0.1:port (0 = any free port) with the given seed JSON file. */
    public static CloudServer start(int port, String dataFile) throws IOException {
        return new CloudServer(Store.load(dataFile), port);
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>" */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : DEFAULT_DATA_FILE;
        CloudServer server = start(port, dataFile);
        System.out.println("Cloud stand-in server listening on " + server.getBaseUrl()
                + " (data: " + dataFile + "); stop with Ctrl+C");
    }

    // ---------------------------------------------------------------- state, read only (for tests)

    /** The stored delivery record (state, legs with picked/dropped and proof URLs, odometer, reports...), or null. */
    public JsonObject delivery(long id) {
        return store.deliveryRecord(id);
    }

    /** The company activity stream as the client gets it, newest first. */
    public JsonArray companyStream() {
        return store.streamRecord(null);
    }

    /** A delivery's (= shipment's) activity stream as the client gets it, newest first; null if unknown. */
    public JsonArray deliveryStream(long deliveryId) {
        return store.streamRecord(deliveryId);
    }

    /** A delivery's status messages as the client gets them, newest first; null if unknown. */
    public JsonArray statusMessages(long deliveryId) {
        return store.statusMessageRecord(deliveryId);
    }

    /** The fuel log items of the user with this login. */
    public JsonArray fuelLogs(String login) {
        JsonObject user = store.userByLogin(login);
        return user == null ? new JsonArray() : store.fuelLogs(user);
    }

    public int sessionsCount() {
        return store.sessionsCount();
    }

    /** Whether this _carrier_web_session value belongs to a live session. */
    public boolean isSessionLive(String token) {
        return store.sessionUser(token) != null;
    }

    /** The bytes of an uploaded file, by its URL or path (/uploads/...), or null. */
    public byte[] uploadedFile(String url) {
        int at = url.indexOf("/uploads/");
        Store.Upload upload = at < 0 ? null : store.upload(url.substring(at));
        return upload == null ? null : upload.data.clone();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            byte[] body = readAll(ex.getRequestBody());
            String method = ex.getRequestMethod().toUpperCase();
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String baseUrl = host == null || host.isEmpty() ? getBaseUrl() : "http://" + host;
            if (method.equals("GET") && path.startsWith("/uploads/")) {
                Store.Upload upload = store.upload(ex.getRequestURI().getRawPath());
                if (upload == null) {
                    throw new Store.HttpError(404, "no such file");
                }
                send(ex, 200, upload.contentType, upload.data);
            } else if (method.equals("GET") && path.startsWith("/avatars/")) {
                send(ex, 200, "image/png", avatarPng(path));
            } else if (method.equals("GET") && path.equals("/available-servers.json")) {
                sendJson(ex, 200, availableServers(baseUrl));
            } else if (path.equals(PREFIX) || path.startsWith(PREFIX + "/")) {
                sendJson(ex, 200, api(ex, method, path.substring(PREFIX.length()), body, baseUrl));
            } else {
                throw new Store.HttpError(404, "not found: " + path);
            }
        } catch (Store.HttpError e) {
            sendError(ex, e.status, e.getMessage());
        } catch (JsonParseException | IllegalStateException | IllegalArgumentException e) {
            sendError(ex, 400, "bad request: " + e.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(ex, 500, "server error: " + e);
        } finally {
            ex.close();
        }
    }

    /** Routes one /mobile/v1 request. Numeric path segments are matched as "#". */
    private JsonElement api(HttpExchange ex, String method, String rest, byte[] body, String baseUrl) {
        List<String> segments = new ArrayList<>();
        long id = -1;
        StringBuilder pattern = new StringBuilder();
        for (String segment : rest.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            boolean numeric = segment.matches("\\d{1,18}");
            if (numeric) {
                id = Long.parseLong(segment);
            }
            segments.add(segment);
            pattern.append(pattern.length() == 0 ? " " : "/").append(numeric ? "#" : segment);
        }
        String route = method + pattern;
        String token = sessionCookie(ex);

        // Routes open without a session.
        if (route.equals("POST sessions")) {
            return login(ex, jsonBody(body));
        }
        if (route.equals("DELETE sessions/current")) {
            store.logout(token);
            return new JsonObject();
        }
        if (route.equals("GET shippers")) {
            return store.shippers(baseUrl);
        }

        JsonObject user = store.sessionUser(token);
        if (user == null) {
            throw new Store.HttpError(401, "not signed in");
        }
        Map<String, String> query = query(ex.getRequestURI().getRawQuery());
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        switch (route) {
            case "GET":
                return store.counters(user);
            case "GET deliveries":
                return store.deliveries(user, query.get("state"));
            case "GET deliveries/#":
                return store.delivery(user, id);
            case "PUT deliveries/#/accept":
                return store.accept(user, id);
            case "PUT deliveries/#/reject":
                return store.reject(user, id);
            case "PUT deliveries/#/start":
                return store.start(user, id, jsonBody(body));
            case "PUT deliveries/#/input_odometer":
                return store.inputOdometer(user, id, jsonBody(body));
            case "PUT deliveries/#/driver_entry_update":
                return store.driverEntryUpdate(user, id, jsonBody(body));
            case "PUT legs/#/pickup":
                return store.pickup(user, id, parts(body, contentType), baseUrl);
            case "PUT legs/#/dropoff":
                return store.dropoff(user, id, parts(body, contentType), baseUrl);
            case "GET deliveries/#/status_messages":
                return store.statusMessages(user, id);
            case "POST deliveries/#/status_messages":
                return store.postStatusMessage(user, id, parts(body, contentType), baseUrl);
            case "GET deliveries/#/activity_items":
                return store.activityItems(user, id, false);
            case "POST deliveries/#/activity_items":
                return store.postActivityItem(user, id, false, parts(body, contentType), baseUrl);
            case "GET shipments/#/activity_items":
                return store.activityItems(user, id, true);
            case "POST shipments/#/activity_items":
                return store.postActivityItem(user, id, true, parts(body, contentType), baseUrl);
            case "GET activity_items":
                return store.activityItems(user, null, false);
            case "POST activity_items":
                return store.postActivityItem(user, null, false, parts(body, contentType), baseUrl);
            case "GET kinds.json":
                return store.kinds();
            case "GET shipments/find":
                return store.findShipment(query.get("human_identifier"));
            case "GET fuel_logs":
                return store.fuelLogs(user);
            default:
                throw new Store.HttpError(404, "no route " + method + " " + PREFIX + rest);
        }
    }

    /** The client's LoginModel: {"login","password","remember_me"}. */
    private JsonElement login(HttpExchange ex, JsonObject body) {
        String login = body.has("login") ? body.get("login").getAsString() : null;
        String password = body.has("password") ? body.get("password").getAsString() : null;
        String token = store.login(login, password);
        ex.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + token + "; Path=/; HttpOnly");
        return store.authModel(token);
    }

    private static JsonObject availableServers(String baseUrl) {
        JsonObject servers = new JsonObject();
        for (String zone : new String[]{"north_america", "united_kingdom", "africa"}) {
            JsonObject envs = new JsonObject();
            for (String env : new String[]{"demo", "staging", "production"}) {
                envs.addProperty(env, baseUrl);
            }
            servers.add(zone, envs);
        }
        return servers;
    }

    // ---------------------------------------------------------------- request helpers

    private static String sessionCookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        for (String header : headers == null ? Collections.<String>emptyList() : headers) {
            for (String cookie : header.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals(SESSION_COOKIE)) {
                    return pair[1].trim();
                }
            }
        }
        return null;
    }

    /** The raw body as a JSON object whatever the Content-Type; an empty body is {}. */
    private static JsonObject jsonBody(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        JsonElement json = JsonParser.parseString(text);
        if (!json.isJsonObject()) {
            throw new Store.HttpError(400, "JSON object expected");
        }
        return json.getAsJsonObject();
    }

    /** Multipart parts, or none when the body is empty or not multipart. */
    private static List<Multipart.Part> parts(byte[] body, String contentType) {
        return body.length > 0 && Multipart.isMultipart(contentType)
                ? Multipart.parse(body, contentType) : new ArrayList<Multipart.Part>();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery == null) {
            return params;
        }
        try {
            for (String pair : rawQuery.split("&")) {
                String[] kv = pair.split("=", 2);
                params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return params;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- responses

    private void sendJson(HttpExchange ex, int status, JsonElement json) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    private void sendError(HttpExchange ex, int status, String message) throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        sendJson(ex, status, error);
    }

    private static void send(HttpExchange ex, int status, String contentType, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0) {
            ex.getResponseBody().write(data);
        }
    }

    /** A small avatar PNG (a light figure on a colour that depends on the path), encoded by hand. */
    private static byte[] avatarPng(String path) throws IOException {
        int size = 24;
        int colour = path.hashCode() | 0x404040;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        for (int y = 0; y < size; y++) {
            pixels.write(0); // filter type "none" for this row
            for (int x = 0; x < size; x++) {
                boolean figure = (x - 12) * (x - 12) + (y - 8) * (y - 8) < 20 || (y > 15 && Math.abs(x - 12) < 8);
                for (int shift = 16; shift >= 0; shift -= 8) {
                    pixels.write(figure ? 0xF0 : (colour >> shift) & 0xFF);
                }
            }
        }
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
            pixels.writeTo(deflater);
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB, no interlace
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        pngChunk(png, "IHDR", header.toByteArray());
        pngChunk(png, "IDAT", compressed.toByteArray());
        pngChunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void pngChunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream out = new DataOutputStream(png);
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
