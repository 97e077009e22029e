/*
 * Keeps an ImageButton's hover and active flags in step with the mouse, repainting the button
 * after each change.
 */
package app.net;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import lombok.RequiredArgsConstructor;

@RequiredArgsConstructor
public class ActivityListener extends MouseAdapter {
	private final ImageButton owner;

	@Override
	public void mousePressed(MouseEvent e) {
		owner.active = true;
		owner.repaint();
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		owner.hover = true;
		owner.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		owner.hover = false;
		// Leaving also clears active, so a press dragged off the button is not still drawn as
		// pressed.
		owner.active = false;
		owner.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		owner.active = false;
		owner.repaint();
	}
}
