package app.net;

/**
 * Event whose id is always BindingKind.DocumentStart; it holds only the two marks.
 */
public final class DocumentStartEvent2 extends Binding {

    @Override
    public BindingKind getEventId() {
        return BindingKind.DocumentStart;
    }

    public DocumentStartEvent2(final Edge startMark,
                               final Edge endMark) {
        super(startMark, endMark);
    }
}
