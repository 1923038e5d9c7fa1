// Stand-in for the app's own server (its JSON-over-HTTP back end, which can't be had): a small
// server on this machine's loopback that answers the app's paths from its in-memory state. Every
// reply is the envelope the app's network layer reads: {"code": int, "message": String,
// "data": ...}. Each area's paths (AccountPaths, HRPaths, ...) are added with on(path, handler);
// StartPaths holds the start's.
// What it pushes to a user (video invitations and operations, chat events) it publishes to that
// user's queue, named after the userID, on the message broker of this machine (rabbitmq-server).
package com.mf.mfhr.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rabbitmq.client.Channel;
import com.rabbitmq.client.ConnectionFactory;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class MfhrServer {

    /**
     * The setting both sides read: the app's server base URL (see UserApi), with the same
     * loopback default. The server listens on its port.
     */
    public static final String URL_PROPERTY = "mfhr.server.url";
    private static final String DEFAULT_URL = "http://localhost:18080/";
    /** The broker both sides read (see CoreService), with the same loopback default. */
    public static final String BROKER_PROPERTY = "mfhr.broker.url";
    private static final String DEFAULT_BROKER = "amqp://localhost:5672";

    public interface Handler {
        void handle(Call call) throws Exception;
    }

    private static final Gson GSON = new Gson();
    private static MfhrServer shared;

    /** Accounts by userID; each holds its login and both identities' profile fields. */
    public final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** auth_token cookie value to userID. */
    public final Map<String, String> sessions = new ConcurrentHashMap<>();
    /** Latest release by os: latestVersion, minVersion (older clients must upgrade), downloadUrl. */
    public final Map<String, JsonObject> versions = new ConcurrentHashMap<>();
    /**
     * Jobs by jobID, as recruiters publish them (userID of the recruiter, companyID, jobName,
     * jobStatus true while online, ...): what a recruiter manages is what job seekers find.
     */
    public final Map<String, JsonObject> jobs = new ConcurrentHashMap<>();
    /** Companies by companyID (companyName, companyShortName, companyIndustry, ...). */
    public final Map<String, JsonObject> companies = new ConcurrentHashMap<>();
    /** Statistics records uploaded by the app. */
    public final List<JsonElement> statistics = new ArrayList<>();
    /** Last SMS code sent to each mobile (AccountPaths sends; logins and resets check it). */
    public final Map<String, String> verifyCodes = new ConcurrentHashMap<>();

    /** Chat sessions and messages, notice relations, video rooms (MessagePaths). */
    public final MessagePaths chat = new MessagePaths();
    /** Offline-interview jobs and reservations (O2OPaths). */
    public final O2OPaths o2o = new O2OPaths();

    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private HttpServer http;
    private Channel broker;

    public MfhrServer() {
        StartPaths.register(this);
        ScreenPaths.register(this);
        AccountPaths.register(this);
        JobPaths.register(this);
        ResumePaths.register(this);
        chat.register(this);
        o2o.register(this);
        // Last: it extends the answers of some paths above (company page, tags, relation lists).
        HRPaths.register(this);
    }

    public void on(String path, Handler handler) {
        handlers.put(path, handler);
    }

    /** The handler answering a path, or null: a later path file may extend an earlier one's answer. */
    public Handler handler(String path) {
        return handlers.get(path);
    }

    /**
     * Listens on the loopback interface, on the port of the app's server setting.
     */
    public String start() throws IOException {
        int port = URI.create(System.getProperty(URL_PROPERTY, DEFAULT_URL)).getPort();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.start();
        return url();
    }

    public void stop() {
        http.stop(0);
        try {
            if (broker != null) {
                broker.getConnection().close();
            }
        } catch (Exception e) {
            System.err.println("broker: " + e);
        }
    }

    /**
     * Publishes the event (a Data: type, time, news) to the user's queue, declared as the app
     * declares it (gone once its consumer logs out). Without a broker the event is only logged.
     */
    public synchronized void publish(String userID, String type, JsonObject news) {
        JsonObject data = new JsonObject();
        data.addProperty("type", type);
        data.addProperty("time", String.valueOf(System.currentTimeMillis()));
        data.add("news", news);
        try {
            if (broker == null) {
                ConnectionFactory factory = new ConnectionFactory();
                factory.setUri(System.getProperty(BROKER_PROPERTY, DEFAULT_BROKER));
                factory.setThreadFactory(r -> {
                    Thread thread = new Thread(r, "MfhrServer-broker");
                    thread.setDaemon(true);
                    return thread;
                });
                broker = factory.newConnection().createChannel();
            }
            broker.queueDeclare(userID, false, false, true, null);
            broker.basicPublish("", userID, null, data.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            System.err.println("broker: " + type + " to " + userID + " not sent: " + e);
        }
    }

    public String url() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    /**
     * One running server per class loader, started on first use (for tests and the launcher).
     */
    public static synchronized MfhrServer shared() throws IOException {
        if (shared == null) {
            // Robolectric loads this class again for each test sandbox; the sandbox before this one
            // left its server on the port, kept as a plain Runnable that stops it.
            Object stopEarlier = System.getProperties().get(MfhrServer.class.getName());
            if (stopEarlier instanceof Runnable) {
                ((Runnable) stopEarlier).run();
            }
            final MfhrServer server = new MfhrServer();
            server.start();
            System.getProperties().put(MfhrServer.class.getName(), new Runnable() {
                @Override
                public void run() {
                    server.stop();
                }
            });
            shared = server;
        }
        return shared;
    }

    /** Opens a session for the user and returns its auth_token. */
    public String newSession(String userID) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, userID);
        return token;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call(exchange);
        Handler handler = handlers.get(call.path);
        try {
            if (handler == null) {
                call.fail(404, "没有这个接口: " + call.path);
            } else if (call.path.startsWith("/member/") && call.sessionUser() == null) {
                call.fail(401, "登录已失效，请重新登录");
            } else {
                handler.handle(call);
            }
        } catch (Exception e) {
            call.fail(500, "服务器出错: " + e);
        }
        byte[] body = call.file != null ? call.file : call.reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", call.file != null ? call.fileType : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /**
     * The fields a request names, "a$$b&&c", taken from a record; the whole record when none are
     * named.
     */
    public static JsonObject pick(JsonObject record, String properties) {
        if (properties == null || properties.isEmpty()) {
            return record.deepCopy();
        }
        JsonObject picked = new JsonObject();
        for (String name : properties.split("\\$\\$|&&")) {
            if (record.has(name)) {
                picked.add(name, record.get(name));
            }
        }
        return picked;
    }

    /** One request and the reply being built for it. */
    public class Call {
        public final String path;
        public final String method;
        private final HttpExchange exchange;
        private final Map<String, String> query = new HashMap<>();
        private final Map<String, String> cookies = new HashMap<>();
        private JsonElement params;
        private JsonObject reply;
        private final byte[] raw;
        private byte[] file;
        private String fileType;

        Call(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            path = exchange.getRequestURI().getPath();
            method = exchange.getRequestMethod();
            parseForm(exchange.getRequestURI().getRawQuery(), query);
            String cookieHeader = exchange.getRequestHeaders().getFirst("Cookie");
            if (cookieHeader != null) {
                for (String c : cookieHeader.split(";\\s*")) {
                    int eq = c.indexOf('=');
                    if (eq > 0) {
                        cookies.put(c.substring(0, eq), c.substring(eq + 1));
                    }
                }
            }
            raw = readBody(exchange.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            String text = query.get("params");
            if (type.startsWith("application/x-www-form-urlencoded")) {
                Map<String, String> form = new HashMap<>();
                parseForm(body, form);
                text = form.get("params");
            } else if (type.startsWith("application/json")) {
                text = body;
            }
            params = text == null || text.isEmpty() ? new JsonObject() : JsonParser.parseString(text);
            ok(null);
        }

        /** The request's body as sent (e.g. a multipart upload). */
        public byte[] body() {
            return raw;
        }

        /** Replies with these bytes of that content type in place of the JSON envelope (a stored file). */
        public void send(byte[] bytes, String type) {
            file = bytes;
            fileType = type;
        }

        public String query(String name) {
            return query.get(name);
        }

        public String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /** The JSON object the app sent as its parameters (empty when it sent none). */
        public JsonObject params() {
            return params.isJsonObject() ? params.getAsJsonObject() : new JsonObject();
        }

        public JsonArray paramsArray() {
            return params.isJsonArray() ? params.getAsJsonArray() : new JsonArray();
        }

        /** A parameter as text, or null. */
        public String param(String name) {
            JsonElement value = params().get(name);
            return value == null || value.isJsonNull() ? null : value.getAsString();
        }

        public String cookie(String name) {
            return cookies.get(name);
        }

        public void setCookie(String name, String value) {
            exchange.getResponseHeaders().add("Set-Cookie", name + "=" + value + "; Path=/");
        }

        /** The userID of the session the request's auth_token cookie names, or null. */
        public String sessionUser() {
            String token = cookie("auth_token");
            return token == null ? null : sessions.get(token);
        }

        /** The data of the reply built so far (null when there is none). */
        public JsonElement data() {
            return reply.get("data").isJsonNull() ? null : reply.get("data");
        }

        public void ok(Object data) {
            reply(200, "success", data);
        }

        /** A success whose message the app shows in some cases (e.g. nothing left to spend). */
        public void ok(Object data, String message) {
            reply(200, message, data);
        }

        public void fail(int code, String message) {
            reply(code, message, null);
        }

        private void reply(int code, String message, Object data) {
            reply = new JsonObject();
            reply.addProperty("code", code);
            reply.addProperty("message", message);
            reply.add("data", GSON.toJsonTree(data));
        }
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Runs the server on its own (-Dmfhr.server.url=... to move it).
     */
    public static void main(String[] args) throws IOException {
        System.out.println("MFHR server stand-in at " + new MfhrServer().start());
    }
}
