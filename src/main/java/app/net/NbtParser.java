package app.net;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import lombok.NonNull;

/**
 * Reads compound tags from binary streams and parses a simple brace-delimited text format.
 */
@Deprecated
public class NbtParser
{
    /**
     * Enables timing output for slow compound reads.
     */
    public static boolean debugTiming = false;

    /**
     * Public guard value, left at zero.
     */
    public static int guard;

    /**
     * Reads a named compound from a stream: skips the type byte and the name, then reads the compound body.
     *
     * @param inputStream stream to read
     * @return parsed compound
     * @throws IOException if reading fails
     */
    public static CompoundTag parseStream(InputStream inputStream) throws IOException {
        DataInputStream dataInputStream = asDataInput(inputStream);
        dataInputStream.readUnsignedByte();
        dataInputStream.readUTF();
        return parseTimed(inputStream);
    }

    /**
     * Parses a brace-delimited object from the reader and prints the collected entries.
     *
     * @param inputText text being parsed, must not be null
     * @param reader reader positioned before the opening brace
     * @return always null
     */
    public static CompoundTag parseObject(@NonNull String inputText, JsonReader reader) {
        if (inputText == null) {
            throw new NullPointerException(nullTextMessage());
        }

        if (reader.nextNonSpace() != '{') {
            throwParseError(missingOpenBraceMessage(), reader);
        }

        Map<String, Object> result = new HashMap<>();
        while (true) {
            String key = parseToken(reader, ':');
            char next = reader.nextNonSpace();
            if (next == '{') {
                JsonReader.rewindChar(reader);
                result.put(key, parseObject(inputText, reader));
                reader.nextNonSpace();
            } else if (next == '[') {
                JsonReader.rewindChar(reader);
                reader.nextNonSpace();
            } else {
                result.put(key, parseToken(reader, ',', '}'));
            }

            if (reader.peekPrevious() == '}') {
                break;
            }
            if (reader.peekPrevious() != ',') {
                throwParseError(missingSeparatorMessage(), reader);
            }
        }

        System.out.println(parsedEntriesPrefix() + result);
        return null;
    }

    private static void throwParseError(String message, JsonReader reader) {
        throw new IllegalArgumentException(message + sourceLabel() + JsonReader.getSource(reader) + positionLabel()
                + JsonReader.getPosition(reader));
    }

    private static boolean containsChar(char needle, char... values) {
        for (char value : values) {
            if (needle == value) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads characters from a string with a movable cursor.
     */
    @Deprecated
    private static class JsonReader {
        /**
         * Public guard value, left at zero.
         */
        public static int guard;
        private final String source;
        private int position;

        private JsonReader(String source) {
            this.source = source;
        }

        public static String getSource(JsonReader reader) {
            return reader.source;
        }

        public static int getPosition(JsonReader reader) {
            return reader.position;
        }

        public static char rewindChar(JsonReader reader) {
            return reader.stepBackChar();
        }

        public boolean hasMore() {
            return this.position < this.source.length();
        }

        public char readChar() {
            if (this.position >= this.source.length()) {
                throw new IllegalArgumentException(outOfRangePrefix() + this.position + lengthSeparator()
                        + this.source.length());
            }
            return this.source.charAt(this.position++);
        }

        public char peekPrevious() {
            return this.source.charAt(this.position - 1);
        }

        public char nextNonSpace() {
            char ch;
            while (true) {
                ch = readChar();
                if (!hasMore() || !Character.isWhitespace(ch)) {
                    break;
                }
            }
            // Only whitespace remained up to the end of the text
            if (Character.isWhitespace(ch)) {
                throw new IllegalArgumentException(whitespaceAtEndMessage());
            }
            return ch;
        }

        public char readEscape() {
            char escape = readChar();
            switch (escape) {
                case '"':
                case '\\':
                case '/':
                case '\'':
                    return escape;
                case 'b':
                    return '\b';
                case 'f':
                    return '\f';
                case 'n':
                    return '\n';
                case 'r':
                    return '\r';
                case 't':
                    return '\t';
                case 'x':
                    return (char) ((readHexDigit() << 4) + readHexDigit());
                case 'u':
                    int code = 0;
                    code += readHexDigit() << 12;
                    code += readHexDigit() << 8;
                    code += readHexDigit() << 4;
                    code += readHexDigit();
                    return (char) code;
                default:
                    throw new IllegalArgumentException(String.format(invalidEscapeFormat(), escape));
            }
        }

        public int readHexDigit() {
            char ch = readChar();
            if (ch >= '0' && ch <= '9') {
                return ch - '0';
            }
            if (ch >= 'A' && ch <= 'F') {
                return ch - 'A' + 10;
            }
            if (ch >= 'a' && ch <= 'f') {
                return ch - 'a' + 10;
            }
            throw new IllegalArgumentException(String.format(invalidHexDigitFormat(), ch));
        }

        private char stepBackChar() {
            return this.source.charAt(this.position--);
        }

        private static String lengthSeparator() {
            long[] values = new long[1];
            values[0] = -7167747492525415773L;
            byte[] bytes = unpackBytes(values, -7167747492525423985L);
            bytes = Arrays.copyOf(bytes, 2);
            return new String(bytes, 0, 2);
        }

        private static String outOfRangePrefix() {
            long[] values = new long[3];
            values[0] = -6769206622453520677L;
            values[1] = -6769279499442525978L;
            values[2] = -2926827207962088196L;
            byte[] bytes = unpackBytes(values, -2926827344770643822L);
            bytes = Arrays.copyOf(bytes, 21);
            return new String(bytes, 0, 21);
        }

        private static String invalidHexDigitFormat() {
            long[] values = new long[3];
            values[0] = 8970605954906115512L;
            values[1] = 4120701945289212558L;
            values[2] = 1807595979863066577L;
            byte[] bytes = unpackBytes(values, 1807595979279082230L);
            bytes = Arrays.copyOf(bytes, 20);
            return new String(bytes, 0, 20);
        }

        private static String invalidEscapeFormat() {
            long[] values = new long[4];
            values[0] = 6305476639972941518L;
            values[1] = 5171481025910952163L;
            values[2] = 6323488019556487400L;
            values[3] = 2658440967184986535L;
            byte[] bytes = unpackBytes(values, 2658440967184986496L);
            bytes = Arrays.copyOf(bytes, 25);
            return new String(bytes, 0, 25);
        }

        private static String whitespaceAtEndMessage() {
            long[] values = new long[7];
            values[0] = 4151584658292987804L;
            values[1] = 4527359336751548600L;
            values[2] = 7915191048591102646L;
            values[3] = 4240528655900464307L;
            values[4] = 3356725730546012853L;
            values[5] = 3158288148212784056L;
            values[6] = 5617128067353923250L;
            byte[] bytes = unpackBytes(values, 5617128065817623517L);
            bytes = Arrays.copyOf(bytes, 52);
            return new String(bytes, 0, 52);
        }
    }

    private static String sourceLabel() {
        long[] values = new long[2];
        values[0] = 4259325291031664650L;
        values[1] = 6661500714484092678L;
        byte[] bytes = unpackBytes(values, 6661457972863219750L);
        bytes = Arrays.copyOf(bytes, 14);
        return new String(bytes, 0, 14);
    }

    private static String positionLabel() {
        long[] values = new long[2];
        values[0] = -3953739888413070827L;
        values[1] = -5673380171758309102L;
        byte[] bytes = unpackBytes(values, -5673380035672111566L);
        bytes = Arrays.copyOf(bytes, 13);
        return new String(bytes, 0, 13);
    }

    private static String parsedEntriesPrefix() {
        long[] values = new long[2];
        values[0] = -3805978224774981494L;
        values[1] = -1487006389298653486L;
        byte[] bytes = unpackBytes(values, -1487006389298645265L);
        bytes = Arrays.copyOf(bytes, 10);
        return new String(bytes, 0, 10);
    }

    private static String afterElapsedLabel() {
        long[] values = new long[3];
        values[0] = 5226895875229424294L;
        values[1] = 2059736434114436071L;
        values[2] = 4388439231323854779L;
        byte[] bytes = unpackBytes(values, 4388439231323862918L);
        bytes = Arrays.copyOf(bytes, 18);
        return new String(bytes, 0, 18);
    }

    private static String expectedTerminatorsMessage() {
        long[] values = new long[2];
        values[0] = 415078628349286934L;
        values[1] = 4738275623397723507L;
        byte[] bytes = unpackBytes(values, 7036825709916840531L);
        return new String(bytes);
    }

    private static String missingOpenBraceMessage() {
        long[] values = new long[2];
        values[0] = 5323390304912616762L;
        values[1] = 3280044552497951327L;
        byte[] bytes = Arrays.copyOf(unpackBytes(values, 3280044552922289535L), 12);
        return new String(bytes, 0, 12);
    }

    private static String nullTextMessage() {
        long[] values = new long[4];
        values[0] = 5209393178108643221L;
        values[1] = 1676598212238967437L;
        values[2] = 5647360545138348680L;
        values[3] = 6216765397326630598L;
        byte[] bytes = unpackBytes(values, 4191186999558498278L);
        return new String(bytes);
    }

    private static String timingPrefix() {
        long[] values = new long[3];
        values[0] = 7928703445639290717L;
        values[1] = 2666246272525597763L;
        values[2] = 5651744509429333549L;
        byte[] bytes = Arrays.copyOf(unpackBytes(values, 5651744509429333517L), 17);
        return new String(bytes, 0, 17);
    }

    private static String missingSeparatorMessage() {
        long[] values = new long[5];
        values[0] = 4148007891937964588L;
        values[1] = 7026085096041986076L;
        values[2] = 2920488865462991193L;
        values[3] = 7895556914010717213L;
        values[4] = 5617094010859400726L;
        byte[] bytes = Arrays.copyOf(unpackBytes(values, 5617055549978827897L), 38);
        return new String(bytes, 0, 38);
    }

    private static String parseToken(JsonReader reader, char... terminators) {
        StringBuilder builder = new StringBuilder();
        char first = reader.nextNonSpace();
        char quote = '\u0000';
        if (first == '"' || first == '\'') {
            quote = first;
        } else {
            builder.append(first);
        }

        while (true) {
            char ch = reader.readChar();
            if (quote != '\u0000') {
                if (ch == '\\') {
                    builder.append(reader.readEscape());
                    continue;
                }
                if (ch == quote) {
                    if (!containsChar(reader.nextNonSpace(), terminators)) {
                        throwParseError(expectedTerminatorsMessage() + Arrays.toString(terminators), reader);
                    }
                    break;
                }
                builder.append(ch);
            } else if (containsChar(ch, terminators)) {
                int last = builder.length() - 1;
                while (last >= 0 && Character.isWhitespace(builder.charAt(last))) {
                    builder.deleteCharAt(last);
                    last--;
                }
                break;
            } else {
                builder.append(ch);
            }
        }
        return builder.toString();
    }

    private static String afterKeyCountLabel() {
        long[] values = new long[3];
        values[0] = 930798352900886094L;
        values[1] = 647916006390123286L;
        values[2] = 7892476295599625026L;
        byte[] bytes = Arrays.copyOf(unpackBytes(values, 7892476295597534818L), 19);
        return new String(bytes, 0, 19);
    }

    private static String timingSuffix() {
        long[] values = new long[1];
        values[0] = 8857911485007799582L;
        byte[] bytes = unpackBytes(values, 8857911485011881534L);
        bytes = Arrays.copyOf(bytes, 3);
        return new String(bytes, 0, 3);
    }

    // XORs each value with the key and spreads it into little-endian bytes
    private static byte[] unpackBytes(long[] values, long key) {
        byte[] result = new byte[values.length * 8];
        for (int index = 0; index < values.length; index++) {
            for (int shift = 0; shift < 8; shift++) {
                result[index * 8 + shift] = (byte) ((values[index] ^ key) >> (shift * 8) & 0xFF);
            }
        }
        return result;
    }

    /**
     * Reads a compound tag and logs timing information when enabled and the read took over five milliseconds.
     *
     * @param inputStream stream to read
     * @return parsed compound
     * @throws IOException if reading fails
     */
    public static CompoundTag parseTimed(InputStream inputStream) throws IOException {
        long start = System.nanoTime();
        DataInputStream dataInputStream = asDataInput(inputStream);
        CompoundTag result = (CompoundTag) TagType.COMPOUND.read(dataInputStream);
        long elapsedMicros = (System.nanoTime() - start) / 1000L;
        if (elapsedMicros > 5000L && debugTiming) {
            System.err
                    .println(timingPrefix() + elapsedMicros / 1000.0f + afterElapsedLabel() + result.countKeys()
                            + afterKeyCountLabel() + result.getSize() / 1000.0f
                            + timingSuffix());
        }
        return result;
    }

    /**
     * Ensures the input stream supports data reads.
     *
     * @param inputStream stream to read
     * @return data input stream wrapper
     */
    public static DataInputStream asDataInput(InputStream inputStream) {
        if (inputStream instanceof DataInputStream) {
            return (DataInputStream) inputStream;
        }
        return new DataInputStream(inputStream);
    }
}
