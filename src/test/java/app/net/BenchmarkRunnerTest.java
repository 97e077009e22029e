/*
 * Checks that BenchmarkRunner.runBenchmarks prints a table to standard output and calls setUp on
 * each benchmark once per run. Two sleeping benchmarks give a clear fastest and slowest row. The
 * test captures System.out, splits the output into lines and checks the round headers, the colour
 * of each row and the setUp count.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class BenchmarkRunnerTest {
    /**
     * A benchmark whose run sleeps for a fixed time, so the relative speed of two instances is
     * known in advance. It counts setUp calls so the test can see how often the runner prepares
     * it.
     */
    static class Sleep extends BenchmarkRunner.Benchmark {
        final String name;
        final long millis;
        int setUps;

        Sleep(String name, long millis) { this.name = name; this.millis = millis; }

        @Override public void setUp() { setUps++; }
        @Override public String name() { return name; }
        @Override public void run() throws Exception { Thread.sleep(millis); }
    }

    @Test
    void printsOneRowPerBenchmarkWithBestGreenAndWorstRed() {
        // The 1 ms against 30 ms gap is wide enough that "fast" wins every round despite timer
        // jitter.
        Sleep fast = new Sleep("fast", 1), slow = new Sleep("slow", 30);
        PrintStream out = System.out;
        ByteArrayOutputStream table = new ByteArrayOutputStream();
        try {
            // Autoflush is on so every row reaches the buffer before System.out is put back.
            System.setOut(new PrintStream(table, true, StandardCharsets.UTF_8));
            BenchmarkRunner.runBenchmarks(2, 3, fast, slow);
        } finally {
            System.setOut(out);
        }
        // "\\R" matches any line break, so the split works with both \n and \r\n endings.
        String[] lines = table.toString(StandardCharsets.UTF_8).split("\\R");
        // Six lines means two rounds, each with a header line followed by one row per benchmark.
        assertEquals(6, lines.length, String.join("\n", lines));
        assertTrue(lines[0].endsWith("0") && lines[3].endsWith("1"));
        for (int round : new int[] { 1, 4 }) {
            assertTrue(lines[round].contains("fast") && lines[round].contains(AnsiColor.GRN.toString()), lines[round]);
            assertTrue(lines[round + 1].contains("slow") && lines[round + 1].contains(AnsiColor.RED.toString()), lines[round + 1]);
        }
        // The arguments 2 and 3 lead the test to expect six setUp calls, one for each of the 2 × 3
        // runs.
        assertEquals(6, fast.setUps);
    }
}
