/*
 * Stand-in for the app's own server, which can't be had here: a small working replacement for the
 * calls the app makes, on this machine. It loads its catalogue (temples, masters, events, filter
 * options, messages, plain pages, support phone, latest app version) from catalogue.json beside it, keeps the users, their
 * tokens and their own records in memory (starting with the sample users' records in its catalogue), and answers in the app's envelope: status 1 with items,
 * status 0 with errors{code, info}, or status -1 when a call needs a login and the token is not valid.
 *
 * Start: java -cp <classpath> com.cx.standin.ApiServer [address] [port]   (default 127.0.0.1 8090)
 */
package com.cx.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public class ApiServer {

    static final int PAGE_SIZE = 10;
    private static final Logger LOG = Logger.getLogger("ApiServer");

    interface Handler {
        JsonObject handle(Request request);
    }

    /** One call: its parameters (query and form) and the caller, when the token is valid. */
    static class Request {
        final Map<String, String> params = new HashMap<String, String>();
        /** uploaded files of a multipart call, by field name */
        final Map<String, byte[]> files = new HashMap<String, byte[]>();
        String user;
        /** this server's address as the caller reached it, ending in / */
        String base;

        String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        int getInt(String name, int defaultValue) {
            try {
                return Integer.parseInt(get(name).trim());
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
    }

    private final HttpServer server;
    private final Map<String, Handler> handlers = new HashMap<String, Handler>();
    private final Map<String, Boolean> needsLogin = new HashMap<String, Boolean>();
    public final JsonObject catalogue;
    /** token -> phone */
    final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** phone -> code sent and not used yet */
    final Map<String, String> codes = new ConcurrentHashMap<String, String>();
    /** the push registration ids that devices sent, with the user when a token came along */
    final JsonArray devices = new JsonArray();
    /** phone -> the user's profile */
    final Map<String, JsonObject> users = new ConcurrentHashMap<String, JsonObject>();
    /** phone -> the user's records by kind (meetup, enchant, guadan, suzhai, events, question, message_read) */
    final Map<String, Map<String, JsonArray>> records = new ConcurrentHashMap<String, Map<String, JsonArray>>();
    private final List<String> log = new ArrayList<String>();
    /** path -> content served as it is: uploaded files and the plain pages */
    final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

    public ApiServer(String address, int port) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress(address, port), 0);
        server.createContext("/", this::serve);
        for (Map.Entry<String, JsonElement> page : catalogue.getAsJsonObject("pages").entrySet()) {
            files.put(page.getKey(), page.getValue().getAsString().getBytes(StandardCharsets.UTF_8));
        }
        // the sample users and their records, which stand for what the masters and temples did
        for (Map.Entry<String, JsonElement> sample : catalogue.getAsJsonObject("samples").entrySet()) {
            JsonObject user = sample.getValue().getAsJsonObject().deepCopy();
            for (Map.Entry<String, JsonElement> kind : user.remove("records").getAsJsonObject().entrySet()) {
                records(sample.getKey(), kind.getKey()).addAll(kind.getValue().getAsJsonArray());
            }
            users.put(sample.getKey(), user);
        }
        sampleFiles(catalogue);
        Catalogue.register(this);
        Accounts.register(this);
        Masters.register(this);
        Temples.register(this);
        Mine.register(this);
    }

    void on(String path, boolean login, Handler handler) {
        handlers.put(path, handler);
        needsLogin.put(path, login);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** What the server wrote to its own log, such as the codes that stand for the SMS service. */
    public synchronized List<String> getLog() {
        return new ArrayList<String>(log);
    }

    synchronized void log(String line) {
        log.add(line);
        LOG.info(line);
    }

    /** The records of one kind that a user owns; made empty on first use. */
    public JsonArray records(String user, String kind) {
        Map<String, JsonArray> byKind = records.computeIfAbsent(user, k -> new ConcurrentHashMap<String, JsonArray>());
        return byKind.computeIfAbsent(kind, k -> new JsonArray());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("^/+|/+$", "");
        Request request = new Request();
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.replaceAll(".*boundary=\"?([^\";]*).*", "$1"), request);
        }
        request.user = tokens.get(request.get("token"));
        request.base = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
        JsonObject reply;
        Handler handler = handlers.get(path);
        byte[] file = files.get(path);
        if (handler == null && file != null) {
            String fileType = URLConnection.guessContentTypeFromName(path);
            exchange.getResponseHeaders().set("Content-Type", fileType != null ? fileType : "text/html; charset=utf-8");
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(file);
            }
            return;
        } else if (handler == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        } else if (needsLogin.get(path) && request.user == null) {
            reply = new JsonObject();
            reply.addProperty("status", -1);
            reply.addProperty("info", "请先登录");
        } else {
            reply = handler.handle(request);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    /** Makes the files that the catalogue names: a solid picture for each .png, a short tone for each .wav. */
    private void sampleFiles(JsonElement element) throws IOException {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                sampleFiles(entry.getValue());
            }
        } else if (element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                sampleFiles(item);
            }
        } else if (element.isJsonPrimitive() && element.getAsString().matches("files/.+\\.png")) {
            BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
            Graphics2D graphics = image.createGraphics();
            graphics.setColor(new Color(element.getAsString().hashCode() & 0x7f7f7f));
            graphics.fillRect(0, 0, 64, 48);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            files.put(element.getAsString(), out.toByteArray());
        } else if (element.isJsonPrimitive() && element.getAsString().matches("files/.+\\.wav")) {
            byte[] tone = new byte[8000];
            for (int i = 0; i < tone.length; i++) {
                tone[i] = (byte) (Math.sin(i * 2 * Math.PI * 440 / 8000) * 100);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(tone), new AudioFormat(8000, 8, 1, true, false), tone.length),
                    AudioFileFormat.Type.WAVE, out);
            files.put(element.getAsString(), out.toByteArray());
        }
    }

    /** Text parts go to the parameters, file parts to the files. */
    private static void parseMultipart(byte[] body, String boundary, Request into) {
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (headerEnd < 0 || !name.find() || name.start() > headerEnd) {
                continue;
            }
            byte[] content = part.substring(headerEnd + 4, part.lastIndexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, headerEnd).contains("filename=")) {
                into.files.put(name.group(1), content);
            } else {
                into.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
            }
        }
    }

    static JsonObject ok(JsonElement items) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("info", "成功");
        reply.add("items", items);
        return reply;
    }

    static JsonObject error(int code, String info) {
        JsonObject reply = new JsonObject();
        JsonObject errors = new JsonObject();
        errors.addProperty("code", code);
        errors.addProperty("info", info);
        reply.addProperty("status", 0);
        reply.addProperty("info", info);
        reply.add("errors", errors);
        return reply;
    }

    /** One page of rows as {datas, page_info}. */
    static JsonObject page(List<JsonObject> rows, int page) {
        int total = rows.size();
        int pageTotal = Math.max(1, (total + PAGE_SIZE - 1) / PAGE_SIZE);
        page = Math.max(1, page);
        JsonArray datas = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(total, page * PAGE_SIZE); i++) {
            datas.add(rows.get(i));
        }
        JsonObject info = new JsonObject();
        info.addProperty("page_size", PAGE_SIZE);
        info.addProperty("page_total", pageTotal);
        info.addProperty("page_current", page);
        info.addProperty("data_total", total);
        JsonObject items = new JsonObject();
        items.add("datas", datas);
        items.add("page_info", info);
        return items;
    }

    static List<JsonObject> list(JsonArray array) {
        List<JsonObject> rows = new ArrayList<JsonObject>();
        for (JsonElement element : array) {
            rows.add(element.getAsJsonObject());
        }
        return rows;
    }

    static Comparator<JsonObject> byNumber(String field) {
        return Comparator.comparingDouble(o -> o.get(field).getAsDouble());
    }

    public static void main(String[] args) throws IOException {
        String address = args.length > 0 ? args[0] : "127.0.0.1";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8090;
        ApiServer server = new ApiServer(address, port);
        server.start();
        System.out.println("stand-in server on http://" + address + ":" + server.getPort() + "/");
    }
}
