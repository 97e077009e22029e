/*
 * Watches a directory tree and reports each file creation, deletion or modification under it to a
 * listener, from one background daemon thread. The constructor validates its arguments, walks the
 * tree once to collect every directory present at that moment, registers each with one
 * WatchService, and starts the thread that drains events until a stop is requested. The thread and
 * the stop methods share only the volatile stop flag; once started, nothing else is called on the
 * thread. Messages and names are built at run time from packed long constants by unpackBytes.
 */
package app.net;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import lombok.NonNull;

public final class DirectoryWatcher {
    private final Thread watchThread;
    /**
     * Written by requestStop on any thread and read by the watch thread each loop and before each
     * event, so it must stay volatile for the write to be seen.
     */
    private volatile boolean stopRequested;
    public static int guard;

    public DirectoryWatcher(final @NonNull File root, final @NonNull FileWatchListener listener) throws IOException {
        if (root == null) {
            throw new NullPointerException(decodeNullRootMessage());
        }

        if (listener == null) {
            throw new NullPointerException(decodeNullListenerMessage());
        }

        // A missing path and a regular file are both rejected here, before any watch service is
        // opened, so nothing needs closing on this path.
        if (!root.exists() || !root.isDirectory()) {
            throw new IOException(prependHeader(String.valueOf(root)));
        }

        final List<Path> watchedDirectories = new ArrayList<>();
        collectDirectories(root, watchedDirectories);

        final WatchService watchService = FileSystems.getDefault().newWatchService();
        // Keys are compared by identity, which fits because poll hands back the very WatchKey
        // object that register returned.
        final Map<WatchKey, Path> watchRoots = new IdentityHashMap<>();

        try {
            for (final Path watchedDirectory : watchedDirectories) {
                final WatchKey watchKey = watchedDirectory.register(
                    watchService,
                    StandardWatchEventKinds.ENTRY_CREATE,
                    StandardWatchEventKinds.ENTRY_DELETE,
                    StandardWatchEventKinds.ENTRY_MODIFY
                );

                watchRoots.put(watchKey, watchedDirectory);
            }
        } catch (final IOException e) {
            // A directory that cannot be registered ends the constructor; the service goes with it.
            watchService.close();
            throw e;
        }

        // The loop wakes at most about every 50 ms even with no events, so a stop request is
        // noticed without interrupting the thread; the finally block closes the service however
        // the loop ends.
        watchThread = new Thread(() -> {
            try {
                while (!stopRequested) {
                    final WatchKey watchKey;

                    try {
                        // An interrupt is swallowed and the loop simply polls again; only the stop
                        // flag ends the thread.
                        watchKey = watchService.poll(50, TimeUnit.MILLISECONDS);
                    } catch (final InterruptedException ignored) {
                        continue;
                    }

                    if (watchKey == null) {
                        continue;
                    }

                    try {
                        for (final WatchEvent<?> event : watchKey.pollEvents()) {
                            final WatchEvent.Kind<?> kind = event.kind();

                            // Overflow events carry no path, and once a stop is requested the rest
                            // of the batch is dropped, so the listener is not called after
                            // requestStop has been seen.
                            if (kind == StandardWatchEventKinds.OVERFLOW || stopRequested) {
                                continue;
                            }

                            final Path changedParent = watchRoots.get(watchKey);
                            if (changedParent == null) {
                                continue;
                            }

                            // The event context is relative to the registered directory, e.g. a
                            // key for root/a and context x.txt give root/a/x.txt.
                            final Path changedPath = changedParent.resolve((Path) event.context());
                            listener.onEvent(this, changedPath, kind);
                        }
                    } catch (final Throwable e) {
                        // The key is reset before rethrowing so it is left in a ready state; the
                        // exception then reaches the finally block and then the uncaught-exception
                        // handler.
                        watchKey.reset();
                        throw e;
                    }

                    // A false reset means the key is no longer valid, for example its directory
                    // was removed; that ends the whole thread, not just that directory.
                    if (!watchKey.reset()) {
                        return;
                    }
                }
            } finally {
                try {
                    watchService.close();
                } catch (final IOException e) {
                    ErrorReporter.reportException(e, decodeWatcherTag(), root.getAbsolutePath());
                }
            }
        }, decodeThreadName());

        // A listener failure that escapes the loop is reported with the thread and the watched
        // root, after the service has already been closed.
        watchThread.setUncaughtExceptionHandler(
            (thread, throwable) -> ErrorReporter.reportException(throwable,
                    decodeThreadLabel(),
                    thread.toString(),
                    decodeWatcherTag(),
                    root.getAbsolutePath())
        );

        // Daemon status means the watcher never keeps the JVM running on its own.
        watchThread.setDaemon(true);
        watchThread.start();
    }

    public void requestStop() {
        stopRequested = true;
    }

    /**
     * Blocks until the watch thread has exited, which takes about one poll interval plus any
     * listener call in progress.
     */
    public void stop() {
        requestStop();

        // Interrupts during join are ignored so that stop always returns only after the thread is
        // gone.
        while (true) {
            try {
                watchThread.join();
                return;
            } catch (final InterruptedException ignored) {
                // Keep waiting for the watcher thread to finish.
            }
        }
    }

    /**
     * Adds the given directory and then every subdirectory depth first, e.g. root containing a/b
     * and f.txt yields root, root/a, root/a/b, while the file is skipped.
     */
    private static void collectDirectories(
        final @NonNull File file,
        final @NonNull List<@NonNull Path> directories
    ) {
        if (file == null) {
            throw new NullPointerException(decodeNullFileError());
        }
        if (directories == null) {
            throw new NullPointerException(decodeNullListMessage());
        }

        if (!file.isDirectory()) {
            return;
        }

        directories.add(file.toPath());

        // listFiles returns null when the directory cannot be read; that branch is then kept but
        // not descended into.
        final File[] children = file.listFiles();
        if (children == null) {
            return;
        }

        for (final File child : children) {
            collectDirectories(child, directories);
        }
    }
    /**
     * Puts the fixed header text in front of the given message for the constructor's IOException.
     */
    private static String prependHeader(String message) {
        return new StringBuilder().append(decodeHeader()).append(message).toString();
    }

    private static String decodeHeader() {
        long[] data = new long[3];
        data[0] = 3083517078724512702L;
        data[1] = 8701455295483579539L;
        data[2] = 769749528987288974L;
        byte[] result = unpackBytes(data, 769749528987297271L);
        // unpackBytes yields 24 bytes for three longs; only the first 18 form the string, so the
        // trailing bytes are discarded. The other decode methods follow the same pattern with
        // their own lengths.
        byte[] trimmed = Arrays.copyOf(result, 18);
        return new String(trimmed, 0, 18);
    }

    private static String decodeWatcherTag() {
        long[] data = new long[1];
        data[0] = 522966312244314127L;
        byte[] result = unpackBytes(data, 522966312241326443L);
        byte[] trimmed = Arrays.copyOf(result, 3);
        return new String(trimmed, 0, 3);
    }

    private static String decodeNullListenerMessage() {
        long[] data = new long[5];
        data[0] = -7349030128888562L;
        data[1] = -3126908633588403L;
        data[2] = -383954865233768440L;
        data[3] = -5407996212995860456L;
        data[4] = -7716098758362708220L;
        byte[] result = unpackBytes(data, -7744355745992985491L);
        byte[] trimmed = Arrays.copyOf(result, 39);
        return new String(trimmed, 0, 39);
    }

    private static String decodeNullListMessage() {
        long[] data = new long[5];
        data[0] = 7219633860625715285L;
        data[1] = 7598792658586505554L;
        data[2] = 7017823140061863681L;
        data[3] = 9113067585719112013L;
        data[4] = 941602755984580353L;
        byte[] result = unpackBytes(data, 941602910931267873L);
        byte[] trimmed = Arrays.copyOf(result, 37);
        return new String(trimmed, 0, 37);
    }

    private static String decodeThreadLabel() {
        long[] data = new long[1];
        data[0] = 8287505204707153393L;
        byte[] result = unpackBytes(data, 8287545196841221509L);
        byte[] trimmed = Arrays.copyOf(result, 6);
        return new String(trimmed, 0, 6);
    }

    private static String decodeNullFileError() {
        long[] data = new long[5];
        data[0] = 8194203911372440524L;
        data[1] = 4603985382405934547L;
        data[2] = 8189985450425483985L;
        data[3] = 4604001822617868764L;
        data[4] = 5892045501787504843L;
        byte[] result = unpackBytes(data, 5892045501780978878L);
        byte[] trimmed = Arrays.copyOf(result, 35);
        return new String(trimmed, 0, 35);
    }

    private static String decodeNullRootMessage() {
        long[] data = new long[5];
        data[0] = 8725547958140993432L;
        data[1] = 8888149281437508765L;
        data[2] = 8509341102761622418L;
        data[3] = 7014651883766866569L;
        data[4] = 1456682252515867280L;
        byte[] result = unpackBytes(data, 1456682252515841788L);
        byte[] trimmed = Arrays.copyOf(result, 34);
        return new String(trimmed, 0, 34);
    }

    private static String decodeThreadName() {
        long[] data = new long[2];
        data[0] = -4131925826061131931L;
        data[1] = -5837699541083088064L;
        byte[] result = unpackBytes(data, -5837699542762815950L);
        byte[] trimmed = Arrays.copyOf(result, 12);
        return new String(trimmed, 0, 12);
    }

    // XORs each long with the key and spreads it into eight little-endian bytes.
    private static byte[] unpackBytes(long[] data, long key) {
        // Each long contributes exactly eight bytes, so the output is always a multiple of eight
        // and callers trim it.
        byte[] bytes = new byte[data.length * 8];

        for (int i = 0; i < data.length; ++i) {

            for (int shift = 0; shift < 8; ++shift) {
                int byteIndex = i * 8 + shift;
                // The shift is applied before the mask, so shift 1 keeps bits 8 to 15 and the sign
                // bits that the arithmetic shift drags in are removed by the 0xFF mask.
                bytes[byteIndex] = (byte) ((data[i] ^ key) >> (shift * 8) & 0xFF);
            }
        }

        return bytes;
    }
}
