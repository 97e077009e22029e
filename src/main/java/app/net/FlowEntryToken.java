package app.net;

/**
 * Event whose type is fixed to FlowEntry; it carries only start and end marks.
 */
public final class FlowEntryToken extends Binding {
    @Override // app.net.Binding
    public BindingKind getEventType() {
        return BindingKind.FlowEntry;
    }

    public FlowEntryToken(Edge startMark, Edge endMark) {
        super(startMark, endMark);
    }
}
