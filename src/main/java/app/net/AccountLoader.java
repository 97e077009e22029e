package app.net;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.Consumer;

import lombok.RequiredArgsConstructor;

/**
 * The Microsoft sign-in. The sign-in page of the service at ServerUrls.BASE_URL opens in the
 * browser and sends it back to a loopback port with a code, which the service turns into the
 * account. MainMenuPanel shows meanwhile; leaving it (its Cancel) stops the waiting.
 */
@RequiredArgsConstructor
public final class AccountLoader {
    private final MainFrame frame;

    /**
     * Calls back with the account on the Swing thread, after saving it when save is set; screen is
     * where Cancel, or a failure, returns to.
     */
    public void load(Consumer<SocialAccount> callback, GameScreen screen, boolean save) {
        ServerSocket server;
        try {
            // Port 0 picks a free port. A backlog of 1 and the loopback address admit only the one
            // local redirect.
            server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        } catch (IOException e) {
            ErrorReporter.showErrorDialog(e, "Вход через Microsoft не удался", frame);
            return;
        }
        MainMenuPanel waiting = new MainMenuPanel(frame, screen);
        // Leaving the waiting panel, by Cancel or otherwise, closes the socket, which ends the
        // blocked accept below.
        waiting.addHierarchyListener(e -> {
            if (waiting.getParent() == null) close(server);
        });
        frame.showPanel(waiting);
        // The redirect address carries the port chosen above, URL-encoded as a query value.
        ErrorReporter2.report(ServerUrls.BASE_URL + "/signin/authorize?redirect_uri=" + URLEncoder.encode(
                "http://127.0.0.1:" + server.getLocalPort() + "/", StandardCharsets.UTF_8));
        ErrorContext.submitTask(() -> {
            // Only one connection is taken; finally closes the server either way.
            try (Socket socket = server.accept()) {
                HttpRequestLine request = new HttpRequestLine();
                request.readFrom(socket.getInputStream());
                // The browser gets its page before the backend call, so it is not left waiting on
                // it.
                answer(socket.getOutputStream());
                SocialAccount account = BackendCall.call(HttpMethod.POST, "/signin/token",
                        Map.of("code", String.valueOf(request.query.get("code"))),
                        answer -> new SocialAccount(new Mode(answer.strings().get("name"), true),
                                answer.strings().get("token"))).getOrThrow();
                // A closed server means the user left the panel meanwhile; the account is then
                // dropped.
                if (server.isClosed()) return;
                if (save) frame.getClient().save(account);
                SwingHelper.runOnEdt(() -> callback.accept(account));
            } catch (Exception e) {
                // A closed server means Cancel, so no error is shown.
                if (server.isClosed()) return;
                ErrorReporter.showErrorDialog(e, "Вход через Microsoft не удался", frame);
                SwingHelper.runOnEdt(() -> frame.showScreen(screen));
            } finally {
                // Closing twice is harmless, and close swallows any failure.
                close(server);
            }
        });
    }

    /** The browser's page once the redirect has arrived. */
    private static void answer(OutputStream out) throws IOException {
        byte[] page = "Вернитесь в лаунчер.".getBytes(StandardCharsets.UTF_8);
        Input response = new Input();
        response.status = 200;
        response.reason = "OK";
        response.headers.put("Content-Type", "text/plain; charset=utf-8");
        response.headers.put("Content-Length", String.valueOf(page.length));
        response.headers.put("Connection", "close");
        response.writeTo(out);
        out.write(page);
        out.flush();
    }

    private static void close(ServerSocket server) {
        try {
            server.close();
        } catch (IOException ignored) {
            // nothing is waiting on it any more
        }
    }
}
