/*
 * Combo box with a transparent background, white text, a custom UI and a popup that paints itself
 * in a fully transparent colour.
 */
package app.net;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComboBox;
import javax.swing.JPopupMenu;

public final class StyledComboBox<E> extends JComboBox<E> {
	
	public StyledComboBox() {
		this.setBackground(Colors.clearColor);
		this.setForeground(Colors.whiteText);
		this.setOpaque(false);
		this.setUI(new StyledComboBoxUI());
		this.setComponentPopupMenu(new JPopupMenu() {
			
			@Override
			protected void paintComponent(Graphics g) {
				// An alpha of zero means this fill draws nothing visible.
				g.setColor(new Color(0, 0, 0, 0));
	            g.fillRect(0, 0, getWidth(), getHeight());
			}
			
		});
		this.setMaximumRowCount(10);
	}
	
}
