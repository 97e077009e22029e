package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class StreamEndEvent extends Source {
	public StreamEndEvent(Mark startMark, Mark endMark) {
		super(startMark, endMark);
	}

	/**
	 * Always reports StreamEnd, whatever marks were passed in.
	 */
	@Override
	public TokenType getType() {
		return TokenType.StreamEnd;
	}
}
