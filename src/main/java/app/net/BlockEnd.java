package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * {@link Binding} that closes a block
 *
 * @implNote {@link #kind()} returns {@code BindingKind.BlockEnd}
 *
 * @see BindingKind#BlockEnd
 *
 */
public final class BlockEnd extends Binding {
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
    public BindingKind kind() {
        // This is a fixed kind, so every instance reports BlockEnd whatever marks it joins.
        return BindingKind.BlockEnd;
    }
}
