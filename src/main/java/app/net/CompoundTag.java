package app.net;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * A compound tag: its named values in stream order. Nested compounds and lists hold the values
 * that TagType reads.
 */
@Deprecated
public class CompoundTag extends LinkedHashMap<String, Object> {

	/**
	 * The number of keys in this compound and in every compound nested in it.
	 */
	public int countKeys() {
		int keys = size();
		for (Object value : values()) {
			// Lists are searched for nested compounds; scalar values add nothing.
			keys += keysOf(value);
		}
		return keys;
	}

	/**
	 * The estimated size in bytes of the compound's encoded body, up to and with its END id.
	 */
	public int getSize() {
		// The 1 counts the END id. For example, a key "a" holding an Integer gives 1 + 3 + 1 + 4 =
		// 9.
		int size = 1;
		for (String key : keySet()) {
			// The 3 covers the type id and a 2-byte name length; key.length() counts chars, not
			// encoded bytes.
			size += 3 + key.length() + sizeOf(get(key));
		}
		return size;
	}

	private static int keysOf(Object value) {
		if (value instanceof CompoundTag) {
			return ((CompoundTag) value).countKeys();
		}
		int keys = 0;
		if (value instanceof List) {
			for (Object element : (List<?>) value) {
				keys += keysOf(element);
			}
		}
		return keys;
	}

	private static int sizeOf(Object value) {
		if (value instanceof CompoundTag) {
			return ((CompoundTag) value).getSize();
		}
		if (value instanceof List) {
			// The 5 covers the element type id and a 4-byte count, so an empty list costs 5.
			int size = 5;
			for (Object element : (List<?>) value) {
				size += sizeOf(element);
			}
			return size;
		}
		if (value instanceof String) {
			return 2 + ((String) value).length();
		}
		if (value instanceof byte[]) {
			return 4 + ((byte[]) value).length;
		}
		if (value instanceof int[]) {
			return 4 + 4 * ((int[]) value).length;
		}
		if (value instanceof long[]) {
			return 4 + 8 * ((long[]) value).length;
		}
		if (value instanceof Byte) {
			return 1;
		}
		if (value instanceof Short) {
			return 2;
		}
		// Integer, Float and anything else, null included, count as 4.
		return value instanceof Long || value instanceof Double ? 8 : 4;
	}

}
