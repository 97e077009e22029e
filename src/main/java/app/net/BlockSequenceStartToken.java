package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Opens a block sequence; every instance reports the same kind.
 */
public final class BlockSequenceStartToken extends Token {

    /**
     * Marks this token as the start of a block sequence.
     */
    @Override
    public Kind getEventId() {
        return Kind.BlockSequenceStart;
    }

    public BlockSequenceStartToken(Mark startPosition, Mark endPosition) {
        super(startPosition, endPosition);
    }
}
