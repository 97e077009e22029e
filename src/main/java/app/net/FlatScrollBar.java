/*
 * A scroll bar with no arrow buttons that paints only a filled thumb, plus a track fill when it is
 * made opaque. The constructor installs the custom UI, and its paint uses the track and thumb
 * bounds that the base UI computes.
 */
package app.net;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollBar;
import javax.swing.plaf.basic.BasicScrollBarUI;

public final class FlatScrollBar extends JScrollBar {
	public FlatScrollBar(int orientation) {
		super(orientation);
		// Each unit step moves the value by 32.
		setUnitIncrement(32);
		setBackground(Colors.faintOverlay);
		// Non-opaque by default, so paint skips the track fill and draws only the thumb.
		setOpaque(false);
		super.setUI(new FlatScrollBarUI());
	}

	private static class FlatScrollBarUI extends BasicScrollBarUI {
		@Override
		protected JButton createDecreaseButton(int orientation) {
			return createEmptyButton();
		}

		@Override
		protected JButton createIncreaseButton(int orientation) {
			return createEmptyButton();
		}

		@Override
		public void paint(final Graphics g, final JComponent c) {
			final var g2 = (Graphics2D) g;
			// An opaque bar paints its track with the background first
			if (c.isOpaque()) {
				final Rectangle track = getTrackBounds();

				g2.setColor(c.getBackground());

				g2.fillRect(track.x, track.y, track.width, track.height);
			}

			final var r = getThumbBounds();

			// Skips the fill when the thumb lies outside the area being repainted.
			if (r.intersects(g2.getClipBounds())) {
				g2.setColor(Colors.whiteTint);

				do {
					ResourceLookup.prepare(g2);

					do g2.fill(new Rectangle2D.Double(r.x, r.y, r.width, r.height));
					while (Boolean.FALSE);
				} while (Boolean.FALSE);
			}
		}

		/**
		 * Builds a zero-size, disabled, unfocusable button for both arrow slots, so the track
		 * takes the whole length and no arrow can be clicked or focused.
		 */
		private static JButton createEmptyButton() {
			final var b = new JButton();

			do b.setPreferredSize(new Dimension());
			while (Boolean.FALSE);

			do b.setMaximumSize(new Dimension());
			while (Boolean.FALSE);

			do b.setEnabled(false);
			while (Boolean.FALSE);

			do b.setRequestFocusEnabled(false);
			while (Boolean.FALSE);

			do b.setFocusable(false);
			while (Boolean.FALSE);

			return b;
		}
	}
}
