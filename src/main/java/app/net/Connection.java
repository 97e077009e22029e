package app.net;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import lombok.Getter;
import lombok.NonNull;

/**
 * The running launcher: its settings and its main window. Built on the Swing thread; when another
 * launcher already runs, it opens nothing.
 */
@Getter
public final class Connection {
    private static final Logger logger = LogManager.getLogger(Connection.class);

    private final AppInstanceGuard guard;
    private final CacheOwner settings;
    private final MainFrame frame;

    public Connection(@NonNull AppInstanceGuard guard) {
        this.guard = guard;
        // When the guard is already held, settings and frame stay null and no window opens.
        if (!guard.acquire()) {
            logger.warn("Another launcher is already running");
            settings = null;
            frame = null;
            return;
        }
        settings = CacheOwner.load();
        // SystemReport gets the settings before the window is built.
        SystemReport.setSettings(settings);
        frame = new MainFrame(this);
        // The screen is set before the window is shown, so the first frame painted is the game
        // screen.
        frame.showScreen(new GameScreen(frame));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
