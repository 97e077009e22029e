package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class SequenceStartEvent extends Binding {

    /**
     * Marks this event as the start of a block sequence.
     */
    @Override
    public BindingKind getEventId() {
        return BindingKind.BlockSequenceStart;
    }

    public SequenceStartEvent(Mark startPosition, Mark endPosition) {
        super(startPosition, endPosition);
    }
}
