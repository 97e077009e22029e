/*
 * Holds an immutable pair of two non-null Base values and renders them as text; toString joins a
 * prefix, the primary, a separator, the secondary and a suffix, each literal piece rebuilt by
 * unpackBytes from masked longs.
 */
package app.net;

import java.util.Arrays;

public final class BasePair 
{
	/**
	 * First Base of the pair.
	 */
	private final Base primary;
	
	/**
	 * Second Base of the pair.
	 */
	private final Base secondary;

	public static int guard;
	
	@Override
	public String toString() {
		
		final StringBuilder sb = new StringBuilder();
		
		sb.append(decodeToStringStart());
		
		sb.append( primary );
		
		sb.append(decodeToStringMiddle());
		
		sb.append( secondary );
		
		sb.append( decodeToStringEnd() );
		
		return sb.toString();
		
	}

	private static String decodeNullMessage() {
		long[] x = new long[3];x[0] = -3827381638709320501L;x[1] = -3603046022162087946L;x[2] = -4638376957163209238L;return (String) new String(java.util.Arrays.copyOf(unpackBytes(x, -4643412568557974651L),23));
	}

	private static String decodeToStringStart() {
		long[] x = new long[3];x[0] = 3120439531833911786L;x[1] = 3779973884959572666L;x[2] = 6573939743369314994L;return (String) new String(java.util.Arrays.copyOf(unpackBytes(x, 6573939743370029014L),19));
	}
	
	public Base getSecondary() {
		return secondary;
	}

	/**
	 * XORs each value with the mask and splits it into 8 bytes, lowest byte first.
	 */
	private static byte[] unpackBytes(long[] val, long maskVal) {
		byte[] retn = new byte[val.length * 8];
		for (int i = 0; i < val.length; i++) { 
			for (int j = 0; j < 8; j++) {
				// The mask is applied before the shift, and & 0xFF keeps only the eight bits of
				// the current byte so sign extension of negative values cannot leak in.
				retn[(i) * 8 + j] = (byte) ((val[i] ^ maskVal) >> (j * 8) & 0xFF);
			}
		}
		return retn;
	}

	private static String decodeToStringMiddle() {
		// Two longs unmask to 16 bytes; copyOf truncates to 12, dropping the last 4.
		long[] x = new long[2];x[0] = -1107743210091256457L;x[1] = -4700082324245864157L;return (String) new String(java.util.Arrays.copyOf(unpackBytes(x, -4700082325099199156L),12));
	}

	public Base getPrimary() {
		return primary;
	}

	private static String decodeToStringEnd() {
		// One long gives 8 bytes, of which only the first byte is kept.
		long[] x = new long[1];x[0] = 2323291578044560218L;return (String) new String(Arrays.copyOf(unpackBytes(x, 2323291578044560228L),1));
	}

	/**
	 * Creates a pair from two non-null Bases.
	 * 
	 * @param from first Base
	 * @param to second Base
	 */
	
	public BasePair(Base from, Base to) {
		// The non-short-circuit | evaluates both null checks; either being null throws before any
		// field is assigned.
		if (from == null | to == null) {
			
			throw new NullPointerException(decodeNullMessage());
			
		}
		primary = from;
		secondary = to;
		
	}

}
