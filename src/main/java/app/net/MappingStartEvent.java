package app.net;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.error.Mark;

/**
 * Tagged event whose type is always MappingStart; all arguments pass unchanged to
 * CollectionStartEvent.
 */
public final class MappingStartEvent extends CollectionStartEvent {
    @Override // app.net.Event
    public Event.Kind getEventType() {
        return Event.Kind.MappingStart;
    }

    public MappingStartEvent(String anchor, String tag, boolean implicit, Mark startMark, Mark endMark, DumperOptions.FlowStyle flowStyle) {
        super(anchor, tag, implicit, startMark, endMark, flowStyle);
    }
}
