package com.welvizo.launcher;

/**
 * Entry point
 */
public final class MainWrapper {
    /**
     * Passes the command-line arguments unchanged to Bootstrap2; does nothing else.
     */
    public static void main(String[] args) {
        // Вызываем Bootstrap2
        app.net.Launcher.main(args);
    }
}
