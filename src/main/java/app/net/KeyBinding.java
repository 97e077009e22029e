package app.net;

public final class KeyBinding extends Binding {
	
	public KeyBinding(final Edge keyCode, final Edge modifier) {
		super(keyCode, modifier);
	}
	
	/**
	 * Always Key; the code and modifier are held by the base class.
	 */
	@Override
	public BindingKind getType() {
		return BindingKind.Key;
	}
	
}
