package app.net;

/**
 * @see Binding.BindingKind#DocumentEnd
 */
public final class DocumentEndEvent extends Binding {
	public DocumentEndEvent(Edge edge, Edge edge2) {
		super(edge, edge2);
	}

	/**
	 * The kind is always DocumentEnd, whatever edges are given.
	 */
	@Override
	public Binding.BindingKind getType() {
		return Binding.BindingKind.DocumentEnd;
	}
}
