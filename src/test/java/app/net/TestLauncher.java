package app.net;

import java.util.Optional;
import java.util.function.Supplier;

/**
 * The launcher of this test JVM: one Connection (its settings and main window), since the first
 * one takes the data directory's lock. Call it on the Swing thread.
 */
final class TestLauncher {
    private static Connection connection;

    private TestLauncher() {
    }

    /**
     * It is synchronized so that concurrent first calls build only one Connection.
     */
    static synchronized Connection connection() {
        if (connection == null) connection = new Connection(new AppInstanceGuard());
        return connection;
    }

    /** The value once it is found, looking every 100 ms for 60 s. */
    static <T> T await(Supplier<Optional<T>> found) throws InterruptedException {
        // 600 tries, with 100 ms of sleep after each miss, make about 60 s plus the time the
        // supplier takes.
        for (int i = 0; i < 600; i++) {
            Optional<T> value = found.get();
            if (value.isPresent()) return value.get();
            Thread.sleep(100);
        }
        throw new AssertionError("not found in time");
    }
}
