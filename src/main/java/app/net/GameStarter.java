package app.net;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.OptionalInt;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Play: brings the game directory in line with the chosen version's bundle, reads the version's
 * JSON, starts the game with the chosen memory and account and waits for it to end.
 */
public final class GameStarter {
    private static final Logger logger = LogManager.getLogger(GameStarter.class);

    private GameStarter() {
    }

    /** The game directory, under the data directory. */
    static File directory() {
        return new File(FileLocator.getDirectory(), "game");
    }

    public static ProcessResult play(String version, int memory, String account, EventEmitter events) throws Throwable {
        FileEntry bundle = BackendCall.call(HttpMethod.GET, "/bundle", Map.of("version", version), FileEntry::new)
                .getOrThrow();
        File dir = directory();
        dir.mkdirs();
        FileVerifier.syncDirectory(bundle, dir, version, events);
        Bundle json;
        try (InputStream in = new FileInputStream(new File(dir, "versions/" + version + ".json"))) {
            json = Formats.yamlFormat.readMap(in);
        }
        File libraries = new File(dir, "libraries");
        String classpath = json.listOf(Bundle.class).get("libraries").stream()
                .map(ResourceLocator::new)
                .filter(ResourceLocator::hasEntries)
                .map(library -> new File(libraries, library.getCoordinatePath()).getPath())
                .collect(Collectors.joining(File.pathSeparator));
        List<String> command = List.of(OperatingSystem.commandFor(false), "-Xmx" + memory + "M", "-cp", classpath,
                json.strings().get("mainClass"), "--username", account, "--version", version,
                "--gameDir", dir.getPath());
        events.endDocument();
        logger.info("Starting the game: {}", command);
        Process process = new ProcessBuilder(command).directory(dir).start();
        Checker checker = new Checker(process);
        events.endMapping();
        int exitCode = process.waitFor();
        checker.awaitCompletion();
        return new ProcessResult(checker, OptionalInt.of(exitCode));
    }
}
