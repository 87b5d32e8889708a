// Stand-in for the app's backend, which can't be had here: a small working replacement on the JDK's own
// HTTP server that serves the calls the app makes, with its state in memory. Login codes are new for each
// request and printed as the SMS they stand in for; affirmations and wisdoms come from data.txt beside it.
// Start it with: java stubs/backend/Backend.java PORT
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public final class Backend {
    public final List<Map<String, String>> logs = new ArrayList<>();
    public final List<Map<String, String>> letters = new ArrayList<>();
    /** The last code sent to each phone number. */
    public final Map<String, String> codes = new HashMap<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final Map<String, Set<String>> likes = new HashMap<>();
    private final List<String[]> affirmations = new ArrayList<>();
    private final List<String[]> wisdoms = new ArrayList<>();
    private final Random random = new SecureRandom();
    private final HttpServer server;

    public Backend(int port, Path data) throws IOException {
        for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
            String[] fields = line.split("\t");
            if (fields[0].equals("affirmation")) {
                affirmations.add(new String[]{String.valueOf(affirmations.size() + 1), fields[1]});
            } else if (fields[0].equals("wisdom")) {
                wisdoms.add(new String[]{fields[1], fields[2], fields[3]});
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        Backend backend = new Backend(Integer.parseInt(args[0]), Path.of("stubs/backend/data.txt"));
        System.out.println("Backend stand-in on http://127.0.0.1:" + backend.port());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String answer;
        synchronized (this) {
            answer = answer(path.substring(path.indexOf("/api/v1/") + 8), query, body);
        }
        byte[] bytes = (answer == null ? "Not found" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type",
                (answer != null && answer.startsWith("{") ? "application/json" : "text/plain") + "; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(String call, Map<String, String> query, String body) {
        switch (call) {
            case "login/save_log.php":
                logs.add(parse(body));
                return status("OK");
            case "login/ask_login_code.php": {
                String phone = form(body).get("phone_number");
                String code = String.valueOf(1000 + random.nextInt(9000));
                codes.put(phone, code);
                System.out.println("SMS to " + phone + ": your login code is " + code);
                return "OK";
            }
            case "login/login.php": {
                Map<String, String> fields = form(body);
                String phone = fields.get("phone_number");
                if (phone == null || !codes.containsKey(phone) || !codes.get(phone).equals(fields.get("access_code"))) {
                    return json(Map.of("status", "WRONG_CODE", "message", "Wrong code"));
                }
                codes.remove(phone);
                Map<String, String> user = null;
                for (Map<String, String> known : users.values()) {
                    if (known.get("phone").equals(phone)) {
                        user = known;
                    }
                }
                boolean created = user == null;
                if (created) {
                    user = new LinkedHashMap<>();
                    for (String key : new String[]{"first_name", "last_name", "birth_date", "gender", "email"}) {
                        user.put(key, "");
                    }
                    user.put("phone", phone);
                    user.put("id", String.valueOf(users.size() + 1));
                    users.put(user.get("id"), user);
                }
                return json(Map.of("status", "OK", "message", created ? "New account created" : "Welcome back",
                        "data", Map.of("id", user.get("id"), "first_name", user.get("first_name"))));
            }
            case "login/user_info.php": {
                Map<String, String> user = users.get(query.get("user_id"));
                return user == null ? status("NOT_FOUND") : json(Map.of("status", "OK", "data", user));
            }
            case "login/save_user_info.php": {
                Map<String, String> fields = parse(body);
                Map<String, String> user = users.get(fields.get("id"));
                if (user == null) {
                    return status("NOT_FOUND");
                }
                for (String key : new String[]{"first_name", "last_name", "gender", "email"}) {
                    user.put(key, fields.get(key));
                }
                user.put("birth_date", fields.get("birthday"));
                return status("OK");
            }
            case "affirmation/affirmation_list.php": {
                Set<String> liked = likes.getOrDefault(query.get("user_id"), Set.of());
                List<Object> list = new ArrayList<>();
                for (String[] affirmation : affirmations) {
                    list.add(Map.of("id", Integer.parseInt(affirmation[0]), "text", affirmation[1],
                            "favorite", liked.contains(affirmation[0]) ? 1 : 0));
                }
                return json(Map.of("data", list));
            }
            case "affirmation/affirmation_like.php": {
                Set<String> liked = likes.computeIfAbsent(query.get("user_id"), id -> new HashSet<>());
                String id = query.get("affirmation_id");
                if (liked.remove(id)) {
                    return json(Map.of("data", "unliked"));
                }
                liked.add(id);
                return json(Map.of("data", "liked"));
            }
            case "wisdom/get_wisdom.php": {
                String[] wisdom = wisdoms.get(random.nextInt(wisdoms.size()));
                return json(Map.of("status", "OK", "data", Map.of("text", wisdom[0], "author", wisdom[1], "reference", wisdom[2])));
            }
            case "letter/save_letter.php": {
                Map<String, String> letter = parse(body);
                if (!users.containsKey(letter.get("user_id")) || letter.getOrDefault("letter_body", "").isEmpty()) {
                    return status("REJECTED");
                }
                letters.add(letter);
                return status("OK");
            }
            default:
                return null;
        }
    }

    private static String status(String status) {
        return json(Map.of("status", status));
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text != null && !text.isEmpty()) {
            for (String pair : text.split("&")) {
                String[] parts = pair.split("=", 2);
                fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                        parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    /** Reads a flat JSON object; every value is kept as its text. */
    private static Map<String, String> parse(String text) {
        Map<String, String> fields = new LinkedHashMap<>();
        int[] at = {text.indexOf('{') + 1};
        while (true) {
            skip(text, at, " \t\r\n,");
            if (at[0] >= text.length() || text.charAt(at[0]) == '}') {
                return fields;
            }
            String key = string(text, at);
            skip(text, at, " \t\r\n:");
            String value;
            if (text.charAt(at[0]) == '"') {
                value = string(text, at);
            } else {
                int start = at[0];
                while (",} \t\r\n".indexOf(text.charAt(at[0])) < 0) {
                    at[0]++;
                }
                value = text.substring(start, at[0]);
            }
            fields.put(key, value);
        }
    }

    private static void skip(String text, int[] at, String chars) {
        while (at[0] < text.length() && chars.indexOf(text.charAt(at[0])) >= 0) {
            at[0]++;
        }
    }

    private static String string(String text, int[] at) {
        StringBuilder out = new StringBuilder();
        for (at[0]++; text.charAt(at[0]) != '"'; at[0]++) {
            char c = text.charAt(at[0]);
            if (c == '\\') {
                c = text.charAt(++at[0]);
                if (c == 'u') {
                    c = (char) Integer.parseInt(text.substring(at[0] + 1, at[0] + 5), 16);
                    at[0] += 4;
                } else {
                    c = c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c == 'b' ? '\b' : c == 'f' ? '\f' : c;
                }
            }
            out.append(c);
        }
        at[0]++;
        return out.toString();
    }

    private static String json(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(out.length() > 1 ? "," : "").append(json(entry.getKey())).append(':').append(json(entry.getValue()));
            }
            return out.append('}').toString();
        }
        if (value instanceof List) {
            StringBuilder out = new StringBuilder("[");
            for (Object item : (List<?>) value) {
                out.append(out.length() > 1 ? "," : "").append(json(item));
            }
            return out.append(']').toString();
        }
        if (value instanceof Number) {
            return value.toString();
        }
        StringBuilder out = new StringBuilder("\"");
        for (char c : String.valueOf(value).toCharArray()) {
            out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
        }
        return out.append('"').toString();
    }
}
