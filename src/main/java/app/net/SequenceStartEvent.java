package app.net;

public final class SequenceStartEvent extends Binding {

    /**
     * Marks this event as the start of a block sequence.
     */
    @Override
    public BindingKind getEventId() {
        return BindingKind.BlockSequenceStart;
    }

    public SequenceStartEvent(Edge startPosition, Edge endPosition) {
        super(startPosition, endPosition);
    }
}
