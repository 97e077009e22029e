package app.net;

import org.yaml.snakeyaml.error.Mark;

public final class StreamEndEvent extends Event {
	public StreamEndEvent(Mark startMark, Mark endMark) {
		super(startMark, endMark);
	}

	/**
	 * Always reports StreamEnd, whatever marks were passed in.
	 */
	@Override
	public Kind getType() {
		return Kind.StreamEnd;
	}
}
