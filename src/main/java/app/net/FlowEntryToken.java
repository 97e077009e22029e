package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Event whose type is fixed to FlowEntry; it carries only start and end marks.
 */
public final class FlowEntryToken extends Binding {
    @Override // app.net.Binding
    public BindingKind getEventType() {
        return BindingKind.FlowEntry;
    }

    public FlowEntryToken(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
