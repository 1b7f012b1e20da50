// Stand-in for the app's backend: one small in-memory HTTP server (the JDK's com.sun.net.httpserver).
// It serves every path the app calls, whatever host the URL names, to GET and POST alike, and reads
// parameters from the query, a form or a multipart body. Answers are {"code":200,"msg":"","data":...};
// a refusal is another code with the message the app shows or compares.
package cn.renvilix.megalife.server;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** One route: the request's parameters in, the answer's data out (null for none). */
    public interface Route {
        Object handle(Request request);
    }

    /** A refusal: answered with code 400 and this message. */
    public static class Refusal extends RuntimeException {
        public Refusal(String message) {
            super(message);
        }
    }

    public static class Request {
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, byte[]> files = new HashMap<>();

        Request(String path) {
            this.path = path;
        }

        public String get(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** A parameter the request must carry, else a refusal with this message. */
        public String require(String name, String message) {
            String value = get(name);
            if (value.isEmpty()) {
                throw new Refusal(message);
            }
            return value;
        }
    }

    final Gson gson = new Gson();
    final JsonObject seed;
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    /** Uploaded and generated files, served under /files/. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    final Accounts accounts = new Accounts();
    Mall mall;
    Reservations reservations;
    final Reports reports = new Reports();
    private HttpServer http;

    public StubServer() throws IOException {
        seed = new JsonParser().parse(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, com.google.gson.JsonElement> picture : seed.getAsJsonObject("pictures").entrySet()) {
            files.put(picture.getKey(), solidPng(Integer.parseInt(picture.getValue().getAsString().substring(1), 16)));
        }
        Accounts.register(this);
        Home.register(this);
        Reports.register(this);
        Reservations.register(this);
        Mall.register(this);
        Info.register(this);
    }

    /** How many entries a list of the seed holds. */
    public int seedSize(String list) {
        return seed.getAsJsonArray(list).size();
    }

    public Accounts accounts() {
        return accounts;
    }

    public Mall mall() {
        return mall;
    }

    public Reservations reservations() {
        return reservations;
    }

    public Reports reports() {
        return reports;
    }

    /** A 64x32 picture of one colour, for the seed's pictures. */
    static byte[] solidPng(int rgb) {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(64, 32, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 32; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** The route of a path, for a test that swaps it to put it back. */
    public Route route(String path) {
        return routes.get(path);
    }

    /** Starts on a free port of the loopback address. */
    public StubServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** The seed's URLs name the server as {server}. */
    String withServer(String text) {
        return text.replace("{server}", url());
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        int status = 200;
        if (path.startsWith("/files/") && files.containsKey(path.substring(7))) {
            body = files.get(path.substring(7));
            type = "image/png";
        } else {
            Map<String, Object> answer = new LinkedHashMap<>();
            try {
                Request request = new Request(path);
                readParams(exchange, request);
                Route route = routes.get(path);
                if (route == null) {
                    throw new Refusal("没有这个接口: " + path);
                }
                Object data = route.handle(request);
                answer.put("code", 200);
                answer.put("msg", "");
                answer.put("data", data);
            } catch (Refusal refusal) {
                answer.put("code", 400);
                answer.put("msg", refusal.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                status = 500;
                answer.put("code", 500);
                answer.put("msg", String.valueOf(e));
            }
            body = withServer(gson.toJson(answer)).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static void readParams(HttpExchange exchange, Request request) throws IOException {
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return;
        }
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        }
    }

    private static void parseForm(String form, Map<String, String> params) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Each part: headers, a blank line, the content; a part with a file name is a file. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = between(headers, "name=\"", "\"");
            if (headers.contains("filename=\"")) {
                request.files.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String between(String text, String start, String end) {
        int from = text.indexOf(start) + start.length();
        return text.substring(from, text.indexOf(end, from));
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
