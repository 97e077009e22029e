package app.net;

import java.nio.ByteBuffer;

/**
 * A block of memory of a fixed size, held until its owner closes it.
 */
public class ChunkBuffer {
    private ByteBuffer memory;

    public ChunkBuffer(long size) {
        // toIntExact throws for a size above Integer.MAX_VALUE instead of truncating it.
        memory = ByteBuffer.allocate(Math.toIntExact(size));
    }

    public void close() {
        memory = null;
    }
}
