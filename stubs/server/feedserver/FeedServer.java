/*
 * Stand-in for the app's backend: a small HTTP server on loopback that serves the app's feeds
 * from the files under stubs/feeds (the request path is the file's path there). Any Basic-auth
 * user is accepted. Each answer carries an ETag (a hash of the file) and a Last-Modified date (the
 * file's), and a request whose If-None-Match or If-Modified-Since still holds gets 304.
 * It also stands in for the stations' stream servers: a .wav file under streams/ is served as a live
 * stream, its samples looped until the player hangs up (a hundred times faster than they play, since
 * under Robolectric the audio output takes them at once); one elsewhere is a plain file. In the
 * JSON feeds, {now+S} or {now-S} becomes the time S seconds from the request's clock, and
 * {day+D HH:mm} that local time D days from today's, so that "now" falls in a track and a show
 * whenever the app runs.
 * A .wav asked for with ?seconds=S is an episode instead: S seconds of its samples, looped, with
 * their length. A request for search?q=... in a folder answers an RSS feed of the items of that
 * folder's .rss feeds whose text holds the query (ignoring case), as a podcast or news search does.
 * Under /sso it stands in for the SSO sign-in server (SsoServer).
 */
package feedserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HexFormat;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class FeedServer implements AutoCloseable {

    public static final int DEFAULT_PORT = 8089;

    private static final Pattern NOW = Pattern.compile("\\{(?:now([+-]\\d+)|day([+-]\\d+) (\\d\\d:\\d\\d))\\}");
    private static final DateTimeFormatter FEED_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final HttpServer server;
    private final Path root;

    public FeedServer(Path root, int port) throws IOException {
        this.root = root.toAbsolutePath().normalize();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.createContext("/sso/", new SsoServer());
        // A stream holds its thread for as long as it plays, so each request gets its own.
        server.setExecutor(Executors.newCachedThreadPool(task -> {
            Thread thread = new Thread(task, "feedserver");
            thread.setDaemon(true);
            return thread;
        }));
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
            String query = exchange.getRequestURI().getQuery();
            if (file.startsWith(root) && file.getFileName().toString().equals("search") && Files.isDirectory(file.getParent())) {
                send(exchange, search(file.getParent(), query == null ? "" : query.replaceFirst("^q=", "")), "application/rss+xml; charset=utf-8");
                return;
            }
            if (!file.startsWith(root) || !Files.isRegularFile(file)) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            byte[] body = Files.readAllBytes(file);
            if (file.toString().endsWith(".wav") && query != null && query.startsWith("seconds=")) {
                send(exchange, episode(body, Integer.parseInt(query.substring(8))), "audio/wav");
                return;
            }
            if (file.toString().endsWith(".wav") && file.startsWith(root.resolve("streams"))) {
                stream(exchange, body);
                return;
            }
            if (file.toString().endsWith(".json")) {
                body = withTimes(new String(body, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            }
            String etag = "\"" + sha1(body) + "\"";
            Instant modified = Files.getLastModifiedTime(file).toInstant().truncatedTo(java.time.temporal.ChronoUnit.SECONDS);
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

    /** Sends the WAV header with the longest data length, then its samples over and over. */
    private static void stream(HttpExchange exchange, byte[] wav) throws IOException {
        ByteBuffer header = ByteBuffer.wrap(wav, 0, 44).slice().order(ByteOrder.LITTLE_ENDIAN);
        int bytesPerSecond = header.getInt(28);
        header.putInt(4, Integer.MAX_VALUE).putInt(40, Integer.MAX_VALUE - 36);
        exchange.getResponseHeaders().set("Content-Type", "audio/wav");
        exchange.sendResponseHeaders(200, 0);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(wav, 0, 44);
            while (true) {
                out.write(wav, 44, wav.length - 44);
                out.flush();
                Thread.sleep((wav.length - 44) * 1000L / bytesPerSecond / 100);
            }
        } catch (IOException | InterruptedException e) {
            // the player hung up
        }
    }

    /** The WAV's samples looped for that many seconds, under a header with their length. */
    private static byte[] episode(byte[] wav, int seconds) {
        int bytesPerSecond = ByteBuffer.wrap(wav).order(ByteOrder.LITTLE_ENDIAN).getInt(28);
        ByteBuffer out = ByteBuffer.allocate(44 + seconds * bytesPerSecond).order(ByteOrder.LITTLE_ENDIAN);
        out.put(wav, 0, 44);
        while (out.hasRemaining()) {
            out.put(wav, 44, Math.min(wav.length - 44, out.remaining()));
        }
        return out.putInt(4, out.capacity() - 8).putInt(40, out.capacity() - 44).array();
    }

    private static final Pattern ITEM = Pattern.compile("<item>.*?</item>", Pattern.DOTALL);

    /** An RSS feed of the items of the folder's feeds whose text holds the query. */
    private static byte[] search(Path folder, String query) throws IOException {
        String text = URLDecoder.decode(query, StandardCharsets.UTF_8).toLowerCase(Locale.ROOT);
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<rss version=\"2.0\" xmlns:itunes=\"http://www.itunes.com/dtds/podcast-1.0.dtd\""
                + " xmlns:content=\"http://purl.org/rss/1.0/modules/content/\">\n<channel>\n<title>Search</title>\n");
        try (var feeds = Files.list(folder)) {
            for (Path feed : feeds.filter(path -> path.toString().endsWith(".rss")).sorted().toList()) {
                Matcher item = ITEM.matcher(Files.readString(feed));
                while (item.find()) {
                    if (!text.isEmpty() && item.group().replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT).contains(text)) {
                        out.append(item.group()).append('\n');
                    }
                }
            }
        }
        return out.append("</channel>\n</rss>\n").toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String withTimes(String feed) {
        ZonedDateTime now = ZonedDateTime.ofInstant(Instant.ofEpochMilli(System.currentTimeMillis()), ZoneOffset.UTC);
        Matcher matcher = NOW.matcher(feed);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(out, FEED_TIME.format(matcher.group(1) != null ? now.plusSeconds(Long.parseLong(matcher.group(1)))
                    : now.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate().plusDays(Long.parseLong(matcher.group(2)))
                            .atTime(LocalTime.parse(matcher.group(3))).atZone(ZoneId.systemDefault())));
        }
        return matcher.appendTail(out).toString();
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

    private static String contentType(String name) {
        if (name.endsWith(".xml")) return "application/xml; charset=utf-8";
        if (name.endsWith(".json")) return "application/json; charset=utf-8";
        if (name.endsWith(".png")) return "image/png";
        if (name.endsWith(".pls")) return "audio/x-scpls";
        if (name.endsWith(".m3u")) return "audio/x-mpegurl";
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
