package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * @see Token.Kind#DocumentEnd
 */
public final class DocumentEndToken extends Token {
	/**
	 * The marks pass to Token unchanged; the class keeps no state of its own.
	 */
	public DocumentEndToken(Mark startMark, Mark endMark) {
		super(startMark, endMark);
	}

	/**
	 * The kind is always DocumentEnd, whatever marks are given.
	 */
	@Override
	public Token.Kind getType() {
		return Token.Kind.DocumentEnd;
	}
}
