/*
 * Stand-in for the app's backend: a small HTTP server on loopback that serves the app's feeds
 * from the files under stubs/feeds (the request path is the file's path there). Any Basic-auth
 * user is accepted. Each answer carries an ETag (a hash of the file) and a Last-Modified date (the
 * file's), and a request whose If-None-Match or If-Modified-Since still holds gets 304.
 * Times in a JSON file that follow the clock are written as {{now-4m}} (minutes from now) or
 * {{day+1 06:00}} (a local time, days from today) and served as yyyy-MM-dd'T'HH:mm:ssZ.
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HexFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 8089;

    private static final Pattern TIME = Pattern.compile("\\{\\{(?:now([+-]\\d+)m|day([+-]\\d+) (\\d\\d:\\d\\d))}}");
    private static final DateTimeFormatter FEED_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final HttpServer server;
    private final Path root;

    public FeedServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            if (auth != null && !auth.startsWith("Basic ")) {
                exchange.sendResponseHeaders(401, -1);
                return;
            }
            Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            Instant modified = Files.getLastModifiedTime(file).toInstant().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
            if (file.getFileName().toString().endsWith(".json")) {
                String text = new String(body, StandardCharsets.UTF_8);
                String timed = withTimes(text);
                if (!timed.equals(text)) {
                    body = timed.getBytes(StandardCharsets.UTF_8);
                    modified = Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
                }
            }
            String etag = "\"" + sha1(body) + "\"";
            exchange.getResponseHeaders().set("ETag", etag);
            exchange.getResponseHeaders().set("Last-Modified",
                    DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.ofInstant(modified, ZoneOffset.UTC)));
            exchange.getResponseHeaders().set("Content-Type", contentType(file.getFileName().toString()));
            if (notModified(exchange, etag, modified)) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
            if ("HEAD".equals(exchange.getRequestMethod())) {
                exchange.sendResponseHeaders(200, -1);
                return;
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    private static boolean notModified(HttpExchange exchange, String etag, Instant modified) {
        String ifNoneMatch = exchange.getRequestHeaders().getFirst("If-None-Match");
        if (ifNoneMatch != null) {
            return ifNoneMatch.equals(etag);
        }
        String ifModifiedSince = exchange.getRequestHeaders().getFirst("If-Modified-Since");
        if (ifModifiedSince != null) {
            try {
                Instant since = ZonedDateTime.parse(ifModifiedSince, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant();
                return !modified.isAfter(since);
            } catch (DateTimeParseException e) {
                return false;
            }
        }
        return false;
    }

    private static String withTimes(String text) {
        ZonedDateTime now = ZonedDateTime.now(ZoneId.systemDefault());
        Matcher m = TIME.matcher(text);
        StringBuilder out = new StringBuilder();
        while (m.find()) {
            ZonedDateTime time = m.group(1) != null
                    ? now.plusMinutes(Long.parseLong(m.group(1))).withNano(0)
                    : now.toLocalDate().plusDays(Long.parseLong(m.group(2))).atTime(LocalTime.parse(m.group(3))).atZone(ZoneId.systemDefault());
            m.appendReplacement(out, FEED_TIME.format(time));
        }
        m.appendTail(out);
        return out.toString();
    }

    private static String contentType(String name) {
        if (name.endsWith(".xml")) return "application/xml; charset=utf-8";
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        return "application/octet-stream";
    }

    private static String sha1(byte[] data) {
        try {
            return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-1").digest(data));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
