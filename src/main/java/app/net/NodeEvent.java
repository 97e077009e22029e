package app.net;

/**
 * Abstract Event2 subclass that adds no state beyond the start and end marks.
 */
public abstract class NodeEvent extends Source {
    public NodeEvent(Edge startMark, Edge endMark) {
        super(startMark, endMark);
    }
}
