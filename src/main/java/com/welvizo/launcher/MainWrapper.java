package com.welvizo.launcher;

/**
 * Entry point
 */
public final class MainWrapper {
    /**
     * Passes the command-line arguments unchanged to Launcher; does nothing else.
     */
    public static void main(String[] args) {
        // Вызываем Launcher
        app.net.Launcher.main(args);
    }
}
