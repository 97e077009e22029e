/*
 * Defers a supplier call until the first get, then keeps returning the cached result. getAndClear
 * hands back the cached value and resets, or calls the supplier directly without caching when
 * nothing is cached. The constructor rejects a null supplier.
 */
package app.net;

import java.util.Arrays;
import java.util.function.Supplier;

import lombok.NonNull;

@Deprecated
public class Lazy<T> {

	private boolean initialized;
	private final Supplier<T> supplier;
	private T value;
	
	/**
	 * Builds the exception message from packed longs and keeps the first 39 of the 40 unpacked
	 * bytes.
	 */
	private static String decodeText() {
		long[] packed = new long[] { 3161804977275140615L, 3672673258274612820L, 4010732394408307473L, 8787051539041084161L, 6478984171671518237L };

		long mask = 6450726639591198580L;
		
		String text = new String(Arrays.copyOf(unpackBytes(packed, mask), 39));

		return text;
	}

	/**
	 * XORs each long with the mask and splits it lowest byte first, giving 8 bytes per long.
	 */
	private static byte[] unpackBytes(long[] packed, long mask) {
		byte[] bytes = new byte[packed.length * 8];

		for(int i = 0; i < packed.length; i++) {
			for(int j = 0; j < 8; j++) {
				bytes[i * 8 + j] = (byte) ((packed[i] ^ mask) >> (j * 8) & 0xFFL);
			}
		}

		return bytes;
	}
	
	public Lazy(@NonNull final Supplier<T> supplier) {
		if(supplier == null) {
			throw new NullPointerException(decodeText());
		}
		this.supplier = supplier;
	}

	public boolean isInitialized() {
		return this.initialized;
	}
	
	public T get() {
		if(!this.initialized) {
			// A null result still marks the value as initialized, so the supplier is not called
			// again.
			this.value = this.supplier.get();
			this.initialized = true;
		}
		return this.value;
	}
	
	public T getAndClear() {
		if(!this.initialized) {
			return this.supplier.get();
		} else {
			final T val = this.value;
			this.value = null;
			this.initialized = false;
			return val;
		}
	}
	
}
