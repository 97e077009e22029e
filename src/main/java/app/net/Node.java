package app.net;

/**
 * A section tree whose options also carry a title.
 */
@Deprecated
public class Node extends Builder {

	public Node(final String name) {
		super(name);
	}

	/**
	 * Created on first call. If options was set elsewhere to another type, this cast throws
	 * ClassCastException.
	 */
	@Override
	public TitledOption getOptions() {
		if (options == null) {
			options = new TitledOption(this);
		}
		return (TitledOption) options;
	}

}
