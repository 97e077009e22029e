package app.net;

/**
 * Options of a section tree: the separator that splits key paths and the copy-defaults flag.
 */
@Deprecated
public class EmitterOptions {

	private final Attributed node;
	/**
	 * Key paths split on '.' until setSeparator changes it.
	 */
	private char separator = '.';
	/**
	 * Starts false.
	 */
	private boolean enabled;

	protected EmitterOptions(final Attributed node) {
		this.node = node;
	}

	public Attributed getNode() {
		return node;
	}

	public char getSeparator() {
		return separator;
	}

	/**
	 * Returns this so that the setters can be chained.
	 */
	public EmitterOptions setSeparator(final char separator) {
		this.separator = separator;
		return this;
	}

	public EmitterOptions setEnabled(final boolean enabled) {
		this.enabled = enabled;
		return this;
	}

}
