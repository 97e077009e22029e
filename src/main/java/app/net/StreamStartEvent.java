package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * A token whose type is always StreamStart.
 */
public final class StreamStartEvent extends Event {
    @Override
    public Kind getTokenType() {
        return Kind.StreamStart;
    }

    public StreamStartEvent(Mark start, Mark end) {
        // The start and end marks pass to Event unchanged.
        super(start, end);
    }
}
