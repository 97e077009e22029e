/*
 * Checks that AsyncDispatcher hands the dispatched bytes to its listener on another thread. That
 * thread must be a daemon and must end within five seconds of cancel. Futures carry the data and
 * the thread out of the listener, so the test thread can wait on them with a timeout.
 */
package app.net;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class AsyncDispatcherTest {

    @Test
    void handsDataToTheListenerOnAWorkerThatLetsTheJvmEnd() throws Exception {
        CompletableFuture<byte[]> received = new CompletableFuture<>();
        CompletableFuture<Thread> worker = new CompletableFuture<>();
        AsyncDispatcher dispatcher = new AsyncDispatcher(0, data -> {
            worker.complete(Thread.currentThread());
            received.complete(data);
        });
        dispatcher.dispatch(new byte[] {1, 2});
        assertArrayEquals(new byte[] {1, 2}, received.get(5, TimeUnit.SECONDS));
        // The listener completes worker before received, so this get returns at once.
        Thread thread = worker.get();
        assertTrue(thread.isDaemon(), "a dropped dispatcher keeps no JVM alive");

        dispatcher.cancel();
        thread.join(5000);
        assertFalse(thread.isAlive(), "cancel ends the worker");
    }
}
