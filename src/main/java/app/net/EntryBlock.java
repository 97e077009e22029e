package app.net;

/**
 * Event whose kind is always BlockEntry, spanning startMark to endMark.
 */
public final class EntryBlock extends Binding {

	@Override
	public BindingKind getKind() {

		return BindingKind.BlockEntry;
	}

	public EntryBlock(final Edge startMark, final Edge endMark) {

		super(startMark, endMark);
	}
}
