package app.net;

/**
 * Abstract channel, used as base for implementing custom channels
 *
 */
public abstract class Channel {
    /**
     * Buffer used by the channel to process data
     */
    protected final ChunkBuffer buffer;

    /**
     * Constructor for the abstract {@link Channel} class
     */
    public Channel() {
        // Every channel owns its own ChunkBuffer, and close releases it, so subclasses that
        // override close should call super.close().
        buffer = new ChunkBuffer(20000L);
    }

    public void close() {
        buffer.close();
    }
}
