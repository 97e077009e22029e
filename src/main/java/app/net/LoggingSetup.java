/*
 * Sets up a java.util.logging logger that writes timestamped records to the console and, when
 * enabled, to rotating files, then routes System.out and System.err into that logger as INFO and
 * SEVERE records. createLogger resets the LogManager, attaches a console handler on the stdout
 * that was there before redirection plus an optional FileHandler, and only then swaps the standard
 * streams for PrintStreams over LineLoggingStream. Static fields shared across calls remember the
 * original console and the installed stdout stream, so repeated calls keep writing to the real
 * console. Several strings, such as the logger name and date patterns, are built at runtime by
 * xorToBytes from long constants and a key.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.FileHandler;
import java.util.logging.Formatter;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

/**
 * Holds only static state; createLogger is the entry point, and the public fields must be set
 * before it is called to take effect.
 */
@Deprecated
public class LoggingSetup {

    /**
     * Read on each createLogger call; when false no FileHandler is created and only the console
     * receives records.
     */
    public static boolean fileLoggingEnabled = true;

    /**
     * Resolved once at class initialization from a system property; if that property is unset this
     * is null, and LineLoggingStream then skips only empty output.
     */
    private static final String propertyValue = System.getProperty(decodePropertyName());

    /**
     * Both patterns are copied into a SimpleDateFormat when createLogger builds its formatters, so
     * later assignments affect only later calls.
     */
    public static String consoleDatePattern = decodeConsolePattern();
    public static String fileDatePattern = decodeFilePattern();

    /** The console stream records are printed to, and the stream createLogger put in its place. */
    private static PrintStream console, redirectedOut;

    private static String decodePropertyName() {
        long[] parts = new long[2];
        parts[0] = 331739912956633537L;
        parts[1] = 8430618588638247628L;
        byte[] buf = xorToBytes(parts, 8430704001249904813L);
        // The two longs give 16 bytes; only the first 14 form the name, decoded with the platform
        // default charset.
        buf = Arrays.copyOf(buf, 14);
        return new String(buf, 0, buf.length);
    }

    private static String decodeFilePattern() {
        long[] parts = new long[3];
        parts[0] = -5704986222792443490L;
        parts[1] = -5003338237434702379L;
        parts[2] = -3915036139680418935L;
        byte[] buf = xorToBytes(parts, -3915036494865424902L);
        buf = Arrays.copyOf(buf, 21);
        return new String(buf, 0, buf.length);
    }

    public static Logger createLogger(String logFileName) {
        // Reset removes and closes the handlers of every logger, including those a previous call
        // attached, so handlers do not pile up across calls.
        LogManager.getLogManager().reset();
        Logger logger = Logger.getLogger(decodeLoggerName());

        // System.out is read here, before it is redirected below, so console records go to the
        // original stream. Redirecting first would feed every record back into the logger, so a
        // later call keeps the stream that was there before this class redirected it.
        if (System.out != redirectedOut) {
            console = System.out;
        }
        // Added before the file handler; handlers run in the order they were added, so this one
        // formats a record before the file formatter rewrites its message.
        logger.addHandler(new StreamHandler(console, new TimestampFormatter(consoleDatePattern, false)) {
            @Override
            public synchronized void publish(LogRecord record) {
                // StreamHandler buffers its output, so each record is flushed at once to keep
                // console output in step with other writes.
                super.publish(record);
                flush();
            }

            @Override
            public synchronized void close() {
                // The reset of a later call closes this handler; the console stays open for the next.
                flush();
            }
        });

        if (fileLoggingEnabled) {
            try {
                // Each file is capped at 16777216 bytes (16 MiB), rotating over up to 4096 files,
                // and existing files are appended to instead of truncated.
                FileHandler fileHandler = new FileHandler(logFileName, 16777216, 4096, true);
                fileHandler.setFormatter(new TimestampFormatter(fileDatePattern, true));
                logger.addHandler(fileHandler);
            } catch (IOException ioException) {
                // Console logging still works without the file handler
                System.err.println(decodeFileErrorMessage());
                ioException.printStackTrace();
            }
        }

        // With autoflush, println flushes the LineLoggingStream, turning the printed text, line
        // separator included, into one record at the given level.
        System.setErr(new PrintStream(new LineLoggingStream(logger, Level.SEVERE), true));
        // Kept so a later call can tell its own stream apart from the real stdout.
        redirectedOut = new PrintStream(new LineLoggingStream(logger, Level.INFO), true);
        System.setOut(redirectedOut);

        return logger;
    }

    private static String decodeConsolePattern() {
        long[] parts = new long[2];
        parts[0] = 3111015705569003573L;
        parts[1] = 6368008647140905811L;
        byte[] buf = xorToBytes(parts, 6368008647890452605L);
        buf = Arrays.copyOf(buf, 12);
        return new String(buf, 0, buf.length);
    }

    public static String getPropertyValue() {
        return propertyValue;
    }

    // XORs each long with the key and writes its bytes in little-endian order
    private static byte[] xorToBytes(long[] parts, long key) {
        byte[] out = new byte[parts.length * 8];
        for (int i = 0; i < parts.length; i++) {
            for (int b = 0; b < 8; b++) {
                // For example, if parts[i] ^ key is 0x0000000000004241, out receives 0x41, then
                // 0x42, then six zero bytes.
                out[i * 8 + b] = (byte) ((parts[i] ^ key) >> (b * 8) & 0xFF);
            }
        }
        return out;
    }

    private static String decodeFileErrorMessage() {
        long[] parts = new long[4];
        parts[0] = 7264078370123680279L;
        parts[1] = 8180261809917414206L;
        parts[2] = 8972879715098493501L;
        parts[3] = 7100550209009754932L;
        byte[] buf = xorToBytes(parts, 1220287135101971281L);
        // Unlike the other helpers, all 32 bytes are kept, decoded with the platform default
        // charset.
        return new String(buf);
    }

    private static String decodeLoggerName() {
        long[] parts = new long[1];
        parts[0] = 6031041057227106518L;
        byte[] buf = xorToBytes(parts, 6031132999087424689L);
        buf = Arrays.copyOf(buf, 6);
        return new String(buf, 0, buf.length);
    }

    @Deprecated
    private static class TimestampFormatter extends Formatter {

        private final SimpleDateFormat dateFormat;
        private final boolean stripAnsi;
        private String datePattern;

        private static String decodeDateSuffix() {
            long[] parts = new long[1];
            parts[0] = 2726502601748688048L;
            byte[] buf = xorToBytes(parts, 2726502601748679917L);
            buf = Arrays.copyOf(buf, 2);
            return new String(buf, 0, buf.length);
        }

        public TimestampFormatter(String datePattern, boolean stripAnsi) {
            this.datePattern = datePattern;
            this.stripAnsi = stripAnsi;
            this.dateFormat = new SimpleDateFormat(this.datePattern, Locale.US);
        }

        @Override
        public String format(LogRecord record) {
            StringBuilder builder = new StringBuilder();

            // Only the file formatter strips; it writes the cleaned text back into the shared
            // LogRecord, so any handler formatting afterwards sees no escape codes.
            if (stripAnsi) {
                String msg = record.getMessage();
                int len = msg.length();
                StringBuilder cleaned = new StringBuilder(len);
                boolean removed = false;
                boolean inEscape = false;

                // Drops ANSI escape sequences, from ESC up to the closing 'm'
                int pos = 0;
                while (pos < len) {
                    char ch = msg.charAt(pos);
                    if (ch == '\u001B') {
                        removed = true;
                        inEscape = true;
                    } else if (inEscape) {
                        if (ch == 'm') {
                            inEscape = false;
                        }
                    } else {
                        cleaned.append(ch);
                    }
                    pos++;
                }

                // The message is replaced only when something was removed.
                if (removed) {
                    record.setMessage(cleaned.toString());
                }
            }

            builder.append('[');
            builder.append(dateFormat.format(record.getMillis()));
            builder.append(decodeDateSuffix());

            // INFO records, such as those from System.out, carry only the timestamp prefix; other
            // levels also show their level name.
            if (record.getLevel() != Level.INFO) {
                builder.append('[');
                builder.append(record.getLevel().getName());
                builder.append(decodeDateSuffix());
            }

            // formatMessage applies any record parameters to the message, which may already be
            // cleaned.
            builder.append(formatMessage(record));

            if (!stripAnsi) {
                // Console lines end with AnsiColor.RST after the message.
                builder.append(AnsiColor.RST);
            }

            builder.append('\n');

            Throwable throwable = record.getThrown();
            // A thrown exception's stack trace follows on the lines after the message.
            if (throwable != null) {
                StringWriter sw = new StringWriter();
                throwable.printStackTrace(new PrintWriter(sw));
                builder.append(sw);
            }

            return builder.toString();
        }
    }

    /**
     * Buffers the bytes written through a PrintStream and emits them as one logger record per
     * flush.
     */
    @Deprecated
    private static class LineLoggingStream extends ByteArrayOutputStream {

        private final Logger logger;
        private final Level level;

        public LineLoggingStream(Logger logger, Level level) {
            this.logger = logger;
            this.level = level;
        }

        // Skips empty output and output equal to the configured property value
        @Override
        public void flush() throws IOException {
            // toString throws UnsupportedEncodingException, an IOException, if the charset name is
            // unsupported. The buffer is cleared before logging so each flush logs only the bytes
            // written since the previous one.
            String output = this.toString(decodeCharsetName());
            this.reset();

            if (!output.isEmpty() && !output.equals(LoggingSetup.getPropertyValue())) {
                // logp takes the source class and method explicitly, so the logger does not infer
                // a caller.
                this.logger.logp(level, emptyString(), emptyString(), output);
            }
        }

        private static String decodeCharsetName() {
            long[] parts = new long[1];
            parts[0] = -1166342377922913624L;
            byte[] buf = xorToBytes(parts, -1166342206883246339L);
            buf = Arrays.copyOf(buf, 5);
            return new String(buf, 0, buf.length);
        }

        /**
         * Same byte layout as LoggingSetup.xorToBytes; decodeCharsetName calls this copy.
         */
        private static byte[] xorToBytes(long[] parts, long key) {
            byte[] out = new byte[parts.length * 8];
            for (int i = 0; i < parts.length; i++) {
                for (int b = 0; b < 8; b++) {
                    out[i * 8 + b] = (byte) ((parts[i] ^ key) >> (b * 8) & 0xFF);
                }
            }
            return out;
        }

        private static String emptyString() {
            return new String();
        }
    }
}
