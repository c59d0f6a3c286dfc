// Stand-in for the ad SDK's own server: campaigns, load/click/finish reports, trackers and campaign files.
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * A JDK HttpServer on the loopback port named by the "sdk" host in src/main/assets/adt_settings.json, answering from
 * the files in stubs/adserver/data and recording every request it receives.
 */
public class AdServer {
    public static final File SETTINGS = new File("src/main/assets/adt_settings.json");
    public static final File DATA = new File("stubs/adserver/data");

    /** One received request; body is the raw bytes as sent. */
    public static final class Request {
        public final String method, path, query;
        public final byte[] body;

        Request(String method, String path, String query, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        /**
         * The body as text: unzipped when it is gzip, and first decoded with the SDK's request encoding
         * (com.pelderix.ads.CryptoUtil, looked up at run time as the default build leaves the SDK out).
         */
        public String text() {
            byte[] bytes = body;
            if (!gzip(bytes)) {
                try {
                    byte[] plain = (byte[]) Class.forName("com.pelderix.ads.CryptoUtil")
                            .getMethod("decryptBytes", byte[].class).invoke(null, (Object) bytes);
                    if (plain != null) bytes = plain;
                } catch (ReflectiveOperationException noSdk) {
                    // left as sent
                }
            }
            if (gzip(bytes)) {
                try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(bytes))) {
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    // left as sent
                }
            }
            return new String(bytes, StandardCharsets.UTF_8);
        }

        private static boolean gzip(byte[] bytes) {
            return bytes.length > 2 && bytes[0] == (byte) 0x1f && bytes[1] == (byte) 0x8b;
        }

        @Override
        public String toString() {
            return method + " " + path + (query == null ? "" : "?" + query) + " (" + body.length + " bytes)";
        }
    }

    private final List<Request> requests = new CopyOnWriteArrayList<>();
    private final int port;
    private HttpServer server;

    public AdServer() throws IOException {
        Matcher m = Pattern.compile("\"sdk\"\\s*:\\s*\"http://127\\.0\\.0\\.1:(\\d+)").matcher(
                new String(Files.readAllBytes(SETTINGS.toPath()), StandardCharsets.UTF_8));
        if (!m.find()) throw new IOException("no loopback sdk host in " + SETTINGS);
        port = Integer.parseInt(m.group(1));
    }

    public String base() {
        return "http://127.0.0.1:" + port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** Requests received so far whose path starts with the prefix (all for ""). */
    public List<Request> requests(String pathPrefix) {
        List<Request> found = new ArrayList<>();
        for (Request r : requests) {
            if (r.path.startsWith(pathPrefix)) found.add(r);
        }
        return found;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Request request = new Request(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(),
                exchange.getRequestBody().readAllBytes());
        requests.add(request);
        System.out.println("adserver: " + request);
        int status = 200;
        String type = "text/plain";
        byte[] answer = new byte[0];
        if (path.equals("/cl")) {
            // the campaign list, the same for every placement (the request body is encoded)
            type = "application/json";
            answer = file("campaign.json");
        } else if (path.startsWith("/files/")) {
            answer = file(path.substring(7));
            type = URLConnection.guessContentTypeFromName(path);
            if (answer == null) status = 404;
        } else if (path.equals("/click")) {
            type = "text/html";
            answer = "<html><body>Blur Photo Pro</body></html>".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/vpc") && request.text().contains("\"content\":\"refuse\"")) {
            status = 403; // the reward of a finish tagged "refuse" is refused
        }
        // /lr, /xr, /vpc, /videotr, /at/impr and the trackers (/impr, /clk) only need the status
        if (answer == null) answer = new byte[0];
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    /** A data file; "${base}" in it becomes this server's address. Null when it is missing. */
    private byte[] file(String name) throws IOException {
        File file = new File(DATA, name);
        if (name.contains("..") || !file.isFile()) return null;
        byte[] bytes = Files.readAllBytes(file.toPath());
        if (!name.endsWith(".json")) return bytes;
        return new String(bytes, StandardCharsets.UTF_8).replace("${base}", base()).getBytes(StandardCharsets.UTF_8);
    }
}
