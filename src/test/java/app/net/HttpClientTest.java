/*
 * Checks the HttpRequestLine writer and reader as a round trip. Checks the StreamUtil fetch
 * methods against Peer, a one-shot loopback server that records the request head and replies with
 * fixed bytes. Bodies must be cut to Content-Length or joined from chunks. A header line without a
 * colon, a bad chunk size or a short body must raise IOException.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.junit.jupiter.api.Test;

/** The tree's own HTTP client: request line, response head, Content-Length and chunked bodies. */
class HttpClientTest {

    @Test
    void requestLineWritesAndReadsBackSegmentsAndQuery() throws IOException {
        HttpRequestLine line = new HttpRequestLine();
        // The empty value of c and the value-less flag must both survive the round trip. They read
        // back as an empty string and as null.
        line.parseTarget("https://localhost:8443/api/report?a=1&b=2&flag&c=");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        line.writeTo(out);
        String text = out.toString(StandardCharsets.UTF_8);
        assertTrue(text.startsWith(line.method + " /api/report?a=1&b=2&flag&c= HTTP/1.1\r\n"), text);
        // Once every CRLF is removed, no bare LF may be left, so every line ends in CRLF. The
        // trailing blank line closes the head.
        assertTrue(text.endsWith("\r\n\r\n") && !text.replace("\r\n", "").contains("\n"), "CRLF line ends");

        HttpRequestLine read = new HttpRequestLine();
        read.readFrom(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(List.of("api", "report"), List.of(read.segments));
        assertEquals("{a=1, b=2, flag=null, c=}", read.query.toString());
        // The parsed headers must equal the written ones, and they carry the authority
        // localhost:8443 from the target.
        assertEquals(line.headers.toString(), read.headers.toString());
        assertTrue(read.headers.toString().contains("localhost:8443"));
    }

    @Test
    void fetchHttpReadsContentLengthAndChunkedBodies() throws Exception {
        // Content-Length is 5, so only hello is read and the bytes after it must be ignored.
        Peer peer = new Peer("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n\r\nhello, never read");
        assertEquals("hello", StreamUtil.fetchHttpText(peer.authority, "/files/a", StandardCharsets.UTF_8));
        String request = peer.request.get();
        // The same CRLF check as above, applied to the head the client actually sent.
        assertTrue(request.endsWith("\r\n\r\n") && !request.replace("\r\n", "").contains("\n"), request);
        HttpRequestLine sent = new HttpRequestLine();
        sent.readFrom(new ByteArrayInputStream(request.getBytes(StandardCharsets.UTF_8)));
        assertEquals(List.of("files", "a"), List.of(sent.segments));

        // Chunk sizes are hex. 5 gives hello, 7 gives the comma, space and world, and the
        // zero-size chunk ends the body.
        peer = new Peer("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n7\r\n, world\r\n0\r\n\r\n");
        assertEquals("hello, world", StreamUtil.fetchHttpText(peer.authority, "/", StandardCharsets.UTF_8));
    }

    @Test
    void brokenAnswersAreRefused() throws Exception {
        Peer peer = new Peer("HTTP/1.1 200 OK\r\nno colon here\r\n\r\n");
        IOException malformed = assertThrows(IOException.class, () -> StreamUtil.fetchHttp(peer.authority, "/"));
        // The exception message must quote the offending header line.
        assertTrue(malformed.getMessage().contains("no colon here"));

        // A chunk size that is not hex, and a body shorter than its Content-Length of 10, must
        // each fail.
        for (String answer : new String[] {
                "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\nzz\r\nhello\r\n0\r\n\r\n",
                "HTTP/1.1 200 OK\r\nContent-Length: 10\r\n\r\nhello" }) {
            Peer broken = new Peer(answer);
            assertThrows(IOException.class, () -> StreamUtil.fetchHttp(broken.authority, "/"), answer);
            // A non-empty recorded head shows the request was sent and answered, so the failure
            // comes from parsing the answer.
            assertFalse(broken.request.get().isEmpty(), "the answer was read");
        }
    }

    /** Answers one request on loopback with the given bytes, then closes. */
    private static final class Peer {
        /**
         * host:port of the listening socket, passed as the authority to the fetch methods.
         */
        final String authority;
        /**
         * Completed with the request head once the answer has been written, or completed
         * exceptionally if the socket fails.
         */
        final CompletableFuture<String> request = new CompletableFuture<>();

        Peer(String answer) throws IOException {
            // Port 0 picks a free port, and binding to loopback keeps the server local. The
            // backlog of 1 suits the single accepted connection.
            ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
            authority = "127.0.0.1:" + server.getLocalPort();
            new Thread(() -> {
                // try-with-resources closes both the server and the accepted socket after one
                // exchange.
                try (server; Socket socket = server.accept()) {
                    InputStream in = socket.getInputStream();
                    // Reads one byte at a time until the blank line, so the head is captured
                    // exactly and nothing past it is consumed.
                    ByteArrayOutputStream head = new ByteArrayOutputStream();
                    while (!head.toString(StandardCharsets.UTF_8).endsWith("\r\n\r\n")) head.write(in.read());
                    socket.getOutputStream().write(answer.getBytes(StandardCharsets.UTF_8));
                    request.complete(head.toString(StandardCharsets.UTF_8));
                } catch (IOException e) {
                    request.completeExceptionally(e);
                }
            }).start();
        }
    }
}
