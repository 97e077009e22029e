package app.net;

/**
 * Event whose type is fixed to FlowEntry; it carries only start and end marks.
 */
public final class FlowEntryToken extends Event {
    @Override // app.net.Event
    public Event.Kind getEventType() {
        return Event.Kind.FlowEntry;
    }

    public FlowEntryToken(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
