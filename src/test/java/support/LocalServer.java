/*
 * Runs the JDK's HttpServer on a loopback port picked by the system, with one context "/" that
 * handles every path. Each exchange becomes a Request, which is queued before the answer function
 * builds the Reply, so take sees the request even if the answer fails. Tests read the queue
 * through take and call url for addresses; close stops the server at once.
 */
package support;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/** An HTTP server on 127.0.0.1 (port 0) for tests: it records each request and answers it. */
public final class LocalServer implements AutoCloseable {
    /**
     * headers is the exchange's own header map, whose keys ignore case and may hold several
     * values.
     */
    public record Request(String method, String path, String query, Map<String, List<String>> headers, String body) {}

    /** An answer: status, body and header name/value pairs. */
    public record Reply(int code, String body, String... headers) {}

    /**
     * Unbounded; requests stay here until a test takes them.
     */
    public final BlockingQueue<Request> requests = new LinkedBlockingQueue<>();
    private final HttpServer server;

    public LocalServer() throws IOException {
        this(request -> new Reply(200, ""));
    }

    public LocalServer(Function<Request, Reply> answer) throws IOException {
        // Port 0 lets the system choose a free port; backlog 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            Request request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(),
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            requests.add(request);
            Reply reply = answer.apply(request);
            // Pairs are read two at a time; a trailing name with no value is ignored.
            for (int i = 0; i + 1 < reply.headers().length; i += 2) {
                exchange.getResponseHeaders().add(reply.headers()[i], reply.headers()[i + 1]);
            }
            byte[] body = reply.body().getBytes(StandardCharsets.UTF_8);
            // -1 tells HttpServer there is no body, e.g. for Reply(500, ""); 0 would mean a
            // chunked body of any length.
            exchange.sendResponseHeaders(reply.code(), body.length == 0 ? -1 : body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public String url(String path) {
        // The real port is read from the bound address, since it was chosen at start.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next request, waiting up to ten seconds; fails when none comes. */
    public Request take() throws InterruptedException {
        Request request = requests.poll(10, TimeUnit.SECONDS);
        if (request == null) {
            throw new AssertionError("no request reached the local server");
        }
        return request;
    }

    @Override
    public void close() {
        // A delay of 0 does not wait for open exchanges to finish.
        server.stop(0);
    }
}
