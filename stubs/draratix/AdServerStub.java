package draratix;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad service's server, for what the SDK's native side fetches from it: a plain
 * local HTTP server (JDK only) over the files in stubs/draratix (or the directory named by the
 * system property "draratix.stub"). The SDK reaches it through DraraTixProperties.baseUrl.
 *
 *   GET  BASE/core/{N}/sdk_core.min.js   the newer core N: sdk_core.js with data/core_v{N}.js
 *                                         appended (404 when there is no such data file)
 *   POST BASE/client_errors               the SDK's client error reports, kept in clientErrors()
 *   GET  BASE/{path}                      data/{path} as it is (the ads' pages and media)
 */
public class AdServerStub {

    private final HttpServer http;
    private final Path dir;
    private final List<String> clientErrors = new CopyOnWriteArrayList<>();
    private final List<String> requests = new CopyOnWriteArrayList<>();

    private AdServerStub(HttpServer http, Path dir) {
        this.http = http;
        this.dir = dir;
    }

    public static AdServerStub start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        AdServerStub stub = new AdServerStub(http, Paths.get(System.getProperty("draratix.stub", "stubs/draratix")));
        http.createContext("/", stub::handle);
        http.start();
        return stub;
    }

    public String baseUrl() {
        return "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
    }

    /** The bodies of the client error reports received, oldest first. */
    public List<String> clientErrors() {
        return clientErrors;
    }

    /** The paths of the requests received, oldest first. */
    public List<String> requests() {
        return requests;
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath();
            requests.add(path);
            byte[] body = null;
            String type = "application/octet-stream";
            if ("POST".equals(ex.getRequestMethod()) && path.equals("/client_errors")) {
                try (InputStream in = ex.getRequestBody()) {
                    clientErrors.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                }
                body = "{}".getBytes(StandardCharsets.UTF_8);
                type = "application/json";
            } else if (path.matches("/core/\\d+/sdk_core\\.min\\.js")) {
                Path part = dir.resolve("data/core_v" + path.split("/")[2] + ".js");
                if (Files.isRegularFile(part)) {
                    body = (Files.readString(dir.resolve("sdk_core.js")) + "\n" + Files.readString(part))
                            .getBytes(StandardCharsets.UTF_8);
                    type = "application/javascript";
                }
            } else {
                Path file = dir.resolve("data").resolve(path.substring(1)).normalize();
                if (file.startsWith(dir.resolve("data")) && Files.isRegularFile(file)) {
                    body = Files.readAllBytes(file);
                    String probed = Files.probeContentType(file);
                    if (probed != null) type = probed;
                }
            }
            if (body == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", type);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
    }

    public static void main(String[] args) throws IOException {
        AdServerStub stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Ad server stand-in at " + stub.baseUrl());
    }
}
