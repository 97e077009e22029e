/*
 * Names a node by its own anchor when it has one. Otherwise it builds a name from a fixed
 * two-character prefix and a per-instance counter padded to at least three digits.
 */
package app.net;

import java.text.NumberFormat;
import java.util.Arrays;

public class PaddedCounter implements NodeRenderer {

    public static int guard;

    private int counter = 0;

    public PaddedCounter (int initial) {
        this.counter = initial;
	}

	/**
	 * A non-null anchor wins and leaves the counter untouched.
	 */
	@Override
	public String render(Base base) {
		if (base.getAnchor() != null)
			return base.getAnchor();

		// The counter is incremented before formatting, so the first generated name uses initial +
		// 1. With initial 0 the number part is 001, and 1234 stays 1234.
		this.counter++;

		NumberFormat instance = NumberFormat.getNumberInstance();

		instance.setMinimumIntegerDigits(3);
		instance.setMaximumFractionDigits(0);
		// Turning grouping off keeps large counters free of locale separators.
		instance.setGroupingUsed(false);

		String format = instance.format(this.counter);
		StringBuilder builder = new StringBuilder();

		builder.append(readShortText()).append(format);
		return builder.toString();
		
	}

	private static byte[] expandBytes (long[] words, long key) {
        byte[] bytes = new byte[words.length * 8];
        for (int i = 0; i < words.length; i++) {
            for (int j = 0; j < 8; j++)
                bytes[i * 8 + j] = (byte) ((words[i] ^ key) >> (8 * j) & 0xff);
        }
        return bytes;
    }

	private static String readShortText () {
		long[] words = new long[1];
		words[0] = -3761122314791083453L;
		byte[] bytes = expandBytes(words, -3761122314791074262L);
		return new String(Arrays.copyOf(bytes, 2), 0, 2);
	}

}
