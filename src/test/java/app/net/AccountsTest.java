/*
 * Drives the account screens through real clicks on the Swing thread. Each test builds a
 * MainFrame, presses ImageButtons by their index among the shown panel's buttons, and checks which
 * screen is the content pane's first child. The backend process starts once for the class. The
 * sign-in tests read the browser address from the launcher log in the user's home directory, then
 * play the browser by calling the sign-in page and the loopback redirect themselves. After each
 * test every window is disposed; the frame field is shared by the helpers within one test.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Stream;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The accounts, clicked through from GameScreen as a user would. */
class AccountsTest {
    private static final Path LOG = Path.of(System.getProperty("user.home"), "launcher.log");
    private MainFrame frame;

    /**
     * This must run before any HTTP call, because start also makes this JVM trust the backend's
     * certificate.
     */
    @BeforeAll
    static void standIn() throws IOException {
        BackendStandIn.start();
    }

    @AfterEach
    void close() throws Exception {
        // The windows are disposed on the Swing thread and the test waits for it, so no frame or
        // dialog from one test is still showing when the next test searches the windows.
        SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).forEach(Window::dispose));
    }

    @Test
    void offlineAccountIsListedAndListedAgainAfterARestart() throws Exception {
        String nickname = nickname();
        LoginPanel login = openLogin();
        type(login, nickname);
        click(login, 0);
        GameScreen home = TestLauncher.await(() -> shown(GameScreen.class));
        // The added offline account becomes the selected one, with flagged false.
        assertEquals(new Mode(nickname, false), home.getSelectedAccount().getCredential());

        // A brand-new frame and GameScreen must still find the nickname, so the account has to
        // outlive the first frame's objects.
        SwingUtilities.invokeAndWait(() -> frame = new MainFrame(TestLauncher.connection()));
        assertEquals(nickname, new GameScreen(frame).getSelectedAccount().getCredential().getLabel());
    }

    @Test
    void badNicknameLeavesConfirmDisabledAndBackReturnsHome() throws Exception {
        LoginPanel login = openLogin();
        assertFalse(button(login, 0).isEnabled());
        // Confirm stays disabled for a name that is too short and is enabled by "ab_c". Each state
        // is checked after the key-release event that type sends.
        type(login, "ab");
        assertFalse(button(login, 0).isEnabled());
        type(login, "ab_c");
        assertTrue(button(login, 0).isEnabled());
        click(login, 1);
        assertTrue(shown(GameScreen.class).isPresent());
    }

    @Test
    void takenNicknameIsRefusedWithAMessage() throws Exception {
        String nickname = nickname();
        LoginPanel login = openLogin();
        type(login, nickname);
        click(login, 0);
        TestLauncher.await(() -> shown(GameScreen.class));

        // This is a second attempt with the same name. A dialog must name the nickname, the login
        // panel must stay shown, and the client must list the name only once.
        login = openLogin();
        type(login, nickname);
        click(login, 0);
        assertTrue(dialogText().contains("The nickname " + nickname + " is taken"));
        assertSame(login, shown(LoginPanel.class).orElseThrow());
        assertEquals(1, frame.getClient().getAccounts().stream()
                .filter(a -> a.getCredential().getLabel().equals(nickname)).count());
    }

    @Test
    void microsoftSignInAddsAFlaggedAccount() throws Exception {
        URI signIn = startSignIn();
        List<SocialAccount> before = frame.getClient().getAccounts();
        HttpURLConnection page = (HttpURLConnection) signIn.toURL().openConnection();
        page.setInstanceFollowRedirects(false);
        // The sign-in page must answer with a redirect. Following Location by hand plays the
        // browser coming back to the launcher.
        assertEquals(302, page.getResponseCode());
        HttpURLConnection back = (HttpURLConnection) new URL(page.getHeaderField("Location")).openConnection();
        assertEquals(200, back.getResponseCode());

        GameScreen home = TestLauncher.await(() -> shown(GameScreen.class));
        SocialAccount account = home.getSelectedAccount();
        assertTrue(account.getCredential().isFlagged());
        assertTrue(account.getCredential().getLabel().startsWith("Player"));
        // before was taken prior to the sign-in, so the new account must not equal any earlier
        // one.
        assertFalse(before.contains(account), "a new account, with its own token");
    }

    @Test
    void cancelReturnsHomeAndStopsTheWaiting() throws Exception {
        URI redirect = URI.create(redirect(startSignIn()));
        click(shown(MainMenuPanel.class).orElseThrow(), 0);
        assertTrue(shown(GameScreen.class).isPresent());
        // After cancel, connecting to the redirect's host and port must be refused, which shows
        // that the launcher stopped listening there.
        assertThrows(ConnectException.class, () -> new Socket(redirect.getHost(), redirect.getPort()).close());
    }

    @Test
    void signInWithAnUnknownOrEmptyCodeIsRefusedAndReturnsHome() throws Exception {
        // The redirect answers 200 even for a refused code, so the refusal shows only in the
        // dialog. The test runs this once with a made-up code and once with an empty one.
        assertEquals(200, ((HttpURLConnection) new URL(redirect(startSignIn()) + "?code=forged").openConnection()).getResponseCode());
        assertTrue(dialogText().contains("unknown code"));
        TestLauncher.await(() -> shown(GameScreen.class));

        assertEquals(200, ((HttpURLConnection) new URL(redirect(startSignIn()) + "?code=").openConnection()).getResponseCode());
        assertTrue(dialogText().contains("unknown code"));
        TestLauncher.await(() -> shown(GameScreen.class));
    }

    private LoginPanel openLogin() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            if (frame == null) frame = new MainFrame(TestLauncher.connection());
            frame.showScreen(new GameScreen(frame));
        });
        // Button 0 of GameScreen opens MenuPanel. In MenuPanel, button 0 opens the login panel and
        // button 1 starts the sign-in.
        click(shown(GameScreen.class).orElseThrow(), 0);
        click(shown(MenuPanel.class).orElseThrow(), 0);
        return shown(LoginPanel.class).orElseThrow();
    }

    /** Opens the sign-in from GameScreen and returns the address handed to the browser. */
    private URI startSignIn() throws Exception {
        // Only log text written after this size is searched, so an address from an earlier sign-in
        // in the same log is not picked up.
        long from = Files.size(LOG);
        SwingUtilities.invokeAndWait(() -> {
            frame = new MainFrame(TestLauncher.connection());
            frame.showScreen(new GameScreen(frame));
        });
        click(shown(GameScreen.class).orElseThrow(), 0);
        click(shown(MenuPanel.class).orElseThrow(), 1);
        assertTrue(shown(MainMenuPanel.class).isPresent());
        String marker = "Open this address in a browser: ";
        // The supplier gives empty until the marker appears in the new text. After that, the rest
        // of the marker's last occurrence, up to the line end, is the address.
        return URI.create(TestLauncher.await(() -> {
            try {
                String log = Files.readString(LOG).substring((int) from);
                int at = log.lastIndexOf(marker);
                return at < 0 ? Optional.empty() : Optional.of(log.substring(at + marker.length()).lines().findFirst().get());
            } catch (IOException e) {
                throw new AssertionError(e);
            }
        }));
    }

    /** The launcher's loopback address that the sign-in page sends the browser back to. */
    private static String redirect(URI signIn) {
        // This expects the query to start with redirect_uri= and to hold nothing after that value.
        return signIn.getQuery().substring("redirect_uri=".length());
    }

    private static String nickname() {
        // The suffix is nanoTime modulo 10^11 in base 36, so names made at different moments
        // differ and a backend that keeps accounts between runs rarely sees a repeat.
        return "t" + Long.toString(System.nanoTime() % 100_000_000_000L, 36);
    }

    private static void type(LoginPanel login, String text) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PatternTextField field = components(login, PatternTextField.class).get(0);
            field.setText(text);
            // The key code and character are arbitrary; what matters is that each key listener
            // receives a release event.
            KeyEvent released = new KeyEvent(field, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_A, 'a');
            Arrays.stream(field.getKeyListeners()).forEach(l -> l.keyReleased(released));
        });
    }

    private static ImageButton button(Container panel, int index) {
        return components(panel, ImageButton.class).get(index);
    }

    private static void click(Container panel, int index) throws Exception {
        SwingUtilities.invokeAndWait(() -> button(panel, index).doClick());
    }

    private <T extends Component> Optional<T> shown(Class<T> type) {
        AtomicReference<Component> current = new AtomicReference<>();
        try {
            // The first child is read on the Swing thread and handed out through the reference.
            // The result is empty when that child is of another type.
            SwingUtilities.invokeAndWait(() -> current.set(frame.getContentPane().getComponent(0)));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return Optional.of(current.get()).filter(type::isInstance).map(type::cast);
    }

    private static <T extends Component> List<T> components(Container panel, Class<T> type) {
        return Arrays.stream(panel.getComponents()).filter(type::isInstance).map(type::cast).toList();
    }

    /** The text of the error dialog shown, which is then closed. */
    private static String dialogText() throws Exception {
        // The test waits for a showing WordHighlightDialog. The first component of its content
        // pane is the text area holding the message.
        WordHighlightDialog dialog = TestLauncher.await(() -> Stream.of(Window.getWindows())
                .filter(w -> w instanceof WordHighlightDialog && w.isShowing()).map(w -> (WordHighlightDialog) w).findFirst());
        String text = ((JTextArea) dialog.getContentPane().getComponent(0)).getText();
        SwingUtilities.invokeAndWait(dialog::dispose);
        return text;
    }
}
