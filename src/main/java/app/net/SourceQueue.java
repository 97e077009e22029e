/*
 * Adapts a TokenSource to the Queue interface for reading only: poll and peek go to the source,
 * while size, offer and iterator throw UnsupportedOperationException.
 */
package app.net;

import java.util.AbstractQueue;
import java.util.Iterator;

public class SourceQueue extends AbstractQueue<Event> {

    public final TokenSource source;
    public final TokenFilter owner;

    @Override
    public int size() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Event poll() {
        return source.poll();
    }

    /**
     * AbstractQueue's add calls offer, so add fails too and nothing can be inserted.
     */
    @Override
    public boolean offer(Event token) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Iterator<Event> iterator() {
        throw new UnsupportedOperationException();
    }

    @Override
    public Event peek() {
        return source.peek();
    }

    public SourceQueue(TokenFilter owner, TokenSource source) {
        this.owner = owner;
        this.source = source;
    }
}
