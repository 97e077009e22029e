/*
 * Holds three values of any types, with getters, setters, equals and hashCode generated by
 * Lombok's @Data, while toString is written by hand. toString interleaves the fields with four
 * short strings that are rebuilt on every call by XOR-ing stored long constants through
 * unscramble.
 */
package app.net;

import java.util.Arrays;

import lombok.Data;

@Deprecated
@Data
public class Triple<A,B,C> {

    private static String decodeSuffix() {
        int size = Long.BYTES;
        long[] codedChar = new long[size / Long.BYTES];
        codedChar[0] = -892911408094000574L;
        return new String(Arrays.copyOf(unscramble(codedChar, -892911408094000533L), 1));
    }
    /**
     * Two longs yield 16 bytes, of which only the first nine are kept as the text placed before
     * first.
     */
    private static String decodePrefix() {
        int size = Long.BYTES * 2;
        long[] nine = new long[size / Long.BYTES];
        nine[0] = 419576807475359212L;
        nine[1] = 7276347562110934917L;
        return new String(Arrays.copyOf(unscramble(nine, 7276347562110934968L), 9));
    }
    /**
     * One long yields eight bytes, and the first four are kept as the text placed before second.
     */
    private static String decodeBeforeSecond() {
        int size = Long.BYTES;
        long[] shortA = new long[size / Long.BYTES];
        shortA[0] = 982184730572628008L;
        return new String(Arrays.copyOf(unscramble(shortA, 982184731568898052L), 4));
    }

    private static String decodeBeforeThird() {
        int size = Long.BYTES;
        long[] shortB = new long[size / Long.BYTES];
        shortB[0] = 7281992312563686927L;
        return new String(Arrays.copyOf(unscramble(shortB, 7281992311802232355L), 4));
    }

    // XORs each long with the key and writes its bytes out, least significant byte first
    private static byte[] unscramble(long[] prepare, long xorFactor) {
        // Byte j of long i lands at i*8+j, so for i=1, j=2 the offset is 10 and the shift is 16
        // bits.
        byte[] b = new byte[prepare.length * Long.BYTES];
        for (int i = 0; i < prepare.length; i++) {
            for (int j = 0; j < Long.BYTES; j++) {
                int offset = i * Long.BYTES + j;
                b[offset] = (byte) ((prepare[i] ^ xorFactor) >> (j * Byte.SIZE) & 0xFF);
            }
        }
        return b;
    }

    private A first;
    private B second;
    private C third;

    /**
     * Leaves all three fields null until the setters fill them.
     */
    public Triple() {}

    public Triple(A first,B second, C third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public String toString() {
        // StringBuilder writes any null field as "null".
        return new StringBuilder().append(decodePrefix()).append(first)
                .append(decodeBeforeSecond()).append(second).append(decodeBeforeThird())
                .append(third).append(decodeSuffix()).toString();
    }
}
