/*
 * Parses and serializes one HTTP request line together with the headers inherited from
 * HttpMessage. parseTarget takes a URL-like string, checks an optional prefix, stores the text
 * before the first '/' in headers under addressKey, and fills segments and query from the rest.
 * readFrom reads one line from a stream, splits it into method, target and version, derives
 * segments and query from the target, then reads headers from the same stream. writeTo renders
 * method, segments, query, version and headers back out. Most separators, labels and messages come
 * from private static helpers that rebuild each string on every call through unscrambleBytes.
 */
package app.net;

import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * Request line of an HTTP message: the method, the target split into path segments
 * and query parameters, and the version.
 */
@Deprecated
public class HttpRequestLine extends HttpMessage {

	/**
	 * The constructor sets method to defaultMethod(). Only readFrom sets target; parseTarget
	 * leaves it unchanged.
	 */
	public String method, target;
	@Deprecated
	public boolean trailingSlash;
	
	/**
	 * Insertion-ordered, so writeTo emits parameters in the order they were added. A null value
	 * marks a key that was read without '='. Neither parseTarget nor readFrom clears it; both only
	 * add entries.
	 */
	public final Map<String, String> query ;
	
	/**
	 * Starts as the shared empty array, so it is non-null after construction. An empty array is
	 * written as a single '/'.
	 */
	@Deprecated
	public String[]
		segments ;
	
	public static int guard ;
	
	/**
	 * A zero-length array has no elements to change, so every default instance can share this one.
	 */
	private static final String[] EMPTY_SEGMENTS = {} ;

	public HttpRequestLine () {
		method = defaultMethod () ;
		segments = EMPTY_SEGMENTS ;
		query = new LinkedHashMap<> () ;
	}

	/**
	 * A null argument throws NullPointerException. Surrounding whitespace is trimmed before any
	 * parsing.
	 */
	public void parseTarget (@NonNull final String targetURL) {
		if (targetURL == null)
			throw new NullPointerException (parseTargetNullMessage ()) ;
		String url = targetURL.trim () ;
		// When prefixSeparator occurs, the text before it must equal allowedPrefix() or
		// otherAllowedPrefix(). Otherwise IllegalArgumentException is thrown with both the URL and
		// the rejected prefix in its message.
		final int separatorIndex = url.indexOf (prefixSeparator ()) ;
		if (separatorIndex != -1) {
			final String prefix = url.substring (0, separatorIndex) ;
			if (!prefix.equals (allowedPrefix ()) && !prefix.equals (otherAllowedPrefix ()))
				throw new IllegalArgumentException (prefixErrorMessage () + url + prefixErrorInfix () + prefix) ;
			url = url.substring (separatorIndex + 3) ; // skip the three-character separator
		}
		int i = url.indexOf ('/') ;
		if (i != -1) {
			// The text before the first '/' is stored in headers under the address key.
			// Everything after it, up to the query, becomes the segments.
			headers.put (addressKey (), url.substring (0, i)) ;
			// String.split returns the whole string when nothing matches, so [0] is the path
			// before the first querySeparatorPattern match. For input ending in '/', this is "",
			// which gives one empty segment.
			setSegments (url.substring (i + 1).split (querySeparatorPattern ()) [0]) ;
		} else
			headers.put (addressKey (), url) ;
		// Query entries are added to the existing map and never cleared, so parsing twice merges
		// both queries. Each part is split at its first '='; a part without one gets a null value.
		i = url.indexOf ('?') ;
		if (i != -1)
			for (String part : url.substring (i + 1).split (parameterSeparator ())) {
				final int j = part.indexOf ('=') ;
				// Example: the part "a=1" has j=1 and stores a→"1"; the part "flag" has j=-1 and
				// stores flag→null.
				query.put (j == -1 ? part : part.substring (0, j) , j == -1 ? null : part.substring (j + 1)) ;
			}
	}
	
	/**
	 * Replaces segments but leaves trailingSlash unchanged. segmentSeparator is used as a regular
	 * expression, and split drops trailing empty strings, so a final separator adds no empty
	 * segment.
	 */
	public void setSegments (@NonNull final String path) {
		if (path == null)
			throw new NullPointerException (setSegmentsNullMessage ()) ;
		segments = path.split (segmentSeparator ()) ;
	}
	
	@Override
	public String toString () {
		// Arrays.deepToString prints the segment contents rather than the array identity.
		return toStringPrefix () + super.toString () + afterSuperLabel () + method + afterMethodLabel ()
			+ Arrays.deepToString (segments) + afterSegmentsLabel () + query + afterQueryLabel ()
			+ target + afterTargetLabel () + trailingSlash + toStringSuffix () ;
	}

	@Override
	public void writeTo (@NonNull final OutputStream stream) throws IOException {
		if (stream == null)
			throw new NullPointerException (writeToNullMessage ()) ;
		final BufferedWriter writer = new BufferedWriter (new OutputStreamWriter (stream, StandardCharsets.UTF_8)) ;
		writer.write (method) ; writer.write (' ') ;
		// Example: segments {"a","b"} with trailingSlash true are written as "/a/b/". Empty
		// segments are written as "/".
		if (segments.length == 0) {
			writer.write ('/') ;
		} else {
			for (final String part : segments) {
				writer.write ('/') ; writer.write (part) ;
			}
			if (trailingSlash) writer.write ('/') ;
		}if (query.size() > 0) {
			writer.write ('?') ;
			// The loop has no condition and ends only at the break after the last key. It is
			// entered only when the map is non-empty, so the first next() always has an element.
			for (Iterator<String> iterator = query.keySet() .iterator () ;;) {
			    // Example: query {a→"1", flag→null} is written as "?a=1&flag". Keys and values go
			    // out exactly as stored, with no encoding.
			    final String key = iterator .next();
			    writer.write (key) ;
			    // A key with a null value, read from a field without '=', is written alone.
			    if (query.get (key) != null) {
			        writer.write ('=');
			        writer.write (query.get (key)) ;
			    }
			    if (iterator .hasNext ())
			        writer.write ('&');
			    else break ; 
			}
		}
		// version comes from HttpMessage. Header lines follow the CRLF, and the final empty CRLF
		// line ends the header block.
		writer.write (' ') ;
		writer.write (version) ;
		writer.write ("\r\n") ;
		StreamUtil.writeProperties (headers, writer) ;
		writer.write ("\r\n") ; writer.flush () ;
	}
	
	@Override
	public void readFrom (@NonNull final InputStream stream) throws IOException {
		if (stream == null)
			throw new NullPointerException (readFromNullMessage ()) ;
		final String streamString = LineReader.readLine (stream) ;
		if (streamString == null)
			throw new EOFException () ;
		final String[] fragments = streamString.split (requestLineSeparator ()) ;
		// The line must split into exactly three pieces. Any other count throws IOException
		// carrying the whole line.
		if (fragments.length == 3) {
			method = fragments[0] ;
			target = fragments[1] ;
			// A target equal to segmentSeparator yields no segments. Any target that neither
			// equals nor starts with it is rejected.
			if (target.equals (segmentSeparator ()))
				segments = new String[0] ;
			else if (target.startsWith (segmentSeparator ())) {
				String targetText = target.substring (1) ; // remove leading separator
				if (targetText.indexOf ('?') != -1) {
					// The limit of 2 keeps everything after the first match in components[1] as
					// the query text. components[0] is restored as the path once the query is
					// parsed.
					String[] components = targetText.split(querySeparatorPattern (), 2);
					targetText = components[1] ;
					// With several fields, each is split at its first keyValueSeparator (limit 2),
					// so later separators stay in the value. A field without '=' maps to null, as
					// in parseTarget.
					if (targetText.indexOf ('&') != -1)
						for (String field : targetText.split (parameterSeparator ())) {
							if (field.indexOf ('=') != -1) {
								final String[] pair = field.split (keyValueSeparator (), 2) ;
								query.put (pair[0], pair[1]) ;
							} else query.put (field, null) ;
						}
					else if (targetText.indexOf ('=') != -1) {
						final String[] field = targetText.split (keyValueSeparator(), 2) ;
						query.put(field[0], field[1]) ;
					} else
						query.put(targetText, null) ;
					targetText = components[0] ;
				}
				// A path containing no '/' becomes a single segment without calling split.
				if (targetText.indexOf ('/') == -1)
					segments = new String[] { targetText } ;
				else
					segments = targetText.split (segmentSeparator ()) ;
			} else
				throw new IOException (badTargetMessage () + target + messageSuffix ()) ;
			version = fragments[2] ;
			// Headers are read from the same stream directly after the request line. This is
			// skipped entirely when the line is rejected.
			StreamUtil.readProperties (headers, stream) ;
		} else
			throw new IOException (badLineMessage () + streamString + messageSuffix ()) ;		
	}

	/**
	 * Each helper below follows the same pattern: unscramble its longs and keep only the first n
	 * bytes, dropping the padding up to a multiple of eight. The result is decoded with the
	 * platform default charset, since no charset is passed to new String.
	 */
	private static String writeToNullMessage (){
		final long[] longs = {-6452022718927913110L, -6612519518884186012L, -6235848860068518037L, -4739021975310483856L, -3794919387648416151L} ;
		final byte[] bytes = unscrambleBytes (longs, -3794919387648407035L) ;
		return new String (Arrays.copyOf (bytes, 34), 0, 34) ;
	}
	
	private static String toStringSuffix () {
		final long[] longs = {2037365048977629832L} ;
		final byte[] bytes = unscrambleBytes (longs, 2037365048977629857L) ;
		return new String (Arrays.copyOf (bytes, 1), 0, 1) ;
	}
	
	private static String keyValueSeparator (){
		final long[] longs = {-5006922203715208305L} ;
		final byte[] bytes = unscrambleBytes (longs, -5006922203715208270L) ;
		return new String (Arrays.copyOf (bytes, 1), 0, 1) ;
	}
	
	private static String badTargetMessage (){
		final long[] longs = {-7382608248304034991L, -232807523181045128L} ;
		final byte[] bytes = unscrambleBytes (longs, -223272849097065956L) ;
		return new String (Arrays.copyOf (bytes, 15), 0, 15) ;
	}
	
	private static String afterSuperLabel (){
		final long[] longs = {-1682116447703290220L, -8302240276578005371L} ;
		final byte[] bytes = unscrambleBytes (longs, -8302240276578005320L) ;
		return new String (Arrays.copyOf (bytes, 9), 0, 9) ;
	}
	
	private static String setSegmentsNullMessage (){
		final long[] longs = {-5241842423402190405L, -499282373388785242L, -5233682754233489756L, -499294415319581271L, -7551879931365284674L} ;
		final byte[] bytes = unscrambleBytes (longs, -7551879931358197557L) ;
		return new String (Arrays.copyOf (bytes, 35), 0, 35) ;
	}
	
	/**
	 * Its length of three matches the separatorIndex + 3 skip in parseTarget.
	 */
	private static String prefixSeparator (){
		final long[] longs = {1496684089576043151L} ;
		final byte[] bytes = unscrambleBytes (longs, 1496684089573875125L) ;
		return new String (Arrays.copyOf (bytes, 3), 0, 3) ;
	}
	
	/**
	 * Initial value of method for a new instance.
	 */
	private static String defaultMethod (){
		final long[] longs = {6291192947649872383L} ;
		final byte[] bytes = unscrambleBytes (longs, 6291192947652773048L) ;
		return new String (Arrays.copyOf (bytes, 3), 0, 3) ;
	}
	
	/**
	 * Passed to String.split, so it is read as a regular expression.
	 */
	private static String querySeparatorPattern (){
		final long[] longs = {-2084630330512297267L} ;
		final byte[] bytes = unscrambleBytes (longs, -2084630330512306799L) ;
		return new String (Arrays.copyOf (bytes, 2), 0, 2) ;
	}
	
	/**
	 * Used as a regular expression in split and as plain text in equals and startsWith. readFrom
	 * strips one leading character with substring(1), which relies on this being one character
	 * long.
	 */
	private static String segmentSeparator (){
		final long[] longs = {-5764931373424397768L} ;
		final byte[] bytes = unscrambleBytes (longs, -5764931373424397801L) ;
		return new String (Arrays.copyOf (bytes, 1), 0, 1) ;
	}
	
	private static String parameterSeparator (){
		final long[] longs = {6997093976966109628L} ;
		final byte[] bytes = unscrambleBytes (longs, 6997093976966109594L) ;
		return new String (Arrays.copyOf (bytes, 1), 0, 1) ;
	}
	
	private static String messageSuffix (){
		final long[] longs = {1939772937255946118L} ;
		final byte[] bytes = unscrambleBytes (longs, 1939772937255946148L) ;
		return new String (Arrays.copyOf (bytes, 1), 0, 1) ;
	}
	
	private static String afterMethodLabel (){
		final long[] longs = {-2677205942444996154L} ;
		final byte[] bytes = unscrambleBytes (longs, -2673503113139164694L) ;
		return new String (Arrays.copyOf (bytes, 7), 0, 7) ;
	}
	
	private static String afterQueryLabel (){
		final long[] longs = {-6007931710024150348L, -3616410766439359764L} ;
		final byte[] bytes = unscrambleBytes (longs, -3616410766442843496L) ;
		return new String (Arrays.copyOf (bytes, 11), 0, 11) ;
	}
	
	private static String afterSegmentsLabel (){
		final long[] longs = {2458873622195800889L} ;
		final byte[] bytes = unscrambleBytes (longs, 2459774565915437845L) ;
		return new String (Arrays.copyOf (bytes, 7), 0, 7) ;
	}
	
	/**
	 * Header key under which parseTarget stores the text before the first '/'.
	 */
	private static String addressKey (){
		final long[] longs = {4738122063363113160L} ;
		final byte[] bytes = unscrambleBytes (longs, 4738122063699537792L) ;
		return new String (Arrays.copyOf (bytes, 4), 0, 4) ;
	}
	
	private static String toStringPrefix (){
		final long[] longs = {6821816547295342919L, 8565767423199453542L} ;
		final byte[] bytes = unscrambleBytes (longs, 8565711684803154965L) ;
		return new String (Arrays.copyOf (bytes, 14), 0, 14) ;
	}
	
	private static String parseTargetNullMessage (){
		final long[] longs = {-5349345048389129133L, -5220485572287370169L, -4989056000917556408L, -5941061413819028909L, -2818342505611169206L} ;
		final byte[] bytes = unscrambleBytes (longs, -2818342505611190746L) ;
		return new String (Arrays.copyOf (bytes, 34), 0, 34) ;
	}
	
	private static String badLineMessage (){
		final long[] longs = {7592012891892271514L, 2329617303226338997L, 5276062537161032381L} ;
		final byte[] bytes = unscrambleBytes (longs, 5276062536655611859L) ;
		return new String (Arrays.copyOf (bytes, 20), 0, 20) ;
	}
	
	/**
	 * readFrom requires a line to split into exactly three pieces on this.
	 */
	private static String requestLineSeparator (){
		final long[] longs = {4075677106821992319L} ;
		final byte[] bytes = unscrambleBytes (longs, 4075677106821992287L) ;
		return new String (Arrays.copyOf (bytes, 1), 0, 1) ;
	}
	
	private static String afterTargetLabel (){
		final long[] longs = {1965971918403914965L, 4566258656342482840L, 6281955654088060100L} ;
		final byte[] bytes = unscrambleBytes (longs, 6281955654088060153L) ;
		return new String (Arrays.copyOf (bytes, 17), 0, 17) ;
	}
	
	/**
	 * One of the two prefixes parseTarget accepts before prefixSeparator; allowedPrefix is the
	 * other.
	 */
	private static String otherAllowedPrefix (){
		final long[] longs = {7180403949622653671L} ;
		final byte[] bytes = unscrambleBytes (longs, 7180403747496232591L) ;
		return new String (Arrays.copyOf (bytes, 5), 0, 5) ;
	}
	
	private static String prefixErrorInfix (){
		final long[] longs = {7737445350910318836L, 303132701929344432L} ;
		final byte[] bytes = unscrambleBytes (longs, 294003908389495507L) ;
		return new String (Arrays.copyOf (bytes, 15), 0, 15) ;
	}
	
	private static String prefixErrorMessage (){
		final long[] longs = {1810115069190661473L, 6127374190062526304L, 4141828951872285704L} ;
		final byte[] bytes = unscrambleBytes (longs, 4141828951872277288L) ;
		return new String (Arrays.copyOf (bytes, 18), 0, 18) ;
	}
	
	private static String allowedPrefix (){
		final long[] longs = {1051483248435885918L} ;
		final byte[] bytes = unscrambleBytes (longs, 1051483250314117942L) ;
		return new String (Arrays.copyOf (bytes, 4), 0, 4) ;
	}
	
	private static String readFromNullMessage (){
		final long[] longs = {-3627769544315996723L, -4420885004174397226L, -2762796953681693303L, -4557681843174294576L, -5995783542600098872L} ;
		final byte[] bytes = unscrambleBytes (longs, -5995783542600098908L) ;
		return new String (Arrays.copyOf (bytes, 33), 0, 33) ;
	}
	
	// XORs each long with the key and unpacks it into eight bytes, lowest byte first.
	private static byte[] unscrambleBytes (final long[] longs, final long key) {
		// Eight output bytes per input long. Callers trim the result to the length they need.
		final byte[] bytes = new byte[longs.length * 8] ;
		for (int i = 0; i < longs.length; i++) {
			for (int j = 0; j < 8; j++) {
				// Shifting by j*8 and masking with 0xFF takes byte j, lowest first. For example,
				// j=1 takes bits 8 to 15. The mask also discards the sign bits that >> copies in
				// from negative longs.
				bytes[i*8+j] = (byte) ((longs[i] ^ key) >> (j * 8) & 0xFF);
			}
		}
		return bytes;
	}
}
