package app.net;

/**
 * Abstract Event2 subclass that adds no state beyond the start and end marks.
 */
public abstract class NodeEvent extends Event2 {
    public NodeEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
