/*
 * Deprecated holder pairing a value with an int count. Lombok generates the accessors, equals,
 * hashCode and both constructors, while toString wraps the two fields between three fixed strings
 * built at call time from packed longs.
 */
package app.net;

import java.util.Arrays;

import lombok.AllArgsConstructor;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

@Deprecated
@Getter
@Setter
@EqualsAndHashCode
@NoArgsConstructor
@AllArgsConstructor
public class ValueSlot<T> {
	
	private T value;
	
	private int count;

	@Override
	public String toString() {
		// Each call rebuilds all three strings, and a null value prints as "null" through string
		// concatenation.
		return toStringPrefix() + getValue() + toStringSeparator() + getCount() + toStringSuffix();
	}

	/** Unmasks each long with the mask and spreads it into bytes, low byte first. */
	private static byte[] decode(long[] packed, long mask) {
		byte[] bytes = new byte[packed.length * 8];
		for (int i = 0; i < packed.length; i++) {
			for (int j = 0; j < 8; j++) {
				bytes[i * 8 + j] = (byte) (int) ((packed[i] ^ mask) >> j * 8 & 0xffL);
			}
		}
		return bytes;
	}

	private static String toStringPrefix() {
		long[] packed = new long[2];
		packed[0] = 2899928582108768415L;
		packed[1] = 21097322292262062L;
		// Two longs decode to 16 bytes, of which only the first 10 are kept and turned into a
		// String with the platform default charset.
		byte[] bytes = Arrays.copyOf(decode(packed, 21097322292251087L), 10);
		return new String(bytes, 0, 10);
	}

	private static String toStringSeparator() {
		long[] packed = new long[1];
		packed[0] = -1637122692637605564L;
		byte[] bytes = decode(packed, -1637122693520629400L);
		// The eight decoded bytes are cut down to 4 before building the String.
		bytes = Arrays.copyOf(bytes, 4);
		return new String(bytes, 0, 4);
	}

	private static String toStringSuffix() {
		long[] packed = new long[1];
		packed[0] = -8824509744747787505L;
		byte[] bytes = decode(packed, -8824509744747787482L);
		bytes = Arrays.copyOf(bytes, 1);
		return new String(bytes, 0, 1);
	}
	
}
