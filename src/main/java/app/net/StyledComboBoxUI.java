package app.net;

import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.plaf.basic.BasicComboBoxUI;

/**
 * The plain basic look, but behind the shown value the box's own background (StyledComboBox's
 * clear one) rather than the look and feel's.
 */
public final class StyledComboBoxUI extends BasicComboBoxUI {
    /**
     * hasFocus is ignored, so a focused box keeps its background rather than a selection colour.
     */
    @Override
    public void paintCurrentValueBackground(Graphics g, Rectangle bounds, boolean hasFocus) {
        g.setColor(comboBox.getBackground());
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
    }
}
