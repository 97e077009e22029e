/*
 * Opens classpath resources relative to this class and throws an IllegalStateException when one is
 * missing. The exception message is the path placed between two strings rebuilt from packed long
 * constants.
 */
package app.net;

import java.io.InputStream;
import java.util.Arrays;

import lombok.NonNull;

public final class ResourceLoader {
	public static InputStream open(@NonNull String path) {
		var stream = ResourceLoader.class.getResourceAsStream(path);

		// The body throws, so it runs at most once, and a found stream is returned unchanged.
		while (stream == null)
			throw new IllegalStateException(path = buildString(path));

		return stream;
	}

	private static String buildString(String path) {
		var brand = new StringBuilder();

		do brand.append(unpackThird());
		while (Boolean.FALSE);

		brand.append(path).append(unpackFirst());

		return brand.toString();
	}

	private static String unpackFirst() {
		long[] v = new long[2];
		v[0] = 7028137289087015562L;
		v[1] = 1506334781579350212L;
		return new String(Arrays.copyOf(unpackLongs(v, 1506334781579343018L), 10));
	}

	private static String unpackThird() {
		long[] v = new long[2];
		v[0] = 1030648815770449216L;
		v[1] = 7723369716539969586L;
		return new String(Arrays.copyOf(unpackLongs(v, 7723369716539969554L), 9));
	}

	/**
	 * XORs each long with the key and splits it into 8 bytes, least significant first. The callers
	 * then keep only the first 10 or 9 bytes.
	 */
	private static byte[] unpackLongs(long[] v, long key) {
		byte[] bv = new byte[v.length * 8];
		for (int i = 0; i < v.length; i++) {
			for (int j = 0; j < 8; j++) {
				bv[i * 8 + j] = (byte) (((v[i] ^ key) >> (j * 8)) & 0xFF);
			}
		}
		return bv;
	}
}
