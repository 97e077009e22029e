/*
 * Runs tasks on a shared cached thread pool whose threads are named with a fixed prefix plus a
 * running counter. submitTask records an Exception on the submitting thread and stores it in
 * callerTrace on the worker thread before the task runs, so code inside the task can read the
 * submitter's stack; any Throwable from the task goes to ErrorReporter.logException. runAfterDelay
 * wraps a task in a sleep and hands it to submitTask. Message and name strings are rebuilt at run
 * time by XORing long arrays with a key. shutdown stops the pool from accepting new work.
 */
package app.net;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.NonNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class ErrorContext {
    /**
     * Cached pool: idle threads are reused, and a new thread is made whenever none is free, so
     * there is no fixed upper bound on thread count.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        // Shared by every thread this factory creates; getAndIncrement gives each new thread a
        // distinct index starting at 0.
        private final AtomicInteger threadCounter = new AtomicInteger();
        private static String decodeNullMessage() {
            long[] data = new long[4];
            data[0] = 286594844828271862L;
            data[1] = 6698315204192616943L;
            data[2] = 427348825841586666L;
            data[3] = 2159238734638796196L;

            byte[] bytes = unpackBytes(data, 8186239407110202500L);
            return new String(bytes);
        }
        private static String decodeThreadPrefix() {
            long[] data = new long[3];
            data[0] = 3030858766581056662L;
            data[1] = 462348974854853810L;
            data[2] = 5938495263301518783L;

            byte[] bytes = unpackBytes(data, 5929804326624573399L);
            // The three longs unpack to 24 bytes, and only the first 23 are kept for the prefix.
            return new String(Arrays.copyOf(bytes, 23), 0, 23);
        }
        // XORs each long with the key and splits it into bytes, lowest byte first
        private static byte[] unpackBytes(long[] longs, long xorKey) {
            byte[] bytes = new byte[longs.length * 8];
            for (int i = 0; i < longs.length; i++) {
                for (int j = 0; j < 8; j++) {
                    long val = longs[i];
                    long decrypted = val ^ xorKey;
                    // Byte j of long i lands at index i*8+j; for j=2 the shift by 16 moves bits
                    // 16–23 into the low byte, and the mask keeps only those bits.
                    bytes[i * 8 + j] = (byte)((decrypted >> (j * 8)) & 0xFF);
                }
            }
            return bytes;
        }
        @Override
        public Thread newThread(@NonNull Runnable r) {
            if (r == null) throw new NullPointerException(decodeNullMessage());
            else return new Thread(r, decodeThreadName(threadCounter.getAndIncrement()));
        }
        // The index is appended as decimal, so the first two threads get the prefix followed by 0
        // and then 1.
        private static String decodeThreadName(int index) {
            StringBuilder sb = new StringBuilder();
            sb.append(decodeThreadPrefix());
            sb.append(index);
            return sb.toString();
        }
    });
    private static final Logger logger = LogManager.getLogger(ErrorContext.class);
    // Stack trace of the code that submitted the task running on the current pool thread
    public static final ThreadLocal<Exception> callerTrace = new ThreadLocal<>();
    /**
     * The five longs give 40 bytes, and the copy keeps only the first 35.
     */
    private static String decodeNullRunnableMessage() {

        long[] data = new long[5];
        data[0] = -4364235771331225043L;
        data[1] = -8269712871466804684L;
        data[2] = -4363957367337790154L;
        data[3] = -8269729348152930757L;
        data[4] = -2081657466744940756L;
        byte[] bytes = unpackLongs(data, -2081657466742064295L);
        return new String(Arrays.copyOf(bytes, 35), 0, 35);
    }
    private static String decodeTraceMessage() {

        long[] data = new long[3];
        data[0] = 2301771400971003070L;
        data[1] = 2298766173499276179L;
        data[2] = 2013612565994585244L;
        byte[] bytes = unpackLongs(data, 9120537496298379263L);
        return new String(bytes);
    }

    // XORs each long with the key and splits it into bytes, lowest byte first
    private static byte[] unpackLongs(long[] longs, long xorKey) {
        // The output is always eight bytes per input long, so the callers cut it to their real
        // text length.
        byte[] bytes = new byte[longs.length * 8];
        for (int i = 0; i < longs.length; i++) {
            for (int j = 0; j < 8; j++) {
                long val = longs[i];
                long decrypted = val ^ xorKey;
                bytes[i * 8 + j] = (byte)((decrypted >> (j * 8)) & 0xFF);
            }
        }
        return bytes;
    }

    private static String decodeInterruptWarning() {

        long[] data = new long[2];
        data[0] = 2059232986969994057L;
        data[1] = 7847151882635901044L;
        byte[] bytes = unpackLongs(data, 7847151882641906944L);
        return new String(Arrays.copyOf(bytes, 11), 0, 11);
    }
    private static String decodeDelayErrorPrefix() {

        long[] data = new long[2];
        data[0] = 7874286113459389327L;
        data[1] = 5558388160604653730L;
        byte[] bytes = unpackLongs(data, 5558423720273358278L);
        return new String(Arrays.copyOf(bytes, 14), 0, 14);
    }

    /**
     * Delays below 1 ms are rejected before anything is queued, and the sleep then occupies a pool
     * thread for the whole delay.
     */
    public static void runAfterDelay(@NonNull Runnable r, long ms) {
        if (r == null) throw new NullPointerException(decodeNullRunnableMessage());
        else if (ms < 1) throw new IllegalArgumentException(describeLong(ms));
        else submitTask(() -> {
            try {
                Thread.sleep(ms);
            } catch (InterruptedException e) {
                logger.warn(decodeInterruptWarning(), e);
                // If interrupted during the sleep, the task is still run once, right away, after
                // the warning is logged.
                r.run();
                return;
            }
            r.run();
        });
    }

    /**
     * The error text is the decoded prefix followed by the rejected value, for example the prefix
     * then -5 for ms = -5.
     */
    private static String describeLong(long l) {
        StringBuilder sb = new StringBuilder();
        sb.append(decodeDelayErrorPrefix());
        sb.append(l);
        return sb.toString();
    }

    /**
     * Already queued and running tasks continue, but later submitTask or runAfterDelay calls are
     * refused by the executor.
     */
    public static void shutdown() {
        executor.shutdown();
    }
    public static void submitTask(@NonNull Runnable r) {
        if (r == null) throw new NullPointerException(decodeNullRunnableMessage());
        // Created here, on the caller's thread, so its stack trace shows who submitted the task
        // rather than the worker's stack.
        final Exception trace = new Exception(decodeTraceMessage());

        executor.submit(() -> {
            // Each run overwrites the value left on this pooled thread by any earlier task before
            // the task starts.
            callerTrace.set(trace);
            try {
                r.run();
            } catch (Throwable t) {
                // Catching Throwable stops the submit future from silently holding the failure, so
                // errors are reported instead of lost.
                ErrorReporter.logException(t);
            }
        });
    }

}
