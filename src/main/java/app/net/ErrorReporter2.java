package app.net;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URI;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Hands an address to the user's browser, or logs it where no browser can be opened.
 */
public final class ErrorReporter2 {
    private static final Logger logger = LogManager.getLogger(ErrorReporter2.class);

    public static void report(String url) {
        // Both checks must pass, or the address goes to the log line instead.
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            try {
                // URI.create throws IllegalArgumentException on a malformed address, and only
                // IOException and UnsupportedOperationException are caught below.
                Desktop.getDesktop().browse(URI.create(url));
                return;
            } catch (IOException | UnsupportedOperationException e) {
                logger.warn("The browser could not be opened", e);
            }
        }
        logger.info("Open this address in a browser: {}", url);
    }
}
