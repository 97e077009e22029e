package app.net;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.NonNull;

/**
 * Hands each byte array to the listener on a single background thread, so calls run one at a time
 * in submission order.
 */
@Deprecated
public class AsyncDispatcher {

    // A daemon worker, so a dispatcher that is dropped without cancel does not keep the JVM alive.
    private final ExecutorService executor = Executors.newSingleThreadExecutor(task -> {
        Thread worker = new Thread(task);
        worker.setDaemon(true);
        return worker;
    });
    private final int level;
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private final ByteConsumer listener;

    public AsyncDispatcher(int level, @NonNull ByteConsumer listener) {
        // Rejects a null listener at construction instead of on the worker thread.
        if (listener == null) {
            throw new NullPointerException(decodeMessage());
        }

        this.level = level;

        this.listener = listener;
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    private static String decodeMessage() {
        long[] data = new long[5];

        data[0] = 3590961480394624579L;
        data[1] = 3586176469343618560L;
        data[2] = 3790807670219623237L;
        data[3] = 8845839809965998933L;
        data[4] = 6546726873681124425L;
        byte[] b = unpack(data, 6536632991498907424L);
        // Five longs unpack to 40 bytes, and the message uses the first 39.
        b = Arrays.copyOf(b, 39);
        return new String(b, 0, 39);
    }

    // XORs each long with the key and spreads it into little-endian bytes
    private static byte[] unpack(long[] data, long key) {
        byte[] result = new byte[data.length * Long.BYTES];

        for (int i = 0; i < data.length; i++) {
            for (int b = 0; b < Long.BYTES; b++) {
                result[i * Long.BYTES + b] =
                                (byte) ((data[i] ^ key) >> (b * 8) & 0xFF);
            }
        }

        return result;
    }

    public void dispatch(byte[] data) {
        // The array is passed without copying, so the caller should not modify it after dispatch.
        // execute, not submit, so an exception from the listener reaches the worker's uncaught
        // exception handler instead of a future that nobody reads.
        executor.execute(
        () -> listener.consume(data));
    }

    public void cancel() {
        // Sets the flag read by isCancelled and shuts the executor down: tasks already queued
        // still run, then the worker thread ends.
        cancelled.set(true);
        executor.shutdown();
    }
}
