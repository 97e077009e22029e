/*
 * Checks a text field's text against an optional regular expression, showing rose pink text while
 * it does not match and icon white while it does, and passes the result to an optional callback.
 * The check runs at construction, when a callback is set, and after each key release, always
 * through updateValidity.
 */
package app.net;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTextFieldUI;

public final class PatternTextField extends JTextField {
	
	private final Pattern regex;
	// receives true when the text matches the pattern
	private Consumer<Boolean> callback;

	/** Reports the current text at once, then on every key release. */
	public void setCallback(Consumer<Boolean> callback) {
		this.callback = callback;
		updateValidity();
	}
	
	private void updateValidity() {
		
		// A null regex accepts any text.
		final boolean invalid = (this.regex != null) && !this.regex.matcher(getText()).matches();
		
		if(invalid)
			setForeground(Colors.rosePink);
		else
			setForeground(Colors.iconWhite);
		
		if(callback != null)
			this.callback.accept(!invalid);
	}

	public PatternTextField(String text, Pattern regex) {
		
		super(text);
		
		this.regex = regex;
		
		setBackground(Colors.transparent);
		setCaretColor(Colors.iconWhite);
		setHorizontalAlignment(SwingConstants.CENTER);
		setBorder(BorderFactory.createMatteBorder(3, 3, 3, 3, Colors.slateBlueAlt));
		setOpaque(false);
		setUI(new BasicTextFieldUI());
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent keyEvent) {
				updateValidity();
			}
		});
		// Sets the starting colour; no callback exists yet, so none is told.
		updateValidity();
	}
	
	/**
	 * As the field is not opaque, the UI does not paint its background, so it is filled here
	 * first, and the caller's colour is put back before normal painting.
	 */
	@Override
	public void paint(Graphics g) {
		
		final Color color = g.getColor();
		
		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(color);
		
		super.paint(g);
	}
}
