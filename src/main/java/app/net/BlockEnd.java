package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * {@link Token} that closes a block
 *
 * @implNote {@link #kind()} returns {@code Kind.BlockEnd}
 *
 * @see Kind#BlockEnd
 *
 */
public final class BlockEnd extends Token {
    /**
     * Creates new binding
     *
     * @param from one mark of binding
     * @param to other mark of binding
     */
    public BlockEnd(Mark from, Mark to) {
        super(from, to);
    }

    @Override
    public Kind kind() {
        // This is a fixed kind, so every instance reports BlockEnd whatever marks it joins.
        return Kind.BlockEnd;
    }
}
