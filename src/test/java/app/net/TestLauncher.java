package app.net;

/**
 * The launcher of this test JVM: one Connection (its settings and main window), since the first
 * one takes the data directory's lock. Call it on the Swing thread.
 */
final class TestLauncher {
    private static Connection connection;

    private TestLauncher() {
    }

    static synchronized Connection connection() {
        if (connection == null) connection = new Connection(new AppInstanceGuard());
        return connection;
    }
}
