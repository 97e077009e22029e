package app.net;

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
     * @param from one edge of binding
     * @param to other edge of binding
     */
    public BlockEnd(Edge from, Edge to) {
        super(from, to);
    }

    @Override
    public BindingKind kind() {
        // This is a fixed kind, so every instance reports BlockEnd whatever edges it joins.
        return BindingKind.BlockEnd;
    }
}
