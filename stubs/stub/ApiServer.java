/*
 * Stand-in for the app's API server, which can't be had here: a JDK HTTP server on localhost, users
 * in memory. Alone, on the app's default port: java stubs/stub/ApiServer.java [document name...]
 */
package stub;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.*;
import java.util.regex.*;

public class ApiServer {

    private static final Pattern JSON_FIELD = Pattern.compile("\"(\\w+)\":\"?([^\",}]*)");
    private static final Pattern PART = Pattern.compile("name=\"(\\w+)\".*?\r\n\r\n(.*?)\r\n--", Pattern.DOTALL);
    /** user id -> {phone, token, referral code} */
    private final Map<String, String[]> users = new HashMap<>();
    private final List<String> documents;
    private final SecureRandom random = new SecureRandom();
    public final HttpServer server;

    public ApiServer(int port, List<String> documents) throws IOException {
        this.documents = documents;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/api/", this::handle);
        server.start();
    }

    public static void main(String[] documents) throws IOException {
        new ApiServer(8080, List.of(documents));
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes());
        Map<String, String> in = new HashMap<>();
        Matcher matcher = (body.startsWith("--") ? PART : JSON_FIELD).matcher(body);
        while (matcher.find()) {
            in.put(matcher.group(1), matcher.group(2));
        }
        String[] user = users.get(in.get("user_id"));
        String out = user == null || !user[1].equals(in.get("token")) ? fail(102) : "";
        switch (exchange.getRequestURI().getPath()) {
            case "/api/send_otp":
                out = ",\"otp_for_sms\":\"" + String.format("%06d", random.nextInt(1000000)) + "\"";
                break;
            case "/api/register":
                String phone = in.get("country_phone_code") + in.get("phone"), id = hex();
                String[] created = {phone, hex(), hex().substring(0, 6).toUpperCase()};
                boolean taken = users.values().stream().anyMatch(other -> other[0].equals(phone));
                out = taken ? fail(101) : ",\"user_id\":\"" + id + "\",\"token\":\"" + created[1]
                        + "\",\"referral_code\":\"" + created[2] + "\"";
                if (!taken) {
                    users.put(id, created);
                }
                break;
            case "/api/apply_referral":
                boolean valid = "1".equals(in.get("is_skip")) || users.values().stream()
                        .anyMatch(other -> other != user && other[2].equals(in.get("referral_code")));
                out += valid ? "" : fail(103);
                break;
            case "/api/documents":
                StringJoiner list = new StringJoiner(",", ",\"documents\":[", "]");
                documents.forEach(name -> list.add("{\"name\":\"" + name + "\"}"));
                out += list;
                break;
            case "/api/pay":
                String amount = in.getOrDefault("amount", "");
                out += amount.matches("\\d*\\.?\\d+") && Double.parseDouble(amount) > 0 ? "" : fail(104);
                break;
            default:
                exchange.sendResponseHeaders(404, -1);
                return;
        }
        // The first failure stands.
        byte[] bytes = (out.startsWith("{") ? out.substring(0, out.indexOf('}') + 1) : "{\"success\":true" + out + "}").getBytes();
        exchange.sendResponseHeaders(200, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }

    private String hex() {
        return Long.toHexString(random.nextLong() | Long.MIN_VALUE);
    }

    private static String fail(int errorCode) {
        return "{\"success\":false,\"error_code\":" + errorCode + "}";
    }
}
