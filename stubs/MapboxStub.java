/*
 * Stand-in for Mapbox's temporary-token API (POST /tokens/v2/{user}?access_token={token}),
 * which cannot be reached from here. Not Mapbox's code: it only does what MapController needs.
 *
 * Run: java stubs/MapboxStub.java <port> [user] [token]
 * (user and token default to the ones in application.properties)
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapboxStub {

    private static final Pattern EXPIRES = Pattern.compile("\"expires\"\\s*:\\s*\"([^\"]*)\"");
    private static final Pattern SCOPES = Pattern.compile("\"scopes\"\\s*:\\s*\\[([^\\]]*)\\]");
    private static final Pattern STRING = Pattern.compile("\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String user = args.length > 1 ? args[1] : "tadis";
        String token = args.length > 2 ? args[2] : "change-this-mapbox-token";

        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/tokens/v2/", exchange -> {
            try {
                handle(exchange, user, token);
            } finally {
                exchange.close();
            }
        });
        server.start();
        System.out.println("Mapbox stand-in listening on localhost:" + port);
    }

    private static void handle(HttpExchange exchange, String user, String token) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"message\":\"Method not allowed\"}");
            return;
        }
        // Mapbox checks the access token against the account and requires its tokens:write scope.
        // This stub only compares it with one fixed string, and the user in the path with one
        // fixed name.
        if (!path.equals("/tokens/v2/" + user) || query == null || !List.of(query.split("&")).contains("access_token=" + token)) {
            send(exchange, 401, "{\"message\":\"Not Authorized - Invalid Token\"}");
            return;
        }

        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Matcher expiresMatcher = EXPIRES.matcher(body);
        Matcher scopesMatcher = SCOPES.matcher(body);
        Instant expires;
        try {
            expires = expiresMatcher.find() ? Instant.parse(expiresMatcher.group(1)) : null;
        } catch (DateTimeParseException e) {
            expires = null;
        }
        Instant now = Instant.now();
        if (expires == null || !expires.isAfter(now) || expires.isAfter(now.plusSeconds(3600))) {
            send(exchange, 400, "{\"message\":\"expires must be an ISO instant in the future, at most one hour ahead\"}");
            return;
        }
        List<String> scopes = new ArrayList<>();
        if (scopesMatcher.find()) {
            Matcher scope = STRING.matcher(scopesMatcher.group(1));
            while (scope.find()) {
                scopes.add("\"" + scope.group(1) + "\"");
            }
        }
        if (scopes.isEmpty()) {
            send(exchange, 400, "{\"message\":\"scopes must be a non-empty list\"}");
            return;
        }

        // Mapbox returns a signed token. Here the token is just this unsigned payload,
        // Base64-encoded after "tk.".
        String payload = "{\"u\":\"" + user + "\",\"exp\":" + expires.getEpochSecond() + ",\"scopes\":" + scopes + "}";
        String temporaryToken = "tk." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(payload.getBytes(StandardCharsets.UTF_8));
        send(exchange, 201, "{\"token\":\"" + temporaryToken + "\"}");
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }
}
