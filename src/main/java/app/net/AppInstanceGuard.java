package app.net;

import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Keeps the launcher to one running copy: a lock on a file in the data directory, held until the
 * process ends.
 */
public final class AppInstanceGuard {
    private static final Logger logger = LogManager.getLogger(AppInstanceGuard.class);

    /**
     * Kept in fields for the life of the process; releasing them would let a second launcher
     * start.
     */
    private FileChannel channel;
    private FileLock lock;

    /**
     * Takes the lock; false when another launcher holds it.
     */
    public boolean acquire() {
        Path directory = FileLocator.getDirectory().toPath();
        try {
            Files.createDirectories(directory);
            channel = FileChannel.open(directory.resolve("launcher.lock"), StandardOpenOption.CREATE,
                    StandardOpenOption.WRITE);
            // tryLock returns null at once when another process holds the lock, rather than
            // blocking.
            lock = channel.tryLock();
        } catch (OverlappingFileLockException e) {
            lock = null;
        } catch (IOException e) {
            logger.error("The instance lock could not be taken", e);
            lock = null;
        }
        // The channel stays open only while it holds the lock.
        if (lock == null && channel != null) {
            try {
                channel.close();
            } catch (IOException e) {
                logger.warn("The lock file could not be closed", e);
            }
        }
        return lock != null;
    }
}
