/*
 * Exercises error reporting against BackendStandIn. A failed background task is logged and its
 * report is posted with app, system, error and async-trace parts. The error dialog shows the cause
 * chain with a link that wiggles once on hover, and closing the cannot-connect dialog closes the
 * launcher. An error answer from the API becomes a ParseException without retries, while an
 * unreachable backend is retried with warnings. Log checks read only the part of launcher.log
 * written after an offset taken before the action.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowEvent;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Error reports travel to the backend stand-in on the tree's own HTTP client. */
class ErrorReportTest {
    /**
     * The tests read this log, so they need logging to go to launcher.log in the user's home
     * directory.
     */
    private static final Path LOG = Path.of(System.getProperty("user.home"), "launcher.log");

    /**
     * Every test here needs BackendStandIn listening. The down test restarts it in finally so
     * later tests still find it.
     */
    @BeforeAll
    static void standIn() throws IOException {
        BackendStandIn.start();
    }

    @Test
    void failedTaskIsLoggedAndItsReportLandsWithSystemInfo() throws Exception {
        // A random id separates this test's report from any others that BackendStandIn has
        // collected.
        String id = UUID.randomUUID().toString();
        ErrorContext.submitTask(() -> {
            throw new IllegalStateException("task failed " + id);
        });
        String authority = ServerUrls.BASE_URL.substring("https://".length());
        JsonObject report = TestLauncher.await(() -> {
            try {
                // A GET of "/" returns every report received so far, under "reports". The lookup
                // is repeated until the one containing the id arrives.
                String body = new String(StreamUtil.fetchHttps(authority, "/"), StandardCharsets.UTF_8);
                return new Gson().fromJson(body, JsonObject.class).getAsJsonArray("reports").asList().stream()
                        .map(r -> r.getAsJsonObject()).filter(r -> r.toString().contains(id)).findFirst();
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(ServiceConfig.DEFAULT.getVersion(), report.getAsJsonObject("app").get("version").getAsString());
        // One of the system entries must be the absolute path of the directory that FileLocator
        // reports.
        assertTrue(report.getAsJsonObject("system").entrySet().stream()
                .anyMatch(e -> e.getValue().getAsString().equals(FileLocator.getDirectory().getAbsolutePath())));
        JsonObject error = report.getAsJsonObject("error").getAsJsonArray("entries").get(0).getAsJsonObject();
        assertEquals(IllegalStateException.class.getName(), error.get("type").getAsString());
        // The async trace must include this test class, because the task was submitted from here.
        assertTrue(report.getAsJsonArray("asyncTrace").get(0).toString().contains(getClass().getName()),
                "the trace of the code that handed the task on");
        assertTrue(Files.readString(LOG).contains("IllegalStateException: task failed " + id));
    }

    @Test
    void errorDialogShowsTheErrorChain() throws Exception {
        MainFrame parent = new MainFrame(null);
        ErrorReporter.showErrorDialog(new IOException("outer", new IllegalStateException("inner, see https://example.com")),
                "Failed", parent);
        WordHighlightDialog dialog = TestLauncher.await(() -> Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof WordHighlightDialog && w.isShowing()).map(w -> (WordHighlightDialog) w).findFirst());
        JTextArea area = (JTextArea) dialog.getContentPane().getComponent(0);
        String text = area.getText();
        assertEquals("Failed", dialog.getTitle());
        // The outer exception comes first, then its cause on the next line.
        assertTrue(text.contains("java.io.IOException: outer\njava.lang.IllegalStateException: inner"), text);

        // Hovering the link wiggles it once: the wiggle's timer stops after it fires.
        SwingUtilities.invokeAndWait(() -> {
            try {
                // Two characters into the link is surely inside it, and the centre of that
                // character's box is where the mouse move is placed.
                Rectangle2D link = area.modelToView2D(text.indexOf("https://") + 2);
                MouseEvent move = new MouseEvent(area, MouseEvent.MOUSE_MOVED, 0, 0,
                        (int) link.getCenterX(), (int) link.getCenterY(), 0, false);
                // The event goes straight to the listeners, and runs on the event thread through
                // invokeAndWait, so no real mouse is needed.
                Arrays.stream(area.getMouseMotionListeners()).forEach(l -> l.mouseMoved(move));
            } catch (BadLocationException e) {
                throw new AssertionError(e);
            }
        });
        assertEquals(Cursor.HAND_CURSOR, area.getCursor().getType());
        // Waits long enough for the wiggle timer to fire at least once before its state is
        // checked.
        Thread.sleep(500);
        List<Timer> wiggles = new ArrayList<>();
        for (MouseMotionListener listener : area.getMouseMotionListeners()) {
            // The wiggle timer is private to a listener, so it is found through reflection as the
            // only field of type Timer.
            for (Field field : listener.getClass().getDeclaredFields()) {
                if (field.getType() == Timer.class) {
                    field.setAccessible(true);
                    wiggles.add((Timer) field.get(listener));
                }
            }
        }
        assertEquals(1, wiggles.size());
        assertFalse(wiggles.get(0).isRunning());
        // Disposal runs on the event thread, like other Swing changes.
        SwingUtilities.invokeAndWait(() -> {
            dialog.dispose();
            parent.dispose();
        });
    }

    @Test
    void closingTheCannotConnectDialogClosesTheLauncher() throws Exception {
        MainFrame parent = new MainFrame(null);
        // With DISPOSE_ON_CLOSE, closing the launcher makes it non-displayable, which the last
        // line waits for.
        parent.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        ErrorReporter.showErrorDialog(new HandledException(new IOException("down")), "Failed", parent);
        Window dialog = TestLauncher.await(() -> Arrays.stream(parent.getOwnedWindows()).filter(Window::isShowing).findFirst());
        // WINDOW_CLOSING is what the title bar's close button sends, so the dialog's own close
        // handling runs.
        SwingUtilities.invokeAndWait(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
        TestLauncher.await(() -> Optional.of(parent).filter(frame -> !frame.isDisplayable()));
    }

    @Test
    void apiErrorAnswerIsAParseExceptionAndIsNotRetried() throws IOException {
        // The log's size before the calls marks where this test's lines begin.
        long from = Files.size(LOG);
        Result<Bundle> answer = BackendCall.call(HttpMethod.GET, "/", Map.of(), a -> a);
        assertNotNull(answer.getValue().listOf(Bundle.class).get("reports"));

        // The space in "b c" checks that attributes come back unchanged on a failed call.
        Result<Bundle> refused = BackendCall.call(HttpMethod.GET, "/nothing", Map.of("a", "b c"), a -> a);
        ParseException error = assertInstanceOf(ParseException.class, refused.getError());
        assertEquals(404, error.getHttpCode());
        assertTrue(error.getMessage().contains("/nothing"), error.getMessage());
        assertEquals(Map.of("a", "b c"), refused.getAttributes());
        // No ArgUtil warnings means the 404 answer was not retried.
        assertEquals(0, count(newLog(from), "WARN  app.net.ArgUtil"));
    }

    @Test
    void withTheStandInDownReportingRetriesLogsAndCarriesOn() throws Exception {
        // With BackendStandIn stopped, reporting must retry, log and then return normally instead
        // of throwing.
        BackendStandIn.stop();
        try {
            long from = Files.size(LOG);
            ErrorReporter.reportException(new IllegalStateException("unsent"));
            String log = newLog(from);
            // The expected counts are five retry warnings and one final error from ErrorReporter.
            assertEquals(5, count(log, "WARN  app.net.ArgUtil"));
            assertEquals(1, count(log, "ERROR app.net.ErrorReporter"));

            Result<Bundle> unreachable = BackendCall.call(HttpMethod.POST, "/", Map.of(), a -> a);
            assertInstanceOf(HandledException.class, unreachable.getError());
        } finally {
            BackendStandIn.start();
        }
    }

    /**
     * The offset is a byte count, so the bytes are cut before decoding, and a character split at
     * the offset cannot occur.
     */
    private static String newLog(long from) throws IOException {
        byte[] log = Files.readAllBytes(LOG);
        return new String(log, (int) from, log.length - (int) from, StandardCharsets.UTF_8);
    }

    private static int count(String text, String part) {
        // The -1 limit keeps trailing empty parts. For example, "aXbX" split on "X" gives "a", "b"
        // and "", so the count is 3 − 1 = 2. Pattern.quote makes part a literal, not a regex.
        return text.split(Pattern.quote(part), -1).length - 1;
    }
}
