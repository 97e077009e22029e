package app.net;

/**
 * Event whose id is always Kind.DocumentStart; it holds only the two marks.
 */
public final class DocumentStartEvent2 extends Event {

    @Override
    public Kind getEventId() {
        return Kind.DocumentStart;
    }

    public DocumentStartEvent2(final Mark startMark,
                               final Mark endMark) {
        super(startMark, endMark);
    }
}
