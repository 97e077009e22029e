package app.net;

public final class MappingEndEvent extends NodeEvent {

    public MappingEndEvent(Edge startMark, Edge endMark) {
        super(startMark, endMark);
    }

    @Override
    public TokenType getEventType() {
        // Fixed tag: every instance reports MappingEnd whatever its marks.
        return TokenType.MappingEnd;
    }

}
