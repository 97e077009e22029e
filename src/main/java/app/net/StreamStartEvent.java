package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * A token whose type is always StreamStart.
 */
public final class StreamStartEvent extends Source {
    @Override
    public TokenType getTokenType() {
        return TokenType.StreamStart;
    }

    public StreamStartEvent(Mark start, Mark end) {
        // The start and end marks pass to Source unchanged.
        super(start, end);
    }
}
