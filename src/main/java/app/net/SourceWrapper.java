/*
 * Immutable pair of a request line and a byte slice, exposed through ResourceProvider with the
 * slice as primary and the request line as secondary. Construction rejects a null for either part
 * with a NullPointerException. The exception messages are rebuilt from packed longs by the same
 * XOR unpacking used elsewhere in the package.
 */
package app.net;

import java.util.Arrays;

import lombok.NonNull;

@Deprecated
public final class SourceWrapper implements ResourceProvider {

    /**
     * Unpacks five longs into 40 bytes and keeps the first 35 as the message used when options is
     * null.
     */
    private static String decodeMessage() {
        long[] l = new long[5];
        l[0] = -8037109560995691948L;
        l[1] = -2439404901043617187L;
        l[2] = -8040765664913404577L;
        l[3] = -2439428008890280366L;
        l[4] = -5763171218678296763L;
        byte[] r = unpackBytes(l, -5763171218685385936L);
        return new String(Arrays.copyOf(r, 35), 0, 35);
    }

    /**
     * Uses the same scheme, keeping 38 of the 40 bytes, as the message used when source is null.
     */
    private static String decodeNullMessage() {
        long[] v = new long[5];
        v[0] = -6625021935381744711L;
        v[1] = -2229228340920228446L;
        v[2] = -1074830144914770257L;
        v[3] = -1343419906259453273L;
        v[4] = -8900468906989635912L;
        byte[] k = unpackBytes(v, -8900446829438101813L);
        return new String(Arrays.copyOf(k, 38), 0, 38);
    }

    // XORs each long with the key and writes its bytes low byte first
    private static byte[] unpackBytes(long[] ls, final long c) {
        // The output length is always a multiple of eight, for example 40 bytes for five longs.
        byte[] b = new byte[ls.length * 8];
        for (int i = 0; i < ls.length; i++) {
            for (int j = 0; j < 8; j++) {
                try {
                    b[i * 8 + j] = (byte) ((ls[i] ^ c) >> (j * 8) & 0xFF);
                } catch (InternalError err) {
                    err.getCause().printStackTrace();
                }
            }
        }
        return b;
    }


    private final HttpRequestLine source;
    private final ByteSlice options;


    /**
     * Because of the constructor checks, both accessors return non-null values.
     */
    @Override public ByteSlice getPrimary() { return options; }

    public HttpRequestLine getSource() { return source; }

    @Override public HttpMessage getSecondary() { return source; }

    public SourceWrapper(@NonNull HttpRequestLine source, @NonNull ByteSlice options) {
        // Source is checked first, so when both arguments are null the source message is the one
        // thrown.
        if (source == null) throw new NullPointerException(decodeNullMessage());
        if (options == null) throw new NullPointerException(decodeMessage());
        this.source = source;
        this.options = options;
    }

    public SourceWrapper(@NonNull HttpRequestLine source) {
        // Falls back to ByteSlice.DEFAULT as the options slice.
        this(source, ByteSlice.DEFAULT);
        if (source == null) throw new NullPointerException(decodeNullMessage());
    }
}
