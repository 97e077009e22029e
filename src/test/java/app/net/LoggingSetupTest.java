/*
 * Points System.out at a buffer and builds the logger twice on one file. It then logs a coloured
 * record, prints a line and compares the console text with the file. The console must keep the
 * ANSI codes and the file must drop them, and each must use its own date pattern. Printed lines
 * must reach both. The finally block resets logging and restores the streams.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LoggingSetupTest {
    @TempDir
    Path dir;

    @Test
    void logsToConsoleAndFileWithTheirPatternsAndNoAnsiInTheFile() throws Exception {
        PrintStream out = System.out, err = System.err;
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        String fileText;
        try {
            // Replaced before createLogger, so console output lands in the buffer.
            System.setOut(new PrintStream(console, true, StandardCharsets.UTF_8));
            LoggingSetup.createLogger(dir.resolve("test.log").toString());
            // Called again, as after a reset: records still go to the console, not back into the logger.
            Logger logger = LoggingSetup.createLogger(dir.resolve("test.log").toString());
            logger.info(AnsiColor.RED + "coloured" + AnsiColor.RST);
            System.out.println("printed");
        } finally {
            // LogManager.reset closes the handlers, which also flushes the file before it is read.
            LogManager.getLogManager().reset();
            System.setOut(out);
            // System.err is restored as well, in case createLogger replaced it.
            System.setErr(err);
        }
        // The handler's .lck lock file is left out. Exactly one log file must remain.
        File[] logs = dir.toFile().listFiles((d, name) -> !name.endsWith(".lck"));
        assertEquals(1, logs.length);
        fileText = Files.readString(logs[0].toPath());

        String consoleText = console.toString(StandardCharsets.UTF_8);
        assertTrue(consoleText.contains(AnsiColor.RED + "coloured"), consoleText);
        assertTrue(consoleText.contains("printed"), consoleText);
        assertStamped(consoleText, LoggingSetup.consoleDatePattern);

        assertFalse(fileText.contains("\u001B"), fileText);
        assertTrue(fileText.contains("coloured") && fileText.contains("printed"), fileText);
        assertStamped(fileText, LoggingSetup.fileDatePattern);
    }

    // Each text starts with '[' and a time stamp in the given pattern.
    private static void assertStamped(String text, String pattern) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        // The stamp's length is taken from formatting the current time, so the pattern must give a
        // fixed width.
        String stamp = text.substring(1, 1 + format.format(System.currentTimeMillis()).length());
        assertEquals('[', text.charAt(0));
        // Parsing and then formatting again gives back the same text only if the stamp matches the
        // pattern.
        assertEquals(stamp, format.format(format.parse(stamp)));
    }
}
