/*
 * Runs real printf processes and hands each one to a Checker, which reads the process's output
 * into lines. The first test mixes \r\n, \n and a trailing \r as line endings. The second closes
 * the pipe before reading starts, and expects awaitCompletion to return with no lines instead of
 * hanging.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.time.Duration;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The game's output, read line by line while it runs. */
class CheckerTest {

    @Test
    void readsEveryLineWhateverItEndsWith() throws Exception {
        // printf expands the escapes itself, so the output ends lines with \r\n, then \n, then a
        // lone \r.
        Checker checker = new Checker(new ProcessBuilder("printf", "one\\r\\ntwo\\nthree\\r").start());
        checker.awaitCompletion();
        assertEquals(List.of("one", "two", "three"), checker.getOutputLines());
    }

    @Test
    void aPipeThatFailsEndsTheReading() throws Exception {
        Process process = new ProcessBuilder("printf", "x").start();
        // Closing the input stream first makes every read by the Checker fail. The 10-second
        // preemptive timeout turns a hang into a test failure.
        process.getInputStream().close();
        Checker checker = new Checker(process);
        assertTimeoutPreemptively(Duration.ofSeconds(10), checker::awaitCompletion);
        assertEquals(List.of(), checker.getOutputLines());
    }
}
