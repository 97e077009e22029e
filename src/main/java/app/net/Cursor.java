package app.net;

/**
 * Hands out the nodes of a YAML stream one document at a time.
 */
public interface Cursor {
    /**
     * The root node of the next document.
     */
    Base nextBase();

    /**
     * Whether nextBase has another document to hand out.
     */
    boolean hasMore();
}
