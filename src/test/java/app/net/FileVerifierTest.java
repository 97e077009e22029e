/*
 * Checks FileVerifier.syncDirectory. It copies a BackendStandIn bundle into a temporary game
 * directory and then makes the copy differ: one file missing, one changed, one extra, and player
 * files that are protected by filters. The bundle combines a scanned index of the source with
 * delete, download and overwrite filter lists. The sync must delete only unprotected extras,
 * restore only unprotected changed files and report progress through a ConnectionListener. It must
 * report nothing left to do on a second run and refuse a directory that does not exist.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A game directory brought in line with a bundle of the backend stand-in, under the bundle's filters. */
class FileVerifierTest {
    private static final Path SOURCE = BackendStandIn.DIR.resolve("bundles/1.0");
    /**
     * The key under which each of the three filter lists is placed in the bundle below.
     */
    private static final String EXCLUDE = Keys.of(Scope.class, "decodeSeven");

    @TempDir
    Path game;

    @BeforeAll
    static void standIn() throws IOException {
        BackendStandIn.start();
    }

    @Test
    void extrasAreDeletedChangedFilesOverwrittenAndExcludedPathsLeftAlone() throws Throwable {
        // Copying every regular file first makes the game directory start out identical to the
        // bundle.
        try (Stream<Path> files = Files.walk(SOURCE)) {
            for (Path file : files.filter(Files::isRegularFile).toList()) {
                Files.createDirectories(game.resolve(SOURCE.relativize(file)).getParent());
                Files.copy(file, game.resolve(SOURCE.relativize(file)));
            }
        }
        // The deleted jar is under libraries/, which the download filter excludes, so it stays
        // missing.
        Path jar = game.resolve("libraries/app/game/game/1.0/game-1.0.jar");
        Files.delete(jar);
        Files.writeString(game.resolve("versions/1.0.json"), "changed");
        Files.writeString(game.resolve("options.txt"), "changed by the player");
        Files.writeString(game.resolve("extra.txt"), "extra");
        Files.createDirectories(game.resolve("saves"));
        Files.writeString(game.resolve("saves/world.dat"), "the player's world");
        // The index comes from scanning SOURCE itself, so it lists exactly the files copied above.
        FileEntry bundle = new FileEntry(Bundle.create()
                .put("index", FileDigest.scanDirectory(SOURCE.toFile()).build())
                .put("delete", Map.of(EXCLUDE, List.of("saves/")))
                .put("download", Map.of(EXCLUDE, List.of("libraries/")))
                .put("overwrite", Map.of(EXCLUDE, List.of("options.txt")))
                .put("label", "1.0"));
        List<String> events = new ArrayList<>();

        // true means the sync found work to do.
        assertTrue(FileVerifier.syncDirectory(bundle, game.toFile(), "1.0", recorder(events)));

        long size = Files.size(SOURCE.resolve("versions/1.0.json"));
        // Only versions/1.0.json is downloaded, so the total and the single progress step both
        // equal its size. The events arrive in this order.
        assertEquals(List.of("scan", "scanned", "total " + size, "1.0 " + size, "downloaded"), events);
        assertEquals(Files.readString(SOURCE.resolve("versions/1.0.json")), Files.readString(game.resolve("versions/1.0.json")));
        assertFalse(Files.exists(game.resolve("extra.txt")));
        // saves/ is excluded from deletion, so the extra world file survives even though the index
        // does not list it.
        assertEquals("the player's world", Files.readString(game.resolve("saves/world.dat")));
        // options.txt is excluded from overwrite, so the player's change is kept.
        assertEquals("changed by the player", Files.readString(game.resolve("options.txt")));
        assertFalse(Files.exists(jar), "a missing file under an excluded path is not downloaded");
        // A second run with nothing to change returns false and stays quiet.
        assertFalse(FileVerifier.syncDirectory(bundle, game.toFile(), "1.0", recorder(events)), "nothing left to do");
        assertThrows(IllegalArgumentException.class,
                () -> FileVerifier.syncDirectory(bundle, new File(game.toFile(), "missing"), "1.0", recorder(events)));
    }

    /**
     * Records each listener callback as a short string, so the sequence and values of progress
     * events can be compared in one assertion.
     */
    private static ConnectionListener recorder(List<String> events) {
        return new ConnectionListener() {
            public void onScanStart() {
                events.add("scan");
            }

            public void onScanEnd() {
                events.add("scanned");
            }

            public void onDownloadEnd() {
                events.add("downloaded");
            }

            public void onDownloadStart(long total) {
                events.add("total " + total);
            }

            public void onDownloadProgress(String name, long done) {
                events.add(name + " " + done);
            }
        };
    }
}
