/*
 * Holds the outcome of an operation: either a non-null value with its attributes and context
 * bundle, or an IOException with its attributes. Each constructor rejects null arguments with a
 * NullPointerException. The messages for those exceptions are built by private helpers that unpack
 * stored longs through decode. getOrThrow rethrows the stored error or returns the value.
 */
package app.net;

import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import lombok.Getter;
import lombok.NonNull;

@Getter
public final class Result<T> {
	private final Map<String, String> attributes;
	private final Bundle context;
	private final T value;
	private final IOException error;

	/**
	 * Success constructor; error is left null so getOrThrow returns the value.
	 */
	public Result(@NonNull Map<String, String> attributes, @NonNull Bundle context, @NonNull T value) {
		if (attributes == null) {
			throw new NullPointerException(attributesNullMessage());
		}
		if (context == null) {
			throw new NullPointerException(contextNullMessage());
		}
		if (value == null) {
			throw new NullPointerException(valueNullMessage());
		}
		this.attributes = attributes;
		this.context = context;
		this.value = value;
		error = null;
	}

	/**
	 * Failure constructor; context and value stay null, so their getters return null for a failed
	 * result.
	 */
	public Result(@NonNull Map<String, String> attributes, @NonNull IOException error) {
		if (attributes == null) {
			throw new NullPointerException(attributesNullMessage());
		}
		if (error == null) {
			throw new NullPointerException(errorNullMessage());
		}
		this.attributes = attributes;
		context = null;
		value = null;
		this.error = error;
	}

	/**
	 * The constructors guarantee that exactly one of error and value is non-null. Each call
	 * therefore either rethrows the same stored exception instance or returns a non-null value.
	 */
	public T getOrThrow() throws IOException {
		if (error != null) {
			throw error;
		}
		return value;
	}

	private static String valueNullMessage() {
		long[] packed = new long[5];
		packed[0] = -4778958041376799747L;
		packed[1] = -865052050910919692L;
		packed[2] = -4777545499762471690L;
		packed[3] = -865077389993093125L;
		packed[4] = -7070981425861406996L;
		// Five longs unpack to 40 bytes; copyOf keeps the first 35, the message length.
		byte[] bytes = Arrays.copyOf(decode(packed, -7070981425859059047L), 35);
		return new String(bytes, 0, 35);
	}

	private static String errorNullMessage() {
		long[] packed = new long[5];
		packed[0] = -7944472603442240332L;
		packed[1] = -4417233696116720655L;
		packed[2] = -8161994367102568001L;
		packed[3] = -4420888794924337935L;
		packed[4] = -2101298454790757441L;
		byte[] bytes = Arrays.copyOf(decode(packed, -2101298455120783663L), 36);
		return new String(bytes, 0, 36);
	}

	private static String contextNullMessage() {
		long[] packed = new long[5];
		packed[0] = 2932372368299311086L;
		packed[1] = 2787990006145659836L;
		packed[2] = 2589535846637354745L;
		packed[3] = 7905781265494292201L;
		packed[4] = 5597661233436535285L;
		byte[] bytes = Arrays.copyOf(decode(packed, 5603198453750815388L), 39);
		return new String(bytes, 0, 39);
	}

	private static String attributesNullMessage() {
		long[] packed = new long[5];
		packed[0] = 2787863970024170413L;
		packed[1] = 7558015199269335201L;
		packed[2] = 2787586158701100963L;
		packed[3] = 7557992127862777006L;
		packed[4] = 487253675915197881L;
		byte[] bytes = Arrays.copyOf(decode(packed, 487253675908125132L), 35);
		return new String(bytes, 0, 35);
	}

	// XORs each long with the key and unpacks it into eight little-endian bytes.
	private static byte[] decode(long[] packed, long key) {
		byte[] bytes = new byte[packed.length * 8];
		for (int i = 0; i < packed.length; i++) {
			for (int j = 0; j < 8; j++) {
				// The shift by j*8 followed by the 0xff mask takes byte j, lowest first. Sign bits
				// from the arithmetic shift are masked away.
				bytes[i * 8 + j] = (byte) (int) ((packed[i] ^ key) >> j * 8 & 0xffL);
			}
		}
		return bytes;
	}
}
