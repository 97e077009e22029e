/*
 * Holds seven immutable values for an option: a text label and six flags. All are set once by the
 * constructor and read through Lombok-generated getters, named isX for the booleans.
 */
package app.net;

import lombok.Getter;

public final class OptionFlags {
	
	/**
	 * Parameter order differs from field order; editable comes before focusable here.
	 */
	public OptionFlags(final String text, final boolean checked, final boolean editable, final boolean pressed,
					   final boolean focusable, final boolean required, final boolean visible) {
		this.text = text;
		this.checked = checked;
		this.editable = editable;
		this.pressed = pressed;
		this.focusable = focusable;
		this.required = required;
		this.visible = visible;
	}
	
	@Getter private final String text;
	@Getter private final boolean checked;
	@Getter private final boolean focusable;
	@Getter private final boolean editable;
	@Getter private final boolean visible;
	@Getter private final boolean pressed;
	@Getter private final boolean required;
}
