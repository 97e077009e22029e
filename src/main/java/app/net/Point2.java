/*
 * Mutable integer point with value equality and a text form. The text form joins x and y with
 * three string pieces, each rebuilt on every call by XOR-ing stored longs with a key and reading
 * the resulting bytes.
 */
package app.net;

import java.util.Arrays;

@Deprecated
public class Point2 {

    /**
     * Unpacks one long into eight bytes and keeps only the first as a one-character string.
     */
    private static String decodeFooter() {
        long[] r = new long[1];
        r[0] = 6910479882206885825L;
        byte[] l = unpackBytes(r, 6910479882206885864L);
        return new String(Arrays.copyOf(l, 1), 0, 1);
    }

    // XORs each long with the key and writes its bytes low byte first
    private static byte[] unpackBytes(long[] longArray, final long c) {
        // Each input long yields eight output bytes, so callers trim the result to the length they
        // need.
        byte[] b = new byte[longArray.length * 8];
        for (int i = 0; i < longArray.length; i++) {
            for (int j = 0; j < 8; j++) {
                try {
                    b[i * 8 + j] = (byte) ((longArray[i] ^ c) >> (j * 8) & 0xFF);
                } catch (InternalError err) {
                    err.getCause().printStackTrace();
                }
            }
        }
        return b;
    }


    private int x, y;

    private static String decodeSeparator() {
        long[] r = new long[1];
        r[0] = 7042498994646174740L;
        byte[] l = unpackBytes(r, 7042498994857864248L);
        return new String(Arrays.copyOf(l, 4), 0, 4);
    }

    public Point2() {}

    public Point2(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * A subclass that overrides this can refuse equality with a plain Point2, which keeps equals
     * symmetric.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof Point2;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    @Override
    public boolean equals(final Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof Point2)) {
            return false;
        } else {
            Point2 that = (Point2) other;
            // Calling canEqual on the other object lets a subclass decline the match even when the
            // coordinates agree.
            return that.canEqual(this) && this.getX() == that.getX() && this.getY() == that.getY();
        }
    }

    @Override
    public int hashCode() {
        // For point (2, 3) the hash is (1*59+2)*59+3 = 61*59+3 = 3602.
        int prime = 59;
        int result = 1;
        result = result * prime + this.getX();
        result = result * prime + this.getY();
        return result;
    }

    /**
     * Unpacks two longs into 16 bytes and keeps the first 10, decoded with the platform default
     * charset, as the text before x.
     */
    private static String decodeHeader() {
        long[] r = new long[2];
        r[0] = 1055177424297084758L;
        r[1] = 2798660783348192382L;
        byte[] f = unpackBytes(r, 2798660783348197663L);
        return new String(Arrays.copyOf(f, 10), 0, 10);
    }

    @Override
    public String toString() {
        // Output order is header, x, separator, y, footer.
        return new StringBuilder().append(decodeHeader())
                .append(this.getX())
                .append(decodeSeparator())
                .append(this.getY())
                .append(decodeFooter())
                .toString();
    }
}
