package app.net;

/**
 * Tagged event whose type is always MappingStart; all arguments pass unchanged to TaggedEntry.
 */
public final class MappingStartEvent extends TaggedEntry {
    @Override // app.net.Event2
    public Event2.EventType getEventType() {
        return Event2.EventType.MappingStart;
    }

    public MappingStartEvent(String text, String otherText, boolean flag, Mark startMark, Mark endMark, Config2.FlowStyle flowStyle) {
        super(text, otherText, flag, startMark, endMark, flowStyle);
    }
}
