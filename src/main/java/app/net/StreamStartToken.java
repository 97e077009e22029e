package app.net;

/**
 * Event whose type is fixed to StreamStart; it carries only start and end marks.
 */
public final class StreamStartToken extends Event {
    @Override // app.net.Event
    public Event.Kind getEventType() {
        return Event.Kind.StreamStart;
    }

    public StreamStartToken(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
