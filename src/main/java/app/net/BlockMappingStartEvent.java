package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Marks the start of a block mapping
 */
public final class BlockMappingStartEvent extends Binding {

    @Override
    public BindingKind getEventId() {
        // Every instance reports this kind, whatever marks it holds.
        return BindingKind.BlockMappingStart;
    }

    public BlockMappingStartEvent(Mark startMark, Mark endMark) {
        super(startMark, endMark);
    }
}
