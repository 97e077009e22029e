package app.net;

public final class StreamEndState extends Source {
	public StreamEndState(Edge ns, Edge output) {
		super(ns,output);
	}

	/**
	 * Always reports StreamEnd, whatever edges were passed in.
	 */
	@Override
	public TokenType getType() {
		return TokenType.StreamEnd;
	}
}
