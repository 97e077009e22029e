/*
 * Sends a one-segment request through HttpConnection to port 80 or 443 and returns the response
 * body, and reads and writes colon-separated name/value lines to and from a
 * CaseInsensitiveMultimap. Header names, fixed header values, line separators and error texts are
 * not kept as literals. Each decode method rebuilds its string by passing a table of longs and a
 * salt to unpackBytes, then cutting the bytes to a fixed length. The public static counter is read
 * by nearly every method: at zero the normal path runs, at -1 several methods return early, and
 * other nonzero values keep the decode loops repeating.
 */
package app.net;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Static helpers only; the private constructor keeps it from being instantiated.
 */
@Deprecated
public final class StreamUtil {
	
	/**
	 * Opens a connection to server on port 443 with the flag true, sends one request and returns
	 * the body it receives. Try-with-resources closes the connection on return or exception. An
	 * empty path makes charAt(0) throw StringIndexOutOfBoundsException before any request is
	 * built.
	 */
	public static byte[] fetchHttps(String server, String path) throws IOException {
		try (HttpConnection connection = new HttpConnection(server, 443, true)) {
			HttpRequestLine requestLine = new HttpRequestLine();
			String segment;
			// One leading slash is dropped, so "/docs/a.txt" becomes the single segment
			// "docs/a.txt"; inner slashes stay inside that one segment.
			if (path.charAt(0) == '/') {
				segment = path.substring(1);
				// With counter at -1 the method returns null here, and only on the leading-slash
				// branch; the connection is still closed.
				if (StreamUtil.counter + 1 == 0) {
					return null;
				}
			} else {
				segment = path;
			}
			requestLine.segments = new String[] { segment };
			// Four headers are added: the first carries the server argument, and the other three
			// pair decoded names with decoded values.
			requestLine.headers.put(StreamUtil.decodeServerHeaderName(), server);
			requestLine.headers.put(StreamUtil.decodeSecondHeaderName(), StreamUtil.decodeSecondHeaderValue());
			requestLine.headers.put(StreamUtil.decodeThirdHeaderName(), StreamUtil.decodeThirdHeaderValue());
			requestLine.headers.put(StreamUtil.decodeFourthHeaderName(), StreamUtil.decodeFourthHeaderValue());
			// send must come before receive, and getBody is read only after receive has run.
			connection.send(requestLine);
			connection.receive();
			return connection.getBody();
		}
	}
	
	/**
	 * Two longs unpack to 16 bytes, and only the first 10 become the string.
	 */
	private static String decodeThirdHeaderName() {
		long[] work = new long[2];
		int check;
		// The body sets the table and the loop exits only once counter reads zero.
		do {
			work[0] = 341349667974756326L;
			work[1] = 7051500789670359261L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = Arrays.copyOf(StreamUtil.unpackBytes(work, 7051500789670364339L), 10);
		return new String(xbytes, 0, 10);
	}
	
	/**
	 * Same steps as fetchHttps, except port 80 and the flag false.
	 */
	public static byte[] fetchHttp(String server, String path) throws IOException {
		try (HttpConnection connection = new HttpConnection(server, 80, false)) {
			HttpRequestLine requestLine = new HttpRequestLine();
			String segment;
			if (path.charAt(0) == '/') {
				segment = path.substring(1);
				if (StreamUtil.counter + 1 == 0) {
					return null;
				}
			} else {
				segment = path;
			}
			requestLine.segments = new String[] { segment };
			requestLine.headers.put(StreamUtil.decodeServerHeaderName(), server);
			requestLine.headers.put(StreamUtil.decodeSecondHeaderName(), StreamUtil.decodeSecondHeaderValue());
			requestLine.headers.put(StreamUtil.decodeThirdHeaderName(), StreamUtil.decodeThirdHeaderValue());
			requestLine.headers.put(StreamUtil.decodeFourthHeaderName(), StreamUtil.decodeFourthHeaderValue());
			connection.send(requestLine);
			connection.receive();
			return connection.getBody();
		}
	}
	
	/**
	 * One long gives 8 bytes, cut to 4. The first loop repeats while counter is -1 and the second
	 * while counter is nonzero, so both pass only at zero.
	 */
	private static String decodeServerHeaderName() {
		long[] work = new long[1];
		int check;
		do {
			work[0] = 3601546332537589054L;
			try {
				check = StreamUtil.counter + 1;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return null;
			}
		} while (check == 0);
		byte[] xbytes = StreamUtil.unpackBytes(work, 3601546332343427702L);
		do {
			xbytes = Arrays.copyOf(xbytes, 4);
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		return new String(xbytes, 0, 4);
	}
	
	/**
	 * Two longs give 16 bytes, cut to 14.
	 */
	private static String decodeSecondHeaderName() {
		long[] work = new long[2];
		int check;
		do {
			work[0] = 7619501483142425287L;
			work[1] = 4956754736423641288L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = Arrays.copyOf(StreamUtil.unpackBytes(work, 4956640610970387844L), 14);
		return new String(xbytes, 0, 14);
	}
	
	/**
	 * One long gives 8 bytes, and only the first is kept.
	 */
	private static String decodeSecondHeaderValue() {
		long[] work = new long[1];
		int check;
		do {
			work[0] = -4813629426429859047L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = StreamUtil.unpackBytes(work, -4813629426429859031L);
		do {
			xbytes = Arrays.copyOf(xbytes, 1);
			try {
				check = StreamUtil.counter + 1;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return null;
			}
		} while (check == 0);
		return new String(xbytes, 0, 1);
	}
	
	/**
	 * One long gives 8 bytes, cut to 5.
	 */
	private static String decodeFourthHeaderValue() {
		long[] work = new long[1];
		int check;
		do {
			work[0] = 2794812434686318516L;
			try {
				check = StreamUtil.counter + 1;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return null;
			}
		} while (check == 0);
		byte[] xbytes = StreamUtil.unpackBytes(work, 2794812870305381335L);
		do {
			xbytes = Arrays.copyOf(xbytes, 5);
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		return new String(xbytes, 0, 5);
	}
	
	/**
	 * Two longs give 16 bytes, cut to 10.
	 */
	private static String decodeFourthHeaderName() {
		long[] work = new long[2];
		int check;
		do {
			work[0] = 1806028485255332718L;
			work[1] = 8098648829778166338L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = Arrays.copyOf(StreamUtil.unpackBytes(work, 8098648829778193453L), 10);
		return new String(xbytes, 0, 10);
	}

	/**
	 * Ten longs give 80 bytes; the last two are dropped, leaving 78.
	 */
	private static String decodeThirdHeaderValue() {
		long[] work = new long[10];
		int check;
		do {
			work[0] = -5649673771711014175L;
			work[1] = -1112273766528279655L;
			work[2] = -4706980762772055352L;
			work[3] = -599506567208467043L;
			work[4] = -6138608674754755646L;
			work[5] = -5706330154073418345L;
			work[6] = -1039666677110236004L;
			work[7] = -5852410127539730557L;
			work[8] = -1036009620194290275L;
			work[9] = -6991539487153218860L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = Arrays.copyOf(StreamUtil.unpackBytes(work, -6991486787601779284L), 78);
		// new String(bytes, offset, length) decodes with the platform default charset.
		return new String(xbytes, 0, 78);
	}

	/**
	 * Message for the EOFException in readProperties; 6 longs give 48 bytes, cut to 46.
	 */
	private static String decodeEofMessage() {
		long[] work = new long[6];
		int check;
		do {
			work[0] = 1428041467307223959L;
			work[1] = 617676202867089831L;
			work[2] = 780086079306442148L;
			work[3] = 1554423817463591650L;
			work[4] = 1122080460849996967L;
			work[5] = 7472169043481257127L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = Arrays.copyOf(StreamUtil.unpackBytes(work, 7472044994706703810L), 46);
		return new String(xbytes, 0, 46);
	}

	/**
	 * Prefix of the IOException message for a malformed line; 24 bytes cut to 18.
	 */
	private static String decodeErrorHeader() {
		long[] work = new long[3];
		int check;
		do {
			work[0] = 6136169575271293941L;
			work[1] = 4764838890439615196L;
			work[2] = 3478326855620534424L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = Arrays.copyOf(StreamUtil.unpackBytes(work, 3478326855620526776L), 18);
		return new String(xbytes, 0, 18);
	}

	/**
	 * Suffix appended after the offending line in that message; one byte.
	 */
	private static String decodeErrorPart() {
		long[] work = new long[1];
		int check;
		do {
			work[0] = 2006985755560921992L;
			try {
				check = StreamUtil.counter + 1;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return null;
			}
		} while (check == 0);
		byte[] xbytes = StreamUtil.unpackBytes(work, 2006985755560922026L);
		do {
			xbytes = Arrays.copyOf(xbytes, 1);
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		return new String(xbytes, 0, 1);
	}

	/**
	 * Write properties.
	 *
	 * @param map  the map
	 * @param bw   the bw
	 * @throws IOException         Signals that an I/O exception has occurred.
	 */
	public static void writeProperties(CaseInsensitiveMultimap map, BufferedWriter bw) throws IOException {
		// Each value becomes its own line. A name with values "a" and "b" is written twice: name,
		// separator, "a", terminator, then name, separator, "b", terminator. Order follows keys()
		// and getList().
		for (String name : map.keys()) {
			for (String value : map.getList(name)) {
				bw.write(name);
				bw.write(decodeWriteSeparator());
				bw.write(value);
				bw.write(decodeWriteTerminator());
				int c;
				try {
					c = counter;
				} catch (VirtualMachineError err) {
					err.printStackTrace();
					return;
				}
				// With counter at -1, writing stops after the current line. bw is neither flushed
				// nor closed here, so that stays with the caller.
				if (c + 1 == 0) {
					return;
				}
			}
			int c;
			try {
				c = counter;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return;
			}
			if (c + 1 == 0) {
				return;
			}
		}
	}

	/**
	 * Terminator written after each value; 8 bytes cut to 2.
	 */
	private static String decodeWriteTerminator() {
		long[] work = new long[1];
		int check;
		do {
			work[0] = -7505354523157600895L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = StreamUtil.unpackBytes(work, -7505354523157598324L);
		do {
			xbytes = Arrays.copyOf(xbytes, 2);
			try {
				check = StreamUtil.counter + 1;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return null;
			}
		} while (check == 0);
		return new String(xbytes, 0, 2);
	}

	/**
	 * Separator written between name and value; 8 bytes cut to 2.
	 */
	private static String decodeWriteSeparator() {
		long[] work = new long[1];
		int check;
		do {
			work[0] = -2678972409795101366L;
			try {
				check = StreamUtil.counter;
			} catch (InternalError err) {
				err.printStackTrace();
				return null;
			}
		} while (check != 0);
		byte[] xbytes = StreamUtil.unpackBytes(work, -2678972409795109520L);
		do {
			xbytes = Arrays.copyOf(xbytes, 2);
			try {
				check = StreamUtil.counter + 1;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return null;
			}
		} while (check == 0);
		return new String(xbytes, 0, 2);
	}

	/**
	 * Read properties until an empty line.
	 *
	 * @param map      the map
	 * @param inStream the in stream
	 * @throws IOException         Signals that an I/O exception has occurred.
	 */
	public static void readProperties(CaseInsensitiveMultimap map, InputStream inStream) throws IOException {
		// Reads one line per pass until an empty line. That blank line is consumed, so the stream
		// is left just past it.
		while (true) {
			String line = LineReader.readLine(inStream);
			// A null line means the stream ended before the blank line arrived.
			if (line == null) throw new EOFException(StreamUtil.decodeEofMessage());
			if (line.isEmpty()) return;
			int sepIdx = line.indexOf(':');
			// sepIdx is -1 when there is no colon and 0 when the line starts with one; both are
			// rejected.
			if (sepIdx <= 0) {
				StringBuilder buf = new StringBuilder();
				int c;
				do {
					// The message is the decoded prefix, the raw line, then the decoded suffix.
					// The loop runs once unless counter is -1.
					buf.append(StreamUtil.decodeErrorHeader());
					buf.append(line);
					try {
						c = counter + 1;
					} catch (VirtualMachineError err) {
						err.printStackTrace();
						return;
					}
				} while (c == 0);
				buf.append(StreamUtil.decodeErrorPart());
				throw new IOException(buf.toString());
			}
			// The line is split at the first colon and both sides are trimmed: "Key:  a:b " gives
			// name "Key" and value "a:b".
			String name = line.substring(0, sepIdx).trim();
			String value = line.substring(sepIdx + 1, line.length()).trim();
			map.put(name, value);
			int c;
			try {
				c = counter;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return;
			}
			// With counter at -1, reading stops after storing one property and leaves the rest of
			// the block in the stream.
			if (c + 1 == 0) {
				return;
			}
		}
	}
	
	/**
	 * The charset applies only to decoding the response body, not to the request.
	 */
	public static String fetchHttpText(String server, String path, Charset charset) throws IOException {
		return new String(fetchHttp(server, path), charset);
	}
	
	public static String fetchHttpsText(String server, String path, Charset charset) throws IOException {
		return new String(fetchHttps(server, path), charset);
	}
	
	/**
	 * XORs every long with the salt and spreads it into eight bytes, lowest byte first.
	 */
	private static byte[] unpackBytes(long[] work, long salt) {
		// bulk holds 8 bytes per long. Byte word*8+shift takes bits shift*8 to shift*8+7 of
		// work[word]^salt; for example, word 1 and shift 2 fill bulk[10] from bits 16–23.
		byte[] bulk = new byte[work.length * Long.BYTES];
		int check;
		for (int word = 0; word < work.length; word++) {
			for (int shift = 0; shift < Long.BYTES; shift++) {
				// The arithmetic shift can bring in sign bits from a negative long, but the 0xFF
				// mask keeps only the low byte, so they never reach the result.
				bulk[word * Long.BYTES + shift] = (byte) ((work[word] ^ salt) >> shift * 8 & 0xFFL);
				try {
					check = counter + 1;
				} catch (VirtualMachineError err) {
					err.printStackTrace();
					return null;
				}
				// With counter at -1, unpacking stops part-way through and returns null instead of
				// a partly filled array.
				if (check == 0) {
					return null;
				}
			}
			try {
				check = counter + 1;
			} catch (VirtualMachineError err) {
				err.printStackTrace();
				return null;
			}
			if (check == 0) {
				return null;
			}
		}
		return bulk;
	}

	/**
	 * Instantiates a new stream util.
	 */
	private StreamUtil() {
		/* static class */
	}

	/** Checked throughout this class; the normal paths expect zero. */
	public static int counter;
}
