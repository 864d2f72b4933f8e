package com.draratix.android.sdk.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The network controller against a local HTTP server: GET text and streams, error statuses, POST bodies, no server. */
@RunWith(RobolectricTestRunner.class)
public class HttpNetworkControllerTest {

    private final NetworkController controller = new HttpNetworkController(RuntimeEnvironment.getApplication());
    /**
     * Filled on the server's handler thread before the reply is sent, so it holds the request by
     * the time the blocking call returns.
     */
    private final List<String> posted = new ArrayList<>();
    private HttpServer server;
    private String base;

    /**
     * Sends the body with its exact byte length and closes the body stream, which ends the
     * exchange.
     */
    private static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"core.js\"");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Before
    public void start() throws IOException {
        // Port 0 takes a free port; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/core.js", exchange -> answer(exchange, 200, "var version = 2;"));
        server.createContext("/missing", exchange -> answer(exchange, 404, "not here"));
        server.createContext("/events", exchange -> {
            // Records method, Content-Type and body as one string, so a single comparison checks
            // all three.
            posted.add(exchange.getRequestMethod() + " " + exchange.getRequestHeaders().getFirst("Content-Type") + " "
                    + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            answer(exchange, 200, "{}");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stop() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    /**
     * Adapts a suspend call for Java: the lambda gets the scope and the continuation, passes the
     * continuation as the suspend function's last argument, and runBlocking blocks until it
     * resumes.
     */
    private static <T> T run(Function2<CoroutineScope, kotlin.coroutines.Continuation<? super T>, Object> block) throws InterruptedException {
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, block);
    }

    @Test
    public void getReadsTheBodyStatusAndHeaders() throws Exception {
        NetworkResponse<String> ok = run((s, c) -> controller.getRequest(base + "/core.js", new ConnectionConfiguration(2000), c));
        assertTrue(ok instanceof NetworkResponse.Success);
        assertTrue(ok.isResponseCodeSuccessful());
        assertEquals("var version = 2;", ((NetworkResponse.Success<String>) ok).getValue());
        assertEquals("attachment; filename=\"core.js\"",
                ((NetworkResponse.Success<String>) ok).getHeaders().get("Content-Disposition").get(0));

        // Reads through a stream function; "var version = 2;" is 16 UTF-8 bytes, so that count
        // proves the whole body reached the reader.
        NetworkResponse<Integer> length = run((s, c) -> network.NetworkRequests.INSTANCE.getRequest(controller, base + "/core.js",
                stream -> {
                    try {
                        return stream.readAllBytes().length;
                    } catch (IOException e) {
                        // readAllBytes throws a checked IOException, which the lambda cannot
                        // declare, so it is wrapped.
                        throw new IllegalArgumentException(e);
                    }
                }, c));
        assertEquals(Integer.valueOf(16), ((NetworkResponse.Success<Integer>) length).getValue());

        // An error status is an answer: its body is read, and it is not successful.
        NetworkResponse<String> missing = run((s, c) -> network.NetworkRequests.INSTANCE.getRequest(controller, base + "/missing", c));
        // The 404 reply is cast to Success below, so an error status still carries its body.
        assertEquals(404, missing.getCode());
        assertFalse(missing.isResponseCodeSuccessful());
        assertEquals("not here", ((NetworkResponse.Success<String>) missing).getValue());
    }

    @Test
    public void sendRequestPostsJson() throws Exception {
        NetworkResponse<String> response = run((s, c) -> network.SendRequestKt.sendRequest(controller, base + "/events", "{\"shared\":true}", c));
        assertTrue(response.isResponseCodeSuccessful());
        // The body is sent as JSON with an explicit UTF-8 charset.
        assertEquals(List.of("POST application/json; charset=utf-8 {\"shared\":true}"), posted);
    }

    @Test
    public void noServerIsAFailureNotAnException() throws Exception {
        // Binds a free port and closes it at once, so nothing is listening there and the
        // connection is refused.
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String url = "http://127.0.0.1:" + port + "/core.js";
        NetworkResponse<String> response = run((s, c) -> controller.getRequest(url, new ConnectionConfiguration(2000), c));
        assertTrue(response instanceof NetworkResponse.Failure);
        assertFalse(response.isResponseCodeSuccessful());
        // A string that is not a URL also ends in Failure rather than an exception.
        NetworkResponse<String> malformed = run((s, c) -> controller.getRequest("not a url", new ConnectionConfiguration(2000), c));
        assertTrue(malformed instanceof NetworkResponse.Failure);
    }
}
