package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Marks the start of a block mapping
 */
public final class BlockMappingStartToken extends Token {

    @Override
    public Kind getEventId() {
        // Every instance reports this kind, whatever marks it holds.
        return Kind.BlockMappingStart;
    }

    /**
     * Holds nothing beyond the two marks, which the superclass keeps.
     */
    public BlockMappingStartToken(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
