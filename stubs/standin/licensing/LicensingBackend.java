package standin.licensing;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the licensing backend, which can't be had here: a small HTTP server on 127.0.0.1.
 * Its sign-in part (under /oauth2/) runs the OAuth authorization-code flow with PKCE for a user
 * of no organization and issues unsigned tokens. Its API part (under /api/) answers the client's
 * calls for a signed-in user and ALWAYS REFUSES A LICENSE: a check-out is answered 403
 * NOLICENSEASSIGNMENT, there is no certificate to verify licenses with, and everything that needs
 * a license is refused; handing a seat back (check-in) is accepted. The program is pointed at it with -Dssc_environment=dev
 * -Dssc_api_url=http://127.0.0.1:PORT/api/ -Dssc_oauth_url=http://127.0.0.1:PORT/oauth2/.
 * Start it with: java standin.licensing.LicensingBackend [port].
 */
public final class LicensingBackend {

    private static final String REFUSAL =
        "{\"code\":\"NOLICENSEASSIGNMENT\",\"description\":\"No license is assigned to the user.\"}";

    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> challengesByCode = new ConcurrentHashMap<>();
    private final Set<String> accessTokens = ConcurrentHashMap.newKeySet();
    private final Set<String> refreshTokens = ConcurrentHashMap.newKeySet();
    private final HttpServer server;

    /**
     * @param port the port on 127.0.0.1, 0 for any free one
     */
    public LicensingBackend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/oauth2/authz", this::authorize);
        server.createContext("/oauth2/token", this::token);
        server.createContext("/api/", this::api);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        LicensingBackend backend = new LicensingBackend(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Licensing backend stand-in on http://127.0.0.1:" + backend.getPort() + "/");
    }

    /**
     * Signs the user in at once and redirects to the client's redirect_uri with a code and its
     * state.
     */
    private void authorize(HttpExchange exchange) throws IOException {
        Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
        String redirect = query.get("redirect_uri");
        String challenge = query.get("code_challenge");
        if (redirect == null || challenge == null || !"S256".equals(query.get("code_challenge_method"))) {
            send(exchange, 400, "{\"error\":\"invalid_request\"}");
            return;
        }
        String code = randomToken();
        challengesByCode.put(code, challenge);
        exchange.getResponseHeaders().set("Location", redirect + "?code=" + code + "&state="
            + java.net.URLEncoder.encode(query.getOrDefault("state", ""), StandardCharsets.UTF_8));
        send(exchange, 302, "");
    }

    private void token(HttpExchange exchange) throws IOException {
        Map<String, String> form = parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        boolean granted = switch (form.getOrDefault("grant_type", "")) {
            case "authorization_code" -> {
                String challenge = challengesByCode.remove(form.getOrDefault("code", ""));
                yield challenge != null && challenge.equals(s256(form.getOrDefault("code_verifier", "")));
            }
            case "refresh_token" -> refreshTokens.remove(form.getOrDefault("refresh_token", ""));
            default -> false;
        };
        if (!granted) {
            send(exchange, 400, "{\"error\":\"invalid_grant\"}");
            return;
        }
        String accessToken = randomToken();
        String refreshToken = randomToken();
        accessTokens.add(accessToken);
        refreshTokens.add(refreshToken);
        long now = System.currentTimeMillis() / 1000;
        String idToken = base64("{\"alg\":\"none\"}") + "." + base64("{\"sub\":\"standin-user\",\"email\":"
            + "\"user@standin.invalid\",\"iat\":" + now + "}") + ".";
        // The answer promises seven days for the access token and thirty for the refresh token,
        // but neither set is ever pruned. An access token stays valid for as long as the server
        // runs, and a refresh token stays valid until it is used once.
        send(exchange, 200, "{\"access_token\":\"" + accessToken + "\",\"token_type\":\"Bearer\",\"expires_in\":"
            + 86400 * 7 + ",\"id_token\":\"" + idToken + "\",\"refresh_token\":\"" + refreshToken
            + "\",\"issued_at\":" + now + ",\"refresh_token_expires_in\":" + 86400 * 30 + "}");
    }

    /**
     * Every call needs a token this server issued. Client configuration, the startup event and
     * telemetry are accepted; whatever needs a license is refused.
     */
    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        exchange.getRequestBody().readAllBytes();
        if (path.equals("ip")) {
            send(exchange, 200, "{\"ip\":[\"" + exchange.getRemoteAddress().getAddress().getHostAddress() + "\"]}");
            return;
        }
        String authorization = exchange.getRequestHeaders().getFirst("Authorization");
        if (path.equals("telemetry/desktop")) {
            send(exchange, authorization != null ? 204 : 401, "");
            return;
        }
        if (authorization == null || !accessTokens.contains(authorization.replaceFirst("^Bearer ", ""))) {
            send(exchange, 401, "{\"code\":\"UNAUTHORIZED\",\"description\":\"Not signed in.\"}");
            return;
        }
        switch (path) {
            case "configuration" -> send(exchange, 200, "{\"email\":\"user@standin.invalid\",\"first_name\":\"Stand-in\","
                + "\"last_name\":\"User\",\"company\":\"\",\"language\":\"en\",\"available_products\":[]}");
            case "auth/certificate" -> send(exchange, 404, "{\"code\":\"UNKNOWN\",\"description\":\"No certificate.\"}");
            case "statistics/startup", "license/checkin" -> send(exchange, 204, "");
            default -> send(exchange, 403, REFUSAL);
        }
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        if (!body.isEmpty()) {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
        }
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parse(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                values.putIfAbsent(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return values;
    }

    private String randomToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String base64(String json) {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private static String s256(String verifier) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
