/*
 * Drives one shared MainFrame, opened once for all tests, through the game screen while
 * BackendStandIn serves the data. Before the frame is built, the launcher directory is wiped, and
 * an account named Player_6 is saved before the screen is shown. Each test finds widgets by type
 * and position with the recursive find helpers and acts on them inside invokeAndWait, so that
 * Swing state changes on the event thread. It then polls with TestLauncher.await for results that
 * arrive asynchronously. The last test stops the backend and starts it again in its finally block.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The home screen as a new user meets it, on the backend stand-in: Play, the settings, the changelog. */
class GameScreenTest {
    /**
     * The launcher writes its log here. Tests read only the part appended after a remembered size,
     * so text from earlier runs or tests never counts.
     */
    private static final Path LOG = Path.of(System.getProperty("user.home"), "launcher.log");
    /**
     * Created on the event thread in open and disposed in close. Every test acts on this same
     * instance, so settings chosen in one test carry into the next.
     */
    private static MainFrame frame;

    @BeforeAll
    static void open() throws Exception {
        BackendStandIn.start();
        // Removes the launcher directory left from earlier runs. Walking in reverse order visits
        // files before their directories, so each directory is already empty when its delete runs.
        if (GameStarter.directory().exists()) {
            try (Stream<Path> files = Files.walk(GameStarter.directory().toPath())) {
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        SwingUtilities.invokeAndWait(() -> frame = new MainFrame(TestLauncher.connection()));
        // Saved before GameScreen is built, so the game that Play starts gets Player_6 and token
        // in its arguments.
        frame.getClient().save(new SocialAccount(new Mode("Player_6", false), "token"));
        SwingUtilities.invokeAndWait(() -> frame.showScreen(new GameScreen(frame)));
    }

    @AfterAll
    static void close() throws Exception {
        SwingUtilities.invokeAndWait(frame::dispose);
    }

    @Test
    void playDownloadsTheBundleUnpacksTheNativesAndStartsTheGameWithTheAccountAndTheChosenMemory() throws Exception {
        StyledComboBox<?> versions = versions();
        // The size before Play. The log is cut from this offset, so only lines of this run are
        // checked.
        long logStart = Files.size(LOG);
        SwingUtilities.invokeAndWait(() -> {
            versions.setSelectedItem("1.1");
            // The first slider in tree order is the memory one. 768 here must show up as -Xmx768M
            // in the asserted JVM arguments.
            find(TexturedSlider.class, slider -> true).setValue(768);
            find(ImageButton.class, button -> button.getX() > 451).doClick(); // Play, on the right
        });
        // Blocks until a ShadowLabel shows the finished-game text with exit code 0. By then the
        // download, the unpacking and the game run are all over.
        TestLauncher.await(() -> Optional.ofNullable(find(ShadowLabel.class, label -> "Игра завершена (код выхода 0)".equals(label.getText()))));
        String log = Files.readString(LOG).substring((int) logStart);
        File natives = new File(GameStarter.directory(), "versions/1.1/natives");
        assertTrue(log.contains("[game] arguments: --username Player_6 --accessToken token --version 1.1"), log);
        // Only the tail of a printed argument list is matched. The heap flag must come directly
        // before the library path, and the closing bracket must follow it.
        assertTrue(log.contains("-Xmx768M, -Djava.library.path=" + natives.getPath() + "]"), log);
        assertTrue(new File(GameStarter.directory(), "libraries/app/game/game/1.1/game-1.1.jar").isFile());
        assertTrue(new File(natives, System.mapLibraryName("game")).isFile());
        assertFalse(new File(natives, "META-INF").exists(), "the extract rule leaves the manifest out");
    }

    @Test
    void settingsChosenOnTheScreenAreKeptForTheNextStart() throws Exception {
        StyledComboBox<?> versions = versions();
        // The first IconCheckBox found is the Intel JRE toggle. It is forced off and then clicked,
        // so the click always ends selected, whatever earlier tests left.
        IconCheckBox intelJre = find(IconCheckBox.class, box -> true);
        SwingUtilities.invokeAndWait(() -> {
            versions.setSelectedItem("1.1");
            find(TexturedSlider.class, slider -> true).setValue(3072);
            intelJre.setSelected(false);
            intelJre.doClick();
        });
        // Loaded from disk rather than from the frame, so the assertions pass only if the choices
        // were written out as the widgets changed.
        CacheOwner saved = CacheOwner.load();
        assertEquals(3072, saved.getMemory());
        assertEquals("1.1", saved.getVersion());
        assertTrue(saved.isIntelJre());
        assertNotNull(intelJre.getSelectedIcon());
    }

    @Test
    void theChangelogShowsTheBackendsEntries() throws Exception {
        JTextPane changelog = find(JTextPane.class, pane -> true);
        // The changelog fills in asynchronously. Waiting for the 1.0 entry comes before the 1.1
        // checks, which then read the same text.
        TestLauncher.await(() -> Optional.of(text(changelog)).filter(text -> text.contains("Version 1.0: 3 files")));
        assertTrue(text(changelog).contains("Version 1.1: 4 files\n"), text(changelog));
        assertTrue(text(changelog).contains("versions/1.1.json"), text(changelog));
    }

    @Test
    void withTheBackendDownTheScreenSaysSoAndPlayWaitsForAVersion() throws Exception {
        // Waits until the shared screen has its versions before the backend goes down.
        versions();
        BackendStandIn.stop();
        MainFrame down = new MainFrame(TestLauncher.connection());
        try {
            down.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
            SwingUtilities.invokeAndWait(() -> {
                // With no chosen version, Play has nothing to start. The disabled-button assertion
                // below checks exactly that.
                down.getConnection().getSettings().setVersion(null);
                down.showScreen(new GameScreen(down));
                down.setVisible(true);
            });
            // Polls this frame's owned windows until exactly two dialogs show. The titles are
            // sorted, so the comparison does not depend on which load failed first.
            List<String> dialogs = TestLauncher.await(() -> Optional.of(Arrays.stream(down.getOwnedWindows())
                    .filter(Window::isShowing).map(w -> ((Dialog) w).getTitle()).sorted().toList()).filter(titles -> titles.size() == 2));
            assertEquals(List.of("Список версий не загружен", "Список изменений не загружен"), dialogs);
            // Searches the new frame explicitly, because the two-argument find always searches the
            // shared frame.
            assertFalse(find(down.getContentPane(), ImageButton.class, button -> button.getX() > 451).isEnabled());
        } finally {
            SwingUtilities.invokeAndWait(down::dispose);
            // Started again, so later tests in this class find the backend up.
            BackendStandIn.start();
        }
    }

    /**
     * Polls until a combo box whose first item is 1.1 exists, which means the version list has
     * arrived. Returns that box so callers can select in it.
     */
    private static StyledComboBox<?> versions() throws InterruptedException {
        return TestLauncher.await(() -> Optional.ofNullable(find(StyledComboBox.class, combo -> "1.1".equals(combo.getItemAt(0)))));
    }

    /**
     * Reads the whole document text. Offset 0 with the current length cannot be out of range, so
     * the checked exception is rethrown unchecked.
     */
    private static String text(JTextPane pane) {
        try {
            return pane.getDocument().getText(0, pane.getDocument().getLength());
        } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <T extends Component> T find(Class<T> type, Predicate<T> which) {
        return find(frame.getContentPane(), type, which);
    }

    /**
     * Searches depth-first, children in order. A matching child is returned before its own
     * descendants are searched, and null means nothing below parent matched.
     */
    private static <T extends Component> T find(Container parent, Class<T> type, Predicate<T> which) {
        for (Component child : parent.getComponents()) {
            if (type.isInstance(child) && which.test(type.cast(child))) return type.cast(child);
            T found = child instanceof Container ? find((Container) child, type, which) : null;
            if (found != null) return found;
        }
        return null;
    }
}
