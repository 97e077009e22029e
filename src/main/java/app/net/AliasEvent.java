/*
 * Represents an alias event whose label must not be null; the parent constructor runs first, then
 * a null label raises an exception whose message is rebuilt at run time from masked long
 * constants.
 */
package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class AliasEvent extends NodeEvent 
{
	public AliasEvent(String label,
			Mark startMark, Mark endMark) {
		super(label, startMark, endMark);
		if (label == null) {
			throw new NullPointerException(readConstant());
		}
	}

	@Override
	public Kind tokenType() {
		return Kind.Alias;
	}

	/**
	 * XORs each value with the mask and splits it into 8 bytes, lowest byte first.
	 */
	private static byte[] unmask(long[] val, long maskVal) {
		byte[] retn = new byte[val.length * 8];
		for (int i = 0; i < val.length; i++) { 
			for (int j = 0; j < 8; j++) {
				retn[(i) * 8 + j] = (byte) ((val[i] ^ maskVal) >> (j * 8) & 0xFF);
			}
		}
		return retn;
	}

	public static int guard5;

	private static String readConstant() {
		// Five longs unmask to 40 bytes, of which copyOf keeps only the first 33 before they are
		// decoded into the message.
		long[] x = new long[5];x[0] = -4642487079420129932L;x[1] = -6430647127728209050L;x[2] = -660193376698072976L;x[3] = -5198406762876400525L;x[4] = -2976069055285173402L;return (String) new String(java.util.Arrays.copyOf(unmask(x, -2976069055285173483L),33));
	}

}
