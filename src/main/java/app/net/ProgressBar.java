/*
 * Paints a horizontal bar filled in proportion to where value sits between minimum and maximum.
 * paintComponent turns that fraction into a pixel width, builds a track shape with rounded
 * corners, and past a width threshold intersects it with a fill shape. Each setter repaints only
 * when its value actually changes.
 */
package app.net;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;

import javax.swing.JPanel;

public final class ProgressBar extends JPanel {
	
	private long minimum;
	private long maximum;
	private long value;
	
	@Override
	protected void paintComponent(final Graphics g) {
		// A copy of the caller's graphics, so the dispose below leaves the caller's own intact.
		final Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// For example, minimum 0, maximum 200 and value 50 give 0.25, so a 400-pixel-wide panel
		// fills 100 pixels.
		double fraction = (this.value - minimum) / (double) (maximum - minimum);
		int width = getWidth();
		width = (int) (width * fraction);
		Area area = new Area(createTrack(width, 12));
		// Only when the filled width passes 897 pixels is the track clipped by the fill shape,
		// which rounds both bottom corners.
		if(width > 897) {
			area.intersect(new Area(createFill(width, 12)));
		}
		g2.setColor(Colors.accentGreen);
		g2.fill(area);
		g2.dispose();
	}

	public ProgressBar() {
		// Non-opaque, so the area outside the fill shows whatever is painted behind it.
		this.setOpaque(false);
	}
	
	/**
	 * Starts from a rectangle with all four corners rounded, arcs capped at the width and height.
	 * It then adds a rectangle covering the right side and one covering all but the bottom
	 * arcHeight/2, leaving only the bottom-left corner rounded.
	 */
	private Shape createTrack(final int width, final int arc) {
		final int height = getHeight();
		int arcWidth = Math.min(width, arc);
		int arcHeight = Math.min(height, arc);
		final Area shape = new Area(new RoundRectangle2D.Double(0, 0, width, height, arcWidth, arcHeight));
		shape.add(new Area(new Rectangle2D.Double(arcWidth / 2.0, 0, width - arcWidth / 2.0, height)));
		shape.add(new Area(new Rectangle2D.Double(0, 0, width, height - arcHeight / 2.0)));
		return shape;
	}
	
	public void setValue(final long value) {
		if(value == this.value) {
			return;
		}
		this.value = value;
		repaint();
	}
	
	public void setMinimum(final long minimum) {
		if(minimum == this.minimum) {
			return;
		}
		this.minimum = minimum;
		repaint();
	}
	
	public void setMaximum(final long maximum) {
		if(maximum == this.maximum) {
			return;
		}
		this.maximum = maximum;
		repaint();
	}
	
	/**
	 * Adds rectangles over the left side and the top part, leaving only the bottom-right corner
	 * rounded.
	 */
	private Shape createFill(final int width, final int arc) {
		final int height = getHeight();
		final int arcWidth = Math.min(width, arc);
		final int arcHeight = Math.min(height, arc);
		final Area shape = new Area(new RoundRectangle2D.Double(0, 0, width, height, arcWidth, arcHeight));
		shape.add(new Area(new Rectangle2D.Double(0, 0, width - arcWidth / 2.0, height)));
		shape.add(new Area(new Rectangle2D.Double(0, 0, width, height - arcHeight / 2.0)));
		return shape;
	}
	
}
