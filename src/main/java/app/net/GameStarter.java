/*
 * Runs one Play from start to finish on the caller's thread. It fetches the version's bundle from
 * the backend, syncs the game directory against it while reporting to the EventEmitter, and reads
 * versions/<version>.json. It then extracts the natives of allowed libraries that have a
 * classifier for the running OS and launches a JVM with those libraries on the classpath. The call
 * blocks until the game process exits and its Checker completes, then returns the exit code.
 */
package app.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.OptionalInt;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Play: brings the game directory in line with the chosen version's bundle, reads the version's
 * JSON, unpacks its libraries' natives for this system, starts the game with the chosen memory and
 * account (name and token) and waits for it to end.
 */
public final class GameStarter {
    private static final Logger logger = LogManager.getLogger(GameStarter.class);

    private GameStarter() {
    }

    /** The game directory, under the data directory. */
    static File directory() {
        return new File(FileLocator.getDirectory(), "game");
    }

    public static ProcessResult play(String version, int memory, String account, String token, EventEmitter events) throws Throwable {
        FileEntry bundle = BackendCall.call(HttpMethod.GET, "/bundle", Map.of("version", version), FileEntry::new)
                .getOrThrow();
        File dir = directory();
        // The directory is created first so syncDirectory has somewhere to write on the first run.
        dir.mkdirs();
        FileVerifier.syncDirectory(bundle, dir, version, events);
        Bundle json;
        try (InputStream in = new FileInputStream(new File(dir, "versions/" + version + ".json"))) {
            json = Formats.jsonFormat.readMap(in);
        }
        File libraries = new File(dir, "libraries");
        File natives = new File(dir, "versions/" + version + "/natives");
        // Libraries that fail isAllowed are left out of both the natives step and the classpath.
        List<ResourceLocator> held = json.listOf(Bundle.class).get("libraries").stream()
                .map(ResourceLocator::new)
                .filter(ResourceLocator::isAllowed)
                .collect(Collectors.toList());
        for (ResourceLocator library : held) {
            // The classifier is looked up under the lower-cased OS enum name, so WINDOWS becomes
            // windows; a library with no target, or no entry for this OS, unpacks nothing.
            Object classifier = library.getTarget() == null ? null
                    : library.getTarget().getClassifiers().get(OperatingSystem.currentOs.name().toLowerCase(Locale.ROOT));
            if (classifier != null) {
                unpack(new File(libraries, library.resolve((String) classifier)), natives, library.getScope());
            }
        }
        // The paths are joined with the platform path separator: ';' on Windows and ':' elsewhere.
        String classpath = held.stream()
                .map(library -> new File(libraries, library.getCoordinatePath()).getPath())
                .collect(Collectors.joining(File.pathSeparator));
        // -Xmx takes the chosen memory in megabytes, so 2048 gives -Xmx2048M; the natives
        // directory becomes java.library.path.
        List<String> command = List.of(OperatingSystem.commandFor(false), "-Xmx" + memory + "M",
                "-Djava.library.path=" + natives.getPath(), "-cp", classpath,
                json.strings().get("mainClass"), "--username", account, "--accessToken", token, "--version", version,
                "--gameDir", dir.getPath());
        events.onGameStarting();
        logger.info("Starting the game: {}", command);
        Process process = new ProcessBuilder(command).directory(dir).start();
        Checker checker = new Checker(process);
        events.onGameStarted();
        // Blocks until the game exits; the checker is then awaited so its work finishes before the
        // result is returned.
        int exitCode = process.waitFor();
        checker.awaitCompletion();
        return new ProcessResult(checker, OptionalInt.of(exitCode));
    }

    /** Unpacks a natives jar into the natives directory, leaving out the paths the extract rule excludes. */
    private static void unpack(File jar, File natives, Scope extract) throws IOException {
        try (ZipFile zip = new ZipFile(jar)) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                // Directory entries are skipped because parents are created on demand below; a
                // null extract rule keeps every entry.
                if (entry.isDirectory() || extract != null && extract.excludes(entry.getName())) continue;
                File file = new File(natives, entry.getName());
                file.getParentFile().mkdirs();
                try (InputStream in = zip.getInputStream(entry)) {
                    // Files left from an earlier run are overwritten.
                    Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
