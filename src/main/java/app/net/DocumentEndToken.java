package app.net;

import org.yaml.snakeyaml.error.Mark;

/**
 * @see Binding.BindingKind#DocumentEnd
 */
public final class DocumentEndToken extends Binding {
	public DocumentEndToken(Mark startMark, Mark endMark) {
		super(startMark, endMark);
	}

	/**
	 * The kind is always DocumentEnd, whatever marks are given.
	 */
	@Override
	public Binding.BindingKind getType() {
		return Binding.BindingKind.DocumentEnd;
	}
}
