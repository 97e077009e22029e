/*
 * A SnakeYAML ConstructorException whose context text and problem text are built from fixed
 * fragments, with the problem text ending in the given key's string form. Each fragment comes from
 * packed long words that toBytes XORs with a mask and unpacks into bytes.
 */
package app.net;

import java.util.Arrays;

import org.yaml.snakeyaml.constructor.ConstructorException;
import org.yaml.snakeyaml.error.Mark;

public class DuplicateKeyException extends ConstructorException {

	/**
	 * Protected, so instances come only from this package or subclasses.
	 */
	protected DuplicateKeyException(Mark contextMark, Object key, Mark problemMark) {
		// The order handed to super is fragment E, contextMark, the described key, then problemMark.
		super(makeFragmentE(), contextMark, describe(key), problemMark);
	}


	/**
	 * StringBuilder.append(Object) turns a null key into the text null instead of throwing.
	 */
	private static String describe(Object e) {
		return new StringBuilder().append(makeFragmentF()).append(e).toString();
	}

	private static String makeFragmentE() {
		long[] data = new long[] { 2763320007177413348L, 2327811217086167549L, 4132903280307285501L, 5276644824991998947L };
		// Four words unpack to 32 bytes, and copyOf keeps the first 28.
		byte[] bytes = Arrays.copyOf(toBytes(data, 5276644823269591699L), 28);
		return new String(bytes, 0, 28);
	}

	private static String makeFragmentF() {
		long[] data = new long[] { 6811851386075231666L, 831436106088593060L, 3165096893752033215L };
		// Three words give 24 bytes, cut to 20.
		byte[] bytes = Arrays.copyOf(toBytes(data, 3165096893213661908L), 20);
		return new String(bytes, 0, 20);
	}

	// XORs each word with the mask and unpacks it into little-endian bytes.
	private static byte[] toBytes(long[] input, long mask) {
		byte[] to = new byte[input.length * 8];
		for (int i = 0; i < input.length; i++) {
			for (int j = 0; j < 8; j++) {
				// Byte j of word i takes bits 8j to 8j+7, low byte first, and the 0xff mask keeps
				// one byte before narrowing.
				to[j + i * 8] = (byte) ((input[i] ^ mask) >> (j * 8) & 0xffL);
			}
		}
		return to;
	}

}
