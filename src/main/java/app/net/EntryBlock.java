package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Event whose kind is always BlockEntry, spanning startMark to endMark.
 */
public final class EntryBlock extends Binding {

	@Override
	public BindingKind getKind() {

		return BindingKind.BlockEntry;
	}

	public EntryBlock(final Mark startMark, final Mark endMark) {

		super(startMark, endMark);
	}
}
