/*
 * Builds read-only List views over arrays without copying them: asList wraps one array, and concat
 * presents two arrays back to back. Both views extend AbstractList, so mutators such as add or set
 * throw UnsupportedOperationException, and iteration goes through get. Empty input short-circuits
 * to Collections.emptyList or to a single-array view. An out-of-range index raises
 * IndexOutOfBoundsException, whose message joins a fixed prefix, the index, a fixed middle and the
 * size.
 */
package app.net;

import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ListViews {

	private ListViews() {
	}

	/**
	 * A null array throws NullPointerException on items.length.
	 */
	public static <E> List<E> asList(E[] items) {
		return (items.length == 0)
			? Collections.emptyList()
			: new ArrayBackedList<E>(items);
	}


	/**
	 * For example, an empty a and a three-element b return asList(b), a view over b alone.
	 */
	public static <E> List<E> concat(E[] a, E[] b) {
		return (a.length == 0) ? asList(b)
			: (b.length == 0) ? asList(a)
			: new ConcatList<E>(a, b);
	}


	/**
	 * Keeps the caller's array, so later writes to that array show through the list.
	 */
	private static class ArrayBackedList<E> extends AbstractList<E> {
		private final E[] items;

		public ArrayBackedList(E[] items) {
			this.items = items;
		}

		@Override
		public int size() {
			return items.length;
		}

		@Override
		public E get(int index) {
			return ((index >= items.length))
				? raiseError(index)
				: items[index];
		}

		/**
		 * Declared to return E only so it can sit in the conditional expression; it always throws.
		 */
		private E raiseError(int index) {
			throw new IndexOutOfBoundsException(new StringBuilder()
				.append(messagePrefix())
				.append(index)
				.append(messageMiddle()).
				append(size()).toString());
		}

		private static String messagePrefix() {
			long[] data = new long[] { -2830674399064478081L };
			// One word yields 8 bytes, and the first 7 are kept.
			byte[] bytes = Arrays.copyOf(decode(data, -2839705546442129354L), 7);
			return new String(bytes, 0, 7);
		}

		private static String messageMiddle() {
			long[] data = new long[] { 3168088913260275121L };
			// Unlike the prefix, all 8 decoded bytes are used.
			return new String(decode(data, 850394654341350813L));
		}

		// XORs each word with the key and unpacks it into little-endian bytes.
		private static byte[] decode(long[] words, long key) {
			byte[] data = new byte[words.length * 8];
			for (int i = 0; i < words.length; i++) {
				for (int j = 0; j < 8; j++) {
					data[i * 8 + j] = (byte) ((words[i] ^ key) >> (j * 8) & 0xffL);
				}
			}
			return data;
		}
	}


	private static class ConcatList<E> extends AbstractList<E> {
		private final E[] a;
		private final E[] b;

		public ConcatList(E[] a, E[] b) {
			this.a = a;
			this.b = b;
		}

		@Override
		public int size() {
			return a.length + b.length;
		}

		@Override
		public E get(int index) {
			// With a.length 2 and b.length 3, index 1 reads a[1], index 4 reads b[2], and index 5
			// gives 5 - 2 = 3 >= 3, so it throws.
			return (index < a.length)
				? a[index]
				: (index - a.length >= b.length)
					? raiseError(index, size())
					: b[index - a.length];
		}

		/**
		 * Takes the size from the caller and builds the same message layout as ArrayBackedList.
		 */
		private E raiseError(int index, int size) {
			throw new IndexOutOfBoundsException(messagePrefix() + index + messageMiddle() + size);
		}

		private static String messagePrefix() {
			long[] data = new long[] { -7107562733830771336L };
			byte[] bytes = Arrays.copyOf(decode(data, -7098544780596870351L), 7);
			return new String(bytes, 0, 7);
		}

		private static String messageMiddle() {
			long[] data = new long[] { -4265585827577786845L };
			// All 8 decoded bytes form the middle text.
			return new String(decode(data, -1947809929652195825L));
		}

		// XORs each word with the key and unpacks it into little-endian bytes.
		private static byte[] decode(long[] words, long key) {
			byte[] data = new byte[words.length * 8];
			for (int i = 0; i < words.length; i++) {
				for (int j = 0; j < 8; j++) {
					data[i * 8 + j] = (byte) ((words[i] ^ key) >> (j * 8) & 0xffL);
				}
			}
			return data;
		}
	}
}
