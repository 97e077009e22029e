/*
 * Checks that DirectoryWatcher reports create, modify and delete events for files in the watched
 * root and in a subdirectory that exists before watching starts. It also checks that no events
 * arrive after stop and that a missing directory is refused. The callback runs off the test
 * thread, so events go into a concurrent set that the test polls.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DirectoryWatcherTest {
    @TempDir
    Path root;

    @Test
    void reportsChangesInTheTreeUntilStopped() throws Exception {
        Path sub = Files.createDirectory(root.resolve("sub"));
        // A concurrent set, because the watcher adds to it from its own thread while the test
        // reads it.
        Set<String> events = ConcurrentHashMap.newKeySet();
        DirectoryWatcher watcher = new DirectoryWatcher(root.toFile(),
                (w, path, kind) -> events.add(kind.name() + " " + root.relativize(path)));
        Set<String> expected = ConcurrentHashMap.newKeySet();
        // b.txt sits in a subdirectory, so its events show that the watch covers the tree and not
        // just the root.
        for (Path file : new Path[] { root.resolve("a.txt"), sub.resolve("b.txt") }) {
            Files.createFile(file);
            Files.writeString(file, "x");
            Files.delete(file);
            String name = " " + root.relativize(file);
            expected.addAll(Set.of("ENTRY_CREATE" + name, "ENTRY_MODIFY" + name, "ENTRY_DELETE" + name));
        }
        // Polls up to 250 times at 20 ms intervals, about five seconds, and stops early once every
        // expected event has been seen.
        for (int i = 0; i < 250 && !events.containsAll(expected); i++)
            Thread.sleep(20);
        assertTrue(events.containsAll(expected), events.toString());

        watcher.stop();
        events.clear();
        Files.createFile(root.resolve("late.txt"));
        // The 200 ms wait gives a still-running watcher time to report late.txt, so an empty set
        // means it really stopped.
        Thread.sleep(200);
        assertEquals(Set.of(), events);

        assertThrows(IOException.class, () -> new DirectoryWatcher(new File(root.toFile(), "missing"), (w, p, k) -> {}));
    }
}
