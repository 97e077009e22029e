package app.net;

import java.io.InputStream;
import java.util.Random;

/**
 * An endless stream of pseudo-random bytes; two streams with the same seed give the same bytes, so
 * one side's key stream matches the other's.
 */
@Deprecated
public class RandomInputStream extends InputStream {
    private final Random random;

    public RandomInputStream(long seed) {
        random = new Random(seed);
    }

    /**
     * Always 0 to 255 and never -1, so reading to the end never finishes.
     */
    @Override
    public int read() {
        return random.nextInt(256);
    }
}
