package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class KeyToken extends Token {
	
	public KeyToken(final Mark startMark, final Mark endMark) {
		super(startMark, endMark);
	}
	
	/**
	 * Always Key; the two marks are held by the base class.
	 */
	@Override
	public Kind getType() {
		return Kind.Key;
	}
	
}
