/*
 * Stand-in for the app's API server (the address BaseNetworkUtils posts to). A small HTTP server on
 * 127.0.0.1 that answers the endpoints of the data managers with {"code","msg","result"}, keeping
 * its state in memory (loaded from the seed file api/seed.json on the class path, or the file named
 * by the system property "api.seed"). Start it in-process with ApiServer.start() or on its own with
 * main ("-Dapi.port=8080" picks the port, default an ephemeral one).
 */
package api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public class ApiServer {
    /** Code of a good answer. */
    public static final int OK = 100;
    /** Code of an empty list. */
    public static final int NONE = 101;
    /** Code of a refused request; the msg tells why. */
    public static final int FAIL = 102;

    /** One endpoint: computes the reply from the request and the state (Req.me() asks for the user). */
    interface Handler {
        JsonObject handle(Req r);
    }

    /** Thrown by handlers to answer with an error code and message. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** Thrown when an endpoint needs the user and the token is missing, unknown or expired. */
    static class Unauthorized extends RuntimeException {
    }

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final Map<String, Handler> endpoints = new HashMap<>();
    private final Map<String, String> models = new HashMap<>();
    private HttpServer http;
    final Db db;

    private ApiServer(Db db) {
        this.db = db;
        Accounts.register(this);
        Home.register(this);
        Mall.register(this);
        Courses.register(this);
        Social.register(this);
        Media.register(this);
    }

    /** Starts a server on an ephemeral loopback port with a fresh state from the seed. */
    public static ApiServer start() {
        return start(Integer.getInteger("api.port", 0));
    }

    public static ApiServer start(int port) {
        try {
            ApiServer server = new ApiServer(Db.load());
            server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.http.createContext("/", server::serve);
            server.http.setExecutor(Executors.newFixedThreadPool(4, runnable -> {
                Thread thread = new Thread(runnable, "api-server");
                thread.setDaemon(true);
                return thread;
            }));
            server.http.start();
            server.importAccountsToIm();
            server.linkPages();
            System.out.println("[api] listening on " + server.baseUrl());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Rows whose web page this server serves under /page/KIND/ID: kind, link field, title field[, text field]. */
    private static final String[][] PAGES = {
            {"message", "infoUrl", "title", "content"},
            {"advert", "linkUrl", "advertTitle"},
            {"platformPublic", "publicUrl", "publicContent"},
    };

    /** Gives the rows of PAGES that name no page of their own the address of theirs on this server. */
    private void linkPages() {
        for (String[] page : PAGES) {
            for (JsonObject row : db.rows(page[0])) {
                if (Db.s(row, page[1]).isEmpty()) {
                    row.addProperty(page[1], baseUrl() + "page/" + page[0] + "/" + Db.s(row, db.idFields.get(page[0])));
                }
            }
        }
    }

    public static void main(String[] args) {
        start();
    }

    /** The address the app uses as its server base, e.g. "http://127.0.0.1:41234/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /**
     * Imports the accounts (nickname and avatar) into the IM service, as the app's server does with
     * its users; the IM stand-in asks for them on first use. Running on its own, this server has no
     * IM stand-in (nor Android) beside it.
     */
    private void importAccountsToIm() {
        try {
            com.tencent.imsdk.v2.IMState.get().setAccounts(userID -> {
                synchronized (db) {
                    JsonObject user = db.get("user", userID);
                    return user == null ? null : new String[]{Db.s(user, "nickName"), Db.s(user, "headImg")};
                }
            });
        } catch (LinkageError e) {
            System.out.println("[api] no IM service in this process: " + e);
        }
    }

    // ---- test hooks ----

    /** Makes every issued access token expired, so the next call that needs the user gets 401. */
    public void expireAccessTokens() {
        db.expireAccessTokens();
    }

    /** Lifetime of new access tokens in milliseconds (default two hours). */
    public void setAccessTokenLifetime(long millis) {
        db.tokenLifetime = millis;
    }

    /** The last SMS code sent to a phone for a code type (null if none is pending). */
    public String verifyCode(String phone, String type) {
        return db.codes.get(phone + "/" + type);
    }

    /** Runs the action while the server holds its answers back (requests wait until it ends), as a slow network would. */
    public void holdAnswers(Runnable action) {
        synchronized (db) {
            action.run();
        }
    }

    /** Acts as the payment service's notice that an order (recharge, course, goods, card) was paid. */
    public boolean confirmPayment(String orderSN) {
        return Accounts.confirmPayment(db, orderSN);
    }

    /** Acts as the pay time limit running out on the user's unpaid course orders (to pay -> cancelled, state 3). */
    public int cancelUnpaidCourseOrders(String userID) {
        synchronized (db) {
            java.util.List<JsonObject> orders = db.where("courseOrder",
                    o -> userID.equals(Db.s(o, "userID")) && "0".equals(Db.s(o, "orderState")));
            orders.forEach(o -> o.addProperty("orderState", "3"));
            return orders.size();
        }
    }

    /** Acts as the release of a new app version: versioninfo answers it from now on. */
    public void publishVersion(String versionNum, String updateContent, String isForce) {
        synchronized (db) {
            JsonObject version = db.settings.getAsJsonObject("version");
            version.addProperty("versionNum", versionNum);
            version.addProperty("updateContent", updateContent);
            version.addProperty("isForce", isForce);
        }
    }

    /** Acts as the merchant shipping a paid goods order (to ship -> shipped). */
    public boolean shipOrder(String orderID) {
        synchronized (db) {
            return Mall.ship(db, orderID);
        }
    }

    /** Acts as the merchant agreeing to a goods order's refund or return. */
    public boolean agreeRefund(String orderID) {
        synchronized (db) {
            return Mall.agreeRefund(db, orderID);
        }
    }

    /** Acts as the reviewer refusing a released activity (audit state 3) with a reason. */
    public boolean refuseActivity(String activityID, String reason) {
        synchronized (db) {
            JsonObject activity = db.get("activity", activityID);
            if (activity == null) {
                return false;
            }
            activity.addProperty("auditState", "3");
            activity.addProperty("noPassReason", reason);
            return true;
        }
    }

    /** The user's wallet balance as the server keeps it. */
    public String balance(String userID) {
        JsonObject user = db.get("user", userID);
        return user == null ? null : Db.s(user, "userFees");
    }

    /** The order number of the user's newest payment (what the payment service would be told of). */
    public String lastPayment(String userID) {
        synchronized (db) {
            java.util.List<JsonObject> payments = db.whereEq("payment", "userID", userID);
            return payments.isEmpty() ? null : Db.s(payments.get(payments.size() - 1), "orderSN");
        }
    }

    /** The steps of the user's newest step record as the server keeps it (null if none). */
    public String lastSteps(String userID) {
        synchronized (db) {
            java.util.List<JsonObject> steps = db.whereEq("step", "userID", userID);
            return steps.isEmpty() ? null : Db.s(steps.get(steps.size() - 1), "steps");
        }
    }

    /** A live's state as the server keeps it: "1" on air, "2" ended (null if there is no such live). */
    public String liveState(String liveBroadcastID) {
        synchronized (db) {
            JsonObject live = db.get("live", liveBroadcastID);
            return live == null ? null : Db.s(live, "liveBroadcastState");
        }
    }

    // ---- registration ----

    /** Registers an endpoint; model is the app's class Gson fills from "result" (null for none). */
    void on(String name, String model, Handler handler) {
        endpoints.put(name, handler);
        if (model != null) {
            models.put(name, model);
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/files/")) {
                serveFile(exchange, path.substring("/files/".length()));
                return;
            }
            if (path.startsWith("/explain/")) {
                serveExplain(exchange, path.substring("/explain/".length()));
                return;
            }
            if (path.startsWith("/page/")) {
                servePage(exchange, path.substring("/page/".length()));
                return;
            }
            if (path.startsWith("/goods/")) {
                serveGoods(exchange, path.substring("/goods/".length()));
                return;
            }
            String name = path.substring(path.lastIndexOf('/') + 1);
            Req req = parse(exchange, name);
            Handler handler = endpoints.get(name);
            JsonObject reply;
            int status = 200;
            if (handler == null) {
                reply = reply(404, "no such endpoint: " + name, JsonNull.INSTANCE);
                status = 404;
            } else {
                try {
                    synchronized (db) {
                        reply = handler.handle(req);
                    }
                    String model = models.get(name);
                    if (model != null && reply.has("result")) {
                        reply.add("result", db.shape(model, reply.get("result")));
                    }
                } catch (Unauthorized e) {
                    status = 401;
                    reply = reply(401, "登录已过期", JsonNull.INSTANCE);
                } catch (Refused e) {
                    reply = reply(e.code, e.getMessage(), JsonNull.INSTANCE);
                }
            }
            System.out.println("[api] " + name + " " + req.params + " -> " + status + " "
                    + reply.get("code") + " " + reply.get("msg"));
            send(exchange, status, "application/json; charset=utf-8",
                    GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject reply(int code, String msg, JsonElement result) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("result", result);
        return reply;
    }

    private void serveFile(HttpExchange exchange, String id) throws IOException {
        Db.Upload upload = db.uploads.get(id);
        if (upload == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            send(exchange, 200, upload.contentType, upload.bytes);
        }
    }

    /** An explain text (user agreement, privacy policy, ...) as the web page its linkUrl names. */
    private void serveExplain(HttpExchange exchange, String id) throws IOException {
        JsonObject explain;
        synchronized (db) {
            explain = db.get("explain", id);
        }
        if (explain == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + Db.s(explain, "explainTitle")
                + "</title></head><body>" + Db.s(explain, "explainContent") + "</body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The page of a row of PAGES ("KIND/ID"), or of a released version ("version/NUM"). */
    private void servePage(HttpExchange exchange, String kindAndId) throws IOException {
        String[] parts = kindAndId.split("/", 2);
        String title = null;
        String text = null;
        synchronized (db) {
            JsonObject version = db.settings.getAsJsonObject("version");
            if ("version".equals(parts[0]) && parts.length == 2 && parts[1].equals(Db.s(version, "versionNum"))) {
                title = "享途 " + parts[1];
                text = Db.s(version, "updateContent");
            }
            for (String[] page : PAGES) {
                JsonObject row = parts.length == 2 && page[0].equals(parts[0]) ? db.get(page[0], parts[1]) : null;
                if (row != null) {
                    title = Db.s(row, page[2]);
                    text = page.length > 3 ? Db.s(row, page[3]) : "";
                }
            }
        }
        if (title == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3><p>" + text + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** A goods introduction as the detail web page its goodsDetailUrl names. */
    private void serveGoods(HttpExchange exchange, String id) throws IOException {
        JsonObject goods;
        synchronized (db) {
            goods = db.get("goods", id);
        }
        if (goods == null) {
            send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        String html = "<html><head><meta charset=\"utf-8\"></head><body><p>" + Db.s(goods, "goodsIntroduction")
                + "</p></body></html>";
        send(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange exchange, String name) throws IOException {
        Req req = new Req(this, name);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseUrlEncoded(query, req.params);
        }
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) {
            req.token = auth.substring("Bearer ".length()).trim();
        }
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && body.length > 0) {
            if (type.startsWith("multipart/form-data")) {
                parseMultipart(body, boundary(type), req);
            } else if (type.startsWith("application/x-www-form-urlencoded")) {
                parseUrlEncoded(new String(body, StandardCharsets.UTF_8), req.params);
            }
        }
        return req;
    }

    private static String boundary(String contentType) {
        for (String part : contentType.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                String value = part.substring("boundary=".length());
                return value.startsWith("\"") ? value.substring(1, value.length() - 1) : value;
            }
        }
        return "";
    }

    private static void parseUrlEncoded(String text, Map<String, String> into) throws IOException {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    /** Reads a multipart/form-data body: text fields into params, file parts into files. */
    private static void parseMultipart(byte[] body, String boundary, Req req) {
        // ISO-8859-1 maps each byte to one char, so the text can be searched and cut and the bytes
        // of each part recovered unchanged.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        int pos = text.indexOf(delimiter);
        while (pos >= 0) {
            int start = pos + delimiter.length();
            if (text.startsWith("--", start)) {
                break;
            }
            start = text.indexOf("\r\n", start) + 2;
            int next = text.indexOf("\r\n" + delimiter, start);
            if (next < 0) {
                break;
            }
            String part = text.substring(start, next);
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd >= 0) {
                String headers = part.substring(0, headerEnd);
                byte[] content = part.substring(headerEnd + 4).getBytes(StandardCharsets.ISO_8859_1);
                String name = headerValue(headers, "name");
                String fileName = headerValue(headers, "filename");
                if (fileName != null) {
                    String contentType = "application/octet-stream";
                    for (String line : headers.split("\r\n")) {
                        if (line.toLowerCase().startsWith("content-type:")) {
                            contentType = line.substring("content-type:".length()).trim();
                        }
                    }
                    req.files.put(name, new Db.Upload(fileName, contentType, content));
                } else if (name != null) {
                    req.params.put(name, new String(content, StandardCharsets.UTF_8));
                }
            }
            pos = next + 2;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = " " + key + "=\"";
        int at = headers.indexOf(marker);
        if (at < 0) {
            marker = ";" + key + "=\"";
            at = headers.indexOf(marker);
        }
        if (at < 0) {
            return null;
        }
        int from = at + marker.length();
        String value = headers.substring(from, headers.indexOf('"', from));
        return new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
