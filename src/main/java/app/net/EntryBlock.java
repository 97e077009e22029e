package app.net;

/**
 * Event whose kind is always BlockEntry, spanning startMark to endMark.
 */
public final class EntryBlock extends Event {

	@Override
	public Event.Kind getKind() {

		return Event.Kind.BlockEntry;
	}

	public EntryBlock(final Mark startMark, final Mark endMark) {

		super(startMark, endMark);
	}
}
