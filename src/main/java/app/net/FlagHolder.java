package app.net;

import java.util.Arrays;

public class FlagHolder {

	private final boolean active;
	private final boolean ready;

	/**
	 * @return - the ready flag
	 */
	public boolean getReady() {
		return ready;
	}

	/**
	 * <p>
	 * Constructs a new &quot;flag holder&quot;.
	 * </p>
	 * <p>
	 * As the name states, it just holds two key boolean flags. 
	 * All the field entries are final, so the caller needs to make out the right moment to call the constructor. 
	 * </p>
	 * @param active - the active flag
	 * @param ready - the ready flag
	 */
	public FlagHolder(boolean active, boolean ready) {
		this.active = active;
		this.ready = ready;
	}

	@Override
	public String toString() {
		// The delimiter pieces are decoded again on every call, with both flags placed between
		// them.
		return decodeTenChars() + active + decodeTwoChars() + ready + decodeFirstChar();
	}

	/**
	 * @return - the active flag
	 */
	public boolean getActive() {
		return active;
	}

	// XOR-decodes the packed longs into bytes, lowest byte first
	private static byte[] unpackLongs(long[] longs, long key) {
		// Each long yields eight bytes, so callers trim the result to the length they need.
		byte[] bytes = new byte[longs.length * 8];

		for (int i = 0; i < longs.length; ++i) {
			for (int j = 0; j < 8; ++j)
				bytes[i * 8 + j] = (byte) (((longs[i] ^ key) >> (j * 8)) & 0xff);
		}

		return bytes;
	}

	/**
	 * @return True only if <code>active</code> and <code>ready</code> are both false.
	 */
	public boolean computeFlag() {
		// Equivalent to !(active || ready).
		return !active && !ready;
	}

	private static String decodeTenChars() {
		long[] longs = new long[] {-7149681391049997547L, -1680306866958191295L};

		// Only the first ten of the sixteen decoded bytes are kept.
		byte[] bytes = Arrays.copyOf(FlagHolder.unpackLongs(longs, -1680306866958176644L), 10);

		// Bytes become characters through the platform default charset.
		return new String(bytes, 0, 10);
	}

	private static String decodeFirstChar() {
		long[] longs = new long[] {-4012043302608471468L};

		byte[] bytes = Arrays.copyOf(FlagHolder.unpackLongs(longs, -4012043302608471543L), 1);

		return new String(bytes, 0, 1);
	}

	private static String decodeTwoChars() {
		long[] longs = new long[] {3174414720161833957L};

		byte[] bytes = Arrays.copyOf(FlagHolder.unpackLongs(longs, 3174414720161825737L), 2);

		return new String(bytes, 0, 2);
	}
}
