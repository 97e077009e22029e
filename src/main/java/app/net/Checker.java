/*
 * Drains a running Process's standard output and standard error on two background threads, storing
 * each line in its own list and logging it, so callers can wait for both readers and then search
 * the captured text. The constructor starts both threads, awaitCompletion joins them, and
 * matchesOutput scans both lists for a substring. Tags, thread names and exception messages are
 * built on demand by unpacking long constants through decode.
 */
package app.net;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import lombok.Getter;
import lombok.NonNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Checker {
    private static final Logger logger = LogManager.getLogger(Checker.class);

    /**
     * Appended to by the output thread while other threads may read it, so it is a
     * CopyOnWriteArrayList; the Lombok getter returns this live list, not a snapshot.
     */
    @Getter
    private final List<String> outputLines;
    @Getter
    private final List<String> errorLines;

    /**
     * Each thread is started in the constructor and joined only in awaitCompletion.
     */
    private final Thread outputThread;
    private final Thread errorThread;

    // Reads lines until the stream ends; a read error is logged and ends the reading.
    private void pumpStream(@NonNull InputStream in, @NonNull String tag, @NonNull List<@NonNull String> lines) {
        if (in == null) {
            throw new NullPointerException(streamNullMessage());
        }
        if (tag == null) {
            throw new NullPointerException(tagNullMessage());
        }
        if (lines == null) {
            throw new NullPointerException(linesNullMessage());
        }
        // One buffer is created per stream and passed to every readLine call for that stream.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        String line;
        while (true) {
            try {
                // The loop has no other exit, so reading stops only when readLine throws
                // EOFException or another IOException.
                line = LineReader.readLine(in, true, bytes);
                lines.add(line);
                logger.info(line);
            } catch (EOFException e) {
                return;
            } catch (IOException e) {
                // Lines read before the failure stay in the list.
                logger.error(readErrorFormat(), tag, e);
                return;
            }
        }
    }

    /**
     * Matches substrings, not whole lines, and returns at the first hit; an empty list gives
     * false, while an empty find matches any non-empty list.
     */
    private static boolean listContains(@NonNull String find, @NonNull List<@NonNull String> lines) {
        if (find == null) {
            throw new NullPointerException(findNullMessage());
        }
        if (lines == null) {
            throw new NullPointerException(listNullMessage());
        }
        for (String s : lines) {
            if (s.contains(find)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both reader threads are running before the constructor returns, so lines can reach the lists
     * at once; each stream is read by exactly one thread.
     */
    public Checker(@NonNull Process process) {
        if (process == null) {
            throw new NullPointerException(processNullMessage());
        }
        this.outputLines = new CopyOnWriteArrayList<>();
        this.errorLines = new CopyOnWriteArrayList<>();

        InputStream read = process.getInputStream();
        InputStream readErr = process.getErrorStream();

        outputThread = new Thread(() -> {
            this.pumpStream(read, outputTag(), outputLines);
        }, outputThreadName());
        outputThread.start();

        errorThread = new Thread(() -> {
            this.pumpStream(readErr, errorTag(), errorLines);
        }, errorThreadName());
        errorThread.start();
    }

    /**
     * Joins output before error; if interrupted during the first join, the error thread is not
     * waited on.
     */
    public void awaitCompletion() throws InterruptedException {
        outputThread.join();
        errorThread.join();
    }

    /**
     * Checks output before error and stops at the first match; before awaitCompletion returns, it
     * sees only the lines read so far.
     */
    public boolean matchesOutput(@NonNull String find) {
        if (find == null) {
            throw new NullPointerException(findNullMessage());
        }
        return listContains(find, outputLines) || listContains(find, errorLines);
    }

    // XORs each long with the key and unpacks its bytes, lowest byte first.
    private static byte[] decode(long[] parts, long key) {
        // Eight bytes per long, so two longs give 16 bytes; if parts[i] ^ key were 0x0102, the
        // bytes would be 0x02, 0x01, then six zeros.
        byte[] bytes = new byte[parts.length * 8];
        for (int i = 0; i < parts.length; i++) {
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] = (byte) ((parts[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bytes;
    }

    private static String outputTag() {
        // One long gives 8 bytes, of which the first 3 are kept and decoded with the platform
        // default charset.
        byte[] bytes = Arrays.copyOf(decode(new long[]{-3242717865586450154L}, -3242717865591417735L), 3);
        return new String(bytes, 0, 3);
    }

    private static String errorTag() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{-2895493490975479479L}, -2895493490982970580L), 3);
        return new String(bytes, 0, 3);
    }

    /**
     * Two longs give 16 bytes, trimmed to 13 for the thread name.
     */
    private static String outputThreadName() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                3516624766672208618L, 4822787375700023292L
        }, 4822787726324725401L), 13);
        return new String(bytes, 0, 13);
    }

    private static String errorThreadName() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                -224887912495114458L, -8160105111596367312L
        }, -8160104912507149483L), 13);
        return new String(bytes, 0, 13);
    }

    /**
     * Three longs give 24 bytes, trimmed to 20; the result is the message pattern passed to
     * logger.error with the tag and exception.
     */
    private static String readErrorFormat() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                -8463615228031814996L, -8247442428621425787L, -95887654209341538L
        }, -95887654251736086L), 20);
        return new String(bytes, 0, 20);
    }

    /**
     * Five longs give 40 bytes, trimmed to 36.
     */
    private static String streamNullMessage() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                -1499435775191091712L, -5170789861398284983L, -849568441229183225L,
                -5176141961979102647L, -7468710430275998457L
        }, -7468710430609205143L), 36);
        return new String(bytes, 0, 36);
    }

    /**
     * Six longs give 48 bytes, trimmed to 41.
     */
    private static String tagNullMessage() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                3200089787779010939L, 3191448665696649317L, 2542286336308235898L,
                4054732492201741093L, 2400985898385081724L, 5559533024134964580L
        }, 5559533024134964488L), 41);
        return new String(bytes, 0, 41);
    }

    /**
     * Five longs give 40 bytes, trimmed to 35.
     */
    private static String linesNullMessage() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                6191778033849331708L, 1999193708303936501L, 6193179588621362423L,
                1999183828989575162L, 8475480313042626285L
        }, 8475480313044437656L), 35);
        return new String(bytes, 0, 35);
    }

    /**
     * Five longs give 40 bytes, trimmed to 36.
     */
    private static String listNullMessage() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                7321609052178253725L, 3933561930548085713L, 8835712521330393503L,
                3927664403545427153L, 1653582849688509343L
        }, 1653582850155409137L), 36);
        return new String(bytes, 0, 36);
    }

    /**
     * Unlike the other builders, this one converts all 40 decoded bytes without trimming.
     */
    private static String findNullMessage() {
        byte[] bytes = decode(new long[]{
                -4344338989868497305L, -2324471069478939789L, -9173036742729247105L,
                -2762431840042334598L, -4489867075332646348L
        }, -5918648273989520620L);
        return new String(bytes);
    }

    /**
     * Five longs give 40 bytes, trimmed to 38.
     */
    private static String processNullMessage() {
        byte[] bytes = Arrays.copyOf(decode(new long[]{
                -8873469103876466657L, -4484710184768956154L, -3330899188110374389L,
                -3636623932338665981L, -6582004447108707812L
        }, -6581894614370391441L), 38);
        return new String(bytes, 0, 38);
    }
}
