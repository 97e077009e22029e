package app.net;

/**
 * A token whose type is always StreamStart.
 */
public final class StreamStartEvent extends Source {
    @Override
    public TokenType getTokenType() {
        return TokenType.StreamStart;
    }

    public StreamStartEvent(Edge start, Edge end) {
        // The start and end edges pass to Source unchanged.
        super(start, end);
    }
}
