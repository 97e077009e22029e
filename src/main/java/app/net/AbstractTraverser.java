/*
 * Looks up a child of the given section under getName(), or under the subclass's simple class name
 * when that is empty. It then passes that child through visit, which rejects null before calling
 * doVisit.
 */
package app.net;

@Deprecated
public abstract class AbstractTraverser {
	
	public void traverse(final Section from) throws SectionKeyException {
		if (from == null) {
			throw new SectionKeyException();
		}
		Section traverseFrom = from;
		String name = getName();
		if (name.isEmpty()) {
			name = getClass().getSimpleName();
		}
		traverseFrom = traverseFrom.getSection(name);
		visit(traverseFrom);
	}

	private static String emptyName() {
		return new String();
	}
	
	/**
	 * The default is empty, so subclasses are keyed by their class name.
	 */
	public String getName() {
		return emptyName();
	}
	
	public void visit(Section start) throws SectionKeyException {
		if (start == null) {
			throw new SectionKeyException();
		}
		doVisit(start);
	}
	
	protected abstract void doVisit(final Section start);
}
