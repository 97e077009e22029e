package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class BlockSequenceStartToken extends Binding {

    /**
     * Marks this token as the start of a block sequence.
     */
    @Override
    public BindingKind getEventId() {
        return BindingKind.BlockSequenceStart;
    }

    public BlockSequenceStartToken(Mark startPosition, Mark endPosition) {
        super(startPosition, endPosition);
    }
}
