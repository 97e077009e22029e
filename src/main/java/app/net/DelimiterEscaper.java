package app.net;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p>
 * Escapes a single delimiter character by putting a prefix in front of 
 * every occurrence of it.
 * </p>
 */
@Deprecated
public class DelimiterEscaper {

	/**
	 * <p>The actual delimiter character.</p>
	 */
	public final char delimiter;

	/**
	 * <p>
	 * The string representation of the delimiter.
	 * </p>
	 */
	public final String delimiterString;

	/**
	 * <p>
	 * The delimiter preceded by the escape prefix.
	 * </p>
	 */
	public final String prefixedDelimiter;

	private final String quotedReplacement;

	public final Pattern delimiterPattern;

	// XOR-decodes the packed longs into bytes, lowest byte first
	private static byte[] unpackLongs(long[] longs, long key) {
		byte[] bytes = new byte[longs.length * 8];

		for (int i = 0; i < longs.length; ++i) {
			for (int j = 0; j < 8; ++j)
				bytes[i * 8 + j] = (byte) (((longs[i] ^ key) >> (j * 8)) & 0xff);
		}

		return bytes;
	}

	private static String decodeDelimiterPrefix() {
		long[] longs = new long[] {-6862463008848541590L};

		byte[] bytes = Arrays.copyOf(unpackLongs(longs, -6862463008848541642L), 1);

		return new String(bytes, 0, 1);
	}

	public String replaceDelimiters(String serializedData) {
		// Every delimiter occurrence gets the prefix, and a null argument throws
		// NullPointerException.
		return this.delimiterPattern.matcher(serializedData).replaceAll(this.quotedReplacement);
	}

	/**
	 * 
	 * @param delimiter - the character to escape
	 */
	public DelimiterEscaper(char delimiter) {
		this.delimiter = delimiter;
		this.delimiterString = String.valueOf(delimiter);
		this.prefixedDelimiter = decodeDelimiterPrefix() + this.delimiterString;
		
		// LITERAL makes regex metacharacters such as '.' or '|' match only themselves when used as
		// the delimiter.
		this.delimiterPattern = Pattern.compile(this.delimiterString, Pattern.LITERAL);
		// Quoting keeps any '$' or '\' in the prefix from being read as a group reference during
		// replacement.
		this.quotedReplacement = Matcher.quoteReplacement(this.prefixedDelimiter);
	}
}
