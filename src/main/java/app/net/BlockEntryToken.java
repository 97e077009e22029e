package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * Token whose kind is always BlockEntry, spanning startMark to endMark.
 */
public final class BlockEntryToken extends Token {

	/**
	 * The kind is fixed, so the token carries no state beyond its marks.
	 */
	@Override
	public Kind getKind() {

		return Kind.BlockEntry;
	}

	public BlockEntryToken(final Mark startMark, final Mark endMark) {

		super(startMark, endMark);
	}
}
