/*
 * Stand-in for the SSO (OpenID Connect) sign-in server that the app's SSO login calls, served by
 * FeedServer under /sso. The authorisation page (/sso/oidc/auth) asks for a user name; given one,
 * it redirects to the client's redirect URI with a one-time code. The token endpoint
 * (/sso/oidc/token) exchanges that code, when the PKCE verifier hashes (SHA-256) to the page's
 * challenge, or a refresh token, for new tokens; an unknown refresh token gets 401. Logout
 * (/sso/api/logout) ends the session of the access token in its _nine_login cookie. Any page under
 * /sso/callback answers a short page, as the client's callback page would.
 */
package feedserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

final class SsoServer implements HttpHandler {

    /** A code handed out by the authorisation page, with what its exchange must match. */
    private record Grant(String user, String clientId, String redirectUri, String challenge) {
    }

    private final Map<String, Grant> codes = new ConcurrentHashMap<>();
    /** Signed-in users by refresh token, and refresh tokens by access token. */
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private final Gson gson = new Gson();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> query = parameters(exchange.getRequestURI().getRawQuery());
            if (path.equals("/sso/oidc/auth")) {
                authorise(exchange, query);
            } else if (path.equals("/sso/oidc/token") && "POST".equals(exchange.getRequestMethod())) {
                @SuppressWarnings("unchecked")
                Map<String, String> body = gson.fromJson(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), Map.class);
                token(exchange, body);
            } else if (path.equals("/sso/api/logout")) {
                String cookie = exchange.getRequestHeaders().getFirst("Cookie");
                String access = cookie != null && cookie.startsWith("_nine_login=") ? cookie.substring(12) : "";
                String refresh = accessTokens.remove(access);
                if (refresh != null) refreshTokens.remove(refresh);
                send(exchange, refresh != null ? 200 : 401, "{}", "application/json");
            } else if (path.startsWith("/sso/callback")) {
                send(exchange, 200, "<html><head><title>Signed in</title></head><body>Signed in</body></html>", "text/html");
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        }
    }

    /** Without a user the page's sign-in form; with one, a redirect to the client with a new code. */
    private void authorise(HttpExchange exchange, Map<String, String> query) throws IOException {
        String user = query.get("user");
        if (user == null || user.isEmpty() || !"S256".equals(query.get("code_challenge_method"))) {
            StringBuilder form = new StringBuilder("<html><head><title>Sign in</title></head><body><form action=\"/sso/oidc/auth\">");
            query.forEach((name, value) -> form.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"").append(value).append("\">"));
            form.append("<input name=\"user\"><button type=\"submit\">Sign in</button></form></body></html>");
            send(exchange, 200, form.toString(), "text/html");
            return;
        }
        String code = newToken();
        codes.put(code, new Grant(user, query.get("client_id"), query.get("redirect_uri"), query.get("code_challenge")));
        exchange.getResponseHeaders().set("Location", query.get("redirect_uri") + "?code=" + URLEncoder.encode(code, StandardCharsets.UTF_8));
        exchange.sendResponseHeaders(302, -1);
    }

    private void token(HttpExchange exchange, Map<String, String> body) throws IOException {
        String user = null;
        if ("authorization_code".equals(body.get("grant_type"))) {
            Grant grant = codes.remove(String.valueOf(body.get("code")));
            if (grant != null && grant.clientId().equals(body.get("client_id")) && grant.redirectUri().equals(body.get("redirect_uri"))
                    && grant.challenge().equals(challenge(String.valueOf(body.get("code_verifier"))))) {
                user = grant.user();
            }
        } else if ("refresh_token".equals(body.get("grant_type"))) {
            user = refreshTokens.remove(String.valueOf(body.get("refresh_token")));
            if (user == null) {
                send(exchange, 401, "{\"error\":\"invalid_grant\"}", "application/json");
                return;
            }
            accessTokens.values().remove(String.valueOf(body.get("refresh_token")));
        }
        if (user == null) {
            send(exchange, 400, "{\"error\":\"invalid_grant\"}", "application/json");
            return;
        }
        String access = newToken();
        String refresh = newToken();
        refreshTokens.put(refresh, user);
        accessTokens.put(access, refresh);
        Map<String, Object> tokens = new LinkedHashMap<>();
        tokens.put("access_token", access);
        tokens.put("refresh_token", refresh);
        tokens.put("token_type", "Bearer");
        tokens.put("expires_in", 3600);
        send(exchange, 200, gson.toJson(tokens), "application/json");
    }

    private static String challenge(String verifier) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return HexFormat.of().formatHex(bytes);
    }

    private static Map<String, String> parameters(String query) {
        Map<String, String> parameters = new LinkedHashMap<>();
        if (query == null) return parameters;
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                parameters.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return parameters;
    }

    private static void send(HttpExchange exchange, int status, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
