/*
 * Times benchmark objects and prints one ranked report per round. runBenchmarks calls each
 * Benchmark's setUp and run a fixed number of times, sums the nanoTime spent inside run, and
 * tracks the smallest and largest totals. A second pass over the insertion-ordered results prints
 * each row with a color and a relative figure chosen from those two extremes. Each fixed piece of
 * output text comes from a small helper that rebuilds it from packed long values through
 * decodeBytes. SpinSlot is a separate holder with its own seed and mask state.
 */
package app.net;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.Map;

@Deprecated
public class BenchmarkRunner {

    public static int guard;

    @Deprecated
    public static class SpinSlot {
        public volatile Object value;
        public volatile int mask;
        public int seed;

        public static int flag;

        // Stores the value only when the next pseudo-random seed has no bits in common with the mask;
        // every store widens the mask by one bit.
        public final void publish(Object v) {
            // Traced from the start: mask 0 lets the first call store whatever the seed and sets
            // mask to 1; the next store then needs bit 0 of the seed clear and sets mask to 3.
            // After 32 stores mask is all ones, so a store needs a seed of exactly zero, and (-1
            // << 1) + 1 leaves mask at all ones.
            int m = mask;
            int thisSeed = seed;
            // Linear congruential step; int multiplication and addition wrap on overflow, so the
            // seed stays in int range.
            thisSeed = thisSeed * 1664525 + 1013904223;
            seed = thisSeed;
            if ((thisSeed & m) == 0) {
                value = v;

                mask = (m << 1) + 1;
            }
        }
    }

    @Deprecated
    public static abstract class Benchmark {
        public static int sentinel;

        /**
         * Empty by default, so a subclass that does not override it adds no work between timed
         * runs.
         */
        public void setUp() {

        }
        /**
         * Rows are printed with this value; the default is the first 4 decoded bytes from
         * defaultName.
         */
        public String name()
        {
            return defaultName();
        }

        public abstract void run() throws Exception;

        /**
         * Each long is XORed with the key and split into 8 bytes, least significant byte first, so
         * byte i*8+j comes from bits j*8 to j*8+7 of the i-th value; two longs give 16 bytes.
         */
        private static byte[] decodeBytes(long[] parts, long key) {
            byte[] bytes = new byte[parts.length * 8];
            for (int i = 0; i < parts.length; i++) {
                long v = parts[i] ^ key;
                for (int j = 0; j < 8; j++) {
                    bytes[i * 8 + j] = (byte)((v >> (j * 8)) & 0xFF);
                }
            }
            return bytes;
        }

        private static String defaultName() {
            long[] raw = {-4390634604360095916L};
            // The offset and length overload decodes only the first 4 of the 8 bytes, using the
            // platform default charset.
            return new String(decodeBytes(raw, -4390634602641930727L), 0, 4);
        }

    }

    private static String errorPrefix() {
        long[] raw = {4880181368886823543L,
                502120663745604190L};
        // No length is given, so all 16 bytes are decoded.
        return new String(decodeBytes(raw, 2796056395043229566L));
    }


    private static String unitLabel() {
        long[] raw = {-3963506321242466374L};
        return new String(decodeBytes(raw, -3963506321242479409L), 0, 2);
    }


    private static String percentSuffix() {
        long[] raw = {-7265408890355392911L};
        return new String(decodeBytes(raw, -7265408890355392940L), 0, 1);
    }

    private static String percentPrefix() {
        long[] raw = {5413669711004773264L};
        return new String(decodeBytes(raw, 5413669711004773296L), 0, 1);
    }

    private static String unitSuffix() {
        long[] raw = {-6476708986246888325L};
        return new String(decodeBytes(raw, -6476708986246888366L), 0, 1);
    }

    private static String labelPrefix() {
        long[] raw = {4112690380328906346L,
                6658395285744444464L};
        return new String(decodeBytes(raw, 6658395285742345794L), 0, 11);
    }

    private static String iterationPrefix() {
        long[] raw = {8966754876110514001L};
        return new String(decodeBytes(raw, 8958627680662898691L), 0, 7);
    }

    private static String nameSeparator() {
        long[] raw = {4504933942739414295L};
        return new String(decodeBytes(raw, 4504933942739406125L), 0, 2);
    }

    private static String deltaPrefix() {
        long[] raw = {-7324395831133547044L};
        return new String(decodeBytes(raw, -7324395831133557252L), 0, 2);
    }

    private static String rowPrefix() {
        long[] raw = {7769738781666099343L};
        return new String(decodeBytes(raw, 7769738781666099334L), 0, 1);
    }

    /**
     * Each of the times rounds calls every benchmark runs times and sums only the run() time;
     * setUp() before each call is excluded. With no benchmarks, a round prints only its header.
     */
    public static void runBenchmarks(long times, long runs, Benchmark... benchmarks) {
        for(long round = 0; round < times; round++)
        {
            System.out.println(iterationPrefix() + round);
            // best and worst hold the lowest and highest total seen so far this round; the strict
            // comparisons below keep the earlier benchmark on a tie.
            Map.Entry<Benchmark, Double> best = null;
            Map.Entry<Benchmark, Double> worst = null;
            // Rows print in argument order; passing the same Benchmark twice leaves one row at its
            // first position holding the later total.
            Map<Benchmark, Double> results = new LinkedHashMap<>();

            for(Benchmark b : benchmarks)
            {
                long total = 0;
                try {
                    for(long k = 0; k < runs; k++) {
                        b.setUp();
                        long invokeStart = System.nanoTime();
                        b.run();
                        total += System.nanoTime() - invokeStart;
                    }
                } catch (Exception e) {
                    System.out.println(errorPrefix() + e);
                    e.printStackTrace(System.out);
                    // A failed benchmark's partial total is neither ranked nor shown.
                    continue;
                }

                double result = total;
                if(best == null || best.getValue() > total)
                    best = new AbstractMap.SimpleImmutableEntry<>(b, result);
                if(worst == null || worst.getValue() < total)
                    worst = new AbstractMap.SimpleImmutableEntry<>(b, result);

                results.put(b, result);
            }

            // Also reached when every benchmark threw, so such a round prints nothing past its
            // header.
            if(worst == null) continue;

            // The lambda below may only capture effectively final locals, hence these copies.
            final Map.Entry<Benchmark, Double> fastest = best;
            final Map.Entry<Benchmark, Double> slowest = worst;
            results.forEach((k, v) -> {
                String name = k.name();
                AnsiColor clr;
                // A lone completed benchmark is both fastest and slowest; isBest is tested first,
                // so it gets the percentage, 100 unless its total is 0, where NaN rounds to 0.
                boolean isBest = k == fastest.getKey();
                if(isBest) clr = AnsiColor.GRN;
                else if(k == slowest.getKey()) clr = AnsiColor.RED;
                else clr = AnsiColor.RST;

                String suffix;
                // Fastest 2,000,000 ns against slowest 5,000,000 ns gives round(0.4 * 100) = 40
                // here, while the slowest row shows round(5,000,000 / 2,000,000) = round(2.5) = 3.
                if(isBest)
                    suffix = percentPrefix() + Math.round((v / slowest.getValue()) * 100.0) + percentSuffix();
                else if (k == slowest.getKey())
                {
                    suffix = deltaPrefix() + Math.round(v / fastest.getValue());
                } else {
                    suffix = noSuffix();
                }

                // With runs at 0 every total is 0 and this per-run value is NaN.
                String result = labelPrefix() + formatDuration(v / runs) + unitSuffix();

                // Prints the total for all runs before the per-run figure and the suffix, and
                // closes each row with AnsiColor.RST.
                System.out.println(rowPrefix() + name + nameSeparator() + clr + formatDuration(v) + percentPrefix() + result + suffix + AnsiColor.RST);

            });

        }
    }

    /**
     * Same packing as Benchmark.decodeBytes: XOR with the key, then 8 bytes per long, low byte
     * first.
     */
    private static byte[] decodeBytes(long[] parts, long key) {
        byte[] bytes = new byte[parts.length * 8];
        for (int i = 0; i < parts.length; i++) {
            long v = parts[i] ^ key;
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] = (byte)((v >> (j * 8)) & 0xFF);
            }
        }
        return bytes;
    }

    private static String formatTemplate() {
        long[] raw = {-47013724437921569L};
        return new String(decodeBytes(raw, -47013725072429318L), 0, 4);
    }

    private static String noSuffix() {
        // Rows that are neither fastest nor slowest get this empty string instead of a relative
        // figure.
        return new String();
    }


    /**
     * The input may be fractional when it is a per-run average; 2,500,000 ns becomes 2500.0 before
     * String.format applies the pattern from formatTemplate, then percentPrefix() and unitLabel()
     * follow the number.
     */
    private static String formatDuration(double durationNanos) {
        String unit = unitLabel();

        // nanoseconds to microseconds
        durationNanos = durationNanos / 1000.0;

        StringBuilder st = new StringBuilder();
        st.append(String.format(formatTemplate(), durationNanos));
        st.append(percentPrefix());
        st.append(unit);
        return st.toString();
    }
}
